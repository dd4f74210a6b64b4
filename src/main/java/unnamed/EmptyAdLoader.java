/*
 * Loader with no ad behind it: once the base class has finished initialising it records a load
 * failure and passes control to the next source, and doShow does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;

public class EmptyAdLoader extends AdLoader {

    public EmptyAdLoader(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adResource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {

    }

    /**
     * Runs after base-class initialisation and fails immediately, so the chain never waits on this
     * source.
     */
    @Override
    protected void loadAfterInit() {
        loadFailStat(com.xmiles.vipgift.d.b(""));
        loadNext();
    }

}
