package unnamed;

/**
 * The user was pulled back to the main page.
 */
public class PullBackEvent {
}
