/*
 * Stand-in for the ad SDK (not served): receives the device activation's answer.
 */
package com.telmeno.core.deviceActivate;

public interface ActivateListener {
    void onResult(ActivateBean bean);
}
