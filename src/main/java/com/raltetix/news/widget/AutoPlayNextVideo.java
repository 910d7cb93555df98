/*
 * Extends the JZ standard player so that, after its normal completion handling, finishing playback
 * is reported to the ReWriteListener with argument 0; a listener must be set beforehand through
 * setReWriteListener.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.interfaces.ReWriteListener;

public class AutoPlayNextVideo extends JZVideoPlayerStandard {
    ReWriteListener reWriteListener;
    public AutoPlayNextVideo(Context context) {
        super(context);
    }

    public AutoPlayNextVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int UrlIndex = 0;

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Without a listener, completion does only the default handling.
        if(reWriteListener!=null)
        reWriteListener.listener(0);
    }

    public void setReWriteListener(ReWriteListener reWriteListener) {
        this.reWriteListener = reWriteListener;
    }
}
