/*
 * Ad loader for the Sigmob source. In bidding mode it first requests a bid from BidRequester and
 * passes a usable price to applyBidResult; otherwise it calls loadDirectly. Both bid results and
 * failures are posted to the main thread and ignored once isTimeOut is set. A failure moves on to
 * the next loader, records a load failure and attempts a loss notice. Win and loss notices replace
 * a price macro in the notice URL with an AES-encrypted price and send a NetRequest whose outcome
 * is only logged. Caching and preloading are offered only when an Activity could be found.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.SdkContextProvider;
import com.xmiles.sceneadsdk.base.net.NetCallback;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.sceneadsdk.sigmobcore.SigmobSource;

import java.util.List;

/**
 * 基于sigmob广告的竞价广告加载器。
 */
public abstract class SigmobBiddingLoader extends AdLoader {

    /**
     * Token that is searched for in the win and loss notice URLs and replaced with the encrypted
     * price.
     */
    private static final String PRICE_MACRO = com.xmiles.vipgift.d.b("");

    protected Activity activity;

    public SigmobBiddingLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, item, adListener, adWorkerParams, sceneAdId);
        // First tries the Activity behind the given context, then falls back to the top Activity.
        // It may still be null, which turns off caching and preloading.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * The four notice callbacks only log, so a failed notice request has no effect on loading.
     */
    private void onWinResponse(String data) {
        LogUtils.logd(AD_LOG_TAG + com.xmiles.vipgift.d.b(""), com.xmiles.vipgift.d.b(""));
    }

    private void onWinError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + com.xmiles.vipgift.d.b(""), com.xmiles.vipgift.d.b(""));
    }

    private void onLossResponse(String data) {
        LogUtils.logd(AD_LOG_TAG + com.xmiles.vipgift.d.b(""), com.xmiles.vipgift.d.b(""));
    }

    private void onLossError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + com.xmiles.vipgift.d.b(""), com.xmiles.vipgift.d.b(""));
    }

    @Override
    protected void loadAfterInit() {
        if (isBiddingMode()) {
            // Asks for a bid for this app id and position. onSuccess casts the result to
            // SigmobBidResponse, so BidRequester must deliver that type.
            BidRequester.getInstance().requestBid(((SigmobSource) getSource()).getAppId(), positionId, new NetCallback() {
                @Override
                public void onSuccess(Object result) {
                    dispatchResponse((SigmobBidResponse) result);
                }

                public void dispatchResponse(SigmobBidResponse result) {
                    // Moves handling onto the main thread before isTimeOut is read or loader state
                    // is touched.
                    ThreadHelper.postToMain(() -> this.handleResponse(result));
                }

                private void handleResponse(SigmobBidResponse result) {
                    // A response that arrives after the load has timed out is dropped.
                    if (isTimeOut) {
                        return;
                    }
                    String bidId = result.bidId;
                    List<SigmobBidResponse.SeatBid> seatBids = result.seatBids;
                    // Only the first seat and its first bid are used. A missing or empty list
                    // counts as no bid and is reported with the server's noBidReason.
                    if (seatBids == null || seatBids.isEmpty()) {
                        dispatchFailure(result.noBidReason, com.xmiles.vipgift.d.b(""));
                        return;
                    }

                    SigmobBidResponse.SeatBid seatBid = seatBids.get(0);
                    List<SigmobBidResponse.SeatBid.Bid> bids = seatBid.bids;
                    if (bids == null || bids.isEmpty()) {
                        dispatchFailure(result.noBidReason, com.xmiles.vipgift.d.b(""));
                        return;
                    }

                    SigmobBidResponse.SeatBid.Bid bid = bids.get(0);
                    String price = bid.price;
                    if (!TextUtils.isEmpty(price)) {
                        try {
                            // Parses the price as a double, so "12.5" gives an ecpm of 12.5. An
                            // empty or unparsable price, or any exception thrown inside
                            // applyBidResult, falls through to the failure below.
                            Double ecpm = Double.parseDouble(price);
                            applyBidResult(bidId, ecpm, bid.winNoticeUrl, bid.lossNoticeUrl);
                            return;
                        } catch (Exception ignored) {
                        }
                    }

                    dispatchFailure(result.noBidReason, com.xmiles.vipgift.d.b(""));
                }

                private void dispatchFailure(String errorCode, String errorMsg) {
                    // Failures from both the network callback and handleResponse go through
                    // postToMain before they are handled.
                    ThreadHelper.postToMain(() -> this.handleFailure(errorCode, errorMsg));
                }

                private void handleFailure(String errorCode, String errorMsg) {
                    if (isTimeOut) {
                        return;
                    }

                    // Starts the next loader first, then records the failure as errorCode plus a
                    // separator plus the message. The loss notice is sent only if a winningLoader
                    // is already known.
                    loadNext();
                    loadFailStat(errorCode + com.xmiles.vipgift.d.b("") + errorMsg);
                    sendLossNotice();
                }

                @Override
                public void onFail(String errorMsg) {
                    // Network-level failures use "504" as their error code.
                    dispatchFailure(String.valueOf(504), errorMsg);
                }
            });
        } else {
            // 不是竞价模式
            loadDirectly();
        }
    }

    @Override
    protected void sendWinNotice() {
        // Skipped when there is no win notice URL or the loader is not in bidding mode.
        if (winNoticeUrl == null || !isBiddingMode()) {
            return;
        }
        LogUtils.logd(com.xmiles.vipgift.d.b("") + sceneAdId, com.xmiles.vipgift.d.b(""));
        // The win price is this loader's own ecpm times 100, rounded: 12.345 becomes 1234.5 and
        // then 1235. It is sent as a decimal string encrypted with the Sigmob app key.
        double winSecondPrice = getEcpmByProperty();
        LogUtils.logd(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + getSource().getSourceType() + com.xmiles.vipgift.d.b("") + winSecondPrice);
        winSecondPrice *= 100;
        String priceBigDecimal = String.valueOf(Math.round(winSecondPrice));
        LogUtils.logd(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + getSource().getSourceType() + com.xmiles.vipgift.d.b("") + priceBigDecimal);
        String encryptPrice = AesUtils.encrypt(((SigmobSource) getSource()).getSigmobAppKey(), priceBigDecimal);
        // The winNoticeUrl field keeps the substituted URL after this call.
        winNoticeUrl = winNoticeUrl.replace(PRICE_MACRO, encryptPrice);
        LogUtils.logd(AD_LOG_TAG + com.xmiles.vipgift.d.b(""), com.xmiles.vipgift.d.b("") + winNoticeUrl);
        Response.Listener<String> listener = this::onWinResponse;
        Response.ErrorListener errorListener = this::onWinError;
        NetRequest request = (NetRequest) NetRequest.builder(SdkContextProvider.getContext())
                .url(winNoticeUrl)
                .listener(listener)
                .errorListener(errorListener)
                .build();
        request.execute();
    }

    @Override
    protected void sendLossNotice() {
        // Sends a notice only in bidding mode, with a loss URL and a known winningLoader. The
        // price reported is the winner's ecpm, not this loader's.
        if (lossNoticeUrl == null || !isBiddingMode() || winningLoader == null) {
            return;
        }
        LogUtils.logd(com.xmiles.vipgift.d.b("") + sceneAdId, com.xmiles.vipgift.d.b(""));
        double winSecondPrice = winningLoader.getEcpmByProperty();
        LogUtils.logd(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + getSource().getSourceType() + com.xmiles.vipgift.d.b("") + winSecondPrice);
        // Converted with convertEcpmToPrice rather than the ×100 rounding used for the win notice.
        int price = convertEcpmToPrice(winSecondPrice);
        LogUtils.logd(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + getSource().getSourceType() + com.xmiles.vipgift.d.b("") + price);
        String encryptPrice = AesUtils.encrypt(((SigmobSource) getSource()).getSigmobAppKey(), String.valueOf(price));
        lossNoticeUrl = lossNoticeUrl.replace(PRICE_MACRO, encryptPrice);
        LogUtils.logd(AD_LOG_TAG + com.xmiles.vipgift.d.b(""), com.xmiles.vipgift.d.b("") + lossNoticeUrl);
        Response.Listener<String> listener = this::onLossResponse;
        Response.ErrorListener errorListener = this::onLossError;
        NetRequest request = (NetRequest) NetRequest.builder(SdkContextProvider.getContext())
                .url(lossNoticeUrl)
                .listener(listener)
                .errorListener(errorListener)
                .build();
        request.execute();
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // ECPM comparison is offered only when the loader bids.
        return isBiddingMode();
    }

    @Override
    public boolean isSupportCache() {
        // Caching and preloading both depend on the constructor having found an Activity.
        return activity != null;
    }

    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }
}
