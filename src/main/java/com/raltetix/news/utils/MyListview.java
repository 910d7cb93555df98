package com.raltetix.news.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.raltetix.news.yangjiangrb.homenews.model.NonScrollableListView;

/** A ListView that shows all its rows (the drawer's list). */
public class MyListview extends NonScrollableListView {
    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
