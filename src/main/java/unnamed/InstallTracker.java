/*
 * Stores a map from package name to the absolute path of its installer in private shared
 * preferences, so the link survives restarts. When the package is reported as added, the file is
 * deleted and the entry removed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvetor.business.utils.AppContext;

import java.io.File;

/**
 * The downloaded installers, by the package each one installs: once that package is on the device its installer is
 * no longer needed and is deleted.
 */
public class InstallTracker {

    private static final String PREFS = "downloaded_installers";

    private static final InstallTracker INSTANCE = new InstallTracker();

    public static InstallTracker getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Tracking the same package again overwrites the stored path.
     */
    public void track(String packageName, File apkFile) {
        prefs().edit().putString(packageName, apkFile.getAbsolutePath()).apply();
    }

    public void onPackageAdded(String packageName) {
        String path = prefs().getString(packageName, null);
        // Packages that were never tracked are ignored. For tracked ones, the entry is removed
        // whether or not the file was still there to delete.
        if (path != null) {
            new File(path).delete();
            prefs().edit().remove(packageName).apply();
        }
    }
}
