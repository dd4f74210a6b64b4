/*
 * Host that gives material views a context and parent container, and can refresh or close.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public interface AdContainer {
    void refresh();

    ViewGroup getContainer();

    Context getContext();

    void close();
}
