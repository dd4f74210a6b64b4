/*
 * Stand-in for the ad SDK (not served): what is known of a loaded ad.
 */
package com.telmeno.core.adcore.ad.data;

public class AdInfo {

    private final String source;
    private final double ecpm;

    public AdInfo(String source) {
        this(source, 0);
    }

    public AdInfo(String source, double ecpm) {
        this.source = source;
        this.ecpm = ecpm;
    }

    /**
     * @return the ad's source
     */
    public String c() {
        return source;
    }

    /**
     * @return the ad's eCPM
     */
    public double d() {
        return ecpm;
    }
}
