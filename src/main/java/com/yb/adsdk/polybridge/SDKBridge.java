/*
 * Holds the SDK's shared static state in volatile fields: the game activity and its application
 * context, a Unity player activity, the splash activity and container, and the push config. The
 * analytics and network init methods forward to UMConfigure, PushAgent and SubSdkManager, passing
 * RemoteConfig.DEBUG_MODE. Ads follow a fixed order: initPolyAdProp builds props from RemoteConfig
 * keys, regesiter turns them into agents, then initWaterFall and preloadAd drive every registered
 * agent. getAdAgent looks an agent up by its type.
 */
package com.yb.adsdk.polybridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.push.UMPushConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ybad.SubSdkManager;

/**
 * The SDK's hub: the activities and context the SDK works with, the analytics and sub-SDK
 * start-up, and the ad agents, one per ad type ("Splash", "Banner", "InterVideo", "RewardVideo",
 * "Native").
 */
@Keep
public class SDKBridge {
    private static final String TAG = "SDKBridge";

    private static volatile Activity activity;
    /**
     * The application context, set by setActivity or initAnalysisManager. getDeviceId, push
     * registration, UM init and agent binding all read it, so one of those setters must run first.
     */
    private static volatile Context context;
    private static volatile Activity unityPlayerActivity;
    private static volatile Activity splashActivity;
    private static volatile ViewGroup splashContainer;
    private static volatile UMPushConfig pushConfig;

    /**
     * Defaults to InitManager.NETWORK as read when this class loads; initPolyAdProp replaces it.
     */
    private static String adNetwork = InitManager.NETWORK;
    /**
     * Empty until initPolyAdProp runs, so calling regesiter before it registers no agents.
     */
    private static List<AdUnitProp> adProps = Collections.emptyList();
    // Replaced as a whole by regesiter, so readers iterate a snapshot.
    private static volatile Map<String, AdAgent> adAgents = Collections.emptyMap();

    public static void setActivity(Activity a) {
        activity = a;
        // A null activity clears activity but keeps the previous context.
        if (a != null) {
            context = a.getApplicationContext();
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return context;
    }

    public static void setUnitPlayerActivity(Activity a) {
        unityPlayerActivity = a;
    }

    public static Activity getUnityPlayerActivity() {
        return unityPlayerActivity;
    }

    public static void setSplashActivity(Activity a) {
        splashActivity = a;
    }

    public static Activity getSplashActivity() {
        return splashActivity;
    }

    public static void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public static ViewGroup getSplashContainer() {
        return splashContainer;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // ---------------- push ----------------

    public static void setPushConfig(UMPushConfig config) {
        pushConfig = config;
    }

    public static void initUMPush() {
        // Logs the push config's Xiaomi id, or an empty string before setPushConfig has been
        // called.
        LogUtil.d("initUMPush:" + (pushConfig == null ? "" : pushConfig.xiaomiId));
        // The registration result arrives later on the callback, which only logs either the device
        // token or the failure code and message.
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.d("友盟推送注册成功:" + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtil.e("友盟推送注册失败:" + code + "|" + message);
            }
        });
    }

    public static void pushAgent_onAppStart(Context ctx) {
        PushAgent.getInstance(ctx).onAppStart();
    }

    // ---------------- analytics and sub-SDKs ----------------

    public static void initAnalysisManager(Application application, String project, String channel, String platform) {
        // Sets context to the application itself, which later UM init, push and agent binding
        // read.
        context = application;
        LogUtil.d("initAnalysisManager:" + project + "|" + channel + "|" + platform);
    }

    public static void initUMAnalysis(String key, String secret) {
        // Uses InitManager.um_app_channel as the channel, so the game must set it first;
        // RemoteConfig.init runs only after UM is configured.
        UMConfigure.init(context, key, InitManager.um_app_channel, UMConfigure.DEVICE_TYPE_PHONE, secret);
        RemoteConfig.init();
    }

    public static void initReyunAnalysis(Context ctx, String key) {
        SubSdkManager.getInstance().initPlatform(EnumUtil.Platform.reyun, RemoteConfig.DEBUG_MODE, key, "", "", "");
    }

    public static void initTTAnalysis(String key) {
        SubSdkManager.getInstance().initPlatform(EnumUtil.Platform.toutiao, RemoteConfig.DEBUG_MODE, key, "", "", "");
    }

    public static void initGBAnalysis() {
        SubSdkManager.getInstance().initPlatform(EnumUtil.Platform.gb, RemoteConfig.DEBUG_MODE, "", "", "", "");
    }

    public static void initOppoPlatform(String secret) {
        SubSdkManager.getInstance().initPlatform(EnumUtil.Platform.oppo, RemoteConfig.DEBUG_MODE, "", secret, "", "");
    }

    public static void initPolySDK(Context ctx, String project, String channel) {
        LogUtil.d("initPolySDK:" + project + "|" + channel);
        SubSdkManager.getInstance().setContext(ctx);
    }

    public static void initTopon(String appId, String appKey) {
        SubSdkManager.getInstance().initNetWork(EnumUtil.NetWork.topon, RemoteConfig.DEBUG_MODE, appId, appKey, "");
    }

    public static void initMobrain(String appId) {
        SubSdkManager.getInstance().initNetWork(EnumUtil.NetWork.mobrain, RemoteConfig.DEBUG_MODE, appId, "", "");
    }

    public static void initOppo(String appId) {
        SubSdkManager.getInstance().initNetWork(EnumUtil.NetWork.oppo, RemoteConfig.DEBUG_MODE, appId, "", "");
    }

    public static void init233(String appId) {
        SubSdkManager.getInstance().initNetWork(EnumUtil.NetWork.two, RemoteConfig.DEBUG_MODE, appId, "", "");
    }

    public static void initxiaomi(String appId) {
        SubSdkManager.getInstance().initNetWork(EnumUtil.NetWork.xiaomi, RemoteConfig.DEBUG_MODE, appId, "", "");
    }

    // ---------------- ads ----------------

    /**
     * One prop per ad type whose RemoteConfig key is set; types with an empty key get no agent.
     */
    public static synchronized void initPolyAdProp(String network) {
        // Stored for regesiter, which uses it as the package segment of every agent class name.
        adNetwork = network;
        List<AdUnitProp> props = new ArrayList<>();
        addProp(props, "Splash", RemoteConfig.SK);
        addProp(props, "Banner", RemoteConfig.BK);
        addProp(props, "InterVideo", RemoteConfig.IVK);
        addProp(props, "RewardVideo", RemoteConfig.RVK);
        addProp(props, "Native", RemoteConfig.NK);
        // The list is assigned once it is complete; regesiter, synchronized on the same lock,
        // reads it.
        adProps = props;
    }

    private static void addProp(List<AdUnitProp> props, String adType, String adKey) {
        // Null and empty keys are treated alike: the type is logged and skipped.
        if (adKey == null || adKey.isEmpty()) {
            LogUtil.d(TAG, adType + " 未配置广告位");
            return;
        }
        props.add(new AdUnitProp(adType, adKey));
    }

    /**
     * Makes com.yb.adsdk.&lt;network&gt;.&lt;adType&gt;AdAgent for each prop; a missing class is only
     * logged, as SubSdkManager does.
     */
    public static synchronized void regesiter() {
        Map<String, AdAgent> agents = new LinkedHashMap<>();
        for (AdUnitProp prop : adProps) {
            // For example, network "topon" and type "Splash" give
            // com.yb.adsdk.topon.SplashAdAgent.
            String classFullName = "com.yb.adsdk." + adNetwork + "." + prop.adType + "AdAgent";
            try {
                // The class needs an accessible no-arg constructor and must extend AdAgent;
                // otherwise the exception is caught below and that type is left out.
                AdAgent agent = (AdAgent) Class.forName(classFullName).getDeclaredConstructor().newInstance();
                // Binding happens before put, so an agent in the map always has its prop, the
                // stored context and a tag such as "BannerAdAgent".
                agent.bind(prop, context, prop.adType + "AdAgent");
                agents.put(prop.adType, agent);
                LogUtil.d("regesiter:" + classFullName);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e(TAG, classFullName + "|" + e.getMessage());
            }
        }
        // Agents from an earlier regesiter call are dropped, not merged, so a type that now fails
        // to load disappears.
        adAgents = Collections.unmodifiableMap(agents);
    }

    public static void initWaterFall(Activity a) {
        // Calls init in insertion order (Splash, Banner, InterVideo, RewardVideo, Native),
        // skipping types that have no agent.
        for (AdAgent agent : adAgents.values()) {
            agent.init(a);
        }
    }

    public static void preloadAd(Activity a) {
        if (!WJADSBridge.isEnable()) {
            LogUtil.d("广告已关闭,不预加载");
            return;
        }
        for (Map.Entry<String, AdAgent> entry : adAgents.entrySet()) {
            // Splash is skipped because SplashActivity loads that agent itself when it is shown.
            if (!"Splash".equals(entry.getKey())) {
                entry.getValue().loadAd();
            }
        }
    }

    public static void delayLoadBanner(AdAgent agent, int seconds) {
        // Loads after seconds*1000 ms and replaces any reload already pending for that agent; this
        // runs whatever autoRestartBanner is.
        AdTimerManager.delayLoadBanner(agent, seconds);
    }

    public static AdAgent getAdAgent(String adType) {
        // Returns null when the type had no key, its class failed to load, or regesiter has not
        // run yet.
        return adAgents.get(adType);
    }
}
