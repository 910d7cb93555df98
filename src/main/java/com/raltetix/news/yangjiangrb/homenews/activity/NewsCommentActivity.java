/*
 * Shows the comment list for one news item by chaining conditional HTTP fetches of static JSON
 * files: page info first, then hot comments, then the dynamic newest-comment index, then numbered
 * static pages that pull-up loading fetches in descending order. Each OkHttp callback stores its
 * results in shared fields (page counters, dataStatus, tbList, hotList, staticList) and posts a
 * numbered message to the main-thread handler. The handler either starts the next request or
 * rebuilds allList for the adapter. Each response's Last-Modified value is cached in
 * SharedPreferences with its JSON and sent back as If-Modified-Since, so a 304 or a failed request
 * falls back to the cached copy.
 */
package com.raltetix.news.yangjiangrb.homenews.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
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
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.httpModel.BaseModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.NewsCommentRecycleAdapter;
import com.raltetix.news.yangjiangrb.homenews.adapter.RecycleNewsCommentAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc 新闻评论
 */
public class NewsCommentActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * Filled in onCreate from the newsId query parameter or the "id" extra, and handed to the
     * adapter and to every CommDialogPresenter created here.
     */
    protected String id = "";//详情的唯一标示id
    /**
     * Names the comment folder in every request path, through CommentPathUtil.getPath, and
     * prefixes every SharedPreferences cache key together with type.
     */
    private String sourceId = "";
    /**
     * Created once in initView. Its show and hide calls go to whatever presenter mCommPresenter
     * holds at that moment.
     */
    private ICommDialogView mCommDialogView = null;
    /**
     * Starts bound to the news id only. The item click listener replaces it with a presenter that
     * also carries one comment's id.
     */
    private CommDialogPresenter mCommPresenter = null;
    private TextView mCommText = null;
    private View mEmptyLayout;
    private RecyclerView mRecyclerView;
    private NewsCommentRecycleAdapter commentAdapter;
    /**
     * Replaced by reference, not appended to, each time getHotComment gets a result.
     */
    private List<RecycleCommentNewsBean> hotList = new ArrayList<>();//热评数据
    /**
     * Rebuilt from the dynamic index on every listIndexData call. makeNewCommentListData removes
     * its hot duplicates in place, so after a rebuild it no longer holds them.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();//最新评论
    /**
     * The adapter's backing list, shared by reference. The handler rebuilds it as a hot section
     * followed by a newest section, and appends each static page after them.
     */
    protected List<RecycleCommentNewsBean> allList = new ArrayList<>();//全部数据
    /**
     * Shared client from Okhttp3Utils, used by the three direct conditional requests below.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Set from page_info, then reduced by one after each static page is obtained, so its current
     * value is the number of the next static file. Example: 3 loads 000000003.json, then 2 and 1,
     * and at 0 loadMore reports no more data.
     */
    private int fixed_page_count = 0;//固定页的数量
    /**
     * Copied from page_info. Zero leaves dataStatus unchanged, and a positive value combined with
     * fixed_page_count decides between statuses 1, 2 and 3.
     */
    private int temp_page_count = 0;//动态页的数量
    /**
     * Always temp_page_count + fixed_page_count. loadMore treats a value of 1 as a single-page
     * list.
     */
    private int total_page_count = 0;//总页码数
    /**
     * Zero sends message 1 (empty view) after page info loads, and makes loadMore only close the
     * footer.
     */
    private int total_count = 0;//评论总数
    /**
     * When there are fixed pages, 10 or more here gives dataStatus 1 and fewer gives 2.
     */
    private int temp_count = 0;//动态页的评论数量
    /**
     * Value 1 before the dynamic index loads, 2 right after it, 3 after the first static page,
     * then one more per static page. Handler cases 6, 7 and 12 branch on these values.
     */
    private int page = 1;//页码
    private SmartRefreshLayout refreshLayout;//刷新控件
    private Context mContext;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Set only by getJsonData. reLoad refetches page info only when it is non-empty.
     */
    private String jsonUrl = "";
    private ImageView nav_back;
    /**
     * Action the refresh receiver is registered for in registerCommentRefreshBroadcast.
     */
    public static final String COMMENTREFRSH = "com.tb.commentbroad.refresh";
    /**
     * Second segment of every comment path (comment/story/...) and part of every cache key.
     */
    public String type = "story";
    private CommentRefreshBroadcast commentRefreshBroadcast;//评论刷新广播

    /**
     * Derived the same way in every page-info branch: 1 with dynamic and fixed pages and
     * temp_count >= 10, 2 with fixed pages and temp_count < 10, 3 with dynamic pages but no fixed
     * pages. Example: temp_page_count 1, fixed 4, temp_count 6 gives 2. Only status 2 changes the
     * flow, making case 6 fetch the first static page at once.
     */
    private int dataStatus = 0;//分页状态（1、2、3），由page_info计算
    //分页信息
    private CommentPageInfoBean pageInfoBean;

    /**
     * Created in a field initializer while the activity is built on the main thread, so the no-arg
     * Handler uses the main looper. OkHttp callbacks run on background threads and post codes here
     * so views are touched only on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Total count is zero, so the empty view replaces the list.
                case 1:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Page info is ready; the hot comments come next, and their callback posts 3.
                    getHotData();
                    break;
                case 3:
                    // Dynamic index path for this source. The three derived strings become the
                    // request path, the local file directory and the file name used in the cache
                    // key. With false, entries keep their order and page is incremented.
                    String allurlPath = "comment/" + type + "/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
                    listIndexData(StringUrlUtil.checkSeparator(allurlPath), StringUrlUtil.getFilePath(allurlPath), StringUrlUtil.getFileName(allurlPath), false);
                    break;
                case 4://同步展示全部
                    // Rebuilds the hot and newest sections only, without finishing the refresh
                    // header or the footer.
                    allList.clear();
                    allList.addAll(makeHotCommentListData(hotList));
                    allList.addAll(makeNewCommentListData(tbList, hotList, true));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 6://异步展示全部
                    // Status 2 means fewer than ten dynamic comments, so the first static page is
                    // fetched immediately and case 7 draws the list instead of this branch.
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // Page 2 means the index has just finished an initial load or a pull-down
                        // refresh: hide the overlays and close both indicators. Page above 2 only
                        // closes the load-more footer.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }
                        // Full rebuild. The newest section drops comments already shown among the
                        // hot ones.
                        allList.clear();
                        allList.addAll(makeHotCommentListData(hotList));
                        allList.addAll(makeNewCommentListData(tbList, hotList, true));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7:
                    // Page 3 means this static page came straight after the index (status 2 path),
                    // so the whole list is rebuilt before appending. On later pages the static
                    // comments are only appended.
                    if (page == 3) {
                        allList.clear();
                        allList.addAll(makeHotCommentListData(hotList));
                        allList.addAll(makeNewCommentListData(tbList, hotList, true));
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        // Passing false adds no section header, so static comments continue the
                        // newest section. Passing hotList drops any that repeat a hot comment.
                        allList.addAll(makeNewCommentListData(staticList, hotList, false));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        allList.addAll(makeNewCommentListData(staticList, hotList, false));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 9:
                    String status = (String) msg.obj;

                    break;
                case 10://page_info不可用
                    // Reached when page info came from neither the network nor the cache.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 11://动态页不可用
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    // The toast wording depends on whether any network is available.
                    if (NetWorkUtil.isNetworkAvailable(NewsCommentActivity.this)) {

                        Toast.makeText(NewsCommentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewsCommentActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12://静态页不可用
                    // A static page failed. At page 2 with status 2, the newest comments already
                    // loaded are shown on their own if there are any; otherwise only the footer
                    // closes. On later pages the footer closes and a toast is shown.
                    if (page == 2) {
                        if (dataStatus == 2) {
                            if (tbList.size() > 0) {
                                loading.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                allList.clear();
                                allList.addAll(makeHotCommentListData(hotList));
                                allList.addAll(makeNewCommentListData(tbList, hotList, true));
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                        if (NetWorkUtil.isNetworkAvailable(NewsCommentActivity.this)) {

                            Toast.makeText(NewsCommentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewsCommentActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }


                    break;

            }
        }
    };
    /**
     * JSON copy of tbList, rebuilt after each successful index download. At page 2 it is saved
     * under the key sourceId + type.
     */
    private JSONArray total;

    RecycleNewsCommentAdapter.OnItemClickListener onItemClickListener = new RecycleNewsCommentAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            //列表前两项为标题项，对应最新评论需偏移
            mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, id, tbList.get(position - 2).id);
            if (mCommDialogView != null) {
                mCommDialogView.showCommDialog();
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {
        }
    };

    public void init() {
        // On API 21 and 22 only, the translucent flags are cleared and the status bar is painted
        // with the colour string resource. Color.parseColor throws IllegalArgumentException if
        // that string is not a valid colour.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        // Runs on every version and replaces the visibility flags set above, so LAYOUT_STABLE is
        // dropped. The light status bar flag takes effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // getLayoutId is public, so a subclass can supply another layout. That layout needs the
        // same view ids looked up here and in initView.
        setContentView(getLayoutId());
        // Applies system-bar handling to the first child of the content frame, which is the root
        // of the layout just set.
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
    }

    public int getLayoutId() {
        // Must contain nav_back plus every view id looked up in initView.
        return R.layout.news_comment_layout;
    }


    /**
     * Forwards to mCommPresenter as it is at call time, so replacing that field retargets the
     * dialog without touching this object. A null presenter makes both calls do nothing.
     */
    public class CommDialogClass implements ICommDialogView {
        public CommDialogClass() {
        }

        @Override
        public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }

        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();
            }
        }
    }

    public NewsCommentRecycleAdapter initAdapter() {
        // Receives allList by reference. That is why the handler edits allList in place and calls
        // notifyDataSetChanged; assigning a new list to the field would detach it from the
        // adapter.
        return new NewsCommentRecycleAdapter(this, allList, id);
    }

    @Override
    public void onClick(View view) {
        // Only nav_back is registered with this listener, in init.
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first because it calls setContentView; the findViewById calls in initView need
        // that layout.
        init();
        {
            mContext = this;
            Intent intent = getIntent();
            String scheme = intent.getScheme();
            Uri data = intent.getData();
            // The scheme is only printed; the ids come from the URI query or the extras.
            System.out.println("scheme:" + scheme);
            // A deep-link URI takes priority, and its newsId and sourceId query parameters are
            // used.
            if (data != null) {
                //此处为 协议解析
                //得到协议后面的参数
                id = data.getQueryParameter("newsId");
                sourceId = data.getQueryParameter("sourceId");
            } else {
                //排除 data == null 且之前 赋值过id和sourceId的情况
                if (id.equals("") && sourceId.equals("")) {
                    //读取intent传递过来的值
                    if (getIntent() != null) {
                        id = getIntent().getStringExtra("id");
                        sourceId = getIntent().getStringExtra("sourceId");
                    }
                }
            }
            // Order matters: initView creates loading, refreshLayout and commentAdapter, which
            // handler messages touch, before getJsonData starts the request chain.
            initView();
            registerCommentRefreshBroadcast();
            // Starts the chain: page info, then message 2 for hot comments, 3 for the index, then
            // 6 and possibly 7.
            getJsonData(sourceId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made once in onCreate.
        unregisterReceiver(commentRefreshBroadcast);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng session statistics require onPause and onResume to be reported in pairs.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Turns the loading overlay into a retry prompt. Tapping it brings the spinner back, and swaps
     * the prompt back with a no-network toast when offline; the tap itself sends no request.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (!NetWorkUtil.isNetworkAvailable(NewsCommentActivity.this)) {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(NewsCommentActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * @desc 页码信息数据
     */
    private void getJsonData(String lmid) {
        //获取页码
        {
            // Example with type "story": comment/story/P/S/new/page_info.json, where S is the
            // source id and P is CommentPathUtil.getPath(S).
            jsonUrl = "comment/" + type + "/" + CommentPathUtil.getPath(lmid) + "/" + lmid + "/" + "new" + "/" + "page_info.json";
        }
        // The directory and fixed file name are also where a fresh copy is written to storage.
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
    }

    /**
     * @desc 热评
     */
    private void getHotData() {
        // Hot comments sit in a hot folder beside the new folder used by the index and static
        // pages.
        getHotComment("comment/" + type + "/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/hot/index.json");
    }

    /**
     * @desc 获取其他页码数据
     */
    private void getIndexData(String lmid) {
        String staticUrl = UrlUtil.getStaticUrl(NewsCommentActivity.this);
        Boolean isPhotoWeb = getIntent().getBooleanExtra("isPhotoWeb", false);
        if (isPhotoWeb) {
            staticUrl = UrlUtil.getPhotoWebStaticUrl(NewsCommentActivity.this);
        }

        String urlPath = "comment/" + type + "/" + CommentPathUtil.getPath(lmid) + "/" + lmid + "/" + "new" + "/" + "index.json";
        String alllurl = staticUrl + "comment/" + type + "/" + CommentPathUtil.getPath(lmid) + "/" + lmid + "/" + "new" + "/" + "index.json";
    }

    /**
     * @desc 初始化View
     */
    private void initView() {
        // The views found here are used from handler messages, so this must finish before any
        // request is sent.
        mEmptyLayout = findViewById(R.id.empty_view);
        mRecyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        loading = findViewById(R.id.loading);
        loading_progress = findViewById(R.id.loading_progress);
        refresh = findViewById(R.id.refresh);
        mCommDialogView = new CommDialogClass();
        // Default presenter for the bottom comment box. It carries only the news id, for a
        // top-level comment.
        mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, id);
        mCommText = findViewById(R.id.news_comment);
        mCommText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting requires a logged-in user; otherwise the login screen opens and no
                // dialog is shown.
                if (BaseApp.isLogin()) {
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                } else {
                    int2Activity(NewsCommentActivity.this, UserLoginActivity.class);
                }

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = initAdapter();
        mRecyclerView.setAdapter(commentAdapter);

        // With auto load disabled, the next page loads only when the user pulls up on the footer,
        // which calls loadMore.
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

    /**
     * Resets page to 1 and re-enables the footer, then repeats the whole chain from page info.
     * That reassigns fixed_page_count, so static paging starts again from the highest page.
     */
    private void reLoad() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        //只是下拉刷新,相当于重新走了分页数据
        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    private void int2Activity(FragmentActivity ctx, Class<? extends Activity> targetClass) {
        // Starts targetClass from this activity with a plain intent that carries no extras.
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
    }

    /**
     * Fetches page info with a conditional GET and derives the paging fields and dataStatus. It
     * posts 2 when there are comments, 1 when the count is zero, and 10 when neither network nor
     * cache supplies page info.
     */
    private void pageInfoData(String pageInfoPath, String filePath, String fileName) {
        String staticUrl = UrlUtil.getStaticUrl(NewsCommentActivity.this);

        // The isPhotoWeb extra selects the other static host; each fetch in this class repeats the
        // check.
        Boolean isPhotoWeb = getIntent().getBooleanExtra("isPhotoWeb", false);
        if (isPhotoWeb) {
            staticUrl = UrlUtil.getPhotoWebStaticUrl(NewsCommentActivity.this);
        }
        String url = staticUrl + pageInfoPath;
        // If-Modified-Since value sent when nothing is cached; a cached timestemp replaces it.
        String timestemp = "1234567";
        //读取缓存中的时间戳
        String SPGetJson = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + "_pageinfo", "");
        if (!TextUtils.isEmpty(SPGetJson)) {
            JSONObject SPJson = JSON.parseObject(SPGetJson);
            timestemp = SPJson.getString("timestemp");
        }

        // The server can answer 304 to this header, which routes to the cached copy below.
        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the cached page info stands in for the response.
                call.cancel();
                String SPGetJson = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + "_pageinfo", "");
                if (!TextUtils.isEmpty(SPGetJson)) {
                    JSONObject SPJson = JSON.parseObject(SPGetJson);
                    pageInfoBean = JSON.parseObject(SPJson.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // The same derivation appears in each branch: the sum of page counts, then
                    // dataStatus nested under total_count > 0.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    if (total_count > 0) {
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;
                                    } else {
                                        dataStatus = 2;
                                    }
                                } else {
                                    dataStatus = 3;
                                }
                            }
                        }
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // Last-Modified (empty when absent) is merged into the stored JSON as
                    // "timestemp" and sent back on the next request.
                    String responseTime = response.header("Last-Modified", "");
                    // string() reads the whole body and closes it, so it can be called only once
                    // per response.
                    String content = response.body().string();
                    // A 200 response that is not JSON is handled like a failure and uses the
                    // cached page info.
                    if (!ParseIsJsonUtil.isJson(content)) {
                        String cacheContent = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + "_pageinfo", "");
                        if (TextUtils.isEmpty(cacheContent)) {
                            handler.sendEmptyMessage(10);
                            return;
                        }
                        JSONObject SPJson = JSON.parseObject(cacheContent);
                        pageInfoBean = JSON.parseObject(SPJson.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if (total_count <= 0) {
                            handler.sendEmptyMessage(2);
                            return;
                        }
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;
                                    } else {
                                        dataStatus = 2;
                                    }
                                } else {
                                    dataStatus = 3;
                                }
                            }
                        }
                        handler.sendEmptyMessage(2);
                        return;
                    }

                    // The timestamp is merged before parsing, so the bean and the stored copy both
                    // carry it.
                    JSONObject org = JSON.parseObject(content);
                    org.put("timestemp", responseTime);
                    pageInfoBean = JSON.parseObject(org.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    if (total_count > 0) {
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;
                                    } else {
                                        dataStatus = 2;
                                    }
                                } else {
                                    dataStatus = 3;
                                }
                            }
                        }
                        // Page info is persisted only when total_count > 0, so a zero-count
                        // response never replaces an earlier cached copy.
                        FileHelper.writeConfigToSDCard(filePath, fileName, org.toJSONString());
                        SPUtils.put(NewsCommentActivity.this, sourceId + type + "_pageinfo", org.toJSONString());
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else if (response.code() == 304) {
                    // The body is never read on a 304, so it is closed explicitly, and the cached
                    // page info is parsed again.
                    response.close();
                    String SPGetJson = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + "_pageinfo", "");
                    if (!TextUtils.isEmpty(SPGetJson)) {
                        JSONObject SPJson = JSON.parseObject(SPGetJson);
                        pageInfoBean = JSON.parseObject(SPJson.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if (total_count > 0) {
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        if (temp_count >= 10) {
                                            dataStatus = 1;
                                        } else {
                                            dataStatus = 2;
                                        }
                                    } else {
                                        dataStatus = 3;
                                    }
                                }
                            }
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    // Any other status closes the response and shows the page-info failure state.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * @param hotStr 组装的名子
     * @desc 获取热评数据
     */
    private void getHotComment(String hotStr) {
        BaseModel model = new BaseModel();
        // Goes through Okhttp3Utils with the same host choice as the other requests, so no
        // If-Modified-Since handling happens here.
        model.urlPrefix = getIntent().getBooleanExtra("isPhotoWeb", false) ? UrlUtil.getPhotoWebStaticUrl(this) : UrlUtil.getStaticUrl(this);
        model.urlEnd = hotStr;
        Okhttp3Utils.getInstance().getJson(this, model, true, false, new ResponsePageListener() {
            @Override
            public void onFailure(BasePageJsonBean basePageJsonBean, String errMessage) {
                // A failure continues only when the utility still supplies a bean. With null,
                // nothing is posted and the index request never starts.
                if (basePageJsonBean != null) {
                    hotList.clear();
                    // clear() empties the old list object before the field is pointed at the
                    // bean's list.
                    hotList = basePageJsonBean.page_data;
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onResponse(BasePageJsonBean basePageJsonBean, int requestType) {
                System.out.println(basePageJsonBean.page_data);
                hotList.clear();
                hotList = basePageJsonBean.page_data;
                // Message 3 starts the dynamic index request.
                handler.sendEmptyMessage(3);
            }
        });

    }

    class CommentRefreshBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }


    /**
     * Registers the receiver for COMMENTREFRSH for the activity's lifetime; onDestroy unregisters
     * it.
     */
    private void registerCommentRefreshBroadcast() {
        IntentFilter intentFilter = new IntentFilter(COMMENTREFRSH);
        commentRefreshBroadcast = new CommentRefreshBroadcast();
        registerReceiver(commentRefreshBroadcast, intentFilter);
    }

    /**
     * Loads the dynamic index into tbList from the network or the cache (key sourceId + type +
     * fileName), then posts 6, or 11 when neither source works. With isUpdateJson true, entries
     * are reversed, duplicate ids are removed and fixed_page_count drops by one. With false, order
     * is kept and page is incremented.
     */
    private void listIndexData(String allpath, String filePath, String fileName, boolean isUpdateJson) {
        String staticUrl = UrlUtil.getStaticUrl(NewsCommentActivity.this);

        Boolean isPhotoWeb = getIntent().getBooleanExtra("isPhotoWeb", false);
        if (isPhotoWeb) {
            staticUrl = UrlUtil.getPhotoWebStaticUrl(NewsCommentActivity.this);
        }

        // Same fallback header value as pageInfoData, replaced by a cached timestemp when one
        // exists.
        String timestemp = "1234567";
        String SPGetJson = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + fileName, "");
        if (!TextUtils.isEmpty(SPGetJson)) {
            JSONObject SPJson = JSON.parseObject(SPGetJson);
            timestemp = SPJson.getString("timestemp");
        }
        String url = staticUrl + allpath;
        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the cached index is used; with no cache, message 11 shows
                // the failure state.
                call.cancel();
                String SPGetJson = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + fileName, "");
                if (!TextUtils.isEmpty(SPGetJson)) {
                    JSONObject SPJson = JSON.parseObject(SPGetJson);
                    JSONArray jsonArray = SPJson.getJSONArray("page_data");
                    // Clearing first means each load replaces the newest list instead of adding to
                    // it.
                    tbList.clear();
                    if (isUpdateJson) {
                        List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                            temp.add(timeBean);
                        }
                        // Reversing first means the dedupe loop keeps the entry that came last in
                        // the file.
                        Collections.reverse(temp);
                        int size = temp.size();
                        // Keeps the first occurrence of each id; j-- and size-- keep the scan
                        // aligned after a removal. Example: ids [c,a,b,a] become [c,a,b]. Each id
                        // must be non-null for equals.
                        for (int i = 0; i < size - 1; i++) {
                            RecycleCommentNewsBean bean = temp.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (temp.get(j).id.equals(bean.id)) {
                                    temp.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }
                        // Update mode counts one fixed page as consumed.
                        fixed_page_count = fixed_page_count - 1;
                        // Collects tbList entries whose ids also appear in the new batch; they are
                        // removed after the batch is added.
                        List<RecycleCommentNewsBean> intersection = new ArrayList<RecycleCommentNewsBean>();
                        for (int m = 0; m < tbList.size(); m++) {
                            RecycleCommentNewsBean h = tbList.get(m);
                            for (int n = 0; n < temp.size(); n++) {
                                if (temp.get(n).id.equals(h.id)) {
                                    intersection.add(h);
                                }
                            }
                        }
                        tbList.addAll(temp);//添加
                        tbList.removeAll(intersection);

                    } else {
                        List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                            temp.add(timeBean);
                        }
                        List<RecycleCommentNewsBean> intersection = new ArrayList<RecycleCommentNewsBean>();
                        for (int m = 0; m < tbList.size(); m++) {
                            RecycleCommentNewsBean h = tbList.get(m);
                            for (int n = 0; n < temp.size(); n++) {
                                if (temp.get(n).id.equals(h.id)) {
                                    intersection.add(h);
                                }
                            }
                        }
                        tbList.addAll(temp);//添加
                        tbList.removeAll(intersection);//去除
                        // Only non-update mode advances the page, so the first load moves 1 to 2,
                        // which case 6 reads as an initial load.
                        page++;
                    }
                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // Status and Last-Modified are only printed to stdout.
                    System.out.print(String.valueOf(response.code()));
                    String responseTime = response.header("Last-Modified", "");
                    System.out.print(responseTime);
                    String content = response.body().string();
                    // Only a JSON body is parsed and stored; anything else falls back to the
                    // cached index below.
                    if (ParseIsJsonUtil.isJson(content)) {
                        JSONObject org = JSON.parseObject(content);
                        org.put("timestemp", responseTime);
                        JSONArray jsonArray = org.getJSONArray("page_data");
                        tbList.clear();
                        if (isUpdateJson) {
                            List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                            for (int j = 0; j < jsonArray.size(); j++) {
                                RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                                temp.add(timeBean);
                            }
                            Collections.reverse(temp);
                            int size = temp.size();
                            for (int i = 0; i < size - 1; i++) {
                                RecycleCommentNewsBean bean = temp.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (temp.get(j).id.equals(bean.id)) {
                                        temp.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }
                            fixed_page_count = fixed_page_count - 1;
                            List<RecycleCommentNewsBean> intersection = new ArrayList<RecycleCommentNewsBean>();
                            for (int m = 0; m < tbList.size(); m++) {
                                RecycleCommentNewsBean h = tbList.get(m);
                                for (int n = 0; n < temp.size(); n++) {
                                    if (temp.get(n).id.equals(h.id)) {
                                        intersection.add(h);
                                    }
                                }
                            }
                            tbList.addAll(temp);//添加
                            tbList.removeAll(intersection);

                        } else {
                            List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                            for (int j = 0; j < jsonArray.size(); j++) {
                                RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                                temp.add(timeBean);
                            }
                            List<RecycleCommentNewsBean> intersection = new ArrayList<RecycleCommentNewsBean>();
                            for (int m = 0; m < tbList.size(); m++) {
                                RecycleCommentNewsBean h = tbList.get(m);
                                for (int n = 0; n < temp.size(); n++) {
                                    if (temp.get(n).id.equals(h.id)) {
                                        intersection.add(h);
                                    }
                                }
                            }
                            tbList.addAll(temp);//添加
                            tbList.removeAll(intersection);//去除
                            page++;
                        }
                        // Fresh data is written both to storage and to SharedPreferences under the
                        // fileName key, with its timestamp.
                        FileHelper.writeConfigToSDCard(filePath, fileName, org.toJSONString());
                        SPUtils.put(NewsCommentActivity.this, sourceId + type + fileName, org.toJSONString());
                        // Serialises each bean back to JSON so tbList can be stored as one array.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject object = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(object);
                        }
                        // Page 2 here means the first index load after start or refresh.
                        if (page == 2) {
                            SPUtils.put(NewsCommentActivity.this, sourceId + type, total.toJSONString());
                        }
                        handler.sendEmptyMessage(6);

                    } else {
                        // A non-JSON 200 body falls back to the cached index and handles it
                        // exactly as the failure path does.
                        String SPGetJson = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + fileName, "");
                        if (!TextUtils.isEmpty(SPGetJson)) {
                            JSONObject SPJson = JSON.parseObject(SPGetJson);
                            JSONArray jsonArray = SPJson.getJSONArray("page_data");
                            tbList.clear();
                            if (isUpdateJson) {
                                List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                                    temp.add(timeBean);
                                }
                                Collections.reverse(temp);
                                int size = temp.size();
                                for (int i = 0; i < size - 1; i++) {
                                    RecycleCommentNewsBean bean = temp.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (temp.get(j).id.equals(bean.id)) {
                                            temp.remove(j);
                                            j--;
                                            size--;
                                        }
                                    }
                                }
                                fixed_page_count = fixed_page_count - 1;
                                List<RecycleCommentNewsBean> intersection = new ArrayList<RecycleCommentNewsBean>();
                                for (int m = 0; m < tbList.size(); m++) {
                                    RecycleCommentNewsBean h = tbList.get(m);
                                    for (int n = 0; n < temp.size(); n++) {
                                        if (temp.get(n).id.equals(h.id)) {
                                            intersection.add(h);
                                        }
                                    }
                                }
                                tbList.addAll(temp);//添加
                                tbList.removeAll(intersection);

                            } else {
                                List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                                    temp.add(timeBean);
                                }
                                List<RecycleCommentNewsBean> intersection = new ArrayList<RecycleCommentNewsBean>();
                                for (int m = 0; m < tbList.size(); m++) {
                                    RecycleCommentNewsBean h = tbList.get(m);
                                    for (int n = 0; n < temp.size(); n++) {
                                        if (temp.get(n).id.equals(h.id)) {
                                            intersection.add(h);
                                        }
                                    }
                                }
                                tbList.addAll(temp);//添加
                                tbList.removeAll(intersection);//去除
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(11);
                        }
                    }
                } else if (response.code() == 304) {
                    // A 304 reuses the cached index. The body is not read, so it is closed first.
                    response.close();
                    String SPGetJson = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + fileName, "");
                    if (!TextUtils.isEmpty(SPGetJson)) {
                        JSONObject SPJson = JSON.parseObject(SPGetJson);
                        JSONArray jsonArray = SPJson.getJSONArray("page_data");
                        tbList.clear();
                        if (isUpdateJson) {
                            List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                            for (int j = 0; j < jsonArray.size(); j++) {
                                RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                                temp.add(timeBean);
                            }
                            Collections.reverse(temp);
                            int size = temp.size();
                            for (int i = 0; i < size - 1; i++) {
                                RecycleCommentNewsBean bean = temp.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (temp.get(j).id.equals(bean.id)) {
                                        temp.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }
                            fixed_page_count = fixed_page_count - 1;
                            List<RecycleCommentNewsBean> intersection = new ArrayList<RecycleCommentNewsBean>();
                            for (int m = 0; m < tbList.size(); m++) {
                                RecycleCommentNewsBean h = tbList.get(m);
                                for (int n = 0; n < temp.size(); n++) {
                                    if (temp.get(n).id.equals(h.id)) {
                                        intersection.add(h);
                                    }
                                }
                            }
                            tbList.addAll(temp);//添加
                            tbList.removeAll(intersection);
                        } else {
                            List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                            for (int j = 0; j < jsonArray.size(); j++) {
                                RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                                temp.add(timeBean);
                            }
                            List<RecycleCommentNewsBean> intersection = new ArrayList<RecycleCommentNewsBean>();
                            for (int m = 0; m < tbList.size(); m++) {
                                RecycleCommentNewsBean h = tbList.get(m);
                                for (int n = 0; n < temp.size(); n++) {
                                    if (temp.get(n).id.equals(h.id)) {
                                        intersection.add(h);
                                    }
                                }
                            }
                            tbList.addAll(temp);//添加
                            tbList.removeAll(intersection);//去除
                            page++;
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Any other status shows the index failure state (message 11).
                    response.close();
                    handler.sendEmptyMessage(11);
                }
            }
        });
    }

    /**
     * @desc 结合分页信息进一步
     */
    private void getStaticFirstPage() {
        //获取第一页的数据，跟page_info中的参数对应
        String staticUrl = UrlUtil.getStaticUrl(NewsCommentActivity.this);
        // Same host choice as the other fetches.
        Boolean isPhotoWeb = getIntent().getBooleanExtra("isPhotoWeb", false);
        if (isPhotoWeb) {
            staticUrl = UrlUtil.getPhotoWebStaticUrl(NewsCommentActivity.this);
        }
        // Only the directory part of this path is used, through getFilePath; the file name comes
        // from the padded url.
        String firstpath = "comment/" + type + "/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/" + "new" + "/" + "000000001.json";
        String url = "";
        // Zero-pads the page number to nine digits: 5 gives 000000005, 42 gives 000000042, 123
        // gives 000000123 and 1000 gives 000001000.
        if (fixed_page_count >= 1000) {
            url = staticUrl + "comment/" + type + "/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/" + "new" + "/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            url = staticUrl + "comment/" + type + "/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/" + "new" + "/" + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            url = staticUrl + "comment/" + type + "/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/" + "new" + "/" + "0000000" + fixed_page_count + ".json";
        } else {
            url = staticUrl + "comment/" + type + "/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/" + "new" + "/" + "00000000" + fixed_page_count + ".json";
        }
        // The nine-digit file name also keys the cache, so each static page is cached separately.
        firstStaticJson(url, StringUrlUtil.getFilePath(firstpath), StringUrlUtil.getFileName(url));
    }

    /**
     * Holds one static page at a time. It is cleared and refilled on each fetch, and case 7
     * appends it to allList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();

    /**
     * @param jsonurl 加载地址
     * @param fileDir 子文件路径
     * @param name    文件名字
     * @desc 加载静态页
     */
    private void firstStaticJson(String jsonurl, String fileDir, String name) {
        // Fallback If-Modified-Since value, replaced by this page's cached timestemp when present.
        String time = "1234567";
        String SPGetJson = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + name, "");
        if (!TextUtils.isEmpty(SPGetJson)) {
            JSONObject SPJson = JSON.parseObject(SPGetJson);
            time = SPJson.getString("timestemp");
        }
        Request request = new Request.Builder().url(jsonurl).addHeader("If-Modified-Since", time).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the cached copy of this page is used; with none, message 12
                // is posted.
                call.cancel();
                String SPGetJson = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + name, "");
                if (!TextUtils.isEmpty(SPGetJson)) {
                    JSONObject SPJson = JSON.parseObject(SPGetJson);
                    JSONArray jsonArray = SPJson.getJSONArray("page_data");
                    staticList.clear();
                    for (int j = 0; j < jsonArray.size(); j++) {
                        RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(timeBean);
                    }
                    // Reversed, so comments appear in the opposite order to the file.
                    Collections.reverse(staticList);
                    // The page number is lowered and page raised only once a page is obtained, so
                    // a failed page is requested again with the same number on the next pull.
                    fixed_page_count = fixed_page_count - 1;
                    page++;
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(12);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String responseTime = response.header("Last-Modified", "");
                    String content = response.body().string();
                    if (ParseIsJsonUtil.isJson(content)) {
                        JSONObject org = JSON.parseObject(content);
                        org.put("timestemp", responseTime);
                        JSONArray jsonArray = org.getJSONArray("page_data");
                        staticList.clear();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(timeBean);
                        }
                        Collections.reverse(staticList);
                        // Fresh static pages go to SharedPreferences only; unlike the index, no
                        // storage file is written.
                        SPUtils.put(NewsCommentActivity.this, sourceId + type + name, org.toJSONString());
                        fixed_page_count = fixed_page_count - 1;
                        page++;
                        handler.sendEmptyMessage(7);
                    } else {
                        handler.sendEmptyMessage(12);
                    }
                } else if (response.code() == 304) {
                    // A 304 reuses the cached page, processed the same way as a fresh one.
                    response.close();
                    String SPGetJson = (String) SPUtils.get(NewsCommentActivity.this, sourceId + type + name, "");
                    if (!TextUtils.isEmpty(SPGetJson)) {
                        JSONObject SPJson = JSON.parseObject(SPGetJson);
                        JSONArray jsonArray = SPJson.getJSONArray("page_data");
                        staticList.clear();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            RecycleCommentNewsBean timeBean = JSON.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(timeBean);
                        }
                        Collections.reverse(staticList);
                        fixed_page_count = fixed_page_count - 1;
                        page++;
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    // Any other status closes the response and posts 12.
                    response.close();
                    handler.sendEmptyMessage(12);
                }
            }
        });
    }

    /**
     * @desc 生成热评数据
     */
    private List<RecycleCommentNewsBean> makeHotCommentListData(List<RecycleCommentNewsBean> hl) {
        // Returns an empty list for no hot comments, otherwise a header bean (type "1", id "0")
        // followed by each hot bean. Each bean's type is set in place to "3" without relJson or
        // "4" with it.
        List<RecycleCommentNewsBean> cl = new ArrayList<>();
        if (hl.size() > 0) {
            RecycleCommentNewsBean tag = new RecycleCommentNewsBean();
            tag.type = "1";
            tag.id = "0";
            cl.add(tag);
            if (hl.size() <= 3) {
                for (int i = 0; i < hl.size(); i++) {
                    RecycleCommentNewsBean bean = hl.get(i);
                    if (bean.relJson == null || bean.relJson.equals("")) {
                        bean.type = "3";
                    } else {
                        bean.type = "4";
                    }
                    cl.add(bean);
                }
            } else {
                for (int i = 0; i < hl.size(); i++) {
                    RecycleCommentNewsBean bean = hl.get(i);
                    if (bean.relJson == null || bean.relJson.equals("")) {
                        bean.type = "3";
                    } else {
                        bean.type = "4";
                    }
                    cl.add(bean);
                }
            }
        }
        return cl;
    }

    /**
     * @desc 生成最新数据
     */
    private List<RecycleCommentNewsBean> makeNewCommentListData(List<RecycleCommentNewsBean> hl, List<RecycleCommentNewsBean> hot, boolean isNewDynamic) {
        // Removes from hl, in place, every bean whose id matches a hot comment, then returns an
        // optional header (type "2", id "0") followed by the rest, typed "3" or "4". Example: hl
        // ids [7,8,9] with hot [8] leave hl as [7,9] and return [header,7,9].
        List<RecycleCommentNewsBean> cl = new ArrayList<>();
        List<RecycleCommentNewsBean> temp = new ArrayList<>();//准备存储重复数据，准备下一步清理
        if (hl.size() > 0) {
            if (hot.size() > 0) {
                //清理重复数据
                for (int i = 0; i < hl.size(); i++) {
                    RecycleCommentNewsBean bean = hl.get(i);
                    String hlId = bean.id;
                    for (int j = 0; j < hot.size(); j++) {
                        // Each bean in hl must have a non-null id, because equals is called on it.
                        if (hlId.equals(hot.get(j).id)) {
                            temp.add(bean);
                            break;
                        }
                    }
                }
            }
            //在这里移除掉重复数据
            hl.removeAll(temp);
        }

        if (hl.size() > 0) {

            // Only the dynamic section gets a header; static pages continue the list under it.
            if (isNewDynamic) {
                RecycleCommentNewsBean tag = new RecycleCommentNewsBean();
                tag.type = "2";
                tag.id = "0";
                cl.add(tag);
            }
            if (hl.size() <= 3) {
                for (int i = 0; i < hl.size(); i++) {
                    RecycleCommentNewsBean bean = hl.get(i);
                    if (bean.relJson == null || bean.relJson.equals("")) {
                        bean.type = "3";
                    } else {
                        bean.type = "4";
                    }
                    cl.add(bean);
                }
            } else {
                for (int i = 0; i < hl.size(); i++) {
                    RecycleCommentNewsBean bean = hl.get(i);
                    if (bean.relJson == null || bean.relJson.equals("")) {
                        bean.type = "3";
                    } else {
                        bean.type = "4";
                    }
                    cl.add(bean);
                }
            }
        }

        return cl;
    }

    /**
     * @desc 生成评论列表数据
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> hl, boolean isAll) {
        // Types beans "3" or "4" like the other builders but adds no header. With isAll true it
        // keeps at most the first five beans; otherwise it keeps all of them.
        List<RecycleCommentNewsBean> cl = new ArrayList<>();
        if (isAll) {
            if (hl.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    RecycleCommentNewsBean bean = hl.get(i);
                    if (bean.relJson == null || bean.relJson.equals("")) {
                        bean.type = "3";
                    } else {
                        bean.type = "4";
                    }
                    cl.add(bean);
                }
            } else {
                for (int i = 0; i < hl.size(); i++) {
                    RecycleCommentNewsBean bean = hl.get(i);
                    if (bean.relJson == null || bean.relJson.equals("")) {
                        bean.type = "3";
                    } else {
                        bean.type = "4";
                    }
                    cl.add(bean);
                }
            }
        } else {
            for (int i = 0; i < hl.size(); i++) {
                RecycleCommentNewsBean bean = hl.get(i);
                if (bean.relJson == null || bean.relJson.equals("")) {
                    bean.type = "3";
                } else {
                    bean.type = "4";
                }
                cl.add(bean);
            }
        }
        return cl;
    }


    /**
     * @desc 加载更多
     */
    private void loadMore() {
        // Decision order: no comments closes the footer; a single total page shows no more data;
        // fixed pages used up shows no more data; otherwise the next static page is fetched.
        // Example: fixed 2 loads 000000002 and 000000001, then the third pull shows no more data.
        if (total_count == 0) {
            //表示评论数量为0，需要关闭上拉加载
            refreshLayout.finishLoadMore();
        } else {
            //评论数量大于0的情况下，page_info中总页码为1，没有加载更多操作
            if (total_page_count == 1) {
                //表示没有加载更多
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                //表示加载更多中，固定页走完了，需要finishLoadmore
                if (fixed_page_count == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Fetches the page numbered by the current fixed_page_count; its callback
                    // lowers the count and posts 7 or 12.
                    getStaticFirstPage();
                }
            }
        }
    }

}
