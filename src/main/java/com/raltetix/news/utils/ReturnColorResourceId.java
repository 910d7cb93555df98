/*
 * Maps an integer to a color by its last decimal digit and returns the resolved color value from
 * getColor, not a resource id. setColor and setColor1 each start from a default color, switch on
 * type % 10 to replace it, and return the result.
 */
package com.raltetix.news.utils;

import android.content.Context;

import com.raltetix.news.yangjiangrb.R;

/**
 * 返回颜色数值
 */
public class ReturnColorResourceId {
    public static int setColor(int type, Context context) {
        // This default survives only when no case matches, which happens for negative type because
        // Java's remainder keeps the sign: -3 % 10 is -3.
        int resourceId = context.getResources().getColor(R.color.app_main_color);
        int code = type % 10;
        // Digits 0 to 9 each select a different color resource, so type 13 returns the color for
        // case 3.
        switch (code) {
            case 0:
                resourceId = context.getResources().getColor(R.color.channel_brown_color);
                break;
            case 1:
                resourceId = context.getResources().getColor(R.color.app_main_color);
                break;
            case 2:
                resourceId = context.getResources().getColor(R.color.base_theme_color);
                break;
            case 3:
                resourceId = context.getResources().getColor(R.color.news_detail_hot_commend_title_color);
                break;
            case 4:
                resourceId = context.getResources().getColor(R.color.channel_fen_color);
                break;
            case 5:
                resourceId = context.getResources().getColor(R.color.news_detail_recommend_title_color);
                break;
            case 6:
                resourceId = context.getResources().getColor(R.color.channel_lan_color);
                break;
            case 7:
                resourceId = context.getResources().getColor(R.color.channel_zi_color);
                break;
            case 8:
                // Case 8 takes its color from the photo picker library's resources rather than the
                // app's R class.
                resourceId = context.getResources().getColor(me.iwf.photopicker.R.color.__picker_item_photo_border_selected);
                break;
            case 9:
                resourceId = context.getResources().getColor(R.color.channel_jin_color);
                break;
        }
        return resourceId;
    }

    /**
     * Cycles through random_color1 to random_color6 by the last digit: 1 to 3 give colors 1 to 3,
     * 4 and 5 give 5 and 6, 6 to 9 give 1 to 4, and 0 gives 4.
     */
    public static int setColor1(int type, Context context) {
        // A negative type again falls through to this default.
        int resourceId = context.getResources().getColor(R.color.random_color1);
        int code = type % 10;
        switch (code) {
            case 0:
                resourceId = context.getResources().getColor(R.color.random_color4);
                break;
            case 1:
                resourceId = context.getResources().getColor(R.color.random_color1);
                break;
            case 2:
                resourceId = context.getResources().getColor(R.color.random_color2);
                break;
            case 3:
                resourceId = context.getResources().getColor(R.color.random_color3);
                break;
            case 4:
                resourceId = context.getResources().getColor(R.color.random_color5);
                break;
            case 5:
                resourceId = context.getResources().getColor(R.color.random_color6);
                break;
            case 6:
                resourceId = context.getResources().getColor(R.color.random_color1);
                break;
            case 7:
                resourceId = context.getResources().getColor(R.color.random_color2);
                break;
            case 8:
                resourceId = context.getResources().getColor(R.color.random_color3);
                break;
            case 9:
                resourceId = context.getResources().getColor(R.color.random_color4);
                break;
        }
        return resourceId;
    }
}
