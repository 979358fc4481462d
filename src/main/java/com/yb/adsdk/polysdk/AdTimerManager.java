/*
 * Schedules banner reloads on the main looper, keeping at most one pending reload per agent in
 * pending and cancelling the older one when a new one is scheduled. start() turns on the
 * auto-banner flag and loads the registered Banner agent, falling back to the agent given to
 * initOrigin. Each scheduled task checks the ads switch again when it runs, and auto-restart
 * reloads also check autoRestartBanner again.
 */
package com.yb.adsdk.polysdk;

import android.os.Handler;
import android.os.Looper;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polybridge.WJADSBridge;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import ybad.SettingManager;

public class AdTimerManager {
    public static boolean autoRestartBanner = true;
    private static volatile boolean autoBanner = false;
    private static AdAgent originBanner;
    private static Handler handler;
    // 每个 agent 只保留一个待执行的重新加载
    private static final Map<AdAgent, Runnable> pending = new HashMap<>();

    public static synchronized void initOrigin(AdAgent agent) {
        originBanner = agent;
    }

    public static void start() {
        if (!WJADSBridge.isEnable()) {
            LogUtil.d("广告已关闭,不启动自动横幅");
            return;
        }
        startAutoBanner();
        AdAgent agent = SDKBridge.getAdAgent("Banner");
        if (agent == null) {
            synchronized (AdTimerManager.class) {
                agent = originBanner;
            }
        }
        if (agent == null) {
            LogUtil.d("没有横幅广告,不启动自动横幅");
            return;
        }
        agent.loadAd();
    }

    public static void startAutoBanner() {
        autoBanner = true;
    }

    public static void stopAutoBanner() {
        autoBanner = false;
    }

    public static boolean isAutoBanner() {
        return autoBanner;
    }

    public static void delayLoadBanner(AdAgent agent, int seconds) {
        schedule(agent, seconds * 1000L, false);
    }

    public static void delayLoadBanner(AdAgent agent) {
        if (!autoRestartBanner) {
            return;
        }
        // Uses the settings' bannerRefreshTime as the delay in ms. When autoRestartBanner is off
        // it returns early and does not cancel a pending reload.
        schedule(agent, SettingManager.getInstance().getSettings().bannerRefreshTime, true);
    }

    private static synchronized void schedule(final AdAgent agent, long delayMs, final boolean onlyAutoRestart) {
        if (agent == null) {
            return;
        }
        // Created lazily on the main looper, so the task and its loadAd run on the main thread
        // whichever thread scheduled it.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        Runnable previous = pending.remove(agent);
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (AdTimerManager.class) {
                    // A reload scheduled later may have replaced this entry; only the task still
                    // in the map removes itself, so the newer one stays tracked.
                    if (pending.get(agent) == this) {
                        pending.remove(agent);
                    }
                }
                if (!WJADSBridge.isEnable() || (onlyAutoRestart && !autoRestartBanner)) {
                    return;
                }
                agent.loadAd();
            }
        };
        pending.put(agent, task);
        LogUtil.d("横幅" + delayMs + "ms后重新加载");
        handler.postDelayed(task, delayMs);
    }
}
