/*
 * Holds the static configuration that the game sets and the SDK reads. It also keeps a launch
 * counter, a city flag and a VIP flag in the SharedPreferences file named by PREFS_NAME, reached
 * through SDKBridge's context. The launch count is read once per application context into
 * priorLaunches, so isFirstBlood stays true for the whole first launch, even after launcher()
 * stores 1. SDKBridge's context must be set before any preference method runs.
 */
package com.yb.adsdk.polysdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.yb.adsdk.listener.InitListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

import ybad.ActivityHookHelper;

/**
 * The values a game sets before InitUtils.start(), and the launch, city and VIP state kept in
 * SharedPreferences.
 */
@Keep
public class InitManager {
    /**
     * The package segment for agent classes; SDKBridge copies it when loaded, and SplashActivity
     * reads it for each first splash.
     */
    public static String NETWORK = "topon";
    public static String PROJECT_NAME = "";
    public static String PLATFORM = "";
    public static String um_app_channel = "";
    public static String um_app_key = "";
    public static String um_message_secret = "";
    public static String mi_app_id = "";
    public static String mi_app_key = "";
    public static String REYUN_KEY = "";
    public static String TT_TRACK_APP_KEY = "";
    public static String APP_SECRET = "";
    public static String TOPON_APP_KEY = "";
    public static String AQY_APPID = "";
    public static String AQY_CHANNELID = "";
    public static String AQY_OAID = "";
    public static String PAY_APP_ID = "";
    public static String PAY_APP_KEY = "";
    public static String PAY_OTHER_CHANNEL = "";

    // The first-launch splash ad unit (see SplashActivity).
    public static String FIRST_SPLASH_NET_WORK = "bytedance";
    public static String FIRST_SPLASH_APP_ID = "";
    public static String FIRST_SPLASH_AD_KEY = "";
    public static String FIRST_SPLASH_SOURCE_ID = "";
    public static String FIRST_SPLASH_SOURCE_AD_KEY = "";

    public static boolean CUSTOM_DEEP_ACTIVE = false;
    public static boolean AQY_ENABLE = false;
    public static boolean IS_NEED_TT_ANALYSIS = false;
    public static boolean IS_NEED_GB_ANALYSIS = false;
    public static boolean PUSH_ENABLE = false;
    public static boolean HAS_SPLASH_AD = true;
    public static boolean HAS_FIRST_SPLASH_AD = false;
    public static boolean HAS_FILTER_PERMISSION = false;
    public static boolean SAFE_CITY = false;

    public static int PRIVACY_BTN_PIXEL = 120;
    public static int PRIVACY_BTN_POS_LEFT = 0;
    public static int PRIVACY_BTN_POS_TOP = 0;
    public static int AGREEMENT_BTN_PIXEL = 120;
    public static int AGREEMENT_BTN_POS_LEFT = 0;
    public static int AGREEMENT_BTN_POS_TOP = 140;

    public static float T_BANNER_WIDTH = 1f;
    public static float T_BANNER_HEIGHT = 1f;
    public static float WIDTH_NATIVE = 0.9f;
    public static float HEIGHT_NATIVE = 0.3f;
    public static float LEFT_PADDING_NATIVE = 0f;
    public static float TOP_PADDING_NATIVE = 0f;
    public static float RIGHT_PADDING_NATIVE = 0f;
    public static float BOTTOM_PADDING_NATIVE = 0f;

    public static InitListener initListener;

    private static final String PREFS_NAME = "yb_adsdk_init";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_CITY_STATUS = "safe_city";
    private static final String KEY_VIP_STATUS = "vip_user";

    // Launches recorded before this process's own, read once. Kept per application object (one
    // per process on a device).
    private static Context countedFor;
    /**
     * The launch count as stored when countedFor last changed; launcher() does not update it.
     */
    private static int priorLaunches;
    /**
     * Whether launcher() has stored this process's launch for countedFor; it is reset when the
     * context changes.
     */
    private static boolean launched;

    private static SharedPreferences prefs() {
        return SDKBridge.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static int priorLaunches() {
        Context ctx = SDKBridge.getContext().getApplicationContext();
        // An identity check, so a different application object rereads the stored count and
        // re-arms launcher().
        if (countedFor != ctx) {
            countedFor = ctx;
            priorLaunches = prefs().getInt(KEY_LAUNCH_COUNT, 0);
            launched = false;
        }
        return priorLaunches;
    }

    /**
     * Records this launch, once per process.
     */
    public static synchronized void launcher() {
        // Reading first caches the stored count before it is overwritten: a stored 2 gives prior
        // 2, 3 is written, and isFirstBlood stays false.
        int prior = priorLaunches();
        if (launched) {
            return;
        }
        launched = true;
        // apply() writes in the background; the cached priorLaunches, not the file, answers
        // isFirstBlood for the rest of the process.
        prefs().edit().putInt(KEY_LAUNCH_COUNT, prior + 1).apply();
        LogUtil.d("启动次数:" + (prior + 1));
    }

    /**
     * True throughout the first launch, before and after launcher(); false on later launches.
     */
    public static synchronized boolean isFirstBlood() {
        // Example: the stored count is 0 at start and launcher() writes 1, yet the cached 0 keeps
        // this true until a new application context appears.
        return priorLaunches() == 0;
    }

    public static boolean isDeepUser() {
        // Simply the negation, so every launch after the first counts as deep.
        return !isFirstBlood();
    }

    public static void saveCityStatus(boolean safe) {
        prefs().edit().putBoolean(KEY_CITY_STATUS, safe).apply();
    }

    public static boolean getCityStatus() {
        // Defaults to false when nothing has been saved.
        return prefs().getBoolean(KEY_CITY_STATUS, false);
    }

    public static boolean isVIPUser() {
        // False until saveVIPStatus(true) has been stored.
        return prefs().getBoolean(KEY_VIP_STATUS, false);
    }

    /**
     * Called by the game's PayListener when the ad-free purchase succeeds.
     */
    public static void saveVIPStatus(boolean vip) {
        prefs().edit().putBoolean(KEY_VIP_STATUS, vip).apply();
    }

    public static boolean isBackGround() {
        return ActivityHookHelper.isBackGround();
    }
}
