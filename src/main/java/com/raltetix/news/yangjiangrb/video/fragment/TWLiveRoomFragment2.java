/*
 * Shows a live room's host feed as a refreshable list, and lets a logged-in user post comments,
 * replies, one photo or a GIF face. Loading runs in steps. page_info.json supplies the page counts
 * and sets dataStatus. admin/index.json then fills tbList, and numbered fixed pages are fetched
 * counting down into staticList. OkHttp callbacks change the shared lists and counters off the
 * main thread, then post a numbered message to handler, which rebuilds allList and updates the
 * views. Every fetch sends the cached Last-Modified value and falls back to the SPUtils copy on a
 * 304 reply, a non-JSON body or a network failure.
 */
package com.raltetix.news.yangjiangrb.video.fragment;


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
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiboContentBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.face.emotioninput.SmileyInputRoot;
import com.raltetix.news.yangjiangrb.video.fragment.view.TWItemViewTypeControl;
import com.raltetix.news.yangjiangrb.video.share.VideoShareDialog;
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

import com.umeng.analytics.MobclickAgent;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.IOException;
import java.lang.reflect.Method;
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
 * Must be hosted by ImageTextPlayerActivity, because onCreateView casts getActivity() to that
 * class and reads the room's ZhiBoBean from it. The same fragment instance holds the feed list,
 * the comment popup and the share actions. These share state through the fields below, chiefly
 * page, dataStatus, the page counters and comment_id.
 */
public class TWLiveRoomFragment2 extends BaseAppFragment implements View.OnClickListener {
    /**
     * Built once in initPop and reused for every comment. showPop resets its photo panel before
     * each showing. Its dismiss listener clears comment_id, so a chosen reply target lasts only
     * while the popup is open.
     */
    private PopupWindow pop;
    private View smileyBtn, popView;
    private TextView refresh;
    /**
     * Input root found inside popView in initPop. initSmiley ties it to the edit box, the emoji
     * button and the submit view.
     */
    private SmileyInputRoot rootView;
    private View mEmptyLayout;//空页面
    /**
     * recycler_view is the four-column photo grid inside the comment popup. mRecyclerView is the
     * feed list that shows allList.
     */
    private RecyclerView recycler_view, mRecyclerView;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private ImageView share_news, empty_image;
    public TextView news_comment;
    private TextView comment_dialog_cancle, comment_dialog_submit;
    private EditText comment_edit;
    private View btnMore;

    private SmartRefreshLayout refreshLayout;
    private TWLiveRoomBroadcast twLiveRoomBroadcast;
    private View view;
    /**
     * id comes from zhiBoBean.id. It is sent as both video_id and zhibo_id when posting, and it
     * ends the share link. sourceId builds every static JSON path and every SPUtils cache key in
     * this class.
     */
    private String id;
    private String sourceId;
    private ImageTextPlayerActivity activity;
    private ZhiBoBean zhiBoBean;
    /**
     * Number of the next fixed page file to request. It is loaded from page info and lowered by
     * one after each fixed page arrives, so loadMore walks from the highest number down and stops
     * once it reaches 0.
     */
    private int fixed_page_count = 0;
    /**
     * temp_page_count plus fixed_page_count gives total_page_count. loadMore reports no more data
     * when that sum is 1.
     */
    private int temp_page_count = 0;
    private int total_page_count = 0;
    /**
     * total_count above 0 is what lets the index load start; at 0 handler shows the empty view.
     * temp_count only decides between dataStatus 1 and 2.
     */
    private int total_count = 0;
    private int temp_count = 0;
    /**
     * Last parsed page info. It is overwritten on every pageInfoData result, whether it came from
     * the network or the cache.
     */
    private CommentPageInfoBean pageInfoBean;
    /**
     * Step counter rather than a page number. reLoad and setRefreshAfterComment set it to 1. A
     * successful index load makes it 2 and each fixed page adds one, so handler checks 2 for
     * "index just shown" and 3 for "first fixed page after the index".
     */
    private int page = 1;
    /**
     * Relative path of page_info.json, set by getJsonData. reLoad does nothing while it is still
     * empty, so a pull-to-refresh before the first getJsonData call only finishes with no request.
     */
    private String jsonUrl = "";
    /**
     * Entries parsed from index.json. Each index load clears and refills it, and handler copies it
     * into allList through makeListData.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * Backing list handed to the adapter in initView. It must be changed in place with clear and
     * addAll, because reassigning the field would leave the adapter showing the old list.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * Entries of the most recently fetched fixed page, reversed into display order. Message 7
     * appends them after whatever allList already holds.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    /**
     * JSON copy of tbList rebuilt after each fresh index load. It is saved under sourceId +
     * "admin" only when page is 2.
     */
    private JSONArray total;
    /**
     * One shared OkHttp client for the page info, index and fixed page requests. Its callbacks run
     * off the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Id of the comment being replied to. A row click sets it and then opens the popup. Both
     * submit paths send it only when non-empty, and dismissing the popup resets it to "".
     */
    private String comment_id = "";
    /**
     * Same list instance given to each PhotoAdapter, so picker results put here show up in the
     * grid after notifyDataSetChanged. Both submit paths upload only element 0.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    /**
     * True while the photo grid in the popup is visible. btnMore flips it; touching the edit box
     * and reSetPopView clear it.
     */
    private boolean isShow = false;
    /**
     * Loading mode picked in pageInfoData. 1 means at least ten temporary entries plus fixed
     * pages; 2 means fewer than ten plus fixed pages; 3 means temporary pages without fixed pages;
     * 0 is the starting value. Mode 2 makes message 6 go straight on to the first fixed page.
     */
    private int dataStatus = 0;
    /**
     * Intent action that makes TWLiveRoomBroadcast start an automatic refresh of the feed.
     */
    public static final String TWLIVE = "com.tb.twlive.refresh";
    /**
     * Intent action whose "name" extra is posted as a face-value comment by
     * TWLiveSendGifBroadcastReceiver.
     */
    public static final String GIFNOTICE = "com.tb.twlivehost.sendGif";
    private TWLiveSendGifBroadcastReceiver sendGifBroadcastReceiver;
    /**
     * Created in initView over allList and sourceId. Every handler branch that changes allList
     * calls notifyDataSetChanged on it.
     */
    private TWLiveRoomAdapter commentAdapter;

    /**
     * Created on the thread that builds the fragment, so its messages run on that looper. That
     * lets the network callbacks, which run on OkHttp threads, hand every view change and adapter
     * notify back to it. The message codes used are 1, 3, 4, 6, 7, 9, 10, 11 and 12.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (getActivity() == null) return; // the room was left while its files loaded
            switch (msg.what) {
                // Page info was read but total_count is 0 or less: hide the spinner, end the
                // refresh and show the empty view. The load chain stops here.
                case 1://page_info  total_count<=0时
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 3://加载列表首页index.json
                    // Index path of the room:
                    // comment/zhibo/<CommentPathUtil.getPath(sourceId)>/<sourceId>/admin/index.json.
                    // It is split into a request path, a cache folder and a file name. isBlock is
                    // false, so the index entries keep their order and page is raised.
                    String listIndexJson = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin" + "/index.json";
                    listIndexData(StringUrlUtil.checkSeparator(listIndexJson),
                            StringUrlUtil.getFilePath(listIndexJson), StringUrlUtil.getFileName(listIndexJson), false);
                    break;
                // Rebuilds the whole visible list from tbList alone and hides the spinner, without
                // touching the refresh layout.
                case 4:
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 6:
                    // dataStatus 2 (fewer than ten temporary entries while fixed pages exist) does
                    // not show the index yet. It requests the highest fixed page, and message 7
                    // then shows tbList and staticList together.
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // page 2 means this is the first index load after a reset, so the spinner,
                        // empty view and both refresh animations are all closed. A later page only
                        // ends the load-more animation.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }
                        // Every other mode replaces the list with the index entries alone. Fixed
                        // pages are appended later by message 7 through loadMore.
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7://首次跳转加载之后的静态加载数据
                    // page 3 is reached only by the first fixed page after an index load: index
                    // load 1→2, fixed page 2→3. The list is rebuilt from scratch here.
                    if (page == 3) {
                        allList.clear();
                        // Index entries stay at the top only in modes 1 and 2. In modes 0 and 3
                        // the first fixed page replaces the list, so the view does not mix results
                        // from before and after a reset.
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
                    // Retry of a comment whose first submit failed with the specific error string
                    // checked in submitLiveVideoComment. Passing from = 2 makes any second failure
                    // show a toast instead of retrying again.
                    String content1 = (String) msg.obj;
                    submitLiveVideoComment(content1, 2);
                    break;
                case 10://page_info  pageinfo没有取到数据时
                    // No usable page info: the network gave none and no SPUtils copy existed. Both
                    // refresh animations end and the empty view is shown.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    // Index could not be loaded from the network or the cache. The empty view
                    // appears, and the toast text depends on whether NetWorkUtil reports a
                    // connection.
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
                case 12://静态第一页未获取到数据
                    // A fixed page failed right after an index load. In mode 2 the index was held
                    // back for this page, so tbList is still shown if it has rows. In other modes
                    // only the load-more animation is ended.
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
                        // A fixed page failed during a later load-more: end the animation and pick
                        // the toast by network state. Rows already shown stay as they are.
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
     * Binds the feed views, gives the adapter the live allList and wires pull-to-refresh to reLoad
     * and pull-up to loadMore. It then builds the comment popup and the video-detach listener. It
     * reads sourceId, so onCreateView sets that field before calling this.
     */
    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.empty_view);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        empty_image = (ImageView) view.findViewById(R.id.load_image);
        refresh = (TextView) view.findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//布局管理
        commentAdapter = new TWLiveRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);
        // Auto load-more is turned off, so loadMore runs only when the user drags past the bottom
        // of the list.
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
        // The share button is always visible. onClick ignores taps while zhiBoBean is null.
        share_news.setVisibility(View.VISIBLE);
        share_news.setOnClickListener(this);
        news_comment = (TextView) view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);
        initPop();
        setActions();
    }

    /**
     * Alternative setup that puts the photo grid into a "more" view inflated from my_smiley_menu
     * and attaches it to the input root with btnMore. It replaces recycler_view and photoAdapter
     * with new instances over the same selectedPhotos list.
     */
    private void initEmotionInput() {
        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
        View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        rootView.setMoreView(moreView, btnMore);
        recycler_view = (RecyclerView) moreView.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        // Four equal-height columns. PhotoAdapter's view types decide which cells open the picker
        // and which open the preview in chosePic.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosePic(position);
            }
        }));
    }

    /**
     * Builds the comment popup from live_room_comment_layout: edit box, cancel and submit views,
     * emoji and "more" buttons, and the photo grid. It clears any previously chosen photos first,
     * so a rebuilt popup starts without attachments.
     */
    private void initPop() {
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_comment_layout, null);//初始化布局
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//初始化PopupWindow
        comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = (EditText) popView.findViewById(R.id.comment_edit);
        comment_edit.setFocusable(true);
        comment_edit.setFocusableInTouchMode(true);
        // Touching the edit box closes the photo grid so the keyboard can take its place.
        // Returning false lets the EditText still handle the touch for focus and the cursor.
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
        recycler_view = (RecyclerView) popView.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosePic(position);
            }
        }));
        // Focusable lets the EditText inside receive keyboard input. Outside touches do not
        // dismiss the popup, so only cancel, a successful submit or the system back key close it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);//true 点击其他view时，pop会消失；flase 点击其他的view时，pop不会消失
        pop.setBackgroundDrawable(new PaintDrawable());
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSHowKeyboard briefly hides and re-shows the keyboard to test whether it is up.
                // The explicit hide is therefore only issued when that test was true.
                if (isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }
                selectedPhotos.clear();
                pop.dismiss();
            }
        });
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is checked for "" only, so whitespace-only content is still sent. With
                // no network a toast is shown and nothing is submitted. from = 1 allows one
                // automatic retry.
                String content = comment_edit.getText().toString();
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
        // Clearing comment_id on every dismissal makes the next plain comment a top-level one,
        // even if the last popup was opened as a reply.
        pop.setOnDismissListener(onDismissListener);
        try {
            // setTouchModal is looked up and called through reflection with false, so touches
            // outside the popup can reach the window behind it. If the lookup or call throws, the
            // exception is printed and the popup keeps its default touch handling.
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);//通过反射调用PopupWindow.setTouchModal
            method.setAccessible(true);  // 若有修饰符,这里记得设置成true才能访问
            method.invoke(pop, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Toggles between the keyboard and the photo grid. With the grid open, the keyboard is
        // opened and the grid hidden; otherwise the keyboard is hidden and the grid shown. isShow
        // records which one is up.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is dropped first so the edit box does not pull the keyboard back up while
                // the grid is being shown.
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
     * Called by showPop before each showing: forgets photos from the last comment and starts with
     * the grid closed, matching isShow.
     */
    private void reSetPopView() {
        selectedPhotos.clear();
        isShow = false;
        recycler_view.setVisibility(View.GONE);
    }

    /**
     * Turns the parsed pieces of one comment into child views of the given LinearLayout, in order.
     * The container is emptied first, because recycled rows would otherwise keep the views of the
     * comment shown before. Piece types other than "TextView" and "ImageView" are skipped.
     */
    private void createView(List<ZhiboContentBean> data, LinearLayout view) {
        view.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            ZhiboContentBean zhiboContentBean = data.get(i);
            String viewType = zhiboContentBean.viewType;
            if (viewType.equals("TextView")) {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                // Text pieces use one fixed style: #333333 at 16sp, sized to their content.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(textViewParams);
                textView.setText(zhiboContentBean.textContent);
                view.addView(textView);
            } else if (viewType.equals("ImageView")) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams imageViewViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // URLs ending in "gif" get a fixed 250 by 250 layout in pixels; other images wrap
                // their content. Both are center-cropped by Glide.
                if (zhiboContentBean.imageUrl.endsWith("gif")) {
                    LinearLayout.LayoutParams imageViewViewParams1 = new LinearLayout.LayoutParams(250, 250);
                    imageView.setLayoutParams(imageViewViewParams1);
                } else {
                    imageView.setLayoutParams(imageViewViewParams);
                }
                // URLs starting with "http" are loaded as given. Relative ones get the resource
                // static base from UrlUtil.getResStaticUrl, with checkSeparator applied to the
                // relative part.
                if (zhiboContentBean.imageUrl.startsWith("http")) {
                    GlideApp.with(this)
                            .load(zhiboContentBean.imageUrl)
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(imageView);
                } else {
                    GlideApp.with(this)
                            .load(UrlUtil.getResStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiboContentBean.imageUrl))
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(imageView);
                }
                view.addView(imageView);
            }
        }
    }

    //返回list
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean formatTextData) {
        // Splits a comment's content into text and face-image pieces on the marker "[face_value:",
        // which is removed by the split. Example: "hi[face_value:a.png]there" splits into "hi" and
        // "a.png]there". That gives text "hi", then an image at staticUrl + "asset/face/a.png",
        // then text "there". Content without the marker comes back as one text piece.
        String contentData = formatTextData.content;
        String resStaticUrl = UrlUtil.getStaticUrl(getActivity());
        // String.split drops trailing empty strings, and the loop below skips empty pieces. So
        // "[face_value:b.gif]" gives just "b.gif]", and that becomes a single image.
        String[] s = contentData.split("\\[face_value:");
        List<ZhiboContentBean> data = new ArrayList<>();
        if (s.length > 1) {
            for (int i = 0; i < s.length; i++) {
                String s1 = s[i];
                if (!s1.equals("")) {
                    // A piece that ends in an image name plus "]" is entirely a face. Only the
                    // closing bracket is cut off before the name is appended to the face folder
                    // URL.
                    if (s1.endsWith(".jpg]") || s1.endsWith(".png]") || s1.endsWith(".gif]")) {
                        String imageUrl = resStaticUrl + "asset/face/" + s1.substring(0, s1.length() - 1);
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "ImageView";
                        zhiboContentBean.imageUrl = imageUrl;
                        data.add(zhiboContentBean);
                    } else {
                        int index = s1.indexOf("]");
                        // The first piece never follows a marker, and a piece with no "]" has no
                        // face name to end. Either way the whole piece is kept as text, brackets
                        // included.
                        if (i == 0 || index < 0) {//开头非表情化文字
                            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                            zhiboContentBean.viewType = "TextView";
                            zhiboContentBean.textContent = s1;
                            data.add(zhiboContentBean);
                        } else {
                            String imgName = s1.substring(0, index);
                            // textContent keeps the "]" at its start. Its first character is
                            // stripped below, so text that follows a face name with no image
                            // extension is still split off correctly.
                            String textContent = s1.substring(index, s1.length());
                            if (!imgName.equals("")) {
                                // The name between the marker and the first "]" is used whole. For
                                // "smile]ok" the image is staticUrl + "asset/face/smile" and the
                                // text is "ok".
                                String imageUrl = resStaticUrl + "asset/face/" + imgName.substring(0, imgName.length());
                                ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                zhiboContentBean.viewType = "ImageView";
                                zhiboContentBean.imageUrl = imageUrl;
                                data.add(zhiboContentBean);
                            }
                            // Nothing is added when the face is the last thing in the piece,
                            // because textContent is then just "]".
                            if (!textContent.equals("") && textContent.startsWith("]")) {
                                ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                zhiboContentBean.viewType = "TextView";
                                zhiboContentBean.textContent = textContent.substring(1, textContent.length());
                                data.add(zhiboContentBean);
                            }
                        }
                    }
                }
            }
        } else {
            // Without any marker the full content becomes one text piece, including when it is
            // empty.
            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
            zhiboContentBean.viewType = "TextView";
            zhiboContentBean.textContent = contentData;
            data.add(zhiboContentBean);
        }
        return data;
    }

    //返回list
    private List<ZhiboContentBean> formatData(String formatTextData) {
        // Same parsing rules as the bean overload, applied to a raw string. The adapter uses it
        // for the quoted parent comment held in relJson.
        String contentData = formatTextData;
        String resStaticUrl = UrlUtil.getStaticUrl(getActivity());
        String[] s = contentData.split("\\[face_value:");
        List<ZhiboContentBean> data = new ArrayList<>();
        if (s.length > 1) {
            for (int i = 0; i < s.length; i++) {
                String s1 = s[i];
                if (!s1.equals("")) {
                    if (s1.endsWith(".jpg]") || s1.endsWith(".png]") || s1.endsWith(".gif]")) {
                        String imageUrl = resStaticUrl + "asset/face/" + s1.substring(0, s1.length() - 1);
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "ImageView";
                        zhiboContentBean.imageUrl = imageUrl;
                        data.add(zhiboContentBean);
                    } else {
                        int index = s1.indexOf("]");
                        if (i == 0 || index < 0) {//开头非表情化文字
                            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                            zhiboContentBean.viewType = "TextView";
                            zhiboContentBean.textContent = s1;
                            data.add(zhiboContentBean);
                        } else {
                            String imgName = s1.substring(0, index);
                            String textContent = s1.substring(index, s1.length());
                            if (!imgName.equals("")) {
                                String imageUrl = resStaticUrl + "asset/face/" + imgName.substring(0, imgName.length());
                                ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                zhiboContentBean.viewType = "ImageView";
                                zhiboContentBean.imageUrl = imageUrl;
                                data.add(zhiboContentBean);
                            }
                            if (!textContent.equals("") && textContent.startsWith("]")) {
                                ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                zhiboContentBean.viewType = "TextView";
                                zhiboContentBean.textContent = textContent.substring(1, textContent.length());
                                data.add(zhiboContentBean);
                            }
                        }
                    }
                }
            }
        } else {
            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
            zhiboContentBean.viewType = "TextView";
            zhiboContentBean.textContent = contentData;
            data.add(zhiboContentBean);
        }
        return data;
    }

    /**
     * Loads one feed index JSON into tbList and posts message 6 on success or 11 on failure. It
     * sends If-Modified-Since with the cached timestamp. A 200 JSON body replaces the cache, while
     * a 304, a non-JSON 200 or a network failure reuse the SPUtils copy. isBlock chooses between
     * reversing and de-duplicating the entries (and lowering fixed_page_count) and keeping them in
     * order (and raising page).
     */
    private void listIndexData(String fixedJson, final String filePathCreate, final String fileNameCreate, final boolean isBlock) {
        final String resStaticUrl = UrlUtil.getStaticUrl(getActivity());
        Request requestJson;
        // Cache key is sourceId + "admin" + file name, for example "<sourceId>adminindex.json".
        // The stored JSON also holds the server's Last-Modified under "timestemp".
        String localDataListJson = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileNameCreate, "");
        // With no cached copy this literal is sent as the If-Modified-Since value. A cached copy
        // supplies its "timestemp" field instead.
        String timetemp1 = "1234567";
        if (!TextUtils.isEmpty(localDataListJson)) {
            JSONObject jsonSerializable1 = JSON.parseObject(localDataListJson);
            timetemp1 = jsonSerializable1.getString("timestemp");
        }
        final String timetemp = timetemp1;
        // fixedJson is relative here and joined to UrlUtil.getStaticUrl. firstStaticJson, by
        // contrast, receives a full URL.
        requestJson = new Request.Builder().url(resStaticUrl + fixedJson).addHeader("If-Modified-Since", timetemp).build();
        Call callJson = client.newCall(requestJson);
        callJson.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After a network failure the cached copy, if any, is shown, so the feed still
                // appears offline. With no cached copy, message 11 shows the empty view and a
                // toast.
                call.cancel();
                String localStillLoad2 = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileNameCreate, "");
                if (!TextUtils.isEmpty(localStillLoad2)) {
                    JSONObject jsonSerializable = JSON.parseObject(localStillLoad2);
                    JSONArray jData = jsonSerializable.getJSONArray("page_data");
                    tbList.clear();
                    if (isBlock) {
                        // This local list shadows the staticList field. These entries end up in
                        // tbList, and the fixed-page list is left alone.
                        List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                        for (int i = 0; i < jData.size(); i++) {
                            JSONObject jsonObject = jData.getJSONObject(i);
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(rcnb);
                        }
                        // Reversed so the rows come out in the opposite of the file's order, the
                        // same orientation that firstStaticJson gives fixed pages.
                        Collections.reverse(staticList);
                        int size = staticList.size();
                        // Keeps the first occurrence of each id and drops later ones. j and size
                        // are lowered after each removal so the next element, which shifted into
                        // slot j, is checked too. Example: ids [a, b, a] become [a, b].
                        for (int i = 0; i < size - 1; i++) {
                            RecycleCommentNewsBean current = staticList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (staticList.get(j).id.equals(current.id)) {
                                    staticList.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }
                        fixed_page_count = fixed_page_count - 1;

                        List<RecycleCommentNewsBean> removeList1 = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean rcnb1 = tbList.get(i);
                            for (int j = 0; j < staticList.size(); j++) {
                                if (staticList.get(j).id.equals(rcnb1.id)) {
                                    removeList1.add(rcnb1);
                                }
                            }
                        }
                        // Adds the page's entries and then removes, by object identity, any tbList
                        // entries whose id also appears on the page.
                        tbList.addAll(staticList);
                        tbList.removeAll(removeList1);
                    } else {
                        List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                        for (int i = 0; i < jData.size(); i++) {
                            JSONObject jsonObject = jData.getJSONObject(i);
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(rcnb);
                        }

                        List<RecycleCommentNewsBean> removeList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean rcnb = tbList.get(i);
                            for (int j = 0; j < staticList.size(); j++) {
                                if (staticList.get(j).id.equals(rcnb.id)) {
                                    removeList.add(rcnb);
                                }
                            }
                        }
                        tbList.addAll(staticList);
                        tbList.removeAll(removeList);
                        // The non-block path counts one step forward, so the first index load
                        // moves page from 1 to 2 before message 6 checks it.
                        page = page + 1;
                    }
                    handler.sendEmptyMessage(6);

                } else {
                    handler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Fresh content: its Last-Modified header becomes the "timestemp" saved with the
                // JSON, and that is sent back as If-Modified-Since next time.
                if (response.code() == 200) {
                    System.out.print(response.code());
                    String lastModified = response.header("Last-Modified", "");
                    System.out.print(lastModified);
                    // The body can be read only once. The string kept here feeds both the JSON
                    // check and the parsing.
                    String body = response.body().string();
                    boolean isJson;
                    isJson = ParseIsJsonUtil.isJson(body);

                    // Only a body that ParseIsJsonUtil accepts as JSON replaces the cache.
                    // Anything else falls through to the cached copy below.
                    if (isJson) {

                        JSONObject jsonSerializable = JSON.parseObject(body);
                        jsonSerializable.put("timestemp", lastModified);
                        final JSONArray jData = jsonSerializable.getJSONArray("page_data");
                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                            for (int i = 0; i < jData.size(); i++) {
                                JSONObject jsonObject = jData.getJSONObject(i);
                                RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                                staticList.add(rcnb);
                            }
                            Collections.reverse(staticList);
                            int size = staticList.size();
                            for (int i = 0; i < size - 1; i++) {
                                RecycleCommentNewsBean current = staticList.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (staticList.get(j).id.equals(current.id)) {
                                        staticList.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }
                            fixed_page_count = fixed_page_count - 1;

                            List<RecycleCommentNewsBean> removeList1 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean rcnb1 = tbList.get(i);
                                for (int j = 0; j < staticList.size(); j++) {
                                    if (staticList.get(j).id.equals(rcnb1.id)) {
                                        removeList1.add(rcnb1);
                                    }
                                }
                            }
                            tbList.addAll(staticList);
                            tbList.removeAll(removeList1);
                        } else {
                            List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                            for (int i = 0; i < jData.size(); i++) {
                                JSONObject jsonObject = jData.getJSONObject(i);
                                RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                                staticList.add(rcnb);
                            }
                            List<RecycleCommentNewsBean> removeList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean rcnb = tbList.get(i);
                                for (int j = 0; j < staticList.size(); j++) {
                                    if (staticList.get(j).id.equals(rcnb.id)) {
                                        removeList.add(rcnb);
                                    }
                                }
                            }
                            tbList.addAll(staticList);
                            tbList.removeAll(removeList);
                            page = page + 1;
                        }
                        // The stamped JSON is written both to a file under filePathCreate and to
                        // SPUtils. The SPUtils copy is the one every fallback branch reads.
                        FileHelper.writeConfigToSDCard(filePathCreate, fileNameCreate, jsonSerializable.toJSONString());//写入
                        SPUtils.put(getActivity(), sourceId + "admin" + fileNameCreate, jsonSerializable.toJSONString());//写入

                        // Rebuilds total as plain JSON objects by round-tripping each bean through
                        // fastjson.
                        total = new JSONArray();
                        for (int j = 0; j < tbList.size(); j++) {
                            String data = JSON.toJSONString(tbList.get(j));
                            JSONObject jsonObject3 = JSON.parseObject(data);
                            total.add(jsonObject3);
                        }
                        // Only the first index load after a reset stores the combined snapshot
                        // under sourceId + "admin".
                        if (page == 2) {
                            SPUtils.put(getActivity(), sourceId + "admin", total.toJSONString());
                        }
                        handler.sendEmptyMessage(6);
                    } else {
                        // A 200 whose body is not JSON is handled like a failed request: the
                        // cached index is reused if one exists, otherwise message 11 is posted.
                        String localStillLoad2 = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileNameCreate, "");
                        if (!TextUtils.isEmpty(localStillLoad2)) {
                            JSONObject jsonSerializable = JSON.parseObject(localStillLoad2);
                            JSONArray jData = jsonSerializable.getJSONArray("page_data");
                            tbList.clear();
                            if (isBlock) {
                                List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                                for (int i = 0; i < jData.size(); i++) {
                                    JSONObject jsonObject = jData.getJSONObject(i);
                                    RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                                    staticList.add(rcnb);
                                }
                                Collections.reverse(staticList);
                                int size = staticList.size();
                                for (int i = 0; i < size - 1; i++) {
                                    RecycleCommentNewsBean current = staticList.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (staticList.get(j).id.equals(current.id)) {
                                            staticList.remove(j);
                                            j--;
                                            size--;
                                        }
                                    }
                                }
                                fixed_page_count = fixed_page_count - 1;

                                List<RecycleCommentNewsBean> removeList1 = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean rcnb1 = tbList.get(i);
                                    for (int j = 0; j < staticList.size(); j++) {
                                        if (staticList.get(j).id.equals(rcnb1.id)) {
                                            removeList1.add(rcnb1);
                                        }
                                    }
                                }
                                tbList.addAll(staticList);
                                tbList.removeAll(removeList1);
                            } else {
                                List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                                for (int i = 0; i < jData.size(); i++) {
                                    JSONObject jsonObject = jData.getJSONObject(i);
                                    RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                                    staticList.add(rcnb);
                                }
                                List<RecycleCommentNewsBean> removeList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean rcnb = tbList.get(i);
                                    for (int j = 0; j < staticList.size(); j++) {
                                        if (staticList.get(j).id.equals(rcnb.id)) {
                                            removeList.add(rcnb);
                                        }
                                    }
                                }
                                tbList.addAll(staticList);
                                tbList.removeAll(removeList);
                                page = page + 1;
                            }

                            handler.sendEmptyMessage(6);

                        } else {
                            handler.sendEmptyMessage(11);
                        }

                    }

                } else if (response.code() == 304) {
                    // Not modified since the cached timestamp, so the SPUtils copy is parsed
                    // exactly as a fresh body would be. Nothing is written back.
                    String localStillLoad2 = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileNameCreate, "");
                    if (!TextUtils.isEmpty(localStillLoad2)) {
                        JSONObject jsonSerializable = JSON.parseObject(localStillLoad2);
                        JSONArray jData = jsonSerializable.getJSONArray("page_data");
                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                            for (int i = 0; i < jData.size(); i++) {
                                JSONObject jsonObject = jData.getJSONObject(i);
                                RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                                staticList.add(rcnb);
                            }
                            Collections.reverse(staticList);
                            int size = staticList.size();
                            for (int i = 0; i < size - 1; i++) {
                                RecycleCommentNewsBean current = staticList.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (staticList.get(j).id.equals(current.id)) {
                                        staticList.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }
                            fixed_page_count = fixed_page_count - 1;

                            List<RecycleCommentNewsBean> removeList1 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean rcnb1 = tbList.get(i);
                                for (int j = 0; j < staticList.size(); j++) {
                                    if (staticList.get(j).id.equals(rcnb1.id)) {
                                        removeList1.add(rcnb1);
                                    }
                                }
                            }
                            tbList.addAll(staticList);
                            tbList.removeAll(removeList1);
                        } else {
                            List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                            for (int i = 0; i < jData.size(); i++) {
                                JSONObject jsonObject = jData.getJSONObject(i);
                                RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                                staticList.add(rcnb);
                            }
                            List<RecycleCommentNewsBean> removeList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean rcnb = tbList.get(i);
                                for (int j = 0; j < staticList.size(); j++) {
                                    if (staticList.get(j).id.equals(rcnb.id)) {
                                        removeList.add(rcnb);
                                    }
                                }
                            }
                            tbList.addAll(staticList);
                            tbList.removeAll(removeList);
                            page = page + 1;
                        }

                        handler.sendEmptyMessage(6);

                    }

                } else {
                    // Any other status code shows the empty view and the load-failed toast through
                    // message 11.
                    handler.sendEmptyMessage(11);
                }
                // Closes the response on every status path once the handler message has been
                // posted. An exception thrown earlier in this method skips it.
                response.close();
            }
        });
    }

    /**
     * Fetches one numbered fixed page into the staticList field, reversed, then lowers
     * fixed_page_count, raises page and posts 7. If there is no usable page it posts 12. It uses
     * the same If-Modified-Since and cache scheme as listIndexData, keyed by that page's file
     * name, so each page has its own cached copy.
     */
    private void firstStaticJson(String fixedJson, final String filePathCreate, final String fileNameCreate) {
        String localDataListJson = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileNameCreate, "");
        String timetemp1 = "1234567";
        if (!TextUtils.isEmpty(localDataListJson)) {
            JSONObject jsonSerializable1 = JSON.parseObject(localDataListJson);
            timetemp1 = jsonSerializable1.getString("timestemp");
        }
        final String timetemp = timetemp1;
        // fixedJson is already a full URL built by getStaticFirstPage, so no base is added here.
        Request requestJson = new Request.Builder().url(fixedJson).addHeader("If-Modified-Since", timetemp).build();
        Call callJson = client.newCall(requestJson);
        callJson.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String localStillLoad2 = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileNameCreate, "");
                if (!TextUtils.isEmpty(localStillLoad2)) {
                    JSONObject jsonSerializable = JSON.parseObject(localStillLoad2);
                    JSONArray jData = jsonSerializable.getJSONArray("page_data");
                    // The field itself is cleared and refilled, so message 7 always appends only
                    // the page that was just fetched.
                    staticList.clear();
                    for (int i = 0; i < jData.size(); i++) {
                        JSONObject jsonObject = jData.getJSONObject(i);
                        RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(rcnb);
                    }
                    Collections.reverse(staticList);
                    // After a page is taken from the cache, the countdown still moves on. The next
                    // loadMore then asks for the page below it, and at 0 loadMore stops.
                    fixed_page_count = fixed_page_count - 1;
                    page = page + 1;

                    handler.sendEmptyMessage(7);
                } else {
                    // No cached copy of this page: message 12 decides whether to show the
                    // held-back index or only end the load-more animation.
                    handler.sendEmptyMessage(12);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModified = response.header("Last-Modified", "");
                    String body = response.body().string();
                    boolean isJson;
                    isJson = ParseIsJsonUtil.isJson(body);
                    if (isJson) {
                        JSONObject jsonSerializable = JSON.parseObject(body);
                        jsonSerializable.put("timestemp", lastModified);
                        JSONArray jData = jsonSerializable.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < jData.size(); i++) {
                            JSONObject jsonObject = jData.getJSONObject(i);
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(rcnb);
                        }
                        Collections.reverse(staticList);
                        // Fixed pages are cached only in SPUtils. filePathCreate is not written to
                        // in this method.
                        SPUtils.put(getActivity(), sourceId + "admin" + fileNameCreate, jsonSerializable.toJSONString());//写入
                        fixed_page_count = fixed_page_count - 1;
                        page = page + 1;
                        handler.sendEmptyMessage(7);
                    } else {
                        handler.sendEmptyMessage(12);
                    }

                } else if (response.code() == 304) {
                    // A 304 reuses the cached page. Both counters still move, as they do for a
                    // fresh page.
                    String localStillLoad2 = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileNameCreate, "");
                    if (!TextUtils.isEmpty(localStillLoad2)) {
                        JSONObject jsonSerializable = JSON.parseObject(localStillLoad2);
                        JSONArray jData = jsonSerializable.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < jData.size(); i++) {
                            JSONObject jsonObject = jData.getJSONObject(i);
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(rcnb);
                        }
                        Collections.reverse(staticList);
                        fixed_page_count = fixed_page_count - 1;
                        page = page + 1;
                        handler.sendEmptyMessage(7);
                    }

                } else {
                    // Unexpected status codes, like non-JSON bodies, report through message 12.
                    handler.sendEmptyMessage(12);
                }
                response.close();
            }
        });
    }

    /**
     * Pull-to-refresh entry point, also reached from TWLiveRoomBroadcast through autoRefresh. It
     * restarts the step counter and clears the no-more-data flag, then asks for page info again.
     * dataStatus keeps its last value until pageInfoData sets it.
     */
    private void reLoad() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",
                    StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    /**
     * Pull-up entry point. It loads the next lower fixed page unless there is nothing to load.
     * Example: with total_count 25, total_page_count 4 and fixed_page_count 2, getStaticFirstPage
     * requests page 2, and after it arrives the counter is 1.
     */
    private void loadMore() {
        // With no entries at all, only the animation is ended, and the no-more-data flag is left
        // clear.
        if (this.total_count == 0) {
            refreshLayout.finishLoadMore();
            return;
        }
        // A single page overall means everything came with the first load, whatever
        // fixed_page_count says.
        if (this.total_page_count == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        // At 0 every fixed page has been fetched, so the footer switches to its no-more-data state
        // until reLoad clears it.
        if (this.fixed_page_count == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        getStaticFirstPage();

    }

    /**
     * Stores the page_info.json path of the room in jsonUrl, which reLoad needs later, and starts
     * the load chain. The path is
     * comment/zhibo/<CommentPathUtil.getPath(newsId)>/<newsId>/admin/page_info.json, rebuilt from
     * its folder.
     */
    private void getJsonData(String newsId) {
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(newsId) + "/" + newsId + "/" + "admin" + "/" + "page_info.json";
        String filePathCreate = StringUrlUtil.getFilePath(jsonUrl);
        String fileNameCreate = "page_info.json";
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", filePathCreate, fileNameCreate);

    }

    /**
     * Fetches page info, copies its counters into the fields and sets dataStatus. It posts 3 to
     * start the index load when total_count is above 0, 1 when it is not, and 10 when neither the
     * network nor the cache gave anything. A 200 JSON body is stamped with Last-Modified and
     * cached only when it has entries. Other results reuse the SPUtils copy.
     */
    private void pageInfoData(String fixedJson, String filePathCreate, String fileNameCreate) {
        final String pageInfoUrl = fixedJson;
        final String filePathCreate1 = filePathCreate;
        final String fileNameCreate1 = fileNameCreate;
        String resStaticUrl = UrlUtil.getStaticUrl(getActivity());
        Request request;
        // Page info has its own cache key, sourceId + "admin" + "_pageinfo", separate from the
        // per-file keys of the index and fixed pages.
        String localStillLoad = (String) SPUtils.get(getActivity(), sourceId + "admin" + "_pageinfo", "");
        String timetemp1 = "1234567";
        if (!TextUtils.isEmpty(localStillLoad)) {
            JSONObject jsonSerializable1 = JSON.parseObject(localStillLoad);
            timetemp1 = jsonSerializable1.getString("timestemp");
        }
        final String timetemp = timetemp1;
        request = new Request.Builder().url(resStaticUrl + pageInfoUrl).addHeader("If-Modified-Since", timetemp).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String localStillLoad = (String) SPUtils.get(getActivity(), sourceId + "admin" + "_pageinfo", "");
                if (!TextUtils.isEmpty(localStillLoad)) {
                    JSONObject jsonSerializable = JSON.parseObject(localStillLoad);
                    // The cached JSON already carries its "timestemp", so it is parsed into the
                    // bean as it stands.
                    pageInfoBean = JSON.parseObject(jsonSerializable.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // total_page_count is derived rather than read. Example: 2 temporary pages and
                    // 5 fixed pages give 7.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    // dataStatus is changed only when temp_page_count is positive. Example: temp
                    // 1, fixed 3, temp_count 7 gives 2; temp_count 12 gives 1; fixed 0 gives 3.
                    // With temp_page_count 0 it keeps its previous value.
                    if (total_count > 0) {//记录数>0条
                        if (temp_page_count > 0) {
                            if (temp_page_count < 1) {
                            } else {
                                if (fixed_page_count < 1) {
                                    dataStatus = 3;
                                } else {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;
                                    } else {
                                        dataStatus = 2;
                                    }
                                }
                            }
                        }
                        // Posted whether or not dataStatus changed. The index is always loaded
                        // next when there are entries.
                        handler.sendEmptyMessage(3);
                    } else {
                        // Zero entries: message 1 shows the empty view and no index request is
                        // made.
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // Network failure with no cached page info: message 10 shows the empty view.
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModified = response.header("Last-Modified", "");
                    String body = response.body().string();
                    boolean isJson;
                    isJson = ParseIsJsonUtil.isJson(body);
                    if (isJson) {
                        JSONObject jsonSerializable = JSON.parseObject(body);
                        jsonSerializable.put("timestemp", lastModified);
                        pageInfoBean = JSON.parseObject(jsonSerializable.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if (total_count > 0) {//记录数>0条
                            if (temp_page_count > 0) {
                                if (temp_page_count < 1) {
                                } else {
                                    if (fixed_page_count < 1) {
                                        dataStatus = 3;
                                    } else {
                                        if (temp_count >= 10) {
                                            dataStatus = 1;
                                        } else {
                                            dataStatus = 2;
                                        }
                                    }
                                }
                            }
                            // A fresh body is cached only when total_count is above 0. An empty
                            // room therefore leaves any older cached page info in place for later
                            // fallbacks.
                            FileHelper.writeConfigToSDCard(filePathCreate1, fileNameCreate1, jsonSerializable.toJSONString());//写入
                            SPUtils.put(getActivity(), sourceId + "admin" + "_pageinfo", jsonSerializable.toJSONString());//写入
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(1);
                        }

                    } else {
                        // A 200 with a non-JSON body is treated like a failed request and falls
                        // back to the cached page info.
                        String localStillLoad2 = (String) SPUtils.get(getActivity(), sourceId + "admin" + "_pageinfo", "");
                        if (!TextUtils.isEmpty(localStillLoad2)) {
                            JSONObject jsonSerializable = JSON.parseObject(localStillLoad2);
                            pageInfoBean = JSON.parseObject(jsonSerializable.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;
                            if (total_count > 0) {//记录数>0条
                                if (temp_page_count > 0) {
                                    if (temp_page_count < 1) {
                                    } else {
                                        if (fixed_page_count < 1) {
                                            dataStatus = 3;
                                        } else {
                                            if (temp_count >= 10) {
                                                dataStatus = 1;
                                            } else {
                                                dataStatus = 2;
                                            }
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

                } else if (response.code() == 304) {
                    // A 304 means the cached page info is still current, so it is parsed again to
                    // reset the counters. That matters after reLoad, because fixed_page_count has
                    // been counted down by earlier loads.
                    String localStillLoad2 = (String) SPUtils.get(getActivity(), sourceId + "admin" + "_pageinfo", "");
                    if (!TextUtils.isEmpty(localStillLoad2)) {
                        JSONObject jsonSerializable = JSON.parseObject(localStillLoad2);
                        pageInfoBean = JSON.parseObject(jsonSerializable.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if (total_count > 0) {//记录数>0条
                            if (temp_page_count > 0) {
                                if (temp_page_count < 1) {
                                } else {
                                    if (fixed_page_count < 1) {
                                        dataStatus = 3;
                                    } else {
                                        if (temp_count >= 10) {
                                            dataStatus = 1;
                                        } else {
                                            dataStatus = 2;
                                        }
                                    }
                                }
                            }
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(1);
                        }

                    }

                } else {
                    // Other status codes are reported as missing page info through message 10. The
                    // cache is not consulted.
                    handler.sendEmptyMessage(10);
                }
                response.close();
            }
        });
    }

    /**
     * Builds the URL of the fixed page numbered fixed_page_count, left-padded with zeros to nine
     * digits, and hands it to firstStaticJson. Example: 5 gives "000000005.json", 42 gives
     * "000000042.json", 1234 gives "000001234.json".
     */
    private void getStaticFirstPage() {
        String url = UrlUtil.getStaticUrl(getActivity());
        // Only its folder part is used, as the save path. The file name comes from the real page
        // URL below.
        String localSavePath = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin" + "/" + "000000001.json";
        String fixedJson;
        // Numbers from 0 to 9999 come out as nine digits. From 10000 upward the "00000" prefix
        // makes the name longer than nine.
        if (fixed_page_count >= 1000) {
            fixedJson = url + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin" + "/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            fixedJson = url + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin" + "/" + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            fixedJson = url + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin" + "/" + "0000000" + fixed_page_count + ".json";
        } else {
            fixedJson = url + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin" + "/" + "00000000" + fixed_page_count + ".json";
        }
        String filePathCreate = StringUrlUtil.getFilePath(localSavePath);
        // Taking the name from the requested URL gives each fixed page its own SPUtils cache key.
        String fileNameCreate = StringUrlUtil.getFileName(fixedJson);
        firstStaticJson(fixedJson, filePathCreate, fileNameCreate);

    }

    /**
     * Registers the GIF receiver through the base fragment's registerAppReceiver. onDestroy
     * unregisters it through the activity.
     */
    private void gifBroadcastReceiver() {

        IntentFilter intentFilter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWLiveSendGifBroadcastReceiver();
        registerAppReceiver(sendGifBroadcastReceiver, intentFilter);

    }

    /**
     * Turns a GIF-send broadcast into a normal first-try comment. Empty or missing names are
     * ignored.
     */
    class TWLiveSendGifBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String name = intent.getStringExtra("name");
            if (name != null && !name.equals("")) {
                // Wraps the name in the face marker, so formatData later shows it as an image from
                // the face folder rather than as text.
                String content = "[face_value:" + name + "]";
                submitLiveVideoComment(content, 1);
            }

        }
    }

    /**
     * Builds the views and registers both receivers. It starts loading only when the host activity
     * supplies a ZhiBoBean. sourceId and id must be set before initView, because the adapter and
     * all paths read sourceId.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.video_comment_layout, null);
        // Throws a ClassCastException if the fragment is placed in any other activity.
        activity = (ImageTextPlayerActivity) getActivity();
        zhiBoBean = activity.getZhiBoBean();
        if (zhiBoBean != null) {
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();
            twLiveRefresh();
            getJsonData(sourceId);
        } else {
            initView(view);
            gifBroadcastReceiver();
            twLiveRefresh();
        }
        return view;
    }


    /**
     * Any TWLIVE broadcast triggers the refresh animation. Its listener then calls reLoad, so the
     * data is fetched again exactly as for a manual pull.
     */
    class TWLiveRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            refreshLayout.autoRefresh();

        }
    }

    /**
     * Registered directly on the host activity, which is why onDestroy unregisters it there.
     */
    private void twLiveRefresh() {

        IntentFilter intentFilter = new IntentFilter(TWLIVE);
        twLiveRoomBroadcast = new TWLiveRoomBroadcast();
        getActivity().registerReceiver(twLiveRoomBroadcast, intentFilter);

    }

    /**
     * Page end and start use the same page name so the analytics library can pair them for time
     * spent.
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
     * Stops video playback when a feed row holding the player that is currently playing scrolls
     * out of view.
     */
    private void setActions() {
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a videoplayer view return null here and are skipped.
                JZVideoPlayer jzVideoPlayerStandard = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
                if (jzVideoPlayerStandard != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayerStandard.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    // Releases every video only when the detached player's data sources include
                    // the media manager's current one, so scrolling past idle players does not
                    // stop another that is playing.
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    //判断软键盘是否显示
    public boolean isSHowKeyboard(Context context, View v) {
        // Tests for the soft keyboard by asking the input method to hide it. A true result is
        // taken to mean it was shown, and it is shown again at once, so the check leaves the
        // keyboard in its earlier state.
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            imm.showSoftInput(v, 0);
            return true;
        }
        return false;
    }

    //显示评论框并开启软键盘
    private void showPop() {
        // Records under "pop_from" that the comment box was opened from this screen, before the
        // popup is reset and shown at the bottom of the window.
        SPUtils.put(getActivity(), "pop_from", "1");
        reSetPopView();
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
        // Opens the keyboard only when the check finds it down, so the popup comes up ready for
        // typing.
        if (!isSHowKeyboard(getActivity(), popView)) {
            KeyBoardUtils.openKeybord(comment_edit, getActivity());
        }
    }

    /**
     * Grid taps are routed by PhotoAdapter's view type. Type 1 opens PhotoPicker for one photo,
     * with the camera and the current selection. Any other type previews the selected photos from
     * the tapped position. Both report back through onActivityResult.
     */
    public void chosePic(int position) {
        int type = photoAdapter.getItemViewType(position);
        if (type == 1) {
            PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setPreviewEnabled(false).setSelected(selectedPhotos).start(getActivity());
        } else {
            PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).start(getActivity());
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The comment entry needs a login; otherwise the comment_notice string is shown as a toast.
     * Sharing needs room data, since setWeb reads zhiBoBean.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_comment:
                if (BaseApp.isLogin()) {
                    showPop();
                } else {
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }
                break;
            case R.id.share_news:
                if (zhiBoBean != null) {
                    showShareDialog();
                }
                break;
        }
    }

    /**
     * Each of the four platform choices dismisses the dialog and shares a freshly built link card.
     * The number passed to sharePlatform selects the platform, in the order listed.
     */
    private void showShareDialog() {
        final VideoShareDialog dialog = new VideoShareDialog(getActivity());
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

    /**
     * Success and error both record the same "Forward" analytics event; start and cancel record
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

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
     * Shares directly to one platform: 1, 2, 3 and 4 map to the four SHARE_MEDIA values below in
     * that order. Any other number shares nothing. The board settings built first are not applied
     * to these share actions.
     */
    private void sharePlatform(UMWeb media, int type) {
        ShareBoardConfig multiConfig = new ShareBoardConfig();
        multiConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        multiConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        multiConfig.setCancelButtonVisibility(true);
        multiConfig.setIndicatorVisibility(false);
        if (type == 1) {
            new ShareAction(getActivity()).withMedia(media)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (type == 2) {
            new ShareAction(getActivity()).withMedia(media)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (type == 3) {
            new ShareAction(getActivity()).withMedia(media)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (type == 4) {
            new ShareAction(getActivity()).withMedia(media)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * Builds the link card for sharing. The link is the API base +
     * "mobile/view/share_show?source_type=video&source_id=" + id. The thumbnail, description and
     * title each fall back when the room's own value is empty.
     */
    private UMWeb setWeb() {
        String web_url = UrlUtil.getApiUrl(getActivity()) + "mobile/view/share_show?source_type=video&source_id=" + id;
        UMWeb web = new UMWeb(web_url);

        // The room image gets the static base prefix. Without one, the app launcher icon is used
        // as the thumbnail.
        String url = zhiBoBean.image;
        if (url != null && !url.equals("")) {
            url = zhiBoBean.image;
            String newUrl = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(url);
            UMImage thumb = new UMImage(getActivity(), newUrl);
            web.setThumb(thumb);
        } else {
            UMImage thumb = new UMImage(getActivity(), R.mipmap.ic_launcher);
            web.setThumb(thumb);
        }

        // An empty or null description falls back to the title. The title prefers shortTitle and
        // also falls back to title.
        if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
            web.setDescription(zhiBoBean.description);

        } else {
            web.setDescription(zhiBoBean.title);
        }

        if (zhiBoBean.shortTitle != null && !zhiBoBean.shortTitle.equals("")) {
            web.setTitle(zhiBoBean.shortTitle);
        } else {
            web.setTitle(zhiBoBean.title);
        }

        return web;
    }

    /**
     * Opens the library's own share board, centered, listing the same four platforms and using the
     * same result listener.
     */
    private void share(UMWeb media) {
        ShareBoardConfig multiConfig = new ShareBoardConfig();
        multiConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        multiConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        multiConfig.setCancelButtonVisibility(true);
        multiConfig.setIndicatorVisibility(false);
        new ShareAction(this.getActivity()).withMedia(media)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(multiConfig);
    }

    /**
     * Runs for every way the popup closes, so the reply target never carries over to the next
     * opening.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            comment_id = "";
        }
    };

    /**
     * Results go to the share library first, which finishes share flows that return through this
     * callback. Picker and preview results, from the two request codes checked, then replace the
     * selected photos.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this.getActivity()).onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            ArrayList<String> photos = null;
            // A null intent or a missing extra leaves the selection empty rather than unchanged.
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            // The grid adapter shares selectedPhotos, so this notify is enough to show the new
            // choice.
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters both receivers on the activity and releases MediaManager. getActivity() is used
     * here, so this relies on the fragment still being attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(twLiveRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
        MediaManager.release();
    }

    /**
     * Posts a comment through xUtils to the save_video_comment endpoint. It sends the same fields
     * as submitLiveVideoComment: token or "", id as both video_id and zhibo_id, content,
     * comment_id when set, and at most one photo. On success it empties the box, closes the popup
     * and reloads the feed from page info.
     */
    private void submit(String relContent) {
        String api_url = UrlUtil.getApiUrl(getActivity());
        final String content = relContent;
        RequestParams request = new RequestParams(api_url + "mobile/api/user/save_video_comment");
        // Missing or empty tokens are sent as "" so the request always has the field, and the
        // server answers with its own error.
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
        // Only the first selected photo is sent. It is shrunk by ImagePicUtils, Base64-encoded and
        // wrapped as a one-element JSON array with the current millisecond time as its name and
        // "png" as its suffix.
        if (selectedPhotos.size() > 0) {
            Bitmap bitmap = ImagePicUtils.lessenUriImage(selectedPhotos.get(0));
            String base64 = ImagePicUtils.convertIconToString(bitmap);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("suffix", "png");
            jsonObject.put("base64", base64);
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(jsonObject);
            request.addBodyParameter("file", jsonArray.toJSONString());
        }

        x.http().post(request, new CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first result element is read. Its toString is parsed as JSON and its
                // "code" compared with "success".
                if (result.get(0) != null) {
                    String returnJson = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + returnJson);
                    JSONObject jsonSerializable = JSON.parseObject(returnJson.toString());
                    String code = jsonSerializable.getString("code");
                    if (code.equals("success")) {
                        comment_edit.setText("");
                        pop.dismiss();
                        Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                        // Starts the page-info chain again from step 1, so the new comment appears
                        // once the static files include it.
                        setRefreshAfterComment();//发表成功后刷新列表
                    } else {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }

                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // The failure toast is shown whatever the error type. For HttpException the code,
            // message and result are read into locals.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (throwable instanceof HttpException) {
                    HttpException ex = (HttpException) throwable;
                    int code = ex.getCode();
                    String message = ex.getMessage();
                    String result = ex.getResult();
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
     * Posts a comment through Commrequest with the same fields as submit. from = 1 marks a user
     * action: if that fails with the one error string checked below, message 9 resends it once
     * with from = 2. Success clears the input and selection and closes the popup. The feed is not
     * reloaded here.
     */
    private void submitLiveVideoComment(String relContent, int from) {
        final String content = relContent;
        final int type = from;
        LiveVideoCommentModel commentModel = new LiveVideoCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            commentModel.token = BaseApp.getToken();
        } else {
            commentModel.token = "";
        }
        commentModel.video_id = id;
        commentModel.zhibo_id = id;
        commentModel.content = content;
        // A set comment_id makes this a reply to that comment. Row clicks set it before showPop.
        if (comment_id != null && !comment_id.equals("")) {
            commentModel.comment_id = comment_id;
        }
        // Same photo encoding as submit: the first selected photo as a one-element JSON array.
        if (selectedPhotos.size() > 0) {
            Bitmap bitmap = ImagePicUtils.lessenUriImage(selectedPhotos.get(0));
            String base64 = ImagePicUtils.convertIconToString(bitmap);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("suffix", "png");
            jsonObject.put("base64", base64);
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(jsonObject);
            commentModel.file = jsonArray.toJSONString();
        }

        Commrequest.submitTWLiveComment(getActivity(), commentModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean errObj, String errString) {
                if (type == 1) {
                    // The retry goes through handler with the original content, so it runs on the
                    // handler's thread and keeps the same comment_id, as long as the popup has not
                    // been dismissed in between.
                    if (errString != null && errString.equals("令牌不正确")) {
                        Message msg = new Message();
                        msg.obj = content;
                        msg.what = 9;
                        handler.sendMessage(msg);
                    } else {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onResponse(BaseJsonBean obj, int id) {
                // Hides the keyboard before dismissing, since the popup is focusable and the
                // keyboard would otherwise stay up over the feed.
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
     * Full reset after a comment is posted: dataStatus 0 and page 1, then page info is fetched
     * again. Unlike reLoad, this also clears the loading mode.
     */
    private void setRefreshAfterComment() {
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }

    /**
     * Sets each bean's type in place and returns a new list holding the same objects. A non-empty
     * attachList gives "2", non-empty content gives "1", and otherwise type is left as parsed.
     * Example: text plus one attachment gives "2". attachList must not be null.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list) {
        List<RecycleCommentNewsBean> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RecycleCommentNewsBean rcnb = list.get(i);
            boolean isText = true;
            String content = rcnb.content;
            if (content == null || content.equals("")) {
                isText = false;
            }
            if (rcnb.attachList.size() > 0) {
                rcnb.type = "2";
            } else if (isText) {
                rcnb.type = "1";
            }
            temp.add(rcnb);
        }
        return temp;
    }

    /**
     * Feed adapter with two row layouts. Type 1 shows text and face images; type 2 also shows
     * attachments through TWItemViewTypeControl. Both show the quoted parent comment from relJson
     * when it has a creator, and a tap on either part opens the comment popup as a reply.
     */
    public class TWLiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        protected Context context;
        /**
         * Holds whatever list it is given without copying it. The fragment passes allList and
         * refreshes the rows only through notifyDataSetChanged.
         */
        public List<RecycleCommentNewsBean> mData;
        private String id;
        public static final int TYPE_ONE = 1;//文字
        public static final int TYPE_TWO = 2;//附件

        /**
         * Replaces the list reference without notifying, so the caller must call
         * notifyDataSetChanged afterwards.
         */
        public void setList(List<RecycleCommentNewsBean> list) {
            this.mData = list;
        }

        /**
         * Leaves mData null; getItemCount then reports 0 until setList is called.
         */
        public TWLiveRoomAdapter(Context context) {
            this.context = context;
        }

        public TWLiveRoomAdapter(Context context, List<RecycleCommentNewsBean> mData, String id) {
            this.mData = mData;
            this.context = context;
            this.id = id;
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Any type other than "2" maps to TYPE_ONE, so only rows that makeListData or the server
         * marked "2" use the attachment layout. type must not be null.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 0;
            String timeTypeData = mData.get(position).type;
            if (timeTypeData.equals("1")) {
                type = TYPE_ONE;
            } else if (timeTypeData.equals("2")) {
                type = TYPE_TWO;
            } else {
                type = TYPE_ONE;
            }
            return type;
        }

        /**
         * getItemViewType returns only 1 or 2, so the default branch that leaves holder null is
         * not reached from it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_ONE:
                    View view = LayoutInflater.from(context).inflate(R.layout.tw_live_item1, parent, false);  //实例化视图
                    holder = new ViewHolderOne(view);
                    break;
                case TYPE_TWO:
                    View view2 = LayoutInflater.from(context).inflate(R.layout.tw_live_item_2, parent, false);  //实例化视图
                    holder = new ViewHolderTwo(view2);
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_ONE:
                    final ViewHolderOne holder1 = (ViewHolderOne) holder;
                    final RecycleCommentNewsBean rcnb = mData.get(position);
                    // Relative avatar and image paths are prefixed with the resource static base;
                    // "http" URLs are used as given.
                    String resStaticUrl = UrlUtil.getResStaticUrl(context);
                    holder1.comment_time.setText(rcnb.createTime);//时间
                    holder1.comment_nickname.setText(rcnb.creator.getName());//用户名称

                    // With no avatar URL nothing is loaded, so a recycled row can keep the
                    // previous avatar.
                    if (rcnb.creator.getImgUrl() != null && !rcnb.creator.getImgUrl().equals("")) {
                        String url = rcnb.creator.getImgUrl();
                        if (url.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, url, holder1.comment_photo);
                        } else {
                            url = resStaticUrl + StringUrlUtil.checkSeparator(url);
                            GlideImageUtils.LoadCircleImage(context, url, holder1.comment_photo);
                        }
                    }
                    // The comment body is rebuilt as child views each time the row is bound, since
                    // createView clears the container first.
                    List<ZhiboContentBean> data = formatData(rcnb);
                    createView(data, holder1.comment_content_container);

                    // relJson must be non-null. Its creator decides whether the quoted parent
                    // block is shown.
                    final RelJson relJson = rcnb.relJson;
                    if (relJson.getCreator() != null) {
                        holder1.item2.setVisibility(View.VISIBLE);
                        // The parent's name and creation time share one line, separated by two
                        // spaces.
                        holder1.recall_chat_nickname.setText(relJson.getCreator().getName() + "  " + relJson.getCreateTime());
                        // The avatar view is tagged with the URL about to be loaded, and the load
                        // below runs only when the URL equals that tag.
                        holder1.recall_chat_photo.setTag(relJson.getCreator().getImgUrl());//用户头像

                        if (relJson.getCreator().getImgUrl() != null && !relJson.getCreator().getImgUrl().equals("")) {
                            String url = relJson.getCreator().getImgUrl();
                            if (url.equals(holder1.recall_chat_photo.getTag())) {
                                if (url.startsWith("http")) {
                                    GlideImageUtils.LoadCircleImage(context, url, holder1.recall_chat_photo);
                                } else {
                                    url = resStaticUrl + StringUrlUtil.checkSeparator(url);
                                    GlideImageUtils.LoadCircleImage(context, url, holder1.recall_chat_photo);
                                }
                            }

                        }

                        List<ZhiboContentBean> imageLists = formatData(relJson.getContent());
                        createView(imageLists, holder1.recall_chat_content_container);

                        // Tapping the quoted block replies to the parent comment, and tapping the
                        // row replies to this comment. Each sets comment_id just before showing
                        // the popup.
                        holder1.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                comment_id = relJson.getId();
                                showPop();
                            }
                        });

                    } else {
                        holder1.item2.setVisibility(View.GONE);
                    }
                    holder1.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb.id;
                            showPop();
                        }
                    });
                    break;
                // Attachment rows show text only when content is non-empty. Otherwise the
                // container is emptied so a recycled row shows no old text.
                case TYPE_TWO:
                    final ViewHolderTwo holder2 = (ViewHolderTwo) holder;
                    final RecycleCommentNewsBean rcnb2 = mData.get(position);
                    String resStaticUrl2 = UrlUtil.getResStaticUrl(context);
                    holder2.comment_time.setText(rcnb2.createTime);//时间

                    String content = rcnb2.content;
                    if (content != null && !content.equals("")) {
                        List<ZhiboContentBean> data2 = formatData(rcnb2);
                        createView(data2, holder2.comment_content_container);
                    } else {
                        holder2.comment_content_container.removeAllViews();
                    }
                    holder2.comment_nickname.setText(rcnb2.creator.getName());//用户名称

                    if (rcnb2.creator.getImgUrl() != null && !rcnb2.creator.getImgUrl().equals("")) {
                        String url2 = rcnb2.creator.getImgUrl();
                        if (url2.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, url2, holder2.comment_photo);
                        } else {
                            url2 = resStaticUrl2 + StringUrlUtil.checkSeparator(url2);
                            GlideImageUtils.LoadCircleImage(context, url2, holder2.comment_photo);
                        }
                    }

                    // attachList must be non-null. The attachment views are rebuilt for every
                    // bind, and the row's reply click is set only when attachments exist.
                    final List<AttachListBean> attach = rcnb2.attachList;
                    if (attach.size() > 0) {
                        holder2.attachContain.removeAllViews();
                        // A new TWItemViewTypeControl builds the attachment view for each bind,
                        // and it replaces whatever the container held.
                        final TWItemViewTypeControl viewTypeControl = new TWItemViewTypeControl(context);
                        View child = viewTypeControl.setView(attach);
                        holder2.attachContain.addView(child);
                        holder2.item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                comment_id = rcnb2.id;
                                showPop();
                            }
                        });

                    }

                    // Same quoted-parent handling as type 1, using this row's relJson.
                    final RelJson relJson2 = rcnb2.relJson;
                    if (relJson2.getCreator() != null) {
                        holder2.item2.setVisibility(View.VISIBLE);
                        holder2.recall_chat_nickname.setText(relJson2.getCreator().getName() + "  " + relJson2.getCreateTime());
                        holder2.recall_chat_photo.setTag(relJson2.getCreator().getImgUrl());//用户头像

                        if (relJson2.getCreator().getImgUrl() != null && !relJson2.getCreator().getImgUrl().equals("")) {
                            String url2 = relJson2.getCreator().getImgUrl();
                            if (url2.equals(holder2.recall_chat_photo.getTag())) {
                                if (url2.startsWith("http")) {
                                    GlideImageUtils.LoadCircleImage(context, url2, holder2.recall_chat_photo);
                                } else {
                                    url2 = resStaticUrl2 + StringUrlUtil.checkSeparator(url2);
                                    GlideImageUtils.LoadCircleImage(context, url2, holder2.recall_chat_photo);
                                }
                            }

                        }

                        List<ZhiboContentBean> imageLists1 = formatData(relJson2.getContent());
                        createView(imageLists1, holder2.recall_chat_content_container);

                        holder2.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                comment_id = relJson2.getId();
                                showPop();
                            }
                        });

                    } else {

                        holder2.item2.setVisibility(View.GONE);
                    }

                    break;
            }

        }

        /**
         * Views of the text row. comment_content is looked up but the bind code writes into
         * comment_content_container instead.
         */
        class ViewHolderOne extends RecyclerView.ViewHolder {
            public ImageView comment_photo;//头像
            public TextView comment_nickname;//用户名称
            public TextView comment_time;//时间
            public LinearLayout comment_content_container;
            public LinearLayout item;
            public ImageView recall_chat_photo;//头像
            public TextView recall_chat_nickname;//用户名称
            public LinearLayout item2;
            public LinearLayout recall_chat_content_container;
            public TextView comment_content;//直接评论文字内容

            public ViewHolderOne(View view) {
                super(view);
                comment_photo = (ImageView) view.findViewById(R.id.comment_photo);
                comment_nickname = (TextView) view.findViewById(R.id.comment_nickname);
                comment_content = (TextView) view.findViewById(R.id.comment_content);
                comment_time = (TextView) view.findViewById(R.id.comment_time);
                comment_content_container = (LinearLayout) view.findViewById(R.id.comment_content_container);
                item = (LinearLayout) view.findViewById(R.id.item);
                recall_chat_photo = (ImageView) view.findViewById(R.id.recall_chat_photo);
                recall_chat_nickname = (TextView) view.findViewById(R.id.recall_chat_nickname);
                item2 = (LinearLayout) view.findViewById(R.id.item2);
                recall_chat_content_container = (LinearLayout) view.findViewById(R.id.recall_chat_content_container);
            }
        }

        /**
         * Views of the attachment row. The layout adds attachContain for the attachment view; the
         * other fields match ViewHolderOne's.
         */
        class ViewHolderTwo extends RecyclerView.ViewHolder {
            public ImageView comment_photo;//头像
            public TextView comment_nickname, comment_content;//用户名称
            public TextView comment_time;//时间
            public LinearLayout item;
            public ImageView recall_chat_photo;//头像
            public TextView recall_chat_nickname;//用户名称
            public LinearLayout item2;
            public LinearLayout recall_chat_content_container;
            public LinearLayout attachContain;//附件
            public LinearLayout comment_content_container;


            public ViewHolderTwo(View view) {
                super(view);
                comment_photo = (ImageView) view.findViewById(R.id.comment_photo);
                comment_nickname = (TextView) view.findViewById(R.id.comment_nickname);
                comment_content = (TextView) view.findViewById(R.id.comment_content);
                comment_time = (TextView) view.findViewById(R.id.comment_time);
                item = (LinearLayout) view.findViewById(R.id.item);
                comment_content_container = (LinearLayout) view.findViewById(R.id.comment_content_container);
                attachContain = (LinearLayout) view.findViewById(R.id.attachContain);
                recall_chat_photo = (ImageView) view.findViewById(R.id.recall_chat_photo);
                recall_chat_nickname = (TextView) view.findViewById(R.id.recall_chat_nickname);
                item2 = (LinearLayout) view.findViewById(R.id.item2);
                recall_chat_content_container = (LinearLayout) view.findViewById(R.id.recall_chat_content_container);
            }
        }


    }

}
