/*
 * Formats Date objects and millisecond times as strings, and compares times against a fixed
 * reference date. getFormat reuses SimpleDateFormat instances by keeping one ThreadLocal per
 * locale-and-pattern pair in a static map, so each thread gets its own formatter. The format
 * methods fall back to the default pattern when the pattern is empty. They return an empty string
 * when no formatter can be built or when formatting throws IllegalArgumentException. The
 * comparison methods return false on a ParseException.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期格式工具方法类
 */
public class DateFormatUtils {

    public static final String DATE_FORMAT_PATTERN = com.xmiles.vipgift.d.b("");

    public static final String DEFAULT_PATTERN = com.xmiles.vipgift.d.b("");

    /**
     * Keyed by locale + " " + pattern, so a null locale gives a key starting with "null ". Entries
     * are only ever added, and access goes through the synchronized getFormat.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();

    /**
     * 格式化对象
     */
    private synchronized static SimpleDateFormat getFormat(final String pattern, final Locale locale) {
        // Runs under the class lock, so two threads cannot both create and store a ThreadLocal for
        // the same key.
        ThreadLocal<SimpleDateFormat> sdf = formatCache.get(locale + " " + pattern);
        if (sdf == null) {
            sdf = new ThreadLocal<SimpleDateFormat>() {

                @Override
                protected SimpleDateFormat initialValue() {
                    return createFormat();
                }

                protected SimpleDateFormat createFormat() {
                    SimpleDateFormat simpleDateFormat = null;
                    try {
                        // A null locale falls back to the device default. A constructor exception,
                        // such as one for an invalid pattern, is swallowed and leaves the result
                        // null.
                        simpleDateFormat = locale == null ? new SimpleDateFormat(pattern, Locale.getDefault()) : new SimpleDateFormat(pattern, locale);
                    } catch (Exception e) {
                    }
                    return simpleDateFormat;
                }
            };

            // The get() call runs initialValue for this thread. The ThreadLocal is cached only if
            // that yields a formatter, so a bad pattern is never stored and is retried on every
            // call.
            if (sdf.get() != null) {
                formatCache.put(locale + " " + pattern, sdf);
            }
        }
        // The formatter belongs to the calling thread; another thread using the same key gets its
        // own instance through initialValue.
        return sdf.get();
    }

    public static String formatMillis(long time, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = DateFormatUtils.DEFAULT_PATTERN;
        }

        // Always uses the device default locale, unlike format, which lets the caller choose.
        SimpleDateFormat simpleDateFormat = getFormat(pattern, Locale.getDefault());
        if (simpleDateFormat == null) {
            return "";
        }

        String result = "";
        try {
            // The long is boxed to a Long, which SimpleDateFormat.format(Object) treats as
            // milliseconds since the epoch.
            result = simpleDateFormat.format(time);
        } catch (IllegalArgumentException e) {

        }
        return result;
    }

    /**
     * 默认格式格式话日期
     */
    public static String format(Date date) {
        return format(date, DateFormatUtils.DEFAULT_PATTERN);
    }

    /**
     * 格式化日期
     */
    public static String format(Date date, String pattern) {
        return format(date, pattern, Locale.getDefault());
    }

    public static String format(Date date, Locale locale) {
        return format(date, DateFormatUtils.DEFAULT_PATTERN, locale);
    }

    public static String format(Date date, String pattern, Locale locale) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = DateFormatUtils.DEFAULT_PATTERN;
        }
        String result = "";
        SimpleDateFormat simpleDateFormat = DateFormatUtils.getFormat(pattern, locale);
        if (simpleDateFormat == null) {
            return "";//避免再次throw exception
        }
        try {
            result = simpleDateFormat.format(date);
        } catch (IllegalArgumentException e) {

        }
        return result;
    }

    public static boolean isDateAfter(Date sourceDate) {
        SimpleDateFormat simpleDateFormat = getFormat(DateFormatUtils.DEFAULT_PATTERN, Locale.getDefault());
        boolean after = false;
        try {
            // Parses a fixed reference string with the default pattern and checks whether
            // sourceDate is strictly after it. A mismatching string throws ParseException and
            // leaves the result false.
            after = sourceDate.after(simpleDateFormat.parse(com.xmiles.vipgift.d.b("")));
        } catch (ParseException e) {
        }

        return after;
    }

    public static boolean isDateBefore(long millis) {
        SimpleDateFormat simpleDateFormat = getFormat(DateFormatUtils.DEFAULT_PATTERN, Locale.getDefault());
        boolean before = false;
        try {
            Date date = simpleDateFormat.parse(com.xmiles.vipgift.d.b(""));
            if (date == null) return false;
            // True only when the reference date lies strictly before millis; equal times give
            // false.
            before = date.getTime() < millis;
        } catch (ParseException e) {
        }

        return before;
    }
}
