package unnamed;

/**
 * A splash shown outside the main screen has finished.
 */
public class SplashFinishEvent {
}
