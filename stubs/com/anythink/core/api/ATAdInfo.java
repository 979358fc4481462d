// Stand-in for the TopOn ad SDK (an ad service that can't be had here): what a shown ad reports.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final int networkFirmId;
    private final String adsourceId;
    private final double ecpm;

    // The one network here is firm 15; source id and eCPM follow from the placement id.
    public ATAdInfo(String placementId) {
        this.placementId = placementId;
        int h = Math.floorMod(placementId == null ? 0 : placementId.hashCode(), 1000000);
        this.networkFirmId = 15;
        this.adsourceId = String.valueOf(h);
        this.ecpm = (h % 1000) / 100.0;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", networkFirmId=" + networkFirmId
                + ", adsourceId=" + adsourceId + ", ecpm=" + ecpm + "}";
    }
}
