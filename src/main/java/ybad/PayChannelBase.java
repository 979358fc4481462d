/*
 * Base for payment channels: init stores the pay code and channel id and takes the game id from
 * InitManager.PAY_APP_ID, while subclasses supply pay and checkPayResult.
 */
package ybad;

import com.yb.adsdk.polysdk.InitManager;
import com.yb.pay.listener.PayListener;

public abstract class PayChannelBase {
    protected String gameId;
    protected String channelId;
    protected String payCode;
    protected PayListener payListener;
    protected PayOrder currentOrder;

    public abstract void checkPayResult();

    public abstract void pay(int type, PayOrder order, PayListener listener);

    public void init(String activityPay, String deviceId, String channelId) {
        this.payCode = activityPay;
        this.channelId = channelId;
        this.gameId = InitManager.PAY_APP_ID;
    }
}
