/*
 * Loads an ad through the inherited GdtNativeAdWorker flow but reports itself as a splash source.
 * When the load params carry a banner container, the result is drawn into that container through a
 * BannerAdRender instead of the parent's render. The worker keeps one BannerAdRender at a time:
 * each new wrap releases the one before it, and destroy releases the last.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.ad.view.style.AdRender;
import com.xmiles.sceneadsdk.adcore.ad.view.style.BannerAdRender;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;

/**
 * 开屏广告 显示为Banner广告的加载器
 *
 */
public class BannerSplashAdWorker extends GdtNativeAdWorker {
    
    public BannerSplashAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams params,String sceneAdId) {
        super(context, adSource, item, adListener, params,sceneAdId);
    }
    
    @Override
    protected AdRender wrapperRender(AdRender render) {
        // With no params or no banner container, the parent's wrapping is used unchanged and
        // bannerRender is left as it was.
        ViewGroup bannerContainer = params == null ? null : params.getBannerContainer();
        if (bannerContainer == null) {
            return super.wrapperRender(render);
        }
        
        BannerAdRender adBanner = new BannerAdRender(application, bannerContainer);
        // Release the render built by an earlier call before replacing it, so only the newest one
        // is held.
        if (bannerRender != null) {
            bannerRender.release();
        }
        bannerRender = adBanner;
        
        return adBanner;
    }
    
    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    /**
     * Holds only the render made by the latest wrapperRender call that had a container, or null.
     */
    private BannerAdRender bannerRender;
    @Override
    public void destroy() {
        super.destroy();
        // The field is nulled after release, so a second destroy call does not release the same
        // render again.
        if (bannerRender != null){
            bannerRender.release();
            bannerRender = null;
        }
    }
}
