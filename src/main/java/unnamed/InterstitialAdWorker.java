/*
 * Loads and shows a full-screen interstitial ad through the qq.e UnifiedInterstitialAD SDK, and
 * bridges its callbacks into the shared IAdListener and the base loader's bookkeeping. loadAd
 * builds a listener, creates the ad for the current activity and starts the load. When the ad
 * arrives, the listener records eCPM, sets loadSucceed and notifies adListener. No-fill hands over
 * to loadNext and loadFailStat. The interstitialAd field is shared by every later call: doShow,
 * the win and loss notices and destroy skip when it is null, and the reflective advertiser lookup
 * reads through it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdkHolder;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 插屏广告
 *
 */
public class InterstitialAdWorker extends AdLoaderBase {


    /**
     * Created in loadAd and kept until destroy, so it is null before the first load.
     */
    private UnifiedInterstitialAD interstitialAd;


    @Override
    protected Object getAdvertisersInformation() throws Throwable {

        // Delegates to the reflective lookup below, so any reflection exception propagates to the
        // caller.
        return getAdvertiserInfo();

    }

    public InterstitialAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAd() {
        // The interstitial constructor needs an Activity, so without one the load fails at once.
        // The reason is logged, the next source is tried through loadNext and the failure is
        // recorded. When the SDK params are in debug mode, a toast also shows the scene id with
        // the message.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (SceneAdSdkHolder.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // 1.初始化插全屏广告
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringDecoder.decode(""));
                // updateEcpm runs before loadSucceed and onAdLoaded, so the price is already set
                // when the listener learns of the load.
                updateEcpm(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // The media listener is attached only after a successful receive. Video events are
                // just logged, except completion, which is forwarded as onVideoFinish.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long durationMillis) {
                        LogUtils.logi(null, StringDecoder.decode("") + durationMillis);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        // Error message and code are appended only when error is non-null;
                        // otherwise only the prefix is logged.
                        LogUtils.logi(null, StringDecoder.decode("") + (null != error ? (StringDecoder.decode("") + error.getErrorMsg()
                                + StringDecoder.decode("") + error.getErrorCode()) : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // Reports the no-fill through sendAdStatUrl before falling back. The recorded
                // failure text joins the error code and message.
                sendAdStatUrl("", 0, 3);
                String logMsg = StringDecoder.decode("") + adError.getErrorMsg();
                LogUtils.logi(null, logMsg);
                // Moves on to the next source before the failure stat is written.
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());

            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringDecoder.decode(""));

            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            // Leaving the app is not forwarded to adListener.
            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));
                // Both callbacks fire on close, onRewardFinish first and then onAdClosed.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }


            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {

            }
        };

        // With no bidMode the three-argument constructor is used. Otherwise bidMode goes through
        // the five-argument one, with null in the fourth slot.
        if (TextUtils.isEmpty(bidMode)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener, null, bidMode);
        }

        // 2.加载广告
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected void sendWinNotice() {
        if (interstitialAd != null) {
            // Reports the win with the eCPM recorded by updateEcpm in onADReceive.
            interstitialAd.sendWinNotification(ecpm);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    protected void sendLossNotice(String winSource, int ecpm) {
        if (interstitialAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + winSource + StringDecoder.decode("") + ecpm);
            // Passes the winning price and source on to the SDK, with a fixed 1 as the middle
            // argument.
            interstitialAd.sendLossNotification(ecpm, 1, winSource);
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; the SDK ad is then released if loadAd created one.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Reports REWARD_VIDEO as the source type, alongside isVideo returning true below.
        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * Reaches the advertiser JSON by reflection. It reads a private field declared two classes
     * above the ad's own class, follows three more declared fields, and invokes a no-argument
     * method declared on the superclass of the last object. Any absent field or method throws. It
     * needs loadAd to have created interstitialAd first.
     */
    protected JSONObject getAdvertiserInfo() throws Throwable {
        //通过反射获得数据
        Field f1 = interstitialAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        // setAccessible is required at each step because the members read here are not public.
        f1.setAccessible(true);
        Object o1 = f1.get(interstitialAd);
        Field f2 = o1.getClass().getDeclaredField(StringDecoder.decode(""));
        f2.setAccessible(true);
        Object o2 = f2.get(o1);
        Field f3 = o2.getClass().getDeclaredField(StringDecoder.decode(""));
        f3.setAccessible(true);
        Object o3 = f3.get(o2);
        Field f4 = o3.getClass().getDeclaredField(StringDecoder.decode(""));
        f4.setAccessible(true);
        Object o4 = f4.get(o3);
        Method m = o4.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        // The invoked method's result is cast to JSONObject, so any other return type throws
        // ClassCastException.
        return (JSONObject) m.invoke(o4);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Declares that this source supplies its own eCPM, set through updateEcpm in onADReceive.
        return true;
    }

    @Override
    protected boolean isVideo() {
        return true;
    }


}
