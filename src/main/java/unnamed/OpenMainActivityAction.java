/*
 * Opens the host app's main activity, as configured in SceneAdCore's params, when a JSON command's
 * type equals a decoded value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.adcore.core.SceneAdCore;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class OpenMainActivityAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            JSONObject jsonObject = new JSONObject(deepLink);
            String typeString = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                // If the params or the main class are missing, the launch is skipped, yet true is
                // still returned.
                if (SceneAdCore.getParams() != null && SceneAdCore.getParams().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, SceneAdCore.getParams().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {
        }
        // Parse and launch errors are swallowed without logging and end here as false.
        return false;
    }
}
