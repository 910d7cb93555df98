/*
 * Classifies each gesture as vertical or horizontal on its first move beyond 40 px on either axis.
 * Vertical gestures are intercepted and the list may scroll; horizontal ones go to the children
 * with list scrolling turned off. The decision is kept in fields until the next ACTION_DOWN.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class TouchRecyclerView extends RecyclerView {
    float downX;
    float downY;
    boolean isStart;
    boolean isTouch;
    float screenHeight;
    float screenWidth;
    boolean isStartMove; //是否开始等待滑动
    boolean isDrop;//是否停止滑动

    public TouchRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRecyclerView(Context context) {
        super(context, null);
    }

    public boolean onInterceptTouchEvent(MotionEvent e) {
        float disY = 0;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            isStart = true;
            isTouch = false;

        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaX = Math.abs(e.getX() - downX);
            disY = Math.abs(e.getY() - downY);
            if (isStart) {
                // Example: 30 px across and 50 px down passes the threshold with 50 > 30, so the
                // gesture is vertical; ties count as horizontal.
                if (disY > 40 || deltaX > 40) {
                    isStart = false;
                    isTouch = disY > deltaX ? true : false;
                }
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            Log.d("bug", "ACTION_UP:" + Math.abs(e.getY() - downY));

        } else {
            Log.d("bug", "otherACTION:" + Math.abs(e.getY() - downY));
        }
        // The base class sees every event so its drag tracking stays current, but its result is
        // ignored; the layout manager must be a RejectScrollLayout or the casts below throw.
        super.onInterceptTouchEvent(e);

        if (isTouch) {
            Log.d("bug", "dispatchTouchEvent=false" + disY);
            ((RejectScrollLayout) getLayoutManager()).setScrollEnabled(true);
            return true;
        } else {
            Log.d("bug", "dispatchTouchEvent=true" + disY);
            ((RejectScrollLayout) getLayoutManager()).setScrollEnabled(false);
        }
        return false;
    }
}
