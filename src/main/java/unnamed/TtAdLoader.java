/*
 * Abstract base for ad loaders built on the TTAdSdk ad SDK. createAdSlot builds the request for
 * one ad. In bidding mode, loadAfterInit gets a token from the subclass, asks AdConfigRequester
 * for a bid, and stores the returned markup in bidPrice, which later slots carry through withBid.
 * onBiddingWin writes the winning price into that markup, and sendBiddingNotice calls each notice
 * URL. Failures go through postLoadFailure on the main thread and are dropped once the load has
 * timed out.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.net.RequestCallback;
import com.xmiles.sceneadsdk.base.net.StringNetRequest;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class TtAdLoader extends AdLoader {
    /**
     * 是否开启渲染控制
     */
    protected boolean useRenderControl;

    /**
     * 竞价返回的广告数据
     */
    protected String bidPrice;

    protected TtAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configBean, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, configBean, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void onBiddingWin() {
        // winPrice is divided by 1000 and then by 100; for example, 150000 becomes 1.5.
        double dstPrice = ((double) winPrice / 1000.0) / 100.0;
        // The price is written into bidPrice before the superclass runs its own win handling.
        bidPrice = bidPrice.replace(StringDecoder.decode(""), String.valueOf(dstPrice));
        super.onBiddingWin();
    }

    /**
     * 创建广告请求参数AdSlot
     */
    protected AdSlot createAdSlot() {
        // The app screen size is the default accepted image size for every ad type.
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setUserID(makeRewardCallbackUserid()) //用户id
                .setMediaExtra(makeRewardCallbackExtraData()) //附加参数
                .setOrientation(1); //期望视频的播放方向
        if (useRenderControl) {
            builder.supportRenderControl();
        }

        // A bid is attached only after a bidding result has set bidPrice; ordinary loads leave it
        // empty.
        if (!TextUtils.isEmpty(bidPrice)) {
            builder.withBid(bidPrice);
        }

        // Splash ads use the banner container's size when it has been laid out. A container with
        // zero width or height falls back to the screen size, and with no container the default
        // stays in place.
        if (getAdSourceType() == AdSourceType.SPLASH) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                } else {
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
        }

        return builder.build();
    }

    protected TTAdNative createAdNative2() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    protected void sendBiddingNotice() {
        // Without stored notice URLs there is nothing to report.
        if (noticeUrlsJson == null) {
            return;
        }

        List<String> urls = null;
        // The URL list is parsed only in bidding mode; otherwise urls stays null and no request is
        // made.
        if (isBiddingMode()) {
            urls = JSON.parseArray(noticeUrlsJson, String.class);
        }
        if (urls != null) {
            for (String url : urls) {
                LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + url);
                // Each URL gets its own request with the application context; replies are only
                // logged and do not change any loader state.
                StringNetRequest tmpRequest = (StringNetRequest) StringNetRequest.builder(AdSdkCore.getApplication())
                        .url(url)
                        .success(TtAdLoader.this::onBidReportSuccess)
                        .fail(TtAdLoader.this::onBidReportFailure)
                        .build();
                tmpRequest.request();
            }
        }
    }

    private void onBidReportSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onBidReportFailure(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    protected void loadAfterInit() {
        // Outside bidding mode the ad is loaded straight away.
        if (!isBiddingMode()) {
            loadAdInternal();
            return;
        }

        String buyerId = getBiddingToken2();
        // An empty token ends the load with code 504 before any bid request is sent.
        if (TextUtils.isEmpty(buyerId)) {
            String msg = StringDecoder.decode("");
            postLoadFailure(String.valueOf(504), msg);
            return;
        }

        AdConfigRequester.getInstance().requestAdConfig(getBiddingToken2(),
                sceneAdId, positionId, new RequestCallback<AdBidResponse>() {
            @Override
            public void onSuccess(AdBidResponse result) {
                postBiddingResult(result);
            }

            @Override
            public void onFail(String errorMsg) {
                String msg = errorMsg;
                postLoadFailure(String.valueOf(504), msg);
            }

            public void postBiddingResult(AdBidResponse result) {
                ThreadHelper.postToMain(() -> {
                    // Results that arrive after the load timed out are ignored.
                    if (isTimeOut) {
                        return;
                    }

                    // bidPrice takes the returned markup even when the load then fails.
                    bidPrice = result.adm;
                    if (!TextUtils.isEmpty(bidPrice)) {
                        try {
                            // A null or non-numeric price throws here; the empty catch lets it
                            // fall through to the failure path below.
                            double price = Double.parseDouble(result.price);

                            List<String> urls = result.winNoticeUrls;

                            onBiddingResult(bidPrice, price, JSON.toJSONString(urls), null);
                            return;
                        } catch (Exception e) {
                        }
                    }

                    // Used for an empty markup or an unparsable price; the server's status code is
                    // reported, with its description when one is given.
                    String code = result.statusCode;
                    String msg = StringDecoder.decode("");
                    if (!TextUtils.isEmpty(result.desc)) {
                        msg = result.desc;
                    }

                    postLoadFailure(code, msg);
                });
            }
        });
    }


    /**
     * Runs on the main thread and does nothing after a timeout. Otherwise it moves on to the next
     * loader, records the failure as the code joined to the message, and then calls the
     * afterLoadFail hook.
     */
    private void postLoadFailure(String code, String msg) {
        ThreadHelper.postToMain(() -> {
            if (isTimeOut) {
                return;
            }
            loadNext();
            loadFailStat(code + StringDecoder.decode("") + msg);
            afterLoadFail();
        });
    }

    /**
     * Subclasses supply the SDK bidding token; an empty value aborts the bidding load.
     */
    protected abstract String getBiddingToken2();

    @Override
    protected void setAdvertisersEvent() {
        JSONObject extraJson = null;
        try {
            // A value that is not a JSONObject throws ClassCastException, which the Throwable
            // handler below catches.
            JSONObject advertisers = (JSONObject) getAdvertisersInformation();
            if (advertisers == null) {
                return;
            }
            if (advertisers.has(StringDecoder.decode(""))) {
                // The nested value is itself a JSON string, so it is parsed into a new object, and
                // two fields from the outer object are copied into it.
                extraJson = new JSONObject(advertisers.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                extraJson.put(StringDecoder.decode(""), advertisers.optString(StringDecoder.decode(""), null));
                extraJson.put(StringDecoder.decode(""), advertisers.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable e) {
            LogUtils.loge(null, StringDecoder.decode(""));
            if (getAdObject() != null) {
                // Records the ad object's class name so the failed lookup can be traced; skipped
                // when getAdObject returns null.
                mStatisticsAdBean.setAdReflectionAbnormalClassName(getAdObject().getClass().getName());
            }
        } finally {
            // This also runs after the early return and after an exception. The statistics fields
            // are filled only when extraJson was created, even if adding the extra fields to it
            // failed.
            if (extraJson != null) {
                mStatisticsAdBean.setAdAppName(extraJson.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(extraJson.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(extraJson.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(extraJson.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(extraJson.optString(StringDecoder.decode(""), null));
            }
        }
    }

    /**
     * Returns null by default; subclasses can return the SDK ad object so its class name is
     * recorded when reading advertiser info fails.
     */
    protected Object getAdObject() {
        return null;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * 广告加载后回传附加信息
     *
     * @param extraInfo 附加信息
     */
    protected void onExtrasReady(Map<String, Object> extraInfo) {
    }

    @Override
    protected void afterLoadFail() {
    }
}
