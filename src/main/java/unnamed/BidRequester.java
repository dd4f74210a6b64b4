/*
 * Builds and posts bid requests for a native ad placement. requestBid fills a SigmobBidRequest
 * with one impression for the placement, app details and device details such as screen, network,
 * carrier and hashed device identifiers. It serializes the request with fastjson into a JSONObject
 * and sends it as a POST through the SDK's NetRequest builder. The response JSON is parsed back
 * into a SigmobBidResponse for the listener's onSuccess, and a Volley error's message goes to
 * onFail. The single instance is created by the holder class on the first getInstance and is bound
 * to the SDK application.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;
import com.xmiles.sceneadsdk.base.net.BaseNetController;
import com.xmiles.sceneadsdk.base.net.ICommonRequestListener;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.net.NetUrlUtils;
import com.xmiles.sceneadsdk.base.utils.device.Machine;
import com.xmiles.sceneadsdk.base.utils.device.Md5Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BidRequester extends BaseNetController {

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE only when getInstance first
     * touches this class, and class initialization is thread-safe without explicit locks.
     */
    private static class InstanceHolder {
        private static final BidRequester INSTANCE = new BidRequester();
    }

    public static BidRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BidRequester() {
        // SceneAdSdk.getApplication must already return the application when getInstance is first
        // called, since this constructor runs only once.
        super(SceneAdSdk.getApplication());
    }

    public final void requestBid(final String appId,
                                 final String placementId,
                                 final ICommonRequestListener<SigmobBidResponse> callback) {
        SigmobBidRequest request = new SigmobBidRequest();

        //imp参数
        SigmobBidRequest.Imp imp = new SigmobBidRequest.Imp();
        imp.placementId = placementId;
        imp.displayManager = com.xmiles.vipgift.d.b("");
        imp.displayManagerVersion = com.xmiles.vipgift.d.b("");
        imp.bidFloorCurrency = com.xmiles.vipgift.d.b("");
        // The request always carries exactly one impression.
        List<SigmobBidRequest.Imp> list = new ArrayList<>();
        list.add(imp);
        request.imp = list;

        //app参数
        SigmobBidRequest.App app = new SigmobBidRequest.App();

        app.id = appId;
        app.version = AppUtils.getAppVersionName();
        app.bundle = AppUtils.getAppPackageName();
        app.orientation = 1;
        app.name = AppUtils.getAppName();
        request.app = app;

        //device参数
        SigmobBidRequest.Device device = new SigmobBidRequest.Device();
        device.userAgent = Machine.getUserAgentWeb();
        device.deviceType = 1;
        device.brand = Build.BRAND;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = com.xmiles.vipgift.d.b("");
        device.osVersion = Build.VERSION.RELEASE;
        device.height = ScreenUtils.getScreenHeight();
        // width comes from the app screen width while height, screenHeight and screenWidth come
        // from full-screen values.
        device.width = ScreenUtils.getAppScreenWidth();
        device.language = com.xmiles.vipgift.d.b("");
        // The carrier string is compared with three values; when none matches, mccmnc is not
        // assigned.
        String simOperator = PhoneUtils.getSimOperatorByMnc();
        if (simOperator.equals(com.xmiles.vipgift.d.b(""))) {
            device.mccmnc = com.xmiles.vipgift.d.b("");
        } else if (simOperator.equals(com.xmiles.vipgift.d.b(""))) {
            device.mccmnc = com.xmiles.vipgift.d.b("");
        } else if (simOperator.equals(com.xmiles.vipgift.d.b(""))) {
            device.mccmnc = com.xmiles.vipgift.d.b("");
        }

        // Network mapping: ethernet 101, Wi-Fi 100, 2G, 3G and 4G their generation number, any
        // other type such as none or unknown 0.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            device.connectionType = 101;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            device.connectionType = 100;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            device.connectionType = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.connectionType = 3;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.connectionType = 4;
        } else {
            device.connectionType = 0;
        }

        device.imei = Machine.getIMEI(SceneAdSdk.getApplication());
        // Each identifier is sent both raw and as its MD5 hash from Md5Utils.
        device.imeiMd5 =Md5Utils.md5(device.imei);
        device.oaid = SceneAdSdk.getParams().getOaid();
        device.oaidMd5 = Md5Utils.md5(device.oaid);
        device.dpid = Machine.getAndroidId(SceneAdSdk.getApplication());
        device.dpidMd5 = Md5Utils.md5(device.dpid);
        device.screenHeight = ScreenUtils.getScreenHeight();
        device.screenWidth = ScreenUtils.getScreenWidth();

        request.deviceInfo = device;

        // The endpoint is the SDK's configured host joined with two path parts by
        // NetUrlUtils.buildUrl.
        String url = NetUrlUtils.buildUrl(
                NetUrlUtils.getHost(),
                com.xmiles.vipgift.d.b(""),
                com.xmiles.vipgift.d.b("")
        );

        try {
            // fastjson writes the request to a string that org.json then parses; if parsing throws
            // JSONException, nothing is sent and the callback is never called.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(request));
            ((NetRequest) NetRequest.requestBuilder(mContext).url(url).json(jsonObject).method(Request.Method.POST)
                    .success((Response.Listener<JSONObject>) response -> onBidSuccess(callback, response))
                    .fail((Response.ErrorListener) error -> onBidFailure(callback, error)).build()).request();
        } catch (JSONException ignored) {
        }
    }

    /**
     * The listener is raw-typed, so the parsed SigmobBidResponse reaches onSuccess with no
     * compile-time check against the listener's declared type.
     */
    private static void onBidSuccess(ICommonRequestListener callback, JSONObject response) {
        callback.onSuccess(JSON.parseObject(response.toString(), SigmobBidResponse.class));
    }

    /**
     * Only the error message is passed on, and Throwable.getMessage can be null.
     */
    private static void onBidFailure(ICommonRequestListener callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    @Override
    protected String getFunName() {
        return null;
    }
}
