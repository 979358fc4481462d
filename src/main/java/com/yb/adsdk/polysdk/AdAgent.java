/*
 * Base for network ad agents. SDKBridge.regesiter or SplashActivity creates one by reflection and
 * calls bind before anything else; init, loadAd and showAd are left to each network. Subclasses
 * report progress through setAdStatusChange, and isLoading and isCached read that last status.
 * getAdsActivity prefers the Unity activity over the game activity.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

public abstract class AdAgent {
    public enum AdStatus {
        onLoadAdStart, onLoadAdFinished, onLoadAdError, onShowAd, onShowAdError, onShowComplete, onClickAd, onCloseAd
    }

    protected AdUnitProp mAdUnitProp;
    protected Context mContext;
    protected String TAG = getClass().getSimpleName();
    protected ChannelSDKListener mChannelSDKListener;
    /**
     * Null until the first status change, so isLoading and isCached both start out false.
     */
    private volatile AdStatus mAdStatus;

    // SDKBridge.regesiter 反射创建后调用
    public void bind(AdUnitProp prop, Context context, String tag) {
        mAdUnitProp = prop;
        mContext = context;
        // A null tag keeps the default, which is the subclass's simple name.
        if (tag != null) {
            TAG = tag;
        }
    }

    public abstract void init(Activity activity);

    public abstract void loadAd();

    public abstract boolean isReady();

    public abstract void showAd();

    /**
     * By default the layout is ignored and a plain load is done.
     */
    public void loadAd(FrameLayout.LayoutParams layoutParams) {
        loadAd();
    }

    public void closeAd() {
    }

    public void firstLoadAd() {
    }

    public void setAdStatusChange(AdStatus status) {
        setAdStatusChange(status, "");
    }

    public void setAdStatusChange(AdStatus status, String msg) {
        mAdStatus = status;
        // For example, status onShowAd with msg "x" logs onShowAd|type:Banner|key:k|…|x; a null or
        // empty msg adds nothing.
        LogUtil.d(TAG, status + "|" + dump() + (msg == null || msg.isEmpty() ? "" : "|" + msg));
    }

    public AdStatus getAdStatus() {
        return mAdStatus;
    }

    public boolean isLoading() {
        return mAdStatus == AdStatus.onLoadAdStart;
    }

    public boolean isCached() {
        return mAdStatus == AdStatus.onLoadAdFinished;
    }

    public Activity getUnityActivity() {
        return SDKBridge.getUnityPlayerActivity();
    }

    public Activity getAdsActivity() {
        Activity activity = getUnityActivity();
        return activity != null ? activity : SDKBridge.getActivity();
    }

    public String dump() {
        // Before bind, dump reports prop:null instead of reading the prop's fields.
        if (mAdUnitProp == null) {
            return "prop:null";
        }
        return "type:" + mAdUnitProp.adType + "|key:" + mAdUnitProp.adKey + "|platform:" + mAdUnitProp.adPlatform
                + "|sourceId:" + mAdUnitProp.adsourceId + "|ecpm:" + mAdUnitProp.adECPM;
    }

    public void setChannelSDKListener(ChannelSDKListener listener) {
        mChannelSDKListener = listener;
    }
}
