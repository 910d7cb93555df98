/*
 * Picks one of several drawables for a list position by position % 6, starting from hehua as the
 * default.
 */
package com.raltetix.news.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.raltetix.news.yangjiangrb.R;

public class ReturnDrawableImage {
    public static Drawable getDrawable(int position, Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.hehua);
        // The remainder here runs from -5 to 5 and there is no case 3, so position 9 gives 3 and
        // keeps hehua, as does any negative position.
        switch (position % 6) {
            case 0:
                // Multiples of 6, including 0, give jiaxiang.
                drawable = context.getResources().getDrawable(R.drawable.jiaxiang);
                break;
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.dongwu);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.hehua);
                break;
            case 4:
                drawable = context.getResources().getDrawable(R.drawable.meihua);
                break;
            case 5:
                drawable = context.getResources().getDrawable(R.drawable.qiujing);
                break;
            case 6:
                drawable = context.getResources().getDrawable(R.drawable.qiujing);
                break;
            case 7:
                drawable = context.getResources().getDrawable(R.drawable.qiujing);
                break;
            case 8:
                drawable = context.getResources().getDrawable(R.drawable.qiujing);
                break;
            case 9:
                drawable = context.getResources().getDrawable(R.drawable.qiujing);
                break;
        }

        return drawable;
    }
}
