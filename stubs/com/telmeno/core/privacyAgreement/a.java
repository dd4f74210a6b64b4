/*
 * Stand-in for the ad SDK (not served): listener of the privacy agreement dialog.
 */
package com.telmeno.core.privacyAgreement;

public interface a {

    /**
     * The user agreed.
     */
    void a();

    /**
     * What the user did: 0 the dialog was shown, 1 agreed, 2 refused.
     */
    void a(int action);
}
