/*
 * Three outcomes: a bind request on success, an error message on failure, or cancellation by the
 * user.
 */
package unnamed;

/**
 * Result of a WeChat authorisation: on success, the request that binds the WeChat account.
 */
public interface LoginCallback {

    void onSuccess(ApiRequest request);

    void onFailure(String error);

    void onCancel();
}
