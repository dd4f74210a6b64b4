/*
 * Loads and shows a rewarded video through RewardVideoAd. loadAfterInit creates the ad with a
 * callback that turns SDK events into listener calls. The host hears of a successful load only
 * after the video has downloaded, and at that point a bidding source also records its price. Load
 * and download failures go to loadFailStat and loadNext, a lost bid is reported through
 * biddingECPMLoss, and doShow plays the downloaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

/**
 * 百度激励视频广告加载器
 */
public class RewardVideoAdLoader extends BaiduAdLoaderBase {

    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        RewardVideoAd.RewardVideoAdListener rewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // The win is reported on every show, for every source type, with the ad's own
                // price level.
                if (rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                // Any load error hands over to the next source, with the SDK message as the
                // failure reason.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (isBiddingSource()) {
                    double ecpmPrice = parseEcpmPrice(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpmPrice);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + rewardVerify);
                if (adListener != null) {
                    // onRewardFinish fires on every verification callback; onStimulateSuccess
                    // fires only when the SDK reports the reward as verified.
                    adListener.onRewardFinish();
                    if (rewardVerify) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        adListener.onStimulateSuccess();
                    }
                }
            }
        };

        // Assigned before load() starts the request, so callbacks such as onVideoDownloadSuccess
        // and onAdShow can already read rewardVideoAd.
        rewardVideoAd = new RewardVideoAd(context, positionId, rewardVideoAdListener, false);
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.load();
    }

    @Override
    protected void biddingECPMLoss(AdLoader better) {
        super.biddingECPMLoss(better);
        if (rewardVideoAd != null) {
            // The status is derived from the price stored on download; if the price was never
            // parsed, the result depends on isBiddingSource.
            String adLossBidding = getBiddingStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + adLossBidding);
            rewardVideoAd.biddingFail(adLossBidding);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Relies on loadAfterInit having created rewardVideoAd; called before that, this throws a
        // NullPointerException.
        rewardVideoAd.show();
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
