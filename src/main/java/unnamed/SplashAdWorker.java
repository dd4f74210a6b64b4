/*
 * Loads one splash screen ad from the Ks ad SDK and, on show, builds its view with an interaction
 * listener and adds it to the container taken from the worker params. loadAfterInit stores the
 * loaded ad in splashAd, records its eCPM divided by 100 as the current price and signals
 * onAdLoaded; an error or a null ad goes to loadNext and a failure stat. Show-time events come
 * from the listener in renderSplashAd: start maps to onAdShowed, both the natural end and a skip
 * map to onAdClosed, and a show error records a show failure. No bid price is passed back at show
 * time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;

public class SplashAdWorker extends KsAdLoaderBase {

    /**
     * Null until onSplashScreenAdLoad receives a non-null ad, and doShow returns early while it is
     * null.
     */
    private KsSplashScreenAd splashAd;

    public SplashAdWorker(Context context, AdSource adBean, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adBean, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        KsScene scene = buildScene().build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int errCode, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errCode + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(errCode + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + ksSplashScreenAd);
                // A null ad is handled like an SDK error.
                if (ksSplashScreenAd == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                splashAd = ksSplashScreenAd;
                // An SDK eCPM of 2000 is stored as 20.0, for example; zero or less leaves the
                // price unset.
                if (splashAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice((double) splashAd.getECPM() / 100);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if (splashAd == null) {
            return;
        }
        // With no params or no container the loaded ad is simply not shown.
        if (params != null && params.getBannerContainer() != null) {
            renderSplashAd(activity, params.getBannerContainer());
        }

    }

    private void renderSplashAd(Activity activity, ViewGroup viewContainer) {
        // The listener is attached when the view is created, so every show-time event depends on
        // doShow having reached this call.
        View splashAdView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowError(int errCode, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + errCode + StringDecoder.decode("") + msg);
                // Both the show-failure stat and onAdShowFailed are sent, so the host hears of the
                // failed show as well as the stat being recorded.
                showFailStat(errCode + StringDecoder.decode("") + msg);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdShowStart() {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onSkippedAd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // Download tip dialog events, shown, cancelled and dismissed, are ignored.
            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
        // A null view from the SDK is not added, and no event is sent for it.
        if (splashAdView != null) {
            viewContainer.addView(splashAdView);
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        Field adField = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adField.setAccessible(true);
        AdTemplate template = (AdTemplate) adField.get(splashAd);
        AdInfo ad = null;
        // Returns null when the template is null or has no AdInfo entries.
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
