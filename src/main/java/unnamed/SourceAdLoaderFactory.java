/*
 * Returns a SourceAdLoader only for ad type 1, and only when the source type equals the decoded
 * constant. Every other case returns null.
 */
package unnamed;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;

public class SourceAdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        String sourceType;
        if (adSource != null) {
            sourceType = adSource.getSourceType();
        } else {
            sourceType = "";
        }

        // A null item gives -1, which fails the adType == 1 test.
        int adType = item != null ? item.getAdType() : -1;

        // Both conditions must hold, and the constant is decoded again on each call before the
        // type is checked.
        if (sourceType.equals(com.xmiles.vipgift.StringDecoder.decode("")) && adType == 1) {
            return new SourceAdLoader(context, adSource, item, listener, adWorkerParams, sceneAdId);
        }
        // Covers a mismatched source, any ad type other than 1, and null inputs.
        return null;
    }
}
