/*
 * Logs an error and sends it to Umeng analytics with SDKBridge's context, either as a Throwable
 * under a tag or as a "tag:message" string.
 */
package ybad;

import com.umeng.analytics.MobclickAgent;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

public class ErrorReporter {
    public static void report(Throwable cause, String tag) {
        LogUtil.e(tag, cause);
        MobclickAgent.reportError(SDKBridge.getContext(), cause);
    }

    public static void report(String tag, String message) {
        LogUtil.e(tag + ":" + message);
        MobclickAgent.reportError(SDKBridge.getContext(), tag + ":" + message);
    }
}
