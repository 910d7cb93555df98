package com.raltetix.news.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class ThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runInUIThread(Runnable task, long delayMs) {
        HANDLER.postDelayed(task, delayMs);
    }
}
