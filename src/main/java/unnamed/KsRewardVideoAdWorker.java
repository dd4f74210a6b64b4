/*
 * Loads one KsAdSDK reward video using the scene from buildScene. It keeps the first ad returned
 * and its eCPM, then reports success or calls loadNext on failure. Showing attaches an interaction
 * listener that turns each SDK event into IAdListener callbacks, re-sends the stored price as a
 * bid, and plays in portrait. getAdvertisersInformation reads the ad's AdInfo by reflection for
 * the base class's statistics.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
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
 * 激励视频广告加载者
 */
public class KsRewardVideoAdWorker extends KsAdLoaderBase {
    /**
     * Set only by a successful load. While it is null, doShow does nothing and reading its info
     * throws, which setAdvertisersEvent catches.
     */
    private KsRewardVideoAd rewardVideoAd;
    public KsRewardVideoAdWorker(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adResource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }


    @Override
    protected void loadAfterInit() {
        // buildScene throws if positionId is not a number, before any request reaches the SDK.
        KsAdSDK.getLoadManager().loadRewardVideoAd(this.buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("")  + errorCode +
                        StringDecoder.decode("") + msg);
                // On error, loadNext is called and the error code and message are recorded as the
                // failure reason.
                loadNext();
                loadFailStat(errorCode + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG,StringDecoder.decode(""));
                // Only the first ad is kept. A null or empty list, or a null first element, counts
                // as a failed load.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    KsRewardVideoAdWorker.this.rewardVideoAd = list.get(0);
                    // The SDK's eCPM is divided by 100 to give the source price; for example, 1500
                    // becomes 15.0. A zero or negative eCPM leaves the price unset.
                    if (KsRewardVideoAdWorker.this.rewardVideoAd.getECPM() > 0) {
                        KsRewardVideoAdWorker.this.setCurADSourceEcpmPrice(KsRewardVideoAdWorker.this.rewardVideoAd.getECPM() / 100.0);
                    }
                    // The price is set before onAdLoaded, so a listener that reads it then already
                    // sees it.
                    if (KsRewardVideoAdWorker.this.adListener != null) {
                        KsRewardVideoAdWorker.this.adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }
        });



    }

    /**
     * Reads a non-public field of the loaded ad by reflection and casts it to AdInfo. A missing
     * field, a null ad or a wrong type throws, and setAdvertisersEvent catches it and skips the
     * statistics.
     */
    @Override
    protected Object getAdvertisersInformation() throws Throwable{
        /*快手广告*/
        Field field = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        return (AdInfo) field.get(rewardVideoAd);
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing needs a loaded ad that the SDK still reports as enabled, plus a non-null
        // activity. Otherwise nothing happens and no listener is told.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable() && activity != null) {
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            this.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                    if (KsRewardVideoAdWorker.this.adListener != null) {
                        KsRewardVideoAdWorker.this.adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    // Closing the page reports onRewardFinish and then onAdClosed whether or not
                    // the reward was verified. Verification comes separately through
                    // onRewardVerify.
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                    if (KsRewardVideoAdWorker.this.adListener != null) {
                        KsRewardVideoAdWorker.this.adListener.onRewardFinish();
                        KsRewardVideoAdWorker.this.adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int errorCode, int extra) {
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode("") +
                            errorCode + StringDecoder.decode("") + extra);

                    // The failure is recorded before listeners hear that the show failed.
                    showFailStat(errorCode + StringDecoder.decode("") + extra);
                    /**
                     * 播放错误时 回调
                     * Callback when an error occurs during playback.
                     */
                    if (KsRewardVideoAdWorker.this.adListener != null) {
                        KsRewardVideoAdWorker.this.adListener.onAdShowFailed();
                    }

                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));

                    if (KsRewardVideoAdWorker.this.adListener != null) {
                        KsRewardVideoAdWorker.this.adListener.onVideoFinish();
                    }

                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                    if (KsRewardVideoAdWorker.this.adListener != null) {
                        KsRewardVideoAdWorker.this.adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                    /**
                     * 播放开始时回调
                     * Callback when playback begins.
                     */
                    if (KsRewardVideoAdWorker.this.adListener != null) {
                        // Playback start is what this worker reports as the ad being shown.
                        KsRewardVideoAdWorker.this.adListener.onAdShowed();
                    }
                }

                @Override
                public void onRewardVerify() {
                    /**
                     * 视频广告激励有效
                     * The video ad reward is valid
                     */
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));

                    if (KsRewardVideoAdWorker.this.adListener != null) {
                        KsRewardVideoAdWorker.this.adListener.onStimulateSuccess();
                    }
                }

                @Override
                public void onRewardStepVerify(int currentTaskStep, int totalTaskStep) {
                }
            });

            // The stored price is multiplied back by 100 and cast to int, which drops any
            // fraction. For example, 15.0 becomes a bid of 1500, which reverses the division done
            // at load.
            if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
                rewardVideoAd.setBidEcpm((int)(curADSourceEcpmPrice * 100));
            }

            // The listener and bid are set before this call so that they apply to this showing.
            rewardVideoAd.showRewardVideoAd(activity, playConfig);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    /**
     * Returns true because load takes a price from the ad's eCPM.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
