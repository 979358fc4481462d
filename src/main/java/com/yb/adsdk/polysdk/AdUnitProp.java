package com.yb.adsdk.polysdk;

/**
 * The constructor sets only type and key; the other fields keep their defaults (null and 0.0).
 */
public class AdUnitProp {
    public String adKey;
    public String adType;
    public String adPlatform;
    public String adsourceId;
    public double adECPM;

    public AdUnitProp(String adType, String adKey) {
        this.adType = adType;
        this.adKey = adKey;
    }
}
