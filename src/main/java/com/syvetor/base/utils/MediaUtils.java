/*
 * Resolves a picked content or file URI to a file path and decodes an image file scaled down to a
 * maximum size. getPath and decodeBitmap are plain aliases of the other two.
 */
package com.syvetor.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Pictures the user picked: the file behind a picked address, and the picture scaled down to a size.
 */
public class MediaUtils {

    /**
     * @return the file path of a file or media address, or null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File URIs already carry the path, so no content query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Any other scheme is asked for its data column; the cursor is closed by
        // try-with-resources on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The column lookup throws when the provider has no data column; that is caught
                // below and the method returns null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /**
     * @return the picture, scaled down by powers of two until it fits the size, or null
     */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With bounds-only decoding only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides fit: a 4000x3000 image with limits 1080x1920 goes 1
        // → 2 → 4, since 1000 ≤ 1080 and 750 ≤ 1920, and decodes at about 1000x750.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The real decode reuses the same options, so inJustDecodeBounds must be cleared first or
        // no bitmap would be returned.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        return decodeScaledBitmap(path, maxWidth, maxHeight);
    }
}
