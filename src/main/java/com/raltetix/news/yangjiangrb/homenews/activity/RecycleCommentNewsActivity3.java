/*
 * Shows the comment list for one news story, built from static JSON files that OkHttp fetches and
 * caches on the SD card. Loading runs as a chain: page_info.json gives the page counts,
 * hot/index.json fills hotList, and new/index.json fills tbList. When dataStatus is 2, the newest
 * fixed page is also appended before the first screen is drawn. Network callbacks run off the main
 * thread; they change the shared lists and counters and then post a numbered message to handler.
 * Handler rebuilds allList, the list object the adapter holds, and redraws. Load-more reads fixed
 * pages downward from fixed_page_count while page stays within total_page_count, and
 * pull-to-refresh or the refresh broadcast restarts the chain from page info.
 */
package com.raltetix.news.yangjiangrb.homenews.activity;

import com.umeng.analytics.MobclickAgent;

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
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.ThreadUtil;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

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
 * Handles the back arrow through onClick; list, refresh and comment-box events use listeners built
 * in the fields and in initView.
 */
public class RecycleCommentNewsActivity3 extends BaseAppActivity implements View.OnClickListener {
    private Context mContext;
    private XRecyclerView mRecyclerView;
    private NewsCommentRecycleAdapter commentAdapter;
    private CommentRefreshBroadcast commentRefreshBroadcast;
    private View empty_view;
    private ImageView nav_back;
    /**
     * Broadcast action that makes this screen reload its comments; CommentRefreshBroadcast listens
     * for it from onCreate until onDestroy.
     */
    public static final String COMMENTREFRSH = "com.tb.commentbroad.refresh";
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Story id taken from the deep link's newsId or the "id" extra; it is handed to the adapter
     * and to the comment presenter.
     */
    private String id = "";
    /**
     * Folder key of the story's comment files. It is spliced into every comment URL and cache
     * path, so onCreate empties it unless it is a single path segment.
     */
    private String sourceId = "";


    private ICommDialogView mCommDialogView = null;
    private CommDialogPresenter mCommPresenter = null;
    private TextView mCommText = null;
    /**
     * Hot comments from hot/index.json; the field is pointed at each response's page_data rather
     * than refilled.
     */
    private List<RecycleCommentNewsBean> hotList = new ArrayList<>();
    /**
     * Newest comments for the first screen: new/index.json, plus the newest fixed page when
     * dataStatus is 2. Load-more pages are checked against this list for duplicates.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * Rows on screen. The adapter was given this same object, so it is only cleared and refilled
     * in place, and every change is followed by notifyDataSetChanged.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * Shared client for all static-file requests; its callbacks arrive on an OkHttp worker thread,
     * not the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Number of fixed page files, and also the number of the next fixed page to fetch. It is
     * decremented after each fetched page, so pages are read from the highest number down.
     */
    private int fixed_page_count = 0;
    /**
     * Number of temp pages; handler case 1 raises it to at least 1 because index.json is always
     * read.
     */
    private int temp_page_count = 0;
    /**
     * Temp plus fixed pages; load-more stops once page exceeds this.
     */
    private int total_page_count = 0;
    /**
     * Number of comments in the temp pages; fewer than 10 (with fixed pages present) selects
     * dataStatus 2.
     */
    private int temp_count = 0;
    /**
     * Starts at 1 and goes up by one after each page that is used, so it equals pages read plus
     * one; onRefresh resets it.
     */
    private int page = 1;
    /**
     * Ids of deleted comments; when non-empty, matching entries are removed from the new-comment
     * and load-more lists.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    //保存最大静态评论列表
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    /**
     * Entries of the last load-more page that are not already in tbList; handler case 5 appends
     * them to allList.
     */
    private List<RecycleCommentNewsBean> moreList = new ArrayList<>();
    boolean noData = false;
    /**
     * First-screen mode: 0 after a refresh until page info is read, then 1 to 3 as set in handler
     * case 1. firstStaticJson sets it to 1 once the extra fixed page is in, so later loads go
     * straight to drawing.
     */
    private int dataStatus = 0;
    /**
     * Last parsed page_info.json; only its three counts are copied into the fields.
     */
    private CommentPageInfoBean pageInfoBean;
    /**
     * Sets up the window, reads the story keys, builds the views, registers the refresh receiver
     * and then starts the load chain. initView must run before requestPageInfo, because handler
     * uses mRecyclerView, loading and commentAdapter when the responses arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否在安卓5.0以上系统
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //透明状态栏
            Window window = getWindow();
            // On API 21 and 22 only, the bars stop being translucent and the status bar is painted
            // with the color string from resources.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏背景色
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        // Applied on every version; the light-status-bar flag only takes effect from API 23, where
        // it makes the status bar icons dark.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.comment_news_layout);
        // The first child of the content frame is the root of the inflated layout, which
        // InitSystemBar adjusts for the system bar.
        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        InitSystemBar.initSystemBar(RecycleCommentNewsActivity3.this, contentView);
        mContext = this;
        Intent intent = getIntent();
        String action = intent.getScheme();
        System.out.println("scheme:" + action);
        // A deep link carries the keys as the newsId and sourceId query parameters.
        Uri uri = intent.getData();
        if (uri != null) {
            id = uri.getQueryParameter("newsId");
            sourceId = uri.getQueryParameter("sourceId");
        }
        // Extras are read only when both keys are still empty, so a link that set either one keeps
        // its values.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(sourceId)) {
            if (getIntent() != null) {
                id = getIntent().getStringExtra("id");
                sourceId = getIntent().getStringExtra("sourceId");
            }
        }
        // A value with a slash or backslash, or equal to . or .., is replaced by the empty string,
        // so sourceId can name only one folder in the paths built from it; for example 12/34
        // becomes empty while 1234 is kept.
        if (sourceId != null && !isPathSegment(sourceId)) {
            sourceId = "";
        }
        // Views and the receiver must exist before the first request, whose results go straight to
        // handler.
        initView();
        registerCommentRefreshBroadcast();
        // Starts the chain: page info, then hot comments, then the new-comment index.
        requestPageInfo(sourceId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the analytics agent; onPause closes the same session.
        MobclickAgent.onResume(RecycleCommentNewsActivity3.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(RecycleCommentNewsActivity3.this);
    }

    /**
     * Needs a non-null string. Returns true only when there is no slash or backslash and the value
     * is not . or ..; the empty string passes.
     */
    private static boolean isPathSegment(String value) {
        return !value.contains("/") && !value.contains("\\") && !value.equals(".") && !value.equals("..");
    }

    /**
     * Starts cls from this activity with an intent that carries no extras.
     */
    private void int2Activity(FragmentActivity context, Class<? extends Activity> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Builds the relative path of the story's page_info.json; CommentPathUtil supplies the folder
     * placed before sourceId.
     */
    private void requestPageInfo(String sourceId) {
        String Path = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                "/new/page_info.json";
        getPageInfo(Path);
    }

    /**
     * Commrequest fetches the JSON for the relative path. The callbacks only post messages, so
     * parsing and all view work happen in handler on the main thread.
     */
    private void getPageInfo(String Path) {
        Commrequest.getCommonJson(this, Path, new ResponseListener() {
            // A failure that still carries an object payload is treated exactly like a success
            // (message 1). A bean without payload ends loading (message 2), and a missing bean
            // shows the retry view (message 3).
            @Override
            public void onFailure(BaseJsonBean basePageJson, String error) {
                //失败
                Message message = new Message();
                //判断basePageJson是否为空 为空在设置状态
                if (basePageJson != null) {
                    String object = basePageJson.object;
                    if (object != null) {
                        //有数据
                        message.obj = object;
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        //没有数据的状态
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                } else {
                    //设置加载失败状态
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }

            // Only a non-empty payload is forwarded; a null or empty one sends no message, so
            // nothing further loads.
            @Override
            public void onResponse(BaseJsonBean basePageJson, int code) {
                System.out.println(basePageJson.object);
                String object = basePageJson.object;
                if (object != null && !object.equals("")) {
                    Message message = new Message();
                    message.obj = basePageJson.object;
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Created in a field initializer with no looper given, so it binds to the main thread that
     * builds the activity. Codes: 1 page info, 2 stop loading, 3 no network, 4 first screen after
     * the extra fixed page, 5 load-more page, 7 first screen, 8 fetch the newest fixed page.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String info = (String) msg.obj;
                    // Parsing happens here, on the main thread, before any count is used.
                    pageInfoBean = JSON.parseObject(info, CommentPageInfoBean.class);
                    // index.json is read as the first page even when page_info counts no temp page.
                    temp_page_count = Math.max(pageInfoBean.temp_page_count, 1);
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // For example, page info with 0 temp pages and 3 fixed pages gives
                    // temp_page_count 1 and total_page_count 4. After the index and three fixed
                    // pages, page reaches 5 and load-more stops.
                    total_page_count = temp_page_count + fixed_page_count;
                    // dataStatus 1 means temp and fixed pages exist and there are at least 10 temp
                    // comments. 2 means fixed pages exist but there are fewer than 10 temp
                    // comments, so the newest fixed page is also loaded before showing. 3 means
                    // no fixed pages exist.
                    if (temp_page_count > 0 && temp_page_count >= 1) {
                        // Every branch starts the same hot-comment request and differs only in
                        // dataStatus, which newIndexJson and handler read later to choose the next
                        // step.
                        if (fixed_page_count >= 1) {
                            // For example, temp_count 8 with 2 fixed pages gives dataStatus 2, so
                            // the index and fixed page 2 together fill the first screen.
                            if (temp_count >= 10) {
                                //都有数据
                                dataStatus = 1;
                                getHotData();
                            } else {
                                //没有temp集合的第一页
                                dataStatus = 2;
                                getHotData();
                            }
                        } else {
                            //只有temp集合的热门数据和第一页
                            dataStatus = 3;
                            getHotData();
                        }
                    }
                    break;
                // Reached when page info has no payload, or when an index or page request gets a
                // status other than 200 or 304. It hides the overlay and ends the load-more
                // spinner, leaving the list as it was.
                case 2:
                    loading.setVisibility(View.GONE);
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                // No page info could be fetched: the overlay stays up, setLoadingStatus turns it
                // into a retry prompt, and a no-network toast is shown.
                case 3:
                    loading.setVisibility(View.VISIBLE);
                    setLoadingStatus();
                    ToastUtils.showShort(RecycleCommentNewsActivity3.this,
                            getResources().getString(R.string.no_net));
                    break;
                case 4:
                    // Sent by firstStaticJson once the newest fixed page has been appended to
                    // tbList. The screen is rebuilt from scratch: hot header and rows, then new
                    // header and rows.
                    allList.clear();
                    allList.addAll(makeHotCommentListData(hotList));
                    // makeNewCommentListData removes deleted and hot ids from tbList itself, not
                    // only from the returned rows, so tbList is smaller afterwards.
                    allList.addAll(makeNewCommentListData(tbList, hotList));
                    mRecyclerView.refreshComplete();
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                    loading.setVisibility(View.GONE);
                    break;
                case 5:
                    // Appends the filtered load-more page after the rows already shown; allList is
                    // not cleared on this path.
                    allList.addAll(makeListData(moreList, false));
                    mRecyclerView.loadMoreComplete();
                    if (noData) {
                        mRecyclerView.setNoMore(true);
                    }
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 7:
                    // Same rebuild as case 4, posted by newIndexJson after the index request when
                    // no extra fixed page is needed.
                    allList.clear();
                    allList.addAll(makeHotCommentListData(hotList));
                    allList.addAll(makeNewCommentListData(tbList, hotList));
                    mRecyclerView.refreshComplete();
                    // No fixed pages exist, so there is nothing left for load-more.
                    if (dataStatus == 3) {
                        mRecyclerView.setNoMore(true);
                    }
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                    loading.setVisibility(View.GONE);
                    break;
                case 8:
                    // dataStatus 2: the index had too few comments, so the newest fixed page is
                    // fetched before anything is drawn.
                    getNewList1PageStatic(sourceId);
                    break;
            }
        }
    };

    /**
     * Second link of the chain: the story's hot/index.json, requested through the same Commrequest
     * helper as page info.
     */
    private void getHotData() {
        String Path = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                "/hot/index.json";
        getHotComment(Path, sourceId);
    }

    /**
     * On success, or on failure with a bean, hotList takes the response's page_data and the index
     * request follows. A failure without a bean ends the chain here. The clear call empties the
     * previous list object before the field is pointed at the new one.
     */
    private void getHotComment(String path, String sourceId) {
        Commrequest.getCommonPageJson(this, path, new ResponsePageListener() {
            @Override
            public void onFailure(BasePageJsonBean commentBean, String error) {
                //失败
                if (commentBean != null) {
                    hotList.clear();
                    hotList = commentBean.page_data;
                    getIndexData(sourceId);
                }
            }

            @Override
            public void onResponse(BasePageJsonBean commentBean, int code) {
                System.out.println(commentBean.page_data);
                hotList.clear();
                hotList = commentBean.page_data;
                getIndexData(sourceId);
            }
        });
    }

    /**
     * Pull-to-refresh and load-more callbacks; initView attaches them to mRecyclerView.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            // Resetting page and dataStatus before the request lets handler case 1 recompute the
            // counts and mode from fresh page info.
            page = 1;
            dataStatus = 0;
            requestPageInfo(sourceId);
        }

        @Override
        public void onLoadMore() {
            String staticUrl = UrlUtil.getStaticUrl(RecycleCommentNewsActivity3.this);
            // The cache folder comes from the index file path, while the cache file name comes
            // from the page URL, so each page gets its own cached file.
            String filePath = staticUrl + "comment/story/" + CommentPathUtil.getPath
                    (sourceId) + "/" + sourceId + "/new/" + "index.json";
            // With 1 temp and 3 fixed pages, page is 2 after the index. Load-more reads pages 3, 2
            // and 1, raising page to 5, so the next call takes the else branch.
            if (page <= total_page_count) {
                String httpPath;
                if (fixed_page_count >= 1000) {
                    httpPath = staticUrl + "comment/story/" + CommentPathUtil.getPath
                            (sourceId) + "/" + sourceId + "/new/" +
                            "00000" + fixed_page_count + ".json";
                } else if (fixed_page_count >= 100) {
                    httpPath = staticUrl + "comment/story/" + CommentPathUtil.getPath
                            (sourceId) + "/" + sourceId + "/new/" +
                            "000000" + fixed_page_count + ".json";
                } else if (fixed_page_count >= 10) {
                    httpPath = staticUrl + "comment/story/" + CommentPathUtil.getPath
                            (sourceId) + "/" + sourceId + "/new/" +
                            "0000000" + fixed_page_count + ".json";
                } else {
                    httpPath = staticUrl + "comment/story/" + CommentPathUtil.getPath
                            (sourceId) + "/" + sourceId + "/new/" +
                            "00000000" + fixed_page_count + ".json";
                }
                // With isPage true and isRefresh false, newIndexJson fills moreList, decrements
                // fixed_page_count and posts message 5.
                newIndexJson(httpPath, StringUrlUtil.getFilePath(filePath),
                        StringUrlUtil.getFileName(httpPath), true, false);
            } else {
                // No pages are left: the footer switches to its no-more state and the adapter
                // redraws.
                mRecyclerView.setNoMore(true);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Requests new/index.json as a refresh (isPage false, isRefresh true). This replaces tbList
     * with its entries and then posts 7, or 8 when dataStatus is 2.
     */
    private void getIndexData(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        String filePath = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                "/new/" + "index.json";
        String httpPath = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                "/new/" + "index.json";
        newIndexJson(httpPath, StringUrlUtil.getFilePath(filePath), StringUrlUtil.getFileName(httpPath), false,
                true);
    }

    /**
     * Fetches the highest-numbered fixed page for dataStatus 2, with the URL padded to nine digits
     * as in onLoadMore.
     */
    private void getNewList1PageStatic(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        String filePath = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                "/new/" + "00000000" + fixed_page_count + ".json";
        String hhtpUrl;
        if (fixed_page_count >= 1000) {
            hhtpUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                    "/new/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            hhtpUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                    "/new/" + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            hhtpUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                    "/new/" + "0000000" + fixed_page_count + ".json";
        } else {
            hhtpUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                    "/new/" + "00000000" + fixed_page_count + ".json";
        }
        // firstStaticJson appends to tbList, so it must run after the index has filled tbList,
        // which the message-8 order ensures.
        firstStaticJson(hhtpUrl, StringUrlUtil.getFilePath(filePath),
                StringUrlUtil.getFileName(hhtpUrl), false, true);
    }

    private void getDelListData(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        String filePath = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                "/new/" + "del_list.json";
        String hhtpUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId +
                "/new/" + "del_list.json";
    }


    /**
     * Conditional GET of one fixed page. A 200 body, a 304, or a network failure with a cached
     * copy all lead to the same step: page_data is reversed and appended to tbList, dataStatus
     * becomes 1, fixed_page_count and page each move one step, and message 4 is posted.
     */
    private void firstStaticJson(String path, String filePath, String fileName, boolean isPage, boolean
            isRefresh) {
        String lastModified = "1234567";
        // If-Modified-Since carries the timestamp saved with the cached copy under the "timestemp"
        // key; with no cached file, the initial literal is sent.
        String locaJson = FileHelper.readStringFromSDCard(filePath, fileName);
        if (!TextUtils.isEmpty(locaJson)) {
            JSONObject jSONObject = JSON.parseObject(locaJson);
            lastModified = jSONObject.getString("timestemp");
        }
        Request request = new Request.Builder().url(path).addHeader("If-Modified-Since", lastModified).build();
        // enqueue runs the callbacks on a worker thread; the shared lists change there, and the
        // screen changes only through handler.
        client.newCall(request).enqueue(new Callback() {
            // Offline, the cached copy is used in place of the response; with no cache, no message
            // is sent and the first screen is not drawn.
            @Override
            public void onFailure(Call call, IOException e) {
                String locaJson = FileHelper.readStringFromSDCard(filePath, fileName);
                if (!TextUtils.isEmpty(locaJson)) {
                    JSONObject jSONObject = JSON.parseObject(locaJson);
                    JSONArray info = jSONObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < info.size(); i++) {
                        JSONObject jsonObject = info.getJSONObject(i);
                        RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                RecycleCommentNewsBean.class);
                        staticList.add(data);
                    }
                    // Reversed before being appended: a page stored as a, b, c is added as c, b,
                    // a.
                    Collections.reverse(staticList);
                    tbList.addAll(staticList);
                    dataStatus = 1;
                    // The newest fixed page is now used, so the next load-more asks for the page
                    // numbered one below it.
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(response.code() + "");
                    // Last-Modified is saved into the JSON as timestemp before caching, and
                    // becomes the next request's If-Modified-Since.
                    String lastModified = response.header("Last-Modified", "");
                    System.out.print(lastModified);
                    String jsonData = response.body().string();
                    // A body that is not JSON returns without posting any message, leaving tbList
                    // and the counters unchanged.
                    if (!ParseIsJsonUtil.isJson(jsonData)) {
                        return;
                    }
                    JSONObject jSONObject = JSON.parseObject(jsonData);
                    jSONObject.put("timestemp", lastModified);
                    JSONArray info = jSONObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < info.size(); i++) {
                        JSONObject jsonObject = info.getJSONObject(i);
                        RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                RecycleCommentNewsBean.class);
                        staticList.add(data);
                    }
                    Collections.reverse(staticList);
                    tbList.addAll(staticList);
                    // The cache file is written only after the body parsed and its entries were
                    // added.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jSONObject.toJSONString());
                    dataStatus = 1;
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(4);
                } else if (response.code() == 304) {
                    response.close();
                    String locaJson = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(locaJson)) {
                        JSONObject jSONObject = JSON.parseObject(locaJson);
                        JSONArray info = jSONObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < info.size(); i++) {
                            JSONObject jsonObject = info.getJSONObject(i);
                            RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                    RecycleCommentNewsBean.class);
                            staticList.add(data);
                        }
                        Collections.reverse(staticList);
                        tbList.addAll(staticList);
                        dataStatus = 1;
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    // Any other status still posts 4, so the first screen is built from the index
                    // entries alone.
                    response.close();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * Conditional GET used for both new/index.json and load-more pages; the flags decide what
     * happens to page_data. After a usable result, page goes up by one and the message is 8 when
     * dataStatus is 2, otherwise 7 for a refresh and 5 for a page.
     */
    private void newIndexJson(String path, String filePath, String fileName, boolean isPage, boolean
            isRefresh) {
        String lastModified = "1234567";
        String locaJson = FileHelper.readStringFromSDCard(filePath, fileName);
        if (!TextUtils.isEmpty(locaJson)) {
            JSONObject jSONObject = JSON.parseObject(locaJson);
            lastModified = jSONObject.getString("timestemp");
        }
        Request request = new Request.Builder().url(path).addHeader("If-Modified-Since", lastModified).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failed call is canceled, and the cached copy, if any, is then used as the
                // result.
                call.cancel();
                String locaJson = FileHelper.readStringFromSDCard(filePath, fileName);
                if (!TextUtils.isEmpty(locaJson)) {
                    JSONObject jSONObject = JSON.parseObject(locaJson);
                    JSONArray info = jSONObject.getJSONArray("page_data");
                    // tbList is replaced when isRefresh is true or isPage is false; a load-more
                    // page leaves it untouched so it can be used for the duplicate check below.
                    if (isRefresh) {
                        tbList.clear();
                        for (int i = 0; i < info.size(); i++) {
                            JSONObject jsonObject = info.getJSONObject(i);
                            RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                    RecycleCommentNewsBean.class);
                            tbList.add(data);
                        }
                    } else {
                        if (!isPage) {
                            tbList.clear();
                            for (int i = 0; i < info.size(); i++) {
                                JSONObject jsonObject = info.getJSONObject(i);
                                RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                        RecycleCommentNewsBean.class);
                                tbList.add(data);
                            }
                        }
                    }
                    // A load-more page consumes one fixed page, and only its new entries go to
                    // moreList.
                    if (isPage) {
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        tempList.clear();
                        for (int i = 0; i < info.size(); i++) {
                            JSONObject jsonObject = info.getJSONObject(i);
                            RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                    RecycleCommentNewsBean.class);
                            tempList.add(data);
                        }
                        Collections.reverse(tempList);

                        // Entries whose id is already in tbList are dropped. For example, with
                        // tbList ids 9, 8, 7 and a page stored as 7, 6, 5, reversing gives 5, 6, 7
                        // and moreList ends as 5, 6.
                        List<RecycleCommentNewsBean> repeatData = new ArrayList<>();
                        repeatData.clear();
                        for (int i = 0; i < tempList.size(); i++) {
                            RecycleCommentNewsBean tempData = tempList.get(i);
                            for (int j = 0; j < tbList.size(); j++) {
                                if (TextUtils.equals(tbList.get(j).id, tempData.id)) {
                                    repeatData.add(tempData);
                                    break;
                                }
                            }
                        }
                        tempList.removeAll(repeatData);
                        moreList.addAll(tempList);
                    }
                    // Counted for every usable result, index or page, which keeps page in step
                    // with the total_page_count check in onLoadMore.
                    page++;
                    // With dataStatus 2, the chain goes on to the newest fixed page instead of
                    // drawing.
                    if (dataStatus == 2) {
                        handler.sendEmptyMessage(8);
                    } else {
                        if (isRefresh) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(response.code() + "");
                    String lastModified = response.header("Last-Modified", "");
                    System.out.print(lastModified);
                    String jsonData = response.body().string();
                    if (!ParseIsJsonUtil.isJson(jsonData)) {
                        return;
                    }
                    JSONObject jSONObject = JSON.parseObject(jsonData);
                    // Stored with the body so the cached copy can supply If-Modified-Since for the
                    // next request.
                    jSONObject.put("timestemp", lastModified);
                    JSONArray info = jSONObject.getJSONArray("page_data");
                    if (isRefresh) {
                        tbList.clear();
                        for (int i = 0; i < info.size(); i++) {
                            JSONObject jsonObject = info.getJSONObject(i);
                            RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                    RecycleCommentNewsBean.class);
                            tbList.add(data);
                        }
                    } else {
                        if (!isPage) {
                            tbList.clear();
                            for (int i = 0; i < info.size(); i++) {
                                JSONObject jsonObject = info.getJSONObject(i);
                                RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                        RecycleCommentNewsBean.class);
                                tbList.add(data);
                            }
                        }
                    }
                    // Cached before the lists are used, so a later 304 or offline load reads this
                    // exact JSON along with its timestamp.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jSONObject.toJSONString());
                    if (isPage) {
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        tempList.clear();
                        for (int i = 0; i < info.size(); i++) {
                            JSONObject jsonObject = info.getJSONObject(i);
                            RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                    RecycleCommentNewsBean.class);
                            tempList.add(data);
                        }
                        Collections.reverse(tempList);

                        List<RecycleCommentNewsBean> repeatData = new ArrayList<>();
                        repeatData.clear();
                        for (int i = 0; i < tempList.size(); i++) {
                            RecycleCommentNewsBean tempData = tempList.get(i);
                            for (int j = 0; j < tbList.size(); j++) {
                                if (TextUtils.equals(tbList.get(j).id, tempData.id)) {
                                    repeatData.add(tempData);
                                    break;
                                }
                            }
                        }
                        tempList.removeAll(repeatData);
                        moreList.addAll(tempList);
                    }
                    page++;
                    if (dataStatus == 2) {
                        handler.sendEmptyMessage(8);
                    } else {
                        if (isRefresh) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                } else if (response.code() == 304) {
                    // 304: the same steps as a 200 are applied to the cached JSON; with no cache
                    // file, no message is posted.
                    response.close();
                    String locaJson = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(locaJson)) {
                        JSONObject jSONObject = JSON.parseObject(locaJson);
                        JSONArray info = jSONObject.getJSONArray("page_data");
                        if (isRefresh) {
                            tbList.clear();
                            for (int i = 0; i < info.size(); i++) {
                                JSONObject jsonObject = info.getJSONObject(i);
                                RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                        RecycleCommentNewsBean.class);
                                tbList.add(data);
                            }
                        } else {
                            if (!isPage) {
                                tbList.clear();
                                for (int i = 0; i < info.size(); i++) {
                                    JSONObject jsonObject = info.getJSONObject(i);
                                    RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                            RecycleCommentNewsBean.class);
                                    tbList.add(data);
                                }
                            }
                        }
                        if (isPage) {
                            fixed_page_count--;
                            moreList.clear();
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            tempList.clear();
                            for (int i = 0; i < info.size(); i++) {
                                JSONObject jsonObject = info.getJSONObject(i);
                                RecycleCommentNewsBean data = JSON.parseObject(jsonObject.toJSONString(),
                                        RecycleCommentNewsBean.class);
                                tempList.add(data);
                            }
                            Collections.reverse(tempList);

                            List<RecycleCommentNewsBean> repeatData = new ArrayList<>();
                            repeatData.clear();
                            for (int i = 0; i < tempList.size(); i++) {
                                RecycleCommentNewsBean tempData = tempList.get(i);
                                for (int j = 0; j < tbList.size(); j++) {
                                    if (TextUtils.equals(tbList.get(j).id, tempData.id)) {
                                        repeatData.add(tempData);
                                        break;
                                    }
                                }
                            }
                            tempList.removeAll(repeatData);
                            moreList.addAll(tempList);
                        }
                        page++;
                        if (dataStatus == 2) {
                            handler.sendEmptyMessage(8);
                        } else {
                            if (isRefresh) {
                                handler.sendEmptyMessage(7);
                            } else {
                                handler.sendEmptyMessage(5);
                            }
                        }
                    }
                } else {
                    // Any other status ends loading through message 2 without touching the lists
                    // or counters.
                    response.close();
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void delListData(String path, String filePath, String fileName) {
        String lastModified = "1234567";
        String locaJson = FileHelper.readStringFromSDCard(filePath, fileName);
        if (!TextUtils.isEmpty(locaJson)) {
            JSONObject jSONObject = JSON.parseObject(locaJson);
            lastModified = jSONObject.getString("timestemp");
        }
        Request request = new Request.Builder().url(path).addHeader("If-Modified-Since", lastModified).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String locaJson = FileHelper.readStringFromSDCard(filePath, fileName);
                if (!TextUtils.isEmpty(locaJson)) {
                    JSONArray info = JSON.parseObject(locaJson).getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < info.size(); i++) {
                        delList.add(Integer.parseInt(info.get(i).toString()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(response.code() + "");
                    String lastModified = response.header("Last-Modified", "");
                    System.out.print(lastModified);
                    String jsonData = response.body().string();
                    if (!ParseIsJsonUtil.isJson(jsonData)) {
                        return;
                    }
                    JSONArray info = JSON.parseArray(jsonData);
                    delList.clear();
                    for (int i = 0; i < info.size(); i++) {
                        delList.add(Integer.parseInt(info.get(i).toString()));
                    }
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("timestemp", lastModified);
                    jSONObject.put("del_list", info);
                    FileHelper.writeConfigToSDCard(filePath, fileName, jSONObject.toJSONString());
                } else if (response.code() == 304) {
                    response.close();
                    String locaJson = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(locaJson)) {
                        JSONArray info = JSON.parseObject(locaJson).getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < info.size(); i++) {
                            delList.add(Integer.parseInt(info.get(i).toString()));
                        }
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Returns a header row (type 1, id 0) followed by every hot comment, each typed 4 when relJson
     * is non-empty and 3 otherwise. An empty input gives an empty list with no header. The types
     * are written onto the shared bean objects themselves.
     */
    private List<RecycleCommentNewsBean> makeHotCommentListData(List<RecycleCommentNewsBean> hotCommentList) {
        List<RecycleCommentNewsBean> list = new ArrayList<>();
        if (hotCommentList.size() > 0) {
            //显示最热评论
            RecycleCommentNewsBean hot = new RecycleCommentNewsBean();
            hot.type = "1";
            hot.id = "0";
            list.add(hot);
            if (hotCommentList.size() <= 3) {
                for (int i = 0; i < hotCommentList.size(); i++) {
                    RecycleCommentNewsBean hotBean = hotCommentList.get(i);
                    if (hotBean.relJson != null && !hotBean.relJson.equals("")) {
                        hotBean.type = "4";
                    } else {
                        hotBean.type = "3";
                    }
                    list.add(hotBean);
                }
            } else {
                for (int i = 0; i < hotCommentList.size(); i++) {
                    RecycleCommentNewsBean hotBean = hotCommentList.get(i);
                    if (hotBean.relJson != null && !hotBean.relJson.equals("")) {
                        hotBean.type = "4";
                    } else {
                        hotBean.type = "3";
                    }
                    list.add(hotBean);
                }

            }
        }
        return list;
    }

    //去除删除和热门评论
    private List<RecycleCommentNewsBean> makeNewCommentListData(List<RecycleCommentNewsBean> getList,
                                                                List<RecycleCommentNewsBean> hotCommentList) {
        // Removes from getList (tbList in both callers) every comment whose id is in delList, then
        // every comment whose id matches a hot comment. It returns a header row (type 2, id 0)
        // followed by the rest, typed as in makeHotCommentListData. Example: ids 5, 4, 3 with
        // delList [4] and hot ids [3] leave only 5, giving a header plus one row.
        List<RecycleCommentNewsBean> list = new ArrayList<>();
        List<RecycleCommentNewsBean> delangJson = new ArrayList<>();
        if (getList.size() > 0) {
            if (delList.size() > 0) {
                for (int i = 0; i < getList.size(); i++) {
                    RecycleCommentNewsBean hotBean = getList.get(i);
                    // Ids must be numeric strings here, because Integer.parseInt throws on
                    // anything else; this pass runs only when delList has entries.
                    int id = Integer.parseInt(hotBean.id);
                    for (int j = 0; j < delList.size(); j++) {
                        if (id == delList.get(j)) {
                            delangJson.add(hotBean);
                            break;
                        }
                    }
                }
                getList.removeAll(delangJson);
                // Cleared so the next pass collects only the hot duplicates.
                delangJson.clear();
            }
            if (hotCommentList.size() > 0) {
                for (int i = 0; i < getList.size(); i++) {
                    RecycleCommentNewsBean hotBean = getList.get(i);
                    String hid = hotBean.id;
                    for (int j = 0; j < hotCommentList.size(); j++) {
                        // Hot duplicates match as exact strings, unlike the numeric match above,
                        // so 05 and 5 count as equal only against the delete list.
                        if (hid.equals(hotCommentList.get(j).id)) {
                            delangJson.add(hotBean);
                            break;
                        }
                    }
                }
            }
            getList.removeAll(delangJson);
        }
        // If every comment was filtered out, no new-comments header is added.
        if (getList.size() > 0) {
            RecycleCommentNewsBean commentType = new RecycleCommentNewsBean();
            commentType.type = "2";
            commentType.id = "0";
            list.add(commentType);
            if (getList.size() <= 3) {
                for (int i = 0; i < getList.size(); i++) {
                    RecycleCommentNewsBean jsonBean = getList.get(i);
                    if (jsonBean.relJson != null && !jsonBean.relJson.equals("")) {
                        jsonBean.type = "4";
                    } else {
                        jsonBean.type = "3";
                    }
                    list.add(jsonBean);
                }
            } else {
                for (int i = 0; i < getList.size(); i++) {
                    RecycleCommentNewsBean jsonBean = getList.get(i);
                    if (jsonBean.relJson != null && !jsonBean.relJson.equals("")) {
                        jsonBean.type = "4";
                    } else {
                        jsonBean.type = "3";
                    }
                    list.add(jsonBean);
                }

            }
        }
        return list;
    }

    /**
     * With isDown true, it keeps at most the first five entries; with false, it removes deleted
     * ids from listJson in place and keeps the rest. Every kept entry is typed 4 or 3 by relJson.
     * Handler case 5 calls it with false on moreList.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> listJson, boolean
            isDown) {
        List<RecycleCommentNewsBean> list = new ArrayList<>();
        if (isDown) {
            // A list of 8 gives 5 rows; a list of 3 gives 3.
            if (listJson.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    RecycleCommentNewsBean jsonBean = listJson.get(i);
                    if (jsonBean.relJson != null && !jsonBean.relJson.equals("")) {
                        jsonBean.type = "4";
                    } else {
                        jsonBean.type = "3";
                    }
                    list.add(jsonBean);
                }
            } else {
                for (int i = 0; i < listJson.size(); i++) {
                    RecycleCommentNewsBean jsonBean = listJson.get(i);
                    if (jsonBean.relJson != null && !jsonBean.relJson.equals("")) {
                        jsonBean.type = "4";
                    } else {
                        jsonBean.type = "3";
                    }
                    list.add(jsonBean);
                }
            }
        } else {
            List<RecycleCommentNewsBean> delangJson = new ArrayList<>();
            if (delList.size() > 0) {
                for (int i = 0; i < listJson.size(); i++) {
                    RecycleCommentNewsBean hotBean = listJson.get(i);
                    // Same numeric-id requirement as in makeNewCommentListData, checked only when
                    // delList is non-empty.
                    int id = Integer.parseInt(hotBean.id);
                    for (int j = 0; j < delList.size(); j++) {
                        if (id == delList.get(j)) {
                            delangJson.add(hotBean);
                            break;
                        }
                    }
                }
                listJson.removeAll(delangJson);
            }
            for (int i = 0; i < listJson.size(); i++) {
                RecycleCommentNewsBean jsonBean = listJson.get(i);
                if (jsonBean.relJson != null && !jsonBean.relJson.equals("")) {
                    jsonBean.type = "4";
                } else {
                    jsonBean.type = "3";
                }
                list.add(jsonBean);
            }
        }
        return list;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy with this same receiver object.
     */
    private void registerCommentRefreshBroadcast() {
        IntentFilter filter = new IntentFilter(COMMENTREFRSH);
        commentRefreshBroadcast = new CommentRefreshBroadcast();
        registerReceiver(commentRefreshBroadcast, filter);
    }

    /*监听发表完评论后广播*/
    class CommentRefreshBroadcast extends BroadcastReceiver {
        /**
         * Waits 2500 ms on the UI thread, then calls refresh on the list, which shows the refresh
         * header and runs loadingListener.onRefresh to reload from page info.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ThreadUtil.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.refresh();
                }
            }, 2500);
        }

    }

    /**
     * Binds views and listeners. The adapter receives allList and id, so id must already be read,
     * which onCreate does before calling this.
     */
    private void initView() {
        empty_view = findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        commentAdapter = new NewsCommentRecycleAdapter(this, allList, id);
        mRecyclerView.setAdapter(commentAdapter);
        // Shown by the list in place of rows while allList is empty.
        mRecyclerView.setEmptyView(empty_view);
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);

        //评论
        mCommDialogView = new RecycleCommentNewsActivity3.CommDialogClass();
        // CommDialogClass forwards show and hide to whichever presenter mCommPresenter holds at
        // the time of the call.
        mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, id);
        mCommText = (TextView) findViewById(R.id.news_comment);
        mCommText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only logged-in users get the comment dialog; others are sent to the login
                // screen, and the dialog is not opened afterwards.
                if (BaseApp.isLogin()) {
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                } else {
                    int2Activity(RecycleCommentNewsActivity3.this, UserLoginActivity.class);

                }

            }
        });
        // Set after the adapter, so pull and load-more events reach loadingListener with a ready
        // list.
        mRecyclerView.setLoadingListener(loadingListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is not left registered after the
        // activity is gone.
        unregisterReceiver(commentRefreshBroadcast);//取消注册
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled here, and it closes the screen.
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
        }
    }

    RecycleNewsCommentAdapter.OnItemClickListener onItemClickListener = new RecycleNewsCommentAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            //点击评论
            mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, id,
                    tbList.get(position - 2).id);
            if (mCommDialogView != null) {
                mCommDialogView.showCommDialog();
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {
        }
    };

    /**
     * Turns the overlay into a retry prompt. Tapping it retries page info when the network is
     * available; otherwise it restores the prompt and shows the toast again. Each call installs a
     * new click listener on the overlay.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(RecycleCommentNewsActivity3.this)) {
                    requestPageInfo(sourceId);
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                    mRecyclerView.refreshComplete();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(RecycleCommentNewsActivity3.this,
                            getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Implements the dialog view interface by delegating to mCommPresenter; both calls do nothing
     * while the presenter is null.
     */
    public class CommDialogClass implements ICommDialogView {
        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();
            }
        }

        @Override
        public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }
    }
}
