package com.yb.adsdk.plugin;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.yb.adsdk.polyutils.LogUtil;

/**
 * Checks permissions against the given activity. All permissions are checked, so every missing one
 * can be logged.
 */
public class PermissionsChecker {
    private final Activity activity;

    public PermissionsChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when any of the permissions is not granted; with log set, each missing one is logged.
     */
    public boolean lacksPermissions(boolean log, String... permissions) {
        // With no permissions passed, the loop never runs and the result is false.
        boolean lacks = false;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lacks = true;
                if (log) {
                    LogUtil.d("缺少权限:" + permission);
                }
            }
        }
        return lacks;
    }
}
