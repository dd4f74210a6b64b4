/*
 * Loads a single template-rendered native ad through the qq.e NativeExpressAD SDK and places it
 * into the caller's banner container when shown. loadAd sizes the ad to the container's inner
 * width in dp and requests one ad. Its listener stores the first returned view in
 * nativeExpressView and records its eCPM; no-fill or an empty list falls through to loadNext.
 * doShow renders that stored view, wraps it in a centred FrameLayout inside the container and
 * registers a destroy callback. The win and loss notices and the reflective advertiser lookup act
 * on the same view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.xmiles.sceneadsdk.adcore.ad.controller.AdViewLifecycleHelper;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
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
 * 原生模版广告
 *
 */
public class NativeExpressAdWorker extends AdLoaderBase {


    /**
     * Set by onADLoaded to the first returned view and null until then, which doShow, the notices
     * and destroyView check.
     */
    private NativeExpressADView nativeExpressView;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {

        return getAdvertiserInfo();

    }

    public NativeExpressAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                 IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAd() {

        //1.初始化广告加载类
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list counts as no ad and moves to the next source. Unlike
                // onNoAD, no failure stat or stat URL is sent here.
                if (list == null || list.isEmpty()) {
                    loadNext();
                } else {
                    nativeExpressView = list.get(0);
                    AdData data = nativeExpressView.getBoundData();
                    // Bound data may be absent; eCPM is then left as it was, while the load still
                    // counts as a success.
                    if (data != null) {
                        updateEcpm(data.getECPM(), data.getECPMLevel());
                    }
                    loadSucceed = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // Render results are only logged; a render failure neither calls loadNext nor
                // notifies adListener.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Reports the no-fill, tries the next source, then records code and message as the
                // failure text.
                sendAdStatUrl("", 0, 3);
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };


        // Prefers the activity and falls back to the application, so this worker still loads when
        // no Activity is available.
        ContextWrapper context = activity != null ? activity : application;
        // Default width in dp, used when there is no container or its inner width is not yet
        // positive, for example before layout.
        int viewWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            // Horizontal padding is excluded. For example, a container 1080 px wide with 24 px
            // padding on each side gives 1032 px, which SizeUtils turns into about 344 dp at
            // density 3.
            int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (width > 0) {
                viewWidth = SizeUtils.px2dp(width);
            }
        }
        //2.初始化模版广告类
        NativeExpressAD nativeExpressAD = TextUtils.isEmpty(bidMode) ? new NativeExpressAD(context,
                new ADSize(viewWidth, ADSize.AUTO_HEIGHT), positionId, listener)
                : new NativeExpressAD(context, new ADSize(viewWidth, ADSize.AUTO_HEIGHT), positionId, listener, bidMode);

        // Video ads start muted, with 0 passed as the autoplay policy. loadAD then asks for
        // exactly one ad, which is why onADLoaded only takes the first entry.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build());
        //3.加载广告
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected void sendWinNotice() {
        if (nativeExpressView != null) {
            nativeExpressView.sendWinNotification(ecpm);
        }
    }

    @Override
    protected void sendLossNotice(String winSource, int ecpm) {
        if (nativeExpressView != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + winSource + StringDecoder.decode("") + ecpm);
            nativeExpressView.sendLossNotification(ecpm, 1, winSource);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Shows at most once per view: a view that already has a parent is skipped, as is a call
        // with no params or no container.
        if (nativeExpressView != null && nativeExpressView.getParent() == null && params != null) {
            ViewGroup rootView = params.getBannerContainer();
            if (rootView != null) {
                // render is triggered just before the view is attached, so the render callbacks
                // above belong to this show.
                nativeExpressView.render();
                // The wrapper fills the container's width and wraps its height, and the ad view is
                // centred inside it.
                final FrameLayout container = new FrameLayout(activity);
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                containerParams.gravity = Gravity.CENTER;
                rootView.addView(container, containerParams);
                FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adViewParams.gravity = Gravity.CENTER;
                container.addView(nativeExpressView, adViewParams);
                // the ad view is destroyed through the callback handed over here
                AdViewLifecycleHelper.registerDestroyCallback(container, nativeExpressView, () -> destroyView());
            }
        }

    }

    /**
     * Releases the SDK view; runs through the callback registered with AdViewLifecycleHelper in
     * doShow.
     */
    private void destroyView() {
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
        }
    }

    /**
     * Reaches the advertiser JSON by reflection. It reads a private field of the ad view, finds
     * the class two levels above that value's class, follows two more declared fields and invokes
     * a no-argument method declared on the final object's class. It needs onADLoaded to have set
     * nativeExpressView.
     */
    protected JSONObject getAdvertiserInfo() throws Throwable {
        //通过反射获得数据
        final Field f1 = nativeExpressView.getClass().getDeclaredField(StringDecoder.decode(""));
        f1.setAccessible(true);
        Object o1 = f1.get(nativeExpressView);
        Class c = o1.getClass().getSuperclass().getSuperclass();
        // Returns null when the value's class sits directly below Object, since no grandparent
        // class exists.
        if (c == null) return null;
        Field f2 = c.getDeclaredField(StringDecoder.decode(""));
        f2.setAccessible(true);
        Object o2 = f2.get(o1);
        Field f3 = o2.getClass().getDeclaredField(StringDecoder.decode(""));
        f3.setAccessible(true);
        Object o3 = f3.get(o2);
        Method m = o3.getClass().getDeclaredMethod(StringDecoder.decode(""));
        // The result is cast to JSONObject, so any other return type throws ClassCastException.
        return (JSONObject) m.invoke(o3);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Declares that this source supplies its own eCPM, set through updateEcpm in onADLoaded.
        return true;
    }
}
