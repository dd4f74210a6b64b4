/*
 * Lets a listener receive this subclass, and leaves all touch and refresh behaviour to the parent.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the web pages use for {@link RefreshableLayout}.
 */
public class PullRefreshLayout extends RefreshableLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        // The cast selects the parent's overload; without it the lambda would fit both
        // setOnRefreshListener methods. The wrapper ignores its argument and passes this.
        setOnRefreshListener((RefreshTriggerListener) layout -> listener.onPullRefresh(this));
    }
}
