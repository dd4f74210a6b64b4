/*
 * Loads and shows a rewarded video ad through the WindAd SDK, choosing a plain or a bidding ad
 * object by whether biddingResponse is empty. loadSigmobAd first builds one listener that forwards
 * SDK events to the shared IAdListener. It then builds a request carrying the reward callback user
 * id and extra data parsed from JSON, and starts the load. Load errors call loadNext and record a
 * failure stat; play errors record a show failure and call onAdShowFailed. doShow reattaches the
 * stored listener and shows the first ready object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频
 *
 */
public class RewardVideoWindAd extends SigmobBiddingLoader {
    private WindRewardedVideoAd rewardedVideoAd; // 没有竞价信息
    private WindBiddingRewardedAd biddingRewardedAd; // 有竞价信息
    private WindRewardedVideoAdListener rewardListener;

    /**
     * Built in loadSigmobAd and shared by both ad variants. It carries positionId, the callback
     * user id and the parsed extra map.
     */
    private WindRewardAdRequest rewardRequest;

    public RewardVideoWindAd(Context context, AdSource sourceBean, PositionConfigBean.PositionConfigItem sceneAdItemConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, sourceBean, sceneAdItemConfig, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadSigmobAd() {
        // Without an Activity neither ad object can be built. The load ends with loadNext, a
        // failure stat and, in debug builds, a toast with the scene ad id.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (AdSdkCore.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        rewardListener = new WindRewardedVideoAdListener() {

            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // Only the full load reaches the IAdListener. The preload callbacks above just
                // log.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // The completion flag only chooses which log line is written. onRewardFinish and
                // onAdClosed are sent whether or not the video was watched to the end.
                if (windRewardInfo.isComplete()) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                }
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                // A null WindAdError keeps the decoded default text; otherwise code, decoded text
                // and toString are joined. The message is logged, then loadNext runs before
                // loadFailStat.
                String msg = StringDecoder.decode("");
                if (windAdError != null) {
                    msg = windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                String msg = StringDecoder.decode("");
                if (windAdError != null) {
                    msg = windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + msg);
                // Besides the show-failure stat, this loader also tells the IAdListener through
                // onAdShowFailed, which the interstitial loader does not do.
                showFailStat(msg);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }
        };

        // The extra-data string is parsed as a JSON object into a HashMap<String, Object>. The
        // anonymous TypeReference subclass keeps the generic type for fastjson. For example, the
        // text {"k":1} yields a map with key k and value 1.
        Map<String, Object> map = JSON.parseObject(makeRewardCallbackExtraData(), new TypeReference<HashMap<String, Object>>() {
        });
        rewardRequest = new WindRewardAdRequest(positionId, makeRewardCallbackUserid(), map);

        // TextUtils.isEmpty treats null and the empty string alike, so either one selects the
        // plain ad. A non-empty response string is handed to the bidding ad's loadAd instead.
        if (TextUtils.isEmpty(biddingResponse)) {
            // 非竞价
            rewardedVideoAd = new WindRewardedVideoAd(activity, rewardRequest);
            rewardedVideoAd.setWindRewardedVideoAdListener(rewardListener);
            rewardedVideoAd.loadAd();
        } else {
            // 竞价
            biddingRewardedAd = new WindBiddingRewardedAd(activity, rewardRequest);
            biddingRewardedAd.setWindRewardedVideoAdListener(rewardListener);
            biddingRewardedAd.loadAd(biddingResponse);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        try {
            // The plain ad takes priority when both exist and are ready, and an empty options map
            // is passed each time. If neither is ready, nothing is shown and no callback fires.
            if (rewardedVideoAd != null && rewardedVideoAd.isReady()) {
                rewardedVideoAd.setWindRewardedVideoAdListener(rewardListener);
                HashMap<String, String> options = new HashMap<>();
                rewardedVideoAd.show(activity, options);
            } else if (biddingRewardedAd != null && biddingRewardedAd.isReady()) {
                biddingRewardedAd.setWindRewardedVideoAdListener(rewardListener);
                HashMap<String, String> options = new HashMap<>();
                biddingRewardedAd.show(activity, options);
            }
        } catch (Exception e) {
            // An exception during show becomes a show-failure stat only. onAdShowFailed is not
            // called on this path.
            showFailStat(e.getMessage());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // After the superclass cleanup only the listener field is cleared.
        rewardListener = null;
    }

}
