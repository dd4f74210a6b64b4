/*
 * Sends POST requests with JSON bodies through the BaseNetController helpers, and getUrl joins
 * NetUrls.getHost(), getFunName() and a path for each call. sendUserAgent sends the web and HTTP
 * user agents, URL-encoded, and hands the result to the caller's listeners. reportEvent and
 * reportStatus send their arguments and only log success or failure. In each method an exception
 * thrown while building or sending is caught and printed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xmiles.sceneadsdk.base.net.BaseNetController;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.net.NetUrls;
import com.xmiles.sceneadsdk.base.utils.device.Machine;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Description: 性质上报
 */

public class NatureReportRequest extends BaseNetController {


    public NatureReportRequest(Context context) {
        super(context);
    }



    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }


    /**
     * This method builds its request with NetRequest.builder(mContext) and request(), while the
     * two report methods use requestBuilder() and send().
     */
    public void sendUserAgent(Response.Listener<JSONObject> onResponse, Response.ErrorListener onErrorResponse){
        String api = getUrl(StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();

            // Empty or null user agents are left out of the body; when both are empty the request
            // is still sent with an empty JSON object.
            if(!TextUtils.isEmpty(userAgentWeb)) {
                params.put(StringDecoder.decode(""), URLEncoder.encode(userAgentWeb));
            }

            if(!TextUtils.isEmpty(userAgentHttp)) {
                params.put(StringDecoder.decode(""), URLEncoder.encode(userAgentHttp));

            }


            ((NetRequest) NetRequest.builder(mContext).url(api)
                    .json(params)
                    .success(onResponse)
                    .fail(onErrorResponse)
                    .method(Request.Method.POST)
                    .build())
                    .request();

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected String getUrl(String path) {
        // The overridden getFunName supplies the middle segment, so every request from this class
        // shares the same host and function part.
        return NetUrls.buildUrl(NetUrls.getHost(),getFunName(),path);
    }


    /**
     * 上报事件
     */
    public void reportEvent(int type, String des){
        String api = getUrl(StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), type);
            params.put(StringDecoder.decode(""), des);

            // The success and failure listeners only log, so reportEvent gives its caller no
            // result.
            requestBuilder()
                    .url(api)
                    .json(params)
                    .success((Response.Listener<JSONObject>) response -> {
                        // The logged message includes type and des, joined with fixed strings.
                        LogUtils.logd(StringDecoder.decode(""),
                                StringDecoder.decode("") + type +
                                        StringDecoder.decode("") + des +
                                        StringDecoder.decode(""));
                    })
                    .fail((Response.ErrorListener) error -> {
                        LogUtils.logd(StringDecoder.decode(""),
                                StringDecoder.decode("") + error.getMessage());
                    })
                    .method(Request.Method.POST)
                    .build()
                    .send();


        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 上报状态
     */
    public void reportStatus(int status){
        String api = getUrl(StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), status);

            // reportStatus follows the same flow as reportEvent but sends only the status value.
            requestBuilder()
                    .url(api)
                    .json(params)
                    .success((Response.Listener<JSONObject>) response -> {
                        LogUtils.logd(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                    })
                    .fail((Response.ErrorListener) error -> {
                        LogUtils.logd(StringDecoder.decode(""),
                                StringDecoder.decode("") + error.getMessage());
                    })
                    .method(Request.Method.POST)
                    .build()
                    .send();


        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
