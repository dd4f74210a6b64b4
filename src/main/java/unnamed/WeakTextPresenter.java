/*
 * Holds its TextView only weakly, so getView returns null if the view was null at construction or
 * collected; callers check it.
 */
package unnamed;

import android.widget.TextView;

import java.lang.ref.WeakReference;

public abstract class WeakTextPresenter implements CountdownUpdater {

    private WeakReference<TextView> viewRef;

    public WeakTextPresenter(TextView view) {
        if (view != null) {
            this.viewRef = new WeakReference<>(view);
        }
    }

    protected TextView getView() {
        return this.viewRef == null ? null : viewRef.get();
    }
}
