// Stand-in for the TopOn ad SDK (an ad service that can't be had here): a request aimed at one network's ad source.
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    private String adSourceId;

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
