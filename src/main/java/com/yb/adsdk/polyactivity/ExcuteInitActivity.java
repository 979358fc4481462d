/*
 * An invisible, title-less activity that runs the SDK's startup sequence once per process, then
 * finishes. On the app's first launch it fetches remote config under a 5-second timeout, starts
 * analytics through the init listener and hands off to the splash flow. On later launches it
 * preloads ads at once. The config callback and the timeout race under configLock, and whichever
 * sets remoteConfigLoaded first runs OnLoadedRemoteConfig, the preload and finishInit. finishInit,
 * which fires OnInitEnd and closes the activity, is also reached from runInit and
 * onActivityResult.
 */
package com.yb.adsdk.polyactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.yb.adsdk.listener.RemoteConfigChangeListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.LogUtil;

import ybad.InitFlowController;
import ybad.SplashAdLauncher;

public class ExcuteInitActivity extends Activity {

    /**
     * Created and started in fetchRemoteConfig, so it is set only on the first-launch path;
     * onActiveComplete cancels it.
     */
    private CountDownTimer timeoutTimer;
    private String statusText = "";

    private static long fetchStartTime;
    /**
     * These fields are static, so they outlive the activity. A later instance sees firstLaunch
     * false and skips setup, and a finished load is never repeated: it finishes at once and, when
     * the flow started it again, lets the flow go on.
     */
    private static boolean remoteConfigLoaded = false;
    private static boolean firstLaunch = true;
    /**
     * Static so the config callback and the timer's onFinish lock the same object even across
     * instances.
     */
    private static final Object configLock = new Object();

    /**
     * Uses SDKBridge.getActivity(), which onCreate points at this activity before either init path
     * runs.
     */
    private void initWaterFallAndPreload() {
        LogUtil.d("initPolyAndWaterFall");
        SDKBridge.initWaterFall(SDKBridge.getActivity());
        SDKBridge.preloadAd(SDKBridge.getActivity());
    }

    /**
     * First-launch path: delayInit starts the config race, so OnInitEnd comes later from that
     * race. If no splash is configured, the activity finishes without calling finishInit here.
     */
    private void startSplashFlow() {
        delayInit();
        if (InitManager.HAS_SPLASH_AD || InitManager.HAS_FIRST_SPLASH_AD) {
            InitFlowController.proceed();
        } else {
            LogUtil.d("开屏不启动");
            finish();
            InitFlowController.proceed(1);
        }
    }

    /**
     * Later-launch path: ads preload immediately and delayInit is never called, so this activity
     * runs neither fetchRemoteConfig nor OnInitAnalytics. Only HAS_SPLASH_AD is checked here, not
     * HAS_FIRST_SPLASH_AD.
     */
    private void runInit() {
        LogUtil.d("excuteInit");
        initWaterFallAndPreload();
        if (InitManager.HAS_SPLASH_AD) {
            InitFlowController.proceed();
        } else {
            LogUtil.d("开屏不启动");
            finishInit();
            InitFlowController.proceed(1);
        }
    }


    private synchronized void finishInit() {
        InitManager.initListener.OnInitEnd();
        Log.i("MainActivity", "<----------------------初始化完成----------------------->");
        finish();
    }

    /**
     * If config arrives at 2 s, onActiveComplete sets the flag, does the work and cancels the
     * timer. If 5 s passes first, onFinish does the work, and a late onActiveComplete just logs
     * and returns.
     */
    private void fetchRemoteConfig() {
        // 开始远程配置
        // 记录开始时间
        LogUtil.d("fetch start");
        fetchStartTime = System.currentTimeMillis();
        RemoteConfig.setListener(new RemoteConfigChangeListener() {
            @Override
            public void onActiveComplete() {
                Log.d("initlock" , "进入门1");
                synchronized (configLock) {
                    Log.d("initlock" , "进入门11");
                    if (remoteConfigLoaded) {
                        LogUtil.d("onActiveComplete late");
                        return;
                    }
                    LogUtil.showToast(SDKBridge.getActivity(), "远端配置加载完成");
                    LogUtil.d("on active complete");
                    remoteConfigLoaded = true;
                    InitManager.initListener.OnLoadedRemoteConfig();
                    initWaterFallAndPreload();
                    finishInit();
                    timeoutTimer.cancel();
                }
                Log.d("initlock" , "释放门1");
            }
        });
        // Runs for 5000 ms; the 10000 ms interval is longer than that, and onTick is empty, so
        // only onFinish matters.
        timeoutTimer = new CountDownTimer(5000, 10000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                Log.d("initlock" , "进入门2" +configLock);
                synchronized (configLock) {
                    Log.d("initlock" , "进入门22");
                    if (remoteConfigLoaded) {
                        LogUtil.d("CountDownTimer late");
                        return;
                    }
                    LogUtil.showToast(SDKBridge.getActivity(), "远端配置加载完成");
                    remoteConfigLoaded = true;
                    LogUtil.d("fetch config time out");
                    InitManager.initListener.OnLoadedRemoteConfig();
                    initWaterFallAndPreload();
                    finishInit();
                }
                Log.d("initlock" , "释放门2");
            }
        };
        // 启动倒计时器
        timeoutTimer.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.d("onActivityResult:" + requestCode + "|" + resultCode);
        // The splash's request code counts as the expected return. Any other code sets result 1,
        // and either way init is finished.
        if (requestCode == SplashAdLauncher.SPLASH_REQUEST_CODE) {
            Log.d("MainActivity", "Unity初始化准备");

        } else {
            Log.d("MainActivity", "意外发生了");
            // This overrides the 0 set in onCreate; it is the only place the result changes.
            setResult(1);
        }
        finishInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(new View(this));
        if (!firstLaunch) {
            finish();
            // A restored instance (savedInstanceState not null) finishes without advancing the
            // flow.
            if (savedInstanceState == null) {
                InitFlowController.proceed(InitManager.HAS_SPLASH_AD ? 0 : 1);
            }
            return;
        }
        firstLaunch = false;

        // Set before launcher() and the init paths so that the preload and toasts use this
        // activity.
        SDKBridge.setActivity(this);
        //初始化推送
        SDKBridge.pushAgent_onAppStart(this);
        InitManager.launcher();
        setResult(0);

        Log.d("MainActivity", "<----------------------启动----------------------->");
        Log.i("MainActivity", "<------------------------初始化开始------------------------->");

        // Both branches below call initListener methods, so a missing listener stops here with a
        // toast.
        if (InitManager.initListener == null) {
            //异常
            Log.e("MainActivity", "initListener is null");
            LogUtil.exShowToast(this, "初始化失败");
            finish();
            return;
        }

        //是否是首次启动应用程序
        if (InitManager.isFirstBlood()) {
            startSplashFlow();
        } else {
            runInit();
        }
        // Reached only by the first instance per process, so just one network-check timer chain is
        // started.
        if(RemoteConfig.CRAZY_NETWORK_CHECKER){
            NetErrorDialog.crazyPopStart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The config listener and timer are set up before OnInitAnalytics runs. When that listener
     * comes from genInitListener, this means they exist before initAnalytics reaches
     * RemoteConfig.initConfig().
     */
    public synchronized void delayInit() {
        LogUtil.d("delayInit");
        //初始远程配置
        fetchRemoteConfig();
        InitManager.initListener.OnInitAnalytics();
    }


}
