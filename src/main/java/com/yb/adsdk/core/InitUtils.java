/*
 * Static entry points that the host app calls to drive the SDK's startup: wiring analytics and ad
 * networks, launching the invisible init activity, checking permissions, binding the game activity
 * and starting anti-addiction. genInitListener returns callbacks that ExcuteInitActivity invokes:
 * OnInitAnalytics runs initAnalytics, and OnLoadedRemoteConfig runs initAdProp and may switch the
 * WJ ad bridge off. normalInit is a one-shot path that runs the same two steps directly, without
 * waiting for remote config. Shared state lives in static fields of InitManager, RemoteConfig and
 * SDKBridge. SDKBridge must hold an activity, set by startInitActivity or needActivityInit, before
 * startPermissionChecker, showSplash or startAntiAddict is called.
 */
package com.yb.adsdk.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.yb.adsdk.R;
import com.yb.adsdk.listener.InitListener;
import com.yb.adsdk.listener.LifeCycleListener;
import com.yb.adsdk.plugin.PermissionsChecker;
import com.yb.adsdk.polyactivity.ExcuteInitActivity;
import com.yb.adsdk.polyactivity.PermissionsActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polybridge.WJADSBridge;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PrivacyEnter;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.process.InitType;
import com.yb.adsdk.push.UMPushConfig;
import com.yb.ysdk.ysdkAntiAddictActivity;

import ybad.ActivityHookHelper;
import ybad.ActivityInitHelper;
import ybad.InitFlowController;
import ybad.PackageIdentifier;
import ybad.SafeCityResolver;
import ybad.SettingManager;
import ybad.SplashAdLauncher;
import ybad.YsdkAuthListener;

@Keep
public class InitUtils {

    /**
     * Set only by normalInit; the listener path built in genInitListener neither reads nor sets
     * it.
     */
    public static boolean isInit = false;
    /**
     * Assigned only in genInitListener, so exit needs genInitListener to have run first, otherwise
     * this is still null.
     */
    private static LifeCycleListener mLifeCycleListener;
    //调出权限申请界面的Activity的特征码
    private static final int PERMISSIONS_ACTIVITY_CODE = 0;
    // 需要进行检测的权限数组
    private static String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static void exit() {
        mLifeCycleListener.exit();
    }

    /**
     * The Application captured here is used by the callbacks long after this returns; the
     * lifecycle listener is only stored for exit.
     */
    public static InitListener genInitListener(Application application, LifeCycleListener lifeCycleListener) {
        mLifeCycleListener = lifeCycleListener;
        return new InitListener() {
            @Override
            public void OnInitAnalytics() {
                InitUtils.initAnalytics(application);
            }

            @Override
            public void OnInitEnd() {
                LogUtil.d("MainApplication:" + RemoteConfig.dumpParam());
                LogUtil.d("===================MainApplication:Init Complete===================");
            }

            @Override
            public void OnLoadedRemoteConfig() {
                InitUtils.initAdProp(application);
                LogUtil.d("首次开关:" + RemoteConfig.WJ_ENABLE);
                if (!RemoteConfig.WJ_ENABLE || InitManager.isVIPUser()) {
                    WJADSBridge.setEnable(false);
                    LogUtil.d("关了");
                }
            }
        };
    }

    /***
     * 初始化广告平台
     * @param context
     */
    public synchronized static void initAdProp(Context context) {
        // Ad properties are chosen by the configured network name and then registered; the context
        // argument is not read.
        SDKBridge.initPolyAdProp(InitManager.NETWORK);
        SDKBridge.regesiter();
    }

    public synchronized static void initAnalytics(Application application) {
        // The push config is set before initUMPush runs further down, so the push SDK starts with
        // the Xiaomi keys already in place.
        SDKBridge.setPushConfig(new UMPushConfig().setXiaomiPushConfig(InitManager.mi_app_id, InitManager.mi_app_key));
        //友盟等统计
        SDKBridge.initAnalysisManager(application, InitManager.PROJECT_NAME, InitManager.um_app_channel, InitManager.PLATFORM);
        // These trackers run only when custom deep activation is off or the user already counts as
        // deep. For example, CUSTOM_DEEP_ACTIVE true with isDeepUser false skips all three,
        // including the QiLinTrans block.
        if (!InitManager.CUSTOM_DEEP_ACTIVE || InitManager.isDeepUser()) {
            SDKBridge.initUMAnalysis(InitManager.um_app_key, InitManager.um_message_secret);
            SDKBridge.initReyunAnalysis(application, InitManager.REYUN_KEY);
            if (InitManager.AQY_ENABLE) {
                LogUtil.d("爱奇艺激活中");
                // The OAID arrives asynchronously, and QiLinTrans is initialised with whatever
                // value comes back, even null or empty; the null/empty test afterwards only
                // chooses the log line.
                UMConfigure.getOaid(application.getApplicationContext(), new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        // 调用接口获取 oaid，异步返回，oaid 作为方法参数传入
                        InitManager.AQY_OAID = oaid;
                        QiLinTrans.init(application, InitManager.AQY_APPID, InitManager.AQY_CHANNELID, InitManager.AQY_OAID); //上报注册和付费的初始化
                        // Both events are uploaded every time the callback fires, whatever the
                        // OAID was.
                        QiLinTrans.uploadTrans("register");
                        QiLinTrans.uploadTrans("purchase");
                        if (InitManager.AQY_OAID == null || InitManager.AQY_OAID.isEmpty()) {
                            LogUtil.d("爱奇艺激活失败");
                        } else {
                            LogUtil.d("爱奇艺激活成功oaid=" + InitManager.AQY_OAID);
                        }
                    }
                });

            }
        }

        //头条统计
        if (InitManager.IS_NEED_TT_ANALYSIS) {
            SDKBridge.initTTAnalysis(InitManager.TT_TRACK_APP_KEY);
        }
        if (InitManager.IS_NEED_GB_ANALYSIS) {
            SDKBridge.initGBAnalysis();
        }
        //友盟推送
        if (InitManager.PUSH_ENABLE) {
            SDKBridge.initUMPush();
        }
        //初始化poly
        SDKBridge.initPolySDK(application.getApplicationContext(), InitManager.PROJECT_NAME, InitManager.um_app_channel);

        //oppo平台
        if (InitManager.NETWORK.equals(EnumUtil.NetWork.oppo.name())) {
            SDKBridge.initOppoPlatform(InitManager.APP_SECRET);
        }

        if (InitManager.NETWORK.equals(EnumUtil.NetWork.topon.name())) {
            // NAK is read here, before RemoteConfig.initConfig() runs below, so these calls get
            // whatever value RemoteConfig holds at this point.
            SDKBridge.initTopon(RemoteConfig.NAK, InitManager.TOPON_APP_KEY);
        }

        //Mobrain
        if (InitManager.NETWORK.equals(EnumUtil.NetWork.mobrain.name())) {
            SDKBridge.initMobrain(RemoteConfig.NAK);
        }
        //oppo
        if (InitManager.NETWORK.equals(EnumUtil.NetWork.oppo.name())) {
            SDKBridge.initOppo(RemoteConfig.NAK);
        }
        //233
        if (InitManager.NETWORK.equals(EnumUtil.NetWork.two.name())) {
            SDKBridge.init233(RemoteConfig.NAK);
        }
        //小米SDK初始化
        if (InitManager.NETWORK.equals(EnumUtil.NetWork.xiaomi.name())) {
            SDKBridge.initxiaomi(RemoteConfig.NAK);
        }

        /**
         * 初始化远程配置
         */
        RemoteConfig.initConfig();
        LogUtil.d("多次执行");
        if (!RemoteConfig.WJ_ENABLE || InitManager.isVIPUser()) {
            WJADSBridge.setEnable(false);
            LogUtil.d("关了");
        }
    }


    public static void start() {
        InitFlowController.proceed(InitType.PermissionChecker);
    }

    public static void startInitActivity(Activity mainActivity, String launcherActivityName) {
        SDKBridge.setActivity(mainActivity);
        //检查首次开屏广告平台配置
        if (InitManager.HAS_FIRST_SPLASH_AD && InitManager.HAS_SPLASH_AD &&
                !(InitManager.FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.bytedance.name())
                        || InitManager.FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.qq.name()))) {
            LogUtil.exShowToast(mainActivity, "首次开屏广告平台配置错误");
        }
        // The city lookup runs off the UI thread. SDKBridge.getActivity() is read only after
        // resolve returns, and by then ExcuteInitActivity.onCreate may already have replaced
        // mainActivity in SDKBridge.
        new Thread(() -> {
            InitManager.SAFE_CITY = SafeCityResolver.resolve(mainActivity);

            InitManager.saveCityStatus(InitManager.SAFE_CITY);

            LogUtil.d("安全城市:" + InitManager.SAFE_CITY);

            // The two posts run in order on the UI thread, so the hook is installed before
            // ActivityInitHelper.init sees the Unity player activity.
            SDKBridge.getActivity().runOnUiThread(() -> ActivityHookHelper.hook(SDKBridge.getUnityPlayerActivity()));

            SDKBridge.getActivity().runOnUiThread(() -> ActivityInitHelper.init(SDKBridge.getUnityPlayerActivity()));
        }).start();

        // The init activity starts straight away, without waiting for the city result; the
        // launcher name travels as the "name" extra, and the (0, 0) transition removes the
        // animation.
        Intent intent = new Intent(mainActivity, ExcuteInitActivity.class);
        intent.putExtra("name", launcherActivityName);
        mainActivity.startActivityForResult(intent, PERMISSIONS_ACTIVITY_CODE);
        mainActivity.overridePendingTransition(0, 0);
    }

    /***
     * 开启权限检查界面
     */
    public static void startPermissionChecker() {
        // The downloaded settings are what startAntiAddict later reads through
        // SettingManager.getSettings().
        SettingManager.getInstance().downloadSettings(PackageIdentifier.identify(SDKBridge.getActivity().getPackageName()), InitManager.um_app_channel);
        LayoutInflater inflater = SDKBridge.getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.hf_age_tip, null);
        // FrameLayout.LayoutParams takes pixels, so the age-tip badge is 70×95 px, pinned
        // bottom-right with 20 px right and 23 px bottom margins. Tapping it opens age_tip_url
        // with ACTION_VIEW.
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(70, 95, Gravity.RIGHT | Gravity.BOTTOM);
        frameParam.setMargins(0, 0, 20, 23);
        View ageTipImageView = view.findViewById(R.id.age_tip_imageView);
        ageTipImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(SDKBridge.getActivity().getString(R.string.age_tip_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                SDKBridge.getActivity().startActivity(intent);
            }
        });
        SDKBridge.getActivity().addContentView(view, frameParam);
        // The filtered list is the default list without ACCESS_FINE_LOCATION.
        if (InitManager.HAS_FILTER_PERMISSION) {
            PERMISSIONS = new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_PHONE_STATE

            };
        }
        PermissionsChecker permissionsChecker = new PermissionsChecker(SDKBridge.getActivity());
        // The permission screen opens when any permission is missing, or on the very first launch
        // even if all are granted. Otherwise the flow advances at once.
        if (permissionsChecker.lacksPermissions(true, PERMISSIONS) || InitManager.isFirstBlood()) {
            PermissionsActivity.startActivityForResult(SDKBridge.getActivity(), PERMISSIONS_ACTIVITY_CODE, PERMISSIONS);
        } else {
            InitFlowController.proceed();
        }
    }

    /**
     * The synchronized method plus isInit makes analytics-then-ad-props run at most once; a second
     * call only logs. isInit is set after both steps, so if either throws, a later call tries
     * again.
     */
    public static synchronized void normalInit(Application application) {
        if (isInit) {
            Log.i("InitUtils", "twice init!!!");
            return;
        }
        initAnalytics(application);
        initAdProp(application);
        isInit = true;
    }

    /**
     * The same activity becomes both SDKBridge's current and Unity player activity, and it is
     * hooked and initialised before the privacy entry, the ad timer and the next flow step.
     */
    public static void needActivityInit(Activity activity) {
        SDKBridge.setActivity(activity);
        SDKBridge.setUnitPlayerActivity(activity);
        ActivityHookHelper.hook(activity);
        ActivityInitHelper.init(activity);
        PrivacyEnter.init(activity);
        AdTimerManager.start();

        InitFlowController.proceed();
    }

    public static void showSplash() {
        SplashAdLauncher.launch(SDKBridge.getActivity(), true);
    }

    /**
     * Starts activityClass from mainActivity with no transition; no request code or result is
     * inspected.
     */
    public static void onActivityResult(Activity mainActivity, Class<?> activityClass) {
        Intent intent = new Intent(mainActivity, activityClass);
        mainActivity.startActivity(intent);
        mainActivity.overridePendingTransition(0, 0);
    }

    /**
     * 启动反沉迷活动
     */
    public static void startAntiAddict() {
        // The custom anti-addiction activity opens only when the pop-up flag is on and the level
        // is High; every other combination goes through YSDK.
        if(SettingManager.getInstance().getSettings().antiAddictPopUp){
            if (SettingManager.getInstance().getSettings().getAntiAddictLevel() == EnumUtil.AntiAddictLv.High) {
                Intent intent = new Intent(SDKBridge.getActivity(), ysdkAntiAddictActivity.class);
                SDKBridge.getActivity().startActivity(intent);
            } else {
                startYSDKAntiAddict();
            }
        }else {
            startYSDKAntiAddict();
        }
    }

    public static void startYSDKAntiAddict() {
        // One YsdkAuthListener serves as both user and anti-addiction listener, and it is
        // registered before login, so the guest login's callbacks reach it.
        YSDKApi.init(false);
        YsdkAuthListener ysdkAuthListener = new YsdkAuthListener();
        YSDKApi.setUserListener(ysdkAuthListener);
        YSDKApi.setAntiAddictListener(ysdkAuthListener);
        YSDKApi.login(ePlatform.Guest);
    }
}
