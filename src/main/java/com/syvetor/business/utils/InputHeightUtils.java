/*
 * Measures the keyboard as the part of the root view below the window's visible frame. observe
 * measures again on each global layout and calls the listener only when the height changed. One
 * observer per window is kept in a map, so stopObserve can remove it.
 */
package com.syvetor.business.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The height of the soft keyboard over a window, and who wants to know when it changes.
 */
public class InputHeightUtils {

    public interface InputHeightListener {
        void onInputHeightChanged(int inputHeight);
    }

    private static final Map<Window, ViewTreeObserver.OnGlobalLayoutListener> OBSERVERS = new WeakHashMap<>();

    /**
     * @return the keyboard's height in pixels, 0 when it is hidden
     */
    public static int getInputHeight(Window window) {
        View decor = window.getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // E.g. a root of 2000 and a visible bottom of 1200 give 800.
        int height = decor.getRootView().getHeight() - visible.bottom;
        return Math.max(height, 0);
    }

    public static void observe(Activity activity, InputHeightListener listener) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Removes an older observer, so a second observe on the same window replaces the first.
        stopObserve(window);
        // An array lets the lambda keep the last height, and starting from the current height
        // means no call until the height changes.
        int[] last = {getInputHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener observer = () -> {
            int height = getInputHeight(window);
            if (height != last[0]) {
                last[0] = height;
                listener.onInputHeightChanged(height);
            }
        };
        OBSERVERS.put(window, observer);
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(observer);
    }

    public static void stopObserve(Window window) {
        ViewTreeObserver.OnGlobalLayoutListener observer = OBSERVERS.remove(window);
        if (observer != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(observer);
        }
    }
}
