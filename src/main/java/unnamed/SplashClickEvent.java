package unnamed;

/**
 * The splash ad was clicked.
 */
public class SplashClickEvent {
}
