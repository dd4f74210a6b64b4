/*
 * Listens to global layouts of the screen's content view and sets its height from the visible
 * frame while the keyboard covers enough of the window. Call attach after the content view is set,
 * and call detach to remove that same listener.
 */
package com.syvetor.business.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-screen window does not shrink for the soft keyboard, so a page's input would stay under it: this fits the
 * screen's content to the part of the window the keyboard leaves visible.
 */
public class AndroidBug5497Workaround {

    private final View content;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::resize;
    private int lastHeight;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout root = activity.findViewById(android.R.id.content);
        // With no child yet, the content frame itself is the view that gets resized.
        content = root.getChildCount() > 0 ? root.getChildAt(0) : root;
        content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static AndroidBug5497Workaround attach(Activity activity) {
        return new AndroidBug5497Workaround(activity);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom;
        // Skipping a repeat of the last handled bottom stops the requestLayout below from starting
        // the same resize again.
        if (height == lastHeight || height <= 0) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // More than a quarter hidden counts as the keyboard. With root 2000 and bottom 1200, 800
        // is hidden, which is over 500, so the height is 1200; bottom 1900 hides 100, so
        // MATCH_PARENT.
        params.height = fullHeight - height > fullHeight / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        lastHeight = height;
    }

    public void detach() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
