/*
 * Keeps VideoPlayView's behaviour but supplies R.layout.define_jz_layout as the layout id it
 * requests through getLayoutId.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.raltetix.news.yangjiangrb.R;

public class DefineJiaoZiVideo extends VideoPlayView {
    public DefineJiaoZiVideo(Context context) {
        super(context);
    }

    public DefineJiaoZiVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.define_jz_layout;
    }

}
