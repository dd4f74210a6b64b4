/*
 * Keeps a running daily total of per-show ad revenue and reports a value derived from it. Each
 * report takes the loader's eCPM or, when that is zero, an ARPU looked up in server config cached
 * in two maps, first by source and positionId, then by position type. reportArpu adds that value
 * to the day's total under a write lock, derives a scaled value, and calls back only when
 * isFirstReportToday holds and the value changed. Totals and the last config are kept in MMKV so
 * they survive restarts. The one shared instance also serves UserEcpmReporter's lookups.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.xmiles.sceneadsdk.adcore.ad.controller.AdConfigController;
import com.xmiles.sceneadsdk.adcore.ad.data.ArpuConfig;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;
import com.xmiles.sceneadsdk.base.net.RequestCallback;
import com.xmiles.sceneadsdk.base.utils.MmkvUtils;
import com.xmiles.sceneadsdk.base.utils.TimeUtils;
import com.xmiles.sceneadsdk.base.utils.device.Machine;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ArpuReporter implements Reporter{

    private static final String logTag = StringDecoder.decode("");
    private static final String statsKey = StringDecoder.decode("");
    private static final String ecpmKey = StringDecoder.decode("");
    private static final String cacheKey = StringDecoder.decode("");
    private static final String arpuKey = StringDecoder.decode("");
    /**
     * Maps source to (positionId to ARPU string). applyConfig merges entries in, and
     * findCachedArpu checks this map before cachedById.
     */
    private final Map<String, Map<String, String>> cachedByPosition = new HashMap<>();
    /**
     * ARPU strings keyed by position type, used as the fallback lookup when no source and
     * positionId entry matches.
     */
    private final Map<Integer, String> cachedById = new HashMap<>();
    /**
     * The write lock serializes reportArpu, which reads, updates and persists the count and both
     * totals together.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Holds -1 before any successful fetch, 0 after a fetch made before 12:12, and otherwise the
     * fetch time. findCachedArpu refreshes when this falls on another day.
     */
    private long lastConfigTime = -1;
    /**
     * Produces the string stored in cacheDay and under ecpmKey. Whether two formatted strings are
     * equal is what decides "today".
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    private final MMKV store = MmkvUtils.getMmkv(StringDecoder.decode(""));
    // 数据值
    private int showCount = 0;
    /**
     * Sum of per-show values since the day in cacheDay; never null after construction.
     */
    private BigDecimal accumulatedEcpm;
    /**
     * Last derived value, kept so the next report can tell whether it changed.
     */
    private BigDecimal accumulatedArpu;
    /**
     * Day string of the last saved report. When it differs from today, the totals restart from
     * zero.
     */
    private String cacheDay;
    // 刷新分钟
    private final int refreshMinute;

    /**
     * Restores totals from the MMKV record. If none exists or parsing yields null, counting starts
     * at zero. The refresh minute is set per device, so refreshes after noon spread over 12:12 to
     * 12:21.
     */
    private ArpuReporter() {
        String json = store.getString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(json)) {
            ArpuRecord record = JSON.parseObject(json, ArpuRecord.class);
            if (record != null) {
                this.showCount = record.showCount;
                this.accumulatedEcpm = new BigDecimal(record.accumulativeEcpm);
                this.accumulatedArpu = new BigDecimal(record.accumulativeArpu);
                this.cacheDay = record.cacheDayArpu;
            }
        }
        if (this.accumulatedEcpm == null) {
            this.accumulatedEcpm = new BigDecimal(0);
        }
        if (this.accumulatedArpu == null) {
            this.accumulatedArpu = new BigDecimal(0);
        }
        // 获取刷新分钟值
        int hashCode = Machine.getAndroidId(AdSdkCore.getContext()).hashCode();
        // The remainder lies in -9..9, so abs gives 0..9 and the minute is 12..21. For example,
        // hashCode -37 gives -7, abs 7, minute 19.
        this.refreshMinute = 12 + Math.abs(hashCode % 10);
    }

    @Override
    public void reportEcpm(AdLoader adLoader, ResultCallback callback) {
        // A null loader yields no report and no callback.
        if (adLoader == null) return;
        reportWithCallback(adLoader.getPositionType(), adLoader.getSource().getSourceType(), adLoader.getPositionId(), adLoader.getEcpm(), callback);
    }

    private void reportWithCallback(int positionType, String source, String positionId, double ecpm, ResultCallback callback) {
        // fetchArpu may answer only after a config request, so reportArpu can run later, on the
        // thread that delivers the response.
        fetchArpu(positionType, source, positionId, ecpm, arpu -> reportArpu(positionId, callback, arpu));
    }

    private void reportArpu(String positionId, ResultCallback callback, BigDecimal arpu) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(logTag, StringDecoder.decode("") + positionId);
            LogUtils.logd(logTag, StringDecoder.decode("") + arpu);

            // A missing or older cacheDay means the saved totals belong to another day, so the
            // count and both sums restart.
            if (!isCacheToday(this.cacheDay)) { // 如果不是今天，则不加载上次数据
                this.showCount = 0;
                this.accumulatedEcpm = new BigDecimal(0);
                this.accumulatedArpu = new BigDecimal(0);
            }

            LogUtils.logd(logTag, StringDecoder.decode("") + this.showCount);
            LogUtils.logd(logTag, StringDecoder.decode("") + this.accumulatedEcpm.toString());
            LogUtils.logd(logTag, StringDecoder.decode("") + this.accumulatedArpu.toString());

            this.showCount++;
            // Adds the per-show value chosen by fetchArpu, which is the loader's eCPM unless that
            // was zero.
            this.accumulatedEcpm = this.accumulatedEcpm.add(arpu);

            LogUtils.logd(logTag, StringDecoder.decode("") + this.showCount);
            LogUtils.logd(logTag, StringDecoder.decode("") + this.accumulatedEcpm.toString());

            // 累计ecpm乘100再除以1000，精度取3，向上取整
            BigDecimal accumulatedArpu = this.accumulatedEcpm.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);

            // The derived value is the total divided by 10, rounded away from zero at three
            // decimals. A total of 12.3456 becomes 1234.56, then 1.23456, then 1.235.
            LogUtils.logd(logTag, StringDecoder.decode("") + accumulatedArpu.toString());

            // ecpmKey is written only while empty, so this is true only on the day the first
            // report was ever made. On later days no callback is made, though the totals are still
            // saved.
            if (isFirstReportToday()) { // 仅首日上报回调，并且上报的数值不同
                LogUtils.logd(logTag, StringDecoder.decode(""));
                // Unchanged values are not re-sent: if the previous value was 1.235 and the new
                // one is also 1.235, the callback is skipped.
                if (accumulatedArpu.compareTo(this.accumulatedArpu) != 0) {
                    LogUtils.logd(logTag, StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onResult(accumulatedArpu.toString());
                    }
                }
            } else {
                LogUtils.logd(logTag, StringDecoder.decode(""));
            }

            LogUtils.logd(logTag, StringDecoder.decode(""));

            // Stored whether or not it was sent, so the next change check compares against this
            // report.
            this.accumulatedArpu = accumulatedArpu;
            // Stamps today so the next report keeps adding instead of resetting.
            this.cacheDay = dateFormat.format(System.currentTimeMillis());
            // 缓存当前数据
            String cache = ArpuRecord.create(this.showCount, this.accumulatedEcpm.toString(), this.accumulatedArpu.toString(), this.cacheDay);
            // Persisted inside the lock so the saved record matches the in-memory totals.
            store.putString(cacheKey, cache);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Resolves the per-show value passed to callback. A nonzero eCPM passes through as is. For
     * zero it tries a cached config value, then one looked up after a fresh config request, and
     * finally 0.
     */
    public void fetchArpu(int positionType, String source, String positionId, double ecpm, ArpuCallback callback) {
        // 如果等于0则去尝试获取一下
        if (ecpm == 0) {
            // With request=false, an empty cache goes straight to the awaited config request below
            // instead of an unawaited refresh.
            BigDecimal arpu = findCachedArpu(positionType, source, positionId, false);
            if (arpu != null) {
                callback.result(arpu);
                return;
            }
            // 请求配置，获取最新arpu
            requestConfig(new RequestCallback<Integer>() {
                @Override
                public void onFail(String msg) {
                    // A fetch failure with no usable cached config still yields a value, 0, so the
                    // report proceeds.
                    callback.result(BigDecimal.valueOf(0));
                }

                @Override
                public void onSuccess(Integer code) {
                    // The lookup is repeated because the successful request has just filled the
                    // maps.
                    BigDecimal arpu = findCachedArpu(positionType, source, positionId, false);
                    if (arpu != null) {
                        callback.result(arpu);
                        return;
                    }
                    callback.result(BigDecimal.valueOf(0));
                }
            });
        } else {
            callback.result(BigDecimal.valueOf(ecpm));
        }
    }

    /**
     * Returns null when neither map matches. With request set and both maps empty, it only starts
     * a refresh and returns null without waiting. Stored strings are parsed with new BigDecimal,
     * which throws NumberFormatException on non-numeric text.
     */
    private BigDecimal findCachedArpu(int positionType, String source, String positionId, boolean request) {
        // 如果配置为空
        if (request && cachedByPosition.isEmpty() && cachedById.isEmpty()) {
            refreshConfig();
            return null;
        }
        // 否则判断是否是指定时间
        long time = this.lastConfigTime;
        // Refreshes when a recorded fetch is from an earlier day and the time is at or after
        // 12:refreshMinute. With minute 15: 11:59 and 12:05 do not refresh, while 12:15 and 13:00
        // do. The refresh is not awaited, so this lookup still uses the current maps.
        if (time != -1 && !TimeUtils.isSameDay(time, System.currentTimeMillis())) {
            // 在指定时间不是同一天也去请求
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12) {
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 12 || Calendar.getInstance().get(Calendar.MINUTE) >= this.refreshMinute) {
                    refreshConfig();
                }
            }
        }
        // 先取位置值
        if (!cachedByPosition.isEmpty() && cachedByPosition.containsKey(source)) {
            Map<String, String> arpus = cachedByPosition.get(source);
            if (arpus != null) {
                String s = arpus.get(positionId);
                if (s != null) return new BigDecimal(s);
            }
        }
        // 然后取 id 值
        if (!cachedById.isEmpty() && cachedById.containsKey(positionType)) {
            String s = cachedById.get(positionType);
            if (s != null) return new BigDecimal(s);
        }
        return null;
    }

    /**
     * No-op: this reporter emits values only from reportEcpm, so reportCounts has no effect on it.
     */
    @Override
    public void setCallback(ResultCallback callback) {

    }

    @Override
    public int getType() {
        return AdTypes.ARPU;
    }

    /**
     * Unlike the fetchArpu path, this triggers a refresh and returns null when no config has been
     * loaded yet.
     */
    public BigDecimal getArpu(int positionType, String source, String positionId) {
        return findCachedArpu(positionType, source, positionId, true);
    }

    /**
     * Last derived value, which can belong to an earlier day until the next report resets it.
     */
    public BigDecimal getAccumulatedArpu() {
        return this.accumulatedArpu;
    }

    /**
     * On the first call ever, this stores today's string and returns true. Afterwards it compares
     * today against that stored string.
     */
    private boolean isFirstReportToday() {
        String today = store.getString(ecpmKey, null);
        if (TextUtils.isEmpty(today)) {
            // 存储
            store.putString(ecpmKey, dateFormat.format(System.currentTimeMillis()));
            return true;
        }
        return today.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * An empty day string counts as not today, so a fresh install starts from zero totals.
     */
    private boolean isCacheToday(String cache) {
        if (TextUtils.isEmpty(cache)) return false;
        return cache.equals(dateFormat.format(System.currentTimeMillis()));
    }

    public static ArpuReporter getInstance() {
        return ArpuHolder.instance;
    }

    /**
     * The instance is built once, on the first getInstance call, through JVM class initialization
     * of this holder.
     */
    private static class ArpuHolder {
        private static final ArpuReporter instance = new ArpuReporter();
    }

    /**
     * Receives the per-show value chosen by fetchArpu.
     */
    public interface ArpuCallback {

        void result(BigDecimal arpu);
    }

    /**
     * Fire-and-forget refresh: with a null callback, results only update the maps.
     */
    public void refreshConfig() {
        requestConfig(null);
    }

    // 刷新配置
    private void requestConfig(RequestCallback<Integer> callback) {
        AdConfigController.getInstance(AdSdkCore.getContext()).requestArpuConfig(new RequestCallback<ArpuConfig>() {
            @Override
            public void onFail(String msg) {
                // 读取缓存
                String cache = store.getString(StringDecoder.decode(""), null);
                if (!TextUtils.isEmpty(cache)) {
                    ArpuConfig config = JSON.parseObject(cache, ArpuConfig.class);
                    if (config != null) {
                        // 分发事件
                        applyConfig(config);
                        return;
                    }
                }
                // 触发回调
                applyConfig(null);

            }

            @Override
            public void onSuccess(ArpuConfig config) {
                // 分发结果
                applyConfig(config);
                // 缓存配置
                store.putString(StringDecoder.decode(""), JSON.toJSONString(config));
                // 更新时间
                lastConfigTime = 0;
                // lastConfigTime was reset to 0 first. A fetch at 09:00 leaves 0, which is never
                // the same day as now, so the next lookup after 12:refreshMinute fetches again. A
                // fetch at 12:30 records its time and suppresses refreshes until the next day's
                // window.
                long time = System.currentTimeMillis();
                // 时间不早于12:12时记录刷新时间
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12) {
                    if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 12 || Calendar.getInstance().get(Calendar.MINUTE) >= 12) {
                        lastConfigTime = time;
                    }
                }
            }

            // Merges config into the two maps without clearing them, so entries absent from a new
            // config keep their earlier values. A null config reports failure and changes nothing.
            private void applyConfig(ArpuConfig config) {
                if (config == null) {
                    if (callback != null) {
                        callback.onFail(StringDecoder.decode(""));
                    }
                    return;
                }
                // 按来源和广告位缓存arpu
                if (config.sourceArpus != null) {
                    // The copy is ordered by the element's natural ordering and keeps only one of
                    // any elements that compare equal.
                    ConcurrentSkipListSet<ArpuConfig.SourceArpu> set = new ConcurrentSkipListSet<>(config.sourceArpus);
                    for (ArpuConfig.SourceArpu item : set) {
                        if (item == null) continue;
                        String source = item.source;
                        if (source == null) continue;

                        // Whichever branch runs, the put after it stores item.arpu, so a later
                        // item for the same source and positionId replaces an earlier one.
                        if (cachedByPosition.containsKey(source)) {
                            // 如果已存在，则判断是否存在位置值
                            Map<String, String> map = cachedByPosition.get(source);
                            if (map == null) {
                                map = new HashMap<>();
                                cachedByPosition.put(source, map);
                            }
                            if (!map.containsKey(item.positionId)) {
                                map.put(item.positionId, item.arpu); // 放入值
                            }
                        } else {
                            Map<String, String> map = new HashMap<>();
                            cachedByPosition.put(source, map);
                        }

                        Map<String, String> map = cachedByPosition.get(source);
                        map.put(item.positionId, item.arpu);
                    }
                }

                // 按广告类型缓存arpu
                if (config.typeArpus != null) {
                    ConcurrentSkipListSet<ArpuConfig.TypeArpu> set = new ConcurrentSkipListSet<>(config.typeArpus);
                    for (ArpuConfig.TypeArpu entry : set) {
                        // Later entries for the same position type overwrite earlier ones.
                        cachedById.put(entry.positionType, entry.arpu);
                    }
                }

                if (callback != null) {
                    // fetchArpu does not read the code value; only reaching onSuccess matters.
                    callback.onSuccess(200);
                }
            }
        });
    }

    /**
     * JSON shape of the saved daily totals. The JSONField names fix the keys in the stored string,
     * so renaming them would leave existing records unreadable.
     */
    private static class ArpuRecord {

        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        public static String create(int showCount, String accumulativeEcpm, String accumulativeArpu, String cacheDayArpu) {
            ArpuRecord record = new ArpuRecord();
            record.showCount = showCount;
            record.accumulativeEcpm = accumulativeEcpm;
            record.accumulativeArpu = accumulativeArpu;
            record.cacheDayArpu = cacheDayArpu;
            return JSON.toJSONString(record);
        }
    }
}
