/*
 * Interaction-type loader that never requests an ad: load records a failure statistic and hands
 * the request straight to the next source, so no ad ever loads or shows through this class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;

@Deprecated
public class DeprecatedInterstitialLoader extends MobvistaBaseAdLoader {

    public DeprecatedInterstitialLoader(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adResource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    /**
     * Fails at once without a network request, recording the failure before loadNext moves the
     * chain on to the next loader.
     */
    @Override
    protected void load() {
        loadFailStat(com.xmiles.vipgift.d.b(""));
        loadNext();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void doShow(Activity activity) {

    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
