/*
 * Paints a fixed diagonal gradient from light grey to white over a 1000 by 400 pixel rectangle at
 * the top-left, in place of the superclass drawing. Each constructor sets a beige background,
 * which View draws before onDraw, so it shows only outside the rectangle. Setting a background
 * also stops the layout from skipping onDraw. The size stored in onLayout is only logged.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class JianBianLinearLayout extends LinearLayout {
    float width;
    float height;
    @Override
    protected void onDraw(Canvas canvas) {
        int color_light = Color.parseColor("#F0F0F0");
        int color_dark = Color.parseColor("#FFFFFF");
        Paint colorpaint = new Paint();        //创建画笔
        // The shader set below replaces this colour for the fill.
        colorpaint.setColor(Color.BLUE);
        colorpaint.setAntiAlias(true);    // 去锯齿
        colorpaint.setStrokeWidth(3);
        colorpaint.setStyle(Paint.Style.FILL);
        colorpaint.setTextSize(20);
        // The gradient runs from (0,0) to (400,400); CLAMP keeps pure white beyond that diagonal.
        LinearGradient linearGradient = new LinearGradient(0, 0, 400, 400, color_light  , color_dark  , Shader.TileMode.CLAMP);
        colorpaint.setShader(linearGradient);//先将画笔添加渐变器
        // The size is fixed and does not depend on width or height; any part outside the view is
        // clipped by the canvas.
        canvas.drawRect(0,0,1000,400,colorpaint);//在此画矩形
        Log.d("bug", "width=" + width + "height=" + height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = getWidth();
        // Only used in the log line in onDraw.
        height = getHeight();
    }




    public JianBianLinearLayout(Context context) {
        super(context);
        setBackgroundColor(0xfff3eee5);
        Log.d("bug", "constructor1");
    }

    public JianBianLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xfff3eee5);
        Log.d("bug", "constructor2");
    }

    public JianBianLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(0xfff3eee5);
        Log.d("bug", "constructor3");
    }


}
