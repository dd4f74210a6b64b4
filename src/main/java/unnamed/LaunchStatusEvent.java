/*
 * Event object carrying a dsbridge CompletionHandler, so whoever handles it can answer the page's
 * JavaScript call later.
 */
package unnamed;

import wendu.dsbridge.CompletionHandler;

/**
 * A page asks whether the launch (splash) is over; the answer goes to {@link #handler}.
 */
public class LaunchStatusEvent {
    public final CompletionHandler handler;

    public LaunchStatusEvent(CompletionHandler handler) {
        this.handler = handler;
    }
}
