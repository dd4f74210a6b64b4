/*
 * Treats a native feed ad as a splash placement: getAdSourceType reports SPLASH. When params
 * supply a container, wrapperRender swaps the render for a ContainerAdRender on that container.
 * Only the latest ContainerAdRender is kept: an earlier one is released when replaced, and destroy
 * releases the last one.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.ad.view.style.ContainerAdRender;
import com.xmiles.sceneadsdk.adcore.ad.view.style.NativeAdRender;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;

public class TtSplashAdWorker extends TtNativeFeedAd {

	private ContainerAdRender containerRender;

	public TtSplashAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, params, sceneAdId);

	}

	@Override
	protected NativeAdRender wrapperRender(NativeAdRender render) {
		ViewGroup container = null;
		if(params != null){
			container = params.getBannerContainer();
		}
		// With no container the parent's wrapping is used; with one, the incoming render is not
		// passed on and a container render is returned instead.
		if(container == null){
			return super.wrapperRender(render);
		}else{
			ContainerAdRender newRender = new ContainerAdRender(application, container);
			if(containerRender != null){
				containerRender.release();
			}
			containerRender = newRender;
			return newRender;
		}
	}

	@Override
	protected AdSourceType getAdSourceType() {
		// 开屏广告位类型
		return AdSourceType.SPLASH;
	}

	@Override
	public void destroy() {
		super.destroy();

		// Runs after the parent's destroy and clears the field, so a second destroy does not
		// release the same render again.
		if(containerRender != null){
			containerRender.release();
			containerRender = null;
		}
	}
}
