/*
 * Shows the list of items for one subject code in a RecyclerView, filled from static JSON files on
 * the server and cached both in SPUtils and on the SD card. A refresh (reLoad) first fetches
 * page_info.json to get the page count and block count, then del_list.json for deleted short ids,
 * then the subject's first list file. The OkHttp callbacks hand each step to the next through the
 * handler's message ids 3 and 5. Load-more reads numbered page files and, after a full last page,
 * numbered block files counting down, with page, blockPage and isAtBlock as the shared cursor.
 * Every request sends If-Modified-Since from its cache entry, and a 304, a failure or a non-JSON
 * body falls back to that cached copy.
 */
package com.raltetix.news.yangjiangrb.homenews.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.video.adapter.VideoRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * All paging and list state lives in fields of the activity and is rebuilt by reLoad; only the
 * SPUtils entries and the SD-card files written below outlive the instance.
 */
public class PublicLiveActivity extends BaseAppActivity {

    private RecyclerView recyclerview;
    private VideoRecycleAdapter newsAdapter;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private SmartRefreshLayout refreshLayout;
    private TextView list_title;
    /**
     * Short ids of deleted entries, read from del_list.json or its cached copy by delListData and
     * matched against block items in listIndexData. It is cleared right before each refill, so it
     * holds the ids of one file at a time.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * JSON copy of the whole tbList, rebuilt after every 200 answer to a list file; it is written
     * to the code cache only when page is 2.
     */
    private JSONArray total;
    /**
     * Next block file to read once block mode is on. pageInfoData sets it to ceil((last_position -
     * 1) / 16), each block merge counts it down by one, and a short numbered page forces it to 0.
     * 0 makes loadMore report no more data; -1 marks a subject with no block files.
     */
    private int blockPage = 0; //分区数
    /**
     * Number of the next numbered page file. reLoad sets 1 and every page merge adds 1, so right
     * after the first list file merges it is 2, which both the handler's case 6 and the first-page
     * cache write test for.
     */
    private int page = 1; //当前页
    /**
     * Count of numbered pages, from "temp_page_count" in page_info. A value of 1 makes loadMore
     * stop at once, and page equal to it marks the last numbered page, the one loaded with
     * isGoToBlock set.
     */
    private int pageTotal = 0; //总页数
    /**
     * Intent extra keys: KEY carries the title shown in list_title, CODE the subject code.
     */
    private static final String KEY = "key";
    private static final String CODE = "code";
    /**
     * Path of the subject's first list file relative to UrlUtil.getStaticUrl. The page, block,
     * page_info and del_list paths are all derived from it, and when it is empty reLoad only ends
     * the refresh.
     */
    private String jsonUrl = "";
    /**
     * Subject code, also the prefix of every SPUtils key: code alone for the first-page snapshot,
     * code + "_pageinfo", code + "_dellist", and code plus a list file's name.
     */
    private String code;
    /**
     * Backing list of newsAdapter, which is built on this very list. It is changed only on the
     * main thread, in getDataLogic and in the listIndexData merges, and each change is followed by
     * notifyDataSetChanged through case 6 or a post.
     */
    private ArrayList<ZhiBoBean> tbList = new ArrayList<>();
    /**
     * Shared client from Okhttp3Utils; the three fetch methods enqueue on it, so their callbacks
     * arrive on OkHttp worker threads, not the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Last page_info parsed by pageInfoData; its last_position is copied into int_last_position,
     * which is the input for blockPage.
     */
    private PageInfoBean pageInfoBean;
    private int int_last_position;
    private ImageView back_finish;
    private String title = "";
    /**
     * Turns true once a full last numbered page has been merged with isGoToBlock set; from then on
     * loadMore reads block files instead of page files. reLoad clears it, along with isOver.
     */
    private boolean isAtBlock = false;
    /**
     * Set when a list merge, or a list failure with no cache, runs with isDown; case 7 reads it to
     * choose finishRefresh over finishLoadMore and then clears it.
     */
    private boolean isPullDown = false;
    private boolean isOver = false;

    /**
     * The OkHttp callbacks run off the main thread and post a message id here (the list ones merge
     * on the main thread first), so every view and adapter update happens on the looper this
     * handler was created on.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Cases 1 and 5 load the subject's first list file as a pull-down: isDown=true
                // clears tbList before the merge, while isBlock and isGoToBlock stay false.
                // delListData sends 5 on every path, so the list load follows del_list whether
                // that fetch worked or not.
                case 1:
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 3:
                    // Sent by pageInfoData once blockPage and pageTotal are set. del_list.json
                    // lies one folder above the list files (getUpFilePath of the list folder) and
                    // is cached under code + "_dellist".
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                case 5:
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 6:
                    // Sent after every merge. page is 2 right after the first list file, so a
                    // refresh hides the loading overlay and ends; a higher value means a load-more
                    // page. Block merges leave page unchanged, so their branch depends on the page
                    // count already reached.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    // Ends whichever gesture is running, chosen by isPullDown, and resets that
                    // flag so the next call ends a load-more.
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            newsAdapter.notifyDataSetChanged();
                        }
                    });
                    // The toast depends on the network: "加载失败" when a network is available,
                    // "网络不给力" when not.
                    if (NetWorkUtil.isNetworkAvailable(PublicLiveActivity.this)) {
                        Toast.makeText(PublicLiveActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PublicLiveActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // Leaves the overlay in its tap-to-retry state.
                    setLoadingStatus();
                    break;
                case 8:
                    // Ends the refresh as failed and shows the retry state.
                    refreshLayout.finishRefresh(false);
                    setLoadingStatus();
                    break;
                case 10:
                    // Sent when a fetch fails with no cached copy or gets a status other than 200
                    // and 304. It ends a load-more, shows the retry state and toasts by network
                    // state as case 7 does.
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(PublicLiveActivity.this)) {
                        Toast.makeText(PublicLiveActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PublicLiveActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @SuppressLint({"HandlerLeak", "WrongConstant"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The solid colour branch runs on API 21 and 22 only: translucency is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so that setStatusBarColor applies.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // setSystemUiVisibility replaces the whole flag set, so on API 21 and 22 this drops the
        // LAYOUT_STABLE set above; SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only takes effect from API 23,
        // the range the branch above skips.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.public_zhibo_layout);
        //透明状态栏
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // Both extras are read before initView and getDataLogic because code feeds getJsonData and
        // every cache key used afterwards.
        title = getIntent().getStringExtra(KEY);
        code = getIntent().getStringExtra(CODE);
        list_title = (TextView) findViewById(R.id.list_title);
        list_title.setText(title);
        //初始化控件
        initView();
        //获取播报列表
        getDataLogic();
    }

    //获取展示数据
    private void getDataLogic() {
        // getJsonData must run before the autoRefresh calls below, because they end in reLoad,
        // which reads jsonUrl to decide whether there is anything to fetch. initView has already
        // run, so refreshLayout, loading and newsAdapter exist here.
        getJsonData();
        //获取缓存的播报数据
        String jsonStr = (String) SPUtils.get(this, code, "");
        // The default "" means nothing has been cached for this code yet; then the list stays
        // empty until the refresh chain finishes.
        if (jsonStr == null || jsonStr.equals("")) {
            //缓存为空,下拉刷新
            refreshLayout.autoRefresh();
        } else {
            // Each cached element is cast to JSONObject and parsed again into ZhiBoBean. The items
            // are shown at once so the list is not blank while the refresh runs; the refresh later
            // clears tbList (isDown) when the first file merges.
            JSONArray jsonArray = JSON.parseArray(jsonStr);
            for (int i = 0; i < jsonArray.size(); i++) {
                ZhiBoBean mb = JSON.parseObject(((JSONObject) jsonArray.get(i)).toJSONString(), ZhiBoBean.class);
                tbList.add(mb);
            }
            // Both branches start a refresh; only a non-empty cached list hides the loading
            // overlay first and redraws the list.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        newsAdapter.notifyDataSetChanged();
                    }
                });
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        }
    }

    //获取播报列表jsonUrl
    private void getJsonData() {
        // The subject bean looked up for code supplies jsonUrl.
        jsonUrl = SubjectCodeQueryUtil.getSubjectBean(this, code).jsonUrl;
    }

    //加载失败后点击可以再次刷新列表
    private void setLoadingStatus() {
        // Swaps the spinner for the retry text and makes the whole loading frame clickable. Each
        // call sets the listener again, replacing the previous one.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // With a network the tap starts a full reLoad; without one the retry state is
                // restored at once and the no_net string is toasted, so no request is sent.
                if (NetWorkUtil.isNetworkAvailable(PublicLiveActivity.this)) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(PublicLiveActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    //初始化控件，添加监听/适配器
    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        //播报列表
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed tbList itself, so later changes to tbList only need
        // notifyDataSetChanged, never a new list.
        newsAdapter = new VideoRecycleAdapter(this, tbList);
        recyclerview.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(itemClickListener);

        //刷新事件
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both autoRefresh from getDataLogic and a user pull land here.
                reLoad();
            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // loadMore picks the next file from page, pageTotal, blockPage and isAtBlock.
                loadMore();
            }
        });

        back_finish = (ImageView) findViewById(R.id.back_finish);
        back_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen; queued OkHttp calls are not cancelled here.
                finish();
            }
        });


    }

    /**
     * position indexes tbList directly, which matches the rows because the adapter was built on
     * tbList.
     */
    VideoRecycleAdapter.OnItemClickListener itemClickListener = new VideoRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            ZhiBoBean bean = tbList.get(position);
            // videoType "2" opens VideoPlayerActivity, "0" and "1" both open
            // VideoLiveAndReviewActivity, "3" opens ImageTextPlayerActivity. Any other value does
            // nothing and logs nothing. Each branch passes the bean as the "video" extra and logs
            // "open_story" before starting the screen.
            if (bean.videoType.equals("2")) {
                Intent i = new Intent(PublicLiveActivity.this, VideoPlayerActivity.class);
                i.putExtra("video", bean);
                startNews("open_story", bean);
                startActivity(i);
            } else if (bean.videoType.equals("0")) {
                Intent i = new Intent(PublicLiveActivity.this, VideoLiveAndReviewActivity.class);
                i.putExtra("video", bean);
                startNews("open_story", bean);
                startActivity(i);
            } else if (bean.videoType.equals("1")) {
                Intent i = new Intent(PublicLiveActivity.this, VideoLiveAndReviewActivity.class);
                i.putExtra("video", bean);
                startNews("open_story", bean);
                startActivity(i);
            } else if (bean.videoType.equals("3")) {
                Intent i = new Intent(PublicLiveActivity.this, ImageTextPlayerActivity.class);
                i.putExtra("video", bean);
                startNews("open_story", bean);
                startActivity(i);
            }
        }

        // Long clicks are ignored.
        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    //删除列表
    private void delListData(String url, final String filePath, final String fileName) {
        // Same conditional-fetch pattern as the list files, with its own cache key
        // code + "_dellist".
        String baseUrl = UrlUtil.getStaticUrl(this);
        // With no cached entry this fixed string is sent in If-Modified-Since instead of a server
        // date.
        String timestemp = "1234567";
        String check_jsonStr = (String) SPUtils.get(this, code + "_dellist", "");
        if (!TextUtils.isEmpty(check_jsonStr)) {
            JSONObject next_object = JSON.parseObject(check_jsonStr);
            timestemp = next_object.getString("timestemp");
        }
        // The full URL is the static base plus the relative path built from jsonUrl.
        final Request request = new Request.Builder().url(baseUrl + url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {//加入队列
            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the cached ids, if any, replace delList; message 5 goes out either
                // way, so the list load never waits on a working del_list.
                call.cancel();
                String jsonStr = (String) SPUtils.get(PublicLiveActivity.this, code + "_dellist", "");
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject preObj = JSON.parseObject(jsonStr);
                    JSONArray jsonArray = preObj.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            //请求成功执行的方法 200成功 304没有新文件
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The server body is a plain array of short ids. It is cached wrapped as
                // {"timestemp", "del_list"}, so every fallback reads the "del_list" key rather
                // than a bare array, and each element goes through Integer.parseInt of its string
                // form.
                if (response.code() == 200) {//有文件更新, 记录Last-Modified 用于下次请求的时候用
                    String last_Modified = response.header("Last-Modified", "");
                    String jsonStr = response.body().string();
                    if (ParseIsJsonUtil.isJson(jsonStr)) {
                        JSONArray object = JSON.parseArray(jsonStr);
                        delList.clear();
                        for (int i = 0; i < object.size(); i++) {
                            delList.add(Integer.parseInt(object.get(i).toString()));
                        }
                        JSONObject o = new JSONObject();
                        o.put("timestemp", last_Modified);
                        o.put("del_list", object);
                        // The wrapped form is written both to the SD card under filePath/fileName
                        // and to SPUtils; only this 200 JSON branch saves.
                        FileHelper.writeConfigToSDCard(filePath, fileName, o.toJSONString());
                        SPUtils.put(PublicLiveActivity.this, code + "_dellist", o.toJSONString());
                        handler.sendEmptyMessage(5);
                    } else {
                        // A 200 answer whose body is not JSON is treated like a failure: the
                        // cached ids are used if present.
                        String jsonStr1 = (String) SPUtils.get(PublicLiveActivity.this, code + "_dellist", "");
                        if (!TextUtils.isEmpty(jsonStr1)) {
                            JSONObject preObj = JSON.parseObject(jsonStr1);
                            JSONArray jsonArray = preObj.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                } else if (response.code() == 304) {
                    // 304 means the file is unchanged since the sent timestamp, so the cached copy
                    // is reloaded into delList.
                    String jsonStr = (String) SPUtils.get(PublicLiveActivity.this, code + "_dellist", "");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject preObj = JSON.parseObject(jsonStr);
                        JSONArray jsonArray = preObj.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    // Any other status leaves delList as it was and goes on to the list load.
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    //page_info 文件
    private void pageInfoData(String url, final String filePath, final String fileName) {
        // Same conditional-fetch pattern as delListData, cached under code + "_pageinfo"; it sets
        // blockPage, pageTotal and pageInfoBean, which loadMore relies on, before the chain moves
        // on.
        String baseUrl = UrlUtil.getStaticUrl(this);
        String timestemp = "1234567";
        String check_jsonStr = (String) SPUtils.get(this, code + "_pageinfo", "");
        if (!TextUtils.isEmpty(check_jsonStr)) {
            JSONObject next_object = JSON.parseObject(check_jsonStr);
            timestemp = next_object.getString("timestemp");
        }
        final Request request = new Request.Builder().url(baseUrl + url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {//加入队列
            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the cached page_info drives the paging fields and the chain goes on
                // with message 3; with nothing cached, message 10 stops the chain and shows the
                // retry state.
                call.cancel();
                String jsonStr = (String) SPUtils.get(PublicLiveActivity.this, code + "_pageinfo", "");
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject preObj = JSON.parseObject(jsonStr);
                    pageInfoBean = JSON.parseObject(preObj.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // Worked example: last_position 50 gives (50 - 1) / 16 = 3.0625, ceil 4, so
                    // block 4 is read first; last_position 17 gives exactly 1.
                    blockPage = (int) Math.ceil(1.0 * ((int_last_position - 1) * 1.0 / 16.0));
                    // last_position 1 makes the formula give 0, which loadMore reads as the end,
                    // so it is set to -1 instead, the no-block marker in block mode.
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = preObj.getInteger("temp_page_count");
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            //请求成功执行的方法 200成功 304没有新文件
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {//有文件更新, 记录Last-Modified 用于下次请求的时候用
                    String last_Modified = response.header("Last-Modified", "");
                    String jsonStr = response.body().string();
                    if (ParseIsJsonUtil.isJson(jsonStr)) {
                        JSONObject object = JSON.parseObject(jsonStr);
                        // The Last-Modified value is stored inside the object itself before
                        // caching, so the cached page_info is the server object plus "timestemp",
                        // and later requests read it back from there.
                        object.put("timestemp", last_Modified);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // Same derivation as in the fallbacks: last_position 18 gives ceil(17 /
                        // 16) = 2.
                        blockPage = (int) Math.ceil(1.0 * ((int_last_position - 1) * 1.0 / 16.0));
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = object.getInteger("temp_page_count");
                        // Written to the SD card and SPUtils only in this 200 JSON branch; the
                        // other branches just read the cache.
                        FileHelper.writeConfigToSDCard(filePath, fileName, object.toJSONString());
                        SPUtils.put(PublicLiveActivity.this, code + "_pageinfo", object.toJSONString());
                        handler.sendEmptyMessage(3);
                    } else {
                        // A non-JSON body falls back to the cached page_info, like a failure.
                        String jsonStr1 = (String) SPUtils.get(PublicLiveActivity.this, code + "_pageinfo", "");
                        if (!TextUtils.isEmpty(jsonStr1)) {
                            JSONObject preObj = JSON.parseObject(jsonStr1);
                            pageInfoBean = JSON.parseObject(preObj.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil(1.0 * ((int_last_position - 1) * 1.0 / 16.0));
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = preObj.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                    }
                } else if (response.code() == 304) {
                    // 304 reuses the cached page_info, then continues to del_list with message 3.
                    String jsonStr = (String) SPUtils.get(PublicLiveActivity.this, code + "_pageinfo", "");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject preObj = JSON.parseObject(jsonStr);
                        pageInfoBean = JSON.parseObject(preObj.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil(1.0 * ((int_last_position - 1) * 1.0 / 16.0));
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = preObj.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    // Any status other than 200 and 304 ends the chain with message 10.
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    //展示索引文件内容
    private void listIndexData(String url, final String filePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        // Fetches one list file (the first file, a numbered page or a block), merges its
        // "page_data" into tbList on the main thread and sends message 6, or 10 when there is
        // nothing to show. isBlock picks the block merge, isDown replaces the list, isGoToBlock
        // lets a full page switch to block mode.
        String baseUrl = UrlUtil.getStaticUrl(this);
        // blockPage is copied at call time because the merge counts blockPage down and the
        // callback runs later; the short-id math must use the block number this request reads.
        final int readBlock = blockPage;
        // Same fixed If-Modified-Since fallback as the other fetches when the file has no cache
        // entry.
        String timestemp = "1234567";
        // Each file has its own cache entry, the code plus the file name. It holds the file's JSON
        // plus the "timestemp" used for If-Modified-Since.
        String check_jsonStr = (String) SPUtils.get(this, code + fileName, "");
        if (!TextUtils.isEmpty(check_jsonStr)) {
            JSONObject next_object = JSON.parseObject(check_jsonStr);
            timestemp = next_object.getString("timestemp");
        }
        final Request request = new Request.Builder().url(baseUrl + url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {//加入队列

            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                // The cancelled call's cached copy, if any, is merged as if it had just arrived.
                call.cancel();
                // tbList backs the adapter and loadMore reads the paging counters, so the merge
                // runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                final String jsonStr = (String) SPUtils.get(PublicLiveActivity.this, code + fileName, "");
                // Without a cached copy tbList is left untouched and message 10 shows the error.
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject object1 = JSON.parseObject(jsonStr);
                    final JSONArray jsonArray = object1.getJSONArray("page_data");
                    // A pull-down starts the list over, so the cached first-page items shown at
                    // start-up are replaced, not duplicated.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // A numbered page with fewer than 10 items is taken as the end of the data:
                    // blockPage 0 makes the next loadMore stop. A block file, whose highest block
                    // may be short, only counts blockPage down. A full last page instead switches
                    // to block files when isGoToBlock is set.
                    if (!isBlock && jsonArray.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    // Holds the items parsed from this file before they are merged into tbList.
                    final List<ZhiBoBean> videoListBeans = new ArrayList<>();
                    if (isBlock) { // 分区
                        //添加数据,去除重复数据,倒序
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each element goes through toJSONString and back into ZhiBoBean.
                            ZhiBoBean _b = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                            videoListBeans.add(_b);
                        }
                        // Reversed so that index i lines up with short id readBlock * 16 - i. For
                        // readBlock 3, items 0..15 map to 48..33.
                        Collections.reverse(videoListBeans);
                        //去掉已删除的数据
                        List<ZhiBoBean> delBblockBean = new ArrayList<>();
                        // Deleted items are matched by position, so this must run before
                        // duplicates are removed. Removing items first would shift the indexes and
                        // tag the wrong entries. readBlock holds the block number of the file
                        // read here.
                        for (int i = 0; i < videoListBeans.size(); i++) {
                            //当前Item的shortid
                            int shortId = readBlock * 16 - i;
                            // The scan stops at the first matching id, so each item is tagged at
                            // most once even if del_list repeats an id.
                            for (int j = 0; j < delList.size(); j++) {
                                if (shortId == delList.get(j)) {
                                    delBblockBean.add(videoListBeans.get(i));
                                    break;
                                }
                            }
                        }
                        // Tagged items are dropped by removeAll, which matches by
                        // ZhiBoBean.equals.
                        videoListBeans.removeAll(delBblockBean);

                        //去重
                        for (int i = 0; i < videoListBeans.size() - 1; i++) {
                            // Duplicate ids inside one block keep the first occurrence, the one
                            // with the higher short id after the reversal. remove(j--) steps j
                            // back so the element shifted into slot j is checked too: ids A, B, A,
                            // A become A, B.
                            ZhiBoBean video = videoListBeans.get(i);
                            for (int j = i + 1; j < videoListBeans.size(); j++) {
                                ZhiBoBean video11 = videoListBeans.get(j);
                                if (video11.id.equals(video.id)) {
                                    videoListBeans.remove(j--);
                                }
                            }
                        }
                        // Counting down after the merge makes the next loadMore read block
                        // readBlock - 1; from block 1 it reaches 0 and loadMore reports the end.
                        blockPage--;
                        // temp gathers each existing tbList entry whose id matches a new item; the
                        // new items are appended and then the gathered entries are removed with
                        // removeAll, so a repeated id ends up at the position of the newly read
                        // copy, at the end of the list.
                        List<ZhiBoBean> temp = new ArrayList<>();
                        for (int j = 0; j < tbList.size(); j++) {
                            ZhiBoBean video2 = tbList.get(j);
                            for (int k = 0; k < videoListBeans.size(); k++) {
                                ZhiBoBean video3 = videoListBeans.get(k);
                                if (video3.id.equals(video2.id)) {
                                    temp.add(video2);
                                }
                            }
                        }
                        tbList.addAll(videoListBeans);
                        tbList.removeAll(temp);
                    } else { //page
                        //添加数据,去除重复数据
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Page files are merged in file order: no reversal, no deleted-id
                            // filter and no duplicate check within the file, only the same
                            // replace-by-id step against tbList.
                            ZhiBoBean _b = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                            videoListBeans.add(_b);
                        }
                        List<ZhiBoBean> temp = new ArrayList<>();
                        for (int j = 0; j < tbList.size(); j++) {
                            ZhiBoBean video2 = tbList.get(j);
                            for (int k = 0; k < videoListBeans.size(); k++) {
                                ZhiBoBean video3 = videoListBeans.get(k);
                                if (video3.id.equals(video2.id)) {
                                    temp.add(video2);
                                }
                            }
                        }
                        tbList.addAll(videoListBeans);
                        tbList.removeAll(temp);
                        // Only page merges advance page; block merges never touch it.
                        page++;
                    }
                    // Redraws the list and ends the running gesture, as decided by case 6.
                    handler.sendEmptyMessage(6);
                } else {
                    if (isDown) {
                        // The flag is still set so that a later case 7 would end the refresh
                        // rather than a load-more.
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }

            //请求成功执行的方法 200成功 304没有新文件
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the main thread; the merge runs on it as in onFailure.
                final String body = response.code() == 200 ? response.body().string() : null;
                // tbList and the paging counters are touched only inside this runnable, on the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // A 200 answer with a JSON body is the only case that saves the file; the
                // fallbacks below merge the cached copy without saving.
                if (response.code() == 200) {//有文件更新, 记录Last-Modified 用于下次请求的时候用
                    // Status code and Last-Modified are printed to standard output.
                    System.out.print(String.valueOf(response.code()));
                    String last_Modified = response.header("Last-Modified", "");
                    System.out.print(last_Modified);
                    String jsonStr = body;
                    if (ParseIsJsonUtil.isJson(jsonStr)) {
                        JSONObject object1 = JSON.parseObject(jsonStr);
                        // The Last-Modified value is stored inside the object, so the saved copy
                        // carries the date for the next If-Modified-Since.
                        object1.put("timestemp", last_Modified);
                        final JSONArray jsonArray = object1.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        // Same end-of-data and block-switch rules as in onFailure: a numbered page
                        // with under 10 items ends paging, a full one loaded with isGoToBlock
                        // turns block mode on.
                        if (!isBlock && jsonArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        // The merge below matches the one in onFailure step for step; only the
                        // saving that follows it is added here.
                        final List<ZhiBoBean> videoListBeans = new ArrayList<>();
                        if (isBlock) { // 分区
                            //添加数据,去除重复数据,倒序
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ZhiBoBean _b = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                                videoListBeans.add(_b);
                            }
                            // Reversed so index i lines up with short id readBlock * 16 - i, as in
                            // onFailure.
                            Collections.reverse(videoListBeans);
                            //去掉已删除的数据
                            List<ZhiBoBean> delBblockBean = new ArrayList<>();
                            // Deleted items are tagged by position before any item is removed, so
                            // the indexes still match their short ids.
                            for (int i = 0; i < videoListBeans.size(); i++) {
                                //当前Item的shortid
                                int shortId = readBlock * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (shortId == delList.get(j)) {
                                        delBblockBean.add(videoListBeans.get(i));
                                        break;
                                    }
                                }
                            }
                            videoListBeans.removeAll(delBblockBean);

                            //去重
                            for (int i = 0; i < videoListBeans.size() - 1; i++) {
                                ZhiBoBean video1 = videoListBeans.get(i);
                                for (int j = i + 1; j < videoListBeans.size(); j++) {
                                    ZhiBoBean video11 = videoListBeans.get(j);
                                    if (video11.id.equals(video1.id)) {
                                        videoListBeans.remove(j--);
                                    }
                                }
                            }
                            // blockPage steps down to the next lower block for the following
                            // loadMore.
                            blockPage--;
                            // Existing entries with a matching id are collected, the new items
                            // appended, then the collected entries removed.
                            List<ZhiBoBean> temp = new ArrayList<>();
                            for (int j = 0; j < tbList.size(); j++) {
                                ZhiBoBean video2 = tbList.get(j);
                                for (int k = 0; k < videoListBeans.size(); k++) {
                                    ZhiBoBean video3 = videoListBeans.get(k);
                                    if (video3.id.equals(video2.id)) {
                                        temp.add(video2);
                                    }
                                }
                            }
                            tbList.addAll(videoListBeans);
                            tbList.removeAll(temp);
                        } else { //page
                            //添加数据,去除重复数据
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ZhiBoBean _b = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                                videoListBeans.add(_b);
                            }
                            List<ZhiBoBean> temp = new ArrayList<>();
                            for (int j = 0; j < tbList.size(); j++) {
                                ZhiBoBean video2 = tbList.get(j);
                                for (int k = 0; k < videoListBeans.size(); k++) {
                                    ZhiBoBean video3 = videoListBeans.get(k);
                                    if (video3.id.equals(video2.id)) {
                                        temp.add(video2);
                                    }
                                }
                            }
                            tbList.addAll(videoListBeans);
                            tbList.removeAll(temp);
                            // page advances only after a numbered page file has merged.
                            page++;
                        }
                        // The file, including "timestemp", is saved both to the SD card and under
                        // code + fileName, the key later fallbacks read.
                        FileHelper.writeConfigToSDCard(filePath, fileName, object1.toJSONString());
                        SPUtils.put(PublicLiveActivity.this, code + fileName, object1.toJSONString());
                        // Rebuilt from the whole merged list each time, by serialising each bean
                        // with JSONObject.toJSONString and parsing it back into a JSONObject.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            final JSONObject json = JSON.parseObject(JSONObject.toJSONString(tbList.get(i)));
                            total.add(json);
                        }
                        // Only the first page is saved under the code, and only from a 200 answer.
                        // getDataLogic shows this copy at start-up before the network replies.
                        if (page == 2) { //保存到 code 缓存里
                            SPUtils.put(PublicLiveActivity.this, code, total.toJSONString());
                        }
                        // Message 6 redraws and ends the gesture, as in every successful merge.
                        handler.sendEmptyMessage(6);
                    } else {
                        // A 200 answer whose body is not JSON merges the cached copy instead,
                        // exactly as a failure does, and saves nothing.
                        final String jsonStr1 = (String) SPUtils.get(PublicLiveActivity.this, code + fileName, "");
                        if (!TextUtils.isEmpty(jsonStr1)) {
                            JSONObject object1 = JSON.parseObject(jsonStr1);
                            final JSONArray jsonArray = object1.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && jsonArray.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }
                            final List<ZhiBoBean> videoListBeans = new ArrayList<>();
                            if (isBlock) { // 分区
                                //添加数据,去除重复数据,倒序
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    ZhiBoBean _b = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                                    videoListBeans.add(_b);
                                }
                                // Block items are reversed here too, so the short-id match uses
                                // the same index mapping.
                                Collections.reverse(videoListBeans);
                                //去掉已删除的数据
                                List<ZhiBoBean> delBblockBean = new ArrayList<>();
                                // Tagging by position before any removal keeps the short ids
                                // aligned.
                                for (int i = 0; i < videoListBeans.size(); i++) {
                                    //当前Item的shortid
                                    int shortId = readBlock * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (shortId == delList.get(j)) {
                                            delBblockBean.add(videoListBeans.get(i));
                                            break;
                                        }
                                    }
                                }
                                videoListBeans.removeAll(delBblockBean);

                                //去重
                                for (int i = 0; i < videoListBeans.size() - 1; i++) {
                                    ZhiBoBean video1 = videoListBeans.get(i);
                                    for (int j = i + 1; j < videoListBeans.size(); j++) {
                                        ZhiBoBean video11 = videoListBeans.get(j);
                                        if (video11.id.equals(video1.id)) {
                                            videoListBeans.remove(j--);
                                        }
                                    }
                                }
                                // The block counter drops here as in the other branches.
                                blockPage--;
                                List<ZhiBoBean> temp = new ArrayList<>();
                                for (int j = 0; j < tbList.size(); j++) {
                                    ZhiBoBean video2 = tbList.get(j);
                                    for (int k = 0; k < videoListBeans.size(); k++) {
                                        ZhiBoBean video3 = videoListBeans.get(k);
                                        if (video3.id.equals(video2.id)) {
                                            temp.add(video2);
                                        }
                                    }
                                }
                                tbList.addAll(videoListBeans);
                                tbList.removeAll(temp);
                            } else { //page
                                //添加数据,去除重复数据
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    ZhiBoBean _b = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                                    videoListBeans.add(_b);
                                }
                                List<ZhiBoBean> temp = new ArrayList<>();
                                for (int j = 0; j < tbList.size(); j++) {
                                    ZhiBoBean video2 = tbList.get(j);
                                    for (int k = 0; k < videoListBeans.size(); k++) {
                                        ZhiBoBean video3 = videoListBeans.get(k);
                                        if (video3.id.equals(video2.id)) {
                                            temp.add(video2);
                                        }
                                    }
                                }
                                tbList.addAll(videoListBeans);
                                tbList.removeAll(temp);
                                page++;
                            }
                            // Cached copy merged; message 6 redraws.
                            handler.sendEmptyMessage(6);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            // No cached copy for this file, so message 10 shows the retry state.
                            handler.sendEmptyMessage(10);
                        }
                    }
                } else if (response.code() == 304) {
                    // 304 means the server file is unchanged, so the cached copy, which already
                    // carries its "timestemp", is merged without being saved again.
                    final String jsonStr = (String) SPUtils.get(PublicLiveActivity.this, code + fileName, "");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject object1 = JSON.parseObject(jsonStr);
                        final JSONArray jsonArray = object1.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && jsonArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        final List<ZhiBoBean> videoListBeans = new ArrayList<>();
                        if (isBlock) { // 分区
                            //添加数据,去除重复数据,倒序
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ZhiBoBean _b = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                                videoListBeans.add(_b);
                            }
                            // Same reversal and short-id mapping as the other branches.
                            Collections.reverse(videoListBeans);
                            //去掉已删除的数据
                            List<ZhiBoBean> delBblockBean = new ArrayList<>();
                            for (int i = 0; i < videoListBeans.size(); i++) {
                                //当前Item的shortid
                                int shortId = readBlock * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (shortId == delList.get(j)) {
                                        delBblockBean.add(videoListBeans.get(i));
                                        break;
                                    }
                                }
                            }
                            // Tagged deleted items leave the block before the duplicate check.
                            videoListBeans.removeAll(delBblockBean);

                            //去重
                            for (int i = 0; i < videoListBeans.size() - 1; i++) {
                                ZhiBoBean video1 = videoListBeans.get(i);
                                for (int j = i + 1; j < videoListBeans.size(); j++) {
                                    ZhiBoBean video11 = videoListBeans.get(j);
                                    if (video11.id.equals(video1.id)) {
                                        videoListBeans.remove(j--);
                                    }
                                }
                            }
                            // Next loadMore reads the block below this one.
                            blockPage--;
                            List<ZhiBoBean> temp = new ArrayList<>();
                            for (int j = 0; j < tbList.size(); j++) {
                                ZhiBoBean video2 = tbList.get(j);
                                for (int k = 0; k < videoListBeans.size(); k++) {
                                    ZhiBoBean video3 = videoListBeans.get(k);
                                    if (video3.id.equals(video2.id)) {
                                        temp.add(video2);
                                    }
                                }
                            }
                            tbList.addAll(videoListBeans);
                            tbList.removeAll(temp);
                        } else { //page
                            //添加数据,去除重复数据
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ZhiBoBean _b = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                                videoListBeans.add(_b);
                            }
                            List<ZhiBoBean> temp = new ArrayList<>();
                            for (int j = 0; j < tbList.size(); j++) {
                                ZhiBoBean video2 = tbList.get(j);
                                for (int k = 0; k < videoListBeans.size(); k++) {
                                    ZhiBoBean video3 = videoListBeans.get(k);
                                    if (video3.id.equals(video2.id)) {
                                        temp.add(video2);
                                    }
                                }
                            }
                            tbList.addAll(videoListBeans);
                            tbList.removeAll(temp);
                            // page moves on to the next numbered file.
                            page++;
                        }
                        // Same redraw message as after a fresh download.
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Statuses other than 200 and 304 leave tbList unchanged and show the retry
                    // state.
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }
        });
    }

    //加载更多
    private void loadMore() {
        // With one page the first list file already holds everything, so there is nothing more to
        // load.
        if (pageTotal == 1) {
            //到底了
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // 0 is set by a short numbered page or by counting down past block 1; both mean the
            // end of the data.
            if (blockPage == 0) {
                //到底了
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else if (isAtBlock) { //分区来了
                //加载分区文件
                if (blockPage >= 1000) {
                    // Block file names are the block number zero-padded to nine digits, and each
                    // branch adds the zeros for its digit count: blockPage 1234 gives
                    // 000001234.json. Block files sit in the same folder as jsonUrl and load with
                    // isBlock=true, isDown=false.
                    String xUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json";
                    listIndexData(xUrl, StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage >= 100) {
                    // blockPage 100 to 999: 250 gives 000000250.json.
                    String xUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json";
                    listIndexData(xUrl, StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage >= 10) {
                    // blockPage 10 to 99: 12 gives 000000012.json.
                    String xUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json";
                    listIndexData(xUrl, StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else {
                    // -1 comes from page_info with last_position 1, meaning there are no block
                    // files to read.
                    if (blockPage == -1) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // blockPage 1 to 9: 3 gives 000000003.json.
                        String xUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json";
                        listIndexData(xUrl, StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
                    }
                }
            } else {
                //还没到分区
                if (page >= 10) {
                    // When page equals pageTotal this is the last numbered page. isGoToBlock=true
                    // lets a full answer switch to block files. Below page 10, page 2 gives
                    // "00000002.json".
                    if (pageTotal == page) { //最后一页
                        // Numbered page files are padded to eight digits: page 12 gives
                        // 00000012.json. Here isGoToBlock=true because page equals pageTotal.
                        String xUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json";
                        listIndexData(xUrl, StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        String xUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json";
                        // A page before the last one never turns block mode on, even when full.
                        listIndexData(xUrl, StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                } else {
                    if (pageTotal == page) { //最后一页
                        // Last numbered page below 10, for example page 9 of 9 gives
                        // 00000009.json; a full answer turns block mode on.
                        String xUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json";
                        listIndexData(xUrl, StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        String xUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json";
                        // Earlier single-digit pages, loaded with isGoToBlock false.
                        listIndexData(xUrl, StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                }
            }
        }
    }

    //刷新
    private void reLoad() {
        // The reset runs on the main thread through ThreadUtil, passing 1 as its second argument,
        // so the paging fields are never reset in the middle of a merge on that thread.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // page and isAtBlock return to the start; blockPage and pageTotal are not reset
                // here because pageInfoData sets them again before any list file loads.
                isAtBlock = false;
                isOver = false;
                page = 1;
                // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
                refreshLayout.setNoMoreData(false);
                if ((jsonUrl == null) || jsonUrl.equals("")) {
                    // Without a list path there is nothing to fetch, so the refresh just ends.
                    refreshLayout.finishRefresh();
                } else {
                    // Starts the chain: page_info, then del_list through message 3, then the first
                    // list file through message 5.
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                }
            }
        }, 1);
    }

    private void startNews(String action, ZhiBoBean bean) {
        // Builds one analytics action for the tapped item and sends it without waiting for, or
        // acting on, the answer.
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(this);
        // A logged-in user is identified by the token; otherwise by the stored user_id, or "" when
        // none is stored.
        if (BaseApp.isLogin)
            model.token = BaseApp.getToken();
        else {
            String id = (String) SPUtils.get(this, "user_id", "");
            if ((id != null) && !id.equals("")) {
                model.user_id = id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = bean.id;
        // Each tap counts as one action for the item's id.
        model.count = "1";
        // Both listeners are empty, so a failed report changes nothing on screen and does not
        // block the navigation started after this call.
        Commrequest.collectAction(this, model, new ResponseListener() {

            @Override
            public void onFailure(BaseJsonBean result, String message) {

            }

            @Override
            public void onResponse(BaseJsonBean result, int statusCode) {

            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page-time record started in onResume, keyed by the class name.
        MobclickAgent.onPageEnd(PublicLiveActivity.class.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page-time record that onPause ends, under the same class-name key.
        MobclickAgent.onPageStart(PublicLiveActivity.class.getName());
    }

}
