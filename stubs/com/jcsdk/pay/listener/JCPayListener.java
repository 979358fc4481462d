// Stand-in for the JC pay SDK (a billing service that can't be had here): payment callbacks.
package com.jcsdk.pay.listener;

import com.jcsdk.pay.entry.PayResult;

public interface JCPayListener {
    void onPayStart();

    void onPayFinish(PayResult payResult);

    void onPaySuccess(PayResult payResult);

    void onPayFailure(PayResult payResult);
}
