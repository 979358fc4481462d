/*
 * Builds a full-screen FrameLayout and publishes this activity and the layout through SDKBridge,
 * so an ad agent can render into them. It then picks an agent and waits for that agent's
 * splash-finished callback. The first-splash agent is created by reflection from
 * InitManager.NETWORK and bound to the FIRST_SPLASH_* values; otherwise the agent registered by
 * SDKBridge.regesiter is reused. Every way out goes through onSplashFinished, which reports
 * RESULT_OK and resumes the start-up flow.
 */
package com.yb.adsdk.polyactivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdUnitPropS;
import com.yb.adsdk.polysdk.ChannelSDKListener;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;

import ybad.InitFlowController;

/**
 * Full-screen container for the splash ad. On a cold first launch with HAS_FIRST_SPLASH_AD it
 * runs the first-splash ad unit, else the registered "Splash" agent; when the splash is done (or
 * there is none) it sets its result, finishes and lets the start-up flow go on.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    /**
     * Makes onSplashFinished idempotent, so a repeated finished callback does not finish twice or
     * call proceed() again.
     */
    private boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout container = new FrameLayout(this);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SDKBridge.setSplashActivity(this);
        SDKBridge.setSplashContainer(container);

        boolean coldStart = getIntent().getBooleanExtra("coldStart", false);
        // All three must hold: the coldStart extra is true, no prior launch is recorded, and the
        // flag is set. For example, a second launch with the flag set uses the registered agent.
        boolean firstSplash = coldStart && InitManager.isFirstBlood() && InitManager.HAS_FIRST_SPLASH_AD;
        AdAgent agent = firstSplash ? newFirstSplashAgent() : SDKBridge.getAdAgent("Splash");
        // The agent is null when reflection failed or no Splash key was registered, and the
        // activity then ends at once.
        if (agent == null) {
            LogUtil.d("没有开屏广告");
            onSplashFinished();
            return;
        }
        agent.setChannelSDKListener(new ChannelSDKListener() {
            @Override
            public void onChannelRewarded(boolean rewarded) {
            }

            @Override
            public void onChannelShowSplashFinished() {
                onSplashFinished();
            }
        });
        // firstLoadAd does nothing in the AdAgent base class, so a network agent must override it.
        if (firstSplash) {
            agent.firstLoadAd();
        } else {
            agent.loadAd();
        }
    }

    private AdAgent newFirstSplashAgent() {
        String classFullName = "com.yb.adsdk." + InitManager.NETWORK + ".SplashAdAgent";
        try {
            AdAgent agent = (AdAgent) Class.forName(classFullName).getDeclaredConstructor().newInstance();
            agent.bind(new AdUnitPropS("Splash", InitManager.FIRST_SPLASH_AD_KEY, InitManager.FIRST_SPLASH_APP_ID,
                            InitManager.FIRST_SPLASH_SOURCE_ID, InitManager.FIRST_SPLASH_SOURCE_AD_KEY),
                    SDKBridge.getContext(), "SplashAdAgent");
            return agent;
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, classFullName + "|" + e.getMessage());
            return null;
        }
    }

    private void onSplashFinished() {
        if (done) {
            return;
        }
        done = true;
        LogUtil.d("开屏结束");
        setResult(RESULT_OK);
        finish();
        InitFlowController.proceed();
    }
}
