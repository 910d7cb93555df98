/*
 * NestedScrollView that claims a gesture as soon as the finger moves more than mTouchSlop pixels
 * horizontally from where it went down. Its onTouchEvent lets the scroll logic run but always
 * reports the event as not consumed.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NewsDetailScrollView extends NestedScrollView {
    float mTouchSlop=4;

    public NewsDetailScrollView(@NonNull Context context) {
        this(context,null);
    }

    public NewsDetailScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewsDetailScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    float mXDown;
    float mXMove;
    float mXLastMove;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:

                // Raw screen X is recorded here, and each move is measured against it rather than
                // against the previous move.
                mXLastMove = mXDown = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                mXMove = ev.getRawX();
                float lastDetX = Math.abs(mXMove - mXDown);
                mXLastMove = mXMove;
                // Example: down at x=100 and a move to 105 gives 5 > 4, so the gesture is
                // intercepted. Purely vertical movement is not tested here.
                if (lastDetX > mTouchSlop )
                    return true;
                break;
            default:
                break;
        }
        // Any event not intercepted above is first fed to the scroll view's own touch handling,
        // then the default intercept decision is returned.
        super.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return false;
    }

}
