/*
 * Alternates short real sleeps with advancing the main looper clock, so timers come due and other
 * threads' results get posted.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/**
 * Lets the app's background threads and the main looper run for a while, as time passes.
 */
public final class Settle {

    private Settle() {
    }

    public static void forMillis(long millis) throws InterruptedException {
        // forMillis(1000) is ten rounds: 200 ms of real sleep and one second of looper time. The
        // count rounds up in 100 ms steps, so 150 gives two rounds.
        for (long passed = 0; passed < millis; passed += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
