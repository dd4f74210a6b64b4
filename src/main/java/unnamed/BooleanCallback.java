/*
 * Single-method callback reporting whether an operation succeeded, with a message.
 */
package unnamed;

/**
 * 简单回调
 */
public interface BooleanCallback {
    void onResult(boolean isSuccess, String msg);
}
