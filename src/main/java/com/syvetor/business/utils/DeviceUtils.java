/*
 * Static helpers over system services and build fields: the connectivity service for the network,
 * the platform's status bar dimension for the height, and the manufacturer string for the ROM
 * type, which hasNewIcon builds on. It extends NetworkChecker, so that class's static members are
 * reachable through this one too.
 */
package com.syvetor.business.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import unnamed.NetworkChecker;

/**
 * The network state, the status bar's height for views drawn under it, and the kind of system the phone runs.
 */
public class DeviceUtils extends NetworkChecker {

    /** The phone makers' systems that {@link #getRomType()} tells apart. */
    public static final int ROM_OTHER = 0;
    public static final int ROM_MIUI = 1;
    public static final int ROM_EMUI = 2;
    public static final int ROM_FLYME = 3;
    public static final int ROM_COLOROS = 4;
    public static final int ROM_VIVO = 5;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looked up by name in the platform package; when the dimension is missing the result is 0
        // and the view collapses.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Makes the view as tall as the status bar, so that what follows it starts below the bar.
     */
    public static void adjustStatusBarHeight(Context context, View statusBarView) {
        if (statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        if (params == null) {
            // A view not yet laid out may have no params; the new ones span the parent's width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = getStatusBarHeight(context);
        statusBarView.setLayoutParams(params);
    }

    public static void fitStatusBar(Context context, View view) {
        adjustStatusBarHeight(context, view);
    }

    /**
     * Whether the notification area shows the app's coloured icon: before Android 5 and on MIUI it does, elsewhere
     * small icons are drawn white.
     */
    public static boolean hasNewIcon() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || getRomType() == ROM_MIUI;
    }

    public static int getRomType() {
        // A null manufacturer becomes empty and falls to ROM_OTHER; lowercasing makes the match
        // ignore case.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // Several maker names share one constant: two map to ROM_EMUI and three to ROM_COLOROS.
        switch (maker) {
            case "xiaomi":
                return ROM_MIUI;
            case "huawei":
            case "honor":
                return ROM_EMUI;
            case "meizu":
                return ROM_FLYME;
            case "oppo":
            case "realme":
            case "oneplus":
                return ROM_COLOROS;
            case "vivo":
                return ROM_VIVO;
            default:
                return ROM_OTHER;
        }
    }
}
