/*
 * Builds its three parts in code, in one horizontal row as tall as the actionbar dimension: a back
 * text, a title that takes the width left over, and a right-aligned container that a page fills
 * with its own views through getMenuContainer.
 */
package com.syvetor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetor.business.R;

/**
 * The title bar of the web pages: a back button, the title and the page's own buttons.
 */
public class CommonActionBar extends LinearLayout {

    private final TextView backButton;
    private final TextView titleView;
    private final LinearLayout menuContainer;

    public CommonActionBar(Context context) {
        this(context, null);
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.business_actionbar_background);
        int height = getResources().getDimensionPixelSize(R.dimen.business_common_actionbar_height);
        backButton = new TextView(context);
        backButton.setText(R.string.common_back);
        backButton.setTextColor(getResources().getColor(R.color.color_222222));
        backButton.setGravity(Gravity.CENTER);
        // A third of the bar's height on each side, so a 144-pixel bar gives 48 pixels.
        backButton.setPadding(height / 3, 0, height / 3, 0);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.color_222222));
        titleView.setTextSize(17);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives the title all the width the other two leave, so it is
        // centered between them, not on the whole bar.
        addView(titleView, new LayoutParams(0, height, 1));
        menuContainer = new LinearLayout(context);
        menuContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        addView(menuContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * No listener is set by default, so the back text does nothing until a page gives it one.
     */
    public void setBackButtonOnClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public LinearLayout getMenuContainer() {
        return menuContainer;
    }
}
