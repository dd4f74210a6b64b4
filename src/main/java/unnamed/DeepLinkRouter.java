/*
 * Routes a deep link given as JSON text in three stages. First it applies any launch parameters it
 * finds. Then it offers the link to two static methods found by reflection, primary first and
 * fallback second. If neither claims the link, it goes to DeepLinkChain. Every stage swallows its
 * own exceptions, so a failure in one stage never stops the next. The remaining helpers copy
 * values into Intent extras or build the JSON text that route expects.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.adcore.core.AdCoreManager;
import com.xmiles.sceneadsdk.statistics.StatisticsHelper;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkRouter {

    private static Method primaryHandler;
    private static Method fallbackHandler;

    static {
        // Each lookup fails quietly and leaves its Method null, and route then skips that handler.
        // The lookup runs once, when the class loads.
        try {
            Class<?> klass = Class.forName(StringDecoder.decode(""));
            primaryHandler = klass.getMethod(
                    StringDecoder.decode(""),
                    Context.class,
                    String.class);
        } catch (Exception e) {
        }
        try {
            Class<?> klass = Class.forName(StringDecoder.decode(""));
            fallbackHandler = klass.getMethod(
                    StringDecoder.decode(""),
                    Context.class,
                    String.class);
        } catch (Exception e) {
        }
    }

    public static void route(Context activity, String deepLinkJson) {
        try {
            // Malformed JSON throws here and is caught below, yet the handlers further down are
            // still tried with the same raw text.
            JSONObject jsonObject = new JSONObject(deepLinkJson);
            JSONObject paramJson = jsonObject.optJSONObject(StringDecoder.decode(""));
            if (paramJson != null) {
                String adId = paramJson.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(adId)) {
                    AdCoreManager.setAdId(adId);
                }
                // optString yields an empty string when the key is missing, so the launch param is
                // always set, possibly to empty.
                StatisticsHelper.setLaunchParam(paramJson.optString(StringDecoder.decode("")));
                // The main page opens only when the flag is true and the SDK params name a main
                // activity class. NEW_TASK is needed because the context may not be an Activity.
                if (paramJson.optBoolean(StringDecoder.decode(""), false)
                        && AdCoreManager.getParams() != null
                        && AdCoreManager.getParams().getMainActivityClass() != null) {
                    Intent mainIntent = new Intent(activity, AdCoreManager.getParams().getMainActivityClass());
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(mainIntent);
                }

            }
        } catch (Exception ignored) {
        }


        boolean handled = false;
        try {
            if (primaryHandler != null) {
                // invoke is called with a null receiver, so a hit needs a static method. Any
                // throw, including unboxing a null result, leaves handled false and moves on to
                // the fallback.
                handled = (Boolean) primaryHandler.invoke(null, activity, deepLinkJson);
            }
        } catch (Exception ignored) {
        }
        if (!handled) {
            try {
                if (fallbackHandler != null) {
                    handled = (Boolean) fallbackHandler.invoke(null, activity, deepLinkJson);
                }
            } catch (Exception ignored) {
            }
        }
        // The fallback is tried only when the primary handler did not return true, and the chain
        // only when both did not.
        if (!handled) {
            DeepLinkChain.tryHandle(activity, deepLinkJson);
        }
    }

    public static void putJsonExtras(Intent intent, JSONObject jsonObject) {
        if (intent == null) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // A missing field is copied as an empty string, not skipped.
        String extra = jsonObject.optString(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), extra);
    }

    public static void putStringExtras(Intent intent, String extra, String extId) {
        if (intent == null) {
            return;
        }
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        intent.putExtra(StringDecoder.decode(""), extra);
        // extId is optional and added only when non-empty, but an empty extra means no extras are
        // added at all.
        if (!TextUtils.isEmpty(extId)) {
            intent.putExtra(StringDecoder.decode(""), extId);
        }
    }

    public static String buildJson(String extId, String extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), extId);
            // If extra is not valid JSON, the exception is caught after extId was already put, so
            // the result holds extId alone.
            jsonObject.put(StringDecoder.decode(""), new JSONObject(extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
