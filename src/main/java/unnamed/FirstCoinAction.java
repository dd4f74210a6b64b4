/*
 * When the type matches, builds a scene path from optional extras and credits a first coin through
 * the user service. It always returns false, so later handlers still see the same command.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.base.common.ad.SceneAdPath;
import com.xmiles.sceneadsdk.base.services.IUserService;
import com.xmiles.sceneadsdk.base.services.ServiceManager;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class FirstCoinAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            // Input that is not valid JSON throws here; the exception is printed and false is
            // returned.
            JSONObject deepLinkObject = new JSONObject(deepLink);
            String typeString = deepLinkObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                JSONObject extras = deepLinkObject.optJSONObject(StringDecoder.decode(""));
                SceneAdPath path = new SceneAdPath();
                if (extras != null) {
                    // The explicit empty default keeps both path fields non-null when a key is
                    // missing.
                    String sceneId = extras.optString(StringDecoder.decode(""), "");
                    String adDatum = extras.optString(StringDecoder.decode(""), "");
                    path.setSceneId(sceneId);
                    path.setAdExtra(adDatum);
                }
                // handled, but still reports false so the chain continues
                ServiceManager.getService(IUserService.class).addJddFirstCoin(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
