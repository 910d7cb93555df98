/*
 * A TextView that draws its string one character at a time with its own Paint and wraps lines at
 * the screen width. setText first reads the display width into width, then getPositions measures
 * each character, stores its x and baseline y in position, adds a gap after it and sets the view
 * height from the line count. onDraw then draws each character at its stored coordinates, so
 * getPositions must run after width is set, as setText does.
 */
package com.raltetix.news.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTextView extends TextView {

    /**
     * Per-character [x, baseline y] pairs and their number, written by getPositions and read back
     * by onDraw.
     */
    int[][] position;
    int count;
    //字符串内容
    private String content;
    //主画笔
    private Paint paint;

    private int width;
    //非字母数字字符之后X轴方向的间隙
    private int xPadding;
    //字母数字之后X轴方向的较小间隙
    private int xPaddingMin;
    //Y轴方向的行间隙
    private int yPadding;
    //文字的高
    private int textHeight;

    public MyTextView(Context context) {
        super(context);
        init();
    }
    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating, e.g. 5 dp at
     * density 1.5 gives 7.5 + 0.5 = 8.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#333333"));
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(DensityUtils.sp2px(getContext(), 17.3f));
        //获得字的高度
        Paint.FontMetrics m = paint.getFontMetrics();
        // Line step in pixels: the font's top-to-descent span rounded up, plus 2. Line n's
        // baseline is textHeight * n + yPadding * (n - 1), so with 50 and 15 the first two lines
        // sit at 50 and 115.
        textHeight = (int) (Math.ceil(m.descent - m.top) + 2);
        xPadding = dip2px(getContext(), 4.0f);
        yPadding = dip2px(getContext(), 5.0f);
        xPaddingMin = dip2px(getContext(), 2.0f);

    }

    /**
     * 获取字符串中的每一个字符在view中的位置
     */
    public void getPositions(String content) {
        // content must not be null, since its length sizes the position array.
        this.content = content;
        //当前行已占用的长度
        int lWidth = 0;
        //行数
        int line = 1;
        //字的总数量
        count = content.length();
        //每个字的坐标数组
        position = new int[count][2];
        String word;
        for (int i = 0; i < count; i++) {
            word = String.valueOf(content.charAt(i));
            Rect bounds = new Rect();

            //获取每个字的长度
            paint.getTextBounds(word, 0, 1, bounds);
            int wWidth = bounds.width();
            //顾虑中文标点的带空白字符
            if (word.equals("《") || word.equals("（") || word.equals("，") || word.equals("。")) {
                wWidth += xPaddingMin * 2;
            }
            //计算每个字的起始x坐标
            int startX = lWidth;
            //总长度超出屏幕宽换行
            lWidth += wWidth;
            // A character that would overflow moves whole to the next line at x 0, and the running
            // length restarts at its own width; e.g. with width 1080, a 40 px character at length
            // 1060 gives 1100, so it starts the next line and the length becomes 40.
            if (lWidth > width) {
                line++;
                //换行重置
                lWidth = 0;
                startX = 0;
                //换行起始位置重新开始计算
                lWidth += wWidth;
            }
            //将每个字的x起始坐标放入二维数组
            position[i][0] = startX;
            //设置每个字的y坐标
            position[i][1] = textHeight * line + yPadding * (line - 1);
            if (isNumOrLetters(word)) {
                //字母数字之后留较小的间隙
                lWidth += xPaddingMin;
            } else {
                lWidth += xPadding;
            }
        }
        //根据总行数设置整个view的高度
        setHeight((textHeight + yPadding) * line);
    }


    public boolean isNumOrLetters(String str) {
        // Matches one or more ASCII letters, digits or underscores, so for the single characters
        // passed here it decides whether the narrower gap follows.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9_]+$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(content)) {
            for (int i = 0; i < count; i++) {
                String word = String.valueOf(content.charAt(i));
                canvas.drawText(word, position[i][0], position[i][1], paint);
            }
        }
    }

    public void setText(String text) {
        //以屏幕宽度作为换行宽度
        width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        getPositions(text);
        invalidate();
    }
}
