/*
 * Adds an 8 dp gap before each item after the first: above it in a vertical list, to its left
 * otherwise. Nothing is drawn.
 */
package com.raltetix.news.yangjiangrb.homenews.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap before every block of the home page except the first.
 */
public class HomeItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int gap;

    public HomeItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // 8 dp is converted to pixels and truncated; for example, a density of 2.75 gives 22 px.
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and NO_POSITION (-1, a view being removed) get no offset.
        if (parent.getChildAdapterPosition(view) <= 0) return;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = gap;
        } else {
            outRect.left = gap;
        }
    }
}
