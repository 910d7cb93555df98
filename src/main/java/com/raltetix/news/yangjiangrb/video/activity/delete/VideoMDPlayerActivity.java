/*
 * Plays one video in an MDPlayer and lists its comments below it, with share, comment and danmu
 * entry points. The video record comes either serialized in the intent or as JSON fetched from a
 * URL extra. Either way, initData, initView, initPlayer and requestPageInfo then run in that
 * order, because the views and the player read fields initData sets, and the comment loader writes
 * into views initView binds. Comment loading is a chain: page_info.json sets the page counters and
 * dataStatus, then the hot index, the newest index and, in one state, the newest fixed page are
 * loaded. Each step hands off through a message to handler. Network callbacks fill tbList and
 * moreList, handler copies them into allList for the adapter, and page, fixed_page_count and
 * loadGeneration are shared by the first load, pull-to-refresh and load-more.
 */
package com.raltetix.news.yangjiangrb.video.activity.delete;

import com.umeng.analytics.MobclickAgent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.mediaPlayer.mdplayer.MDPlayer;
import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.videoComment.VideoCommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.videoComment.VideoVideoNewsCommentRecycleAdapter;
import com.raltetix.news.yangjiangrb.video.commentdialog.VideoCommentDialog;
import com.raltetix.news.yangjiangrb.video.model.DanmuBean;
import com.raltetix.news.yangjiangrb.video.share.VideoShareDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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
 * Implements View.OnClickListener for the replay, seek, switch and custom-URL buttons, and
 * MDPlayer.OnNetChangeListener so the player can report network changes, each of which is shown
 * only as a toast.
 */
public class VideoMDPlayerActivity extends BaseAppActivity
        implements View.OnClickListener, MDPlayer.OnNetChangeListener {


    /**
     * Landscape container; onConfigurationChanged moves the player view into it and, on return to
     * portrait, back out to the video_screen container.
     */
    private FrameLayout fullScreen;

    private MDPlayer player;
    private Button playBtn;
    /**
     * True when the record's videoType is "0"; it makes initPlayer mark the player live, makes the
     * seek button show a toast instead of seeking, and changes what the switch button plays.
     */
    private boolean isLive;

    /**
     * Record for the video on screen, set in onCreate or in videoHandler; every initializer, share
     * builder and comment request reads it, so none of them may run before it is set.
     */
    public ZhiBoBean zhiBoBean;


    private XRecyclerView mRecyclerView;

    /**
     * Hot comments; getHotComment replaces this field with each reply's page_data just before the
     * newest index is requested.
     */
    private List<RecycleCommentNewsBean> hotList = new ArrayList<>();
    /**
     * Comments from the newest index plus, in dataStatus 2, the newest fixed page; handler
     * messages 4 and 7 rebuild allList from it, and load-more pages drop any entry whose id is
     * already here.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * The list given to the adapter; it is only cleared and refilled, never reassigned, so handler
     * updates go to the same list object the adapter was built with.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Shared OkHttp client for the conditional GETs in firstStaticJson and newIndexJson; page_info
     * and hot comments go through Commrequest instead.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private FrameLayout loading;
    /**
     * Also names the next fixed page file to fetch; each fixed page taken lowers it by one, so
     * load-more walks downward, e.g. 3 loads 000000003.json and then 000000002.json.
     */
    private int fixed_page_count = 0;//包被拆分的份数
    private int temp_page_count = 0;//最后一页包的份数
    /**
     * Set in handler message 1; onLoadMore compares page with it, e.g. temp 1 plus fixed 3 gives
     * 4, so a load-more at page 4 still fetches and one at page 5 shows no more.
     */
    private int total_page_count = 0;//索引和最后一页加起来的总页数用于到一定页码后判断包状态
    /**
     * With fixed pages present, 10 or more selects dataStatus 1 and fewer selects dataStatus 2 in
     * handler message 1.
     */
    private int temp_count = 0;

    /**
     * One-based count of comment replies taken in; every handled index or page reply raises it and
     * a pull-to-refresh sets it back to 1.
     */
    private int page = 1;
    private View hotListCommHeader;
    private View empty_view;
    private VideoVideoNewsCommentRecycleAdapter commentAdapter;
    /**
     * The dialog view and its presenter are built together in initView; CommDialogClass forwards
     * to mCommPresenter, so both stay null until initView runs.
     */
    private ICommDialogView mCommDialogView = null;
    private VideoCommDialogPresenter mCommPresenter = null;

    /**
     * A non-empty "videoJson" extra defers all setup until the record has been fetched; otherwise
     * the serialized "video" extra is used at once, and both paths run the same four setup calls
     * in the same order.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_layout);
        jsonUrl = this.getIntent().getStringExtra("videoJson");
        if (jsonUrl!=null &&!jsonUrl.isEmpty()){
            getVideoDetail(jsonUrl);
        }else {

            // The following steps dereference the record, so this extra must be present whenever
            // no JSON URL is given.
            this.zhiBoBean = (ZhiBoBean) getIntent().getSerializableExtra("video");
            initData();
            initView();
            initPlayer();

            requestPageInfo(zhiBoBean.sourceId);
        }

    }
    /**
     * URL of the video record passed by the caller; empty or missing selects the serialized-record
     * path in onCreate.
     */
    private String jsonUrl = "";

    /**
     * Copied from the record by initData; the page_info, hot, index and page URLs are all built
     * from it.
     */
    private String sourceId;
    /**
     * Completes setup once getVideoDetail has the record JSON; only what 1 is handled, so the 404
     * and 3 codes sent on failure match no case and nothing further runs.
     */
    @SuppressLint("HandlerLeak")
    private Handler videoHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String object = (String) msg.obj;
                    // Parsing and setup happen here, on the thread that created the activity, so
                    // the view and player calls below do not run inside the request callback.
                    zhiBoBean = JSON.parseObject(object,ZhiBoBean.class);
                    initData();
                    initView();
                    initPlayer();
                    requestPageInfo(zhiBoBean.sourceId);
                    break;
            }
        }
    };
    /**
     * Fetches the record with Commrequest and turns each outcome into a message for videoHandler.
     */
    private void getVideoDetail(String url){
        Commrequest.getCommonJson(this, url, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String errormsg) {
                // A failure that still carries an object is treated like success and sends what 1
                // with that string; a bean without an object sends 404, and no bean sends 3.
                Message msg = new Message();
                if (bean != null) {
                    String object = bean.object;
                    if (object != null) {
                        msg.obj = object;
                        msg.what = 1;
                        videoHandler.sendMessage(msg);
                    } else {
                        msg.what = 404;
                        videoHandler.sendMessage(msg);
                    }
                } else {
                    msg.what = 3;
                    videoHandler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(BaseJsonBean bean, int Code) {
                System.out.println(bean.object);
                String object = bean.object;
                // An empty or missing object sends no message at all, so setup does not run.
                if (object != null && !object.equals("")) {
                    Message msg = new Message();
                    msg.obj = bean.object;
                    msg.what = 1;
                    videoHandler.sendMessage(msg);
                }

            }
        });
    }
    /**
     * Sets the fields the views and player read: sourceId, isLive from videoType, and url. url
     * prefers videoUrl, falls back to the record's url and is "" when both are null or empty, e.g.
     * videoUrl "" with url "a.mp4" gives "a.mp4".
     */
    private void initData() {
        sourceId = zhiBoBean.sourceId;
        if (zhiBoBean.videoType.equals("0")) {
            isLive = true;
        } else {
            isLive = false;
        }
        if (zhiBoBean.videoUrl != null && !zhiBoBean.videoUrl.equals("")) {
            url = zhiBoBean.videoUrl;
        } else if (zhiBoBean.url != null && !zhiBoBean.url.equals("")) {
            url = zhiBoBean.url;
        } else {
            url = "";
        }
    }

    /**
     * Finds the player view, sets live mode, wires its callbacks and starts playing url; the share
     * callback opens VideoShareDialog, and the comment callback opens VideoCommentDialog only for
     * a logged-in user.
     */
    private void initPlayer() {
        player = this.findViewById(R.id.view_super_player);
        // Only the live case is set here; a non-live record leaves the player's live setting
        // untouched.
        if (isLive) {
            player.setLive(true);
        }

        // Registers this activity for the network callbacks implemented near the end of the class,
        // then chains the remaining listeners before play.
        player.setNetChangeListener(true).setOnNetChangeListener(this)//传入Activity
                .setOnPreparedListener(new MDPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {

                    }
                }).setOnCompleteRunnable(new Runnable() {
            @Override
            public void run() {
            }
        }).setOnInfoListener(new MDPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
            }
        }).setOnErrorListener(new MDPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                return;
            }
        }).setTitle("").setOnShareListener(new MDPlayer.OnShareListener() {
            @Override
            public void showSharePlatform() {
                showShareDialog();
            }
        }).setOnCommentListener(new MDPlayer.OnCommentListener() {
            @Override
            public void editorComment() {
                if (BaseApp.isLogin()){
                    showCommentDialog();
                }else {
                    ToastUtils.showShort(VideoMDPlayerActivity.this,getResources().getString(R.string.comment_notice));
                }
            }
        }).play(url);
        // Scale type and the record's title are applied after play starts, replacing the empty
        // title set in the chain.
        player.setScaleType("fitXY");
        player.setTitle(zhiBoBean.title);
    }

    private String url;
    private ImageView share_news;
    public TextView news_comment;

    /**
     * Binds the comment dialog presenter, the share and comment buttons, the URL field and the
     * comment list. It must run before requestPageInfo, because handler messages touch loading,
     * mRecyclerView and commentAdapter, which are created here.
     */
    private void initView() {
        mCommDialogView = new CommDialogClass();
        mCommPresenter = new VideoCommDialogPresenter(this,mCommDialogView,
                zhiBoBean.id);
        // After a comment is submitted it is also shown as a danmu, with an avatar URL made of the
        // static base URL and the stored user's imgUrl.
        mCommPresenter.SubmitListener(new VideoCommDialogPresenter.SubmitListener() {
            @Override
            public void submitOk(String text) {
                if (player != null){
                    // The stored "TB_login" value is JSON whose "userinfo" field holds the
                    // UserInfo; this path depends on that value being present once the user is
                    // logged in.
                    String login = (String) SPUtils.get(VideoMDPlayerActivity.this, "TB_login", "login");
                    UserInfo userInfo = JSON.parseObject(JSON.parseObject(login).getString("userinfo"), UserInfo.class);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(UrlUtil.getStaticUrl(VideoMDPlayerActivity.this));
                    stringBuilder.append(StringUrlUtil.checkSeparator(userInfo.imgUrl));
                    String url= stringBuilder.toString();
                    player.addDanmu(false,text,url);
                }

            }
        });
        share_news = (ImageView)findViewById(R.id.share_news);
        news_comment = (TextView) findViewById(R.id.news_comment);
        news_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in get the comment_notice toast instead of the dialog.
                if (BaseApp.isLogin()){
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                }else {
                    ToastUtils.showShort(VideoMDPlayerActivity.this,getResources().getString(R.string.comment_notice));
                }
            }
        });
        fullScreen = this.findViewById(R.id.full_screen);

        // The field starts with the url chosen in initData; playBtn plays whatever text it holds
        // when tapped.
        videoUrl = (EditText) findViewById(R.id.videUrl);
        videoUrl.setText(url);
        playBtn = this.findViewById(R.id.playBtn);
        playBtn.setOnClickListener(this);
        share_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This link uses the static base URL and always the full title, while setWeb uses
                // the API base URL and prefers shortTitle; this button opens the share board
                // through share().
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(VideoMDPlayerActivity.this)+ "mobile/view/share_show?source_type=video&source_id=" +zhiBoBean.id);
                UMImage image;
                // Thumbnail is the static base URL joined with the record's image path, or the
                // launcher icon when no image is set.
                if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(UrlUtil.getStaticUrl(VideoMDPlayerActivity.this));
                    stringBuilder.append(StringUrlUtil.checkSeparator(zhiBoBean.image));
                    String url = stringBuilder.toString();
                    image = new UMImage(VideoMDPlayerActivity.this, url);
                } else {
                    image = new UMImage(VideoMDPlayerActivity.this, R.mipmap.ic_launcher);
                }
                web.setThumb(image);
                if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
                    web.setDescription(zhiBoBean.description);
                } else {
                    // A single space is set when there is no description; setWeb uses the same
                    // fallback.
                    web.setDescription(" ");
                }
                web.setTitle(zhiBoBean.title);//标题
                share(web);
            }
        });
        this.findViewById(R.id.tv_replay).setOnClickListener(this);
        this.findViewById(R.id.tv_play_location).setOnClickListener(this);
        this.findViewById(R.id.tv_play_switch).setOnClickListener(this);

        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        // Header view labelled with the hot_comment string, inflated without a parent view.
        hotListCommHeader = LayoutInflater.from(this).inflate(R.layout.new_comment_type_tag, null);

        TextView title_type = (TextView) hotListCommHeader.findViewById(R.id.comment_tag);
        title_type.setText(getResources().getString(R.string.hot_comment));

        empty_view = findViewById(R.id.empty_view);

        mRecyclerView = (XRecyclerView) this.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter is built over allList and the record id; handler messages refill allList and
        // then call notifyDataSetChanged.
        commentAdapter = new VideoVideoNewsCommentRecycleAdapter(this, allList, zhiBoBean.id);
        mRecyclerView.setAdapter(commentAdapter);

        mRecyclerView.setEmptyView(empty_view);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts the chain from page_info: page and dataStatus return to their
                // start values, and loadGeneration moves on so newIndexJson replies to earlier
                // requests are dropped.
                page = 1;
                dataStatus = 0;
                loadGeneration++;
                // Ends any running load-more indicator, since a reply to that load will now be
                // ignored.
                mRecyclerView.loadMoreComplete();
                requestPageInfo(sourceId);
            }

            @Override
            public void onLoadMore() {
                String url = UrlUtil.getStaticUrl(VideoMDPlayerActivity.this);
                // The cache path passed on is derived from the index URL, and the file name from
                // the page URL built below.
                String currentUrl = url + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
                // While page has not passed total_page_count, the page named by fixed_page_count
                // is fetched; e.g. with a total of 4, load-more at page 4 fetches and at page 5
                // sets no more.
                if (page <= total_page_count) {

                    // Pads the page number to nine characters for numbers below 10000: 7 gives
                    // 000000007.json, 42 gives 000000042.json and 1234 gives 000001234.json.
                    if (fixed_page_count >= 1000) {
                        url = url + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000" + fixed_page_count + ".json";
                    } else if (fixed_page_count >= 100) {
                        url = url + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "000000" + fixed_page_count + ".json";
                    } else if (fixed_page_count >= 10) {
                        url = url + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "0000000" + fixed_page_count + ".json";
                    } else {
                        url = url + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000000" + fixed_page_count + ".json";
                    }
                    // needStatic true and needRefresh false: tbList is kept, the page's new
                    // entries go to moreList and message 5 appends them.
                    newIndexJson(url, StringUrlUtil.getFilePath(currentUrl), StringUrlUtil.getFileName(url), true, false);
                } else {
                    // Past the last page the list shows its no-more footer without any request.
                    mRecyclerView.setNoMore(true);
                    commentAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Builds a new VideoCommentDialog for the record id on each call, sets up its send action and
     * shows it.
     */
    private void showCommentDialog() {
        VideoCommentDialog commentDialog = new VideoCommentDialog(this,zhiBoBean.id);
        commentDialog.sendComment();
        commentDialog.show();
    }


    /**
     * Share path for the player's share button: each platform choice closes the dialog and shares
     * setWeb() straight to one platform, coded 1 to 4 for sharePlatform.
     */
    private void showShareDialog() {
        VideoShareDialog shareDialog = new VideoShareDialog(this);
        shareDialog.choseWX(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();

                sharePlatform(setWeb(), 1);
            }
        });
        shareDialog.choseWXMoment(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });
        shareDialog.choseSina(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });
        shareDialog.choseQQ(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        shareDialog.choseCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * 自定义分享的标题，内容，图片，跳转链接
     *
     * @return
     */
    private UMWeb setWeb() {
        // Builds the shared page: a link on the API base URL with the record id, a thumbnail from
        // the static base plus image or the launcher icon, the description or a single space, and
        // shortTitle when present, otherwise title.
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(this) + "mobile/view/share_show?source_type=video&source_id=" + zhiBoBean.id);
        UMImage image;
        if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(UrlUtil.getStaticUrl(this));
            stringBuilder.append(StringUrlUtil.checkSeparator(zhiBoBean.image));
            String url = stringBuilder.toString();
            image = new UMImage(VideoMDPlayerActivity.this, url);
        } else {
            image = new UMImage(VideoMDPlayerActivity.this, R.mipmap.ic_launcher);
        }
        web.setThumb(image);
        if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
            web.setDescription(zhiBoBean.description);
        } else {
            web.setDescription(" ");
        }

        if (zhiBoBean.shortTitle != null && !zhiBoBean.shortTitle.equals("")) {
            web.setTitle(zhiBoBean.shortTitle);//标题
        } else {
            web.setTitle(zhiBoBean.title);//标题
        }
        return web;
    }

    /**
     * Opens the share board in the centre with four platforms; results go to umShareListener.
     */
    private void share(UMWeb web) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(VideoMDPlayerActivity.this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(config);
    }

    /**
     * Shares without a board, mapping 1 to WEIXIN, 2 to WEIXIN_CIRCLE, 3 to SINA and 4 to QQ; any
     * other code shares nothing.
     */
    private void sharePlatform(UMWeb web, int shareMedia) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if (shareMedia == 1) {
            new ShareAction(VideoMDPlayerActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if (shareMedia == 2) {
            new ShareAction(VideoMDPlayerActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if (shareMedia == 3) {
            new ShareAction(VideoMDPlayerActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if (shareMedia == 4) {
            new ShareAction(VideoMDPlayerActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }

    /**
     * Main message loop for comment loading: network callbacks change lists and counters, then
     * send a what code here so list and view updates run on the thread that created the activity.
     * 1 parses page_info, 2 stops indicators, 3 is no network, 4 and 7 rebuild from tbList, 5
     * appends moreList, 8 fetches the newest fixed page and 9 adds danmu.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String object = (String) msg.obj;
                    // Counters set here drive later steps: fixed_page_count names the next fixed
                    // page to fetch and total_page_count bounds load-more.
                    pageInfoBean = JSON.parseObject(object, CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // Worked cases: temp 1, fixed 3, temp_count 4 gives total 4 and dataStatus 2;
                    // temp 1, fixed 0 gives dataStatus 3; temp 0 goes straight to message 2
                    // without loading any comments.
                    total_page_count = temp_page_count + fixed_page_count;
                    if (temp_page_count > 0) {
                        if (temp_page_count >= 1) {
                            if (fixed_page_count >= 1) {
                                if (temp_count >= 10) {
                                    // Ten or more temp comments: the index alone fills the first
                                    // screen, and message 7 shows it.
                                    dataStatus = 1;
                                    getHotData();
                                } else {
                                    // Fewer than ten: after the index, message 8 also loads the
                                    // newest fixed page and appends it to tbList.
                                    dataStatus = 2;
                                    getHotData();
                                }
                            } else {
                                // No fixed pages: message 7 shows the index and marks the list as
                                // having no more pages.
                                dataStatus = 3;
                                getHotData();
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    // Ends the overlay and both list indicators without changing data; it is sent
                    // when there is nothing to load, a 200 reply is not JSON, or the status is not
                    // 200 or 304.
                    loading.setVisibility(View.GONE);
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Hides the overlay and then puts it into the retry state through
                    // setLoadingStatus.
                    loading.setVisibility(View.GONE);
                    setLoadingStatus();
                    ToastUtils.showShort(VideoMDPlayerActivity.this,getResources().getString(R.string.no_net));
                    break;
                case 4:
                    // Result of firstStaticJson: allList becomes tbList, the index followed by the
                    // reversed fixed page, with item types set by makeListData.
                    allList.clear();
                    allList.addAll(makeListData(tbList, false));
                    mRecyclerView.refreshComplete();
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 5:
                    // Load-more result: moreList is appended after the current items rather than
                    // replacing them, and the load-more footer is finished.
                    allList.addAll(makeListData(moreList,false));
                    mRecyclerView.loadMoreComplete();
                    if (noData) {
                        mRecyclerView.setNoMore(true);
                    }
                    commentAdapter.notifyDataSetChanged();
                    break;

                case 7:
                    // First load or refresh result: the same rebuild as message 4, also finishing
                    // the refresh and, for dataStatus 3, marking that no more pages exist.
                    allList.clear();
                    allList.addAll(makeListData(tbList, false));
                    mRecyclerView.refreshComplete();
                    if (dataStatus==3){
                        mRecyclerView.setNoMore(true);
                    }
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 8:
                    // Sent only by newIndexJson while dataStatus is 2, after the index has been
                    // put in tbList.
                    getNewList1PageStatic(sourceId);
                    break;

                case 9:
                    // Each page_data entry becomes a danmu from its text (c) and the static base URL
                    // plus its picture path (i); an empty array adds none.
                    String str = (String) msg.obj;
                    JSONObject jsonObject = JSON.parseObject(str);
                    JSONArray page_data = jsonObject.getJSONArray("page_data");
                    String stuticURL = UrlUtil.getStaticUrl(VideoMDPlayerActivity.this);
                    List<DanmuBean> danmuBeans = new ArrayList<>();
                    if (page_data.size() > 0) {
                        for (int i = 0; i < page_data.size(); i++) {
                            JSONObject object1 = page_data.getJSONObject(i);
                            DanmuBean bean = JSON.parseObject(object1.toJSONString(), DanmuBean.class);
                            player.addDanmu( false, bean.c, stuticURL + bean.i);
                        }
                    }

                    break;


            }
        }

    };

    /**
     * page_info 页码信息
     */
    private CommentPageInfoBean pageInfoBean;

    /**
     * 热门评论
     */
    private void getHotData() {
        // Builds the hot index path for this source as a relative path, the same form
        // requestPageInfo passes to Commrequest.
        String url = "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/hot/index.json";

        getHotComment(url, sourceId);
    }

    /**
     * 接口请求
     */

    private void getHotComment(String url, final String sourceId) {
        // A hot reply replaces hotList and then starts the newest index load, so the hot index is
        // always requested before the newest one; a failure with no bean stops the chain without
        // sending any handler message.
        Commrequest.getCommonPageJson(this, url, new ResponsePageListener() {
            @Override
            public void onFailure(BasePageJsonBean bean, String errormsg) {
                if (bean != null) {
                    hotList.clear();
                    hotList = bean.page_data;

                    getIndexData(sourceId);
                }
            }

            @Override
            public void onResponse(BasePageJsonBean bean, int Code) {
                System.out.println(bean.page_data);
                hotList.clear();
                hotList = bean.page_data;
                getIndexData(sourceId);
            }
        });

    }

    /**
     * 请求最新评论索引
     *
     * @param sourceId
     */
    private void getIndexData(String sourceId) {
        // Requests new/index.json with needRefresh true, so the index replaces tbList and, unless
        // dataStatus is 2, message 7 shows it; the request uses the full URL, while the cache path
        // and name come from the relative path.
        String url = UrlUtil.getStaticUrl(this);
        String currentUrl = "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
        url = url + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";

        newIndexJson(url, StringUrlUtil.getFilePath(currentUrl), StringUrlUtil.getFileName(currentUrl), false, true);
    }

    /**
     * 请求最新评论回流包
     *
     * @param sourceId
     */
    private void getNewList1PageStatic(String sourceId) {
        // Fetches the fixed page named by fixed_page_count, padded as in onLoadMore, e.g. 3 gives
        // 000000003.json; the cache path is derived from new/0.json and the file name from the
        // page URL.
        String stuticUrl = UrlUtil.getStaticUrl(this);

        String currentUrl = "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/0.json";
        if (fixed_page_count >= 1000) {
            stuticUrl = stuticUrl + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            stuticUrl = stuticUrl + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            stuticUrl = stuticUrl + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "0000000" + fixed_page_count + ".json";
        } else {

            stuticUrl = stuticUrl + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000000" + fixed_page_count + ".json";
        }

        firstStaticJson(stuticUrl, StringUrlUtil.getFilePath(currentUrl), StringUrlUtil.getFileName(stuticUrl), false, true);
    }

    private List<RecycleCommentNewsBean> moreList = new ArrayList<>();
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();

    /**
     * 对最新评论中的static data进行请求
     */

    private void firstStaticJson(String url, final String filePath, final String fileName, final boolean needStatic, final boolean needRefresh) {
        // Conditional GET of the newest fixed page, which is appended after the index in tbList.
        // The cached copy keeps the server's Last-Modified under "timestemp", which is sent back
        // as If-Modified-Since; with no cache a fixed string is sent instead.
        String cacheData = FileHelper.readStringFromSDCard(filePath, fileName);
        String connect = "";
        if (!TextUtils.isEmpty(cacheData)) {

            JSONObject jsonObj = JSON.parseObject(cacheData);
            connect = jsonObj.getString("timestemp");
        } else {
            connect = "1234567";
        }
        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", connect).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the cached page is used if there is one; with no cache no
                // message is sent.
                String cacheData = FileHelper.readStringFromSDCard(filePath, fileName);
                if (TextUtils.isEmpty(cacheData)) {

                } else {
                    JSONObject jsonObj = JSON.parseObject(cacheData);
                    JSONArray data = jsonObj.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    //原数组数据进行翻转
                    Collections.reverse(staticList);
                    // Appended after the index entries already in tbList, so message 4 shows the
                    // index first, then this page in reverse order.
                    tbList.addAll(staticList);
                    dataStatus = 1;
                    page++;
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The Last-Modified header, or "" when absent, is added to the body before caching
                // so the next request can send it back.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timeStamp = response.header("Last-Modified", "");
                    System.out.print(timeStamp);
                    String json = response.body().string();
                    JSONObject jsonObj = JSON.parseObject(json);
                    jsonObj.put("timestemp", timeStamp);
                    String jsonString = jsonObj.toJSONString();

                    JSONArray data = jsonObj.getJSONArray("page_data");

                    staticList.clear();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    //原数组数据进行翻转
                    Collections.reverse(staticList);
                    tbList.addAll(staticList);

                    // The cache holds the body in server order; only staticList was reversed.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonString);
                    dataStatus = 1;
                    // This page is now taken, so load-more continues with the next lower page,
                    // e.g. 3 becomes 2.
                    fixed_page_count = fixed_page_count - 1;
                    page++;
                    handler.sendEmptyMessage(4);

                } else if (response.code() == 304) {
                    // Not modified: the cached copy is replayed as in the 200 case; with no cache
                    // no message is sent.
                    String cacheData = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(cacheData)) {

                        JSONObject jsonObj = JSON.parseObject(cacheData);
                        JSONArray data = jsonObj.getJSONArray("page_data");

                        staticList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(bean);
                        }
                        Collections.reverse(staticList);
                        tbList.addAll(staticList);
                        dataStatus = 1;
                        fixed_page_count = fixed_page_count - 1;
                        page++;

                        handler.sendEmptyMessage(4);
                    }
                } else {
                    // Any other status only stops the indicators.
                    handler.sendEmptyMessage(2);
                }
                // Closing the response releases its connection for the shared client.
                response.close();
            }
        });
    }


    /**
     * 最新评论
     *
     * @param url
     * @param filePath
     * @param fileName
     * @param needStatic   判断是否需要拼接static包
     * @param needRefresh  判断是否是下拉刷新
     */

    private void newIndexJson(String url, final String filePath, final String fileName, final boolean needStatic, final boolean needRefresh) {
        // Conditional GET for either the newest index (needRefresh true, from getIndexData) or a
        // load-more page (needStatic true, from onLoadMore). The 200, 304 and failure paths run
        // the same list steps: index data replaces tbList, while page data becomes moreList after
        // ids already in tbList are dropped. Each handled reply raises page and then sends 8, 7 or
        // 5.
        String cacheData = FileHelper.readStringFromSDCard(filePath, fileName);
        String connect = "";
        if (!TextUtils.isEmpty(cacheData)) {

            JSONObject jsonObj = JSON.parseObject(cacheData);
            connect = jsonObj.getString("timestemp");
        } else {
            connect = "1234567";
        }
        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", connect).build();
        // Captured now and checked in both callbacks, so a reply to a request made before a
        // refresh is ignored; e.g. a load-more started at generation 2 that returns after a
        // refresh raised it to 3 changes nothing.
        final int generation = loadGeneration;

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (generation != loadGeneration) {
                    return;
                }
                // A network failure falls back to the cached copy; without one nothing changes and
                // no message is sent.
                String cacheData = FileHelper.readStringFromSDCard(filePath, fileName);

                if (TextUtils.isEmpty(cacheData)) {
                } else {
                    JSONObject jsonObj = JSON.parseObject(cacheData);
                    JSONArray data = jsonObj.getJSONArray("page_data");
                    // Index replies replace tbList; a load-more reply (needStatic without
                    // needRefresh) keeps it, so the page can be checked against it below.
                    if (needRefresh) {
                        tbList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject obj = data.getJSONObject(i);

                            RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(bean);
                        }

                    } else {
                        if (!needStatic) {
                            tbList.clear();
                            for (int i = 0; i < data.size(); i++) {
                                JSONObject obj = data.getJSONObject(i);

                                RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        }
                    }
                    if (needStatic) {
                        // Counts this fixed page as taken, so the next load-more requests the page
                        // one number lower.
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> temp_arr = new ArrayList<>();
                        temp_arr.clear();
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                            temp_arr.add(bean);
                        }
                        // The page is reversed and entries whose id is already in tbList are
                        // dropped; e.g. page ids 5, 6, 7 become 7, 6, 5, and with 6 in tbList
                        // moreList ends as 7, 5.
                        Collections.reverse(temp_arr);
                        List<RecycleCommentNewsBean> dlist = new ArrayList<>();
                        dlist.clear();
                        for (int j = 0; j < temp_arr.size(); j++) {
                            RecycleCommentNewsBean bean = temp_arr.get(j);
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean databean = tbList.get(i);
                                if (databean.id == bean.id) {
                                    dlist.add(bean);
                                    break;
                                }
                            }
                        }
                        temp_arr.removeAll(dlist);//去除cur_fixed_data重复的数据
                        moreList.addAll(temp_arr);
                    }
                    // page rises on every handled reply, index or page, and this is the value
                    // onLoadMore compares with total_page_count.
                    page++;
                    // dataStatus 2 takes precedence over needRefresh and sends the chain on to the
                    // newest fixed page; firstStaticJson then sets it to 1, so later replies send
                    // 7 or 5.
                    if (dataStatus == 2) {
                        handler.sendEmptyMessage(8);
                    } else {
                        if (needRefresh) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }

                    }
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stale replies are closed before returning so their connection is released.
                if (generation != loadGeneration) {
                    response.close();
                    return;
                }
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    // Last-Modified, or "" when missing, is stored with the body under "timestemp"
                    // for the next If-Modified-Since.
                    String timeStamp = response.header("Last-Modified", "");
                    System.out.print(timeStamp);
                    String json = response.body().string();
                    // A 200 body that is not JSON ends the load here, with no cache write and no
                    // counter change; message 2 ends the indicators.
                    if (!ParseIsJsonUtil.isJson(json)) {
                        handler.sendEmptyMessage(2);
                        return;
                    }


                    JSONObject jsonObj = JSON.parseObject(json);
                    jsonObj.put("timestemp", timeStamp);
                    String jsonString = jsonObj.toJSONString();

                    JSONArray data = jsonObj.getJSONArray("page_data");
                    if (needRefresh) {
                        tbList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject obj = data.getJSONObject(i);

                            RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(bean);
                        }

                    } else {
                        if (!needStatic) {
                            tbList.clear();
                            for (int i = 0; i < data.size(); i++) {
                                JSONObject obj = data.getJSONObject(i);

                                RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        }
                    }

                    // The cache is written before the list steps, so a later 304 or failure
                    // rereads this same body.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonString);

                    if (needStatic) {
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> temp_arr = new ArrayList<>();
                        temp_arr.clear();
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                            temp_arr.add(bean);
                        }


                        Collections.reverse(temp_arr);
                        List<RecycleCommentNewsBean> dlist = new ArrayList<>();
                        dlist.clear();
                        // Each page entry is compared with every tbList entry, so the work grows
                        // with the product of both sizes.
                        for (int j = 0; j < temp_arr.size(); j++) {
                            RecycleCommentNewsBean bean = temp_arr.get(j);
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean databean = tbList.get(i);
                                if (databean.id == bean.id) {
                                    dlist.add(bean);
                                    break;
                                }
                            }
                        }
                        temp_arr.removeAll(dlist);//去除cur_fixed_data重复的数据
                        moreList.addAll(temp_arr);
                    }

                    page++;
                    if (dataStatus == 2) {
                        handler.sendEmptyMessage(8);
                    } else {
                        if (needRefresh) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }

                    }
                } else if (response.code() == 304) {
                    // A 304 replays the cached body through the same steps as a 200; if no cache
                    // exists no message is sent.
                    String cacheData = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(cacheData)) {

                        JSONObject jsonObj = JSON.parseObject(cacheData);
                        JSONArray data = jsonObj.getJSONArray("page_data");
                        if (needRefresh) {
                            tbList.clear();
                            for (int i = 0; i < data.size(); i++) {
                                JSONObject obj = data.getJSONObject(i);

                                RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }

                        } else {
                            if (!needStatic) {
                                tbList.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    JSONObject obj = data.getJSONObject(i);

                                    RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(bean);
                                }
                            }
                        }
                        if (needStatic) {
                            fixed_page_count--;
                            moreList.clear();
                            List<RecycleCommentNewsBean> temp_arr = new ArrayList<>();
                            temp_arr.clear();

                            for (int i = 0; i < data.size(); i++) {
                                JSONObject obj = data.getJSONObject(i);
                                RecycleCommentNewsBean bean = JSON.parseObject(obj.toJSONString(), RecycleCommentNewsBean.class);
                                temp_arr.add(bean);
                            }

                            Collections.reverse(temp_arr);

                            List<RecycleCommentNewsBean> dlist = new ArrayList<>();
                            dlist.clear();
                            for (int j = 0; j < temp_arr.size(); j++) {
                                RecycleCommentNewsBean bean = temp_arr.get(j);
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean databean = tbList.get(i);
                                    if (databean.id == bean.id) {
                                        dlist.add(bean);
                                        break;
                                    }
                                }
                            }
                            temp_arr.removeAll(dlist);//去除cur_fixed_data重复的数据
                            moreList.addAll(temp_arr);
                        }

                        page++;
                        if (dataStatus == 2) {
                            handler.sendEmptyMessage(8);
                        } else {
                            if (needRefresh) {
                                handler.sendEmptyMessage(7);
                            } else {
                                handler.sendEmptyMessage(5);
                            }

                        }
                    }
                }
                response.close();
            }
        });
    }

    /**
     * When true, handler message 5 also marks the list as having no more pages.
     */
    boolean noData = false;
    private boolean isSpecial = false;
    /**
     * 0 before page_info is parsed or after a refresh; 1, 2 or 3 are set by handler message 1 from
     * the page counters, and 1 again once the first fixed page loads. Only 2 and 3 change which
     * message is sent or what is shown.
     */
    private int dataStatus = 0;
    /**
     * Raised on each pull-to-refresh; replies to comment requests made before it are dropped.
     */
    private volatile int loadGeneration = 0;


    /**
     * Returns a new list holding the same bean objects, with each bean's type set in place: "4"
     * when relJson is present and "3" otherwise. With isTopFive only the first five are taken,
     * e.g. seven beans give five; every call in this class passes false.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> strArr, boolean isTopFive) {
        List<RecycleCommentNewsBean> list = new ArrayList<>();
        if (isTopFive) {
            if (strArr.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    RecycleCommentNewsBean bean = strArr.get(i);
                    RelJson relJson = bean.relJson;
                    if (relJson != null && !relJson.equals("")) {
                        bean.type = "4";
                    } else {
                        bean.type = "3";
                    }

                    list.add(bean);
                }
            } else {
                for (int i = 0; i < strArr.size(); i++) {
                    RecycleCommentNewsBean bean = strArr.get(i);
                    RelJson relJson = bean.relJson;
                    if (relJson != null && !relJson.equals("")) {
                        bean.type = "4";
                    } else {
                        bean.type = "3";
                    }
                    list.add(bean);
                }
            }
        } else {
            for (int i = 0; i < strArr.size(); i++) {
                RecycleCommentNewsBean bean = strArr.get(i);
                RelJson relJson = bean.relJson;
                if (relJson != null && !relJson.equals("")) {
                    bean.type = "4";
                } else {
                    bean.type = "3";
                }
                list.add(bean);
            }
        }


        return list;
    }
    /**
     * Handles the replay, seek, switch and custom-URL buttons registered in initView.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_replay) {
            if (player != null) {
                player.play(url);
            }
        } else if (v.getId() == R.id.tv_play_location) {
            // Live streams do not seek here, so the seek button only shows a toast for them.
            if (isLive) {
                Toast.makeText(VideoMDPlayerActivity.this, "直播不支持指定播放", Toast.LENGTH_SHORT).show();
                return;
            }
            if (player != null) {
                // Plays url from the position given as the second argument.
                player.play(url, 89528);
            }
        } else if (v.getId() == R.id.tv_play_switch) {
            // Live records switch to their own url; other records switch to a fixed external
            // address.
            if (isLive) {
                player.playSwitch(url);
            } else {
                player.playSwitch("http://baobab.wandoujia.com/api/v1/playUrl?vid=2614&editionType=high");
            }

        } else if (v.getId() == R.id.playBtn) {
            if (!TextUtils.isEmpty(videoUrl.getText().toString())){
                // Stops the current stream before playing the typed URL; an empty field only shows
                // a toast.
                player.stop();
                player.play(videoUrl.getText().toString());
            }else {
                Toast.makeText(VideoMDPlayerActivity.this, "URL地址不正确，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private EditText videoUrl;

    /**
     * Lets the player adjust to the new configuration, then moves the player view to video_screen
     * in portrait or to fullScreen in landscape. A view can have only one parent, so the player is
     * taken out of its current parent before each addView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (player != null) {
            player.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏：播放器移回 video_screen 容器
                fullScreen.setVisibility(View.GONE);
                // Both containers are cleared first, so the player is the only child left in
                // video_screen.
                fullScreen.removeAllViews();
                FrameLayout content = (FrameLayout) findViewById(R.id.video_screen);
                content.removeAllViews();
                ViewGroup viewGroup = (ViewGroup) player.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(player);
                }
                content.addView(player);
                // Only layout flags remain, so the system bars are no longer hidden after
                // returning to portrait.
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                // 横屏：播放器移入全屏容器
                ViewGroup viewGroup = (ViewGroup) player.getParent();
                // A player with no parent makes the method return, and the player is not added to
                // fullScreen.
                if (viewGroup == null) {
                    return;
                }
                // removeAllViews clears the player's whole container, not only the player.
                viewGroup.removeAllViews();
                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);
                // Immersive flags hide both system bars while the player fills the screen.
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            // Without a player, only the full-screen container is hidden.
            if (fullScreen != null) {
                fullScreen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The player gets the back key first; when it reports that it handled the key, the activity
     * stays open.
     */
    @Override
    public void onBackPressed() {
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns the current record, which is null until setup has one.
     */
    public ZhiBoBean getZhiBoBean() {
        return zhiBoBean;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share library receives the results of
        // share flows started from this screen.
        UMShareAPI.get(VideoMDPlayerActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the loading overlay into a retry control; a tap restarts from requestPageInfo when the
     * network is up, otherwise it goes back to the retry state with a no_net toast.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(VideoMDPlayerActivity.this)) {
                    requestPageInfo(zhiBoBean.sourceId);
                    commentAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(VideoMDPlayerActivity.this,getResources().getString(R.string.no_net));
                }

            }
        });
    }

    /**
     * 请求page_info数据
     */
    private void requestPageInfo(String source_id) {
        // A null source id starts no comment load; otherwise page_info.json supplies the counters
        // that handler message 1 needs.
        if (source_id == null) {
            return;
        }
        String url = "comment/video/" + CommentPathUtil.getPath(source_id) + "/" + source_id + "/new/page_info.json";
        getPageInfo(url);
    }

    /**
     * Maps Commrequest outcomes to handler codes: an object, even on failure, sends 1; a failure
     * without an object sends 2; a failure without a bean sends 3, the no-network path. A success
     * with an empty object sends nothing.
     */
    private void getPageInfo(String url) {
        Commrequest.getCommonJson(this, url, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String errormsg) {
                Message msg = new Message();
                if (bean != null) {
                    String object = bean.object;
                    if (object != null) {
                        msg.obj = object;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(BaseJsonBean bean, int Code) {
                System.out.println(bean.object);
                String object = bean.object;
                if (object != null && !object.equals("")) {
                    Message msg = new Message();
                    msg.obj = bean.object;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

            }
        });
    }

    /**
     * 友盟分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Records the "Forward" analytics event when a share completes or fails; start and cancel
        // record nothing.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(VideoMDPlayerActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(VideoMDPlayerActivity.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Network callbacks registered with the player in initPlayer; each one only shows a toast.
     */
    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    /**
     * Pauses the player and ends the "videoActivity" analytics page, which onResume starts again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            player.onPause();
        }

        MobclickAgent.onPageEnd("videoActivity");//统计时长
        MobclickAgent.onPause(this);//统计时长
    }

    /**
     * Resumes the player and starts the "videoActivity" analytics page that onPause ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        MobclickAgent.onPageStart("videoActivity");//统计时长
        MobclickAgent.onResume(this);//统计时长
    }

    /**
     * Releases the player after the activity's own teardown; the null check covers an activity
     * closed before setup ran, for example when the record fetch failed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }
    /**
     * Connects ICommDialogView to the presenter; it is created just before mCommPresenter in
     * initView, so the null checks cover calls made in between.
     */
    private class CommDialogClass implements ICommDialogView {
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
    };

}
