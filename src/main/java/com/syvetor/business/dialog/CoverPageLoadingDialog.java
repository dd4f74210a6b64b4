/*
 * A full-screen dialog with no title bar that shows the loading layout with the caller's title.
 * The two flags decide whether the back key or a touch outside closes it.
 */
package com.syvetor.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetor.business.R;

/**
 * A loading page over the whole screen, with a title, while the launch cover loads.
 */
public class CoverPageLoadingDialog extends Dialog {

    public CoverPageLoadingDialog(Activity activity, String title, boolean backDismiss, boolean touchDismiss) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.business_cover_page_loading);
        ((TextView) findViewById(R.id.cover_loading_title)).setText(title);
        setCancelable(backDismiss);
        setCanceledOnTouchOutside(touchDismiss);
        if (getWindow() != null) {
            // Stretches the window to the whole screen, so nothing behind the dialog stays
            // visible.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
