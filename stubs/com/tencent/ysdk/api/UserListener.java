// Stand-in for Tencent YSDK (sign-in and anti-addiction, a service that can't be had here): login notice (flag 0 = success).
package com.tencent.ysdk.api;

public interface UserListener {
    void onLoginNotify(int flag, String openId);
}
