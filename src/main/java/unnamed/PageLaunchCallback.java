/*
 * Implementers receive one call with no arguments and must look up any state they need themselves.
 */
package unnamed;

/**
 * A page that waits for the user to ask for a retry.
 */
public interface PageLaunchCallback {

    void onClickRefresh();
}
