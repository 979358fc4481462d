/*
 * Names the start-up steps; InitFlowController moves through them by ordinal, so reordering them
 * changes the run order.
 */
package com.yb.adsdk.process;

public enum InitType {
    PermissionChecker, InitActivity, Splash, ActivityInit
}
