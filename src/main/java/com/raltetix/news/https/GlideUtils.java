/*
 * Loads an image URL into an ImageView through GlideApp and shows the given drawable both while
 * the image loads and when loading fails.
 */
package com.raltetix.news.https;

import android.content.Context;
import android.widget.ImageView;

import com.raltetix.news.application.GlideApp;

public class GlideUtils {
    /**
     * fitCenter scales the whole image to fit inside the view and keeps its aspect ratio, which
     * can leave empty bands.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultImg) {
        GlideApp.with(context)
                .load(url)
                .fitCenter()
                .placeholder(defaultImg)
                .error(defaultImg)
                .into(imageView);
    }

    /**
     * Works like loadImage except that centerCrop fills the whole view and crops the overflow,
     * keeping the aspect ratio.
     */
    public static void loadImage2(Context context, String url, ImageView imageView, int defaultImg) {
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .placeholder(defaultImg)
                .error(defaultImg)
                .into(imageView);
    }
}
