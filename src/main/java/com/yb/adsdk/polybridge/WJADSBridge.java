package com.yb.adsdk.polybridge;

import androidx.annotation.Keep;

import com.yb.adsdk.polyutils.LogUtil;

/**
 * The SDK's ads switch. While off, preloadAd and the auto banner load nothing.
 */
@Keep
public class WJADSBridge {
    /**
     * Starts on. Callers check it when they run, so turning it off stops later loads.
     */
    private static volatile boolean enable = true;

    public static void setEnable(boolean b) {
        LogUtil.d("WJADSBridge.setEnable:" + b);
        enable = b;
    }

    public static boolean isEnable() {
        return enable;
    }
}
