/*
 * One process-wide instance, holding the application context, downloads the app an ad promotes.
 * download records the ad plan under its package name, registers the package with
 * AppInstallChecker and starts a download whose callbacks report its start and failure, optionally
 * notify, and on completion track the file and launch the installer. onPackageInstalled then opens
 * a package only if this handler recorded it, and forgets it.
 */
package com.telmeno.core.adcore.ad.adsources.mustang;

import android.content.Context;

import com.syvetor.business.download.update.ApkFileLocator;
import com.syvetor.business.download.update.DownloadFailureListener;
import com.syvetor.business.download.update.DownloadStartListener;
import com.syvetor.business.download.update.NotificationInstallCreatorFactory;
import com.telmeno.core.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.telmeno.core.common.CommonAdDownloadInfo;
import com.xmiles.sceneadsdk.base.utils.device.AppUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppInstallChecker;
import unnamed.DownloadCallbackRegistry;
import unnamed.DownloadManager;
import unnamed.DownloadRequest;
import unnamed.InstallTracker;

/**
 * The downloads of the ads' apps: an app already there is opened; otherwise its package is downloaded (with a
 * progress notification when the ad asks for one) and handed to the installer, and once installed the app opens.
 */
public class MustangAdHandler {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MustangAdHandler instance;

    private final Context context;
    /**
     * Keyed by package name, so a second download of the same package replaces the earlier plan;
     * the concurrent map lets puts and removes come from different threads without a lock.
     */
    private final Map<String, AdPlanDto> downloads = new ConcurrentHashMap<>();

    private MustangAdHandler(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static MustangAdHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (MustangAdHandler.class) {
                if (instance == null) {
                    // The first caller's context decides; contexts passed later are ignored.
                    instance = new MustangAdHandler(context);
                }
            }
        }
        return instance;
    }

    public static MustangAdHandler get(Context context) {
        return getInstance(context);
    }

    public void download(AdPlanDto adPlanDto) {
        CommonAdDownloadInfo info = adPlanDto.getCommonAdDownloadInfo();
        final String packageName = info.getPackageName();
        if (AppUtils.isAppInstalled(context, packageName)) {
            AppUtils.openApp(context, packageName);
            return;
        }
        // Recorded before the download starts, so an install reported at any later point finds the
        // plan.
        downloads.put(packageName, adPlanDto);
        AppInstallChecker.getInstance().addPackage(packageName);

        DownloadRequest request = new DownloadRequest();
        request.setUrl(info.getDownloadUrl());
        request.setFileName(ApkFileLocator.getApkFileName(packageName));
        DownloadCallbackRegistry registry = DownloadCallbackRegistry.getInstance();
        // Callbacks are registered in this order: start, the optional notification, failure, and
        // last the completion that installs.
        registry.register(new DownloadStartListener());
        if (info.isNeedNotify()) {
            registry.register(new NotificationInstallCreatorFactory());
        }
        registry.register(new DownloadFailureListener());
        registry.register(new DownloadCallbackRegistry.Callback() {
            @Override
            public void onComplete(DownloadRequest request, File file) {
                InstallTracker.getInstance().track(packageName, file);
                AppUtils.installApk(context, file);
            }
        });
        DownloadManager.getInstance().start(request, registry);
    }

    public void onPackageInstalled(String packageName) {
        // remove both checks and forgets, so a repeated install report does not open the app
        // again, and packages this handler did not download are ignored.
        if (packageName != null && downloads.remove(packageName) != null) {
            AppUtils.openApp(context, packageName);
        }
    }
}
