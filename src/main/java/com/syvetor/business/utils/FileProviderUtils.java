/*
 * Builds file paths and content URIs for the app's file provider, whose authority is the package
 * name plus .fileprovider, and grants the receiving app access through the intent's flags.
 */
package com.syvetor.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Files the app shares with other apps (e.g. the camera's photo) through its file provider.
 */
public class FileProviderUtils {

    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        // Only the folders are made; the returned file does not exist until someone writes to it.
        folder.mkdirs();
        return new File(folder, name);
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the provider declared in the manifest, and the file must lie
        // under that provider's configured paths, or FileProvider throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Lets the app that gets the intent read (and with write, write) the shared file.
     */
    public static void addUriPermission(Intent intent, boolean write) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (write) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static void setUriPermissionFlags(Intent intent, boolean write) {
        addUriPermission(intent, write);
    }
}
