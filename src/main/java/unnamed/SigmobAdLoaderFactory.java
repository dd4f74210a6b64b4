/*
 * Maps an ad position to one of four loaders, chosen by ad type 1 to 4, when the source type
 * equals the value from d.b. Anything else returns null. A null source or item falls back to an
 * empty type and -1 before any comparison.
 */
package unnamed;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;

public class SigmobAdLoaderFactory {

    public static AdLoader createLoader(
            Context context,
            AdSource adSource,
            PositionConfigBean.PositionConfigItem adItem,
            IAdListener loadListener,
            AdWorkerParams workerParams, String sceneAdId) {
        // The conditional operators keep a null source or item away from the method calls, and -1
        // matches no branch.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = adItem != null ? adItem.getAdType() : -1;
        // The expected type is computed again on every call, and the source's own type is the
        // receiver of equals.
        if (sourceType.equals(com.xmiles.vipgift.d.b(""))) {
            if (adType == 1) {
                return new SplashWindAd(context, adSource, adItem, loadListener, workerParams, sceneAdId);
            } else if (adType == 2) {
                return new RewardVideoWindAd(context, adSource, adItem, loadListener, workerParams, sceneAdId);
            }
            else if (adType == 3) {
                return new InterstitialWindAd(context, adSource, adItem, loadListener, workerParams, sceneAdId);
            } else if(adType == 4) {
                // Types other than 1 to 4, such as 5, skip every branch and reach the null return.
                return new FeedWindAd(context, adSource, adItem, loadListener, workerParams, sceneAdId);
            }
        }
        return null;
    }
}
