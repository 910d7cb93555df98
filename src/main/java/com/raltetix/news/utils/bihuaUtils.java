package com.raltetix.news.utils;

/**
 * A number for a label, used to pick its colour: the sum of its characters' code points (the same
 * label always gives the same number).
 */
public class bihuaUtils {
    public static int GetNumber(String text) {
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            sum += text.charAt(i);
        }
        return sum;
    }
}
