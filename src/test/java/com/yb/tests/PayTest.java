/*
 * Drives the two pay channels end to end under Robolectric. The web test starts a StubServer over
 * src/main/assets, opens the signed order URL that PayWebView gets, and checks how
 * OrderPollPayChannel's polling turns server answers into PayListener events. The failure test
 * covers a bad sign, an unknown order, a timeout and a dead server. The JC test uses the JCPaySDK
 * stub's login and its succeedNextPay switch. Each test first calls act() to build an activity and
 * set the static pay settings. Listener events are recorded as short strings in a synchronized
 * list, so callbacks may add to it while await reads it.
 */
package com.yb.tests;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.view.ViewGroup;

import com.jcsdk.pay.JCPaySDK;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.pay.PayWebView;
import com.yb.pay.listener.PayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.*;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import ybad.*;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The activity from the latest act(); pay() reads the next activity started from it, so act()
     * must run first.
     */
    Activity a;

    /**
     * Builds a resumed activity, registers it as both SDKBridge activities and hooks it, then sets
     * debug mode and the pay app id and key.
     */
    Activity act() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        SDKBridge.setActivity(a);
        SDKBridge.setUnitPlayerActivity(a);
        ActivityHookHelper.hook(a);
        RemoteConfig.DEBUG_MODE = true;
        InitManager.PAY_APP_ID = "app";
        // Must equal the key passed to StubServer.start; webPayFailures swaps it for "wrong" so
        // the server rejects the sign.
        InitManager.PAY_APP_KEY = "key";
        return a;
    }

    static List<String> ev() { return Collections.synchronizedList(new ArrayList<>()); }

    /**
     * Maps each callback to a tag ("start", "req", "ok", "fail:" plus the message); success also
     * saves VIP status, so the tests can check isVIPUser afterwards.
     */
    static PayListener rec(List<String> ev) {
        return new PayListener() {
            public void onPayStart(PayOrder o) { ev.add("start"); }
            public void onPayRequest(PayOrder o) { ev.add("req"); }
            public void onPaySuccess(PayOrder o) { InitManager.saveVIPStatus(true); ev.add("ok"); }
            public void onPayFailure(PayOrder o, String m) { ev.add("fail:" + m); }
        };
    }

    /**
     * Re-checks the condition every 50 ms and fails with "timed out" once s seconds of wall time
     * have passed.
     */
    static void await(BooleanSupplier c, int s) throws Exception {
        long end = System.currentTimeMillis() + s * 1000L;
        while (!c.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static boolean logged(String s) { return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(s)); }

    /**
     * Matches a log holding the poll number, a newline, then a JSON response that opens with that
     * code; for example polled(2, "3") looks for num:2 followed by response:{"code":"3".
     */
    static boolean polled(int n, String code) { return logged("num:" + n + "\nresponse:{\"code\":\"" + code + "\""); }

    /**
     * Inits the channel, sets a 9.9 price and a product name, and starts a type-1 pay. The
     * channel's first step must be to start PayWebView, and the returned intent carries the order
     * URL in its "url" extra.
     */
    Intent pay(OrderPollPayChannel ch, PayOrder o, List<String> ev) {
        ch.init("vip", "dev", "ch");
        o.setMoney("9.9");
        o.setProductName("免广告");
        ch.pay(1, o, rec(ev));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PayWebView.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Robolectric's WebView loads nothing, so the tests fetch the order URL themselves and discard
     * the body; this fetch is what makes the server know the order.
     */
    static void open(String url) throws Exception { new URL(url).openStream().readAllBytes(); }

    // Job: web pay — PayWebView opens the signed order, polling answers unpaid then paid, the game keeps VIP.
    @Test
    public void webPayPollsUntilPaid() throws Exception {
        StubServer server = StubServer.start("key", new File("src/main/assets"));
        try {
            act();
            List<String> ev = ev();
            PayOrder o = new PayOrder();
            OrderPollPayChannel ch = new OrderPollPayChannel();
            // PayWebView gets the exact intent the channel started, so it loads the order that
            // channel signed.
            Activity web = Robolectric.buildActivity(PayWebView.class, pay(ch, o, ev)).setup().get();
            WebView wv = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            open(shadowOf(wv).getLastLoadedUrl());
            assertTrue(server.hasOrder(o.orderNo));
            assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "alipays://pay"));
            assertEquals("alipays://pay", shadowOf(web).getNextStartedActivity().getDataString());
            assertFalse(InitManager.isVIPUser());
            ch.checkPayResult();
            // The first poll must answer code "1" while the order is still unpaid; only then is
            // the order marked paid, so success has to come from a later poll.
            await(() -> polled(1, "1"), 10);
            server.markPaid(o.orderNo);
            await(() -> ev.contains("ok"), 10);
            // The web channel sends no "start" event: only req, then ok.
            assertEquals(Arrays.asList("req", "ok"), ev);
            assertTrue(InitManager.isVIPUser());
        } finally {
            server.stop();
        }
    }

    // Rules: bad sign fails at once; unknown order fails on the 3rd poll; 7 unpaid polls time out; network error fails.
    @Test
    public void webPayFailures() throws Exception {
        StubServer server = StubServer.start("key", new File("src/main/assets"));
        try {
            act();
            InitManager.PAY_APP_KEY = "wrong";
            List<String> bad = ev(), unknown = ev(), down = ev(), slow = ev();
            OrderPollPayChannel ch = new OrderPollPayChannel();
            // With the wrong key the fetch still goes through, but the first answer is the sign
            // failure, checked just below.
            open(pay(ch, new PayOrder(), bad).getStringExtra("url"));
            ch.checkPayResult();
            await(() -> bad.size() == 2, 10);
            assertEquals(Arrays.asList("req", "fail:签名错误"), bad);
            InitManager.PAY_APP_KEY = "key";
            OrderPollPayChannel c2 = new OrderPollPayChannel();
            // Opened, so the server knows this order, but never paid; its polls run alongside c1's
            // and end in the timeout checked later.
            open(pay(c2, new PayOrder(), slow).getStringExtra("url"));
            c2.checkPayResult();
            OrderPollPayChannel c1 = new OrderPollPayChannel();
            // Never opened, so the server has no record of this order.
            pay(c1, new PayOrder(), unknown);
            c1.checkPayResult();
            await(() -> unknown.size() == 2, 10);
            // A poll numbered 2 answered code "3" and none numbered 3 did, so polling stopped at
            // that answer.
            assertTrue(polled(2, "3") && !polled(3, "3"));
            assertEquals(Arrays.asList("req", "fail:订单不存在"), unknown);
            // The longer wait leaves room for all the unpaid polls of the slow order before the
            // timeout failure.
            await(() -> slow.size() == 2, 45);
            assertEquals(Arrays.asList("req", "fail:轮询超时结束"), slow);
            OrderPollPayChannel c3 = new OrderPollPayChannel();
            open(pay(c3, new PayOrder(), down).getStringExtra("url"));
            // Stopped after the order is opened but before polling starts, so every poll meets a
            // closed server.
            server.stop();
            c3.checkPayResult();
            await(() -> down.size() == 2, 15);
            // The reason depends on the network error, so only a non-empty text after "fail:" is
            // required; the text is also the assert message.
            assertTrue(down.get(1), down.get(1).startsWith("fail:") && down.get(1).length() > 5);
        } finally {
            server.stop();
        }
    }

    // Job: JC pay — logs in through JC; unpaid fails, a paid one succeeds; a pay before login toasts and inits again.
    @Test
    public void jcPay() {
        act();
        // Gives the device the same id that init receives below.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        List<String> ev = ev();
        JcPayChannel ch = new JcPayChannel();
        ch.init("vip", "dev42", "ch");
        PayOrder o = new PayOrder();
        o.setPayCode("vip");
        ch.pay(1, o, rec(ev));
        // Runs the callbacks the JC stub posted to the main looper; without this, no toast or
        // event would be seen yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付功能初始化失败", ShadowToast.getTextOfLatestToast());
        // Two init log lines: one from ch.init and one from the re-init that follows the failed
        // first pay.
        assertEquals(2, ShadowLog.getLogsForTag("JCPaySDK").stream().filter(l -> l.msg.startsWith("init ")).count());
        // The pay that failed before login reaches no listener method.
        assertTrue(ev.isEmpty());
        ch.pay(1, o, rec(ev));
        shadowOf(Looper.getMainLooper()).idle();
        // The stub answers unpaid unless succeedNextPay was called.
        assertEquals(Arrays.asList("start", "fail:未支付"), ev);
        ev.clear();
        JCPaySDK.getInstance().succeedNextPay();
        ch.pay(1, o, rec(ev));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "ok"), ev);
        assertTrue(InitManager.isVIPUser());
    }
}
