// Stand-in for the TopOn ad SDK (an ad service that can't be had here): a request for a Toutiao (CSJ) ad slot.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String slotId;
    private final boolean flag;

    public TTATRequestInfo(String appId, String slotId, boolean flag) {
        this.appId = appId;
        this.slotId = slotId;
        this.flag = flag;
    }
}
