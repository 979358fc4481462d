// Stand-in for the Umeng SDK (analytics, a service that can't be had here): error reports go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * Only logged here; the Umeng SDK uploads the report.
     */
    public static void reportError(Context context, String error) {
        Log.e(TAG, "reportError: " + error);
    }

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "reportError", error);
    }
}
