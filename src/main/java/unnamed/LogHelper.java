/*
 * Wraps LogUtils debug logging with a fixed tag. tag() builds a new instance on each call, and d
 * logs a message at debug level.
 */
package unnamed;

import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

/**
 * The logger under a tag.
 */
public class LogHelper {

    private final String tag;

    protected LogHelper(String tag) {
        this.tag = tag;
    }

    public static LogHelper tag(String tag) {
        return new LogHelper(tag);
    }

    public void d(String msg) {
        LogUtils.logd(tag, msg);
    }
}
