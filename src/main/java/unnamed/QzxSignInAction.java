/*
 * Shows the sign-in dialog through SceneAdCore. The command's data object is converted to a
 * QzxSignInDialogBean, and a scene path is read from the same object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xmiles.sceneadsdk.adcore.core.SceneAdCore;
import com.xmiles.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdPath;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class QzxSignInAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String deepLink) {
        try {
            JSONObject deepLinkObject = new JSONObject(deepLink);
            String typeString = deepLinkObject.optString(StringDecoder.decode(""));
            JSONObject jsonData = deepLinkObject.optJSONObject(StringDecoder.decode(""));

            // A missing type, a different type or a missing data object each return false before
            // any parsing.
            if (TextUtils.isEmpty(typeString) || !typeString.equals(StringDecoder.decode("")) || jsonData == null) {
                return false;
            }

            // The bean comes from a fastjson parse of the data object's text, so fields the bean
            // does not declare are left out.
            QzxSignInDialogBean qzxSign = JSON.parseObject(jsonData.toString(), QzxSignInDialogBean.class);
            String sceneId = jsonData.optString(StringDecoder.decode(""));
            String adExtra = jsonData.optString(StringDecoder.decode(""));
            // The scene id and ad extra are read separately from the same object for the path.
            SceneAdPath path = new SceneAdPath(sceneId, adExtra);

            SceneAdCore.showQzxSignInDialog(qzxSign, path);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
