/*
 * Lets an activity's content reach under the status bar and into a display cutout, optionally
 * hides the status bar, and measures the top cutout. enterFullScreen builds on setFullScreen;
 * getNotchHeight only gives a useful answer once the window's views are attached.
 */
package com.syvetor.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Full-screen windows and the display cutout.
 */
public class FullScreenUtils {

    /**
     * Lays the window out over the status bar and into the cutout.
     */
    public static void setFullScreen(Activity activity) {
        // Cutout layout modes exist only from API 28; earlier devices get just the layout flags
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
        // These flags let content lay out behind the status bar while the bar itself stays
        // visible.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Hides the status bar as well.
     */
    public static void enterFullScreen(Activity activity) {
        setFullScreen(activity);
        // The extra window flag is what hides the status bar on top of the layout setFullScreen
        // already did.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * @return the height of the cutout at the top of the screen, in pixels
     */
    public static int getNotchHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets are null until the decor view is attached, so called too early this
            // returns 0.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                return cutout.getSafeInsetTop();
            }
        }
        // Also the result below API 28 and on screens without a cutout.
        return 0;
    }
}
