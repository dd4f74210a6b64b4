/*
 * Builds one non-cancellable alert at construction, so the user can leave it only through the
 * relaunch button, which calls the listener; show can be called again on the same dialog.
 */
package com.syvetor.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.syvetor.main.R;

/**
 * Tells the user that the app could not start and offers to start it again.
 */
public class LaunchAppFailDialog {

    public interface RelaunchListener {
        void onRelaunch();
    }

    private final AlertDialog dialog;

    public LaunchAppFailDialog(Activity activity, RelaunchListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.launch_fail_message)
                .setCancelable(false)
                .setPositiveButton(R.string.launch_fail_relaunch, (d, which) -> listener.onRelaunch())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
