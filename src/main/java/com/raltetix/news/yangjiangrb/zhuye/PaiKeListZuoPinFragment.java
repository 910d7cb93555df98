/*
 * Shows a cameraman's items in a two-column staggered grid and loads them page by page. request(1)
 * fetches the first page, keeps the whole response in paiKeBean and its sid cursor, and posts the
 * total count on EventBus with the "zuopin=" prefix. Any other type sends that sid and appends the
 * returned items to the held list. Every successful response ends with message 2 to the handler,
 * which gives the accumulated list and sid to the adapter and redraws it. onResume refreshes again
 * when more than 30 minutes have passed since the last response.
 */
package com.raltetix.news.yangjiangrb.zhuye;

import android.content.Context;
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
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean.Page_data;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean.PaiKeBean;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The type parameter is only used by the list field; the adapter is fed from paiKeBean instead.
 */
public  class PaiKeListZuoPinFragment<T> extends BaseAppFragment {
    RecyclerView recyclerview;
    List<T> list = new ArrayList<>();
    PaiKeZuoPinAdapter adapter;
    ImageView canyu;
    private SmartRefreshLayout refreshLayout;
    /**
     * Paging cursor taken from a first-page response and sent as "&sid=" on every later page
     * request.
     */
    String sid;
    /**
     * Holds the first page's response; later pages are appended into its page_data list, so it
     * holds everything loaded since the last refresh.
     */
    PaiKeBean paiKeBean;
    FrameLayout loading;
    boolean isUser;
    /**
     * Set once the view is built, so that the first onResume that follows skips the stale-data
     * check.
     */
    boolean isInit;

    /**
     * The "isUser" and "id" arguments are read in onCreateView and on every request, so the
     * fragment must be created through this method.
     */
    public static PaiKeListZuoPinFragment newInstance(boolean isUser, String paiKeId) {
        PaiKeListZuoPinFragment fragment = new PaiKeListZuoPinFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUser", isUser);
        bundle.putString("id", paiKeId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("bug", "有返回1");
        super.onActivityResult(requestCode, resultCode, data);
        // The returned "xxx" extra is a JSON array of Page_data that replaces the whole held list,
        // which assumes a first page was already loaded into paiKeBean.
        if (requestCode == 1001 && resultCode == 1002) {
            String json = data.getStringExtra("xxx");
            List<Page_data> shanchu = JSON.parseArray(json, Page_data.class);
            paiKeBean.getData().getResult().setPage_data(shanchu);
            Log.d("bug", "有返回");
            handler.sendEmptyMessage(2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paike, null);
        loading = view.findViewById(R.id.loading);
        // Stays visible until the first response or failure hides it.
        loading.setVisibility(View.VISIBLE);
        recyclerview = view.findViewById(R.id.recycle_view);
        isUser = getArguments().getBoolean("isUser");
        // The adapter must exist before request(1) runs below, because request calls
        // adapter.setSuffix.
        adapter = new PaiKeZuoPinAdapter(aContext, PaiKeListZuoPinFragment.this, isUser);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        recyclerview.setItemViewCacheSize(20);
        recyclerview.setAdapter(adapter);

        //刷新
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                request(2);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                request(1);
                // The refresh header closes after 2000 ms whether or not the response has arrived.
                refreshLayout.finishRefresh(2000);
            }
        });
        // Runs after refreshLayout and loading are bound, since the response callbacks use both.
        request(1);
        canyu = view.findViewById(R.id.canyu);
        canyu.setVisibility(View.GONE);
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
                // Downward scrolling hides the button; the code here never shows it again.
                if (dy > 0) {
                    canyu.setVisibility(View.GONE);
                }

            }
        });
        isInit = true;
        return view;
    }


    /**
     * Only message 2 is handled; it is sent after a successful response and after
     * onActivityResult, and redraws from paiKeBean.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 2) {
                adapter.setDataList(paiKeBean.getData().getResult().getPage_data(), sid);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume() {
        if(isInit){
            isInit = false;
        }else {
            long time=(long)SPUtils.get(getContext(),"paikeshijian",0L);
            // A stored time of 0 means no response yet. The limit is 1000*60*30 = 1,800,000 ms, so
            // with a stored time 1,900,000 ms in the past, resuming starts an automatic refresh.
            if(time!=0 && (System.currentTimeMillis()-time)>1000*60*30){
                refreshLayout.autoRefresh();//重新刷新
            }
        }


        super.onResume();
    }

    /**
     * Type 1 loads the first page and resets paging; any other value loads the page after sid.
     */
    void request(final int type) {
        String appendId = "";
        String sidStr = "";
        if (isUser) {
            // When isUser is true, the stored login JSON must be present, because its userinfo id
            // is read without a check.
            String json = (String) SPUtils.get(getContext(), "TB_login", "");
            UserDataBean dataBean = JSON.parseObject(json, UserDataBean.class);
            appendId = "&cameramanId=" + dataBean.userinfo.id;
        } else {
            appendId = "&cameramanId=" + getArguments().getString("id");

        }

        // The adapter receives the same cameraman suffix that is added to the list URL.
        adapter.setSuffix(appendId);
        String uri = SubjectCodeQueryUtil.getPaiKeUrl(getContext());
        if (type != 1) {
            sidStr = "&sid=" + sid;
        }
        uri = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(getContext()), uri);
        // The final URL is the resolved base path, then the sid part for later pages only, then
        // the cameraman id, for example "...&sid=abc&cameramanId=42".
        uri = uri + sidStr + appendId;
        Commrequest.getJsonData(aContext, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean error, String errorMsg) {
                Log.d("json=", errorMsg);
                loading.setVisibility(View.GONE);
                // Marks no more data, which blocks further load-more until a successful first page
                // of 10 or more items calls setNoMoreData(false).
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
                // The timestamp is saved for every response, even one whose code is not success,
                // and is the value onResume compares against.
                SPUtils.put(getContext(),"paikeshijian",System.currentTimeMillis());
                Log.d("json=", jsonBean.object);
                PaiKeBean data = JSON.parseObject(jsonBean.object, PaiKeBean.class);
                // A non-success code hides the loading view and returns before any redraw.
                if (!data.getCode().equals("success")) {
                    ToastUtils.show(aContext, "网络请求失败", 1000);
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (type == 1) {
                    paiKeBean = data;
                    EventBus.getDefault().post("zuopin=" + data.getData().getResult().getTotal_count());
                    sid = data.getData().getSid();
                    // A page with fewer than 10 items is taken as the last one: for example, 7
                    // items stop load-more, while 10 turn it back on.
                    if (data.getData().getResult().getPage_data().size() < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.setNoMoreData(false);
                    }
                } else {
                    // New items are appended to the first page's list, so the adapter keeps every
                    // page loaded so far. With no first page held, this page becomes the list.
                    if (paiKeBean == null) {
                        paiKeBean = data;
                        sid = data.getData().getSid();
                    } else {
                        paiKeBean.getData().getResult().getPage_data().addAll(data.getData().getResult().getPage_data());
                    }
                    if (data.getData().getResult().getPage_data().size() < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

                loading.setVisibility(View.GONE);
                handler.sendEmptyMessage(2);
            }
        }, uri);
    }

}
