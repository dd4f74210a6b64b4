/*
 * Adds only the title bar hook; layout and view setup still follow BaseTransparentActivity's
 * order.
 */
package com.syvetor.business.activity;

/**
 * A layout screen whose title bar is described by {@link #titleBarOptions()}; {@code null} means none.
 */
public abstract class BaseTitleBarActivity extends BaseTransparentActivity {

    protected abstract TitleBarOptions titleBarOptions();
}
