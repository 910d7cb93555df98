/*
 * Extends ZhuanTiActivity with its own layout, a YangJiangHaoListAdapter list under an inflated
 * header, and pull-to-refresh with manual load-more. onCreate reads the topic id and detail JSON
 * URL, either from a launching link's query parameters or from intent extras. It then binds the
 * views, starts the detail request and installs a Handler. The Handler's message codes drive
 * inherited loading steps and list updates. When a load finishes with page equal to 2, the list is
 * redrawn and gotoPos scrolls to the requested item and starts its video.
 */
package com.raltetix.news.yangjiangrb.weishi;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.YangJiangHaoListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ZhuanTiActivityNew extends ZhuanTiActivity {

    protected YangJiangHaoListAdapter newsAdapter;
    /**
     * Holds -1 until gotoPos first reads the "position" extra. A value of 0 read there, which is
     * also the default, disables scrolling.
     */
    int position = -1;

    /**
     * Runs at the end of onCreate, before any data has loaded, and again after each load of the
     * first page (message 6). Loading further pages leaves the scroll position alone.
     */
    void gotoPos(RecyclerView recyclerView1,YangJiangHaoListAdapter adapter1){
        position = getIntent().getIntExtra("position",0);
        if(position!=0){
            Log.d("bug","position");
            // Row index is position+1 when a header exists. For example, position 2 scrolls to
            // adapter row 3.
            recyclerView1.scrollToPosition(adapter1.getHeaderView()==null?position:position+1);
            recyclerView1.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("bug","position");
                    // Adds a further pixel scroll equal to the summed height of the attached rows
                    // 0 to position-1. For example, with position 2 and rows 0 and 1 attached at
                    // 300 and 200 px, it scrolls 500 px more. Detached rows add nothing.
                    int golen = 0;
                    for (int i=0;i<position;i++){
                        View v = recyclerView1.getLayoutManager().findViewByPosition(i);
                        if (v!=null)
                            golen = golen + v.getHeight();
                    }
                    recyclerView1.scrollBy(0,golen);
                    Log.d("bug","position"+position+ (adapter1.getHeaderView()==null?position:position+1));

                    // The lookup happens after scrollBy. If the target row is not attached, this
                    // returns null and no video starts.
                    View holder = recyclerView1.getLayoutManager().findViewByPosition(adapter1.getHeaderView() == null ? position : position + 1);
                    if (holder!=null) {
                        // The row's videoplayer view must be a JZVideoPlayerStandard, or the cast
                        // throws.
                        JZVideoPlayerStandard videoPlayerStandard = (JZVideoPlayerStandard)
                                holder.findViewById(R.id.videoplayer);
                        if (videoPlayerStandard!=null)
                            videoPlayerStandard.startButton.performClick();

                    }
                }
            });
        }
    }

    @Override
    protected void initView() {
        zhuanti_title = (TextView) findViewById(R.id.zhuanti_title);
        navi_back = (ImageView) findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);
        navi_share = (ImageView) findViewById(R.id.navi_share);
        navi_share.setOnClickListener(this);
        adview = LayoutInflater.from(ZhuanTiActivityNew.this).inflate(R.layout.zhuanti_headerview,(ViewGroup) findViewById(android.R.id.content),false);
        header_img = (ImageView) adview.findViewById(R.id.header_img);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        refreshLayout =(SmartRefreshLayout) findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter  = new YangJiangHaoListAdapter(this);
        newsAdapter.setDataList(tbList);
        newsAdapter.setHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);
        // With auto load-more off, the next page loads only when the user pulls up at the end of
        // the list, which calls loadMore.
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                ZhuanTiActivityNew.this.reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M && Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //设置Window Flag
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
//        设置文字颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.zhuanti_layout);

        InitSystemBar.initSystemBar(ZhuanTiActivityNew.this,((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0));

        // A launching link's query parameters take priority over the extras. With neither present,
        // code and detailUrl stay null and are passed on as null.
        Uri uri = getIntent().getData();
        if(uri!=null){
            code = uri.getQueryParameter("id");
            detailUrl = uri.getQueryParameter("jsonUrl");
        }else{
            code = getIntent().getStringExtra("id");
            detailUrl = getIntent().getStringExtra("jsonUrl");
        }

        // initView must run before getZWHDetail and before the Handler is built, because both
        // later steps use the bound views and the adapter.
        initView();
        getZWHDetail(detailUrl);

        // Message codes work as follows. Codes 1 and 5 load the list index from jsonUrl. Code 2
        // shows the detail and loads its child tabs. Code 3 loads del_list.json from the folder
        // above jsonUrl's folder. Code 6 ends the refresh or load-more and redraws the list. Code
        // 10 ends both and shows a toast. Other codes are ignored.
        handler = new Handler() {
            public void dispatchMessage(Message msg){
                switch (msg.what)
                {
                    case 1:
                        listIndexData(StringUrlUtil.checkSeparator(jsonUrl),
                                StringUrlUtil.getFilePath(jsonUrl),
                                StringUrlUtil.getFileName(jsonUrl),false,true,false);
                        break;
                    case 2:
                        setDetailData(ztDetailBean);
                        getZTDetailChildTab(ztDetailBean);
                        break;
                    case 3:
                        delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl))+"/del_list.json",
                                StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)),
                                "del_list.json");
                        break;
                    case 5:
                        listIndexData(StringUrlUtil.checkSeparator(jsonUrl),
                                StringUrlUtil.getFilePath(jsonUrl),
                                StringUrlUtil.getFileName(jsonUrl),false,true,false);
                        break;
                    case 6:
                        // When page equals 2, the loading overlay hides, the refresh ends and
                        // gotoPos runs again. When page is above 2, only the load-more ends. Any
                        // other value just redraws the list.
                        if (page == 2){
                            loading.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                        }else if (page > 2)
                            refreshLayout.finishLoadMore();

                        newsAdapter.notifyDataSetChanged();
                        if (page == 2)
                            gotoPos(recyclerview, newsAdapter);
                        break;
                    case 10:
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        setLoadingStatus();
                        // The toast text depends on whether a network is available.
                        if(NetWorkUtil.isNetworkAvailable(ZhuanTiActivityNew.this)) {
                            Toast.makeText(ZhuanTiActivityNew.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }else
                            Toast.makeText(ZhuanTiActivityNew.this, "网络不给力", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        // This first call runs before any list data has arrived. If the target row is not
        // attached, no video starts here, and the page-2 message makes a later attempt.
        gotoPos(recyclerview,newsAdapter);
    }
}
