/*
 * Configures the app-wide Glide image loader when Glide builds its instance. It sizes the bitmap
 * pool and memory cache from the device, caps the disk cache, and sets default decoding and sizing
 * options that requests start from.
 */
package com.raltetix.news.application;

import android.content.Context;
import android.support.annotation.NonNull;

import com.raltetix.news.yangjiangrb.apputils.DeviceUtils;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * glide适配器
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        // The calculator sizes the memory cache to hold three screens' worth of pixels, and the
        // pool and cache below both take their sizes from it, so it is built first.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(3.0f)
                .build();
        // Bitmap缓存
        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));
        // 内存缓存
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        // 磁盘缓存,500M
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 500L * 1024 * 1024));

        // Override is computed once, here: if width() returns 1080, the target is 540 by 9720/32 =
        // 303 pixels, a 16:9 box. RGB_565 uses 2 bytes per pixel instead of 4.
        builder.setDefaultRequestOptions(new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .encodeQuality(75)
                .fitCenter()
                .override(DeviceUtils.width() / 2, DeviceUtils.width() * 9 / 32)
                .disallowHardwareConfig());
        // 日志级别
        builder.setLogLevel(3);
    }
}
