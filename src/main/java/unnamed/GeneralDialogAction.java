/*
 * Opens a general dialog through the support service when a JSON command's type equals a decoded
 * value. The dialog type, widget id, image URL and ad datum all come from the command's data
 * object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.base.common.ad.SceneAdPath;
import com.xmiles.sceneadsdk.base.services.ISupportService;
import com.xmiles.sceneadsdk.base.services.ServiceManager;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

/**
 * Opens a general dialog from deep link data; the params object follows the common deep link protocol.
 */
public class GeneralDialogAction extends AbstractChainHandler {


    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            JSONObject jsonObject = new JSONObject(deepLink);
            String typeString = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                JSONObject jsonData = jsonObject.optJSONObject(StringDecoder.decode(""));
                // A matching type with no data object returns false, so the command passes on to
                // later handlers.
                if (jsonData == null) {
                    return false;
                }

                // optInt gives 0 when the key is missing or not numeric, and that 0 is passed on
                // as the dialog type.
                int dialogType = jsonData.optInt(StringDecoder.decode(""));
                String widgetId = jsonData.optString(StringDecoder.decode(""));

                String imageUrl = jsonData.optString(StringDecoder.decode(""));

                String adDatum = jsonData.optString(StringDecoder.decode(""));
                SceneAdPath adPath = new SceneAdPath(imageUrl, adDatum);

                // The service is fetched on every call; a failure there is caught below and turns
                // into false.
                ServiceManager.getService(ISupportService.class).LaunchGeneralDialog(context, dialogType, widgetId, adPath);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
