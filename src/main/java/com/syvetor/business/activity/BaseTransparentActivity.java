/*
 * Makes each screen's creation run its layout then its view setup, after BaseActivity's shared
 * steps.
 */
package com.syvetor.business.activity;

import android.os.Bundle;

/**
 * A screen that sets its layout from {@link #layoutResID()} and then builds its views in {@link #initView()}.
 */
public abstract class BaseTransparentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set only after super.onCreate, so initBeforeContentView always runs before
        // it, and initView can find the layout's views.
        setContentView(layoutResID());
        initView();
    }

    protected abstract int layoutResID();

    protected abstract void initView();
}
