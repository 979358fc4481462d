/*
 * Runs a whole first launch through GameActivity on a Host. It checks the activity order, the
 * request code printed on stdout, the banner and the one-time setup. n counts log entries
 * containing a text; config, also used by the other flow tests, writes properties to a temp file
 * and points the remote config fetch at it.
 */
package com.yb.tests;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.yb.adsdk.R;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.*;
import com.yb.adsdk.polyutils.EnumUtil.NetWork;
import com.yb.example.*;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import ybad.SubSdkManager;

@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    static int n(String s) {
        return (int) ShadowLog.getLogs().stream().filter(l -> l.msg.contains(s)).count();
    }

    static void config(String s) throws IOException {
        File f = File.createTempFile("rcfg", ".properties");
        Files.writeString(f.toPath(), s);
        System.setProperty("umeng.remote.config", f.getPath());
    }

    // Jobs 1,4,5,6,8: first launch through GameActivity + Host, config callback first
    @Test
    public void firstLaunch() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is replaced by an auto-flushing stream so the launch message the flow
        // prints can be asserted.
        System.setOut(new PrintStream(out, true));
        // ACCESS_FINE_LOCATION is not granted, and the check below shows the permission screen
        // does not request it while HAS_FILTER_PERMISSION is set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INTERNET, WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE, ACCESS_NETWORK_STATE, READ_PHONE_STATE);
        InitManager.HAS_FILTER_PERMISSION = true;
        config("DEBUG_MODE=true\nNAK=app1\nSK=s1\nBK=b1\nIVK=i1\nRVK=r1\nNK=n1\n");
        Host h = new Host();
        GameActivity g = h.launch(GameActivity.class);
        h.run(Duration.ofSeconds(10));
        List<String> names = new ArrayList<>();
        for (Activity a : h.launched) names.add(a.getClass().getSimpleName());
        assertEquals(List.of("GameActivity", "PermissionsActivity", "ExcuteInitActivity", "SplashActivity"), names);
        assertFalse(Arrays.asList(shadowOf(h.launched.get(1)).getLastRequestedPermission().requestedPermissions)
                .contains(ACCESS_FINE_LOCATION));
        // 100 equals SplashAdLauncher.SPLASH_REQUEST_CODE.
        assertTrue(out.toString().contains("launching SplashActivity for result 100"));
        AdAgent b = SDKBridge.getAdAgent("Banner");
        assertTrue(b.dump().contains("key:b1"));
        assertSame(g, SDKBridge.getUnityPlayerActivity());
        assertEquals(AdAgent.AdStatus.onShowAd, b.getAdStatus());
        assertEquals(1, n("Init Complete"));
        // Across the flow and these two calls, init appId= is logged once; topon ends enabled and
        // mobrain disabled, with its interface message logged once.
        SDKBridge.initTopon("x", "y");
        SDKBridge.initMobrain("m");
        assertEquals(1, n("init appId="));
        assertTrue(SubSdkManager.getInstance().isNetWorkEnabled(NetWork.topon));
        assertFalse(SubSdkManager.getInstance().isNetWorkEnabled(NetWork.mobrain));
        assertEquals(1, n("mobrain.Interface"));
        // A repeat config callback neither logs Init Complete again nor replaces the banner agent.
        SDKBridge.initUMAnalysis("k", "");
        h.run(Duration.ofSeconds(1));
        assertEquals(1, n("Init Complete"));
        assertSame(b, SDKBridge.getAdAgent("Banner"));
        // The age tip image opens its URL as an external intent that Host records.
        g.findViewById(R.id.age_tip_imageView).performClick();
        h.run(Duration.ofMillis(200));
        assertEquals(g.getString(R.string.age_tip_url), h.external.get(h.external.size() - 1).getDataString());
        // Starts the given class from the game activity as its next activity.
        InitUtils.onActivityResult(g, Activity.class);
        assertEquals(Activity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        InitUtils.exit();
        assertTrue(GameActivity.exited && g.isFinishing());
        // The game's activity recreated runs the flow again: the second init activity finishes and the flow goes on.
        GameActivity g2 = h.launch(GameActivity.class);
        h.run(Duration.ofSeconds(10));
        assertTrue(h.launched.get(7) instanceof com.yb.adsdk.polyactivity.ExcuteInitActivity && h.launched.get(7).isFinishing());
        assertSame(g2, SDKBridge.getUnityPlayerActivity());
    }
}
