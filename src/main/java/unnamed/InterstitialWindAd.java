/*
 * Loads and shows a full-screen video ad through the WindAd SDK. It picks a plain or a bidding ad
 * object depending on whether the inherited biddingResponse is empty. loadSigmobAd builds one
 * listener, kept in a field, and attaches it to whichever object it creates. That listener maps
 * SDK events onto the shared IAdListener and sends load errors to loadNext plus a failure stat.
 * doShow later reattaches the same listener and shows whichever object reports ready, so a load
 * must have run before a show can do anything.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.bidding.WindBiddingInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.util.HashMap;

/**
 * 全屏视频
 *
 */
public class InterstitialWindAd extends SigmobBiddingLoader {
    private WindInterstitialAd interstitialAd; // 无竞价
    private WindBiddingInterstitialAd biddingInterstitialAd; // 竞价
    /**
     * Request and listener are kept in fields so both ad variants use the same pair and doShow can
     * reattach the listener. destroy clears the listener.
     */
    private WindInterstitialAdRequest interstitialRequest;
    private WindInterstitialAdListener interstitialListener;

    public InterstitialWindAd(Context context, AdSource sourceBean, PositionConfigBean.PositionConfigItem sceneAdItemConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, sourceBean, sceneAdItemConfig, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadSigmobAd() {
        // Without an Activity neither SDK object can be built. The load therefore ends here with
        // loadNext, a failure stat and a debug-only toast.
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

        interstitialRequest = new WindInterstitialAdRequest(positionId, null, null);
        interstitialListener = new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // Preload callbacks above only log. A successful full load is the first event that
                // reaches the IAdListener.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                // Closing is reported as onRewardFinish followed by onAdClosed, the same pair the
                // reward and splash loaders send on close.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // loadNext runs first, then the message is built and recorded with loadFailStat. A
                // null WindAdError keeps the decoded default text; otherwise code, decoded text
                // and toString are joined.
                loadNext();
                String msg = StringDecoder.decode("");
                if (windAdError != null) {
                    msg = windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
                // A playback error records a show failure only. Unlike the reward loader, no
                // IAdListener callback is sent on this path.
                String msg = StringDecoder.decode("");
                if (windAdError != null) {
                    msg = windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + msg);
                showFailStat(msg);
            }
        };

        // TextUtils.isEmpty treats null and the empty string alike, so either one selects the
        // plain ad, which loads with no argument. A non-empty response goes to the bidding ad's
        // loadAd. Both branches use the same request and listener.
        if (TextUtils.isEmpty(biddingResponse)) {
            // 非竞价
            interstitialAd = new WindInterstitialAd(activity, interstitialRequest);
            interstitialAd.setWindInterstitialAdListener(interstitialListener);
            interstitialAd.loadAd();
        } else {
            // 竞价
            biddingInterstitialAd = new WindBiddingInterstitialAd(activity, interstitialRequest);
            biddingInterstitialAd.setWindInterstitialAdListener(interstitialListener);
            biddingInterstitialAd.loadAd(biddingResponse);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        try {
            // The plain ad is checked first when both exist and are ready. If neither exists or is
            // ready, the method returns without showing anything and without any callback.
            if (interstitialAd != null && interstitialAd.isReady()) {
                // The stored listener is set again right before show, with an empty options map
                // passed to the SDK.
                interstitialAd.setWindInterstitialAdListener(interstitialListener);
                interstitialAd.show(activity, new HashMap<String, String>());
            } else if (biddingInterstitialAd != null && biddingInterstitialAd.isReady()) {
                biddingInterstitialAd.setWindInterstitialAdListener(interstitialListener);
                biddingInterstitialAd.show(activity, new HashMap<String, String>());
            }
        } catch (Exception e) {
            // Any exception from isReady or show becomes a show-failure stat carrying its message,
            // which can be null.
            showFailStat(e.getMessage());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // After the superclass cleanup only the field's reference to the listener is dropped.
        interstitialListener = null;
    }
}
