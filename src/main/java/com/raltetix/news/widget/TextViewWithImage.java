/*
 * JustifyTextView that, when isAd is set, draws a bitmap at the start of the first line and shifts
 * the text right with leading no-break spaces. The image is scaled to 5/6 of the line height,
 * keeping its aspect ratio. setText works out the space count from that width, the text size and
 * the tracked letter spacing. So isAd must be set, through setText(text, isAd), before the text is
 * applied. The spacing is kept in a field so the count can read it back.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;

import java.text.DecimalFormat;

/**
 * 带前缀图片的自定义TextView
 */

public class TextViewWithImage extends JustifyTextView {

    /**
     * Changes only through setText(CharSequence, boolean) and decides both the prefix spaces and
     * the image drawing.
     */
    boolean isAd;
    float height;
    float width;
    /**
     * Decoded once per instance when the field initializers run, before any constructor body.
     */
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guangao);
    float letterSpacing = 0;
    float textSize = 0;

    public TextViewWithImage(Context context) {
        super(context);
    }

    /**
     * Formats max/m with two decimals under DecimalFormat's half-even rounding, e.g. (2, 3) gives
     * "0.67".
     */
    public static String txfloat(int max, int m){
        DecimalFormat df = new DecimalFormat("0.00");
       return df.format((float)max/m);

    }

    public TextViewWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected float getDrawableHeight() {
        // getLineHeight returns an int, so the product is truncated before widening, e.g. a line
        // height of 40 gives 200/6 = 33. The result is also cached in height for logging.
        return (height = getLineHeight() * 5 / 6);
    }

    protected float getDrawableWidth() {
        // Keeps the bitmap's aspect ratio, e.g. a 60x30 bitmap at height 33 gives width 66,
        // truncated to an int.
        return (width = (int) ((float) bitmap.getWidth() / (float) bitmap.getHeight() * getDrawableHeight()));
    }

    public float getLetterSpace() {
        return letterSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不使用setCompoundDrawable ,使用Canvas画图
        if (isAd) {
            // The top offset divides the line height by 6 in integers before scaling by 1.3, e.g.
            // 40 gives 6 × 1.3 = 7.8. The image then spans 7.8 to 40.8 vertically, starting at the
            // left padding.
            RectF rect = new RectF(getPaddingLeft(), getLineHeight() / 6 * 1.3f, getPaddingLeft() + getDrawableWidth(), getDrawableHeight() + (getLineHeight() / 6 * 1.3f));
            // Drawn before super.onDraw so the text is painted over the image, inside the space
            // the prefix leaves.
            canvas.drawBitmap(bitmap, null, rect, new Paint());
        }

        // 注意, 这个super是必须的, 若没有这个, TextView的Text就不显示了
        super.onDraw(canvas);
        Log.d("bug", "onDraw");
        Log.d("bug", "height=" + height + "width=" + width + "bHeight=" + bitmap.getHeight() + "bWidth=" + bitmap.getWidth());
        Log.d("bug", "lineHeight=" + getLineHeight() + "width=" + width + "bHeight=" + bitmap.getHeight() + "bWidth=" + bitmap.getWidth());
    }

    /**
     * Only records the value for the space count; unlike setLetterSpacing, it does not change how
     * the text is drawn.
     */
    public TextViewWithImage setLetterSpace(float letterSpace) {
        this.letterSpacing = letterSpace;
        return this;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        // Recorded so setText can use the same em-based spacing when counting prefix spaces.
        this.letterSpacing = letterSpacing;
        super.setLetterSpacing(letterSpacing);
    }

    /**
     * setText(CharSequence) routes through the BufferType overload below, so the flag takes effect
     * before the prefix is built.
     */
    public void setText(CharSequence text, boolean isAd) {
        this.isAd = isAd;
        setText(text);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        int spaceCount = 0;
        StringBuilder space = new StringBuilder();
        if (text == null) {
            // Replaced by an empty string so the concatenation below gets a value.
            text = "";
        }
        if (isAd) {
            // 计算插入的空格数量, 根据空格的宽度来计算, 向上取整
            if (Build.VERSION.SDK_INT <= 20) {
                spaceCount = (int) Math.ceil(getDrawableWidth() / getTextSize() * 4);
            } else {
                // Letter spacing is in ems, so it is multiplied by the text size and subtracted
                // from the image width before dividing.
                spaceCount = (int) Math.ceil((getDrawableWidth() - getLetterSpace() * getTextSize() * 2) / (getTextSize() + getLetterSpace() * getTextSize() * 2) * 4);
            }

            for (int i = 0; i < spaceCount; i++) {
                space.append("\u00A0");
            }

            // 再插入1个空格
            space.append("\u00A0");
        }
        // TextUtils.concat keeps any spans in the text while prepending the spaces.
        super.setText(TextUtils.concat(space, text), type);
        Log.d("bug", "setText");
    }


}
