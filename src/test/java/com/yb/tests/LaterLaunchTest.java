/*
 * Replays a later launch: a saved launch_count of 1 marks an earlier launch, every permission
 * including fine location is granted, and the config is fetched and applied before any activity.
 * Starting GameActivity should then only open the init activity and show the preloaded ads.
 */
package com.yb.tests;

import static android.Manifest.permission.*;
import static com.yb.tests.FlowTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.*;
import com.yb.example.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {
    // Jobs 2,3,5: later launch: normalInit once, permission screen skipped, preload at once, no splash
    @Test
    public void laterLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the count is in place before init runs.
        app.getSharedPreferences("yb_adsdk_init", 0).edit().putInt("launch_count", 1).commit();
        shadowOf(app).grantPermissions(INTERNET, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE,
                ACCESS_NETWORK_STATE, READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        config("DEBUG_MODE=true\nNAK=app2\nBK=b2\nIVK=i2\n");
        InitUtils.initAnalytics(app);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        InitUtils.normalInit(app);
        AdAgent iv = SDKBridge.getAdAgent("InterVideo");
        // The second call only logs twice init!!! and keeps the same InterVideo agent.
        InitUtils.normalInit(app);
        assertEquals(1, n("twice init!!!"));
        assertSame(iv, SDKBridge.getAdAgent("InterVideo"));
        Host h = new Host();
        GameActivity g = h.launch(GameActivity.class);
        // Set after launch but before time runs, so the flow sees it when it proceeds.
        InitManager.HAS_SPLASH_AD = false;
        h.run(Duration.ofMillis(300));
        assertEquals(AdAgent.AdStatus.onLoadAdFinished, iv.getAdStatus());
        h.run(Duration.ofSeconds(2));
        assertEquals(2, h.launched.size());
        assertTrue(h.launched.get(1) instanceof com.yb.adsdk.polyactivity.ExcuteInitActivity);
        // No fetch start is logged during this launch.
        assertEquals(0, n("fetch start"));
        assertSame(g, SDKBridge.getUnityPlayerActivity());
        assertEquals(AdAgent.AdStatus.onShowAd, SDKBridge.getAdAgent("Banner").getAdStatus());
        assertEquals(1, n("Init Complete"));
    }
}
