// Stand-in for Tencent YSDK (sign-in and anti-addiction, a service that can't be had here): the anti-addiction verdict.
package com.tencent.ysdk.api;

public interface AntiAddictListener {
    void onAntiAddictNotify(boolean allowed, String message);
}
