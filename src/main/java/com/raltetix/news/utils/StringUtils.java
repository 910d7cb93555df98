package com.raltetix.news.utils;

/** String checks. */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Text as it is uploaded: runs of blank lines become one line break, outer blanks go. */
    public static String getUpDataRules(String s) {
        return s.replaceAll("(\\s*\\n\\s*)+", "\n").trim();
    }
}
