/*
 * Subclasses override only the ad events they care about; the rest do nothing.
 */
package unnamed;

/**
 * Listener of an ad request: every step has an empty default.
 */
public abstract class AdCallback {

    public void onAdLoaded() {
    }

    /**
     * Only the failure step carries a message.
     */
    public void onAdFailed(String msg) {
    }

    public void onAdClicked() {
    }

    public void onAdShowed() {
    }

    public void onAdShowFailed() {
    }

    public void onAdClosed() {
    }

    public void onSkippedVideo() {
    }

    public void onVideoFinish() {
    }
}
