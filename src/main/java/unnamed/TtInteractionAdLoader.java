/*
 * Loads and shows interstitial ads through the TTAdSdk SDK. loadAdInternal requests one
 * interstitial with the slot from createAdSlot and keeps the loaded ad. It wires the download and
 * interaction listeners, then reports the load to adListener. doShow can show the ad only after
 * that load has succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

/**
 * 插屏
 *
 */
public class TtInteractionAdLoader extends TtAdLoader {

    /**
     * Set only when a load succeeds; doShow does nothing while it is null.
     */
    private TTInteractionAd interactionAd;

    public TtInteractionAdLoader(Context context, AdSource adSource,
                                 PositionConfigBean.PositionConfigItem configBean,
                                 IAdListener listener, AdWorkerParams adWorkerParams,
                                 String sceneAdId) {
        super(context, adSource, configBean, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected String getBiddingToken2() {
        // Builds a fresh slot for the token request, so the slot reflects the current bidPrice and
        // render settings.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 2);
    }

    @Override
    protected void loadAdInternal() {
        TTAdNative adNative = createAdNative2();
        AdSlot adSlot = createAdSlot();

        adNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("")
                        + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // A load error moves on to the next loader and records the code joined to the
                // message.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("")
                        + sceneAdId + StringDecoder.decode("") + positionId);
                interactionAd = ad;
                // Passes the SDK's media extra info to the inherited onExtrasReady hook.
                onExtrasReady(interactionAd.getMediaExtraInfo());
                interactionAd.setDownloadListener(new AdDownloadListener(TtInteractionAdLoader.this));
                // The click, show and dismiss listeners are attached before onAdLoaded is
                // reported, so they are in place before a show can be requested.
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") +
                                sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                });

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });

    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing without a loaded ad or an activity to show it in.
        if (interactionAd == null || activity == null) {
            return;
        }
        interactionAd.showInteractionAd(activity);
    }
}
