/*
 * Wraps one AnyThink interstitial placement and translates its callbacks into AdAgent status
 * changes. init must run first: it creates the ATInterstitial for mAdUnitProp.adKey and attaches
 * the listener, and isReady, loadAd and showAd all use that object. Callbacks that carry ad info
 * copy the network and source into mAdUnitProp before the status they publish. On show and close
 * they also copy the eCPM.
 */
package com.yb.adsdk.topon;

import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onClickAd;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onCloseAd;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onLoadAdError;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onLoadAdFinished;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onLoadAdStart;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onShowAd;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onShowAdError;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onShowComplete;
import static com.yb.adsdk.topon.ToponEnum.GetReYunNetWorkEnum;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polyutils.LogUtil;

public class InterVideoAdAgent extends AdAgent {

    /**
     * Null until init runs.
     */
    ATInterstitial mInterstitialAd;
    @Override
    public void init(Activity activity) {

        // Built with the base class's mContext rather than the activity parameter.
        mInterstitialAd = new ATInterstitial(mContext, mAdUnitProp.adKey);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                logDebug(TAG, "onInterstitialAdClicked:\n" + entity.toString());
                mAdUnitProp.adPlatform = GetReYunNetWorkEnum(entity.getNetworkFirmId());
                mAdUnitProp.adsourceId = entity.getAdsourceId();
                setAdStatusChange(onClickAd);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                logDebug(TAG, "onInterstitialAdClose:\n" + entity.toString());
                mAdUnitProp.adPlatform = GetReYunNetWorkEnum(entity.getNetworkFirmId());
                mAdUnitProp.adsourceId = entity.getAdsourceId();
                mAdUnitProp.adECPM = entity.getEcpm();
                setAdStatusChange(onCloseAd);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                logDebug(TAG, "onInterstitialAdLoadFail:\n" + adError.printStackTrace());
                setAdStatusChange(onLoadAdError, adError.printStackTrace());
            }

            @Override
            public void onInterstitialAdLoaded() {

                logDebug(TAG, "onInterstitialAdLoaded");
                setAdStatusChange(onLoadAdFinished);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                logDebug(TAG, "onInterstitialAdShow:\n" + entity.toString());

                mAdUnitProp.adPlatform = GetReYunNetWorkEnum(entity.getNetworkFirmId());
                mAdUnitProp.adsourceId = entity.getAdsourceId();
                mAdUnitProp.adECPM = entity.getEcpm();

                setAdStatusChange(onShowAd);
            }

            // Start only updates the network fields; the video end callback is what publishes
            // onShowComplete.
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                mAdUnitProp.adPlatform = GetReYunNetWorkEnum(entity.getNetworkFirmId());
                mAdUnitProp.adsourceId = entity.getAdsourceId();
                logDebug(TAG, "onInterstitialAdVideoStart:\n" + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                mAdUnitProp.adPlatform = GetReYunNetWorkEnum(entity.getNetworkFirmId());
                mAdUnitProp.adsourceId = entity.getAdsourceId();
                logDebug(TAG, "onInterstitialAdVideoEnd:\n" + entity.toString());
                setAdStatusChange(onShowComplete);
            }

            // A playback error is reported as a show error, unlike onInterstitialAdLoadFail, which
            // reports a load error.
            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                logDebug(TAG, "onInterstitialAdVideoError:\n" + adError.printStackTrace());
                setAdStatusChange(onShowAdError, adError.printStackTrace());
            }
        });

    }

    @Override
    public boolean isReady() {
        // Readiness comes straight from the SDK object, not from any status tracked in this class.
        return mInterstitialAd.isAdReady();
    }

    @Override
    public void loadAd() {
        // A load already in progress, as tracked by the base class, is not restarted, so repeated
        // calls send onLoadAdStart only once.
        if (isLoading())
            return;
        setAdStatusChange(onLoadAdStart);
        mInterstitialAd.load();
    }

    @Override
    public void showAd() {
        // Shown on the Unity player activity, not on the activity given to init.
        mInterstitialAd.show(SDKBridge.getUnityPlayerActivity());
    }

    /**
     * Logging depends on LogUtil being enabled.
     */
    private void logDebug(String tag, String msg) {
        if (LogUtil.isLogEnable()) {
            Log.d(tag, msg);
        }
    }
}
