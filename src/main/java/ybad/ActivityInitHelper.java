package ybad;

import android.app.Activity;
import android.app.Application;

import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * Starts anti-addiction once per process (the city verdict, which picks its level, comes first).
 */
public class ActivityInitHelper {
    // The application anti-addiction was started for (one per process on a device).
    private static Application initedApplication;

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        // Check and set share one lock, so concurrent calls start anti-addiction only once per
        // Application.
        synchronized (ActivityInitHelper.class) {
            if (initedApplication == activity.getApplication()) {
                return;
            }
            initedApplication = activity.getApplication();
        }
        LogUtil.d("ActivityInitHelper.init:" + activity.getClass().getName());
        // Runs outside the lock.
        InitUtils.startAntiAddict();
    }
}
