/*
 * Chooses a loader class for one ad position from the position's numeric ad type, but only for the
 * source whose type equals one decoded constant. The switch covers 17 types with gaps, and each
 * builds a new loader from the same six arguments. Anything that matches nothing, including a null
 * source or item, returns null, so callers must handle that result.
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
 * 广告加载实现类工厂
 */
public class TtAdLoaderFactory {

    /**
     * 创建广告加载实现类AdLoader
     *
     * @param context    上下文
     * @param adSource   广告来源
     * @param item       广告位配置
     * @param adListener 广告加载回调
     * @param params     广告参数
     */
    public static AdLoader createAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item,
                                          IAdListener adListener, AdWorkerParams params, String sceneAdId) {

        // A null source gives an empty type and a null item gives -1, and neither reaches a
        // loader.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = item != null ? item.getAdType() : -1;

        // The constant is decoded on every call, and a null type from getSourceType would throw
        // here.
        if (sourceType.equals(StringDecoder.decode("bmp/"))) {
            // Cases 3, 9, 10, 11, 13, 14, 18, 19 and 24 are absent and fall to default, e.g. type
            // 3 returns null.
            switch (adType) {
                case 1:
                    return new TtType1AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 2:
                    return new TtType2AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 4:
                    return new TtType4AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 5:
                    return new TtType5AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 6:
                    // Types 6, 7 and 8 use the native, splash and draw feed loaders instead of the
                    // classes named by type number.
                    return new TtNativeAdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 7:
                    return new TtSplashAdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 8:
                    return new TtDrawFeedAdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 12:
                    return new TtType12AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 15:
                    return new TtType15AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 16:
                    return new TtType16AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 17:
                    return new TtType17AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 20:
                    return new TtType20AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 21:
                    return new TtType21AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 22:
                    return new TtType22AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 23:
                    return new TtType23AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 25:
                    return new TtType25AdLoader(context, adSource, item, adListener, params, sceneAdId);
                case 26:
                    return new TtType26AdLoader(context, adSource, item, adListener, params, sceneAdId);
                // Values below 1 or above 26, and the gaps, leave the switch here.
                default:
                    break;
            }
        }

        // Reached when the source type does not match or no case fits the ad type.
        return null;
    }

}
