/*
 * Stand-in for the GDT ad SDK (not served): its dialog that offers to open or install the apps its ads
 * downloaded. No ad downloaded an app here, so it reports that there is none.
 */
package com.telmeno.core.gdtcore.apk;

public class b {

    public static void a(a listener) {
        listener.a(GdtApkType.Type.NO_APP);
    }
}
