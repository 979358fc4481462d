/*
 * hook registers lifecycle callbacks on the activity's Application and seeds the set with that
 * activity. After that, start events add activities and stop or destroy events remove them. Every
 * read and write goes through a static synchronized method, so the callbacks and other threads
 * share the set under one lock.
 */
package ybad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yb.adsdk.polyutils.LogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts the app's started activities, so isBackGround() tells when none is on screen.
 */
public class ActivityHookHelper {
    // The application the callbacks are registered on (one per process on a device).
    private static Application hookedApplication;
    /**
     * Holds activities between their start and stop events; being a Set, repeated starts of one
     * activity count once.
     */
    private static final Set<Activity> startedActivities = new HashSet<>();

    /**
     * Registers the lifecycle callbacks once, and counts the given activity as started.
     */
    public static synchronized void hook(Activity activity) {
        if (activity == null) {
            return;
        }
        Application application = activity.getApplication();
        // Callbacks are registered only when the Application changes, so repeated hooks never add
        // them twice; the set is cleared because its contents came from the earlier one.
        if (hookedApplication != application) {
            hookedApplication = application;
            startedActivities.clear();
            application.registerActivityLifecycleCallbacks(new Callbacks());
            LogUtil.d("ActivityHookHelper.hook:" + activity.getClass().getName());
        }
        // The hooked activity is added directly, so it counts even if its start event fired before
        // the callbacks were registered.
        startedActivities.add(activity);
    }

    public static synchronized boolean isBackGround() {
        // Returns false before any hook, so a process that was never hooked is never reported as
        // in the background.
        return hookedApplication != null && startedActivities.isEmpty();
    }

    private static synchronized void onStarted(Activity activity) {
        startedActivities.add(activity);
    }

    private static synchronized void onStopped(Activity activity) {
        startedActivities.remove(activity);
    }

    private static class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            onStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing on destroy as well keeps a destroyed activity out of the set; removing an
            // activity that is already gone does nothing.
            onStopped(activity);
        }
    }
}
