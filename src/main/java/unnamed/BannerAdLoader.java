/*
 * Banner loader that never requests an ad: loadAfterInit records a load failure with code -100 and
 * hands over to the next source through loadNext. doShow only makes the banner container visible,
 * and caching is turned off.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.vipgift.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 百度横幅广告加载器
 */
@Deprecated
public class BannerAdLoader extends AdLoader {
    private AdView adView;
    private final AtomicBoolean adShown = new AtomicBoolean(false);

    public BannerAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        loadFailStat(-100,StringDecoder.decode(""));
        loadNext();
    }


    /**
     * Hides the container before adding adView, so the banner stays invisible until doShow makes
     * it visible; the view fills the container in both directions.
     */
    private void attachAdView() {
        params.getBannerContainer().setVisibility(View.GONE);
        // 将AdView作为子View添加到ViewGroup
        params.getBannerContainer().addView(adView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void doShow(Activity activity) {
        //显示横幅广告
        params.getBannerContainer().setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isSupportCache() {
        return false;
    }
}
