/*
 * Gives the app's screens three entry points that all reach the inherited ToastUtils methods.
 */
package com.syvetor.base.utils;

import android.content.Context;
import android.widget.Toast;

import unnamed.ToastUtils;

/**
 * The names the app's screens use for {@link ToastUtils}.
 */
public class ToastHelper extends ToastUtils {

    /**
     * Returns what makeToast builds; the other two methods show through showToast and return
     * nothing.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return makeToast(context, text, duration);
    }

    public static void makeText(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }
}
