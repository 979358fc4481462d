// Stand-in for the TopOn ad SDK (an ad service that can't be had here): SDK start-up.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static String appId;
    private static String appKey;
    private static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            Log.e("ATSDK", "init: appId or appKey is empty");
        }
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
        Log.i("ATSDK", "init appId=" + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
        Log.i("ATSDK", "setNetworkLogDebug " + debug);
    }
}
