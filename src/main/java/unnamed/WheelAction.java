/*
 * Opens the wheel screen through the support service when a JSON command's type equals a decoded
 * value. When a data object is present, the Intent gets a WheelConfigBean parsed from it, the
 * object's entries and a scene path. A null string extra under a decoded key is added in every
 * case.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xmiles.sceneadsdk.base.beans.wheel.WheelConfigBean;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdPath;
import com.xmiles.sceneadsdk.base.services.ISupportService;
import com.xmiles.sceneadsdk.base.services.ServiceManager;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

/**
 * 转盘
 */
public class WheelAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            JSONObject deepLinkObject = new JSONObject(deepLink);
            String typeString = deepLinkObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(StringDecoder.decode("")))) {
                JSONObject jsonData = deepLinkObject.optJSONObject(StringDecoder.decode(""));
                Intent intent = new Intent();
                SceneAdPath path = new SceneAdPath();

                // Without a data object, no config bean or JSON extras are added, and the path
                // stays empty.
                if (jsonData != null) {
                    // The bean is parsed by fastjson from the object's text, while the same
                    // object's entries are also copied as plain extras below.
                    WheelConfigBean wheelConfigBean = JSON.parseObject(jsonData.toString(), WheelConfigBean.class);
                    intent.putExtra(StringDecoder.decode(""), wheelConfigBean);

                    String sceneId = jsonData.optString(StringDecoder.decode(""));
                    String adDatum = jsonData.optString(StringDecoder.decode(""));
                    path.setSceneId(sceneId);
                    path.setAdExtra(adDatum);

                    IntentExtraUtils.putJsonExtras(intent, jsonData);
                }

                // The path extra is always added, so the receiving screen gets a path even when it
                // is empty.
                intent.putExtra(StringDecoder.decode(""), path);

                IntentExtraUtils.putStringExtras(intent, StringDecoder.decode(""), null);
                ServiceManager.getService(ISupportService.class).openWheel(context, intent);
                // The command counts as handled even when the data object was missing.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
