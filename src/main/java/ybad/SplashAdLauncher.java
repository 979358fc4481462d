/*
 * Starts the splash-ad screen for a result, tells it whether this is a cold start, and suppresses
 * the switch animation.
 */
package ybad;

import android.app.Activity;
import android.content.Intent;

import com.yb.adsdk.polyactivity.SplashActivity;

public class SplashAdLauncher {
    // ExcuteInitActivity.onActivityResult expects this request code.
    public static final int SPLASH_REQUEST_CODE = 100;

    public static void launch(Activity activity, boolean coldStart) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("coldStart", coldStart);
        activity.startActivityForResult(intent, SPLASH_REQUEST_CODE);
        // Zero for both resources turns off the enter and exit animations.
        activity.overridePendingTransition(0, 0);
    }
}
