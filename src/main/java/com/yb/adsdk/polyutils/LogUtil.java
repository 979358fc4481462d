/*
 * Wraps Android logging and toasts behind the remote DEBUG_MODE switch. Debug logs and the debug
 * toasts appear only while it is on, but error logs and exShowToast always run. Every toast is
 * posted to the main looper, so any thread may call these methods.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.yb.adsdk.polysdk.RemoteConfig;

public class LogUtil {
    private static final String TAG = "PolyManager";

    /**
     * The flag is read on each call, so a change to RemoteConfig.DEBUG_MODE takes effect on the
     * next log line without any reset.
     */
    public static boolean isLogEnable() {
        return RemoteConfig.DEBUG_MODE;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLogEnable()) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * Error logs ignore the debug switch and are always written.
     */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    // 总是弹出
    public static void exShowToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // Toasts must be shown from a looper thread, so the toast is posted to the main looper; a
        // null context returns before anything is posted.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    // 调试模式才弹出
    public static void showToast(Context context, String msg) {
        if (isLogEnable()) {
            exShowToast(context, msg);
        }
    }

    /**
     * In debug mode this writes the message to the debug log and also shows it as a toast;
     * otherwise it does neither.
     */
    public static void logShowToast(Context context, String msg) {
        if (isLogEnable()) {
            d(msg);
            exShowToast(context, msg);
        }
    }
}
