/*
 * Draws distinct random integers between from and to. For a non-negative from, each value lies in
 * from..to-1, e.g. 0..9 for from 0 and to 10. The overloads without a from argument use the static
 * field from.
 */
package com.raltetix.news.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回不重复的随机数
 */
public class ReturnArray {
    static int from = 0;

    public static List<Integer> getNumbers(int n, int to) {
        return getNumbers(n, to, from);
    }

    public static int[] getThreeNumbers(int to) {
        return getThreeNumbers(to, from);
    }

    /**
     * Keeps size + remaining equal to n before each draw: a new value is added, while a duplicate
     * restores remaining and is not added. n must be between 1 and to - from, or remaining never
     * reaches zero.
     */
    public static List<Integer> getNumbers(int n, int to, int from) {
        List<Integer> list = new ArrayList<>();
        //剩余需要取的个数
        int remaining = n;
        do {
            int num = new Double(from + (to - from) * Math.random()).intValue();
            remaining--;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == num) {
                    remaining++;
                    Log.d("bug", "aaa");
                    break;
                }
            }
            Log.d("bug", "ddd");
            if (list.size() + remaining == n - 1) {
                list.add(num);
                Log.d("bug", "add");
            }
        } while (remaining != 0);
        return list;
    }

    /**
     * Each later number is redrawn until it differs from the earlier ones, so to - from must be at
     * least 3 for the loops to end.
     */
    public static int[] getThreeNumbers(int to, int from) {

        int num1 = new Double(from + (to - from) * Math.random()).intValue();
        int num2 = 0;
        int num3 = 0;
        do {
            num2 = new Double(from + (to - from) * Math.random()).intValue();
        }
        while (num1 == num2);
        do {
            num3 = new Double(from + (to - from) * Math.random()).intValue();
        }
        while (num1 == num3 || num2 == num3);

        return new int[]{num1, num2, num3};
    }
}
