/*
 * Stand-in for the ad SDK's facade (not served). It asks for the privacy agreement in a plain dialog, answers the
 * device activation from com.telmeno.core.deviceActivate.b, opens a plain page (SdkPageActivity) for the SDK's
 * scene pages, and does nothing for the SDK's other steps.
 */
package com.telmeno.core.adcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.telmeno.core.deviceActivate.ActivateBean;
import com.telmeno.core.deviceActivate.ActivateListener;
import com.telmeno.core.deviceActivate.b;

public class j {

    private static final String PREFS = "privacy_agreement_standin";
    private static final String KEY_AGREED = "agreed";

    private static String sAppScene;
    private static String sStartFrom;

    /**
     * Names the scene the app starts in.
     */
    public static void m(String scene) {
        sAppScene = scene;
    }

    /**
     * Asks for the privacy agreement unless the user agreed before.
     */
    public static void a(Activity activity, com.telmeno.core.privacyAgreement.a listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            listener.a();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Privacy agreement")
                .setMessage("Please read and accept the privacy agreement to use the app.")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_AGREED, true).apply();
                    listener.a(1);
                    listener.a();
                })
                .setNegativeButton("Disagree", (dialog, which) -> {
                    listener.a(2);
                    activity.finish();
                })
                .show();
        listener.a(0);
    }

    /**
     * Activates the device.
     *
     * @param permissionType 1 when the phone state may be read, else 2
     */
    public static void a(int permissionType, ActivateListener listener) {
        b state = b.a();
        listener.onResult(new ActivateBean(state.code, state.nature, state.nature ? "" : "standin",
                state.nature ? 0 : 1));
    }

    /**
     * The SDK's operation step on the main screen.
     */
    public static void a(Activity activity, com.telmeno.core.deviceActivate.operation.b listener) {
    }

    /**
     * Preloads the SDK's content.
     */
    public static void M() {
    }

    /**
     * The main screen's splash has ended.
     */
    public static void c(Activity activity) {
    }

    /**
     * Opens the SDK's scene page that the JSON names.
     */
    public static void a(Context context, String pageJson) {
        SdkPageActivity.open(context, "Scene page", pageJson);
    }

    /**
     * Names where the user came from into the SDK's pages.
     */
    public static void k(String from) {
        sStartFrom = from;
    }

    /**
     * Logs the user out of the SDK's pages.
     */
    public static void g(Activity activity) {
    }

    /**
     * A page starts timing the SDK's ads on it.
     */
    public static void d(String page) {
    }

    /**
     * A page that timed the SDK's ads closes after the given time.
     */
    public static void a(String page, long duration) {
    }
}
