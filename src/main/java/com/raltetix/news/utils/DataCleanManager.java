/*
 * Measures and empties the internal and external cache folders. The size is the recursive sum of
 * the file lengths, formatted in binary units.
 */
package com.raltetix.news.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the app's caches (internal and external cache folders). */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; size counts
        // null as 0.
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        return format(size);
    }

    public static void clearnCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File f) {
        if (f == null) return 0;
        if (f.isFile()) return f.length();
        long sum = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) sum += size(c);
        }
        return sum;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File c : children) {
                clear(c);
                // Children are cleared before being deleted, because File.delete fails on a folder
                // that is not empty. The cache folders themselves are kept.
                c.delete();
            }
        }
    }

    private static String format(long bytes) {
        if (bytes < 1024) return bytes + "B";
        // For example, 1536 bytes gives "1.50KB". The fixed locale keeps the decimal point the
        // same on every device.
        if (bytes < 1024 * 1024) return String.format(Locale.CHINA, "%.2fKB", bytes / 1024.0);
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.CHINA, "%.2fMB", bytes / 1024.0 / 1024);
        return String.format(Locale.CHINA, "%.2fGB", bytes / 1024.0 / 1024 / 1024);
    }
}
