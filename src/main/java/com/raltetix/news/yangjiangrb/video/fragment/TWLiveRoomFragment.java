/*
 * Shows the comment feed of a live room and lets a logged-in user post text, face-image and photo
 * comments, reply to a row, or share the room. Loading is a chain: pageInfoData reads the page
 * counts, handler code 3 asks listIndexData for the index page, and getStaticFirstPage with
 * firstStaticJson fetch numbered pages to top up a short index or on load-more. Each request is a
 * conditional GET whose body and Last-Modified value are kept in SPUtils, and the cached copy
 * stands in on failure, on 304 or for a non-JSON body. Callbacks run off the UI thread and signal
 * the handler by message code. page, fixed_page_count and dataStatus are shared by every step.
 */
package com.raltetix.news.yangjiangrb.video.fragment;

import com.umeng.analytics.MobclickAgent;


import org.xutils.http.RequestParams;
import org.xutils.ex.HttpException;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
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
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiboContentBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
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

import org.xutils.x;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the list, the comment popup and two broadcast receivers. The hosting activity must be an
 * ImageTextPlayerActivity, because onCreateView casts getActivity() to that type to read the
 * live-room bean.
 */
public class TWLiveRoomFragment extends BaseAppFragment implements View.OnClickListener {
    private View view;
    private RecyclerView mRecyclerView;

    private TWLiveRoomBroadcast twLiveRoomBroadcast;
    private TWLiveRoomAdapter commentAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Action of the broadcast that makes this fragment refresh itself. TWLiveRoomBroadcast calls
     * autoRefresh, and that ends in reLoad.
     */
    public static final String TWLIVE = "com.tb.twlive.refresh";
    /**
     * Action of the broadcast that carries a face image name in its "name" extra.
     * TWLiveSendGifBroadcastReceiver posts that name as a comment.
     */
    public static final String GIFNOTICE = "com.tb.twchat.sendGif";

    private ImageView empty_image;
    private TextView refresh;
    private ImageView share_news;
    /**
     * Comment entry button. It is also the view whose window the comment popup is shown in.
     */
    public TextView news_comment;

    private FrameLayout loading;
    private ProgressBar loading_progress;

    /**
     * Last parsed page_info.json, taken from the network or from the SPUtils cache. The counters
     * below are copied from it each time it is parsed.
     */
    private CommentPageInfoBean pageInfoBean;

    /**
     * sourceId and id are both taken from the ZhiBoBean in onCreateView. sourceId builds every
     * static JSON path and every cache key. id is sent as both video_id and zhibo_id and goes into
     * the share link. Both stay null when the activity supplies no bean.
     */
    private String sourceId;
    private String id;
    private ZhiBoBean zhiBoBean;

    //页面
    private int fixed_page_count = 0;
    /**
     * Count of temp-data pages. pageInfoData combines it with fixed_page_count and temp_count to
     * choose dataStatus.
     */
    private int temp_page_count = 0;
    /**
     * Sum of the temp and fixed page counts. loadMore treats a value of 1 as a single-page feed
     * with nothing further to fetch.
     */
    private int total_page_count = 0;
    //评论数量
    private int total_count = 0;
    private int temp_count = 0;//今天有评论的

    /**
     * Loading step counter. It is 1 before the index page is read and 2 once listIndexData,
     * non-temp branch, has consumed it. Each numbered page taken by firstStaticJson adds one more.
     * The handler reads 2 and 3 to tell a first fill from a later load-more.
     */
    private int page = 1;

    /**
     * Relative path of page_info.json, set by getJsonData. reLoad only refetches when this is
     * non-empty, so pull-to-refresh does nothing before the first load has started.
     */
    private String jsonUrl = "";

    //即时数据(今天的)
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    //所有的评论（包含fixed_page_count的数据和temp的数据）
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();

    /**
     * Focusable popup that holds the comment editor, the face panel and the photo grid. initPop
     * builds it once and every comment action reuses it.
     */
    private PopupWindow pop;
    private View popView; //pop布局View

    private TextView comment_dialog_cancle, comment_dialog_submit;
    private SmileyInputRoot rootView;
    private EditText comment_edit;
    private View smileyBtn, btnMore;

    /**
     * Rebuilt from tbList after each fresh index download. Its JSON is stored under sourceId +
     * "admin", but only when page is 2.
     */
    private JSONArray total; //所有的数据
    private View mEmptyLayout;

    /**
     * Shared OkHttp client. All three JSON loaders enqueue on it, so their callbacks arrive on
     * OkHttp worker threads, not the UI thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * Parent comment id for a reply. Tapping a list row sets it, and it is sent with the comment
     * when non-empty. Closing the popup resets it to empty, so the next comment from the bottom
     * button is top-level.
     */
    private String comment_id = "";

    private RecyclerView recycler_view;
    /**
     * Photo paths returned by the picker. The list is shared with PhotoAdapter, and only the first
     * entry is ever uploaded.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private TWLiveSendGifBroadcastReceiver sendGifBroadcastReceiver;


    //datastatus 1:代表temp有数据，且满10条  2代表temp有数据，但没满10条  3代表temp有数据，但是fixed没数据
    private int dataStatus = 0;


    /**
     * Takes plain message codes from the network callbacks and applies them to views and allList
     * on the thread that created the handler. Codes: 1 no comments, 3 page info ready, 4 show
     * tbList, 6 index page ready, 7 numbered page ready, 9 resend a comment, 10 page info
     * unavailable, 11 index unavailable, 12 numbered page unavailable.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            String path;
            switch (msg.what) {
                case 1:
                    // A positive total_count was not reported, so the empty view is shown. Only
                    // the refresh header is stopped here.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // Builds the index.json path beside page_info.json. The false flag makes
                    // listIndexData advance page rather than run its temp-data branch.
                    path = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/index.json";
                    listIndexData(StringUrlUtil.checkSeparator(path), StringUrlUtil.getFilePath(path), StringUrlUtil.getFileName(path), false);
                    break;
                case 4:
                    // Replaces the shown list with tbList, typed through makeListData.
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 6:
                    // With dataStatus 2, the index has fewer than ten comments while numbered
                    // pages exist. The newest numbered page is therefore fetched before anything
                    // is shown, and message 7 later shows the index and that page together.
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // listIndexData has already incremented page. A value of 2 means this is
                        // the first fill after a load or a refresh, so the loading and empty views
                        // are cleared and both footer and header are stopped.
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
                    // page 3 means exactly one numbered page follows the index, whether it was
                    // fetched to top up a short index or by the first load-more. The list is then
                    // rebuilt as tbList followed by that page. For any later page the new comments
                    // are only appended.
                    if (page == 3) {
                        allList.clear();
                        allList.addAll(makeListData(tbList));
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
                    // Message 9 is the single retry after a token error. Passing type 2 stops
                    // submitLiveVideoComment from scheduling another one.
                    String content = (String) msg.obj;
                    submitLiveVideoComment(content, 2);
                    break;
                case 10:
                    // No page info and nothing cached. This shows the same empty state as message
                    // 11, but without a toast.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    // The toast text depends on connectivity at this moment: one message for a
                    // load failure while the network is up, another for a weak network.
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12:
                    // A numbered page failed. On the first one (page 2) with dataStatus 2, the
                    // handler has not shown the index yet, so tbList is shown on its own here if
                    // it holds any items. With any other dataStatus the request was a load-more,
                    // and only the footer stops.
                    if (page == 2) {
                        if (dataStatus != 2) {
                            refreshLayout.finishLoadMore();
                        } else {
                            if (tbList.size() > 0) {
                                loading.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                allList.clear();
                                allList.addAll(makeListData(tbList));
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A failed load-more on a later page stops the footer and reports the
                        // failure. page and fixed_page_count were not changed, so the next drag
                        // retries the same page.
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

    /**
     * A successful share and a failed share both record the same Forward analytics event. A cancel
     * or a start records nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的时候回调
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的时候回调
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消时回调
        }

        @Override
        public void onStart(SHARE_MEDIA media) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When there is no ZhiBoBean, the views and receivers are still set up but no request is
        // made, so the list stays empty and sourceId and id stay null. sourceId must be assigned
        // before initView, because the adapter is constructed with it there.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.video_comment_layout, null);

        zhiBoBean = ((ImageTextPlayerActivity) getActivity()).getZhiBoBean();

        if (zhiBoBean == null) {
            initView(view);
            gifBroadcastReceiver();
            twLiveRefresh();
        } else {
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();
            twLiveRefresh();
            getJsonData(sourceId);
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initView(View view) {

        mEmptyLayout = view.findViewById(R.id.empty_view);
        loading = view.findViewById(R.id.loading);
        loading_progress = view.findViewById(R.id.loading_progress);

        empty_image = view.findViewById(R.id.load_image);
        refresh = view.findViewById(R.id.refresh);

        mRecyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // The adapter receives allList itself, so later changes to that list only need a
        // notifyDataSetChanged.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        commentAdapter = new TWLiveRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);

        // Auto load-more is off, so pages beyond the first fill load only when the user drags up.
        // A refresh goes to reLoad and a load-more goes to loadMore.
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

        share_news = view.findViewById(R.id.share_news);
        share_news.setOnClickListener(this);

        news_comment = view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);

        // initPop runs after news_comment is found, because it reads that view's position.
        initPop();

        setActions();


    }

    @Override
    public void onClick(View view) {
        // Share is ignored when there is no bean. Commenting requires a login; a logged-out user
        // gets a notice toast instead of the popup.
        switch (view.getId()) {
            case R.id.share_news:
                if (zhiBoBean == null) {
                    break;
                }
                // The share link points at the static site's share page for this video id.
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(getActivity()) + "mobile/view/share_show?source_type=video&source_id=" + id);
                UMImage umImage;
                // The thumbnail falls back to the launcher icon when the bean has no image path.
                // The description falls back to the title when it is empty.
                if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
                    String image = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiBoBean.image);
                    umImage = new UMImage(getActivity(), image);
                } else {
                    umImage = new UMImage(getActivity(), R.mipmap.ic_launcher);
                }
                web.setThumb(umImage);//缩略图
                if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
                    web.setDescription(zhiBoBean.description);//描述
                } else {
                    web.setDescription(zhiBoBean.title);//描述
                }
                web.setTitle(zhiBoBean.title);//标题
                share(web);
                break;
            case R.id.news_comment:
                if (BaseApp.isLogin()) {
                    showPop();
                } else {
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }
                break;
        }
    }

    private void initPop() {
        // Clears any leftover selection before the popup is built. The photo adapter created in
        // initEmotionInput shares this same list.
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_comment_layout, null);
        // The width fills the screen and the height wraps the editor. The last argument makes the
        // window focusable, so the EditText can receive keyboard input.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        comment_dialog_cancle = popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = popView.findViewById(R.id.comment_edit);
        smileyBtn = popView.findViewById(R.id.btn_emotion);
        btnMore = popView.findViewById(R.id.btn_more);
        rootView = popView.findViewById(R.id.root);
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new BitmapDrawable());

        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the chosen photos before closing, so a later comment starts with an
                // empty grid selection.
                selectedPhotos.clear();
                pop.dismiss();
            }
        });

        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment_content = comment_edit.getText().toString();
                // Empty text is rejected before the network check, so this button cannot send a
                // photo-only comment. Type 1 allows one retry after a token error.
                if (comment_content != null && !comment_content.equals("")) {
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        submitLiveVideoComment(comment_content, 1);
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                } else {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                }
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup by any route ends reply mode.
                comment_id = "";
            }
        });
        popView.measure(0, 0);
        int[] localtion = new int[2];
        news_comment.getLocationOnScreen(localtion);

        initEmotionInput();

    }

    private void initEmotionInput() {
        // Connects the face panel to the editor and the submit button. The photo grid, four
        // columns wide, goes into the "more" panel, and tapping a cell passes its position to
        // chosePic.
        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        rootView.setMoreView(menuView, btnMore);
        recycler_view = menuView.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosePic(position);
            }
        }));
    }

    private void showCommentDialog() {
        // Shows a bottom sheet whose peek height equals the full screen height. The collapsed
        // state therefore already shows up to a whole screen of the sheet.
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_comment_layout, null);
        dialog.setContentView(contentView);
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();// 屏幕高度
        View bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight((int) ((double) height * 1.0D));
        dialog.show();
    }

    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean rcnb) {
        // Splits a comment's content into text pieces and face-image pieces. The content is split
        // on "[face_value:", so each piece after the first starts with a face file name that ends
        // at "]". Example: "a[face_value:x.gif]b" gives "a" and "x.gif]b". "a" becomes text, and
        // "x.gif]b" becomes an image at the static url + asset/face/x.gif followed by the text
        // "b". Content with no marker yields one text piece.
        String content = rcnb.content;
        String url = UrlUtil.getStaticUrl(getActivity());

        String[] strings2 = content.split("\\[face_value:");

//      表情   [face_value:乌云_0002.gif]
//      a
//      [face_value:乌云_0002.gif]
//      b

        List<ZhiboContentBean> list = new ArrayList<>();
        /**
         * 1：删[
         * 2：删]
         * 3：[face_value:乌云_0002.gif]乌云     以及
         *    [face_value:乌云_0002.gif]     以及
         *    [face_value:乌云_0002.gif]蛋蛋
         * */
        if (strings2.length > 1) {//格式正确【包含表情】  格式的
            for (int i = 0; i < strings2.length; i++) {
                String str = strings2[i];
                // A marker at the very start makes split return an empty first piece, which is
                // skipped here. A marker at the very end leaves no trailing piece.
                if (!str.equals("")) { //如果不为空
                    // A piece ending in an image extension plus "]" is a face with no text after
                    // it. Only the closing bracket is cut off before the name is joined to the
                    // url.
                    if ((str.endsWith(".jpg]") || str.endsWith(".png]") || str.endsWith(".gif]"))) {
                        String img = str.substring(0, str.length() - 1);
                        String imgUrl = url + "asset/face/" + img;
                        ZhiboContentBean bean = new ZhiboContentBean();
                        bean.viewType = "ImageView";
                        bean.imageUrl = imgUrl;
                        list.add(bean);
                    } else {
                        int indexOf = str.indexOf("]");

                        // The first piece is text written before any marker. A later piece without
                        // "]" cannot hold a file name. Both cases are shown as plain text.
                        if (i == 0 || indexOf < 0) {
                            ZhiboContentBean bean = new ZhiboContentBean();
                            bean.viewType = "TextView";
                            bean.textContent = str;
                            list.add(bean);
                        } else {
                            // img is the name before the first "]", and text still starts with
                            // that bracket, which is dropped below. Example: "x.gif]]b" yields
                            // image x.gif and text "]b".
                            String img = str.substring(0, indexOf);
                            String text = str.substring(indexOf, str.length());

                            if (!img.equals("")) {
                                String imgUrl = url + "asset/face/" + img.substring(0, img.length());
                                ZhiboContentBean bean = new ZhiboContentBean();
                                bean.viewType = "ImageView";
                                bean.imageUrl = imgUrl;
                                list.add(bean);
                            }

                            if (!text.equals("")) {
                                if (text.startsWith("]")) {
                                    ZhiboContentBean bean = new ZhiboContentBean();
                                    bean.viewType = "TextView";
                                    bean.textContent = text.substring(1, text.length());
                                    list.add(bean);
                                }

                            }
                        }
                    }
                }
            }
        } else {//格式不对【认为是纯文本】
            ZhiboContentBean bean = new ZhiboContentBean();
            bean.viewType = "TextView";
            bean.textContent = content;
            list.add(bean);
        }

        return list;
    }

    private List<ZhiboContentBean> formatData(String textContent) {
        // Runs the same marker parsing as the bean overload, but on a raw string rather than on a
        // comment's content field.
        String url = UrlUtil.getStaticUrl(getActivity());

        String[] strings2 = textContent.split("\\[face_value:");

        List<ZhiboContentBean> list = new ArrayList<>();
        if (strings2.length > 1) {//格式正确【包含表情】
            for (int i = 0; i < strings2.length; i++) {
                String str = strings2[i];
                if (!str.equals("")) {
                    if ((str.endsWith(".jpg]") || str.endsWith(".png]") || str.endsWith(".gif]"))) {
                        String img = str.substring(0, str.length() - 1);
                        String imgUrl = url + "asset/face/" + img;
                        ZhiboContentBean bean = new ZhiboContentBean();
                        bean.viewType = "ImageView";
                        bean.imageUrl = imgUrl;
                        list.add(bean);
                    } else {
                        int indexOf = str.indexOf("]");

                        if (i == 0 || indexOf < 0) {
                            ZhiboContentBean bean = new ZhiboContentBean();
                            bean.viewType = "TextView";
                            bean.textContent = str;
                            list.add(bean);
                        } else {
                            String img = str.substring(0, indexOf);
                            String text = str.substring(indexOf, str.length());

                            if (!img.equals("")) {
                                String imgUrl = url + "asset/face/" + img.substring(0, img.length());
                                ZhiboContentBean bean = new ZhiboContentBean();
                                bean.viewType = "ImageView";
                                bean.imageUrl = imgUrl;
                                list.add(bean);
                            }

                            if (!text.equals("")) {
                                if (text.startsWith("]")) {
                                    ZhiboContentBean bean = new ZhiboContentBean();
                                    bean.viewType = "TextView";
                                    bean.textContent = text.substring(1, text.length());
                                    list.add(bean);
                                }
                            }
                        }
                    }
                }
            }
        } else {//格式不对【认为是纯文本】
            ZhiboContentBean bean = new ZhiboContentBean();
            bean.viewType = "TextView";
            bean.textContent = textContent;
            list.add(bean);
        }

        return list;
    }

    private void createView(List<ZhiboContentBean> list, LinearLayout comment_content_container) {

        // The container is emptied first, because recycled view holders reuse it and would
        // otherwise pile up old pieces.
        comment_content_container.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            ZhiboContentBean bean = list.get(i);
            String viewType = bean.viewType;

            if (viewType.equals("TextView")) {
                // Text pieces use dark grey 16sp text and wrap their content.
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams textViewPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(textViewPara);
                textView.setText(bean.textContent);
                comment_content_container.addView(textView);
            } else if (viewType.equals("ImageView")) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams imgPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Face urls ending in gif get a fixed 250x250 pixel box, while other images wrap
                // their content. Glide shows a placeholder color until the image loads and the
                // same color on error, center-cropped.
                if (bean.imageUrl.endsWith("gif")) {
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(250, 250));
                } else {
                    imageView.setLayoutParams(imgPara);
                }

                GlideApp.with(this)
                        .load(bean.imageUrl)
                        .placeholder(R.color.glide_default_color)
                        .error(R.color.glide_default_color)
                        .centerCrop()
                        .into(imageView);

                comment_content_container.addView(imageView);
            }
        }
    }


    private void getJsonData(String sourceId) {
        // Stores the page_info.json path in jsonUrl for later refreshes and starts the load chain.
        // The folder comment/zhibo/<CommentPathUtil path>/<sourceId>/admin/ is shared with the
        // index and the numbered pages.
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/page_info.json";
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/" + "page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
    }


    private void pageInfoData(String jsonUrl, String filePath, String filename) {
        // Conditional GET of page_info.json. If-Modified-Since comes from the "timestemp" field
        // saved inside the cached JSON under sourceId + "admin_pageinfo", and a fixed string is
        // sent when nothing is cached. Results go out as message 3 to load the index, 1 when
        // total_count is not positive, or 10 when no data is available. A fresh body is cached
        // only when total_count is positive.
        String CACHE_KEY = sourceId + "admin_pageinfo";
        String BASE_URL = UrlUtil.getStaticUrl(getActivity());

        String time = (String) SPUtils.get(getActivity(), CACHE_KEY, "");

        String lasttime = "1234567";
        if (!TextUtils.isEmpty(time)) {
            JSONObject json = JSON.parseObject(time);
            lasttime = json.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(BASE_URL + jsonUrl)
                .addHeader("If-Modified-Since", lasttime)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //访问网络失败，则读取本地缓存
                call.cancel();
                // On network failure the cached JSON stands in for the response. With no cache,
                // message 10 shows the empty view.
                String time = (String) SPUtils.get(getActivity(), CACHE_KEY, "");
                if (!TextUtils.isEmpty(time)) {
                    JSONObject json = JSON.parseObject(time);
                    pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;//即时数据哪天的
                    total_page_count = temp_page_count + fixed_page_count;//全部页面书返回的页码书
                    total_count = pageInfoBean.total_count;//总评论数量
                    // dataStatus is reassigned only when temp_page_count is positive; otherwise it
                    // keeps its earlier value, which is 0 at start and after
                    // setRefreshAfterComment. Example: temp 2, fixed 5 and temp_count 7 give 2;
                    // temp_count 12 gives 1; fixed 0 gives 3.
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
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    //有信息改变的响应
                    String time = response.header("Last-Modified", "");
                    String body = response.body().string();
                    // A 200 whose body is not JSON falls back to the cache in the same way as a
                    // network failure.
                    if (!ParseIsJsonUtil.isJson(body)) {
                        //返回内容不是JSON时改用本地缓存
                        String time2 = (String) SPUtils.get(getActivity(), CACHE_KEY, "");
                        if (!TextUtils.isEmpty(time2)) {
                            JSONObject json = JSON.parseObject(time2);
                            pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;//即时数据哪天的
                            total_page_count = temp_page_count + fixed_page_count;//全部页面书返回的页码书
                            total_count = pageInfoBean.total_count;//总评论数量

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
                                return;
                            } else {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                        }else {
                            handler.sendEmptyMessage(10);
                            return;
                        }
                    }

                    JSONObject object = JSON.parseObject(body);
                    object.put("timestemp", time);

                    pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);

                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;//即时数据哪天的
                    total_page_count = temp_page_count + fixed_page_count;//全部页面书返回的页码书
                    total_count = pageInfoBean.total_count;//总评论数量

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
                        // The body is written both to a file and to SPUtils. Only the SPUtils copy
                        // is read back by this class.
                        FileHelper.writeConfigToSDCard(filePath, filename, object.toJSONString());
                        SPUtils.put(getActivity(), CACHE_KEY, object.toJSONString());
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                } else if (response.code() == 304) {
                    //没有信息改变的响应
                    response.close();
                    // 304 means the server copy is unchanged, so the cached JSON is parsed as if
                    // it had just arrived.
                    String time = (String) SPUtils.get(getActivity(), CACHE_KEY, "");
                    if (!TextUtils.isEmpty(time)) {
                        JSONObject json = JSON.parseObject(time);
                        pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;//即时数据哪天的
                        total_page_count = temp_page_count + fixed_page_count;//全部页面书返回的页码书
                        total_count = pageInfoBean.total_count;//总评论数量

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
                    // Any other status is treated as no data.
                    response.close();
                    handler.sendEmptyMessage(10);
                }

            }
        });

    }

    private void listIndexData(String indexUrl, String filePath, String filename, boolean isTempData) {
        // Conditional GET of the index page, cached under sourceId + "admin" + filename with the
        // same timestamp scheme. Its page_data array replaces tbList. With isTempData false, as in
        // the only call here, page goes from 1 to 2. With true, the page is reversed and
        // deduplicated by id, and fixed_page_count drops by one. It ends with message 6, or 11
        // when nothing is available.
        String STATIC_URL = UrlUtil.getStaticUrl(getActivity());//静态资源url
        String CACHE_KEY = sourceId + "admin" + filename;
        String time = (String) SPUtils.get(getActivity(), CACHE_KEY, "");
        String lasttime = "1234567";
        if (!TextUtils.isEmpty(time)) {
            JSONObject json = JSON.parseObject(time);
            lasttime = json.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(STATIC_URL + indexUrl)
                .addHeader("If-Modified-Since", lasttime)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //访问网络失败，则读取本地缓存
                call.cancel();

                String time = (String) SPUtils.get(getActivity(), CACHE_KEY, "");
                if (!TextUtils.isEmpty(time)) {
                    JSONObject json = JSON.parseObject(time);
                    JSONArray total = json.getJSONArray("page_data");

                    // tbList is cleared before the merge below, so afterwards it holds exactly the
                    // items from this page.
                    tbList.clear();

                    if (isTempData) {

                        List<RecycleCommentNewsBean> itemList = new ArrayList<>();
                        for (int i = 0; i < total.size(); i++) {
                            JSONObject object = total.getJSONObject(i);
                            RecycleCommentNewsBean bean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                            itemList.add(bean);
                        }

                        // Reversal flips the page before deduplication, so for each repeated id
                        // the copy nearest the end of the original array is kept.
                        Collections.reverse(itemList);
                        int size = itemList.size();

                        // Removing at j shifts later items left, so j and size are stepped back to
                        // re-examine the same slot. Example: ids A,B,A,C after reversal become
                        // A,B,C.
                        for (int i = 0; i < size - 1; i++) {
                            RecycleCommentNewsBean readed = itemList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (itemList.get(j).id.equals(readed.id)) {
                                    itemList.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }

                        // A temp page takes one off the fixed page counter, so the next numbered
                        // page fetched by loadMore is one lower.
                        fixed_page_count--;


                        //比较删除后看是否有数据，有-添加至数组，没有-删除
                        List<RecycleCommentNewsBean> listdel = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean bean = tbList.get(i);
                            for (int j = 0; j < itemList.size(); j++) {
                                RecycleCommentNewsBean bean1 = itemList.get(j);
                                if (bean1.id.equals(bean.id)) {
                                    listdel.add(bean);
                                }
                            }
                        }
                        tbList.addAll(itemList);
                        tbList.removeAll(listdel);

                    } else {

                        List<RecycleCommentNewsBean> itemList = new ArrayList<>();
                        for (int i = 0; i < total.size(); i++) {
                            JSONObject object = total.getJSONObject(i);
                            RecycleCommentNewsBean bean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                            itemList.add(bean);
                        }
                        List<RecycleCommentNewsBean> listdel = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean bean = tbList.get(i);
                            for (int j = 0; j < itemList.size(); j++) {
                                RecycleCommentNewsBean bean1 = itemList.get(j);
                                if (bean1.id.equals(bean.id)) {
                                    listdel.add(bean);
                                }
                            }
                        }
                        tbList.addAll(itemList);
                        tbList.removeAll(listdel);

                        // Only the non-temp branch advances page. Message 6 relies on page 2
                        // meaning the first fill.
                        page++;
                    }
                    //刷新列表的操作
                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    //有信息改变的响应
                    System.out.print( String.valueOf(response.code()));
                    String time = response.header("Last-Modified", "");
                    System.out.print( time);

                    String body = response.body().string();
                    if (!ParseIsJsonUtil.isJson(body)) {

                        String time2 = (String) SPUtils.get(getActivity(), CACHE_KEY, "");
                        if (!TextUtils.isEmpty(time2)) {
                            JSONObject json = JSON.parseObject(time2);
                            JSONArray total = json.getJSONArray("page_data");

                            tbList.clear();

                            if (isTempData) {

                                List<RecycleCommentNewsBean> itemList = new ArrayList<>();
                                for (int i = 0; i < total.size(); i++) {
                                    JSONObject object = total.getJSONObject(i);
                                    RecycleCommentNewsBean bean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                                    itemList.add(bean);
                                }

                                Collections.reverse(itemList);
                                int size = itemList.size();

                                for (int i = 0; i < size - 1; i++) {
                                    RecycleCommentNewsBean readed = itemList.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (itemList.get(j).id.equals(readed.id)) {
                                            itemList.remove(j);
                                            j--;
                                            size--;
                                        }
                                    }
                                }

                                fixed_page_count--;


                                //比较删除后看是否有数据，有-添加至数组，没有-删除
                                List<RecycleCommentNewsBean> listdel = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean bean = tbList.get(i);
                                    for (int j = 0; j < itemList.size(); j++) {
                                        RecycleCommentNewsBean bean1 = itemList.get(j);
                                        if (bean1.id.equals(bean.id)) {
                                            listdel.add(bean);
                                        }
                                    }
                                }
                                tbList.addAll(itemList);
                                tbList.removeAll(listdel);

                            } else {

                                List<RecycleCommentNewsBean> itemList = new ArrayList<>();
                                for (int i = 0; i < total.size(); i++) {
                                    JSONObject object = total.getJSONObject(i);
                                    RecycleCommentNewsBean bean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                                    itemList.add(bean);
                                }
                                List<RecycleCommentNewsBean> listdel = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean bean = tbList.get(i);
                                    for (int j = 0; j < itemList.size(); j++) {
                                        RecycleCommentNewsBean bean1 = itemList.get(j);
                                        if (bean1.id.equals(bean.id)) {
                                            listdel.add(bean);
                                        }
                                    }
                                }
                                tbList.addAll(itemList);
                                tbList.removeAll(listdel);

                                page++;
                            }
                            //刷新列表的操作
                            handler.sendEmptyMessage(6);
                            return;
                        } else {
                            handler.sendEmptyMessage(11);
                            return;
                        }
                    }

                    // Only this fresh-body path writes the cache; the fallback paths just read it.
                    // The timestamp is stored first so it goes into the saved copy.
                    JSONObject object = JSON.parseObject(body);
                    object.put("timestemp", time);


                    JSONArray pageData = object.getJSONArray("page_data");

                    tbList.clear();

                    if (isTempData) {

                        List<RecycleCommentNewsBean> itemList = new ArrayList<>();
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject object1 = pageData.getJSONObject(i);
                            RecycleCommentNewsBean bean = JSON.parseObject(object1.toJSONString(), RecycleCommentNewsBean.class);
                            itemList.add(bean);
                        }

                        Collections.reverse(itemList);
                        int size = itemList.size();

                        for (int i = 0; i < size - 1; i++) {
                            RecycleCommentNewsBean readed = itemList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (itemList.get(j).id.equals(readed.id)) {
                                    itemList.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }

                        fixed_page_count--;


                        //比较删除后看是否有数据，有-添加至数组，没有-删除
                        List<RecycleCommentNewsBean> listdel = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean bean = tbList.get(i);
                            for (int j = 0; j < itemList.size(); j++) {
                                RecycleCommentNewsBean bean1 = itemList.get(j);
                                if (bean1.id.equals(bean.id)) {
                                    listdel.add(bean);
                                }
                            }
                        }
                        tbList.addAll(itemList);
                        tbList.removeAll(listdel);

                    } else {

                        List<RecycleCommentNewsBean> itemList = new ArrayList<>();
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject object1 = pageData.getJSONObject(i);
                            RecycleCommentNewsBean bean = JSON.parseObject(object1.toJSONString(), RecycleCommentNewsBean.class);
                            itemList.add(bean);
                        }
                        List<RecycleCommentNewsBean> listdel = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean bean = tbList.get(i);
                            for (int j = 0; j < itemList.size(); j++) {
                                RecycleCommentNewsBean bean1 = itemList.get(j);
                                if (bean1.id.equals(bean.id)) {
                                    listdel.add(bean);
                                }
                            }
                        }
                        tbList.addAll(itemList);
                        tbList.removeAll(listdel);

                        page++;
                    }

                    // The cache entry is keyed by file name, so each index file keeps its own copy
                    // and its own timestamp.
                    FileHelper.writeConfigToSDCard(filePath, filename, object.toJSONString());
                    SPUtils.put(getActivity(), CACHE_KEY, object.toJSONString());

                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject object1 = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(object1);
                    }
                    // The shown snapshot is saved under sourceId + "admin" only on the first fill,
                    // when page has just become 2.
                    if (page == 2) {
                        SPUtils.put(getActivity(), sourceId + "admin", total.toJSONString());
                    }


                    //刷新列表的操作
                    handler.sendEmptyMessage(6);

                } else if (response.code() == 304) {
                    // On 304 the cached page is reused. The steps below mirror the failure path.
                    response.close();
                    //没有信息改变的响应

                    String time2 = (String) SPUtils.get(getActivity(), CACHE_KEY, "");
                    if (!TextUtils.isEmpty(time2)) {
                        JSONObject json = JSON.parseObject(time2);
                        JSONArray total = json.getJSONArray("page_data");

                        tbList.clear();

                        if (isTempData) {

                            List<RecycleCommentNewsBean> itemList = new ArrayList<>();
                            for (int i = 0; i < total.size(); i++) {
                                JSONObject object = total.getJSONObject(i);
                                RecycleCommentNewsBean bean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                                itemList.add(bean);
                            }

                            Collections.reverse(itemList);
                            int size = itemList.size();

                            for (int i = 0; i < size - 1; i++) {
                                RecycleCommentNewsBean readed = itemList.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (itemList.get(j).id.equals(readed.id)) {
                                        itemList.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }

                            fixed_page_count--;


                            //比较删除后看是否有数据，有-添加至数组，没有-删除
                            List<RecycleCommentNewsBean> listdel = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean = tbList.get(i);
                                for (int j = 0; j < itemList.size(); j++) {
                                    RecycleCommentNewsBean bean1 = itemList.get(j);
                                    if (bean1.id.equals(bean.id)) {
                                        listdel.add(bean);
                                    }
                                }
                            }
                            tbList.addAll(itemList);
                            tbList.removeAll(listdel);

                        } else {

                            List<RecycleCommentNewsBean> itemList = new ArrayList<>();
                            for (int i = 0; i < total.size(); i++) {
                                JSONObject object = total.getJSONObject(i);
                                RecycleCommentNewsBean bean = JSON.parseObject(object.toJSONString(), RecycleCommentNewsBean.class);
                                itemList.add(bean);
                            }
                            List<RecycleCommentNewsBean> listdel = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean = tbList.get(i);
                                for (int j = 0; j < itemList.size(); j++) {
                                    RecycleCommentNewsBean bean1 = itemList.get(j);
                                    if (bean1.id.equals(bean.id)) {
                                        listdel.add(bean);
                                    }
                                }
                            }
                            tbList.addAll(itemList);
                            tbList.removeAll(listdel);

                            page++;
                        }


                        //刷新列表的操作
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Other status codes go to message 11, which shows the empty view and a toast.
                    response.close();
                    handler.sendEmptyMessage(11);
                }

            }
        });

    }

    private void getStaticFirstPage() {
        // Fetches numbered page fixed_page_count, zero-padded to nine digits for counts up to
        // 9999: 7 gives 000000007.json, 42 gives 000000042.json, 1234 gives 000001234.json.
        // firstStaticJson lowers fixed_page_count after each success, so repeated calls walk from
        // the highest page down to 1.
        String STATIC_URL = UrlUtil.getStaticUrl(getActivity());
        String url = "";
        // This path only supplies the local directory. The page number inside it does not follow
        // fixed_page_count.
        String filename = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/000000001.json";

        if (fixed_page_count >= 1000) {
            url = STATIC_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            url = STATIC_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            url = STATIC_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/0000000" + fixed_page_count + ".json";
        } else {
            url = STATIC_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/00000000" + fixed_page_count + ".json";
        }

        // Unlike in the other two loaders, the URL handed on here is already absolute.
        firstStaticJson(url, StringUrlUtil.getFilePath(filename), StringUrlUtil.getFileName(url));

    }

    /**
     * Holds only the latest numbered page, in reversed order. Message 7 appends it to allList
     * after the index comments.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();

    private void firstStaticJson(String jsonUrl, String filePath, String filename) {
        // Conditional GET of one numbered page, cached under sourceId + "admin" + its file name.
        // On success it fills staticList in reverse order, lowers fixed_page_count, raises page
        // and sends message 7. No cache on failure, a non-JSON body, or another status sends 12. A
        // fresh body is stored only in SPUtils, not written to a file.
        String CACHE_KEY = sourceId + "admin" + filename;
        String time = (String) SPUtils.get(getActivity(), CACHE_KEY, "");
        String lasttime = "1234567";
        if (!TextUtils.isEmpty(time)) {
            JSONObject json = JSON.parseObject(time);
            lasttime = json.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(jsonUrl)
                .addHeader("If-Modified-Since", lasttime)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //访问网络失败，则读取本地缓存
                call.cancel();
                String time = (String) SPUtils.get(getActivity(), CACHE_KEY, "");
                if (!TextUtils.isEmpty(time)) {

                    JSONObject json = JSON.parseObject(time);
                    JSONArray total = json.getJSONArray("page_data");

                    staticList.clear();

                    for (int i = 0; i < total.size(); i++) {

                        JSONObject object1 = total.getJSONObject(i);
                        RecycleCommentNewsBean item = JSON.parseObject(object1.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(item);
                    }
                    // Reversal flips each page's order before it is appended below the index
                    // comments.
                    Collections.reverse(staticList);
                    // fixed_page_count and page change only once data is in hand, so a failed
                    // fetch leaves the next load-more asking for the same page.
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
                    String time = response.header("Last-Modified", "");
                    String noticeListJson = response.body().string();

                    // Unlike the other loaders, a non-JSON body here does not fall back to the
                    // cache.
                    if (!ParseIsJsonUtil.isJson(noticeListJson)) {
                        handler.sendEmptyMessage(12);
                        return;
                    }

                    JSONObject object = JSON.parseObject(noticeListJson);
                    object.put("timestemp", time);

                    JSONArray total = object.getJSONArray("page_data");

                    staticList.clear();

                    for (int i = 0; i < total.size(); i++) {
                        JSONObject object1 = total.getJSONObject(i);
                        RecycleCommentNewsBean bean = JSON.parseObject(object1.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    Collections.reverse(staticList);

                    // The timestamp is saved inside the cached copy, so a later request for this
                    // page can get a 304.
                    SPUtils.put(getActivity(), CACHE_KEY, object.toJSONString());
                    fixed_page_count--;
                    page++;

                    handler.sendEmptyMessage(7);

                } else if (response.code() == 304) {
                    response.close();

                    String time2 = (String) SPUtils.get(getActivity(), CACHE_KEY, "");
                    if (!TextUtils.isEmpty(time2)) {

                        JSONObject json = JSON.parseObject(time2);
                        JSONArray total = json.getJSONArray("page_data");

                        staticList.clear();

                        for (int i = 0; i < total.size(); i++) {

                            JSONObject object1 = total.getJSONObject(i);
                            RecycleCommentNewsBean bean = JSON.parseObject(object1.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(bean);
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

    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list) {

        // Sets each item's view type in place: "2" when it has attachments, otherwise "1" when its
        // content is non-empty. An item with neither keeps the type it came with. The returned
        // list is new but holds the same objects, which the adapter then reads.
        List<RecycleCommentNewsBean> listbean = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            RecycleCommentNewsBean item = list.get(i);

            String content = item.content;
            boolean isText = false;

            if (content != null && !content.equals("")) {
                isText = true;
            }

            if (item.attachList.size() > 0) {
                item.type = "2";
            } else if (isText) {
                item.type = "1";
            }
            listbean.add(item);
        }

        return listbean;
    }

    private void reLoad() {
        // Pull-to-refresh restarts the chain from page_info.json. page returns to 1, and the
        // no-more-data flag is cleared so load-more works again. The page-info response then
        // refreshes fixed_page_count and, when there are temp pages, dataStatus.
        page = 1;
        refreshLayout.setNoMoreData(false);

        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/" + "page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }


    }

    private void loadMore() {
        // Decides whether another numbered page exists. Example: fixed_page_count 3 fetches
        // 000000003, then 2, then 1, and when the counter reaches 0 the footer shows no more data.
        // A feed with one page in total stops at once, and a feed with no comments just closes the
        // footer.
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
            return;
        }
        if (total_page_count == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        } else if (fixed_page_count == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        } else {
            getStaticFirstPage();
        }
    }


    /**
     * 提交评论
     */
    private void submit(String content) {
        // Posts the comment through xUtils as form fields: token (empty when logged out), the room
        // id as both video_id and zhibo_id, content, an optional parent comment_id and at most one
        // photo. On a success code it clears the editor, closes the popup and restarts loading
        // through setRefreshAfterComment.
        String mUrl = UrlUtil.getApiUrl(getActivity());
        String url = "mobile/api/user/save_video_comment";
        RequestParams request = new RequestParams(mUrl + url);
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {

            request.addBodyParameter("token", BaseApp.getToken());
        } else {
            request.addBodyParameter("token", "");
        }
        request.addBodyParameter("video_id", id);
        request.addBodyParameter("zhibo_id", id);
        request.addBodyParameter("content", content);
        if (comment_id != null && !comment_id.equals("")) {
            request.addBodyParameter("comment_id", comment_id);//父评论ID
        }
        if (selectedPhotos.size() > 0) {
            String path = selectedPhotos.get(0);
            // The first selected photo is shrunk and encoded to base64. It is then wrapped in a
            // one-element JSON array with a timestamp as its name and a png suffix.
            Bitmap bit = ImagePicUtils.lessenUriImage(path); //压缩图片
            String imageBASE64 = ImagePicUtils.convertIconToString(bit);


            JSONArray fieldArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("ori_name", String.valueOf(System.currentTimeMillis()));
            object.put("suffix", "png");
            object.put("base64", imageBASE64);
            fieldArray.add(object);
            request.addBodyParameter("file", fieldArray.toJSONString());
        }

        x.http().post(request, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException error = (HttpException) ex;
                    int code = error.getCode();
                    String msg = error.getMessage();
                    String result = error.getResult();

                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(List<BaiduResponse> responses) {
                // The first response object is parsed for a "code" field, and only the string
                // "success" counts as posted.
                if (responses.get(0) != null) {
                    String result = responses.get(0).toString();
                    System.out.println("获取返回来的数据......" + result);
                    JSONObject json = JSON.parseObject(result.toString());
                    String status = json.getString("code");
                    if (status.equals("success")) {
                        comment_edit.setText("");
                        pop.dismiss();
                        Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                        setRefreshAfterComment();
                    } else {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * 提交TWLive评论
     */
    private void submitLiveVideoComment(final String content, final int type) {
        // Sends the same fields as submit, through Commrequest with a LiveVideoCommentModel. type
        // says whether a retry is allowed: 1 for sends from the user or from a broadcast, 2 for
        // the retry itself. On success the editor, the photo selection and the popup are reset;
        // the list is not reloaded here.
        LiveVideoCommentModel commentModel = new LiveVideoCommentModel();

        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            commentModel.token = BaseApp.getToken();
        } else {
            commentModel.token = "";
        }

        commentModel.video_id = id;
        commentModel.zhibo_id = id;
        commentModel.content = content;

        if (comment_id != null && !comment_id.equals("")) {
            commentModel.comment_id = comment_id;
        }

        if (selectedPhotos.size() > 0) {
            String path = selectedPhotos.get(0);
            Bitmap bit = ImagePicUtils.lessenUriImage(path); //压缩图片
            String imageBASE64 = ImagePicUtils.convertIconToString(bit);

            JSONArray fieldArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("ori_name", String.valueOf(System.currentTimeMillis()));
            object.put("suffix", "png");
            object.put("base64", imageBASE64);
            fieldArray.add(object);
            commentModel.file = fieldArray.toJSONString();
        }

        Commrequest.submitTWLiveComment(getActivity(), commentModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String message) {
                // Only a type 1 send that fails with the token-error message is retried, through
                // handler message 9 with type 2. A second failure just shows a toast, so at most
                // two attempts are made.
                if (type == 1) {
                    if (message != null && message.equals("令牌不正确")) {

                        //令牌不正确时重新提交一次
                        Message m = new Message();
                        m.what = 9;
                        m.obj = content;
                        //发送消息
                        handler.sendMessage(m);

                    } else {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int t) {
                comment_edit.setText("");
                selectedPhotos.clear();
                photoAdapter.notifyDataSetChanged();
                pop.dismiss();
                Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setRefreshAfterComment() {
        // Resets dataStatus and page so the reload behaves like a first load, then fetches
        // page_info.json again.
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }

    private void share(UMWeb web) {
        // Opens the share board in the center of the screen, with a cancel button and no
        // indicator, listing four platforms. Results go to umShareListener.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause are paired, so analytics measures time
        // spent on this screen.
        MobclickAgent.onPageStart("图文直播直播室");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图文直播直播室");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreateView are removed here, and the audio player is
        // released.
        getActivity().unregisterReceiver(twLiveRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
        MediaManager.release();
    }

    class TWLiveRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // autoRefresh shows the header and fires the refresh listener, which calls reLoad.
            refreshLayout.autoRefresh();
        }
    }

    class TWLiveSendGifBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Wraps the received face name in the same "[face_value:...]" marker that formatData
            // parses. "x.gif" is posted as "[face_value:x.gif]" and shows up as an image. Empty
            // names are ignored.
            String content = intent.getStringExtra("name");
            if (content != null && !content.equals("")) {
                content = "[face_value:" + content + "]";
                submitLiveVideoComment(content, 1);
            }
        }
    }

    private void setActions() {
        // Stops playback when the row holding the currently playing video scrolls out, so no video
        // keeps playing off-screen.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayerStandard jzVideoPlayerStandard = view.findViewById(R.id.videoplayer);
                if (jzVideoPlayerStandard != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayerStandard.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    //正在播放的列表项移出窗口时释放视频
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    /**
     * Reads the fragment's allList directly, passed by reference in initView, so the handler only
     * changes that list and notifies. As an inner class it calls the fragment's formatData,
     * createView and showPop, and writes comment_id.
     */
    public class TWLiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String id;

        public static final int TYPE_ONE = 1;//无图
        public static final int TYPE_TWO = 2;

        public List<RecycleCommentNewsBean> mData;
        protected Context context;

        public TWLiveRoomAdapter(Context context) {
            this.context = context;
        }

        public TWLiveRoomAdapter(Context context, List<RecycleCommentNewsBean> list, String id) {
            this.mData = list;
            this.context = context;
            this.id = id;
        }

        public void setList(List<RecycleCommentNewsBean> list) {
            this.mData = list;
        }


        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Maps the type set by makeListData: "2" goes to the attachment layout, and "1" or any
            // other value goes to the text layout.
            String type = mData.get(position).type;
            if (type.equals("1")) {
                return TYPE_ONE;
            } else if (type.equals("2")) {
                return TYPE_TWO;
            }
            return TYPE_ONE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //根据Item的类型绑定不同的View
            int viewType = holder.getItemViewType();
            // The holder's own type decides the cast, which matches the layout chosen in
            // onCreateViewHolder.
            switch (viewType) {
                case TYPE_ONE:
                    ViewHolderOne vh = (ViewHolderOne) holder;
                    final RecycleCommentNewsBean rcnb = mData.get(position);
                    String RESOURCES_STATIC_URL = UrlUtil.getResStaticUrl(context);

                    vh.comment_time.setText(rcnb.createTime);
                    vh.comment_nickname.setText(rcnb.creator.getName());


                    // Avatar paths are relative and are joined to the resource static url. Rows
                    // without an avatar path skip the load.
                    if (rcnb.creator.getImgUrl() != null && !rcnb.creator.getImgUrl().equals("")) {
                        String img = rcnb.creator.getImgUrl();
                        GlideImageUtils.LoadCircleImage(context, RESOURCES_STATIC_URL + StringUrlUtil.checkSeparator(img), vh.comment_photo);
                    }

                    List<ZhiboContentBean> list = formatData(rcnb);
                    createView(list, vh.comment_content_container);

                    // Tapping a row makes the next comment a reply to it. comment_id is set before
                    // the popup opens and cleared when it closes.
                    vh.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = rcnb.id;
                            showPop();
                        }
                    });
                    break;
                case TYPE_TWO:
                    ViewHolderTwo vh2 = (ViewHolderTwo) holder;
                    final RecycleCommentNewsBean rcnb2 = mData.get(position);
                    String RESOURCES_STATIC_URL2 = UrlUtil.getResStaticUrl(context);

                    vh2.comment_time.setText(rcnb2.createTime);

                    String content = rcnb2.content;
                    // Attachment rows may carry no text. In that case leftover views from a
                    // recycled holder are removed.
                    if (content != null && !content.equals("")) {
                        List<ZhiboContentBean> list2 = formatData(rcnb2);
                        createView(list2, vh2.comment_content_container);

                    } else {
                        vh2.comment_content_container.removeAllViews();
                    }

                    vh2.comment_nickname.setText(rcnb2.creator.getName());

                    if (rcnb2.creator.getImgUrl() != null && !rcnb2.creator.getImgUrl().equals("")) {
                        String img2 = rcnb2.creator.getImgUrl();
                        GlideImageUtils.LoadCircleImage(context, RESOURCES_STATIC_URL2 + StringUrlUtil.checkSeparator(img2), vh2.comment_photo);
                    }

                    List<AttachListBean> listData = rcnb2.attachList;
                    // TWItemViewTypeControl rebuilds the attachment area from the attach list. The
                    // reply click listener is set only inside this branch.
                    if (listData.size() > 0) {
                        vh2.attachContain.removeAllViews();
                        TWItemViewTypeControl twItemViewTypeControl = new TWItemViewTypeControl(context);
                        vh2.attachContain.addView(twItemViewTypeControl.setView(listData));

                        vh2.item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = rcnb2.id;
                                showPop();
                            }
                        });

                    }
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            //根据不同的Type加载不同的layout，生成不同类型的ViewHolder，对应上面的onBindViewHolder的方法
            RecyclerView.ViewHolder holder = null;
            View v;
            // getItemViewType returns only TYPE_ONE or TYPE_TWO, so one of these two cases always
            // sets holder.
            switch (viewType) {
                case TYPE_ONE:
                    v = LayoutInflater.from(context).inflate(R.layout.tw_live_item1, viewGroup, false);
                    holder = new ViewHolderOne(v);
                    break;
                case TYPE_TWO:
                    v = LayoutInflater.from(context).inflate(R.layout.tw_live_item_2, viewGroup, false);
                    holder = new ViewHolderTwo(v);
                    break;
            }
            return holder;
        }

        class ViewHolderOne extends RecyclerView.ViewHolder {
            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public TextView comment_time;
            public LinearLayout comment_content_container;

            public LinearLayout item;

            /**
             * Looks up the row views of the text-only layout once per holder.
             */
            public ViewHolderOne(View itemView) {
                super(itemView);
                comment_photo = itemView.findViewById(R.id.comment_photo);
                comment_nickname = itemView.findViewById(R.id.comment_nickname);
                comment_content = itemView.findViewById(R.id.comment_content);
                comment_time = itemView.findViewById(R.id.comment_time);
                comment_content_container = itemView.findViewById(R.id.comment_content_container);

                item = itemView.findViewById(R.id.item);
            }
        }

        class ViewHolderTwo extends RecyclerView.ViewHolder {
            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public TextView comment_time;
            public LinearLayout comment_content_container;
            public LinearLayout attachContain;

            public LinearLayout item;

            /**
             * Looks up the row views of the attachment layout once per holder, including the
             * attachContain area.
             */
            public ViewHolderTwo(View itemView) {
                super(itemView);
                comment_photo = itemView.findViewById(R.id.comment_photo);
                comment_nickname = itemView.findViewById(R.id.comment_nickname);
                comment_content = itemView.findViewById(R.id.comment_content);
                comment_time = itemView.findViewById(R.id.comment_time);
                item = itemView.findViewById(R.id.item);
                comment_content_container = itemView.findViewById(R.id.comment_content_container);
                attachContain = itemView.findViewById(R.id.attachContain);
            }
        }

    }

    public void chosePic(int position) {

        // A cell of view type 1 in PhotoAdapter opens the picker, limited to one photo, with the
        // camera allowed and the current selection preset. Any other cell opens a preview of the
        // selection starting at that position. Results come back through onActivityResult.
        if (photoAdapter.getItemViewType(position) == 1) {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(selectedPhotos)
                    .start(getActivity());
        } else {
            PhotoPreview.builder()
                    .setPhotos(selectedPhotos)
                    .setCurrentItem(position)
                    .start(getActivity());
        }
    }

    public boolean isSHowKeyboard(Context context, View view) {

        // Detects a visible soft keyboard by asking it to hide. hideSoftInputFromWindow returns
        // true only when it changed the keyboard; in that case the keyboard is shown again at once
        // and the method returns true.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            imm.showSoftInput(view, 0);
            return true;
        }

        return false;

    }

    private void showPop() {
        // Stores "1" under pop_from in SPUtils, then shows the popup at the bottom of the window
        // that holds news_comment. The editor keyboard is opened only if it is not already up.
        SPUtils.put(getActivity(), "pop_from", "1");
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
        if (!isSHowKeyboard(getActivity(), popView)) {
            KeyBoardUtils.openKeybord(comment_edit, getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results must be forwarded to UMShareAPI for umShareListener to be called.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        final int RESULT_OK = getActivity().RESULT_OK;
        // 233：选择图片返回，666：预览图片返回
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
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

    private void gifBroadcastReceiver() {
        // Registers the face broadcast receiver through the base fragment's registerAppReceiver.
        IntentFilter mIntentFilter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWLiveSendGifBroadcastReceiver();
        //注册广播接收器
        registerAppReceiver(sendGifBroadcastReceiver, mIntentFilter);
    }

    private void twLiveRefresh() {
        // Registers the refresh receiver on the activity, so refresh broadcasts arrive while the
        // activity lives.
        IntentFilter twLiveRefreshIntentFilter = new IntentFilter(TWLIVE);
        twLiveRoomBroadcast = new TWLiveRoomBroadcast();
        //注册广播接收器
        getActivity().registerReceiver(twLiveRoomBroadcast, twLiveRefreshIntentFilter);
    }

}
