/*
 * Shows the chat comments of one live broadcast and lets the user post text, face or picture
 * replies to it. Loading starts from a page-info JSON that sets the page counters and dataStatus.
 * An index JSON then fills tbList, and numbered static page files, fetched from the highest number
 * downward, fill staticList. Each fetch runs on an OkHttp worker thread, sends If-Modified-Since
 * from its cached copy, falls back to that cache on failure or 304, then posts a code to handler,
 * which rebuilds allList on the main thread. Replies go through one reusable popup whose
 * comment_id marks the reply target.
 */
package com.raltetix.news.yangjiangrb.video.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.NewsPhotoViewActivity;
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
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiboContentBean;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.face.emotioninput.SmileyInputRoot;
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
import com.umeng.socialize.utils.Log;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;

import org.xutils.x;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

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
 * 评论
 *
 */
public class LiveChatRoomFragment2 extends BaseAppFragment implements View.OnClickListener {
    /**
     * Holds only the most recently fetched static page, in reversed file order. firstStaticJson
     * clears and refills it on a worker thread, and handler case 7 appends it below whatever
     * allList already shows.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<RecycleCommentNewsBean>();

    /**
     * Number of numbered static page files still to fetch. pageInfoData sets it, each static page
     * read from network or cache decrements it, and getStaticFirstPage uses its current value as
     * the next file number. Pages are therefore read from the highest number down to 1, and
     * loadMore stops once the count reaches 0.
     */
    private int fixed_page_count = 0;
    /**
     * Count of live pages from page info. dataStatus is only assigned when this is above 0, and it
     * is added into total_page_count.
     */
    private int temp_page_count = 0;
    /**
     * Sum of temp_page_count and fixed_page_count taken when page info is read. loadMore treats a
     * value of 1 as having no further pages; the sum is not recomputed as fixed_page_count later
     * drops.
     */
    private int total_page_count = 0;
    /**
     * Total comment count from page info. A value of 0 makes pageInfoData post code 1 (empty view)
     * and makes loadMore close its footer at once.
     */
    private int total_count = 0;
    /**
     * Number of live comments. With static pages present, 10 or more gives dataStatus 1 and fewer
     * gives dataStatus 2, which pulls a static page straight after the index so a short live page
     * is not shown alone.
     */
    private int temp_count=0;

    /**
     * Progress counter, not a page number sent anywhere: 1 before loading, 2 once the index has
     * been parsed, 3 after the first static page, and one more for each later static page. The
     * handler reads it to choose between replacing allList and appending to it, and which refresh
     * indicators to close.
     */
    private int page = 1;
    private TextView refresh;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private ImageView empty_image;
    private View mEmptyLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Relative page-info path built by getJsonData. reLoad refetches only when it is non-empty, so
     * when the host supplied no live bean a pull-to-refresh starts no request.
     */
    private String jsonUrl = "";
    /**
     * Bound to allList by reference, so every update must clear and refill allList in place and
     * then call notifyDataSetChanged; assigning a new list to allList would leave the adapter on
     * the old object.
     */
    private TWChatRoomAdapter commentAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Entries parsed from the index file. Worker callbacks rebuild it inside synchronized (this)
     * blocks, and makeListData is a synchronized method on the same fragment, so the handler's
     * copy never reads it half rebuilt.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<RecycleCommentNewsBean>();
    /**
     * Backing list of the adapter: index entries first, then each static page in the order it was
     * fetched.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<RecycleCommentNewsBean>();

    /**
     * Shared client from the app's OkHttp singleton. Every fetch here is enqueued on it, so each
     * callback below runs off the main thread and must reach the views through handler.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * Id of the comment being replied to. Item taps set it before showPop, submissions send it
     * only when non-empty, and the popup's dismiss listener resets it to empty, so opening the box
     * from the comment button posts a top-level comment.
     */
    private String comment_id = "";
    //选择图片列表
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Photo grid inside the popup. Its visibility moves together with isShow, and it shows
     * selectedPhotos through photoAdapter.
     */
    private RecyclerView recycler_view;
    private View smileyBtn;
    /**
     * Input root that connects the face panel with the edit box, the face button and the submit
     * button.
     */
    private SmileyInputRoot rootView;
    private EditText comment_edit;
    private TextView comment_dialog_cancle;
    private TextView comment_dialog_submit;
    /**
     * Single reply popup, built once in initPop and shown again for every comment or reply.
     */
    private PopupWindow pop;
    private boolean isShow = false;//判断RecyclerView是否显示
    private View popView;

    /**
     * Kept in a field so gifBroadcastReceiver can unregister an earlier instance before
     * registering a new one, and onDestroy can unregister it.
     */
    private TYLiveChatSendGifBroadcastReceiver sendGifBroadcastReceiver;

    // 数据类型  0初始化数据  1实时数据满10条且有静态数据  2动态拉取加静态拉取  3只有实时数据
    private int dataStatus = 0;
    /**
     * Last parsed page info; its counters are copied into the int fields above on the worker
     * thread that read it.
     */
    private CommentPageInfoBean pageInfoBean;

    /**
     * Bound to the looper of the thread that constructs the fragment; every case touches views, so
     * it relies on that being the main thread. Workers change the lists and counters, then post a
     * code: 1 no comments, 3 load index, 6 index parsed, 7 static page parsed, 9 retry a
     * submission, 10 page info failed, 11 index failed, 12 static page failed. Case 4 rebuilds
     * allList from tbList and hides loading.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (getActivity() == null) return; // the room was left while its files loaded
            switch (msg.what) {
                //============静态json处理==========
                case 1:
                    // Page info reported a total_count of 0: loading is hidden, the pull spinner
                    // closed and the empty view shown.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // Page info is ready, so the index file in the same sourceId chat folder is
                // requested next. Passing false selects the plain parsing branch, which advances
                // page from 1 to 2.
                case 3:
                    //处理 json
                    String json_path_index = "comment/zhibo/" + CommentPathUtil.getPath(sourceId)
                            + "/" + sourceId + "/chat/index.json";
                    listIndexData(StringUrlUtil.checkSeparator(json_path_index), StringUrlUtil.getFilePath(json_path_index),
                            StringUrlUtil.getFileName(json_path_index),false);
                    break;
                // Rebuilds the list from index entries only and hides the loading overlay without
                // touching the refresh indicators.
                case 4:
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                // Index entries are now in tbList. With dataStatus 2 the live page is short, so
                // the first static page is fetched before anything is displayed; case 7 later
                // shows both together, and the return skips the display below.
                case 6:
                    if (dataStatus == 2){
                        getStaticFirstPage();
                        return;
                    }
                    //==========全部动态数据拉取==========
                    if (page == 2) {
                        // page 2 means this is the index result of a first load or a refresh, so
                        // both the loading overlay and the empty view are hidden and both
                        // indicators closed.
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    // makeListData returns a new list holding the same beans with their type set,
                    // so clear plus addAll keeps the adapter's list object while replacing its
                    // contents.
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();

                    break;
                //静态数据
                case 7:
                    // page is 3 only after the first static page that followed an index load, so
                    // the list is rebuilt from tbList and the static page appended. With 3 fixed
                    // pages: index gives page 2, file 3 gives page 3 (rebuild), file 2 gives page
                    // 4 (append), file 1 gives page 5 (append).
                    if (page == 3) {
                        allList.clear();
                        if (dataStatus == 2){
                            allList.addAll(makeListData(tbList));
                        }else{
                            allList.addAll(makeListData(tbList));
                        }
                    } else {
                        // Load-more result: the static page goes below what is already shown, only
                        // the load-more footer is closed, and the return skips the rebuild path.
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();

                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                        return;
                    }

                    // First static page: both indicators are closed because it may end either the
                    // initial load (dataStatus 2) or the first pull-up after an index load.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    loading.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                    allList.addAll(makeListData(staticList));
                    commentAdapter.notifyDataSetChanged();
                    break;
                // Posted by a type 1 submission that failed with the exact error text tested in
                // its callback. Resubmitting as type 2 means a second failure only shows a toast,
                // so the retry happens at most once per submission.
                case 9:
                    String content1 = (String) msg.obj;
                    submitLiveVideoComment(content1,2);
                    break;
                case 10:
                    // Page info could not be fetched and no cached copy existed.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    // Index file failed with nothing cached. The toast chosen depends on whether
                    // the network is currently available.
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
                    // Static page failed. page 2 means it was the page requested straight after
                    // the index for dataStatus 2; the index entries already in tbList are then
                    // shown alone if there are any. Otherwise only the load-more footer is closed.
                    if (page == 2) {
                        if(dataStatus == 2){
                            if (tbList.size()>0){
                                loading.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                allList.clear();
                                allList.addAll(makeListData(tbList));
                                commentAdapter.notifyDataSetChanged();
                            }
                        }else{
                            refreshLayout.finishLoadMore();
                        }

                    } else {
                        // A later load-more page failed: the footer closes and a toast reports
                        // either a load failure or a network problem.
                        refreshLayout.finishLoadMore();
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Comment entry button; it also anchors the popup when showPop displays it at the bottom of
     * the window.
     */
    public TextView news_comment;
    private ImageView share_news;
    private View btnMore;

    /**
     * Live item taken from the host activity. When null, no loading starts and the share button
     * does nothing.
     */
    private ZhiBoBean zhiBoBean;
    /**
     * Names this live item's chat folder on the static server and prefixes every SPUtils cache key
     * here.
     */
    private String sourceId;
    /**
     * Sent as both the video and the live id when posting, and used as source_id in the share
     * link.
     */
    private String id;

    private View view;

    /**
     * The host must be VideoLiveAndReviewActivity because of the cast below. sourceId and id are
     * set before initView so the adapter receives sourceId. Both receivers are registered in
     * either branch, but only a non-null live bean starts loading through getJsonData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root's layout params from the XML are not resolved
        // against the container.
        view = inflater.inflate(R.layout.video_comment_layout, null);
        zhiBoBean = ((VideoLiveAndReviewActivity)getActivity()).getZhiBoBean();
        if (zhiBoBean == null) {
            initView(view);
            gifBroadcastReceiver();
            chatRefresh();
        } else {
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;

            initView(view);
            gifBroadcastReceiver();
            chatRefresh();

            // Starts the chain page info → index → optional static page that the handler codes
            // drive.
            getJsonData(sourceId);
        }

        return view;
    }

    /**
     * Unregisters both receivers that onCreateView registered on the activity in either of its
     * branches.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(twchatRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
    }

    /**
     * Analytics page timing is paired: onResume starts the named page and onPause ends it.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zhiboChat");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("zhiboChat");
    }

    /**
     * Registers for the face-send action, first unregistering any receiver already held in the
     * field, so at most one instance from this fragment is listening.
     */
    private void gifBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(GIFNOTICE);
        if (sendGifBroadcastReceiver != null) {
            getActivity().unregisterReceiver(sendGifBroadcastReceiver);
        }
        sendGifBroadcastReceiver = new TYLiveChatSendGifBroadcastReceiver();
        registerAppReceiver(sendGifBroadcastReceiver, filter);
    }

    /**
     * Action sent with a "name" extra to post a face into the chat.
     */
    public static final String GIFNOTICE = "com.tb.livechat.sendGif";

    /**
     * Wraps a broadcast face name in the same [face_value:name] markup that formatData later turns
     * back into an image, and posts it as a type 1 comment. A missing or empty name is ignored.
     */
    class TYLiveChatSendGifBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("name");
            if (name != null && !name.equals("")) {
                submitLiveVideoComment("[face_value:" + name + "]",1);
            }
        }

    }

    /**
     * Registers for the chat refresh action on the activity, unregistering an earlier receiver
     * from this fragment first.
     */
    private void chatRefresh() {
        IntentFilter filter = new IntentFilter(CHAT);
        if (twchatRoomBroadcast != null) {
            getActivity().unregisterReceiver(twchatRoomBroadcast);
        }
        twchatRoomBroadcast = new ChatRoomBroadcast();
        getActivity().registerReceiver(twchatRoomBroadcast, filter);
    }

    /**
     * autoRefresh runs the pull animation and fires the OnRefreshListener set in initView, so each
     * broadcast ends in reLoad.
     */
    class ChatRoomBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.autoRefresh();
        }

    }

    private ChatRoomBroadcast twchatRoomBroadcast;

    /**
     * Action that makes the chat list reload from page info.
     */
    public static final String CHAT = "com.tb.chat.refresh";

    /**
     * Finds the list and state views, binds the adapter to allList, and wires pull-down to reLoad
     * and pull-up to loadMore. Auto load-more is disabled, so static pages are fetched only when
     * the user pulls up. initPop then builds the reply popup once.
     */
    private void initView(View view) {
        mEmptyLayout = (View) view.findViewById(R.id.empty_view);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        empty_image = (ImageView) view.findViewById(R.id.load_image);

        refresh = (TextView) view.findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentAdapter = new TWChatRoomAdapter(getActivity(), allList,sourceId);
        mRecyclerView.setAdapter(commentAdapter);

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

        share_news = (ImageView) view.findViewById(R.id.share_news);
        share_news.setOnClickListener(this);

        news_comment = (TextView) view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);
        initPop();
    }

    /**
     * 分享
     * @param shareLink
     */
    private void share(UMWeb shareLink) {
        // Opens the share board centred, without item backgrounds or a page indicator and with a
        // cancel button, limited to four share targets; umShareListener receives the outcome.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(getActivity()).withMedia(shareLink)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(config);
    }

    /**
     * Records the same analytics event on both success and error; start and cancel are not
     * handled.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            MobclickAgent.onEvent(getActivity(), "Forward");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    /**
     * Posts a comment through Commrequest. type 1 marks a user or face submission, which may be
     * resent once through handler code 9; type 2 marks that resend. The token is an empty string
     * when the user has none, and comment_id is included only for replies.
     */
    private void submitLiveVideoComment(String content, final int type) {
        LiveVideoCommentModel liveVideoCommentModel = new LiveVideoCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            liveVideoCommentModel.token = BaseApp.getToken();
        } else {
            liveVideoCommentModel.token = "";
        }
        // The same live id fills both the video and the live id fields of the request.
        liveVideoCommentModel.video_id = id;
        liveVideoCommentModel.zhibo_id = id;
        liveVideoCommentModel.content = content;
        if (comment_id != null && !comment_id.equals("")) {
            liveVideoCommentModel.comment_id = comment_id;
        }

        // Copied into a final local so the failure callback can hand the text to the retry
        // message.
        final String content1 = content;
        // Only the first selected photo is sent: ImagePicUtils scales it down and encodes it as
        // Base64, and it is wrapped as a one-element JSON array named by the current time in
        // milliseconds with suffix png.
        if (selectedPhotos.size() > 0) {
            Bitmap bitmap = ImagePicUtils.lessenUriImage(selectedPhotos.get(0));
            String base64 = ImagePicUtils.convertIconToString(bitmap);
            JSONObject object1 = new JSONObject();
            object1.put("ori_name", String.valueOf(System.currentTimeMillis()));
            object1.put("suffix", "png");
            object1.put("base64", base64);
            JSONArray array = new JSONArray();
            array.add(object1);
            liveVideoCommentModel.file = array.toJSONString();
        }

        Commrequest.submitTWLiveComment(getActivity(), liveVideoCommentModel, new
                ResponseListener() {
                    @Override
                    public void onFailure(BaseJsonBean baseJsonBean, String errMsg) {
                        // The error text is compared exactly. Only a type 1 attempt with that text
                        // schedules a resend; every other failure shows the same failure toast.
                        if (type == 1){
                            if (errMsg != null && errMsg.equals("令牌不正确")){
                                // The original text travels in obj to handler case 9, which
                                // resubmits it as type 2 on the handler's thread.
                                Message message = new Message();
                                message.obj = content1;
                                message.what = 9;
                                handler.sendMessage(message);
                            }else {
                                Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onResponse(BaseJsonBean baseJsonBean, int statusCode) {

                        //如果键盘弹出 则隐藏键盘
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
     * Second posting path, through xUtils to the save_video_comment endpoint, carrying the same
     * fields as submitLiveVideoComment. When the reply's code is "success" it also closes the
     * popup and reloads the list through setRefreshAfterComment.
     */
    private void submit(String content) {
        String apiUrl = UrlUtil.getApiUrl(getActivity());
        RequestParams mHttpRequest = new RequestParams(apiUrl + "mobile/api/user/save_video_comment");

        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            mHttpRequest.addBodyParameter("token", BaseApp.getToken());
        } else {
            mHttpRequest.addBodyParameter("token", "");
        }

        mHttpRequest.addBodyParameter("video_id", id);
        mHttpRequest.addBodyParameter("zhibo_id", id);
        mHttpRequest.addBodyParameter("content", content);
        if (comment_id != null && !comment_id.equals("")) {
            mHttpRequest.addBodyParameter("comment_id", comment_id);
        }

        if (selectedPhotos.size() > 0) {
            Bitmap bitmap = ImagePicUtils.lessenUriImage(selectedPhotos.get(0));
            String base64 = ImagePicUtils.convertIconToString(bitmap);
            JSONObject object1 = new JSONObject();
            object1.put("ori_name", String.valueOf(System.currentTimeMillis()));
            object1.put("suffix", "png");
            object1.put("base64", base64);
            JSONArray array = new JSONArray();
            array.add(object1);
            mHttpRequest.addBodyParameter("file", array.toJSONString());
        }

        x.http().post(mHttpRequest, new Callback.CommonCallback<List<BaiduResponse>>() {

            //请求成功后,必须有一个实体类来接受回来的json字符串,再转换成从网络获取到的数据集合
            @Override
            public void onSuccess(List<BaiduResponse> data) {
                // Only the first element of the reply is read; it is turned back into a JSON
                // string and its code field compared. A null first element produces no toast.
                if (data.get(0) != null) {
                    String result = data.get(0).toString();
                    System.out.println("获取返回来的数据......" + result);
                    String success = JSON.parseObject(result.toString()).getString("code");
                    if (success.equals("success")) {
                        comment_edit.setText("");
                        pop.dismiss();
                        Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                        setRefreshAfterComment();
                    } else {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            //如果网络获取数据有问题,报的错误信息
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Any transport or HTTP error shows the failure toast.
                Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (e instanceof HttpException) {
                    HttpException ex = (HttpException) e;

                    ex.getCode();
                    ex.getMessage();
                    ex.getResult();
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Starts the whole load again from page info: dataStatus returns to 0 and page to 1, so the
     * handler's page checks treat the next index and static results as a first load.
     */
    private void setRefreshAfterComment() {
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }

    /**
     * Attaches the my_smiley_menu view as the input root's extra panel tied to btnMore and builds
     * a photo grid inside it. It reassigns recycler_view and photoAdapter, replacing the ones
     * initPop created, over the same selectedPhotos list.
     */
    private void initEmotionInput() {
        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
        View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        rootView.setMoreView(moreView, btnMore);
        recycler_view = (RecyclerView) moreView.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new
                RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        chosePic(position);
                    }
                }));
    }

    /**
     * Builds the reply popup once: full width, wrapping height, focusable so the edit box can take
     * keyboard input, and not dismissed by outside touches. The photo grid and the face panel live
     * in the same popup, and isShow records whether the grid is open.
     */
    private void initPop() {
        // Starts with no photos so the grid adapter created below has an empty selection.
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_comment_layout, null);
        pop = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .WRAP_CONTENT);

        comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = (EditText) popView.findViewById(R.id.comment_edit);

        comment_edit.setFocusable(true);
        comment_edit.setFocusableInTouchMode(true);

        // Touching the edit box closes an open photo grid; returning false lets the EditText still
        // handle the touch and raise the keyboard.
        comment_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isShow) {
                    isShow = false;
                    recycler_view.setVisibility(View.GONE);
                }
                return false;
            }
        });

        smileyBtn = (View) popView.findViewById(R.id.btn_emotion);
        btnMore = (View) popView.findViewById(R.id.btn_more);
        recycler_view = (RecyclerView) popView.findViewById(R.id.recycler_view);
        // The adapter is built over selectedPhotos, so clearing or filling that list and calling
        // notifyDataSetChanged is how the grid is updated everywhere in this class.
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        // Tapping a grid cell hands its position to chosePic, which decides between picking and
        // previewing.
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new
                RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        chosePic(position);
                    }
                }));
        // 使其聚集
        pop.setFocusable(true);

        // 不允许在外点击消失
        pop.setOutsideTouchable(false);

        pop.setBackgroundDrawable(new PaintDrawable());

        // Cancel hides the keyboard if it is up, drops the selected photos and dismisses; the
        // dismiss listener then clears comment_id.
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果键盘弹出 则隐藏键盘
                if (isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }
                selectedPhotos.clear();
                pop.dismiss();
            }
        });

        // Empty text is rejected before any network check, so a photo alone cannot be posted.
        // Submission uses type 1, allowing the one retry of handler code 9.
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = comment_edit.getText().toString();
                if (content != null && !content.equals("")) {
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        submitLiveVideoComment(content,1);
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                } else {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                }
            }
        });

        // Clears comment_id on every dismissal, whether from cancel, a successful post or any
        // other path.
        pop.setOnDismissListener(onDismissListener);
        // setTouchModal is looked up as a declared PopupWindow method and invoked with false
        // through reflection; if the lookup or call throws, the exception is printed and the popup
        // keeps its default touch handling.
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(pop, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Toggles between keyboard and photo grid. An open grid is hidden and the keyboard raised;
        // a closed grid is shown after the keyboard is hidden. Focus is cleared from the edit box
        // first.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Renders segments from formatData into a container that may belong to a recycled holder, so
     * removeAllViews runs first. Text segments become 16sp dark TextViews. Image segments become
     * ImageViews of 250 by 250 pixels when the URL ends in gif, wrap-content otherwise. Any other
     * viewType is skipped.
     */
    private void createView(List<ZhiboContentBean> list, LinearLayout container) {
        container.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ZhiboContentBean zhiboContentBean = list.get(i);
            String viewType = zhiboContentBean.viewType;
            if (viewType.equals("TextView")) {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT));
                textView.setText(zhiboContentBean.textContent);
                container.addView(textView);
            } else if (viewType.equals("ImageView")) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (zhiboContentBean.imageUrl.endsWith("gif")) {
                    imgLayoutParams = new LinearLayout.LayoutParams(250, 250);
                    imageView.setLayoutParams(imgLayoutParams);
                } else {
                    imageView.setLayoutParams(imgLayoutParams);
                }

                // URLs starting with http load as given; others are joined to the resource static
                // base after StringUrlUtil.checkSeparator. A failed load leaves the placeholder
                // colour in place.
                if (zhiboContentBean.imageUrl.startsWith("http")) {
                    GlideApp.with(this).load(zhiboContentBean.imageUrl).placeholder(R.color
                            .glide_default_color).error(R.color.glide_default_color).centerCrop().into(imageView);
                } else {
                    GlideApp.with(this).load(UrlUtil.getResStaticUrl(getActivity())+ StringUrlUtil.checkSeparator(zhiboContentBean.imageUrl)).placeholder(R.color
                            .glide_default_color).error(R.color.glide_default_color).centerCrop().into(imageView);
                }

                container.addView(imageView);
            }
        }

    }

    /**
     * Builds the chat folder path comment/zhibo/<CommentPathUtil path>/<sourceIds>/chat/ and
     * requests its page_info.json. jsonUrl keeps the path so reLoad can repeat the same request.
     */
    private void getJsonData(String sourceIds) {
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceIds) + "/" + sourceIds + "/chat/page_info.json";
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl),
                "page_info.json");
    }

    /**
     * 处理首页数据
     */
    private void listIndexData(String path, final String mFileDir, final String fileName,final boolean isAnchor) {
        // Fetches the index file as a conditional GET. The cached copy under
        // sourceId+"chat"+fileName carries a timestemp field copied from the last Last-Modified
        // header, which is sent as If-Modified-Since; without a cache the literal default below is
        // sent. Each outcome with data rebuilds tbList under the fragment lock and posts code 6,
        // and missing data posts code 11.
        String statisUrl = UrlUtil.getStaticUrl(getActivity());

        String responseStr = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
        String timesStamp = "1234567";
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject jsonObject = JSON.parseObject(responseStr);
            timesStamp = jsonObject.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(statisUrl + path)
                .addHeader("If-Modified-Since", timesStamp)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure falls back to the cached index, parsed exactly as a fresh
                // response would be.
                call.cancel();

                String responseStr = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
                if (!TextUtils.isEmpty(responseStr)) {
                    JSONObject jsonObject = JSON.parseObject(responseStr);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                    // Locks the fragment, the monitor that synchronized makeListData also takes,
                    // so the handler cannot copy tbList while it is being cleared and refilled.
                    synchronized (LiveChatRoomFragment2.this) {
                    tbList.clear();
                    // The isAnchor branch reverses the parsed order, removes later duplicates by
                    // id, and counts this file as one fixed page consumed; it does not advance
                    // page.
                    if (isAnchor){
                        List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                            list.add(recycleNewsBean);
                        }
                        Collections.reverse(list);
                        int size = list.size() ;
                        //两个for循环就是实现list中的去重复功能
                        for (int i = 0; i < (size - 1); i++) {
                            RecycleCommentNewsBean commentNewsBean = list.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (list.get(j).id.equals(commentNewsBean.id)) {
                                    list.remove(j);
                                    j --;
                                    size --;
                                }
                            }
                        }



                        fixed_page_count --;

                        // Marks entries already in tbList whose id appears in the new page, then
                        // appends the page and removes the marked entries by equality.
                        List<RecycleCommentNewsBean> deleNewsList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i =0;i<tbList.size();i++){
                            RecycleCommentNewsBean newsBean = tbList.get(i);
                            for(int j = 0;j<list.size();j++){
                                if (list.get(j).id.equals(newsBean.id)){
                                    deleNewsList.add(newsBean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(deleNewsList);

                    }else {
                        // The plain branch keeps the file's order and advances page, from 1 to 2
                        // on a first load or refresh.
                        List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                            list.add(recycleNewsBean);
                        }
                        List<RecycleCommentNewsBean> deleNewsList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i =0;i<tbList.size();i++){
                            RecycleCommentNewsBean newsBean = tbList.get(i);
                            for(int j = 0;j<list.size();j++){
                                if (list.get(j).id.equals(newsBean.id)){
                                    deleNewsList.add(newsBean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(deleNewsList);
                        page ++;
                    }
                    // Posted while still holding the lock, after tbList and page are both updated,
                    // so case 6 sees a consistent pair.
                    handler.sendEmptyMessage(6);
                    }
                } else {
                    handler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 200 body is used only if it parses as JSON; otherwise the cached copy takes
                // its place, with the same parsing and the same code 6 or 11.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    // Last-Modified is stored into the JSON as timestemp before caching so the
                    // next request can send it back; an empty string is stored when the header is
                    // missing.
                    String timestamp = response.header("Last-Modified", "");
                    System.out.print(timestamp);
                    String responseStr = response.body().string();
                    if (!ParseIsJsonUtil.isJson(responseStr)) {
                        String json = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonObject = JSON.parseObject(json);
                            JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                            synchronized (LiveChatRoomFragment2.this) {
                            tbList.clear();
                            if (isAnchor){
                                List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                                    list.add(recycleNewsBean);
                                }
                                Collections.reverse(list);

                                int size = list.size() ;
                                //两个for循环就是实现list中的去重复功能
                                for (int i = 0; i < (size - 1); i++) {
                                    RecycleCommentNewsBean commentNewsBean = list.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (list.get(j).id.equals(commentNewsBean.id)) {
                                            list.remove(j);
                                            j --;
                                            size --;
                                        }
                                    }
                                }

                                fixed_page_count --;

                                List<RecycleCommentNewsBean> deleNewsList = new ArrayList<RecycleCommentNewsBean>();
                                for (int i =0;i<tbList.size();i++){
                                    RecycleCommentNewsBean newsBean = tbList.get(i);
                                    for(int j = 0;j<list.size();j++){
                                        if (list.get(j).id.equals(newsBean.id)){
                                            deleNewsList.add(newsBean);
                                        }
                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(deleNewsList);
                            }else {
                                List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                                    list.add(recycleNewsBean);
                                }
                                List<RecycleCommentNewsBean> deleNewsList = new ArrayList<RecycleCommentNewsBean>();
                                for (int i =0;i<tbList.size();i++){
                                    RecycleCommentNewsBean newsBean = tbList.get(i);
                                    for(int j = 0;j<list.size();j++){
                                        if (list.get(j).id.equals(newsBean.id)){
                                            deleNewsList.add(newsBean);
                                        }
                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(deleNewsList);
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                            }
                        } else {
                            handler.sendEmptyMessage(11);
                        }
                        return;
                    }

                    synchronized (LiveChatRoomFragment2.this) {
                    JSONObject jsonObject = JSON.parseObject(responseStr);
                    jsonObject.put("timestemp", timestamp);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                    tbList.clear();
                    if (isAnchor){
                        List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                            list.add(recycleNewsBean);
                        }
                        Collections.reverse(list);

                        int size = list.size() ;
                        //两个for循环就是实现list中的去重复功能
                        for (int i = 0; i < (size - 1); i++) {
                            RecycleCommentNewsBean commentNewsBean = list.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (list.get(j).id.equals(commentNewsBean.id)) {
                                    list.remove(j);
                                    j --;
                                    size --;
                                }
                            }
                        }



                        fixed_page_count --;

                        List<RecycleCommentNewsBean> deleNewsList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i =0;i<tbList.size();i++){
                            RecycleCommentNewsBean newsBean = tbList.get(i);
                            for(int j = 0;j<list.size();j++){
                                if (list.get(j).id.equals(newsBean.id)){
                                    deleNewsList.add(newsBean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(deleNewsList);

                    }else {
                        List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                            list.add(recycleNewsBean);
                        }
                        List<RecycleCommentNewsBean> deleNewsList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i =0;i<tbList.size();i++){
                            RecycleCommentNewsBean newsBean = tbList.get(i);
                            for(int j = 0;j<list.size();j++){
                                if (list.get(j).id.equals(newsBean.id)){
                                    deleNewsList.add(newsBean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(deleNewsList);
                        page++;
                    }



                    // The fresh file is written to external storage under mFileDir and to SPUtils;
                    // the SPUtils copy is what the failure, non-JSON and 304 paths read.
                    FileHelper.writeConfigToSDCard(mFileDir, fileName, jsonObject.toJSONString());
                    SPUtils.put(x.app(), sourceId + "chat" + fileName, jsonObject.toJSONString());

                    // total is a JSON copy of the rebuilt tbList; it is stored under
                    // sourceId+"chat" only when page is 2, after a plain index load.
                    total = new JSONArray();
                    for(int i=0;i<tbList.size();i++){
                        String jString = JSON.toJSONString(tbList.get(i));
                        JSONObject object = JSON.parseObject(jString);
                        total.add(object);
                    }

                    if (page == 2){
                        SPUtils.put(x.app(), sourceId + "chat", total.toJSONString());
                    }

                    handler.sendEmptyMessage(6);
                    }

                } else if (response.code() == 304) {
                    // 304 means the server file matches the cached timestemp, so the response is
                    // closed and the cached JSON is parsed as on failure.
                    response.close();
                    String json = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JSON.parseObject(json);
                        JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                        synchronized (LiveChatRoomFragment2.this) {
                        tbList.clear();
                        if (isAnchor){
                            List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                                list.add(recycleNewsBean);
                            }
                            Collections.reverse(list);

                            int size = list.size() ;
                            //两个for循环就是实现list中的去重复功能
                            for (int i = 0; i < (size - 1); i++) {
                                RecycleCommentNewsBean commentNewsBean = list.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (list.get(j).id.equals(commentNewsBean.id)) {
                                        list.remove(j);
                                        j --;
                                        size --;
                                    }
                                }
                            }


                            fixed_page_count --;

                            List<RecycleCommentNewsBean> deleNewsList = new ArrayList<RecycleCommentNewsBean>();
                            for (int i =0;i<tbList.size();i++){
                                RecycleCommentNewsBean newsBean = tbList.get(i);
                                for(int j = 0;j<list.size();j++){
                                    if (list.get(j).id.equals(newsBean.id)){
                                        deleNewsList.add(newsBean);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(deleNewsList);

                        }else {
                            List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                                list.add(recycleNewsBean);
                            }
                            List<RecycleCommentNewsBean> deleNewsList = new ArrayList<RecycleCommentNewsBean>();
                            for (int i =0;i<tbList.size();i++){
                                RecycleCommentNewsBean newsBean = tbList.get(i);
                                for(int j = 0;j<list.size();j++){
                                    if (list.get(j).id.equals(newsBean.id)){
                                        deleNewsList.add(newsBean);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(deleNewsList);
                            page++;
                        }
                        handler.sendEmptyMessage(6);
                        }

                    }

                } else {
                    // Any other status closes the response and reports code 11 without trying the
                    // cache.
                    response.close();
                    handler.sendEmptyMessage(11);
                }

            }
        });


    }

    private void pageInfoData(String path, final String mFileDir, final String fileName) {
        // Fetches page_info.json conditionally like listIndexData, caching under
        // sourceId+"chat_pageinfo". The counters are set on the worker thread, dataStatus is
        // chosen, and code 3 (load index), 1 (no comments) or 10 (failure with no cache) is
        // posted.
        String statisUrl = UrlUtil.getStaticUrl(getActivity());
        String responseStr = (String) SPUtils.get(getActivity(), sourceId + "chat_pageinfo", "");
        String timesStamp = "1234567";
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject jsonObject = JSON.parseObject(responseStr);
            timesStamp = jsonObject.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(statisUrl + path)
                .addHeader("If-Modified-Since", timesStamp)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String json = (String) SPUtils.get(getActivity(), sourceId + "chat_pageinfo", "");
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // total_page_count is the sum of both counts, e.g. 1 live page plus 3 fixed
                    // pages gives 4.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;

                    // With total_count 35, temp_page_count 1, fixed_page_count 3 and temp_count
                    // 12, dataStatus becomes 1; the same with temp_count 5 gives 2;
                    // fixed_page_count 0 gives 3. When temp_page_count is 0 none of these
                    // assignments run and dataStatus keeps its earlier value.
                    if (total_count > 0) {
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >=10) {
                                        // 既有实时数据，也有静态数据
                                        dataStatus = 1;
                                    }else{
                                        dataStatus = 2;
                                    }

                                } else {
                                    // 只有实时数据
                                    dataStatus = 3;
                                }
                            }
                        }
                        // Code 3 is posted whenever total_count is positive, whichever dataStatus
                        // was chosen.
                        handler.sendEmptyMessage(3);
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
                    String timestamp = response.header("Last-Modified", "");
                    String responseStr = response.body().string();
                    // A 200 body that is not JSON is handled like a failure: the cached page info
                    // is parsed if present, otherwise code 10 is posted.
                    if (!ParseIsJsonUtil.isJson(responseStr)) {
                        String json = (String) SPUtils.get(getActivity(), sourceId + "chat_pageinfo", "");

                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonObject = JSON.parseObject(json);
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
                                                // 既有实时数据，也有静态数据
                                                dataStatus = 1;
                                            }else{
                                                dataStatus = 2;
                                            }

                                        } else {
                                            // 只有实时数据
                                            dataStatus = 3;
                                        }
                                    }

                                }
                                handler.sendEmptyMessage(3);
                            } else {
                                // 没数据
                                handler.sendEmptyMessage(1);
                                return;
                            }

                        } else {
                            handler.sendEmptyMessage(10);
                            return;
                        }
                        // 返回内容不是json时使用缓存数据
                        return;
                    }

                    // Fresh page info gets timestemp from Last-Modified before it is bound to
                    // CommentPageInfoBean, so the cached copy can drive the next conditional
                    // request.
                    JSONObject jsonObject = JSON.parseObject(responseStr);
                    jsonObject.put("timestemp", timestamp);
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
                                        // 既有实时数据，也有静态数据
                                        dataStatus = 1;
                                    }else{
                                        dataStatus = 2;
                                    }

                                } else {
                                    // 只有实时数据
                                    dataStatus = 3;
                                }
                            }

                        }
                        // The fresh copy is written to storage and SPUtils only when total_count
                        // is positive; a zero-count result is not cached.
                        FileHelper.writeConfigToSDCard(mFileDir, fileName, jsonObject.toJSONString());
                        SPUtils.put(getActivity(), sourceId + "chat_pageinfo", jsonObject.toJSONString());
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                } else if (response.code() == 304) {
                    // 304 reuses the cached page info with the same counter and dataStatus logic
                    // as the other paths.
                    response.close();
                    String json = (String) SPUtils.get(getActivity(), sourceId + "chat_pageinfo", "");

                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JSON.parseObject(json);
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
                                            // 既有实时数据，也有静态数据
                                            dataStatus = 1;
                                        }else{
                                            dataStatus = 2;
                                        }

                                    } else {
                                        // 只有实时数据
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
                    // Other status codes close the response and post code 10 without reading the
                    // cache.
                    response.close();
                    handler.sendEmptyMessage(10);
                }

            }
        });
    }

    /**
     * Each pull-up fetches one more static page. Zero comments just closes the footer; a single
     * page in total, or no fixed pages left, marks the list as having no more data until reLoad
     * calls setNoMoreData(false).
     */
    private void loadMore() {
        if (total_count == 0){
            refreshLayout.finishLoadMore();
            return;
        }

        if (total_page_count == 1){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        if (fixed_page_count == 0){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        getStaticFirstPage();
    }

    /**
     * Pull-to-refresh: resets page to 1 and re-enables load-more, then refetches page info, which
     * sets the counters and dataStatus again before the index is reloaded.
     */
    private void reLoad() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl),
                    "page_info.json");
        }
    }

    /**
     * JSON copy of tbList, rebuilt after each fresh index download.
     */
    private JSONArray total;
    /**
     * 获取静态json2的内容，执行的是第一步走的是最后一页
     */
    private void getStaticFirstPage() {
        // Builds the URL of static page fixed_page_count, zero-padded to nine digits: 5 gives
        // 000000005.json, 12 gives 000000012.json, 123 gives 000000123.json, 1234 gives
        // 000001234.json. From 10000 up the name has more than nine digits.
        String statisUrl = UrlUtil.getStaticUrl(getActivity());

        // path is only used to obtain the folder passed on as mFileDir; the file actually
        // requested is url.
        String path = "comment/zhibo/" + CommentPathUtil.getPath(sourceId)
                + "/" + sourceId + "/chat/000000001.json";
        String url = "" ;
        if (fixed_page_count>=1000){
            url = statisUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId)
                    + "/" + sourceId + "/chat/00000" + fixed_page_count + ".json";
        }else if (fixed_page_count>= 100){
            url = statisUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId)
                    + "/" + sourceId + "/chat/000000" + fixed_page_count + ".json";
        }else if (fixed_page_count>=10){
            url = statisUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId)
                    + "/" + sourceId + "/chat/0000000" + fixed_page_count + ".json";
        }else{
            url = statisUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId)
                    + "/" + sourceId + "/chat/00000000" + fixed_page_count + ".json";
        }

        // fileName comes from the URL, so each numbered page keeps its own SPUtils cache entry and
        // its own timestemp.
        firstStaticJson(url, StringUrlUtil.getFilePath(path), StringUrlUtil.getFileName(url));
    }
    /**
     * 获取静态json1的内容，执行的是第一步走的是最后一页
     */
    private void firstStaticJson(String url, final String mFileDir, final String fileName) {

        // Fetches one static page conditionally. From network or cache, the page replaces
        // staticList in reversed order, fixed_page_count drops so the next load-more asks for the
        // next lower file, page is incremented and code 7 posted. Missing data posts code 12.
        String responseStr = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
        String timesStamp = "1234567";
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject jsonObject = JSON.parseObject(responseStr);
            timesStamp = jsonObject.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", timesStamp)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                String responseStr = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
                if (!TextUtils.isEmpty(responseStr)) {
                    JSONObject jsonObject = JSON.parseObject(responseStr);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(recycleNewsBean);
                    }
                    // The reversal flips the file's order before case 7 appends the page below the
                    // existing list.
                    Collections.reverse(staticList);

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
                    String timestamp = response.header("Last-Modified", "");
                    String responseStr = response.body().string();
                    // Unlike the index and page-info fetches, a non-JSON 200 here goes straight to
                    // code 12 without trying the cache.
                    if (!ParseIsJsonUtil.isJson(responseStr)) {
                        handler.sendEmptyMessage(12);
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(responseStr);
                    jsonObject.put("timestemp", timestamp);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(recycleNewsBean);
                    }
                    Collections.reverse(staticList);

                    // Only SPUtils is updated for static pages; nothing is written to external
                    // storage.
                    SPUtils.put(getActivity(), sourceId + "chat" + fileName, jsonObject.toJSONString());

                    // Counters change only after staticList is filled, so case 7 sees the new page
                    // together with the advanced page value.
                    fixed_page_count--;
                    page++;

                    handler.sendEmptyMessage(7);
                } else if (response.code() == 304) {
                    // 304 reuses the cached page with the same counter updates and code 7.
                    response.close();
                    String json = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JSON.parseObject(json);
                        JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                        staticList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            RecycleCommentNewsBean recycleNewsBean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(recycleNewsBean);
                        }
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
     * Sets each bean's view type in place and returns a new list holding the same bean objects, so
     * beans in tbList and staticList change too. The type depends on non-empty content, a
     * non-empty own attachList, and whether relJson has a creator (a quoted parent) and
     * attachments. Synchronized on the fragment so workers cannot rebuild tbList meanwhile.
     */
    private synchronized List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> newsBeanList) {

        List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
        for (int i = 0; i < newsBeanList.size(); i++) {
            RecycleCommentNewsBean recycleCommentNewsBean = newsBeanList.get(i);
            String content = recycleCommentNewsBean.content;
            boolean isContent = false, isImg = false;
            if (content != null && !content.equals("")) {
                isContent = true;
            }

            if (recycleCommentNewsBean.attachList.size() > 0) {
                isImg = true;
            }

            // Example: content "hi" with one own attachment and a parent that has a creator but an
            // empty attachList gives type 5; no parent creator and no attachment gives type 1.
            // When content is empty no branch sets type, so the parsed value stays.
            RelJson relJson = recycleCommentNewsBean.relJson;
            if (relJson.getCreator() != null) {
                List<AttachListBean> attachListBeanList = relJson.getAttachList();

                if (attachListBeanList.size() > 0) {
                    AttachListBean attachListBean = attachListBeanList.get(0);

                    if (isContent) {
                        if (isImg) {
                            //==========主评论有内容有图片 被评论有内容有图片=====
                            recycleCommentNewsBean.type = "6";
                        } else {
                            //=========主评论有内容无图片 被评论有内容有图片======
                            recycleCommentNewsBean.type = "3";
                        }

                    }


                } else {
                    if (isContent) {
                        if (isImg) {
                            //======主评论有内容有图片 被评论有内容无图片=====
                            recycleCommentNewsBean.type = "5";

                        } else {
                            //====主评论有内容无图片 被评论有内容无图片=======
                            recycleCommentNewsBean.type = "2";
                        }

                    }

                }
            } else {
                if (isContent) {
                    if (isImg) {
                        //=====主评论有内容有图片 没有被评论 ======
                        recycleCommentNewsBean.type = "4";
                    } else {
                        //=====主评论有内容无图片 没有被评论 =======
                        recycleCommentNewsBean.type = "1";
                    }

                }

            }

            list.add(recycleCommentNewsBean);
        }
        return list;
    }

    /**
     * Inner adapter so its click handlers can set the fragment's comment_id, open its popup and
     * reuse createView and formatData. Type strings "1" to "6" from makeListData select the six
     * item layouts.
     */
    public class TWChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_FIVE = 5;
        public static final int TYPE_SIX = 6;
        protected Context context;

        /**
         * Same list object as allList when built through the three-argument constructor.
         */
        public List<RecycleCommentNewsBean> mData;
        private String id;

        /**
         * This constructor leaves mData null until setList is called; getItemCount reports 0
         * meanwhile.
         */
        public TWChatRoomAdapter(Context context) {
            this.context = context;
        }

        public void setList(List<RecycleCommentNewsBean> list) {
            this.mData = list;
        }

        public TWChatRoomAdapter(Context context, List<RecycleCommentNewsBean> list,String id) {
            this.mData = list;
            this.context = context;
            this.id = id;

        }

        /**
         * getItemViewType returns only values 1 to 6, so each call inflates one of the six item
         * layouts.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View v;
            switch (viewType) {
                case TYPE_ONE:

                    v = LayoutInflater.from(context).inflate(R.layout.tw_chat_item1, parent, false);
                    holder = new ViewHolderOne(v);

                    break;
                case TYPE_TWO:
                    v = LayoutInflater.from(context).inflate(R.layout.tw_chat_item2, parent, false);
                    holder = new ViewHolderTwo(v);
                    break;
                case TYPE_THREE:
                    v = LayoutInflater.from(context).inflate(R.layout.tw_chat_item3, parent, false);
                    holder = new ViewHolderThree(v);
                    break;
                case TYPE_FOUR:
                    v = LayoutInflater.from(context).inflate(R.layout.tw_chat_item4, parent, false);
                    holder = new ViewHolderFour(v);
                    break;
                case TYPE_FIVE:
                    v = LayoutInflater.from(context).inflate(R.layout.tw_chat_item5, parent, false);
                    holder = new ViewHolderFive(v);
                    break;
                case TYPE_SIX:
                    v = LayoutInflater.from(context).inflate(R.layout.tw_chat_item6, parent, false);
                    holder = new ViewHolderSix(v);
                    break;

                default:
                    break;
            }

            return holder;
        }

        /**
         * Layout for type 1: own text only, with no quoted parent and no picture.
         */
        class ViewHolderOne extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public LinearLayout comment_content_container;
            public LinearLayout item;

            public ViewHolderOne(View v) {
                super(v);
                chat_time = (TextView) v.findViewById(R.id.chat_time);
                chat_photo = (ImageView) v.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) v.findViewById(R.id.chat_nickname);
                chat_content = (TextView) v.findViewById(R.id.chat_content);
                comment_content_container = (LinearLayout) v.findViewById(R.id.comment_content_container);
                item = (LinearLayout) v.findViewById(R.id.item);

            }
        }

        /**
         * Layout for type 2: own text plus a quoted parent without attachments; item1 and item2
         * are the tap areas for replying to the comment and to the parent.
         */
        class ViewHolderTwo extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public ImageView recall_chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public LinearLayout item1;
            public LinearLayout item2;
            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;

            public ViewHolderTwo(View v) {
                super(v);
                chat_time = (TextView) v.findViewById(R.id.chat_time);
                chat_photo = (ImageView) v.findViewById(R.id.chat_photo);
                recall_chat_photo = (ImageView) v
                        .findViewById(R.id.recall_chat_photo);
                chat_nickname = (TextView) v.findViewById(R.id.chat_nickname);
                chat_content = (TextView) v.findViewById(R.id.chat_content);
                recall_chat_nickname = (TextView) v
                        .findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) v.findViewById(R.id.recall_chat_content);
                item1 = (LinearLayout) v.findViewById(R.id.item1);
                item2 = (LinearLayout) v.findViewById(R.id.item2);

                chat_content_container = (LinearLayout) v.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) v.findViewById(R.id.recall_chat_content_container);

            }
        }

        /**
         * Layout for type 3: own text plus a quoted parent whose first attachment is shown in
         * recall_chat_img; only the parent area item2 gets a reply tap here.
         */
        class ViewHolderThree extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public ImageView recall_chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public ImageView recall_chat_img;
            public LinearLayout item2;
            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;

            public ViewHolderThree(View v) {
                super(v);
                chat_time = (TextView) v.findViewById(R.id.chat_time);
                chat_photo = (ImageView) v.findViewById(R.id.chat_photo);
                recall_chat_photo = (ImageView) v
                        .findViewById(R.id.recall_chat_photo);
                chat_nickname = (TextView) v.findViewById(R.id.chat_nickname);
                chat_content = (TextView) v.findViewById(R.id.chat_content);
                recall_chat_nickname = (TextView) v
                        .findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) v.findViewById(R.id.recall_chat_content);
                recall_chat_img = (ImageView) v
                        .findViewById(R.id.recall_chat_img);
                item2 = (LinearLayout) v.findViewById(R.id.item2);

                chat_content_container = (LinearLayout) v.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) v.findViewById(R.id.recall_chat_content_container);

            }
        }

        /**
         * Layout for type 4: own text and own first attachment in chat_img, with no quoted parent.
         */
        class ViewHolderFour extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public ImageView chat_img;
            public LinearLayout item;
            public LinearLayout chat_content_container;


            public ViewHolderFour(View v) {
                super(v);
                chat_time = (TextView) v.findViewById(R.id.chat_time);
                chat_photo = (ImageView) v.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) v.findViewById(R.id.chat_nickname);
                chat_content = (TextView) v.findViewById(R.id.chat_content);
                chat_img = (ImageView) v.findViewById(R.id.chat_img);
                item = (LinearLayout) v.findViewById(R.id.item);

                chat_content_container = (LinearLayout) v.findViewById(R.id.chat_content_container);

            }
        }

        /**
         * Layout for type 5: own text and picture plus a quoted parent without attachments.
         */
        class ViewHolderFive extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public ImageView recall_chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public ImageView chat_img;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public LinearLayout item1;
            public LinearLayout item2;
            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;


            public ViewHolderFive(View v) {
                super(v);
                chat_time = (TextView) v.findViewById(R.id.chat_time);
                chat_photo = (ImageView) v.findViewById(R.id.chat_photo);
                recall_chat_photo = (ImageView) v
                        .findViewById(R.id.recall_chat_photo);
                chat_nickname = (TextView) v.findViewById(R.id.chat_nickname);
                chat_content = (TextView) v.findViewById(R.id.chat_content);
                chat_img = (ImageView) v
                        .findViewById(R.id.chat_img);
                recall_chat_nickname = (TextView) v
                        .findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) v
                        .findViewById(R.id.recall_chat_content);
                item1 = (LinearLayout) v.findViewById(R.id.item1);
                item2 = (LinearLayout) v.findViewById(R.id.item2);

                chat_content_container = (LinearLayout) v.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) v.findViewById(R.id.recall_chat_content_container);

            }
        }

        /**
         * Layout for type 6: own text and picture plus a quoted parent whose first attachment
         * shows in recall_comment_img.
         */
        class ViewHolderSix extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public ImageView recall_chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public ImageView chat_img;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public ImageView recall_comment_img;
            public LinearLayout item1;
            public LinearLayout item2;
            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;



            public ViewHolderSix(View v) {
                super(v);
                chat_time = (TextView) v.findViewById(R.id.chat_time);
                chat_photo = (ImageView) v.findViewById(R.id.chat_photo);
                recall_chat_photo = (ImageView) v
                        .findViewById(R.id.recall_chat_photo);
                chat_nickname = (TextView) v.findViewById(R.id.chat_nickname);
                chat_content = (TextView) v.findViewById(R.id.chat_content);
                chat_img = (ImageView) v
                        .findViewById(R.id.chat_img);
                recall_chat_nickname = (TextView) v
                        .findViewById(R.id.recall_chat_nickname);

                recall_chat_content = (TextView) v
                        .findViewById(R.id.recall_chat_content);
                recall_comment_img = (ImageView) v
                        .findViewById(R.id.recall_comment_img);
                item1 = (LinearLayout) v.findViewById(R.id.item1);
                item2 = (LinearLayout) v.findViewById(R.id.item2);

                chat_content_container = (LinearLayout) v.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) v.findViewById(R.id.recall_chat_content_container);

            }
        }


        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Reads the type string that makeListData set; any other string falls back to TYPE_ONE.
         */
        @Override
        public int getItemViewType(int position) {
            String type = mData.get(position).type;
            if (type.equals("1")) {
                return TYPE_ONE;
            } else if (type.equals("2")) {
                return TYPE_TWO;
            } else if (type.equals("3")) {
                return TYPE_THREE;
            } else if (type.equals("4")) {
                return TYPE_FOUR;
            } else if (type.equals("5")) {
                return TYPE_FIVE;
            } else if (type.equals("6")) {
                return TYPE_SIX;
            }
            return TYPE_ONE;
        }


        /**
         * Casts the holder by its own view type, which getItemViewType gave for this position when
         * the holder was created.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            int viewType = holder.getItemViewType();

            switch (viewType) {
                case TYPE_ONE:
                    ViewHolderOne holderOne = (ViewHolderOne) holder;
                    final RecycleCommentNewsBean rcnb1 = mData.get(pos);
                    String mUrl = UrlUtil.getResStaticUrl(context);
                    holderOne.chat_time.setText(rcnb1.createTime);
                    holderOne.chat_nickname.setText(rcnb1.creator.getName());
                    // The default avatar is set first so a recycled holder does not keep the
                    // previous item's picture when no URL loads. The view's tag is set to this
                    // item's URL and compared before loading; http URLs load as given, others are
                    // joined to the resource static base.
                    holderOne.chat_photo.setImageResource(R.mipmap.avatar);
                    final String BeforeUrl = mData.get(pos).creator.getImgUrl();
                    holderOne.chat_photo.setTag(BeforeUrl);
                    if (rcnb1.creator.getImgUrl()!=null && !rcnb1.creator.getImgUrl().equals("")){
                        final String mImgUrl = rcnb1.creator.getImgUrl();
                        if (BeforeUrl.equals(holderOne.chat_photo.getTag())) {
                            if (mImgUrl.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, mImgUrl, holderOne.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, mUrl + StringUrlUtil.checkSeparator(mImgUrl), holderOne.chat_photo);
                            }
                        }

                    }

                    // formatData splits the comment text into text and face segments, which
                    // createView draws into the container.
                    List<ZhiboContentBean> list = formatData(rcnb1);
                    createView(list, holderOne.comment_content_container);

                    // Tapping the item makes this comment the reply target and opens the popup.
                    holderOne.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb1.id;
                            showPop();
                        }
                    });
                    break;
                case TYPE_TWO:
                    ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
                    final RecycleCommentNewsBean rcnb2 = mData.get(pos);
                    String mUrl2 = UrlUtil.getResStaticUrl(context);
                    holderTwo.chat_time.setText(rcnb2.createTime);
                    holderTwo.chat_nickname.setText(rcnb2.creator.getName());

                    List<ZhiboContentBean> list2 = formatData(rcnb2);
                    createView(list2, holderTwo.chat_content_container);
                    holderTwo.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb2.id;
                            showPop();
                        }
                    });

                    holderTwo.chat_photo.setImageResource(R.mipmap.avatar);
                    final String BeforeUrl2 = mData.get(pos).creator.getImgUrl();
                    holderTwo.chat_photo.setTag(BeforeUrl2);

                    if (rcnb2.creator.getImgUrl()!=null && !rcnb2.creator.getImgUrl().equals("")){
                        final String mImgUrl2 = rcnb2.creator.getImgUrl();
                        if (BeforeUrl2.equals(holderTwo.chat_photo.getTag())) {
                            if (mImgUrl2.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, mImgUrl2, holderTwo.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, mUrl2 + StringUrlUtil.checkSeparator(mImgUrl2), holderTwo.chat_photo);
                            }
                        }
                    }

                    // makeListData gives type 2 only when relJson has a creator, so its name and
                    // image URL are read without a null check.
                    RelJson relJson = rcnb2.relJson;

                    holderTwo.recall_chat_nickname.setText(relJson.getCreator().getName() + "  " + relJson.getCreateTime());
                    holderTwo.recall_chat_photo.setTag(relJson.getCreator().getImgUrl());
                    if (relJson.getCreator().getImgUrl()!=null && !relJson.getCreator().getImgUrl().equals("")){
                        final String mImgUrl2 = relJson.getCreator().getImgUrl();
                        if (mImgUrl2.equals(holderTwo.recall_chat_photo.getTag())) {
                            if (mImgUrl2.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, mImgUrl2, holderTwo.recall_chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, mUrl2 + StringUrlUtil.checkSeparator(mImgUrl2), holderTwo.recall_chat_photo);
                            }
                        }

                    }


                    // The parent's content goes through the String overload of formatData.
                    List<ZhiboContentBean> list3 = formatData(relJson.getContent());
                    createView(list3, holderTwo.recall_chat_content_container);

                    // Tapping the quoted area makes the parent comment the reply target instead.
                    holderTwo.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = relJson.getId();
                            showPop();
                        }
                    });

                    break;
                case TYPE_THREE:

                    ViewHolderThree holderThree = (ViewHolderThree) holder;
                    final RecycleCommentNewsBean rcnb3 = mData.get(pos);
                    String mUrl3 = UrlUtil.getResStaticUrl(context);
                    holderThree.chat_time.setText(rcnb3.createTime);
                    holderThree.chat_nickname.setText(rcnb3.creator.getName());

                    List<ZhiboContentBean> list4 = formatData(rcnb3);
                    createView(list4, holderThree.chat_content_container);

                    holderThree.chat_photo.setImageResource(R.mipmap.avatar);
                    final String BeforeUrl3 = mData.get(pos).creator.getImgUrl();
                    holderThree.chat_photo.setTag(BeforeUrl3);
                    if (BeforeUrl3!=null && !BeforeUrl3.equals("")){
                        final String mImgUrl3 = rcnb3.creator.getImgUrl();
                        if (BeforeUrl3.equals(holderThree.chat_photo.getTag())) {
                            if (mImgUrl3.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, mImgUrl3, holderThree.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, mUrl3 + StringUrlUtil.checkSeparator(mImgUrl3), holderThree.chat_photo);
                            }
                        }
                    }

                    RelJson relJson3 = rcnb3.relJson;
                    holderThree.recall_chat_nickname.setText(relJson3.getCreator().getName() + "  " + relJson3.getCreateTime());
                    holderThree.recall_chat_photo.setTag(relJson3.getCreator().getImgUrl());
                    if (relJson3.getCreator().getImgUrl()!=null && !relJson3.getCreator().getImgUrl().equals("")){
                        final String mImgUrl3 = relJson3.getCreator().getImgUrl();
                        if (mImgUrl3.equals(holderThree.recall_chat_photo.getTag())) {
                            if (mImgUrl3.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, mImgUrl3, holderThree.recall_chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, mUrl3 + StringUrlUtil.checkSeparator(mImgUrl3), holderThree.recall_chat_photo);
                            }
                        }
                    }

                    List<ZhiboContentBean> list5 = formatData(relJson3.getContent());
                    createView(list5, holderThree.recall_chat_content_container);



                    holderThree.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = relJson3.getId();
                            showPop();
                        }
                    });

                    // makeListData gives type 3 only when the parent's attachList is non-empty, so
                    // index 0 exists for beans it typed.
                    List<AttachListBean> attachListBeanList3 = relJson3.getAttachList();
                    AttachListBean attachListBean3 = attachListBeanList3.get(0);
                    // Only attachments of type "3" are drawn. Width and height are parsed from
                    // strings and scaled by width band in integer arithmetic: over 800 to 60%, 401
                    // to 800 to 70%, 200 to 400 to 80%, below 200 unchanged. 1000x500 becomes
                    // 600x300, 600x400 becomes 420x280, 333x250 becomes 266x200.
                    if (attachListBean3.getType().equals("3")) {
                        int width = Integer.parseInt(attachListBean3.getWidth());
                        int height = Integer.parseInt(attachListBean3.getHeight());

                        if (width > 800) {
                            width = width * 6 / 10;
                            height = height * 6 / 10;

                        } else if (width <= 800 && width > 400) {
                            width = width * 7 / 10;
                            height = height * 7 / 10;

                        } else if (width >= 200 && width <= 400) {
                            width = width * 8 / 10;
                            height = height * 8 / 10;

                        }

                        final String midimgUrl = attachListBean3.getThumbnailUrl();
                        final String imgUrl = attachListBean3.getUrl();
                        final String midPath = StringUrlUtil.checkSeparator(midimgUrl);
                        final String imgPath = StringUrlUtil.checkSeparator(imgUrl);

                        // The thumbnail loads at the scaled size in RGB_565 with centre crop; the
                        // full-size URL is kept for the tap.
                        if (attachListBean3.getThumbnailUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(attachListBean3.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width, height))
                                    .centerCrop()
                                    .into(holderThree.recall_chat_img);
                        } else {
                            GlideApp.with(context)
                                    .load(mUrl3 + midPath)
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width, height))
                                    .centerCrop()
                                    .into(holderThree.recall_chat_img);
                        }

                        // Tapping opens NewsPhotoViewActivity with the full-size URL, joined to
                        // the resource base when it does not start with http.
                        holderThree.recall_chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                if (imgUrl.startsWith("http")) {
                                    intent.putExtra("PHOTO_URL", imgUrl);
                                } else {
                                    intent.putExtra("PHOTO_URL", mUrl3 + imgPath);
                                }

                                context.startActivity(intent);
                            }
                        });
                    }

                    break;
                case TYPE_FOUR:
                    ViewHolderFour holderFour = (ViewHolderFour) holder;
                    final RecycleCommentNewsBean rcnb4 = mData.get(pos);
                    final String mUrl4 = UrlUtil.getResStaticUrl(context);
                    holderFour.chat_time.setText(rcnb4.createTime);
                    holderFour.chat_nickname.setText(rcnb4.creator.getName());

                    holderFour.chat_photo.setImageResource(R.mipmap.avatar);
                    final String BeforeUrl4 = mData.get(pos).creator.getImgUrl();
                    holderFour.chat_photo.setTag(BeforeUrl4);
                    if (rcnb4.creator.getImgUrl()!=null && !rcnb4.creator.getImgUrl().equals("")){
                        final String mImgUrl4 = rcnb4.creator.getImgUrl();
                        if (BeforeUrl4.equals(holderFour.chat_photo.getTag())) {
                            if (mImgUrl4.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, mImgUrl4, holderFour.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, mUrl4 + StringUrlUtil.checkSeparator(mImgUrl4), holderFour.chat_photo);
                            }
                        }
                    }


                    // makeListData gives type 4 only with a non-empty own attachList, so index 0
                    // is present for beans it typed.
                    AttachListBean attachListBean = rcnb4.attachList.get(0);

                    if (attachListBean.getType().equals("3")) {
                        int width = Integer.parseInt(attachListBean.getWidth());
                        int height = Integer.parseInt(attachListBean.getHeight());
                        if (width > 800) {
                            width = width * 6 / 10;
                            height = height * 6 / 10;

                        } else if (width <= 800 && width > 400) {
                            width = width * 7 / 10;
                            height = height * 7 / 10;

                        } else if (width >= 200 && width <= 400) {
                            width = width * 8 / 10;
                            height = height * 8 / 10;

                        }

                        String midimgUrl = attachListBean.getThumbnailUrl();
                        final String imgUrl = attachListBean.getUrl();
                        String midPath = StringUrlUtil.checkSeparator(midimgUrl);
                        final String imgPath = StringUrlUtil.checkSeparator(imgUrl);

                        if (attachListBean.getThumbnailUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(attachListBean.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width, height))
                                    .centerCrop()
                                    .into(holderFour.chat_img);
                        } else {
                            GlideApp.with(context)
                                    .load(mUrl4 + midPath)
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width, height))
                                    .centerCrop()
                                    .into(holderFour.chat_img);
                        }

                        holderFour.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                if (imgUrl.startsWith("http")) {
                                    intent.putExtra("PHOTO_URL", imgUrl);
                                } else {
                                    intent.putExtra("PHOTO_URL", mUrl4 + imgPath);
                                }
                                context.startActivity(intent);
                            }
                        });
                    }

                    // The text is drawn after the picture is set up; the whole item area is the
                    // reply target.
                    List<ZhiboContentBean> list6 = formatData(rcnb4);
                    createView(list6, holderFour.chat_content_container);

                    holderFour.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb4.id;
                            showPop();
                        }
                    });

                    break;
                case TYPE_FIVE:
                    ViewHolderFive holderFive = (ViewHolderFive) holder;
                    final RecycleCommentNewsBean rcnb5 = mData.get(pos);
                    String mUrl5 = UrlUtil.getResStaticUrl(context);
                    holderFive.chat_time.setText(rcnb5.createTime);
                    holderFive.chat_nickname.setText(rcnb5.creator.getName());

                    List<ZhiboContentBean> list7 = formatData(rcnb5);
                    createView(list7, holderFive.chat_content_container);
                    holderFive.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb5.id;
                            showPop();
                        }
                    });

                    holderFive.chat_photo.setImageResource(R.mipmap.avatar);
                    final String BeforeUrl5 = mData.get(pos).creator.getImgUrl();
                    holderFive.chat_photo.setTag(BeforeUrl5);
                    if (rcnb5.creator.getImgUrl()!=null && !rcnb5.creator.getImgUrl().equals("")){
                        final String mImgUrl5 = rcnb5.creator.getImgUrl();
                        if (BeforeUrl5.equals(holderFive.chat_photo.getTag())) {
                            if (mImgUrl5.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, mImgUrl5, holderFive.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, mUrl5 + StringUrlUtil.checkSeparator(mImgUrl5), holderFive.chat_photo);
                            }
                        }
                    }

                    // Own first attachment, sized and loaded with the same width bands as in type
                    // 3.
                    AttachListBean attachListBean5 = rcnb5.attachList.get(0);

                    if (attachListBean5.getType().equals("3")) {
                        int width = Integer.parseInt(attachListBean5.getWidth());
                        int height = Integer.parseInt(attachListBean5.getHeight());
                        if (width > 800) {
                            width = width * 6 / 10;
                            height = height * 6 / 10;

                        } else if (width <= 800 && width > 400) {
                            width = width * 7 / 10;
                            height = height * 7 / 10;

                        } else if (width >= 200 && width <= 400) {
                            width = width * 8 / 10;
                            height = height * 8 / 10;

                        }

                        String midimgUrl5 = attachListBean5.getThumbnailUrl();
                        final String imgUrl5 = attachListBean5.getUrl();
                        String midPath5 = StringUrlUtil.checkSeparator(midimgUrl5);
                        final String imgPath5 = StringUrlUtil.checkSeparator(imgUrl5);

                        if (attachListBean5.getThumbnailUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(attachListBean5.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width, height))
                                    .centerCrop()
                                    .into(holderFive.chat_img);
                        } else {
                            GlideApp.with(context)
                                    .load(mUrl5 + midPath5)
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width, height))
                                    .centerCrop()
                                    .into(holderFive.chat_img);
                        }

                        holderFive.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                if (imgUrl5.startsWith("http")) {
                                    intent.putExtra("PHOTO_URL", imgUrl5);
                                } else {
                                    intent.putExtra("PHOTO_URL", mUrl5 + imgPath5);
                                }
                                context.startActivity(intent);
                            }
                        });
                    }

                    RelJson relJson5 = rcnb5.relJson;
                    // The quoted part is filled only when relJson exists and has a non-empty
                    // create time; otherwise those views are not touched in this bind.
                    if (relJson5 != null) {
                        if (relJson5.getCreateTime() != null && !relJson5.getCreateTime().equals("")) {
                            holderFive.recall_chat_content.setText(relJson5.getContent());
                            holderFive.recall_chat_nickname.setText(relJson5.getCreator().getName() + "  " + relJson5.getCreateTime());
                            holderFive.recall_chat_photo.setTag(relJson5.getCreator().getImgUrl());
                            if (relJson5.getCreator().getImgUrl()!=null && !relJson5.getCreator().getImgUrl().equals("")){
                                final String mImgUrl5 = relJson5.getCreator().getImgUrl();
                                if (mImgUrl5.equals(holderFive.recall_chat_photo.getTag())) {
                                    if (mImgUrl5.startsWith("http")) {
                                        GlideImageUtils.LoadCircleImage(context, mImgUrl5, holderFive.recall_chat_photo);
                                    } else {
                                        GlideImageUtils.LoadCircleImage(context, mUrl5 + StringUrlUtil.checkSeparator(mImgUrl5), holderFive.recall_chat_photo);
                                    }
                                }
                            }

                            List<ZhiboContentBean> list8 = formatData(relJson5.getContent());
                            createView(list8, holderFive.recall_chat_content_container);

                            holderFive.item2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    comment_id = relJson5.getId();
                                    showPop();

                                }
                            });
                        }

                    }


                    break;

                case TYPE_SIX:
                    ViewHolderSix holderSix = (ViewHolderSix) holder;
                    final RecycleCommentNewsBean rcnb6 = mData.get(pos);
                    String mUrl6 = UrlUtil.getResStaticUrl(context);
                    holderSix.chat_time.setText(rcnb6.createTime);
                    holderSix.chat_nickname.setText(rcnb6.creator.getName());

                    List<ZhiboContentBean> list9 = formatData(rcnb6);
                    createView(list9, holderSix.chat_content_container);
                    holderSix.chat_photo.setImageResource(R.mipmap.avatar);
                    final String BeforeUrl6 = mData.get(pos).creator.getImgUrl();
                    holderSix.chat_photo.setTag(BeforeUrl6);
                    if (rcnb6.creator.getImgUrl()!=null && !rcnb6.creator.getImgUrl().equals("")){
                        final String mImgUrl6 = rcnb6.creator.getImgUrl();
                        if (BeforeUrl6.equals(holderSix.chat_photo.getTag())) {
                            if (mImgUrl6.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, mImgUrl6, holderSix.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, mUrl6 + StringUrlUtil.checkSeparator(mImgUrl6), holderSix.chat_photo);
                            }
                        }
                    }



                    holderSix.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb6.id;
                            showPop();
                        }
                    });

                    // Own first attachment, present because type 6 needs a non-empty attachList in
                    // makeListData.
                    AttachListBean attachListBean6 = rcnb6.attachList.get(0);

                    if (attachListBean6.getType().equals("3")) {
                        int width = Integer.parseInt(attachListBean6.getWidth());
                        int height = Integer.parseInt(attachListBean6.getHeight());
                        if (width > 800) {
                            width = width * 6 / 10;
                            height = height * 6 / 10;

                        } else if (width <= 800 && width > 400) {
                            width = width * 7 / 10;
                            height = height * 7 / 10;

                        } else if (width >= 200 && width <= 400) {
                            width = width * 8 / 10;
                            height = height * 8 / 10;

                        }

                        String midimgUrl6 = attachListBean6.getThumbnailUrl();
                        final String imgUrl6 = attachListBean6.getUrl();
                        String midPath6 = StringUrlUtil.checkSeparator(midimgUrl6);
                        final String imgPath6 = StringUrlUtil.checkSeparator(imgUrl6);

                        if (attachListBean6.getThumbnailUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(attachListBean6.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width, height))
                                    .centerCrop()
                                    .into(holderSix.chat_img);
                        } else {
                            GlideApp.with(context)
                                    .load(mUrl6 + midPath6)
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width, height))
                                    .centerCrop()
                                    .into(holderSix.chat_img);
                        }

                        holderSix.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                if (imgUrl6.startsWith("http")) {
                                    intent.putExtra("PHOTO_URL", imgUrl6);
                                } else {
                                    intent.putExtra("PHOTO_URL", mUrl6 + imgPath6);
                                }
                                context.startActivity(intent);
                            }
                        });
                    }

                    RelJson relJson6 = rcnb6.relJson;
                    if (relJson6 != null) {
                        if (relJson6.getCreateTime() != null && !relJson6.getCreateTime().equals("")) {
                            holderSix.recall_chat_content.setText(relJson6.getContent());
                            holderSix.recall_chat_nickname.setText(relJson6.getCreator().getName() + "  " + relJson6.getCreateTime());
                            holderSix.recall_chat_photo.setTag(relJson6.getCreator().getImgUrl());
                            if (relJson6.getCreator().getImgUrl()!=null && !relJson6.getCreator().getImgUrl().equals("")){
                                final String mImgUrl6 = relJson6.getCreator().getImgUrl();
                                if (mImgUrl6.equals(holderSix.recall_chat_photo.getTag())) {
                                    if (mImgUrl6.startsWith("http")) {
                                        GlideImageUtils.LoadCircleImage(context, mImgUrl6, holderSix.recall_chat_photo);
                                    } else {
                                        GlideImageUtils.LoadCircleImage(context, mUrl6 + StringUrlUtil.checkSeparator(mImgUrl6), holderSix.recall_chat_photo);
                                    }
                                }
                            }

                            // makeListData gives type 6 only when the parent's attachList is
                            // non-empty, so get(0) exists here; the parent's picture uses the same
                            // width bands.
                            AttachListBean attachListBean7 = (AttachListBean) relJson6.getAttachList().get(0);
                            if (attachListBean7.getType().equals("3")) {
                                int width = Integer.parseInt(attachListBean7.getWidth());
                                int height = Integer.parseInt(attachListBean7.getHeight());
                                if (width > 800) {
                                    width = width * 6 / 10;
                                    height = height * 6 / 10;

                                } else if (width <= 800 && width > 400) {
                                    width = width * 7 / 10;
                                    height = height * 7 / 10;

                                } else if (width >= 200 && width <= 400) {
                                    width = width * 8 / 10;
                                    height = height * 8 / 10;

                                }

                                String midimgUrl7 = attachListBean7.getThumbnailUrl();
                                final String imgUrl7 = attachListBean7.getUrl();
                                String midPath7 = StringUrlUtil.checkSeparator(midimgUrl7);
                                final String imgPath7 = StringUrlUtil.checkSeparator(imgUrl7);

                                if (attachListBean7.getThumbnailUrl().startsWith("http")) {
                                    GlideApp.with(context)
                                            .load(attachListBean7.getThumbnailUrl())
                                            .placeholder(R.mipmap.default_large_image)
                                            .error(R.mipmap.default_large_image)
                                            .apply(new RequestOptions()
                                                    .format(DecodeFormat.PREFER_RGB_565)
                                                    .encodeQuality(75)
                                                    .override(width, height))
                                            .centerCrop()
                                            .into(holderSix.recall_comment_img);
                                } else {
                                    GlideApp.with(context)
                                            .load(mUrl6 + midPath7)
                                            .placeholder(R.mipmap.default_large_image)
                                            .error(R.mipmap.default_large_image)
                                            .apply(new RequestOptions()
                                                    .format(DecodeFormat.PREFER_RGB_565)
                                                    .encodeQuality(75)
                                                    .override(width, height))
                                            .centerCrop()
                                            .into(holderSix.recall_comment_img);
                                }

                                holderSix.recall_comment_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                        if (imgUrl7.startsWith("http")) {
                                            intent.putExtra("PHOTO_URL", imgUrl7);
                                        } else {
                                            intent.putExtra("PHOTO_URL", mUrl6 + imgPath7);
                                        }
                                        context.startActivity(intent);
                                    }
                                });
                            }

                            List<ZhiboContentBean> list10 = formatData(relJson6.getContent());
                            createView(list10, holderSix.recall_chat_content_container);
                            holderSix.item2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    comment_id = relJson6.getId();
                                    showPop();
                                }
                            });

                        }

                    }
                    break;


                default:
                    break;
            }

        }


    }

    /**
     * Saves "pop_from" as "4" in SPUtils, resets the photo grid, shows the popup at the bottom of
     * the window via news_comment and raises the keyboard if isSHowKeyboard reports it is not up.
     * comment_id is not touched, so the target set by the caller stays.
     */
    private void showPop() {
        SPUtils.put(getActivity(),"pop_from","4");
        reSetPopView();
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
        if (!isSHowKeyboard(getActivity(), popView)) {
            KeyBoardUtils.openKeybord(comment_edit, getActivity());
        }
    }

    private void reSetPopView(){
        // Every opening starts with no photos and the grid hidden, so isShow must be reset
        // together with the visibility.
        selectedPhotos.clear();
        isShow = false;
        recycler_view.setVisibility(View.GONE);
    }

    /**
     * 评论对话框消失，清除id值
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            comment_id = "";
        }
    };

    /**
     * Splits a comment on the [face_value: marker into text and face segments. A piece ending in
     * .jpg], .png] or .gif] is one face; otherwise text after its first ] becomes a text segment.
     * "hi[face_value:smile.png]there" splits into "hi" and "smile.png]there", giving text hi,
     * image <static base>asset/face/smile.png, then text there. Content without the marker becomes
     * one text segment.
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean recycleCommentNewsBean) {
        String content = recycleCommentNewsBean.content;
        String facesPath = UrlUtil.getStaticUrl(getActivity());
        // split drops trailing empty strings but keeps a leading empty one when the content starts
        // with the marker; that empty piece is skipped below.
        String[] arr = content.split("\\[face_value:");
        List<ZhiboContentBean> list = new ArrayList<>();
        if (arr.length > 1) {
            for (int i = 0; i < arr.length; i++) {
                String s = arr[i];
                if (!s.equals("")) {
                    if (s.endsWith(".jpg]") || s.endsWith(".png]") || s.endsWith(".gif]")) {
                        String mUrl = facesPath + "asset/face/" + s.substring(0, s.length() - 1);
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "ImageView";
                        zhiboContentBean.imageUrl = mUrl;
                        list.add(zhiboContentBean);
                    } else {
                        int index = s.indexOf("]");
                        // Apart from the suffix case above, the first piece precedes any marker
                        // and is kept whole as text; a later piece with no ] is also kept whole as
                        // text.
                        if (i == 0 || index < 0) {
                            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                            zhiboContentBean.viewType = "TextView";
                            zhiboContentBean.textContent = s;
                            list.add(zhiboContentBean);
                        } else {
                            String first = s.substring(0, index);
                            String second = s.substring(index, s.length());

                            if (!first.equals("")) {
                                String mUrl1 = facesPath + "asset/face/" + first.substring(0, first.length());
                                ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                zhiboContentBean.viewType = "ImageView";
                                zhiboContentBean.imageUrl = mUrl1;
                                list.add(zhiboContentBean);
                            }

                            if (!second.equals("")) {
                                // second always starts with ] because it begins at index, so the
                                // bracket is stripped; when nothing follows it an empty text
                                // segment is still added.
                                if (second.startsWith("]")) {
                                    ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                    zhiboContentBean.viewType = "TextView";
                                    zhiboContentBean.textContent = second.substring(1, second.length());
                                    list.add(zhiboContentBean);
                                }

                            }


                        }


                    }
                }

            }

        } else {
            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
            zhiboContentBean.viewType = "TextView";
            zhiboContentBean.textContent = content;
            list.add(zhiboContentBean);
        }

        return list;
    }

    /**
     * Same parsing as the bean overload, applied to a raw string such as a parent comment's
     * content.
     */
    private List<ZhiboContentBean> formatData(String textContent) {
        String facesPath = UrlUtil.getStaticUrl(getActivity());
        String[] arr = textContent.split("\\[face_value:");
        List<ZhiboContentBean> list = new ArrayList<>();
        if (arr.length > 1) {
            for (int i = 0; i < arr.length; i++) {
                String s = arr[i];
                if (!s.equals("")) {
                    if (s.endsWith(".jpg]") || s.endsWith(".png]") || s.endsWith(".gif]")) {
                        String mUrl = facesPath + "asset/face/" + s.substring(0, s.length() - 1);
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "ImageView";
                        zhiboContentBean.imageUrl = mUrl;
                        list.add(zhiboContentBean);
                    } else {
                        int index = s.indexOf("]");
                        if (i == 0 || index < 0) {
                            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                            zhiboContentBean.viewType = "TextView";
                            zhiboContentBean.textContent = s;
                            list.add(zhiboContentBean);
                        } else {
                            String first = s.substring(0, index);
                            String second = s.substring(index, s.length());

                            if (!first.equals("")) {
                                String mUrl1 = facesPath + "asset/face/" + first.substring(0, first.length());
                                ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                zhiboContentBean.viewType = "ImageView";
                                zhiboContentBean.imageUrl = mUrl1;
                                list.add(zhiboContentBean);
                            }

                            if (!second.equals("")) {
                                if (second.startsWith("]")) {
                                    ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                    zhiboContentBean.viewType = "TextView";
                                    zhiboContentBean.textContent = second.substring(1, second.length());
                                    list.add(zhiboContentBean);
                                }

                            }


                        }


                    }
                }

            }

        } else {
            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
            zhiboContentBean.viewType = "TextView";
            zhiboContentBean.textContent = textContent;
            list.add(zhiboContentBean);
        }

        return list;
    }

    /**
     * When photoAdapter reports view type 1 at the tapped position, the picker opens with camera,
     * no preview, a limit of one photo and the current selection pre-selected; any other cell
     * opens a preview of selectedPhotos at that position. Both are started on the host activity.
     */
    public void chosePic(int posi) {

        if (photoAdapter.getItemViewType(posi) == 1) {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(selectedPhotos)
                    .start(getActivity());
        } else {
            PhotoPreview.builder()
                    .setPhotos(selectedPhotos)
                    .setCurrentItem(posi)
                    .start(getActivity());
        }
    }

    private PhotoAdapter photoAdapter;

    /**
     * Forwards every result to the share API first so share callbacks can complete. For a
     * successful result with either request code tested below, the selection is replaced by the
     * SELECTED_PHOTOS extra, and a missing extra leaves it empty; the grid is then redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

        // 图片选择或预览返回
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            ArrayList<String> photos = null;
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


    // 判断键盘是否弹出
    public boolean isSHowKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            inputMethodManager.showSoftInput(view, 0);
            return true;
        }
        return false;

    }

    /**
     * Share needs a live bean: the link is the static base's share page with source_type video and
     * this id, the thumbnail is the bean's image joined to the static base or the launcher icon,
     * and an empty description becomes a single space. The comment button opens the popup only for
     * logged-in users and shows the notice string otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_news:
                if (zhiBoBean == null) {
                    break;
                }
                UMWeb shareLink = new UMWeb(UrlUtil.getStaticUrl(getActivity()) + "mobile/view/share_show?source_type" +
                        "=video&source_id=" + id);
                UMImage image = null;

                if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
                    String imgUrl = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiBoBean.image);
                    image = new UMImage(getActivity(), imgUrl);
                } else {
                    image = new UMImage(getActivity(), R.mipmap.ic_launcher);
                }
                shareLink.setThumb(image);

                if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
                    shareLink.setDescription(zhiBoBean.description);
                } else {
                    shareLink.setDescription(" ");
                }
                shareLink.setTitle(zhiBoBean.title);
                share(shareLink);
                break;
            case R.id.news_comment:
                if (BaseApp.isLogin()) {
                    showPop();
                } else {
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }

                break;
            default:
                break;
        }
    }


}
