/*
 * Reports the price for ad loaders of position type 6 or 4. It asks ArpuReporter for the price,
 * and when that arrives, reportPrice logs it and hands it to the callback as a string. Other
 * position types and a null loader produce no callback.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.math.BigDecimal;

public class DownloadEcpmReporter implements Reporter {
    private static final String TAG = StringDecoder.decode("");

    @Override
    public void setCallback(ResultCallback cb) {
    }

    @Override
    public void reportEcpm(AdLoader adLoader, ResultCallback cb) {
        if (adLoader == null) {
            return;
        }
        int positionType = adLoader.getPositionType();
        // Type 6 triggers its fetch here and then returns at the next check, so each call makes at
        // most one fetch.
        if (positionType == 6) {
            ArpuReporter.getInstance()
                    .fetchArpu(adLoader.getPositionType(), adLoader.getSource().getSourceType(), adLoader.getPositionId(), adLoader.getEcpm(), decimalPrice -> reportPrice(adLoader, cb, decimalPrice));
        }
        if (positionType != 4) {
            return;
        }
        ArpuReporter.getInstance()
                .fetchArpu(adLoader.getPositionType(), adLoader.getSource().getSourceType(), adLoader.getPositionId(), adLoader.getEcpm(), decimalPrice -> reportPrice(adLoader, cb, decimalPrice));


    }

    /**
     * 接口回调
     */
    private static void reportPrice(AdLoader adLoader, ResultCallback cb, BigDecimal decimalPrice) {

        String positionId = adLoader.getPositionId();
        LogUtils.logd(TAG, StringDecoder.decode("") + positionId);
        LogUtils.logd(TAG, StringDecoder.decode("") + decimalPrice.toString());

        // cb is used without a null check, so callers must pass one.
        cb.onResult(decimalPrice.toString());
    }

    @Override
    public int getType() {
        return AdTypes.DOWNLOAD_ECPM;
    }
}
