/*
 * Runs a web-based payment and then polls the server for its result. pay fills in the order,
 * creates a 32-character order number, builds a signed createOrder URL, keeps the order in
 * currentOrder and opens PayWebView on it; checkPayResult later starts polling for that order.
 * Each poll runs on a new thread, sleeps for its round, sends a signed queryOrder request and,
 * depending on the returned code, reports success or failure or schedules the next round, giving
 * up after seven rounds.
 */
package ybad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.pay.PayWebView;
import com.yb.pay.listener.PayListener;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.UUID;

public class OrderPollPayChannel extends PayChannelBase {

    private static final int MAX_RETRY_COUNT = 7;
    /**
     * Sleep before each round, indexed by round number; its seven entries match MAX_RETRY_COUNT,
     * so any round that passes the check in pollAfterDelay stays in bounds. A full run waits
     * 1+1+2+2+4+7+15 = 32 seconds in total.
     */
    private final int[] retryDelays = {1000, 1000,2000,2000,4000,7000,15000};

    @Override
    public void checkPayResult() {
        // Uses the order and listener stored by the last pay call, starting at round 0.
        pollAfterDelay(currentOrder,payListener,0);
    }

    private void pollOrder(final int retryCount, final PayOrder order, final PayListener listener) {
        try {
            Thread.sleep(retryDelays[retryCount]);
            // 应用在后台时不查询，重新排队同一轮
            if(InitManager.isBackGround()){
                // The round number is not increased, so a backgrounded app keeps sleeping and
                // retrying without using up its seven rounds.
                pollAfterDelay(order,listener,retryCount);
                return;
            }
            String url = buildQueryOrderUrl(order.orderNo);

            int num = retryCount + 1;
            PayRequester.request(url, new PayCallback() {

                @Override
                public void onStart() {
                    // Only the first round reports the request as under way, so onPayRequest fires
                    // once per polling run.
                    if(retryCount==0){
                        listener.onPayRequest(order);
                    }
                }

                @Override
                public void onResponse(PayErrorInfo response) {
                    QueryOrderResponse qor = (QueryOrderResponse)response;
                    JsonObject jsonObject = JsonParser.parseString(qor.body).getAsJsonObject();
                    String code = jsonObject.get("code").getAsString();
                    String message = jsonObject.get("message").getAsString();
                    LogUtil.d("num:"+retryCount+"\nresponse:"+qor.body);
                    // Codes 1 and 2 mean keep polling; code 3 fails only when num is 3, otherwise
                    // polling goes on; any other code fails with the server message. Example: code
                    // 3 from round 2 gives num 3 and fails at once, while from round 0 it gives
                    // num 1 and polls again.
                    if("0".equals(code)){
                        listener.onPaySuccess(order);
                    }else if("1".equals(code)){
                        pollAfterDelay(order,listener,num);
                    }else if("2".equals(code)){
                        pollAfterDelay(order,listener,num);
                    }else if("3".equals(code)){
                        if(num==3){
                            listener.onPayFailure(order,message);
                        }else{
                            pollAfterDelay(order,listener,num);
                        }
                    }else{
                        listener.onPayFailure(order,message);
                    }
                }

                @Override
                public void onFailure(PayErrorInfo error) {
                    listener.onPayFailure(order,error.message);
                    // A transport error ends polling at once; the toast is posted through
                    // runOnUiThread and skipped when there is no Unity activity.
                    if(SDKBridge.getUnityPlayerActivity()!=null){
                        SDKBridge.getUnityPlayerActivity().runOnUiThread(()->showError(error));
                    }
                }

                private static void showError(PayErrorInfo error) {
                    LogUtil.exShowToast(SDKBridge.getUnityPlayerActivity(),error.message);
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void pollAfterDelay(final PayOrder order, final PayListener listener, final int retryCount) {
        // Rounds 0 to 6 each start a fresh thread; reaching round 7 reports a polling timeout
        // failure instead.
        if (retryCount < MAX_RETRY_COUNT) {
            new Thread(()-> pollOrder(retryCount, order, listener)).start();
        }else{
            listener.onPayFailure(order,"轮询超时结束");
        }
    }

    public String generateOrderNo() {
        UUID uuid = UUID.randomUUID();
        // Removing the dashes leaves 32 hex characters, used as out_trade_no.
        return uuid.toString().replace("-", "");
    }

    @Override
    public void init(String activityPay,String deviceId,String channelId) {
        super.init(activityPay,deviceId,channelId);
    }

    @Override
    public void pay(int type, final PayOrder order, final PayListener listener) {
        order.setPayCode(payCode);
        if(RemoteConfig.DEBUG_MODE){
            order.setMoney("0.01");
        }
        final String order_no = generateOrderNo();
        String url = buildCreateOrderUrl(order,order_no,type);
        order.setOrderNo(order_no);
        currentOrder = order;

        if(PackageIdentifier.isEmpty(order_no)){
            listener.onPayFailure(order,"参数:order_no为空");
            return;
        }
        if(PackageIdentifier.isEmpty(url)){
            listener.onPayFailure(order,"参数错误:url为空");
            return;
        }

        // currentOrder is stored before the checks so checkPayResult can poll it, while
        // payListener is assigned only after the web view has been launched.
        openPayWebView(SDKBridge.getUnityPlayerActivity(),url);
        payListener = listener;
    }

    public String buildCreateOrderUrl(PayOrder order,final String order_no,int type) {
        try {
            System.out.println(order_no);
            final String partner_id = "YOUR_PARTNER_ID";
            String money = order.money;
            String ip = SafeCityResolver.getClientIp();
            String subject = order.productName;
            // Money is given in yuan and sent in fen, rounded up to a whole number: "9.9" becomes
            // 990, "0.01" becomes 1, "0.015" becomes 2.
            BigDecimal moneyInFen = new BigDecimal(money).multiply(new BigDecimal("100"));
            moneyInFen = moneyInFen.setScale(0, BigDecimal.ROUND_UP);
            money = moneyInFen.toString();
            subject = java.net.URLEncoder.encode(subject,"UTF-8");

            String result= "partner_id=" + partner_id+"&app_id="+InitManager.PAY_APP_ID+"&out_trade_no=" + order_no +
                    "&money=" + money +
                    "&client_ip=" + ip +
                    "&wap_type=" + type +
                    "&subject=" + subject +
                    "&qn=" + InitManager.PAY_OTHER_CHANNEL;
            // The query string is split back into a JSON object for SignUtil; a pair that does not
            // split into exactly two parts, such as "client_ip=" when the IP is empty, is signed
            // with an empty value.
            String[] paramArray = result.split("&");
            JsonObject jo = new JsonObject();
            for (String param : paramArray) {
                String[] keyValue = param.split("=");
                if (keyValue.length == 2) {
                    jo.addProperty(keyValue[0], keyValue[1]);
                } else {
                    jo.addProperty(keyValue[0], "");
                }
            }
            String sign = SignUtil.sign(jo, InitManager.PAY_APP_KEY);
            return "http://pay.example:8000/createOrder.e?"+result+"&sign=" + java.net.URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
    public String buildQueryOrderUrl(String out_trade_no){
        try {
            final String partner_id = "YOUR_PARTNER_ID";

            // Signed the same way as the create URL, over partner_id, app_id and out_trade_no
            // only.
            String result= "partner_id=" + partner_id +"&app_id="+InitManager.PAY_APP_ID+"&out_trade_no=" + out_trade_no;
            String[] paramArray = result.split("&");
            JsonObject jo = new JsonObject();
            for (String param : paramArray) {
                String[] keyValue = param.split("=");
                if (keyValue.length == 2) {
                    jo.addProperty(keyValue[0], keyValue[1]);
                } else {
                    jo.addProperty(keyValue[0], "");
                }
            }
            String sign = SignUtil.sign(jo,InitManager.PAY_APP_KEY);

            return "http://pay.example:8000/queryOrder.e?" +result+ "&sign=" + java.net.URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void openPayWebView(Activity activity, String url){
        Intent intent = new Intent(activity, PayWebView.class);
        intent.putExtra("url", Uri.parse(url).toString());
        activity.startActivity(intent);
    }
}
