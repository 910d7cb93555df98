/*
 * Loads "paike" articles from /apps/q_articles/ into a staggered grid, with pull-to-refresh and
 * load-more. onCreate sets up the status bar, views and listeners, then calls request(1). Refresh
 * calls request(1) and load-more calls request(2). Each response is parsed with fastjson into a
 * PaiKeBean and either kept in paiKeBean or appended to it. The response also updates sid and the
 * load-more state, and hides the loading overlay. A success then posts message 2 to handler, which
 * passes the held page_data and sid to the adapter.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean.PaiKeBean;
import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows "paike" items in a two-column staggered grid. Page 1 asks for ten rows. Later pages pass
 * only the sid from the last page-1 response.
 */
public class PaiKeActivity<T> extends BaseAppActivity {


    RecyclerView recyclerview;
    PaikeAdapter adapter;
    List<T> list;

    FrameLayout loading;

    /**
     * Server cursor read from a page-1 response, or from a later page when no page is held. It is
     * the only query value sent for later pages.
     */
    String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list=new ArrayList<>();
        // Runs only on API 21 and 22 (Lollipop up to, not including, Marshmallow), where it
        // colours the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            // Clear translucent status and navigation bars
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Updating the system status bar background color only works for Lollipop and above.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }


        // setSystemUiVisibility replaces the whole flag set rather than adding to it, so on every
        // version the flags left in effect are these two.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置黑色状态栏内容

        setContentView(R.layout.activity_paike);
        // vRoot is the inflated layout's root, the first child of the content frame. It is used
        // for the system-bar setup and for finding loading and refreshLayout.
        View vRoot = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        InitSystemBar.initSystemBar(this,vRoot);
        loading=vRoot.findViewById(R.id.loading);
        // The overlay stays up until the first response or failure hides it in request.
        loading.setVisibility(View.VISIBLE);
        recyclerview=findViewById(R.id.recycle_view);
        adapter=new PaikeAdapter(this);
        // Two vertical columns, with up to 20 off-screen item views kept without rebinding.
        StaggeredGridLayoutManager slm=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(slm);
        recyclerview.setItemViewCacheSize(20);
        recyclerview.setAdapter(adapter);
        refreshLayout=vRoot.findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull  RefreshLayout refreshlayout) {
                // The number only selects the "later page" branch. Each load-more sends the
                // current sid, and a later response replaces sid only when no page is held.
                request(2);
            }});

        refreshLayout.setOnRefreshListener(new OnRefreshListener(){

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                request(1);
                // Ends the refresh animation after 2000 ms, whether or not the response has
                // arrived by then.
                refreshlayout.finishRefresh(2000);
            }

        });
        ImageView search_back = this.findViewById(R.id.search_back_btn);
        search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        request(1);

    }
    /**
     * Holds every loaded page. Later pages are appended to its page_data; a later page that
     * arrives with no page 1 held becomes the list itself.
     */
    PaiKeBean paiKeBean;
    /**
     * The no-argument Handler binds to the thread that builds the activity, so the adapter update
     * from message 2 runs there. Any other what value is ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what==2){
                // Sends the full accumulated page_data, the list that later pages are appended to
                // at 153, along with the current sid.
                adapter.setDataList(paiKeBean.getData().getResult().getPage_data(),sid);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * With page 1 the query carries subjectCode, rows=10 and scroll=1. With any other value the
     * query holds only the sid, e.g. sid S gives /apps/q_articles/?&sid=S. If sid is still null,
     * string concatenation writes the text "null".
     */
    void request(final int page){
        String suffix="";//追加
        if (page==1){
            suffix+="subjectCode=paike&rows=10&scroll=1";
        }else {
            suffix+="&sid="+sid;
        }
        final Context context=this;
        Commrequest.getLanMuData(this, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data, int identify) {
                Log.d("json=",data.object);
                PaiKeBean result=  JSON.parseObject(data.object, PaiKeBean.class);
                if (result.getCode().equals("success")) {
                    if (page==1){
                        paiKeBean=result;
                        sid=paiKeBean.getData().getSid();
                        // Fewer than 10 rows means the server has no more, e.g. 7 rows closes
                        // load-more. A full page clears the no-more-data flag, so a refresh after
                        // reaching the end reopens load-more.
                        if (paiKeBean.getData().getResult().getPage_data().size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            refreshLayout.setNoMoreData(false);
                        }

                    }else {
                        // When no page is held, the later page's sid is also taken as the cursor.
                        if (paiKeBean == null) {
                            paiKeBean = result;
                            sid = paiKeBean.getData().getSid();
                        } else {
                            paiKeBean.getData().getResult().getPage_data().addAll(result.getData().getResult().getPage_data());
                        }
                        // The end is judged by the size of the new page alone, not the running
                        // total.
                        if (result.getData().getResult().getPage_data().size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                    }


                }else {
                    ToastUtils.show(context,"网络请求失败",1000);
                    if (page!=1){
                        refreshLayout.finishLoadMore();
                    }
                    // On a non-success code the loading overlay is hidden and no adapter update
                    // is posted.
                    loading.setVisibility(View.GONE);
                    return;
                }
                loading.setVisibility(View.GONE);
                handler.sendEmptyMessage(2);
            }
            @Override
            public void onFailure(BaseJsonBean data, String exception) {
                Log.d("json=",exception);
                // Only load-more needs finishing here. A refresh is ended by the delayed
                // finishRefresh in its listener.
                if (page!=1){
                    refreshLayout.finishLoadMore();
                }
                loading.setVisibility(View.GONE);
            }
        },"/apps/q_articles/?"+suffix);
    }

    /**
     * Assigned in onCreate before the first request, so the listeners and response callbacks can
     * use it.
     */
    private SmartRefreshLayout refreshLayout;
}
