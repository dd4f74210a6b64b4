/*
 * Shared base for loaders that take part in price bidding. Subclasses pass the price level their
 * ad reports to parseEcpmPrice, which stores the result in ecpmPrice. getBiddingStatus later reads
 * that stored value to choose the status sent when a bid is lost.
 */
package unnamed;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.IAdListener2;
import com.xmiles.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.xmiles.vipgift.StringDecoder;

abstract class BaiduAdLoaderBase extends AdLoader {
    private static final double NO_PRICE = -1;
    private static final double INVALID_PRICE = -2;
    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative one; here it marks a price
     * that was never parsed, kept apart from the -1 and -2 markers.
     */
    private double ecpmPrice = Double.MIN_VALUE;


    public BaiduAdLoaderBase(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }


    /**
     * 是否是竞价源
     */
    final boolean isBiddingSource() {
        return property == 5;
    }

    /**
     * For example "1500" gives 15.0, text that fails to parse gives -2, and null or empty gives
     * -1. The result is stored for getBiddingStatus as well as returned.
     */
    final double parseEcpmPrice(final String ecpmLevel) {
        if (ecpmLevel != null && !ecpmLevel.isEmpty()) {
            try {
                ecpmPrice = Double.parseDouble(ecpmLevel);
                ecpmPrice = ecpmPrice / 100;
            } catch (Exception ex) {
                ecpmPrice = INVALID_PRICE;
            }
        } else {
            ecpmPrice = NO_PRICE;
        }

        return ecpmPrice;
    }

    /**
     * Returns one of four strings: one for a missing price, two for a never-parsed price depending
     * on isBiddingSource, and one for every other value, unparseable and real prices alike.
     */
    final String getBiddingStatus() {
        if (ecpmPrice == NO_PRICE) {
            return StringDecoder.decode("HwkE");
        }
        if (ecpmPrice == Double.MIN_VALUE) {
            return isBiddingSource() ? StringDecoder.decode("HAkF") : StringDecoder.decode("FAkF");
        }
        return StringDecoder.decode("HwkG");
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Listeners implementing IAdListener2 get the code and message in an ErrorInfo, other
     * listeners get the call without details, and a null listener gets nothing.
     */
    protected void notifyShowFailed(int code, String message) {
        if (adListener != null) {
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(code, message));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }
}
