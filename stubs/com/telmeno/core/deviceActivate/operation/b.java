/*
 * Stand-in for the ad SDK (not served): listener of the SDK's operation step on the main screen.
 */
package com.telmeno.core.deviceActivate.operation;

public interface b {

    void a(boolean success);

    void a();
}
