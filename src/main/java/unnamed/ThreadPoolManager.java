/*
 * Lazy singleton holding one TaskPool whose ThreadPoolExecutor is sized from the CPU core count
 * and created on the first execute. Threads come from a shared factory that names each one with a
 * decoded prefix plus a counter starting at 1. The queue holds at most 128 tasks; when it is full
 * and the maximum thread count is reached, the oldest queued task is dropped to make room.
 */
package unnamed;

import com.xmiles.sceneadsdk.base.utils.device.Machine;
import com.xmiles.vipgift.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    private static volatile ThreadPoolManager instance;
    private static final ThreadFactory threadFactory;
    /**
     * Empty array used only as the monitor for creating pool.
     */
    private final Byte[] lock;
    private volatile TaskPool pool;

    static {
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, StringDecoder.decode("") + this.threadCount.getAndIncrement());
            }
        };
    }

    private ThreadPoolManager() {
        this.lock = new Byte[0];
    }

    public static ThreadPoolManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (ThreadPoolManager.instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (ThreadPoolManager.instance == null) {
                    ThreadPoolManager.instance = new ThreadPoolManager();
                }
            }
        }
        return ThreadPoolManager.instance;
    }

    public TaskPool getPool() {
        if (this.pool == null) {
            synchronized (this.lock) {
                if (this.pool == null) {
                    // For example 4 cores give a core size of 5, a maximum of 9 and a 30-second
                    // keep-alive.
                    final int numberOfCPUCores = Machine.getNumberOfCPUCores();
                    this.pool = new TaskPool(numberOfCPUCores + 1, numberOfCPUCores * 2 + 1, 30000L);
                }
            }
        }
        return this.pool;
    }

    public static class TaskPool {
        private long keepAliveMillis;
        private volatile ThreadPoolExecutor executor;
        private int corePoolSize;
        private int maxPoolSize;

        TaskPool(final int corePoolSize, final int maxPoolSize, final long keepAliveMillis) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;
        }

        public synchronized void execute(final Runnable runnable) {
            if (this.executor == null) {
                // With the queue bounded at 128, threads beyond the core size start only once 128
                // tasks are already waiting.
                this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(128), ThreadPoolManager.threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            this.executor.execute(runnable);
        }

        /**
         * Removes only tasks still in the queue; it does nothing before the first execute or after
         * shutdown.
         */
        public synchronized void remove(final Runnable runnable) {
            if (runnable != null && this.executor != null && !this.executor.isShutdown() && !this.executor.isTerminated()) {
                this.executor.remove(runnable);
            }
        }
    }
}
