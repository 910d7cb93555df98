package com.raltetix.news.ui.widegt;

import android.content.Context;
import android.util.AttributeSet;

/** The news tab's channel bar: the PagerSlidingTabStrip, styled by its caller. */
public class PagerSlidingTabStrip2 extends PagerSlidingTabStrip {
    public PagerSlidingTabStrip2(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
