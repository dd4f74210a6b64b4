package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通激励视频
 */
public class GdtRewardVideoAdWorker extends GdtBaseLoader {

    /**
     * Assigned in loadAd and null before that. The auction notices, isShow and doShow all check it
     * for null.
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * Set on the first onADLoad and never reset. onError also reads it to decide whether a failure
     * counts as a load failure or a show failure.
     */
    private boolean adLoaded = false;

    /**
     * Set by doShow just before it calls showAD.
     */
    private boolean adShown = false;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return getBiddingInfo();
    }

    public GdtRewardVideoAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, params, sceneAdId);
    }

    @Override
    protected void sendLossNotice(String winSource, final int winnerEcpm) {
        // Passes the winner's price to the SDK with a fixed second argument of 1. Nothing is sent
        // before loadAd has created the ad.
        if (rewardVideoAd != null) {
            // winSource 竞胜媒体类型
            //winnerEcpm 竞胜媒体报价
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + winSource + StringDecoder.decode("") + winnerEcpm);
            rewardVideoAd.sendLossNotification(winnerEcpm, 1, winSource);
        }
    }

    @Override
    protected void loadAd() {
        RewardVideoADListener videoAdListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // A repeated onADLoad returns here without re-reporting the ECPM or calling
                // onAdLoaded a second time.
                if (adLoaded) {
                    return;
                }
                adLoaded = true;
                // Safe to read because loadAD is called only after the rewardVideoAd field is
                // assigned.
                updateEcpm(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                loadSucceed = true;

                if (GdtRewardVideoAdWorker.this.adListener != null) {
                    GdtRewardVideoAdWorker.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAdWorker.this.toString() + StringDecoder.decode(""));
            }

            @Override
            public void onADShow() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // Only onADShow raises onAdShowed. onADExpose below just logs.
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
            }

            @Override
            public void onReward(Map<String, Object> info) {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAdWorker.this.toString() + StringDecoder.decode(""));
                // The reward entry is looked up under a decoded key and only logged. A null info
                // map would throw here.
                Object rewardInfo = info.get(StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAdWorker.this.toString() + rewardInfo);
                if (adListener != null) {
                    // The reward is reported as soon as the SDK grants it, independent of closing.
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAdWorker.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAdWorker.this.toString() + StringDecoder.decode(""));
                //视频关闭回调奖励
                if (adListener != null) {
                    // Closing always raises onRewardFinish and then onAdClosed, whether or not
                    // onReward arrived earlier.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onError(AdError error) {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + (error != null ? error.getErrorMsg() : ""));
                // A null error is only logged. It is reported as neither a load failure nor a show
                // failure, and loadNext is not called.
                if (error == null){
                    return;
                }
                // After a load, a failure counts as a show failure and the chain does not advance.
                // Before a load, it is reported as a load failure and loadNext runs.
                if (adLoaded) {
                    showFailStat(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                } else {
                    sendAdStatUrl("", 0, 3);
                    loadFailStat(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                    loadNext();
                }
            }
        };
        // The token is handed to createRewardVideoAd unchanged, even when it is empty.
        rewardVideoAd = createRewardVideoAd(application, positionId, videoAdListener, biddingToken);
        rewardVideoAd.loadAD();
    }

    /**
     * 通知竞胜
     */
    @Override
    protected void sendWinNotice() {
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public boolean isShow() {
        // Returns true if this worker started the show or the SDK reports the ad as shown. It
        // returns false when rewardVideoAd is still null and adShown is false.
        if (!adShown) {
            if (rewardVideoAd == null || !rewardVideoAd.hasShown()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // A second doShow only logs a warning. adShown is set before showAD, so the guard holds
        // even if showing raises callbacks.
        if (adShown) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        if (rewardVideoAd != null) {
            // If the SDK already showed the ad, doShow only warns and leaves adShown false. If
            // rewardVideoAd is null, the call does nothing.
            if (!rewardVideoAd.hasShown()) {
                adShown = true;
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null, StringDecoder.decode(""));
            }
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Starts two superclasses above the runtime class to find the first private field, follows two
     * more private fields, then invokes a no-argument method declared on the holder's superclass.
     * A missing member or a null link throws, and the exception propagates.
     */
    protected JSONObject getBiddingInfo() throws Throwable {
        Field field1 = rewardVideoAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field1.setAccessible(true);
        Object delegate = field1.get(rewardVideoAd);

        Field field2;
        field2 = delegate.getClass().getDeclaredField(StringDecoder.decode(""));
        field2.setAccessible(true);
        Object innerDelegate = field2.get(delegate);

        Field field3;
        field3 = innerDelegate.getClass().getDeclaredField(StringDecoder.decode(""));
        field3.setAccessible(true);
        Object infoHolder = field3.get(innerDelegate);

        Method jsonMethod;
        jsonMethod = infoHolder.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) jsonMethod.invoke(infoHolder);
    }

    @Override
    protected boolean isVideo() {
        // Marks this worker as a video format for the base class.
        return true;
    }
}
