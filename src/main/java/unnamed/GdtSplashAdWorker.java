package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 广点通开屏广告
 */
public class GdtSplashAdWorker extends GdtBaseLoader {

    /**
     * Created in loadAd. The auction notices check it for null, but showInContainer uses it
     * directly.
     */
    private SplashAD splashAd;

    /**
     * Set in onADLoaded and never reset, so any onNoAD after a load is treated as a show failure.
     */
    private boolean adLoaded;

    /**
     * Latch that keeps onVideoFinish to a single call per worker.
     */
    private boolean nearEndReported;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return getBiddingInfo();
    }

    public GdtSplashAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, params, sceneAdId);
    }

    @Override
    protected void sendLossNotice(String winSource, final int winnerEcpm) {
        if (splashAd != null) {
            // winSource 竞胜媒体类型
            //winnerEcpm 竞胜媒体报价
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + winSource + StringDecoder.decode("") + winnerEcpm);
            // Passes the winner's price to the SDK with a fixed second argument of 1. Nothing is
            // sent before loadAd has run.
            splashAd.sendLossNotification(winnerEcpm, 1, winSource);
        }
    }

    @Override
    protected void loadAd() {
        SplashADListener splashADListener = new SplashADListener() {

            @Override
            public void onADDismissed() {
                //广告被关闭
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // With a null error the code falls back to 500 and "", so logging and stats still
                // get values.
                int errorCode = 500;
                String errDec = "";
                if (error != null) {
                    errorCode = error.getErrorCode();
                    errDec = error.getErrorMsg();
                }
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errDec);
                // The success flag is cleared on either path, before the branch runs.
                loadSucceed = false;

                if (adLoaded) {
                    //如果是已经加载成功，执行onAdShowFailed回调
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                    showFailStat(errorCode + StringDecoder.decode("") + errDec);
                } else {
                    //未加载成功，执行load next逻辑
                    sendAdStatUrl("", 0, 3);
                    loadFailStat(errorCode + StringDecoder.decode("") + errDec);
                    loadNext();
                }
            }

            @Override
            public void onADPresent() {
                //广告显示回调
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                //广告被点击回调
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                //剩余时间不超过 900 毫秒时，只回调一次视频结束
                if (millisUntilFinished <= 900) {
                    if (adListener != null && !nearEndReported) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + millisUntilFinished);
                        adListener.onVideoFinish();
                        nearEndReported = true;
                    }
                }
            }

            @Override
            public void onADExposure() {
                //广告曝光回调
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // The ECPM is read before adLoaded is set and onAdLoaded runs, so the price is
                // recorded first.
                updateEcpm(splashAd.getECPM(), splashAd.getECPMLevel());

                adLoaded = true;
                if (adListener != null) {
                    //广告加载成功回调
                    adListener.onAdLoaded();
                }
            }
        };

        // Both constructors take the same fixed 5000 argument. The token form passes null for its
        // two extra arguments.
        if (TextUtils.isEmpty(biddingToken)) {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000, null, null, biddingToken);
        }
        // This only fetches the ad. Display waits until showInContainer calls showAd.
        splashAd.fetchAdOnly();
    }

    private void showInContainer(Activity activity) {
        // The checks short-circuit in order, so the container is dereferenced only after params
        // and the container are known to be non-null. For example, a finishing activity yields
        // false and showAd is skipped.
        boolean showSuccess = params != null && params.getBannerContainer() != null;
        showSuccess = showSuccess && activity != null && !activity.isFinishing();
        showSuccess = showSuccess && params.getBannerContainer().isAttachedToWindow();
        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + showSuccess);
        if (showSuccess) {
            // Requires loadAd to have run, because splashAd is not null-checked here.
            splashAd.showAd(params.getBannerContainer());
        } else {
            LogUtils.loge(null, StringDecoder.decode(""));
            // A failed check raises onAdShowFailed and records a show failure, but does not call
            // loadNext.
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            showFailStat(StringDecoder.decode(""));
        }
    }

    /**
     * 通知竞胜
     */
    @Override
    protected void sendWinNotice() {
        if (splashAd != null) {
            splashAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing is delegated entirely to showInContainer, with no guard against repeated calls.
        showInContainer(activity);
    }

    /**
     * Starts two superclasses above the runtime class, follows four private fields in turn, then
     * invokes a no-argument method declared on the last holder's superclass. A missing member or a
     * null link throws out of this method.
     */
    protected JSONObject getBiddingInfo() throws Throwable {
        Field field1 = splashAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field1.setAccessible(true);
        Object delegate = field1.get(splashAd);

        Field field2;
        field2 = delegate.getClass().getDeclaredField(StringDecoder.decode(""));
        field2.setAccessible(true);
        Object innerDelegate = field2.get(delegate);

        Field field3;
        field3 = innerDelegate.getClass().getDeclaredField(StringDecoder.decode(""));
        field3.setAccessible(true);
        Object deepDelegate = field3.get(innerDelegate);

        Field field4;
        field4 = deepDelegate.getClass().getDeclaredField(StringDecoder.decode(""));
        field4.setAccessible(true);
        Object infoHolder = field4.get(deepDelegate);

        Method jsonMethod;
        jsonMethod = infoHolder.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) jsonMethod.invoke(infoHolder);
    }
}
