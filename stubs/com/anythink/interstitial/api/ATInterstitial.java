// Stand-in for the TopOn ad SDK (an ad service that can't be had here): an interstitial ad unit.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (placementId == null || placementId.isEmpty()) {
            handler.post(() -> {
                if (listener != null) listener.onInterstitialAdLoadFail(new AdError("4001", "placement id is empty"));
            });
            return;
        }
        handler.post(() -> {
            ready = true;
            if (listener != null) listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Nothing is displayed: a ready ad posts show, video start, video end and close back to back,
     * while the real SDK opens a full-screen ad that closes only when the user dismisses it.
     */
    public void show(Activity activity) {
        if (!ready || activity == null) {
            AdError error = new AdError("4002", !ready ? "interstitial ad is not ready" : "no activity to show in");
            handler.post(() -> {
                if (listener != null) listener.onInterstitialAdVideoError(error);
            });
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> {
            if (listener != null) listener.onInterstitialAdShow(info);
        });
        handler.post(() -> {
            if (listener != null) listener.onInterstitialAdVideoStart(info);
        });
        handler.post(() -> {
            if (listener != null) listener.onInterstitialAdVideoEnd(info);
        });
        handler.post(() -> {
            if (listener != null) listener.onInterstitialAdClose(info);
        });
    }
}
