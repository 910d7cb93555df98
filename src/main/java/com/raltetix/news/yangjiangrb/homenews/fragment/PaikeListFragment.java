/*
 * Shows paike posts in a two-column staggered grid with pull-to-refresh and load-more. Page 1
 * replaces the held PaiKeBean and records its sid. Later pages send "&sid=" plus that sid and
 * append their items. Each successful update posts handler message 2, which hands the combined
 * page_data and sid to PaikeAdapter. When the fragment is resumed, it refreshes on its own if the
 * last response is more than 30 minutes old. A floating button opens the upload screen and hides
 * while the list scrolls down.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NavigateInstance;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.PaiKeShangChuanActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.PaikeAdapter;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean.Page_data;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean.PaiKeBean;
import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PaikeListFragment<T> extends BaseAppFragment {
    FrameLayout loading;
    RecyclerView recyclerview;
    List<T> list = new ArrayList<>();
    String sid;
    PaikeAdapter adapter;
    /**
     * Holds every page loaded so far. It is null until the first successful response, and message
     * 2 and onActivityResult both read it.
     */
    public PaiKeBean paiKeBean;
    /**
     * Message 2 copies the current page_data and sid into the adapter and redraws it. paiKeBean
     * must be set before that message is sent.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    adapter.setDataList(paiKeBean.getData().getResult().getPage_data(), sid);
                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    };
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_paike, null);
        loading = (FrameLayout) root.findViewById(R.id.loading);
        // The loading overlay stays visible until the first request succeeds or fails.
        loading.setVisibility(View.VISIBLE);

        recyclerview = (RecyclerView) root.findViewById(R.id.recycle_view);
        adapter = new PaikeAdapter(aContext, this);
        //瀑布流显示
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        recyclerview.setItemViewCacheSize(20);
        recyclerview.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Any page value other than 1 makes request append "&sid=" and add the results to
                // the existing list.
                request(2);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                request(1);
                // Ends the refresh animation after 2000 ms, whether or not the response has
                // arrived.
                refreshLayout.finishRefresh(2000);
            }
        });

        request(1);

        canyu= (ImageView) root.findViewById(R.id.canyu);
        canyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new NavigateInstance(getContext()).navigateToActivity(PaiKeShangChuanActivity.class);
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0)//现手指向上（下）滑动，隐藏
                {
                    canyu.setVisibility(View.GONE);//*************界面隐藏你的悬浮框按钮****************
                } else {

                    canyu.setVisibility(View.VISIBLE);//*********界面显示你的悬浮框按钮******************
                }
            }
        });
        // Marks the view as new so that the next onResume skips the timed refresh; request(1) has
        // just been made.
        isInit = true;
        return root;
    }
    boolean isInit;
    ImageView canyu;
    @Override
    public void onResume() {
        if (isInit) {
            isInit = false;
        } else {
            // The timestamp is written by onResponse. A value of 0 means no response has been
            // recorded, so no timed refresh happens.
            long paikeshijian = (long) SPUtils.get(getContext(), "paikeshijian", 0L);
            if (paikeshijian != 0) {
                long sub = System.currentTimeMillis() - paikeshijian;
                // 1000 * 60 * 30 = 1,800,000 ms. For example, 31 minutes since the last response
                // gives 1,860,000, which is larger, so autoRefresh triggers onRefresh and
                // request(1).
                if (sub > 1000 * 60 * 30) {//半个小时刷新

                    refreshLayout.autoRefresh();
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("bug", "有返回1");
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with result 1002 is handled. The extra "xxx" holds a JSON array of
        // Page_data that replaces the held list.
        if (requestCode == 1001 && resultCode == 1002) {
            String xxx = data.getStringExtra("xxx");
            List<Page_data> page_data = JSON.parseArray(xxx, Page_data.class);
            paiKeBean.getData().getResult().setPage_data(page_data);
            Log.d("bug", "有返回");

            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Loads one page. Page 1 sends no sid. Any other value adds the sid saved from the first page
     * so the server can continue from it.
     */
    void request(final int page) {
        String pageStr="";
                if (page==1){
                    pageStr="";
                }else {
                    pageStr="&sid="+sid;
                }
        String url = SubjectCodeQueryUtil.getPaiKeUrl(getContext());
        url = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(getContext()), url);
        Commrequest.getJsonData(aContext, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                // A failed request hides the overlay and turns load-more off. Only a page-1
                // response with at least 10 items turns it back on.
                Log.d("json=", msg);
                loading.setVisibility(View.GONE);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int responseCode) {
                // Stamps the time of every response, including ones whose code is not "success".
                SPUtils.put(getContext(),"paikeshijian",System.currentTimeMillis());
                Log.d("json=", baseJsonBean.object);
                PaiKeBean paiKeBean1 = JSON.parseObject(baseJsonBean.object, PaiKeBean.class);
                if (paiKeBean1.getCode().equals("success")) {
                    if (page == 1) {
                        paiKeBean=paiKeBean1;
                        sid = paiKeBean1.getData().getSid();
                        // Fewer than 10 items ends paging. For example, 7 items on page 1 turns
                        // load-more off, while 10 items resets it with setNoMoreData(false).
                        if (paiKeBean1.getData().getResult().getPage_data().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                    } else {
                        // Later pages are appended to the list from page 1; with no page 1 held,
                        // this page becomes the list.
                        if (paiKeBean == null) {
                            paiKeBean = paiKeBean1;
                            sid = paiKeBean1.getData().getSid();
                        } else {
                            paiKeBean.getData().getResult().getPage_data().addAll(paiKeBean1.getData().getResult().getPage_data());
                        }
                        if (paiKeBean1.getData().getResult().getPage_data().size() < 10)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        else
                            refreshLayout.finishLoadMore();
                    }
                    loading.setVisibility(View.GONE);
                    // Hands the updated list to the adapter through the handler's message 2.
                    handler.sendEmptyMessage(2);

                } else {

                    // A reply whose code is not "success" shows a toast and ends the load-more
                    // animation but leaves paging enabled.
                    ToastUtils.show(aContext, "网络请求失败", 1000);
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishLoadMore();
                }
            }
        }, url+pageStr);

    }
}
