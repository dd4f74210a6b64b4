/*
 * Stand-in for the ad SDK (not served): what is known of a loaded ad.
 */
package com.telmeno.core.adcore.ad.data;

public class AdInfo {

    private final String source;

    public AdInfo(String source) {
        this.source = source;
    }

    /**
     * @return the ad's source
     */
    public String c() {
        return source;
    }
}
