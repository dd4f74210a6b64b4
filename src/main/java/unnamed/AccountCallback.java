/*
 * Receives the signed-in account on success, or an error text on failure.
 */
package unnamed;

/**
 * Result of a sign-in.
 */
public interface AccountCallback {

    void onSuccess(AccountInfo accountInfo);

    void onFailure(String error);
}
