/*
 * Loads one vertical draw-feed express ad through the ad SDK. It is sized to the host's banner
 * container when that container has been laid out, and to the app screen otherwise. The load
 * callback keeps the first ad, allows its video to be interrupted, registers listeners and starts
 * rendering, and a successful render reports onAdLoaded. doShow later adds the SDK's express view
 * straight into the container. Load and render errors call loadNext, and destroy releases the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class DrawFeedExpressAdWorker extends TtAdLoader {
	@Override
	protected Object getAdvertisersInformation() throws Throwable {
		return getMediaExtra();
	}

	public DrawFeedExpressAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
	}

	/**
	 * The token is built from createAdSlot(), not from the slot sized in loadAd.
	 */
	@Override
	protected String getBiddingToken2() {
		return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 9);
	}

	@Override
	protected void loadAd() {
		// The screen size in pixels is the default. The container replaces it only when both its
		// width and height are positive, so a container that has not been laid out yet falls back
		// to the screen.
		int width = ScreenUtils.getAppScreenWidth();
		int height = ScreenUtils.getAppScreenHeight();
		// 如果能够拿到BannerContainer宽高，那么就把它用上。
		if (params != null) {
			ViewGroup bannerContainer = params.getBannerContainer();
			if (bannerContainer != null) {
				int bannerContainerWidth = bannerContainer.getWidth();
				int bannerContainerHeight = bannerContainer.getHeight();
				if (bannerContainerWidth > 0 && bannerContainerHeight > 0) {
					width = bannerContainerWidth;
					height = bannerContainerHeight;
				}
			}
		}

        // The express size is given in dp, converted from the chosen pixel size, while the image
        // size takes the same pixels unconverted.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(PxUtils.px2dip(width), PxUtils.px2dip(height))
                .setImageAcceptedSize(width, height)
                .setOrientation(1);

		// A bid price is attached only when one is set.
		if (!TextUtils.isEmpty(bidPrice)) {
			adSlotBuilder.withBid(bidPrice);
		}
        createAdNative2().loadExpressDrawFeedAd(adSlotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + code + com.xmiles.vipgift.d.b("") + message);
				loadFailStat(code + com.xmiles.vipgift.d.b("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list goes straight to loadNext without calling loadFailStat.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    return;
                }
                expressAd = ads.get(0);
				onExtrasReady(expressAd.getMediaExtraInfo());
                expressAd.setCanInterruptVideoPlay(true);
                expressAd.setDownloadListener(new AdDownloadListener(DrawFeedExpressAdWorker.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + msg);
						loadNext();
						loadFailStat(code + com.xmiles.vipgift.d.b("") + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Unlike the banner worker, no view or size is stored here. doShow takes
                        // the view from the ad itself.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
                expressAd.render();
            }
        });
	}

	/**
	 * 展示.
	 *
	 * @param activity 用于展示的Activity
	 */
	@Override
	protected void doShow(Activity activity) {
		// The parent check keeps a repeated doShow from adding the same view twice. The view is
		// added with the container's default layout params.
		if (expressAd != null
			&& expressAd.getExpressAdView().getParent() == null
			&& params != null
            && params.getBannerContainer() != null) {
            params.getBannerContainer().addView(expressAd.getExpressAdView());
        }
	}

    // Reads the ad's information object from an SDK internal field by reflection
    protected JSONObject getMediaExtra() throws Throwable {
        // The field is looked up two levels up the ad's class hierarchy, not on its own class.
        // expressAd must be set first, or a NullPointerException propagates, and any reflection
        // failure is thrown to the caller.
        Field field = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(com.xmiles.vipgift.d.b(""));
        field.setAccessible(true);
        Object getter = field.get(expressAd);
        Method method = getter.getClass().getDeclaredMethod(com.xmiles.vipgift.d.b(""));
        return (JSONObject) method.invoke(getter);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the SDK ad after super.destroy and clears the reference so that doShow adds
        // nothing afterwards.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * Package-visible, unlike the banner worker's private field. It holds the ad from the load
     * callback until destroy.
     */
    TTNativeExpressAd expressAd;
}
