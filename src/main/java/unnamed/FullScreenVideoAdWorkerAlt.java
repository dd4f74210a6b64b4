/*
 * Alternative full-screen video worker that follows the same load-then-show path as
 * FullScreenVideoAdWorker. It also flags itself as video and keeps the source type from
 * KsAdLoaderBase. The ad chosen in the load callback is stored in fullScreenVideoAd and shared
 * with doShow and getAdvertisersInformation. Its price, taken from the ad's ECPM divided by 100,
 * is sent back as the bid when the ad is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 全屏视频广告加载者
 */
public class FullScreenVideoAdWorkerAlt extends KsAdLoaderBase {
    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdWorkerAlt(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                      IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adResource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // Results arrive later through the listener. Until a non-empty load arrives, the stored ad
        // remains null.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(this.buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                // The error path logs the code and message, moves on with loadNext, and then
                // reports the failure with the same code and message joined together.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("")  + errorCode +
                        StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(errorCode + StringDecoder.decode("") + msg);
            }

            // The count passed here is ignored. Success and failure are decided only by the other
            // two callbacks.
            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // Only a non-null first element is accepted. Anything after it is discarded, and
                // an empty or null list falls through to the failure branch.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    FullScreenVideoAdWorkerAlt.this.fullScreenVideoAd = list.get(0);
                    // Only a positive ECPM replaces the price, for example 800 is stored as 8.0.
                    // Zero or negative values keep whatever price was set before.
                    if (FullScreenVideoAdWorkerAlt.this.fullScreenVideoAd.getECPM() > 0) {
                        FullScreenVideoAdWorkerAlt.this.setCurADSourceEcpmPrice(FullScreenVideoAdWorkerAlt.this.fullScreenVideoAd.getECPM() / 100.0);
                    }
                    if (FullScreenVideoAdWorkerAlt.this.adListener != null) {
                        FullScreenVideoAdWorkerAlt.this.adListener.onAdLoaded();
                    }
                } else {
                    // An empty result is handled like an error: the next source is tried and a
                    // failure is recorded without a code.
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }



            }

        });

    }

    /**
     * Uses reflection to pull the advertiser details out of the loaded ad object. It works only
     * after a successful load, because a null ad throws on getClass. A field that is missing on
     * the runtime class throws NoSuchFieldException to the caller.
     */
    @Override
    protected Object getAdvertisersInformation() throws Throwable{
        /*快手广告*/
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        return (AdInfo) field.get(fullScreenVideoAd);
    }

    @Override
    protected void doShow(Activity activity){
        // All three conditions must hold. Otherwise the call returns quietly, with no event sent
        // to the listener.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();

            // The bid is sent only for a positive price. It is converted back by multiplying by
            // 100 and truncating, so 8.0 gives 800.
            if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
                fullScreenVideoAd.setBidEcpm((int)(curADSourceEcpmPrice * 100));
            }
            // Attached before playback starts so that start and click events are not lost.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    /**
                     * 广告点击时回调
                     * Callback when the advertisement is clicked.
                     */
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                    if (FullScreenVideoAdWorkerAlt.this.adListener != null) {
                        FullScreenVideoAdWorkerAlt.this.adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                    // Closing the page always reports reward completion before closure, without
                    // checking that the video finished.
                    if (FullScreenVideoAdWorkerAlt.this.adListener != null) {
                        FullScreenVideoAdWorkerAlt.this.adListener.onRewardFinish();
                        FullScreenVideoAdWorkerAlt.this.adListener.onAdClosed();
                    }
                }

                // Errors are logged with both codes but are not forwarded, so the listener gets no
                // failure event from here.
                @Override
                public void onVideoPlayError(int errorCode, int extra) {
                    /**
                     * 播放错误时 回调
                     * Callback when an error occurs during playback.
                     */
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode("") +
                            errorCode + StringDecoder.decode("") + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    /**
                     * 播放完毕回调
                     * Callback when playing is completed.
                     */
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                    if (FullScreenVideoAdWorkerAlt.this.adListener != null) {
                        FullScreenVideoAdWorkerAlt.this.adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    /**
                     * 播放开始时回调
                     * Callback when playback begins.
                     */
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                    // The shown event is tied to the start of playback, not to the show request
                    // itself.
                    if (FullScreenVideoAdWorkerAlt.this.adListener != null) {
                        FullScreenVideoAdWorkerAlt.this.adListener.onAdShowed();
                    }

                }
                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                    if (FullScreenVideoAdWorkerAlt.this.adListener != null) {
                        FullScreenVideoAdWorkerAlt.this.adListener.onSkippedVideo();
                    }
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);

        }

    }

    /**
     * Marks this worker's ads as video for the base class, an override the other worker does not
     * have.
     */
    @Override
    protected boolean isVideo() {
        return true;
    }

    /**
     * Allows the ECPM-derived price set at load time to take part in price calculation.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
