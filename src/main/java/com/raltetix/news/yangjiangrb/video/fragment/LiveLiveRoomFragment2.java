/*
 * Shows the comment stream of a live video room as a pull-to-refresh list, and lets a logged-in
 * user post, reply to and share it. Loading runs as a chain. page_info.json sets the page counters
 * and dataStatus, index.json then fills tbList with the latest posts, and each load-more fetches
 * one numbered fixed page into staticList while fixed_page_count counts down. Each of the three
 * list requests is an OkHttp conditional GET whose body is cached in SPUtils with its
 * Last-Modified value, and the cached copy stands in on failure, 304 or a non-JSON reply.
 * Background callbacks only post numbered messages; the handler merges the lists into allList for
 * TWLiveRoomAdapter on the main thread, while comments are typed in a popup and carry comment_id
 * when they reply.
 */
package com.raltetix.news.yangjiangrb.video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.LiveVideoCommentModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.ui.photoPick.PhotoAdapter;
import com.raltetix.news.ui.photoPick.RecyclerItemClickListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.ImagePicUtils;
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.audio.MediaManager;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiboContentBean;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.face.emotioninput.SmileyInputRoot;
import com.raltetix.news.yangjiangrb.video.fragment.view.TWItemViewTypeControl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

import com.umeng.analytics.MobclickAgent;
import org.xutils.x;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频直播评论界面
 */
public class LiveLiveRoomFragment2 extends BaseAppFragment implements View.OnClickListener {
    /**
     * Comment button at the bottom of the room. Besides opening the popup, it is the anchor view
     * the popup is shown against in showPop.
     */
    public TextView news_comment;
    private ImageView share_news;

    /**
     * Relative path of admin/page_info.json, set by getJsonData. reLoad reuses it and does nothing
     * while it is still empty, as when the host activity supplied no ZhiBoBean.
     */
    private String jsonUrl = "";
    private View view;

    /**
     * Live-room id taken from ZhiBoBean. It builds every static path under comment/zhibo/ and
     * prefixes every SPUtils cache key, so no loading step works until it is set.
     */
    private String sourceId;

    /**
     * Id sent as both video_id and zhibo_id with each comment and used as source_id in the share
     * link.
     */
    private String id;

    /**
     * Last parsed page_info. readPageInfo copies its counters into the int fields below, which the
     * rest of the code reads instead of the bean.
     */
    private CommentPageInfoBean pageInfoBean;

    /**
     * 固定页数
     */
    private int fixed_page_count = 0;

    /**
     * 临时页数
     */
    private int temp_page_count = 0;

    /**
     * Sum of temp_page_count and fixed_page_count. loadMore treats a value of 1 as a single page
     * with nothing more to load.
     */
    private int total_page_count = 0;

    /**
     * Total post count from page_info. A value of 0 makes loadMore stop at once and makes
     * readPageInfo report that there are no posts.
     */
    private int total_count = 0;

    private int temp_count = 0;

    /**
     * Number of the next page to load. It starts at 1, becomes 2 once index.json is parsed and 3
     * after the first fixed page. The handler reads 2 and 3 to tell a first load, which clears the
     * list, from a later load-more, which appends.
     */
    private int page = 1;

    private TextView refresh;
    private FrameLayout loading;
    private SmartRefreshLayout refreshLayout;
    private View mEmptyLayout;
    private RecyclerView mRecyclerView;
    private TWLiveRoomAdapter commentAdapter;
    /**
     * tbList holds the posts parsed from index.json and is written on network threads. allList is
     * the only list the adapter holds, and only the handler rebuilds it from tbList and
     * staticList.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    private ProgressBar loading_progress;
    private ImageView empty_image;

    /**
     * JSON copy of tbList, built after a fresh index.json. On the first page it is stored under
     * sourceId + "admin".
     */
    private JSONArray total;
    /**
     * Shared OkHttp client used by the three conditional GETs.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Room data from the host activity. When it is null, sharing and loading do nothing.
     */
    private ZhiBoBean zhiBoBean;

    private LiveRoomBroadcast liveRoomBroadcast;
    /**
     * Broadcast action that makes LiveRoomBroadcast start a pull-to-refresh of the list.
     */
    public static final String LIVE = "com.tb.live.refresh";
    private TWLiveSendGifBroadcastReceiver sendGifBroadcastReceiver;
    /**
     * Broadcast action carrying a face name in the "name" extra, which is posted as a face-only
     * comment.
     */
    public static final String GIFNOTICE = "com.tb.twlive.sendGif";

    /**
     * Comment popup, built once in initPop and reused for every post and reply.
     */
    private PopupWindow pop;
    private View popView;

    private TextView comment_dialog_cancle;
    private TextView comment_dialog_submit;
    private EditText comment_edit;
    private RecyclerView recycler_view;
    private SmileyInputRoot rootView;
    private View smileyBtn;
    private View btnMore;
    private PhotoAdapter photoAdapter;
    /**
     * Id of the comment being replied to; empty means a top-level comment. Row clicks set it
     * before opening the popup and the dismiss listener clears it, so a reply id does not carry
     * over to the next post.
     */
    private String comment_id = "";
    /**
     * The same list instance is handed to every PhotoAdapter, so clearing or filling it and then
     * notifying the adapter updates the grid. Only its first entry is uploaded.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Whether the photo grid under the input is showing. The more button toggles it, and touching
     * the text box or reopening the popup resets it to hidden.
     */
    private boolean isShow = false;

    /**
     * 1 有固定页且临时数据满10条 2 有固定页但临时数据不足10条 3 没有固定页
     */
    private int dataStatus = 0;


    /**
     * The host must be a VideoLiveAndReviewActivity, because its ZhiBoBean is read through a cast.
     * Without a bean, the views and receivers are still set up but nothing is fetched. With a
     * bean, sourceId and id are set before initView so the adapter receives the room id, and
     * getJsonData starts the load chain.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.video_comment_layout, null);
        zhiBoBean = ((VideoLiveAndReviewActivity) this.getActivity()).getZhiBoBean();

        if (zhiBoBean == null) {
            initView(view);
            gifBroadcastReceiver();
            liveRefresh();
        } else {
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();
            liveRefresh();
            getJsonData(sourceId);
        }
        return view;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * OkHttp callbacks post numbered messages here instead of touching views. Codes: 1 page_info
     * has no posts, 3 fetch index.json, 4 redraw tbList, 6 index page parsed, 7 fixed page parsed,
     * 9 resend a comment, 10 page_info unavailable, 11 index page failed, 12 fixed page failed.
     * Overriding dispatchMessage makes the activity check run before every case.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            if (getActivity() == null) return; // the room was left while its files loaded
            switch (msg.what) {
                // page_info reports no posts, so the spinner stops and the empty view is shown.
                case 1:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 3: // 获取静态资源
                    // checkSeparator, getFilePath and getFileName derive the request path, the
                    // SD-card directory, and the file name that also keys the cache. isBlock is
                    // false, so the page is kept in file order and page advances.
                    String jsonUrlRes = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "index.json";
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrlRes), StringUrlUtil.getFilePath(jsonUrlRes), StringUrlUtil.getFileName(jsonUrlRes), false);
                    break;
                // Redraws the list from tbList alone and hides the spinner.
                case 4:
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 6: // 获取首屏访问结果

                    // With dataStatus 2 there are fewer than 10 latest posts, so nothing is shown
                    // yet. The first fixed page is fetched, and case 7 shows both lists together
                    // once page reaches 3.
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // listIndexData has already incremented page, so 2 means this was the
                        // first index page, and the spinner, empty view and refresh state must all
                        // be cleared.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7:
                    // page 3 means the fixed page just loaded directly follows the index page, so
                    // the list is rebuilt from scratch: tbList first when dataStatus is 1 or 2,
                    // then the fixed posts. Example: with dataStatus 1, the first pull-up loads
                    // page 3 and shows tbList plus that page; the next pull brings page to 4 and
                    // its posts are appended below.
                    if (page == 3) {
                        allList.clear();
                        if (dataStatus == 1 || dataStatus == 2) {
                            allList.addAll(makeListData(tbList));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 9:
                    // Resend requested by submitLiveVideoComment after a token error. next = 2
                    // makes this the last attempt.
                    String content = (String) msg.obj;
                    submitLiveVideoComment(content, 2);
                    break;
                // page_info could neither be fetched nor read from cache, so only the empty view
                // is left.
                case 10:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // index.json failed and has no cached copy. The toast text depends on whether any
                // network is available.
                case 11:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12:
                    // Failure of the fixed page fetched right after the index page. With
                    // dataStatus 2, the index posts that case 6 held back are shown on their own
                    // if there are any. Failures on later pages only end the load-more and show a
                    // toast.
                    if (page == 2) {
                        if (dataStatus == 2) {
                            if (tbList.size() > 0) {
                                loading.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                allList.clear();
                                allList.addAll(makeListData(tbList));
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Finds the list views and wires them up. Automatic load-more is off, so loadMore runs only
     * when the user pulls up, and pull-down runs reLoad. The comment popup is also built here, so
     * showPop depends on initView having run.
     */
    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.empty_view);
        loading = view.findViewById(R.id.loading);
        loading_progress = view.findViewById(R.id.loading_progress);
        empty_image = view.findViewById(R.id.load_image);
        refresh = view.findViewById(R.id.refresh);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over allList itself. The handler changes the list by calling clear
        // and addAll on allList and then notifyDataSetChanged.
        commentAdapter = new TWLiveRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();

            }
        });

        share_news = view.findViewById(R.id.share_news);
        share_news.setOnClickListener(this);

        news_comment = view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);
        initPop();
        setActions();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Pull-down refresh restarts at page 1, re-enables load-more and re-reads page_info, which
     * resets the page counters and restarts the chain. dataStatus keeps its old value unless
     * readPageInfo overwrites it.
     */
    private void reLoad() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    private void setActions() {
        // When a detached row's player holds the data source that is currently playing, all videos
        // are released, so playback stops once its row scrolls off.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayer player = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
                if (player != null && cn.jzvd.JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    /**
     * Posts of the most recently loaded fixed page, reversed from file order. Each fetch replaces
     * them, and case 7 adds them to allList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();

    /**
     * 获取首屏静态页
     */
    private void getStaticFirstPage() {
        // Fetches the fixed page numbered fixed_page_count. firstStaticJson decrements that
        // counter on each load, so successive calls walk down from the highest page.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        // This local shadows the field of the same name. Only its directory is used, and that
        // directory is the same for every page.
        String jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "000000001.json";
        // The file name is fixed_page_count zero-padded to nine digits: 3 gives 000000003.json, 12
        // gives 000000012.json, 150 gives 000000150.json and 1000 gives 000001000.json.
        int flag = fixed_page_count;
        String jsonUrlRes;
        if (flag >= 1000) {
            jsonUrlRes = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "00000" + fixed_page_count + ".json";
        } else if (flag >= 100) {
            jsonUrlRes = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "000000" + fixed_page_count + ".json";

        } else if (flag >= 10) {
            jsonUrlRes = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "0000000" + fixed_page_count + ".json";
        } else {
            jsonUrlRes = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "00000000" + fixed_page_count + ".json";
        }
        // The second argument is the admin directory and the third is the page's file name, which
        // firstStaticJson uses in its cache key.
        firstStaticJson(jsonUrlRes, StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrlRes));


    }

    /**
     * 请求 page_info
     */
    private void getJsonData(String sourceId) {
        // getJsonData and reLoad send the same page_info.json request, both building it from the
        // path kept in jsonUrl.
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "page_info.json";
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_news:
                // Sharing needs the room bean for its id, image, title and description, so without
                // it the tap does nothing.
                if (zhiBoBean == null) {
                    break;
                }
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(getActivity()) + "mobile/view/share_show?source_type=video&source_id=" + id);
                UMImage thumb;
                // A relative image path is joined to the static base URL. With no image, the
                // launcher icon becomes the thumbnail.
                if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
                    //设置缩略图
                    String logo = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiBoBean.image);
                    thumb = new UMImage(getActivity(), logo);
                } else {
                    thumb = new UMImage(getActivity(), R.mipmap.ic_launcher);
                }
                web.setThumb(thumb);
                //设置描述
                if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
                    web.setDescription(zhiBoBean.description);
                } else {
                    web.setDescription(" ");
                }
                web.setTitle(zhiBoBean.title);
                share(web);
                break;
            case R.id.news_comment: //评论

                // Commenting requires login; otherwise only a notice toast is shown.
                if (BaseApp.isLogin()) {
                    showPop();
                } else {
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }

                break;

        }
    }

    /**
     * Clears any selected photos and hides the photo grid before showing, and records pop_from as
     * 3 in preferences. The keyboard is opened only when isSHowKeyboard finds it closed.
     */
    private void showPop() {
        SPUtils.put(getActivity(), "pop_from", "3");
        reSetPopView();
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
        if (!isSHowKeyboard(getActivity(), popView)) {
            KeyBoardUtils.openKeybord(comment_edit, getActivity());
        }


    }

    /**
     * A finished share and a failed share both record the same Forward analytics event. Cancel and
     * start do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Every result is forwarded to UMShareAPI so share callbacks arrive. For the two photo request
     * codes checked here, a successful result replaces selectedPhotos with the SELECTED_PHOTOS
     * list. A missing intent or extra leaves the selection empty, and the grid is refreshed either
     * way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a centred share board limited to the four listed platforms, with a cancel button and
     * no indicator. Results go to umShareListener.
     */
    private void share(UMWeb web) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(getActivity())
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);


    }

    /**
     * onPause ends and onResume starts the same named analytics page, so the two names have to
     * stay identical.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图文直播直播室");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("图文直播直播室");
    }

    /**
     * Unregisters the two receivers registered while the view was created and releases
     * MediaManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(liveRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
        MediaManager.release();
    }

    /**
     * Conditional GET of one fixed page. The If-Modified-Since header carries the Last-Modified
     * value saved with the cached copy, or a fixed fallback string when nothing is cached.
     * Whichever source supplies the page, its page_data goes into staticList in reverse order,
     * fixed_page_count drops and page rises, then message 7 is posted. A failure without a cached
     * copy, or any other status, posts 12; a 304 without a cached copy posts nothing.
     */
    private void firstStaticJson(String jsonUrl, String fileName, final String filePath) {

        // The cache key is sourceId + "admin" + the page's file name, so each fixed page has its
        // own entry.
        String info = (String) SPUtils.get(getActivity(), sourceId + "admin" + filePath, "");

        String str = "1234567";
        if (!TextUtils.isEmpty(info)) {
            JSONObject jsonObject1 = JSON.parseObject(info);
            // timestemp is the Last-Modified header that was stored inside the cached JSON when
            // the page was saved.
            str = jsonObject1.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(jsonUrl)
                .addHeader("If-Modified-Since", str)/*缓存的时间*/
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String content = (String) SPUtils.get(getActivity(), sourceId + "admin" + filePath, "");
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject = JSON.parseObject(content);
                    JSONArray tbStaticList = jsonObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < tbStaticList.size(); i++) {
                        JSONObject jsonObject2 = tbStaticList.getJSONObject(i);
                        RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject2.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(rcnb);
                    }
                    //逆序
                    Collections.reverse(staticList);
                    // Both counters change before the message is posted, because case 7 reads page
                    // and the next loadMore uses fixed_page_count to pick the page below.
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(12);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // Kept as the cache's timestemp so that the next request for this page can be
                    // answered with 304.
                    String etag = response.header("Last-Modified", "");
                    String string = response.body().string();
                    if (!ParseIsJsonUtil.isJson(string)) {
                        // A non-JSON body is handled like a network failure and falls back to the
                        // cached copy.
                        onFailure(call, null);
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(string);
                    jsonObject.put("timestemp", etag);


                    JSONArray tbStaticList = jsonObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < tbStaticList.size(); i++) {
                        JSONObject jsonObject2 = tbStaticList.getJSONObject(i);
                        RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject2.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(rcnb);
                    }
                    //逆序
                    Collections.reverse(staticList);
                    // Unlike page_info and index.json, fixed pages are cached only in preferences
                    // and are not written to the SD card.
                    SPUtils.put(getActivity(), sourceId + "admin" + filePath, jsonObject.toJSONString());
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);

                } else if (response.code() == 304) {
                    // 304 means the cached copy is current, so it is parsed instead. With no
                    // cached copy nothing is posted and the spinner stays.
                    response.close();
                    String content = (String) SPUtils.get(getActivity(), sourceId + "admin" + filePath, "");
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = JSON.parseObject(content);
                        JSONArray dataList = jsonObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < dataList.size(); i++) {
                            JSONObject jsonObject2 = dataList.getJSONObject(i);
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject2.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(rcnb);
                        }
                        //逆序
                        Collections.reverse(staticList);
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    response.close();
                    handler.sendEmptyMessage(12);
                }
            }
        });


    }


    /**
     * Sets each post's type for the adapter: "2" when it has attachments, otherwise "1" when it
     * has text. A post with neither keeps the type it was parsed with. The same bean objects are
     * returned in a new list, and attachList must not be null.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list) {
        List<RecycleCommentNewsBean> returnList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RecycleCommentNewsBean rbn = list.get(i);
            boolean hasContent = false;
            String content = rbn.content;
            if (content != null && !content.equals("")) {
                hasContent = true;
            }

            if (rbn.attachList.size() > 0) {
                rbn.type = "2";
            } else if (hasContent) {
                rbn.type = "1";
            }


            returnList.add(rbn);
        }

        return returnList;
    }

    /**
     * Binds posts in two layouts: TYPE_ONE for text with face images and TYPE_TWO for posts with
     * attachments. A row may also show a quoted post from relJson. Tapping a row or its quote
     * stores that comment's id in comment_id of the enclosing fragment and opens the reply popup.
     */
    public class TWLiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<RecycleCommentNewsBean> mData;
        protected Context context;

        public final static int TYPE_ONE = 1;
        public final static int TYPE_TWO = 2;

        private String id;

        /**
         * This constructor leaves mData null until setList is called, and getItemCount returns 0
         * in the meantime.
         */
        public TWLiveRoomAdapter(Context context) {
            this.context = context;
        }

        public void setList(List<RecycleCommentNewsBean> mData) {
            this.mData = mData;
        }


        public TWLiveRoomAdapter(Context context, List<RecycleCommentNewsBean> Data, String id) {
            this.mData = Data;
            this.context = context;
            this.id = id;
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();

        }


        class ViewHolderOne extends RecyclerView.ViewHolder {
            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public TextView comment_time;
            public LinearLayout comment_content_container;
            public LinearLayout item;
            public ImageView recall_chat_photo;
            public TextView recall_chat_nickname;
            public LinearLayout item2;
            public LinearLayout recall_chat_content_container;


            public ViewHolderOne(View itemView) {
                super(itemView);
                comment_photo = itemView.findViewById(R.id.comment_photo);
                comment_nickname = itemView.findViewById(R.id.comment_nickname);
                comment_content = itemView.findViewById(R.id.comment_content);
                comment_time = itemView.findViewById(R.id.comment_time);
                comment_content_container = itemView.findViewById(R.id.comment_content_container);
                item = itemView.findViewById(R.id.item);
                recall_chat_photo = itemView.findViewById(R.id.recall_chat_photo);
                recall_chat_nickname = itemView.findViewById(R.id.recall_chat_nickname);
                item2 = itemView.findViewById(R.id.item2);
                recall_chat_content_container = itemView.findViewById(R.id.recall_chat_content_container);

            }

        }

        class ViewHolderTwo extends RecyclerView.ViewHolder {
            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public TextView comment_time;
            public LinearLayout comment_content_container;
            public LinearLayout item;
            public LinearLayout attachContain;
            public ImageView recall_chat_photo;
            public TextView recall_chat_nickname;
            public LinearLayout item2;
            public LinearLayout recall_chat_content_container;

            public ViewHolderTwo(View itemView) {
                super(itemView);
                comment_photo = itemView.findViewById(R.id.comment_photo);
                comment_nickname = itemView.findViewById(R.id.comment_nickname);
                comment_content = itemView.findViewById(R.id.comment_content);
                comment_time = itemView.findViewById(R.id.comment_time);
                item = itemView.findViewById(R.id.item);
                comment_content_container = itemView.findViewById(R.id.comment_content_container);
                attachContain = itemView.findViewById(R.id.attachContain);
                recall_chat_photo = itemView.findViewById(R.id.recall_chat_photo);
                recall_chat_nickname = itemView.findViewById(R.id.recall_chat_nickname);
                item2 = itemView.findViewById(R.id.item2);
                recall_chat_content_container = itemView.findViewById(R.id.recall_chat_content_container);
            }

        }

        /**
         * Reads the type set by makeListData. Anything other than "2" gets TYPE_ONE, and a null
         * type throws here.
         */
        @Override
        public int getItemViewType(int position) {
            String type = mData.get(position).type;
            if (type.equals("1")) {
                return TYPE_ONE;
            } else if (type.equals("2")) {
                return TYPE_TWO;
            }
            return TYPE_ONE;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case TYPE_ONE:  // 纯文本+图片
                    View view0 = LayoutInflater.from(context).inflate(R.layout.tw_live_item1, parent, false);
                    holder = new ViewHolderOne(view0);
                    break;
                case TYPE_TWO: // 附件类型
                    View view2 = LayoutInflater.from(context).inflate(R.layout.tw_live_item_2, parent, false);
                    holder = new ViewHolderTwo(view2);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // 判断当前position对应的item的Type类型
            int itemType = holder.getItemViewType();
            switch (itemType) {
                case TYPE_ONE:
                    ViewHolderOne holderOne = (ViewHolderOne) holder;
                    final RecycleCommentNewsBean rcnb = mData.get(position);

                    // Base URL for relative avatar paths. Avatar URLs starting with http are
                    // loaded as they are.
                    String urlRes = UrlUtil.getResStaticUrl(context);
                    holderOne.comment_time.setText(rcnb.createTime);
                    holderOne.comment_nickname.setText(rcnb.creator.getName());
                    String is = rcnb.creator.getImgUrl();
                    if (is != null && !is.equals("")) {
                        String img = rcnb.creator.getImgUrl();
                        if (img.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, img, holderOne.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context, urlRes + StringUrlUtil.checkSeparator(img), holderOne.comment_photo);
                        }

                    }
                    // formatData splits the text into text and face-image pieces, and createView
                    // rebuilds them as child views. createView clears the container first, which
                    // matters because holders are reused.
                    List<ZhiboContentBean> content = formatData(rcnb);
                    createView(content, holderOne.comment_content_container);

                    final RelJson res = rcnb.relJson;
                    // relJson must be present. A non-null creator marks a quoted post, shown in
                    // item2 with its own avatar, name, time and content.
                    if (res.getCreator() != null) {
                        holderOne.item2.setVisibility(View.VISIBLE);
                        holderOne.recall_chat_nickname.setText(res.getCreator().getName() + "  " + res.getCreateTime());
                        holderOne.recall_chat_photo.setTag(res.getCreator().getImgUrl());
                        if (res.getCreator().getImgUrl() != null && !res.getCreator().getImgUrl().equals("")) {
                            String img = res.getCreator().getImgUrl();
                            if (img.equals(holderOne.recall_chat_photo.getTag())) {
                                if (img.startsWith("http")) {
                                    GlideImageUtils.LoadCircleImage(context, img, holderOne.recall_chat_photo);
                                } else {
                                    GlideImageUtils.LoadCircleImage(context, urlRes + StringUrlUtil.checkSeparator(img), holderOne.recall_chat_photo);
                                }
                            }
                        }
                        List<ZhiboContentBean> content2 = formatData(res.getContent());
                        createView(content2, holderOne.recall_chat_content_container);
                        // Tapping the quote replies to the quoted comment rather than to this row.
                        holderOne.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = res.getId();
                                showPop();

                            }
                        });
                    } else {
                        holderOne.item2.setVisibility(View.GONE);
                    }

                    // Tapping the rest of the row replies to this post.
                    holderOne.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = rcnb.id;
                            showPop();
                        }
                    });

                    break;
                case TYPE_TWO:

                    ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
                    final RecycleCommentNewsBean rcnb2 = mData.get(position);
                    String urlRes2 = UrlUtil.getResStaticUrl(context);
                    holderTwo.comment_time.setText(rcnb2.createTime);

                    // Attachment posts may have no text. In that case the container is cleared so
                    // a reused holder shows no old text.
                    if (rcnb2.content != null && !rcnb2.content.equals("")) {
                        List<ZhiboContentBean> content3 = formatData(rcnb2);
                        createView(content3, holderTwo.comment_content_container);
                    } else {
                        holderTwo.comment_content_container.removeAllViews();
                    }

                    holderTwo.comment_nickname.setText(rcnb2.creator.getName());
                    String is2 = rcnb2.creator.getImgUrl();
                    if (is2 != null && !is2.equals("")) {
                        String img = rcnb2.creator.getImgUrl();
                        if (img.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, img, holderTwo.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context, urlRes2 + StringUrlUtil.checkSeparator(img), holderTwo.comment_photo);
                        }

                    }

                    List<AttachListBean> attachList = rcnb2.attachList;
                    // Attachments are rebuilt on every bind by TWItemViewTypeControl after the old
                    // ones are removed. The row's reply click is set only inside this branch.
                    if (attachList.size() > 0) {
                        holderTwo.attachContain.removeAllViews();
                        TWItemViewTypeControl control = new TWItemViewTypeControl(context);
                        View attView = control.setView(attachList);
                        holderTwo.attachContain.addView(attView);

                        holderTwo.item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                comment_id = rcnb2.id;
                                showPop();
                            }
                        });

                    }

                    final RelJson res2 = rcnb2.relJson;
                    if (res2.getCreator() != null) {
                        holderTwo.item2.setVisibility(View.VISIBLE);
                        holderTwo.recall_chat_nickname.setText(res2.getCreator().getName() + "  " + res2.getCreateTime());
                        holderTwo.recall_chat_photo.setTag(res2.getCreator().getImgUrl());
                        if (res2.getCreator().getImgUrl() != null && !res2.getCreator().getImgUrl().equals("")) {
                            String img = res2.getCreator().getImgUrl();
                            if (img.equals(holderTwo.recall_chat_photo.getTag())) {
                                if (img.startsWith("http")) {
                                    GlideImageUtils.LoadCircleImage(context, img, holderTwo.recall_chat_photo);
                                } else {
                                    GlideImageUtils.LoadCircleImage(context, urlRes2 + StringUrlUtil.checkSeparator(img), holderTwo.recall_chat_photo);
                                }
                            }
                        }
                        List<ZhiboContentBean> content2 = formatData(res2.getContent());
                        createView(content2, holderTwo.recall_chat_content_container);
                        holderTwo.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                comment_id = res2.getId();
                                showPop();
                            }
                        });
                    } else {
                        holderTwo.item2.setVisibility(View.GONE);
                    }
                    break;

            }
        }


    }

    /**
     * Splits a text at each [face_value: marker into an ordered list of text and face-image pieces
     * for createView. A face name runs up to the next ], and its URL is the static base +
     * asset/face/ + name. Example: hi[face_value:smile.png]there splits into hi and
     * smile.png]there. hi is leading text, and the second piece yields the image
     * asset/face/smile.png and the text there.
     */
    private List<ZhiboContentBean> formatData(String content) {
        String urlRes = UrlUtil.getStaticUrl(getActivity());
        // Java's split keeps an empty leading piece when the text begins with a marker, and the
        // empty check below skips it.
        String[] split = content.split("\\[face_value:");
        List<ZhiboContentBean> zhiboContentList = new ArrayList<>();
        // With no marker in the text, the whole text becomes one text piece.
        if (split.length > 1) {
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (!s.equals("")) {
                    // A piece that ends with an image name and ], as in smile.png], holds only a
                    // face, and the ] is cut off.
                    if (s.endsWith(".jpg]") || s.endsWith(".png]") || s.endsWith(".gif]")) {
                        // 图片
                        String s1 = s.substring(0, s.length() - 1);
                        String imgUrl = urlRes + "asset/face/" + s1;
                        ZhiboContentBean bean = new ZhiboContentBean();
                        bean.viewType = "ImageView";
                        bean.imageUrl = imgUrl;
                        zhiboContentList.add(bean);
                    } else {
                        int i1 = s.indexOf("]");
                        // The piece at index 0 is the text before the first marker, and a piece
                        // without ] is not a complete face, so both are shown as text.
                        if (i == 0 || i1 < 0) {
                            ZhiboContentBean bean = new ZhiboContentBean();
                            bean.viewType = "TextView";
                            bean.textContent = s;
                            zhiboContentList.add(bean);
                        } else {
                            String imgName = s.substring(0, i1);

                            String textStr = s.substring(i1, s.length());
                            if (!imgName.equals("")) {
                                String imgUrl2 = urlRes + "asset/face/" + imgName.substring(0, imgName.length());
                                ZhiboContentBean bean = new ZhiboContentBean();
                                bean.viewType = "ImageView";
                                bean.imageUrl = imgUrl2;
                                zhiboContentList.add(bean);
                            }
                            if (!textStr.equals("")) {
                                // textStr starts at the ], so the text piece drops that first
                                // character.
                                if (textStr.startsWith("]")) {
                                    ZhiboContentBean bean2 = new ZhiboContentBean();
                                    bean2.viewType = "TextView";
                                    bean2.textContent = textStr.substring(1, textStr.length());
                                    zhiboContentList.add(bean2);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ZhiboContentBean bean = new ZhiboContentBean();
            bean.viewType = "TextView";
            bean.textContent = content;
            zhiboContentList.add(bean);
        }
        return zhiboContentList;

    }

    /**
     * Same parsing as the String overload, applied to the post's own content, which must not be
     * null.
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean rcnb) {
        String content = rcnb.content;
        String urlRes = UrlUtil.getStaticUrl(getActivity());
        String[] split = content.split("\\[face_value:");
        List<ZhiboContentBean> zhiboContentList = new ArrayList<>();
        if (split.length > 1) {
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (!s.equals("")) {
                    if (s.endsWith(".jpg]") || s.endsWith(".png]") || s.endsWith(".gif]")) {
                        // 图片
                        String s1 = s.substring(0, s.length() - 1);
                        String imgUrl = urlRes + "asset/face/" + s1;
                        ZhiboContentBean bean = new ZhiboContentBean();
                        bean.viewType = "ImageView";
                        bean.imageUrl = imgUrl;
                        zhiboContentList.add(bean);
                    } else {
                        int i1 = s.indexOf("]");
                        if (i == 0 || i1 < 0) {
                            ZhiboContentBean bean = new ZhiboContentBean();
                            bean.viewType = "TextView";
                            bean.textContent = s;
                            zhiboContentList.add(bean);
                        } else {
                            String imgName = s.substring(0, i1);

                            String textStr = s.substring(i1, s.length());
                            if (!imgName.equals("")) {
                                String imgUrl2 = urlRes + "asset/face/" + imgName.substring(0, imgName.length());
                                ZhiboContentBean bean = new ZhiboContentBean();
                                bean.viewType = "ImageView";
                                bean.imageUrl = imgUrl2;
                                zhiboContentList.add(bean);
                            }
                            if (!textStr.equals("")) {
                                if (textStr.startsWith("]")) {
                                    ZhiboContentBean bean2 = new ZhiboContentBean();
                                    bean2.viewType = "TextView";
                                    bean2.textContent = textStr.substring(1, textStr.length());
                                    zhiboContentList.add(bean2);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ZhiboContentBean bean = new ZhiboContentBean();
            bean.viewType = "TextView";
            bean.textContent = content;
            zhiboContentList.add(bean);
        }
        return zhiboContentList;

    }


    /**
     * Replaces the container's children with one TextView per text piece (#333333, 16sp) and one
     * ImageView per face piece. GIF faces get a fixed 250 by 250 pixel box, and other faces wrap
     * their content.
     */
    private void createView(List<ZhiboContentBean> zhiboContentList, LinearLayout contentContainer) {
        contentContainer.removeAllViews();
        for (int i = 0; i < zhiboContentList.size(); i++) {
            ZhiboContentBean bean = zhiboContentList.get(i);
            String viewType = bean.viewType;
            // Only the two viewType strings that formatData sets are handled; any other value adds
            // no view.
            if (viewType.equals("TextView")) {
                TextView textview = new TextView(getActivity());
                textview.setTextColor(Color.parseColor("#333333"));
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                textview.setLayoutParams(params);
                textview.setText(bean.textContent);
                contentContainer.addView(textview);

            } else if (viewType.equals("ImageView")) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                String imgUrl = bean.imageUrl;
                if (imgUrl.endsWith("gif")) {
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(250, 250));
                } else {
                    imageView.setLayoutParams(paramsImg);
                }
                // Full URLs load directly, and other paths are joined to the resource base.
                // Passing this fragment to Glide ties the request to the fragment's lifecycle.
                if (bean.imageUrl.startsWith("http")) {
                    GlideApp.with(this)
                            .load(bean.imageUrl)
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(imageView);
                } else {
                    GlideApp.with(this)
                            .load(UrlUtil.getResStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(bean.imageUrl))
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(imageView);

                }
                contentContainer.addView(imageView);
            }

        }


    }

    /**
     * 文件目录的json
     */

    /**
     * Reads admin/page_info.json (conditional GET, cached under sourceId + "admin_pageinfo"), sets
     * the page counters and dataStatus, then posts 3 (load index.json), 1 (no posts) or 10 (no data).
     */
    private void pageInfoData(final String url,final String filePath,final String fileName) {
        String res_json_url = UrlUtil.getStaticUrl(getActivity());
        // The cached page_info JSON keeps the Last-Modified value of its last download in
        // timestemp, which becomes the If-Modified-Since header. A fixed fallback is sent when
        // nothing is cached.
        final String oldString = (String) SPUtils.get(getActivity(), sourceId+"admin_pageinfo", "");
        String timestemp="";
        if(!TextUtils.isEmpty(oldString)){
            JSONObject old= JSON.parseObject(oldString);
            timestemp=old.getString("timestemp");
        }else{
            timestemp="1234567";
        }
        Request request = new Request.Builder()
                .url(res_json_url+url).addHeader("If-Modified-Since",timestemp)
                .build();
        //创建/Call
        Call call = client.newCall(request);
        //加入队列 异步操作
        call.enqueue(new okhttp3.Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // On a network error, the cached page_info, if any, sets the counters so the list
                // can still load from cached pages.
                final String oldString = (String) SPUtils.get(getActivity(), sourceId+"admin_pageinfo" , "");
                if(!TextUtils.isEmpty(oldString)){
                    if(readPageInfo(oldString)){
                        //加载第一页index.json
                        handler.sendEmptyMessage(3);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                }else{
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String timestamp=response.header("Last-Modified","");
                    String strResult = response.body().string();
                    if(!ParseIsJsonUtil.isJson(strResult)){
                        final String oldString = (String) SPUtils.get(getActivity(), sourceId+"admin_pageinfo" , "");
                        if(TextUtils.isEmpty(oldString)){
                            handler.sendEmptyMessage(10);
                            return;
                        }
                        //返回内容不是json，使用缓存继续加载
                        handler.sendEmptyMessage(readPageInfo(oldString) ? 3 : 1);
                        return;
                    }
                    JSONObject newJson =JSON.parseObject(strResult);
                    newJson.put("timestemp",timestamp);
                    // The new page_info is cached only when it reports posts. With total_count 0,
                    // the counters are still updated but the old cache is kept, and message 1
                    // shows the empty view.
                    if(readPageInfo(newJson.toJSONString())){
                        //写入文件
                        FileHelper.writeConfigToSDCard(filePath, fileName, newJson.toJSONString());
                        SPUtils.put(getActivity(),sourceId+"admin_pageinfo", newJson.toJSONString());
                        //初始化第一页数据
                        handler.sendEmptyMessage(3);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                } else if (response.code() == 304) {
                    // 304 means the cached copy is current. With no cached copy, nothing is
                    // posted.
                    response.close();
                    final String oldString = (String) SPUtils.get(getActivity(), sourceId+"admin_pageinfo" , "");
                    if(!TextUtils.isEmpty(oldString)){
                        handler.sendEmptyMessage(readPageInfo(oldString) ? 3 : 1);
                    }
                } else {
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Sets the page counters from a page_info JSON and, when it holds posts and temp pages,
     * dataStatus: 1 (more button), 2 (latest posts on top of the fixed pages) or 3 (no fixed
     * pages). Returns whether total_count is above 0.
     */
    private boolean readPageInfo(String json) {
        pageInfoBean = JSON.parseObject(json, CommentPageInfoBean.class);
        temp_page_count = pageInfoBean.temp_page_count;
        fixed_page_count = pageInfoBean.fixed_page_count;
        temp_count = pageInfoBean.temp_count;
        // Example: 1 temp page and 3 fixed pages give total_page_count 4. With temp_count 12,
        // dataStatus becomes 1; with 4, it becomes 2; with 0 fixed pages, it becomes 3.
        total_page_count = temp_page_count + fixed_page_count;
        total_count = pageInfoBean.total_count;
        // With no posts or no temp pages, dataStatus keeps its previous value.
        // setRefreshAfterComment sets it back to 0 before reloading.
        if (total_count > 0 && temp_page_count > 0) {
            if (fixed_page_count >= 1) {
                //+更多按钮 / 有动态 //带有最新评论
                dataStatus = temp_count >= 10 ? 1 : 2;
            } else {
                //没有静态就不加载更多按钮
                dataStatus = 3;
            }
        }
        return total_count > 0;
    }

    /**
     * Loads a list page (index.json when called from the handler) into tbList, using the same
     * conditional-GET and cache pattern as firstStaticJson, keyed by sourceId + "admin" +
     * fileName. With isBlock false, posts keep file order and page is incremented. With isBlock
     * true, posts are reversed, duplicate ids are removed and fixed_page_count is decremented
     * instead. Parsed results post 6; failures without a cache, or other statuses, post 11; a 304
     * without a cache posts nothing.
     */
    private void listIndexData(String jsonUrl, String path, final String fileName, final boolean isBlock) {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());

        String info = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");

        String str = "1234567";
        if (!TextUtils.isEmpty(info)) {
            JSONObject jsonObject1 = JSON.parseObject(info);
            str = jsonObject1.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(staticUrl + jsonUrl)
                .addHeader("If-Modified-Since", str)/*缓存的时间*/
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String content = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject = JSON.parseObject(content);
                    JSONArray dataList = jsonObject.getJSONArray("page_data");
                    // tbList is emptied before each parse, so afterwards it holds only this page's
                    // posts.
                    tbList.clear();
                    if (isBlock) {
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            JSONObject jsonObject2 = dataList.getJSONObject(i); // 得到每个对象
                            String jsonString = jsonObject2.toJSONString();
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                            tempList.add(rcnb);
                        }
                        //逆序
                        Collections.reverse(tempList);
                        // Removes later posts whose id repeats an earlier one. After each removal,
                        // j and size step back, so the element shifted into slot j is still
                        // checked. Example: ids a, b, a, c leave a, b, c.
                        int size = tempList.size();
                        for (int i = 0; i < size - 1; i++) {
                            String id = tempList.get(i).id;
                            for (int j = i + 1; j < size; j++) {
                                if (tempList.get(j).id.equals(id)) {
                                    tempList.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }
                        // In block mode, fixed_page_count counts down and page is left unchanged.
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> tempSameList = new ArrayList<>();
                        for (int n = 0; n < tbList.size(); n++) {
                            RecycleCommentNewsBean oldRcnb = tbList.get(n);
                            for (int j = 0; j < tempList.size(); j++) {
                                RecycleCommentNewsBean newRcnb = tempList.get(j);
                                if (newRcnb.id.equals(oldRcnb.id)) {
                                    tempSameList.add(oldRcnb);
                                }
                            }
                        }
                        tbList.addAll(tempList);
                        tbList.removeAll(tempSameList);

                    } else {
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            JSONObject jsonObject2 = dataList.getJSONObject(i);
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject2.toJSONString(), RecycleCommentNewsBean.class);
                            tempList.add(rcnb);
                        }
                        List<RecycleCommentNewsBean> tempSameList = new ArrayList<>();
                        for (int n = 0; n < tbList.size(); n++) {
                            RecycleCommentNewsBean oldRcnb = tbList.get(n);
                            for (int j = 0; j < tempList.size(); j++) {
                                RecycleCommentNewsBean newRcnb = tempList.get(j);
                                if (newRcnb.id.equals(oldRcnb.id)) {
                                    tempSameList.add(oldRcnb);
                                }
                            }
                        }
                        tbList.addAll(tempList);
                        tbList.removeAll(tempSameList);
                        // page advances only in non-block mode, and before message 6, which reads
                        // it.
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
                    System.out.print(String.valueOf(response.code()));
                    final String etag = response.header("Last-Modified", "");
                    System.out.print(etag);
                    String string = response.body().string();
                    // A non-JSON body falls back to the cached copy, parsed exactly as on a
                    // network failure.
                    if (!ParseIsJsonUtil.isJson(string)) {
                        String content = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject jsonObject = JSON.parseObject(content);
                            //更新 每页的数据
                            JSONArray dataList = jsonObject.getJSONArray("page_data");
                            tbList.clear();
                            if (isBlock) {
                                List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                                for (int i = 0; i < dataList.size(); i++) {
                                    JSONObject jsonObject2 = dataList.getJSONObject(i); // 得到每个对象
                                    String jsonString = jsonObject2.toJSONString();
                                    RecycleCommentNewsBean rcnb = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                                    tempList.add(rcnb);
                                }
                                //逆序
                                Collections.reverse(tempList);
                                int size = tempList.size();
                                for (int i = 0; i < size - 1; i++) {
                                    String id = tempList.get(i).id;
                                    for (int j = i + 1; j < size; j++) {
                                        if (tempList.get(j).id.equals(id)) {
                                            tempList.remove(j);
                                            j--;
                                            size--;
                                        }
                                    }
                                }
                                fixed_page_count--;
                                List<RecycleCommentNewsBean> tempSameList = new ArrayList<>();
                                for (int n = 0; n < tbList.size(); n++) {
                                    RecycleCommentNewsBean oldRcnb = tbList.get(n);
                                    for (int j = 0; j < tempList.size(); j++) {
                                        RecycleCommentNewsBean newRcnb = tempList.get(j);
                                        if (newRcnb.id.equals(oldRcnb.id)) {
                                            tempSameList.add(oldRcnb);
                                        }
                                    }
                                }
                                tbList.addAll(tempList);
                                tbList.removeAll(tempSameList);
                            } else {
                                List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                                for (int i = 0; i < dataList.size(); i++) {
                                    JSONObject jsonObject2 = dataList.getJSONObject(i);
                                    RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject2.toJSONString(), RecycleCommentNewsBean.class);
                                    tempList.add(rcnb);
                                }
                                List<RecycleCommentNewsBean> tempSameList = new ArrayList<>();
                                for (int n = 0; n < tbList.size(); n++) {
                                    RecycleCommentNewsBean oldRcnb = tbList.get(n);
                                    for (int j = 0; j < tempList.size(); j++) {
                                        RecycleCommentNewsBean newRcnb = tempList.get(j);
                                        if (newRcnb.id.equals(oldRcnb.id)) {
                                            tempSameList.add(oldRcnb);
                                        }
                                    }
                                }
                                tbList.addAll(tempList);
                                tbList.removeAll(tempSameList);
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(11);
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(string);
                    // The Last-Modified value is stored inside the cached JSON as timestemp for
                    // the next conditional request.
                    jsonObject.put("timestemp", etag);
                    //更新 每页的数据
                    JSONArray dataList = jsonObject.getJSONArray("page_data");
                    tbList.clear();
                    if (isBlock) {
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            JSONObject jsonObject2 = dataList.getJSONObject(i); // 得到每个对象
                            String jsonString = jsonObject2.toJSONString();
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                            tempList.add(rcnb);
                        }
                        //逆序
                        Collections.reverse(tempList);
                        int size = tempList.size();
                        for (int i = 0; i < size - 1; i++) {
                            String id = tempList.get(i).id;
                            for (int j = i + 1; j < size; j++) {
                                if (tempList.get(j).id.equals(id)) {
                                    tempList.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> tempSameList = new ArrayList<>();
                        for (int n = 0; n < tbList.size(); n++) {
                            RecycleCommentNewsBean oldRcnb = tbList.get(n);
                            for (int j = 0; j < tempList.size(); j++) {
                                RecycleCommentNewsBean newRcnb = tempList.get(j);
                                if (newRcnb.id.equals(oldRcnb.id)) {
                                    tempSameList.add(oldRcnb);
                                }
                            }
                        }
                        tbList.addAll(tempList);
                        tbList.removeAll(tempSameList);
                    } else {
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            JSONObject jsonObject2 = dataList.getJSONObject(i);
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject2.toJSONString(), RecycleCommentNewsBean.class);
                            tempList.add(rcnb);
                        }
                        List<RecycleCommentNewsBean> tempSameList = new ArrayList<>();
                        for (int n = 0; n < tbList.size(); n++) {
                            RecycleCommentNewsBean oldRcnb = tbList.get(n);
                            for (int j = 0; j < tempList.size(); j++) {
                                RecycleCommentNewsBean newRcnb = tempList.get(j);
                                if (newRcnb.id.equals(oldRcnb.id)) {
                                    tempSameList.add(oldRcnb);
                                }
                            }
                        }
                        tbList.addAll(tempList);
                        tbList.removeAll(tempSameList);
                        page++;
                    }
                    // Fresh pages are written both to the SD card and to preferences. The
                    // preferences copy serves later 304s, failures and non-JSON replies.
                    FileHelper.writeConfigToSDCard(path, fileName, jsonObject.toJSONString());
                    SPUtils.put(getActivity(), sourceId + "admin" + fileName, jsonObject.toJSONString());

                    total = new JSONArray();
                    for (int k = 0; k < tbList.size(); k++) {
                        RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(k);
                        String lbn = JSON.toJSONString(recycleCommentNewsBean);
                        JSONObject jsonObject1 = JSON.parseObject(lbn);
                        total.add(jsonObject1);

                    }
                    if (page == 2) { //当加载请求第一页的时候 将数据存储   page 是全局变量
                        SPUtils.put(getActivity(), sourceId + "admin", total.toJSONString());
                    }
                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    response.close();

                    String content = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = JSON.parseObject(content);
                        JSONArray dataList = jsonObject.getJSONArray("page_data");
                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < dataList.size(); i++) {
                                JSONObject jsonObject2 = dataList.getJSONObject(i); // 得到每个对象
                                String jsonString = jsonObject2.toJSONString();
                                RecycleCommentNewsBean rcnb = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                                tempList.add(rcnb);
                            }
                            //逆序
                            Collections.reverse(tempList);
                            int size = tempList.size();
                            for (int i = 0; i < size - 1; i++) {
                                String id = tempList.get(i).id;
                                for (int j = i + 1; j < size; j++) {
                                    if (tempList.get(j).id.equals(id)) {
                                        tempList.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }
                            fixed_page_count--;
                            List<RecycleCommentNewsBean> tempSameList = new ArrayList<>();
                            for (int n = 0; n < tbList.size(); n++) {
                                RecycleCommentNewsBean oldRcnb = tbList.get(n);
                                for (int j = 0; j < tempList.size(); j++) {
                                    RecycleCommentNewsBean newRcnb = tempList.get(j);
                                    if (newRcnb.id.equals(oldRcnb.id)) {
                                        tempSameList.add(oldRcnb);
                                    }
                                }
                            }
                            tbList.addAll(tempList);
                            tbList.removeAll(tempSameList);
                        } else {
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < dataList.size(); i++) {
                                JSONObject jsonObject2 = dataList.getJSONObject(i);
                                RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject2.toJSONString(), RecycleCommentNewsBean.class);
                                tempList.add(rcnb);
                            }
                            List<RecycleCommentNewsBean> tempSameList = new ArrayList<>();
                            for (int n = 0; n < tbList.size(); n++) {
                                RecycleCommentNewsBean oldRcnb = tbList.get(n);
                                for (int j = 0; j < tempList.size(); j++) {
                                    RecycleCommentNewsBean newRcnb = tempList.get(j);
                                    if (newRcnb.id.equals(oldRcnb.id)) {
                                        tempSameList.add(oldRcnb);
                                    }
                                }
                            }
                            tbList.addAll(tempList);
                            tbList.removeAll(tempSameList);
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
     * Runs on pull-up. Nothing loads when there are no posts, when there is only one page, or when
     * fixed_page_count has counted down to 0; otherwise the next fixed page is requested. Example:
     * with 3 fixed pages, successful pulls load pages 3, 2 and 1, and the fourth pull reports no
     * more data.
     */
    private void loadMore() {
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
        } else if (total_page_count == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else if (fixed_page_count == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            getStaticFirstPage();
        }
    }

    /**
     * Clears comment_id whenever the popup closes, so a later post is top-level unless a row is
     * tapped again.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            comment_id = "";
        }
    };

    /**
     * Alternative setup that puts the photo grid inside a separate menu view attached to the more
     * button. It replaces recycler_view and photoAdapter with new ones over the same
     * selectedPhotos, and needs rootView already set, which initPop does.
     */
    private void initEmotionInput() {
        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        rootView.setMoreView(menuView, btnMore);
        recycler_view = menuView.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosePic(position);
            }
        }));
    }

    /**
     * Builds the comment popup once: full width, wrap height, holding the text box, cancel and
     * submit buttons, the emoji button, the more button and a hidden photo grid.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initPop() {
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_comment_layout, null);
        pop = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        comment_dialog_cancle = popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = popView.findViewById(R.id.comment_edit);
        comment_edit.setFocusable(true);
        comment_edit.setFocusableInTouchMode(true);
        // Touching the text box hides the photo grid if it is showing. Returning false lets the
        // box still handle the touch itself.
        comment_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShow) {
                    isShow = false;
                    recycler_view.setVisibility(View.GONE);
                }
                return false;
            }
        });
        smileyBtn = popView.findViewById(R.id.btn_emotion);
        btnMore = popView.findViewById(R.id.btn_more);
        recycler_view = popView.findViewById(R.id.recycler_view);
        // The grid shows selectedPhotos, and tapping a cell calls chosePic with its position.
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosePic(position);
            }
        }));
        // The popup is focusable so the EditText can receive keyboard input, and it is given a
        // PaintDrawable background.
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new PaintDrawable());
        //添加pop窗口关闭事件
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }
                // Cancel drops any chosen photos, so the next opening starts with an empty
                // selection.
                selectedPhotos.clear();

                pop.dismiss();
            }
        });
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = comment_edit.getText().toString();
                // Empty text is rejected with a toast and no request is made. Otherwise the
                // comment is sent when a network is available, with next = 1, which allows one
                // resend after a token error.
                if (content == null || content.equals("")) {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                } else {
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        submitLiveVideoComment(content, 1);
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                }
            }
        });

        pop.setOnDismissListener(onDismissListener);

        // 关闭 PopupWindow 的触摸模态，让窗口外的触摸事件继续传递
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(pop, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Switches between the keyboard and the photo grid. Opening the grid hides the keyboard,
        // and closing it reopens the keyboard; isShow tracks which one is up.
        btnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                comment_edit.clearFocus();
                if (isShow) {
                    if (!isSHowKeyboard(getActivity(), popView)) {
                        KeyBoardUtils.openKeybord(comment_edit, getActivity());
                    }
                    recycler_view.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    if (isSHowKeyboard(getActivity(), popView)) {
                        KeyBoardUtils.hideSoftKeyboard(getActivity());
                    }
                    recycler_view.setVisibility(View.VISIBLE);
                    isShow = true;
                }

            }
        });

        // The emoji button opens the face panel of the input root.
        rootView = (SmileyInputRoot) popView.findViewById(R.id.root);
        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
    }


    /**
     * Sends a comment through Commrequest.submitLiveComment. next is 1 for a first attempt and 2
     * for the resend posted as message 9. Only a first attempt that fails with the token-error
     * text is retried, so at most two requests are made per comment.
     */
    private void submitLiveVideoComment(String content, int next) {

        LiveVideoCommentModel model = new LiveVideoCommentModel();
        // The token is read at call time, so the resend uses whatever BaseApp holds by then. With
        // no token, an empty string is sent.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            model.token = BaseApp.getToken();

        } else {
            model.token = "";
        }
        // The same room id fills both video_id and zhibo_id.
        model.video_id = id;
        model.zhibo_id = id;
        model.content = content;

        // comment_id is set only when replying, which makes the post a reply to that comment.
        if (comment_id != null && !comment_id.equals("")) {
            model.comment_id = comment_id;
        }

        // Only the first selected photo is sent. It is shrunk by lessenUriImage, Base64-encoded,
        // and wrapped in a one-element JSON array with the current time in milliseconds as
        // ori_name and png as suffix.
        if (selectedPhotos.size() > 0) {
            String base64 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("suffix", "png");
            jsonObject.put("base64", base64);
            JSONArray fileArray = new JSONArray();
            fileArray.add(jsonObject);
            model.file = fileArray.toJSONString();
        }
        Commrequest.submitLiveComment(getActivity(), model, new ResponseListener() {

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errorMessage) {
                if (next == 1) {
                    if (errorMessage != null && errorMessage.equals("令牌不正确")) {

                        // The resend goes through the handler so it runs on the handler's thread,
                        // carrying the comment text in obj.
                        Message message = new Message();
                        message.what = 9;
                        message.obj = content;
                        handler.sendMessage(message);
                    } else {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestCode) {
                // On success the keyboard is hidden, the text and photos are cleared, the grid is
                // refreshed and the popup is closed.
                if (isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }
                comment_edit.setText("");
                selectedPhotos.clear();
                photoAdapter.notifyDataSetChanged();
                pop.dismiss();
                Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();


            }

        });


    }

    /**
     * Posts a comment as form fields to mobile/api/user/save_video_comment, with the same fields
     * and single-photo file as submitLiveVideoComment. On success it reads code from the first
     * result as JSON. A success code clears the box, closes the popup and reloads the list through
     * setRefreshAfterComment.
     */
    private void submit(String content) {
        String urlApi = UrlUtil.getApiUrl(getActivity());
        RequestParams request = new RequestParams(urlApi + "mobile/api/user/save_video_comment");
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            request.addBodyParameter("token", BaseApp.getToken());

        } else {
            request.addBodyParameter("token", "");
        }
        request.addBodyParameter("video_id", id);
        request.addBodyParameter("zhibo_id", id);
        request.addBodyParameter("content", content);
        if (comment_id != null && !comment_id.equals("")) {
            request.addBodyParameter("comment_id", comment_id);
        }

        if (selectedPhotos.size() > 0) {
            String base64 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("suffix", "png");
            jsonObject.put("base64", base64);
            JSONArray fileArray = new JSONArray();
            fileArray.add(jsonObject);
            request.addBodyParameter("file", fileArray.toJSONString());
        }
        x.http().post(request, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    httpException.getCode();
                    httpException.getMessage();
                    httpException.getResult();
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                String dataString = "";
                // A null first result ends the callback without a toast or refresh.
                if (result.get(0) != null) {
                    dataString = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + dataString);
                } else {
                    return;
                }
                String code = JSON.parseObject(dataString.toString()).getString("code");
                if (code.equals("success")) {
                    comment_edit.setText("");
                    pop.dismiss();
                    Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();

                    setRefreshAfterComment();
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

        });


    }

    /**
     * Tests whether the soft keyboard is up by asking the input method to hide it for v's window.
     * A true return is taken to mean it was showing, so it is shown again and true is returned.
     * The check itself therefore briefly hides and reshows the keyboard.
     */
    public boolean isSHowKeyboard(Context mContext, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (isOpen) {
            inputMethodManager.showSoftInput(v, 0);
            return true;

        } else {
            return false;
        }
    }

    /**
     * Restarts loading from page_info with dataStatus cleared to 0 and page at 1, so readPageInfo
     * decides the display mode afresh.
     */
    private void setRefreshAfterComment() {
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }


    public void chosePic(int position) {

        // A cell whose adapter view type is 1 opens the picker for a single photo, with the camera
        // offered and the current selection preselected. Any other cell opens a preview of the
        // selected photos at that position.
        int itemViewType = photoAdapter.getItemViewType(position);
        if (itemViewType == 1) {
            PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setPreviewEnabled(false).setSelected(selectedPhotos).start(getActivity());
        } else {
            PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).start(getActivity());
        }


    }

    /**
     * Resets the popup to an empty photo selection with the grid hidden before each showing.
     */
    private void reSetPopView() {
        selectedPhotos.clear();
        isShow = false;
        recycler_view.setVisibility(View.GONE);
    }


    /**
     * Any LIVE broadcast starts the pull-to-refresh animation, whose listener runs reLoad.
     */
    class LiveRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Wraps the face name in the same [face_value:...] marker that formatData turns back into a
     * face image, and sends it as a first attempt. A missing or empty name is ignored.
     */
    class TWLiveSendGifBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("name");
            if (name != null && !name.equals("")) {
                submitLiveVideoComment("[face_value:" + name + "]", 1);
            }
        }
    }

    /**
     * Registered on the host activity while the view is created; onDestroy unregisters it.
     */
    private void liveRefresh() {
        IntentFilter intentFilter = new IntentFilter(LIVE);
        liveRoomBroadcast = new LiveRoomBroadcast();
        getActivity().registerReceiver(liveRoomBroadcast, intentFilter);
    }

    /**
     * Registered through the base fragment's registerAppReceiver with the GIFNOTICE filter.
     */
    private void gifBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWLiveSendGifBroadcastReceiver();
        registerAppReceiver(sendGifBroadcastReceiver, intentFilter);
    }

}
