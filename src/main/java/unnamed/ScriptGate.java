/*
 * All three checks return the same value, the debuggable flag of the installed app, so they never
 * disagree.
 */
package unnamed;

import com.blankj.utilcode.util.AppUtils;

/**
 * Debug switches: a debug build shows the debug tools and may talk to the test servers.
 */
public class ScriptGate {

    public static boolean isDebug() {
        return AppUtils.isAppDebug();
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean current() {
        return isDebug();
    }
}
