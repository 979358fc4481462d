/*
 * Serves a TopOn native ad through the shared AdAgent status reporting. init builds the renderer
 * and the ATNative loader, whose callbacks report load finished or load error. loadAd reports
 * start and then requests an ad. showAd puts a full-size ATNativeAdView on the Unity activity and
 * renders the cached ad into it, and closeAd removes that view. init must run before either loadAd
 * method.
 */
package com.yb.adsdk.topon;

import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onCloseAd;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onLoadAdError;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onLoadAdFinished;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onLoadAdStart;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onShowAd;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onShowAdError;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.yb.adsdk.polysdk.AdAgent;

public class NativeAdAgent extends AdAgent {
    /**
     * Created only in init; loadAd() dereferences it without a check, so calling it before init
     * throws.
     */
    private ATNative atNative;
    private NativeAdRenderer renderer;
    /**
     * The view currently on screen, or null; showAd replaces it and closeAd clears it, so at most
     * one ad view is attached at a time.
     */
    private ATNativeAdView adView;

    @Override
    public void init(Activity activity) {
        renderer = new NativeAdRenderer(mContext);
        // 渲染前必须有 layoutParams, 没传时用默认值
        renderer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        atNative = new ATNative(mContext, mAdUnitProp.adKey, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                setAdStatusChange(onLoadAdFinished);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // The error detail is whatever adError.printStackTrace() returns.
                setAdStatusChange(onLoadAdError, adError.printStackTrace());
            }
        });
    }

    @Override
    public void loadAd(FrameLayout.LayoutParams layoutParams) {
        // A null layoutParams keeps the params already set, which are the defaults from init
        // unless an earlier call replaced them.
        if (renderer != null && layoutParams != null) {
            renderer.setLayoutParams(layoutParams);
        }
        loadAd();
    }

    @Override
    public void loadAd() {
        // Start is reported before the request, so listeners see it before the loader's finished
        // or error callback.
        setAdStatusChange(onLoadAdStart);
        atNative.makeAdRequest();
    }

    @Override
    public boolean isReady() {
        // Both conditions are needed: an initialised loader and the cached flag kept by AdAgent.
        return atNative != null && isCached();
    }

    @Override
    public void showAd() {
        NativeAd nativeAd = atNative == null ? null : atNative.getNativeAd();
        Activity activity = getUnityActivity();
        if (nativeAd == null || activity == null) {
            // When the ad is missing the message is "no native ad", even if the activity is also
            // null.
            setAdStatusChange(onShowAdError, nativeAd == null ? "no native ad" : "unity activity is null");
            return;
        }
        // Any earlier ad view is detached first, so repeated showAd calls do not stack views on
        // the activity.
        removeAdView();
        adView = new ATNativeAdView(activity);
        // The container fills the activity's content area; the layout params set in init or loadAd
        // go to the renderer.
        activity.addContentView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nativeAd.renderAdContainer(adView, renderer);
        setAdStatusChange(onShowAd);
    }

    @Override
    public void closeAd() {
        // With nothing shown this returns without reporting a close status.
        if (adView == null) {
            return;
        }
        removeAdView();
        setAdStatusChange(onCloseAd);
    }

    private void removeAdView() {
        // The field is cleared even when the view has no parent, so a detached view is not kept.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
