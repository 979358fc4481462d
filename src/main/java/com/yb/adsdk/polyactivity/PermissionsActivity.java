/*
 * Shows no title and requests the permissions passed in its start intent. The answer becomes
 * RESULT_OK when every permission is granted and RESULT_CANCELED otherwise; an empty or missing
 * list counts as granted. After that it finishes and calls InitFlowController.proceed() so
 * start-up continues. Callers start it through the static helper, which puts the list in an extra
 * and turns off the transition animation.
 */
package com.yb.adsdk.polyactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import com.yb.adsdk.polyutils.LogUtil;

import ybad.InitFlowController;

/**
 * Asks for the permissions it was started with; on the answer it sets its result, finishes and
 * lets the start-up flow go on.
 */
public class PermissionsActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "perms";
    private static final int REQUEST_CODE = 0;
    /**
     * Guards onAnswer, so the result is set, the activity finished and proceed() called at most
     * once.
     */
    private boolean answered = false;

    public static void startActivityForResult(Activity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            onAnswer(true);
            return;
        }
        // A recreated instance, which has savedInstanceState, does not ask again.
        if (savedInstanceState == null) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty grant array counts as not granted, so a length of 0 gives RESULT_CANCELED.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        onAnswer(allGranted);
    }

    private void onAnswer(boolean allGranted) {
        if (answered) {
            return;
        }
        answered = true;
        LogUtil.d("权限申请结果:" + allGranted);
        setResult(allGranted ? RESULT_OK : RESULT_CANCELED);
        finish();
        InitFlowController.proceed();
    }
}
