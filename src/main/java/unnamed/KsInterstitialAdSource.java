/*
 * Requests an interstitial ad through the KsAdSDK load manager once the base loader has finished
 * init, keeps the first ad returned, and forwards its click, show, close and skip events to the
 * shared adListener. When a load errors or returns no ads, the request passes to the next source
 * through loadNext and the failure is recorded with loadFailStat. A positive eCPM from the ad is
 * stored divided by 100, and doShow multiplies it back as the bid eCPM just before showing. doShow
 * does nothing until a load has set interstitialAd, so a load must come before a show.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手插屏
 */
public class KsInterstitialAdSource extends KsAdLoaderBase {

    /**
     * Set only in onInterstitialAdLoad, to the first ad of a non-empty list; doShow and
     * getAdvertisersInformation both depend on it having been set by a load.
     */
    private KsInterstitialAd interstitialAd;

    public KsInterstitialAdSource(Context context, AdSource sourceBean, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, sourceBean, configItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // The request comes from the base class's buildScene(), and the callbacks below choose
        // between passing on to the next source and reporting a load.
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + message);
                // Hands the position on to the next source first, then records the code and
                // message joined as one failure reason.
                loadNext();
                loadFailStat(errorCode + StringDecoder.decode("") + message);
            }

            @Override
            public void onRequestResult(int adNumber) {
                // Only logs the ad count; the ads themselves arrive in onInterstitialAdLoad.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adList);
                // A null or empty list is treated like an error: next source, failure recorded,
                // and interstitialAd keeps whatever value it had before.
                if (adList == null || adList.size() == 0) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is used; any further ads in the list are dropped.
                interstitialAd = adList.get(0);

                // The interaction listener is attached before onAdLoaded is reported, so it is
                // already in place when the caller learns the ad is ready and may show it.
                interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        //广告被点击
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        //广告展示
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        //广告关闭
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    // Page dismissal and the video callbacks below are only logged; adListener
                    // hears about a close only through onAdClosed.
                    @Override
                    public void onPageDismiss() {
                        //退出Ad展示的页面
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayError(int errorCode, int extra) {
                        //广告视频播放失败，errorCode为错误码，extra为透传字段
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + extra);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        //广告视频播放完成
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayStart() {
                        //广告视频开始播放
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onSkippedAd() {
                        //广告跳过
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                });

                // A zero or negative eCPM leaves the current price untouched; for example getECPM
                // 1500 stores 15.0, which doShow turns back into 1500.
                if (KsInterstitialAdSource.this.interstitialAd.getECPM() > 0) {
                    KsInterstitialAdSource.this.setCurADSourceEcpmPrice(KsInterstitialAdSource.this.interstitialAd.getECPM() / 100.0);
                }

                // Reported last, after the listener and price are set.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a private field of the loaded ad by reflection; if the class has no such field,
        // getDeclaredField throws and the throws Throwable clause passes it to the caller.
        Field declaredField = interstitialAd.getClass().getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) declaredField.get(interstitialAd);
        // Returns the first ad info entry, or null when the template is missing or its list is
        // empty.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }

        return null;
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null && activity != null) {
            // The cast truncates: a stored 15.237 is sent as 1523.
            if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
                interstitialAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
            }

            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
            // A mutedConfig of 0 leaves the SDK's default sound setting, 1 turns sound off, and
            // any other non-zero value turns it on.
            if (mutedConfig != 0) {
                playConfig.setVideoSoundEnable(mutedConfig != 1);
            }
            interstitialAd.showInterstitialAd(activity, playConfig);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
