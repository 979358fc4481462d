/*
 * Callbacks for the stages of a payment; each gets the PayOrder, and failure also gets a message.
 */
package com.yb.pay.listener;

import ybad.PayOrder;

public interface PayListener {
    void onPayStart(PayOrder order);

    void onPayRequest(PayOrder order);

    void onPaySuccess(PayOrder order);

    void onPayFailure(PayOrder order, String msg);
}
