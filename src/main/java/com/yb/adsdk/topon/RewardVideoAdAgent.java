/*
 * Runs an AnyThink rewarded video ad through the shared AdAgent lifecycle. init must run first: it
 * creates the ad for the unit key and registers a listener that turns each SDK callback into an
 * AdStatus change through setAdStatusChange. The listener also copies the serving network and ad
 * source into mAdUnitProp, and the eCPM at play start. loadAd, isReady and showAd then delegate to
 * that ad object, and the reward itself goes to mChannelSDKListener.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polyutils.LogUtil;

public class RewardVideoAdAgent extends AdAgent {
    ATRewardVideoAd rewardVideoAd;

    @Override
    public void init(Activity activity) {
        // The ad is bound to getAdsActivity() and to mAdUnitProp.adKey.
        rewardVideoAd = new ATRewardVideoAd(getAdsActivity(), mAdUnitProp.adKey);
        rewardVideoAd.setAdListener(new ATRewardVideoListener(){

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // The SDK's network firm id is mapped through ToponEnum before it is stored, so
                // mAdUnitProp always names the network that served this callback.
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                logDebug(TAG, "onReward:\n" + atAdInfo.toString());

                // A reward produces no AdStatus change; it reaches the game only through the
                // listener, and without a listener it is only logged as an error.
                if (mChannelSDKListener != null) {
                    mChannelSDKListener.onChannelRewarded(true);
                } else {
                    Log.e(TAG, "mChannelSDKListener is null!!!");
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                // The eCPM is recorded only at play start, so the end, click and close callbacks
                // keep this value.
                mAdUnitProp.adECPM = atAdInfo.getEcpm();
                logDebug(TAG, "onRewardedVideoAdPlayStart:\n" +atAdInfo.toString());
                setAdStatusChange(AdStatus.onShowAd);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                logDebug(TAG, "onRewardedVideoAdPlayEnd:\n" +atAdInfo.toString());
                setAdStatusChange(AdStatus.onShowComplete);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                logDebug(TAG, "onRewardedVideoAdPlayFailed error:" +adError.printStackTrace());
                // The error text is passed along with the status so that status handlers can
                // report why playback failed.
                setAdStatusChange(AdStatus.onShowAdError, adError.printStackTrace());
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                logDebug(TAG, "onRewardedVideoAdPlayClicked:\n" +atAdInfo.toString());
                setAdStatusChange(AdStatus.onClickAd);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                logDebug(TAG, "onRewardedVideoAdClosed:\n" +atAdInfo.toString());
                setAdStatusChange(AdStatus.onCloseAd);
            }

            // The load callbacks carry no ATAdInfo, so mAdUnitProp is left unchanged until the ad
            // plays.
            @Override
            public void onRewardedVideoAdLoaded() {
                logDebug(TAG, "onRewardedVideoAdLoaded");
                setAdStatusChange(AdStatus.onLoadAdFinished);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                logDebug(TAG, "onRewardedVideoAdFailed error:" + errorCode.printStackTrace());
                setAdStatusChange(AdStatus.onLoadAdError, errorCode.printStackTrace());
            }
        });
    }

    @Override
    public void loadAd() {
        // Returns early while isLoading() reports a request in flight, so repeated calls don't
        // start overlapping loads.
        if (isLoading()) {
            return;
        }
        // The start status is set before load() so that observers see the load begin before any
        // SDK callback can report its end.
        setAdStatusChange(AdStatus.onLoadAdStart);
        rewardVideoAd.load();
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the SDK's own cache, not from the last AdStatus.
        return rewardVideoAd.isAdReady();
    }

    @Override
    public void showAd() {
        rewardVideoAd.show(getAdsActivity());
    }

    /**
     * Debug output appears only when LogUtil has logging turned on.
     */
    private void logDebug(String tag, String message) {
        if (LogUtil.isLogEnable()) {
            Log.d(tag, message);
        }
    }
}
