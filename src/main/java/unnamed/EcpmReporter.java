package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.math.BigDecimal;

public class EcpmReporter implements Reporter {
    private static final String TAG = StringDecoder.decode("");

    @Override
    public void setCallback(ResultCallback cb) {
    }

    @Override
    public void report(AdLoader AdLoader, ResultCallback cb) {
        if (AdLoader == null) {
            return;
        }
        int positionType = AdLoader.getPositionType();
        if (positionType == 5) {
            String positionId = AdLoader.getPositionId();
            ArpuReporter.getInstance()
                    .report(AdLoader.getPositionType(), AdLoader.getSource().getSourceType(), positionId, AdLoader.getEcpm(), decimalPrice -> reportPrice(positionId, cb, decimalPrice));
        }
    }

    /**
     * 接口回调
     */
    private static void reportPrice(String positionId, ResultCallback cb, BigDecimal decimalPrice) {

        LogUtils.logd(TAG, StringDecoder.decode("") + positionId);
        LogUtils.logd(TAG, StringDecoder.decode("") + decimalPrice.toString());

        cb.onResult(decimalPrice.toString());
    }

    @Override
    public int getType() {
        return 6;
    }

}
