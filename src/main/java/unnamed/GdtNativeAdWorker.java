/*
 * Loads a single unified native ad through the GDT SDK, keeps the first returned item in adData
 * and wraps it in a GdtNativeAdData for later rendering. loadAd builds the listener and requests
 * one ad, passing biddingToken only when it is non-empty. onADLoaded records the ECPM, marks
 * success and notifies adListener, while an empty result or onNoAD hands control to loadNext.
 * After a load, the auction notices, the lifecycle hooks, compliance filling and the bidding-info
 * lookup all act on adData, and every one of them except getBiddingInfo checks it for null first.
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
import com.xmiles.sceneadsdk.adcore.ad.listener.AdListenerProxy;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.ad.view.style.MiitInfoNativeAdRender;
import com.xmiles.sceneadsdk.adcore.ad.view.style.NativeAdRender;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 广点通信息流
 */
public class GdtNativeAdWorker extends GdtBaseLoader {

    /**
     * Assigned only in onADLoaded, so it stays null until a non-empty list arrives.
     */
    private NativeUnifiedADData adData;

    /**
     * getBiddingInfo dereferences adData without a check, so calling this before a successful load
     * throws a NullPointerException.
     */
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return getBiddingInfo();
    }

    public GdtNativeAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, params, sceneAdId);
    }

    /**
     * Passes the winner's price to the SDK item along with a fixed second argument of 1 and the
     * winning source. Nothing is sent when no ad was loaded.
     */
    @Override
    protected void sendLossNotice(String winSource, final int winnerEcpm) {
        if (adData != null) {
            // winSource 竞胜媒体类型
            //winnerEcpm 竞胜媒体报价
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + winSource + StringDecoder.decode("") + winnerEcpm);
            adData.sendLossNotification(winnerEcpm, 1, winSource);
        }
    }

    @Override
    protected void loadAd() {
        NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list is treated like a failed load, so the chain moves on
                // instead of indexing into nothing.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first item is kept, which matches the loadData(1) request below.
                adData = list.get(0);

                // The price is recorded before loadSucceed is set and onAdLoaded runs, so it is
                // already in place when success is signalled.
                updateEcpm(adData.getECPM(), adData.getECPMLevel());

                // The wrapper gets the current adListener. doShow later replaces that listener
                // with a proxy.
                nativeAdData = new GdtNativeAdData(adData, sceneAdId, getSource().getSourceType(), positionId, adListener);
                loadSucceed = true;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                sendAdStatUrl("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                // The combined code and message string is recorded after loadNext has already been
                // called.
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };
        // isEmpty treats both null and "" as "no token". Both branches request exactly one ad.
        if (TextUtils.isEmpty(biddingToken)) {
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(application, positionId, nativeADUnifiedListener);
            nativeUnifiedAD.loadData(1);
        } else {
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(application, positionId, nativeADUnifiedListener, biddingToken);
            nativeUnifiedAD.loadData(1);
        }
    }

    /**
     * 通知竞胜
     */
    @Override
    protected void sendWinNotice() {
        if (adData != null) {
            adData.sendWinNotification(winPrice);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // The proxy's override only calls super and adds no behaviour of its own. A new proxy
            // is installed on every doShow call.
            nativeAdData.setAdListener(new AdListenerProxy(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }

        // Rendering is attempted even when nativeAdData is null.
        renderNativeView();
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected NativeAdRender wrapperRender(NativeAdRender render) {
        // Only MiitInfoNativeAdRender instances get compliance data. Every render, filled or not,
        // then goes through the base wrapping.
        if (render instanceof MiitInfoNativeAdRender) {
            fillAppMiitInfo((MiitInfoNativeAdRender) render);
        }
        return super.wrapperRender(render);
    }

    /**
     * 填充合规信息
     */
    public void fillAppMiitInfo(MiitInfoNativeAdRender render) {
        // All four values are copied only when both adData and its app info exist. Otherwise the
        // render keeps whatever values it already had.
        if (adData != null && adData.getAppMiitInfo() != null) {
            render.setVersionName(adData.getAppMiitInfo().getVersionName());
            render.setAuthorName(adData.getAppMiitInfo().getAuthorName());
            render.setPrivacyAgreement(adData.getAppMiitInfo().getPrivacyAgreement());
            render.setPermissionsUrl(adData.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    protected void onResume() {
        // The base class resumes first, then the SDK item.
        super.onResume();
        if (adData != null) {
            adData.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The base class is torn down first, and adData is released only if it was loaded. The
        // reference is not cleared afterwards.
        super.onDestroy();
        if (adData != null) {
            adData.destroy();
        }
    }

    /**
     * Walks from adData through one private field to a delegate, then through another to a holder,
     * and invokes a no-argument method declared on the holder's superclass. Member names are
     * resolved at runtime through StringDecoder. setAccessible is needed because the members are
     * private. A missing field or method, a null intermediate or a wrong cast throws and
     * propagates through the throws clause.
     */
    protected JSONObject getBiddingInfo() throws Throwable {
        Field field1;
        field1 = adData.getClass().getDeclaredField(StringDecoder.decode(""));
        field1.setAccessible(true);
        Object delegate = field1.get(adData);

        Field field2;
        field2 = delegate.getClass().getDeclaredField(StringDecoder.decode(""));
        field2.setAccessible(true);
        Object infoHolder = field2.get(delegate);

        Method jsonMethod;
        jsonMethod = infoHolder.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) jsonMethod.invoke(infoHolder);
    }
}
