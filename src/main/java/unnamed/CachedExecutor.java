/*
 * Process-wide cached thread pool reached through a lazily loaded holder singleton; execute and
 * submit both hand runnables to it, which creates threads on demand and reuses idle ones.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedExecutor {
    private final ExecutorService executor;

    protected CachedExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public static void execute(Runnable runnable) {
        getInstance().submit(runnable);
    }

    public static CachedExecutor getInstance() {
        return Holder.INSTANCE;
    }

    public void submit(Runnable runnable) {
        executor.execute(runnable);
    }

    private static class Holder {
        private static final CachedExecutor INSTANCE = new CachedExecutor();
    }
}
