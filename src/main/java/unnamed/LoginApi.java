/*
 * Sends login-related POST requests through the base network model's request builder. getNewUrl
 * joins the host, the function name from getFunName and a per-call path into the full URL. Each
 * public method builds its body as a JSON object or array, then hands it to the builder with the
 * caller's listeners. Results arrive only through those Volley listeners; no method returns data
 * or keeps state.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xmiles.sceneadsdk.base.net.BaseNetModel;
import com.xmiles.sceneadsdk.base.net.NetUrlUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi extends BaseNetModel {

    /**
     * Endpoint paths, each combined with the host and function name by getNewUrl before a request
     * is sent.
     */
    private static final String wxLoginPath = com.xmiles.vipgift.StringDecoder.decode("");
    private static final String userInfoPath = com.xmiles.vipgift.StringDecoder.decode("");
    private static final String logoutPath = com.xmiles.vipgift.StringDecoder.decode("");
    private static final String bindPath = com.xmiles.vipgift.StringDecoder.decode("");

    /**
     * Protected, so only code in this package or a subclass can create it; LoginManager builds one
     * in its constructor.
     */
    protected LoginApi(Context context) {
        super(context);
    }

    /**
     * Overrides URL building so every request in this class shares one host and function-name
     * segment.
     */
    @Override
    protected String getNewUrl(String netPath) {
        return NetUrlUtils.buildUrl(NetUrlUtils.getHost(), getFunName(), netPath);
    }

    @Override
    protected String getFunName() {
        return com.xmiles.vipgift.StringDecoder.decode("");
    }

    /**
     * 微信登录
     * @param iconUrl           用户头像
     * @param nickName          用户名
     * @param openId            微信openId
     * @param recvListener      成功回调
     * @param errorListener     失败回调
     */
    public void wxLogin(String iconUrl, String nickName, String openId, String unionId,
                        Response.Listener<JSONObject> recvListener, Response.ErrorListener errorListener) {
        JSONObject object = new JSONObject();
        try {
            object.put(com.xmiles.vipgift.StringDecoder.decode(""), iconUrl);
            object.put(com.xmiles.vipgift.StringDecoder.decode(""), nickName);
            object.put(com.xmiles.vipgift.StringDecoder.decode(""), openId);
            object.put(com.xmiles.vipgift.StringDecoder.decode(""), unionId);
        } catch (Exception e) {
            // A failed put only prints its stack trace; the request below is still sent with the
            // keys added so far.
            e.printStackTrace();
        }

        requestBuilder().url(getNewUrl(wxLoginPath))
                .json(object)
                .success(recvListener)
                .fail(errorListener)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    public void requestUserInfo(Response.Listener<JSONObject> recvListener, Response.ErrorListener errorListener) {
        // The cast picks the JSONObject form of json(), sending this POST without a body object,
        // as requestLogout does too.
        requestBuilder().url(getNewUrl(userInfoPath))
                .json((JSONObject) null)
                .success(recvListener)
                .fail(errorListener)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    public void requestLogout(Response.Listener<JSONObject> recvListener, Response.ErrorListener errorListener) {
        requestBuilder().url(getNewUrl(logoutPath))
                .json((JSONObject)null)
                .success(recvListener)
                .fail(errorListener)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * Turns the map into a JSON array with one object per entry, in the map's iteration order,
     * which is unspecified for a HashMap.
     */
    public void bindAliUser(Map<String, String> cards, Response.Listener<JSONObject> recvListener, Response.ErrorListener errorListener) {
        // 每个键值对转为一个 JSON 对象
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> entry : cards.entrySet()) {
                JSONObject object = new JSONObject();
                try {
                    object.put(com.xmiles.vipgift.StringDecoder.decode(""), entry.getKey());
                    object.put(com.xmiles.vipgift.StringDecoder.decode(""), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Added even when a put failed, so the array always has one element per map entry.
                array.put(object);
        }

        // jsonArray rather than json because this body is an array; an empty map sends an empty
        // array.
        requestBuilder().url(getNewUrl(bindPath))
                .jsonArray(array)
                .success(recvListener)
                .fail(errorListener)
                .method(Request.Method.POST)
                .build()
                .request();
    }
}
