/*
 * Shared base for the KsAdSDK loaders. It builds the KsScene request from the numeric position id
 * and attaches the reward callback user id and extra data. After an ad loads, it copies the app
 * name, developer, package and description from the SDK's AdInfo into the statistics bean.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public abstract class KsAdLoaderBase extends AdLoader {

    public KsAdLoaderBase(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * positionId must parse as a decimal long, or Long.parseLong throws NumberFormatException to
     * the caller before any request is made. The user id and extra data go in under two fixed keys
     * passed to rewardCallbackExtraData.
     */
    KsScene.Builder buildScene() {
        long scenePosId = Long.parseLong(positionId);
        KsScene.Builder builder = new KsScene.Builder(scenePosId);
        Map<String, String> extraData = new HashMap<>();
        extraData.put(StringDecoder.decode(""), makeRewardCallbackUserid());
        extraData.put(StringDecoder.decode(""), makeRewardCallbackExtraData());
        builder.rewardCallbackExtraData(extraData);
        return builder;
    }

    @Override
    protected void setAdvertisersEvent() {
        AdInfo baseInfo;
        // A subclass's lookup may throw anything, such as a reflection error or a null ad. Any
        // Throwable is logged and the statistics are left unset.
        try {
            baseInfo = (AdInfo) getAdvertisersInformation();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
            return;
        }

        if (baseInfo == null || baseInfo.adBaseInfo == null) {
            return;
        }

        // When the ad names an app, its developer and package are recorded with it. Otherwise only
        // the product name is recorded, as the app name, and the developer and package are left as
        // they were.
        if (!TextUtils.isEmpty(baseInfo.adBaseInfo.appName)) {
            mStatisticsAdBean.setAdAppName(baseInfo.adBaseInfo.appName);
            mStatisticsAdBean.setAdAppDeveloperName(baseInfo.adBaseInfo.corporationName);
            mStatisticsAdBean.setAdAppPackageName(baseInfo.adBaseInfo.appPackageName);
        } else {
            mStatisticsAdBean.setAdAppName(baseInfo.adBaseInfo.productName);
        }

        mStatisticsAdBean.setAdDesc(baseInfo.adBaseInfo.adDescription);
    }
}
