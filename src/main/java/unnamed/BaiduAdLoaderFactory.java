/*
 * Chooses an ad loader for a position. When the source type matches one decoded constant, the
 * position's ad type picks a loader class for the types 2 to 14, and every loader gets the same
 * six arguments. Any other source or an unknown type yields null, which the caller receives in
 * place of a loader.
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
 * 广告加载器工厂
 */
public class BaiduAdLoaderFactory {
    /**
     * 根据广告配置信息实例化AdLoader
     *
     * @param context     上下文
     * @param adSource    广告源
     * @param posConfig   广告位配置信息
     * @param adListener  广告信息回调
     * @param adParams    广告附加参数
     */
    public static AdLoader create(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem posConfig, IAdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        // A null source becomes an empty type instead of throwing, and a null position becomes -1,
        // which matches no case, so it ends in null.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int ad_type = posConfig!= null ? posConfig.getAdType() : -1;

        // Only this one source type is handled here; every other source falls through to the null
        // return.
        if (sourceType.equals(StringDecoder.decode(""))) {
            // Each case number maps to exactly one loader: 4, 6 and 7 go to the native feed,
            // reward video and banner loaders, the rest to their numbered classes. A new ad type
            // needs a new case here, or its positions get no loader.
            switch (ad_type) {
                case 2:
                    return new AdType2Loader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 3:
                    return new AdType3Loader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 4:
                    return new NativeFeedAdLoader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 5:
                    return new AdType5Loader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 6:
                    return new RewardVideoAdLoader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 7:
                    return new BannerAdLoader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 8:
                    return new AdType8Loader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 9:
                    return new AdType9Loader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 10:
                    return new AdType10Loader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 11:
                    return new AdType11Loader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 12:
                    return new AdType12Loader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 13:
                    return new AdType13Loader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                case 14:
                    return new AdType14Loader(context, adSource, posConfig, adListener, adParams, sceneAdId);
                default:
                    break;
            }
        }
        // Reached for an unmatched source or an ad type outside 2 to 14, e.g. 1 or 15.
        return null;
    }
}
