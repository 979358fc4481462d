// Stand-in for Tencent YSDK (sign-in and anti-addiction, a service that can't be had here): login platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, Guest
}
