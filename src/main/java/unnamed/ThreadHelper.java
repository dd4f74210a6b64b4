/*
 * Static helpers that run runnables on the main thread, on a lazily started HandlerThread, or on
 * CachedExecutor's pool. The main and worker handlers are created on first use and shared by all
 * posting and removal calls. The removal methods do nothing before their handler exists.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.xmiles.vipgift.StringDecoder;

public class ThreadHelper {
	private static Handler workerHandler;
	private static Handler mainHandler;
	private static HandlerThread handlerThread;

	/**
	 * Runs the runnable inline only when already on the main thread and forceOnAsyncThread is
	 * false; otherwise it posts to the main looper, so with true even a main-thread caller gets it
	 * after its current message.
	 */
	public static void postToMainThread(final Runnable runnable, final boolean forceOnAsyncThread) {
		if (runnable == null) {
			return;
		}
		if (ThreadHelper.mainHandler == null) {
			synchronized (ThreadHelper.class) {
				if (ThreadHelper.mainHandler == null) {
					ThreadHelper.mainHandler = new Handler(Looper.getMainLooper());
				}
			}
		}
		if (Looper.myLooper() != Looper.getMainLooper() || forceOnAsyncThread) {
			ThreadHelper.mainHandler.post(runnable);
		}
		else {
			runnable.run();
		}
	}

	/**
	 * Passes true, so the runnable is always posted and never runs inside the caller's stack.
	 */
	public static void postToMain(final Runnable runnable) {
		postToMainThread(runnable, true);
	}

	public static void postToMainDelayed(final Runnable runnable, final long delay) {
		if (runnable == null) {
			return;
		}
		ensureMainHandler();
		ThreadHelper.mainHandler.postDelayed(runnable, delay);
	}

	/**
	 * Synchronized method that does the same job as the double-checked block in postToMainThread.
	 */
	private static synchronized void ensureMainHandler() {
		if (ThreadHelper.mainHandler == null) {
			ThreadHelper.mainHandler = new Handler(Looper.getMainLooper());
		}
	}

	public static void postToBackground(final Runnable runnable) {
		if (runnable == null) {
			return;
		}
		// Uses the shared cached pool, not the worker HandlerThread.
		CachedExecutor.execute(runnable);
	}

	public static void postToWorkerDelayed(final Runnable runnable, final long delay) {
		if (runnable == null) {
			return;
		}
		ensureWorkerHandler();
		ThreadHelper.workerHandler.postDelayed(runnable, delay);
	}

	private static void ensureWorkerHandler() {
		if (ThreadHelper.workerHandler == null) {
			synchronized (ThreadHelper.class) {
				if (ThreadHelper.workerHandler == null) {
					(ThreadHelper.handlerThread = new HandlerThread(StringDecoder.decode(""))).start();
					ThreadHelper.workerHandler = new Handler(ThreadHelper.handlerThread.getLooper());
				}
			}
		}
	}

	/**
	 * Removes only runnables still pending on the worker handler; one already running is not
	 * stopped.
	 */
	public static void removeWorkerCallbacks(final Runnable runnable) {
		if (runnable != null && ThreadHelper.workerHandler != null) {
			ThreadHelper.workerHandler.removeCallbacks(runnable);
		}
	}

	public static void removeMainCallbacks(final Runnable runnable) {
		if (runnable != null && ThreadHelper.mainHandler != null) {
			ThreadHelper.mainHandler.removeCallbacks(runnable);
		}
	}

}
