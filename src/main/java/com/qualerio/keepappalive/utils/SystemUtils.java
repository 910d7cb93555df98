/*
 * Process lookups over ActivityManager's running-process list, matching by name or by this
 * process's pid. getPackageName reads back the process name that KeepAliveManager.init stored.
 */
package com.qualerio.keepappalive.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /**
     * 判断当前进程名是否在系统进程列表里
     */
    public static boolean isProcessRunning(Context context, String processName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        // Returns true on the first entry whose name matches exactly.
        for (ActivityManager.RunningAppProcessInfo info : processList) {
            if (processName.equals(info.processName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 获取当前进程的进程名
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            // Finds this process's entry by pid; if none matches, "" is returned.
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public static String getPackageName() {
        // Returns "" until init has stored the name.
        return SharePrefs.getInstance().getString(Contants.SharePrefs.packageNameKey);
    }

}
