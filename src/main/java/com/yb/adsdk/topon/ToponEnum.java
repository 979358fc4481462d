/*
 * Maps a TopOn network firm id to the platform name used in reports: for example 15 gives "csj",
 * and any id not listed gives "other".
 */
package com.yb.adsdk.topon;

public class ToponEnum {
    // TopOn 的 network firm id -> 上报用的平台名
    public static String GetReYunNetWorkEnum(int firmId) {
        switch (firmId) {
            case 8:
                return "gdt";
            case 15:
                return "csj";
            case 22:
                return "baidu";
            case 28:
                return "kuaishou";
            case 29:
                return "sigmob";
            default:
                return "other";
        }
    }
}
