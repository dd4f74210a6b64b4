/*
 * Loads one full-screen draw-style video ad from the Ks ad SDK and shows it inside the container
 * taken from the worker params. loadAfterInit requests the ad and keeps the first result in
 * drawAd. It then records the ad's eCPM as the current price and signals onAdLoaded; an error or
 * an empty result falls through to loadNext and a load-failure stat. doShow needs a prior
 * successful load, passes the stored price back to the ad as its bid, and adds the draw view to
 * the container. getAdvertisersInformation reads the ad's template by reflection and returns its
 * first AdInfo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手沉浸式视频
 */

public class DrawAdWorker extends KsAdLoaderBase {

    /**
     * Set only by a successful load callback and null until then, so doShow does nothing and
     * getAdvertisersInformation throws a NullPointerException before a load.
     */
    private KsDrawAd drawAd;

    public DrawAdWorker(Context context, AdSource adBean, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adBean, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        KsScene.Builder builder = buildScene();
        KsScene scene = builder.build();
        // The result arrives asynchronously, and either onError or onDrawAdLoad decides whether
        // this source succeeded.
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int errCode, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errCode + StringDecoder.decode("") + msg);
                // On failure the worker moves on to the next ad source first, then records the
                // failure with the code and message.
                loadNext();
                loadFailStat(errCode + StringDecoder.decode("") + msg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // A null list, an empty list or a null first entry all count as a failed load, the
                // same as an SDK error; only the first ad is ever kept.
                if (list == null || list.size() <= 0 || list.get(0) == null){
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                drawAd = list.get(0);
                // Click and show events are forwarded to the host listener; the video playback
                // events are only logged.
                drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayPause() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayResume() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayError() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }
                });

                // The SDK price is an int scaled by 100, so 1250 is stored as 12.5; a zero or
                // negative value makes this load set no price.
                if (drawAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice((double) drawAd.getECPM() / 100);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if (drawAd == null) {
            return;
        }
        // Adding is skipped when the SDK's view already has a parent, because Android's addView
        // throws for a view attached elsewhere; with no activity or no container nothing is shown.
        if (activity != null && null == drawAd.getDrawView(activity).getParent()) {
            if (params != null && params.getBannerContainer() != null) {
                if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
                    // Reverses the scaling used at load, so 12.5 goes back as 1250; the int cast
                    // truncates, so 12.345 becomes 1234.
                    drawAd.setBidEcpm((int)(100 * curADSourceEcpmPrice));
                }
                params.getBannerContainer().addView(drawAd.getDrawView(activity));
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a private field of the SDK ad class, named by the decoded string, that holds the
        // ad's template.
        Field adField = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adField.setAccessible(true);
        AdTemplate template = (AdTemplate) adField.get(drawAd);
        AdInfo ad = null;
        // Returns the first AdInfo of the template, or null when the template is null or its list
        // is empty.
        if (template != null && template.adInfoList.size() > 0) {
            ad = template.adInfoList.get(0);
        }
        return ad;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
