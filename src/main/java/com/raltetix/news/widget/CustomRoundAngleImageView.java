/*
 * Shows a GIF-capable image clipped to a rectangle with 12-pixel rounded corners. onLayout stores
 * the view size, and onDraw builds a path from it, clips the canvas and then lets GifImageView
 * draw inside that clip. Views narrower than 12 or no taller than 12 pixels are drawn without
 * clipping.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import pl.droidsonroids.gif.GifImageView;

public class CustomRoundAngleImageView extends GifImageView {
    float width, height;

    public CustomRoundAngleImageView(Context context) {
        // Constructors chain down to the three-argument one, which already calls init, so init
        // runs two or three times; it only sets the layer type, so repeating it changes nothing.
        this(context, null);
        init(context,null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context,attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 旧版本上 clipPath 需要软件绘制
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (width < 12 || height <= 12){
            //就不加这四个角的圆度了，
        }
        else {
            //构建路径
            Path p = new Path();
            // Straight edges are inset 12 pixels, and each corner is a quadratic curve whose
            // control point is the view's corner.
            p.moveTo(12, 0);
            p.lineTo(width - 12, 0);
            p.quadTo(width, 0, width, 12);
            p.lineTo(width, (height - 12));
            p.quadTo(width, height, width - 12, height);
            p.lineTo(12, height);
            p.quadTo(0, height, 0, height - 12);
            p.lineTo(0, 12);
            p.quadTo(0, 0, 12, 0);

            // 裁剪四个角
            canvas.clipPath(p);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Read by onDraw; they stay 0 until the first layout, so no clipping happens before it.
        width = getWidth();
        height = getHeight();
    }


}
