/*
 * Loads and shows a full-screen Tencent unified interstitial ad as one source in the loader chain.
 * loadAd needs an activity. It builds a listener whose callbacks turn SDK events into IAdListener
 * calls and into the base loader's success and failure handling, then creates the
 * UnifiedInterstitialAD and starts the load. The interstitialAd field it sets is then used by
 * doShow, by the win and loss bid notices, by destroy and by the reflective advertiser read. Until
 * a load has created it, all of these do nothing, except the reflective read, which throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdkCore;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 备注：自渲染 插屏广告
 */

public class TencentInterstitialAdWorker extends GdtBaseLoader {

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return readAdvertiserJson();
    }

    private UnifiedInterstitialAD interstitialAd;

    public TencentInterstitialAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, item, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAd() {
        // Without an activity the ad cannot be created, so this source gives up at once: it logs,
        // lets the chain move on through loadNext, records the failure reason and, when the SDK
        // params report debug mode, also shows a toast with the scene ad id.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (SceneAdSdkCore.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener interstitialListener = new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // On no fill, send the ad stat, hand over to the next source, then record the
                // error code and message as the failure reason.
                sendAdStatUrl("", 0, 3);
                LogUtils.logi(null, StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringDecoder.decode(""));
                // The ECPM is stored before loadSucceed is set and onAdLoaded fires, so the price
                // is already recorded when listeners learn that the load finished.
                updateEcpm(interstitialAd.getECPM(),interstitialAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is attached only after a successful receive. Of its
                // callbacks, only onVideoComplete reaches adListener; the rest only log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        LogUtils.logi(null, StringDecoder.decode("") + videoDuration);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                        // Video completion is forwarded as onVideoFinish, the only playback event
                        // the shared listener receives.
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        LogUtils.logi(null, StringDecoder.decode("") + (adError != null ? StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            // Exposure, not onADOpened, is the event reported to adListener as the ad being shown.
            @Override
            public void onADExposure() {//广告曝光回调
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {//广告点击回调
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {//广告关闭回调
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    // Closing is reported as reward finish and then as close, in that order; no
                    // other callback here sends a reward event.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

        };

        // A null or empty bidMode means a plain load. Otherwise the five-argument constructor is
        // used, passing bidMode with null as its fourth argument.
        if (TextUtils.isEmpty(bidMode)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, interstitialListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, interstitialListener, null, bidMode);
        }
        // Loading is asynchronous; the outcome arrives only through onNoAD or onADReceive above.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void sendWinNotice() {
        // The win notice reports the stored price and is skipped when no ad was created.
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(price);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    protected void sendLossNotice(String winSource, int price) {
        if (interstitialAd != null) {
            //第一个参数，代表此次竞价的优败价格。第二个参数，主要业务场景为聚合，代表在竞败情况下，应返回的竞胜方渠道类型。第三个参数，渠道报价参数
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winSource + StringDecoder.decode("") + price);
            // Example: losing to a source at price 500 calls sendLossNotification(500, 1,
            // winSource), so the second argument here is always 1.
            interstitialAd.sendLossNotification(price, 1, winSource);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The SDK ad is destroyed after the base cleanup has run.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    // Reads the advertiser information out of the SDK's internal objects via reflection
    protected org.json.JSONObject readAdvertiserJson() throws Throwable {
        // Walks four private fields, starting on the grandparent class of the ad object. It then
        // calls a no-argument method declared on the superclass of the last object and casts the
        // result to JSONObject. A missing field or method, a null link or a result of another type
        // throws, and the Throwable goes to the caller of getAdvertisersInformation.
        // interstitialAd must already be set, so this only works after a load.
        Field firstField = this.interstitialAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        firstField.setAccessible(true);
        Object first = firstField.get(this.interstitialAd);

        Field secondField = first.getClass().getDeclaredField(StringDecoder.decode(""));
        secondField.setAccessible(true);
        Object second = secondField.get(first);

        Field thirdField = second.getClass().getDeclaredField(StringDecoder.decode(""));
        thirdField.setAccessible(true);
        Object third = thirdField.get(second);

        Field fourthField = third.getClass().getDeclaredField(StringDecoder.decode(""));
        fourthField.setAccessible(true);
        Object fourth = fourthField.get(third);
        Method method = fourth.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        return (org.json.JSONObject) method.invoke(fourth);
    }
}
