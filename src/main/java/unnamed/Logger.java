/*
 * Adds no behaviour; its constructor is private, so logging goes through LogHelper.tag.
 */
package unnamed;

/**
 * The name some pages use for {@link LogHelper}.
 */
public class Logger extends LogHelper {

    private Logger(String tag) {
        super(tag);
    }
}
