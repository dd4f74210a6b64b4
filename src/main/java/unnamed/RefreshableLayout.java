/*
 * Turns a downward drag that begins with the content at its top into a refresh.
 * onInterceptTouchEvent takes over the gesture once it passes the touch slop, and onTouchEvent
 * waits for the release; a release at least 64dp below the press calls autoRefresh. autoRefresh
 * and onRefreshComplete set and clear the refreshing flag, which blocks new gestures and repeat
 * refreshes in between. The listener must call onRefreshComplete itself. The bar is a child of
 * this layout, so the content lookup skips it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvetor.business.R;

/**
 * Holds one scrolling content view; pulling it down from its top (when refreshing is enabled) refreshes it. While
 * it refreshes a bar says so at the top, until {@link #onRefreshComplete()}.
 */
public class RefreshableLayout extends FrameLayout {

    private final TextView refreshBar;
    private final int touchSlop;
    private final int triggerDistance;
    private RefreshTriggerListener listener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private float downY;
    private boolean dragging;

    public RefreshableLayout(Context context) {
        this(context, null);
    }

    public RefreshableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converts 64dp to pixels, e.g. at density 3.0 it is 192 px.
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        refreshBar = new TextView(context);
        refreshBar.setText(R.string.common_refreshing);
        refreshBar.setGravity(Gravity.CENTER);
        refreshBar.setTextColor(Color.WHITE);
        refreshBar.setBackgroundColor(Color.rgb(66, 66, 66));
        // The padding is in raw pixels and is not scaled by density.
        refreshBar.setPadding(0, 16, 0, 16);
        refreshBar.setVisibility(GONE);
        // The bar is added first, so content views added later sit above it until bringToFront
        // moves it.
        addView(refreshBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshTriggerListener listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Refreshes as if the user had pulled the content down.
     */
    public void autoRefresh() {
        // Returns without calling the listener when refreshing is disabled or already running, so
        // refreshes never overlap.
        if (!enableRefresh || refreshing) {
            return;
        }
        refreshing = true;
        refreshBar.setVisibility(VISIBLE);
        // Lifts the bar above the content, which would otherwise cover it because content children
        // come after it.
        refreshBar.bringToFront();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        refreshBar.setVisibility(GONE);
    }

    /**
     * @return the content: the last child that is not the refresh bar
     */
    protected View getContent() {
        // Scans from the last child so that the topmost view that is not the bar wins. After
        // bringToFront the bar is last, and the scan skips it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != refreshBar) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        View content = getContent();
        // With no content the layout counts as at the top, so a layout that holds only the bar can
        // still be pulled.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing or disabled, every gesture goes to the content untouched.
        if (!enableRefresh || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement beyond the slop counts, and only when the content can no
                // longer scroll up. E.g. with a slop of 24 px, a 30 px pull from the top starts a
                // drag.
                if (event.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the child, and from then on the
        // events arrive in onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // A cancel only ends the drag. A release refreshes only at or past triggerDistance,
            // e.g. 200 px is at least 192 px at density 3.
            if (action == MotionEvent.ACTION_UP && event.getY() - downY >= triggerDistance) {
                autoRefresh();
            }
        }
        // Consumes every event of the drag so that MOVE and UP keep arriving here.
        return true;
    }
}
