// Stand-in for the Umeng remote config SDK (a service that can't be had here): fetch and activation callbacks.
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onActiveComplete();

    void onFetchComplete();
}
