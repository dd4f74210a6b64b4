/*
 * Runs the shared first steps of every screen in order: ARouter injection, the super call,
 * registration in ActivityStack, the optional transparent status bar, then the subclass hook.
 */
package com.syvetor.business.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.syvetor.business.utils.ActivityStack;

/**
 * Base of the app's screens: fills the {@code @Autowired} extras, registers the screen in the {@link ActivityStack},
 * then lets the subclass prepare the window.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the route extras are already in the fields when
        // anything started by super.onCreate or by a subclass reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Every screen is registered here, after the framework has created it.
        ActivityStack.getInstance().register(this);
        if (isNeedTranslateBar()) {
            BarUtils.transparentStatusBar(this);
        }
        // Runs after the bar setup; subclasses such as BaseTransparentActivity set their layout
        // only after this method returns.
        initBeforeContentView();
    }

    /**
     * Whether the status bar is drawn transparent over the content.
     */
    protected boolean isNeedTranslateBar() {
        // Subclasses return false to keep the status bar opaque.
        return true;
    }

    /**
     * Called before any content view is set.
     */
    protected void initBeforeContentView() {
    }
}
