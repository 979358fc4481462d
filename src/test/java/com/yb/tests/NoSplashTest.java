/*
 * Checks a first launch of GameActivity with splash ads off: once the host has run for two
 * seconds, exactly three activities have started, the third an ExcuteInitActivity, and the Banner
 * agent reports onShowAd, so the banner from the config is shown.
 */
package com.yb.tests;

import static com.yb.tests.FlowTest.*;
import static org.junit.Assert.*;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.*;
import com.yb.example.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoSplashTest {
    // Job 5: first launch without a splash reaches ActivityInit before the config; the banner it brings is shown
    @Test
    public void bannerAfterActivityInit() throws Exception {
        config("BK=b4\n");
        Host h = new Host();
        h.launch(GameActivity.class);
        InitManager.HAS_SPLASH_AD = false;
        h.run(Duration.ofSeconds(2));
        assertTrue(h.launched.get(2) instanceof com.yb.adsdk.polyactivity.ExcuteInitActivity);
        assertEquals(3, h.launched.size());
        assertEquals(AdAgent.AdStatus.onShowAd, SDKBridge.getAdAgent("Banner").getAdStatus());
    }
}
