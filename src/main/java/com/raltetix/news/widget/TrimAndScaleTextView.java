/*
 * Shows at most four characters and shrinks the text so that three or four characters fit a fixed
 * 44 dp width. Only setText applies this rule; onLayout only records the laid-out size.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

//只包含字体的TextView
//字数自动适配文字大小,超过四个字时只显示前四个字
public class TrimAndScaleTextView extends AppCompatTextView {

    float widthPx;
    float heightPx;
    int widthDp = 44;
    int heightDp;

    public TrimAndScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrimAndScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TrimAndScaleTextView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        widthPx = getWidth();
        heightPx = getHeight();
        float density = getResources().getDisplayMetrics().density;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        String content = text == null ? "" : text.toString();
        // With widthDp at 44, integer division gives 14 dp for three characters and 11 dp for four
        // or more, where the text is also cut to its first four. One or two characters leave the
        // size as it was, including a size set by an earlier longer text; null becomes an empty
        // string.
        if (content.length() > 2) {
            if (content.length() == 3) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, widthDp / 3);
            } else if (content.length() == 4) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, widthDp / 4);
            } else if (content.length() > 4) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, widthDp / 4);
                content = content.substring(0, 4);
            }
        }
        Log.d("bug","widthDp="+widthDp);
        super.setText(content, type);
    }
}
