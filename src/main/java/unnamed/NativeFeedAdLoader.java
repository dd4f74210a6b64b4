/*
 * Loads one native feed ad through a BaiduNativeManager built for positionId. The callback that
 * loadAfterInit registers keeps the first response and records its price when this is a bidding
 * source. It then wraps the response as video or plain native ad data and tells the listener it
 * loaded, while failures go to loadFailStat and loadNext. If another loader wins, biddingECPMLoss
 * reports the loss on the response; otherwise doShow reports a win once the ad is shown, then
 * renders it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdListenerProxy;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.util.List;

/**
 * 百度原生信息流广告加载器
 */
public class NativeFeedAdLoader extends BaiduAdLoaderBase {

    private BaiduNativeManager nativeManager;

    private NativeResponse nativeResponse;

    public NativeFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);

        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void loadAfterInit() {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // A container that has not been laid out yet reports width 0, and the width is then left
        // unset on the request.
        int width = 0;
        if (params != null && params.getBannerContainer() != null) {
            width = params.getBannerContainer().getWidth();
        }

        if (width > 0) {
            builder.setWidth(width);
        }

        RequestParameters requestParameters = builder.build();
        // This local variable shadows the inherited adListener field, so the callbacks below reach
        // the field through NativeFeedAdLoader.this.adListener.
        BaiduNativeManager.FeedAdListener adListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list counts as a failed load, so the next source gets its turn.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                    return;
                }

                // Only the first response is kept, even when the SDK returns several.
                nativeResponse = list.get(0);
                if (isBiddingSource()) {
                    double ecpmPrice = parseEcpmPrice(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpmPrice);
                }

                // Style type 37 is handled as a video ad; the cast below relies on such responses
                // being XAdNativeResponse, and the video material is preloaded right away.
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    nativeAdData = new BaiduVideoAdData(context, nativeResponse, NativeFeedAdLoader.this.adListener);

                    XAdNativeResponse xAdNativeResponse = (XAdNativeResponse) nativeResponse;
                    xAdNativeResponse.preloadVideoMaterial();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    nativeAdData = new BaiduNativeAdData(nativeResponse, NativeFeedAdLoader.this.adListener);
                }

                if (NativeFeedAdLoader.this.adListener != null) {
                    NativeFeedAdLoader.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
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

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        };
        nativeManager.loadFeedAd(requestParameters, adListener);
    }

    @Override
    protected void biddingECPMLoss(AdLoader better) {
        super.biddingECPMLoss(better);
        // Only a loaded ad can be told it lost; the status comes from the price that
        // parseEcpmPrice stored in onNativeLoad.
        if (nativeResponse != null) {
            String adLossBidding = getBiddingStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + adLossBidding);
            nativeResponse.biddingFail(adLossBidding);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // The proxy keeps the normal show notification through super.onAdShowed and adds the
            // win report, passing the response's own price level back to the SDK.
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
        // Rendering runs even when no ad data was built.
        renderNativeView();
    }
}
