/*
 * Shows one shared no-network dialog for any number of waiting pages and calls each waiting page's
 * refresh callback once the network returns or the refresh icon is tapped. A static list holds the
 * pending callbacks: showNoNetworkDialog creates a dialog only while it is empty, and onConnected
 * drains it and dismisses.
 */
package com.syvetor.main.dialog;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.syvetor.business.dialog.AnimationDialog;
import com.syvetor.main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.MainThreadRunner;
import unnamed.PageLaunchCallback;

public class NoNetworkDialog extends AnimationDialog implements NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * An empty list means no dialog is pending; it is shared by all instances and guarded by the
     * class lock in both showNoNetworkDialog and onConnected.
     */
    private static List<PageLaunchCallback> iNoNetworkCallBacks = Collections.synchronizedList(new ArrayList<PageLaunchCallback>());

    public NoNetworkDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
    }

    /**
     * The emptiness check comes before the add, so of three pages calling this while offline only
     * the first posts a dialog, and all three callbacks are queued.
     */
    public static synchronized void showNoNetworkDialog(final Context context, PageLaunchCallback callback) {
        if (iNoNetworkCallBacks.isEmpty()) {
            MainThreadRunner.post(() -> new NoNetworkDialog(context).show());
        }
        iNoNetworkCallBacks.add(callback);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_no_network_dialog;
    }

    @Override
    protected void init() {
        findViewById(R.id.iv_refresh).setOnClickListener(v -> {
            // A tap runs the same path as a network recovery, without checking that the network is
            // actually up.
            onConnected(null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        synchronized (NoNetworkDialog.class) {
            for (PageLaunchCallback page : iNoNetworkCallBacks) {
                page.onClickRefresh();
            }
            iNoNetworkCallBacks.clear();
            // Dismissal is posted to the main thread, and dismiss also unregisters this dialog's
            // network listener.
            MainThreadRunner.post(NoNetworkDialog.this::dismiss);
        }
    }

    @Override
    public void onDisconnected() {

    }
}
