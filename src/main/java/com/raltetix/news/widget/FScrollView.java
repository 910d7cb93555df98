/*
 * Decides interception from the change in touch position between consecutive events. The last
 * position is stored after every event, so each MOVE is compared with the event before it.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只拦截以竖直方向为主的滑动.
 */
public class FScrollView extends ScrollView {

    private float mLastXIntercept = 0;
    private float mLastYIntercept = 0;

    public FScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        boolean intercepted = false;
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // ScrollView must see DOWN to record the gesture start; once moves are
                // intercepted, it can scroll from there. DOWN itself is never intercepted, so
                // children receive the gesture first.
                super.onInterceptTouchEvent(e);
                intercepted = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaX = x - mLastXIntercept;
                float deltaY = y - mLastYIntercept;
                // For example, a move of dx=3 and dy=10 is intercepted; dx=10 and dy=10 is a tie
                // and stays with the child.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    intercepted = true;
                } else {
                    intercepted = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                intercepted = false;
                break;
            }
            default:
                break;
        }
        // Also saved on DOWN, so the first MOVE is measured from the touch-down point.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercepted;
    }
}
