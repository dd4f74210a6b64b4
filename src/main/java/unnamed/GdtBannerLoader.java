/*
 * Loads one banner ad through the ad SDK's UnifiedBannerView, passes its callbacks on to the
 * shared IAdListener, and attaches the view to the caller's banner container when the ad is shown.
 * startLoad builds the view and its listener, and uses the bidding constructor when bidToken is
 * set. When the ad arrives, the listener sends the view's ECPM values into updateEcpm from the
 * base loader before it reports the load. The bannerView field links every later step: doShow, the
 * win and loss notices, destroy and the reflective read of advertiser details all act on the view
 * that startLoad created.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.xmiles.sceneadsdk.adcore.ad.controller.AdViewAttachHelper;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.SdkCore;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class GdtBannerLoader extends GdtBaseLoader {

    /**
     * Created by startLoad and null until then, or for good when no Activity was found; the
     * notice, show and destroy methods check it for that reason.
     */
    private UnifiedBannerView bannerView;

    /**
     * Set the first time onNoAD runs, so a repeated no-ad callback neither advances to the next
     * loader nor reports the failure again.
     */
    private boolean lossReported;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Advertiser details are read from the view's internals by readAdvertisersJson;
        // setAdvertisersEvent in the base class catches anything this throws.
        return readAdvertisersJson();
    }

    public GdtBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adConfig, IAdListener adListener,
                           AdWorkerParams adWorkerParams,String sceneAdId) {
        super(context, adSource, adConfig, adListener, adWorkerParams,sceneAdId);
    }

    @Override
    protected void startLoad() {
        // The banner view is built from an Activity, so without one the loader hands over to the
        // next source at once and records the failure; debug builds also show a toast that
        // includes sceneAdId.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if(SdkCore.getParams().isDebug()){
                Toast.makeText(context, StringDecoder.decode("")+sceneAdId+" "+msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedBannerADListener bannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + error.getErrorCode());
                // Event 3 is sent with no winning source and price 0, and sendAdStatUrl only sends
                // it for server-to-server bidding positions.
                if (!lossReported) {
                    sendAdStatUrl("", 0, 3);
                    loadNext();
                    loadFailStat(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                    lossReported = true;
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADReceive() {
                // The ECPM values are passed on before onAdLoaded, so any price that updateEcpm
                // records is already in place when the listener hears of the load.
                updateEcpm(bannerView.getECPM(), bannerView.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADCloseOverlay() {
                // nothing to do
            }

            @Override
            public void onADOpenOverlay() {
                // nothing to do
            }
        };

        // A null or empty bidToken selects the plain constructor; a bidding token goes through the
        // longer constructor, with null as its fourth argument.
        if(TextUtils.isEmpty(bidToken)) {
            //single ad type
            bannerView = new UnifiedBannerView(activity, positionId, bannerADListener);
        } else {
            //bidding ad type
            bannerView = new UnifiedBannerView(activity, positionId, bannerADListener, null, bidToken);
        }

        bannerView.setRefresh(0);
        bannerView.loadAD();
    }

    @Override
    protected void sendWinNotice() {
        if (bannerView != null) {
            // Reports the base loader's ecpm field as the winning price; biddingECPMWin calls this
            // only in client-side bidding.
            bannerView.sendWinNotification(ecpm);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (bannerView != null && params != null && params.getBannerContainer() != null) {
            // A view that already has a parent is not added again, so repeated doShow calls keep
            // one copy; the callback given to AdViewAttachHelper destroys this loader and, with
            // it, the view.
            if(bannerView.getParent() == null){
                params.getBannerContainer().addView(bannerView);
                AdViewAttachHelper.observe(params.getBannerContainer(), bannerView, () -> destroy());
            }
        }
    }

    @Override
    protected void sendLossNotice(String winSource, int winPrice) {
        if (bannerView != null) {
            LogUtils.logd(AD_LOG_TAG
                    ,StringDecoder.decode("") + getSource().getSourceType()
                            + StringDecoder.decode("") + positionId
                            + StringDecoder.decode("") + winSource
                            + StringDecoder.decode("") + winPrice);
            // winSource and winPrice come from biddingECPMLoss, and the second argument is always
            // 1.
            bannerView.sendLossNotification(winPrice, 1, winSource);
        }
    }

    @Override
    public void destroy() {
        // super.destroy runs first; the null check covers loaders whose startLoad never created a
        // view.
        super.destroy();
        LogUtils.logi(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * 通过反射逐层读取广点通横幅内部的广告主信息
     */
    protected JSONObject readAdvertisersJson() throws Throwable{
        // Follows seven private fields in turn, starting at the view, down to a HashMap. The entry
        // looked up there has a no-argument method that returns the JSONObject. A missing field,
        // null link or wrong type throws here, and the caller catches it.
        Field adField = bannerView.getClass().getDeclaredField(StringDecoder.decode(""));
        adField.setAccessible(true);
        Object adObj = adField.get(bannerView);
        // The second field is declared two classes above the runtime class of adObj, so
        // getDeclaredField is called on that ancestor rather than on adObj's own class.
        Class c = adObj.getClass().getSuperclass().getSuperclass();
        Field innerField = c.getDeclaredField(StringDecoder.decode(""));
        innerField.setAccessible(true);
        Object innerObj = innerField.get(adObj);
        Field baseField = innerObj.getClass().getDeclaredField(StringDecoder.decode(""));
        baseField.setAccessible(true);
        Object baseObj = baseField.get(innerObj);
        Field dataField = baseObj.getClass().getDeclaredField(StringDecoder.decode(""));
        dataField.setAccessible(true);
        Object dataObj = dataField.get(baseObj);
        Field holderField = dataObj.getClass().getDeclaredField(StringDecoder.decode(""));
        holderField.setAccessible(true);
        Object holderObj = holderField.get(dataObj);
        Field wrapperField = holderObj.getClass().getDeclaredField(StringDecoder.decode(""));
        wrapperField.setAccessible(true);
        Object wrapperObj = wrapperField.get(holderObj);
        Field mapField = wrapperObj.getClass().getDeclaredField(StringDecoder.decode(""));
        mapField.setAccessible(true);
        HashMap hashMap = (HashMap) mapField.get(wrapperObj);
        Object advertisersObj = hashMap.get(StringDecoder.decode(""));
        Method toJsonMethod = advertisersObj.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) toJsonMethod.invoke(advertisersObj);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // 广点通API支持获取ECPM及ECPM等级
        return true;
    }

}
