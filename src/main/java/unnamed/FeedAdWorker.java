/*
 * Loads one configurable feed ad from the Ks ad SDK and adds its view to the container taken from
 * the worker params. loadAfterInit asks for a single ad, sized to the container width when that
 * width is known. It keeps the first result in feedAd with its sound off, records its eCPM as the
 * current price and signals onAdLoaded. Errors and empty results go to loadNext and a failure
 * stat. doShow passes that price back as the bid and attaches the feed view, and
 * getAdvertisersInformation reads an AdInfo straight from a field of the ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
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
 * 快手信息流
 */

public class FeedAdWorker extends KsAdLoaderBase {

    private KsFeedAd feedAd;

    public FeedAdWorker(Context context, AdSource adBean, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adBean, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        KsScene.Builder builder = buildScene();
        // Exactly one ad is requested, which fits the callback using only the first list entry.
        builder.adNum(1);
        if (params != null && params.getBannerContainer() != null) {
            int width = params.getBannerContainer().getWidth();
            // A container that has not been laid out yet reports width 0, and in that case no
            // width is sent, leaving the size to the SDK default.
            if (width != 0) {
                builder.width(width);
            }
        }
        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errCode, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errCode + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(errCode + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // Null, empty or null-first lists are treated like an SDK error: the worker falls
                // through to the next source and records a failure.
                if (list == null || list.size() <= 0 || list.get(0) == null){
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                feedAd = list.get(0);
                // Video sound is turned off before the ad can be shown.
                feedAd.setVideoSoundEnable(false);
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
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

                    @Override
                    public void onDislikeClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    // Download tip dialog events, shown and dismissed, are not forwarded to the
                    // host.
                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });
                // Stored as the SDK eCPM divided by 100, so 800 becomes 8.0; a zero or negative
                // value leaves the price untouched.
                if (feedAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice((double) feedAd.getECPM() / 100);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if (feedAd == null) {
            return;
        }
        // Skips an SDK view that already has a parent, since Android's addView throws on a view
        // attached elsewhere.
        if (activity != null && null == feedAd.getFeedView(activity).getParent()) {
            if (params != null && params.getBannerContainer() != null) {
                if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
                    // Multiplies back by 100 and truncates, so 8.0 is sent as 800.
                    feedAd.setBidEcpm((int)(100 * curADSourceEcpmPrice));
                }
                params.getBannerContainer().addView(feedAd.getFeedView(activity));
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Needs a loaded feedAd, because a null feedAd makes getClass throw a
        // NullPointerException; here the field read is cast directly to AdInfo, with no template
        // step.
        Field adField = feedAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adField.setAccessible(true);
        return (AdInfo) adField.get(feedAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
