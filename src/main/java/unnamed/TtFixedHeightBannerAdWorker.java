/*
 * Same banner worker, but the constructor sets bannerHeight to 45 dp before any load, so the
 * express view is requested at container width by 45 rather than height 0.
 */
package unnamed;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;

public class TtFixedHeightBannerAdWorker extends TtBannerExpressAdWorker {
	public TtFixedHeightBannerAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
		bannerHeight = 45;
	}
}
