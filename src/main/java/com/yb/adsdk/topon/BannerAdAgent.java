/*
 * Drives one AnyThink banner placement for a Unity game activity and reports its life cycle
 * through the AdAgent status calls. loadAd creates the ATBannerView lazily on first use, sizes it
 * from the screen and starts a network load. The listener records network, source and eCPM in
 * mAdUnitProp, then hides a loaded banner or shows it when auto banner mode is on. showAd turns
 * auto mode on and places the view in an overlay container added once to the Unity activity. The
 * container is positioned by layout params given to loadAd or by the sdk.banner.gravity metadata.
 * Reloads and retries are scheduled through AdTimerManager and SDKBridge with short delays.
 */
package com.yb.adsdk.topon;

import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onClickAd;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onCloseAd;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onLoadAdError;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onLoadAdFinished;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onLoadAdStart;
import static com.yb.adsdk.polysdk.AdAgent.AdStatus.onShowAd;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.MetaValueUtils;

public class BannerAdAgent extends AdAgent {


    private ATBannerView bannerView;

    /**
     * Overlay inflated from hf_activity_banner and added to the Unity activity; it stays null
     * until showBanner first attaches it.
     */
    private FrameLayout bannerContainer;
    private FrameLayout.LayoutParams bannerLayoutParams;
    /**
     * Guards every use of bannerView. It is set only at the end of initBanner, after the view and
     * its listener exist.
     */
    private boolean bannerInitialized = false;
    /**
     * Left empty because the view is built in initBanner on first load, which needs the Unity
     * activity to exist.
     */
    @Override
    public void init(Activity activity) {



    }

    @Override
    public void loadAd(FrameLayout.LayoutParams layoutParams) {
        bannerLayoutParams = layoutParams;
        loadAd();
    }

    @Override
    public void closeAd() {
        LogUtil.d("关闭横幅");

        // Before initialization there is no view to hide, so no close status is sent.
        if(!bannerInitialized) return;
        // Hiding keeps the view attached to its container, so a later showBanner only has to make
        // it visible again.
        bannerView.setVisibility(View.INVISIBLE);

        setAdStatusChange(onCloseAd);
        AdTimerManager.delayLoadBanner(this, 5);
    }

    /**
     * This is false until initBanner has succeeded.
     */
    @Override
    public boolean isReady() {
        return bannerInitialized && bannerView.checkAdStatus().isReady();
    }

    @Override
    public void loadAd() {
        // The second check matters: when no Unity activity exists, initBanner schedules a retry
        // and returns without setting the flag.
        if(!bannerInitialized) initBanner();
        if(!bannerInitialized) return;
        setAdStatusChange(onLoadAdStart);
        bannerView.loadAd();
    }

    @Override
    public void showAd() {
        // Auto mode is switched on before showing, and onBannerLoaded reads it to decide whether a
        // fresh banner is shown or hidden.
        AdTimerManager.startAutoBanner();
        showBanner();
    }


    private void initBanner() {
        // Runs on every attempt, including ones that stop at the activity check below.
        AdTimerManager.initOrigin(this);
        if (SDKBridge.getUnityPlayerActivity() == null) {
            Log.e("BannerAdActivity", "init failed, unityActivity is null");
            SDKBridge.delayLoadBanner(this, 5);
            return;
        }
        bannerView = new ATBannerView(getUnityActivity());
        bannerView.setPlacementId(mAdUnitProp.adKey);
        int bannerWidth = getUnityActivity().getResources().getDisplayMetrics().widthPixels;// Get the screen width
        if(getUnityActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        bannerWidth = Math.round(bannerWidth*InitManager.T_BANNER_WIDTH);// Scale the width in landscape
        // The product is divided as integers before scaling: a 1080 px wide portrait screen gives
        // 1080*5/32 = 168, which is then multiplied by T_BANNER_HEIGHT and rounded.
        int bannerHeight = Math.round(bannerWidth*5/32*InitManager.T_BANNER_HEIGHT);// Calculate the height based on the ratio

        bannerView.setLayoutParams(new FrameLayout.LayoutParams(bannerWidth,bannerHeight));// set the layout parameters for the banner view
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogUtil.d("BannerAdActivity", "onBannerLoaded");

                setAdStatusChange(onLoadAdFinished);

                // When auto mode is off, the banner is loaded but kept hidden until showAd; when
                // it is on, showAd attaches or reveals it at once.
                if (!AdTimerManager.isAutoBanner()) bannerView.setVisibility(View.INVISIBLE);
                else showAd();
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogUtil.e("onBannerFailed："+adError.printStackTrace());
                LogUtil.logShowToast(SDKBridge.getActivity(),"onBannerFailed："+adError.printStackTrace());
                // Errors with code 2005 are only logged, with no error status and no retry. Any
                // other code reports the error and schedules a retry after 10.
                if (!adError.getCode().equals("2005")) {
                    setAdStatusChange(onLoadAdError, adError.printStackTrace());
                    SDKBridge.delayLoadBanner(BannerAdAgent.this, 10);
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                LogUtil.d("BannerAdActivity", "onBannerClicked:" + atAdInfo.toString());
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                setAdStatusChange(onClickAd);
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                LogUtil.d("BannerAdActivity", "onBannerShow:" + atAdInfo.toString());
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                mAdUnitProp.adECPM = atAdInfo.getEcpm();
                setAdStatusChange(onShowAd);
                AdTimerManager.delayLoadBanner(BannerAdAgent.this);
            }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    LogUtil.d("BannerAdActivity", "onBannerClose:" + atAdInfo.toString());
                    // closeAd hides the view, sends the close status and queues a load after 5;
                    // the platform and source fields are set only after that status was sent.
                    closeAd();
                    mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                    mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                    AdTimerManager.delayLoadBanner(BannerAdAgent.this);
                }

                @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                LogUtil.d("BannerAdActivity", "onBannerAutoRefreshed:" + atAdInfo.toString());
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                setAdStatusChange(onShowAd);
                // A refreshed banner counts as a new show, and auto mode is switched off.
                AdTimerManager.stopAutoBanner();
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogUtil.d("BannerAdActivity", "onBannerAutoRefreshFail");
                setAdStatusChange(onLoadAdError, adError.printStackTrace());
            }
        });
        bannerInitialized = true;

    }

    private void showBanner() {
        if (!bannerInitialized) {
            LogUtil.e("横幅没有初始化!!!");
            return;
        }

        // A banner that is not ready is not attached; a load is queued after 5 instead.
        if (!bannerView.checkAdStatus().isReady()) {
            LogUtil.e("横幅没有加载完成");
            AdTimerManager.delayLoadBanner(this, 5);
            return;
        }
        // The container is inflated and added only when no container exists yet.
        if (SDKBridge.getUnityPlayerActivity() != null && bannerContainer == null) {
            attachBannerToActivity();
        }

        if(bannerView.getVisibility() == View.INVISIBLE)
        bannerView.setVisibility(View.VISIBLE);

        // This is true only while the view has no parent, so the view is added and positioned
        // once. Later calls that find it already attached only change its visibility.
        if (SDKBridge.getUnityPlayerActivity() != null && canAttachBanner()) {
            LogUtil.d("展示横幅");

            FrameLayout container = bannerContainer.findViewById(R.id.hf_activity_banner_container);
            String gravity = MetaValueUtils.getMetaValue(getUnityActivity(), "sdk.banner.gravity");
            // Layout params from loadAd take priority over the metadata. With neither, the
            // container keeps the gravity set in attachBannerToActivity.
            if (bannerLayoutParams != null) {
                container.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        bannerLayoutParams.gravity));
            } else if ("TOP".equals(gravity)) {
                container.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL | Gravity.TOP));
            }
            container.addView(bannerView);
            AdTimerManager.delayLoadBanner(this);
        }

    }

    private boolean canAttachBanner() {
        // This is true when the view exists with no parent and a container has been created.
        return bannerView != null && bannerView.getParent() == null && bannerContainer != null;
    }
    private void attachBannerToActivity() {

        // Inflated without a parent, then added on top of the activity's content, filling the
        // whole screen.
        bannerContainer = (FrameLayout) SDKBridge.getUnityPlayerActivity().getLayoutInflater().inflate(R.layout.hf_activity_banner, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        SDKBridge.getUnityPlayerActivity().addContentView(bannerContainer, params);
        FrameLayout container = bannerContainer.findViewById(R.id.hf_activity_banner_container);
        String gravity = MetaValueUtils.getMetaValue(SDKBridge.getUnityPlayerActivity(), "sdk.banner.gravity");
        // Bottom-center is the default, replaced by top-center only when the sdk.banner.gravity
        // metadata is exactly TOP.
        container.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
            if ("TOP".equals(gravity)) {
                container.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL | Gravity.TOP));
            }
    }

}
