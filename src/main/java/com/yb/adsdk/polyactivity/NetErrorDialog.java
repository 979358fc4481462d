/*
 * Offline warning overlay with a self-rescheduling check. crazyPopStart chains 20-second timers
 * for the life of the process, and each expiry shows the dialog over the Unity player activity
 * when the network is unavailable. popDialog keeps the inflated views in static fields tied to the
 * last activity it attached to, reusing them there and inflating new ones for any other activity.
 * Confirm opens system settings; cancel hides the dialog and sets NetDialogManager's flag to true,
 * the flag each pop resets to false.
 */
package com.yb.adsdk.polyactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

import ybad.NetDialogManager;
import ybad.NetworkStatusChecker;

@Keep
public class NetErrorDialog {
    /**
     * Static, so they keep the last activity's views (and through them that activity) until a
     * different activity gets a dialog.
     */
    private static View view;
    private static View dialogContainer;
    /**
     * Milliseconds, used as both duration and interval: about 20 s between checks.
     */
    private static int GAP = 20000;

    public static void crazyPopStart() {
        new CountDownTimer(GAP, GAP) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                LogUtil.d("Test", "触发检测");
                // With no Unity activity, or with the network up, nothing is shown, but the chain
                // still reschedules below.
                if (SDKBridge.getUnityPlayerActivity() != null
                        && !NetworkStatusChecker.isNetworkAvailable(SDKBridge.getUnityPlayerActivity())) {
                    NetErrorDialog.popDialog(SDKBridge.getUnityPlayerActivity());
                }
                // Each expiry starts a fresh timer, so checks never stop; every extra
                // crazyPopStart call would add another parallel chain.
                crazyPopStart();
            }
        }.start();
    }

    /**
     * The layout is inflated and attached once per activity. Later calls on the same activity only
     * make the view visible again; a new activity gets its own dialog.
     */
    public static void popDialog(Activity activity) {
        NetDialogManager.getInstance().setDialogVisible(false);
        Log.e("PolyManager", "popDialog");
        if (dialogContainer==null || dialogContainer.getContext()!=activity){
            Log.e("PolyManager", "init popDialog");
            dialogContainer = activity.getLayoutInflater().inflate(R.layout.hf_activity_netdialog, null);
            view = dialogContainer.findViewById(R.id.hf_activity_net_dialog);
            // MATCH_PARENT on both axes makes the overlay cover the whole content area.
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(dialogContainer,layoutParams);
            Button buttonConfirm=dialogContainer.findViewById(R.id.button_confirm);
            Button buttonCancel=dialogContainer.findViewById(R.id.button_cancel);
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the inner view is hidden and the container stays attached, so the next
                    // pop on this activity just makes it visible again.
                    view.setVisibility(View.INVISIBLE);
                    NetDialogManager.getInstance().setDialogVisible(true);
                }
            });
        }else {
            Log.e("PolyManager", "show popDialog");
            view.setVisibility(View.VISIBLE);
            // A layout pass is requested so the view is re-laid out now that it is visible again.
            view.requestLayout();
        }

    }
}
