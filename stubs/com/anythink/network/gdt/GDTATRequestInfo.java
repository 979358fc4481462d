// Stand-in for the TopOn ad SDK (an ad service that can't be had here): a request for a GDT (Tencent) ad unit.
package com.anythink.network.gdt;

import com.anythink.core.api.ATMediationRequestInfo;

public class GDTATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String unitId;

    public GDTATRequestInfo(String appId, String unitId) {
        this.appId = appId;
        this.unitId = unitId;
    }
}
