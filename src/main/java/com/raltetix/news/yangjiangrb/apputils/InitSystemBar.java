package com.raltetix.news.yangjiangrb.apputils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.raltetix.news.yangjiangrb.R;

/** The status bar in the app's colour, with the page laid out below it. */
public class InitSystemBar {
    public static void initSystemBar(Activity activity, View contentChild) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(true);
        }
    }
}
