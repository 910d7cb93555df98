/*
 * Plays one video with MDPlayer and shows, below it, the title, an author line, a paged comment
 * list and up to three related videos. The video record (zhiBoBean) arrives in one of two ways:
 * serialized in the intent, or, when a deep link or extra gives a detail JSON URL, through a
 * Commrequest fetch relayed by videoHandler. Both paths then run initData, initView, initPlayer
 * and getJsonData in that order. Comments come from static JSON files: page_info.json sets the
 * page counters and dataStatus, index.json fills tbList, and numbered pages are fetched downward
 * from fixed_page_count on load more. Each request sends the Last-Modified value saved with its
 * last copy as If-Modified-Since, and falls back to the SPUtils copy on 304 or failure. OkHttp
 * callbacks set the shared counters and lists on worker threads, then post a code to handler,
 * which changes views and allList on the main thread.
 */
package com.raltetix.news.yangjiangrb.video.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.raltetix.mediaPlayer.mdplayer.MDPlayer;
import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.WelcomeActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.interfaces.ReWriteClickEvent;
import com.raltetix.news.interfaces.ReWriteClickEvent1;
import com.raltetix.news.utils.AssertFileController;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.ReturnArray;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.FScrollView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.YangJiangHaoListAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.videoComment.VideoCommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.videoComment.VideoVideoNewsCommentRecycleAdapter;
import com.raltetix.news.yangjiangrb.video.commentdialog.VideoCommentDialog;
import com.raltetix.news.yangjiangrb.video.share.VideoShareDialog;
import com.raltetix.news.yangjiangrb.weishi.ListBean.WeiShiListBean;
import com.raltetix.news.yangjiangrb.weishi.model.WeiShiBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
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

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The type parameter T only types dataList and dataList1, which hold related-video items cast
 * unchecked from fastjson arrays. The activity receives MDPlayer network-change callbacks and
 * clicks from its own views. Through setReWriteInterface it is also handed to the player and to
 * the related-list adapter as the ReWriteClickEvent and ReWriteClickEvent1 receiver.
 */
public class VideoPlayerActivity<T> extends BaseAppActivity implements View.OnClickListener, MDPlayer.OnNetChangeListener, ReWriteClickEvent, ReWriteClickEvent1 {


    //视频地址
    private EditText videoUrl;
    /**
     * playBtn replaces the stream with whatever address is typed into videoUrl, which initView
     * prefills with the current play address; see the playBtn branch of onClick.
     */
    private Button playBtn;


    /**
     * Made visible by handler codes 1, 10 and 11, when there is nothing to show or the page info
     * or index could not be loaded; hidden again when codes 6, 7 or 12 show a first screen.
     */
    private View mEmptyLayout;
    /**
     * One OkHttpClient from Okhttp3Utils carries every comment file request in pageInfoData,
     * firstStaticJson and listIndexData. Calls are enqueued, so their callbacks run off the main
     * thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Last parsed page_info, from the network or from SPUtils. Its counters are copied into the
     * int fields below right after parsing, and later code reads only those fields.
     */
    private CommentPageInfoBean pageInfoBean;
    /**
     * Created in initView before mCommPresenter and passed into it; the news_comment click opens
     * the comment dialog through this view.
     */
    private ICommDialogView mCommDialogView = null;
    private VideoCommDialogPresenter mCommPresenter = null;
    /**
     * Renders allList; handler tells it to refresh after each rebuild of that list.
     */
    private VideoVideoNewsCommentRecycleAdapter commentAdapter;

    private View hotListCommHeader;

    private ImageView share_news;
    public TextView news_comment;
    TextView news_title;
    TextView news_tag1;
    TextView news_description;
    ImageView news_image;

    /**
     * Count of numbered comment pages not yet fetched. page_info sets it, and each loaded numbered
     * page (and each is_temp index load) decrements it, so it also names the next file: 3 means
     * 000000003.json. At 0, loadMore reports no more data.
     */
    private int fixed_page_count = 0;
    /**
     * Number of temp pages from page_info. It must be above zero for dataStatus to be chosen, and
     * it is summed with fixed_page_count into total_page_count.
     */
    private int temp_page_count = 0;
    /**
     * temp_page_count + fixed_page_count; a value of exactly 1 makes loadMore stop with no more
     * data.
     */
    private int total_page_count = 0;
    /**
     * Comment total from page_info. A value of 0 makes the page-info step post code 1 (empty view)
     * and makes loadMore finish its spinner at once.
     */
    private int total_count = 0;
    /**
     * Comment count of the temp part, per page_info. When fixed pages exist, 10 or more gives
     * dataStatus 1 and fewer gives dataStatus 2.
     */
    private int temp_count = 0;
    /**
     * Load step: 1 before the index, 2 once index.json is in tbList, 3 after the first numbered
     * page, then one more per further page. Handler cases 6, 7 and 12 branch on it, listIndexData
     * caches total when it is 2, and reLoad resets it to 1.
     */
    private int page = 1;
    /**
     * Starts as the detail JSON URL taken from the intent. getJsonData overwrites it with the
     * comment page_info path, and reLoad rebuilds its request from that value.
     */
    private String jsonUrl = "";
    /**
     * tbList as a JSONArray, rebuilt after each index downloaded with status 200. When page is 2
     * it is also stored in SPUtils under sourceId + "video".
     */
    private JSONArray total;

    private RecyclerView mRecyclerView;
    /**
     * Pull to refresh calls reLoad and load more calls loadMore. The indicators are finished
     * either by loadMore itself or by the handler codes that the requests post.
     */
    private SmartRefreshLayout refreshLayout;


    /**
     * Holds the player while in landscape; onConfigurationChanged moves the player in and out and
     * toggles this container's visibility.
     */
    private FrameLayout fullScreen;

    /**
     * Set in initData. Live mode is passed to the player, and the seek-play button refuses to act
     * while it is true.
     */
    private boolean isLive;//是否为直播


    private MDPlayer player;
    /**
     * Play address from initData, possibly empty. initPlayer plays it, tv_replay replays it and
     * tv_play_switch passes it to switchStream.
     */
    private String url;//播放地址
    /**
     * Overlay over the comment area until a handler code of the comment load hides it.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;


    /**
     * Comment source id from zhiBoBean. It forms every comment path and every SPUtils cache key:
     * sourceId + "video_pageinfo" for page info, and sourceId + "video" + fileName for the index
     * and numbered pages.
     */
    private String sourceId;

    /**
     * Comments from index.json. Cleared and refilled on each index load, and placed at the top of
     * allList by handler.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * The list the comment adapter renders. Only handler changes it, always through clear/addAll
     * with makeListData output, so it is only touched on the main thread.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();


    /**
     * MDPlayer network-change callbacks, enabled by setNetChangeEnabled(true) in initPlayer; each
     * just shows a short toast describing the new state.
     */
    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    /**
     * Bridges ICommDialogView to mCommPresenter. initView creates this object first and passes it
     * into the presenter's constructor, so the null checks cover any call made before
     * mCommPresenter is assigned.
     */
    private class CommDialogClass implements ICommDialogView {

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

    /**
     * Current video record. initData, initView, initPlayer, both share paths and the comment
     * dialog all read it, so it has to be set before initData runs.
     */
    public ZhiBoBean zhiBoBean;

    /**
     * 加载视频详情
     *
     * @param newsJsonUrl
     */
    private void getVideoDetail(String newsJsonUrl) {
        // Results reach the activity only through videoHandler, with what 1 and the JSON string as
        // obj. The views are therefore set up on the handler's thread, not inside this callback.
        Commrequest.getCommonJson(this, newsJsonUrl, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean t, String errorMsg) {
                Log.d("bug", "t.object1=" + (t != null ? t.object : null));
                Message message = new Message();
                // A failure that still carries an object is parsed as if it had succeeded. With no
                // object, code 404 is posted; videoHandler does not handle it, so nothing is
                // initialized.
                if (t != null) {
                    if (t.object != null) {
                        message.obj = t.object;
                        message.what = 1;
                        videoHandler.sendMessage(message);
                    } else {
                        message.what = 404;
                        videoHandler.sendMessage(message);
                    }

                } else {
                    message.what = 404;
                    videoHandler.sendMessage(message);
                }


            }

            @Override
            public void onResponse(BaseJsonBean t, int id) {
                System.out.println(t.object);
                Log.d("bug", "t.object=" + t.object);
                // A null or empty object posts nothing.
                if (t.object != null && !t.object.equals("")) {
                    Message message = new Message();
                    message.obj = t.object;
                    message.what = 1;
                    videoHandler.sendMessage(message);
                }

            }
        });
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * activity, the main thread. dispatchMessage is overridden directly and acts only on what 1.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                String news = (String) msg.obj;

                Log.d("bug", "t.object2=" + msg.obj);
                // Parses the detail JSON into zhiBoBean and runs the same sequence as onCreate's
                // intent path. Order matters: initData sets url, sourceId and isLive; initView
                // creates the views and refresh layout that handler codes touch; initPlayer plays
                // url; getJsonData then starts the comment requests.
                zhiBoBean = JSON.parseObject(news, ZhiBoBean.class);
                initData();
                initView();
                initPlayer();
                getJsonData(zhiBoBean.sourceId);

            }
        }
    };


    private WeiShiBean weiShiBean;

    /**
     * Chooses where the video record comes from: a deep-link Uri's jsonUrl query parameter, else
     * the videoJson extra. When neither yields a URL, the serialized "video" extra is used at
     * once; otherwise the record is fetched. getFoucusList runs either way. Its first code 101 is
     * only queued, so handler runs it after this method has assigned recyclerView and LyLayout
     * further down.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_layout_new);
        ViewGroup getview = findViewById(android.R.id.content);
        View childview = getview.getChildAt(0);

        Uri uri = getIntent().getData();
        if (uri != null) {
            jsonUrl = uri.getQueryParameter("jsonUrl");
        } else {
            jsonUrl = getIntent().getStringExtra("videoJson");
        }
        // Without a URL, the intent has to carry a ZhiBoBean under "video"; initialization then
        // happens synchronously inside onCreate.
        if (jsonUrl == null || jsonUrl.isEmpty()) {
            Log.d("bug", "json1=" + getIntent().getSerializableExtra("video"));
            zhiBoBean = (ZhiBoBean) getIntent().getSerializableExtra("video");
            Log.d("bug", "json1=" + ((ZhiBoBean) getIntent().getSerializableExtra("video")).cameramans);
            initData();
            initView();
            initPlayer();
            getJsonData(zhiBoBean.sourceId);
        } else {
            getVideoDetail(jsonUrl);
        }
        getFoucusList();

        LyLayout = findViewById(R.id.LyLayout);
        recyclerView = findViewById(R.id.recycle_view);

        // View.setOnScrollChangeListener exists from API 23, the level just above LOLLIPOP_MR1, so
        // older devices get no scroll-based resize of LyLayout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            FScrollView scrollView = findViewById(R.id.fscrollView);
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Runs on the first scroll only. LyLayout's height is set to recyclerView's
                    // computeVerticalScrollRange, the full content height of the related list, and
                    // noscroll then blocks further resizing. adapterHeight is overwritten here,
                    // not added to.
                    if (!noscroll) {
                        adapterHeight = recyclerView.computeVerticalScrollRange();
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();
                        linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        linearParams.height = new Double(Math.ceil(adapterHeight)).intValue();
                        LyLayout.setLayoutParams(linearParams);

                        Log.d("bug", "height7=" + adapterHeight);
                        noscroll = true;
                    }
                }
            });
        }


    }

    /**
     * Starts the comment load for sourceId. A null sourceId loads nothing and leaves jsonUrl
     * untouched. Example: sourceId 42 gives
     * comment/video/<CommentPathUtil.getPath("42")>/42/new/page_info.json, which jsonUrl keeps for
     * reLoad.
     */
    private void getJsonData(String sourceId) {
        if (sourceId == null) {
            return;
        }
        jsonUrl = "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/page_info.json";
        // pageInfoData appends the first argument to the static base URL. The directory and file
        // name are where a fresh copy that has comments is written through FileHelper.
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");

    }

    /**
     * Needs initData first for isLive and url, and zhiBoBean for the title. The builder chain
     * registers this activity for network changes. It routes the player's share button to
     * showShareDialog and its comment button to showCommentDialog, then calls play(url) followed
     * by start().
     */
    private void initPlayer() {
        player = (MDPlayer) findViewById(R.id.view_super_player);
        if (isLive) {
            player.setLive(true);
        }
        player.setNetChangeEnabled(true)
                .setOnNetChangeListener(this)
                .onComplete(new Runnable() {
                    @Override
                    public void run() {

                    }
                })
                .setOnInfoListener(new MDPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {

                    }
                })
                .setOnErrorListener(new MDPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {

                    }
                })
                .setTitle("").setOnShareClickListener(new MDPlayer.OnShareClickListener() {
            @Override
            public void showSharePlatform() {
                showShareDialog();
            }
        }).setOnCommentClickListener(new MDPlayer.OnCommentClickListener() {
            @Override
            public void editorComment() {
                // Writing a comment from the player requires a logged-in user; otherwise only the
                // comment_notice string is toasted.
                if (BaseApp.isLogin()) {
                    showCommentDialog();
                } else {
                    ToastUtils.showShort(activity, getResources().getString(R.string.comment_notice));
                }
            }
        }).play(url);
        player.start();
        player.setScaleType("fitXY");
        player.setTitle(zhiBoBean.title);
        player.setReWriteInterface(this);

    }

    /**
     * Fills sourceId, isLive (videoType "0") and the play address (videoUrl, then url, then "")
     * from zhiBoBean.
     */
    private void initData() {
        sourceId = zhiBoBean.sourceId;
        isLive = "0".equals(zhiBoBean.videoType);
        // A field counts only when it is non-null and non-empty; e.g. videoUrl "" with url
        // "a.m3u8" selects url.
        if (zhiBoBean.videoUrl != null && !zhiBoBean.videoUrl.equals("")) {
            url = zhiBoBean.videoUrl;
        } else if (zhiBoBean.url != null && !zhiBoBean.url.equals("")) {
            url = zhiBoBean.url;
        } else {
            url = "";
        }
    }

    /**
     * Needs zhiBoBean and url from initData. It must run before any handler code of the comment
     * load, since those codes touch loading, refreshLayout, mEmptyLayout and commentAdapter, which
     * are assigned here.
     */
    private void initView() {

        mCommDialogView = new CommDialogClass();
        // The presenter takes zhiBoBean.id, while the comment files are addressed by sourceId; the
        // two come from different fields of the record.
        mCommPresenter = new VideoCommDialogPresenter(VideoPlayerActivity.this, mCommDialogView, zhiBoBean.id);
        mCommPresenter.SubmitListener(new VideoCommDialogPresenter.SubmitListener() {
            @Override
            public void submitOk(String CommentText) {

            }
        });


        share_news = (ImageView) findViewById(R.id.share_news);
        news_comment = (TextView) findViewById(R.id.news_comment);
        // Same login rule as the player's comment button, but this path opens the presenter's
        // dialog rather than VideoCommentDialog.
        news_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApp.isLogin()) {
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                } else {
                    ToastUtils.showShort(activity, getResources().getString(R.string.comment_notice));
                }
            }
        });

        fullScreen = (FrameLayout) findViewById(R.id.full_screen);
        videoUrl = (EditText) findViewById(R.id.videUrl);
        videoUrl.setText(url);
        playBtn = (Button) findViewById(R.id.playBtn);
        playBtn.setOnClickListener(this);

        // Builds the share content inline: a link on the static base URL with source_type=video
        // and the record id, and the title unchanged. setWeb, used by the player's share dialog,
        // differs by using the API base URL and preferring shortTitle.
        share_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(VideoPlayerActivity.this) + "mobile/view/share_show?source_type=video&source_id=" + zhiBoBean.id);
                UMImage image = null;
                // Thumbnail source in order: image, then headImage, each on the static base URL
                // with checkSeparator applied; otherwise the launcher icon resource.
                if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
                    String url = UrlUtil.getStaticUrl(VideoPlayerActivity.this) + StringUrlUtil.checkSeparator(zhiBoBean.image);
                    image = new UMImage(VideoPlayerActivity.this, url);
                } else if (zhiBoBean.headImage != null && !zhiBoBean.headImage.equals("")) {
                    String url = UrlUtil.getStaticUrl(VideoPlayerActivity.this) + StringUrlUtil.checkSeparator(zhiBoBean.headImage);
                    image = new UMImage(VideoPlayerActivity.this, url);
                } else {
                    image = new UMImage(VideoPlayerActivity.this, R.mipmap.ic_launcher);
                }
                web.setThumb(image);

                // An empty or missing description is sent as two spaces rather than an empty
                // string.
                if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
                    web.setDescription(zhiBoBean.description);
                } else {
                    web.setDescription("  ");
                }
                web.setTitle(zhiBoBean.title);
                share(web);
            }
        });

        // These three buttons and playBtn are all handled by this activity's onClick.
        findViewById(R.id.tv_replay).setOnClickListener(this);
        findViewById(R.id.tv_play_location).setOnClickListener(this);
        findViewById(R.id.tv_play_switch).setOnClickListener(this);

        loading = (FrameLayout) findViewById(R.id.loading11);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);

        hotListCommHeader = LayoutInflater.from(this).inflate(R.layout.new_comment_type_tag, null);
        TextView comment_tag = (TextView) hotListCommHeader.findViewById(R.id.comment_tag);
        comment_tag.setText(getResources().getString(R.string.hot_comment));

        mEmptyLayout = findViewById(R.id.empty_view);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to allList, so handler rebuilds it in place with clear and
        // addAll and then notifies. Assigning a new list to allList would leave the adapter
        // showing the old one.
        commentAdapter = new VideoVideoNewsCommentRecycleAdapter(this, allList, zhiBoBean.id);
        mRecyclerView.setAdapter(commentAdapter);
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

        news_title = (TextView) findViewById(R.id.news_title);
        news_tag1 = (TextView) findViewById(R.id.news_tag1);
        news_description = (TextView) findViewById(R.id.news_description);
        news_image = (ImageView) findViewById(R.id.news_image);
        news_title.setText(zhiBoBean.title);
        news_tag1.setText("作者：张三");
        // Without a description, the field is removed from the layout instead of being shown
        // empty.
        if (zhiBoBean.description != null && !zhiBoBean.description.isEmpty()) {
            news_description.setText(zhiBoBean.description);
        } else {
            news_description.setVisibility(View.GONE);
        }
        // shezhi reads fields by their JSON names, so the bean is turned into a JSONObject by
        // serializing and re-parsing it with fastjson. It replaces the default author text set
        // just above, or hides that view.
        shezhi(JSON.parseObject(JSON.toJSONString(zhiBoBean)), news_tag1, news_image, VideoPlayerActivity.this);
    }

    /**
     * Decides whether another numbered page exists. Example: total_count 30, temp_page_count 1 and
     * fixed_page_count 2 fetch 000000002.json. After it loads, fixed_page_count is 1 and the next
     * call fetches 000000001.json; the call after that ends with no more data.
     */
    private void loadMore() {
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
        } else {
            if (total_page_count == 1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                if (this.fixed_page_count == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    getStaticFirstPage();
                }
            }
        }
    }

    /**
     * Builds the URL of numbered page fixed_page_count, zero-padded to nine digits: 7 gives
     * 000000007.json, 45 gives 000000045.json, 312 gives 000000312.json and 1024 gives
     * 000001024.json. Counts of 10000 or more get ten digits. filePath only supplies the directory
     * passed on; the real file name is taken from loadMoreUrl.
     */
    private void getStaticFirstPage() {
        String staticUrl = UrlUtil.getStaticUrl(VideoPlayerActivity.this);
        String loadMoreUrl = "";
        String filePath = "comment/video/" + CommentPathUtil.getPath(this.sourceId) + "/" + this.sourceId + "/new/000000001.json";
        String fileName = "000000001.json";
        if (this.fixed_page_count >= 1000) {
            loadMoreUrl = staticUrl + "comment/video/" + CommentPathUtil.getPath(this.sourceId) + "/" + this.sourceId + "/new/00000" + this.fixed_page_count + ".json";
        } else if (this.fixed_page_count >= 100) {
            loadMoreUrl = staticUrl + "comment/video/" + CommentPathUtil.getPath(this.sourceId) + "/" + this.sourceId + "/new/000000" + this.fixed_page_count + ".json";
        } else if (this.fixed_page_count >= 10) {
            loadMoreUrl = staticUrl + "comment/video/" + CommentPathUtil.getPath(this.sourceId) + "/" + this.sourceId + "/new/0000000" + this.fixed_page_count + ".json";
        } else {
            loadMoreUrl = staticUrl + "comment/video/" + CommentPathUtil.getPath(this.sourceId) + "/" + this.sourceId + "/new/00000000" + this.fixed_page_count + ".json";
        }
        fileName = StringUrlUtil.getFileName(loadMoreUrl);
        firstStaticJson(loadMoreUrl, StringUrlUtil.getFilePath(filePath), fileName);
    }


    /**
     * Returns a new list holding the same bean objects as data, each with type set in place: "4"
     * when relJson is non-empty, else "3". With hotList only the first five are taken, so eight
     * beans give five and three give three; without it all are kept.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> data, boolean hotList) {
        List<RecycleCommentNewsBean> newsList = new ArrayList<>();
        if (hotList) {
            if (data.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    RecycleCommentNewsBean bean = data.get(i);
                    if (bean.relJson != null && !bean.relJson.equals("")) {
                        bean.type = "4";
                    } else {
                        bean.type = "3";
                    }

                    newsList.add(bean);
                }
            } else {
                for (int i = 0; i < data.size(); i++) {
                    RecycleCommentNewsBean bean = data.get(i);
                    if (bean.relJson != null && !bean.relJson.equals("")) {
                        bean.type = "4";
                    } else {
                        bean.type = "3";
                    }
                    newsList.add(bean);
                }
            }

        } else {
            for (int i = 0; i < data.size(); i++) {
                RecycleCommentNewsBean bean = data.get(i);
                if (bean.relJson != null && !bean.relJson.equals("")) {
                    bean.type = "4";
                } else {
                    bean.type = "3";
                }

                newsList.add(bean);
            }
        }
        return newsList;
    }

    /**
     * Pull-to-refresh restart. page goes back to 1 and the no-more-data state is cleared so load
     * more works again. The page_info chain then runs anew, and handler codes 3, 6 and 7 rebuild
     * allList. Nothing is requested when jsonUrl is empty.
     */
    private void reLoad() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    /**
     * Fetches page_info.json conditionally. The timestemp saved inside the cached copy (the
     * earlier Last-Modified header) goes out as If-Modified-Since; with no cached copy, a fixed
     * string is sent. Once counters are known it posts code 3 when total_count is above 0, or code
     * 1 when it is 0. Code 10 follows a failure or non-JSON body with no cache, or any status
     * other than 200 and 304.
     */
    private void pageInfoData(String pagePath, String writePath, String fileName) {
        String staticUrl = UrlUtil.getStaticUrl(VideoPlayerActivity.this);
        JSONObject json;
        String time = "";

        String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video_pageinfo", "");
        if (!TextUtils.isEmpty(jsonData)) {
            json = JSON.parseObject(jsonData);
            time = json.getString("timestemp");
        } else {
            time = "1234567";
        }
        Request request = new Request.Builder().url(staticUrl + pagePath).addHeader("If-Modified-Since", time).build();
        client.newCall(request).enqueue(new Callback() {
            // Network failure: the cached page_info is used with the same decisions as a 304;
            // without one, code 10 shows the empty view.
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                call.cancel();

                String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video_pageinfo", "");
                if (!TextUtils.isEmpty(jsonData)) {
                    JSON json = JSON.parseObject(jsonData);
                    pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // Example: temp_page_count 1 and fixed_page_count 4 give total_page_count 5.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    // dataStatus, when comments exist and temp_page_count is above 0: fixed pages
                    // with 10 or more temp comments give 1. Fixed pages with fewer give 2, which
                    // makes handler fetch the first numbered page right after the index. No fixed
                    // pages give 3. With temp_page_count 0 it keeps its previous value. Example:
                    // temp 1, fixed 3, temp_count 4 gives 2.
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
                        // Code 3 moves on to listIndexData for index.json from the main thread.
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }

            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) throws IOException {

                // A 200 brings a fresh copy, a 304 confirms the cached one, and any other status
                // reports code 10.
                if (response.code() == 200) {
                    // Last-Modified is kept inside the stored JSON as timestemp, so the next
                    // request can send it back.
                    String timestemp = response.header("Last-Modified", "");
                    String data = response.body().string();
                    // A 200 whose body is not JSON is treated like a failure, and the cached copy
                    // is used if there is one; the same dataStatus rule applies below.
                    if (!ParseIsJsonUtil.isJson(data)) {
                        String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video_pageinfo", "");
                        if (!TextUtils.isEmpty(jsonData)) {
                            JSON json = JSON.parseObject(jsonData);
                            pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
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
                                // the response body is not JSON, so continue with the cached page info
                                handler.sendEmptyMessage(3);
                                return;
                            } else {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                        } else {
                            handler.sendEmptyMessage(10);
                            return;
                        }
                    }
                    JSONObject jsonObject = JSON.parseObject(data);
                    // Added before parsing and caching, so the copy saved below carries its own
                    // timestamp.
                    jsonObject.put("timestemp", timestemp);

                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), CommentPageInfoBean.class);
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
                        // Only a copy with comments is written to storage and to SPUtils; with
                        // total_count 0, the previous cache entry stays as it was.
                        FileHelper.writeConfigToSDCard(writePath, fileName, jsonObject.toJSONString());
                        SPUtils.put(VideoPlayerActivity.this, sourceId + "video_pageinfo", jsonObject.toJSONString());
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }


                } else if (response.code() == 304) {
                    // The server copy is unchanged, so the cached page_info is parsed with the
                    // same rules as a fresh one.
                    String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video_pageinfo", "");
                    if (!TextUtils.isEmpty(jsonData)) {
                        JSON json = JSON.parseObject(jsonData);
                        pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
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
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(1);
                        }

                    }
                } else {
                    // Other statuses close the unread response and post code 10.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Fetches one numbered page; loadMoreUrl is already absolute. It uses the same
     * If-Modified-Since scheme, caches under sourceId + "video" + fileName, and writes only the
     * SPUtils copy. A page from the network, a 304 or the cache fills staticList, decrements
     * fixed_page_count, increments page and posts code 7. A failure without cache, a non-JSON body
     * or any other status posts code 12.
     */
    private void firstStaticJson(String loadMoreUrl, String writePath, String fileName) {
        JSONObject json;
        String time = "";
        String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
        if (!TextUtils.isEmpty(jsonData)) {
            json = JSON.parseObject(jsonData);
            time = json.getString("timestemp");
        } else {
            time = "1234567";
        }
        Request request = new Request.Builder().url(loadMoreUrl).addHeader("If-Modified-Since", time).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                call.cancel();
                String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
                if (!TextUtils.isEmpty(jsonData)) {
                    JSONArray data = JSON.parseObject(jsonData).getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < data.size(); i++) {
                        RecycleCommentNewsBean bean = JSON.parseObject(data.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    // Stored order is reversed for display, e.g. [c1, c2, c3] is shown as [c3, c2,
                    // c1].
                    Collections.reverse(staticList);
                    // Counters move only after a page has been read. A failed fetch leaves
                    // fixed_page_count alone, so the next load more asks for the same file.
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(12);
                }
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) throws IOException {

                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String data = response.body().string();
                    // Unlike pageInfoData and listIndexData, a non-JSON 200 here posts code 12
                    // without trying the cache.
                    if (!ParseIsJsonUtil.isJson(data)) {
                        handler.sendEmptyMessage(12);
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(data);
                    jsonObject.put("timestemp", timestemp);
                    JSONArray data1 = jsonObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < data1.size(); i++) {
                        RecycleCommentNewsBean bean = JSON.parseObject(data1.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    Collections.reverse(staticList);
                    SPUtils.put(VideoPlayerActivity.this, sourceId + "video" + fileName, jsonObject.toJSONString());
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);
                } else if (response.code() == 304) {
                    String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
                    if (!TextUtils.isEmpty(jsonData)) {
                        JSONArray data = JSON.parseObject(jsonData).getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(data.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(bean);
                        }
                        Collections.reverse(staticList);
                        fixed_page_count--;
                        page++;

                        handler.sendEmptyMessage(7);
                    }
                } else {
                    // Other statuses close the unread response and post code 12.
                    response.close();
                    handler.sendEmptyMessage(12);
                }
            }
        });
    }

    /**
     * Loads the index (file is relative to the static base) and rebuilds tbList from its
     * page_data, with the same If-Modified-Since and cache scheme as pageInfoData. With is_temp,
     * the items are reversed, duplicate ids dropped and fixed_page_count decremented; without it,
     * page is incremented instead. A loaded index posts code 6; failures without cache and other
     * statuses post code 11.
     */
    private void listIndexData(String file, String writePath, String fileName, boolean is_temp) {


        String staticUrl = UrlUtil.getStaticUrl(VideoPlayerActivity.this);
        JSONObject json;
        String time = "";
        String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
        if (!TextUtils.isEmpty(jsonData)) {
            json = JSON.parseObject(jsonData);
            time = json.getString("timestemp");
        } else {
            time = "1234567";
        }
        Request request = new Request.Builder().url(staticUrl + file).addHeader("If-Modified-Since", time).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                call.cancel();

                String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
                if (!TextUtils.isEmpty(jsonData)) {
                    JSONArray data = JSON.parseObject(jsonData).getJSONArray("page_data");
                    tbList.clear();
                    if (is_temp) {
                        List<RecycleCommentNewsBean> configData = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(data.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            configData.add(bean);
                        }
                        Collections.reverse(configData);
                        // Drops later duplicates by id. [a, b, a, c] reversed is [c, a, b, a]; at
                        // i = 1 the second a is found at j = 3 and removed, leaving [c, a, b].
                        // length and j are stepped back after each removal so the shifted element
                        // is still checked.
                        int i = 0;
                        int length = configData.size();
                        for (; i < length - 1; i++) {
                            RecycleCommentNewsBean bean = configData.get(i);
                            for (int j = i + 1; j < length; j++) {
                                RecycleCommentNewsBean m = configData.get(j);
                                if (m.id.equals(bean.id)) {
                                    configData.remove(j);
                                    length -= 1;
                                    j--;
                                }
                            }
                        }
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> deleteData = new ArrayList<>();
                        for (int i1 = 0; i1 < tbList.size(); i1++) {
                            RecycleCommentNewsBean bean = tbList.get(i1);

                            for (int j1 = 0; j1 < configData.size(); j1++) {

                                RecycleCommentNewsBean delete = configData.get(j1);
                                if (delete.id.equals(bean.id)) {
                                    deleteData.add(bean);
                                }
                            }
                        }


                        tbList.addAll(configData);
                        tbList.removeAll(deleteData);
                    } else {
                        List<RecycleCommentNewsBean> configData = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(data.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            configData.add(bean);
                        }
                        List<RecycleCommentNewsBean> deleteData = new ArrayList<>();
                        for (int i1 = 0; i1 < tbList.size(); i1++) {
                            RecycleCommentNewsBean bean = tbList.get(i1);
                            for (int j1 = 0; j1 < configData.size(); j1++) {

                                RecycleCommentNewsBean delete = configData.get(j1);
                                if (delete.id.equals(bean.id)) {
                                    deleteData.add(bean);
                                }
                            }
                        }


                        tbList.addAll(configData);
                        tbList.removeAll(deleteData);
                        // Moving page to 2 on the first load is what handler case 6 reads as the
                        // first screen.
                        page++;
                    }


                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(11);
                }

            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) throws IOException {

                if (response.code() == 200) {
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String data = response.body().string();


                    // A 200 with a non-JSON body reuses the cached index with the same steps as
                    // onFailure; the cache is not rewritten.
                    if (!ParseIsJsonUtil.isJson(data)) {
                        String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
                        if (!TextUtils.isEmpty(jsonData)) {
                            JSONArray data1 = JSON.parseObject(jsonData).getJSONArray("page_data");
                            tbList.clear();
                            if (is_temp) {
                                List<RecycleCommentNewsBean> configData = new ArrayList<>();
                                for (int i = 0; i < data1.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(data1.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    configData.add(bean);
                                }
                                Collections.reverse(configData);
                                int i = 0;
                                int length = configData.size();
                                for (; i < length - 1; i++) {
                                    RecycleCommentNewsBean bean = configData.get(i);
                                    for (int j = i + 1; j < length; j++) {
                                        RecycleCommentNewsBean m = configData.get(j);
                                        if (m.id.equals(bean.id)) {
                                            configData.remove(j);
                                            length -= 1;
                                            j--;
                                        }
                                    }
                                }
                                fixed_page_count--;
                                List<RecycleCommentNewsBean> deleteData = new ArrayList<>();
                                for (int i1 = 0; i1 < tbList.size(); i1++) {
                                    RecycleCommentNewsBean bean = tbList.get(i1);

                                    for (int j1 = 0; j1 < configData.size(); j1++) {

                                        RecycleCommentNewsBean delete = configData.get(j1);
                                        if (delete.id.equals(bean.id)) {
                                            deleteData.add(bean);
                                        }
                                    }
                                }


                                tbList.addAll(configData);
                                tbList.removeAll(deleteData);
                            } else {
                                List<RecycleCommentNewsBean> configData = new ArrayList<>();
                                for (int i = 0; i < data1.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(data1.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    configData.add(bean);
                                }
                                List<RecycleCommentNewsBean> deleteData = new ArrayList<>();
                                for (int i1 = 0; i1 < tbList.size(); i1++) {
                                    RecycleCommentNewsBean bean = tbList.get(i1);
                                    for (int j1 = 0; j1 < configData.size(); j1++) {

                                        RecycleCommentNewsBean delete = configData.get(j1);
                                        if (delete.id.equals(bean.id)) {
                                            deleteData.add(bean);
                                        }
                                    }
                                }


                                tbList.addAll(configData);
                                tbList.removeAll(deleteData);
                                page++;
                            }


                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(11);
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(data);
                    jsonObject.put("timestemp", timestemp);
                    JSONArray data1 = jsonObject.getJSONArray("page_data");
                    tbList.clear();
                    if (is_temp) {
                        List<RecycleCommentNewsBean> configData = new ArrayList<>();
                        for (int i = 0; i < data1.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(data1.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            configData.add(bean);
                        }
                        Collections.reverse(configData);
                        int i = 0;
                        int length = configData.size();
                        for (; i < length - 1; i++) {
                            RecycleCommentNewsBean bean = configData.get(i);
                            for (int j = i + 1; j < length; j++) {
                                RecycleCommentNewsBean m = configData.get(j);
                                if (m.id.equals(bean.id)) {
                                    configData.remove(j);
                                    length -= 1;
                                    j--;
                                }
                            }
                        }
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> deleteData = new ArrayList<>();
                        for (int i1 = 0; i1 < tbList.size(); i1++) {
                            RecycleCommentNewsBean bean = tbList.get(i1);

                            for (int j1 = 0; j1 < configData.size(); j1++) {

                                RecycleCommentNewsBean delete = configData.get(j1);
                                if (delete.id.equals(bean.id)) {
                                    deleteData.add(bean);
                                }
                            }
                        }


                        tbList.addAll(configData);
                        tbList.removeAll(deleteData);
                    } else {
                        List<RecycleCommentNewsBean> configData = new ArrayList<>();
                        for (int i = 0; i < data1.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(data1.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            configData.add(bean);
                        }
                        List<RecycleCommentNewsBean> deleteData = new ArrayList<>();
                        for (int i1 = 0; i1 < tbList.size(); i1++) {
                            RecycleCommentNewsBean bean = tbList.get(i1);
                            for (int j1 = 0; j1 < configData.size(); j1++) {

                                RecycleCommentNewsBean delete = configData.get(j1);
                                if (delete.id.equals(bean.id)) {
                                    deleteData.add(bean);
                                }
                            }
                        }


                        tbList.addAll(configData);
                        tbList.removeAll(deleteData);
                        page++;
                    }

                    // A fresh index is written to storage and to SPUtils; the 304 and failure
                    // paths only read the cache.
                    FileHelper.writeConfigToSDCard(writePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(VideoPlayerActivity.this, sourceId + "video" + fileName, jsonObject.toJSONString());
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject o = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(o);
                    }
                    // The snapshot is stored only when page is 2, that is, for the first index
                    // load after start or after reLoad.
                    if (page == 2) {
                        SPUtils.put(VideoPlayerActivity.this, sourceId + "video", total.toJSONString());
                    }

                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    String jsonData = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
                    if (!TextUtils.isEmpty(jsonData)) {
                        JSONArray data1 = JSON.parseObject(jsonData).getJSONArray("page_data");
                        tbList.clear();
                        if (is_temp) {
                            List<RecycleCommentNewsBean> configData = new ArrayList<>();
                            for (int i = 0; i < data1.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(data1.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                configData.add(bean);
                            }
                            Collections.reverse(configData);
                            int i = 0;
                            int length = configData.size();
                            for (; i < length - 1; i++) {
                                RecycleCommentNewsBean bean = configData.get(i);
                                for (int j = i + 1; j < length; j++) {
                                    RecycleCommentNewsBean m = configData.get(j);
                                    if (m.id.equals(bean.id)) {
                                        configData.remove(j);
                                        length -= 1;
                                        j--;
                                    }
                                }
                            }
                            fixed_page_count--;
                            List<RecycleCommentNewsBean> deleteData = new ArrayList<>();
                            for (int i1 = 0; i1 < tbList.size(); i1++) {
                                RecycleCommentNewsBean bean = tbList.get(i1);

                                for (int j1 = 0; j1 < configData.size(); j1++) {

                                    RecycleCommentNewsBean delete = configData.get(j1);
                                    if (delete.id.equals(bean.id)) {
                                        deleteData.add(bean);
                                    }
                                }
                            }


                            tbList.addAll(configData);
                            tbList.removeAll(deleteData);
                        } else {
                            List<RecycleCommentNewsBean> configData = new ArrayList<>();
                            for (int i = 0; i < data1.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(data1.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                configData.add(bean);
                            }
                            List<RecycleCommentNewsBean> deleteData = new ArrayList<>();
                            for (int i1 = 0; i1 < tbList.size(); i1++) {
                                RecycleCommentNewsBean bean = tbList.get(i1);
                                for (int j1 = 0; j1 < configData.size(); j1++) {

                                    RecycleCommentNewsBean delete = configData.get(j1);
                                    if (delete.id.equals(bean.id)) {
                                        deleteData.add(bean);
                                    }
                                }
                            }


                            tbList.addAll(configData);
                            tbList.removeAll(deleteData);
                            page++;
                        }


                        handler.sendEmptyMessage(6);
                    }
                } else {
                    response.close();
                    handler.sendEmptyMessage(11);
                }
            }
        });
    }

    /**
     * Main-thread side of the comment load, keyed by what: 1 no comments, 3 page info ready, 10 no
     * page info, 11 no index, 12 numbered page failed, 6 index loaded, 7 numbered page loaded, 101
     * related list ready. The request callbacks touch no views and only post these codes, so every
     * view and allList change of the comment load happens here.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);

                    break;

                case 3:
                    // Index path for sourceId. listIndexData runs with is_temp false, so page
                    // becomes 2 on success.
                    String listUrl = "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
                    Log.d("bug", "commentUrl=" + listUrl);
                    listIndexData(StringUrlUtil.checkSeparator(listUrl), StringUrlUtil.getFilePath(listUrl), StringUrlUtil.getFileName(listUrl), false);
                    break;
                case 10:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);

                    break;
                case 11:

                    // The toast separates a failed load from a missing network, using
                    // NetWorkUtil.isNetworkAvailable.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    if (NetWorkUtil.isNetworkAvailable(activity)) {//判断是否有网
                        Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 12:
                    // page 2 means the failed page was the one fetched straight after the index.
                    // For dataStatus 2, the index comments are then shown alone if there are any.
                    // With later pages, only the load-more spinner is ended, along with a toast
                    // chosen by network state.
                    if (page == 2) {
                        if (dataStatus == 2) {

                            if (tbList.size() > 0) {
                                loading.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();

                                allList.clear();
                                allList.addAll(makeListData(tbList, false));
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {

                        refreshLayout.finishLoadMore();
                        if (NetWorkUtil.isNetworkAvailable(activity)) {//判断是否有网
                            Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }


                    break;
                case 4:
                    loading.setVisibility(View.GONE);
                    allList.clear();
                    allList.addAll(makeListData(tbList, false));
                    commentAdapter.notifyDataSetChanged();
                    break;

                case 6:
                    // dataStatus 2 means fixed pages exist and the index holds fewer than 10 temp
                    // comments. The first numbered page is then fetched before anything is shown,
                    // and case 7 shows both. Otherwise tbList is shown at once: page 2 is the
                    // first screen, so the loading and empty views are hidden and both indicators
                    // finished.
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }
                        allList.clear();
                        allList.addAll(makeListData(tbList, false));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;

                case 7:
                    // page 3 is the first numbered page after the index. allList is rebuilt with
                    // tbList first (only for dataStatus 2), followed by staticList. Later pages
                    // append staticList below what is already shown.
                    if (page == 3) {
                        allList.clear();
                        if (dataStatus == 2) {

                            allList.addAll(makeListData(tbList, false));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        allList.addAll(makeListData(staticList, false));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        allList.addAll(makeListData(staticList, false));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                // Picks related items for the list under the player and sizes LyLayout to fit
                // them. The code arrives twice: once with the intent's dataListStr and once after
                // the weishi subject list is loaded.
                case 101:
                    YangJiangHaoListAdapter adapter = new YangJiangHaoListAdapter(VideoPlayerActivity.this);
                    LinearLayoutManager manager = new LinearLayoutManager(VideoPlayerActivity.this);
                    recyclerView.setLayoutManager(manager);
                    if (dataList1 != null) {
                        dataList1.clear();
                    } else {
                        dataList1 = new ArrayList<>();
                    }
                    // With more than three items, indices come from ReturnArray.getNumbers(4,
                    // size). An item is kept when its listType is "8" and, if zhiBoBean is set,
                    // its id differs from the current video; selection stops at three. Three or
                    // fewer items are used unfiltered, and dataList1 is then the same list object
                    // as dataList.
                    if (dataList != null && dataList.size() > 3) {
                        List<Integer> numbers = ReturnArray.getNumbers(4, dataList.size());
                        for (int i = 0; i < numbers.size(); i++) {
                            if (zhiBoBean != null) {
                                if (!JSON.parseObject(JSON.toJSON(dataList.get(numbers.get(i))).toString()).getString("id").equals(zhiBoBean.id)) {

                                    if (JSON.parseObject(JSON.toJSON(dataList.get(numbers.get(i))).toString()).getString("listType").equals("8")) {
                                        dataList1.add(dataList.get(numbers.get(i)));
                                    }
                                    if (dataList1.size() >= 3) {
                                        break;
                                    }
                                }
                            } else {
                                if (JSON.parseObject(JSON.toJSON(dataList.get(numbers.get(i))).toString()).getString("listType").equals("8")) {
                                    dataList1.add(dataList.get(numbers.get(i)));
                                }
                                if (dataList1.size() >= 3) {
                                    break;
                                }
                            }

                        }
                    } else {
                        dataList1 = dataList;
                    }

                    adapter.setDataList(dataList1);

                    recyclerView.setAdapter(adapter);
                    if (dataList1 != null) {
                        // Heights add onto adapterHeight, which is not reset here. A row already
                        // laid out adds its height at once. For a row not laid out yet, a one-shot
                        // global layout listener later adds the height of row 0 and removes
                        // itself.
                        for (int i = 0; i < dataList1.size(); i++) {
                            View view = recyclerView.getLayoutManager().findViewByPosition(i);
                            if (view == null) {
                                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                    @Override

                                    public void onGlobalLayout() {

                                        View view = recyclerView.getLayoutManager().findViewByPosition(0);

                                        if (view != null) {

                                            Log.i("bug", "onCreate: view = " + view.toString());

                                            adapterHeight += view.getHeight();

                                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();
                                            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                            linearParams.height = new Double(Math.ceil(adapterHeight)).intValue();
                                            LyLayout.setLayoutParams(linearParams);


                                        }

                                    }

                                });


                            } else {
                                adapterHeight += recyclerView.getLayoutManager().findViewByPosition(i).getHeight();

                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();
                                linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                linearParams.height = new Double(Math.ceil(adapterHeight)).intValue();
                                LyLayout.setLayoutParams(linearParams);
                            }
                        }
                        adapter.setReWriteInterface(activity);
                    }
                    break;
            }
        }
    };
    /**
     * Last numbered page read by firstStaticJson, already reversed; handler case 7 adds it to
     * allList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();

    /**
     * Pixel height given to LyLayout. The first scroll in onCreate sets it, and handler case 101
     * adds row heights to it.
     */
    float adapterHeight = 0;
    /**
     * Self-reference used inside anonymous classes for toasts and resources, and as the related
     * adapter's callback target.
     */
    VideoPlayerActivity activity = this;
    int counter = 0;
    /**
     * 0 until page_info sets 1, 2 or 3 by the rule in pageInfoData; of these, only 2 changes what
     * handler does.
     */
    private int dataStatus = 0;
    List<T> dataList1 = new ArrayList<>();

    /**
     * False until the first scroll has sized LyLayout, then true for the rest of the activity's
     * life.
     */
    boolean noscroll;


    /**
     * Related-video list inside LyLayout, separate from mRecyclerView, which holds the comments.
     */
    RecyclerView recyclerView;
    LinearLayout LyLayout;


    /**
     * Fills dataList twice: first from the dataListStr extra, parsed as a fastjson array and cast
     * to List<T>; then from page_data of the subject list whose jsonUrl SubjectCodeQueryUtil gives
     * for "weishi". Each fill posts code 101. A failed subject request is only logged, leaving the
     * first list in place.
     */
    void getFoucusList() {
        dataListStr = getIntent().getStringExtra("dataListStr");
        dataList = (List<T>) JSON.parseArray(dataListStr);
        Message msg = new Message();
        msg.what = 101;
        handler.sendMessage(msg);
        Commrequest.getLanMuData(this, new ResponseListener() {

            @Override
            public void onFailure(BaseJsonBean t, String errorMsg) {
                Log.d("json=", errorMsg);
            }

            @Override
            public void onResponse(BaseJsonBean t, int id) {
                Log.d("json=", t.object);
                WeiShiListBean listBean = JSON.parseObject(t.object, WeiShiListBean.class);
                dataList = (List<T>) listBean.getPage_data();
                handler.sendEmptyMessage(101);
            }
        }, SubjectCodeQueryUtil.getSubjectBean(this, "weishi").jsonUrl);
    }

    /**
     * ReWriteClickEvent callback: while the player is playing, it clicks the player's own
     * app_video_play control instead of calling a pause method; when not playing, nothing happens.
     * code is ignored.
     */
    @Override
    public void clickEvent(int code) {
        if (this.player.isPlaying()) {
            this.player.findView(R.id.app_video_play).performClick();
        }
    }

    /**
     * ReWriteClickEvent1 callback: releases every JZVideoPlayer instance; code is ignored.
     */
    @Override
    public void clickEvent1(int code) {
        stopPlaying();
    }

    void stopPlaying() {
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Resumes the player and opens the "videoActivity" analytics page that onPause closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        MobclickAgent.onPageStart("videoActivity");
        MobclickAgent.onResume(this);

    }

    /**
     * Besides pausing the player and closing the analytics page, releases all JZVideoPlayer
     * instances, so none keeps playing while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        MobclickAgent.onPageEnd("videoActivity");
        MobclickAgent.onPause(this);
        JZVideoPlayer.releaseAllVideos();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player stays null until initPlayer runs, e.g. while the detail request is pending or
        // after it brought no record; hence the null checks here and in onResume, onPause and
        // onBackPressed.
        if (player != null) {
            player.onDestroy();
        }
    }

    /**
     * Back is offered to MDPlayer first, then to JZVideoPlayer; the activity closes only when
     * neither consumes it.
     */
    @Override
    public void onBackPressed() {
        if (player != null && player.onBackPressed()) {
            return;
        }
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 切换不同的屏幕方向时，保持同一个实例
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);

            // Portrait: fullScreen is emptied and hidden, and the video_screen container cleared.
            // The player is detached from whatever parent holds it and put back into video_screen,
            // with layout-stable flags.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();

                FrameLayout container = (FrameLayout) findViewById(R.id.video_screen);
                container.removeAllViews();
                ViewGroup viewGroup = (ViewGroup) player.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(player);
                }
                container.addView(player);

                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            } else {
                //横屏
                ViewGroup viewGroup = (ViewGroup) player.getParent();
                // Landscape: a detached player is left alone. Otherwise every child of the
                // player's current parent is removed, not only the player. The player then moves
                // into fullScreen with immersive flags that hide the status and navigation bars.
                if (viewGroup == null) {
                    return;
                }
                viewGroup.removeAllViews();

                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);


                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            // With no player, only fullScreen is hidden.
            if (fullScreen != null) fullScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_replay) { //重播
            if (player != null) {
                player.play(url);
            }
        } else if (view.getId() == R.id.tv_play_location) {  //指定播放
            // Seek-play is refused for live streams, with a toast.
            if (isLive) {
                Toast.makeText(this, "直播不支持指定播放", Toast.LENGTH_SHORT).show();
                return;
            }
            if (player != null) {
                player.play(url, 89528);
            }
        } else if (view.getId() == R.id.tv_play_switch) { //切换清晰度
            if (isLive) {
                player.switchStream(url);
            } else {
                player.switchStream(url);
            }
        } else if (view.getId() == R.id.playBtn) { //使用新的地址播放数据
            // Empty input keeps the current stream and shows a toast; otherwise the player is
            // stopped before the new address plays.
            if (TextUtils.isEmpty(videoUrl.getText().toString())) {
                Toast.makeText(this, "URL地址不正确，请重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            player.stop();
            player.play(videoUrl.getText().toString());
        }
    }

    /**
     * Fills textView and imageView from the video JSON. With cameramans, the text is "作者：" plus
     * the first name (or the first two names joined by a space), then six spaces and publishTime
     * when present; the image is the first cameraman's avter.jpg. Without cameramans, the text is
     * source (optionally with time), else "时间：" plus time, else the view is hidden; the image is a
     * source icon.
     */
    void shezhi(JSONObject data, TextView textView, ImageView imageView, Context activity) {
        Log.d("bug", "cameramans=" + data.getJSONArray("cameramans"));
        if (data.getJSONArray("cameramans") != null && data.getJSONArray("cameramans").size() != 0) {
            Log.d("bug", "cameramans=" + data.getJSONArray("cameramans"));
            JSONArray laiyuan = data.getJSONArray("cameramans");
            textView.setTextColor(activity.getResources().getColor(R.color.black));
            String text = "";
            // Only the first two names are shown; any further cameramans are left out.
            if (laiyuan.size() > 1) {
                text = "作者：" + JSON.parseObject(laiyuan.get(0).toString()).getString("name") + " " + JSON.parseObject(laiyuan.get(1).toString()).getString("name");
            } else {
                text = "作者：" + JSON.parseObject(laiyuan.get(0).toString()).getString("name");
            }

            textView.setText(text);
            if (data.getString("publishTime") != null && !data.getString("publishTime").equals("")) {
                textView.setTextColor(activity.getResources().getColor(R.color.black));
                textView.setText(text + "      " + data.getString("publishTime"));
            }

            // 40 dp converted to pixels for this display, e.g. 120 px at density 3.0; Glide
            // decodes the image at that size in RGB_565.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
            // Avatar path built from the first cameraman's id: id 7 gives
            // asset/user/<CommentPathUtil.getPath("7")>/7/avter.jpg, which is then joined to the
            // static base URL below.
            String path = "asset/user/" + CommentPathUtil.getPath(JSON.parseObject(laiyuan.get(0).toString()).getString("id")) + "/" + JSON.parseObject(laiyuan.get(0).toString()).getString("id") + "/avter.jpg";
            Log.d("bug", "path=" + path);
            String url = UrlUtil.getStaticUrl(activity);
            String path1 = "";
            if (path != null) {
                path1 = StringUrlUtil.checkSeparator(path);
                if (path.startsWith("http")) {
                    url = path;
                } else {
                    url += path1;
                }

                GlideApp
                        .with(activity)
                        .load(url)
                        .centerCrop()
                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(width, height))
                        .placeholder(R.mipmap.zwh_default)
                        .error(R.mipmap.zwh_default)
                        .into(imageView);

            }
        } else {
            String text = data.getString("source");
            if (text != null && !text.equals("")) {
                textView.setTextColor(activity.getResources().getColor(R.color.black));
                textView.setText(text);
                if (data.getString("publishTime") != null && !data.getString("publishTime").equals("")) {
                    textView.setTextColor(activity.getResources().getColor(R.color.black));
                    textView.setText(text + "      " + data.getString("publishTime"));
                }
            } else if (data.getString("publishTime") != null && !data.getString("publishTime").equals("")) {
                textView.setTextColor(activity.getResources().getColor(R.color.black));
                textView.setText("时间：" + data.getString("publishTime"));
            } else {
                textView.setVisibility(View.GONE);
            }


            int width1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
            int height1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
            // Icon name map read from the SPUtils key sourceIconConfig, defaulting to the bundled
            // sourceIconConfig.json asset. A source absent from the map, including a null source,
            // uses the 其它 entry.
            JSONObject sourceiconconfig1 = JSON.parseObject((String) SPUtils.get(activity, "sourceIconConfig", AssertFileController.getAssetsData("sourceIconConfig.json", activity)));
            String fileName1;
            if (sourceiconconfig1.containsKey(text)) {
                fileName1 = sourceiconconfig1.getString(text);
            } else {
                fileName1 = sourceiconconfig1.getString("其它");
            }
            String path1 = "/public_resource/source/icon/" + fileName1 + ".png";
            String url1 = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(activity), path1);
            Log.d("bug", "urlicon=" + url1);

            GlideApp
                    .with(activity)
                    .load(url1)
                    .centerCrop()
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(width1, height1))
                    .placeholder(R.mipmap.zwh_default).error(R.mipmap.full_logo)
                    .into(imageView);
        }

    }

    /**
     * When the screen was opened through a Uri, WelcomeActivity is started with code "weishi"
     * before finishing, so leaving a deep-linked video lands in the app.
     */
    @Override
    public void finish() {

        Uri data = getIntent().getData();
        if (data != null) {
            Intent intent = new Intent(VideoPlayerActivity.this, WelcomeActivity.class);
            intent.putExtra("code", "weishi");
            startActivity(intent);
        }
        super.finish();
    }


    String dataListStr;
    /**
     * Related items, first from the intent and then from the subject request; read by handler case
     * 101.
     */
    List<T> dataList;

    /**
     * Opens a centred share board offering WEIXIN, WEIXIN_CIRCLE, SINA and QQ; outcomes reach
     * umShareListener.
     */
    private void share(UMWeb media) {//分享面板设置
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardConfig.setCancelButtonVisibility(true);
        shareBoardConfig.setIndicatorVisibility(false);
        new ShareAction(this).withMedia(media)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(shareBoardConfig);
    }

    /**
     * Shares straight to one platform without a board: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA, 4 QQ;
     * any other i does nothing.
     */
    private void sharePlatform(UMWeb media, int i) {//分享面板设置
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardConfig.setCancelButtonVisibility(true);
        shareBoardConfig.setIndicatorVisibility(false);
        if (i == 1) {
            new ShareAction(this).withMedia(media)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 2) {
            new ShareAction(this).withMedia(media)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 3) {
            new ShareAction(this).withMedia(media)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 4) {
            new ShareAction(this).withMedia(media)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }

    }

    /**
     * Success and error both log the analytics event "Forward"; start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(VideoPlayerActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(VideoPlayerActivity.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Forwards every result to UMShareAPI, so share callbacks that come back through another app
     * can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Comment dialog behind the player's comment button, tied to zhiBoBean.id; the caller checks
     * login first.
     */
    private void showCommentDialog() {
        VideoCommentDialog dialog = new VideoCommentDialog(this, zhiBoBean.id);
        dialog.sendComment();
        dialog.show();
    }

    /**
     * Share content for the player's share dialog: a link on the API base URL with the record id;
     * a thumbnail from image, headImage or the launcher icon; the description, or two spaces; and
     * shortTitle preferred over title.
     */
    private UMWeb setWeb() {
        UMWeb shareWebMedia = new UMWeb(UrlUtil.getApiUrl(VideoPlayerActivity.this) + "mobile/view/share_show?source_type=video&source_id=" + zhiBoBean.id);
        UMImage thumb = null;
        if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
            String url = UrlUtil.getStaticUrl(VideoPlayerActivity.this) + StringUrlUtil.checkSeparator(zhiBoBean.image);
            thumb = new UMImage(VideoPlayerActivity.this, url);
        } else if (zhiBoBean.headImage != null && !zhiBoBean.headImage.equals("")) {
            String url = UrlUtil.getStaticUrl(VideoPlayerActivity.this) + StringUrlUtil.checkSeparator(zhiBoBean.headImage);
            thumb = new UMImage(VideoPlayerActivity.this, url);
        } else {
            thumb = new UMImage(VideoPlayerActivity.this, R.mipmap.ic_launcher);
        }
        shareWebMedia.setThumb(thumb);
        if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
            shareWebMedia.setDescription(zhiBoBean.description);
        } else {
            shareWebMedia.setDescription("  ");
        }
        if (zhiBoBean.shortTitle != null && !zhiBoBean.shortTitle.equals("")) {
            shareWebMedia.setTitle(zhiBoBean.shortTitle);
        } else {
            shareWebMedia.setTitle(zhiBoBean.title);
        }
        return shareWebMedia;
    }


    /**
     * Each platform choice dismisses the dialog and shares a freshly built setWeb() through
     * sharePlatform with index 1 to 4; cancel only dismisses.
     */
    private void showShareDialog() {
        VideoShareDialog dialog = new VideoShareDialog(this);
        dialog.choseWX(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 1);
            }
        });
        dialog.choseWXMoment(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });
        dialog.choseSina(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });
        dialog.choseQQ(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        dialog.choseCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
