/*
 * Loads one native ad from the Ks ad SDK and hands it to the base class's native rendering. A
 * successful load keeps the first ad and wraps it, with the host listener, in a KsNativeAdData
 * stored in nativeAdData. It then records the ad's eCPM divided by 100 as the current price and
 * signals onAdLoaded. Errors and empty lists fall through to loadNext with a failure stat. doShow
 * sends the price back to the wrapped ad as its bid before renderNativeView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.data.result.KsNativeAdData;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手原生广告
 */

public class NativeAdWorker extends KsAdLoaderBase {

    private KsNativeAd nativeAd;

    public NativeAdWorker(Context context, AdSource adBean, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId){
        super(context, adBean, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        KsScene scene = buildScene().build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

            @Override
            public void onError(int errCode, String msg) {
                // Only the decoded text is logged here; the code and message go into the failure
                // stat below.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadNext();
                loadFailStat(errCode + StringDecoder.decode("") + msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ksNativeAdList) {
                if (ksNativeAdList == null || ksNativeAdList.isEmpty() || ksNativeAdList.get(0) == null){
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                nativeAd = ksNativeAdList.get(0);
                // No interaction listener is set in this class; the host listener is passed into
                // the wrapper instead.
                nativeAdData = new KsNativeAdData(nativeAd, adListener);
                if (nativeAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice((double) nativeAd.getECPM() / 100);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // The bid goes to the ad held in nativeAdData, not to the nativeAd field, so a price of
        // 3.5 is sent as 350.
        if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0 && nativeAdData instanceof KsNativeAdData) {
            KsNativeAd nativeAd = ((KsNativeAdData) nativeAdData).getNativeAd();
            if (nativeAd != null) {
                nativeAd.setBidEcpm((int)(100 * curADSourceEcpmPrice));
            }
        }
        // Rendering runs whether or not a bid was set.
        renderNativeView();
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {

        // Needs a loaded nativeAd, because a null one makes getClass throw a NullPointerException.
        Field adField = nativeAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adField.setAccessible(true);
        return (AdInfo) adField.get(nativeAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
