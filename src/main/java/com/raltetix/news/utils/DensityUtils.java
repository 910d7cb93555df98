/*
 * Converts between dp, sp and pixels with the context's display density.
 */
package com.raltetix.news.utils;

import android.content.Context;

/** Unit conversion. */
public class DensityUtils {
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncation rounds: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
