/*
 * Sends a paged GET through the BaseNetController request builder and registers this object as the
 * success listener. Each response goes first to the caller's listener and is then stored as JSON
 * text through ConfigStore, unless it is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xmiles.sceneadsdk.base.net.BaseNetController;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

/**
 * Json请求
 */
public class JsonFetchRequest extends BaseNetController implements Response.Listener<JSONObject> {

    private final String tag = getClass().getSimpleName();

    /**
     * Holds only the latest listener, so a response to an earlier overlapping request reaches the
     * listener of the most recent call.
     */
    private Response.Listener<JSONObject> listener;

    public JsonFetchRequest(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    public void requestPage(int pageNum, final Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this.listener = listener;
        JSONObject postData = new JSONObject();

        // The page number is appended as decimal text, so page 3 adds the characters "3".
        String url = getUrl(StringDecoder.decode("")) + StringDecoder.decode("") + pageNum;


        // An exception while building or sending is only logged; errorListener is not called for
        // it.
        try {
            requestBuilder()
                    .url(url)
                    .json(postData)
                    .success(this)
                    .fail(errorListener)
                    .method(Request.Method.GET)
                    .build()
                    .request();
        } catch (Exception e) {
            LogUtils.loge(StringDecoder.decode(""), e);
            e.printStackTrace();
        }
    }


    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {

        // The caller is notified even for a null response. That response becomes "" and is not
        // saved, so the stored config keeps its last value.
        if (listener != null) {
            listener.onResponse(response);
        }

        String jsonString = response != null ? response.toString() : "";
        if (!TextUtils.isEmpty(jsonString)) {
            ConfigStore.getInstance(mContext).saveConfig(jsonString);
        }
    }
}
