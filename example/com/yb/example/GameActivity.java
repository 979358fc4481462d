/*
 * Plays the game's main activity: onCreate fills InitManager's static values, installs the init
 * listener, registers itself with SDKBridge and only then calls InitUtils.start().
 */
package com.yb.example;

import android.app.Activity;
import android.os.Bundle;

import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;

/**
 * Stands in for the game's main activity: it sets what a game sets and starts the SDK.
 */
public class GameActivity extends Activity {
    /**
     * Becomes true when the callback given to genInitListener runs.
     */
    public static boolean exited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitManager.NETWORK = "topon";
        InitManager.PROJECT_NAME = "demo";
        InitManager.um_app_channel = "demo";
        InitManager.um_app_key = "demo_um_key";
        InitManager.TOPON_APP_KEY = "demo_topon_key";
        InitManager.PAY_APP_ID = "demo_pay_app";
        InitManager.PAY_APP_KEY = "demo_pay_key";
        InitManager.HAS_SPLASH_AD = true;
        InitManager.initListener = InitUtils.genInitListener(getApplication(), () -> {
            exited = true;
            finish();
        });
        // This also sets SDKBridge's application context, which InitManager's preference methods
        // need before start() runs.
        SDKBridge.setActivity(this);
        InitUtils.start();
    }
}
