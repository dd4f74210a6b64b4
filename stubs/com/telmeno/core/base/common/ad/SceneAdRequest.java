/*
 * Stand-in for the ad SDK (not served): names the ad scene of a request.
 */
package com.telmeno.core.base.common.ad;

public class SceneAdRequest {

    private final String adProductId;

    public SceneAdRequest(String adProductId) {
        this.adProductId = adProductId;
    }

    public String getAdProductId() {
        return adProductId;
    }
}
