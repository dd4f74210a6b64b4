/*
 * Loads and shows a splash ad through the MBridge SDK's MBSplashHandler. loadMobvistaAd needs an
 * activity; it builds the handler, attaches load and show listeners that forward results to
 * adListener, and preloads either plainly or by bidToken. doShow puts the ad into the banner
 * container using the same token choice, so both steps read the same bidToken. The lifecycle hooks
 * and destroy pass through to the handler when it exists. Cache and preload are reported as
 * supported only while an activity is present.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.SdkDebugState;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.ref.WeakReference;

/**
 * mobvista开屏广告
 */
public class SplashAdLoader extends MobvistaBaseAdLoader {

    /**
     * Set in loadMobvistaAd and left null when no activity was available, which is why the
     * lifecycle methods check it.
     */
    private MBSplashHandler splashHandler;

    public SplashAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                               IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);

    }

    @Override
    protected void loadMobvistaAd() {
        // With no activity the loader moves to the next source at once and records the failure; in
        // debug mode it also shows a short toast with sceneAdId and the message.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (SdkDebugState.isDebugMode()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // A new handler is built on each load and replaces any earlier one held in the field.
        splashHandler = new MBSplashHandler(activity, portionId, portionId2, false, 5);
        splashHandler.setLoadTimeOut(8L);
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds iMBridgeIds, int reqType) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Read through the field, which may be null here; RequestInfo then gets a null id.
                String requestId = splashHandler != null ? splashHandler.getRequestId() : null;
                applyRequestInfo(new RequestInfo(requestId));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds iMBridgeIds, String msg, int code) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // On failure the next source is tried, and the stat text starts with the SDK error
                // code followed by the message.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void isSupportZoomOut(MBridgeIds iMBridgeIds, boolean isSupport) {

            }
        });
        splashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds iMBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // onAdShowStarted from the base class runs after adListener has been told the ad
                // is showing.
                onAdShowStarted();
            }

            @Override
            public void onShowFailed(MBridgeIds iMBridgeIds, String msg) {
                // Show failures are passed to onShowFailed2 with code -1 and the SDK's message.
                onShowFailed2(-1, msg);
            }

            @Override
            public void onAdClicked(MBridgeIds iMBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onDismiss(MBridgeIds iMBridgeIds, int type) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + type);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdTick(MBridgeIds iMBridgeIds, long millisUntilFinished) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + millisUntilFinished);
            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds iMBridgeIds) {

            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds iMBridgeIds) {

            }
        });
        // A null or empty bidToken selects the plain preload, otherwise the token-based one;
        // doShow makes the same choice when showing.
        if (TextUtils.isEmpty(bidToken)){
            splashHandler.preLoad();
        }else {
            splashHandler.preLoadByToken(bidToken);
        }

    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a banner container there is nowhere to place the splash, so the call returns
        // with no callback.
        if (params == null || params.getBannerContainer() == null) {
            return;
        }
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));
        if (TextUtils.isEmpty(bidToken)){
            splashHandler.show(params.getBannerContainer());
        }else {
            splashHandler.show(params.getBannerContainer(),bidToken);
        }
    }

    /**
     * Each lifecycle hook runs the base behaviour first, then the handler's matching call when a
     * handler exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (splashHandler != null){
            splashHandler.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashHandler != null){
            splashHandler.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashHandler != null){
            splashHandler.onDestroy();
        }
    }



    @Override
    public void destroy() {
        // Calls the handler's onDestroy after the base destroy, but leaves the field set.
        super.destroy();
        if (splashHandler != null){
            splashHandler.onDestroy();
        }
    }

    /**
     * Cache and preload are allowed only when an activity is present, the same precondition
     * loadMobvistaAd checks before building the handler.
     */
    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }
}
