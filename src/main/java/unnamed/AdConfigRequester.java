/*
 * Sends a bid-configuration request for one ad lot and hands the parsed AdBidResponse to a
 * NetCallback. requestAdConfig builds an AdConfigRequestBody, turns it into JSON with fastjson,
 * and posts it through Volley via NetRequest. The success path goes to parseResponse and the error
 * path to handleError, and each reports to the same callback. The single instance is reached
 * through getInstance and uses the application context from SdkRuntime.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xmiles.sceneadsdk.adcore.core.SdkRuntime;
import com.xmiles.sceneadsdk.base.net.BaseNetController;
import com.xmiles.sceneadsdk.base.net.NetCallback;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.net.NetUrlHelper;
import com.xmiles.vipgift.StringDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Description: 广告配置竞价请求
 */
public final class AdConfigRequester extends BaseNetController {

    /**
     * Private so that the only instance is the one held by InstanceHolder.
     */
    private AdConfigRequester() {
        super(SdkRuntime.getApplication());
    }

    public static AdConfigRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getFunName() {
        // Returns null; the URL is built in full in requestAdConfig instead of from a function
        // name.
        return null;
    }

    /**
     * 请求广告配置
     */
    public final void requestAdConfig(String token, String lotId, String adPlatform, NetCallback<AdBidResponse> callback) {

        AdConfigRequestBody requestBody = new AdConfigRequestBody();
        requestBody.token = token;

        // Each request carries exactly one lot entry.
        requestBody.adsLots = new ArrayList<>();

        // The entry joins the product id, lotId and adPlatform in that order, with decoded
        // separator strings between them.
        requestBody.adsLots.add(StringDecoder.decode("") + SdkRuntime.getProductId() + StringDecoder.decode("")
                + lotId + StringDecoder.decode("") + adPlatform);


        String url = NetUrlHelper.buildUrl(NetUrlHelper.getHost(), StringDecoder.decode(""), StringDecoder.decode(""));
        // Any exception while building or sending the request is swallowed, and in that case the
        // callback is never called.
        try {
            // The fastjson output is re-parsed into an org.json JSONObject because NetRequest
            // takes that type as its body.
            JSONObject jsonObject = new JSONObject(com.alibaba.fastjson.JSON.toJSONString(requestBody));
            ((NetRequest) NetRequest.newBuilder(mContext).url(url).body(jsonObject).method(Request.Method.POST)
                    .onSuccess((Response.Listener<JSONObject>) response -> parseResponse(callback, response))
                    .onFail((Response.ErrorListener) error -> handleError(callback, error))
                    .build()).request();
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads one string field from the response and parses it into AdBidResponse. A null parse
     * result, such as for a missing or empty field, is reported through onFail instead of
     * onSuccess.
     */
    private static void parseResponse(NetCallback callback, JSONObject response) {
        String configStr = response.optString(StringDecoder.decode(""));
        AdBidResponse result = JSON.parseObject(configStr, AdBidResponse.class);
        if(result == null) {
            callback.onFail(StringDecoder.decode(""));
            return;
        }
        callback.onSuccess(result);

    }

    private static void handleError(NetCallback callback, VolleyError error) {
        // Passes only the error message to the callback, and that message may be null.
        callback.onFail(error.getMessage());
    }


    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final AdConfigRequester INSTANCE = new AdConfigRequester();
    }
}
