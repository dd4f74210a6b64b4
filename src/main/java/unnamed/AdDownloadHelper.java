package unnamed;

import android.content.Context;

/**
 * The downloads under the name the ad screens and the install receiver use; the work is {@link DownloadHelper}'s.
 */
public class AdDownloadHelper extends DownloadHelper {

    private AdDownloadHelper(Context context) {
        super(context);
    }
}
