package com.raltetix.news.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Justified text of the privacy dialog (a JustifyTextView). */
public class WordAlignTextView extends JustifyTextView {
    public WordAlignTextView(Context context) {
        super(context);
    }

    public WordAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
