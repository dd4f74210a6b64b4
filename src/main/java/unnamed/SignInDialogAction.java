/*
 * Shows the sign-in dialog through the support service when a JSON command's type equals a decoded
 * value. It passes the data object as JSON text along with a scene path read from it.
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
 * Shows the sign-in dialog; the params object is passed on as JSON text.
 */
public class SignInDialogAction extends AbstractChainHandler {


    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            JSONObject jsonObject = new JSONObject(deepLink);
            String typeString = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                JSONObject jsonData = jsonObject.optJSONObject(StringDecoder.decode(""));
                // A matching type with no data object returns false, so later handlers still get
                // the command.
                if (jsonData == null) {
                    return false;
                }
                // The whole data object is passed on, including the scene fields that are also
                // read into the path below.
                String params = jsonData.toString();

                String sceneId = jsonData.optString(StringDecoder.decode(""));
                String adDatum = jsonData.optString(StringDecoder.decode(""));
                SceneAdPath path = new SceneAdPath(sceneId, adDatum);

                // True is returned only after the service call completes without throwing.
                ServiceManager.getService(ISupportService.class).showSignInDialog(params, path);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
