/*
 * Stands in the chain for the interstitial source type but never requests an ad: loading records a
 * fail stat and hands control to the next source at once, and showing does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.vipgift.StringDecoder;

/**
 * mobvista插屏广告，已不再使用，加载时直接失败
 *
 */
@Deprecated
public class InteractionAdLoader extends MobvistaBaseAdLoader {

    public InteractionAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                               IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);

    }

    @Override
    protected void loadMobvistaAd() {
        // No SDK request is made, so no listener callback fires for this loader; loadNext moves
        // the chain on straight away.
        loadFailStat(StringDecoder.decode(""));
        loadNext();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    /**
     * Left empty because a load never succeeds, so there is never an ad to show.
     */
    @Override
    protected void doShow(Activity activity) {

    }


    @Override
    public boolean isSupportCalculateECPM() {
        return false;
    }
}
