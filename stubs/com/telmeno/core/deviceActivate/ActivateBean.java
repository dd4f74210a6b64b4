/*
 * Stand-in for the ad SDK (not served): the device activation's answer.
 */
package com.telmeno.core.deviceActivate;

public class ActivateBean {
    public int code;
    public String activityChannel;
    public int attributionCount;
    private boolean nature;

    public ActivateBean(int code, boolean nature, String activityChannel, int attributionCount) {
        this.code = code;
        this.nature = nature;
        this.activityChannel = activityChannel;
        this.attributionCount = attributionCount;
    }

    public boolean isNature() {
        return nature;
    }
}
