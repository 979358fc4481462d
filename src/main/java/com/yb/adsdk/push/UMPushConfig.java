/*
 * Holds the Xiaomi push id and key; the setter returns this so calls can be chained.
 */
package com.yb.adsdk.push;

public class UMPushConfig {
    public String xiaomiId;
    public String xiaomiKey;

    public UMPushConfig setXiaomiPushConfig(String id, String key) {
        xiaomiId = id;
        xiaomiKey = key;
        return this;
    }
}
