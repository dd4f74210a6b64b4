/*
 * Every method forwards unchanged to one of four ThreadHelper statics, so several names share one
 * behaviour. The plain main-thread names all reach postToMain, and the overloads taking
 * forceOnAsyncThread reach postToMainThread. The delayed name reaches postToMainDelayed, and both
 * background names reach postToBackground.
 */
package unnamed;

/**
 * The names the app's screens use for {@link ThreadHelper}.
 */
public class MainThreadRunner extends ThreadHelper {

    public static void post(Runnable runnable) {
        postToMain(runnable);
    }

    public static void post(Runnable runnable, boolean forceOnAsyncThread) {
        postToMainThread(runnable, forceOnAsyncThread);
    }

    public static void run(Runnable runnable) {
        postToMain(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        postToMain(runnable);
    }

    public static void runInUiThread(Runnable runnable) {
        postToMain(runnable);
    }

    public static void runInUiThread(Runnable runnable, boolean forceOnAsyncThread) {
        postToMainThread(runnable, forceOnAsyncThread);
    }

    public static void postDelayed(Runnable runnable, int delay) {
        postToMainDelayed(runnable, delay);
    }

    public static void postBackground(Runnable runnable) {
        postToBackground(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        postToBackground(runnable);
    }
}
