// Stand-in for the Umeng push SDK (a service that can't be had here): the result of a device registration.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
