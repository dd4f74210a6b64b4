/*
 * Persists one on/off flag through a SharedPrefsHelper bound to the SDK context. isEnabled returns
 * true until setEnabled has stored a value.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;

/**
 * 以boolean形式持久化的存储类。
 */
public class BooleanStore {

    private final SharedPrefsHelper storage;

    public BooleanStore() {
        storage = new SharedPrefsHelper(AdSdkCore.getContext(), com.xmiles.vipgift.d.b(""));
    }

    public boolean isEnabled() {
        return storage.getBooleanWithDefault(com.xmiles.vipgift.d.b(""), true);
    }

    public void setEnabled(boolean enabled) {
        storage.putBoolean(com.xmiles.vipgift.d.b(""), enabled);
    }

}
