/*
 * A plain FrameLayout with the two usual view constructors; whoever adds the ads positions them
 * through each child's own layout params.
 */
package com.syvetor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over a page in which its feed ads are placed where the page asks.
 */
public class FeedAdContainerView extends FrameLayout {

    public FeedAdContainerView(Context context) {
        super(context);
    }

    public FeedAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
