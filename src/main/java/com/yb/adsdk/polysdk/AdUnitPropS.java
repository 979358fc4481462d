package com.yb.adsdk.polysdk;

/**
 * Adds the first-splash unit's app id and source ids to type and key.
 */
public class AdUnitPropS extends AdUnitProp {
    public String appId;
    public String sourceId;
    public String sourceAdKey;

    public AdUnitPropS(String adType, String adKey, String appId, String sourceId, String sourceAdKey) {
        super(adType, adKey);
        this.appId = appId;
        this.sourceId = sourceId;
        this.sourceAdKey = sourceAdKey;
    }
}
