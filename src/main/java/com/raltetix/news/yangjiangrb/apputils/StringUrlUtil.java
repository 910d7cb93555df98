package com.raltetix.news.yangjiangrb.apputils;

import java.util.regex.Pattern;

/**
 * Path and URL strings of the static-JSON scheme ("subjects/1273/index.json" → folder
 * "subjects/1273", file "index.json"), version numbers and phone numbers.
 */
public class StringUrlUtil {
    /** The base and the path joined by exactly one "/". */
    public static String ResUrl(String base, String path) {
        return checkSeparatorEnd(base) + "/" + checkSeparator(path);
    }

    /** Drops a leading "/", so the path can follow a base that ends with "/". */
    public static String checkSeparator(String path) {
        if (path != null && path.startsWith("/")) {
            return path.substring(1);
        }
        return path;
    }

    /** Drops a trailing "/". */
    public static String checkSeparatorEnd(String path) {
        if (path != null && path.endsWith("/")) {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }

    /** The folder of a file path, without the trailing "/" ("" when there is none). */
    public static String getFilePath(String url) {
        int i = url.lastIndexOf('/');
        return i < 0 ? "" : url.substring(0, i);
    }

    /** The last segment of a path. */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The parent folder of a folder path. */
    public static String getUpFilePath(String path) {
        return getFilePath(checkSeparatorEnd(path));
    }

    /** The parent folder of a subject's folder path (the subject code does not change it). */
    public static String getUpFilePath(String path, String code) {
        return getUpFilePath(path);
    }

    /**
     * A version as one comparable number: the dotted parts, padded to three, take two digits each
     * ("2.3.10" → 20310, "1.2" → 10200, "" → 0). Non-digits are ignored.
     */
    public static int strNoToInt(String version) {
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        int n = 0;
        for (int i = 0; i < Math.max(3, parts.length); i++) {
            String digits = i < parts.length ? parts[i].replaceAll("[^0-9]", "") : "";
            n = n * 100 + (digits.isEmpty() ? 0 : Integer.parseInt(digits));
        }
        return n;
    }

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits starting with 13–19. */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
