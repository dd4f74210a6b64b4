/*
 * Loads and shows a native advanced feed ad through the MBridge SDK as one source in the inherited
 * loader chain. loadMobvistaAd builds an MBNativeAdvancedHandler sized from the banner container.
 * It registers a listener that turns SDK events into adListener callbacks, or into a fail stat
 * plus loadNext on failure, and then starts the load. doShow must come after a successful load: it
 * attaches the handler's view group to the banner container only when the handler is ready and the
 * view has no parent. destroy detaches that view and releases the handler, so
 * nativeAdvancedHandler is null before loading and after destroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.IAdListener2;
import com.xmiles.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.ref.WeakReference;

/**
 * mobvista信息流广告加载器
 */
public class FeedAdLoader extends MobvistaBaseAdLoader {

    /**
     * Created on each loadMobvistaAd call and cleared in destroy; doShow and the load callback
     * both read it, so each checks it for null.
     */
    private MBNativeAdvancedHandler nativeAdvancedHandler;

    public FeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);

    }

    @Override
    protected void loadMobvistaAd() {
        // Without an activity the SDK handler cannot be built, so the failure is recorded and
        // control passes to the next source instead of waiting for a callback.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.loge(AD_LOG_TAG, msg);
            loadFailStat(msg);
            loadNext();
            return;
        }
        int width = 0;
        if (params != null && params.getBannerContainer() != null) {
            width = params.getBannerContainer().getWidth();
        }
        // Falls back to the screen width when there is no container or it has not been laid out
        // yet and reports 0.
        if (width == 0) {
            width = ScreenUtils.getScreenWidth();
        }
        // Keeps a 1.28:1 width-to-height ratio; for a width of 1080, 1080 / 1.28 = 843.75, which
        // the cast cuts down to 843.
        int height = (int) (width / 1.28f);
        nativeAdvancedHandler = new MBNativeAdvancedHandler(activity, portionId, portionId2);
        nativeAdvancedHandler.setNativeViewSize(width, height);
        nativeAdvancedHandler.setCloseButtonState(MBMultiStateEnum.positive);
        nativeAdvancedHandler.setPlayMuteState(1);
        nativeAdvancedHandler.autoLoopPlay(3);
        // Load, click, impression and close events are forwarded to adListener when it exists;
        // full-screen and leave-app events are only logged.
        nativeAdvancedHandler.setAdListener(new NativeAdvancedAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds iMBridgeIds, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + msg);
                // A failed load records the message and moves on to the next source, so adListener
                // never gets onAdLoaded for this attempt.
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onLoadSuccessed(MBridgeIds iMBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // The field may already be null if destroy ran before the callback, in which case
                // RequestInfo gets a null id.
                String requestId = nativeAdvancedHandler != null ? nativeAdvancedHandler.getRequestId() : null;
                applyRequestInfo(new RequestInfo(requestId));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void showFullScreen(MBridgeIds iMBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

            }

            @Override
            public void closeFullScreen(MBridgeIds iMBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

            }

            @Override
            public void onClick(MBridgeIds iMBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onLeaveApp(MBridgeIds iMBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onLogImpression(MBridgeIds iMBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onClose(MBridgeIds iMBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        // Results arrive later through the listener set above, which is why the listener is
        // registered before load is called.
        nativeAdvancedHandler.load();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void doShow(Activity activity) {
        // A show before any load, or after destroy, reports a show failure at once.
        if (nativeAdvancedHandler == null) {
            reportShowFailed(StringDecoder.decode(""));
            return;
        }
        boolean success = false;
        if (nativeAdvancedHandler != null && nativeAdvancedHandler.isReady()) {
            ViewGroup adViewGroup = nativeAdvancedHandler.getAdViewGroup();
            // The view is attached only once: if it already has a parent from an earlier show,
            // success stays false and a show failure is reported.
            if (params != null && params.getBannerContainer() != null && adViewGroup.getParent() == null) {
                // The SDK is given the showing activity, held through a WeakReference, before the
                // view is added to the container.
                MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));
                success = true;
                params.getBannerContainer().addView(adViewGroup);
                nativeAdvancedHandler.onResume();
            }
        }
        if (!success && adListener != null) {
            reportShowFailed(StringDecoder.decode(""));
        }
    }

    /**
     * Prefixes and logs the message, records it as a fail stat, then uses the IAdListener2
     * callback with an ErrorInfo of code -1 when available; other listeners get the argument-less
     * onAdShowFailed.
     */
    private void reportShowFailed(String msg) {
        msg = StringDecoder.decode("") + msg;
        LogUtils.logi(null, StringDecoder.decode("") + msg);
        loadFailStat(msg);
        if (adListener instanceof IAdListener2) {
            ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(-1, msg));
        } else if (adListener != null) {
            adListener.onAdShowFailed();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The view is removed from whatever parent holds it before release; a removal exception is
        // printed rather than thrown, so release and nulling still run.
        if (nativeAdvancedHandler != null) {
            if (nativeAdvancedHandler.getAdViewGroup() != null && nativeAdvancedHandler.getAdViewGroup().getParent() != null){
                ViewGroup parent = (ViewGroup) nativeAdvancedHandler.getAdViewGroup().getParent();
                try{
                    parent.removeView(nativeAdvancedHandler.getAdViewGroup());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            nativeAdvancedHandler.release();
            nativeAdvancedHandler = null;
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Reports that ECPM is not calculated for this source.
        return false;
    }


}
