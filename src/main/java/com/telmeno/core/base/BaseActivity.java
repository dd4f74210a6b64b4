package com.telmeno.core.base;

/**
 * The ad SDK's screens stand on the app's own screen base.
 */
public abstract class BaseActivity extends com.syvetor.business.activity.BaseActivity {
}
