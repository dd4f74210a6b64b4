/*
 * Loads an MBridge reward video, either normally or from a bid token when one is present. One
 * shared listener turns SDK events into IAdListener callbacks. doShow uses the handler that the
 * load created, so load must run before show. destroy detaches the listener from both handlers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * Mobvista激励视频广告实现
 *
 */
public class MintegralRewardVideoAdLoader extends MobvistaBaseAdLoader {

    private MBRewardVideoHandler rewardVideoHandler;
    private MBBidRewardVideoHandler bidRewardVideoHandler;

    public MintegralRewardVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                        IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);

    }

    @Override
    protected void loadMobvistaAd() {
        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adType);


        RewardVideoListener listener = new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(MBridgeIds unitId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // The request id comes from whichever handler exists, with the bid handler taking
                // precedence. With only the plain handler it is that handler's id, and with
                // neither it is null.
                String requestId = rewardVideoHandler != null ? rewardVideoHandler.getRequestId() : null;
                requestId = bidRewardVideoHandler != null ? bidRewardVideoHandler.getRequestId() : requestId;
                applyRequestInfo(new RequestInfo(requestId));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onLoadSuccess(MBridgeIds unitId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the load timeout is reset here; onAdLoaded is reported later, from
                // onVideoLoadSuccess.
                resetLoadAdTimeOutHandler();
            }

            @Override
            public void onVideoLoadFail(MBridgeIds unitId, String reason) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + reason);
                // loadNext is called and the SDK's reason is recorded as the failure.
                loadNext();
                loadFailStat(reason);
            }

            @Override
            public void onAdShow(MBridgeIds unitId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // onAdShowStarted runs after the listener has heard onAdShowed.
                onAdShowStarted();
            }

            @Override
            public void onAdClose(MBridgeIds unitId, RewardInfo rewardInfo) {
                // A view that was not completed counts as skipped with no reward. A complete view
                // reports onStimulateSuccess and then onRewardFinish, and onAdClosed follows in
                // both cases.
                if (adListener != null) {
                    //没有播放完成
                    if (!rewardInfo.isCompleteView()) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        adListener.onSkippedVideo();
                    } else {
                        adListener.onStimulateSuccess();
                        adListener.onRewardFinish();
                    }
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    adListener.onAdClosed();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                }

            }

            @Override
            public void onShowFail(MBridgeIds unitId, String reason) {
                // Passes -1 as the code because this callback gives only a reason.
                onShowFailed2(-1, reason);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds unitId) {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds unitId) {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds unitId) {

            }
        };
        // A null or empty bidToken selects the plain handler; otherwise the bid handler loads from
        // the token. Only the chosen handler is created on this load.
        if (TextUtils.isEmpty(bidToken)) {
            rewardVideoHandler = new MBRewardVideoHandler(context, portionId, portionId2);
            rewardVideoHandler.playVideoMute(2);
            rewardVideoHandler.setRewardPlus(true);
            // The listener is attached before load so that the load's callbacks reach it.
            rewardVideoHandler.setRewardVideoListener(listener);
            rewardVideoHandler.load();
        } else {
            bidRewardVideoHandler = new MBBidRewardVideoHandler(context, portionId, portionId2);
            bidRewardVideoHandler.playVideoMute(2);
            bidRewardVideoHandler.setRewardPlus(true);
            bidRewardVideoHandler.setRewardVideoListener(listener);
            bidRewardVideoHandler.loadFromBid(bidToken);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void doShow(Activity activity) {
        // The SDK gets the showing activity through a WeakReference, so it does not keep that
        // activity alive.
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));

        if (rewardVideoHandler != null) {
            // The reward user id and the URL-encoded extra data go to whichever handler the load
            // created.
            rewardVideoHandler.show(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }
        if (bidRewardVideoHandler != null) {
            bidRewardVideoHandler.showFromBid(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }
    }


    @Override
    public void destroy() {
        // Base cleanup runs first. Both handlers then drop the listener so that late SDK events no
        // longer reach this loader.
        super.destroy();
        if (rewardVideoHandler != null) {
            rewardVideoHandler.setRewardVideoListener(null);
        }
        if (bidRewardVideoHandler != null) {
            bidRewardVideoHandler.setRewardVideoListener(null);
        }
    }
}
