/*
 * Three checks the launch combines: whether all permissions are held, as
 * MustCheckPermissionActivity decides; whether market mode skips the request; and whether the
 * device lacks telephony.
 */
package com.syvetor.business.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.syvetor.business.permission.MustCheckPermissionActivity;

/**
 * Whether the launch asks for the app's permissions.
 */
public class PermissionChecker {

    public static boolean hasAllPermissions(Context context) {
        return MustCheckPermissionActivity.hasPermission(context);
    }

    /**
     * A store review build asks for nothing at launch.
     */
    public static boolean shouldSkipRequest(Context context) {
        // The context is unused; the answer comes from a boolean resource.
        return AdCloseManager.getInstance().isMarketMode();
    }

    /**
     * A device without telephony has no phone state to grant.
     */
    public static boolean shouldSkipForDevice(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
