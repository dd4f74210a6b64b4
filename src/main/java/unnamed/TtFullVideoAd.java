/*
 * Loads and shows one full-screen video ad from the openadsdk for a configured position, and turns
 * the SDK's callbacks into calls on the shared IAdListener. loadAd builds its own AdSlot and, on
 * success, stores the ad in videoAd. doShow, getAdvertiserJson and the interaction callbacks all
 * rely on that field, so a load must succeed before showing or reading advertiser data. A failed
 * load hands control to the next source through loadNext. The floating video tip is shown when the
 * ad appears and hidden on close or completion.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.xmiles.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 字节-全屏视频
 *
 */
public class TtFullVideoAd extends TtAdLoader {

    /**
     * Null until the load-success callback sets it; doShow does nothing while it is null.
     */
    private TTFullScreenVideoAd videoAd;

    public TtFullVideoAd(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adResource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return getAdvertiserJson();
    }

    @Override
    protected String getBiddingToken2() {
        // The bidding token is built from the base slot returned by createAdSlot, not from the
        // slot that loadAd builds here.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    @Override
    protected void loadAd() {
        // The slot asks for a 500 by 500 express view size, deep-link support and orientation
        // value 1, keyed by positionId.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // A bid is attached only when bidPrice is non-empty, so a null or "" price loads without
        // one.
        if (!TextUtils.isEmpty(bidPrice)) {
            builder.withBid(bidPrice);
        }
        AdSlot slot = builder.build();

        createAdNative2().loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // loadNext runs before loadFailStat, so the fallback to the next source has
                // already started when the failure statistic, which joins code and message, is
                // recorded.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // The ad is stored first so that doShow and getAdvertiserJson can reach it by the
                // time onAdLoaded fires below.
                videoAd = ad;
                // The SDK's media extra info goes to the base loader as soon as the ad arrives.
                onExtrasReady(videoAd.getMediaExtraInfo());

                // Download events from the ad are routed to this loader.
                videoAd.setDownloadListener(new AdDownloadListener(TtFullVideoAd.this));
                videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The listener hears onAdShowed, and the floating tip shows the tips text
                        // from params, or an empty string when params is null.
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        VideoAdFloatController
                                .getIns(application)
                                .showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            // Every close reports onRewardFinish and then onAdClosed, even after a
                            // skip, because nothing here tracks whether the video finished.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                        // The tip is hidden on both close and completion, so hideTip can run twice
                        // for one showing.
                        VideoAdFloatController
                                .getIns(application)
                                .hideTip();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController
                                .getIns(application)
                                .hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                });

                // onAdLoaded fires only after both listeners are attached, so a show triggered
                // from it already has its callbacks in place.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onFullScreenVideoCached() {
                // The cached callback only logs, and the one-argument variant below does nothing.
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a loaded ad or an activity, this returns without showing anything and without
        // telling the listener.
        if (videoAd != null && activity != null) {
            // Shown with the GAME_GIFT_BONUS scene constant and no custom scene name.
            videoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    /**
     * Needs a loaded videoAd. The field is looked up on the ad's runtime class and the method on
     * the field value's class, both by names from StringDecoder, and any reflection failure
     * propagates to the caller as a Throwable.
     */
    protected JSONObject getAdvertiserJson() throws Throwable {
        // Reads the advertiser info from an internal SDK object via reflection
        Field innerField = videoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // Lets a non-public field be read.
        innerField.setAccessible(true);
        Object innerObject = innerField.get(videoAd);

        Method infoMethod = innerObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        // The cast assumes the invoked method returns a JSONObject; any other type throws
        // ClassCastException.
        return (JSONObject)infoMethod.invoke(innerObject);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
