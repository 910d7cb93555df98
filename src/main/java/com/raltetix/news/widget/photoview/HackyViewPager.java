/*
 * Extends ViewPager so that a lock flag can switch off touch interception, and so that an
 * IllegalArgumentException thrown by the superclass's interception is printed and treated as no
 * interception.
 */
package com.raltetix.news.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager that swallows the IllegalArgumentException which can be thrown
 * from onInterceptTouchEvent, and that can be locked to stop intercepting touches.
 */
public class HackyViewPager extends ViewPager {

    /**
     * While true, onInterceptTouchEvent returns false without asking the superclass, so the pager
     * never takes a gesture away from its children.
     */
    private boolean isLocked = false;
    boolean isStart;
    boolean isTouch;
    float downX;
    float downY;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isLocked) {

            // Catching here makes a failing event end as false, meaning not intercepted, instead
            // of the exception leaving touch dispatch.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return false;
        } else {

            Log.d("bug", "HackonInterceptTouchEvent");

            return false;
        }

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        event.getX();
        return super.onTouchEvent(event);


    }

    /**
     * Flips the lock, so two calls in a row restore the earlier state.
     */
    public void toggleLock() {
        isLocked = !isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

}
