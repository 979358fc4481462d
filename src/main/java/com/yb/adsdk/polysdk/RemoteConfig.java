/*
 * Holds SDK settings as public static fields with local defaults and overwrites them from the
 * Umeng remote configuration service. init turns off automatic updates and registers a listener.
 * When a fetch completes, the listener asks the service to activate the fetched values; when
 * activation completes, it runs initConfig and then notifies the single listener set through
 * setListener. initConfig walks a table of field names, types and flags, reads each remote value,
 * filters it through checkValue and writes it into the same-named field by reflection. dumpParam
 * formats a few of the resulting values for logging.
 */
package com.yb.adsdk.polysdk;

import android.util.Log;

import androidx.annotation.Keep;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.yb.adsdk.listener.RemoteConfigChangeListener;
import com.yb.adsdk.polyutils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ybad.ErrorReporter;
import ybad.RemoteConfigItem;

@Keep
public class RemoteConfig {

    /**
     * Only one listener is kept: a later setListener call replaces the earlier one, and null means
     * no notification.
     */
    private static RemoteConfigChangeListener listener;


    public static boolean DEBUG_MODE = false;
    public static boolean WJ_ENABLE = true;
    public static boolean NEED_PERMANENT_PRIVACY = false;
    public static String IVK="";
    public static String RVK="";
    public static String BK="";
    public static String BSK="";
    public static String NK="";
    public static String IMK="";
    public static String NAK="";
    public static String SK="";
    public static boolean PAY_MODE = false;
    public static boolean CRAZY_NETWORK_CHECKER = false;
    public static int INTER_AD_GAP = Integer.MAX_VALUE;
    public static int INTERIMAGAE_COUNT_DOWN = Integer.MAX_VALUE;
    public static int DAILY_FREE_INTER = 0;
    public static int NOVICE_FREE_INTER = 0;
    public static int LAUNCH_FREE_INTER = 0;

    public static int DESTORY_PERMANENT_PRIVACY_TIME = 0;
    public static String Xiaomi_AppKey="";
    public static int EX_REWARD_COOL_DOWN = 180000;
    public static final int FLAG_NON_EMPTY = 0b0001;
    /**
     * Evaluates to 16 (binary 10 shifted left three places), so it never overlaps FLAG_NON_EMPTY,
     * which is 1.
     */
    public static final int FLAG_NON_ZERO = 0b0010 << 3;
    private static List<RemoteConfigItem> configList = new ArrayList<>();

    /**
     * Null is always rejected, an empty string only when the flag includes FLAG_NON_EMPTY, and the
     * exact text "0" only when it includes FLAG_NON_ZERO. Example: "0" with flag 1 passes, while
     * "0" with flag 16 fails.
     */
    private static boolean checkValue(String val, int flag) {
        if (val == null) return false;
        if ((flag & FLAG_NON_EMPTY) != 0) {
            if (val.equals("")) return false;
        }
        if ((flag & FLAG_NON_ZERO) != 0) {
            if (val.equals("0")) return false;
        }
        return true;
    }

    public static void setListener(RemoteConfigChangeListener l) {
        listener = l;
    }

    public static void initConfig() {

        configList.add(new RemoteConfigItem("BANNER_REFRESH_TIME", "int", FLAG_NON_EMPTY));

        configList.add(new RemoteConfigItem("EX_REWARD_COOL_DOWN", "int", FLAG_NON_EMPTY));
        // 0 * FLAG_NON_ZERO evaluates to 0, so no flag applies and only null is rejected; an empty
        // string reaches Integer.parseInt, which throws into the catch below.
        configList.add(new RemoteConfigItem("INTER_AD_GAP", "int", 0 * FLAG_NON_ZERO));
        configList.add(new RemoteConfigItem("LAUNCH_FREE_INTER", "int", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("INTERIMAGAE_COUNT_DOWN", "int", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("DAILY_FREE_INTER", "int", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("NOVICE_FREE_INTER", "int", FLAG_NON_EMPTY));

        configList.add(new RemoteConfigItem("DEBUG_MODE", "bool", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("WJ_ENABLE", "bool", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("NEED_PERMANENT_PRIVACY", "bool", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("DESTORY_PERMANENT_PRIVACY_TIME", "int", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("PAY_MODE", "bool", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("NAK", "string", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("IVK", "string", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("RVK", "string", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("SK", "string", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("BK", "string", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("BSK", "string", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("NK", "string", FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("IMK", "string", FLAG_NON_EMPTY));

        // Each entry is applied on its own so one missing field or bad value does not skip the rest.
        for (RemoteConfigItem item : configList) {
            try {
                String val = UMRemoteConfig.getInstance().getConfigValue(item.name);
                // The config name must match a declared field of this class exactly, otherwise
                // getDeclaredField throws and the entry is reported. Passing RemoteConfig.class as
                // the target works because reflection ignores the object argument for static
                // fields.
                Field field = RemoteConfig.class.getDeclaredField(item.name);
                if (checkValue(val, item.flag)) {
                    if (item.type.equals("int"))
                        field.setInt(RemoteConfig.class, Integer.parseInt(val));
                    if (item.type.equals("string")) field.set(RemoteConfig.class, val);
                    // Only the exact lowercase strings true and false change a bool field;
                    // anything else leaves the current value.
                    if (item.type.equals("bool")) {
                        if (val.equals("true")) field.set(RemoteConfig.class, true);
                        if (val.equals("false")) field.set(RemoteConfig.class, false);
                    }
                }
                // Logs the remote text next to the field's value after the update, so a mismatch
                // shows the value was filtered out or not applied.
                LogUtil.d(item.name + "|Remote:" + val + "|Local:" + field.get(RemoteConfig.class));
            } catch (Exception e) {
                ErrorReporter.report("RemoteConfigError", e.getMessage());
                Log.e("RemoteConfig", "RemoteConfigError:", e);
            }
        }

    }

    public static void init() {
        Log.i("RemoteConfig", "init");
        // With automatic updates off, new values take effect only through the activate call in
        // onFetchComplete below.
        UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(false)
                .build());
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onActiveComplete() {
                Log.i("RemoteConfig", "onActiveComplete");
                // Fields are written before the listener runs, so its onActiveComplete sees the
                // new values.
                initConfig();
                if (null != listener)
                    listener.onActiveComplete();
            }

            @Override
            public void onFetchComplete() {
                Log.i("RemoteConfig", "onFetchComplete");
                UMRemoteConfig.getInstance().activeFetchConfig();
            }
        });
    }

    /**
     * Produces bracketed name:value pairs, for example [um_app_channel:c][INTER_VIDEO_KEY:k]; only
     * the channel and four ad keys are included.
     */
    public static String dumpParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("um_app_channel").append(":").append(InitManager.um_app_channel);
        sb.append("]");
        sb.append("[");
        sb.append("INTER_VIDEO_KEY").append(":").append(IVK);
        sb.append("]");
        sb.append("[");
        sb.append("REWARD_VIDEO_KEY").append(":").append(RVK);
        sb.append("]");
        sb.append("[");
        sb.append("BANNER_KEY").append(":").append(BK);
        sb.append("]");
        sb.append("[");
        sb.append("SPLASH_KEY").append(":").append(SK);
        sb.append("]");
        return sb.toString();
    }
}
