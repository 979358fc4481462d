/*
 * Sets TopOn network debug logging, then initialises the TopOn SDK with the given app id and key,
 * and logs the app id afterwards.
 */
package com.yb.adsdk.topon;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.yb.adsdk.polyutils.LogUtil;

// SubSdkManager.initNetWork 通过反射调用
public class Interface {
    public static void init(Context context, boolean debug, String appId, String appKey, String env) {
        ATSDK.setNetworkLogDebug(debug);
        ATSDK.init(context, appId, appKey);
        LogUtil.d("topon init:" + appId);
    }
}
