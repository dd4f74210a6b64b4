/*
 * Adapts the argument order the ad screens use to DownloadHelper's; every call to get returns a
 * new wrapper over DownloadHelper's shared instance.
 */
package unnamed;

import android.content.Context;

/**
 * The downloads under the name the ad screens and the install receiver use; the work is {@link DownloadHelper}'s.
 * The ad screens give the download address first and then the app's name, which is the stored file's name.
 */
public class AdDownloadHelper {
    private final DownloadHelper helper;

    private AdDownloadHelper(DownloadHelper helper) {
        this.helper = helper;
    }

    public static AdDownloadHelper get(Context context) {
        return new AdDownloadHelper(DownloadHelper.getInstance(context));
    }

    public void download(String downloadUrl, String appName, String key, boolean autoInstall) {
        // Swaps the first two arguments, so DownloadHelper receives the app name first and then
        // the address; passing them straight through would mix up the file name and the URL.
        helper.download(appName, downloadUrl, key, autoInstall);
    }

    public void onPackageInstalled(String packageName) {
        helper.onPackageInstalled(packageName);
    }
}
