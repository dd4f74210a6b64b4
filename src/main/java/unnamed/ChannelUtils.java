/*
 * Reads the release channel from the config held by the AppContextHolder singleton.
 */
package unnamed;

import android.content.Context;

/**
 * The channel the app was released through.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return AppContextHolder.getInstance().getConfig().getChannel();
    }
}
