/*
 * Counts count requests for users attributed within the last 24 hours and keeps the running total
 * in MMKV. ReportDispatcher.reportCounts drives it through setCallback, while reportEcpm does
 * nothing.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.base.services.IUserService;
import com.xmiles.sceneadsdk.base.services.ServiceManager;
import com.xmiles.sceneadsdk.base.utils.MmkvUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CountReporter implements Reporter {

    private static final String logTag = StringDecoder.decode("");
    private static final String countKey = StringDecoder.decode("");
    private static final String countStoreKey = StringDecoder.decode("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MmkvUtils.getMmkv(StringDecoder.decode(""));
    // 永久广告总加载
    private int count = store.getInt(StringDecoder.decode(""), 0);

    @Override
    public void reportEcpm(AdLoader adLoader, ResultCallback callback) {
    }

    /**
     * Each call that passes the attribution check adds one, hands the new total to callback, then
     * saves it; callback must not be null. With no user service registered, the check is skipped
     * and counting proceeds.
     */
    @Override
    public void setCallback(ResultCallback callback) {
        IUserService service = ServiceManager.getService(IUserService.class);
        if (service != null) {
            // 如果距离当前时间大于 24 小时，则直接返回
            long delta = System.currentTimeMillis() - service.getUserAttributionTime();
            // For example, an attribution 30 hours ago exceeds 86,400,000 ms, so nothing is
            // counted or reported.
            if (delta > 24 * 60 * 60 * 1000L) {
                LogUtils.logd(logTag, StringDecoder.decode(""));
                return;
            }
        }

        // The lock keeps the increment, report and save of concurrent calls from interleaving.
        lock.writeLock().lock();
        try {
            count++;
            LogUtils.logd(logTag, StringDecoder.decode("") + count);
            callback.onResult(String.valueOf(count));
            store.encode(countStoreKey, count);
        }finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getType() {
        return AdTypes.USER_COUNT;
    }
}
