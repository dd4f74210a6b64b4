/*
 * Reuses the loading done by TtNativeFeedAd and changes only how the ad is shown: doShow hands the
 * activity to the inherited renderNativeInteraction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;

public class NativeInteractionLoader extends TtNativeFeedAd {

    public NativeInteractionLoader(Context context, AdSource adSource,
                                   PositionConfigBean.PositionConfigItem configBean,
                                   IAdListener listener, AdWorkerParams adWorkerParams,
                                   String sceneAdId) {
        super(context, adSource, configBean, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeInteraction(activity);
    }
}
