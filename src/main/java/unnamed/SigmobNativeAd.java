/*
 * Wraps a Sigmob NativeADData as the SDK's NativeAd. The constructor prepares a centered
 * MediaViewLayout that serves as the advanced view. AdViewWrapper calls connectToContainer, which
 * connects the ad data to the wrapper's container and uses the ad pattern type either to mark the
 * ad as video or to add one ImageView to the media container. doRegister then binds exposure,
 * click and error events to the show, click and show-failed notifications and binds that image
 * list or the media view. connectToContainer must therefore run before doRegister for either to be
 * bound. The text getters read directly from the ad data.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.view.media.MediaViewLayout;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.sigmobcore.R;

import java.util.ArrayList;
import java.util.List;

public class SigmobNativeAd extends NativeAd<NativeADData> {

    private final AdLoader adLoader;

    private MediaViewLayout mediaView;

    /**
     * Set only in connectToContainer; stays false for pattern types other than 4, so doRegister
     * binds no media view.
     */
    private  boolean hasVideo;

    /**
     * Null until connectToContainer sees pattern type 1 or 2; doRegister skips image binding while
     * it is null.
     */
    private List<ImageView> imageViews;

    public SigmobNativeAd(Activity activity, AdLoader adLoader, NativeADData nativeADData, IAdListener adListener) {
        super(nativeADData, adListener);
        this.adLoader = adLoader;
         mediaView = new MediaViewLayout(activity);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        mediaView.setLayoutParams(layoutParams);
    }

    @Override
    protected void doRegister(ViewGroup viewGroup, List<View> clickViews) {

        // The same clickViews list fills both click-view arguments, and null is passed for the
        // third view argument.
        mNativeAdObj.bindViewForInteraction(
                viewGroup.getContext(),
                viewGroup,
                clickViews,
                clickViews,
                null,
                new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        // Exposure and click from the ad data are reported through the base
                        // class's notifyAdShow and notifyAdClick.
                        notifyAdShow();
                    }

                    @Override
                    public void onADClicked() {
                        notifyAdClick();
                    }

                    @Override
                    public void onADError(WindAdError windAdError) {
                        //曝光失败
                        if (mAdListener != null) mAdListener.onAdShowFailed();
                    }

                    @Override
                    public void onADStatusChanged(String s) {

                    }
                });
        if(imageViews != null){
            // Binds the single ImageView created in connectToContainer; the trailing 0 is passed
            // as given.
            mNativeAdObj.bindImageViews(viewGroup.getContext(),imageViews,0);
        }
        if(hasVideo) {
            // Video plays in mediaView's media container, the same view getAdvancedView returns;
            // every media callback below is empty.
            mNativeAdObj.bindMediaView(viewGroup.getContext(), mediaView.getMediaContainer(), new NativeADData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {

                }

                @Override
                public void onVideoError(WindAdError windAdError) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }
            });
        }

    }

    public void connectToContainer(AdViewWrapper adViewWrapper) {
        mNativeAdObj.connectAdToView(adViewWrapper.getContext(), (WindNativeAdContainer) adViewWrapper.getAdContainer(), adViewWrapper);
        int adPatternType = mNativeAdObj.getAdPatternType();
        // Pattern 4 is treated as video, 1 and 2 as image; any other value leaves hasVideo and
        // imageViews as they were.
        switch (adPatternType) {
            case 4:
                hasVideo = true;
                break;
            case 1:
            case 2:
                // A second call for an image ad adds another ImageView to the media container
                // while imageViews is replaced by a list holding only the newest one.
                ImageView imageView = new ImageView(adViewWrapper.getContext());
                imageViews = new ArrayList<>();
                imageViews.add(imageView);
                mediaView.getMediaContainer().addView(imageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                hasVideo = false;
                break;
        }
    }

    @Override
    public void unRegisterView() {
        // Any exception from destroy is swallowed, so unRegisterView never throws outward.
        if (mNativeAdObj != null) try {
            mNativeAdObj.destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public int getAdTag() {
        //自定义广告标识图片资源
        return R.drawable.sceneadsdk_module_sigmob_ad_tag;
    }

    @Override
    public String getTitle() {
        //标题
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        //描述
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public String getBtnText() {
        //按钮文案
        return mNativeAdObj.getCTAText();
    }

    @Override
    public String getSource() {
        // The source reuses the ad title.
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSourceType() {
        return com.xmiles.vipgift.d.b("");
    }

    @Override
    public View getAdvancedView() {
        return mediaView;
    }

    @Override
    public List<String> getImageUrlList() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public boolean isIsApp() {
        //是否APP类型的广告
        return false;
    }
}
