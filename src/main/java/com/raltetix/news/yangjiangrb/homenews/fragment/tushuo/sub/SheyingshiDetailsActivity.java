/*
 * Shows one photographer's page: a header filled from intent extras, above a list filled by paged
 * requests to "/apps/q_articles/" for the photographer id in the "code" extra, ten rows per page.
 * sousuo(1) loads the first page, keeps the whole response and its sid, and resets the list.
 * sousuo(2) sends that sid to get the next page and appends its rows to the kept response. After
 * each successful response, handler message 2 hides the loading overlay and hands the accumulated
 * rows to the adapter. onCreate runs initViewH before the first request because that is where code
 * gets set.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.TuShuoAdapter;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.bean.SheyingshiDetailsBean;
import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SheyingshiDetailsActivity<T> extends BaseAppActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TuShuoAdapter adapter;
    List<T> list = new ArrayList<>();
    Context context = this;
    /**
     * Paging cursor taken from the first page's response and sent as "&sid=" on later pages; it
     * stays null until a first page succeeds.
     */
    String sid;
    /**
     * Photographer id from the "code" extra, sent as photographerId on every request.
     */
    String code;
    /**
     * First-page response; later pages are appended into its page_data list, which the handler
     * passes to the adapter.
     */
    SheyingshiDetailsBean sheyingshiDetailsBean;
    FrameLayout loading;
    RecyclerView recyclerview;
    TextView nodata;

    /**
     * Wires pull-to-refresh and load-more on the refresh layout and shows the loading overlay
     * until the first response.
     */
    void initView(View view) {


        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If no first page has arrived yet, the first page is requested again instead, and
                // the footer closes at once, because the append path in sousuo(2) needs the kept
                // response.
                if (sheyingshiDetailsBean == null) {
                    sousuo(1);
                    refreshLayout.finishLoadMore();
                    return;
                }
                sousuo(2);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                sousuo(1);
                // The refresh header closes after a 2000 ms delay, whether or not the response has
                // arrived.
                refreshLayout.finishRefresh(2000);
            }
        });
        loading = view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
    }

    void initViewH(View view) {
        String title = getIntent().getStringExtra("title");
        String icon = getIntent().getStringExtra("icon");
        String background = getIntent().getStringExtra("background");
        code = getIntent().getStringExtra("code");

        // The icon and background paths are joined to the photo static base URL before Glide loads
        // them.
        String   imageUrl = StringUrlUtil.ResUrl(UrlUtil.getPhotoWebStaticUrl(this),
                StringUrlUtil.checkSeparator(icon));
        String  background1 = StringUrlUtil.ResUrl(UrlUtil.getPhotoWebStaticUrl(this),
                StringUrlUtil.checkSeparator(background));

        ImageView imageView =
                view.findViewById(R.id.zwh_logo);
        TextView nameView =
                view.findViewById(R.id.zwh_name);

        ImageView backimg =
                view.findViewById(R.id.bg_img);

        nameView.setText(title);
        GlideApp.with(this).load(imageUrl).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(imageView);
        // The background uses its own error image, while the logo falls back to the default
        // placeholder.
        GlideApp.with(this).load(background1).placeholder(R.mipmap.zwh_default).error(R.mipmap.sheyinshijianbian).into(backimg);
        nodata = view.findViewById(R.id.tv_nodata);
        nodata.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only on API 21 and 22 does the window draw its own status bar in a fixed blue; newer
            // versions keep just the light-status-bar flags set below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Window window = getWindow();
                //设置状态栏透明
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                //内容延伸到状态栏下方
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 设置状态栏颜色
                window.setStatusBarColor(Color.parseColor("#2a9ef5"));
            }
        }
//        白色沉浸--状态栏图标和字符是深色
        // 通过 View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR来设置状态栏字符和图标颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_sheyingshidetails);
        ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
        // The first child of the content frame is the root of the inflated layout; it is used for
        // system bar setup and view lookups.
        View mChildView = mContentView.getChildAt(0);

        InitSystemBar.initSystemBar(this, mChildView);


        recyclerView =
                mChildView.findViewById(R.id.recyclerview);

        // Inflated with the root as parent only to get layout params (attach is false); the
        // adapter places it as the list header.
        View headerView = getLayoutInflater().inflate(
                R.layout.header_sheyingshidetails, (ViewGroup) mChildView, false);

        adapter = new TuShuoAdapter(context);
        adapter.setHeaderView(headerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);


        recyclerView.setAdapter(adapter);
        ImageView goback = findViewById(R.id.nav_back);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run before sousuo(1), since it sets code; otherwise the request would send
        // photographerId=null.
        initViewH(headerView);
        initView(mChildView);
        sousuo(1);
    }

    void sousuo( int type) {
        // For example, code "abc" gives "photographerId=abc&rows=10&scroll=1" for type 1, and type
        // 2 appends "&sid=" plus the stored cursor.
        String paramStr = "photographerId=" + code + "&rows=10&scroll=1";
        if (type == 1) {

        } else {
            paramStr = paramStr + "&sid=" + sid;
        }
        // Keeps a reference to the activity so the anonymous listener can use it as the toast
        // context.
        SheyingshiDetailsActivity that = this;
        Commrequest.getTpLanMuData(this, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean obj, int id) {

                // 请求成功 对返回数据进行处理
                Log.d("json=", obj.object);
                SheyingshiDetailsBean bean = JSON.parseObject(obj.object, SheyingshiDetailsBean.class
                );


               // Any code other than "success" only shows a toast with the server code and the
               // photographer id appended; the list and overlay are left as they are.
               if(bean.getCode().equals("success")){

                   if (type == 1) {
                       // A first-page result replaces the kept response, which drops any rows
                       // appended earlier.
                       sheyingshiDetailsBean = bean;
                       sid = bean.getData().getSid();
                       nodata.setVisibility(View.GONE);
                       // Fewer rows than the requested 10 means the last page. For example, 7 rows
                       // stop further load-more, and 0 rows also show the no-data text.
                       if (bean.getData().getResult().getPage_data().size() < 10) {
                           refreshLayout.finishLoadMoreWithNoMoreData();
                           if(bean.getData().getResult().getPage_data().size()==0) {
                               nodata.setVisibility(View.VISIBLE);
                           }
                       } else {
                           refreshLayout.setNoMoreData(false);
                       }
                   } else {
                       // Appends to the first page's list; sid is not updated here, so it keeps
                       // the value from the first page.
                       sheyingshiDetailsBean.getData().getResult().getPage_data().addAll(bean.getData().getResult().getPage_data());
                       if (bean.getData().getResult().getPage_data().size() < 10) {
                           refreshLayout.finishLoadMoreWithNoMoreData();
                       } else {
                           refreshLayout.finishLoadMore();
                       }
                   }

                   // Rendering goes through the handler, so it is queued on the main looper.
                   handler.sendEmptyMessage(2);
               }else{

                   ToastUtils.show(that,"网络请求失败" + bean.getCode()+code, 1000);
               }

            }

            @Override
            public void onFailure(BaseJsonBean error, String errorMsg) {
                // 请求失败
                Log.d("json=", errorMsg);
                // On failure, hides the overlay and closes the load-more footer so the list stays
                // usable.
                loading.setVisibility(View.GONE);
                refreshLayout.finishLoadMore();
                ToastUtils.show(that, "网络请求失败", 1000);
            }

        }, "/apps/q_articles/?" + paramStr);
    }

    /**
     * Built with the no-argument constructor during activity field setup, so it uses the main
     * thread's looper. It overrides dispatchMessage, so only what == 2 does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 2) {
                loading.setVisibility(View.GONE);
                // Hands over the same kept list each time, so the adapter sees every appended
                // page.
                adapter.setDataList(sheyingshiDetailsBean.getData().getResult().getPage_data());
                adapter.notifyDataSetChanged();
            }
        }

    };
}
