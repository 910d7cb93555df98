/*
 * A linear layout manager whose horizontal scrolling can be switched off at run time, and whose
 * programmatic smooth scrolls move at a fixed pace of 150 ms per inch.
 */
package com.raltetix.news.yangjiangrb.homenews.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class CustomLinearLayoutManager1 extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager1(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both checks must pass, so the flag can only block horizontal scrolling and never enable
        // it for a vertical orientation; vertical scrolling is not gated.
        return isScrollEnabled && super.canScrollHorizontally();
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel is 150 divided by the screen density; at 480 dpi each
                // pixel takes 150 / 480 = 0.3125 ms.
                return 150f / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


}
