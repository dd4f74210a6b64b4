/*
 * Picks the ad loader for one ad position. A loader comes back only when the ad source's type
 * equals one decoded constant, and the position's numeric ad type then chooses the loader class.
 * Every loader gets the same six arguments, and the factory keeps no state, so each call stands
 * alone. Any other source, a null source or item, or an ad type that is not listed gives null, so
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
 * Mobvista广告加载器工厂类
 *
 */
public  class MobvistaAdLoaderFactory  {

    public static AdLoader create(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                  IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId){
        // Starts empty so that a null source never reaches the equals call below and falls through
        // to the null return instead.
        String sourceType = "";
        if (adSource != null){
            sourceType = adSource.getSourceType();
        }
        // Holds -1 when the item is null, and -1 matches no case, so such a call ends at the
        // default branch.
        int adType = -1;
        if (positionConfigItem != null){
            adType = positionConfigItem.getAdType();
        }
        // sourceType is the receiver of equals, so a null from getSourceType would throw here. The
        // constant is decoded again on every call.
        if (sourceType.equals(StringDecoder.decode("QFZXR15GQ1M="))) {
            // Each case creates a new loader, so two calls with the same item never share one.
            switch (adType){
                case 1:
                    return new BannerAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId );
                case 2:
                    return new CustomBannerTemplateAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 3:
                    return new BannerTemplate320x50AdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 4:
                    return new BannerTemplate640x100AdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 5:
                    return new BannerTemplate640x200AdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 6:
                    return new SplashAdLoader(context,adSource,positionConfigItem,adListener,adWorkerParams,sceneAdId );
                case 7:
                    return new InteractionAdLoader(context,adSource,positionConfigItem,adListener,adWorkerParams,sceneAdId );
                case 8:
                    return new FeedAdLoader(context,adSource,positionConfigItem,adListener,adWorkerParams,sceneAdId );
                case 9://激励视频广告
                    return new MintegralRewardVideoAdLoader(context,adSource,positionConfigItem,adListener,adWorkerParams,sceneAdId );
                case 10:
                    return new FeedTemplateAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 11:
                    return new InteractionTemplateAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                // Types 0 and below, and 12 and above, leave the switch and reach the null return.
                default:
                    break;
            }
        }
        // Reached when the source type does not match or the ad type has no case.
        return null;
    }
}
