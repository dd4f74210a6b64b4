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
    public void reportEcpm(AdLoader AdLoader, ResultCallback cb) {
        if (AdLoader == null) {
            return;
        }
        int positionType = AdLoader.getPositionType();
        if (positionType == 6) {
            ArpuReporter.getInstance()
                    .fetchArpu(AdLoader.getPositionType(), AdLoader.getSource().getSourceType(), AdLoader.getPositionId(), AdLoader.getEcpm(), decimalPrice -> reportPrice(AdLoader, cb, decimalPrice));
        }
        if (positionType != 4) {
            return;
        }
        ArpuReporter.getInstance()
                .fetchArpu(AdLoader.getPositionType(), AdLoader.getSource().getSourceType(), AdLoader.getPositionId(), AdLoader.getEcpm(), decimalPrice -> reportPrice(AdLoader, cb, decimalPrice));


    }

    /**
     * 接口回调
     */
    private static void reportPrice(AdLoader AdLoader, ResultCallback cb, BigDecimal decimalPrice) {

        String positionId = AdLoader.getPositionId();
        LogUtils.logd(TAG, StringDecoder.decode("") + positionId);
        LogUtils.logd(TAG, StringDecoder.decode("") + decimalPrice.toString());

        cb.onResult(decimalPrice.toString());
    }

    @Override
    public int getType() {
        return 7;
    }
}
