/*
 * Opens a game through BqGameHelper when a JSON command's type equals a decoded value. It passes
 * an ad datum and a scene path that are both read from an optional extras object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.adcore.ad.loader.bqgame.BqGameHelper;
import com.xmiles.sceneadsdk.adcore.core.SceneAdCore;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdPath;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class BqGameAdAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            JSONObject deepLinkObject = new JSONObject(deepLink);
            String typeString = deepLinkObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                JSONObject extras = deepLinkObject.optJSONObject(StringDecoder.decode(""));
                // Without extras, adDatum stays null and the path stays empty, yet the game is
                // still opened and true is returned.
                String adDatum = null;
                SceneAdPath path = new SceneAdPath();
                if (extras != null) {
                    adDatum = extras.optString(StringDecoder.decode(""));
                    String sceneId = extras.optString(StringDecoder.decode(""));
                    String adExtraData = extras.optString(StringDecoder.decode(""));
                    path.setSceneId(sceneId);
                    path.setAdExtra(adExtraData);
                }

                // The game is opened with SceneAdCore's application context, not the context
                // passed to canHandle.
                BqGameHelper.openGame(SceneAdCore.getApplication(), adDatum, path);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
