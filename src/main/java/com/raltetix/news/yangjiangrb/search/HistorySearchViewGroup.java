/*
 * Lays out search-history labels in a left-to-right flow that wraps onto new rows, and reports a
 * tapped label's text to a listener. setData turns each string into a shortened, clickable
 * TextView child; onMeasure and onLayout walk the children with the same wrap rule, so the
 * measured size matches where children are placed. Spacing comes from fields fixed once in init: a
 * right gap after each label and a vertical gap between rows. The group is the click listener of
 * every label and forwards through OnLabelClickListener.
 */
package com.raltetix.news.yangjiangrb.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.utils.DensityUtils;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.yangjiangrb.R;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchViewGroup extends ViewGroup implements View.OnClickListener {
    private List<String> hotLabelList = new ArrayList<String>();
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
    private Context context;

    public HistorySearchViewGroup(Context context) {
        super(context);

        this.context = context;
        init(context);
    }

    public HistorySearchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init(context);
    }

    public HistorySearchViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init(context);
    }

    /**
     * Cuts a label to fit one screen-wide line: the character limit is the device width less 24dp,
     * divided by the 15.4sp text size in pixels. Example: 1008 px available and a 46 px text size
     * give a limit of 21, so a string of 21 or more characters becomes its first 18 plus "...", 21
     * in all.
     */
    private String callStr(String str) {
        int centerTxtSize = DensityUtils.sp2px(context, 15.4F);
        int centerTxtMaxNum = (DeviceConfig.getDeviceWidth() - DensityUtils.dp2px(context, 24)) / centerTxtSize;

        int a = str.length();
        int b = a / centerTxtMaxNum;

        if (a >= centerTxtMaxNum) {
            str = str.substring(0, centerTxtMaxNum - 3) + "...";
        }

        return str;
    }

    private void init(Context context) {
        this.paddingLeft = DensityUtils.dp2px(getContext(), 10);
        this.paddingRight = DensityUtils.dp2px(getContext(), 10);
        this.paddingTop = DensityUtils.dp2px(getContext(), 9);
        this.padding = DensityUtils.dp2px(getContext(), 9);

        itemLeftPadding = padding / 2;
        itemRightPadding = padding / 2;
        // These overwrite the halves above: labels end up with no left gap and the full 9dp as
        // right gap.
        itemRightPadding = padding;
        itemLeftPadding = 0;

        // No outer side insets, so every row starts at x 0.
        realLeftPadding = 0;
        realRightPadding = 0;
    }

    /**
     * hotLabelList is the very list passed to setData, so this also empties the caller's list;
     * removing views lets setData rebuild from scratch.
     */
    public void clearAll() {
        hotLabelList.clear();
        removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // The reported text is what the label shows, so a label cut by callStr reports its
        // shortened form ending in "...".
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

        // leftOffSet is the right edge of the last placed slot and topOffSet the bottom of the
        // current row; each child fills a slot of its width plus itemRightPadding and is
        // bottom-aligned on topOffSet.
        int leftOffSet = 0 + realLeftPadding;
        int topOffSet = 0 + paddingTop;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            int measuredWidth = view.getMeasuredWidth() + itemLeftPadding + itemRightPadding;
            int measuredHeight = view.getMeasuredHeight();

            // The first child never wraps, so no empty row is left above it.
            if (i > 0 && measuredWidth > width - leftOffSet - realRightPadding) {
                // A wrapped child starts the row at the left inset and moves the bottom down by
                // its height plus the row gap. Example: 100 px labels and a 27 px gap give a first
                // row from 0 to 100 and a second from 127 to 227.
                leftOffSet = measuredWidth + realLeftPadding;
                topOffSet = topOffSet + measuredHeight + paddingTop;
            } else {
                // On the first row this replaces the initial paddingTop with the child's height
                // when that is larger; on later rows it changes only if a child is taller than the
                // row's bottom y.
                topOffSet = Math.max(topOffSet, measuredHeight);
                leftOffSet = leftOffSet + measuredWidth;
            }

            // Adding back the left gap and removing the right gap makes the view's own bounds
            // exclude the spacing.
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
        int maxWidth = currentWidth; // 最宽一行占用的宽度

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            int measuredWidth = view.getMeasuredWidth() + itemLeftPadding + itemRightPadding;
            // Each height here carries one row gap, so the total counts one gap too many, removed
            // at the end: two 100 px rows with a 27 px gap give 127 + 127 − 27 = 227, the same
            // bottom onLayout reaches.
            int measuredHeight = view.getMeasuredHeight() + paddingTop;

            // Same wrap test as onLayout with both insets folded into currentWidth; keep the two
            // in step or children land outside the measured size. widthSize is used whatever the
            // mode, so with a size of 0 each child after the first gets its own row.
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
        // Outside EXACTLY, AT_MOST included, the content height is used without clamping to
        // heightSize; no children give 0.
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : Math.max(height - paddingTop, 0);
        setMeasuredDimension(width, height);
    }

    /**
     * 设置默认数据
     * @param datas
     */
    public void setData(List<String> datas) {
        // Labels are appended to existing children, so call clearAll first to replace them; the
        // list is kept by reference, not copied.
        this.hotLabelList = datas;
        for (String str : hotLabelList) {
            TextView textView = new TextView(getContext());
            textView.setText(callStr(str));
            // Same 15.4sp size that callStr's character limit is computed from.
            textView.setTextSize(15.4F);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(DensityUtils.dp2px(getContext(), 15),
                DensityUtils.dp2px(getContext(), 4), DensityUtils.dp2px(getContext(), 15),
                DensityUtils.dp2px(getContext(), 4));
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setBackgroundResource(R.drawable.search_tag);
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
