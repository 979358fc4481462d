/*
 * Robolectric tests of the ad agents, where simulated main-looper time moves only through idle or
 * Host.run. reg binds SDKBridge to an activity with fixed placement keys and registers the agents,
 * and st reads back an agent's logged events to check their order. Tests set static InitManager
 * and RemoteConfig fields before reg, then assert layout, status and log after stepping time past
 * each delay they rely on.
 */
package com.yb.tests;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.yb.adsdk.R;
import com.yb.adsdk.polyactivity.NetErrorDialog;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.*;
import com.yb.adsdk.polysdk.AdAgent.AdStatus;
import com.yb.adsdk.process.InitType;
import com.yb.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.StringJoiner;

import ybad.*;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Activity act;

    /**
     * Keys and debug mode are set before registering. unity false leaves no unity player activity,
     * which is how failures makes the banner unready; BK b1 is the key autoBanner later finds in
     * the banner's dump.
     */
    void reg(Activity a, boolean unity) {
        RemoteConfig.DEBUG_MODE = true;
        RemoteConfig.SK = "s1"; RemoteConfig.BK = "b1"; RemoteConfig.IVK = "i1"; RemoteConfig.RVK = "r1"; RemoteConfig.NK = "n1";
        act = a;
        SDKBridge.setActivity(a);
        SDKBridge.setUnitPlayerActivity(unity ? a : null);
        SDKBridge.initPolyAdProp("topon");
        SDKBridge.regesiter();
        SDKBridge.initWaterFall(a);
    }

    void reg() { reg(newAct(), true); }

    /**
     * Also stores the activity in act; setup takes it through create, start and resume to visible,
     * so isShown checks on its views can pass.
     */
    Activity newAct() { return act = Robolectric.buildActivity(Activity.class).setup().get(); }

    /**
     * Runs each main-looper task that falls due within ms of simulated time, advancing the clock
     * by ms.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static AdAgent ag(String t) { return SDKBridge.getAdAgent(t); }

    /**
     * Comma-joins the entries for tag that contain |type:, either whole or cut at the first |, so
     * onShowAd|type:Banner|key:b1 becomes onShowAd in short form; entries pile up until
     * ShadowLog.clear.
     */
    static String st(String tag, boolean full) {
        StringJoiner j = new StringJoiner(",");
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag))
            if (l.msg.contains("|type:")) j.add(full ? l.msg : l.msg.split("\\|")[0]);
        return j.toString();
    }

    // Job 1: splash via the flow, then the first-launch unit; rule 6: empty first-splash key fails the load.
    @Test
    public void splash() {
        Host host = new Host();
        reg(host.launch(Activity.class), false);
        InitFlowController.proceed(InitType.Splash);
        host.run(Duration.ofMillis(500));
        // Index 0 is the activity reg used, so index 1 is the splash the flow started.
        Activity s = host.launched.get(1);
        assertEquals(1, SDKBridge.getSplashContainer().getChildCount());
        assertEquals(AdStatus.onShowAd, ag("Splash").getAdStatus());
        assertFalse(s.isFinishing());
        // By 3.5 s in all, the splash has returned RESULT_OK and finished, and the host activity
        // has become the unity player activity even though reg passed false.
        host.run(Duration.ofSeconds(3));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        assertSame(act, SDKBridge.getUnityPlayerActivity());

        // A cold start with HAS_FIRST_SPLASH_AD set loads the first-launch unit: the logged key is
        // fk, not SK s1, and the short log has no onLoadAdStart.
        InitManager.HAS_FIRST_SPLASH_AD = true;
        InitManager.FIRST_SPLASH_AD_KEY = "fk";
        InitManager.FIRST_SPLASH_SOURCE_AD_KEY = "fsk";
        ShadowLog.clear();
        SplashAdLauncher.launch(act, true);
        host.run(Duration.ofMillis(500));
        assertTrue(st("SplashAdAgent", true).startsWith("onLoadAdFinished|type:Splash|key:fk|"));
        assertEquals("onLoadAdFinished,onShowAd", st("SplashAdAgent", false));
        host.run(Duration.ofSeconds(3));
        assertTrue(host.launched.get(2).isFinishing());

        // Emptying only the source key fails the load with code 4001 while the log still names key
        // fk, and the splash finishes within 300 ms.
        InitManager.FIRST_SPLASH_SOURCE_AD_KEY = "";
        ShadowLog.clear();
        SplashAdLauncher.launch(act, true);
        host.run(Duration.ofMillis(300));
        assertTrue(host.launched.get(3).isFinishing());
        assertTrue(st("SplashAdAgent", true).matches("onLoadAdError\\|type:Splash\\|key:fk\\|.*\\|AdError\\{code=4001.*"));
    }

    // Job 2: auto banner bottom-centre, screen-sized, with ad info; closed, then reloaded on time, in its one container.
    @Test
    public void autoBanner() {
        InitManager.T_BANNER_HEIGHT = 1.5f;
        reg();
        AdTimerManager.start();
        idle(100);
        FrameLayout c = act.findViewById(R.id.hf_activity_banner_container);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) c.getLayoutParams()).gravity);
        View b = c.getChildAt(0);
        int w = act.getResources().getDisplayMetrics().widthPixels;
        assertEquals(w, b.getLayoutParams().width);
        // Height is w*5/32 in integer arithmetic, then scaled: w=320 gives 50, and times 1.5 that
        // is 75; w=321 also gives 50 because the division truncates first.
        assertEquals(Math.round(w * 5 / 32 * 1.5f), b.getLayoutParams().height);
        assertTrue(b.isShown());
        AdAgent a = ag("Banner");
        assertEquals("onLoadAdStart,onLoadAdFinished,onShowAd", st("BannerAdAgent", false));
        // The source id is the one ATAdInfo derives from b1, the BK set in reg.
        assertTrue(a.dump().contains("platform:csj|sourceId:" + new ATAdInfo("b1").getAdsourceId()));
        a.closeAd();
        assertFalse(b.isShown());
        // The banner is still closed 4.8 s after closeAd and shown again by 5.2 s, so the reload
        // falls in that window.
        idle(4800);
        assertEquals(AdStatus.onCloseAd, a.getAdStatus());
        idle(400);
        assertEquals(AdStatus.onShowAd, a.getAdStatus());
        assertTrue(b.isShown());
        // Exactly one content child holding the banner container shows the reload reused it rather
        // than adding another.
        int containers = 0;
        ViewGroup content = act.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i).findViewById(R.id.hf_activity_banner_container) != null) containers++;
        assertEquals(1, containers);
    }

    /**
     * Loads, shows and compares the short event log; isReady going false after show means one load
     * serves one showing. The log tag is the agent's simple class name, such as InterVideoAdAgent.
     */
    static void play(AdAgent a, String want) {
        a.loadAd();
        idle(100);
        assertTrue(a.isReady());
        a.showAd();
        idle(100);
        assertFalse(a.isReady());
        assertEquals(want, st(a.getClass().getSimpleName(), false));
    }

    // Job 3: interstitial loads, shows on the unity activity, closes.
    @Test
    public void interstitial() {
        reg();
        play(ag("InterVideo"), "onLoadAdStart,onLoadAdFinished,onShowAd,onShowComplete,onCloseAd");
    }

    // Job 4: reward video: reward reaches the listener; ends closed.
    @Test
    public void reward() {
        boolean[] r = {false};
        reg();
        // Attached before play so the reward fired during showAd reaches it; the array cell
        // carries the value out of the anonymous class.
        ag("RewardVideo").setChannelSDKListener(new ChannelSDKListener() {
            public void onChannelRewarded(boolean b) { r[0] = b; }
            public void onChannelShowSplashFinished() {}
        });
        play(ag("RewardVideo"), "onLoadAdStart,onLoadAdFinished,onShowAd,onShowComplete,onCloseAd");
        assertTrue(r[0]);
    }

    // Job 5: native ad rendered in the unity activity at InitManager's fractions; closeAd removes it.
    @Test
    public void nativeAd() {
        InitManager.WIDTH_NATIVE = 0.5f; InitManager.HEIGHT_NATIVE = 0.25f;
        InitManager.LEFT_PADDING_NATIVE = 0.1f; InitManager.TOP_PADDING_NATIVE = 0.02f;
        reg();
        AdAgent a = ag("Native");
        int g = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // MATCH_PARENT both ways with bottom-centre gravity, which comes back on the inner
        // LinearLayout.
        a.loadAd(new FrameLayout.LayoutParams(-1, -1, g));
        idle(100);
        a.showAd();
        ViewGroup c = act.findViewById(android.R.id.content);
        View v = c.getChildAt(c.getChildCount() - 1);
        assertTrue(v instanceof ATNativeAdView);
        LinearLayout l = (LinearLayout) ((ViewGroup) v).getChildAt(0);
        var dm = act.getResources().getDisplayMetrics();
        int w = dm.widthPixels, h = dm.heightPixels;
        ViewGroup.LayoutParams m = l.getChildAt(0).getLayoutParams();
        // Padding and size are screen fractions cast to int, which truncates: on 320x470 pixels
        // the left padding is 32, top 9, width 160 and height 117.
        assertArrayEquals(new int[]{g, (int) (w * 0.1f), (int) (h * 0.02f), (int) (w * 0.5f), (int) (h * 0.25f)},
                new int[]{l.getGravity(), l.getPaddingLeft(), l.getPaddingTop(), m.width, m.height});
        assertEquals(AdStatus.onShowAd, a.getAdStatus());
        a.closeAd();
        assertNull(v.getParent());
        assertEquals(AdStatus.onCloseAd, a.getAdStatus());
    }

    // Rule 6: banner failing init (no unity activity) is not ready and retries on the timer; unready interstitial show errs.
    @Test
    public void failures() {
        reg(newAct(), false);
        assertFalse(ag("Banner").isReady());
        AdTimerManager.start();
        idle(1000);
        assertNull(ag("Banner").getAdStatus());
        // Once a unity activity exists, the timer's next retry within 4.2 s loads and shows the
        // banner.
        SDKBridge.setUnitPlayerActivity(act);
        idle(4200);
        assertEquals(AdStatus.onShowAd, ag("Banner").getAdStatus());
        ag("InterVideo").showAd();
        idle(100);
        assertTrue(st("InterVideoAdAgent", true).matches("onShowAdError\\|type:InterVideo\\|.*code:\\[ 4002.*"));
    }

    // Job 7: privacy buttons at InitManager's place/size open their pages; cleared on time.
    @Test
    public void privacy() {
        RemoteConfig.NEED_PERMANENT_PRIVACY = true;
        RemoteConfig.DESTORY_PERMANENT_PRIVACY_TIME = 3000;
        InitManager.PRIVACY_BTN_POS_LEFT = 10; InitManager.PRIVACY_BTN_POS_TOP = 20; InitManager.PRIVACY_BTN_PIXEL = 100;
        InitManager.AGREEMENT_BTN_POS_LEFT = 30; InitManager.AGREEMENT_BTN_POS_TOP = 140; InitManager.AGREEMENT_BTN_PIXEL = 90;
        PrivacyEnter.init(newAct());
        ViewGroup c = act.findViewById(android.R.id.content);
        int n = c.getChildCount();
        String[] urls = {"PrivacyPolicy.html", "UserProtocal.html"};
        int[][] pos = {{10, 20, 100, 100}, {30, 140, 90, 90}};
        ImageView[] btn = new ImageView[2];
        for (int i = 0; i < 2; i++) {
            // n - 2 + i picks the privacy container for i=0 and the agreement one for i=1.
            ViewGroup d = (ViewGroup) c.getChildAt(n - 2 + i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) d.getLayoutParams();
            assertArrayEquals(pos[i], new int[]{lp.leftMargin, lp.topMargin, lp.width, lp.height});
            btn[i] = (ImageView) d.getChildAt(0);
            assertTrue(btn[i].performClick());
            // getNextStartedActivity removes the intent it returns, so each pass reads the one its
            // own click started.
            assertTrue(shadowOf(act).getNextStartedActivity().getDataString().endsWith(urls[i]));
        }
        // The button is drawn at 2.9 s and cleared by 3.1 s, around the 3000 ms removal time; the
        // cleared button also stops taking clicks.
        idle(2900);
        assertNotNull(btn[0].getDrawable());
        idle(200);
        assertNull(btn[0].getDrawable());
        assertNull(btn[1].getDrawable());
        assertFalse(btn[1].isClickable());
    }

    // Job 8: net dialog shows; cancel hides and sets the flag; confirm opens Settings; pops again.
    @Test
    public void netDialog() {
        NetErrorDialog.popDialog(newAct());
        View p = act.findViewById(R.id.hf_activity_net_dialog);
        assertTrue(p.isShown());
        act.findViewById(R.id.button_cancel).performClick();
        assertFalse(p.isShown());
        assertTrue(NetDialogManager.getInstance().isDialogVisible());
        act.findViewById(R.id.button_confirm).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
        // The old view p is shown again, so a second pop reuses the panel, and the flag flips back
        // to false.
        NetErrorDialog.popDialog(act);
        assertTrue(p.isShown());
        assertFalse(NetDialogManager.getInstance().isDialogVisible());
    }
}
