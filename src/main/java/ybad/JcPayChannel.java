/*
 * Connects payments to the JC pay SDK: init stores the base settings and starts SDK setup, whose
 * success callback logs in with the device id and sets a static flag. pay passes the order's pay
 * code to startPay, which refuses to charge until that flag is set and forwards each SDK callback
 * to the PayListener with a locally built order.
 */
package ybad;

import android.util.Log;

import com.jcsdk.pay.JCPaySDK;
import com.jcsdk.pay.entry.LoginResult;
import com.jcsdk.pay.entry.PayResult;
import com.jcsdk.pay.listener.JCPayInitListener;
import com.jcsdk.pay.listener.JCPayListener;
import com.jcsdk.pay.listener.JCPayLoginListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.pay.listener.PayListener;

public class JcPayChannel extends PayChannelBase {
    /**
     * Static and shared by all instances; only a successful login sets it, and nothing shown
     * clears it.
     */
    private static boolean loggedIn = false;

    @Override
    public void checkPayResult() {
        LogUtil.e("未实现的方法");
    }

    /**
     * Reads gameId and channelId from the base class, so it relies on super.init having run first.
     */
    public void initSdk(){
        // SDK初始化，只需要初始化一次
        JCPaySDK.getInstance().init(SDKBridge.getActivity(), gameId, channelId, "", new JCPayInitListener() {

            @Override
            public void failure(int code, String msg) {
                // SDK初始化失败
                Log.e("GBLog", "JC支付SDK初始化失败:" + msg);
            }

            @Override
            public void success() {
                // SDK初始化成功
                LogUtil.d("JC支付SDK初始化成功");
                login();
            }
        });
    }

    public void login(){
        LogUtil.d("deviceId:"+SDKBridge.getDeviceId());
        // 设置用户唯一标识
        JCPaySDK.getInstance().setUserid(SDKBridge.getDeviceId());
        // SDK登录
        JCPaySDK.getInstance().login(SDKBridge.getActivity(), 1,new JCPayLoginListener() {
            @Override
            public void loginSuccess(LoginResult loginResult) {
                LogUtil.d("JC支付SDK登录成功");
                loggedIn = true;
            }

            @Override
            public void loginFailure(int code, String msg) {
                Log.e("GBLog", "JC支付SDK登录失败:"+msg);
            }
        });
    }

    @Override
    public void init(String activityPay,String deviceId,String channelId) {
        super.init(activityPay,deviceId,channelId);
        initSdk();
    }


    @Override
    public void pay(int type, PayOrder order, PayListener listener) {
        payListener = listener;
        startPay(order.payCode,listener);
    }

    public void startPay(final String code, PayListener listener){
        // Without a login nothing is charged: a toast is shown, setup restarts, and the listener
        // gets no callback.
        if(!loggedIn){
            LogUtil.exShowToast(SDKBridge.getUnityPlayerActivity(),"支付功能初始化失败");
            initSdk();
            return;
        }
        // This order only describes the purchase to the listener; the SDK itself receives just the
        // product code.
        final PayOrder order = new PayOrder();
        order.setMoney("9.9");
        order.setPayCode(payCode);
        order.setPayType(1);
        order.setProductCode(code);
        order.setProductName("免广告服务");
        if(RemoteConfig.DEBUG_MODE){
            order.setMoney("0.01");
            order.setProductCode("gb_vip");
        }
        JCPaySDK.getInstance().pay(SDKBridge.getActivity(), code, 1,new JCPayListener() {
            //开始支付回调
            @Override
            public void onPayStart() {
                listener.onPayStart(order);
            }

            @Override
            public void onPayFinish(PayResult payResult) {
                // A finish event is passed on as onPayRequest; the outcome comes through the
                // separate success and failure callbacks.
                listener.onPayRequest(order);
            }

            @Override
            public void onPaySuccess(PayResult payResult) {
                listener.onPaySuccess(order);
            }

            @Override
            public void onPayFailure(PayResult payResult) {
                listener.onPayFailure(order,payResult.msg);
            }
        });
    }

}
