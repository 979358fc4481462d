package ybad;

import com.tencent.ysdk.api.AntiAddictListener;
import com.tencent.ysdk.api.UserListener;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.ysdk.ysdkAntiAddictActivity;

/**
 * YSDK's login and anti-addiction answers: a refused player is told why and the game exits; an
 * allowed one gets past the anti-addiction screen.
 */
public class YsdkAuthListener implements UserListener, AntiAddictListener {

    @Override
    public void onLoginNotify(int flag, String openId) {
        // Only flag 0 counts as success. Any other flag is logged as the failure code, and nothing
        // else happens.
        if (flag == 0) {
            LogUtil.d("YSDK登录成功:" + openId);
        } else {
            LogUtil.d("YSDK登录失败:" + flag);
        }
    }

    @Override
    public void onAntiAddictNotify(boolean allowed, String message) {
        LogUtil.d("YSDK防沉迷:" + allowed + "|" + message);
        // A refused player sees YSDK's message as a toast before the game exits.
        if (!allowed) {
            LogUtil.exShowToast(SDKBridge.getActivity(), message);
            InitUtils.exit();
        } else {
            // An allowed player only closes the anti-addiction screen.
            ysdkAntiAddictActivity.close();
        }
    }
}
