/*
 * A fragment base that inflates the subclass's layout and offers hooks for lazy set-up. Each
 * resume, and each onSelected while resumed, calls lazyFetchData until the fragment is marked
 * initialised. tryInit marks it and runs firstInit once, and only after the view exists. The
 * remaining methods are empty hooks a host can forward to.
 */
package com.syvetor.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment that inflates {@link #layoutResID()} and initialises itself lazily: {@link #firstInit()} runs once,
 * the first time the fragment is resumed while selected.
 */
public abstract class LayoutBaseFragment extends Fragment {

    protected boolean hasSelect = true;

    /**
     * Set to true only in tryInit and never reset, so firstInit runs at most once per instance.
     */
    private boolean mInited;

    protected abstract int layoutResID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(layoutResID(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadProxyFragmentOnResume();
    }

    protected void lazyLoadProxyFragmentOnResume() {
        if (!mInited) {
            lazyFetchData();
        }
    }

    protected void lazyFetchData() {
    }

    protected void tryInit() {
        // Requires the view, so a call before onCreateView does nothing and can be repeated later.
        if (!mInited && getView() != null) {
            mInited = true;
            firstInit();
        }
    }

    public boolean hasInit() {
        return mInited;
    }

    public void firstInit() {
    }

    public void onSelected() {
        hasSelect = true;
        // While not resumed, nothing runs here, and the next onResume takes the same path.
        if (isResumed()) {
            lazyLoadProxyFragmentOnResume();
        }
    }

    /**
     * @return true when the fragment handled the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onRestart() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onPullBack() {
    }
}
