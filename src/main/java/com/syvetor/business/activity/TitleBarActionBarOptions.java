package com.syvetor.business.activity;

/**
 * The title bar of a screen shown as an action bar.
 */
public class TitleBarActionBarOptions extends TitleBarOptions {
}
