/*
 * Converts between dp and pixels and reads the screen width, all from the application instance's
 * display metrics.
 */
package com.raltetix.news.yangjiangrb.apputils;

import android.util.DisplayMetrics;

import com.raltetix.news.application.BaseApp;

public class DeviceUtils {
    public static int dp2px(float dpValue) {
        final float scale = BaseApp.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5+0.5,
        // so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        final float scale = BaseApp.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int width() {
        DisplayMetrics dm = BaseApp.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

}
