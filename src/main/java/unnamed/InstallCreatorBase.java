/*
 * Subclasses draw the prompt in showDialog. The download batch sets the file before the prompt is
 * shown. The base click handler installs only when that file still exists as a regular file.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.syvetor.business.utils.AppContext;
import com.xmiles.sceneadsdk.base.utils.device.AppUtils;

import java.io.File;

/**
 * A prompt to install a package that has been downloaded: shown once the file is there, it installs the file
 * when the user takes it up.
 */
public abstract class InstallCreatorBase {

    /**
     * Stays null until the download batch sets it on completion; while it is null, a click does
     * nothing.
     */
    private File apkFile;

    void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }

    /**
     * Shows the prompt; a prompt that is no dialog returns null.
     */
    public abstract Dialog showDialog(Activity activity);

    /**
     * The user took up the prompt: the system installer gets the downloaded file.
     */
    protected void onContentClicked() {
        if (apkFile != null && apkFile.isFile()) {
            AppUtils.installApk(AppContext.getContext(), apkFile);
        }
    }

    /**
     * The user put the prompt away: the file stays where it is for a later install.
     */
    protected void onDeleted() {
    }
}
