/*
 * Loads one rewarded video through the ad SDK and plays it full screen when doShow gets an
 * activity. The load callback stores the ad and registers a download listener. It also builds an
 * interaction listener that turns playback events into IAdListener calls and shows or hides a
 * VideoAdFloatController tip, then reports onAdLoaded. That listener is kept in a field so doShow
 * can attach it again just before showing. Errors record a failure and hand over to loadNext, and
 * reflectAdvertisersInfo needs a loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xmiles.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 激励视频Worker类
 */
public class TtRewardVideoAdWorker extends TtAdLoader {

	private TTRewardVideoAd rewardVideoAd;
	/**
	 * Built on each successful load and reattached in doShow; null before the first load.
	 */
	private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;

	public TtRewardVideoAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
	}

	@Override
	protected Object getAdvertisersInformation() throws Throwable {
		// 激励视频
		return reflectAdvertisersInfo();
	}

	@Override
	protected String getBiddingToken2() {
		// Passes type code 7 here, where the banner and native workers pass 1.
		return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 7);
	}

	@Override
	protected boolean isVideo() {
		return true;
	}

	@Override
	protected void loadAd() {
		// Unlike the banner and native workers, the slot comes straight from createAdSlot, the
		// same method the bidding token is built from.
		createAdNative2().loadRewardVideoAd(createAdSlot(), new TTAdNative.RewardVideoAdListener() {
			@Override
			public void onError(int code, String msg) {
				LogUtils.loge(AD_LOG_TAG, TtRewardVideoAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
				loadNext();
				loadFailStat(code + StringDecoder.decode("") + msg);
			}

			// Both cache callbacks are empty; readiness is reported from onRewardVideoAdLoad
			// instead.
			@Override
			public void onRewardVideoCached() {
			}

			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
				LogUtils.logi(AD_LOG_TAG, TtRewardVideoAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);

				rewardVideoAd = ad;

				onExtrasReady(rewardVideoAd.getMediaExtraInfo());

				// 监听广告下载更新
				rewardVideoAd.setDownloadListener(new AdDownloadListener(TtRewardVideoAdWorker.this));


				// 监听广告的交互事件
				rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

					public void onAdShow() {
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
						if(adListener != null){
							adListener.onAdShowed();
						}
						// Shows the tip text from params, or an empty string when params is null;
						// onAdClose, onVideoComplete and onVideoError hide it again.
						VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
					}

					public void onAdVideoBarClick() {
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
						if(adListener != null){
							adListener.onAdClicked();
						}
					}

					public void onAdClose() {
						LogUtils.logi(AD_LOG_TAG, TtRewardVideoAdWorker.this.toString() + StringDecoder.decode(""));
						if(adListener != null){
							// On close the listener gets onRewardFinish, then onAdClosed, in that
							// order, whether or not the reward was verified.
							adListener.onRewardFinish();
							adListener.onAdClosed();
						}
						VideoAdFloatController.getIns(application).hideTip();
					}

					public void onVideoComplete() {
						LogUtils.logi(AD_LOG_TAG, TtRewardVideoAdWorker.this.toString() + StringDecoder.decode(""));
						if(adListener != null){
							adListener.onVideoFinish();
						}
						VideoAdFloatController.getIns(application).hideTip();
					}

					public void onVideoError() {
						LogUtils.logi(AD_LOG_TAG, TtRewardVideoAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
						VideoAdFloatController.getIns(application).hideTip();
						// A playback error counts as a show failure rather than a load failure, so
						// loadNext is not called here.
						showFailStat(StringDecoder.decode(""));
						if(adListener != null){
							adListener.onAdShowFailed();
						}
					}

					@Override
					public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
						// onStimulateSuccess fires only when rewardVerify is true; the amount,
						// name and error details are not passed on.
						if(adListener != null && rewardVerify){
							adListener.onStimulateSuccess();
						}
					}

					@Override
					public void onSkippedVideo() {
						if(adListener != null){
							adListener.onSkippedVideo();
						}
					}

				};

				// Set once at load time and again in doShow right before playback.
				rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);

				if(adListener != null){
					adListener.onAdLoaded();
				}
			}

			@Override
			public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

			}
		});


	}

	@Override
	protected void doShow(Activity activity) {

		// Needs both a loaded ad and an activity; otherwise doShow does nothing and reports
		// nothing.
		if(rewardVideoAd != null && activity != null) {

			rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
			rewardVideoAd.showRewardVideoAd(activity);
		}
	}

	protected JSONObject reflectAdvertisersInfo() throws Throwable {
		// Unlike the native worker, the field is looked up on the ad's runtime class itself.
		Class<? extends TTRewardVideoAd> adClass = rewardVideoAd.getClass();
		Field advInfo = adClass.getDeclaredField(StringDecoder.decode(""));
		advInfo.setAccessible(true);
		Object advInfoObject = advInfo.get(rewardVideoAd);
		Class<?> advInfoClass = advInfoObject.getClass();
		Method toJson = advInfoClass.getDeclaredMethod(StringDecoder.decode(""));
		return (JSONObject) toJson.invoke(advInfoObject);
	}
}
