package com.raltetix.news.utils;

import java.io.File;

/** File helpers. */
public class FileUtil {
    /** Deletes the folder and everything in it. */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }
}
