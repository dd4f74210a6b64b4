/*
 * Loads one draw-feed video ad from the ad SDK, keeps it for showing, and reports load, failure
 * and extras to the shared loader base class. loadAd asks the SDK for ads. On success it stores
 * the first ad, wraps it in CsjNativeAdData and calls onAdLoaded. On failure it calls loadNext so
 * the next source can try, then records the failure. Showing goes through wrapperRender, which can
 * swap in a DrawVideoAdRender bound to the banner container, and doShow. doShow, getAdvertiserData
 * and destroy all rely on drawFeedAd having been set by a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.data.result.CsjNativeAdData;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.ad.view.style.DrawVideoAdRender;
import com.xmiles.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtDrawFeedAdLoader extends TtAdLoader {

    /**
     * Set only in onDrawFeedAdLoad; it stays null until an ad has loaded.
     */
    private TTDrawFeedAd drawFeedAd;

    public TtDrawFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, item, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected String getBiddingToken2() {
        // Token taken from the same slot that createAdSlot builds for loading, with the flag and
        // type values given here.
        return TTAdSdk.getAdManager().getBiddingToken(this.createAdSlot(), true, 9);
    }
    @Override
    protected void loadAd() {
        this.createAdNative2().loadDrawFeedAd(this.createAdSlot(), new TTAdNative.DrawFeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                // loadNext is called before the failure is recorded, so the next source starts
                // even if recording fails.
                TtDrawFeedAdLoader.this.loadNext();
                TtDrawFeedAdLoader.this.loadFailStat(code + StringDecoder.decode("") + msg);
                LogUtils.logi(TtDrawFeedAdLoader.this.AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // A null or empty list counts as a load failure, just like onError.
                if (list == null || list.isEmpty()) {
                    TtDrawFeedAdLoader.this.loadNext();
                    TtDrawFeedAdLoader.this.loadFailStat(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is used and any others in the list are ignored.
                TtDrawFeedAdLoader.this.drawFeedAd = list.get(0);
                TtDrawFeedAdLoader.this.onExtrasReady(TtDrawFeedAdLoader.this.drawFeedAd.getMediaExtraInfo());
                // Lets the user interrupt the video playback.
                TtDrawFeedAdLoader.this.drawFeedAd.setCanInterruptVideoPlay(true);
                // nativeAdData must be set before onAdLoaded, because listeners may show the ad
                // right away.
                TtDrawFeedAdLoader.this.nativeAdData = new CsjNativeAdData(TtDrawFeedAdLoader.this.drawFeedAd, TtDrawFeedAdLoader.this.adListener, TtDrawFeedAdLoader.this);
                if (TtDrawFeedAdLoader.this.adListener != null) {
                    TtDrawFeedAdLoader.this.adListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * Keeps the base render when it is already a DrawVideoAdRender or when there is no banner
     * container. Otherwise it builds a DrawVideoAdRender on that container. Button colours are
     * copied only when set, and a text colour of 0 counts as unset.
     */
    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        INativeAdRender wrapperRender = super.wrapperRender(render);
        if (wrapperRender instanceof DrawVideoAdRender) {
            return wrapperRender;
        }
        ViewGroup bannerContainer = this.params == null ? null : this.params.getBannerContainer();
        if (bannerContainer == null) {
            return wrapperRender;
        }
        DrawVideoAdRender drawRender = new DrawVideoAdRender(this.application, bannerContainer);
        if (this.params.getDrawVideoBtnColors() != null) {
            drawRender.setBtnColors(this.params.getDrawVideoBtnColors());
        }
        if (this.params.getDrawVideoBtnTextColor() != 0) {
            drawRender.setBtnTextColor(this.params.getDrawVideoBtnTextColor());
        }
        return drawRender;
    }

    @Override
    protected void doShow(Activity activity) {
        // A null activity skips the download-activity setup but still renders the view.
        if (activity != null) {
            this.drawFeedAd.setActivityForDownloadApp(activity);
        }
        this.renderNativeView();
    }

    // Reads the advertiser JSON from the SDK's internal ad object via reflection
    protected JSONObject getAdvertiserData() throws Throwable {
        // Walks two superclass levels up from the ad's runtime class, reads a declared field
        // there, then calls a no-argument method on that field's value. The call throws if the
        // class layout differs or if no ad has loaded.
        Field superClass = this.drawFeedAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        superClass.setAccessible(true);
        Object target = superClass.get(this.drawFeedAd);
        Method method = target.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[0]);
        return (JSONObject) method.invoke(target, new Object[0]);
    }
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return getAdvertiserData();
    }
    @Override
    public void destroy() {
        // The field is copied to a local before the null check, and the base class is destroyed
        // after the ad.
        TTDrawFeedAd ad = this.drawFeedAd;
        if (ad != null) {
            ad.destroy();
        }
        super.destroy();
    }
}
