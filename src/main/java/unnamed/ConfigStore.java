/*
 * Keeps one process-wide instance that stores a single string through SharedPrefsHelper:
 * saveConfig logs the value and writes it, loadConfig reads it back.
 */
package unnamed;

import android.content.Context;

import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

public class ConfigStore {

    /**
     * Created lazily by the first getInstance call; the Context passed to any later call is
     * ignored.
     */
    private static ConfigStore instance;
    private SharedPrefsHelper store;
    public static final String CACHE_KEY = StringDecoder.decode("");

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    private ConfigStore(Context context) {
        store = new SharedPrefsHelper(context, StringDecoder.decode(""));
    }

    public void saveConfig(String configValue) {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + configValue);
        store.putString(StringDecoder.decode(""), configValue);
    }

    public String loadConfig() {
        return store.getString(StringDecoder.decode(""));
    }
}
