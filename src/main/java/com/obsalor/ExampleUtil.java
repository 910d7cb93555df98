package com.obsalor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/** Device and app facts sent with registrations and analytics. */
public class ExampleUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The app's versionName. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device's id (Android id). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Same as getDeviceId (name used by the analytics callers). */
    public static String c(Context context) {
        return getDeviceId(context);
    }

    /** Same as getDeviceId (the registration's device_code). */
    public static String getDeviceCode(Context context) {
        return getDeviceId(context);
    }

    /** Brand and model of the device. */
    public static String getDeviceType(Context context) {
        return android.os.Build.BRAND + " " + android.os.Build.MODEL;
    }
}
