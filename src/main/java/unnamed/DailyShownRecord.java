/*
 * Keeps a once-per-day flag in the application's SharedPreferences: recordToday stores the current
 * time in milliseconds, and isShownToday checks whether that stored time falls on the same
 * calendar day as now.
 */
package unnamed;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;

import java.util.Calendar;

/**
 * 当日展示记录工具类
 * <p>封装业务上 “一天显示一次” 的逻辑</p>
 *
 */
public class DailyShownRecord {
    /** SharedPreferences prefs name */
    private static final String prefsName = com.xmiles.vipgift.d.b("");

    /** Shared Preferences date record key */
    private static final String keyLastDate = com.xmiles.vipgift.d.b("");

    /**
     * 记录当天展示
     * <p>
     * 调用此方法，将会以当前时间作为展示时间对<code>prefsName</code>做记录
     */
    public static void recordToday() {
        // Without an application there are no preferences to use, so the call returns without
        // recording anything.
        if (AdSdkCore.getApplication() == null) {
            return;
        }
        long timeStampToday = Calendar.getInstance().getTimeInMillis();
        AdSdkCore.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit().putLong(keyLastDate, timeStampToday)
                .apply();
    }

    /**
     * 判断是否当前天已经展示过
     *
     * @return 当天是否展示过
     */
    public static boolean isShownToday() {
        if (AdSdkCore.getApplication() == null) {
            return false;
        }
        long lastDateTimeStamp = AdSdkCore.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getLong(keyLastDate, 0);
        // 0 is the getLong default, so it means nothing has been recorded yet.
        if (lastDateTimeStamp == 0) {
            return false;
        }
        Calendar lastShownTimeCalendar = Calendar.getInstance();
        lastShownTimeCalendar.setTimeInMillis(lastDateTimeStamp);

        Calendar today = Calendar.getInstance();
        // Year and day-of-year must both match, in the device's default time zone; for example,
        // day 45 of one year and day 45 of the next year do not count as the same day.
        return today.get(Calendar.YEAR) == lastShownTimeCalendar.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == lastShownTimeCalendar.get(Calendar.DAY_OF_YEAR);
    }

}
