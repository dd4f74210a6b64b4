/*
 * Chooses a KsAdSDK loader for one position. The source type must equal one fixed decoded string,
 * and then a switch on the item's ad type selects the worker. A null source or item, any other
 * source, or an unlisted ad type leaves adLoader null, and null is returned as is.
 */
package unnamed;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.vipgift.StringDecoder;

public class KsAdLoaderFactory {

    public static AdLoader createAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String sceneAdId) {

        AdLoader adLoader = null;

        String type = source != null ? source.getSourceType() : "";
        int adtype = item != null ? item.getAdType() : -1;

        // The numbering here differs from GdtAdLoaderFactory's. For example, 7 yields
        // SplashAdWorker here but GdtNativeAdWorker there.
        if (type.equals(StringDecoder.decode(""))) {
            // Each case breaks right after assigning, so exactly one loader is built. For example,
            // adtype 1 gives KsRewardVideoAdWorker, while 6 reaches default and null is returned.
            switch (adtype) {
                case 9://快手插屏
                    adLoader = new KsInterstitialAdSource(context, source, item, listener, params, sceneAdId);
                    break;

                case 2:
                    adLoader = new FullScreenVideoAdWorkerAlt(context, source, item, listener, params, sceneAdId);
                    break;

                case 10:
                    adLoader = new FullScreenVideoAdWorker(context, source, item, listener, params, sceneAdId);
                    break;

                case 1:
                    adLoader = new KsRewardVideoAdWorker(context, source, item, listener, params, sceneAdId);
                    break;
                case 4:
                    adLoader = new FeedAdWorker(context, source, item, listener, params, sceneAdId);
                    break;
                case 3:
                    adLoader = new NativeAdWorker(context, source, item, listener, params, sceneAdId);
                    break;

                case 7://开屏
                    adLoader = new SplashAdWorker(context, source, item, listener, params, sceneAdId);
                    break;
                case 5://draw
                    adLoader = new DrawAdWorker(context, source, item, listener, params, sceneAdId);
                    break;
                default:
                    break;
            }
        }

        return adLoader;
    }
}
