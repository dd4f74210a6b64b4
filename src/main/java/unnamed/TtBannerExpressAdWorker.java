/*
 * Loads one template-rendered banner ad through the ad SDK and attaches its view to the banner
 * container taken from the worker parameters. loadAd sizes the request from the container width
 * and keeps the first returned ad in expressAd. It then registers download and interaction
 * listeners and calls render. Only a successful render reports onAdLoaded, while load errors,
 * empty results and render failures all hand over to loadNext. doShow later adds the rendered view
 * to the container, onDestroy releases the ad, and reflectAdvertisersInfo needs a successful load
 * first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * Banner广告Worker
 */
public class TtBannerExpressAdWorker extends TtAdLoader {

	/**
	 * Set by the load callback and cleared by onDestroy; doShow and reflectAdvertisersInfo read
	 * it, so it is null until a load returns an ad.
	 */
	private TTNativeExpressAd expressAd;
	/**
	 * banner广告渲染高度 单位:dp
	 */
	protected int bannerHeight = 0;

	public TtBannerExpressAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
	}

	@Override
	protected Object getAdvertisersInformation() throws Throwable {
		// [广告来源]今日头条广告主信息
		return reflectAdvertisersInfo();
	}

	@Override
	protected String getBiddingToken2() {
		// Builds the bidding token from the same slot createAdSlot makes; this worker passes true
		// and type code 1, while the native worker passes false.
		return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 1);
	}

	@Override
	protected void loadAd() {

		int bannerWidth;
		// The dp width comes from the container's inner width: for example, 1080 px minus 24 px
		// padding on each side gives 1032 px for PxUtils.px2dip. With no container, or a width of
		// 0 before the view is laid out, 320 dp is used.
		if(params != null && params.getBannerContainer() != null){

			ViewGroup viewGroup = params.getBannerContainer();
			int width = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();

			// 容器宽度不可用时使用默认宽度
			if(width > 0){
				bannerWidth = PxUtils.px2dip(width);
			} else {
				bannerWidth = 320;
			}

		} else {
			bannerWidth = 320;
		}

		// The requested height is bannerHeight, which is 0 unless a subclass sets it, as the
		// fixed-height worker does.
		AdSlot.Builder builder = new AdSlot.Builder()
				//广告位ID
				.setCodeId(positionId)
				//支持DeepLink
				.setSupportDeepLink(true)
				//广告数量
				.setAdCount(1)
				// （view宽高单位为dp）
				.setExpressViewAcceptedSize(bannerWidth, bannerHeight)
				// 图片大小
				.setImageAcceptedSize(640, 320);

		// Bid data goes on the slot only when bidPrice is non-empty; otherwise the request goes
		// out without it.
		if(!TextUtils.isEmpty(bidPrice)) {
			// 设置竞价数据
			builder.withBid(bidPrice);
		}

		AdSlot adSlot = builder.build();

		TTAdNative ttAdNative = createAdNative2();
		ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

			@Override
			public void onError(int code, String msg) {

				loadFailStat(code + StringDecoder.decode("") + msg);

				// 广告加载失败
				loadNext();
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

				// A null or empty list counts as a failure: it is recorded, control passes to
				// loadNext, and expressAd keeps its old value.
				if(list == null || list.size() == 0){
					loadFailStat(StringDecoder.decode(""));
					loadNext();
					return;
				}

				// Only the first ad is kept, matching the ad count of 1 on the slot.
				expressAd = list.get(0);

				onExtrasReady(expressAd.getMediaExtraInfo());

				// 监听广告下载更新
				expressAd.setDownloadListener(new AdDownloadListener(TtBannerExpressAdWorker.this));
				//render前设置广告监听
				expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						if(adListener != null){
							adListener.onAdClicked();
						}
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
					}

					@Override
					public void onAdShow(View view, int type) {
						// Each impression resets the inherited click and show-notification flags,
						// so that events from the new showing start fresh.
						mIsClick = false;
						mIsNotifyShowEvent = false;
						if(adListener != null){
							adListener.onAdShowed();
						}
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
					}

					// A render failure after a successful load is handled like a failed load:
					// loadNext runs and onAdLoaded is not reported from here.
					@Override
					public void onRenderFail(View view, String msg, int code) {
						// 广告渲染失败
						loadNext();
						LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
					}

					// onAdLoaded is reported here rather than on load, so callers see the ad as
					// ready only once its view has rendered.
					@Override
					public void onRenderSuccess(View view, float width, float height) {
						if(adListener != null){
							adListener.onAdLoaded();
						}
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
					}
				});
				// 广告渲染
				expressAd.render();
			}
		});
	}

	@Override
	protected void doShow(Activity activity) {

		// Returns when no ad is loaded or its view already has a parent, which stops a repeat
		// doShow from adding the same view twice, since a view can have only one parent.
		if (expressAd == null || expressAd.getExpressAdView().getParent() != null) {
			return;
		}

		if (params != null && params.getBannerContainer() != null) {

			// Picking a dislike reason detaches the ad view and reports onAdClosed; onShow and
			// onCancel do nothing.
			expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
				@Override
				public void onShow() {

				}

				@Override
				public void onSelected(int position, String value, boolean enforce) {
					if(expressAd != null){

						// 移除广告中的View
						ViewUtils.removeParent(expressAd.getExpressAdView());
					}

					if (adListener != null) {
						adListener.onAdClosed();
					}
				}

				@Override
				public void onCancel() {

				}
			});


			// Without a container in params, nothing is attached even though the ad is loaded.
			params.getBannerContainer().addView(expressAd.getExpressAdView());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the SDK ad and drops the reference, so later doShow calls return early.
		if(expressAd != null){
			expressAd.destroy();
			expressAd = null;
		}
	}

	/**
	 * Reads a non-public field of the ad's runtime class and invokes a declared method on its
	 * value to get a JSONObject. It throws if expressAd is null, the field or method is absent, or
	 * the result is not a JSONObject.
	 */
	protected JSONObject reflectAdvertisersInfo() throws Throwable {
		Class<? extends TTNativeExpressAd> adClass = expressAd.getClass();
		Field advInfo = adClass.getDeclaredField(StringDecoder.decode(""));
		advInfo.setAccessible(true);
		Object advInfoObject = advInfo.get(expressAd);
		Class<?> advInfoClass = advInfoObject.getClass();
		Method toJson = advInfoClass.getDeclaredMethod(StringDecoder.decode(""));
		return (JSONObject) toJson.invoke(advInfoObject);
	}
}
