/*
 * Loads a native feed ad from the openadsdk, wraps the first returned ad in TtNativeAdData for the
 * base loader, and renders it through renderNativeView when shown. The constructor turns on
 * useRenderControl. feedAd is shared by getAdvertiserJson and destroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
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
 * 字节-信息流
 *
 */
public class TtNativeFeedAd extends TtAdLoader {

    private TTFeedAd feedAd;

    public TtNativeFeedAd(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adResource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
        // Set after super() returns, so it overrides whatever the base constructor left there.
        useRenderControl = true;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return getAdvertiserJson();
    }

    @Override
    protected String getBiddingToken2() {

        // Feed ads pass 5 as the last argument, where the video loaders pass 8.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 5);
    }

    @Override
    protected void loadAd() {
        createAdNative2().loadFeedAd(createAdSlot(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors here are logged at info level, not error level, before falling back and
                // recording the statistic.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // Only the first ad is used. A null or empty list counts as no fill and moves to
                // the next source without recording a failure statistic.
                if (ads != null && !ads.isEmpty()) {
                    feedAd = ads.get(0);
                    // nativeAdData is set before onAdLoaded, so the listener can use it straight
                    // away.
                    nativeAdData = new TtNativeAdData(feedAd, adListener, TtNativeFeedAd.this);
                    onExtrasReady(ads.get(0).getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    //没有广告填充
                    loadNext();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // The activity is not used; rendering goes through the base loader's renderNativeView.
        renderNativeView();
    }

    protected JSONObject getAdvertiserJson() throws Throwable {
        // Reads the advertiser info from an internal SDK object via reflection
        Field innerField = feedAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        innerField.setAccessible(true);
        Object innerObject = innerField.get(feedAd);

        Method infoMethod = innerObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject)infoMethod.invoke(innerObject);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (feedAd != null) {
            // The SDK ad is destroyed once and then cleared, so repeated destroy calls skip this
            // step.
            feedAd.destroy();
            feedAd = null;
        }
    }

}
