/*
 * Shows a list of accounts the user can subscribe to, under a header that holds a rotating focus
 * banner and two entry buttons. On start it fills the list and the banner from JSON cached in
 * shared preferences, then starts a pull-to-refresh. The refresh fetches the focus JSON first; a
 * handler message then starts the list fetch, and a second message hands the parsed list back to
 * the handler's thread. Each fetch sends the cached Last-Modified stamp as If-Modified-Since. A
 * 200 with valid JSON is stored, while a 304, a non-JSON body or a network error falls back to the
 * cached copy.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectMainListBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.MultipleItemQuickZWHAdapter;
import com.raltetix.news.yangjiangrb.zwh.activity.MyZWHBookActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.SearchMoreZWHActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHListBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 政务号界面
 */
public class ZWHNewsFragment extends BaseAppFragment {
    /**
     * Root view inflated from smart_fragment_hot_news and returned by onCreateView. The list,
     * refresh layout and loading overlay are looked up inside it.
     */
    private View view;
    private RecyclerView recyclerview;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private SmartRefreshLayout refreshLayout;
    /**
     * Relative path of the list JSON, set by getJsonData. Handler case 4 goes to the retry state
     * instead of fetching when it is null or empty.
     */
    private String jsonUrl = "";
    /**
     * Relative path of the focus JSON, taken from the subject bean. When it is null or empty,
     * reLoad only ends the refresh and the list is never fetched.
     */
    private String focusUrl = "";
    /**
     * Backing list handed to the adapter. The adapter keeps this reference, so the list is changed
     * in place with clear and addAll, followed by notifyDataSetChanged. Assigning a new list here
     * would leave the adapter showing the old one.
     */
    private ArrayList<ZWHListBean> tbList = new ArrayList<>();
    /**
     * Filled from OkHttp worker threads in the focus callbacks and read by initBanner on the
     * handler's thread. Message 4 is posted only after the fill, so the list fetch and message 6
     * see the finished list.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();
    private MultipleItemQuickZWHAdapter newsAdapter;
    private LinearLayout my_subscriptions, subscribe_more;
    /**
     * Non-null once registZWHRefresh has run; the same reference is used to avoid a second
     * registration and to unregister in onDestroy.
     */
    private ZWHStatusBroadcastReceiver zwhStatusBroadcastReceiver;//刷新政务号订阅广播
    /**
     * Action that ZWHStatusBroadcastReceiver listens for; a broadcast with it makes every visible
     * list row bind again.
     */
    public static final String STATUSOTICE = "com.zbyj.zwh.subscription.refresh";//政务号订阅状态刷新
    /**
     * 大广告
     */
    private BannerView mBanner;
    /**
     * Header inflated from zwh_header_view and added to the adapter, so the banner and both
     * buttons scroll with the list.
     */
    private View adview;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Json解析路径
        getJsonData();
        // These preference keys hold the last accepted server JSON plus a "timestemp" field. Only
        // the fetch callbacks in this class write them.
        String zwhJsonContent = (String) SPUtils.get(getActivity(), "zwhList", "");
        String focusJsonContent = (String) SPUtils.get(getActivity(), "zwh_focus", "");
        if (zwhJsonContent != null && !zwhJsonContent.equals("")) {
            // The banner is built from cache only when a cached list exists too. A cached focus
            // JSON without a cached list waits for the refresh.
            if (focusJsonContent != null && !focusJsonContent.equals("")) {
                setExpressData(focusJsonContent);
                initBanner(focusList);
            }

            // Each array element is serialized back to text and parsed into a ZWHListBean, once
            // per item.
            JSONArray blogArray = JSON.parseObject(zwhJsonContent).getJSONArray("list");
            for (int i = 0; i < blogArray.size(); i++) {
                String jsonBlog = ((JSONObject) blogArray.get(i)).toJSONString();
                ZWHListBean blog = JSON.parseObject(jsonBlog, ZWHListBean.class);
                tbList.add(blog);
            }
            // A non-empty cached list hides the loading overlay, so cached rows stay visible while
            // autoRefresh fetches fresh data. With an empty cached list the overlay stays as it
            // is.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);//列表
                newsAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {

                refreshLayout.autoRefresh();
            }

        } else {
            // With no cached list, the overlay stays in place but its progress bar is hidden
            // before the refresh starts.
            loading_progress.setVisibility(View.GONE);//列表不刷新
            refreshLayout.autoRefresh();
        }

    }

    /**
     * Fills focusList from the "focusPic" array. The old entries are cleared only when the new
     * array has items, so an empty array keeps what was shown: with 3 banner items and an empty
     * "focusPic", focusList still has 3.
     */
    private void setExpressData(String jsonValue) {
        JSONArray focusBlogArray = JSON.parseObject(jsonValue).getJSONArray("focusPic");
        if (focusBlogArray.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < focusBlogArray.size(); i++) {
            String jsonFocusBlog = focusBlogArray.getJSONObject(i).toJSONString();
            ToutiaoFocusBean focusBlog = JSON.parseObject(jsonFocusBlog, ToutiaoFocusBean.class);
            focusList.add(focusBlog);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent. The broadcast registration is guarded inside
        // registZWHRefresh, so a second view creation does not register twice.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.smart_fragment_hot_news, null);
        initView(view, inflater, container);
        registZWHRefresh();//注册政务号订阅刷新广播
        return view;
    }

    /**
     * Builds the adapter over tbList and adds the header. It wires pull-to-refresh to reLoad and
     * gives both header buttons a login check.
     */
    private void initView(View view, LayoutInflater inflater, ViewGroup container) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        adview = inflater.inflate(R.layout.zwh_header_view, container, false);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new MultipleItemQuickZWHAdapter(getActivity(), tbList);
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayoutTop) {
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayoutTop) {
                // The list is a single page, so any pull-up ends at once in the no-more-data
                // state. reLoad clears that state on the next refresh.
                refreshLayoutTop.finishLoadMoreWithNoMoreData();
            }
        });

        my_subscriptions = (LinearLayout) adview.findViewById(R.id.my_subscriptions);
        subscribe_more = (LinearLayout) adview.findViewById(R.id.subscribe_more);
        //点击我的订阅政务号进入订阅列表
        my_subscriptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty token counts as logged in. Without one, both header buttons open the
                // login screen instead of their target.
                if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                    Intent intent = new Intent(getActivity(), MyZWHBookActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //点击更多推荐政务号进入政务号搜索页
        subscribe_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                    Intent intent = new Intent(getActivity(), SearchMoreZWHActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 获取URl地址
     */
    private void getJsonData() {
        // The fixed subject code "life" selects the bean whose focusUrl feeds the banner. The list
        // path is a fixed relative file name, not taken from the bean.
        String subCode = "life";
        SubjectMainListBean mainBean = SubjectCodeQueryUtil.getSubjectBean(getActivity(), subCode);
        jsonUrl = "zwh/home.json";
        focusUrl = mainBean.focusUrl;
    }

    /**
     * Shared client from the Okhttp3Utils singleton, fetched when the fragment is constructed and
     * used by both fetches.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    //刷新动态
    private void reLoad() {
        // Clears the no-more-data state set by the load-more listener.
        refreshLayout.setNoMoreData(false);
        if (focusUrl != null && !focusUrl.equals("")) {
            getTouTiaoFocus(focusUrl);
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Fetches the focus JSON from the static base URL plus the normalized path. jsonName and
     * filepath name the file copy that a successful 200 writes.
     */
    private void getTouTiaoFocus(String focusUrl) {
        String baseHtml = UrlUtil.getStaticUrl(getActivity());
        String url = StringUrlUtil.checkSeparator(focusUrl);
        final String jsonName = StringUrlUtil.getFileName(focusUrl);
        final String filepath = StringUrlUtil.getFilePath(focusUrl);
        String savemodified = (String) SPUtils.get(getActivity(), "zwh_focus", "");
        String ifModified;
        // Conditional request. The stamp saved from the last 200's Last-Modified header is sent
        // back, and a fixed string is sent when nothing is cached.
        if (!TextUtils.isEmpty(savemodified)) {
            JSONObject js = JSON.parseObject(savemodified);
            ifModified = js.getString("timestemp");
        } else {
            ifModified = "1234567";
        }
        Request request = new Request.Builder()
                .url(baseHtml + url)
                .addHeader("If-Modified-Since", ifModified)
                .build();
        // Callbacks run on an OkHttp worker thread. Every branch except a 304 with no cached copy
        // posts message 4, so the list fetch starts whether or not the focus data changed.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network error the cached focus JSON is reparsed. A failed focus fetch still
                // lets the list fetch start.
                call.cancel();

                String savehtml = (String) SPUtils.get(getActivity(), "zwh_focus", "");
                if (!TextUtils.isEmpty(savehtml)) {
                    JSONObject js = JSON.parseObject(savehtml);
                    JSONArray focusArray = js.getJSONArray("focusPic");
                    if (focusArray.size() > 0) {
                        focusList.clear();
                    }
                    for (int i = 0; i < focusArray.size(); i++) {
                        String jsonFocusBlog = focusArray.getJSONObject(i).toJSONString();
                        ToutiaoFocusBean focusBlog = JSON.parseObject(jsonFocusBlog, ToutiaoFocusBean.class);
                        focusList.add(focusBlog);
                    }
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The stamp is read before the body is consumed. It defaults to an empty
                    // string when the header is missing, and is stored as it is.
                    final String timestemp = response.header("Last-Modified", "");
                    String html = response.body().string();
                    // A 200 whose body is not JSON is handled like an error: the body is dropped
                    // and the cached copy is used.
                    if (!ParseIsJsonUtil.isJson(html)) {
                        String savehtml = (String) SPUtils.get(getActivity(), "zwh_focus", "");
                        if (!TextUtils.isEmpty(savehtml)) {
                            JSONObject js = JSON.parseObject(savehtml);
                            JSONArray focusArray = js.getJSONArray("focusPic");
                            if (focusArray.size() > 0) {
                                focusList.clear();
                            }
                            for (int i = 0; i < focusArray.size(); i++) {
                                String jsonFocusBlog = focusArray.getJSONObject(i).toJSONString();
                                ToutiaoFocusBean focusBlog = JSON.parseObject(jsonFocusBlog, ToutiaoFocusBean.class);
                                focusList.add(focusBlog);
                            }
                            handler.sendEmptyMessage(4);
                        } else {
                            handler.sendEmptyMessage(4);
                        }
                    } else {
                        JSONObject jsonfocus = JSON.parseObject(html);
                        // Storing the stamp inside the JSON lets the next request read it back
                        // from the same preference value.
                        jsonfocus.put("timestemp", timestemp);
                        JSONArray focusArray = jsonfocus.getJSONArray("focusPic");
                        if (focusArray.size() > 0) {
                            focusList.clear();
                        }
                        for (int i = 0; i < focusArray.size(); i++) {
                            String jsonFocusBlog = focusArray.getJSONObject(i).toJSONString();
                            ToutiaoFocusBean focusBlog = JSON.parseObject(jsonFocusBlog, ToutiaoFocusBean.class);
                            focusList.add(focusBlog);
                        }
                        // The tagged JSON goes both to a file under filepath and jsonName and to
                        // the "zwh_focus" preference. Only the preference is read back in this
                        // class.
                        FileHelper.writeConfigToSDCard(filepath, jsonName, jsonfocus.toJSONString());
                        SPUtils.put(getActivity(), "zwh_focus", jsonfocus.toJSONString());
                        handler.sendEmptyMessage(4);
                    }
                } else if (response.code() == 304) {
                    // A 304 carries no body, so the response is closed at once to release its
                    // connection, and the cached focus list is reused.
                    response.close();
                    String savehtml = (String) SPUtils.get(getActivity(), "zwh_focus", "");
                    if (!TextUtils.isEmpty(savehtml)) {
                        JSONObject js = JSON.parseObject(savehtml);
                        JSONArray focusArray = js.getJSONArray("focusPic");
                        if (focusArray.size() > 0) {
                            focusList.clear();
                        }
                        for (int i = 0; i < focusArray.size(); i++) {
                            String jsonFocusBlog = focusArray.getJSONObject(i).toJSONString();
                            ToutiaoFocusBean focusBlog = JSON.parseObject(jsonFocusBlog, ToutiaoFocusBean.class);
                            focusList.add(focusBlog);
                        }
                        handler.sendEmptyMessage(4);
                    }

                } else {
                    // Any other status is closed without reading the cache. The banner keeps its
                    // current focusList, and the list fetch still starts.
                    response.close();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * Network callbacks run on an OkHttp worker thread. They fill focusList or parse the list, then
     * post a code here, and all view work happens in this handler on the looper of the thread that
     * created the fragment. Code 4 means the focus step has finished and the list request should
     * start. Code 6 carries the parsed list, which replaces tbList here when it is not empty.
     * Code 10 means the list could not be loaded from either the network or the cache.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Fetch callbacks can post after the fragment has left its activity. Without an
            // activity the views and Toast context are unusable, so the message is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 10:
                    // Both refresh and load-more are finished so no spinner stays active. The
                    // overlay then switches to its retry state, and the toast text depends on
                    // whether a network is available.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(getActivity()))
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    break;
                case 4:

                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        // checkSeparator gives the request path. getFileName and getFilePath give
                        // the name and folder used when a 200 is written to file.
                        String jsonFileName = StringUrlUtil.checkSeparator(jsonUrl);
                        String jsonNameLocal = StringUrlUtil.getFileName(jsonUrl);
                        String filepathLocal = StringUrlUtil.getFilePath(jsonUrl);
                        listIndexData(jsonFileName, filepathLocal, jsonNameLocal, false, true, false);//首页加载实时列表
                    } else {
                        setLoadingStatus();
                    }
                    break;
                case 6:
                    ArrayList<ZWHListBean> newList = (ArrayList<ZWHListBean>) msg.obj;
                    // An empty parsed list leaves the current rows in place. For example, 12 rows
                    // on screen and a server list of [] still shows 12 rows, though the overlay is
                    // hidden and the refresh ends.
                    if (newList.size() > 0) {
                        tbList.clear();
                        tbList.addAll(newList);
                    }
                    loading.setVisibility(View.GONE);//列表
                    // focusList was filled by the focus callback before message 4, so the banner
                    // shows the data from this same refresh.
                    initBanner(focusList);
                    refreshLayout.finishRefresh();
                    newsAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the banner only when there is focus data. Each call to setBanner installs a fresh data
     * list and restarts the rotation.
     */
    private void initBanner(List<ToutiaoFocusBean> focusList) {
        if (focusList.size() > 0) {
            setBanner(focusList);
            mBanner.setVisibility(View.VISIBLE);
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Reports one user action for a list item. The server response is ignored in both callbacks,
     * so the report never changes what the screen does.
     */
    private void startNews(String action, TouTiaoListBean news) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(getActivity());
        // A logged-in user is identified by token. Anyone else is identified by the stored
        // user_id, or by an empty string when none is stored; the request carries one or the
        // other, never both.
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                collectAppActionModel.user_id = user_id;
            } else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.data_id = news.getId();
        collectAppActionModel.count = "1";
        Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean response, String origRes) {
            }
        });
    }

    /**
     * Same report as above, keyed by a raw id; the banner click handlers use this one.
     */
    private void startNews(String action, String data_id) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                collectAppActionModel.user_id = user_id;
            } else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.data_id = data_id;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean response, String origRes) {
            }
        });
    }

    /**
     * 获取政务号列表数据
     *
     * @param filepath    路径地址
     * @param jsonName    JSON文件名称
     */
    private void listIndexData(String baseFileUrl, String filepath, final String jsonName, final boolean firstEnter, boolean isLoadMore, final boolean refresh) {
        String baseHtml = UrlUtil.getStaticUrl(getActivity());
        String savemodified = (String) SPUtils.get(getActivity(), "zwhList", "");
        String ifModified;
        if (!TextUtils.isEmpty(savemodified)) {
            JSONObject js = JSON.parseObject(savemodified);
            ifModified = js.getString("timestemp");
        } else {
            ifModified = "1234567";
        }
        Request request = new Request.Builder()
                .url(baseHtml + baseFileUrl)
                .addHeader("If-Modified-Since", ifModified)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Leaves without reading preferences or posting anything once the fragment has no
                // activity.
                if (getActivity() == null) {
                    return;
                }
                String savehtml = (String) SPUtils.get(getActivity(), "zwhList", "");
                if (!TextUtils.isEmpty(savehtml)) {
                    JSONObject js = JSON.parseObject(savehtml);
                    JSONArray blogArray = js.getJSONArray("list");
                    ArrayList<ZWHListBean> newList = new ArrayList<>();
                    for (int i = 0; i < blogArray.size(); i++) {
                        String jsonBlog = ((JSONObject) blogArray.get(i)).toJSONString();
                        ZWHListBean blog = JSON.parseObject(jsonBlog, ZWHListBean.class);
                        newList.add(blog);
                    }
                    handler.obtainMessage(6, newList).sendToTarget();
                } else {
                    // No cached list and no network response: message 10 puts the overlay into its
                    // retry state.
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String timestemp = response.header("Last-Modified", "");
                    String html = response.body().string();
                    // A non-JSON 200 body is ignored, and the cached list is shown again if there
                    // is one.
                    if (!ParseIsJsonUtil.isJson(html)) {
                        String savehtml = (String) SPUtils.get(getActivity(), "zwhList", "");
                        if (!TextUtils.isEmpty(savehtml)) {
                            JSONObject js = JSON.parseObject(savehtml);
                            JSONArray blogArray = js.getJSONArray("list");
                            ArrayList<ZWHListBean> newList = new ArrayList<>();
                            for (int i = 0; i < blogArray.size(); i++) {
                                String jsonBlog = ((JSONObject) blogArray.get(i)).toJSONString();
                                ZWHListBean blog = JSON.parseObject(jsonBlog, ZWHListBean.class);
                                newList.add(blog);
                            }
                            handler.obtainMessage(6, newList).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                    } else {
                        JSONObject json = JSON.parseObject(html);
                        // The Last-Modified stamp is saved inside the list JSON, so the next
                        // request can send it as If-Modified-Since.
                        json.put("timestemp", timestemp);
                        JSONArray blogArray = json.getJSONArray("list");
                        ArrayList<ZWHListBean> newList = new ArrayList<>();
                        for (int i = 0; i < blogArray.size(); i++) {
                            String jsonBlog = ((JSONObject) blogArray.get(i)).toJSONString();
                            ZWHListBean blog = JSON.parseObject(jsonBlog, ZWHListBean.class);
                            newList.add(blog);
                        }
                        // The fresh list is written to file and preferences before it is posted,
                        // so a later start of the fragment can show it from cache.
                        FileHelper.writeConfigToSDCard(filepath, jsonName, json.toJSONString());
                        SPUtils.put(getActivity(), "zwhList", json.toJSONString());
                        handler.obtainMessage(6, newList).sendToTarget();
                    }
                } else if (response.code() == 304) {
                    // Nothing changed on the server, so the cached list is reparsed and posted
                    // again. With no cached copy this branch posts nothing.
                    response.close();
                    String savehtml = (String) SPUtils.get(getActivity(), "zwhList", "");
                    if (!TextUtils.isEmpty(savehtml)) {
                        JSONObject js = JSON.parseObject(savehtml);
                        JSONArray blogArray = js.getJSONArray("list");
                        ArrayList<ZWHListBean> newList = new ArrayList<>();
                        for (int i = 0; i < blogArray.size(); i++) {
                            String jsonBlog = ((JSONObject) blogArray.get(i)).toJSONString();
                            ZWHListBean blog = JSON.parseObject(jsonBlog, ZWHListBean.class);
                            newList.add(blog);
                        }
                        handler.obtainMessage(6, newList).sendToTarget();
                    }
                } else {
                    // Unlike the focus fetch, any other status goes straight to the failure
                    // message without trying the cache.
                    response.close();
                    handler.sendEmptyMessage(10);

                }
            }
        });

    }

    /**
     * 当加载失败的时候点击重新加载
     */
    private void setLoadingStatus() {

        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    // reLoad runs the chain directly. If the list fetch succeeds, message 6 hides
                    // the overlay; if it fails, message 10 brings the retry text back.
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);//列表不刷新
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * 广播接收者，接收政务号订阅状态刷新广播.
     */
    class ZWHStatusBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                newsAdapter.notifyDataSetChanged();
            } else {
                newsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void registZWHRefresh() {
        // Registers at most once per fragment instance, even if the view is created again.
        if (zwhStatusBroadcastReceiver != null) {
            return;
        }
        IntentFilter actionfilter = new IntentFilter(STATUSOTICE);
        zwhStatusBroadcastReceiver = new ZWHStatusBroadcastReceiver();
        // The receiver is registered on the hosting activity, so it must be unregistered on that
        // same activity; onDestroy does this.
        getActivity().registerReceiver(zwhStatusBroadcastReceiver, actionfilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreateView.
        getActivity().unregisterReceiver(zwhStatusBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 修改大广告栏
     */

    private void setBanner(List<ToutiaoFocusBean> focusList) {
        // Copies each focus bean into a BannerItem, then installs a fresh view factory and data
        // list and starts the rotation. A successful refresh calls this again through initBanner.
        List<BannerItem> bannerData = new ArrayList<>();

        for (int i = 0; i < focusList.size(); i++) {
            ToutiaoFocusBean focus = focusList.get(i);
            BannerItem item = new BannerItem();
            item.image = focus.getImage();
            item.title = focus.getTitle();
            item.shortTitle = focus.getShortTitle();
            item.id = focus.getId();
            item.sourceId = focus.getSourceId();
            item.listType = focus.getListType();
            item.url = focus.getUrl();
            item.imageList = focus.getImageList();
            item.imageCount = focus.getImageCount();
            item.videoType = focus.getVideoType();
            item.videoUrl = focus.getVideoUrl();
            bannerData.add(item);
        }

        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(bannerData);

        mBanner.start();

    }

    /**
     * 大广告栏
     */
    public static class BannerItem {
        public String image;
        public String title;
        public String shortTitle;
        public String id;
        public String sourceId;
        public String listType;
        public String url;
        public String imageCount;

        public ArrayList<String> imageList;
        public String videoType;
        public String videoUrl;

        public BannerItem() {
        }

        @Override
        public String toString() {
            return title;
        }
    }


    /**
     * An inner class, because its views need getActivity and startNews from the fragment.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(BannerItem item, final int position, ViewGroup container) {
            //这里因为是要从网络获取数据所以使用Glide给ImageView赋值，
            // 同时拦截了Image_View的点击事件
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            final String urllink = item.url;
            String localBasePath = UrlUtil.getResStaticUrl(getActivity());
            final String jsonUrl = StringUrlUtil.checkSeparator(urllink);
            final String type = item.listType;
            final String id = item.id;
            String title = item.title;
            final String jsonfileUrl = jsonUrl;
            final String jsonBasePath = localBasePath;
            String images = item.image;
            // A relative image path gets the resource base URL in front, for example "pic/a.jpg"
            // becomes base + "pic/a.jpg". Anything starting with "http", including https, is used
            // as it is.
            if (!images.startsWith("http")) {
                images = localBasePath + item.image;
            }
            // In no-picture mode the default image is shown and nothing is loaded from the
            // network.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                view.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(getActivity())
                        .load(images)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .dontAnimate()
                        .into(view);
            }

            //设置图片点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types "1" to "4" act the same: report open_story, then open the detail
                    // screen with the full path (resource base plus the normalized url) and the
                    // relative path as endJsonUrl.
                    if (type.equals("1")) {             //直接跳转到新闻内页
                        startNews("open_story", id);
                        Goto("jsonUrl", jsonBasePath + jsonfileUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("2")) {      //直接跳转到新闻内页
                        startNews("open_story", id);
                        Goto("jsonUrl", jsonBasePath + jsonfileUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("3")) {      //直接跳转到新闻内页
                        startNews("open_story", id);
                        Goto("jsonUrl", jsonBasePath + jsonfileUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("4")) {      //直接跳转到新闻内页
                        startNews("open_story", id);
                        Goto("jsonUrl", jsonBasePath + jsonfileUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("5")) {      //专题 跳转到专题页
                        startNews("open_special", id);
                        // Type "5" reports open_special and passes only the relative path, with no
                        // endJsonUrl.
                        Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {      //直接跳转新闻内页
                        startNews("open_story", id);
                        // Type "6" opens the detail screen with the full path but no endJsonUrl.
                        // Type "7" passes the full path under "imgs" to the photo screen.
                        Goto("jsonUrl", jsonBasePath + jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {      //组图跳转组图内页
                        startNews("open_story", id);
                        Goto("imgs", jsonBasePath + jsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {      //视频
                        // Type "8" sends no action report. Its fields are copied into a ZhiBoBean
                        // that is passed as the "video" extra.
                        ZhiBoBean liveItem = new ZhiBoBean();
                        liveItem.id = item.id;
                        liveItem.sourceId = item.sourceId;
                        liveItem.image = item.image;
                        liveItem.videoType = item.videoType;
                        liveItem.videoUrl = item.videoUrl;

                        //直播回放
                        if (item.videoType.equals("0")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", liveItem);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("1")) {    //直播
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", liveItem);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("2")) {    //视频点播
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", liveItem);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("3")) {    //图文直播
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", liveItem);
                            getActivity().startActivity(intent);

                        }
                    } else if (type.equals("9")) {      //网页跳转
                        // Type "9" passes the normalized url as the "web" extra. Type "10" passes
                        // it as "code" to the account detail screen. Any listType outside "1" to
                        // "10" ignores the tap.
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", jsonUrl);
                        getActivity().startActivity(intent);

                    } else if (type.equals("10")) {      //政务号
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", jsonUrl);
                        getActivity().startActivity(intent);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Puts filePath under the key in nextType, together with endJsonUrl and the news id, then
     * starts the target from the hosting activity.
     */
    private void Goto(String nextType, String filePath, String endJsonUrl, String newsId, Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(nextType, filePath);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", newsId);
        getActivity().startActivity(intent);
    }

    /**
     * Same as the five-argument Goto, plus a "sourceId" extra.
     */
    private void Goto(String nextType, String filePath, String endJsonUrl, String newsId, String sourceId, Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(nextType, filePath);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", newsId);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }

    /**
     * Variant without endJsonUrl, used for types "5", "6" and "7".
     */
    private void Goto(String nextType, String filePath, String newsId, Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(nextType, filePath);
        intent.putExtra("id", newsId);
        getActivity().startActivity(intent);
    }

}
