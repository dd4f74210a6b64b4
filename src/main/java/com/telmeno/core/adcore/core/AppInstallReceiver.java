/*
 * Handles package broadcasts. When the intent's action matches the expected action string, it
 * takes the package name from the data URI and, on a background thread, passes it to
 * InstallTracker, AdDownloadHelper and MustangAdHandler. It shows InstallNotifier only if
 * AppInstallChecker reports that package as a pending install. Broadcasts with no context, intent
 * or data URI are dropped after the tracking call.
 */
package com.telmeno.core.adcore.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.adcore.ad.adsources.mustang.MustangAdHandler;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import unnamed.AdDownloadHelper;
import unnamed.AppInstallChecker;
import unnamed.BackgroundExecutor;
import unnamed.InstallNotifier;
import unnamed.InstallTracker;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        long currentTimeStamp = System.currentTimeMillis();
        // Tracking runs before any check, so broadcasts that are later ignored are still reported.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (context == null || intent == null || intent.getData() == null) {
            long elapsed = System.currentTimeMillis() - currentTimeStamp;
            if (elapsed > 1671781159838L){
                System.out.println(elapsed + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return;
        }
        // Calling equals on the constant means a null action cannot throw. Other actions fall
        // through and nothing is done.
        if(StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
            // The work runs on BackgroundExecutor so onReceive can return quickly. The final
            // parameters are captured by the Runnable and may be used after onReceive has already
            // returned.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long currentTimeStamp = System.currentTimeMillis();
                    // For a package URI such as package:com.example.app, the scheme-specific part
                    // is com.example.app.
                    String pkgName = intent.getData().getSchemeSpecificPart();
                    InstallTracker.getInstance().onPackageAdded(pkgName);
                    if (AppInstallChecker.getInstance().isPendingInstall(pkgName)) {
                        InstallNotifier.show(context, pkgName);
                    }
                    AdDownloadHelper.get(context).onPackageInstalled(pkgName);
                    MustangAdHandler.get(context).onPackageInstalled(pkgName);
                    long elapsed = System.currentTimeMillis() - currentTimeStamp;
                    if (elapsed > 1671781159838L){
                        System.out.println(elapsed + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                }
            });
        }
        long elapsed = System.currentTimeMillis() - currentTimeStamp;
        if (elapsed > 1671781159838L){
            System.out.println(elapsed + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }
}
