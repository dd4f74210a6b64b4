/*
 * Keeps a long timestamp both in memory and in SharedPrefsHelper storage, and setTimestamp writes
 * to both. getTimestamp reloads from storage whenever the in-memory value is more than 30 seconds
 * older than the current time.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;

/**
 * 针对Long值的兼顾内存和持久化的缓存
 */
public class TimedLongCache {

    // 30秒 = 30,000 毫秒
    private static final int TIMEOUT_MS = 30_000;
    private final SharedPrefsHelper storage;
    private long timestamp = 0;

    public TimedLongCache() {
        storage = new SharedPrefsHelper(AdSdkCore.getContext(), com.xmiles.vipgift.d.b(""));
    }

    public void setTimestamp(long timestamp) {
        storage.putLong(com.xmiles.vipgift.d.b(""), timestamp);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        long currentMs = System.currentTimeMillis();
        // The check compares the stored value itself with the current time, not the time it was
        // last read. The initial 0 therefore forces a load on the first call. With a timestamp of
        // 1,000,000 and a current time of 1,031,000, the gap is 31,000, which exceeds 30,000, so
        // the value is reloaded.
        if (currentMs - timestamp > TIMEOUT_MS) {
            // 内存中的时间戳过期了，需要从持久化中读取
            timestamp = storage.getLong(com.xmiles.vipgift.d.b(""));
        }

        return timestamp;
    }

    public long getTimeout() {
        return TIMEOUT_MS;
    }

}
