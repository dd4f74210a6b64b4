/*
 * Stand-in for Umeng share (not served): the share SDK's entry point. It knows a platform as installed when the
 * platform's app is on the device. A share opens no platform screen here: with no platform chosen, or the
 * platform's app missing, it reports an error; else the user comes back from the platform without sharing.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * The result of a platform's authorisation or share screen; this stand-in opens none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        SHARE_MEDIA platform = action.getPlatform();
        // Umeng opens the platform's share screen and calls onResult when the share succeeds; this
        // stub never calls onResult and only posts onStart, then onError or onCancel, to the main
        // thread.
        handler.post(() -> {
            listener.onStart(platform);
            if (platform == null) {
                listener.onError(null, new IllegalStateException("no share platform chosen"));
            } else if (!isInstall(activity, platform)) {
                listener.onError(platform, new IllegalStateException(platform + " is not installed"));
            } else {
                listener.onCancel(platform);
            }
        });
    }

    /**
     * Lets go of the screens that shared.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
