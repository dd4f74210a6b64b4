/*
 * Reuses the interstitial loader's load, show and destroy behaviour unchanged and only reports the
 * ad as a full-screen video type instead of an interaction type, so the same interstitial handlers
 * serve both placements.
 */
package unnamed;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;

public class MintegralFullVideoLoader extends MintegralInterstitialLoader {

    public MintegralFullVideoLoader(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adResource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }
}
