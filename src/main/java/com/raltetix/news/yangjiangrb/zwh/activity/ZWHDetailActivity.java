/*
 * Shows one subject: a header built from a detail request, then a paged list read from static JSON
 * files. Loading is a chain joined by handler messages. The detail response posts 2, which fills
 * the header and finds the first child subject, whose jsonUrl starts a refresh; page_info then
 * posts 3, the delete list posts 5, and the first list file posts 6. Each file is fetched with
 * If-Modified-Since, and failures, 304 answers or non-JSON bodies fall back to the copy kept in
 * shared preferences. Load-more walks page files and then archive blocks, steered by page,
 * pageTotal, blockPage and isAtBlock.
 */
package com.raltetix.news.yangjiangrb.zwh.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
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
import com.raltetix.news.yangjiangrb.homenews.adapter.YangJiangHaoListAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectMainListBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHChildBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHChildButtonBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHDetailBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubjectIndexBean;
import com.raltetix.news.yangjiangrb.zwh.view.ZWHButtonControl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the paging state for one subject's list in fields shared by the OkHttp callbacks and the
 * main thread. A refresh resets page and isAtBlock, and page_info recomputes blockPage and
 * pageTotal before any list file is requested.
 */
public class ZWHDetailActivity<T> extends BaseAppActivity implements View.OnClickListener {
    private TextView zhuanti_title;
    private ImageView navi_back;
    private ImageView navi_share;
    private ImageView zwh_logo;
    private TextView zwh_name;
    private TextView zwh_desc;
    private TextView zwh_subscription;
    private ImageView bg_img;
    private LinearLayout button_container;
    private RecyclerView recyclerview;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private SmartRefreshLayout refreshLayout;
    private MultipleItemQuickAdapter newsAdapter;
    /**
     * Subject code from the intent extra "code". It keys the detail request, the subscription
     * state and the share report. When it is null or empty, onCreate starts no load.
     */
    private String code;
    /**
     * Value of the intent extra "from". Only the value "search" adds the second broadcast after a
     * subscription change.
     */
    private String sendPlace;
    private ZWHDetailBean zwhDetailBean;
    /**
     * Positions read from del_list.json. Only archive-block merges consult it, comparing each
     * entry's computed position against these values.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    private View adview;
    /**
     * Code of the first child subject, set in getZWHDetailChildTab. It prefixes every
     * shared-preference key for page_info, the delete list and list files, so it must be set
     * before a refresh runs.
     */
    private String subjectCode;
    /**
     * last_position from page_info; blockPage is derived from it.
     */
    private int int_last_position;
    private int blockPage = 0;//next archive block to load; 0 or -1 means none left
    /**
     * Number of the next page file to request. A refresh sets it to 1 and each merged page file
     * adds one, so it is 2 right after the first file; message 6 uses 2 to recognise the first
     * load.
     */
    private int page = 1;
    /**
     * temp_page_count from page_info. When page reaches it, that page file is requested with
     * isGoToBlock so later loads can switch to archive blocks; a value of 1 ends load-more at
     * once.
     */
    private int pageTotal = 0;
    /**
     * Path of the child subject's first list file, from SubjectCodeQueryUtil. The page_info,
     * delete-list, page-file and block paths are all derived from it, and reLoad requests nothing
     * while it is empty.
     */
    private String jsonUrl = "";
    /**
     * Handed to the adapter with setDataList and changed only inside runOnUiThread blocks, each
     * followed by message 6 to notify the adapter.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    private PageInfoBean pageInfoBean;
    /**
     * Shared client from Okhttp3Utils, used for the three static-file requests; the detail,
     * subscription and action requests go through Commrequest instead.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private JSONArray total;//list data cached after the first page
    private YangJiangHaoListAdapter yangJiangHaoListAdapter;


    /**
     * Index entries parsed from the stored "zwhIndex" preference. Each call appends to this list,
     * and the lookup takes the first entry with a matching code.
     */
    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<>();
    /**
     * Header buttons from the detail response, handed to ZWHButtonControl to build the button row.
     */
    private List<ZWHChildButtonBean> zwhButList = new ArrayList<>();
    /**
     * Children of the matched index entry; only the first child's code is used.
     */
    private List<ZWHChildBean> childrenList = new ArrayList<>();

    /**
     * OkHttp callbacks run on background threads. They post these codes (the list ones merge on the
     * main thread first) so view work runs on this handler's thread, which is the main thread
     * because the activity is built there. Codes: 2
     * detail parsed, 3 page info ready, 5 delete list handled, 6 list changed, 10 load failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // On failure the refresh or load-more ends, the retry view is shown, and the toast
                // distinguishes a failed load from having no network.
                case 10:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(ZWHDetailActivity.this)) {
                        Toast.makeText(ZWHDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ZWHDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The header is filled first and the child lookup runs second; the lookup may call
                // autoRefresh, which starts the page_info, delete-list and list chain.
                case 2:
                    setDetailData(zwhDetailBean);
                    getZWHDetailChildTab(code);
                    break;
                case 3:
                    // The delete list is fetched from the directory that
                    // StringUrlUtil.getUpFilePath returns for the list's file path. It is loaded
                    // before any list file, so block merges can filter against it.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json",
                            StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                case 5:
                    // The first list file is jsonUrl itself. It is loaded with isDown true so it
                    // replaces the current list, and with isBlock and isGoToBlock false.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 6:
                    // page is 2 only right after the first file of a refresh merges (reLoad set it
                    // to 1 and the merge added one), so the loading cover and refresh spinner end
                    // here. Later page files and block merges, which leave page above 2, end the
                    // load-more instead.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    yangJiangHaoListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Both a share result and a share error record the "Forward" analytics event through
     * MobclickAgent; start and cancel record nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(ZWHDetailActivity.this,"Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            MobclickAgent.onEvent(ZWHDetailActivity.this,"Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    private boolean isAtBlock = false;
    private boolean isPullDown = false;

    /**
     * Fills the header. Image paths starting with "http" are loaded as given; others are appended
     * to the static base URL after checkSeparator. No-picture mode shows the placeholders without
     * loading. The button row replaces any earlier one only when button_list is non-empty; otherwise
     * the container is hidden.
     */
    private void setDetailData(ZWHDetailBean zwhDetailBean) {
        zhuanti_title.setText(zwhDetailBean.name);
        String api_url = UrlUtil.getStaticUrl(ZWHDetailActivity.this);
        String imgUrl = StringUrlUtil.checkSeparator(zwhDetailBean.head_bg);
        if (ReadNoPicMode.isReadNoPicMode(this)) {
            bg_img.setImageResource(R.mipmap.default_large_image);
        } else {
            // head_bg and icon must be non-null whenever pictures are shown, because startsWith is
            // called on them directly.
            if (zwhDetailBean.head_bg.startsWith("http")) {
                GlideUtils.loadImage(ZWHDetailActivity.this, zwhDetailBean.head_bg, bg_img, R.mipmap.default_large_image);
            } else {
                GlideUtils.loadImage(ZWHDetailActivity.this, api_url + imgUrl, bg_img, R.mipmap.default_large_image);
            }
        }
        String imgUrl1 = StringUrlUtil.checkSeparator(zwhDetailBean.icon);
        if (ReadNoPicMode.isReadNoPicMode(this)) {
            zwh_logo.setImageResource(R.mipmap.zwh_default);
        } else {
            if (zwhDetailBean.icon.startsWith("http")) {
                GlideUtils.loadImage(ZWHDetailActivity.this, zwhDetailBean.icon, zwh_logo, R.mipmap.zwh_default);
            } else {
                GlideUtils.loadImage(ZWHDetailActivity.this, api_url + imgUrl1, zwh_logo, R.mipmap.zwh_default);
            }
        }
        zwh_name.setText(zwhDetailBean.name);
        zwh_desc.setText(zwhDetailBean.description);

        // button_list must be non-null, since size() is read on it without a check.
        zwhButList = zwhDetailBean.button_list;
        if (zwhButList.size() > 0) {
            ZWHButtonControl buttonControl = new ZWHButtonControl(ZWHDetailActivity.this);
            View view = buttonControl.setView(zwhButList);
            button_container.removeAllViews();
            button_container.addView(view);
        } else {
            button_container.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the subject detail under cache key "zwh" + code. Only status 200 or 304 continues
     * to message 2; other statuses are ignored.
     */
    private void getZWHDetail(String code) {
        Commrequest.getZWHDetail(this, code, "zwh" + code, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {
                if ((statusCode == 200) || (statusCode == 304)) {
                    // The parsed bean is stored in the field before message 2 is sent, because the
                    // handler reads zwhDetailBean rather than anything carried in the message.
                    zwhDetailBean = JSON.parseObject(response.object, ZWHDetailBean.class);
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {
                // After this toast, message 10 also ends any refresh and shows the retry view with
                // its own toast.
                ToastUtils.showShort(ZWHDetailActivity.this, getResources().getString(R.string.no_net));
                handler.sendEmptyMessage(10);
            }
        });
    }

    /**
     * Finds the list source for the subject. The "zwhIndex" preference holds a stored BaseJsonBean
     * whose object has a "list" of index entries; the entry whose code equals code supplies its
     * children, and the first child's code becomes subjectCode. If SubjectCodeQueryUtil knows that
     * code, its jsonUrl is kept and autoRefresh starts the load. An empty preference, an unknown
     * child code or an entry with no children leaves the list unloaded, and no message is sent.
     */
    private void getZWHDetailChildTab(String code) {
        String szhIndex = (String) SPUtils.get(ZWHDetailActivity.this, "zwhIndex", "");
        if ((szhIndex != null) && (!szhIndex.equals(""))) {
            BaseJsonBean baseJsonBean = JSON.parseObject(szhIndex, BaseJsonBean.class);
            JSONObject object = JSON.parseObject(baseJsonBean.object);
            JSONArray jsonArray = object.getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ZWHSubjectIndexBean bean = JSON.parseObject(jsonObject.toJSONString(), ZWHSubjectIndexBean.class);
                zwhSubIndexList.add(bean);
            }
            // With no matching code the fresh bean stays, with no children, so no list loads.
            ZWHSubjectIndexBean subjectBean = new ZWHSubjectIndexBean();
            subjectBean.children = new ArrayList<>();
            for (int i = 0; i < zwhSubIndexList.size(); i++) {
                // Every index entry needs a non-null code, because equals is called on it. The
                // loop stops at the first match, so entries appended again by an earlier call do
                // not change the result.
                if (zwhSubIndexList.get(i).code.equals(code)) {
                    subjectBean = zwhSubIndexList.get(i);
                    break;
                }
            }
            childrenList = subjectBean.children;
            // The matched entry's children must be non-null, since size() is read on the list
            // directly.
            if (childrenList.size() > 0) {
                subjectCode = childrenList.get(0).code;
                SubjectMainListBean subBean = SubjectCodeQueryUtil.getSubjectBean(ZWHDetailActivity.this, subjectCode);
                if (subBean != null) {
                    jsonUrl = subBean.jsonUrl;
                    // autoRefresh invokes the refresh listener, so reLoad sees the jsonUrl set
                    // just above.
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    private void initView() {
        // The header is inflated against the content view only for its layout parameters and is
        // not attached. The adapter shows it as the list header, which is why its child views are
        // looked up on adview rather than on the activity.
        adview = LayoutInflater.from(this).inflate(R.layout.zwh_headerview1, (ViewGroup) findViewById(android.R.id.content), false);
        zhuanti_title = (TextView) findViewById(R.id.zhuanti_title);
        navi_back = (ImageView) findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);
        navi_share = (ImageView) findViewById(R.id.navi_share);

        navi_share.setOnClickListener(this);

        zwh_logo = (ImageView) adview.findViewById(R.id.zwh_logo);
        zwh_name = (TextView) adview.findViewById(R.id.zwh_name);
        zwh_desc = (TextView) adview.findViewById(R.id.zwh_desc);
        zwh_subscription = (TextView) adview.findViewById(R.id.zwh_subscription);
        zwh_subscription.setOnClickListener(this);

        bg_img = (ImageView) adview.findViewById(R.id.bg_img);
        button_container = (LinearLayout) adview.findViewById(R.id.button_container);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        yangJiangHaoListAdapter = new YangJiangHaoListAdapter(this);
        yangJiangHaoListAdapter.setDataList(tbList);
        yangJiangHaoListAdapter.setHeaderView(adview);
        recyclerview.setAdapter(yangJiangHaoListAdapter);
        // With automatic load-more off, loadMore runs only when the user pulls up past the end of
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
        // The initial label comes from the locally stored subscription set, not from the server;
        // addSub and cancelSub update that set after each change.
        if (ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
            zwh_subscription.setText("已订阅");
        } else {
            zwh_subscription.setText("+ 订阅");
        }
    }

    //loads page_info.json, then the delete list
    private void pageInfoData(String urlPath, final String rootPath, final String fileName) {
        String url = UrlUtil.getStaticUrl(ZWHDetailActivity.this);
        // The cached page_info JSON carries the previous Last-Modified value under "timestemp",
        // which is sent back as If-Modified-Since. Without a cache, the fixed string "1234567" is
        // sent instead.
        String subString = (String) SPUtils.get(ZWHDetailActivity.this,subjectCode + "_pageinfo", "");
        String lastModify = "1234567";
        if (!TextUtils.isEmpty(subString)) {
            JSONObject jsonObject = JSON.parseObject(subString);
            lastModify = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder().url(url+urlPath)
                .addHeader("If-Modified-Since", lastModify).build();

        okhttp3.Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

                // A network failure falls back to the cached page_info and sets the same fields as
                // a fresh response; with no cache, the load ends through message 10.
                call.cancel();
                String cache = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                if (!TextUtils.isEmpty(cache)) {
                    JSONObject jsonObject = JSON.parseObject(cache);
                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // blockPage is (last_position - 1) divided by 16 and rounded up. For example,
                    // 33 gives ceil(32 / 16) = 2, and 34 gives ceil(33 / 16) = 3.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    // A last_position of 1 gives 0, which loadMore treats as nothing left at all.
                    // Setting -1 instead passes that check, so page files still load, and loading
                    // ends only when block mode would begin.
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    // temp_page_count must be present, because the Integer returned by getInteger
                    // is unboxed into pageTotal.
                    pageTotal = jsonObject.getInteger("temp_page_count");
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The Last-Modified value is kept so it can become the next If-Modified-Since;
                    // an absent header stores an empty string.
                    String timestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    // A 200 body that is not JSON is handled like a network failure and served
                    // from the cache.
                    if (!ParseIsJsonUtil.isJson(result)) {
                        String cache = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                        if (!TextUtils.isEmpty(cache)) {
                            JSONObject jsonObject = JSON.parseObject(cache);
                            pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = jsonObject.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The timestamp is put inside the JSON itself, so a single object feeds
                    // PageInfoBean, the SD-card copy and the preference cache.
                    jsonObject.put("timestemp", timestemp);

                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = jsonObject.getInteger("temp_page_count");
                    // The copy is written both to a file named fileName under rootPath and to the
                    // preference; the fallback paths in this method read only the preference.
                    FileHelper.writeConfigToSDCard(rootPath, fileName, jsonObject.toJSONString());
                    SPUtils.put(ZWHDetailActivity.this, subjectCode + "_pageinfo", jsonObject.toJSONString());
                    handler.sendEmptyMessage(3);
                } else if (response.code() == 304) {
                    String cache = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(cache)) {
                        JSONObject jsonObject = JSON.parseObject(cache);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    // Any other status ends the load through message 10 without touching the
                    // cache.
                    handler.sendEmptyMessage(10);
                }
            }
        });

    }

    //loads del_list.json with the positions of removed entries, then the first list page
    private void delListData(String urlPath, final String rootPath, final String fileName) {
        String url = UrlUtil.getStaticUrl(ZWHDetailActivity.this);
        // Same conditional fetch as pageInfoData, cached under subjectCode + "_dellist".
        String subString = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_dellist", "");
        String lastModify = "1234567";
        if (!TextUtils.isEmpty(subString)) {
            JSONObject jsonObject = JSON.parseObject(subString);
            lastModify = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder().url(url+urlPath)
                .addHeader("If-Modified-Since", lastModify).build();

        okhttp3.Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                call.cancel();
                String cache = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_dellist", "");
                if (!TextUtils.isEmpty(cache)) {
                    JSONObject jsonObject = JSON.parseObject(cache);
                    // The cache wraps the array as "del_list" next to "timestemp", whereas the
                    // server body is the bare array.
                    JSONArray jsonArray = jsonObject.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each element becomes an int through Integer.parseInt on its string form,
                        // so every entry must be an integral number.
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }
                    handler.sendEmptyMessage(5);
                } else {
                    // Every outcome of this request posts 5, so the list still loads when the
                    // delete list cannot be read. After a failure with no cache, delList keeps its
                    // earlier contents rather than being cleared.
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    if (!ParseIsJsonUtil.isJson(result)) {
                        String cache = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_dellist", "");
                        if (!TextUtils.isEmpty(cache)) {
                            JSONObject jsonObject = JSON.parseObject(cache);
                            JSONArray jsonArray = jsonObject.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                        return;
                    }
                    // delList is cleared before it is refilled, so positions from an earlier load
                    // do not linger.
                    JSONArray jsonArray = JSON.parseArray(result);
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }
                    // The stored form puts the Last-Modified value beside the array, which is the
                    // shape the cached-read paths above expect.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestemp", timestemp);
                    jsonObject.put("del_list", jsonArray);

                    FileHelper.writeConfigToSDCard(rootPath, fileName, jsonObject.toJSONString());
                    SPUtils.put(ZWHDetailActivity.this, subjectCode + "_dellist", jsonObject.toJSONString());
                    handler.sendEmptyMessage(5);
                } else if (response.code() == 304) {
                    String cache = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_dellist", "");
                    if (!TextUtils.isEmpty(cache)) {
                        JSONObject jsonObject = JSON.parseObject(cache);
                        JSONArray jsonArray = jsonObject.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    // Other statuses also post 5 and leave delList unchanged.
                    handler.sendEmptyMessage(5);
                }
            }
        });

    }

    //loads one list file; isBlock files are archive blocks read in reverse order
    private void listIndexData(String urlPath, final String rootPath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        String url = UrlUtil.getStaticUrl(ZWHDetailActivity.this);
        // Each list file is cached under "zwh" + subjectCode + fileName, so a subject's page files
        // and blocks keep separate timestamps. isDown clears tbList before the merge, isBlock
        // selects block handling, and isGoToBlock marks the last page file.
        String subString = (String) SPUtils.get(ZWHDetailActivity.this, "zwh" + subjectCode + fileName, "");
        String lastModify = "1234567";
        if (!TextUtils.isEmpty(subString)) {
            JSONObject jsonObject = JSON.parseObject(subString);
            lastModify = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder().url(url + urlPath)
                .addHeader("If-Modified-Since", lastModify).build();

        okhttp3.Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                call.cancel();
                // tbList backs the adapter and loadMore reads the paging counters, so the merge
                // runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // On a network failure the cached copy of this file is merged exactly as a fresh
                // one would be, but nothing is written back.
                String cache = (String) SPUtils.get(ZWHDetailActivity.this, "zwh" + subjectCode + fileName, "");
                if (!TextUtils.isEmpty(cache)) {
                    JSONObject jsonObject = JSON.parseObject(cache);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                    // isDown is true only for the first file of a refresh. The old list is
                    // therefore dropped here rather than in reLoad, and stays visible until new
                    // data arrives.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // A page file with fewer than 10 entries ends loading: blockPage becomes 0, so
                    // loadMore requests nothing more. A block file, whose highest block may be
                    // short, only counts blockPage down. Otherwise, on the last page file
                    // (isGoToBlock), isAtBlock switches later loads to archive blocks.
                    if (!isBlock && jsonArray.size() < 10) {
                        blockPage = 0;
                    } else if (isGoToBlock) {
                        isAtBlock = true;
                    }
                    if (isBlock) {
                        // A block file is parsed, reversed, filtered by position, deduplicated and
                        // then merged. blockPage still names this block while positions are
                        // computed, and drops by one only afterwards.
                        List<TouTiaoListBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));
                        }
                        //drop entries whose position is in the delete list
                        Collections.reverse(list);
                        List<TouTiaoListBean> delLists = new ArrayList<>();

                        for (int i = 0; i < list.size(); i++) {
                            // This is the position of the i-th reversed entry, counting down from
                            // blockPage * 16. With blockPage 2, i = 0 is 32 and i = 3 is 29; if
                            // delList holds 29, that entry is dropped. The inner loop stops at the
                            // first matching position.
                            int indexPos = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (indexPos == delList.get(j)) {
                                    delLists.add(list.get(i));
                                    break;
                                }
                            }
                        }
                        list.removeAll(delLists);
                        //drop duplicate ids
                        int size = list.size();
                        // The first entry of each id is kept and later ones are removed. After a
                        // removal, j and size step back so the element shifted into slot j is
                        // checked too. Ids must be non-null.
                        for (int i = 0; i < size - 1; i++) {
                            String code = list.get(i).getId();
                            for (int j = i + 1; j < size; j++) {
                                if (list.get(j).getId().equals(code)) {
                                    list.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }
                        // After block 1 merges, blockPage becomes 0, which loadMore takes as the
                        // end of the list.
                        blockPage--;
                        List<TouTiaoListBean> dels = new ArrayList<>();
                        // tbList entries whose id matches a new entry are collected before the
                        // append and handed to removeAll after it.
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean item = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(item.getId())) {
                                    dels.add(item);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(dels);
                    } else {
                        // Page files are merged in file order without position filtering, and page
                        // then moves on to the next file number.
                        List<TouTiaoListBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));
                        }
                        List<TouTiaoListBean> dels = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean item = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(item.getId())) {
                                    dels.add(item);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(dels);
                        page++;
                    }
                    handler.sendEmptyMessage(6);
                } else {
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                // The body is read off the main thread; the merge runs on it as in onFailure.
                final String body = response.code() == 200 ? response.body().string() : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                if (response.code() == 200) {
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String result = body;

                    // A 200 body that is not JSON falls back to the cached copy of this file and
                    // gets the same merge; without a cache, the load ends through message 10.
                    if (!ParseIsJsonUtil.isJson(result)) {
                        String cache = (String) SPUtils.get(ZWHDetailActivity.this, "zwh" + subjectCode + fileName, "");
                        if (!TextUtils.isEmpty(cache)) {
                            JSONObject jsonObject = JSON.parseObject(cache);
                            JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && jsonArray.size() < 10) {
                                blockPage = 0;
                            } else if (isGoToBlock) {
                                isAtBlock = true;
                            }
                            if (isBlock) {
                                List<TouTiaoListBean> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));
                                }
                                //drop entries whose position is in the delete list
                                Collections.reverse(list);
                                List<TouTiaoListBean> delLists = new ArrayList<>();

                                for (int i = 0; i < list.size(); i++) {
                                    int indexPos = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (indexPos == delList.get(j)) {
                                            delLists.add(list.get(i));
                                            break;
                                        }
                                    }
                                }
                                list.removeAll(delLists);
                                //drop duplicate ids
                                int size = list.size();
                                for (int i = 0; i < size - 1; i++) {
                                    String code = list.get(i).getId();
                                    for (int j = i + 1; j < size; j++) {
                                        if (list.get(j).getId().equals(code)) {
                                            list.remove(j);
                                            j--;
                                            size--;
                                        }
                                    }
                                }

                                blockPage--;
                                List<TouTiaoListBean> dels = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean item = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(item.getId())) {
                                            dels.add(item);
                                        }
                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(dels);
                            } else {
                                List<TouTiaoListBean> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));
                                }
                                List<TouTiaoListBean> dels = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean item = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(item.getId())) {
                                            dels.add(item);
                                        }
                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(dels);
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    // For fresh data, the Last-Modified value is put into the JSON so the cached
                    // copy carries its own If-Modified-Since for the next request.
                    JSONObject jsonObject = JSON.parseObject(result);
                    jsonObject.put("timestemp", timestemp);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (!isBlock && jsonArray.size() < 10) {
                        blockPage = 0;
                    } else if (isGoToBlock) {
                        isAtBlock = true;
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));
                        }
                        //drop entries whose position is in the delete list
                        Collections.reverse(list);
                        List<TouTiaoListBean> delLists = new ArrayList<>();

                        for (int i = 0; i < list.size(); i++) {
                            int indexPos = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (indexPos == delList.get(j)) {
                                    delLists.add(list.get(i));
                                    break;
                                }
                            }
                        }
                        list.removeAll(delLists);
                        //drop duplicate ids
                        int size = list.size();
                        for (int i = 0; i < size - 1; i++) {
                            String code = list.get(i).getId();
                            for (int j = i + 1; j < size; j++) {
                                if (list.get(j).getId().equals(code)) {
                                    list.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }
                        blockPage--;
                        List<TouTiaoListBean> dels = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean item = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(item.getId())) {
                                    dels.add(item);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(dels);
                    } else {
                        List<TouTiaoListBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));
                        }
                        List<TouTiaoListBean> dels = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean item = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(item.getId())) {
                                    dels.add(item);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(dels);
                        page++;
                    }
                    // Only this fresh path writes the file and the preference cache; cache
                    // fallbacks and 304 answers leave both as they are.
                    FileHelper.writeConfigToSDCard(rootPath, fileName, jsonObject.toJSONString());
                    SPUtils.put(ZWHDetailActivity.this, "zwh" + subjectCode + fileName, jsonObject.toJSONString());
                    // total is rebuilt from the whole merged tbList after every fresh file, with
                    // each bean converted back to JSON.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject jsonObj = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(jsonObj);
                    }
                    // page is 2 right after the first file of a refresh, so only that merged list
                    // is saved under "zwh" + subjectCode; later pages are not added to that entry.
                    if (page == 2) {
                        SPUtils.put(ZWHDetailActivity.this, "zwh" + subjectCode, total.toJSONString());
                    }
                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    String cache = (String) SPUtils.get(ZWHDetailActivity.this, "zwh" + subjectCode + fileName, "");
                    if (!TextUtils.isEmpty(cache)) {
                        JSONObject jsonObject = JSON.parseObject(cache);
                        JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && jsonArray.size() < 10) {
                            blockPage = 0;
                        } else if (isGoToBlock) {
                            isAtBlock = true;
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));
                            }
                            //drop entries whose position is in the delete list
                            Collections.reverse(list);
                            List<TouTiaoListBean> delLists = new ArrayList<>();

                            for (int i = 0; i < list.size(); i++) {
                                int indexPos = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (indexPos == delList.get(j)) {
                                        delLists.add(list.get(i));
                                        break;
                                    }
                                }
                            }
                            list.removeAll(delLists);
                            //drop duplicate ids
                            int size = list.size();
                            for (int i = 0; i < size - 1; i++) {
                                String code = list.get(i).getId();
                                for (int j = i + 1; j < size; j++) {
                                    if (list.get(j).getId().equals(code)) {
                                        list.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }


                            blockPage--;
                            List<TouTiaoListBean> dels = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean item = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId().equals(item.getId())) {
                                        dels.add(item);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(dels);
                        } else {
                            List<TouTiaoListBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));
                            }
                            List<TouTiaoListBean> dels = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean item = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId().equals(item.getId())) {
                                        dels.add(item);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(dels);
                            page++;
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Other statuses end the load through message 10 and leave tbList untouched.
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }
        });
    }

    //pull to refresh
    private void reLoad() {
        // Pull-to-refresh restarts with page files before blocks. tbList is not cleared here but
        // when the first file merges with isDown true, and blockPage and pageTotal are recomputed
        // by pageInfoData.
        isAtBlock = false;
        page = 1;
        // Clears any no-more-data state left by an earlier load-more so that loading can resume.
        refreshLayout.setNoMoreData(false);
        if ((jsonUrl != null) && (!jsonUrl.equals(""))) {
            // Example with pageTotal 3, last_position 40, and each page file holding at least 10
            // entries: jsonUrl loads first (page becomes 2), then load-more reads 00000002.json,
            // then 00000003.json flagged isGoToBlock. Blocks 3, 2 and 1 follow from blockPage
            // ceil(39 / 16) = 3, after which blockPage 0 ends loading.
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    //load more: page files first, then archive blocks
    private void loadMore() {
        // Page files always come before archive blocks. A single page file means the first load
        // already covered it. blockPage 0 is set once a page file returned fewer than 10 entries.
        if (pageTotal == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (blockPage == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // In block mode the file name is blockPage zero-padded to nine digits, so block 12 gives
        // "000000012.json" and block 3 gives "000000003.json". Every block request passes isBlock
        // true and isDown false.
        if (isAtBlock) {
            if (blockPage >= 1000) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 100) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 10) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage == -1) {
                // blockPage is -1 only when page_info had last_position 1, so block mode ends here
                // without a request.
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
            }
        } else {
            // Page files are named with page zero-padded to eight digits, so page 2 gives
            // "00000002.json" and page 12 gives "00000012.json". The inner branch for pages under
            // 10 and the outer else both produce the same eight-digit form.
            if (pageTotal >= 10) {
                if (page >= 10) {
                    // When page equals pageTotal this is the last page file, so isGoToBlock is
                    // true. Its merge switches on block mode if the file holds at least 10
                    // entries.
                    if (pageTotal == page) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                } else {
                    if (pageTotal == page) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                }

            } else {
                if (pageTotal == page) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                }
            }
        }
    }

    //show the retry view after a failed load
    private void setLoadingStatus() {
        // Shows the retry text on the loading cover. A tap on the cover restarts from the detail
        // request, so the whole chain runs again; without a network, the retry text stays and a
        // toast explains.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        // The listener is set again on every failure, replacing the previous one, so a tap
        // triggers a single retry.
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(ZWHDetailActivity.this)) {
                    getZWHDetail(code);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(ZWHDetailActivity.this, getResources().getString(R.string.no_net));
                }

            }
        });

    }

    private void Goto(String key, String value, String id, Class to) {
        Intent intent;
        intent = new Intent(this, to);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void Goto(String key, String value,String endJsonUrl,String id, Class to) {
        Intent intent;
        intent = new Intent(this, to);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    private void Goto(String key, String value,String endJsonUrl,String id,String sourceId, Class to) {
        Intent intent;
        intent = new Intent(this, to);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id",id);
        intent.putExtra("sourceId",sourceId);
        startActivity(intent);
    }

    /**
     * listType 1–4 open the news detail with the full URL, plus the relative path as endJsonUrl. 5
     * opens the special-topic page with the relative path. 6 sends only the full URL, 7 opens the
     * photo detail under "imgs", and 9 passes the path to WebUrlActivity as "web". 10 opens another
     * instance of this screen with the path as "code". An unknown listType does nothing.
     */
    private void setClickEvent(TouTiaoListBean bean) {
        String listType = bean.getListType();
        String id = bean.getId();
        String shortTitle;
        if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
            shortTitle = bean.getShortTitle();
        } else {
            shortTitle = bean.getTitle();
        }
        String api_url = UrlUtil.getStaticUrl(this);
        String newUrl = StringUrlUtil.checkSeparator(bean.getUrl());
        String news_img = "";
        if (bean.getImages().size() > 0) {
            news_img = api_url + StringUrlUtil.checkSeparator(bean.getImages().get(0));
        }

        if (listType.equals("1")) {
            startNews("open_story", bean);
            Goto("jsonUrl", api_url + newUrl,newUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews("open_story", bean);
            Goto("jsonUrl", api_url + newUrl,newUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews("open_story", bean);
            Goto("jsonUrl", api_url + newUrl,newUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story", bean);
            Goto("jsonUrl", api_url + newUrl,newUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {
            startNews("open_special", bean);
            // Type 5 opens the special-topic page, which reads "jsonUrl" and "id", with the relative
            // path without the static base, and reports "open_special" instead of "open_story".
            Goto("jsonUrl", newUrl, id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            startNews("open_story", bean);
            Goto("jsonUrl", api_url + newUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {
            startNews("open_story", bean);
            Goto("imgs", api_url + newUrl, id, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {
            ZhiBoBean zhiBoBean = new ZhiBoBean();
            zhiBoBean.id = bean.getId();
            zhiBoBean.sourceId = bean.getSourceId();
            zhiBoBean.image = bean.getImage();
            zhiBoBean.videoType = bean.getVideoType();
            zhiBoBean.videoUrl = bean.getVideoUrl();
            if (bean.getVideoType().equals("0")) {
                Intent intent = new Intent(ZWHDetailActivity.this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", bean);
                startActivity(intent);
            } else if (bean.getVideoType().equals("1")) {
                Intent intent = new Intent(ZWHDetailActivity.this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", bean);
                startActivity(intent);
            } else if (bean.getVideoType().equals("2")) {
                Intent intent = new Intent(ZWHDetailActivity.this, VideoPlayerActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", bean);
                startActivity(intent);
            } else if (bean.getVideoType().equals("3")) {
                Intent intent = new Intent(ZWHDetailActivity.this, ImageTextPlayerActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", bean);
                startActivity(intent);
            }
        } else if (listType.equals("9")) {
            startNews("open_story", bean);
            Intent intent = new Intent(ZWHDetailActivity.this, WebUrlActivity.class);
            intent.putExtra("web", newUrl);
            startActivity(intent);
        } else if (listType.equals("10")) {
            startNews("open_story", bean);
            Intent intent = new Intent(ZWHDetailActivity.this, ZWHDetailActivity.class);
            intent.putExtra("code", newUrl);
            startActivity(intent);
        }
    }

    /**
     * Sends status "1" for the subject through Commrequest.addSubscription. On a response, the
     * label, the locally stored subscription set and the broadcast are updated, with a second
     * broadcast when the screen was opened from search.
     */
    private void addSub(final String subjectCode, String status) {
        ZWHAddCancelSubscriptionModel zwhAddCancelSubscriptionModel = new ZWHAddCancelSubscriptionModel();
        zwhAddCancelSubscriptionModel.token = BaseApp.getToken();
        zwhAddCancelSubscriptionModel.subject_code = subjectCode;
        zwhAddCancelSubscriptionModel.status = "1";
        Commrequest.addSubscription(ZWHDetailActivity.this, zwhAddCancelSubscriptionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {
                ToastUtils.showShort(ZWHDetailActivity.this, "订阅成功");
                zwh_subscription.setText("取消订阅");
                ZWHSubscribeUtil.addZWHSubscribe(ZWHDetailActivity.this, subjectCode);
                sendZWHStatuBroadcast();
                if (sendPlace != null && !sendPlace.equals("")) {
                    if (sendPlace.equals("search")) {
                        sendPlaceStatuBroadcast();
                    }
                }

            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {
                ToastUtils.showShort(ZWHDetailActivity.this, "订阅失败");
            }
        });
    }

    /**
     * Sends the same request with status "2". A response reverses what addSub does, and a failure
     * shows nothing.
     */
    private void cancelSub(final String subjectCode, String status) {
        ZWHAddCancelSubscriptionModel zwhAddCancelSubscriptionModel = new ZWHAddCancelSubscriptionModel();
        zwhAddCancelSubscriptionModel.token = BaseApp.getToken();
        zwhAddCancelSubscriptionModel.subject_code = subjectCode;
        zwhAddCancelSubscriptionModel.status = "2";
        Commrequest.addSubscription(ZWHDetailActivity.this, zwhAddCancelSubscriptionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {
                ToastUtils.showShort(ZWHDetailActivity.this, "取消订阅");
                zwh_subscription.setText("+ 订阅");
                ZWHSubscribeUtil.delZWHSubscribe(ZWHDetailActivity.this, subjectCode);
                sendZWHStatuBroadcast();
                if (sendPlace != null && !sendPlace.equals("")) {
                    if (sendPlace.equals("search")) {
                        sendPlaceStatuBroadcast();
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {

            }
        });
    }


    /**
     * Sends an implicit broadcast with this action after each subscription change.
     */
    private void sendZWHStatuBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    /**
     * Sent in addition only when the screen was opened with "from" equal to "search".
     */
    private void sendPlaceStatuBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.tbzwh.refresh");
        sendBroadcast(intent);
    }

    /**
     * Shows a bottom sheet with four share targets and a cancel entry. Each target closes the
     * sheet, shares the page built by setWeb through sharePlatform with its position number, and
     * then reports the share at once via shareZwh, without waiting for the share callback.
     */
    private void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);

        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 1);
                shareZwh();
            }
        });
        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
                shareZwh();
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
                shareZwh();
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
                shareZwh();
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void share(UMWeb media) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(this).withMedia(media)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    /*
     分享到指定平台@params position1.微信好友2.微信朋友圈 3.新浪 4.QQ
      */
    private void sharePlatform(UMWeb media, int position) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        // A position outside 1 to 4 shares nothing, and each share that does start reports back
        // through umShareListener.
        if (position == 1) {
            new ShareAction(this).withMedia(media).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if (position == 2) {
            new ShareAction(this).withMedia(media).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if (position == 3) {
            new ShareAction(this).withMedia(media).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if (position == 4) {
            new ShareAction(this).withMedia(media).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }

    //builds the shared web page with thumbnail, description and title
    private UMWeb setWeb() {
        // zwhDetailBean must be set; onClick checks this before the sheet opens. The link is the
        // API base URL plus the share_show path, with source_type zwh_detail and the subject's
        // code as source_id.
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(this) + "mobile/view/share_show?source_type=zwh_detail&source_id=" + zwhDetailBean.code);
        String api_url = UrlUtil.getStaticUrl(this);
        String news_img = zwhDetailBean.icon;
        com.umeng.socialize.media.UMImage thumb;
        // A null or empty icon falls back to the launcher icon as the thumbnail. Otherwise an http
        // path is used as given and a relative path gets the static base URL, the same rule the
        // header images use.
        if ((news_img == null) || (news_img.equals(""))) {
            thumb = new com.umeng.socialize.media.UMImage(ZWHDetailActivity.this, R.mipmap.ic_launcher);
        } else {
            String imgUrl = news_img.startsWith("http") ? news_img : api_url + StringUrlUtil.checkSeparator(news_img);
            thumb = new com.umeng.socialize.media.UMImage(ZWHDetailActivity.this, imgUrl);
        }
        web.setThumb(thumb);
        web.setDescription(zwhDetailBean.description);
        web.setTitle(zwhDetailBean.name);
        return web;
    }

    //reports a share action
    private void shareZwh() {
        // Reports one share of this subject with share_type "3" and data_id set to code. A
        // logged-in user is identified by token, otherwise by the stored user_id, or by an empty
        // user_id when none is stored. Both callbacks ignore the result.
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = "share";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(ZWHDetailActivity.this);
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(ZWHDetailActivity.this, "user_id", "");
            if (userId == null || userId.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = userId;
            }
        }
        collectAppActionModel.share_type = "3";
        collectAppActionModel.data_id = code;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(ZWHDetailActivity.this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {

            }
        });
    }

    //reports a user action
    private void startNews(String action, TouTiaoListBean bean) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(ZWHDetailActivity.this);
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(ZWHDetailActivity.this, "user_id", "");
            if (userId == null || userId.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = userId;
            }
        }
        collectAppActionModel.data_id = bean.getId();
        collectAppActionModel.count = "1";
        Commrequest.collectAction(ZWHDetailActivity.this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {

            }
        });
    }

    //reports a user action
    private void startNews(String action, String data_id) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(ZWHDetailActivity.this);
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(ZWHDetailActivity.this, "user_id", "");
            if (userId == null || userId.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = userId;
            }
        }
        collectAppActionModel.data_id = data_id;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(ZWHDetailActivity.this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share SDK through UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Handles back, share and subscribe. Share and subscribe both stop with a toast when there
        // is no network. Subscribing also needs a non-empty token; without one, the login screen
        // opens and nothing is sent.
        switch (v.getId()) {
            case R.id.navi_back:
                finish();
                break;
            case R.id.navi_share:
                if (!NetWorkUtil.isNetworkAvailable(ZWHDetailActivity.this)) {
                    ToastUtils.showShort(this, "网络不给力");
                    return;
                }
                // The shared page is built from zwhDetailBean, which message 2 sets.
                if (zwhDetailBean == null) {
                    break;
                }
                showShareDialog();
                break;
            case R.id.zwh_subscription:
                if (!NetWorkUtil.isNetworkAvailable(ZWHDetailActivity.this)) {
                    ToastUtils.showShort(ZWHDetailActivity.this, getResources().getString(R.string.no_net));
                    return;
                }
                if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                    startActivity(new Intent(ZWHDetailActivity.this, UserLoginActivity.class));
                    return;
                }

                // The local subscription set decides the direction: a subject not yet subscribed
                // calls addSub, and a subscribed one calls cancelSub.
                if (!ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
                    addSub(code, "1");
                } else {
                    cancelSub(code, "2");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22, the translucent bar flags are cleared and the status bar is drawn in
        // #2a9ef5 behind a full-screen layout.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // Runs on every version. Because setSystemUiVisibility replaces the whole flag set, the
        // flags set just above on API 21 and 22 are overwritten with a light status bar and a
        // full-screen layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.zwh_child_layout);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        // The extras are read before initView, which needs code to choose the subscription label.
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            sendPlace = getIntent().getStringExtra("from");
        }

        initView();
        // Without a code no request starts, so the header stays empty and the list stays unloaded.
        if (code != null && !code.equals("")) {
            getZWHDetail(code);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the "zwhDetail" page timing begun in onResume, then records the session pause.
        MobclickAgent.onPageEnd("zwhDetail");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the "zwhDetail" page timing that onPause ends, then records the session resume.
        MobclickAgent.onPageStart("zwhDetail");
        MobclickAgent.onResume(this);
    }
}
