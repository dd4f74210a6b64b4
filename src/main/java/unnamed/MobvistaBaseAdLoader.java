/*
 * Base for loaders backed by a mobvistaSource that may take part in server-side bidding. When
 * property is 5, loadAfterInit first requests a bid through MobvistaBidHelper and moves the
 * response to the main thread. It then either calls onBidLoaded with the parsed price, or passes
 * to the next source and sends a loss report. Any other property goes straight to the subclass's
 * loadRewardVideo. Win and loss reports are single network requests to winReportUrl or
 * lossReportUrl, and their results are only logged. Show failures go through onShowFailed2, which
 * records them and chooses which listener hears about them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.BiddingAdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.IAdListener2;
import com.xmiles.sceneadsdk.adcore.core.IAdListenerProxy;
import com.xmiles.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.net.RequestCallback;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.sceneadsdk.mobvistacore.MobvistaBidHelper;
import com.xmiles.sceneadsdk.mobvistacore.mobvistaSource;
import com.xmiles.vipgift.StringDecoder;

import java.util.List;

/**
 * Mobvista使用mobvistaSource
 */
public abstract class MobvistaBaseAdLoader extends BiddingAdLoader {

    /**
     * Resolved once in the constructor from the context, falling back to the top activity when the
     * context yields none; it can still end up null.
     */
    protected Activity activity;

    public MobvistaBaseAdLoader(Context context, AdSource sourceBean, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, sourceBean, configItem, listener, params, sceneAdId);
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    protected void loadAfterInit() {
        //如果是竞价
        if (property == 5) {

            // The cast assumes the configured source is a mobvistaSource; the bid request carries
            // its app id, the worker params, the ad type, the position id and the buyer uid from
            // BidManager.
            mobvistaSource source = (mobvistaSource) getSource();
            MobvistaBidHelper.getInstance().requestBid(source.getAppId(), params, getAdSourceType(), positionId, BidManager.getBuyerUid(context), new RequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The callback object is cast to BidResponse2 before being handed to the main
                    // thread.
                    postBidResponse((BidResponse2) object);
                }


                private void postBidResponse(BidResponse2 bidResponse) {
                    // Both the success path and the failure path are handled on the main thread,
                    // where the isTimeOut check and the loader callbacks run.
                    ThreadHelper.postToMain(() -> handleBidResponse(bidResponse));
                }

                private void handleBidResponse(BidResponse2 bidResponse) {

                    if (isTimeOut) {
                        // 超时后，无论成功或者失败的都忽略
                        return;
                    }

                    String bidId = bidResponse.bidId;

                    // Only the first seat and its first price are considered; with two seats,
                    // anything in the second seat is ignored.
                    List<BidResponse2.BidSeat> bidSeats = bidResponse.bidSeats;
                    if (bidSeats == null || bidSeats.isEmpty()) {
                        postBidFailure(bidResponse.errorCode, StringDecoder.decode(""));
                        return;
                    }

                    List<BidResponse2.BidSeat.BidPrice> bidPrices = bidSeats.get(0).bidPrices;
                    if (bidPrices == null || bidPrices.isEmpty()) {
                        postBidFailure(bidResponse.errorCode, StringDecoder.decode(""));
                        return;
                    }

                    BidResponse2.BidSeat.BidPrice bidPrice = bidPrices.get(0);
                    String priceValue = bidPrice.priceValue;
                    // A priceValue such as "2.5" calls onBidLoaded with 2.5, the unit id and the
                    // extra; an empty or unparsable value such as "abc" falls through to a failure
                    // carrying the response's errorCode.
                    if (!TextUtils.isEmpty(priceValue)) {
                        try {
                            //竞价成功时
                            Double price = Double.parseDouble(priceValue);
                            onBidLoaded(bidId, price, bidPrice.unitId, bidPrice.extra);
                            return;
                        } catch (Exception e) {
                        }
                    }

                    postBidFailure(bidResponse.errorCode, StringDecoder.decode(""));
                }

                // Called from handleBidResponse, which already runs on the main thread, so the
                // failure handling is deferred by one more post.
                private void postBidFailure(String errCode, String errMsg) {
                    ThreadHelper.postToMain(() -> handleBidFailure(errCode, errMsg));
                }

                private void handleBidFailure(String errCode, String errMsg) {

                    if (isTimeOut) {
                        // 超时后，无论成功或者失败的都忽略
                        return;
                    }

                    // After a failed bid the order is: next source, failure stats as the code and
                    // message joined, then onLoadFailed2, which sends the loss report.
                    loadNext();//进行下一级填充
                    loadFailStat(errCode + StringDecoder.decode("") + errMsg);
                    onLoadFailed2();
                }

                @Override
                public void onFail(String msg) {
                    //竞价请求失败
                    postBidFailure(String.valueOf(504), msg);
                }

            });

        }else{
            // Non-bidding positions skip the bid request entirely.
            loadRewardVideo();
        }
    }


    @Override
    protected void sendBidReport() {
        //竞价上报地址为空、不是竞价广告或未竞价成功时不上报
        if (winReportUrl == null || property != 5 || !bidWon) {
            return;
        }

        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode("") + winReportUrl);
        // The request is built on the application context from AdSdkCore; success and failure only
        // reach the two logging methods below.
        NetRequest request = (NetRequest) NetRequest.requestBuilder(AdSdkCore
                .getApplication())
                .url(winReportUrl)
                .success(response -> logBidReportSuccess(response))
                .fail(error -> logBidReportError(error)).build();

        request.request();
    }

    private void logBidReportSuccess(String response) {
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode(""));
    }

    private void logBidReportError(VolleyError error) {
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode(""));
    }

    @Override
    protected void onLoadFailed2() {
        // Each failure routed here attempts a loss report, still subject to the guards in
        // sendLossReport.
        sendLossReport();
    }

    /**
     * Carries a request id from a finished load into the statistics bean through applyRequestInfo.
     */
    protected static class RequestInfo {

        String requestId;

        public RequestInfo(String requestId) {
            this.requestId = requestId;
        }
    }

    protected void applyRequestInfo(RequestInfo info) {
        if (info == null) {
            return;
        }

        // A null info or an empty id leaves the placement request id in mStatisticsAdBean
        // unchanged.
        if (!TextUtils.isEmpty(info.requestId)) {
            mStatisticsAdBean.setPlacementRequestId(info.requestId);
        }
    }

    /**
     * Unlike sendBidReport, this is not gated on bidWon; only the URL and the bidding property are
     * checked.
     */
    protected void sendLossReport() {
        //竞败上报地址为空或不是竞价广告时不上报
        if (lossReportUrl == null || property != 5) {
            return;
        }

        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode("") + lossReportUrl);


        NetRequest request = (NetRequest) NetRequest.requestBuilder(AdSdkCore
                .getApplication())
                .url(lossReportUrl)
                .success(response -> logLossReportSuccess(response))
                .fail(error -> logLossReportError(error)).build();

        request.request();
    }

    private void logLossReportSuccess(String response) {
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode(""));
    }

    private void logLossReportError(VolleyError error) {
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode(""));
    }


    protected void onShowFailed2(int code, String msg) {
        String errMsg = code + StringDecoder.decode("") + msg;
        LogUtils.logi(AD_LOG_TAG, getClass().getSimpleName() + StringDecoder.decode("") + errMsg);
        //统计广告展示失败信息
        showFailStat(errMsg);

        //两个类都能加载到时才回调原始监听
        boolean classesFound = false;
        Class<?> firstClass = null;
        Class<?> secondClass = null;
        try {
            // If either class is missing, the exception is caught, both references are not set,
            // and the failure goes to adListener directly; when the first lookup fails, the second
            // is never attempted.
            firstClass = Class.forName(StringDecoder.decode(""));
            secondClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            LogUtils.loge(null, StringDecoder.decode(""));
        }

        if (firstClass != null && secondClass != null) {
            classesFound = true;
        }

        // With both classes present and a proxy listener, the wrapped source listener is notified
        // instead; an IAdListener2 receives the code and message, and a null source listener means
        // no callback is made.
        if (classesFound && adListener instanceof IAdListenerProxy) {
            IAdListener sourceListener = ((IAdListenerProxy) adListener).getSourceListener();
            //支持带回错误信息，使用可以展示错误信息回调
            if (sourceListener instanceof IAdListener2) {
                ((IAdListener2) sourceListener).onAdShowFailed(new ErrorInfo(code, msg));
            } else if (sourceListener != null) {
                //展示失败
                sourceListener.onAdShowFailed();
            }
        } else if (adListener != null) {
            //展示失败
            adListener.onAdShowFailed();
        }
    }

    //广告展示时调用，子类按需扩展
    protected void onAdShowStarted() {
    }

    /**
     * Always true for these loaders.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
