/*
 * Keeps a set of package names in a private SharedPreferences file: addPackage adds one, and
 * isPendingInstall checks whether a name is in the set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvetor.business.utils.AppContext;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages whose download the app started and that wait to be installed. Kept in the app's preferences, since
 * the install may come after the app has been closed.
 */
public class AppInstallChecker {

    private static final String PREFS = "pending_installs";
    private static final String KEY_PACKAGES = "packages";

    private static final AppInstallChecker INSTANCE = new AppInstallChecker();

    public static AppInstallChecker getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void addPackage(String packageName) {
        // Copies the stored set before adding, because the set getStringSet returns must not be
        // modified; changing it in place may not be saved.
        Set<String> packages = new HashSet<>(prefs().getStringSet(KEY_PACKAGES, new HashSet<>()));
        packages.add(packageName);
        // apply writes to disk asynchronously; synchronized keeps two concurrent adds from each
        // reading the old set and dropping the other's package.
        prefs().edit().putStringSet(KEY_PACKAGES, packages).apply();
    }

    public synchronized boolean isPendingInstall(String packageName) {
        // A missing preference reads as an empty set, so an unknown package returns false.
        return prefs().getStringSet(KEY_PACKAGES, new HashSet<>()).contains(packageName);
    }
}
