/*
 * Video player view that differs from VideoPlayView in this class only by supplying its own layout
 * resource through getLayoutId.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.raltetix.news.yangjiangrb.R;

public class PaiKeVideo extends VideoPlayView {
    public PaiKeVideo(Context context) {
        super(context);
    }

    public PaiKeVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.define_jz_layout_paike;
    }
}
