/*
 * Loads a native feed ad through the MBridge native handlers and wraps the first returned campaign
 * in MintegralNativeAdData for rendering. load fills the SDK property map, including a width taken
 * from the container or the screen, then loads with the plain handler or, given a bid token, the
 * bidding one. The listener stores the wrapped ad in nativeAdData and reports loads, errors,
 * clicks and impressions. doShow binds the current activity to that data and renders it, and
 * destroy releases whichever handler was created.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeListener;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.data.result.MintegralNativeAdData;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class MintegralNativeLoader extends MobvistaBaseAdLoader {

    /**
     * Created by load when the bid token is null or empty, and passed to the wrapped ad data.
     */
    private MBNativeHandler nativeHandler;

    /**
     * Created by load when a bid token is present; handed to the ad data only when nativeHandler
     * is null.
     */
    private MBBidNativeHandler bidNativeHandler;


    public MintegralNativeLoader(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adResource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void load() {
        // Starts from the SDK's property map for this placement and adds further settings,
        // including the width, before a handler is built from it.
        Map<String, Object> properties = MBNativeHandler.getNativeProperties(portionId, portionId2);
        properties.put(com.xmiles.vipgift.d.b(""), 1);
        // Falls back to the screen width when there is no container or the container reports width
        // 0 because it is not laid out yet; unlike the banner, padding is not subtracted and the
        // value stays in px.
        int screenWidth = 0;
        if (params != null && params.getBannerContainer() != null) {
            screenWidth = params.getBannerContainer().getWidth();
        }
        if (screenWidth == 0) {
            screenWidth = ScreenUtils.getScreenWidth();
        }
        properties.put(com.xmiles.vipgift.d.b(""), screenWidth);
        properties.put(com.xmiles.vipgift.d.b(""), true);
        NativeListener.NativeAdListener nativeListener = new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int template) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                // Only the first campaign is used; a null or empty list is treated as a failed
                // load and passes to the next loader.
                if (list != null && list.size() > 0) {
                    String innerRequestId = null;
                    // The request id is read only from the plain handler, so in bid mode
                    // RequestInfo receives null.
                    if (nativeHandler != null) {
                        innerRequestId = nativeHandler.getRequestId();
                    }
                    applyRequestInfo(new RequestInfo(innerRequestId));
                    Campaign campaign = list.get(0);
                    // The ad data gets the plain handler when one exists, otherwise the bid
                    // handler, together with the container (null without params) and the listener.
                    if (nativeHandler != null) {
                        nativeAdData = new MintegralNativeAdData(params != null ? params.getBannerContainer() : null, campaign,
                                nativeHandler, adListener);
                    } else {
                        nativeAdData = new MintegralNativeAdData(params != null ? params.getBannerContainer() : null, campaign,
                                bidNativeHandler, adListener);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadFailStat(com.xmiles.vipgift.d.b(""));
                    loadNext();
                }

            }

            @Override
            public void onAdLoadError(String msg) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onAdClick(Campaign campaign) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
            }

            @Override
            public void onLoggingImpression(int adSourceType) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // The impression reaches the listener before the base class's show-start handling
                // runs.
                onAdShowStarted();
            }
        };

        if (TextUtils.isEmpty(bidToken)) {
            nativeHandler = new MBNativeHandler(properties, context);
            nativeHandler.setAdListener(nativeListener);

            nativeHandler.load();
        } else {
            bidNativeHandler = new MBBidNativeHandler(properties, context);
            bidNativeHandler.setAdListener(nativeListener);

            //竞价模式加载方式
            bidNativeHandler.bidLoad(bidToken);
        }

    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing until a load has produced ad data; after that, the activity is bound to the
        // data before renderNativeView is called.
        if (nativeAdData != null) {
            //更新MTG sdk持有的activity
            MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));

            ((MintegralNativeAdData) nativeAdData).bindActivity(activity);
            renderNativeView();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeHandler != null) {
            nativeHandler.release();
        }
        if (bidNativeHandler != null) {
            bidNativeHandler.bidRelease();
        }
    }
}
