/*
 * A base dialog that, when created, removes the title bar, sets the subclass's layout, makes the
 * window background transparent and then calls init. On every show it scales the content from 80%
 * to full size around its centre over ENTER_DURATION milliseconds. Subclasses supply only the
 * layout and the binding.
 */
package com.syvetor.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * A dialog that shows the subclass's layout on a clear window, lets the subclass bind it, and scales its
 * content in when it appears.
 */
public abstract class AnimationDialog extends Dialog {

    private static final long ENTER_DURATION = 200;

    public AnimationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the window refuses it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResource());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Called after the layout is set, so init can find its views.
        init();
    }

    @Override
    public void show() {
        super.show();
        // Looked up after super.show, when the content view exists and is attached.
        View content = findViewById(android.R.id.content);
        if (content != null) {
            Animation enter = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            enter.setDuration(ENTER_DURATION);
            content.startAnimation(enter);
        }
    }

    /**
     * @return the dialog's layout
     */
    protected abstract int getLayoutResource();

    /**
     * Binds the views of the layout, once it is set.
     */
    protected abstract void init();
}
