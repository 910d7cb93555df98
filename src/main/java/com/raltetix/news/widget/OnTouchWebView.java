/*
 * WebView that runs every touch through the WebView's own handling. It reports the event as
 * consumed, except ACTION_UP, which returns false after being handled.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class OnTouchWebView extends WebView {
    float mTouchSlop;
    float mXDown;
    float mXMove;
    float mXLastMove;

    public OnTouchWebView(@NonNull Context context) {
        // Calls the superclass two-argument constructor directly instead of chaining through this
        // class's other constructors.
        super(context,null);
    }

    public OnTouchWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OnTouchWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The up event still reaches the WebView, but the false result tells the dispatcher it was
        // not consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            super.onTouchEvent(event);
            return false;
        }
        super.onTouchEvent(event);
        return true;
    }

}
