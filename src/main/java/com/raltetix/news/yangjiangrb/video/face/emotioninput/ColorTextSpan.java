/*
 * Draws a span's text in a fixed blue, centred vertically in its line. getSize reserves the text
 * width plus PADDING, and draw shifts the text right by half of it, leaving half the padding on
 * each side.
 */
package com.raltetix.news.yangjiangrb.video.face.emotioninput;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class ColorTextSpan extends ReplacementSpan {

    private static final float PADDING = 10f;

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#529ECC"));
        float xDest = PADDING / 2;
        // Ascent is negative, so subtracting half of descent plus ascent puts the baseline below
        // the midpoint; e.g. top 0, bottom 40, ascent -30, descent 10 gives 20 - (-10) = 30.
        int textY = (int) ((top + bottom) / 2 - (paint.descent() + paint.ascent()) / 2);
        canvas.drawText(text, start, end, Math.round(x +xDest ), textY, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end) + PADDING);
    }
}
