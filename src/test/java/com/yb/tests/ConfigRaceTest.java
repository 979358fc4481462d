/*
 * Checks config timing with FlowTest's config helper. A wrapper around InitManager's listener
 * counts OnLoadedRemoteConfig calls to show setup runs once when the remote fetch is held back,
 * and loads checks that the ads switch decides whether preloadAd loads anything.
 */
package com.yb.tests;

import static com.yb.tests.FlowTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.listener.InitListener;
import com.yb.adsdk.polybridge.*;
import com.yb.adsdk.polysdk.*;
import com.yb.example.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ConfigRaceTest {
    // Rule 8: no fetch (deep activation pending) -> the 5 s timeout runs setup once; a later activation doesn't repeat it
    @Test
    public void timeoutRunsSetupOnce() throws Exception {
        InitManager.CUSTOM_DEEP_ACTIVE = true;
        config("BK=b3\n");
        Host h = new Host();
        h.launch(GameActivity.class);
        InitListener real = InitManager.initListener;
        int[] c = new int[1];
        // Installed after launch so it wraps the listener the flow set; the count reaching 1 shows
        // the flow reads this field when it calls.
        InitManager.initListener = new InitListener() {
            public void OnInitAnalytics() { real.OnInitAnalytics(); }
            public void OnInitEnd() { real.OnInitEnd(); }
            public void OnLoadedRemoteConfig() { c[0]++; real.OnLoadedRemoteConfig(); }
        };
        h.run(Duration.ofMillis(4500));
        // At 4.5 s the 5 s timeout has not fired yet.
        assertEquals(0, c[0]);
        h.run(Duration.ofMillis(1500));
        // The activation comes after the timeout has already run setup.
        SDKBridge.initUMAnalysis("k", "");
        h.run(Duration.ofSeconds(1));
        assertEquals("b3", RemoteConfig.BK);
        assertNull(SDKBridge.getAdAgent("Banner"));
        assertEquals(1, c[0]);
    }

    // Job 7: OnLoadedRemoteConfig turns ads off for WJ_ENABLE=false or a VIP; preloadAd then loads nothing
    @Test
    public void adsSwitch() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SDKBridge.setActivity(a);
        InitListener l = InitUtils.genInitListener(a.getApplication(), () -> {});
        assertFalse(loads(l, a, "false"));
        WJADSBridge.setEnable(true);
        assertTrue(loads(l, a, "true"));
        // A saved VIP status keeps ads off even with WJ_ENABLE=true.
        InitManager.saveVIPStatus(true);
        assertFalse(loads(l, a, "true"));
    }

    /**
     * Writes the config, fetches it, drains the looper so it is applied, then runs setup, the
     * waterfall and preload; an agent has a status only if preload loaded it.
     */
    static boolean loads(InitListener l, Activity a, String wj) throws Exception {
        config("IVK=i\nWJ_ENABLE=" + wj);
        SDKBridge.initUMAnalysis("k", "");
        shadowOf(Looper.getMainLooper()).idle();
        l.OnLoadedRemoteConfig();
        SDKBridge.initWaterFall(a);
        SDKBridge.preloadAd(a);
        assertEquals(WJADSBridge.isEnable(), SDKBridge.getAdAgent("InterVideo").getAdStatus() != null);
        return WJADSBridge.isEnable();
    }
}
