/*
 * Holds the loading, pricing and bidding-report logic that the ad SDK's loaders share; subclasses
 * supply startLoad, the win and loss notices and the advertiser data. loadAfterInit is where
 * loading begins. For a bidding position in server-to-server mode it first requests a bid through
 * DeviceInfoRequest and passes the token and price to handleS2sBidResult; in every other case it
 * clears bidToken and cachedEcpm and calls startLoad. The bid mode is read once per loader. It
 * chooses between the subclass's client-side win and loss notices and the statUrl and
 * ecpmReportUrl reports sent through NetRequest. Bid callbacks are moved to the main thread and
 * dropped once isTimeOut is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.data.result.InteractionAdRenderWrapper;
import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAdRenderWrapper;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdSourceTypeResolver;
import com.xmiles.sceneadsdk.adcore.ad.loader.BaseAdLoader;
import com.xmiles.sceneadsdk.adcore.ad.loader.config.LoaderConfig;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.xmiles.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.SdkCore;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.net.RequestCallback;
import com.xmiles.sceneadsdk.base.utils.device.SourceTypeUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.sceneadsdk.gdtcore.GDTSource;
import com.xmiles.vipgift.StringDecoder;

import java.util.List;

import org.json.JSONObject;

public abstract class GdtBaseLoader extends BaseAdLoader {

    /**
     * Values compared against property: TYPE_BIDDING marks a bidding position, and NO_PRICE is the
     * ECPM that updateEcpm treats as having no price.
     */
    public interface PropertyType {
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        int TYPE_THREE = 3;
        int TYPE_FOUR = 4;
        int TYPE_BIDDING = 5;

        int NO_PRICE = -1;
    }

    /**
     * Read once when the loader is created; 1 means server-to-server bidding, and any other value
     * leaves bidding positions on client-side notices.
     */
    protected final int bidMode = LoaderConfig.getInstance().getBidMode();

    protected Activity activity;

    /**
     * Placeholders in statUrl and ecpmReportUrl; they are replaced with the price, the winning
     * source and the event code, in that order.
     */
    private static final String PLACEHOLDER_ATTEMPT = StringDecoder.decode("");
    private static final String PLACEHOLDER_SOURCE = StringDecoder.decode("");
    private static final String PLACEHOLDER_POSITION = StringDecoder.decode("");

    public GdtBaseLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adConfig, IAdListener adListener,
                         AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, adConfig, adListener, adWorkerParams, sceneAdId);

        // Prefers the Activity behind the given context and falls back to the top Activity; the
        // result can still be null, which isSupportCache and the banner loader's startLoad check.
        activity = ActivityUtils.getActivityByContext(context);

        if(activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    protected boolean isBiddingModeS2s() {
        return bidMode == 1;
    }

    @Override
    protected void loadAfterInit() {
        if (property == PropertyType.TYPE_BIDDING) {
            if (bidMode == 1) {
                // The SDK's buyer id is sent together with the app id and position id to obtain a
                // server-side bid.
                String deviceId = GDTAdSdk.getGDTAdManger().getBuyerId();
                DeviceInfoRequest.getInstance().reportDevice(getAppId2(), positionId, deviceId,
                        new RequestCallback<BidResponse>() {

                            @Override
                            public void onSuccess(final BidResponse response) {
                                postBidResponse(response);
                            }

                            private void postBidResponse(final BidResponse response) {
                                // Parsing runs on the main thread, where it checks isTimeOut
                                // before it acts.
                                ThreadHelper.postToMain(() -> parseBidResponse(response));
                            }

                            private void parseBidResponse(BidResponse response) {
                                // A response that arrives after the load timed out is ignored, so
                                // it neither starts a load nor reports a failure.
                                if (isTimeOut) {
                                    return;
                                }
                                // 获取token
                                String token = response.token;
                                // 获取出价
                                List<BidResponse.SeatBid> seatBids = response.seatBids;
                                // Only the first bid of the first seat is used; an empty seat
                                // list, an empty bid list or a missing price each end as a
                                // failure, with the response's noBidReason as the code.
                                if (seatBids == null || seatBids.isEmpty()) {
                                    postFailure(response.noBidReason, StringDecoder.decode(""));
                                    return;
                                }
                                List<BidResponse.SeatBid.Bid> bids = seatBids.get(0).bids;
                                if (bids == null || bids.isEmpty()) {
                                    postFailure(response.noBidReason, StringDecoder.decode(""));
                                    return;
                                }
                                BidResponse.SeatBid.Bid bid = bids.get(0);
                                if (bid.price == null) {
                                    postFailure(response.noBidReason, StringDecoder.decode(""));
                                    return;
                                }
                                try {
                                    // The price string is divided by 100, so "1250" becomes 12.5;
                                    // a string that does not parse falls into the catch and is
                                    // reported as a failure.
                                    Double price = Double.parseDouble(bid.price) / 100;
                                    handleS2sBidResult(token, price, bid.winNoticeUrl, bid.lossNoticeUrl);
                                } catch (Exception e) {
                                    postFailure(response.noBidReason, StringDecoder.decode(""));
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                // A failed request is reported with the code "504" and the
                                // request's own message.
                                postFailure(String.valueOf(504), msg);
                            }

                            private void postFailure(String errorCode, String msg) {
                                ThreadHelper.postToMain(() -> handleFailure(errorCode, msg));
                            }

                            private void handleFailure(String errorCode, String msg) {
                                if (isTimeOut) {
                                    return;
                                }
                                // A failure advances to the next loader, records the failure
                                // statistic, and sends event 4 through sendAdStatUrl.
                                loadNext();
                                loadFailStat(errorCode + StringDecoder.decode("") + msg);
                                sendAdStatUrl("", 0, 4);
                            }
                        });
            } else {
                // Without a server-side bid there is no stored token or cached price, so a
                // subclass that checks bidToken, as the banner loader does, takes its plain path.
                bidToken = null;
                cachedEcpm = null;
                startLoad();
            }
        } else {
            bidToken = null;
            cachedEcpm = null;
            startLoad();
        }
    }

    /**
     * In server-to-server bidding the SDK's values are ignored, and cachedEcpm is used when it is
     * set. In client bidding, ecpm is divided by 100 (850 becomes 8.5) unless it is -1. Other
     * positions parse ecpmLevel as a number and keep the previous price when parsing fails.
     */
    protected void updateEcpm(int ecpm, String ecpmLevel) {
        if (property == PropertyType.TYPE_BIDDING) {
            if (bidMode == 1) {
                if (cachedEcpm != null) {
                    setCurADSourceEcpmPrice(cachedEcpm);
                }
            } else if (ecpm != PropertyType.NO_PRICE) {
                setCurADSourceEcpmPrice(ecpm / 100.0);
            }
        } else {
            try {
                setCurADSourceEcpmPrice(Double.valueOf(ecpmLevel));
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeResolver.resolve(this);
    }

    public String getAppId2() {
        return ((GDTSource) getSource()).getAppId();
    }

    @Override
    public boolean isSupportCache() {
        // Caching is offered only when an Activity was found at construction.
        return activity != null;
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return new NativeAdRenderWrapper(render);
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return new InteractionAdRenderWrapper(render);
    }

    protected RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener listener, String bidToken) {
        RewardVideoAD rewardVideoAD = null;
        // An empty bidToken picks the plain reward video constructor and any other token the
        // bidding one; both get server-side verification options built from the base loader's user
        // id and extra data.
        if(TextUtils.isEmpty(bidToken)) {
            //single ad type
            rewardVideoAD = new RewardVideoAD(context, posId, listener);
        } else {
            //bidding ad type
            rewardVideoAD = new RewardVideoAD(context, posId, listener, true, bidToken);
        }

        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(makeRewardCallbackUserid())
                .setCustomData(makeRewardCallbackExtraData())
                .build();

        rewardVideoAD.setServerSideVerificationOptions(options);

        return rewardVideoAD;
    }


    @Override
    protected void setAdvertisersEvent() {
        JSONObject jsonObject = null;

        try {
            // The subclass's data is cast to JSONObject and five values are copied out, two of
            // them from a nested JSON string. On any exception, including a failed cast or nested
            // parse, the error is logged, and the finally block still copies into
            // mStatisticsAdBean whatever values had been put before the failure.
            JSONObject jsonObjectAll = (JSONObject) getAdvertisersInformation();

            if (jsonObjectAll != null) {
                jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode("")
                        , jsonObjectAll.optString(StringDecoder.decode(""), null));

                jsonObject.put(StringDecoder.decode("")
                        , jsonObjectAll.optString(StringDecoder.decode(""), null));

                jsonObject.put(StringDecoder.decode("")
                        , jsonObjectAll.optString(StringDecoder.decode(""), null));


                // When the nested key is missing, the default given as the second argument is
                // parsed instead.
                JSONObject main_elements = new JSONObject(jsonObjectAll.optString(StringDecoder.decode(""), StringDecoder.decode("")));

                jsonObject.put(StringDecoder.decode("")
                        , main_elements.optString(StringDecoder.decode(""), null));

                jsonObject.put(StringDecoder.decode("")
                        , main_elements.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null,StringDecoder.decode(""));
        } finally {
            // Each setter receives null for any key that was never filled.
            if (jsonObject != null) {
                mStatisticsAdBean.setAdAppName(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(jsonObject.optString(StringDecoder.decode(""), null));
            }
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader nextLoader) {
        super.biddingECPMWin(nextLoader);
        // The subclass sends win and loss notices only in client-side bidding; server-to-server
        // bidding reports through reportBiddingWin and sendAdStatUrl instead.
        if (isBiddingMode() && !isBiddingModeS2s()) {
            sendWinNotice();
        }
    }

    protected abstract void sendWinNotice();

    @Override
    protected void biddingECPMLoss(AdLoader loser) {
        super.biddingECPMLoss(loser);
        if (isBiddingMode() && !isBiddingModeS2s()) {
            // The winner label depends only on whether the source type of the loader passed in
            // equals one fixed value; bidPrice is passed as the winning price.
            String winner = loser.getSource().getSourceType().equals(StringDecoder.decode(""))
                    ? StringDecoder.decode("") : StringDecoder.decode("");
            sendLossNotice(winner, bidPrice);
        }
    }

    /**
     * 媒体方上报ADN竞价
     */
    @Override
    protected void reportBiddingWin() {
        // Only server-to-server bidding positions that have a report URL send this.
        if (ecpmReportUrl == null || property != PropertyType.TYPE_BIDDING || bidMode != 1) {
            return;
        }

        // An ecpm of 0 fills the placeholder with an empty string rather than "0"; the filled URL
        // is stored back into ecpmReportUrl.
        ecpmReportUrl = ecpmReportUrl.replace(PLACEHOLDER_ATTEMPT, ecpm == 0 ? "" : String.valueOf(ecpm));
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + ecpmReportUrl);

        ((NetRequest) NetRequest.newBuilder(SdkCore.getApplication())
                .url(ecpmReportUrl)
                .success((Response.Listener<String>) response -> onBidResponse(response))
                .fail((Response.ErrorListener) error -> onBidError(error))
                .build())
                .request();
    }

    /**
     * The outcome of the report is only logged, both on success and on error.
     */
    private void onBidResponse(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode("")
                , StringDecoder.decode(""));
    }

    private void onBidError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode("")
                , StringDecoder.decode(""));
    }


    protected abstract void sendLossNotice(String winSource, int winPrice);


    /**
     * 广告事件URL上报
     */
    @Override
    protected void reportBiddingLoss() {
        // Reports event 1 with bidPrice and the current loader's source type, converted by
        // SourceTypeUtils.
        sendAdStatUrl(SourceTypeUtils.convert(currentLoader.getSource().getSourceType())
                ,bidPrice
                ,1);
    }

    protected void sendAdStatUrl(String winSource, int winPrice, int event) {
        // Same check as reportBiddingWin: the stat URL is sent only for server-to-server bidding
        // positions.
        if (statUrl == null || property != PropertyType.TYPE_BIDDING || bidMode != 1) {
            return;
        }

        // A winPrice of 0 fills the price placeholder with an empty string; the filled string is
        // stored back into statUrl before the request is sent.
        statUrl = statUrl.replace(PLACEHOLDER_ATTEMPT, winPrice == 0 ? "" : String.valueOf(winPrice))
                .replace(PLACEHOLDER_SOURCE, winSource)
                .replace(PLACEHOLDER_POSITION, String.valueOf(event));
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode("")
                , StringDecoder.decode("") + statUrl);

        ((NetRequest) NetRequest.newBuilder(SdkCore.getApplication())
                .url(statUrl)
                .success((Response.Listener<String>) response -> onStatResponse(response))
                .fail((Response.ErrorListener) error -> onStatError(error))
                .build())
                .request();
    }

    /**
     * Stat responses and errors are only logged.
     */
    private void onStatResponse(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode("")
                ,StringDecoder.decode(""));
    }

    private void onStatError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode("")
                ,StringDecoder.decode(""));
    }

}
