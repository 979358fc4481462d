/*
 * Groups three plain enums: ad network names, reporting platform names and anti-addiction levels.
 */
package com.yb.adsdk.polyutils;

public class EnumUtil {
    public enum NetWork {
        bytedance, qq, topon, mobrain, oppo, two, xiaomi
    }

    public enum Platform {
        oppo, reyun, toutiao, gb
    }

    public enum AntiAddictLv {
        Low, High
    }
}
