package com.yb.adsdk.polysdk;

/**
 * SplashActivity finishes on onChannelShowSplashFinished and ignores onChannelRewarded.
 */
public interface ChannelSDKListener {
    void onChannelRewarded(boolean rewarded);

    void onChannelShowSplashFinished();
}
