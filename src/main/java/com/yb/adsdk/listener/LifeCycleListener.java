/*
 * A single callback that the game implements to be told to exit.
 */
package com.yb.adsdk.listener;

public interface LifeCycleListener {
    void exit();
}
