// Stand-in for the TopOn ad SDK (an ad service that can't be had here): a banner ad view.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;
    private boolean ready;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * No ad is fetched here: unless the placement id is empty, a load always succeeds on the next
     * main-looper turn with a plain blue view, while the real SDK requests an ad over the network.
     */
    public void loadAd() {
        if (placementId == null || placementId.isEmpty()) {
            handler.post(() -> {
                if (listener != null) listener.onBannerFailed(new AdError("4001", "placement id is empty"));
            });
            return;
        }
        handler.post(() -> {
            removeAllViews();
            View content = new View(getContext());
            content.setBackgroundColor(Color.rgb(30, 144, 255));
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ready = true;
            if (listener != null) listener.onBannerLoaded();
            // A banner already on screen shows the new ad at once.
            if (ready && isShown()) showLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ready && getVisibility() == VISIBLE) showLoaded();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (ready && isShown()) showLoaded();
    }

    private void showLoaded() {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> {
            if (listener != null) listener.onBannerShow(info);
        });
    }
}
