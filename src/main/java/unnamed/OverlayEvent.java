/*
 * The event carries only one immutable flag, which is set once in the constructor.
 */
package unnamed;

/**
 * Sticky event: an overlay that replaces the splash ad is (or is not) ready.
 */
public class OverlayEvent {
    public final boolean ready;

    public OverlayEvent(boolean ready) {
        this.ready = ready;
    }
}
