/*
 * Start-up callbacks: analytics ready, start-up ended, remote config loaded.
 */
package com.yb.adsdk.listener;

public interface InitListener {
    void OnInitAnalytics();

    void OnInitEnd();

    void OnLoadedRemoteConfig();
}
