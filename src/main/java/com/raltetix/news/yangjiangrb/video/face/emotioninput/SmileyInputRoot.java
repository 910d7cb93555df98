/*
 * Lays out a vertical chat input that adds, below its own children, a paged emoji panel and an
 * optional "more" panel. Showing a panel first hides both panels and the soft keyboard, and hiding
 * it returns the keyboard to the input. initSmiley must run before either button is pressed,
 * because toggle and insertString use the input it stores. Each page is an EmotionGridView given
 * this root as its handler, so a picked item comes back through insertString.
 */
package com.raltetix.news.yangjiangrb.video.face.emotioninput;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Root of a chat input: below its own children it holds the emoji panel (pages of EmotionGridView,
 * opened by the emoji button) and the "more" panel (opened by the more button); opening a panel
 * hides the keyboard and the other panel. A text item picked in a page is inserted at the input's cursor.
 */
public class SmileyInputRoot extends LinearLayout implements EmotionInputHandler {

    /**
     * Each page holds COLUMNS × ROWS = 24 items.
     */
    private static final int COLUMNS = 6, ROWS = 4;

    private EditText input;
    private View smileyPanel;
    private View morePanel;

    public SmileyInputRoot(Context context) {
        this(context, null);
    }

    public SmileyInputRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the pager over the downloaded face set, adds it hidden at the bottom, and stores
     * input for toggle and insertString; a second call would add a second pager.
     */
    public void initSmiley(EditText input, View emojiButton, TextView sendButton) {
        this.input = input;
        final SmileyDataSet set = new SmileyDataSet(getContext());
        final int perPage = COLUMNS * ROWS;
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Ceiling division: 50 faces give (50 + 23) / 24 = 3 pages, the last holding 2
                // items; no faces give 0 pages.
                return (set.getCount() + perPage - 1) / perPage;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page starts at item position * perPage, so page 2 begins at item 48.
                EmotionGridView page = new EmotionGridView(getContext(), set, COLUMNS, ROWS, position * perPage, SmileyInputRoot.this);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        smileyPanel = pager;
        smileyPanel.setVisibility(GONE);
        // 200 dp converted to pixels: at density 2.0 the panel is 400 px tall.
        addView(smileyPanel, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(smileyPanel);
            }
        });
    }

    public void setMoreView(View moreView, View moreButton) {
        morePanel = moreView;
        morePanel.setVisibility(GONE);
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(morePanel);
            }
        });
    }

    private void toggle(View panel) {
        // show is read before both panels are hidden, so pressing the button of the open panel
        // closes it and brings back the keyboard, while pressing the other button swaps panels.
        boolean show = panel.getVisibility() != VISIBLE;
        if (smileyPanel != null) smileyPanel.setVisibility(GONE);
        if (morePanel != null) morePanel.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            panel.setVisibility(VISIBLE);
        } else {
            input.requestFocus();
            imm.showSoftInput(input, 0);
        }
    }

    @Override
    public void insertString(String text) {
        // getSelectionStart gives -1 when the field has no cursor, and the max sends the item to
        // the start of the text instead.
        int start = Math.max(input.getSelectionStart(), 0);
        input.getText().insert(start, text);
    }
}
