/*
 * EditText with a search icon on the left and a clear icon on the right, shown only while the
 * field has focus and contains text. The overridden setCompoundDrawables remembers the last
 * non-null left and right drawables, so the clear icon can be hidden by passing null and later
 * restored. The text watcher and focus changes re-evaluate which icons show. A touch within the
 * right-edge zone presses the icon and clears the text on release.
 */
package com.raltetix.news.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.raltetix.news.yangjiangrb.R;

public class ClearEditText extends EditText {
	
    /**
     * Last non-null right drawable, i.e. the clear icon; its bounds define the touch zone.
     */
    private Drawable dRight;
    private Drawable dLeft;
    private Rect rBounds;

    public ClearEditText(Context context) {
        super(context);        
        initEditText();
    }
    
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }
    
    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEditText();
    }
    
    /**
     * setCompoundDrawablesWithIntrinsicBounds gives both icons bounds and passes them through the
     * override below, which captures dRight. setEditTextDrawable then hides the clear icon if the
     * field starts empty.
     */
    private void initEditText() {
        dLeft = getResources().getDrawable(R.mipmap.nav_search);
        setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.padding_medium));  
        setCompoundDrawablesWithIntrinsicBounds(dLeft, null, getResources().getDrawable(R.mipmap.close_edit), null);
        setEditTextDrawable();
        addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setEditTextDrawable();	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
    }
    
    /**
     * Empty text shows only the left icon; text with focus adds the clear icon; text without focus
     * leaves the icons unchanged.
     */
    private void setEditTextDrawable(){
    	if(getText().toString().length() == 0){
    		setCompoundDrawables(dLeft, null, null, null);
    	}else if(hasFocus()){
    		setCompoundDrawables(dLeft, null, dRight, null);
    	}
    }
    
    @Override
    protected void finalize() throws Throwable {
    	super.finalize();
    	dRight = null;
    	rBounds = null;
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction,
    		Rect previouslyFocusedRect) {
        // Losing focus always hides the clear icon, even when text remains.
        if (hasFocus()) {
        	setEditTextDrawable();
        }else{
        	setCompoundDrawables(dLeft, null, null, null);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
    
    /**
     * 判断图标位置，从而判断是否点击这里清空对话框内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // The zone is measured from the right edge; e.g. width 500 and touch x 470 give xTmp 30,
        // and an icon 40 wide, drawable padding 16 (half is 8) and right padding 10 give a limit
        // of 58, so the touch hits.
        if (dRight != null) {            
            rBounds = dRight.getBounds();            
            final int x = (int) event.getX();            
            final float y = event.getY();            
            int xTmp = getWidth() - x;
            if (y < getHeight() && y > 0 && xTmp > 0 && xTmp < rBounds.width() + getCompoundDrawablePadding()/2 + getPaddingRight()) {
                // Hits are ignored while the clear icon is hidden, since dRight is still
                // remembered then.
                if (getCompoundDrawables()[2] != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    	dRight.setLevel(1);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Clearing fires the text watcher, which removes the clear icon because
                        // the text is now empty.
                        this.setText("");
                        dRight.setLevel(0);
                    }
                }
            }else{
            	// A touch outside the zone releases the pressed level.
            	if(dRight.getLevel() != 0)
            		dRight.setLevel(0);
            }
        }        
        // The event always reaches EditText so that cursor placement and focus keep working.
        return super.onTouchEvent(event);
    }    
    
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Null arguments do not overwrite the stored drawables, which lets the clear icon be
        // hidden and later shown again.
        if(right != null)
            dRight = right;
        if(left != null)
        	dLeft = left;
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
