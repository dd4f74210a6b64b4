/*
 * Wraps one tagged LogHelper created at construction, and debug hands each message to its d
 * method. Instances come only from withTag, since the constructor is private.
 */
package unnamed;

/**
 * The name some views use for {@link LogHelper}.
 */
public class TaggedLog {

    private final LogHelper log;

    private TaggedLog(String tag) {
        log = LogHelper.tag(tag);
    }

    public static TaggedLog withTag(String tag) {
        return new TaggedLog(tag);
    }

    public void debug(String msg) {
        log.d(msg);
    }
}
