/*
 * Loads and shows a banner through MBBannerView. load sizes the view from the host container and
 * attaches a listener that reports load, impression, click and close events to adListener. It then
 * loads either plainly or from the bid token. doShow attaches the view to the container from
 * params, onResume and onPause forward lifecycle calls to the view, and destroy detaches and
 * releases it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import java.lang.ref.WeakReference;

public class MintegralBannerLoader extends MobvistaBaseAdLoader {

    /**
     * Created anew by each load call and null before that, which is why doShow, onResume, onPause
     * and destroy all check it.
     */
    private MBBannerView bannerView;

    /**
     * Set by the first success or failure callback; once either is true, later onLoadFailed calls
     * from the view's refreshes return early.
     */
    private boolean loaded, loadFailed;

    public MintegralBannerLoader(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adResource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void load() {
        // Width is in dp and defaults to 320. A container's inner width replaces it: for example,
        // a 1080 px container with 30 px padding on each side gives 1020 px before conversion. A
        // container that has not been laid out reports 0, so the default is kept.
        int bannerWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            int containerWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (containerWidth > 0) {
                bannerWidth = PxUtils.px2dip(containerWidth);
            }
        }

        bannerView = new MBBannerView(context);
        // Height is fixed at 45 dp; the same value sizes the SDK banner and, converted to px, the
        // FrameLayout height of the view.
        float bannerHeight = 45f;
        BannerSize size = new BannerSize(5, bannerWidth, (int) bannerHeight);
        bannerView.init(size, portionId, portionId2);
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dip2px(bannerHeight)));
        bannerView.setRefreshTime(15);//刷新频率（秒）
        bannerView.setAllowShowCloseBtn(true);//设置广告关闭按钮的显示
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + msg);
                // Once any result has been recorded this returns before loadNext, so loadNext and
                // loadFailStat run at most once per loader.
                if (loaded || loadFailed) {
                    return;
                }
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b("") + msg);
                //存在圈页，仅第一次结果有效
                loadNext();
                loadFailStat(msg);
                loadFailed = true;
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                // Marks success so later refresh failures are dropped, and clears the click and
                // show-notified flags so events for this ad are reported afresh.
                loaded = true;
                mIsClick = false;
                mIsNotifyShowEvent = false;

                String innerRequestId = null;
                if (bannerView != null) {
                    innerRequestId = bannerView.getRequestId();
                }
                applyRequestInfo(new RequestInfo(innerRequestId));


                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                onAdShowStarted();
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {
            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, com.xmiles.vipgift.d.b(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {
            }
        });

        // A null or empty bid token means a plain load; otherwise the banner is loaded from the
        // bid result.
        if (TextUtils.isEmpty(bidToken)) {
            bannerView.load();
        } else {
            bannerView.loadFromBid(bidToken);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.BANNER;
    }

    @Override
    protected void doShow(Activity activity) {
        if (bannerView == null) {
            return;
        }
        // Adds the view only while it has no parent, so repeated doShow calls do not add it twice;
        // without a container in params nothing is shown.
        if (bannerView.getParent() == null && params != null && params.getBannerContainer() != null) {
            //更新MTG sdk持有的activity
            MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
            params.getBannerContainer().addView(bannerView);
        }
    }

    /**
     * Caching and preloading are allowed only while the base class holds an activity.
     */
    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (bannerView != null) {
            // Detaches the view from whichever parent holds it before the SDK resources are
            // released.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView.release();
        }
    }
}
