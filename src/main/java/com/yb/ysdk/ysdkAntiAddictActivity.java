/*
 * Shows a centred text notice. On creation the activity records itself as the open instance and
 * starts YSDK anti-addiction. The static close() takes that instance under the class lock and
 * finishes it on its UI thread. The lock keeps onCreate, onDestroy and close from racing over the
 * one shared reference.
 */
package com.yb.ysdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * The High-level anti-addiction screen: a notice while YSDK checks the player; closed by
 * YsdkAuthListener once the player is let in.
 */
public class ysdkAntiAddictActivity extends Activity {
    /**
     * Only one instance is tracked; a newer onCreate replaces the reference to an older one.
     */
    private static ysdkAntiAddictActivity openInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView notice = new TextView(this);
        notice.setGravity(Gravity.CENTER);
        notice.setText("根据国家防沉迷规定，正在进行防沉迷验证，请稍候…");
        setContentView(notice);
        synchronized (ysdkAntiAddictActivity.class) {
            // The instance is recorded before the check starts, so a close() that arrives while
            // the check runs can find it.
            openInstance = this;
        }
        InitUtils.startYSDKAntiAddict();
    }

    @Override
    protected void onDestroy() {
        synchronized (ysdkAntiAddictActivity.class) {
            // The reference is cleared only if it still points here, so destroying an older
            // instance cannot drop a newer one.
            if (openInstance == this) {
                openInstance = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Finishes the screen if it is open.
     */
    public static void close() {
        ysdkAntiAddictActivity activity;
        synchronized (ysdkAntiAddictActivity.class) {
            activity = openInstance;
            // The reference is taken and cleared in one locked step, so a second close() finds
            // null and does not finish the activity twice.
            openInstance = null;
        }
        if (activity != null) {
            LogUtil.d("防沉迷验证通过,关闭防沉迷界面");
            // finish is posted to the activity's UI thread because close may be called from any
            // thread.
            activity.runOnUiThread(activity::finish);
        }
    }
}
