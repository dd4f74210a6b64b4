/*
 * Builds the file a downloaded package is saved to. It uses the app's external downloads folder,
 * or a downloads folder in internal storage when that is unavailable, then the caller's subfolder,
 * then the download's name with the package extension.
 */
package com.syvetor.business.download.update;

import android.content.Context;
import android.os.Environment;

import com.syvetor.business.utils.AppContext;

import java.io.File;

import unnamed.DownloadRequest;

/**
 * Where a downloaded package goes: a folder under the app's download folder, named by the caller, and a file named
 * after the download with the package extension.
 */
public class ApkFileLocator {

    private static final String APK_EXTENSION = ".apk";

    private final String apkPath;

    public ApkFileLocator(String apkPath) {
        this.apkPath = apkPath;
    }

    public File getFile(DownloadRequest request) {
        return new File(getDir(apkPath), getApkFileName(request.getFileName()));
    }

    public static File getDir(String apkPath) {
        Context context = AppContext.getContext();
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (base == null) {
            base = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // A null subfolder puts the file directly in the downloads folder.
        return apkPath == null ? base : new File(base, apkPath);
    }

    public static String getApkFileName(String fileName) {
        // Keeps only what follows the last slash. With no slash, lastIndexOf gives -1 and the
        // whole name is kept. For example "a/b/app" becomes "app.apk", and "app.apk" stays
        // unchanged.
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        return name.endsWith(APK_EXTENSION) ? name : name + APK_EXTENSION;
    }
}
