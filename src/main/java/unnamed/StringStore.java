/*
 * Persists one string under a single key in a SharedPrefsHelper bound to the SDK context.
 * getStoredText reads back what setStoredText last wrote.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;

/**
 * 字符串型的数据持久化帮助类。
 */
public class StringStore {

    private final SharedPrefsHelper storage;

    public StringStore() {
        storage = new SharedPrefsHelper(AdSdkCore.getContext(), com.xmiles.vipgift.d.b(""));
    }

    public String getStoredText() {
        return storage.getString(com.xmiles.vipgift.d.b(""));
    }

    public void setStoredText(String text) {
        storage.putString(com.xmiles.vipgift.d.b(""), text);
    }

}
