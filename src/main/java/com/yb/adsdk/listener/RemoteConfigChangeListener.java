/*
 * A single callback, onActiveComplete, with no arguments and no result.
 */
package com.yb.adsdk.listener;

public interface RemoteConfigChangeListener {
    void onActiveComplete();
}
