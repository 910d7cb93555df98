/*
 * Returns one of ten fixed motto strings chosen by the last decimal digit of type, e.g. 23 selects
 * case 3.
 */
package com.raltetix.news.utils;

import android.content.Context;

/**
 * 返回格言
 */
public class ReturnMotto {

    public static String getMotto(int type, Context context) {
        // This default is returned only for a negative type, whose remainder is negative, e.g. -1
        // % 10 is -1, so no case matches.
        String motto = "谁让我们哭泣，又给我们惊喜";
        switch (type % 10) {
            case 0:
                motto = "生活有度，人生添寿。";
                break;
            case 1:
                motto = "真理惟一可靠的标准就是永远自相符合。";
                break;
            case 2:
                motto = "时间是一切财富中最宝贵的财富。";
                break;
            case 3:
                motto = "过放荡不羁的生活，容易得像顺水推舟，但是要结识良朋益友，却难如登天。";
                break;
            case 4:
                motto = "相信谎言的人必将在真理之前毁灭。";
                break;
            case 5:
                motto = "一件事实是一条没有性别的真理。";
                break;
            case 6:
                motto = "友谊是一棵可以庇荫的树。";
                break;
            case 7:
                motto = "理想是人生的太阳。";
                break;
            case 8:
                motto = "劳于读书，逸于作文。";
                break;
            case 9:
                motto = "谁不会休息，谁就不会工作。";
                break;
        }
        return motto;
    }
}
