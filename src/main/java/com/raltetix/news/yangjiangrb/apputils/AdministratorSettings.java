/*
 * Decides from the JSON config string cached under the SPUtils key config whether read counts are
 * shown.
 */
package com.raltetix.news.yangjiangrb.apputils;

import android.content.Context;
import android.util.Log;

import com.raltetix.news.utils.SPUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AdministratorSettings {
    /**
     * 判断计数是否显示
     *
     * @param context
     * @return
     */
    public static boolean isShowReDu(Context context) {
        String config = (String) SPUtils.get(context, "config", "");
        // A missing or empty config means hidden. So does any show_read_count value other than the
        // exact string true, including a missing key, whose null fails the equals test.
        if (config == null || config.equals("")) {
            return false;
        } else {
            JSONObject configJson = JSON.parseObject(config);
            String isShow = configJson.getString("show_read_count");
            if ("true".equals(isShow)) {
                return true;
            } else {
                Log.d("bug", "show_read_count" + isShow);
                return false;
            }
        }

    }
}
