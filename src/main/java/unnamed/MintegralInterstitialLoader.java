/*
 * Loads and shows an interstitial ad through the MBridge new-interstitial handlers. load builds
 * one listener that forwards load, show, click, close and completion events to adListener. It then
 * creates the bidding handler when a bid token is present, or the plain handler otherwise, so a
 * given load sets only one of the two fields. doShow and destroy act on whichever handler exists,
 * and doShow first points the SDK at the current activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import java.lang.ref.WeakReference;

public class MintegralInterstitialLoader extends MobvistaBaseAdLoader {

    /**
     * Set only when load ran with a non-empty bid token.
     */
    private MBBidNewInterstitialHandler bidInterstitialHandler;

    /**
     * Set only when load ran with a null or empty bid token.
     */
    private MBNewInterstitialHandler interstitialHandler;

    public MintegralInterstitialLoader(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adResource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void load() {
        LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + adType);

        NewInterstitialListener mVideoListener = new NewInterstitialListener() {
            @Override
            public void onLoadCampaignSuccess(MBridgeIds mbridgeids) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                // Campaign data has arrived, but the ad is not reported as loaded until its
                // resources download; only the base class's load-timeout handler is reset here.
                resetLoadAdTimeOutHandler();
            }

            @Override
            public void onResourceLoadSuccess(MBridgeIds mbridgeids) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));

                // Reads the request id from whichever handler exists; if both were set, the bid
                // handler's id wins because it is read last.
                String innerRequestId = null;
                if (interstitialHandler != null) {
                    innerRequestId = interstitialHandler.getRequestId();
                }
                if (bidInterstitialHandler != null) {
                    innerRequestId = bidInterstitialHandler.getRequestId();
                }
                applyRequestInfo(new RequestInfo(innerRequestId));

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onResourceLoadFail(MBridgeIds mbridgeids, String msg) {
                // 素材下载失败回调
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + msg);
                // A resource download failure counts as a failed load for this source, so the
                // chain moves on to the next loader.
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onAdShow(MBridgeIds mbridgeids) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                onAdShowStarted();
            }

            @Override
            public void onAdClose(MBridgeIds mbridgeids, RewardInfo rewardinfo) {
                // With no listener a close is only logged. With a listener, a close before the
                // video was fully viewed reports a skip first, and every close then reports
                // onAdClosed.
                if (adListener != null) {
                    if (!rewardinfo.isCompleteView()) {
                        LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                        adListener.onSkippedVideo();
                    }
                    LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                    adListener.onAdClosed();
                } else {
                    LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                }
            }

            // The SDK supplies only a message here, so the failure is forwarded with a fixed code
            // of -1.
            @Override
            public void onShowFail(MBridgeIds mbridgeids, String msg) {
                //当在显示广告时出现异常时，调用该方法
                onShowFailed2(-1, msg);
            }

            @Override
            public void onAdClicked(MBridgeIds mbridgeids) {
                LogUtils.logi(null, com.xmiles.vipgift.d.b(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds mbridgeids) {
                LogUtils.logi(null, com.xmiles.vipgift.d.b(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds mbridgeids, RewardInfo rewardinfo) {
            }

            @Override
            public void onEndcardShow(MBridgeIds mbridgeids) {
            }
        };


        // The bid token picks the handler: null or empty uses the plain handler and load, anything
        // else uses the bidding handler and loadFromBid with that token; both share the same
        // listener.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialHandler = new MBNewInterstitialHandler(context, portionId, portionId2);

            interstitialHandler.playVideoMute(2);

            interstitialHandler.setInterstitialVideoListener(mVideoListener);

            //非竞价加载调用
            interstitialHandler.load();
        } else {
            bidInterstitialHandler = new MBBidNewInterstitialHandler(context, portionId, portionId2);

            bidInterstitialHandler.playVideoMute(2);

            bidInterstitialHandler.setInterstitialVideoListener(mVideoListener);

            //竞价加载调用
            bidInterstitialHandler.loadFromBid(bidToken);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void doShow(Activity activity) {
        //更新MTG sdk持有的activity
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));

        // Both checks run independently, so each handler that exists is asked to show.
        if (bidInterstitialHandler != null) {
            //竞价模式展示
            bidInterstitialHandler.showFromBid();
        }

        if (interstitialHandler != null) {
            //非竞价模式展示
            interstitialHandler.show();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Detaching the listener stops callbacks from reaching this loader after destroy; the
        // handlers themselves are not released here.
        if (bidInterstitialHandler != null) {
            bidInterstitialHandler.setInterstitialVideoListener(null);
        }
        if (interstitialHandler != null) {
            interstitialHandler.setInterstitialVideoListener(null);
        }
    }
}
