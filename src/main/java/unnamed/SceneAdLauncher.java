/*
 * build wraps a type and a parameter object into one JSON text. launch reads the parameter object
 * back and parses it into an ad plan with fastjson. It then opens the download confirm screen when
 * the plan says a download applies. Both methods must use the same keys, which live in the two
 * constants.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.telmeno.core.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launch data of the ad scenes: a type and its parameters in one JSON text, under the hidden keys of its
 * producers. An ad plan with something to download in its parameters goes to the confirm screen for that download.
 */
public class SceneAdLauncher {

    /**
     * Both keys are computed once when the class loads and are shared by build and launch.
     */
    private static final String KEY_TYPE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String KEY_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static String build(String type, String paramJson) {
        JSONObject launch = new JSONObject();
        try {
            launch.put(KEY_TYPE, type);
            // If paramJson is not valid JSON, this line throws after the type is already in, so
            // the result holds the type alone.
            launch.put(KEY_PARAM, new JSONObject(paramJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return launch.toString();
    }

    public static void launch(Context context, String launchJson) {
        JSONObject param;
        try {
            param = new JSONObject(launchJson).optJSONObject(KEY_PARAM);
        } catch (JSONException e) {
            e.printStackTrace();
            // Launch text that cannot be parsed ends the launch without any effect.
            return;
        }
        // A missing or non-object parameter value means there is nothing to launch.
        if (param == null) {
            return;
        }
        AdPlanDto adPlanDto = JSON.parseObject(param.toString(), AdPlanDto.class);
        if (adPlanDto != null && adPlanDto.effectiveDownload()) {
            Intent intent = new Intent(context, ConfirmDownloadActivity.class);
            intent.putExtra(ConfirmDownloadActivity.KEY_DATA, adPlanDto);
            // NEW_TASK is needed because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
