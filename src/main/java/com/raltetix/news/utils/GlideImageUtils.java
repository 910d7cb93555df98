package com.raltetix.news.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltetix.news.yangjiangrb.R;

/** Glide loads of the app's round pictures. */
public class GlideImageUtils {
    /** Loads the image cropped to a circle (avatars), with the default avatar meanwhile. */
    public static void LoadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.avatar).error(R.mipmap.avatar))
                .into(imageView);
    }
}
