/*
 * Shows the new-user dialog through the support service when a JSON command's type equals a
 * decoded value, passing only a scene id from the data object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.base.services.ISupportService;
import com.xmiles.sceneadsdk.base.services.ServiceManager;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class ZjtxNewUserDialogAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            JSONObject jsonObject = new JSONObject(deepLink);
            String typeString = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                JSONObject jsonData = jsonObject.optJSONObject(StringDecoder.decode(""));
                // A matching type with no data object returns false and leaves the command to
                // later handlers.
                if (jsonData == null) {
                    return false;
                }

                // A missing scene id key gives an empty string, which is still passed to the
                // dialog.
                String sceneId = jsonData.optString(StringDecoder.decode(""));

                ServiceManager.getService(ISupportService.class).showZjtxNewUserDialog(sceneId);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
