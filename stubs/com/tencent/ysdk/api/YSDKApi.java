// Stand-in for Tencent YSDK (sign-in and anti-addiction, a service that can't be had here): guest login, then the verdict.
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.UUID;

/**
 * Unlike YSDK, which also signs in through QQ and WeChat, this stub accepts only guest login and
 * answers any other platform, or a call before init, with flag 1.
 */
public class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static final String guestOpenId = "guest_" + UUID.randomUUID().toString().replace("-", "");

    private static boolean inited;
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static String antiAddictLimit;

    public static void init(boolean debug) {
        inited = true;
        Log.i(TAG, "init debug=" + debug);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void login(ePlatform platform) {
        UserListener users = userListener;
        AntiAddictListener antiAddict = antiAddictListener;
        if (!inited || platform != ePlatform.Guest) {
            Log.e(TAG, "login failed: inited=" + inited + " platform=" + platform);
            main().post(() -> {
                if (users != null) users.onLoginNotify(1, "");
            });
            return;
        }
        String limit = antiAddictLimit;
        main().post(() -> {
            if (users != null) users.onLoginNotify(0, guestOpenId);
        });
        main().post(() -> {
            if (antiAddict == null) return;
            if (limit == null) antiAddict.onAntiAddictNotify(true, "允许游戏");
            else antiAddict.onAntiAddictNotify(false, limit);
        });
    }

    // Only a test calls this: later logins are refused with the message; null clears it.
    public static void setAntiAddictLimit(String message) {
        antiAddictLimit = message;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
