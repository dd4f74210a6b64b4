/*
 * Never produces an ad: each load attempt is recorded as a failure and control passes straight to
 * the next loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.vipgift.StringDecoder;

/**
 * 用以占位
 */
@Deprecated
public class PlaceholderAdLoader extends AdLoader {


    public PlaceholderAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // No request is made; the failure stat is recorded and loadNext is called right away.
        String msg = StringDecoder.decode("");
        loadFailStat(msg);
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
        // Show calls renderNativeView directly, with no listener wrapping and no bidding report.
        renderNativeView();
    }
}
