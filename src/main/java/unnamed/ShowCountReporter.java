/*
 * Counts shows of ads with position type 6 or 4 and keeps the count in an MMKV store, so counting
 * carries on from the saved value after the app restarts. Each counted show reports the new total
 * to the callback and then writes it back to the store.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.base.utils.MmkvUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ShowCountReporter implements Reporter {
    private static final String TAG = StringDecoder.decode("");
    private static final String PREF_NAME = StringDecoder.decode("");
    private static final String COUNT_KEY = StringDecoder.decode("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private final MMKV store;
    private int showCount = 0;

    public ShowCountReporter() {
        store = MmkvUtils.getMmkv(StringDecoder.decode(""));
        // Starts from the stored count, or 0 when none is stored.
        showCount = store.getInt(StringDecoder.decode(""), 0);
    }

    @Override
    public int getType() {
        return AdTypes.SHOW_COUNT;
    }

    @Override
    public void setCallback(ResultCallback cb) {
    }

    @Override
    public void reportEcpm(AdLoader adLoader, ResultCallback cb) {
        if (adLoader == null) {
            return;
        }
        int positionType = adLoader.getPositionType();
        if (positionType != 6&&positionType != 4) {
            return;
        }

        // The lock belongs to this instance, so it orders updates only within one reporter. The
        // callback runs while the lock is held, so a slow callback delays other shows.
        lock.writeLock().lock();
        try {
            showCount++;

            String positionId = adLoader.getPositionId();
            LogUtils.logd(TAG, StringDecoder.decode("") + positionId);
            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            // The new total goes to the callback before it is saved. For example, with 3 stored,
            // the first counted show reports "4" and then stores 4.
            cb.onResult(String.valueOf(showCount));
            store.encode(COUNT_KEY, showCount);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
