/*
 * Returns true only when the stored "readType" preference equals "2"; any other value, or the
 * default "1" when unset, gives false.
 */
package com.raltetix.news.yangjiangrb.apputils;

import android.content.Context;

import com.raltetix.news.utils.SPUtils;

public class ReadNoPicMode {
    public static boolean isReadNoPicMode(Context context) {
        boolean isNoMode = false;
        String type = (String) SPUtils.get(context, "readType", "1");
        if (type != null && !type.equals("") && type.equals("2")) {
            isNoMode = true;
        }
        return isNoMode;
    }
}
