/*
 * Stores one JSONObject as its string form under a single key in a SharedPrefsHelper.
 * getJsonObject returns a new empty object when nothing is stored, but returns null when the
 * stored text is not valid JSON, so callers must handle null.
 */
package unnamed;

import android.text.TextUtils;

import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStore {

    private final SharedPrefsHelper storage;

    public JsonStore() {
        storage = new SharedPrefsHelper(AdSdkCore.getContext(), com.xmiles.vipgift.d.b(""));
    }

    public JSONObject getJsonObject() {
        String localJson = storage.getString(com.xmiles.vipgift.d.b(""));
        JSONObject jsonObject;
        if (TextUtils.isEmpty(localJson)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(localJson);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = null;
            }
        }
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        // The argument must be non-null, because toString is called on it before anything is
        // stored.
        storage.putString(com.xmiles.vipgift.d.b(""), jsonObject.toString());
    }

}
