/*
 * Loads one native ad from the ad SDK and shows it through the base class's native interaction
 * rendering. loadAd requests a single ad with its own slot from buildAdSlot. On success it keeps
 * the first ad, publishes extras, wraps it in CsjNativeAdData and signals onAdLoaded. On an error
 * or an empty result it calls loadNext and records the failure. The reflective advertiser lookup
 * and destroy need ttNativeAd from a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.data.result.CsjNativeAdData;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtNativeAdLoader extends TtAdLoader {
    /**
     * Null until onNativeAdLoad receives a non-empty list.
     */
    private TTNativeAd ttNativeAd;

    public TtNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, item, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected String getBiddingToken2() {
        // The token comes from createAdSlot while loading uses buildAdSlot, so the two slots can
        // differ.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), false, 5);
    }

    @Override
    protected void loadAd() {
        // The load uses buildAdSlot, not createAdSlot.
        this.createAdNative2().loadNativeAd(this.buildAdSlot(), new TTAdNative.NativeAdListener(){

            @Override
            public void onError(int code, String message) {
                TtNativeAdLoader.this.loadNext();
                TtNativeAdLoader.this.loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Only the first ad is kept, and a null or empty list takes the failure path.
                if (list != null && !list.isEmpty()) {
                    TtNativeAdLoader.this.ttNativeAd = list.get(0);
                    TtNativeAdLoader.this.onExtrasReady(TtNativeAdLoader.this.ttNativeAd.getMediaExtraInfo());
                    // nativeAdData is set before onAdLoaded so that listeners can render at once.
                    TtNativeAdLoader.this.nativeAdData = new CsjNativeAdData(TtNativeAdLoader.this.ttNativeAd, TtNativeAdLoader.this.adListener, TtNativeAdLoader.this);
                    LogUtils.logi(TtNativeAdLoader.this.AD_LOG_TAG, StringDecoder.decode(""));
                    if (TtNativeAdLoader.this.adListener != null) {
                        TtNativeAdLoader.this.adListener.onAdLoaded();
                    }
                } else {
                    TtNativeAdLoader.this.loadNext();
                    TtNativeAdLoader.this.loadFailStat(StringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // The activity is passed straight to the base rendering, with no null check here.
        this.renderNativeInteraction(activity);
    }

    /**
     * The slot asks for a single ad with deep-link support, an accepted image size of 600 by 257,
     * and native ad type 2.
     */
    private AdSlot buildAdSlot() {
        return new AdSlot.Builder().setCodeId(this.positionId).setSupportDeepLink(true).setImageAcceptedSize(600, 257).setNativeAdType(2).setAdCount(1).build();
    }

    // Reads the advertiser JSON from the SDK's internal ad object via reflection
    protected JSONObject getAdvertiserData() throws Throwable {
        // Goes one superclass level up from the runtime class, unlike the draw-feed loader, which
        // goes up two.
        Field superClass = this.ttNativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        superClass.setAccessible(true);
        Object target = superClass.get(this.ttNativeAd);
        Method method = target.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[0]);
        return (JSONObject)method.invoke(target, new Object[0]);
    }
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return getAdvertiserData();
    }

    @Override
    public void destroy() {
        // Destroys the SDK ad first, then the base loader.
        if (ttNativeAd != null) ttNativeAd.destroy();
        super.destroy();
    }
}
