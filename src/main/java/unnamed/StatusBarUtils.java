/*
 * Switches the status bar's light mode through BarUtils, and treats a null activity as doing
 * nothing.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * Dark status-bar icons on a light page, or light ones.
 */
public class StatusBarUtils {

    public static void setLightStatusBar(Activity activity) {
        if (activity != null) {
            // true asks for dark icons on a light bar, and false below restores the default.
            BarUtils.setStatusBarLightMode(activity, true);
        }
    }

    public static void clearLightStatusBar(Activity activity) {
        if (activity != null) {
            BarUtils.setStatusBarLightMode(activity, false);
        }
    }

    public static boolean isLightStatusBar(Activity activity) {
        // A null activity reads as not light instead of throwing.
        return activity != null && BarUtils.isStatusBarLightMode(activity);
    }
}
