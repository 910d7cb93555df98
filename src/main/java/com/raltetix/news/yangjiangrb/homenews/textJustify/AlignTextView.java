/*
 * Adds no behaviour. Each of the three constructors passes its arguments straight to
 * JustifyTextView, so the view works from code or from layout XML, with or without a style
 * attribute.
 */
package com.raltetix.news.yangjiangrb.homenews.textJustify;

import android.content.Context;
import android.util.AttributeSet;

import com.raltetix.news.widget.JustifyTextView;

/**
 * 两端对齐的TextView（关于我们的说明文字）
 */
public class AlignTextView extends JustifyTextView {
    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
