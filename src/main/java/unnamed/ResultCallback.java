package unnamed;

/**
 * 带回调处理结果的回调
 */
public interface ResultCallback {
    void onResult(int code, String msg);
}
