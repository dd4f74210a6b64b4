/*
 * Stand-in for the ad SDK (not served): an ad network that ads come from.
 */
package com.xmiles.sceneadsdk.adcore.ad.source;

public class AdSource {

    private final String sourceType;

    public AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }
}
