/*
 * Launches a URL through LaunchUtils when a JSON command's type equals a decoded value, and tags
 * the launch with a scene path built from the command's data object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.adcore.utils.common.LaunchUtils;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdPath;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

/**
 * 执行通用调用
 */
public class CommonAdClickAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String typeString = jsonObject.optString(
                    StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                // optJSONObject gives null when the key is missing or holds no object; the launch
                // is then skipped.
                JSONObject jsonData = jsonObject.optJSONObject(StringDecoder.decode(""));
                if (jsonData != null) {
                    String url = jsonData.optString(StringDecoder.decode(""));
                    String sceneId = jsonData.optString(StringDecoder.decode(""));
                    String adDatum = jsonData.optString(StringDecoder.decode(""));
                    // An empty or missing url skips the launch, yet the command still counts as
                    // handled.
                    if (!TextUtils.isEmpty(url)) {
                        LaunchUtils.launch(context, url, 0, new SceneAdPath(sceneId, adDatum));
                    }
                }
                // True is returned whenever the type matched, whether or not anything was
                // launched.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
