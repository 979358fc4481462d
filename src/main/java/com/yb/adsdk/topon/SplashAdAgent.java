/*
 * Shows a splash ad in the splash activity's container as soon as the ad loads, then hands control
 * on through mChannelSDKListener.onChannelShowSplashFinished. The agent is its own
 * ATSplashAdListener, so each load, show, click and dismiss callback updates mAdUnitProp and the
 * AdStatus. firstLoadAd adds per-network request info chosen by InitManager.FIRST_SPLASH_NET_WORK,
 * while loadAd uses only the unit key. Both a load failure and a dismissal end in
 * jumpToMainActivity, so the app moves on whether or not an ad was seen.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdUnitPropS;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;

public class SplashAdAgent extends AdAgent implements ATSplashAdListener {

    ATSplashAd splashAd;

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void firstLoadAd() {
        // The cast requires mAdUnitProp to be an AdUnitPropS, which carries appId, sourceId and
        // sourceAdKey; any other type throws ClassCastException.
        AdUnitPropS props = (AdUnitPropS)mAdUnitProp;

        ATMediationRequestInfo requestInfo;
        // Only the bytedance network name selects TTATRequestInfo; every other value uses
        // GDTATRequestInfo.
        if (!InitManager.FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.bytedance.name())) {
            requestInfo = new GDTATRequestInfo(props.appId, props.adKey);
        } else {
            requestInfo = new TTATRequestInfo(props.appId, props.adKey, true);
        }
        requestInfo.setAdSourceId(props.sourceId);
        // Here the unit key is props.sourceAdKey rather than adKey. Unlike loadAd, this path sets
        // no onLoadAdStart status.
        splashAd = new ATSplashAd(SDKBridge.getSplashActivity(), props.sourceAdKey, requestInfo, this);
        splashAd.loadAd();
    }

    @Override
    public void loadAd() {
        LogUtil.d("---SplashAdAgent" + SDKBridge.getSplashContainer() + "|" + getAdsActivity());
        setAdStatusChange(AdStatus.onLoadAdStart);
        // Each call creates a new ATSplashAd that replaces the previous one, and onAdLoaded shows
        // whichever instance is current.
        splashAd = new ATSplashAd(SDKBridge.getSplashActivity(), mAdUnitProp.adKey, this);
        // If the SDK already holds an ad for this key, it is shown at once; otherwise the load
        // completes in onAdLoaded, which shows it.
        if (splashAd.isAdReady()) {
            LogUtil.d(TAG, "SplashAd is ready to show.");
            splashAd.show(SDKBridge.getSplashActivity(), SDKBridge.getSplashContainer());
        } else {
            LogUtil.d(TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes from AdAgent's isCached, not from the SDK.
        return isCached();
    }

    @Override
    public void showAd() {
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        setAdStatusChange(AdStatus.onLoadAdFinished);
        // The ad is shown as soon as it loads, whether or not isTimeout is set.
        splashAd.show(SDKBridge.getSplashActivity(), SDKBridge.getSplashContainer());
        LogUtil.d("splash onAdLoaded---------");
    }

    @Override
    public void onAdLoadTimeout() {
    }

    @Override
    public void onNoAdError(AdError errorCode) {
        if (LogUtil.isLogEnable()) {
            logDebug("onNoAdError---------:" + errorCode.printStackTrace() + "\n" + dump());
            // The toast appears only when logging is enabled.
            Toast.makeText(mContext, "start your MainActivity.", Toast.LENGTH_SHORT).show();
        }
        // The status carries the SDK's full error info, while the log line above carries the stack
        // trace text.
        setAdStatusChange(AdStatus.onLoadAdError, errorCode.getFullErrorInfo());
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        if (LogUtil.isLogEnable()) {
            logDebug("onAdShow:\n" + entity.toString());
        }
        // The eCPM is recorded only when the ad shows; the click and dismiss callbacks refresh
        // only the network and the source.
        mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(entity.getNetworkFirmId());
        mAdUnitProp.adsourceId = entity.getAdsourceId();
        mAdUnitProp.adECPM = entity.getEcpm();
        setAdStatusChange(AdStatus.onShowAd);
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        if (LogUtil.isLogEnable()) {
            logDebug("onAdClick:\n" + entity.toString());
        }
        mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(entity.getNetworkFirmId());
        mAdUnitProp.adsourceId = entity.getAdsourceId();
        setAdStatusChange(AdStatus.onClickAd);
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd splashEyeAd) {
        if (LogUtil.isLogEnable()) {
            logDebug("onAdDismiss:\n" + entity.toString());
            Toast.makeText(mContext, "start your MainActivity.", Toast.LENGTH_SHORT).show();
        }
        mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(entity.getNetworkFirmId());
        mAdUnitProp.adsourceId = entity.getAdsourceId();
        // A dismissal sets no AdStatus and only hands control back to the app.
        jumpToMainActivity();
    }

    private void logDebug(String message) {
        if (LogUtil.isLogEnable()) {
            Log.d(TAG, message);
        }
    }

    /**
     * With no listener set, the call only logs, and nothing moves the app past the splash.
     */
    private void jumpToMainActivity() {
        logDebug("jumpToMainActivity");
        logDebug(String.valueOf(mChannelSDKListener));
        if (mChannelSDKListener != null) {
            mChannelSDKListener.onChannelShowSplashFinished();
        }
    }
}
