/*
 * Instance wrapper that passes the context and callback on to NoNetworkDialog's static method to
 * show the no-network prompt.
 */
package unnamed;

import android.content.Context;

import com.syvetor.main.dialog.NoNetworkDialog;

/**
 * The app's dialogs that pages and the game open.
 */
public class DialogHelper {

    public void showNoNetworkDialog(Context context, PageLaunchCallback callback) {
        NoNetworkDialog.showNoNetworkDialog(context, callback);
    }
}
