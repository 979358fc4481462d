// Stand-in for the TopOn ad SDK (an ad service that can't be had here): a native ad unit.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

public class ATNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * No request is sent; any non-empty placement id loads on the next looper turn.
     */
    public void makeAdRequest() {
        nativeAd = null;
        if (placementId == null || placementId.isEmpty()) {
            handler.post(() -> {
                if (listener != null) listener.onNativeAdLoadFail(new AdError("4001", "placement id is empty"));
            });
            return;
        }
        handler.post(() -> {
            nativeAd = new NativeAd();
            if (listener != null) listener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
