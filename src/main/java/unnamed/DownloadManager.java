/*
 * Adds no behaviour to DownloadHelper; its private constructor keeps other classes from creating
 * one.
 */
package unnamed;

import android.content.Context;

/**
 * The downloads under the name the web pages and the game bridge use; the work is {@link DownloadHelper}'s.
 */
public class DownloadManager extends DownloadHelper {

    private DownloadManager(Context context) {
        super(context);
    }
}
