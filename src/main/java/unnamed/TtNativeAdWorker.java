/*
 * Loads one self-rendered native feed ad through the ad SDK and wraps it in a TtNativeAdData kept
 * in the inherited nativeAdData, which renderNativeView uses when doShow runs. There is no SDK
 * render step, so onAdLoaded fires as soon as the ad arrives. Errors and empty results hand over
 * to loadNext and record a failure. destroy releases the SDK ad before the base cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.data.result.TtNativeAdData;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 今日头条信息流广告
 */
public class TtNativeAdWorker extends TtAdLoader {

	private TTNativeAd nativeAd;

	public TtNativeAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
	}

	@Override
	protected Object getAdvertisersInformation() throws Throwable {
		// 原生信息流
		return reflectAdvertisersInfo();
	}

	@Override
	protected String getBiddingToken2() {

		// Passes false where the banner and reward workers pass true, with type code 1.
		return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), false, 1);
	}

	@Override
	protected void loadAd() {

		AdSlot.Builder builder = new AdSlot.Builder()
				//广告位ID
				.setCodeId(positionId)
				//支持DeepLink
				.setSupportDeepLink(true)
				//图片大小
				.setImageAcceptedSize(600, 257)
				//广告类型
				.setNativeAdType(1)
				//广告数量
				.setAdCount(1);

		if(!TextUtils.isEmpty(bidPrice)) {
			// 设置竞价数据
			builder.withBid(bidPrice);
		}

		AdSlot adSlot = builder.build();

		TTAdNative ttAdNative = createAdNative2();
		ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
			@Override
			public void onError(int code, String msg) {

				loadNext();

				loadFailStat(code + StringDecoder.decode("") + msg);
			}

			@Override
			public void onNativeAdLoad(List<TTNativeAd> ttNativeAds) {

				// A null or empty list is treated like an error: loadNext runs, a failure is
				// recorded, and nothing is stored.
				if(ttNativeAds == null || ttNativeAds.isEmpty()){

					loadNext();

					loadFailStat(StringDecoder.decode(""));
					return;
				}

				nativeAd = ttNativeAds.get(0);

				onExtrasReady(nativeAd.getMediaExtraInfo());

				// The wrapper gets the ad, the listener and this worker, and doShow renders from
				// it later.
				nativeAdData = new TtNativeAdData(nativeAd, adListener, TtNativeAdWorker.this);

				LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

				if(adListener != null){
					adListener.onAdLoaded();
				}


			}

		});
	}

	@Override
	protected void doShow(Activity activity) {

		renderNativeView();
	}

	protected JSONObject reflectAdvertisersInfo() throws Throwable {
		// Looks up the field on the superclass of the ad's runtime class, because getDeclaredField
		// only finds fields declared directly on the class it is called on.
		Class<?> adClass = nativeAd.getClass().getSuperclass();

		Field advInfo = adClass.getDeclaredField(StringDecoder.decode(""));

		advInfo.setAccessible(true);
		Object advInfoObject = advInfo.get(nativeAd);
		Class<?> advInfoClass = advInfoObject.getClass();
		Method getJson = advInfoClass.getDeclaredMethod(StringDecoder.decode(""));

		return (JSONObject) getJson.invoke(advInfoObject);
	}

	@Override
	public void destroy() {
		// Releases the SDK ad before the base class destroy runs.
		if (nativeAd != null){
			nativeAd.destroy();
		}
		super.destroy();
	}
}
