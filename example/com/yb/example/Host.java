package com.yb.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Android's part, played under Robolectric: a task's back stack. It launches the activities that
 * the SDK starts, answers their permission requests, lets time pass on the main looper and hands a
 * finished activity's result to the activity that started it.
 */
public class Host {
    /**
     * One back-stack slot. Activities launched through launch() have no caller and request code
     * -1, so no result is ever handed on for them.
     */
    private static class Entry {
        final Activity activity;
        final Activity caller;
        final int requestCode;

        Entry(Activity activity, Activity caller, int requestCode) {
            this.activity = activity;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    /**
     * The shadow keeps returning the last request it saw, so answered requests are remembered and
     * each one is answered only once.
     */
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    /** Every activity launched, in order. */
    public final List<Activity> launched = new ArrayList<>();
    /** Intents that name no activity class here (web pages, settings): the host only records them. */
    public final List<Intent> external = new ArrayList<>();
    /** Whether a permission request is granted. */
    public boolean grant = true;

    /**
     * setup() drives the new activity through create, start and resume before it is pushed.
     */
    public <T extends Activity> T launch(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        push(activity, null, -1);
        return activity;
    }

    /**
     * The deque's head is the most recently pushed entry; this is null on an empty stack.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().activity;
    }

    /** Lets the given time pass, in steps of 100 ms, doing Android's part after each step. */
    public void run(Duration duration) {
        // Each step advances looper time by 100 ms but real time by only about 10 ms. For example,
        // 20 s gives 200 steps; 150 ms gives 2 steps.
        for (long t = 0; t < duration.toMillis(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10); // the SDK's own threads (network, city lookup) run meanwhile
            } catch (InterruptedException e) {
                // An interrupt ends the run early.
                return;
            }
            step();
        }
    }

    private void step() {
        // Both loops walk copies, because the second removes entries and removing while iterating
        // the deque would throw.
        for (Entry e : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest request = shadowOf(e.activity).getLastRequestedPermission();
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                // The grant goes in before the callback, so a checkSelfPermission made inside it
                // already sees the permission.
                if (grant) shadowOf(e.activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                System.out.println("[host] permissions answered: " + grant);
                e.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
        for (Entry e : new ArrayList<>(stack)) {
            if (e.activity.isFinishing()) {
                stack.remove(e);
                ShadowActivity shadow = shadowOf(e.activity);
                System.out.println("[host] finished " + e.activity.getClass().getSimpleName() + " result " + shadow.getResultCode());
                // A result goes back only to a caller that started the activity for a result and
                // is not itself finishing.
                if (e.caller != null && e.requestCode >= 0 && !e.caller.isFinishing()) {
                    shadowOf(e.caller).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
            }
        }
        ShadowActivity.IntentForResult started;
        // Started activities are drained through the first launched activity's shadow. launch()
        // must come before run(), or get(0) throws.
        while ((started = shadowOf(launched.get(0)).getNextStartedActivityForResult()) != null) {
            start(started.intent, started.requestCode);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        // Intents with no component, or with a class not on the classpath, are recorded in
        // external rather than launched.
        Class<? extends Activity> cls = null;
        try {
            if (intent.getComponent() != null) {
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            }
        } catch (ClassNotFoundException ignored) {
        }
        if (cls == null) {
            System.out.println("[host] opens outside the app: " + intent);
            external.add(intent);
            return;
        }
        System.out.println("[host] launching " + cls.getSimpleName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        // The caller is read before the push, so it is the activity that was on top when the start
        // was seen.
        Activity caller = top();
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        push(activity, caller, requestCode);
    }

    private void push(Activity activity, Activity caller, int requestCode) {
        stack.push(new Entry(activity, caller, requestCode));
        launched.add(activity);
    }
}
