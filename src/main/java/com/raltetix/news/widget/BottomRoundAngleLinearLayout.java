/*
 * Draws a LinearLayout's background as a rounded rectangle with 12-pixel corners in a colour
 * derived from a number, then clips to the same outline before its own drawing. onLayout stores
 * the size that onDraw reads. setAttr and setId only replace the colour field and do not
 * invalidate, so a new colour shows on the next draw.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.raltetix.news.utils.ReturnColorResourceId;
import com.raltetix.news.utils.bihuaUtils;
import com.raltetix.news.yangjiangrb.R;

public class BottomRoundAngleLinearLayout extends LinearLayout {
    float width;
    float height;
    /**
     * Default colour, used until setAttr or setId replaces it.
     */
    private int color = getResources().getColor(R.color.qianlv);
    private String charSequence = "张三";
    int bihua = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout both sizes are 0, so nothing extra is drawn; a width of 12
        // passes, but a height of 12 does not.
        if (width < 12 || height <= 12)
        {   }
        else {
            Paint paint = new Paint();
            //先画一个圆角矩形
            paint.setColor(color);
            // The fill covers the whole view with 12-pixel corner radii in the current colour.
            canvas.drawRoundRect(new RectF(0, 0, width, height), 12, 12, paint);

            //构建四个角的圆角
            Path p = new Path();
            // The path follows the same outline: each edge is inset 12 pixels and joined by a
            // quadratic curve whose control point is the view's corner.
            p.moveTo(12, 0);
            p.lineTo(width - 12, 0);
            p.quadTo(width, 0, width, 12);
            p.lineTo(width, (height - 12));
            p.quadTo(width, height, width - 12, height);
            p.lineTo(12, height);
            p.quadTo(0, height, 0, height - 12);
            p.lineTo(0, 12);
            p.quadTo(0, 0, 12, 0);
            //裁剪四个角
            canvas.clipPath(p);
        }
        // Runs after clipping, so drawing done by the superclass stays inside the rounded outline.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = getWidth();
        height = getHeight();
    }

    public void setAttr(String charSequence) {
        // Keeps the last two characters, for example "ABCD" becomes "CD"; shorter strings are kept
        // whole.
        if (charSequence.length() > 2)
            this.charSequence = charSequence.substring(charSequence.length() - 2, charSequence.length());
        else
            this.charSequence = charSequence;
        // The parameter shadows the field, so the number is computed from the whole string passed
        // in.
        bihua = bihuaUtils.GetNumber(charSequence);
        color = ReturnColorResourceId.setColor1(bihua, getContext());
        Log.i("bihua","bihua="+bihua);
    }
    public void setId(String charSequence) {
        // For "123" the colour index is 3; a non-numeric string throws NumberFormatException.
        color = ReturnColorResourceId.setColor1(Integer.parseInt(charSequence) % 10, getContext());
        Log.i("bihua","bihua="+bihua);
    }
    public BottomRoundAngleLinearLayout(Context context) {
        super(context);
        // Without this, LinearLayout skips onDraw when it has no background, and the rounded fill
        // would never appear.
        setWillNotDraw(false);
    }

    public BottomRoundAngleLinearLayout(Context context, int resources, int bihua) {
        super(context);
        setWillNotDraw(false);
    }

    public BottomRoundAngleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }
}
