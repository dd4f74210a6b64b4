/*
 * Stand-in for the GDT ad SDK (not served): listener of its open-or-install dialog; a() when it is shown (or
 * there is no app to offer), b() when the user closed it.
 */
package com.telmeno.core.gdtcore.apk;

public interface a {

    void a(GdtApkType.Type type);

    void b(GdtApkType.Type type);
}
