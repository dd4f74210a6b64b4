/*
 * Stand-in for Umeng share (not served): the share SDK's entry point.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI sInstance;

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
}
