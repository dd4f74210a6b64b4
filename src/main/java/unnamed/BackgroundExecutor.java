package unnamed;

/**
 * The app's background pool under the name the receivers use; the work is {@link CachedExecutor}'s.
 */
public class BackgroundExecutor extends CachedExecutor {
}
