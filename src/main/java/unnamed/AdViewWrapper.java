/*
 * Adapts an existing native-ad renderer to the Sigmob render interface. The constructor moves the
 * renderer's ad-container view into a new WindNativeAdContainer, then passes itself to
 * SigmobNativeAd.connectToContainer, which connects the ad to that container. After that,
 * getAdContainer returns the Sigmob container, and the other INativeAdRender methods forward to
 * the wrapped renderer. The host therefore places the wrapper container while Sigmob sees the
 * original views inside it. createView hands back the moved root view and renderAdView does
 * nothing, so view binding stays with the wrapped renderer.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.sigmob.windad.natives.WindNativeAdRender;
import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.xmiles.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender;
import com.xmiles.sceneadsdk.adcore.ad.view.style.BaseNativeAdRender;
import com.xmiles.sceneadsdk.adcore.ad.view.style.INativeAdRender;

public class AdViewWrapper implements WindNativeAdRender<NativeADData>, INativeAdRender {
    /**
     * The renderer's original ad-container view, re-parented into container by the constructor.
     */
    private final ViewGroup rootView;

    @Override
    public View createView(Context context, int layoutId) {
        // Ignores layoutId and returns the existing root view instead of inflating a layout.
        return rootView;
    }

    @Override
    public void renderAdView(View view, NativeADData nativeADData) {

    }

    /** 原有的渲染器 */
    protected final INativeAdRender delegate;
    /** 适配sigmob的一层包装 */
    protected final WindNativeAdContainer container;

    public AdViewWrapper(INativeAdRender render, SigmobNativeAd nativeAd){
        this.delegate = render;
        // Only a BaseNativeAdRender whose banner renderer is an AdvancedBannerRender gets banner
        // style 1; other renderers are wrapped as they are.
        if(render instanceof BaseNativeAdRender){
            if(((BaseNativeAdRender) render).getBannerRender() instanceof AdvancedBannerRender){
                ((AdvancedBannerRender) ((BaseNativeAdRender) render).getBannerRender()).setBannerStyle(1);
            }
        }
        rootView = view.getAdContainer();
        // The new container uses the root view's context and takes full width with wrap-content
        // height in a FrameLayout parent.
        container = new WindNativeAdContainer(rootView.getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // A view can have only one parent, so the root view is detached first; addView would
        // otherwise throw IllegalStateException.
        if(rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        container.addView(rootView);
        // Has to run last, because connectToContainer reads getAdContainer and getContext from
        // this wrapper, which need container and delegate already set.
        nativeAd.connectToContainer(this);
    }

    @Override
    public TextView getTitleTextView() {
        return delegate.getTitleTextView();
    }

    @Override
    public ImageView getIconImageView() {
        return delegate.getIconImageView();
    }

    @Override
    public TextView getDescriptionTextView() {
        return delegate.getDescriptionTextView();
    }

    @Override
    public TextView getButtonTextView() {
        return delegate.getButtonTextView();
    }

    @Override
    public View getClickView() {
        return delegate.getClickView();
    }

    @Override
    public ImageView getMainImageView() {
        return delegate.getMainImageView();
    }

    @Override
    public int getAdTagResId() {
        return delegate.getAdTagResId();
    }

    @Override
    public void setAdTagVisible(boolean show) {
        delegate.setAdTagVisible(show);
    }

    @Override
    public <T extends ViewGroup> T getAdContainer() {
        // Unchecked cast to whatever type the caller asks for; asking for a type that
        // WindNativeAdContainer is not throws ClassCastException at the call site.
        return (T)container;
    }

    @Override
    public ImageView getSecondaryImageView() {
        return delegate.getSecondaryImageView();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public ViewGroup getAdvancedViewContainer() {
        return delegate.getAdvancedViewContainer();
    }

    @Override
    public void setCloseVisible(boolean show) {
        delegate.setCloseVisible(show);
    }

    @Override
    public View getCloseView() {
        return delegate.getCloseView();
    }

    @Override
    public void setAdvancedViewVisible(boolean show) {
        delegate.setAdvancedViewVisible(show);
    }

    @Override
    public void bindNativeAd(NativeAd<?> nativeAd) {
        delegate.bindNativeAd(nativeAd);
    }
}
