/*
 * Loads one Tencent native unified ad and wraps it in GdtNativeAdData, then shows it through
 * renderNativeInteraction. unifiedAd is set only in the load listener, which also builds
 * nativeAdData and marks the load as a success. Win and loss notices, resume, destroy and the
 * reflective advertiser read all act on that stored unifiedAd. Before a load fills it they do
 * nothing, except the reflective read, which throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.data.result.GdtNativeAdData;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdListenerWrapper;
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
 * 广点通原生广告
 *
 */

public class TencentNativeAdWorker extends GdtBaseLoader {
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return readAdvertiserJson();
    }

    private NativeUnifiedADData unifiedAd;

    public TencentNativeAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams params,String sceneAdId) {
        super(context, adSource, item, adListener, params,sceneAdId );
    }

    @Override
    protected void loadAd() {
        NativeADUnifiedListener unifiedListener = new NativeADUnifiedListener() {

            @Override
            public void onNoAD(final AdError adError) {
                // On no fill, send the ad stat, log the error, move the chain on, and record the
                // code and message as the failure reason.
                sendAdStatUrl("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }


            @Override
            public void onADLoaded(final List<NativeUnifiedADData> adList) {
                // A success callback with a null or empty list is treated as no fill and moves to
                // the next source, but unlike onNoAD it records no failure stat.
                if (adList == null || adList.isEmpty()) {
                    loadNext();
                } else {
                    // Only the first ad is used, matching the count of 1 passed to loadData below.
                    unifiedAd = adList.get(0);
                    // The ECPM is stored before loadSucceed is set and onAdLoaded fires.
                    updateEcpm(unifiedAd.getECPM(), unifiedAd.getECPMLevel());
                    nativeAdData = new GdtNativeAdData(unifiedAd, sceneAdId, getSource().getSourceType(), positionId,adListener);
                    loadSucceed = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        };
        NativeUnifiedAD nativeUnifiedAD;
        if (TextUtils.isEmpty(bidMode)){
            // The native ad is built with the application context rather than an activity, so this
            // load has no activity check.
            nativeUnifiedAD = new NativeUnifiedAD(application, positionId, unifiedListener);
        }else{
            nativeUnifiedAD = new NativeUnifiedAD(application, positionId, unifiedListener,bidMode);
        }
        nativeUnifiedAD.loadData(1);
    }

    @Override
    protected void doShow(final Activity activity) {
        if (nativeAdData != null) {
            // The override only calls super, so the wrapper behaves as a plain AdListenerWrapper
            // around adListener.
            nativeAdData.setAdListener(new AdListenerWrapper(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        // Rendering is called even when nativeAdData is still null.
        renderNativeInteraction(activity);
    }

    @Override
    protected void sendWinNotice() {
        if (unifiedAd != null) {
            unifiedAd.sendWinNotification(price);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded only when a load has produced an ad.
        if (unifiedAd != null) {
            unifiedAd.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }

    @Override
    protected void sendLossNotice(String winSource, int price) {
        if (unifiedAd != null) {
            //第一个参数，代表此次竞价的优败价格。第二个参数，主要业务场景为聚合，代表在竞败情况下，应返回的竞胜方渠道类型。第三个参数，渠道报价参数
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winSource + StringDecoder.decode("") + price);
            // Example: losing to a source at price 300 calls sendLossNotification(300, 1,
            // winSource); the second argument is always 1.
            unifiedAd.sendLossNotification(price, 1, winSource);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    // Reads the advertiser information out of the SDK's internal objects via reflection
    protected org.json.JSONObject readAdvertiserJson() throws Throwable {
        // Follows two private fields from the ad object's own class, then calls a no-argument
        // method declared on the superclass of the second object. This chain is shorter than the
        // interstitial one but fails the same way: it throws if any step is missing or if
        // unifiedAd is null.
        Field firstField = this.unifiedAd.getClass().getDeclaredField(StringDecoder.decode(""));
        firstField.setAccessible(true);
        Object first = firstField.get(this.unifiedAd);
        Field secondField = first.getClass().getDeclaredField(StringDecoder.decode(""));
        secondField.setAccessible(true);
        Object second = secondField.get(first);
        Method method = second.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        return (org.json.JSONObject) method.invoke(second);
    }
}
