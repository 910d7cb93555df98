package com.raltetix.news.application;

import android.content.Context;
import android.support.annotation.NonNull;

import com.raltetix.news.yangjiangrb.apputils.DeviceUtils;
import com.bumptech.glide.g;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.o.a0.h;
import com.bumptech.glide.load.o.a0.i;
import com.bumptech.glide.load.o.a0.l;
import com.bumptech.glide.load.o.z.k;
import com.bumptech.glide.r.a_2;

/**
 * glide适配器
 */
public class MyAppGlideModule extends a_2 {

    /**
     * Glide calls this once while building its instance, so every option set here applies
     * app-wide.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull g builder) {
        super.applyOptions(context, builder);

        l calculator = new l.a_2(context)
                .a(3.0f)
                .a();
        // 内存缓存
        builder.a(new k(calculator.b()));
        // Bitmap缓存
        builder.a(new i(calculator.c()));
        // 磁盘缓存,500M
        builder.a(new h(context, 500L * 1024 * 1024));

        // Defaults for image loads: RGB_565 has no alpha channel and uses half the memory of
        // ARGB_8888. The target box is half the screen width at 16:9, e.g. width 1080 gives 540 x
        // 303, with integer division dropping the fraction.
        builder.a(new com.bumptech.glide.t.g()
                .format(b_2.PREFER_RGB_565)
                .encodeQuality(75)
                .fitCenter()
                .override(DeviceUtils.width() / 2, DeviceUtils.width() * 9 / 32)
                .disallowHardwareConfig());
        // 日志级别
        builder.a(3);
    }
}
