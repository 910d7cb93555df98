package com.raltetix.news.utils;

import android.os.Build;

/** Device brand and model. */
public class TelephonyManagerUtils {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
