/*
 * Stand-in for the GDT ad SDK (not served): what its open-or-install dialog offers for an app its ads downloaded.
 */
package com.telmeno.core.gdtcore.apk;

public class GdtApkType {

    public enum Type {
        INSTALL,
        OPEN,
        NO_APP
    }
}
