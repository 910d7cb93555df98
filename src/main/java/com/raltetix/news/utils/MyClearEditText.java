package com.raltetix.news.utils;

import android.content.Context;
import android.util.AttributeSet;

/** The login/register fields: an EditText with a clear icon (ClearEditText). */
public class MyClearEditText extends ClearEditText {
    public MyClearEditText(Context context) {
        super(context);
    }

    public MyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
