// Stand-in for the JC pay SDK (a billing service that can't be had here): no money moves, so a payment stays unpaid.
package com.jcsdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jcsdk.pay.entry.LoginResult;
import com.jcsdk.pay.entry.PayResult;
import com.jcsdk.pay.listener.JCPayInitListener;
import com.jcsdk.pay.listener.JCPayListener;
import com.jcsdk.pay.listener.JCPayLoginListener;

public class JCPaySDK {
    private static final String TAG = "JCPaySDK";
    private static final JCPaySDK instance = new JCPaySDK();

    private boolean inited;
    private String userId;
    private boolean loggedIn;
    private boolean succeedNextPay;

    public static JCPaySDK getInstance() {
        return instance;
    }

    public void init(Activity activity, String gameId, String channelId, String extra, JCPayInitListener listener) {
        if (gameId == null || gameId.isEmpty() || channelId == null || channelId.isEmpty()) {
            Log.e(TAG, "init failed: gameId=" + gameId + " channelId=" + channelId);
            main().post(() -> listener.failure(1001, "gameId 或 channelId 为空"));
            return;
        }
        inited = true;
        Log.i(TAG, "init gameId=" + gameId + " channelId=" + channelId);
        main().post(listener::success);
    }

    public void setUserid(String userId) {
        this.userId = userId;
    }

    public void login(Activity activity, int type, JCPayLoginListener listener) {
        loggedIn = false;
        if (!inited) {
            main().post(() -> listener.loginFailure(2001, "SDK 未初始化"));
            return;
        }
        if (userId == null || userId.isEmpty()) {
            main().post(() -> listener.loginFailure(2002, "用户标识为空"));
            return;
        }
        loggedIn = true;
        Log.i(TAG, "login userId=" + userId);
        main().post(() -> listener.loginSuccess(new LoginResult()));
    }

    /**
     * No payment page opens: start and the result are posted to the main looper within this call,
     * while a real payment waits for the user.
     */
    public void pay(Activity activity, String code, int type, JCPayListener listener) {
        PayResult result = new PayResult();
        if (!loggedIn) {
            result.msg = "未登录";
            main().post(() -> listener.onPayFailure(result));
            return;
        }
        boolean paid = succeedNextPay;
        succeedNextPay = false;
        Log.i(TAG, "pay code=" + code + " paid=" + paid);
        main().post(listener::onPayStart);
        if (paid) {
            result.msg = "支付成功";
            main().post(() -> listener.onPaySuccess(result));
        } else {
            result.msg = "未支付";
            main().post(() -> listener.onPayFailure(result));
        }
    }

    // Only a test calls this: the next payment is answered as paid.
    public void succeedNextPay() {
        succeedNextPay = true;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
