/*
 * Tests remote config parsing, channel settings, list casts and the safe-city check. G shadows
 * Geocoder so its one address carries the city a test picks, and reports counts MobclickAgent log
 * entries as the record of reported errors. await polls a condition every 20 ms for up to 10 s
 * while the stub server works in the background.
 */
package com.yb.tests;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.*;
import android.os.Looper;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.*;
import com.yb.adsdk.polyutils.EnumUtil.AntiAddictLv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import ybad.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConfigTest.G.class)
public class ConfigTest {
    @Implements(Geocoder.class)
    public static class G {
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double a, double b, int n) {
            Address d = new Address(Locale.CHINA);
            d.setLocality(city);
            return List.of(d);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static long reports(String s) {
        // Matches on the message joined with the throwable's text, so an exception's message
        // counts too; a missing throwable adds the text null.
        return ShadowLog.getLogsForTag("MobclickAgent").stream()
                .filter(l -> (l.msg + l.throwable).contains(s)).count();
    }

    static void await(BooleanSupplier c) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !c.getAsBoolean(); Thread.sleep(20))
            assertTrue(System.currentTimeMillis() < end);
    }

    // Remote config: fetched file applied by rule, a failing entry fails alone and is reported.
    @Test
    public void remoteConfig() throws Exception {
        File f = File.createTempFile("rcf", ".properties");
        // BANNER_REFRESH_TIME=1 and INTER_AD_GAP=x each fail and are reported once while the
        // remaining entries are processed; INTER_AD_GAP ends at Integer.MAX_VALUE, the empty SK is
        // not applied, and WJ_ENABLE=False still leaves WJ_ENABLE true.
        Files.writeString(f.toPath(), "BANNER_REFRESH_TIME=1\nEX_REWARD_COOL_DOWN=7\nINTER_AD_GAP=x\n"
                + "LAUNCH_FREE_INTER=3\nSK=\nBK=b\nWJ_ENABLE=False\nPAY_MODE=true\n");
        System.setProperty("umeng.remote.config", f.getPath());
        // The file path goes in the system property the fetch reads, and SK is set first so the
        // empty SK entry can be seen not to override it.
        RemoteConfig.SK = "local";
        SDKBridge.initAnalysisManager(app(), "p", "demo", "");
        SDKBridge.initUMAnalysis("k", "s");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, RemoteConfig.EX_REWARD_COOL_DOWN);
        assertEquals(Integer.MAX_VALUE, RemoteConfig.INTER_AD_GAP);
        assertEquals(3, RemoteConfig.LAUNCH_FREE_INTER);
        assertEquals("local", RemoteConfig.SK);
        assertEquals("b", RemoteConfig.BK);
        assertTrue(RemoteConfig.WJ_ENABLE && RemoteConfig.PAY_MODE);
        assertEquals(1, reports("RemoteConfigError:BANNER_REFRESH_TIME"));
        assertEquals(1, reports("RemoteConfigError:For input string: \"x\""));
    }

    // Settings: internal file over asset, channel entry else default else built-in, download saved for next start, 404 keeps.
    @Test
    public void settings() throws Exception {
        // A one-cell array lets the anonymous Application's package name change mid-test.
        String[] pkg = {"g.huawei"};
        Application c = new Application() {
            { attachBaseContext(app()); }
            @Override public String getPackageName() { return pkg[0]; }
        };
        SDKBridge.initAnalysisManager(c, "p", "demo", "");
        InitManager.um_app_channel = "demo";
        // Cleared so the check below shows that constructing a SettingManager applies the built-in
        // settings, which set it back to true.
        AdTimerManager.autoRestartBanner = false;
        SettingManager m = new SettingManager();
        assertTrue(AdTimerManager.autoRestartBanner);
        assertEquals(AntiAddictLv.Low, m.getSettings().antiAddictLv);
        File dir = Files.createTempDirectory("s").toFile();
        // The huawei entry's COUNT_DOWN 0 comes out as Integer.MAX_VALUE; the default entry's 5
        // shows only when no channel entry applies.
        String json = "{\"huawei\":{\"COUNT_DOWN\":0,\"antiAddictLv\":\"High\",\"autoRestartBanner\":false},"
                + "\"default\":{\"COUNT_DOWN\":5}}";
        Files.writeString(new File(dir, "demo_setting.json").toPath(), json);
        StubServer s = StubServer.start("k", dir);
        try {
            m.downloadSettings("huawei", "demo");
            await(() -> FileUtil.readInternalFile(c, "demo_setting.json").equals(json));
            // A fresh SettingManager reads the saved internal file, so the download also governs
            // the next start.
            for (SettingManager x : new SettingManager[]{m, new SettingManager()}) {
                assertEquals(AntiAddictLv.High, x.getSettings().antiAddictLv);
                assertEquals(Integer.MAX_VALUE, x.getSettings().countDown);
            }
            assertFalse(AdTimerManager.autoRestartBanner);
            // A file missing on the server is reported as onDownloadFailure and leaves the parsed
            // settings and the saved file as they were.
            m.downloadSettings("huawei", "none");
            await(() -> reports("onDownloadFailure") > 0);
            assertEquals(AntiAddictLv.High, m.getSettings().antiAddictLv);
            assertEquals(json, FileUtil.readInternalFile(c, "demo_setting.json"));
            pkg[0] = "g.vivo";
            assertEquals(5, new SettingManager().getSettings().countDown);
            // The result Integer.MAX_VALUE, not 3, shows the huawei entry is not used under
            // package g.vivo.
            m.parseSettings("{\"huawei\":{\"COUNT_DOWN\":3}}");
            assertEquals(Integer.MAX_VALUE, m.getSettings().countDown);
        } finally {
            // Stopped in finally so the server shuts down even when an assertion fails.
            s.stop();
        }
    }

    // List casts: read-only and non-list receivers throw ClassCastException and are reported; toFlowable wraps.
    @Test
    public void casts() {
        List<Object> l = new ArrayList<>();
        assertSame(l, ListCastsKt.toMutableList(l));
        class RO extends ArrayList<Object> implements ReadOnlyMarker {}
        assertThrows(ClassCastException.class, () -> ListCastsKt.toMutableList(new RO()));
        assertThrows(ClassCastException.class, () -> ListCastsKt.castToList("x"));
        assertEquals(2, reports("ClassCastException"));
        ValueSource<String> v = () -> "v";
        assertSame(v, FlowAdapterKt.toFlowable(v).getSource());
    }

    // Safe city: saved verdict without location permission; unsafe_cities decide; verdict picks the anti-addiction level.
    @Test
    public void safeCity() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        SDKBridge.setActivity(a);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        G.city = "北京市";
        // Without location permission, resolve returns the saved verdict: false before any save,
        // true after saveCityStatus(true).
        assertFalse(SafeCityResolver.resolve(a));
        InitManager.saveCityStatus(true);
        assertTrue(SafeCityResolver.resolve(a));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission the location is geocoded and the city decides, overriding the saved
        // true.
        assertFalse(SafeCityResolver.resolve(a));
        G.city = "杭州市";
        assertTrue(InitManager.SAFE_CITY = SafeCityResolver.resolve(a));
        SettingsConfig sc = new SettingsConfig();
        sc.antiAddictLv = AntiAddictLv.High;
        // A safe city lowers a High setting to Low; an unsafe one keeps High.
        assertEquals(AntiAddictLv.Low, sc.getAntiAddictLevel());
        InitManager.SAFE_CITY = false;
        assertEquals(AntiAddictLv.High, sc.getAntiAddictLevel());
    }
}
