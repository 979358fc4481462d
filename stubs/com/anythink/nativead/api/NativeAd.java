// Stand-in for the TopOn ad SDK (an ad service that can't be had here): a loaded native ad.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private static final int AD_SOURCE_TYPE = 0;

    private final CustomNativeAd ad = new CustomNativeAd();

    NativeAd() {
    }

    public void renderAdContainer(ATNativeAdView view, ATNativeAdRenderer renderer) {
        View created = renderer.createView(view.getContext(), AD_SOURCE_TYPE);
        renderer.renderAdView(created, ad);
        if (created.getParent() != null) {
            ((ViewGroup) created.getParent()).removeView(created);
        }
        view.addView(created);
    }
}
