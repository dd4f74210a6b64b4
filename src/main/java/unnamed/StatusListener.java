/*
 * Callback contract with a start notice and success or error outcomes carrying a string.
 */
package unnamed;

public interface StatusListener {

    void onStart();

    /**
     * 成功
     */
    void onSuccess(String s);

    /**
     * 失败
     */
    void onError(String s);
}
