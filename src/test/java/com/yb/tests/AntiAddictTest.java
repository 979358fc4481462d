/*
 * Tests the anti-addiction path on a Host. start installs an init listener whose exit callback
 * counts into exits and passes the limit message to YSDKApi, set feeds SettingManager a JSON with
 * only a default entry, and the tests count launched activities and exits.
 */
package com.yb.tests;

import static org.junit.Assert.*;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.example.Host;
import com.yb.ysdk.ysdkAntiAddictActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ybad.ActivityInitHelper;
import ybad.SettingManager;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictTest {
    Host h = new Host();
    Activity a;
    int exits;

    void start(String limit) {
        a = h.launch(Activity.class);
        SDKBridge.setActivity(a);
        InitManager.initListener = InitUtils.genInitListener(a.getApplication(), () -> exits++);
        YSDKApi.setAntiAddictLimit(limit);
    }

    /**
     * set(true, "High") yields {"default":{"antiAddictPopUp":true,"antiAddictLv":"High"}}.
     */
    void set(boolean popUp, String lv) {
        SettingManager.getInstance().parseSettings("{\"default\":{\"antiAddictPopUp\":" + popUp + ",\"antiAddictLv\":\"" + lv + "\"}}");
    }

    // Job: High level opens the anti-addiction screen, which runs YSDK's check and closes once allowed; once per process.
    @Test
    public void highOpensScreenUntilAllowed() {
        // A null limit lets the player through, so the screen closes itself and nothing exits.
        start(null);
        set(true, "High");
        ActivityInitHelper.init(a);
        h.run(Duration.ofSeconds(1));
        // Two launches: the host activity and the anti-addiction screen, already finishing after 1
        // s.
        assertEquals(2, h.launched.size());
        assertTrue(h.launched.get(1) instanceof ysdkAntiAddictActivity && h.launched.get(1).isFinishing());
        ActivityInitHelper.init(a);
        h.run(Duration.ofSeconds(1));
        assertEquals(2, h.launched.size());
        assertEquals(0, exits);
    }

    // Rules: Low level or no pop-up runs YSDK directly; a limit toasts its message and exits the game.
    @Test
    public void lowOrNoPopUpLimitExits() {
        start("未成年人禁止游戏");
        set(true, "Low");
        InitUtils.startAntiAddict();
        h.run(Duration.ofSeconds(1));
        assertEquals(1, exits);
        assertEquals("未成年人禁止游戏", ShadowToast.getTextOfLatestToast());
        set(false, "High");
        // With pop-up off the screen is skipped even at High: exits reach 2 with no activity
        // beyond the host.
        InitUtils.startAntiAddict();
        h.run(Duration.ofSeconds(1));
        assertEquals(2, exits);
        assertEquals(1, h.launched.size());
    }
}
