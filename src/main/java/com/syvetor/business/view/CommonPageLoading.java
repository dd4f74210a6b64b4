/*
 * Builds a white, vertically centred loading page entirely in code: a spinner with a loading text
 * below it, stacked in the order they are added.
 */
package com.syvetor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvetor.business.R;

/**
 * The page shown while a web page loads.
 */
public class CommonPageLoading extends LinearLayout {

    /**
     * Delegates to the two-argument constructor with no attributes, so both paths build the same
     * two children.
     */
    public CommonPageLoading(Context context) {
        this(context, null);
    }

    public CommonPageLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(android.R.color.white);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.common_loading);
        addView(text);
    }
}
