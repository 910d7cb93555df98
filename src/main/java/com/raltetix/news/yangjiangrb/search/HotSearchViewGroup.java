/*
 * Lays out hot-search labels in a wrapping left-to-right flow and reports a tapped label's text
 * through OnLabelClickListener. Two builders add children: setData makes ellipsized Buttons from
 * plain strings, and setHotData makes TextViews whose text, border and fill colors come from each
 * HotWordBean. onMeasure and onLayout share one wrap rule and the spacing fixed in init, so sizes
 * and positions agree. The group handles clicks for every child it creates.
 */
package com.raltetix.news.yangjiangrb.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.news.utils.DensityUtils;
import com.raltetix.news.yangjiangrb.R;

import java.util.ArrayList;
import java.util.List;

public class HotSearchViewGroup extends ViewGroup implements View.OnClickListener {
    /**
     * Refers to the list passed to setData, not a copy.
     */
    private List<String> hotLabelList = new ArrayList<String>();
    private List<HotWordBean> hotBeanLabelList = new ArrayList<HotWordBean>();
    private OnLabelClickListener onLabelClickListener;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int padding = 0;

    // 用来设置内部布局之间的间隔
    private int itemLeftPadding;
    private int itemRightPadding;

    // 用来设置整个布局父控件的间隔
    private int realLeftPadding;
    private int realRightPadding;

    public HotSearchViewGroup(Context context) {
        super(context);
        init(context);
    }

    public HotSearchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotSearchViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.paddingLeft = DensityUtils.dp2px(getContext(), 10);
        this.paddingRight = DensityUtils.dp2px(getContext(), 10);
        this.paddingTop = DensityUtils.dp2px(getContext(), 9);
        this.padding = DensityUtils.dp2px(getContext(), 9);

        itemLeftPadding = padding / 2;
        itemRightPadding = padding / 2;
        // Net spacing after these overwrites: 0 left gap and a 9dp right gap per label, rows 9dp
        // apart, no side insets.
        itemRightPadding = padding;
        itemLeftPadding = 0;

        realLeftPadding = 0;
        realRightPadding = 0;
    }

    /**
     * Removes every child, whichever builder made it, but empties only hotLabelList, which is also
     * the caller's list; hotBeanLabelList still refers to the last setHotData list.
     */
    public void clearAll() {
        hotLabelList.clear();
        removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // Button extends TextView, so taps from both builders pass; ellipsizing shortens only what
        // is drawn, so the full label text is sent.
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString();
            if (onLabelClickListener != null) {
                onLabelClickListener.onLabelClick(s);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int width = getWidth();
        int height = getHeight();

        // leftOffSet follows the right edge of the last slot in the row and topOffSet the row's
        // bottom, on which children are bottom-aligned.
        int leftOffSet = 0 + realLeftPadding;
        int topOffSet = 0 + paddingTop;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            int measuredWidth = view.getMeasuredWidth() + itemLeftPadding + itemRightPadding;
            int measuredHeight = view.getMeasuredHeight();

            // Wraps when the child plus its right gap exceeds the rest of the row. The first child
            // never wraps, so no empty row is left above it.
            if (i > 0 && measuredWidth > width - leftOffSet - realRightPadding) {
                // The new row begins at the left inset and its bottom drops by this child's height
                // plus the row gap, e.g. from 100 to 100 + 100 + 27 = 227 for 100 px labels and a
                // 27 px gap.
                leftOffSet = measuredWidth + realLeftPadding;
                topOffSet = topOffSet + measuredHeight + paddingTop;
            } else {
                // Keeps the row bottom at or below this child's height; on the first row that
                // replaces the starting paddingTop when the child is taller.
                topOffSet = Math.max(topOffSet, measuredHeight);
                leftOffSet = leftOffSet + measuredWidth;
            }

            // Trimming the slot by its gaps gives the view bounds: right edge at leftOffSet less
            // the right gap, top at the row bottom less the child's height.
            view.layout(leftOffSet - measuredWidth + itemLeftPadding, topOffSet - measuredHeight, leftOffSet -
                itemRightPadding, topOffSet);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height = 0; // 全部View占用的高度.

        int currentWidth = 0 + realLeftPadding + realRightPadding; // 当前这一行占用的宽度
        int maxWidth = currentWidth;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            int measuredWidth = view.getMeasuredWidth() + itemLeftPadding + itemRightPadding;
            // Each height includes one row gap, so the sum over rows has one surplus gap that is
            // subtracted at the end.
            int measuredHeight = view.getMeasuredHeight() + paddingTop;

            // Must match onLayout's test; currentWidth already holds both insets, so widthSize −
            // currentWidth is the room left. The first child is never wrapped, even when wider
            // than widthSize.
            if (i > 0 && measuredWidth > widthSize - currentWidth) {
                //换行
                height += measuredHeight;
                // 开始计算下一行的宽
                currentWidth = measuredWidth + realLeftPadding + realRightPadding;
            } else {
                //不换行
                currentWidth += measuredWidth;
                height = Math.max(height, measuredHeight);
            }

            maxWidth = Math.max(maxWidth, currentWidth);
        }
        // Without EXACTLY, width is the widest row's width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth;
        // Content height minus the surplus gap; in AT_MOST it is not clamped to heightSize, and
        // with no children it is 0.
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : Math.max(height - paddingTop, 0);
        setMeasuredDimension(width, height);
    }

    /**
     * Appends one Button per string without removing existing children; call clearAll first to
     * replace them.
     */
    public void setData(List<String> datas) {
        this.hotLabelList = datas;
        for (String str : hotLabelList) {
            Button button = new Button(getContext());
            button.setText(str);

            // measureChild limits each WRAP_CONTENT child to the group's width, so an over-long
            // label is cut with an ending ellipsis on one line instead of wrapping.
            button.setSingleLine(true);
            button.setSingleLine();
            button.setEllipsize(TextUtils.TruncateAt.END);

            button.setTextSize(15.4F);
            button.setGravity(Gravity.CENTER);
            button.setPadding(DensityUtils.dp2px(getContext(), 15),
                DensityUtils.dp2px(getContext(), 4), DensityUtils.dp2px(getContext(), 15),
                DensityUtils.dp2px(getContext(), 4));
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setTextColor(Color.parseColor("#666666"));
            button.setBackgroundResource(R.drawable.search_label_select);

            button.setOnClickListener(this);
            this.addView(button);
        }
    }

    /**
     * The list is kept by reference, and clearAll does not empty it.
     */
    public void setHotData(List<HotWordBean> datas) {
        this.hotBeanLabelList = datas;
        for (int i = 0; i < hotBeanLabelList.size(); i++) {
            HotWordBean hotBean = hotBeanLabelList.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(hotBean.name);

            textView.setSingleLine(true);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);

            textView.setTextSize(15.4F);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(DensityUtils.dp2px(getContext(), 15),
                DensityUtils.dp2px(getContext(), 4), DensityUtils.dp2px(getContext(), 15),
                DensityUtils.dp2px(getContext(), 4));
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            // font_color, border_color and background_color must be strings Color.parseColor
            // accepts, such as "#RRGGBB"; otherwise it throws, and words after the failing one are
            // not added.
            textView.setTextColor(Color.parseColor(hotBean.font_color));

            String border_color = hotBean.border_color;
            String background_color = hotBean.background_color;

            int strokeColor = Color.parseColor(border_color);
            int fillColor = Color.parseColor(background_color);//内部填充颜色
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(fillColor);
            // Radius 4 and stroke width 2 are raw pixels, as GradientDrawable takes them, so they
            // do not scale with density.
            gd.setCornerRadius(4);
            gd.setStroke(2, strokeColor);

            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                textView.setBackgroundDrawable(gd);
            }
            else
            {
                textView.setBackground(gd);
            }

            textView.setOnClickListener(this);
            this.addView(textView);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    public interface OnLabelClickListener {
        void onLabelClick(String label);
    }
}
