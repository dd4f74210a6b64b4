/*
 * Loads and shows a rewarded video through the MBridge SDK. One RewardVideoListener is built per
 * load, then a non-bid handler is used when bidToken is empty, or a bid handler with loadFromBid
 * otherwise. The listener reports load, show, reward or skip, close, click and completion to
 * adListener, and feeds the handler's request id into statistics. doShow registers the activity
 * with the SDK and shows through whichever handler exists; destroy detaches the listener from
 * both.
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

public class MobvistaRewardVideoLoader extends MobvistaBaseAdLoader {

    public MobvistaRewardVideoLoader(Context context, AdSource sourceBean, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, sourceBean, configItem, listener, params, sceneAdId);
    }

    /**
     * Which of these two handlers is set records the path taken by the last loadRewardVideo call;
     * the load callback and doShow both check them.
     */
    private MBRewardVideoHandler rewardVideoHandler;      //非竞价

    private MBBidRewardVideoHandler bidRewardVideoHandler;     //竞价

    @Override
    protected void loadRewardVideo() {

        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adType);
        RewardVideoListener rewardVideoListener = new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                //视频素材加载成功
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // The request id comes from the bid handler when one exists, otherwise from the
                // non-bid handler, otherwise it is null, which applyRequestInfo ignores.
                String requestId = rewardVideoHandler != null ? rewardVideoHandler.getRequestId() : null;
                String bidRequestId = bidRewardVideoHandler != null ? bidRewardVideoHandler.getRequestId() : requestId;
                applyRequestInfo(new RequestInfo(bidRequestId));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // This only resets the load timeout; readiness is reported later from
                // onVideoLoadSuccess, once the video material is in.
                resetLoadAdTimeOutHandler();

            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + msg);

                // A video load failure goes to the next source and is recorded, but onLoadFailed2
                // is not called here, so no loss report is sent from this path.
                loadNext();//进行下一级填充
                loadFailStat(msg);

            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    //广告展示成功
                    adListener.onAdShowed();
                }

                // Subclass hook, called after adListener has been told of the show.
                onAdShowStarted();

            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                //广告关闭
                if (adListener != null) {

                    // Completion triggers onStimulateSuccess and then onRewardFinish; otherwise
                    // onSkippedVideo is called. onAdClosed follows in both cases, and a null
                    // adListener means the close is only logged.
                    if (rewardInfo.isCompleteView()) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        //正常播放结束
                        adListener.onStimulateSuccess();
                        adListener.onRewardFinish();
                    } else {
                        //视频播放中途退出
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        adListener.onSkippedVideo();
                    }

                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                    adListener.onAdClosed();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                }
            }

            // SDK show failures go to the base class's onShowFailed2 with the fixed code -1.
            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String error) {
                //广告展示失败
                onShowFailed2(-1, error);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                //广告点击
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {

                //视频播放完毕
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    // Completion of playback is reported separately from the reward, which is
                    // decided in onAdClose.
                    adListener.onVideoFinish();
                }

            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                //视频广告播放中的结束卡片展示时的回调
            }
        };

        // A null or empty bidToken selects the non-bid handler; both branches set the same mute
        // and reward options before loading.
        if (TextUtils.isEmpty(bidToken)) {
            //非竞价
             rewardVideoHandler = new MBRewardVideoHandler(context, portionId, portionId2);
            //静音控制
            rewardVideoHandler.playVideoMute(2);
            //是否给激励
            rewardVideoHandler.setRewardPlus(true);
            rewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            rewardVideoHandler.load();
        } else {
            //竞价
             bidRewardVideoHandler = new MBBidRewardVideoHandler(context, portionId, portionId2);
            //静音控制
            bidRewardVideoHandler.playVideoMute(2);
            //是否给激励
            bidRewardVideoHandler.setRewardPlus(true);
            bidRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            // The bid handler loads with the token instead of calling load().
            bidRewardVideoHandler.loadFromBid(bidToken);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void doShow(Activity activity) {
        // The SDK is given the activity through a WeakReference, so this call alone does not keep
        // the activity alive.
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));

        if (rewardVideoHandler != null) {
            rewardVideoHandler.show(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }

        // Shows through whichever handler a load created; if neither is set, only the activity
        // update above takes effect.
        if (bidRewardVideoHandler != null) {
            bidRewardVideoHandler.showFromBid(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }
    }

    /**
     * 释放广告
     */
    @Override
    public void destroy() {
        // The base cleanup runs first; then each handler's listener is cleared so that later SDK
        // callbacks no longer reach this loader.
        super.destroy();
        if (rewardVideoHandler != null) {
            rewardVideoHandler.setRewardVideoListener(null);
        }

        if (bidRewardVideoHandler != null) {
            bidRewardVideoHandler.setRewardVideoListener(null);
        }

    }

    @Override
    protected boolean isVideo() {
        return true;
    }

}
