/*
 * Finds the activity behind a context by handing it to WindowUtil.findActivity.
 */
package com.raltetix.news.utils;

import android.app.Activity;
import android.content.Context;

/** The activity behind a context. */
public class ActivityUtils {
    public static Activity findActivity(Context context) {
        return WindowUtil.findActivity(context);
    }
}
