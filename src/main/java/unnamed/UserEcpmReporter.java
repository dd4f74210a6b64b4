/*
 * Keeps a lifetime running total of per-show ad values for a recently attributed user and reports
 * a value derived from it. Each report asks the shared ArpuReporter for the per-show value and
 * adds it under a write lock. It calls back only within 24 hours of attribution and only when the
 * derived value changed. Unlike ArpuReporter, the totals are never reset by day, and they persist
 * in MMKV across restarts.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.base.services.IUserService;
import com.xmiles.sceneadsdk.base.services.ServiceManager;
import com.xmiles.sceneadsdk.base.utils.MmkvUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UserEcpmReporter implements Reporter{

    private static final String logTag = StringDecoder.decode("");
    private static final String statsKey = StringDecoder.decode("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MmkvUtils.getMmkv(StringDecoder.decode(""));
    // 数据值
    private int showCount = 0;
    /**
     * Sum of every per-show value ever added; never null after construction.
     */
    private BigDecimal accumulatedEcpm;
    /**
     * Last derived value, compared by the next report to decide whether to call back.
     */
    private BigDecimal accumulatedArpu;

    /**
     * Restores the saved record. Missing data, or parsing that yields null, leaves the totals at
     * zero.
     */
    public UserEcpmReporter() {
        String json = store.decodeString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(json)) {
            EcpmRecord record = JSON.parseObject(json, EcpmRecord.class);
            if (record != null) {
                this.showCount = record.showCount;
                this.accumulatedEcpm = new BigDecimal(record.accumulativeEcpm);
                this.accumulatedArpu = new BigDecimal(record.accumulativeArpu);
            }
        }
        if (this.accumulatedEcpm == null) {
            this.accumulatedEcpm = new BigDecimal(0);
        }
        if (this.accumulatedArpu == null) {
            this.accumulatedArpu = new BigDecimal(0);
        }
    }

    @Override
    public void reportEcpm(AdLoader adLoader, ResultCallback callback) {
        reportWithCallback(adLoader.getPositionType(), adLoader.getSource().getSourceType(), adLoader.getPositionId(), adLoader.getEcpm(), callback);
    }

    /**
     * Skips the report before any lookup once attribution is over 24 hours old. With no user
     * service, the report continues but can never call back.
     */
    private void reportWithCallback(int positionType, String source, String positionId, double ecpm, ResultCallback callback) {
        IUserService service = ServiceManager.getService(IUserService.class);
        if (service != null) {
            // 如果距离当前时间大于 24 小时，则直接返回
            long delta = System.currentTimeMillis() - service.getUserAttributionTime();
            if (delta > 24 * 60 * 60 * 1000L) {
                LogUtils.logd(logTag, StringDecoder.decode(""));
                return;
            }
        }

        // fetchArpu can answer after a config request, which is why reportArpu checks the
        // attribution window again.
        ArpuReporter.getInstance().fetchArpu(positionType, source, positionId, ecpm, arpu -> reportArpu(positionId, service, callback, arpu));
    }

    private void reportArpu(String positionId, IUserService service, ResultCallback callback, BigDecimal arpu) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(logTag, StringDecoder.decode("") + positionId);
            LogUtils.logd(logTag, StringDecoder.decode("") + arpu);

            LogUtils.logd(logTag, StringDecoder.decode("") + this.showCount);
            LogUtils.logd(logTag, StringDecoder.decode("") + this.accumulatedEcpm.toString());
            LogUtils.logd(logTag, StringDecoder.decode("") + this.accumulatedArpu.toString());

            // Counts every show that reaches here, whether or not a callback follows.
            this.showCount++;
            this.accumulatedEcpm = this.accumulatedEcpm.add(arpu);

            LogUtils.logd(logTag, StringDecoder.decode("") + this.showCount);
            LogUtils.logd(logTag, StringDecoder.decode("") + this.accumulatedEcpm.toString());

            // 累计ecpm乘100再除以1000，精度取3，向上取整
            BigDecimal accumulatedArpu = this.accumulatedEcpm.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);

            // Uses the same scaling as ArpuReporter: the total divided by 10, rounded away from
            // zero to three places. A total of 4.5 gives 0.450.
            LogUtils.logd(logTag, StringDecoder.decode("") + accumulatedArpu.toString());

            // 仅归因24小时内回调，并且上报的数值不同
            if (service != null) {
                long time = service.getUserAttributionTime();
                long delta = System.currentTimeMillis() - time;
                // The window may have closed while the value was being fetched. An attribution
                // 23h59m earlier passes the first check but can fail here.
                if (delta <= 24 * 60 * 60 * 1000L) {
                    // Only a changed value is sent, so repeated shows that round to the same three
                    // decimals report once.
                    if (accumulatedArpu.compareTo(this.accumulatedArpu) != 0) {
                        LogUtils.logd(logTag, StringDecoder.decode(""));
                        if (callback != null) {
                            callback.onResult(accumulatedArpu.toString());
                        }
                    }
                } else {
                    LogUtils.logd(logTag, StringDecoder.decode(""));
                }
            }

            LogUtils.logd(logTag, StringDecoder.decode(""));

            // Saved even when not sent, so later comparisons use the latest value.
            this.accumulatedArpu = accumulatedArpu;
            // 缓存当前数据
            String cache = EcpmRecord.create(this.showCount, this.accumulatedEcpm.toString(), this.accumulatedArpu.toString());
            // Persisted under the lock so the saved record matches memory.
            store.encode(statsKey, cache);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * No-op: this reporter emits only from reportEcpm.
     */
    @Override
    public void setCallback(ResultCallback callback) {

    }

    @Override
    public int getType() {
        return AdTypes.USER_ECPM;
    }

    /**
     * JSON shape of the saved totals. It has no day field, which is why the totals carry across
     * days.
     */
    private static class EcpmRecord {

        /**
         * 当前广告展示的次数
         */
        @JSONField(name = "currentAdShowCount")
        public int showCount;

        /**
         * 累计ecpm总和
         */
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        /**
         * 计算后用于上报的收益数值
         */
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        /**
         * Serializes the three values into the string stored under statsKey.
         */
        public static String create(int showCount, String accumulativeEcpm, String accumulativeArpu) {
            EcpmRecord record = new EcpmRecord();
            record.showCount = showCount;
            record.accumulativeEcpm = accumulativeEcpm;
            record.accumulativeArpu = accumulativeArpu;
            return JSON.toJSONString(record);
        }
    }
}
