/*
 * Writes a bitmap to a file path, asks the media scanner to index it, and optionally shows the
 * outcome as a toast.
 */
package com.syvetor.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.MainThreadRunner;

/**
 * Saves a picture into the gallery.
 */
public class ImageSaver {

    /**
     * Writes the bitmap to the path and has the gallery pick it up.
     *
     * @param hint whether the user is told the outcome
     * @return whether it was saved
     */
    public static boolean saveToGallery(Context context, Bitmap bitmap, boolean hint, String imagePath, String title,
                                        Bitmap.CompressFormat format) {
        boolean saved = false;
        if (bitmap != null) {
            File file = new File(imagePath);
            // Creates any missing parent folders so the file stream can open.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the highest; lossless formats such as PNG ignore it. saved is
                // false when compress reports failure or the file cannot be opened.
                saved = bitmap.compress(format, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (saved) {
            // The scan runs only after a successful write, so a failed save never reaches the
            // gallery.
            MediaScannerConnection.scanFile(context, new String[]{imagePath}, null, null);
        }
        if (hint) {
            // The message is chosen by outcome, so a hint is shown whether or not the save worked.
            String text = context.getString(saved ? com.syvetor.business.R.string.common_picture_saved
                    : com.syvetor.business.R.string.common_picture_not_saved);
            // Posting to the main thread lets this method be called from a background thread while
            // the toast still appears on the UI thread.
            MainThreadRunner.post(() -> ToastHelper.show(context, text));
        }
        return saved;
    }
}
