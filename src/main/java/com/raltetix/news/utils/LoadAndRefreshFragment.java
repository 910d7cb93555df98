/*
 * Subclasses supply the layout, loading and view setup; the base class wires the
 * SmartRefreshLayout's gestures to them before the subclass sees the view.
 */
package com.raltetix.news.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.yangjiangrb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A list page with pull-to-refresh and load-more: inflates the subclass's layout, hands the pulls
 * of its refreshLayout (id refreshLayout) to onRefresh/onLoadMore, then lets the subclass set up
 * its views in CreateView.
 */
public abstract class LoadAndRefreshFragment extends BaseAppFragment {
    protected SmartRefreshLayout refreshLayout;

    public abstract int initLayoutId();

    public abstract void CreateView(View inflate);

    public abstract void onRefresh();

    public abstract void onLoadMore(RefreshLayout refreshLayout);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initLayoutId(), container, false);
        // Every subclass layout must contain a SmartRefreshLayout with this id; otherwise
        // refreshLayout is null and the next line throws.
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                LoadAndRefreshFragment.this.onRefresh();
                // The refresh indicator is closed right after onRefresh returns, not when any
                // loading it started finishes.
                layout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Unlike refresh, load-more is not finished here; the subclass receives the layout
                // to end it itself.
                LoadAndRefreshFragment.this.onLoadMore(layout);
            }
        });
        // Runs last, so refreshLayout is already set and wired when the subclass configures its
        // views.
        CreateView(view);
        return view;
    }
}
