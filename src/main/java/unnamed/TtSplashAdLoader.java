/*
 * Loads and shows a splash ad from the ad SDK and, when the position config turns on useIcon, sets
 * up the click-eye feature that shrinks the splash into a small floating view. loadAd builds a
 * slot and waits for onSplashAdLoad. That callback stores splashAd, calls setupSplashClickEye when
 * useIcon is on, signals onAdLoaded, then attaches download and interaction listeners. doShow adds
 * the splash view to the banner container. ClickEyeListener and the SplashClickEyeManager
 * singleton share the running flag and the floating view across the SDK's click-eye callbacks. A
 * click removes that view, and the end of the animation clears the manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.SdkRuntime;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.sceneadsdk.csjcore.TTSplashUtil;
import com.xmiles.vipgift.StringDecoder;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Description: 头条开屏
 */
public class TtSplashAdLoader extends TtAdLoader{
    /**
     * Set in onSplashAdLoad. doShow, getAdObject and getAdvertiserData all read it.
     */
    private TTSplashAd splashAd;

    /**
     * Created only when useIcon is on and the context is an Activity; otherwise it stays null.
     */
    private ClickEyeListener clickEyeListener;

    private SplashClickEyeManager clickEyeManager;

    /**
     * Read once from the position config in the constructor; it decides both the slot shape and
     * click-eye setup.
     */
    private boolean useIcon;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return getAdvertiserData();
    }

    public TtSplashAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, item, adListener, adWorkerParams, sceneAdId);
        this.useIcon = item.isUseIcon();
    }

    /**
     * Token from createAdSlot. The useIcon load path builds its own slot instead.
     */
    @Override
    protected String getBiddingToken2() {
        return TTAdSdk.getAdManager().getBiddingToken(this.createAdSlot(), true, 3);
    }

    @Override
    protected void loadAd() {
        // With useIcon the slot starts at 1080 by 1920 and takes the container's size once it is
        // laid out. If the container reports 0 by 0 it falls back to the app screen size. With no
        // container the slot keeps 1080 by 1920.
        AdSlot adSlot;
        if(this.useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder().setCodeId(this.positionId).setImageAcceptedSize(1080, 1920);
            ViewGroup bannerContainer = this.params.getBannerContainer();
            if(bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if(width <= 0 || height <= 0) {
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                } else {
                    builder.setImageAcceptedSize(width, height);
                }
            }
            // A bid price is attached only when one is present.
            if(!TextUtils.isEmpty(this.bidPrice)) {
                builder.withBid(this.bidPrice);
            }
            adSlot = builder.build();
        } else {
            adSlot = this.createAdSlot();
        }
        this.createAdNative2().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String msg) {
                // Errors and timeouts both call loadNext and then record a failure.
                TtSplashAdLoader.this.loadNext();
                TtSplashAdLoader.this.loadFailStat(code + StringDecoder.decode("") + msg);
                LogUtils.logi(TtSplashAdLoader.this.AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onTimeout() {
                TtSplashAdLoader.this.loadNext();
                TtSplashAdLoader.this.loadFailStat(StringDecoder.decode(""));
                LogUtils.logi(TtSplashAdLoader.this.AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.logi(TtSplashAdLoader.this.AD_LOG_TAG, StringDecoder.decode(""));
                TtSplashAdLoader.this.splashAd = ad;
                TtSplashAdLoader.this.onExtrasReady(TtSplashAdLoader.this.splashAd.getMediaExtraInfo());
                // Click-eye is wired before onAdLoaded so it is ready if the caller shows the ad
                // straight away.
                if(TtSplashAdLoader.this.useIcon) {
                    LogUtils.logw(TtSplashAdLoader.this.AD_LOG_TAG, StringDecoder.decode(""));
                    TtSplashAdLoader.this.setupSplashClickEye(TtSplashAdLoader.this.splashAd, TtSplashAdLoader.this.splashAd.getSplashView());
                } else {
                    LogUtils.logi(TtSplashAdLoader.this.AD_LOG_TAG, StringDecoder.decode(""));
                }
                if(TtSplashAdLoader.this.adListener != null) {
                    TtSplashAdLoader.this.adListener.onAdLoaded();
                }
                // The download and interaction listeners are attached only after onAdLoaded has
                // returned.
                TtSplashAdLoader.this.splashAd.setDownloadListener(new AdDownloadListener(TtSplashAdLoader.this));
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int i) {
                        LogUtils.logi(TtSplashAdLoader.this.AD_LOG_TAG, StringDecoder.decode(""));
                        if(TtSplashAdLoader.this.adListener != null) {
                            TtSplashAdLoader.this.adListener.onAdClicked();
                        }
                        // Removes the floating click-eye view on click and clears its reference,
                        // so this removal runs once.
                        if(!(TtSplashAdLoader.this.clickEyeListener == null || TtSplashAdLoader.this.clickEyeListener.clickEyeView == null)) {
                            TTSplashUtil.removeFromParent(TtSplashAdLoader.this.clickEyeListener.clickEyeView);
                            TtSplashAdLoader.this.clickEyeListener.clickEyeView = null;
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LogUtils.logi(TtSplashAdLoader.this.AD_LOG_TAG, StringDecoder.decode(""));
                        if(TtSplashAdLoader.this.adListener != null) {
                            TtSplashAdLoader.this.adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // A skip ends in onAdClosed.
                        TtSplashAdLoader.this.showClickEyeToast();
                        if(TtSplashAdLoader.this.adListener != null) {
                            TtSplashAdLoader.this.adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        // A time-out ends in onVideoFinish, not onAdClosed.
                        TtSplashAdLoader.this.showClickEyeToast();
                        if(TtSplashAdLoader.this.adListener != null) {
                            TtSplashAdLoader.this.adListener.onVideoFinish();
                        }
                    }
                });
            }
        }, 5000);
    }

    /**
     * Runs only when useIcon is on. It always logs whether click-eye is supported, and shows a
     * toast only in debug builds when it is not supported.
     */
    private void showClickEyeToast() {
        if(this.useIcon) {
            boolean supportSplashClickEye = TTSplashUtil.isSupportSplashClickEye();
            String str = StringDecoder.decode("") + supportSplashClickEye;
            LogUtils.logw(null, str);
            if(SdkRuntime.isDebug() && !supportSplashClickEye) {
                Toast.makeText(this.context, str, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The view is added only while it has no parent, since Android throws if a view that
        // already has a parent is added again.
        if(this.splashAd != null && this.splashAd.getSplashView().getParent() == null) {
            if(this.params != null && this.params.getBannerContainer() != null) {
                this.params.getBannerContainer().addView(this.splashAd.getSplashView());
            }
        }
    }

    /**
     * Needs an Activity context for the decor view; with any other context it logs and leaves
     * clickEyeListener null. The listener gets the banner container as the view to animate, and
     * the manager singleton is bound to the ad, its splash view and the window's decor view.
     */
    private void setupSplashClickEye(TTSplashAd ad, View view) {
        if(ad != null && view != null) {
            if(!(this.context instanceof Activity)) {
                LogUtils.loge(this.AD_LOG_TAG, StringDecoder.decode(""));
                return;
            }
            Activity activity = (Activity) this.context;
            this.clickEyeListener = new ClickEyeListener(activity, ad, this.params.getBannerContainer(), this.params.isShouldShowTTSplashAnim());
            ad.setSplashClickEyeListener(this.clickEyeListener);
            this.clickEyeManager = SplashClickEyeManager.getInstance();
            this.clickEyeManager.bind(ad, view, activity.getWindow().getDecorView());
        }
    }

    // Reads the advertiser JSON from the SDK's internal ad object via reflection
    protected JSONObject getAdvertiserData() throws Throwable {
        // Reads a field declared directly on the ad's runtime class and calls a no-argument method
        // on its value. This throws if no ad has loaded.
        Field superClass = this.splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        superClass.setAccessible(true);
        Object target = superClass.get(this.splashAd);
        return (JSONObject) target.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[0]).invoke(target, new Object[0]);
    }

    @Override
    protected Object getAdObject() {
        return splashAd;
    }

    /**
     * Receives the SDK's click-eye callbacks for one splash ad. The activity is held through a
     * SoftReference so that this listener does not keep it alive.
     */
    public static class ClickEyeListener implements ISplashClickEyeListener {
        /**
         * The floating view made by the animation. The outer loader removes it on click and sets
         * it to null.
         */
        private View clickEyeView;
        private SoftReference<Activity> activityRef;
        private TTSplashAd splashAd;
        private boolean showAnim;
        private View adView;

        public ClickEyeListener(Activity activity, TTSplashAd ttSplashAd, View view, boolean showAnim) {
            activityRef = new SoftReference<>(activity);
            splashAd = ttSplashAd;
            adView = view;
            this.showAnim = showAnim;
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            // The animation runs only when the caller asked for the splash animation.
            if (showAnim) {
                startClickEyeAnimation();
            }
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance();
            boolean isRunning = clickEyeManager.getRunning();
            // The floating view is removed only when animation was on and the manager was marked
            // running. The manager is cleared in every case.
            if ((showAnim) && (isRunning)) {
                LogUtils.logi(null, StringDecoder.decode(""));

                TTSplashUtil.removeFromParent(clickEyeView);
            }
            clickEyeManager.clear();
        }

        /**
         * Stores the SDK's support flag in the shared manager for the finish callback to read, and
         * always returns false.
         */
        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance();
            clickEyeManager.setRunning(isSupport);

            return false;
        }

        private void startClickEyeAnimation() {
            // Gives up if the activity has been collected or if the ad or view is missing.
            if ((activityRef.get() == null) || (splashAd == null) || (adView == null)) {
                return;
            }
            SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance();
            // The content view is passed as both the parent and the target container for the
            // animation.
            ViewGroup decorView = (ViewGroup) activityRef.get().findViewById(android.R.id.content);
            clickEyeView = clickEyeManager.animateClickEye(adView, decorView, decorView,new SplashClickEyeManager.AnimationCallback() {
                @Override
                public void onAnimationStart2(int duration)
                {
                }

                @Override
                public void onAnimationEnd2()
                {
                    // When the animation ends, the SDK is told its click-eye animation has
                    // finished.
                    if (splashAd != null) {
                        splashAd.splashClickEyeAnimationFinish();
                    }
                }
            });
        }
    }
}
