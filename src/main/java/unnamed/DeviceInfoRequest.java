/*
 * Builds a bid request describing one video impression, the app and the device, posts it as JSON
 * through the SDK's NetRequest and returns the parsed BidResponse to a NetCallback. reportDevice
 * fills the nested BidRequest objects, serializes them with fastjson into an org.json object and
 * sends them to a URL built from NetParamsUtils' host. The success and failure listeners forward
 * to dispatchSuccess and dispatchFailure. The class is a lazy holder singleton bound to the
 * context SceneAdSdk returns.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;
import com.xmiles.sceneadsdk.base.net.BaseNetController;
import com.xmiles.sceneadsdk.base.net.NetCallback;
import com.xmiles.sceneadsdk.base.net.NetParamsUtils;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.utils.device.Machine;
import com.xmiles.vipgift.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoRequest extends BaseNetController {

    /**
     * Private, so the only instance is Holder.INSTANCE, created on the first getInstance call with
     * the SceneAdSdk context available at that moment.
     */
    private DeviceInfoRequest() {
        super(SceneAdSdk.getContext());
    }

    private static class Holder {

        private final static DeviceInfoRequest INSTANCE = new DeviceInfoRequest();
    }

    @Override
    protected String getFunName() {
        // reportDevice passes its own full URL to the request builder.
        return null;
    }

    public static DeviceInfoRequest getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 上报,buyer竞价
     */
    public final void reportDevice(String appId, String positionId, String buyerId, NetCallback<BidResponse> callback) {

        BidRequest bidRequest = new BidRequest();
        // Exactly one impression is sent, and its tag id is the positionId argument.
        List<BidRequest.Impression> list = new ArrayList<>();
        BidRequest.Impression imp = new BidRequest.Impression();
        imp.bidFloorCurrency = StringDecoder.decode("");

        //视频配置
        BidRequest.Impression.Video video = new BidRequest.Impression.Video();
        // The video size uses the app screen dimensions, while the device below uses the full
        // screen dimensions.
        video.height = ScreenUtils.getAppScreenHeight();
        video.width = ScreenUtils.getAppScreenWidth();
        imp.video = video;
        imp.tagId = positionId;
        list.add(imp);
        bidRequest.impressions = list;

        //app参数
        BidRequest.App app = new BidRequest.App();
        app.appId = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = AppUtils.getAppName();
        bidRequest.app = app;

        BidRequest.Device device = new BidRequest.Device();
        device.userAgent = Machine.getUserAgentWeb();
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getScreenWidth();

        // Maps the network type to a connection type code: ethernet 1, wifi 2, 2G 4, 3G 5, 4G 6,
        // and any other value 0; code 3 is never produced.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            device.connectionType = 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            device.connectionType = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            device.connectionType = 4;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.connectionType = 5;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.connectionType = 6;
        } else {
            device.connectionType = 0;
        }
        // The ifa field is filled with the IMEI from Machine.
        device.ifa = Machine.getIMEI(SceneAdSdk.getContext());
        BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
        geo.country = StringDecoder.decode("");
        device.geo = geo;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringDecoder.decode("");
        device.osVersion = Build.VERSION.RELEASE;
        device.deviceType = StringDecoder.decode("");
        device.language = StringDecoder.decode("");

        BidRequest.Device.DeviceExt deviceExt = new BidRequest.Device.DeviceExt();
        // The device ext carries the OAID from SceneAdSdk params, and the NetParamsUtils device id
        // in its androidId field.
        deviceExt.oaid = SceneAdSdk.getParams().getOaid();
        deviceExt.androidId = NetParamsUtils.getDeviceId(SceneAdSdk.getContext());
        device.ext = deviceExt;
        bidRequest.device = device;

        BidRequest.RequestExt requestExt = new BidRequest.RequestExt();
        requestExt.buyerId = buyerId;
        bidRequest.ext = requestExt;


        String url = NetParamsUtils.getUrl(NetParamsUtils.getHost(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            // fastjson turns the BidRequest object tree into a string, which is re-parsed into
            // org.json because the request builder's json method takes a JSONObject.
            String s = JSON.toJSONString(bidRequest);
            JSONObject jsonObject = new JSONObject(s);
            ((NetRequest) NetRequest.requestBuilder(mContext).url(url).json(jsonObject).method(Request.Method.POST).success((Response.Listener<JSONObject>) response -> {
                dispatchSuccess(callback, response);
            }).fail(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dispatchFailure(callback, error);
                }
            }).build()).request();

        } catch (JSONException e) {

        }
    }

    /**
     * Maps the response with fastjson into BidResponse; callback must be non-null, since it is
     * called directly.
     */
    private static void dispatchSuccess(NetCallback callback, JSONObject response) {
        BidResponse bidResponse = JSON.parseObject(response.toString(), BidResponse.class);
        callback.onSuccess(bidResponse);
    }

    /**
     * Passes only the error's message text, which is null for an error built without one.
     */
    private static void dispatchFailure(NetCallback callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }


}
