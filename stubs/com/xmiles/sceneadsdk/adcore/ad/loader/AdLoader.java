/*
 * Stand-in for the ad SDK (not served): one loaded ad of an ad position.
 */
package com.xmiles.sceneadsdk.adcore.ad.loader;

import com.telmeno.core.adcore.ad.data.AdInfo;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;

public class AdLoader {

    private final AdSource source;
    private final String positionId;
    private final int positionType;
    private final double ecpm;

    public AdLoader(AdSource source, String positionId, int positionType, double ecpm) {
        this.source = source;
        this.positionId = positionId;
        this.positionType = positionType;
        this.ecpm = ecpm;
    }

    public AdSource getSource() {
        return source;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPositionType() {
        return positionType;
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * @return what is known of the loaded ad
     */
    public AdInfo getAdInfo() {
        return new AdInfo(source == null ? null : source.getSourceType(), ecpm);
    }
}
