/*
 * Starts an activity found by a decoded class name when a JSON command's type equals a decoded
 * value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.base.utils.device.AppUtils;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class LaunchActivityByNameAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            JSONObject jsonObject = new JSONObject(deepLink);
            String typeString = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                Intent intent = new Intent();
                // The class name does not come from the JSON, so every matching command opens the
                // same screen, resolved within the calling app's package.
                intent.setClassName(context, StringDecoder.decode(""));
                // setFlags replaces any existing flags; NEW_TASK allows starting from a context
                // that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.startActivitySafely(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
