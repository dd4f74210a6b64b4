/*
 * Two outcomes: the app info response on success, or a failure message.
 */
package unnamed;

/**
 * Result of the app info request.
 */
public interface MainCallback {

    void onSuccess(AppInfoResponse data);

    void onFailure(String msg);
}
