package com.raltetix.news.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Map helpers. */
public class MapUtils {
    /** The entries sorted by value, greatest first (latest publish time first; "1"/"0" sort last). */
    public static List<Map.Entry<Integer, String>> sortByValue(Map<Integer, String> map) {
        List<Map.Entry<Integer, String>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<Integer, String>>() {
            @Override
            public int compare(Map.Entry<Integer, String> a, Map.Entry<Integer, String> b) {
                return b.getValue().compareTo(a.getValue());
            }
        });
        return list;
    }
}
