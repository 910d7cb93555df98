/*
 * RelativeLayout whose height is forced to width × ratio whenever ratio is nonzero. The ratio
 * comes from the first attribute of the RatioRelativeLayout styleable or from setRatio.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltetix.news.yangjiangrb.R;

public class RatioRelativeLayout extends RelativeLayout {
    private float ratio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获得自定义属性值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
        // Index 0 of the styleable, defaulting to 0, which means no ratio. Only this constructor
        // reads the attribute.
        ratio = a.getFloat(0, 0);
        a.recycle();

    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing is invalidated here, so the new ratio takes effect at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 容器宽度值
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasure;
        if (ratio != 0) {  // 如果有设置宽高比, 则按照比例计算高度值
            // Example: width 400 and ratio 0.5625 give an exact height of 225. The width's size is
            // used whatever its mode is.
            heightMeasure = MeasureSpec.makeMeasureSpec((int) (widthSize * ratio), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasure);
        } else { // 否则保持父类测量方法
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
