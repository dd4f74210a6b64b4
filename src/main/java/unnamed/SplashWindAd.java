/*
 * Loads a splash ad through the WindAd SDK without showing it, and shows it once doShow is called.
 * loadSigmobAd sets up the request and a listener that forwards present, load, click and close
 * events to the shared IAdListener, then calls loadAdOnly. A load failure calls loadNext and
 * records a failure stat. doShow puts the ready ad into the banner container taken from the worker
 * params.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

public class SplashWindAd extends SigmobBiddingLoader {

    /**
     * Created on each load attempt that has an Activity. doShow does nothing while it is null or
     * not ready.
     */
    private WindSplashAD splashAd;

    public SplashWindAd(Context context, AdSource sourceBean, PositionConfigBean.PositionConfigItem sceneAdItemConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, sourceBean, sceneAdItemConfig, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void loadSigmobAd() {
        // Without an Activity the SDK object cannot be built. The load ends here with loadNext, a
        // failure stat and a debug-only toast.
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

        // The request is keyed by portionId, not the positionId the other loaders pass.
        WindSplashAdRequest windSplashAdRequest = new WindSplashAdRequest(portionId, null, null);
        // Passing false means automatic hiding of the ad is not disabled.
        windSplashAdRequest.setDisableAutoHideAd(false);
        // bestWaiting is divided by 1000 and cut to an int. So 3500 becomes 3, and any value under
        // 1000 becomes 0.
        windSplashAdRequest.setFetchDelay((int) (bestWaiting / 1000));

        splashAd = new WindSplashAD(activity, windSplashAdRequest, new WindSplashADListener() {
            /**
             * 开屏广告展示成功
             */
            @Override
            public void onSplashAdSuccessPresent() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            /**
             * 开屏广告素材加载成功,结果回调
             */
            @Override
            public void onSplashAdSuccessLoad() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            /**
             * 开屏广告素材加载失败,结果回调
             */
            @Override
            public void onSplashAdFailToLoad(WindAdError windAdError, String placementId) {
                String msg = StringDecoder.decode("");
                if (windAdError != null) {
                    msg = windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString();
                }
                // A null WindAdError keeps the decoded default text. The message is logged, then
                // loadNext runs before loadFailStat.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(msg);
            }

            /**
             * 开屏广告被点击回调
             */
            @Override
            public void onSplashAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 开屏被关闭回调,结果回调
             */
            @Override
            public void onSplashClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    // Close is reported as onRewardFinish then onAdClosed, matching the other
                    // full-screen loaders.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

        });
        // loadAdOnly fetches without presenting. Showing waits for doShow.
        splashAd.loadAdOnly();
    }


    @Override
    protected void doShow(Activity activity) {
        // Nothing is shown and no callback is sent when no ad exists yet or it is not ready.
        if (splashAd != null && splashAd.isReady()) {
            splashAd.showAd(params.getBannerContainer());
        }
    }

}
