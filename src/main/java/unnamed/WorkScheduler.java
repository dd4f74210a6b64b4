/*
 * Lets the database worker request a delayed flush, tagged with a reason code.
 */
package unnamed;

interface WorkScheduler {
    int REASON_START = 1;
    int REASON_PENDING = 2;
    int REASON_ENQUEUED = 3;

    void scheduleFlush(int reason);
}
