package com.raltetix.news.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen size, taken once from a context and kept. */
public class DeviceConfig {
    private static int deviceWidth;
    private static int deviceHeight;

    public static void reinstallScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        deviceWidth = dm.widthPixels;
        deviceHeight = dm.heightPixels;
    }

    /** Width in px; taken from the application when no screen has set it yet. */
    public static int getDeviceWidth() {
        if (deviceWidth == 0 && com.raltetix.news.application.BaseApp.getInstance() != null) {
            reinstallScreenSize(com.raltetix.news.application.BaseApp.getInstance());
        }
        return deviceWidth;
    }

    public static int getDeviceHeight() {
        if (deviceHeight == 0 && com.raltetix.news.application.BaseApp.getInstance() != null) {
            reinstallScreenSize(com.raltetix.news.application.BaseApp.getInstance());
        }
        return deviceHeight;
    }
}
