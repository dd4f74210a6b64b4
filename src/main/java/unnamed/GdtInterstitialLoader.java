/*
 * Loads and shows an interstitial ad through the UnifiedInterstitialAD SDK for one ad position.
 * SDK callbacks are forwarded to the shared IAdListener, and a failed load hands over to loadNext.
 * loadAd must run first because it creates interstitialAd: the win and loss notices and doShow
 * skip quietly while it is null, but fetchAdInfo does not check it. The muted setting is applied
 * both before loading and again before showing. Advertiser details are read by reflection through
 * the SDK object's private fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdCoreSdk;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class GdtInterstitialLoader extends GdtBaseLoader {


    /**
     * Created only in loadAd; a null value means no load has been attempted or the activity was
     * missing.
     */
    private UnifiedInterstitialAD interstitialAd;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Any reflection failure in fetchAdInfo is thrown to the caller as a Throwable.
        return fetchAdInfo();
    }

    public GdtInterstitialLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void sendLossNotice(String winSource, int nextBiddingEcpm) {
        if (interstitialAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winSource + StringDecoder.decode("") + nextBiddingEcpm);
            // Passes the next bidder's ecpm and the winning source so the SDK learns it lost this
            // bid.
            interstitialAd.sendLossNotification(nextBiddingEcpm, 1, winSource);
        }
    }

    @Override
    protected void loadAd() {

        // The SDK constructor needs an Activity, so without one this counts as a load failure and
        // moves on to the next source.
        if (activity == null) {
            String errorMsg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, errorMsg);
            // loadNext is called before loadFailStat, so the chain moves on even if recording the
            // failure is slow.
            loadNext();
            loadFailStat(errorMsg);
            if (AdCoreSdk.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            // Returning here leaves interstitialAd unset, so the later notices and doShow do
            // nothing.
            return;
        }

        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // The price is stored before loadSucceed and onAdLoaded, so listeners that compare
                // ecpm already see this ad's value.
                updateEcpm(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                loadSucceed = true;
                if (GdtInterstitialLoader.this.adListener != null) {
                    GdtInterstitialLoader.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorMsg());
                // Reports the no-fill before falling through to the next source.
                sendAdStatUrl("", 0, 3);
                loadNext();
                // The failure record joins the SDK error code and message, for example code 5004
                // followed by its text.
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (GdtInterstitialLoader.this.adListener != null) {
                    GdtInterstitialLoader.this.adListener.onAdShowed();
                }

            }

            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (GdtInterstitialLoader.this.adListener != null) {
                    GdtInterstitialLoader.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogUtils.logi((String) null, StringDecoder.decode(""));
                if (GdtInterstitialLoader.this.adListener != null) {
                    GdtInterstitialLoader.this.adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };

        // With empty extraInfo the three-argument constructor is used; otherwise extraInfo is
        // passed in the five-argument form with a null fourth argument.
        if (TextUtils.isEmpty(extraInfo)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener, null, extraInfo);
        }
        // Must run after the constructor, because applyVideoOption returns early while
        // interstitialAd is null.
        applyVideoOption();
        interstitialAd.loadAD();
    }

    @Override
    protected void sendWinNotice() {
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(bidPrice);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null) {
            // The option is set again at show time, so the muted state also holds for the
            // displayed ad.
            applyVideoOption();
            interstitialAd.show(activity);
        }
    }

    /**
     * 获取 mutedConfig 的值设置到 VideoOption
     */
    private void applyVideoOption() {
        // A mutedConfig of 0 leaves the SDK's default video settings untouched.
        if (interstitialAd == null || mutedConfig == 0) {
            return;
        }

        // Only 1 means muted; any other nonzero value, such as 2, gives enableMuted false and
        // plays with sound.
        boolean enableMuted = mutedConfig == 1;
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(enableMuted)
                .setDetailPageMuted(enableMuted)
                .build();
        interstitialAd.setVideoOption(videoOption);
    }


    @Override
    public void destroy() {
        // The base class is cleaned up first, then the SDK ad is released if one was created.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

    }

    @Override
    public boolean isSupportCalculateECPM() {
        // The SDK reports ecpm on receive, which onADReceive stores through updateEcpm.
        return true;
    }

    /**
     * 通过反射获取当前广告的信息
     *
     * @return 返回当前广告的信息。
     */
    protected JSONObject fetchAdInfo() throws Throwable {
        // Starts from a field declared two superclasses above the runtime class, so the lookup
        // depends on the SDK's internal class layout.
        Field level1Field = interstitialAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        level1Field.setAccessible(true);
        Object level1Obj = level1Field.get(interstitialAd);

        // Each step reads a private field of the object from the step before; a missing field
        // throws NoSuchFieldException.
        Field level2Field = level1Obj.getClass().getDeclaredField(StringDecoder.decode(""));
        level2Field.setAccessible(true);
        Object level2Obj = level2Field.get(level1Obj);

        Field level3Field = level2Obj.getClass().getDeclaredField(StringDecoder.decode(""));
        level3Field.setAccessible(true);
        Object level3Obj = level3Field.get(level2Obj);

        Field level4Field = level3Obj.getClass().getDeclaredField(StringDecoder.decode(""));
        level4Field.setAccessible(true);
        Object level4Obj = level4Field.get(level3Obj);

        // The final no-argument method is looked up on the superclass of the last object, and its
        // result is cast to JSONObject.
        Method jsonMethod = level4Obj.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) jsonMethod.invoke(level4Obj);
    }
}
