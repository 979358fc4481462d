// Stand-in for the Umeng SDK (analytics and config, a service that can't be had here): receives the device's OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
