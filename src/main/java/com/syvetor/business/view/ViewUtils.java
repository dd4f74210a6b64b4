/*
 * Visibility helpers that ignore a null view: show sets VISIBLE, hide sets GONE so the view also
 * gives up its space, and visibile and gone forward to them.
 */
package com.syvetor.business.view;

import android.view.View;

/**
 * Shows and hides views that may not be there.
 */
public class ViewUtils {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void visibile(View view) {
        show(view);
    }

    public static void gone(View view) {
        hide(view);
    }
}
