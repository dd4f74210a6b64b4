/*
 * Loads a single banner-style express ad through the ad SDK, sizes it to the width of the host's
 * banner container, and later attaches the rendered view to that container. loadAd builds the ad
 * slot and requests the ad. The load callback keeps the first ad, registers download and
 * interaction listeners, and starts rendering. Only a successful render stores the view and its
 * pixel size in adView, adWidth and adHeight and reports onAdLoaded, and doShow reads those fields
 * to place the view. Load and render errors record a failure and call loadNext, and destroy
 * releases the SDK ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.utils.common.ViewUtils;
import com.xmiles.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class BannerExpressAdWorker extends TtAdLoader {
	/**
	 * Advertiser information comes from the same reflective read as getMediaExtra, so it is null
	 * until an ad has loaded.
	 */
	@Override
	protected Object getAdvertisersInformation() throws Throwable {
		return getMediaExtra();
	}

	public BannerExpressAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
	}

	/**
	 * The token is built from createAdSlot(), not from the builder in loadAd, so the container
	 * width computed there plays no part in it.
	 */
	@Override
	protected String getBiddingToken2() {
		return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 5);
	}

	@Override
	protected void loadAd() {
		// This is the fallback width in dp. It is used when there is no container, when the
		// container has not been laid out yet (width 0), or when its padding leaves no content
		// width.
		int bannerWidth = 320;
		if (params != null && params.getBannerContainer() != null) {
			ViewGroup bannerContainer = params.getBannerContainer();
			int bannerContainerWidth = bannerContainer.getWidth();
			// Only the content area counts. For example, a container 1080 px wide with 20 px
			// padding on each side gives 1040 px, which is then converted to dp for the SDK.
			int containerWidth = bannerContainerWidth - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();
			if (containerWidth > 0) {
				bannerWidth = PxUtils.px2dip(containerWidth);
			}
		}
        // The slot asks for one ad. The express view is given only a width, with height passed as
        // 0, while the image size stays fixed at 640 by 320 whatever the container is.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(bannerWidth, 0)
                .setImageAcceptedSize(640, 320);
		// A bid price is attached only when one is set, so a load without a bid sends a plain
		// slot.
		if (!TextUtils.isEmpty(bidPrice)) {
			adSlotBuilder.withBid(bidPrice);
		}
		createAdNative2().loadNativeExpressAd(adSlotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				loadFailStat(code + com.xmiles.vipgift.d.b("") + message);
                LogUtils.loge(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + code + com.xmiles.vipgift.d.b("") + message);
                // After logging and recording the failure, control passes to loadNext.
                loadNext();
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result goes straight to loadNext without calling loadFailStat.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    return;
                }
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                // Only the first ad is kept, since the slot requests one. Its extras are handed on
                // before any listener is attached.
                expressAd = ads.get(0);
				onExtrasReady(expressAd.getMediaExtraInfo());
				expressAd.setDownloadListener(new AdDownloadListener(BannerExpressAdWorker.this));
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
								loadFailStat(code + com.xmiles.vipgift.d.b("") + msg);
								loadNext();
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // These three fields are set only here, so doShow places nothing
                                // until rendering has succeeded. The SDK reports the size in dp,
                                // and it is stored in px for the layout params built in doShow.
                                adView = view;
                                adWidth = PxUtils.dip2px(width);
                                adHeight = PxUtils.dip2px(height);
                                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));

                                if (adListener != null) {
                                    adListener.onAdLoaded();
                                }
                            }
                        });
				// Nothing is reported as loaded until this render finishes. Success or failure
				// arrives through the listener set above.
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
		// Without an activity, neither the dislike dialog nor the wrapping frame can be created,
		// so the call only logs.
		if (activity == null) {
            LogUtils.loge(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
			return;
		}
        if (expressAd != null) {
            // When the user picks a dislike option, the ad view is detached from its parent and
            // the listener is told the ad closed. Cancelling or showing the dialog does nothing.
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (expressAd != null) {
                        ViewUtils.removeParent(expressAd.getExpressAdView());
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {

                }
            });
        }

		// The parent check keeps a repeated doShow from adding the same view again, which Android
		// rejects because a view can have only one parent.
		if (adView != null && adView.getParent() == null
			&& params != null && params.getBannerContainer() != null) {
			ViewGroup bannerContainer = params.getBannerContainer();
			// Wrap the ad view in a full-width frame and center it
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			FrameLayout frameLayout = new FrameLayout(activity);
            layoutParams.gravity = Gravity.CENTER;

            bannerContainer.addView(frameLayout, layoutParams);

            // The stored pixel size is applied only when both sides are positive. Otherwise the
            // view is added with default layout params.
            if (adWidth > 0 && adHeight > 0) {
                FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                adLayoutParams.gravity = Gravity.CENTER;
                frameLayout.addView(adView, adLayoutParams);
            } else {
                frameLayout.addView(adView);
            }
		}
	}

    // Reads the ad's information object from an SDK internal field by reflection
    protected JSONObject getMediaExtra() throws Throwable {
        // Returns null before a load or after destroy instead of throwing.
        if (expressAd == null) {
            return null;
        }
        // The field and method names come from the same string helper as the log texts. A missing
        // member or an unexpected type surfaces as an exception thrown to the caller.
        Field field = expressAd.getClass().getDeclaredField(com.xmiles.vipgift.d.b(""));
        field.setAccessible(true);
        Object getter = field.get(expressAd);
        Method method = getter.getClass().getDeclaredMethod(com.xmiles.vipgift.d.b(""));
        return (JSONObject) method.invoke(getter);
    }

    @Override
    public void destroy() {
        super.destroy();
        // After super.destroy the SDK ad is released and the reference cleared, so getMediaExtra
        // then returns null and doShow skips the dislike setup.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * The loaded ad, held from the load callback until destroy.
     */
    private TTNativeExpressAd expressAd;
	private int adWidth;
	private int adHeight;
	private View adView;
}
