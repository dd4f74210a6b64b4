/*
 * Process-wide single-thread executor reached through a holder singleton, so runnables passed to
 * execute run one at a time in submission order. The public constructor also allows separate
 * instances, each with its own thread.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadExecutor {
    private final ExecutorService executor;

    public static void execute(Runnable runnable) {
        getInstance().submit(runnable);
    }

    public static SingleThreadExecutor getInstance() {
        return Holder.INSTANCE;
    }

    public void submit(Runnable runnable) {
        executor.execute(runnable);
    }

    private static class Holder {
        private static final SingleThreadExecutor INSTANCE = new SingleThreadExecutor();
    }

    public SingleThreadExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }
}
