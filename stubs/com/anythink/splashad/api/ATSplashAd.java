// Stand-in for the TopOn ad SDK (an ad service that can't be had here): a splash ad unit.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATMediationRequestInfo requestInfo;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this(context, placementId, null, listener);
    }

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        this.listener = listener;
    }

    public void loadAd() {
        if (placementId == null || placementId.isEmpty()) {
            handler.post(() -> listener.onNoAdError(new AdError("4001", "placement id is empty")));
            return;
        }
        handler.post(() -> {
            ready = true;
            listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Shows a plain orange view and always dismisses it after a fixed 3000 ms; unlike the real
     * SDK's splash, it offers no skip and no click.
     */
    public void show(Activity activity, ViewGroup container) {
        if (!ready || activity == null || container == null) {
            handler.post(() -> listener.onNoAdError(new AdError("4002",
                    !ready ? "splash ad is not ready" : "no activity or container to show in")));
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        View adView = new View(activity);
        adView.setBackgroundColor(Color.rgb(255, 140, 0));
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> listener.onAdShow(info));
        handler.postDelayed(() -> {
            container.removeView(adView);
            listener.onAdDismiss(info, null);
        }, SHOW_MILLIS);
    }
}
