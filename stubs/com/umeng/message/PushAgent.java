// Stand-in for the Umeng push SDK (a service that can't be had here): registers the device, token from ANDROID_ID.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.umeng.message.api.UPushRegisterCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The real push SDK gets its device token from Umeng's servers, but here register makes no network
 * call and the token is the 64-character hex SHA-256 of ANDROID_ID.
 */
public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PushAgent(app != null ? app : context);
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Handler handler = new Handler(Looper.getMainLooper());
        if (androidId == null || androidId.isEmpty()) {
            Log.e(TAG, "register failed: no ANDROID_ID");
            handler.post(() -> callback.onFailure("-1", "no device id"));
            return;
        }
        String token = sha256(androidId);
        Log.i(TAG, "register deviceToken=" + token);
        handler.post(() -> callback.onSuccess(token));
    }

    public void onAppStart() {
        Log.i(TAG, "onAppStart");
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
