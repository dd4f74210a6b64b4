/*
 * Opens the sign-welfare activity through the support service when a JSON command's type equals a
 * decoded value. The Intent carries a scene id, a scene path, the data object's entries and one
 * more string extra with a null value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.base.common.ad.SceneAdPath;
import com.xmiles.sceneadsdk.base.services.ISupportService;
import com.xmiles.sceneadsdk.base.services.ServiceManager;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class SignFuliAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            JSONObject jsonObject = new JSONObject(deepLink);
            String typeString = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                JSONObject jsonData = jsonObject.optJSONObject(StringDecoder.decode(""));

                // When there is no data object, sceneId stays null and is put into the Intent as
                // null.
                String sceneId = null;

                SceneAdPath path = new SceneAdPath();

                if (jsonData != null) {
                    sceneId = jsonData.optString(StringDecoder.decode(""));
                    String adExtra = jsonData.optString(StringDecoder.decode(""));

                    path.setSceneId(sceneId);
                    path.setAdExtra(adExtra);

                    // sceneId is read again under a second decoded key after the path is set, so
                    // the path and the Intent extra can hold different values.
                    sceneId = jsonData.optString(StringDecoder.decode(""));
                }

                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), sceneId);
                intent.putExtra(StringDecoder.decode(""), path);
                // putJsonExtras also receives a null data object when the key is absent.
                IntentExtraUtils.putJsonExtras(intent, jsonData);
                IntentExtraUtils.putStringExtras(intent, StringDecoder.decode(""), null);

                ServiceManager.getService(ISupportService.class).openSignFuliActivity(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
