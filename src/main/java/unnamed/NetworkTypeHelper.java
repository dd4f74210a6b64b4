/*
 * Maps the connection type reported by NetworkUtils.getNetworkType to a label string, with one
 * label for each listed enum case and a separate one for anything else.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * 获取联网类型的帮助方法。
 */
public class NetworkTypeHelper {

    public static String getNetworkTypeName(Context context) {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // The result depends only on NetworkUtils' current reading, not on the context that is
        // passed in.
        switch (networkType) {
            case NETWORK_ETHERNET:
                return com.xmiles.vipgift.d.b("");
            case NETWORK_WIFI:
                return com.xmiles.vipgift.d.b("");
            case NETWORK_4G:
                return com.xmiles.vipgift.d.b("");
            case NETWORK_3G:
                return com.xmiles.vipgift.d.b("");
            case NETWORK_2G:
                return com.xmiles.vipgift.d.b("");
            case NETWORK_UNKNOWN:
                return com.xmiles.vipgift.d.b("");
            case NETWORK_NO:
                return com.xmiles.vipgift.d.b("");
            // Reached for any NetworkType constant not listed above.
            default:
                return com.xmiles.vipgift.d.b("");
        }
    }
}
