/*
 * Builds and sends the account HTTP requests for AccountManager. Each method puts its parameters
 * into a JSON body, resolves the endpoint with the inherited getUrl, and sends it through the base
 * class's requestBuilder as a GET, POST or PUT. The caller's success and error listeners are
 * passed through unchanged, so all parsing of the reply happens in the caller. An exception while
 * building the body or request is logged and swallowed, and in that case neither listener is ever
 * called.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xmiles.sceneadsdk.base.net.BaseNetController;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

/**
 * 用户信息相关请求
 */
public class AccountRequester extends BaseNetController {

    private final String logTag = getClass().getSimpleName();

    public AccountRequester(Context context) {
        super(context);
    }

    /**
     * Supplies the function name that the BaseNetController base class asks its subclasses for.
     */
    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    public void requestUserInfo(Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
        // The GET carries an empty JSON body; the endpoint alone selects what is returned.
        String url = getUrl(StringDecoder.decode(""));

        try {
            JSONObject params = new JSONObject();
            requestBuilder().url(url)
                    .json(params)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.GET)
                    .build().request();
        } catch (Exception e) {
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }

    public void requestCoinTask(int coinType, int coin, String flag,
                                Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
        String url = getUrl(StringDecoder.decode(""));

        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), coinType);
            // The coin field is sent only when positive; for example, requestAdReward passes 0 and
            // its body has only the type and flag fields.
            if (coin > 0) {
                params.put(StringDecoder.decode(""), coin);
            }
            params.put(StringDecoder.decode(""), flag);
            requestBuilder().url(url)
                    .json(params)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build().request();
        } catch (Exception e) {
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }

    /**
     * 用户上传金币行为
     * @param listener  成功回调
     * @param errorListener 失败回调
     */
    public void requestCoinUpdate(int operation, int coin, String flag,
                                  Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        // Sent as PUT, and unlike requestCoinTask the coin value is always included, even when it
        // is zero or negative.
        String url = getUrl(StringDecoder.decode(""));

        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), operation);
            params.put(StringDecoder.decode(""), coin);
            params.put(StringDecoder.decode(""), flag);

            requestBuilder().url(url)
                    .json(params)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.PUT)
                    .build().request();
        } catch (Exception e) {
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }

}
