/*
 * Builds and sends a GET request with an empty JSON body to the URL that getUrl returns for this
 * request's path. Success and error results go straight to the listeners passed in.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xmiles.sceneadsdk.base.net.BaseNetRequester;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class NotificationRequester extends BaseNetRequester {
    private static final String TAG = StringDecoder.decode("");

    protected NotificationRequester(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * If building or sending throws, the exception is only logged, so neither listener is called
     * and the caller gets no result.
     */
    void requestData(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getUrl(StringDecoder.decode(""));
        JSONObject jsonObject = new JSONObject();
        try {
            requestBuilder()
                    .url(url)
                    .json(jsonObject)
                    .success(responseListener)
                    .fail(errorListener)
                    .method(Request.Method.GET)
                    .build()
                    .request();
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
        }
    }
}
