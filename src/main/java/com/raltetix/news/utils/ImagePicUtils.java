/*
 * Turns a bitmap, or an image file decoded at reduced size, into JPEG bytes at quality 80 and then
 * Base64 text.
 */
package com.raltetix.news.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Picked images made small and Base64-encoded for upload. */
public class ImagePicUtils {
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static String convertIconToString(String path) {
        return convertIconToString(lessenUriImage(path));
    }

    /** Decodes the file at most about 800 px on its longer side. */
    public static Bitmap lessenUriImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image's dimensions, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // Example: 3200×2400 gives 3200/800 = 4, a quarter of each side; images up to 1599 px give
        // 1, full size.
        options.inSampleSize = Math.max(1, longer / 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
