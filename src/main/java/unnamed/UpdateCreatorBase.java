/*
 * Base for an update prompt: a subclass builds and shows the prompt, and the two protected hooks
 * handle the user's answer. Accepting opens the store's details page for this app's own package
 * name; dismissing does nothing here.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syvetor.business.utils.AppContext;

/**
 * A prompt that a newer version of the app is out: when the user takes it up, the app's page in the store opens.
 */
public abstract class UpdateCreatorBase {

    /**
     * Shows the prompt; a prompt that is no dialog returns null.
     */
    public abstract Dialog showDialog(Activity activity);

    /**
     * The user took up the prompt: the store shows this app's page, where the update is.
     */
    protected void onContentClicked() {
        // The application context is used, not an activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK; without that flag, starting the activity fails.
        Context context = AppContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app handling market links, the exception is only printed, so the tap does
        // nothing instead of crashing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The user put the prompt away: the app goes on with the version it has.
     */
    protected void onDeleted() {
    }
}
