package ybad;

import android.app.Activity;

import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.process.InitType;

/**
 * Runs the start-up steps in InitType order: PermissionChecker, InitActivity, Splash, ActivityInit.
 */
public class InitFlowController {
    /**
     * Both fields are guarded by the class lock.
     */
    private static InitType current;
    private static Activity gameActivity;

    /**
     * Runs the given step and remembers it as the current one. The first step keeps
     * SDKBridge.getActivity() as the game's activity.
     */
    public static void proceed(InitType type) {
        Activity game;
        synchronized (InitFlowController.class) {
            // Step 0 always refreshes the game activity; later steps refresh it only when none is
            // kept yet.
            if (type.ordinal() == 0 || gameActivity == null) {
                gameActivity = SDKBridge.getActivity();
            }
            current = type;
            game = gameActivity;
        }
        LogUtil.d("InitFlow:" + type);
        switch (type) {
            case PermissionChecker:
                InitUtils.startPermissionChecker();
                break;
            case InitActivity:
                // game is null when SDKBridge.getActivity() returned null, and getClass() then
                // throws.
                InitUtils.startInitActivity(game, game.getClass().getName());
                break;
            case Splash:
                InitUtils.showSplash();
                break;
            case ActivityInit:
                InitUtils.needActivityInit(game);
                break;
        }
    }

    /**
     * Runs the step after the current one.
     */
    public static void proceed() {
        proceed(0);
    }

    /**
     * Skips n steps after the current one, then runs the next; past the last step, nothing.
     */
    public static void proceed(int n) {
        InitType next;
        synchronized (InitFlowController.class) {
            // For example, after Splash (ordinal 2), n 0 gives index 3 (ActivityInit), while n 1
            // gives 4 and stops. Before any step, current counts as -1, so proceed() starts with
            // PermissionChecker.
            int index = (current == null ? -1 : current.ordinal()) + n + 1;
            InitType[] steps = InitType.values();
            // A negative n can also go below 0, which stops the same way.
            if (index < 0 || index >= steps.length) {
                LogUtil.d("InitFlow:end (" + current + "+" + n + ")");
                return;
            }
            next = steps[index];
        }
        proceed(next);
    }
}
