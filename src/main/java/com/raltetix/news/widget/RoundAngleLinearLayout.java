/*
 * LinearLayout that paints a rounded rectangle of its own size in one color, then clips later
 * drawing on that canvas to a matching rounded path. The color starts at a fixed default. It is
 * replaced by ReturnColorResourceId.setColor1, keyed by bihuaUtils.GetNumber of a string in
 * setAttr or by a numeric id modulo 10 in setId. onLayout caches width and height for onDraw.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.raltetix.news.utils.ReturnColorResourceId;
import com.raltetix.news.utils.bihuaUtils;

public class RoundAngleLinearLayout extends LinearLayout {

    private int color = Color.parseColor("#373737");
    private String charSequence = "赵先生";
    float width, height;
    /**
     * Holds the value last computed by setAttr; setId logs it but does not change it.
     */
    int bihua=0;

    public RoundAngleLinearLayout(Context context) {

        super(context);
    }

    public RoundAngleLinearLayout(Context context, int defStyleAttr, int defStyleRes) {
        super(context);
    }

    public RoundAngleLinearLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Corner radius in pixels. Nothing is painted or clipped when width is below 15 or height
        // is 15 or less, which includes the zero size before the first layout.
        final int RADIO = 15;
        if (width >= RADIO && height > RADIO) {
            Paint paint = new Paint();
            paint.setColor(color);
            RectF rectF = new RectF(0, 0, this.width, this.height);
            canvas.drawRoundRect(rectF, RADIO, RADIO, paint);
            // Each corner is a quadratic curve with the corner point as control point, tracing the
            // same outline as the rounded rectangle.
            Path path = new Path();
            // 移动到左上角的水平线处
            path.moveTo(RADIO, 0);
            // 绘制到右上角的水平线
            path.lineTo(this.width - RADIO, 0);
            // 绘制到右上角的曲线处
            path.quadTo(this.width, 0, this.width, RADIO);
            // 绘制到右下角的垂直线处
            path.lineTo(this.width, this.height - RADIO);
            // 绘制右下角的曲线
            path.quadTo(this.width, this.height, this.width - RADIO, this.height);
            // 绘制到左下角的水平线处
            path.lineTo(RADIO, this.height);
            // 绘制左下角的曲线
            path.quadTo(0, this.height, 0, this.height - RADIO);
            // 绘制到左上角的垂直线处
            path.lineTo(0, RADIO);
            // 绘制到左上角的曲线处
            path.quadTo(0, 0, RADIO, 0);
            // The background was drawn before the clip, so only super.onDraw and later drawing on
            // this canvas are clipped.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached after each layout because onDraw reads these fields, not getWidth and getHeight.
        width = this.getWidth();
        height = this.getHeight();
    }


    /**
     * Strings longer than two characters keep only their last two, e.g. a 3-character string drops
     * its first character. The parameter shadows the field, so bihuaUtils gets the full argument,
     * not the trimmed one.
     */
    public void setAttr(String charSequence) {
        int length = charSequence.length();
        if (length > 2) {
            this.charSequence = charSequence.substring(charSequence.length() - 2, charSequence.length());
        } else {
            this.charSequence = charSequence;
        }
        bihua = bihuaUtils.GetNumber(charSequence);
        // No invalidate is requested, so the new color appears on the next draw.
        color = ReturnColorResourceId.setColor1(bihua,getContext());
        Log.i("bihua","bihua="+bihua);
    }

    /**
     * Overloads View.setId(int) by parameter type rather than overriding it.
     */
    public void setId(String ids){
        // Integer.parseInt throws NumberFormatException on non-numeric input. The key is the last
        // digit, e.g. "27" gives 7, while "-27" gives -7 because Java's % keeps the sign.
        int id = Integer.parseInt(ids);
        color = ReturnColorResourceId.setColor1(id%10,getContext());
        Log.i("bihua","bihua="+bihua);
    }


}
