// Stand-in for the JC pay SDK (a billing service that can't be had here): init callbacks.
package com.jcsdk.pay.listener;

public interface JCPayInitListener {
    void failure(int code, String msg);

    void success();
}
