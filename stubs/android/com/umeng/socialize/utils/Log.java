// Stand-in for Umeng U-Share 6.9 com.umeng.socialize.utils.Log (the SDK's debug log), handing on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
