/*
 * Measures the time since the process started.
 */
package unnamed;

import android.os.Process;
import android.os.SystemClock;

/**
 * How long the user has been in the app in this run.
 */
public class AppUserTimer {

    private static final AppUserTimer INSTANCE = new AppUserTimer();

    public static AppUserTimer getInstance() {
        return INSTANCE;
    }

    /**
     * @return the time since the app started, in milliseconds
     */
    public long getUserTime() {
        // Both values come from the elapsed-realtime clock, which keeps counting in deep sleep, so
        // the result includes time asleep; Process.getStartElapsedRealtime needs API level 24.
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
    }
}
