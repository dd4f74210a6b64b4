/*
 * Fetches ad configuration and posts event reports over HTTP through one shared instance built on
 * the SDK's base network controller. fetchConfig builds a path from the product ID, the current or
 * default channel and an optional service name, and getUrl turns it into a full URL. On a reply,
 * parseResponse passes one nested JSON object to the success listener or raises a VolleyError on
 * the error listener. reportEvent sends a JSON body by POST to a fixed service URL and only logs
 * the outcome.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xmiles.sceneadsdk.adcore.core.SdkCore;
import com.xmiles.sceneadsdk.base.net.BaseNetController;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.net.UrlUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigRequest extends BaseNetController {

    /**
     * Lazy holder: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization runs once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final AdConfigRequest INSTANCE = new AdConfigRequest();
    }


    public static AdConfigRequest getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Passes up whatever context SdkCore holds at the moment the holder class is first loaded.
     */
    protected AdConfigRequest() {
        super(SdkCore.getContext());
    }

    @Override
    protected String getFunName() {
        // Segment placed between the host and the service path in getUrl.
        return StringDecoder.decode("");
    }


    @Override
    protected String getUrl(final String serviceName) {
        // fetchConfig passes its assembled product, channel and service path here, while
        // reportEvent passes a fixed decoded segment.
        return UrlUtils.buildUrl(UrlUtils.getHost(), getFunName(), serviceName);
    }

    /**
     * 拉取配置
     * @param serviceName 服务名称，为空时不拼接到路径中
     * @param successListener 拉取成功监听器
     * @param errorListener 拉取失败监听器
     */
    public void fetchConfig(String serviceName, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {

        //优先取当前渠道，如果为空再取默认渠道
        String target = TextUtils.isEmpty(SdkCore.getCurrentChannel())
                ? SdkCore.getDefaultChannel() : SdkCore.getCurrentChannel();
        // The path is a decoded prefix, then the product ID, a decoded separator and the chosen
        // channel, so product ID 100 and channel ch1 give prefix, 100, separator, ch1.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        builder.append(SdkCore.getParams().getPrdid())
                .append(StringDecoder.decode(""))
                .append(target);
        // A null or empty service name leaves the path ending at the channel; otherwise a
        // separator and the name follow.
        if (!TextUtils.isEmpty(serviceName)) {
            builder.append(StringDecoder.decode("")).append(serviceName);
        }

        //拼接产品ID、渠道以及服务名称
        serviceName  = builder.toString();

        // Success goes through parseResponse with both listeners so an unusable body can still be
        // reported as an error; transport failures go straight to deliverError.
        NetRequest request = (NetRequest) NetRequest.newBuilder(SdkCore.getContext())
                .url(getUrl(serviceName))
                .success((response) -> parseResponse(successListener, errorListener, response))
                .fail((error) -> deliverError(errorListener, error))
                .build();
        request.request();

    }

    /**
     * Produces exactly one callback per response: the nested object under a decoded key when the
     * body parses and holds it, otherwise a VolleyError with a decoded message.
     */
    private static void parseResponse(Response.Listener successListener, Response.ErrorListener errorListener, String response) {
        JSONObject result = null;
        try {
            result = new JSONObject(response);
            // optJSONObject gives null when the key is missing or not an object, which takes the
            // same error path as a parse failure.
            result = result.optJSONObject(StringDecoder.decode(""));
        } catch (JSONException e) {
            //解析失败时当成请求错误通知回去
        }

        if (result != null) {
            successListener.onResponse(result);
        } else {
            errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
        }
    }

    private static void deliverError(Response.ErrorListener errorListener, VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    /**
     * 上报事件
     * @param key 事件key名
     * @param serviceName 服务名称
     * @param value 事件参数
     */
    public void reportEvent(String key, String serviceName, String value) {
        // Events go to one fixed decoded service path whatever serviceName is; the name travels in
        // the body instead.
        String url = getUrl(StringDecoder.decode(""));

        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), key);

            // The service-name field is left out when the name is null or empty, while key and
            // value are put every time.
            if (!TextUtils.isEmpty(serviceName)) {
                json.put(StringDecoder.decode(""), serviceName);
            }

            json.put(StringDecoder.decode(""), value);

            // Both outcomes are only logged, so callers of reportEvent get no result back.
            requestBuilder()
                    .url(url)
                    .json(json)
                    .success((response) -> onReportSuccess(response))
                    .fail((error) -> onReportError(error))
                    .method(Request.Method.POST)
                    .build()
                    .send();

        } catch (Exception e) {
            // Exceptions from building the body or sending are printed and not rethrown.
            e.printStackTrace();
        }
    }

    private static void onReportSuccess(JSONObject response) {
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private static void onReportError(VolleyError error) {
        LogUtils.logd(StringDecoder.decode(""), (StringDecoder.decode("") + error.getMessage()));

    }

}
