/*
 * Marks a started SDK module; both constructors set enabled to true.
 */
package ybad;

import com.yb.adsdk.polyutils.EnumUtil;

class SubSdkStatus {
    public boolean enabled;

    public SubSdkStatus(EnumUtil.NetWork netWork) {
        enabled = true;
    }

    public SubSdkStatus(EnumUtil.Platform platform) {
        enabled = true;
    }
}
