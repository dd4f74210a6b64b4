/*
 * Reads the backend host from the shared app config once, when the class is first loaded, and
 * keeps it unchanged afterwards.
 */
package unnamed;

/**
 * The address of the app's backend that its pages come from (res/values/config.xml).
 */
public class NetConstants {

    public static final String DEFAULT_HOST = AppContextHolder.getInstance().getConfig().getHost();
}
