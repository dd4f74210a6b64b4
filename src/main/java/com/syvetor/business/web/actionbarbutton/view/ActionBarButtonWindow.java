/*
 * Shows the buttons in a white popup column 140 dp wide and as tall as its rows, one text row per
 * button. setButtons rebuilds the rows and wires each tap to dismiss the popup and then report the
 * row's index; release dismisses it and drops the rows.
 */
package com.syvetor.business.web.actionbarbutton.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvetor.business.web.actionbarbutton.data.ActionBarButtonBean;

import java.util.List;

/**
 * The list that the "more" button of the action bar opens: one row a button.
 */
public class ActionBarButtonWindow extends PopupWindow {

    private final LinearLayout list;

    public ActionBarButtonWindow(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        // The width is 140 dp turned into pixels, for example 420 at density 3.
        setWidth((int) (140 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable, outside touches allowed and focus taken, a tap outside the
        // list or the back key dismisses the window.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setButtons(List<ActionBarButtonBean> buttons, ActionBarButtonCallback callback) {
        list.removeAllViews();
        for (int i = 0; i < buttons.size(); i++) {
            ActionBarButtonBean button = buttons.get(i);
            TextView row = new TextView(list.getContext());
            // A button without text shows its src string instead; one with neither shows an empty
            // row.
            row.setText(button.getText() != null ? button.getText() : button.getSrc());
            row.setTextColor(Color.BLACK);
            // This padding is in pixels, so its size in dp changes with the screen's density.
            row.setPadding(32, 24, 32, 24);
            // The index is copied into an effectively final local for the lambda and equals the
            // button's position in buttons.
            int position = i;
            row.setOnClickListener(v -> {
                dismiss();
                callback.onItemClick(position);
            });
            list.addView(row);
        }
    }

    public void release() {
        dismiss();
        list.removeAllViews();
    }
}
