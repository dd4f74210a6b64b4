/*
 * Stand-in for the ad SDK's device activation (not served). It answers from its two fields: the activation
 * succeeds (code 200) and finds a natural-channel user unless a test sets them otherwise.
 */
package com.telmeno.core.deviceActivate;

public class b {

    private static final b INSTANCE = new b();

    public int code = 200;
    public boolean nature = true;

    public static b a() {
        return INSTANCE;
    }

    /**
     * @return whether the user came through the natural channel
     */
    public boolean i() {
        return nature;
    }
}
