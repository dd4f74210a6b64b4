/*
 * Fetches a native feed ad through BaiduNativeManager and plugs it into the BaiduAdLoaderBase
 * load, bidding and show flow. On a successful load the first NativeResponse is kept, priced for
 * bidding sources, wrapped in BaiduNativeAdData and announced through adListener. Empty results,
 * errors and no-fill all record a failure stat and move on with loadNext. Showing wraps the
 * listener so that a bidding win is reported when the ad appears, and a lost bid is reported
 * through biddingFail.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdListenerProxy;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.util.List;

public class BaiduNativeFeedAdLoader extends BaiduAdLoaderBase {

    /** 百度的原始广告对象 */
    private NativeResponse nativeResponse;

    /**
     * Created in the constructor for positionId and shared by all loads from this loader.
     */
    private final BaiduNativeManager nativeManager;

    public BaiduNativeFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void loadAfterInit() {
        // The request uses default parameters with no explicit width or height.
        RequestParameters parameter = new RequestParameters.Builder().build();
        nativeManager.loadFeedAd(parameter, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Both a null list and an empty list are treated as a failure and skip the rest of
                // the callback.
                if (list == null || list.size() == 0) {
                    String msg = StringDecoder.decode("");
                    loadFailStat(msg);
                    loadNext();
                    return;
                }
                // Only element 0 is kept. Until this assignment runs the field is null, and the
                // bidding code below relies on that to skip reporting.
                nativeResponse = list.get(0);
                // The price is recorded only for bidding sources, and always before adListener
                // hears about the load.
                if (isBiddingSource()) {
                    double ecpmPrice = parseEcpmPrice(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpmPrice);
                }
                nativeAdData = new BaiduNativeAdData(context, nativeResponse, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // The combined code-and-message text serves for both the error log and
                // loadFailStat.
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

            // Logged only; the loaded ad stays in place and no failover happens.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // The landing page closing is surfaced to adListener as onAdClosed.
            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }

    @Override
    protected void biddingECPMLoss(AdLoader newAdLoader) {
        // The SDK is told of the loss only when a response exists, after the base class has
        // handled it.
        super.biddingECPMLoss(newAdLoader);
        if (nativeResponse != null) {
            String winStatusStr = getBiddingStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winStatusStr);
            nativeResponse.biddingFail(winStatusStr);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null){
            // On show, the default forwarding to adListener runs before the win is reported at the
            // response's ECPM level.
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

        // The ad is rendered through the base renderNativeView, after the listener proxy is
        // attached.
        renderNativeView();
    }


}
