/*
 * Loads a video feed ad whose requested size follows the screen width, and adapts it to the
 * BaiduAdLoaderBase flow. A successful load keeps the first NativeResponse, prices it for bidding,
 * wraps it in BaiduVideoAdData, starts preloading the video material and then reports the load.
 * Failures record a stat and call loadNext. Showing needs a banner container in params; without
 * one the show fails at once. Bidding results go back to the SDK through the stored response.
 * isVideo marks the loader as video.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ScreenUtils;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdListenerProxy;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.util.List;

public class BaiduVideoFeedAdLoader extends BaiduAdLoaderBase {

    private NativeResponse nativeResponse;

    /**
     * Unlike the other feed loaders, this manager is constructed with an extra true argument next
     * to positionId.
     */
    private final BaiduNativeManager nativeManager;


    public BaiduVideoFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        nativeManager = new BaiduNativeManager(context, positionId, true);
    }


    @Override
    protected void loadAfterInit() {
        // The height is the width divided by 1.7777778 and truncated to int. For example, a width
        // of 1080 gives 1080 / 1.7777778 ≈ 607.5, which is cast down to 607.
        int screenWidth = ScreenUtils.getAppScreenWidth();
        RequestParameters parameter = new RequestParameters.Builder().setWidth(screenWidth).setHeight((int) (screenWidth / 1.7777778f)).build();
        nativeManager.loadFeedAd(parameter, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list is a failed load, and returning here avoids calling get(0)
                // on it.
                if (list == null || list.size() == 0) {
                    String msg = StringDecoder.decode("");
                    loadFailStat(msg);
                    loadNext();
                    return;
                }
                // Only the first response is kept. The field remains null until a successful load,
                // and the show and loss hooks check for that.
                nativeResponse = list.get(0);
                // A bidding source has its ECPM level parsed and stored as the loader's price
                // before onAdLoaded is sent.
                if (isBiddingSource()) {
                    double ecpmPrice = parseEcpmPrice(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpmPrice);
                }
                // Video ads are wrapped in BaiduVideoAdData. Preloading starts here, before
                // adListener is told the ad has loaded.
                nativeAdData = new BaiduVideoAdData(context, nativeResponse, adListener);
                // 预加载视频物料
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // The joined code and message text is used for both the log line and the failure
                // stat.
                String msg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                String msg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // A failed download is only logged at info level and does not fail the load.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // Here a closed landing page is only logged and is not forwarded to adListener.
            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        });
    }

    @Override
    protected void biddingECPMLoss(AdLoader newAdLoader) {
        // After the base class runs, the loss is sent to the SDK with getBiddingStatus's text, but
        // only if a response was loaded.
        super.biddingECPMLoss(newAdLoader);
        if (nativeResponse != null) {
            String winStatusStr = getBiddingStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winStatusStr);
            nativeResponse.biddingFail(winStatusStr);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // A missing params object or banner container fails the show: the failure stat is
        // recorded, listeners get code -1, and nothing is rendered or wrapped.
        if (params == null || params.getBannerContainer() == null) {
            String msg = StringDecoder.decode("");
            LogUtils.loge(AD_LOG_TAG, msg);
            showFailStat(msg);
            notifyShowFailed(-1, msg);
            return;
        }

        if (nativeAdData != null){
            // The proxy passes callbacks on to adListener. When the ad is shown it also reports
            // the bid win at the response's own ECPM level.
            nativeAdData.setAdListener(new AdListenerProxy(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBiddingSource() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }

                }
            });
        }

        renderNativeView();
    }

    /**
     * Always true, so the base class treats this loader's ad as video.
     */
    @Override
    protected boolean isVideo() {
        return true;
    }
}
