// Stand-in for the TopOn ad SDK (an ad service that can't be had here): the app's native ad renderer.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int adSourceType);

    void renderAdView(View view, T ad);
}
