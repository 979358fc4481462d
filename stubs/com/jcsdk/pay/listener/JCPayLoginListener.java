// Stand-in for the JC pay SDK (a billing service that can't be had here): login callbacks.
package com.jcsdk.pay.listener;

import com.jcsdk.pay.entry.LoginResult;

public interface JCPayLoginListener {
    void loginSuccess(LoginResult loginResult);

    void loginFailure(int code, String msg);
}
