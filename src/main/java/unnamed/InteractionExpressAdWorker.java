/*
 * Loads one interstitial-style express ad through the ad SDK. The view width is fixed at 350, and
 * its height is derived from the position's ad style, which is read at construction. The load
 * callback keeps the first ad, registers download and interaction listeners and starts rendering.
 * A successful render reports onAdLoaded, and dismissal reports onAdClosed. doShow asks the SDK to
 * present the ad over the given activity rather than adding a view to a container, errors call
 * loadNext, and destroy releases the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class InteractionExpressAdWorker extends TtAdLoader {
	@Override
	protected Object getAdvertisersInformation() throws Throwable {
		return getMediaExtra();
	}

	public InteractionExpressAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
		// The style is read once here, and adjustHeight depends on it. It is therefore set before
		// any loadAd call.
		adStyle = positionConfigItem.getAdStyle();
	}

	@Override
	protected String getBiddingToken2() {
		return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 2);
	}

	@Override
	protected void loadAd() {
        // Width 350 with the height from adjustHeight, so a style that adjustHeight does not
        // handle requests a height of 0.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, adjustHeight(350))
                .setImageAcceptedSize(640, 320);
		if (!TextUtils.isEmpty(bidPrice)) {
			adSlotBuilder.withBid(bidPrice);
		}
        createAdNative2().loadInteractionExpressAd(adSlotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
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
                expressAd.setDownloadListener(new AdDownloadListener(InteractionExpressAdWorker.this));
                // This listener variant adds onAdDismiss, which is how the ad's closing reaches
                // onAdClosed.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure logs and moves on to loadNext.
                        LogUtils.loge(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + msg);
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
                expressAd.render();
            }
        });
	}

    // Height of the express view for the configured ad style; 0 for unknown styles
    private int adjustHeight(int height) {
        // Integer division runs before the multiplication. Style 52 keeps 350, style 53 gives 350
        // / 2 * 3 = 525, and style 54 gives 350 / 3 * 2 = 116 * 2 = 232, not 233.
        if (adStyle == 52) {
            return height;
        } else if (adStyle == 53) {
            return height / 2 * 3;
        } else if (adStyle == 54) {
            return height / 3 * 2;
        } else {
            return 0;
        }
    }

	@Override
	protected void doShow(Activity activity) {
		// The SDK presents the ad itself over the activity. Nothing happens if no ad has loaded or
		// no activity is given.
		if (expressAd != null && activity != null) {
			expressAd.showInteractionExpressAd(activity);
		}
	}

    // Reads the ad's information object from an SDK internal field by reflection
    protected JSONObject getMediaExtra() throws Throwable {
        // expressAd must be set first, or a NullPointerException propagates. A missing field or
        // method is thrown to the caller.
        Field field = expressAd.getClass().getDeclaredField(com.xmiles.vipgift.d.b(""));
        field.setAccessible(true);
        Object getter = field.get(expressAd);
        Method method = getter.getClass().getDeclaredMethod(com.xmiles.vipgift.d.b(""));
        return (JSONObject) method.invoke(getter);
    }

	@Override
	public void destroy() {
		super.destroy();
		// Releases the SDK ad after super.destroy and clears the reference so that doShow does
		// nothing afterwards.
		if (expressAd != null) {
			expressAd.destroy();
			expressAd = null;
		}
	}

	private TTNativeExpressAd expressAd;
	/**
	 * Style code from the position config. Only 52, 53 and 54 give a non-zero height in
	 * adjustHeight.
	 */
	private int adStyle;
}
