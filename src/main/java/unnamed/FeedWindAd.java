/*
 * Loads a native feed ad through the WindAd SDK and wraps the first returned item in a
 * SigmobNativeAd that later drives rendering. loadSigmobAd starts the request. Its listener either
 * reports onAdLoaded or calls loadNext and records a failure stat. doShow, wrapperRender,
 * onResume, onStop and destroy all act on the nativeAd and nativeAdData fields that listener sets,
 * so they have an ad to work with only after a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.ad.view.style.NativeAdRender;
import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.util.List;

/**
 * 信息流,内容流
 *
 */
public class FeedWindAd extends SigmobBiddingLoader {

    /**
     * Set only in onFeedAdLoad, from the first list item. It stays null after a failed or empty
     * load, which the resume and stop hooks check for.
     */
    private NativeADData nativeAd;
    private WindNativeUnifiedAd nativeUnifiedAd;

    public FeedWindAd(Context context, AdSource sourceBean, PositionConfigBean.PositionConfigItem sceneAdItemConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, sourceBean, sceneAdItemConfig, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadSigmobAd() {
        // The unified ad is built with an Activity, so without one the load ends here. It calls
        // loadNext, then loadFailStat with the same message, and in debug builds also shows a
        // toast containing the scene ad id.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (AdSdkCore.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        WindNativeAdRequest adRequest = new WindNativeAdRequest(positionId, null, 3, null);
        nativeUnifiedAd = new WindNativeUnifiedAd(activity, adRequest);
        nativeUnifiedAd.loadAd(new WindNativeUnifiedAd.NativeAdLoadListener() {
            @Override
            public void onFeedAdLoad(final String placementId) {
                // The list is read back from the unified ad held in the field. A null or empty
                // list counts as a failed load, and when there are several items only index 0 is
                // used.
                List<NativeADData> nativeADDataList = nativeUnifiedAd.getNativeADDataList();
                if (nativeADDataList != null && nativeADDataList.size() > 0) {
                    nativeAd = nativeADDataList.get(0);

                    // Assigned before onAdLoaded fires, so anything reading nativeAdData inside
                    // that callback already sees the new item. wrapperRender casts this same field
                    // back to SigmobNativeAd.
                    nativeAdData = new SigmobNativeAd(activity, FeedWindAd.this, nativeAd, adListener);

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }

            @Override
            public void onError(WindAdError windAdError, String placementId) {
                // The decoded default text is kept when the SDK passes no error object. Otherwise
                // the message joins the error code, the decoded text and the error's toString
                // before the hand-off and the stat.
                String msg = StringDecoder.decode("");
                if (windAdError != null) {
                    msg = windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString();
                }
                loadNext();
                loadFailStat(msg);
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected NativeAdRender wrapperRender(final NativeAdRender ion) {
        // Within this class nativeAdData is only ever assigned a SigmobNativeAd. If this is called
        // before a successful load, the wrapper receives whatever the field holds at that moment.
        return new AdViewWrapper(ion, (SigmobNativeAd) nativeAdData);
    }

    @Override
    protected void onResume() {
        // Video playback in the native item follows the host lifecycle: it is resumed here and
        // paused in onStop. Both hooks are skipped while no ad has loaded.
        super.onResume();
        if (nativeAd != null) {
            nativeAd.resumeVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (nativeAd != null) {
            nativeAd.pauseVideo();
        }
    }

    @Override
    public void destroy() {
        // The superclass state is released first, then the loaded item, then the unified ad that
        // produced it.
        super.destroy();
        if (nativeAdData != null) {
            nativeAd.destroy();
        }
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }
    }
}
