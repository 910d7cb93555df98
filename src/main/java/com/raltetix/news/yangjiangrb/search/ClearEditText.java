/*
 * An EditText that always shows a left icon and shows a right clear icon only while it has text
 * and focus; a tap near the right edge empties it. Every constructor runs initEditText, which
 * installs both icons and a text watcher. The overridden setCompoundDrawables remembers the last
 * non-null left and right drawables, so setEditTextDrawable can hide and reshow the clear icon and
 * onTouchEvent can hit-test against it.
 */
package com.raltetix.news.yangjiangrb.search;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.raltetix.news.yangjiangrb.R;

public class ClearEditText extends AppCompatEditText {
    private Drawable dLeft;
    private Drawable dRight;
    private Rect rBounds;
 
    public ClearEditText(Context context) {
        super(context);
        initEditText();
    }
 
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }
 
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText();
    }
 
    /**
     * 初始化相关方法
     */
    private void initEditText() {
        dLeft = getResources().getDrawable(R.drawable.suosuo_neiye);
        setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.padding_medium));
        // setCompoundDrawablesWithIntrinsicBounds sets each icon's bounds and then calls the
        // overridden setCompoundDrawables, which is how dRight first receives the clear icon with
        // usable bounds.
        setCompoundDrawablesWithIntrinsicBounds(dLeft, null, getResources().getDrawable(R.drawable.close_edit),
            null);
        setEditTextDrawable();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextDrawable();
            }
 
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
 
            }
 
            @Override
            public void afterTextChanged(Editable s) {
 
            }
        });
    }
 
    private void setEditTextDrawable() {
        // Empty text hides the clear icon; with text it shows only while focused, and with text
        // but no focus nothing changes here because onFocusChanged does the hiding.
        if (getText().toString().length() == 0) {
            setCompoundDrawables(dLeft, null, null, null);
        } else {
            if (hasFocus()) {
                setCompoundDrawables(dLeft, null, dRight, null);
            }
        }
    }
 
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        dRight = null;
        rBounds = null;
    }
 
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (hasFocus()) {
            setEditTextDrawable();
        } else {
            setCompoundDrawables(dLeft, null, null, null);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dRight != null) {
            //获取删除图标的边界，返回一个Rect对象
            rBounds = dRight.getBounds();
            final int x = (int) event.getX();
            final float y = event.getY();
 
            //触摸点到控件右边缘的距离
            int distance = getWidth() - x;
            boolean isInnerHeight = (y > 0 && y < getHeight());
 
            // A hit needs the touch inside the view's height and closer to the right edge than
            // icon width plus half the drawable padding plus right padding. Example: width 300 and
            // x 280 give distance 20; icon 24, padding 8 and right padding 10 give a limit of 38,
            // so it hits.
            if (isInnerHeight && distance > 0 && distance < rBounds.width() + getCompoundDrawablePadding() / 2
                + getPaddingRight()) {
                // dRight stays set while hidden, so this check limits the action to when the icon
                // is actually shown; level 1 on press and 0 on release or leaving the area drive a
                // level-aware drawable.
                if (getCompoundDrawables()[2] != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dRight.setLevel(1);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Clearing fires the text watcher, which hides the icon again.
                        setText("");
                        dRight.setLevel(0);
                    }
                }
            } else {
                if (dRight.getLevel() != 0) {
                    dRight.setLevel(0);
                }
            }
        }
        return super.onTouchEvent(event);
    }
 
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Null arguments leave the fields untouched, so an icon hidden by passing null is kept for
        // reuse.
        if (right != null) {
            this.dRight = right;
        }
        if (left != null) {
            this.dLeft = left;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
