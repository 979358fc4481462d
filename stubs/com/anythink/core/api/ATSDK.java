// Stand-in for the TopOn ad SDK (an ad service that can't be had here): SDK start-up.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            Log.e("ATSDK", "init: appId or appKey is empty");
        }
        Log.i("ATSDK", "init appId=" + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i("ATSDK", "setNetworkLogDebug " + debug);
    }
}
