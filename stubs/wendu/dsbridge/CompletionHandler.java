/*
 * Stand-in for DSBridge (not served): the handler through which a bridge method answers the page's call.
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {

    /**
     * Answers the call and ends it.
     */
    void complete(T retValue);

    void complete();

    /**
     * Answers the call and keeps it open for more answers.
     */
    void setProgressData(T value);
}
