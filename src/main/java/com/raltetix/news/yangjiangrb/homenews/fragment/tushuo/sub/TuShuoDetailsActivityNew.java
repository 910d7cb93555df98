/*
 * Shows photo stories one at a time in a vertical pager that snaps between them, and fills a
 * header with one story's pictures, text, like, comment and share controls and a pull-to-refresh
 * list of its comments. The stories arrive as JSON in the dataListStr and index extras or, when
 * the screen is opened from a link, are fetched from the jsonUrl query parameter. Comments come
 * from static JSON files through a chain of OkHttp requests. pageInfoData reads page_info.json and
 * sets the page counters and dataStatus. Handler message 3 then starts listIndexData for
 * index.json, and message 6 may chain getStaticFirstPage and firstStaticJson for the numbered
 * pages, which report back with message 7. Each request sends the saved Last-Modified as
 * If-Modified-Since and falls back to the copy in SPUtils on 304, on a non-JSON body or on
 * failure, while the callbacks write the shared counters and lists and post codes that the Handler
 * applies to the views.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WelcomeActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodPhotoWebModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.interfaces.ReWriteClickEvent;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.widget.RejectScrollLayout;
import com.raltetix.news.widget.photoview.HackyViewPager;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.apputils.ZengJiaReDu;
import com.raltetix.news.yangjiangrb.homenews.adapter.HorizontalScrollAdapter;
import com.raltetix.news.yangjiangrb.homenews.adapter.TuShuoAdapter;
import com.raltetix.news.yangjiangrb.homenews.adapter.TuShuoDetailsAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenterP;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.raltetix.news.yangjiangrb.homenews.videoComment.VideoVideoNewsCommentRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * T is the element type of list, dataList and dataList1. They are filled from fastjson parseArray
 * and their elements are cast to JSONObject when read, so in practice they hold JSONObject maps.
 * The class registers itself with HorizontalScrollAdapter through setUpdateComponent and with
 * TuShuoAdapter through setReWriteInterface, so those adapters can call updateItem and clickEvent.
 */
public class TuShuoDetailsActivityNew<T> extends BaseAppActivity implements HorizontalScrollAdapter.UpdateComponent, ReWriteClickEvent {

    /**
     * pageInfoBean holds the last parsed page_info.json. The counters below are copied from it
     * each time it is read, and total_page_count is temp_page_count + fixed_page_count, for
     * example 1 + 4 = 5.
     */
    private CommentPageInfoBean pageInfoBean;
    private int temp_page_count = 0;
    /**
     * fixed_page_count is also the number of the next static page to fetch. getStaticFirstPage
     * builds the file name from it, and each page read lowers it by one. With 4 pages the fetches
     * go 000000004, 000000003 and so on, until loadMore sees 0.
     */
    private int fixed_page_count = 0;
    private int total_page_count = 0;//页数
    private int total_count = 0;
    private int temp_count = 0;
    /**
     * page counts finished load steps rather than naming a file. It is 1 before the index, 2 once
     * index.json has been merged, 3 after the first static page, and one more for each later page.
     * The handler's cases branch on 2 and 3 to tell a first load from a load more.
     */
    private int page = 1;
    /**
     * jsonUrl keeps the page_info path built in getJsonData so reLoad can request it again. While
     * it is empty, reLoad only resets page and the no-more-data flag.
     */
    private String jsonUrl = "";
    /**
     * dataStatus is set from page_info. It is 1 when both temp and fixed pages exist and
     * temp_count is at least 10, 2 when both exist and temp_count is below 10, and 3 when there
     * are temp pages but no fixed pages. It keeps its earlier value, 0 at start, when
     * temp_page_count or total_count is 0.
     */
    private int dataStatus = 0;
    /**
     * recyclerViewTj shows dataList1, the up to three stories picked in getFoucusList, and handler
     * case 100 resizes LyLayout around it.
     */
    RecyclerView recyclerViewTj;
    /**
     * This one client serves all three static file requests: pageInfoData, listIndexData and
     * firstStaticJson.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    List<T> dataList1 = new ArrayList<>();
    int counter = 0;
    /**
     * Receives the codes posted from the OkHttp callbacks and applies them to the views. It is
     * built with the activity on the main thread, so it runs there. The codes are: 1 no comments,
     * 3 page info ready, 4 show tbList, 6 index ready, 7 static page ready, 10 and 11 page info or
     * index unusable with no saved copy, 12 static page failed, and 100 size the recommendation
     * block.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                // Sent when page_info reports total_count 0. Only finishRefresh is called here,
                // not finishLoadMore.
                case 1:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;

                // Builds the path of index.json in the same story directory as page_info.json and
                // reads it with isBlock false. listIndexData therefore advances page from 1 to 2
                // instead of lowering fixed_page_count.
                case 3:
                    String url = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
                    Log.d("bug", "start=" + url);
                    listIndexData(StringUrlUtil.checkSeparator(url), StringUrlUtil.getFilePath(url), StringUrlUtil.getFileName(url), false);
                    Log.d("bug", "staticPage1=" + url);
                    break;
                // Shows tbList alone in place of whatever allList held and hides the loading view.
                case 4:
                    allList.clear();
                    allList.addAll(makeListData(tbList, false));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                // A static page has been read into staticList. page is 3 right after the first
                // static page, whether it was chained from case 6 or asked for by loadMore, so the
                // list is rebuilt. On later pages the new page is appended below what is already
                // shown.
                case 7:
                    if (page == 3) {
                        allList.clear();
                        // dataStatus 1 or 2 means the index entries were loaded first. Those
                        // entries are kept ahead of the first static page so they are not lost by
                        // the clear above.
                        if (dataStatus == 1 || dataStatus == 2) {
                            allList.addAll(makeListData(tbList, false));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        // Static entries go after any index entries added just above.
                        allList.addAll(makeListData(staticList, false));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        // Appending keeps earlier static pages on screen, since each
                        // firstStaticJson call refills staticList with only its own page.
                        allList.addAll(makeListData(staticList, false));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;

                // The index entries are in tbList. With dataStatus 2 the index holds fewer than 10
                // entries, so the first static page is fetched at once and case 7 shows both
                // together. Otherwise tbList is shown alone and further pages come from loadMore.
                case 6:
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // page is 2 after a first load. A value above 2 means a load more is still
                        // open, so only its spinner is stopped.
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
                // page_info could not be used and nothing was saved for it.
                case 10:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // index.json could not be used and nothing was saved for it. The toast tells a
                // failed load apart from having no network.
                case 11:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    if (NetWorkUtil.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A static page failed with no saved copy. On the chained first fetch (page 2 with
                // dataStatus 2), the merged index entries are shown alone and the loading view is
                // hidden, if tbList has any. On a failed load more only the spinner stops, with a
                // toast once page is past 2.
                case 12:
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
                        if (NetWorkUtil.isNetworkAvailable(mContext)) {
                            Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Sizes LyLayout to the height of recyclerViewTj's rows. A row that already has a
                // view adds its height to adapterHeight, so two laid out rows of 300 px give 600.
                // For a row with no view yet, a one-shot global layout listener waits for the next
                // layout pass and then sets adapterHeight to the list's whole scroll range.
                case 100:
                    if (dataList1 != null) {
                        for (int i = 0; i < dataList1.size(); i++) {
                            if (recyclerViewTj.getLayoutManager().findViewByPosition(i) == null) {
                                final int j = i;
                                recyclerViewTj.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                    @Override
                                    public void onGlobalLayout() {
                                        adapterHeight = recyclerViewTj.computeVerticalScrollRange();

                                        // Removing the listener inside its own callback makes it
                                        // run once; left in place, it would resize LyLayout on
                                        // every later layout pass.
                                        recyclerViewTj.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();
                                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        // The float height is rounded up to whole pixels, so 612.4
                                        // becomes 613.
                                        params.height = new Double(Math.ceil(adapterHeight)).intValue();
                                        LyLayout.setLayoutParams(params);
                                        Log.d("bug", "height5=" + recyclerViewTj.computeVerticalScrollRange());
                                        if (recyclerViewTj.getLayoutManager().findViewByPosition(1) != null) {
                                            Log.d("bug", "height4=" + recyclerViewTj.getLayoutManager().findViewByPosition(1).getHeight());
                                        }
                                        Log.d("bug", "j1=" + j);
                                    }
                                });

                            } else {
                                View view = recyclerViewTj.getLayoutManager().findViewByPosition(i);
                                adapterHeight += view.getHeight();
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                params.height = new Double(Math.ceil(adapterHeight)).intValue();
                                LyLayout.setLayoutParams(params);
                                Log.d("bug", "height2=" + adapterHeight);

                            }

                        }
                    }
                    break;
            }
        }
    };
    int scrolledY = 0;
    /**
     * A finished share and a failed share both record the Forward event with MobclickAgent. Cancel
     * and start are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

            MobclickAgent.onEvent(mContext, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            MobclickAgent.onEvent(mContext, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };
    /**
     * The Comment adapter.
     */
    private VideoVideoNewsCommentRecycleAdapter commentAdapter;
    float adapterHeight = 0;
    /**
     * LyLayout is the header block that case 100 resizes. initAdapter also looks up a view with
     * the same id inside each pager item.
     */
    LinearLayout LyLayout;
    /**
     * list backs the vertical pager built in initAdapter. It holds the stories from dataListStr,
     * or the single story fetched by getJson.
     */
    List<T> list = new ArrayList<>();
    public RecyclerView recyclerview;
    PaikeAdapter adapter;
    /**
     * dataList is parsed from the dataListStr extra by getFoucusList. updateItem, getWorkInfo and
     * setComponent read it by position, and index keeps that position as text.
     */
    List<T> dataList;
    String index, dataListStr;
    /**
     * The M context.
     */
    Context mContext = TuShuoDetailsActivityNew.this;
    /**
     * The Activity.
     */
    TuShuoDetailsActivityNew activity = TuShuoDetailsActivityNew.this;
    /**
     * currentData is the dataList entry that getWorkInfo opened last.
     */
    T currentData;
    /**
     * The Title image.
     */

    ImageView titleImage, news_image, like_good, navi_share;

    /**
     * The Title.
     */
    TextView

            title, news_description, news_tag1, news_comment, like_count;
    /**
     * The Empty layout.
     */
    private View mEmptyLayout;
    /**
     * The Loading.
     */
    private FrameLayout loading;
    /**
     * 图集列表
     */
    RecyclerView recyclerView;
    LinearLayout likeLy;
    /**
     * The Header title.
     */
    TextView headerTitle;
    /**
     * 评论列表
     */
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * allList is what commentAdapter displays. The handler clears and refills it, then calls
     * notifyDataSetChanged on the adapter built over it.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();

    /**
     * staticList holds only the most recent static page, in reversed file order. firstStaticJson
     * clears it before each fill.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    private String sourceId;
    /**
     * total is tbList turned back into JSON objects. On a first load (page 2) it is saved under
     * sourceId + "video".
     */
    private JSONArray total;
    JSONArray imageList;
    /**
     * 动态列表数据
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    boolean noscroll;
    /**
     * position is the story in view in the vertical pager. onCreate sets it from the index extra,
     * and the scroll listener moves it after each snap.
     */
    public int position = 0;
    int historyPos;

    private HackyViewPager mHackyViewPager;
    /**
     * The view and presenter of the comment dialog are made on each tap of news_comment in
     * setToolKit. CommDialogClass forwards to mCommPresenter only when it is not null, so the
     * presenter must be set before showCommDialog runs.
     */
    private ICommDialogView mCommDialogView = null;
    private CommDialogPresenterP mCommPresenter = null;

    /**
     * Shares web straight to one platform: 1 is WeChat chat, 2 WeChat moments, 3 Sina Weibo and 4
     * QQ. Any other value shares nothing. Each share reports back to umShareListener, and the
     * activity to share from is found from mContext with WindowUtil.findActivity.
     */
    private void sharePlatform(UMWeb web, int platform) {
        SHARE_MEDIA platformSina = SHARE_MEDIA.SINA;
        SHARE_MEDIA platformWechat = SHARE_MEDIA.WEIXIN;
        SHARE_MEDIA platformWeCircle = SHARE_MEDIA.WEIXIN_CIRCLE;
        SHARE_MEDIA platformQQ = SHARE_MEDIA.QQ;
        com.umeng.socialize.shareboard.ShareBoardConfig mShareBoardConfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        mShareBoardConfig.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        mShareBoardConfig.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        mShareBoardConfig.setCancelButtonVisibility(true);
        mShareBoardConfig.setIndicatorVisibility(false);
        if (platform == 1) {
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(platformWechat).setCallback(umShareListener).share();

        } else if (platform == 2) {
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(platformWeCircle).setCallback(umShareListener).share();

        } else if (platform == 3) {
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(platformSina).setCallback(umShareListener).share();

        } else if (platform == 4) {
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(platformQQ).setCallback(umShareListener).share();

        }
    }

    /**
     * Builds the link card for sharing a story. The page URL is the photo static base plus
     * htmlUrl. The thumbnail is headImage under the same base, or the launcher icon when headImage
     * is null or empty, and the title is copied as is.
     */
    private UMWeb setWeb(JSONObject jsonObject) {
        String s = UrlUtil.getPhotoWebStaticUrl(mContext);
        UMWeb web = new UMWeb(s + jsonObject.getString("htmlUrl"));
        String title1 = jsonObject.getString("title");
        if ((jsonObject.getString("headImage") != null) && (!jsonObject.getString("headImage").equals(""))) {
            String url = UrlUtil.getPhotoWebStaticUrl(mContext) + StringUrlUtil.checkSeparator(jsonObject.getString("headImage"));

            UMImage localImage = new UMImage(mContext, url);
            web.setThumb(localImage);
        } else {
            UMImage localImage = new UMImage(mContext, R.mipmap.ic_launcher);
            web.setThumb(localImage);
        }
        String descriptionString = jsonObject.getString("description");
        if ((descriptionString != null) && (!descriptionString.equals(""))) {
            // The description is cut to its first 50 characters: an 80 character text keeps
            // characters 0 to 49, and a 50 character text is kept whole. A null or empty
            // description becomes a single space.
            if (descriptionString.length() >= 50) {

                web.setDescription(descriptionString.substring(0, 50));
            } else {
                web.setDescription(descriptionString);
            }

        } else {
            web.setDescription(" ");
        }
        web.setTitle(title1);

        return web;
    }

    /**
     * Reports one share of the story id through Commrequest.collectAction. A logged in user is
     * identified by token, otherwise by the user_id saved in SPUtils, or by an empty string when
     * none is saved. The device id is sent either way, and the reply and any failure are ignored.
     */
    private void shareStory(JSONObject object) {
        CollectAppActionModel reqModel = new CollectAppActionModel();
        reqModel.action = "share";
        reqModel.device_id = ExampleUtil.getDeviceId(mContext);
        if (BaseApp.isLogin) {
            reqModel.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(mContext, "user_id", "");
            if (userId != null && !userId.equals("")) {
                reqModel.user_id = userId;
            } else {
                reqModel.user_id = "";
            }
        }
        reqModel.share_type = "0";
        reqModel.data_id = object.getString("id");
        reqModel.count = "1";
        Commrequest.collectAction(mContext, reqModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean body, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean error, String errorMsg) {

            }
        });
    }

    /**
     * Shows a bottom sheet with four share targets and a cancel button. Each target closes the
     * sheet, shares with the matching platform code and then reports the share with shareStory.
     */
    private void showShareDialog(JSONObject object) {
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_bottom_sheet, null);
        ImageView shareWxCircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView shareWx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView shareSina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView shareQQ = (ImageView) view.findViewById(R.id.share_qq);
        TextView shareCancel = (TextView) view.findViewById(R.id.share_cancel);
        shareWx.setOnClickListener(v -> {
            dialog.dismiss();
            sharePlatform(setWeb(object), 1);
            shareStory(object);
        });
        shareWxCircle.setOnClickListener(v -> {
            dialog.dismiss();
            sharePlatform(setWeb(object), 2);
            shareStory(object);
        });
        shareSina.setOnClickListener(v -> {
            dialog.dismiss();
            sharePlatform(setWeb(object), 3);
            shareStory(object);
        });
        shareQQ.setOnClickListener(v -> {
            dialog.dismiss();
            sharePlatform(setWeb(object), 4);
            shareStory(object);
        });
        shareCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Starts cls from context with a plain intent; setToolKit uses it to send logged out users to
     * the login screen.
     */
    private void int2Activity(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * Sends a like for the story id with the current token. Only when the server answers does it
     * flip the icon's selected state and raise the shown count. Nothing is sent when object is
     * null or its id is null or empty.
     */
    private void addGoodNews(JSONObject object, ImageView view, TextView textView) {

        final GoodPhotoWebModel reqModel = new GoodPhotoWebModel();
        reqModel.token = BaseApp.getToken();
        if (object != null) {
            String id = object.getString("id");
            if (id != null && !id.equals("")) {
                reqModel.id = object.getString("id");
                Log.d("bug", "success1" + reqModel.token + "id=" + reqModel.id);
                Commrequest.addGoodPhotoWeb(mContext, reqModel, new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean body, int id) {
                        Log.d("bug", "success=" + body.object);
                        view.setSelected(!view.isSelected());
                        // An empty count means zero, so it becomes "1", and "4" becomes "5". Text
                        // that is not a whole number makes parseInt throw.
                        String value = textView.getText().toString();
                        if (value != null && !value.equals("")) {
                            int goodvalue = Integer.parseInt(value);
                            goodvalue = goodvalue + 1;
                            textView.setText(String.valueOf(goodvalue));
                        } else {
                            textView.setText("1");
                        }
                        Log.d("bug", "有执行");
                        // Keeps a per story like count in SPUtils under photoWebgood_like plus the
                        // id. Both branches add one, so 0 becomes 1 and 2 becomes 3.
                        int addgood = (Integer) SPUtils.get(mContext, "photoWebgood_like" + reqModel.id, 0);
                        if (addgood > 0) {
                            addgood = addgood + 1;
                            SPUtils.put(mContext, "photoWebgood_like" + reqModel.id, addgood);
                        } else {
                            addgood = addgood + 1;
                            SPUtils.put(mContext, "photoWebgood_like" + reqModel.id, addgood);
                        }
                    }

                    @Override
                    public void onFailure(BaseJsonBean error, String errorMsg) {
                        ToastUtils.showShort(mContext, "失败" + errorMsg);
                    }
                });
            }
        }

    }


    /**
     * Counterpart of addGoodNews: sends the unlike and, on success, flips the icon and lowers the
     * shown count. The count saved under photoWebgood_like is left as it is, and a failure shows
     * the server's message.
     */
    private void cancelGoodNews(JSONObject object, ImageView view, TextView textView) {

        final GoodPhotoWebModel reqModel = new GoodPhotoWebModel();
        reqModel.token = BaseApp.getToken();
        if (object != null) {
            String id = object.getString("id");
            if (id != null && !id.equals("")) {
                reqModel.id = object.getString("id");
                Commrequest.cancelGoodPhotoWeb(mContext, reqModel, new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean body, int id) {
                        view.setSelected(!view.isSelected());
                        String value = textView.getText().toString();
                        if (value != null && !value.equals("")) {
                            int likePhoto = Integer.parseInt(value);
                            // Counts are shown blank at zero: "1" becomes empty text, "3" becomes
                            // "2", and a shown 0 is left unchanged.
                            if (likePhoto >= 1) {

                                likePhoto = likePhoto - 1;
                                if (likePhoto == 0) {
                                    textView.setText("");
                                } else {
                                    textView.setText(String.valueOf(likePhoto));
                                }
                            }
                        } else {
                            textView.setText("");
                        }

                    }

                    @Override
                    public void onFailure(BaseJsonBean error, String errorMsg) {
                        ToastUtils.showShort(mContext, errorMsg);
                    }
                });
            }
        }

    }

    /**
     * Wires the header's comment, like and share controls to the story object and then loads its
     * counts. Commenting needs a login, otherwise the login screen opens. The like toggle needs a
     * network and picks cancel or add from the icon's selected state, with both login branches
     * making the same calls. Sharing needs a network too, and comnum may be null, as getWorkInfo
     * passes it.
     */
    void setToolKit(final JSONObject object, ImageView like_good, TextView like_count, ImageView navi_share, TextView comnum, View news_comment, LinearLayout likeLy) {

        news_comment.setOnClickListener(i -> {

            if (BaseApp.isLogin()) {

                // The view is made first and the presenter second. showCommDialog on the view
                // forwards to mCommPresenter, so it runs only after both are set.
                mCommDialogView = new CommDialogClass();
                mCommPresenter = new CommDialogPresenterP(mContext, mCommDialogView, object.getString("id"));
                if (mCommDialogView != null) {
                    mCommDialogView.showCommDialog();
                }
            } else {
                int2Activity(mContext, UserLoginActivity.class);
            }
        });

        likeLy.setOnClickListener(i -> {

            if (NetWorkUtil.isNetworkAvailable(mContext)) {
                if (BaseApp.isLogin()) {
                    if (like_good.isSelected()) {
                        cancelGoodNews(object, like_good, like_count);

                    } else {
                        addGoodNews(object, like_good, like_count);

                    }
                } else {
                    if (like_good.isSelected()) {
                        cancelGoodNews(object, like_good, like_count);

                    } else {
                        addGoodNews(object, like_good, like_count);

                    }
                }
            } else {
                ToastUtils.showShort(mContext, mContext.getResources().getString(R.string.no_net));
            }


        });
        navi_share.setOnClickListener(i -> {

            if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                ToastUtils.showShort(mContext, "网络不给力");
                return;
            }
            showShareDialog(object);
        });
        // Counts are keyed by the story's sourceId as content id and its id as data id.
        // share_count is null here, so only the like count and, when given, the comment count are
        // filled.
        getNewsInfoCountData(object.getString("sourceId"), object.getString("id"), comnum, like_count, null);
    }

    /**
     * Fills the comment, like and collection counts for one story. Without a network it reads a
     * BaseJsonBean string saved in SPUtils under data_id and takes the counts from its object
     * field; with a network it asks Commrequest.getGOOdCommentCountP. A count of "0" is shown as
     * empty text and any other value as given. comnum and share_count may be null, but like may
     * not.
     */
    private void getNewsInfoCountData(String content_id, String data_id, TextView comnum, TextView like, TextView share_count) {

        // A null or empty content id ends the call with no request and no change to the views.
        if (content_id == null || content_id.equals("")) {
            return;
        }


        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            String newsinfoCount = (String) SPUtils.get(mContext, data_id, "");
            if (newsinfoCount != null && !newsinfoCount.equals("")) {
                BaseJsonBean bean = JSON.parseObject(newsinfoCount, BaseJsonBean.class);

                JSONObject newsInfoData = JSON.parseObject(bean.object);
                if (comnum != null) {
                    if (newsInfoData.getString("commentCount").equals("0")) {
                        comnum.setText("");
                    } else {
                        comnum.setText(newsInfoData.getString("commentCount"));
                    }

                }
                if (newsInfoData.getString("goodCount").equals("0")) {
                    like.setText("");
                } else {
                    like.setText(newsInfoData.getString("goodCount"));
                }
                if (share_count != null) {
                    if (newsInfoData.getString("collectionCount").equals("0")) {
                        share_count.setText("");
                    } else {
                        share_count.setText(newsInfoData.getString("collectionCount"));
                    }

                }
            }
            // Offline, the method stops here whether or not a saved copy was found.
            return;
        }
        Commrequest.getGOOdCommentCountP(mContext, content_id, data_id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean body, int id) {
                System.out.println(body.object);
                String newsInfoDataBean = body.object;
                // A null or empty reply leaves the counts as they were, and a failed request is
                // ignored too.
                if (newsInfoDataBean != null && !newsInfoDataBean.equals("")) {
                    JSONObject newsInfoData = JSON.parseObject(body.object);
                    Log.d("bug", "json=" + body.object);
                    if (comnum != null) {

                        if (newsInfoData.getString("commentCount").equals("0")) {
                            comnum.setText("");
                        } else {
                            comnum.setText(newsInfoData.getString("commentCount"));
                        }
                    }
                    if (newsInfoData.getString("goodCount").equals("0")) {
                        like.setText("");
                    } else {
                        like.setText(newsInfoData.getString("goodCount"));
                    }
                    if (share_count != null) {
                        if (newsInfoData.getString("collectionCount").equals("0")) {
                            share_count.setText("");
                        } else {
                            share_count.setText(newsInfoData.getString("collectionCount"));
                        }
                    }


                }


            }

            @Override
            public void onFailure(BaseJsonBean error, String errorMsg) {

            }
        });

    }

    /**
     * Required by HorizontalScrollAdapter.UpdateComponent; it has nothing to do here.
     */
    @Override
    public void loadImage() {
    }

    /**
     * Receives the picked position as text, for example "2". It loads entry 2 of dataList into the
     * header, scrolls the strip to it and shows "3/N", where N is dataList's size. A non-numeric
     * pos makes Integer.valueOf throw.
     */
    @Override
    public void updateItem(String pos) {
        getWorkInfo(pos);
        recyclerView.scrollToPosition(Integer.valueOf(pos));
        headerTitle.setText(Integer.valueOf(pos) + 1 + "/" + dataList.size());
    }

    /**
     * When the screen was opened from a link (intent data is set), closing it opens
     * WelcomeActivity with code "tushuo", the code TYNewsFragment keeps the 图说 channel under.
     * This runs on every finish(), including the one in clickEvent.
     */
    @Override
    public void finish() {
        if (getIntent().getData() != null) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("code", "tushuo");
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * pos is matched against each entry's sourceId, not used as an index. The first entry whose
     * sourceId equals pos gives the index passed on, so sourceId 812 found at entry 3 gives "3",
     * and with no match the index is "0". The whole dataList goes along as JSON, and then this
     * screen finishes.
     */
    @Override
    public void clickEvent(int pos) {
        Intent intent = new Intent(TuShuoDetailsActivityNew.this, SheyingshiWorkDetailsActivity.class);
        intent.putExtra("dataListStr", JSON.toJSONString(dataList));
        int pos1 = 0;
        for (int i = 0; i < dataList.size(); i++) {
            // Each entry is turned into JSON text and parsed again so its fields can be read
            // whatever T is. An entry with no sourceId makes equals throw a NullPointerException.
            JSONObject curjson = JSON.parseObject(JSON.toJSONString(dataList.get(i)));
            if (curjson.getString("sourceId").equals(String.valueOf(pos))) {
                pos1 = i;
                break;
            }
        }
        intent.putExtra("index", String.valueOf(pos1));
        startActivity(intent);
        finish();
    }


    /**
     * Reads the full list from the dataListStr extra and shows a short recommendation list in
     * recyclerViewTj. It picks three different random entries when there are more than three,
     * otherwise the whole list, then posts message 100 so the handler can size LyLayout to the
     * rows.
     */
    void getFoucusList() {
        dataListStr = getIntent().getStringExtra("dataListStr");
        dataList = (List<T>) JSON.parseArray(dataListStr);
        recyclerViewTj = (RecyclerView) findViewById(R.id.recycle_view);
        TuShuoAdapter adapter = new TuShuoAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerViewTj.setLayoutManager(manager);
        dataList1.clear();
        if (dataList != null && dataList.size() > 3) {
            // Math.random() * size, truncated, gives an index from 0 to size - 1, so 0.73 * 5
            // gives 3. The while loops draw again until the three indexes differ, which is always
            // possible with more than three entries.
            int random1 = new Double(Math.random() * dataList.size()).intValue();
            int random2 = new Double(Math.random() * dataList.size()).intValue();
            while (random1 == random2) {
                random2 = new Double(Math.random() * dataList.size()).intValue();
            }
            int random3 = new Double(Math.random() * dataList.size()).intValue();
            while (random1 == random3 || random2 == random3) {
                random3 = new Double(Math.random() * dataList.size()).intValue();
            }
            dataList1.add(dataList.get(random1));
            dataList1.add(dataList.get(random2));
            dataList1.add(dataList.get(random3));
        } else {
            // With three or fewer entries dataList1 refers to dataList itself. When the extra is
            // missing both are null, which case 100 checks for.
            dataList1 = dataList;
        }
        adapter.setDataList(dataList1);
        adapter.setReWriteInterface(activity);
        recyclerViewTj.setAdapter(adapter);
        // Posting defers the sizing to a later turn of the main loop, after the adapter is set.
        // Rows that are still not laid out are then handled by case 100's layout listener.
        handler.sendEmptyMessage(100);
    }

    /**
     * Builds the vertical pager over list, starts it at position and makes it snap to one story at
     * a time. When a fling settles or scrolling stops, getCurrentPosition turns the distance
     * dragged since the last snap into the story to scroll to.
     */
    protected void initAdapter() {
        TuShuoDetailsAdapter adapter = new TuShuoDetailsAdapter(TuShuoDetailsActivityNew.this, list);
        recyclerview.setAdapter(adapter);
        recyclerview.scrollToPosition(position);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Snapping is checked both when a fling starts settling and when scrolling stops.
                // scrolledY is cleared each time so every gesture is measured on its own.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Log.d("bug", "dx1=" + scrolledY);
                    // The target is computed from the list's actual scroll offset; the collected
                    // distance only decides whether to round forward, back or stay.
                    position = getCurrentPosition(position, scrolledY, recyclerview);
                    scrolledY = 0;
                    recyclerView.smoothScrollToPosition(position);
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    Log.d("bug", "dx2=" + scrolledY);
                    position = getCurrentPosition(position, scrolledY, recyclerview);
                    scrolledY = 0;
                    recyclerView.smoothScrollToPosition(position);
                    if (position + 1 == list.size()) {

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrolledY collects vertical movement in pixels since the last snap.
                // Its sign gives the direction used in getCurrentPosition.
                scrolledY = scrolledY + dy;
            }
        });
        // Lets a story's own content scroll. If the current item's contentLy is taller than the
        // inner height of its LyLayout, the pager is told not to intercept the gesture.
        recyclerview.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                try {

                    View view = recyclerview.getLayoutManager().findViewByPosition(position);

                    View viewLy = view.findViewById(R.id.LyLayout);
                    View view1 = view.findViewById(R.id.contentLy);
                    // Inner height is the height minus top and bottom padding. A LyLayout of 1000
                    // px with 40 px padding on each side leaves 920, so content of 1200 px keeps
                    // the touch inside the item.
                    Log.d("bug", "height:" + view1.getHeight() + "heightC:" + (viewLy.getHeight() - viewLy.getPaddingTop() - viewLy.getPaddingBottom()));
                    if (view1.getHeight() > (viewLy.getHeight() - viewLy.getPaddingTop() - viewLy.getPaddingBottom())) {
                        recyclerview.requestDisallowInterceptTouchEvent(true);
                    }


                } catch (Exception e1) {
                    // A null view, as when the current item is not laid out, throws here and is
                    // only logged; the touch then goes on as usual.
                    e1.printStackTrace();
                }
                // Returning false means this listener never takes the gesture over; it only sets
                // the disallow flag.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        });
    }

    /**
     * Used when the screen is opened from a link: it fetches one story from jsonUrl with
     * Commrequest.getTpLanMuData. The reply is a single JSON object, so it is wrapped in square
     * brackets and parsed as an array of one. The pager is built only after it arrives.
     */
    void getJson(String jsonUrl) {
        Commrequest.getTpLanMuData(this, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int id) {
                Log.d("json=", bean.object);
                dataListStr = "[" + bean.object + "]";
                list.addAll((Collection<? extends T>) JSON.parseArray(dataListStr));
                initAdapter();
                ZengJiaReDu.addReduP(mContext, ((JSONObject) list.get(position)).getString("id"));
            }

            @Override
            public void onFailure(BaseJsonBean error, String errorMsg) {
                if (NetWorkUtil.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            }
        }, jsonUrl);
    }

    /**
     * Loads entry pos of dataList into the header (images, title, author, description and
     * toolbar), then builds a fresh comment adapter over allList for this story and starts the
     * comment chain. initView must already have bound the header views, and dataList must be set.
     * Each call replaces the adapter and the refresh and load more listeners.
     */
    void getWorkInfo(String pos) {
        index = pos;
        currentData = dataList.get(Integer.valueOf(pos));
        T data1 = currentData;
        JSONObject data = JSON.parseObject(JSON.toJSONString(data1));
        // ResUrl joins the static base with the image path. Glide shows default_small_image while
        // loading and on error for the title image, and full_logo on error for the author icon.
        String icon = StringUrlUtil.ResUrl(UrlUtil.getPhotoWebStaticUrl(TuShuoDetailsActivityNew.this), data.getString("titleImage"));
        GlideApp.with(this).load(icon).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(titleImage);
        title.setText(data.getString("title"));
        String icon1 = StringUrlUtil.ResUrl(UrlUtil.getPhotoWebStaticUrl(TuShuoDetailsActivityNew.this), data.getString("icon"));
        GlideApp.with(this).load(icon1).placeholder(R.mipmap.default_small_image).error(R.mipmap.full_logo).centerCrop().dontAnimate().into(news_image);
        news_tag1.setText(data.getString("author"));
        // Eight leading spaces indent the first line of the description.
        news_description.setText("        " + data.getString("description"));
        setToolKit(data, like_good, like_count, navi_share, null, news_comment, likeLy);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new VideoVideoNewsCommentRecycleAdapter(this, allList, data.getString("id"));
        mRecyclerView.setAdapter(commentAdapter);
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
        // sourceId must be stored before getJsonData, since pageInfoData and the later requests
        // build their cache keys and paths from this field rather than from their arguments.
        sourceId = data.getString("sourceId");
        getJsonData(data.getString("sourceId"));
    }

    /**
     * A null content id loads nothing and posts no message.
     */
    private void getJsonData(String contentId) {
        if (contentId == null) {
            return;
        }
        // jsonUrl has the form comment/story/<path>/<id>/new/page_info.json, where <path> comes
        // from CommentPathUtil.getPath. The index and the numbered static pages sit in the same
        // new directory.
        jsonUrl = "comment/story/" + CommentPathUtil.getPath(contentId) + "/" + contentId + "/new/page_info.json";
        Log.d("bug", "staticPage2=" + jsonUrl);
        // The request path is jsonUrl's directory plus /page_info.json. The same directory and
        // file name are where the page info is saved on the SD card.
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
    }

    /**
     * Fetches page_info.json conditionally and sets the page counters and dataStatus from it. It
     * uses the copy saved under sourceId + "video_pageinfo" instead when the server answers 304,
     * sends a body that is not JSON, or cannot be reached. It then posts 3 to go on to the index,
     * 1 when total_count is 0, or 10 when no copy can be used.
     */
    private void pageInfoData(String url, String targetFile, String targetName) {
        String s = UrlUtil.getPhotoWebStaticUrl(this);

        // "1234567" is sent as If-Modified-Since when nothing is saved. Otherwise the saved copy's
        // timestemp field is sent, which holds the server's Last-Modified value.
        String timeStamp = "1234567";
        String temp = (String) SPUtils.get(this, sourceId + "video_pageinfo", "");
        if (!TextUtils.isEmpty(temp)) {
            JSONObject obj = JSON.parseObject(temp);
            timeStamp = obj.getString("timestemp");
        }

        // With the saved Last-Modified value sent back, the server can reply 304, and the saved
        // copy then stands in for a body.
        Request request = new Request.Builder().url(s + url).addHeader("If-Modified-Since", timeStamp).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastmodify = "";
                    lastmodify = response.header("Last-Modified", "");
                    // string() reads the whole body and closes it, so this branch needs no close
                    // call, unlike the 304 and error branches.
                    String text = response.body().string();
                    if (ParseIsJsonUtil.isJson(text)) {
                        Log.d("bug", "start1=isjson");
                        Log.d("bug", "start1=isjson");
                        JSONObject obj = JSON.parseObject(text);
                        // The Last-Modified value is stored inside the JSON as timestemp so the
                        // next request can send it back.
                        obj.put("timestemp", lastmodify);
                        pageInfoBean = JSON.parseObject(obj.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        // For example, temp_page_count 1, fixed_page_count 4 and temp_count 6 give
                        // total_page_count 5 and, below, dataStatus 2.
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        // A story with no comments is neither saved nor taken further; message 1
                        // shows the empty view.
                        if (total_count > 0) {

                            if (temp_page_count > 0) {

                                if (temp_page_count >= 1) {

                                    // When both kinds of page exist, a full index of 10 or more
                                    // entries gives 1 and a short one gives 2. Temp pages alone
                                    // give 3.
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
                            // Only pages with comments are saved, to the SD card and to SPUtils,
                            // and the saved copy keeps the timestemp.
                            FileHelper.writeConfigToSDCard(targetFile, targetName, obj.toJSONString());
                            SPUtils.put(TuShuoDetailsActivityNew.this, sourceId + "video_pageinfo", obj.toJSONString());
                            Log.d("bug", "start3=isjson");
                            handler.sendEmptyMessage(3);
                        } else {
                            Log.d("bug", "start2=isjson");
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        // A 200 reply that is not JSON falls back to the saved copy, which is read
                        // the same way as a fresh one. With no copy, message 10 is posted.
                        String temp = (String) SPUtils.get(mContext, sourceId + "video_pageinfo", "");
                        if (!TextUtils.isEmpty(temp)) {
                            JSONObject obj = JSON.parseObject(temp);
                            pageInfoBean = JSON.parseObject(obj.toJSONString(), CommentPageInfoBean.class);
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
                        } else {
                            handler.sendEmptyMessage(10);
                        }


                    }
                } else if (response.code() == 304) {
                    // On 304 the saved copy is current. If nothing is saved, no message is posted.
                    response.close();
                    String temp = (String) SPUtils.get(mContext, sourceId + "video_pageinfo", "");
                    if (!TextUtils.isEmpty(temp)) {
                        JSONObject obj = JSON.parseObject(temp);
                        pageInfoBean = JSON.parseObject(obj.toJSONString(), CommentPageInfoBean.class);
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
                    // Any other status code counts as no page info and posts message 10.
                    response.close();
                    handler.sendEmptyMessage(10);

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the saved copy is used the same way. Only when there is
                // none does message 10 show the empty view.
                call.cancel();
                String temp = (String) SPUtils.get(mContext, sourceId + "video_pageinfo", "");
                if (!TextUtils.isEmpty(temp)) {
                    JSONObject obj = JSON.parseObject(temp);
                    pageInfoBean = JSON.parseObject(obj.toJSONString(), CommentPageInfoBean.class);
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
                } else {
                    handler.sendEmptyMessage(10);
                }

            }
        });
    }

    /**
     * Reloads the comment page info from the first page.
     */
    private void reLoad() {
        // page goes back to 1 so the next index read counts as a first load (page 2) and the
        // handler rebuilds allList instead of appending to it. Clearing the no-more-data flag lets
        // load more work again.
        page = 1;
        refreshLayout.setNoMoreData(false);
        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }


    }

    /**
     * Decides from the counters of the last page_info read whether another static page exists.
     * There is none when total_count is 0 (the spinner just stops), when total_page_count is 1, or
     * once fixed_page_count reaches 0. Otherwise the page numbered fixed_page_count is fetched:
     * with 3 it fetches 000000003.json, then 2 and 1, and the fourth pull shows no more data.
     */
    private void loadMore() {
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
        } else {
            if (total_page_count == 1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                if (fixed_page_count == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    getStaticFirstPage();
                }

            }

        }
    }

    /**
     * Loads the static comment page numbered by fixed_page_count.
     */
    private void getStaticFirstPage() {
        String url = "";
        String localPath = "";
        String localName = "";
        String s = UrlUtil.getPhotoWebStaticUrl(mContext);
        // currulname only supplies the directory for the saved copy, which is the same for every
        // page number.
        String currulname = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/000000001.json";

        // The page number is zero padded to nine digits for numbers below 10000: 7 gives
        // 000000007.json, 42 gives 000000042.json, 345 gives 000000345.json and 1200 gives
        // 000001200.json.
        if (fixed_page_count >= 1000) {
            url = s + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            url = s + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            url = s + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/0000000" + fixed_page_count + ".json";
        } else {
            url = s + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000000" + fixed_page_count + ".json";
        }
        localPath = StringUrlUtil.getFilePath(currulname);
        // The saved copy takes the page's file name, such as 000000007.json, which is also part of
        // its SPUtils key in firstStaticJson.
        localName = StringUrlUtil.getFileName(url);
        Log.d("bug", "staticPage=" + url);
        firstStaticJson(url, localPath, localName);

    }

    /**
     * Fetches one numbered static page conditionally and caches it under sourceId + "video" + the
     * file name. When it gets a page, from the body or the saved copy, it fills staticList, lowers
     * fixed_page_count, advances page and posts 7. Any other status, or a failure with no saved
     * copy, posts 12.
     */
    private void firstStaticJson(String url, String targetFile, String targetName) {
        String timeStamp = "1234567";
        String temp = (String) SPUtils.get(this, sourceId + "video" + targetName, "");
        if (!TextUtils.isEmpty(temp)) {
            JSONObject obj = JSON.parseObject(temp);
            timeStamp = obj.getString("timestemp");
        }


        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", timeStamp).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastmodify = "";
                    lastmodify = response.header("Last-Modified", "");
                    String text = response.body().string();
                    // A 200 body that is not JSON posts nothing and leaves the counters as they
                    // were.
                    if (ParseIsJsonUtil.isJson(text)) {
                        JSONObject obj = JSON.parseObject(text);
                        obj.put("timestemp", lastmodify);
                        JSONArray jsonArray = obj.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String jsonString = jsonArray.getJSONObject(i).toJSONString();
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                            staticList.add(bean);
                        }
                        // Entries are reversed from file order, so a page stored as a, b, c is
                        // shown as c, b, a.
                        Collections.reverse(staticList);
                        SPUtils.put(mContext, sourceId + "video" + targetName, obj.toJSONString());
                        // Lowering fixed_page_count makes the next loadMore ask for the page
                        // before this one, and page++ tells the handler which step has finished.
                        fixed_page_count = fixed_page_count - 1;
                        page++;
                        handler.sendEmptyMessage(7);

                    }
                } else if (response.code() == 304) {
                    response.close();
                    String temp = (String) SPUtils.get(mContext, sourceId + "video" + targetName, "");
                    // A 304 with no saved copy returns without posting a message.
                    if (TextUtils.isEmpty(temp)) {
                        return;
                    }
                    JSONObject obj = JSON.parseObject(temp);
                    JSONArray jsonArray = obj.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String jsonString = jsonArray.getJSONObject(i).toJSONString();
                        RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    Collections.reverse(staticList);
                    fixed_page_count = fixed_page_count - 1;
                    page++;
                    handler.sendEmptyMessage(7);

                } else {
                    response.close();
                    // Any other status posts 12 without touching the counters, so the next load
                    // more asks for the same page number again.
                    handler.sendEmptyMessage(12);
                }


            }

            @Override
            public void onFailure(Call call, IOException e) {
                // With a saved copy, a failure is handled like a 304 and the saved page is shown.
                call.cancel();
                String temp = (String) SPUtils.get(mContext, sourceId + "video" + targetName, "");
                if (!TextUtils.isEmpty(temp)) {
                    JSONObject obj = JSON.parseObject(temp);
                    JSONArray jsonArray = obj.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String jsonString = jsonArray.getJSONObject(i).toJSONString();
                        RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    Collections.reverse(staticList);
                    fixed_page_count = fixed_page_count - 1;
                    page++;
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(12);
                }
            }
        });
    }


    /**
     * Loads the comment index page and merges its entries into tbList.
     */
    private void listIndexData(final String url, final String targetFile, final String targetName, final boolean isBlock) {
        // Every outcome that yields data (the body, a 304, or a failure with a saved copy)
        // rebuilds tbList the same way and posts 6. A reply that cannot be used and has no saved
        // copy posts 11, except a 304 with no copy, which posts nothing. The saved copy lives in
        // SPUtils under sourceId + "video" + targetName and on the SD card.
        String s = UrlUtil.getPhotoWebStaticUrl(TuShuoDetailsActivityNew.this);
        String timeStamp = "1234567";
        String temp = (String) SPUtils.get(this, sourceId + "video" + targetName, "");
        if (!TextUtils.isEmpty(temp)) {
            JSONObject obj = JSON.parseObject(temp);
            timeStamp = obj.getString("timestemp");
        }


        Request request = new Request.Builder().url(s + url).addHeader("If-Modified-Since", timeStamp).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String lastmodify = "";
                    lastmodify = response.header("Last-Modified", "");
                    System.out.print(lastmodify);
                    String text = response.body().string();


                    JSONArray jsonArray;
                    if (ParseIsJsonUtil.isJson(text)) {
                        JSONObject obj = JSON.parseObject(text);
                        obj.put("timestemp", lastmodify);
                        jsonArray = obj.getJSONArray("page_data");
                        // tbList is emptied before the page is read, so it ends up holding exactly
                        // this index page's entries.
                        tbList.clear();
                        // isBlock reads the page as a numbered block: entries are reversed,
                        // duplicates by id are dropped and fixed_page_count is lowered, as for a
                        // static page. Handler case 3 passes false.
                        if (isBlock) {
                            List<RecycleCommentNewsBean> tb = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String jsonString = jsonArray.getJSONObject(i).toJSONString();
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                                tb.add(bean);
                            }
                            Collections.reverse(tb);
                            // Keeps the first entry for each id. For ids 5, 3, 5, 5, the pass at i
                            // = 0 removes both later 5s, stepping f back after each removal so the
                            // entry moved into that slot is checked too, and leaves 5, 3. An entry
                            // with a null id makes equals throw.
                            for (int i = 0; i < tb.size() - 1; i++) {
                                RecycleCommentNewsBean bean = tb.get(i);
                                for (int f = i + 1; f < tb.size(); f++) {
                                    if (tb.get(f).id.equals(bean.id)) {

                                        tb.remove(f);
                                        f = f - 1;
                                    }
                                }
                            }
                            fixed_page_count = fixed_page_count - 1;
                            List<RecycleCommentNewsBean> tbNew = new ArrayList<>();
                            for (int t = 0; t < tbList.size(); t++) {
                                RecycleCommentNewsBean bean1 = tbList.get(t);
                                for (int n = 0; n < tb.size(); n++) {
                                    if (tb.get(n).id.equals(bean1.id)) {

                                        tbNew.add(bean1);
                                    }
                                }

                            }
                            tbList.addAll(tb);
                            tbList.removeAll(tbNew);

                        } else {
                            List<RecycleCommentNewsBean> tb = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String jsonString = jsonArray.getJSONObject(i).toJSONString();
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                                tb.add(bean);
                            }
                            List<RecycleCommentNewsBean> tbNew = new ArrayList<>();
                            for (int t = 0; t < tbList.size(); t++) {
                                RecycleCommentNewsBean bean1 = tbList.get(t);
                                for (int n = 0; n < tb.size(); n++) {
                                    if (tb.get(n).id.equals(bean1.id)) {
                                        tbNew.add(bean1);
                                    }
                                }

                            }
                            tbList.addAll(tb);
                            tbList.removeAll(tbNew);
                            // Without isBlock the index counts as one load step, which moves page
                            // from 1 to 2 on a first load.
                            page = page + 1;
                        }

                        FileHelper.writeConfigToSDCard(targetFile, targetName, obj.toJSONString());
                        SPUtils.put(TuShuoDetailsActivityNew.this, sourceId + "video" + targetName, obj.toJSONString());
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            String jsonString = JSON.toJSONString(tbList.get(i));
                            JSONObject json = JSON.parseObject(jsonString);
                            total.add(json);
                        }
                        // The merged index list is saved under sourceId + "video" only on a first
                        // load (page 2).
                        if (page == 2) {
                            SPUtils.put(TuShuoDetailsActivityNew.this, sourceId + "video", total.toJSONString());

                        }
                        handler.sendEmptyMessage(6);
                    } else {
                        // A 200 reply that is not JSON uses the saved index the same way; with
                        // none, message 11 is posted.
                        String temp = (String) SPUtils.get(mContext, sourceId + "video" + targetName, "");
                        if (!TextUtils.isEmpty(temp)) {

                            JSONObject obj = JSON.parseObject(temp);
                            jsonArray = obj.getJSONArray("page_data");
                            tbList.clear();
                            if (isBlock) {
                                List<RecycleCommentNewsBean> tb = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    String jsonString = jsonArray.getJSONObject(i).toJSONString();
                                    RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                                    tb.add(bean);
                                }
                                Collections.reverse(tb);
                                for (int i = 0; i < tb.size() - 1; i++) {
                                    RecycleCommentNewsBean bean = tb.get(i);
                                    for (int f = i + 1; f < tb.size(); f++) {
                                        if (tb.get(f).id.equals(bean.id)) {

                                            tb.remove(f);
                                            f = f - 1;
                                        }
                                    }
                                }
                                fixed_page_count = fixed_page_count - 1;
                                List<RecycleCommentNewsBean> tbNew = new ArrayList<>();
                                for (int t = 0; t < tbList.size(); t++) {
                                    RecycleCommentNewsBean bean1 = tbList.get(t);
                                    for (int n = 0; n < tb.size(); n++) {
                                        if (tb.get(n).id.equals(bean1.id)) {

                                            tbNew.add(bean1);
                                        }
                                    }

                                }
                                tbList.addAll(tb);
                                tbList.removeAll(tbNew);

                            } else {
                                List<RecycleCommentNewsBean> tb = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    String jsonString = jsonArray.getJSONObject(i).toJSONString();
                                    RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                                    tb.add(bean);
                                }
                                List<RecycleCommentNewsBean> tbNew = new ArrayList<>();
                                for (int t = 0; t < tbList.size(); t++) {
                                    RecycleCommentNewsBean bean1 = tbList.get(t);
                                    for (int n = 0; n < tb.size(); n++) {
                                        if (tb.get(n).id.equals(bean1.id)) {
                                            tbNew.add(bean1);
                                        }
                                    }

                                }
                                tbList.addAll(tb);
                                tbList.removeAll(tbNew);
                                page = page + 1;
                            }
                            handler.sendEmptyMessage(6);

                        } else {
                            handler.sendEmptyMessage(11);
                        }

                    }


                } else if (response.code() == 304) {
                    // On 304 with a saved copy the index is rebuilt from it; with none, no message
                    // is posted.
                    response.close();
                    String temp = (String) SPUtils.get(mContext, sourceId + "video" + targetName, "");
                    if (!TextUtils.isEmpty(temp)) {
                        JSONObject obj = JSON.parseObject(temp);
                        JSONArray jsonArray = obj.getJSONArray("page_data");
                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> tb = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String jsonString = jsonArray.getJSONObject(i).toJSONString();
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                                tb.add(bean);
                            }
                            Collections.reverse(tb);
                            for (int i = 0; i < tb.size() - 1; i++) {
                                RecycleCommentNewsBean bean = tb.get(i);
                                for (int f = i + 1; f < tb.size(); f++) {
                                    if (tb.get(f).id.equals(bean.id)) {

                                        tb.remove(f);
                                        f = f - 1;
                                    }
                                }
                            }
                            fixed_page_count = fixed_page_count - 1;
                            List<RecycleCommentNewsBean> tbNew = new ArrayList<>();
                            for (int t = 0; t < tbList.size(); t++) {
                                RecycleCommentNewsBean bean1 = tbList.get(t);
                                for (int n = 0; n < tb.size(); n++) {
                                    if (tb.get(n).id.equals(bean1.id)) {

                                        tbNew.add(bean1);
                                    }
                                }

                            }
                            tbList.addAll(tb);
                            tbList.removeAll(tbNew);

                        } else {
                            List<RecycleCommentNewsBean> tb = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String jsonString = jsonArray.getJSONObject(i).toJSONString();
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                                tb.add(bean);
                            }
                            List<RecycleCommentNewsBean> tbNew = new ArrayList<>();
                            for (int t = 0; t < tbList.size(); t++) {
                                RecycleCommentNewsBean bean1 = tbList.get(t);
                                for (int n = 0; n < tb.size(); n++) {
                                    if (tb.get(n).id.equals(bean1.id)) {
                                        tbNew.add(bean1);
                                    }
                                }

                            }
                            tbList.addAll(tb);
                            tbList.removeAll(tbNew);
                            page = page + 1;
                        }
                        handler.sendEmptyMessage(6);

                    }
                } else {
                    // Any other status posts 11, which shows the empty view with a toast.
                    response.close();
                    handler.sendEmptyMessage(11);
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure falls back to the saved index; with none, message 11 shows the
                // empty view.
                call.cancel();
                String temp = (String) SPUtils.get(mContext, sourceId + "video" + targetName, "");
                if (temp != null && !temp.equals("")) {

                    JSONObject obj = JSON.parseObject(temp);
                    JSONArray jsonArray = obj.getJSONArray("page_data");
                    tbList.clear();
                    if (isBlock) {
                        List<RecycleCommentNewsBean> tb = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String jsonString = jsonArray.getJSONObject(i).toJSONString();
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                            tb.add(bean);
                        }
                        Collections.reverse(tb);
                        for (int i = 0; i < tb.size() - 1; i++) {
                            RecycleCommentNewsBean bean = tb.get(i);
                            for (int f = i + 1; f < tb.size(); f++) {
                                if (tb.get(f).id.equals(bean.id)) {

                                    tb.remove(f);
                                    f = f - 1;
                                }
                            }
                        }
                        fixed_page_count = fixed_page_count - 1;
                        List<RecycleCommentNewsBean> tbNew = new ArrayList<>();
                        for (int t = 0; t < tbList.size(); t++) {
                            RecycleCommentNewsBean bean1 = tbList.get(t);
                            for (int n = 0; n < tb.size(); n++) {
                                if (tb.get(n).id.equals(bean1.id)) {

                                    tbNew.add(bean1);
                                }
                            }

                        }
                        tbList.addAll(tb);
                        tbList.removeAll(tbNew);

                    } else {
                        List<RecycleCommentNewsBean> tb = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String jsonString = jsonArray.getJSONObject(i).toJSONString();
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonString, RecycleCommentNewsBean.class);
                            tb.add(bean);
                        }
                        List<RecycleCommentNewsBean> tbNew = new ArrayList<>();
                        for (int t = 0; t < tbList.size(); t++) {
                            RecycleCommentNewsBean bean1 = tbList.get(t);
                            for (int n = 0; n < tb.size(); n++) {
                                if (tb.get(n).id.equals(bean1.id)) {
                                    tbNew.add(bean1);
                                }
                            }

                        }
                        tbList.addAll(tb);
                        tbList.removeAll(tbNew);
                        page = page + 1;
                    }
                    handler.sendEmptyMessage(6);

                } else {
                    handler.sendEmptyMessage(11);
                }
            }
        });
    }

    /**
     * Returns a new list of the same bean objects, marking each as type "4" when it has a relJson
     * and "3" when not. The type is set on the beans themselves, so the entries in tbList and
     * staticList change too. With isStatic only the first five are kept (8 entries give 5, 3 give
     * 3), but every call in this class passes false, so the whole list is returned.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> data, boolean isStatic) {
        List<RecycleCommentNewsBean> list = new ArrayList<>();


        if (isStatic) {
            if (data.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    RecycleCommentNewsBean bean = data.get(i);
                    RelJson rel = bean.relJson;


                    if (rel != null && !rel.equals("")) {
                        bean.type = "4";
                    } else {
                        bean.type = "3";
                    }
                    list.add(bean);

                }
            } else {
                for (int i = 0; i < data.size(); i++) {
                    RecycleCommentNewsBean bean = data.get(i);
                    RelJson rel = bean.relJson;


                    if (rel != null && !rel.equals("")) {
                        bean.type = "4";
                    } else {
                        bean.type = "3";
                    }
                    list.add(bean);

                }
            }

        } else {
            for (int i = 0; i < data.size(); i++) {
                RecycleCommentNewsBean bean = data.get(i);
                RelJson rel = bean.relJson;


                if (rel != null && !rel.equals("")) {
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
     * 根据recycleView的纵向滚动距离计算滚动后的position。
     *
     * @param firstpostion 当前的position
     * @param rollDistance 累计的纵向滚动距离
     * @param rev          列表
     * @return 新的position
     */

    public int getCurrentPosition(int firstpostion, int rollDistance, RecyclerView rev) {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // screenWidth holds the pager's height, which serves as the height of one story page.
        int screenWidth = rev.getHeight();

        int newposiotion = 0;
        // A drag down of more than 200 px rounds the offset up. With a 1000 px pager and offset
        // 1300, 1.3 gives ceil 2.0, plus 0.5 is 2.5, and the cast gives 2.
        if (rollDistance > 200) {
            double temp = rev.computeVerticalScrollOffset();
            double temp1 = screenWidth;
            newposiotion = (int) (Math.ceil(temp / temp1) + 0.5);
            return newposiotion;
        } else if (rollDistance < -200) {
            double temp = rev.computeVerticalScrollOffset();
            double temp1 = screenWidth;
            newposiotion = (int) (Math.round(((temp / temp1 - 0.5))));
            return newposiotion;
        } else {
            // A drag of 200 px or less either way keeps the old position, so the pager snaps back
            // to it.
            return firstpostion;
        }
    }

    /**
     * Builds the horizontal thumbnail strip in the header over dataList and marks entry index as
     * current, showing "3/10" for index "2" of ten entries. index must already be set by
     * getWorkInfo and headerTitle bound by initView; otherwise Integer.valueOf or setText throws.
     */
    void setComponent(View header) {
        recyclerView = (RecyclerView) header.findViewById(R.id.recyclerviewH);
        HorizontalScrollAdapter adapter = new HorizontalScrollAdapter(this, dataList);
        adapter.setUpdateComponent(TuShuoDetailsActivityNew.this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(Integer.valueOf(index));
        adapter.setIndex(Integer.valueOf(index));
        headerTitle.setText(Integer.valueOf(index) + 1 + "/" + dataList.size());

    }

    /**
     * Binds the header's views from the given header. loading and the empty view are looked up in
     * the activity's own layout instead, so setContentView must already have run.
     */
    void initView(View header) {
        titleImage = (ImageView) header.findViewById(R.id.bigImage);
        title = (TextView) header.findViewById(R.id.news_title);
        news_image = (ImageView) header.findViewById(R.id.news_image);
        news_tag1 = (TextView) header.findViewById(R.id.news_tag1);
        news_description = (TextView) header.findViewById(R.id.news_description);
        LyLayout = (LinearLayout) header.findViewById(R.id.LyLayout);
        headerTitle = (TextView) header.findViewById(R.id.header_title);
        navi_share = (ImageView) header.findViewById(R.id.navi_share);
        news_comment = (TextView) header.findViewById(R.id.news_comment);
        like_good = (ImageView) header.findViewById(R.id.like_good);
        like_count = (TextView) header.findViewById(R.id.like_count);
        likeLy = (LinearLayout) header.findViewById(R.id.likeLy);
        loading = (FrameLayout) findViewById(R.id.loading);
        mEmptyLayout = findViewById(R.id.empty_view);

    }

    /**
     * Sets up the window, the vertical pager and its layout manager, then fills list from a link
     * or from extras. A launch from a link (intent data set) starts at position 0 and fetches the
     * story from the jsonUrl query parameter. A normal launch needs the index and dataListStr
     * extras, and a missing or non-numeric index makes Integer.valueOf throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on Android 5.x are the translucent flags cleared, so the status bar is painted with
        // a fixed color while the layout still extends under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // This call replaces all earlier system UI flags, so the LAYOUT_STABLE flag set above is
        // dropped. LIGHT_STATUS_BAR takes effect only from Android 6.0.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_tushuo_details);
        ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
        View statusBarView = mContentView.getChildAt(0);
        ImageView headBack = (ImageView) findViewById(R.id.nav_back);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RejectScrollLayout manager = new RejectScrollLayout(this);
        recyclerview.setLayoutManager(manager);
        Uri uri = getIntent().getData();
        if (uri != null) {
            position = 0;
            historyPos = 0;
            // From a link, the pager is built later in getJson's reply, so list stays empty until
            // then.
            getJson(uri.getQueryParameter("jsonUrl"));
        } else {
            position = Integer.valueOf(getIntent().getStringExtra("index"));
            historyPos = position;
            dataListStr = getIntent().getStringExtra("dataListStr");
            list.addAll((Collection<? extends T>) JSON.parseArray(dataListStr));
            initAdapter();
            // The shown story's id goes to ZengJiaReDu.addReduP once per opening, here or in
            // getJson.
            ZengJiaReDu.addReduP(mContext, ((JSONObject) list.get(position)).getString("id"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * View side of the comment dialog for CommDialogPresenterP. Both calls forward to
     * mCommPresenter and do nothing while it is null.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
