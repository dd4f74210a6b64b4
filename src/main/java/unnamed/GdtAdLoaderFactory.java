/*
 * Picks the ad loader for one ad position. The source type must equal one fixed decoded string,
 * and then the position's integer ad type selects the worker class. Every worker gets the same six
 * arguments unchanged. Any other source, a missing input or an unlisted type returns null, so
 * callers must check the result.
 */
package unnamed;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.vipgift.StringDecoder;

/**
 * Holds no state; create is a pure dispatch on its inputs.
 */
public class GdtAdLoaderFactory {

    /**
     * 广告加载器的工厂方法，创建一个广告加载器
     *
     * @param context 上下文对象
     * @param source  广告源
     * @return AdLoader
     */
    public static AdLoader create(Context context,
                                  AdSource source,
                                  PositionConfigBean.PositionConfigItem positionConfigItem,
                                  IAdListener adListener,
                                  AdWorkerParams adWorkerParams,
                                  String sceneAdId) {

        // A null source gives an empty type and a null item gives -1. Missing inputs therefore
        // fall through to null instead of throwing.
        String sourceType = source != null ? source.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        // Only this one source type is handled; any other source skips every branch below.
        if (sourceType.equals(StringDecoder.decode(""))) {
            // Each check is a separate if that returns, so the first match wins. For example,
            // adType 6 fails the checks for 22, 23, 8, 3, 9 and 7, then returns
            // GdtRewardVideoAdWorker.
            if (adType == 22) {
                return new BannerSplashAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
            if (adType == 23) {
                return new InterstitialAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
            if (adType == 8) {
                return new GdtSplashAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
            if (adType == 3) {
                return new NativeExpressAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
            if (adType == 9) {
                return new GdtInterstitialLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
            if (adType == 7) {
                return new GdtNativeAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
            if (adType == 6) {
                return new GdtRewardVideoAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
            if (adType == 10) {
                return new GdtBannerLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
            if (adType == 11) {
                return new TencentNativeAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
            if (adType == 12) {
                return new TencentInterstitialAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
            if (adType == 13) {
                return new RewardVideoAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
        }

        // Reached for a non-matching source type, a null source or item, or an ad type that is not
        // listed, such as 1 or -1.
        return null;
    }
}
