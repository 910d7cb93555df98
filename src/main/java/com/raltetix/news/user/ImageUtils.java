package com.raltetix.news.user;

import android.graphics.Bitmap;

import com.raltetix.news.utils.ImagePicUtils;

/** Images for upload. */
public class ImageUtils {
    /** Base64 of the bitmap (as ImagePicUtils.convertIconToString). */
    public static String convertIconToString1(Bitmap bitmap) {
        return ImagePicUtils.convertIconToString(bitmap);
    }
}
