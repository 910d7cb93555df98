/*
 * Shows a topic page: a header with the topic's name and banner above a paged news list, whose
 * items open the matching news, photo, video, web or nested topic screen. Loading runs as a chain
 * through the handler: the topic detail (message 2) yields the first child subject's list URL, a
 * refresh fetches page_info.json (message 3), then del_list.json (message 5), then the list's
 * first file, and each list result posts message 6, with message 10 for failures. pageInfoData,
 * delListData and listIndexData each send If-Modified-Since from a cached copy in
 * SharedPreferences and fall back to that copy on 304, a non-JSON body or a network error. The
 * fields page, pageTotal, blockPage and isAtBlock are shared by loadMore and listIndexData and
 * decide which numbered file is read next.
 */
package com.raltetix.news.activity.zhuanti;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import cn.jzvd.JZVideoPlayer;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.WelcomeActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.GlideUtils;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZTChildListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZTDetailBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The activity is itself the click listener for the back and share buttons in the navigation bar,
 * dispatched by view id in onClick.
 */
public class ZhuanTiActivity extends BaseAppActivity implements View.OnClickListener{
    protected ImageView navi_back;
    protected ImageView navi_share;
    /**
     * Header view inflated from zhuanti_headerview and added to the adapter as its header, so the
     * banner scrolls with the list; header_img is looked up inside it.
     */
    protected View adview;
    protected RecyclerView recyclerview;
    protected FrameLayout loading;
    protected ProgressBar loading_progress;
    protected TextView refresh;
    protected TextView zhuanti_title;
    /**
     * Renders tbList directly, so every change to tbList must be followed by notifyDataSetChanged,
     * which message 6 does.
     */
    protected MultipleItemQuickAdapter newsAdapter;
    /**
     * Null until getZWHDetail succeeds; setWeb reads it, which is why the share click returns
     * early while it is still null.
     */
    protected ZTDetailBean ztDetailBean;

    /**
     * Topic id from the launching intent or deep link; it is the suffix of the detail cache key,
     * the source_id in the share link and the data_id of the close and share statistics.
     */
    protected String code;
    /**
     * Detail JSON location from the intent or deep link; passed to getZWHDetail on create and
     * again by the retry tap set up in setLoadingStatus.
     */
    protected String detailUrl;
    /**
     * last_position read from page_info.json; only used to derive blockPage.
     */
    private int int_last_position;
    /**
     * Child subjects of the topic; only the first one is loaded into the list.
     */
    private List<ZTChildListBean> childrenList;
    /**
     * Code of the first child subject; it prefixes or suffixes every SharedPreferences key used by
     * the list, page info and del list caches, so two topics sharing a child share those caches.
     */
    private String subjectCode;
    protected ImageView header_img;
    private PageInfoBean pageInfoBean;
    /**
     * JSON copy of the whole tbList rebuilt after each fresh list download; stored under "zt" plus
     * subjectCode only when page is 2 afterwards.
     */
    private JSONArray total;
    /**
     * Positions to hide in block files; an item is dropped when readBlock * 16 - i, its computed
     * position, equals any entry here. Cleared and refilled by delListData each time it gets data.
     */
    private ArrayList<Integer> delList = new ArrayList<>();

    /**
     * Next block file number to read. 0 means no more data, -1 means page info reported
     * last_position 1, and each block load decrements it by one.
     */
    protected int blockPage = 0;
    /**
     * Number of the next regular page file; 1 before the first load, which reads jsonUrl itself,
     * and incremented after each regular (non-block) page is merged.
     */
    protected int page = 1;
    /**
     * temp_page_count from page_info.json; 1 makes loadMore stop immediately, and equality with
     * page marks the last regular page.
     */
    protected int pageTotal = 0;
    /**
     * List JSON path of the current subject, set in getZTDetailChildTab; reLoad does nothing while
     * it is empty.
     */
    protected String jsonUrl = "";
    private String focusUrl = "";

    // 单列数据
    protected ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    protected SmartRefreshLayout refreshLayout;

    /**
     * Shared OkHttpClient from the Okhttp3Utils singleton, used by the three conditional-GET
     * methods.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * Created as a field initializer without a Looper argument, so it is bound to the thread that
     * builds the activity; background callbacks use it to move each step of the load chain onto
     * that thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            Log.d("bug", "执行了handler");

            switch (msg.what) {
                case 1:
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl),StringUrlUtil.getFilePath(jsonUrl),StringUrlUtil.getFileName(jsonUrl),false,true,false);
                    break;
                case 2:
                    // Message 2 follows a successful detail response: the header is filled first,
                    // then the first child subject starts the list refresh.
                    setDetailData(ztDetailBean);
                    getZTDetailChildTab(ztDetailBean);
                    break;
                case 3:
                    // Message 3 follows page info; the del list is fetched from, and cached in,
                    // the folder that getUpFilePath derives from jsonUrl's file path.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl))+"/del_list.json",StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)),"del_list.json");
                    break;
                case 5:
                    // Reached after delListData finishes, whether or not it found a del list;
                    // loads jsonUrl itself as the first list file with isDown true, so the current
                    // list is cleared and replaced.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl),StringUrlUtil.getFilePath(jsonUrl),StringUrlUtil.getFileName(jsonUrl),false,true,false);
                    break;
                case 6:
                    // page becomes 2 only when the first regular file has just been merged, so
                    // that case ends a refresh and hides the loading overlay; later pages end a
                    // load-more instead.
                    if (page==2){
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    }else if (page>2){
                        refreshLayout.finishLoadMore();
                    }
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 10:
                    // Both refresh and load-more are finished because message 10 can come from
                    // either path; the toast wording depends on whether a network is available at
                    // that moment.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(ZhuanTiActivity.this)) {
                        Toast.makeText(ZhuanTiActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ZhuanTiActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    // 获取专题模块详情
    protected void getZWHDetail(String jsonUrl){
        // The detail goes through Commrequest with cache key "zhuanti" plus code; both 200 and 304
        // are parsed from jsonBean.object, so a not-modified answer still yields a detail bean.
        Commrequest.getZTDetail(this, jsonUrl, "zhuanti"+code, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
                if (statusCode==200||statusCode==304){
                    ztDetailBean = JSON.parseObject(jsonBean.object, ZTDetailBean.class);
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String message) {
                // This toast is followed by the separate toast that message 10 shows, so a failed
                // detail load shows two messages.
                ToastUtils.showShort(ZhuanTiActivity.this, getResources().getString(R.string.no_net));
                handler.sendEmptyMessage(10);
            }
        });
    }

    // 解析基本信息数据
    protected void setDetailData(ZTDetailBean detailBean){
        // Fills the header from the detail bean: title text, then the banner image chosen by the
        // branches below.
        zhuanti_title.setText(detailBean.name);

        String staticUrl = UrlUtil.getStaticUrl(this);
        // A head_bg starting with "http" is used as it is; any other non-null value is a path
        // under the static URL.
        String imgUrl = StringUrlUtil.checkSeparator(detailBean.head_bg);
        // Read-without-pictures mode wins over any banner, then a null head_bg shows the topic
        // default image; GlideUtils also uses zwh_default as its fallback.
        if (ReadNoPicMode.isReadNoPicMode(this)) {
            header_img.setImageResource(R.mipmap.default_large_image);
        }else if (detailBean.head_bg == null) {
            header_img.setImageResource(R.mipmap.zwh_default);
        }else {
            if (detailBean.head_bg.startsWith("http")) {
                GlideUtils.loadImage(this,detailBean.head_bg, header_img, R.mipmap.zwh_default);
            }else {
                GlideUtils.loadImage(this,staticUrl+imgUrl, header_img, R.mipmap.zwh_default);
            }
        }
    }

    // 获取功能的子板块数据
    protected void getZTDetailChildTab(ZTDetailBean detailBean){
        // Only children[0] is used; with an empty list jsonUrl stays empty, no refresh starts, and
        // the list area stays on its loading state.
        childrenList = detailBean.children;
        if (childrenList.size()>0){
            subjectCode = childrenList.get(0).code;
            // The child's code is resolved to its list URL through SubjectCodeQueryUtil, and that
            // URL becomes the base for every page, block, page_info and del_list path.
            jsonUrl = SubjectCodeQueryUtil.getSubjectBean(ZhuanTiActivity.this,subjectCode).jsonUrl;
            // autoRefresh shows the pull-down animation and fires the OnRefreshListener registered
            // in initView, which calls reLoad.
            refreshLayout.autoRefresh();
        }
    }

    protected void initView(){
        zhuanti_title = findViewById(R.id.zhuanti_title);
        navi_back = findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);
        navi_share = findViewById(R.id.navi_share);
        navi_share.setOnClickListener(this);
        // Inflating against the content view with attachToRoot false gives the header correct
        // layout params without adding it to the window; the adapter adds it instead.
        adview = LayoutInflater.from(this).inflate(R.layout.zhuanti_headerview,(ViewGroup) findViewById(android.R.id.content),false);
        header_img = adview.findViewById(R.id.header_img);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        loading = findViewById(R.id.loading);
        loading_progress = findViewById(com.chad.library.R.id.loading_progress);
        refresh = findViewById(R.id.refresh);
        refreshLayout = findViewById(R.id.refreshLayout);

        // recyclerview配置
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given tbList itself, so listIndexData edits what the adapter shows.
        newsAdapter = new MultipleItemQuickAdapter(this, tbList);
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is taken from tbList by the position the adapter reports.
                TouTiaoListBean listBean = tbList.get(position);
                setClickEvent(listBean);
            }
        });

        // Automatic load-more is off, so loadMore runs only when the user drags past the end of
        // the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();

            }
        });
    }

    // 重新加载方法
    protected void reLoad(){
        // A refresh starts over from regular page 1 in page mode and re-enables load-more, which
        // finishLoadMoreWithNoMoreData may have turned off.
        isAtBlock = false;
        page = 1;
        refreshLayout.setNoMoreData(false);
        if (jsonUrl!=null&&!jsonUrl.equals("")){
            // page_info.json is read from the same folder as jsonUrl; its result sets blockPage
            // and pageTotal before any list file is requested.
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl)+"/page_info.json",StringUrlUtil.getFilePath(jsonUrl),"page_info.json");
        }
    }



    // 设置请求失败状态
    protected void setLoadingStatus(){
        // Switches the loading overlay from spinner to retry text and makes the whole overlay a
        // retry button.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {//重新加载
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(ZhuanTiActivity.this)) {
                    // A retry restarts the whole chain from the topic detail, not just the failed
                    // list request.
                    getZWHDetail(detailUrl);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(ZhuanTiActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }



    // 获取列表分页数据，请求失败或未更新时使用缓存
    protected void listIndexData(String url, final String filePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock){
        // Fetches one list file and merges it into tbList: url is relative to the static base,
        // filePath and fileName name the disk copy and form the cache key, isBlock marks a block
        // file, isDown replaces the list, and isGoToBlock switches later loads to blocks.
        String staticUrl = UrlUtil.getStaticUrl(this);
        // blockPage is copied now because the merge decrements it; position filtering must use the
        // block number that was requested.
        final int readBlock = blockPage;
        // Each file has its own cache entry, e.g. subject "abc" and file "00000003.json" use key
        // "ztabc00000003.json".
        String listCache = (String) SPUtils.get(this, "zt"+subjectCode+fileName,"");
        String timestemp = "";
        // The cached Last-Modified value is sent back as If-Modified-Since so the server can
        // answer 304; with no cache a fixed string is sent instead.
        if (!TextUtils.isEmpty(listCache)) {
            JSONObject listCacheJson = JSON.parseObject(listCache);
            timestemp = listCacheJson.getString("timestemp");
        } else {
            timestemp = "1234567";
        }
        Request request1 = new Request.Builder().url(staticUrl+url).addHeader("If-Modified-Since", timestemp).build();

        client.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                String listCache = (String) SPUtils.get(ZhuanTiActivity.this, "zt"+subjectCode +fileName, "");
                if (!TextUtils.isEmpty(listCache)) {
                    JSONObject listJson = JSON.parseObject(listCache);
                    JSONArray listArray = listJson.getJSONArray("page_data");

                    // A pull-down load empties the list first, so the cached or fresh first file
                    // becomes the whole list.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // A regular page with fewer than 10 items sets blockPage to 0, which makes the
                    // next loadMore stop; a block file, whose highest block may be short, only
                    // counts blockPage down. A full page loaded with isGoToBlock turns on
                    // isAtBlock, so later loads read block files instead of pages.
                    if (!isBlock && listArray.size() < 10) {
                        blockPage = 0;
                    } else if (isGoToBlock) {
                        isAtBlock = true;
                    }

                    // Block files are reversed, filtered against delList, de-duplicated by id,
                    // merged, and blockPage is lowered by one; page is left unchanged.
                    if (isBlock) {
                        List<TouTiaoListBean> dublist = new ArrayList<>();
                        for (int i = 0; i < listArray.size(); i++) {
                            TouTiaoListBean touTiaoListBean = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            dublist.add(touTiaoListBean);
                        }
                        // After reversing, item i is treated as position readBlock * 16 - i; e.g.
                        // readBlock 3 gives positions 48, 47, 46 and so on.
                        Collections.reverse(dublist);
                        List<TouTiaoListBean> tobeDel = new ArrayList<>();
                        for (int i = 0; i < dublist.size(); i++) {
                            // With readBlock 3 and delList containing 47, the second item after
                            // the reverse is marked for removal.
                            int index = readBlock * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (index == delList.get(j)) {
                                    tobeDel.add(dublist.get(i));
                                    break;
                                }
                            }
                        }
                        dublist.removeAll(tobeDel);
                        // 去重复
                        int count = dublist.size();
                        for (int i = 0; i < count-1; i++) {
                            TouTiaoListBean touTiaoListBean = dublist.get(i);
                            for (int j = i+1; j < count; j++) {
                                TouTiaoListBean otherBean = dublist.get(j);
                                if (otherBean.getId().equals(touTiaoListBean.getId())) {
                                    dublist.remove(j);
                                    j--;
                                    count--;
                                }
                            }
                        }
                        // Each block load lowers blockPage, so blocks are read from the highest
                        // number down until 0 or -1 stops loadMore.
                        blockPage--;
                        // 去掉重复的数据
                        List<TouTiaoListBean> offset = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean dData = tbList.get(i);
                            for (int j = 0; j < dublist.size(); j++) {
                                TouTiaoListBean uData = dublist.get(j);
                                if (uData.getId().equals(dData.getId())) {
                                    offset.add(dData);
                                }
                            }
                        }

                        tbList.addAll(dublist);
                        tbList.removeAll(offset);
                    } else {
                        // A regular page is merged with the same id check but without reversing or
                        // position filtering, and then page moves on.
                        List<TouTiaoListBean> dublist = new ArrayList<>();
                        for (int i = 0; i < listArray.size(); i++) {
                            TouTiaoListBean touTiaoListBean = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            dublist.add(touTiaoListBean);
                        }
                        // 去掉重复的数据
                        List<TouTiaoListBean> offset = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean dData = tbList.get(i);
                            for (int j = 0; j < dublist.size(); j++) {
                                TouTiaoListBean uData = dublist.get(j);
                                if (uData.getId().equals(dData.getId())) {
                                    offset.add(dData);
                                }
                            }
                        }

                        tbList.addAll(dublist);
                        tbList.removeAll(offset);
                        // Only regular pages advance page; e.g. after the first file page goes
                        // from 1 to 2 and the next loadMore asks for "00000002.json".
                        page++;
                    }
                     // Message 6 is sent even when the cached file added nothing, so the refresh
                     // or load-more indicator always ends.
                     handler.sendEmptyMessage(6);
                } else {
                    // No cache for this file after a failure: message 10 shows the retry state and
                    // an error toast.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's worker thread before the response is closed; the
                // status code and headers stay readable inside the UI runnable after close.
                final String body = response.code() == 200 ? response.body().string() : null;
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                if (response.code() == 200) {
                    System.out.print(response.code());
                    // Last-Modified is kept so the next request for this file can send it back as
                    // If-Modified-Since.
                    String timestemp2 = response.header("Last-Modified", "");
                    System.out.print(timestemp2);
                    String json = body;
                    // A 200 whose body is not JSON is treated like a failure: the cached copy is
                    // merged instead, or message 10 is sent when there is none.
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String listCache = (String) SPUtils.get(ZhuanTiActivity.this, "zt"+subjectCode+fileName, "");
                        if (!TextUtils.isEmpty(listCache)) {
                            JSONObject listJson = JSON.parseObject(listCache);
                            JSONArray listArray = listJson.getJSONArray("page_data");

                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && listArray.size() < 10) {
                                blockPage = 0;
                            } else if (isGoToBlock) {
                                isAtBlock = true;
                            }

                            if (isBlock) {
                                List<TouTiaoListBean> dublist = new ArrayList<>();
                                for (int i = 0; i < listArray.size(); i++) {
                                    TouTiaoListBean touTiaoListBean = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    dublist.add(touTiaoListBean);
                                }
                                Collections.reverse(dublist);
                                List<TouTiaoListBean> tobeDel = new ArrayList<>();
                                for (int i = 0; i < dublist.size(); i++) {
                                    int index = readBlock * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (index == delList.get(j)) {
                                            tobeDel.add(dublist.get(i));
                                            break;
                                        }
                                    }
                                }
                                dublist.removeAll(tobeDel);
                                // 去重复
                                int count = dublist.size();
                                for (int i = 0; i < count-1; i++) {
                                    TouTiaoListBean touTiaoListBean = dublist.get(i);
                                    for (int j = i+1; j < count; j++) {
                                        TouTiaoListBean otherBean = dublist.get(j);
                                        if (otherBean.getId().equals(touTiaoListBean.getId())) {
                                            dublist.remove(j);
                                            j--;
                                            count--;
                                        }
                                    }
                                }
                                blockPage--;
                                // 去掉重复的数据
                                List<TouTiaoListBean> offset = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean dData = tbList.get(i);
                                    for (int j = 0; j < dublist.size(); j++) {
                                        TouTiaoListBean uData = dublist.get(j);
                                        if (uData.getId().equals(dData.getId())) {
                                            offset.add(dData);
                                        }
                                    }
                                }

                                tbList.addAll(dublist);
                                tbList.removeAll(offset);
                            } else {
                                List<TouTiaoListBean> dublist = new ArrayList<>();
                                for (int i = 0; i < listArray.size(); i++) {
                                    TouTiaoListBean touTiaoListBean = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    dublist.add(touTiaoListBean);
                                }
                                // 去掉重复的数据
                                List<TouTiaoListBean> offset = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean dData = tbList.get(i);
                                    for (int j = 0; j < dublist.size(); j++) {
                                        TouTiaoListBean uData = dublist.get(j);
                                        if (uData.getId().equals(dData.getId())) {
                                            offset.add(dData);
                                        }
                                    }
                                }

                                tbList.addAll(dublist);
                                tbList.removeAll(offset);
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);
                        }

                    } else {
                        // A fresh body is stored with its Last-Modified value under "timestemp",
                        // the field read back when the next request is built.
                        JSONObject listJson = JSON.parseObject(json);
                        listJson.put("timestemp", timestemp2);
                        final JSONArray listArray = listJson.getJSONArray("page_data");

                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }

                        if (!isBlock && listArray.size() < 10) {
                            blockPage = 0;
                        } else if (isGoToBlock) {
                            isAtBlock = true;
                        }

                        if (isBlock) {
                            List<TouTiaoListBean> dublist = new ArrayList<>();
                            for (int i = 0; i < listArray.size(); i++) {
                                TouTiaoListBean touTiaoListBean = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                dublist.add(touTiaoListBean);
                            }

                            Collections.reverse(dublist);

                            List<TouTiaoListBean> tobeDel = new ArrayList<>();
                            for (int i = 0; i < dublist.size(); i++) {
                                int index = readBlock * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (index == delList.get(j)) {
                                        tobeDel.add(dublist.get(i));
                                        break;
                                    }
                                }
                            }

                            dublist.removeAll(tobeDel);

                            // 去重复
                            int count = dublist.size();
                            for (int i = 0; i < count-1; i++) {
                                TouTiaoListBean touTiaoListBean = dublist.get(i);
                                for (int j = i+1; j < count; j++) {
                                    TouTiaoListBean otherBean = dublist.get(j);
                                    if (otherBean.getId().equals(touTiaoListBean.getId())) {
                                        dublist.remove(j);
                                        j--;
                                        count--;
                                    }
                                }
                            }

                            blockPage--;

                            // 去掉重复的数据
                            List<TouTiaoListBean> offset = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean dData = tbList.get(i);
                                for (int j = 0; j < dublist.size(); j++) {
                                    TouTiaoListBean uData = dublist.get(j);
                                    if (uData.getId().equals(dData.getId())) {
                                        offset.add(dData);
                                    }
                                }
                            }

                            tbList.addAll(dublist);
                            tbList.removeAll(offset);
                        } else {
                            List<TouTiaoListBean> dublist = new ArrayList<>();
                            for (int i = 0; i < listArray.size(); i++) {
                                TouTiaoListBean touTiaoListBean = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                dublist.add(touTiaoListBean);
                            }
                            // 去掉重复的数据
                            List<TouTiaoListBean> offset = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean dData = tbList.get(i);
                                for (int j = 0; j < dublist.size(); j++) {
                                    TouTiaoListBean uData = dublist.get(j);
                                    if (uData.getId().equals(dData.getId())) {
                                        offset.add(dData);
                                    }
                                }
                            }
                            tbList.addAll(dublist);
                            tbList.removeAll(offset);
                            page++;
                        }

                        // The fresh file is saved both to disk under filePath/fileName and to
                        // SharedPreferences; only the SharedPreferences copy is read back in this
                        // class.
                        FileHelper.writeConfigToSDCard(filePath, fileName, listJson.toJSONString());
                        SPUtils.put(ZhuanTiActivity.this, "zt"+subjectCode +fileName, listJson.toJSONString());
                        // total is rebuilt from the whole merged tbList by serialising each bean
                        // and parsing it back to a JSONObject.
                        total =new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean headLine = tbList.get(i);
                            String strheadLine = JSON.toJSONString(headLine);
                            JSONObject jheadLine = JSON.parseObject(strheadLine);
                            total.add(jheadLine);

                        }
                        // page is 2 only right after the first regular page, so the key "zt" plus
                        // subjectCode holds the list as it stood after that first file.
                        if (page == 2){
                            SPUtils.put(ZhuanTiActivity.this, "zt"+subjectCode, total.toJSONString());
                        }

                        handler.sendEmptyMessage(6);
                    }
                } else if (response.code() == 304) {
                    String listCache = (String) SPUtils.get(ZhuanTiActivity.this, "zt"+subjectCode+fileName, "");
                    if (!TextUtils.isEmpty(listCache)) {
                        JSONObject listJson = JSON.parseObject(listCache);
                        JSONArray listArray = listJson.getJSONArray("page_data");

                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && listArray.size() < 10) {
                            blockPage = 0;
                        } else if (isGoToBlock) {
                            isAtBlock = true;
                        }

                        if (isBlock) {
                            List<TouTiaoListBean> dublist = new ArrayList<>();
                            for (int i = 0; i < listArray.size(); i++) {
                                TouTiaoListBean touTiaoListBean = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                dublist.add(touTiaoListBean);
                            }
                            Collections.reverse(dublist);
                            List<TouTiaoListBean> tobeDel = new ArrayList<>();
                            for (int i = 0; i < dublist.size(); i++) {
                                int index = readBlock * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (index == delList.get(j)) {
                                        tobeDel.add(dublist.get(i));
                                        break;
                                    }
                                }
                            }

                            dublist.removeAll(tobeDel);

                            // 去重复
                            int count = dublist.size();
                            for (int i = 0; i < count-1; i++) {
                                TouTiaoListBean touTiaoListBean = dublist.get(i);
                                for (int j = i+1; j < count; j++) {
                                    TouTiaoListBean otherBean = dublist.get(j);
                                    if (otherBean.getId().equals(touTiaoListBean.getId())) {
                                        dublist.remove(j);
                                        j--;
                                        count--;
                                    }
                                }
                            }

                            blockPage--;
                            // 去掉重复的数据
                            List<TouTiaoListBean> offset = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean dData = tbList.get(i);
                                for (int j = 0; j < dublist.size(); j++) {
                                    TouTiaoListBean uData = dublist.get(j);
                                    if (uData.getId().equals(dData.getId())) {
                                        offset.add(dData);
                                    }
                                }
                            }

                            tbList.addAll(dublist);
                            tbList.removeAll(offset);
                        } else {
                            List<TouTiaoListBean> dublist = new ArrayList<>();
                            for (int i = 0; i < listArray.size(); i++) {
                                TouTiaoListBean touTiaoListBean = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                dublist.add(touTiaoListBean);
                            }
                            // 去掉重复的数据
                            List<TouTiaoListBean> offset = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean dData = tbList.get(i);
                                for (int j = 0; j < dublist.size(); j++) {
                                    TouTiaoListBean uData = dublist.get(j);
                                    if (uData.getId().equals(dData.getId())) {
                                        offset.add(dData);
                                    }
                                }
                            }

                            tbList.addAll(dublist);
                            tbList.removeAll(offset);
                            page++;
                        }
                        handler.sendEmptyMessage(6);
                    } else {
                        handler.sendEmptyMessage(10);
                    }
                } else {
                    // Any status other than 200 or 304 goes straight to the error state without
                    // consulting the cache.
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }
        });
    }

    // 加载下一页或下一个分块的数据
    protected void loadMore() {
        // A single-page subject has nothing beyond the first file, whatever blockPage says.
        if (pageTotal==1){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        // blockPage 0 is set by a short regular page, by the last block being read, or by page
        // info with last_position 0.
        if (blockPage==0){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        // Block names are always nine digits before ".json": blockPage 5 gives "000000005.json",
        // 12 gives "000000012.json", 1234 gives "000001234.json".
        if (isAtBlock) {
            if (blockPage>=1000){
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl))+"/00000"+String.valueOf(blockPage)+".json",StringUrlUtil.getFilePath(jsonUrl),"00000"+String.valueOf(blockPage)+".json",true,false,false);
            }else if (blockPage>=100){
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl))+"/000000"+String.valueOf(blockPage)+".json",StringUrlUtil.getFilePath(jsonUrl),"000000"+String.valueOf(blockPage)+".json",true,false,false);
            }else if (blockPage>=10){
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl))+"/0000000"+String.valueOf(blockPage)+".json",StringUrlUtil.getFilePath(jsonUrl),"0000000"+String.valueOf(blockPage)+".json",true,false,false);
            }else if (blockPage!=-1){
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl))+"/00000000"+String.valueOf(blockPage)+".json",StringUrlUtil.getFilePath(jsonUrl),"00000000"+String.valueOf(blockPage)+".json",true,false,false);
            }else {
                // blockPage -1 comes from last_position 1 and means there are no blocks to read,
                // so the list is redrawn and load-more ends.
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        newsAdapter.notifyDataSetChanged();
                    }
                });
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
        } else {
            // Page names take eight digits for pages 10 to 99, e.g. page 3 gives "00000003.json"
            // and page 12 with pageTotal 15 gives "00000012.json".
            if (pageTotal>=10&&page>=10){
                // Reading the page equal to pageTotal sets isGoToBlock, so if that page holds at
                // least 10 items, isAtBlock turns on and the next loadMore reads block blockPage.
                if (pageTotal==page){
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl))+"/000000"+String.valueOf(page)+".json",StringUrlUtil.getFilePath(jsonUrl),"000000"+String.valueOf(page)+".json",false,false,true);
                }else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl))+"/000000"+String.valueOf(page)+".json",StringUrlUtil.getFilePath(jsonUrl),"000000"+String.valueOf(page)+".json",false,false,false);
                }
            }else if (pageTotal>=10&&page<10){
                if (pageTotal==page){
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl))+"/0000000"+String.valueOf(page)+".json",StringUrlUtil.getFilePath(jsonUrl),"0000000"+String.valueOf(page)+".json",false,false,true);
                }else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl))+"/0000000"+String.valueOf(page)+".json",StringUrlUtil.getFilePath(jsonUrl),"0000000"+String.valueOf(page)+".json",false,false,false);
                }
            }else {
                if (pageTotal==page){
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl))+"/0000000"+String.valueOf(page)+".json",StringUrlUtil.getFilePath(jsonUrl),"0000000"+String.valueOf(page)+".json",false,false,true);
                }else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl))+"/0000000"+String.valueOf(page)+".json",StringUrlUtil.getFilePath(jsonUrl),"0000000"+String.valueOf(page)+".json",false,false,false);
                }
            }
        }
    }

    /**
     * Set by a full last regular page loaded with isGoToBlock; reLoad clears it so each refresh
     * starts in page mode.
     */
    protected boolean isAtBlock = false;
    /**
     * Set whenever a load with isDown clears the list, including when the load then fails without
     * a cache.
     */
    private boolean isPullDown = false;
    // 获取黑名单数据
    protected void delListData(String url, final String filePath, final String fileName) {
        // Loads the list of hidden positions used when block files are merged; every outcome,
        // including failure without a cache, continues the chain with message 5.
        String staticUrl = UrlUtil.getStaticUrl(this);
        String cache = (String) SPUtils.get(this, subjectCode+"_dellist" , "");
        String timestemp = "";
        if (!TextUtils.isEmpty(cache)) {
            JSONObject configJson = JSON.parseObject(cache);
            timestemp = configJson.getString("timestemp");
        } else {
            timestemp = "1234567";
        }
        // json文件配置信息
        Request request1 = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String listCache = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode +"_dellist" , "");
                if (!TextUtils.isEmpty(listCache)) {
                    JSONObject listJson = JSON.parseObject(listCache);
                    JSONArray listArray = listJson.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < listArray.size(); i++) {
                        // Each entry is converted through its string form with Integer.parseInt,
                        // so entries must be whole numbers to be read.
                        delList.add(Integer.parseInt(listArray.get(i).toString()));
                    }

                    // Both branches send message 5, so a missing del list never stops the first
                    // page from loading; without it delList keeps its previous contents.
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String timestemp2 = response.header("Last-Modified", "");
                    String json = response.body().string();
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String listCache = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode +"_dellist" , "");
                        if (!TextUtils.isEmpty(listCache)) {
                            JSONObject listJson = JSON.parseObject(listCache);
                            JSONArray listArray = listJson.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < listArray.size(); i++) {
                                delList.add(Integer.parseInt(listArray.get(i).toString()));
                            }

                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(5);
                        }

                    } else {
                        // The server sends a bare JSON array, but it is cached wrapped in an
                        // object with "timestemp" and "del_list", the shape every cache branch
                        // reads.
                        JSONArray listArray = JSON.parseArray(json);
                        delList.clear();
                        for (int i = 0; i < listArray.size(); i++) {
                            delList.add(Integer.parseInt(listArray.get(i).toString()));
                        }

                        JSONObject listJson = new JSONObject();
                        listJson.put("timestemp", timestemp2);
                        listJson.put("del_list", listArray);

                        FileHelper.writeConfigToSDCard(filePath, fileName, listJson.toJSONString());
                        SPUtils.put(ZhuanTiActivity.this, subjectCode +"_dellist" , listJson.toJSONString());

                        handler.sendEmptyMessage(5);
                    }
                } else if (response.code() == 304) {
                    String listCache = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode +"_dellist" , "");
                    if (!TextUtils.isEmpty(listCache)) {
                        JSONObject listJson = JSON.parseObject(listCache);
                        JSONArray listArray = listJson.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < listArray.size(); i++) {
                            delList.add(Integer.parseInt(listArray.get(i).toString()));
                        }

                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(5);
                }
                // The response is closed after all branches, including the ones that never read
                // the body.
                response.close();
            }
        });
    }

    private void pageInfoData(String url, final String filePath, final String fileName){
        // Fetches page_info.json and derives blockPage and pageTotal from it before the del list
        // is requested; without fresh data or a cache the chain stops at message 10.
        String staticUrl = UrlUtil.getStaticUrl(this);
        String infoCache = (String) SPUtils.get(this, subjectCode+"_pageinfo" , "");
        String timestemp = "";
        if (!TextUtils.isEmpty(infoCache)) {
            JSONObject configJson = JSON.parseObject(infoCache);
            timestemp = configJson.getString("timestemp");
        } else {
            timestemp = "1234567";
        }

        // json文件配置信息
        Request request1 = new Request.Builder().url(staticUrl+url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Runs on OkHttp's worker thread; the cached page info is used in the same way as
                // a fresh one.
                String infoCache = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode+"_pageinfo", "");
                if (!TextUtils.isEmpty(infoCache)){
                    JSONObject pageinfoJson = JSON.parseObject(infoCache);
                    pageInfoBean = JSON.parseObject(pageinfoJson.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // blockPage is the count of 16-item blocks before the last position:
                    // last_position 33 gives ceil(32 / 16) = 2, 34 gives 3, and 0 gives ceil(-1 /
                    // 16) cast to int, which is 0.
                    blockPage = (int) Math.ceil((int_last_position-1)*1.0/16);
                    if (int_last_position==1){
                        // last_position 1 would give 0 from the formula; -1 is used instead so
                        // loadMore can tell this case apart and redraw the list before stopping.
                        blockPage = -1;
                    }
                    // temp_page_count is read from the JSON object directly rather than from
                    // pageInfoBean.
                    pageTotal = pageinfoJson.getInteger("temp_page_count");
                    handler.sendEmptyMessage(3);
                }else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code()==200){
                    String timestemp2= response.header("Last-Modified", "");
                    String json = response.body().string();
                    if (!ParseIsJsonUtil.isJson(json)){
                        String infoCache = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode+"_pageinfo", "");
                        if (!TextUtils.isEmpty(infoCache)){
                            JSONObject pageinfoJson = JSON.parseObject(infoCache);
                            pageInfoBean = JSON.parseObject(pageinfoJson.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position-1)*1.0/16);
                            if (int_last_position==1){
                                blockPage = -1;
                            }
                            pageTotal = pageinfoJson.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);
                        }else {
                            handler.sendEmptyMessage(10);
                        }

                    }else {
                        JSONObject pageinfoJson = JSON.parseObject(json);
                        // The Last-Modified value is added before the bean is parsed and before
                        // the JSON is cached, so the cached copy carries its own timestamp.
                        pageinfoJson.put("timestemp", timestemp2);
                        pageInfoBean = JSON.parseObject(pageinfoJson.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position-1)*1.0/16);
                        if (int_last_position==1){
                            blockPage = -1;
                        }
                        pageTotal = pageinfoJson.getInteger("temp_page_count");

                        // The disk copy and the SharedPreferences copy get the same JSON; later
                        // requests read only the SharedPreferences copy.
                        FileHelper.writeConfigToSDCard(filePath, fileName, pageinfoJson.toJSONString());
                        SPUtils.put(ZhuanTiActivity.this, subjectCode+"_pageinfo", pageinfoJson.toJSONString());

                        handler.sendEmptyMessage(3);
                    }
                }else if (response.code()==304){
                    // 304 reuses the cached page info; a missing cache still ends in message 10.
                    String infoCache = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode+"_pageinfo", "");
                    if (!TextUtils.isEmpty(infoCache)){
                        JSONObject pageinfoJson = JSON.parseObject(infoCache);
                        pageInfoBean = JSON.parseObject(pageinfoJson.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position-1)*1.0/16);
                        if (int_last_position==1){
                            blockPage = -1;
                        }
                        pageTotal = pageinfoJson.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);
                    }else {
                        handler.sendEmptyMessage(10);
                    }
                }else {
                    // Other status codes end the chain with message 10.
                    handler.sendEmptyMessage(10);
                }
                response.close();
            }
        });
    }

    // 跳转
    private void Goto(String keyValue, String data, String id, Class classType){
        // Starts classType with the given data under keyValue and the item id under "id".
        Intent intent = new Intent(ZhuanTiActivity.this, classType);
        intent.putExtra(keyValue, data);
        intent.putExtra("id", id);
        startActivity(intent);
    }
    private void Goto(String keyValue, String data, String endJsonUrl, String id,Class classType){
        // Adds "endJsonUrl", the relative path of the item, next to the full URL.
        Intent intent = new Intent(ZhuanTiActivity.this, classType);
        intent.putExtra(keyValue, data);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        startActivity(intent);
    }
    private void Goto(String keyValue, String data, String endJsonUrl, String id, String sourceId, Class classType){
        // Same as the five-argument form plus "sourceId".
        Intent intent = new Intent(ZhuanTiActivity.this, classType);
        intent.putExtra(keyValue, data);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        startActivity(intent);
    }

    // 点击事件
    protected void setClickEvent(TouTiaoListBean listBean) {
        // Opens the screen for an item's listType and records an open statistic first, through
        // startNews; unknown listType values do nothing.
        String listType = listBean.getListType();
        String id = listBean.getId();
        String title = "";
        if (listBean.getShortTitle()!=null &&!listBean.getShortTitle().equals("")){
            title = listBean.getShortTitle();
        }else {
            title = listBean.getTitle();
        }
        String staticUrl = UrlUtil.getStaticUrl(this);
        String url_list = listBean.getUrl();
        String endUrl = url_list;
        // endUrl is the item URL after StringUrlUtil.checkSeparator; most branches prefix it with
        // the static base, while types 5, 9 and 10 pass it unprefixed.
        endUrl = StringUrlUtil.checkSeparator(endUrl);
        String imgUrl = "";
        if (listBean.getImages().size()>0){
            imgUrl = staticUrl + StringUrlUtil.checkSeparator(listBean.getImages().get(0));
        }
        // Types 1 to 4 all open the news detail with the full URL and the relative endJsonUrl;
        // only the comments tell them apart.
        if(listType.equals("1")){ //新闻
            startNews("open_story", listBean);

            Goto("jsonUrl", staticUrl + endUrl,endUrl,id, YJNewsDetailActivity.class);
        }else if (listType.equals("2")){ //活动新闻
            startNews("open_story", listBean);

            Goto("jsonUrl", staticUrl + endUrl,endUrl,id, YJNewsDetailActivity.class);
        }else if (listType.equals("3")){// 专题内部新闻
            startNews("open_story", listBean);

            Goto("jsonUrl", staticUrl + endUrl,endUrl,id,YJNewsDetailActivity.class);
        }else if (listType.equals("4")){// 图文外链
            startNews("open_story", listBean);

            Goto("jsonUrl", staticUrl + endUrl,endUrl,id, YJNewsDetailActivity.class);
        }else if (listType.equals("5")){ // 专题外链
            startNews("open_special", listBean);

            // A nested topic is opened with the relative path as "jsonUrl", which that activity
            // passes to getZWHDetail; its statistic is "open_special" instead of "open_story".
            Goto("jsonUrl",endUrl,id, ZhuanTiActivity.class);
        }else if (listType.equals("6")){ // 外链
            startNews("open_story", listBean);

            // External links open the news detail with the full URL but without "endJsonUrl".
            Goto("jsonUrl", staticUrl + endUrl,id,YJNewsDetailActivity.class);
        }else if (listType.equals("7")){ // 图集
            startNews("open_story", listBean);

            // Photo sets pass the full URL under "imgs" to the photo detail screen.
            Goto("imgs", staticUrl + endUrl, id,NewsPhotoDetailActivity.class);
        }else if (listType.equals("8")){ // 视频
            // Videos pass a ZhiBoBean copied from the list item; description takes the short
            // title.
            ZhiBoBean zhiBoBean = new ZhiBoBean();
            zhiBoBean.id = listBean.getId();
            zhiBoBean.sourceId = listBean.getSourceId();
            // The cover is image when non-empty, otherwise the first entry of images, otherwise
            // image as it is, which may be null or empty.
            if (listBean.getImage()!=null&&!listBean.getImage().equals("")){
                zhiBoBean.image = listBean.getImage();
            }else {
                if (listBean.getImages().size()>0){
                    zhiBoBean.image = listBean.getImages().get(0);
                }else {
                    zhiBoBean.image = listBean.getImage();
                }
            }

            zhiBoBean.description = listBean.getShortTitle();
            zhiBoBean.title = listBean.getTitle();
            zhiBoBean.shortTitle = listBean.getShortTitle();
            zhiBoBean.videoType = listBean.getVideoType();
            zhiBoBean.videoUrl = listBean.getVideoUrl();

            // Without videoType nothing opens and no statistic is sent; the user sees a long toast
            // instead.
            if (listBean.getVideoType()==null||listBean.getVideoType().equals("")){
                ToastUtils.showLong(this, "缺少重要字段参数");
                return;
            }

            // videoType 0 and 1 both use VideoLiveAndReviewActivity, 2 uses VideoPlayerActivity, 3
            // uses ImageTextPlayerActivity; any other value opens nothing and sends no statistic.
            if (listBean.getVideoType().equals("0")){//0直播
                Intent videoIntent = new Intent(this, VideoLiveAndReviewActivity.class);
                videoIntent.putExtra("video", zhiBoBean);
                startNews("open_story", listBean);

                startActivity(videoIntent);
            }else if (listBean.getVideoType().equals("1")){//1点播
                Intent videoIntent = new Intent(this, VideoLiveAndReviewActivity.class);
                videoIntent.putExtra("video", zhiBoBean);
                startNews("open_story", listBean);

                startActivity(videoIntent);
            }else if (listBean.getVideoType().equals("2")){ // 2视频链接
                Intent videoIntent = new Intent(this, VideoPlayerActivity.class);
                videoIntent.putExtra("video", zhiBoBean);
                startNews("open_story", listBean);

                startActivity(videoIntent);
            }else if (listBean.getVideoType().equals("3")){ // 3图文直播
                Intent videoIntent = new Intent(this, ImageTextPlayerActivity.class);
                videoIntent.putExtra("video", zhiBoBean);
                startNews("open_story", listBean);

                startActivity(videoIntent);
            }

        }else if (listType.equals("9")){ // 单页
            startNews("open_story", listBean);

            // Single pages hand the unprefixed endUrl to WebUrlActivity under "web".
            Goto("web", endUrl,id, WebUrlActivity.class);
        }else if (listType.equals("10")){// 站外专题
            startNews("open_story", listBean);

            String toUrl = endUrl;
            // Off-site topics reopen this activity with the unprefixed endUrl as "jsonUrl", the
            // same shape as type 5 but with an "open_story" statistic.
            Intent intent = new Intent(this, ZhuanTiActivity.class);
            intent.putExtra("jsonUrl", toUrl);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }


    /**
     * Shared by share and sharePlatform; a finished and a failed share both log the "Forward"
     * event, a cancel logs nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(ZhuanTiActivity.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(ZhuanTiActivity.this, "Forward");

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    // 规定分享的内容
    private UMWeb setWeb(){
        // Builds the web card for sharing: a share_show link on the API host with source_id set to
        // code, plus thumbnail, title and description from ztDetailBean.
        String apiUrl = UrlUtil.getApiUrl(this);
        UMWeb web = new UMWeb(apiUrl+"mobile/view/share_show?source_type=special&source_id=" + code);

        // 设置缩略图
            if (ztDetailBean.head_bg!=null&&!ztDetailBean.head_bg.equals("")){
                String staticUrl = UrlUtil.getStaticUrl(this);
                String imgUrl = ztDetailBean.head_bg.startsWith("http") ? ztDetailBean.head_bg : staticUrl + StringUrlUtil.checkSeparator(ztDetailBean.head_bg);
                UMImage image = new UMImage(ZhuanTiActivity.this, imgUrl);
                web.setThumb(image);
            }else {
                UMImage image = new UMImage(ZhuanTiActivity.this, com.jph.takephoto.R.mipmap.ic_launcher);
                web.setThumb(image);
            }


        // 标题
        if (ztDetailBean.name != null && !ztDetailBean.name.equals("")) {
            web.setTitle(ztDetailBean.name);
        } else {
            web.setTitle("");
        }

        // Descriptions over 50 characters are cut, e.g. an 80-character text becomes its first 50;
        // with no description the topic name is used.
        if (ztDetailBean.description!=null&&!ztDetailBean.description.equals("")){
            web.setDescription(ztDetailBean.description);
            if (ztDetailBean.description.length()>50){
                web.setDescription(ztDetailBean.description.substring(0,50));
            }else {
                web.setDescription(ztDetailBean.description);
            }
        }else {
            web.setDescription(ztDetailBean.name);
        }
        return web;
    }

    private void share(UMWeb web){
        // Opens the share board in the centre of the screen with WeChat, WeChat Moments, Sina and
        // QQ as choices.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(ZhuanTiActivity.this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN
                        , SHARE_MEDIA.WEIXIN_CIRCLE
                        , SHARE_MEDIA.SINA,SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    // 根据不同的平台来区分样式
    private void sharePlatform(UMWeb web, int type){
        // Shares straight to one platform: 1 WeChat, 2 Moments, 3 Sina, 4 QQ; any other type
        // shares nothing.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if (type == 1) {// 微信
            new ShareAction(ZhuanTiActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();

        } else if (type == 2) { // 微信朋友圈
            new ShareAction(ZhuanTiActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (type == 3) {// 新浪微博
            new ShareAction(ZhuanTiActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (type == 4) {// QQ
            new ShareAction(ZhuanTiActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so the share SDK can deliver callbacks after a
        // platform app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A deep-link launch (intent data present) starts WelcomeActivity before this page closes,
        // so the user lands in the app instead of leaving it.
        if (getIntent().getData() != null) {
            startActivity(new Intent(ZhuanTiActivity.this, WelcomeActivity.class));
        }
        super.onBackPressed();
        // Leaving the page records a "close_special" statistic and stops any video player.
        closeSpecial();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar setup differs by SDK: 21 and 22 get a coloured status bar from
        // app_StatusBarColor with content laid out beneath it.
        int version = android.os.Build.VERSION.SDK_INT;
        // 5.x 修改状态栏
        if (version >= 21 && 23 > version) {
            Window window = this.getWindow();
            //取消设置透明状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //内容延伸到状态栏下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));//状态栏背景色
        }

        // This call replaces the whole visibility value set above, leaving only the light status
        // bar and layout-fullscreen flags on every version.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.zhuanti_layout);

        // 设置状态栏和虚拟按键颜色
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        // A deep-link URI supplies id and jsonUrl as query parameters; otherwise both come from
        // intent extras under the same names.
        Uri uri = getIntent().getData();
        if (uri != null) {
            code = uri.getQueryParameter("id");
            detailUrl = uri.getQueryParameter("jsonUrl");
        }else {
            code = getIntent().getStringExtra("id");
            detailUrl = getIntent().getStringExtra("jsonUrl");
        }
        // Views must exist before the detail request, because its handler messages write to the
        // title, header and refresh layout.
        initView();
        getZWHDetail(detailUrl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.navi_back:
                // The back button records the close statistic, finishes, reopens WelcomeActivity
                // for deep-link launches and releases videos, like onBackPressed.
                closeSpecial();
                finish();
                if (getIntent().getData() != null) {
                    startActivity(new Intent(ZhuanTiActivity.this, WelcomeActivity.class));
                }
                JZVideoPlayer.releaseAllVideos();
                break;
            case R.id.navi_share:
                // Sharing needs the loaded detail; until then the button does nothing.
                if (ztDetailBean == null)
                    break;
                showShareDialog();
                // Opening the sheet already records one share, and each platform tap in it records
                // another.
                shareStory();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking uses the name "zwhDetail"; onPause ends the same page name.
        MobclickAgent.onPageStart("zwhDetail");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zwhDetail");
        MobclickAgent.onPause(this);
    }

    // 关闭专题统计
    private void closeSpecial() {
        // Reports "close_special" for this topic; the response is ignored.
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = "close_special";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        // Logged-in users are identified by token, others by the stored user_id, which is sent as
        // an empty string when absent.
        if (BaseApp.isLogin){
            collectAppActionModel.token = BaseApp.getToken();
        }else {
            String userId = (String) SPUtils.get(this,"user_id","");
            if (userId!=null&&!userId.equals("")){
                collectAppActionModel.user_id = userId;
            }else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.data_id = code;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String message) {

            }
        });
    }

    // 打开新闻统计调用
    private void startNews(String action,TouTiaoListBean contentBean){
        // Reports an open action for a list item, using the item id as data_id; failures are
        // ignored.
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin){
            collectAppActionModel.token = BaseApp.getToken();
        }else {
            String userId = (String) SPUtils.get(this,"user_id","");
            if (userId!=null&&!userId.equals("")){
                collectAppActionModel.user_id = userId;
            }else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.data_id = contentBean.getId();
        collectAppActionModel.count = "1";
        Commrequest.collectAction(this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String message) {

            }
        });
    }

    // 打开新闻统计调用
    private void startNews(String action,String id){
        // Same report as above for a bare id, with the same identity rule.
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin){
            collectAppActionModel.token = BaseApp.getToken();
        }else {
            String userId = (String) SPUtils.get(this,"user_id","");
            if (userId!=null&&!userId.equals("")){
                collectAppActionModel.user_id = userId;
            }else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.data_id = id;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String message) {

            }
        });
    }

    // 点击一次分享调用一次
    private void shareStory(){
        // Reports one share of this topic with share_type "1" and the topic code as data_id.
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = "share";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin){
            collectAppActionModel.token = BaseApp.getToken();
        }else {
            String userId = (String) SPUtils.get(this,"user_id","");
            if (userId!=null&&!userId.equals("")){
                collectAppActionModel.user_id = userId;
            }else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.share_type = "1";
        collectAppActionModel.data_id = code;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String message) {

            }
        });
    }

    private void showShareDialog() {
        // Builds a bottom sheet with four platform buttons and a cancel button; each platform
        // button closes the sheet first.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle = (ImageView)bottomSheetView.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView)bottomSheetView.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView)bottomSheetView.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView)bottomSheetView.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView)bottomSheetView.findViewById(R.id.share_cancel);
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // A new UMWeb is built on every tap, so it reflects the current ztDetailBean.
                sharePlatform(setWeb(),1);
                shareStory();
            }
        });
        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                sharePlatform(setWeb(),2);
                shareStory();
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                sharePlatform(setWeb(),3);
                shareStory();
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                sharePlatform(setWeb(),4);
                shareStory();
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(bottomSheetView);
        dialog.show();
    }
}
