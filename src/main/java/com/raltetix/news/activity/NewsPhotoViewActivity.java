/*
 * Shows the single image from the PHOTO_URL intent extra in a zoomable PhotoView, and closes the
 * screen on a tap on the photo.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.widget.ImageView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.yangjiangrb.R;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class NewsPhotoViewActivity extends BaseAppActivity {
    private String mPhotoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_photo_detail2);
        PhotoView photoView = (PhotoView) findViewById(R.id.photo_view);
        mPhotoUrl = getIntent().getStringExtra("PHOTO_URL");
        // Glide decodes in ARGB_8888 and caches both source and result on disk. Integer.MIN_VALUE
        // for both sides equals Glide's Target.SIZE_ORIGINAL, so the image is not downsampled to
        // the view size.
        GlideApp.with(this)
                .load(mPhotoUrl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.mipmap.ic_loading)
                .error(R.mipmap.ic_load_fail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Integer.MIN_VALUE,Integer.MIN_VALUE)
                .into(photoView);
        // A tap on the photo finishes the activity.
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
