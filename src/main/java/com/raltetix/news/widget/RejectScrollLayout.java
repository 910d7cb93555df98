/*
 * LinearLayoutManager whose vertical scrolling can be switched off at runtime. Horizontal
 * scrolling is left entirely to the base class.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class RejectScrollLayout extends LinearLayoutManager {


    /**
     * Starts true, so the manager acts as a plain LinearLayoutManager until
     * setScrollEnabled(false) is called.
     */
    private boolean isScrollEnabled = true;

    public RejectScrollLayout(Context context) {
        super(context);
    }

    public RejectScrollLayout(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RejectScrollLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // 只有在允许滚动时才可以纵向滑动
        return isScrollEnabled && super.canScrollVertically();

    }

    /**
     * 设置RV是否可以滚动
     */
    public void setScrollEnabled(boolean enabled) {
        isScrollEnabled = enabled;
    }
}
