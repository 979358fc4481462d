// Stand-in for the TopOn ad SDK (an ad service that can't be had here): a reward video ad unit.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (placementId == null || placementId.isEmpty()) {
            handler.post(() -> {
                if (listener != null) listener.onRewardedVideoAdFailed(new AdError("4001", "placement id is empty"));
            });
            return;
        }
        handler.post(() -> {
            ready = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * No video plays: a ready ad posts start, reward, end and close at once, while the real SDK
     * grants the reward only after playback.
     */
    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready || activity == null) {
            AdError error = new AdError("4002", !ready ? "reward video is not ready" : "no activity to show in");
            handler.post(() -> {
                if (listener != null) listener.onRewardedVideoAdPlayFailed(error, info);
            });
            return;
        }
        ready = false;
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayStart(info);
        });
        handler.post(() -> {
            if (listener != null) listener.onReward(info);
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayEnd(info);
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoAdClosed(info);
        });
    }
}
