/*
 * Launches the idiom answer screen through the support service when a JSON command's type equals a
 * decoded value. The params object's entries are copied into an Intent, plus one more string extra
 * under a decoded key with a null value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.base.services.ISupportService;
import com.xmiles.sceneadsdk.base.services.ServiceManager;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

/**
 * DeepLink action: 成语答题
 */
public class IdiomAnswerAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            JSONObject deepLinkObject = new JSONObject(deepLink);
            String typeString = deepLinkObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                Intent intent = new Intent();

                // optJSONObject gives null when the key is missing or not an object, and that null
                // goes straight to putJsonExtras.
                JSONObject params = deepLinkObject.optJSONObject(StringDecoder.decode(""));
                IntentExtraUtils.putJsonExtras(intent, params);
                IntentExtraUtils.putStringExtras(intent, StringDecoder.decode(""), null);
                ServiceManager.getService(ISupportService.class).launchIdiomAnswer(context, intent);
                // The command counts as handled once the service call returns without throwing.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
