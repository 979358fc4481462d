// Stand-in for the JC pay SDK (a billing service that can't be had here): the result of a payment.
package com.jcsdk.pay.entry;

public class PayResult {
    public String msg;
}
