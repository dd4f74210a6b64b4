/*
 * Each alias forwards to the inherited method, so the parent's check for a null activity applies
 * here too.
 */
package unnamed;

import android.app.Activity;

/**
 * The names the web pages use for {@link StatusBarUtils}.
 */
public class StatusBarHelper extends StatusBarUtils {

    public static void applyLightStyle(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void applyDefaultStyle(Activity activity) {
        clearLightStatusBar(activity);
    }
}
