package unnamed;

/**
 * May hold back a task instead of letting it run now.
 */
public interface RunInterceptor<T> {

    /**
     * @return true when the task was held back
     */
    boolean interceptRun(T task);
}
