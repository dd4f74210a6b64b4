/*
 * Reports whether an active network exists and is available; a null context, a missing
 * ConnectivityManager or no active network each give false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xmiles.vipgift.StringDecoder;

public class NetworkChecker {
	public static boolean isNetworkAvailable(final Context context) {
		if (context == null) {
			return false;
		}
		final ConnectivityManager manager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(""));
		if (manager == null) {
			return false;
		}
		final NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
