/*
 * Shows one item from a list passed in as a JSON string. Around it sit a horizontal strip for
 * switching items, three random recommendations, like, comment and share controls, an optional
 * video and a paged comment list. onCreate parses the list and fills the views for the chosen
 * index through getWorkInfo; the strip calls getWorkInfo again, while a recommendation click
 * starts a fresh instance. Comments load in stages: page_info.json gives the page counts,
 * index.json fills tbList, and load-more fetches numbered static pages into staticList from the
 * highest number down. Each stage reports to the main-thread handler by message code, and the
 * handler rebuilds allList for the comment adapter.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodNewsModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.interfaces.ReWriteClickEvent;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NavigateInstance;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.widget.FScrollView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.HorizontalScrollAdapter;
import com.raltetix.news.yangjiangrb.homenews.adapter.TuShuoAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenterP;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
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
 * T is the element type of the item list. Every read of an element goes through a fastjson round
 * trip to a JSONObject, so any T works if it serialises to an object with the keys read below
 * (title, icon, author, description, id, sourceId, videoUrl and so on). The activity is both the
 * horizontal strip's UpdateComponent and the recommendation list's click target.
 */
public class PaiKeDetailsActivity<T> extends BaseAppActivity implements HorizontalScrollAdapter.UpdateComponent,ReWriteClickEvent {


    /**
     * The horizontal strip over the whole list, built in setComponent and scrolled on every item
     * change.
     */
    RecyclerView recyclerView;
    /**
     * The vertical recommendation list, filled by handler case 100. Its height drives the size of
     * LyLayout.
     */
    RecyclerView recyclerViewTJ;
    RecyclerView recyclerview;
    PaikeAdapter adapter;
    private VideoVideoNewsCommentRecycleAdapter commentAdapter;//视频下方评论列表


    /**
     * Called by the recommendation adapter with a sourceId value. Each item is turned into a
     * JSONObject and its sourceId is compared as a string with pos; the first match gives the
     * index, and with no match the index stays 0. For sourceIds "11", "12", "13" and pos 13, index
     * is "2". The whole list is sent again with that index, a new instance of this activity
     * starts, and this one finishes, so the new screen begins from fresh paging state.
     */
    @Override
    public void clickEvent(int pos) {
        Intent intent=new Intent(this, PaiKeDetailsActivity.class);
        intent.putExtra("dataListStr",JSON.toJSONString(dataList));
        int index=0;
        for (int i=0;i<dataList.size();i++){
            JSONObject beanObj=JSON.parseObject(JSON.toJSONString(dataList.get(i)));
            if(beanObj.getString("sourceId").equals(String.valueOf(pos))){
                index=i;
                break;
            }
        }
        intent.putExtra("index",String.valueOf(index));
        startActivity(intent);
        finish();
    }

    /**
     * Left empty; this screen loads its images in getWorkInfo.
     */
    @Override
    public void loadImage() {}

    /**
     * The full item list from the intent, shared by the strip, the recommendations and
     * getWorkInfo. Positions in it are the string indexes used throughout the class.
     */
    List<T> dataList;
    String dataListStr;
    /**
     * The current position as a decimal string, as received from the intent or the strip. It is
     * converted with Integer.valueOf wherever it is used.
     */
    String index;
    /**
     * Reads the list before anything indexes into it. Message 100 is queued on the main looper, so
     * the recommendation list is built only after onCreate returns, by which time recyclerViewTJ
     * has been found.
     */
    void getFoucusList() {
        dataListStr = getIntent().getStringExtra("dataListStr");

        // JSON.parseArray without a class gives a fastjson JSONArray, which is a List whose object
        // entries are JSONObjects. The cast to List<T> is unchecked, so nothing here verifies T.
        dataList = (List<T>) JSON.parseArray(dataListStr);

        handler.sendEmptyMessage(100);
    }
    /**
     * The item now on screen, replaced each time getWorkInfo runs.
     */
    T currentData;

    /**
     * Fills the screen for one position and restarts the comment pipeline for it. The views must
     * already exist (initView), and the paging counters and allList are reset before getJsonData
     * starts a new request. A second call for another position replaces the toolbar click
     * listeners, the comment adapter, the refresh listeners and the video setup.
     */
    void getWorkInfo(String index) {
        this.index = index;
        // Integer.valueOf throws on a null or non-numeric index, and get throws on a position
        // outside dataList.
        currentData = dataList.get(Integer.valueOf(index));
        // The round trip through a JSON string turns any element type into a JSONObject, so the
        // fields below are read by key.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(currentData));
        // The title image URL joins the static base URL and the item's titleImage. It is reused
        // below as the video thumbnail.
        String imgUrl = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(PaiKeDetailsActivity.this), jsonObject.getString("titleImage"));
        GlideApp.with(PaiKeDetailsActivity.this)
                .load(imgUrl).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).
                centerCrop().
                dontAnimate().
                into(titleImage);
        // The title is shown in the body, while the header shows the position text set by
        // setComponent or updateItem.
        title.setText(jsonObject.getString("title"));
        GlideApp.with(PaiKeDetailsActivity.this)
                .load(StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(PaiKeDetailsActivity.this), jsonObject.getString("icon")))
                .placeholder(R.mipmap.default_small_image)
                .error(R.mipmap.full_logo)
                .centerCrop()
                .dontAnimate()
                .into(news_image);
        // The author is shown in the tag view, and the icon loaded above falls back to full_logo
        // when it fails.
        news_tag1.setText(jsonObject.getString("author"));
        // An empty or null description hides the view. The text is still set on the next line,
        // with eight leading spaces as a first-line indent.
        if (TextUtils.isEmpty(jsonObject.getString("description"))) {
            news_description.setVisibility(View.GONE);
        } else {
            news_description.setVisibility(View.VISIBLE);
        }
        news_description.setText("        " + jsonObject.getString("description"));
        // The comment-count view is passed as null, so setToolKit's count request fills only the
        // like count; news_comment here only opens the comment dialog.
        setToolKit(jsonObject, like_good, like_count, navi_share, null, news_comment, likeLy);


        // A new comment adapter is created for each item, bound to the shared allList and the item
        // id. allList is cleared below and refilled only by the handler.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(PaiKeDetailsActivity.this));
        commentAdapter = new VideoVideoNewsCommentRecycleAdapter(this,allList,jsonObject.getString("id"));
        mRecyclerView.setAdapter(commentAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Reset before the request for the new item. page counts the index and static pages that
        // have arrived, and handler cases 7 and 12 rely on it starting at 1. temp_page_count and
        // temp_count are not reset here, but pageInfoData overwrites them before they are read.
        page = 1;
        fixed_page_count = 0;
        total_page_count = 0;
        total_count = 0;
        dataStatus = 0;
        // Clears any no-more-data state left from the previous item, so load-more can run again.
        refreshLayout.setNoMoreData(false);
        allList.clear();
        commentAdapter.notifyDataSetChanged();
        // Pull-to-refresh asks for page_info.json again through jsonUrl, and load-more fetches the
        // next static page. Both use the paging fields reset above.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();//下拉刷新-获取新数据
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();//上拉加载-获取更多数据
            }
        });

        // sourceId is set before getJsonData because pageInfoData captures it for its cache key,
        // and handler case 3 and getStaticFirstPage read the field later.
        sourceId = jsonObject.getString("sourceId");
        getJsonData(jsonObject.getString("sourceId"));


        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        // With a non-empty videoUrl the player is shown with the title image as its thumbnail and
        // the static image is hidden. A null or empty videoUrl shows the image and releases any
        // player left from the previous item.
        if (jsonObject.getString("videoUrl") != null && !jsonObject.getString("videoUrl").equals("")) {
            jzVideoPlayerStandard.setUp(jsonObject.getString("videoUrl")
                    , JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            Picasso.with(PaiKeDetailsActivity.this).
                    load(imgUrl).
                    into(jzVideoPlayerStandard.thumbImageView);
            jzVideoPlayerStandard.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);

            // Both the start button and the thumbnail open PaiKeShiPinDetailsActivity with the
            // whole item as a JSON string under "bean", instead of playing inline.
            jzVideoPlayerStandard.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<NavigateInstance.InnerBean> extraDatas = new ArrayList<>();
                    extraDatas.add(new NavigateInstance.InnerBean("bean", jsonObject.toJSONString()));
                    new NavigateInstance(mContext).navigateToActivityWithData(PaiKeShiPinDetailsActivity.class, extraDatas);
                }
            });
            jzVideoPlayerStandard.thumbImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<NavigateInstance.InnerBean> extraDatas = new ArrayList<>();
                    extraDatas.add(new NavigateInstance.InnerBean("bean", jsonObject.toJSONString()));
                    new NavigateInstance(mContext).navigateToActivityWithData(PaiKeShiPinDetailsActivity.class, extraDatas);
                }
            });
        } else {
            jzVideoPlayerStandard.setVisibility(View.GONE);
            titleImage.setVisibility(View.VISIBLE);
            JZVideoPlayer.releaseAllVideos();
        }
    }

    /**
     * The context used by requests, preferences and toasts; it is this activity.
     */
    Context mContext = PaiKeDetailsActivity.this;
    /**
     * Handed to the recommendation adapter in handler case 100 so its clicks reach clickEvent.
     */
    PaiKeDetailsActivity activity = this;

    /*
     * 获取资讯的评论数、点赞数、收藏数
     */
    private void getNewsInfoCountData(String sourceId, String FileName, TextView commentCountLayout, TextView praiseLayout, TextView storeLayout) {

        // Fills the counts for one item. An empty or null sourceId does nothing. Offline, the last
        // stored response is read from SPUtils under FileName (the item id, in setToolKit) and its
        // object field is parsed; online, Commrequest is asked and failures are ignored.
        // commentCountLayout and storeLayout may be null and are then skipped, but praiseLayout is
        // written unconditionally.
        if (sourceId == null || sourceId.equals("")) return;

        if (!NetWorkUtil.isNetworkAvailable(mContext)) {

            // Only a non-empty stored string is used; with nothing stored, the views keep their
            // current text.
            String cLjson = (String) SPUtils.get(mContext, FileName, "");
            if (cLjson != null && !cLjson.equals("")) {
                BaseJsonBean baseBean = JSON.parseObject(cLjson, BaseJsonBean.class);
                JSONObject countJson = JSON.parseObject(baseBean.object);
                if (commentCountLayout != null) {
                    // Counts are compared as strings. "0" gives empty text and any other value is
                    // shown as is, so "12" shows 12.
                    if (countJson.getString("commentCount").equals("0")) {
                        commentCountLayout.setText("");
                    } else {
                        commentCountLayout.setText(countJson.getString("commentCount"));
                    }
                }
                if (countJson.getString("goodCount").equals("0")) {
                    praiseLayout.setText("");
                } else {
                    praiseLayout.setText(countJson.getString("goodCount"));
                }
                if (storeLayout != null) {
                    if (countJson.getString("collectionCount").equals("0")) {
                        storeLayout.setText("");
                    } else {
                        storeLayout.setText(countJson.getString("collectionCount"));
                    }
                }
            }
        } else {
            // The same zero-to-empty rule is applied to the fresh response. A null or empty object
            // leaves the views untouched.
            Commrequest.getGOOdCommentCountP(mContext, sourceId, FileName,
                    new ResponseListener() {

                        @Override
                        public void onResponse(BaseJsonBean baseJsonBean, int id) {
                            System.out.println(baseJsonBean.object);

                            // The object field is parsed only when present, so a response without
                            // it changes nothing on screen.
                            if (baseJsonBean.object != null && !baseJsonBean.object.equals("")) {
                                JSONObject countJson = JSON.parseObject(baseJsonBean.object);
                                Log.d("bug", "json=" + baseJsonBean.object);
                                if (commentCountLayout != null) {
                                    if (countJson.getString("commentCount").equals("0")) {
                                        commentCountLayout.setText("");
                                    } else {
                                        commentCountLayout.setText(countJson.getString("commentCount"));
                                    }
                                }
                                if (countJson.getString("goodCount").equals("0")) {
                                    praiseLayout.setText("");
                                } else {
                                    praiseLayout.setText(countJson.getString("goodCount"));
                                }

                                if (storeLayout != null) {
                                    if (countJson.getString("collectionCount").equals("0")) {
                                        storeLayout.setText("");
                                    } else {
                                        storeLayout.setText(countJson.getString("collectionCount"));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(BaseJsonBean baseJsonBean, String err) {
                        }
                    });
        }
    }

    /*
     * 点赞
     * */
    private void addGoodNews(final JSONObject jsonObject, final ImageView like, final TextView likeCount) {
        // Likes the item. The token is filled first, then the call returns early when the item has
        // no id. On success the icon toggles and the shown count rises by one, with empty text
        // counting as zero: empty becomes 1 and "4" becomes 5. The text must be a plain integer,
        // since Integer.parseInt throws otherwise.
        final GoodNewsModel model = new GoodNewsModel();
        model.token = BaseApp.getToken();

        if (jsonObject == null || jsonObject.getString("id") == null || jsonObject.getString("id").equals("")) {
            return;
        }
        model.story_id = jsonObject.getString("id");
        Log.d("bug", "success1" + model.token + "id=" + model.story_id);
        Commrequest.addGoodNews(mContext, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseObj, int id) {
                Log.d("bug", "success=" + responseObj.object);

                // Toggling instead of forcing selected keeps the icon in step with the choice
                // setToolKit made from its current state.
                like.setSelected(!like.isSelected());
                String countStr = likeCount.getText().toString();
                if (countStr != null && !countStr.equals("")) {
                    int ct = Integer.parseInt(countStr);
                    likeCount.setText(String.valueOf(ct + 1));
                } else {
                    likeCount.setText("1");
                }
                //******************存储点赞的storyId***************
                int likeSum = (int) SPUtils.get(mContext, "photoWebgood_like" + model.story_id, 0);
                Log.d("bug", "有执行");


                if (likeSum > 0) {
                    likeSum = likeSum + 1;
                    SPUtils.put(mContext, "photoWebgood_like" + model.story_id, likeSum);
                } else {
                    likeSum = likeSum + 1;
                    SPUtils.put(mContext, "photoWebgood_like" + model.story_id, likeSum);
                }

                //******************************************
            }

            @Override
            public void onFailure(BaseJsonBean responseObj, String err) {
                // A failed like leaves the icon and count unchanged and shows the error in a
                // toast.
                ToastUtils.showShort(mContext, "失败" + err);//弹出点赞失败
            }
        });
    }

    /*
     * 取消点赞
     */
    private void cancelGoodNews(final JSONObject jsonObject, final ImageView like, final TextView likeCount) {
        // Removes the like. On success the icon toggles and the count falls by one, shown as empty
        // text at 0: "1" becomes empty and "3" becomes 2. A count already at 0, or empty, stays as
        // it is. Unlike addGoodNews, the stored photoWebgood_like counter is not changed.
        GoodNewsModel model = new GoodNewsModel();
        model.token = BaseApp.getToken();
        if (jsonObject == null || jsonObject.getString("id") == null || jsonObject.getString("id").equals("")) {
            return;
        }
        model.story_id = jsonObject.getString("id");
        Commrequest.cancelGoodNews(mContext, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseObj, int id) {


                like.setSelected(!like.isSelected());
                String countStr = likeCount.getText().toString();
                if (countStr != null && !countStr.equals("")) {
                    int _count = Integer.parseInt(countStr);
                    if (_count >= 1) {
                        _count = _count - 1;
                        if (_count == 0) {
                            likeCount.setText("");
                        } else {
                            likeCount.setText(String.valueOf(_count));
                        }
                    }
                } else {
                    likeCount.setText("");
                }
            }

            @Override
            public void onFailure(BaseJsonBean responseObj, String err) {
                ToastUtils.showShort(mContext, err);
            }
        });
    }

    /**
     * Connects the comment, like and share controls to one item and requests its counts. It runs
     * on every getWorkInfo, so the listeners refer to the item now shown. Like and share need a
     * network, and the comment dialog needs a login.
     */
    void setToolKit(final JSONObject jsonObject, final ImageView like_good, final TextView like_good_count, ImageView navi_share, final TextView comment_count, View news_comment, LinearLayout likeLy) {

        //评论
        news_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog view and presenter are built on every click, bound to the item id.
                // Without a login the user is sent to UserLoginActivity instead.
                if (BaseApp.isLogin()) {
                    mCommDialogView = new CommDialogClass();
                    mCommPresenter = new CommDialogPresenterP(PaiKeDetailsActivity.this, mCommDialogView,jsonObject.getString("id"));
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                } else {
                    int2Activity(PaiKeDetailsActivity.this, UserLoginActivity.class);
                }
            }
        });

        //点赞
        likeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The like control checks only the network. Logged in or not, the same choice is
                // made: cancel when the icon is selected, add otherwise. Offline shows the no_net
                // string.
                if (NetWorkUtil.isNetworkAvailable(mContext)) {
                    if (BaseApp.isLogin()) {

                        if (like_good.isSelected()) {
                            cancelGoodNews(jsonObject, like_good, like_good_count);
                        } else {
                            addGoodNews(jsonObject, like_good, like_good_count);
                        }
                    } else {
                        if (like_good.isSelected()) {
                            cancelGoodNews(jsonObject, like_good, like_good_count);
                        } else {
                            addGoodNews(jsonObject, like_good, like_good_count);
                        }
                    }
                } else {
                    ToastUtils.showShort(mContext, mContext.getResources().getString(R.string.no_net));
                }
            }
        });

        //分享
        navi_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is refused offline with a toast; otherwise the share sheet opens for
                // this item.
                if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                    ToastUtils.showShort(mContext, "网络不给力");
                    return;
                }
                showShareDialog(jsonObject);
            }
        });

        // sourceId selects the counts and the item id is the storage key; the null store view is
        // skipped.
        getNewsInfoCountData(jsonObject.getString("sourceId"),
                jsonObject.getString("id"),
                comment_count, like_good_count, null);
    }

    /*
    * 分享到各个平台
    * */
    private void sharePlatform(UMWeb web, int i) {
        // Shares the web card to the platform picked by i: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA, 4
        // QQ. Any other value shares nothing. Each share reports to umShareListener and is started
        // from the activity WindowUtil.findActivity returns for mContext.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if (i == 1) {
            new ShareAction(WindowUtil.findActivity(mContext))
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 2) {
            new ShareAction(WindowUtil.findActivity(mContext))
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 3) {
            new ShareAction(WindowUtil.findActivity(mContext))
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 4) {
            new ShareAction(WindowUtil.findActivity(mContext))
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * Success and error are both counted as a "Forward" analytics event; start and cancel are
     * ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + share_media);
            MobclickAgent.onEvent(mContext, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            MobclickAgent.onEvent(mContext, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }

    };

    /**
     * Builds the shared card. The link is the static base URL plus htmlUrl. The thumbnail is
     * headImage on that base, or the launcher icon when headImage is empty. The description is cut
     * to its first 50 characters: an 80-character text keeps 50 and a 30-character one keeps all
     * 30. An empty description becomes a single space, and the title is copied as is.
     */
    private UMWeb setWeb(JSONObject object) {
        String URL = UrlUtil.getStaticUrl(mContext) + object.getString("htmlUrl");
        UMWeb web = new UMWeb(URL);
        UMImage thumb;
        if (object.getString("headImage") != null && !object.getString("headImage").equals("")) {
            String imgUr = UrlUtil.getStaticUrl(mContext) + StringUrlUtil.checkSeparator(object.getString("headImage"));

            thumb = new UMImage(mContext, imgUr);
        } else {
            thumb = new UMImage(mContext, R.mipmap.ic_launcher);//资源文件
        }
        web.setThumb(thumb);  //缩略图


        if (object.getString("description") != null && !object.getString("description").equals("")) {
            if (object.getString("description").length() >= 50) {
                web.setDescription(object.getString("description").substring(0, 50));
            } else {
                web.setDescription(object.getString("description"));
            }
        } else {
            web.setDescription(" ");
        }

        web.setTitle(object.getString("title"));
        return web;
    }

    /**
     * Records the share with the server right after the platform share starts, whatever its
     * outcome. A logged-in user is identified by token, otherwise by the stored user_id or an
     * empty one. The device id, share type "0", count "1" and item id are always sent, and the
     * response is ignored.
     */
    private void shareStory(JSONObject jsonObject) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(mContext);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(mContext, "user_id", "");
            if (userId != null && !userId.equals("")) {
                model.user_id = userId;
            } else {
                model.user_id = "";
            }
        }
        model.share_type = "0";
        model.data_id = jsonObject.getString("id");
        model.count = "1";
        Commrequest.collectAction(mContext, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseObj, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean responseObj, String err) {

            }
        });
    }

    /**
     * Each platform icon closes the sheet, shares the card built by setWeb and records the share;
     * cancel only closes it. The item is captured per call, so a sheet shares the item it was
     * opened for even if the screen changes item.
     */
    private void showShareDialog(final JSONObject jsonObject) {
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_bottom_sheet, null);
        ImageView shareWxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView shareWx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView shareSina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView shareQq = (ImageView) view.findViewById(R.id.share_qq);
        TextView shareCancel = (TextView) view.findViewById(R.id.share_cancel);

        shareWx.setOnClickListener(new View.OnClickListener() {//微信分享
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 1);
                shareStory(jsonObject);
            }
        });

        shareWxcircle.setOnClickListener(new View.OnClickListener() {//微信朋友圈分享
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 2);
                shareStory(jsonObject);
            }
        });
        shareSina.setOnClickListener(new View.OnClickListener() {//新浪微博分享
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 3);
                shareStory(jsonObject);
            }
        });
        shareQq.setOnClickListener(new View.OnClickListener() {//QQ分享
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 4);
                shareStory(jsonObject);
            }
        });
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /* 页面跳转
      *
      * @param context
      * @param cls
      */
    private void int2Activity(Context context, Class<? extends Activity> cls) {
        // Starts cls from the given context with no extras.
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * --------------------------------------------------------评论页面内容区域↓-------------------------------------------------------
     */
    /**
     * 1)--内容列表
     */

    private List<RecycleCommentNewsBean> allList = new ArrayList<>(); //列表最终数据(除热门顶部推荐外)
    List<T> list = new ArrayList<>();


    /**
     * Finds the header and toolbar views in the inflated root. It must run before getWorkInfo and
     * setComponent, which write to them. The empty view is looked up on the activity rather than
     * on pView.
     */
    void initView(View pView) {
        titleImage = (ImageView) pView.findViewById(R.id.bigImage);
        title = (TextView) pView.findViewById(R.id.news_title);
        news_image = (ImageView) pView.findViewById(R.id.news_image);
        news_tag1 = (TextView) pView.findViewById(R.id.news_tag1);
        news_description = (TextView) pView.findViewById(R.id.news_description);
        LyLayout = (LinearLayout) pView.findViewById(R.id.LyLayout);
        headerTitle = (TextView) pView.findViewById(R.id.header_title);
        navi_share = (ImageView) pView.findViewById(R.id.navi_share);
        news_comment = (TextView) pView.findViewById(R.id.news_comment);
        like_good = (ImageView) pView.findViewById(R.id.like_good);
        like_count = (TextView) pView.findViewById(R.id.like_count);
        likeLy = (LinearLayout) pView.findViewById(R.id.likeLy);
        mEmptyLayout = (View) findViewById(R.id.empty_view);
    }

    /**
     * Shows position/total, for example 3/9.
     */
    TextView headerTitle;
    /**
     * The like count text; the like logic treats empty text as zero.
     */
    TextView like_count;

    /**
     * Sets up the window and layout, then runs the steps in the order the fields need: views, item
     * list, index, item content, then the strip.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and 22 only, the translucent flags are cleared and the status bar is drawn
        // with a fixed colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_paikedetails);
        // The first child of android.R.id.content is the root of the layout just set. It is used
        // as the parent for initView and setComponent.
        View contentview = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        InitSystemBar.initSystemBar(this, contentview);

        ImageView back = (ImageView) findViewById(R.id.nav_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initView(contentview);
        // Found here, while the handler's case 100 that fills it runs only after onCreate returns.
        recyclerViewTJ = (RecyclerView)

                findViewById(R.id.recycle_view);
        getFoucusList();
        // The index extra must be present and numeric, because getWorkInfo and setComponent
        // convert it with Integer.valueOf.
        index = getIntent().

                getStringExtra("index");
        getWorkInfo(index);
        setComponent(contentview);
        // View.setOnScrollChangeListener exists from API 23, hence the check. On the first scroll
        // the recommendation container is sized once from the list's full vertical scroll range,
        // and noscroll stops later scrolls from doing it again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            FScrollView fscrollView = (FScrollView) findViewById(R.id.fscrollView);
            fscrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (!noscroll) {
                        adapterHeight = recyclerViewTJ.computeVerticalScrollRange();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();
                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = new Double(Math.ceil(adapterHeight)).intValue();
                        LyLayout.setLayoutParams(layoutParams);
                        Log.d("bug", "height7=" + adapterHeight);
                        noscroll = true;
                    }
                }
            });
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Every video player is released when the screen is paused.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The container of the recommendation list. Its height is set in code from adapterHeight.
     */
    LinearLayout LyLayout;
    /**
     * Row heights in pixels are added here by handler case 100. The first scroll replaces the sum
     * with the list's scroll range.
     */
    float adapterHeight = 0; 

    private int fixed_page_count = 0;//静态页数
    private int temp_page_count = 0;//动态页数
    private int total_page_count = 0;//总页数
    private int total_count = 0;//总数量
    private int temp_count = 0;//动态整页具体个数(不够为零)
    private int page = 1;
    private String jsonUrl = "";//评论pageinfo.json的url，下拉刷新时使用
    private int dataStatus = 0;//数据类型(是否有动态页，动态页数量)
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();//动态加载的数据
    /**
     * A JSON copy of the merged tbList, rebuilt after each successful index.json download.
     */
    private JSONArray total;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private CommentPageInfoBean pageInfoBean;//评论json bean
    private String sourceId; //新闻id
    /**
     * Shown when there are no comments or a load fails, and hidden once comments arrive.
     */
    private View mEmptyLayout;

    /**
     * Replaced with a new CommDialogClass on each comment click by a logged-in user.
     */
    private ICommDialogView mCommDialogView = null;
    /**
     * Passes show and hide to the current presenter. Before the first comment click the presenter
     * is null and both do nothing.
     */
    private class CommDialogClass  implements ICommDialogView {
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
    private CommDialogPresenterP  mCommPresenter = null;

    /**
     * okhttp网络请求
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();


    /*
     * 下拉刷新方法
     * */
    private void reLoad() {
        // Pull-to-refresh restarts from page 1 and asks for page_info.json again, which leads
        // through case 3 back to index.json. If jsonUrl is still empty, it returns right after
        // this reset.
        page = 1;
        refreshLayout.setNoMoreData(false);

        //获取评论的json数据
        if (jsonUrl == null || jsonUrl.equals("")) return;
        else {
            // Built with the same expression as in getJsonData.
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");

        }


    }

    /* * 上拉加载方法
     * */
    private void loadMore() {

        // Decides whether another static page exists. No comments stops loading. One page in total
        // means no more data. No static page left also means no more data, since fixed_page_count
        // counts down as pages arrive. Otherwise getStaticFirstPage fetches page fixed_page_count.
        // With 2 dynamic and 3 static pages, load-more fetches 000000003, 000000002, 000000001,
        // then reports no more data.
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
            return;
        } else {
            if (total_page_count == 1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            } else {
                if (fixed_page_count == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;

                } else {
                    getStaticFirstPage();

                }
            }
        }
    }


    /**
     * Fetches a list page through Commrequest.getLanMuData, which gets this listener and the path
     * built from u.
     */
    void getPingLunList(int type) {
        String u = "&rows=10&scroll=1";
        if (type == 1) {
            u = "comment/video/0/3/165/3420/new/index.json";
        }
        Commrequest.getLanMuData(PaiKeDetailsActivity.this, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseObj, int id) {

                // Only an id of 200 with a JSON body is used; anything else, and failures, only
                // log.
                if (id == 200 && ParseIsJsonUtil.isJson(responseObj.object)) {
                    Log.d("json=", responseObj.object);
                    JSONObject temp = JSON.parseObject(responseObj.object);
                    String data = temp.getJSONArray("page_data").toJSONString();
                    List<RecycleCommentNewsBean> tempv = JSON.parseArray(data, RecycleCommentNewsBean.class);
                    if (tempv.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    }

                    // The first page replaces tbList and later ones are appended. A page shorter
                    // than 10 entries ends load-more, and a full one leaves it open.
                    if (page == 1) {
                        tbList = tempv;
                        if (tempv.size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                    } else {
                        tbList.addAll(tempv);
                        if (tempv.size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    //总数据和动态页去重(一般只去动态页数据,但防止出现总数据和动态页数据的重复)
                    List<RecycleCommentNewsBean> totalList = tbList;

                    List<RecycleCommentNewsBean> delList = new ArrayList<>();//[被删除的元素]

                    for (int i = 0; i < tbList.size(); i++) {
                        RecycleCommentNewsBean bean1 = tbList.get(i);
                        for (int j = 0; j < totalList.size(); j++) {
                            RecycleCommentNewsBean bean2 = totalList.get(j);
                            if (bean2.id.equals(bean1.id)) {
                                delList.add(bean1);
                            }
                        }
                    }

                    tbList.addAll(totalList);
                    tbList.removeAll(delList);

                    handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void onFailure(BaseJsonBean responseObj, String err) {
                Log.d("json=", err);

            }
        }, "comment/video/0/3/165/3420/new/index.json" + u);
    }


    /******************************************************************************************************************************************************
     * 1)网络请求方法部分↓
     ****************************************************************************************************************************************************/
    //网络获取pageinfo.json
    private void pageInfoData(final String pageInfoUrl, final String filePath, final String name) {
        // The answer is cached under the item it was asked for, even if another is shown by then.
        final String sourceId = this.sourceId;
        // Fetches page_info.json for the current item and turns it into the paging counters. It
        // then tells the handler what to do: 3 to load index.json when there are comments, 1 when
        // the count is 0, 10 when nothing could be read. On network failure, a non-JSON body or a
        // 304, the cached copy is used. Unlike the other two loaders, its callbacks set the
        // counters on the OkHttp thread; only the message reaches the main thread.
        String staticUrl = UrlUtil.getStaticUrl(PaiKeDetailsActivity.this);
        String localJsonStr = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video_pageinfo", "");
        // Without a cached copy, this fixed string is sent as If-Modified-Since.
        String lastModified = "1234567";
        if (!TextUtils.isEmpty(localJsonStr)) {
            lastModified = JSON.parseObject(localJsonStr).getString("timestemp");
        }
        Request request;
        request = new Request.Builder()
                .url(staticUrl +
                        pageInfoUrl)
                .addHeader("If-Modified-Since", lastModified)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {

                arg0.cancel();
                //读取缓存
                Log.d("bug", "start10=" + "isjson");

                String tempJsonStr = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video_pageinfo", "");
                if (!TextUtils.isEmpty(tempJsonStr)) {
                    JSONObject tempJson = JSON.parseObject(tempJsonStr);
                    pageInfoBean = JSON.parseObject(tempJson.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // total_page_count adds both kinds of pages, so 2 dynamic and 3 static give 5.
                    // dataStatus becomes 1 with dynamic pages, at least one static page and
                    // temp_count of 10 or more; 2 when temp_count is below 10; 3 with dynamic
                    // pages but no static page. With no dynamic page it keeps its previous value;
                    // for example 1, 4 and 7 give 2.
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
                        // A cached copy still leads to case 3, so index.json is requested as well.
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // With no network and no cache, case 10 shows the empty view.
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {

                // Only a 200 carries a new page_info. It is stamped with its Last-Modified header
                // under timestemp so the next request can be conditional.
                if (arg1.code() == 200) {

                    String lastModified = arg1.header("Last-Modified", "");
                    String jsonStr = arg1.body().string();

                    if (ParseIsJsonUtil.isJson(jsonStr)) {
                        Log.d("bug", "start1=" + "isjson");
                    } else {
                        //不是json时读取缓存

                        String tempJsonStr = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video_pageinfo", "");
                        // A 200 whose body is not JSON falls back to the cache exactly as a failed
                        // request does, then returns before the parsing below.
                        if (!TextUtils.isEmpty(tempJsonStr)) {
                            JSONObject tempJson = JSON.parseObject(tempJsonStr);
                            pageInfoBean = JSON.parseObject(tempJson.toJSONString(), CommentPageInfoBean.class);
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
                    Log.d("bug", "start1=" + "isjson");
                    JSONObject jsonItem = JSON.parseObject(jsonStr);

                    jsonItem.put("timestemp", lastModified);//为jsonItem对象添加一个数据：last-modified,值为lastModified
                    pageInfoBean = JSON.parseObject(jsonItem.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;

                    // Only a page_info with comments is written to the cache; with total_count 0
                    // the handler shows the empty view.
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


                        // The page is also written to a file; the fallbacks above read only the
                        // SPUtils copy.
                        FileHelper.writeConfigToSDCard(filePath,
                                name,
                                jsonItem.toJSONString());


                        SPUtils.put(PaiKeDetailsActivity.this, sourceId + "video_pageinfo", jsonItem.toJSONString());
                        Log.d("bug", "start3=" + "isjson");

                        handler.sendEmptyMessage(3);

                    } else {
                        Log.d("bug", "start2=" + "isjson");
                        handler.sendEmptyMessage(1);
                    }

                } else if (arg1.code() == 304) {
                    // A 304 means the cached copy is current, so the body is closed and the cache
                    // is parsed as above. With nothing cached, no message is sent.
                    arg1.body().close();
                    /**
                     * 304 ，则加载本地
                     */
                    String tempJsonStr = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video_pageinfo", "");
                    if (!TextUtils.isEmpty(tempJsonStr)) {
                        JSONObject tempJson = JSON.parseObject(tempJsonStr);
                        pageInfoBean = JSON.parseObject(tempJson.toJSONString(), CommentPageInfoBean.class);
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
                    // Any other status shows the empty view through case 10.
                    arg1.body().close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    //固定的第一页（固定页数大于0的情况）
    private void getStaticFirstPage() {

        // Builds the URL of static page fixed_page_count, zero-padded to nine digits, and loads it
        // through firstStaticJson. StringUrlUtil.getFileName on that URL gives the name used in
        // the page's cache key.
        String staticUrl = UrlUtil.getStaticUrl(PaiKeDetailsActivity.this);
        // This local shadows the field and supplies only the filePath argument below.
        String sourceId = "comment/story/" + CommentPathUtil.getPath(this.sourceId) + "/" + this.sourceId + "/new/" + "000000001" + ".json";

        String staticPage = "";
        // Padding examples: 7 gives 000000007, 42 gives 000000042, 123 gives 000000123 and 1000
        // gives 000001000. Counts below 10000 give nine digits.
        if (fixed_page_count >= 1000) {
            staticPage = staticUrl + "comment/story/" + CommentPathUtil.getPath(this.sourceId) + "/" + this.sourceId + "/new/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            staticPage = staticUrl + "comment/story/" + CommentPathUtil.getPath(this.sourceId) + "/" + this.sourceId + "/new/" + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            staticPage = staticUrl + "comment/story/" + CommentPathUtil.getPath(this.sourceId) + "/" + this.sourceId + "/new/" + "0000000" + fixed_page_count + ".json";
        } else {
            staticPage = staticUrl + "comment/story/" + CommentPathUtil.getPath(this.sourceId) + "/" + this.sourceId + "/new/" + "00000000" + fixed_page_count + ".json";
        }

        Log.d("bug", "staticPage=" + staticPage);

        firstStaticJson(staticPage, StringUrlUtil.getFilePath(sourceId), StringUrlUtil.getFileName(staticPage));

    }


    /**
     * Entries of the static page loaded last, reversed. Handler case 7 adds them to allList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();//静态页列表

    //第一页的json(key为sourceId)
    private void firstStaticJson(final String url, final String filePath, final String name) {
        // The answer is cached under the item it was asked for, even if another is shown by then.
        final String sourceId = this.sourceId;

        // Loads one static page conditionally on its cached Last-Modified, falling back to that
        // cache on failure, non-JSON or 304. Each success reverses page_data into staticList,
        // lowers fixed_page_count so the next load-more asks for the page below, raises page and
        // sends 7. A failure without cache sends 12.
        String localJson = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video" + name, "");
        String localModified = "1234567";

        if (!TextUtils.isEmpty(localJson)) {
            localModified = JSON.parseObject(localJson).getString("timestemp");
        }

        // The fixed string above is sent as If-Modified-Since when the page has never been cached.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", localModified)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {

                arg0.cancel();
                // staticList and the page counters are read by the handler and loadMore on the main
                // thread, so they are changed there too.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                //读取缓存

                String tempJsonStr = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video" + name, "");
                if (!TextUtils.isEmpty(tempJsonStr)) {
                    JSONObject tempJson = JSON.parseObject(tempJsonStr);
                    JSONArray array = tempJson.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        String itemsStr = array.getJSONObject(i).toJSONString();
                        RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    // Reversing flips the file's order, so [a, b, c] becomes [c, b, a]; network
                    // and 304 results are reversed the same way.
                    Collections.reverse(staticList);

                    // Counting down here moves loadMore to the next lower page, even when the page
                    // came from the cache.
                    fixed_page_count -= 1;
                    page += 1;

                    handler.sendEmptyMessage(7);
                } else {
                    // Failure with no cached page reports through case 12.
                    handler.sendEmptyMessage(12);
                }
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, final Response arg1) throws IOException {
                // The body is read and the response closed off the main thread; the rest runs on
                // it as in onFailure.
                final String body = arg1.code() == 200 ? arg1.body().string() : null;
                arg1.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                if (arg1.code() == 200) {
                    String jsonh;
                    String lastModified = arg1.header("Last-Modified", "");
                    String readLine = body;
                    jsonh = readLine;
                    // A non-JSON 200 is handled as a failure, so the cache is used. onFailure's
                    // runOnUiThread runs its work at once, since this already is the main thread.
                    if (!ParseIsJsonUtil.isJson(readLine)) {
                        onFailure(arg0, new IOException("not json"));
                        return;
                    }
                    JSONObject jsonItem = JSON.parseObject(jsonh);
                    jsonItem.put("timestemp", lastModified);//为jsonItem对象添加一个数据：last-modified,值为lastModified

                    JSONArray array = jsonItem.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        String itemsStr = array.getJSONObject(i).toJSONString();
                        RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    Collections.reverse(staticList);
                    // The page is saved with its timestemp so the next request for it can be
                    // conditional.
                    SPUtils.put(PaiKeDetailsActivity.this, sourceId + "video" + name, jsonItem.toJSONString());

                    //第一页数据写入完毕后，固定页数-1，page加１
                    fixed_page_count -= 1;
                    page += 1;

                    handler.sendEmptyMessage(7);
                } else if (arg1.code() == 304) {

                    // With nothing cached, a 304 sends no message.
                    String tempJsonStr = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video" + name, "");
                    if (!TextUtils.isEmpty(tempJsonStr)) {
                        JSONObject tempJson = JSON.parseObject(tempJsonStr);
                        JSONArray array = tempJson.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            String itemsStr = array.getJSONObject(i).toJSONString();
                            RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                            staticList.add(bean);
                        }
                        Collections.reverse(staticList);

                        fixed_page_count -= 1;
                        page += 1;

                        handler.sendEmptyMessage(7);
                    }
                } else {
                    // Other statuses go to case 12, which treats a failed first static page
                    // differently from later ones.
                    handler.sendEmptyMessage(12);
                }
                    }
                });
            }
        });
    }


    //获取评论的page_info数据(key为sourceId)
    private void getJsonData(String id) {
        // Builds the item's comment directory from CommentPathUtil and the id, then starts
        // pageInfoData. jsonUrl is kept so reLoad can repeat the request, and a null id leaves it
        // unchanged.
        if (id == null) return;
        jsonUrl = "comment/story/" + CommentPathUtil.getPath(id) + "/" + id + "/new/" + "page_info.json";
        Log.d("bug", "staticPage2=" + jsonUrl);
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",
                StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
    }


    /**
     * Copies list into a new list and marks each bean: type "3" when relJson is null or empty, "4"
     * otherwise. The beans are changed in place, so tbList and staticList carry the type too. With
     * is_first_page only the first five are taken (8 entries give 5, 3 give 3); every call in this
     * class passes false.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list, boolean is_first_page) {
        List<RecycleCommentNewsBean> result = new ArrayList<>();
        if (is_first_page) {
            //最多取前5条
            if (list.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    RecycleCommentNewsBean data = list.get(i);
                    if (data.relJson == null || data.relJson.equals("")) {
                        data.type = "3";
                    } else {
                        data.type = "4";
                    }
                    result.add(data);
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    RecycleCommentNewsBean data = list.get(i);
                    if (data.relJson == null || data.relJson.equals("")) {
                        data.type = "3";
                    } else {
                        data.type = "4";
                    }
                    result.add(data);
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                RecycleCommentNewsBean data = list.get(i);
                if (data.relJson == null || data.relJson.equals("")) {
                    data.type = "3";
                } else {
                    data.type = "4";
                }
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Loads index.json, the dynamic comment page, conditionally on its cached Last-Modified, and
     * merges page_data into tbList on the main thread. With is_first the entries are reversed,
     * repeated ids are dropped and fixed_page_count is lowered; otherwise they are taken as is and
     * page rises by one. Success sends 6, and no usable response with no cache sends 11. Handler
     * case 3 passes false.
     */
    private void listIndexData(final String str, final String filePath, final String name, final boolean is_first) {
        // The answer is cached under the item it was asked for, even if another is shown by then.
        final String sourceId = this.sourceId;


        final String staticUrl = UrlUtil.getStaticUrl(PaiKeDetailsActivity.this);
        String localJson = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video" + name, "");
        // The same fixed If-Modified-Since as pageInfoData when this page was never cached.
        String localModified = "1234567";


        if (!TextUtils.isEmpty(localJson)) {
            localModified = JSON.parseObject(localJson).getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(staticUrl
                        + str)
                .addHeader("If-Modified-Since", localModified)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {

                arg0.cancel();
                // tbList and page are read by the handler and loadMore on the main thread, so the
                // merge runs there too.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                //读取缓存

                String tempJsonStr = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video" + name, "");
                // Failure with a cached copy goes through the same merge as a fresh download,
                // using the cached page_data.
                if (!TextUtils.isEmpty(tempJsonStr)) {
                    JSONObject tempJson = JSON.parseObject(tempJsonStr);
                    JSONArray array = tempJson.getJSONArray("page_data");
                    // tbList is cleared, so after the merge it holds only this page's entries.
                    tbList.clear();
                    //总数据和动态页去重(一般只去动态页数据,但防止出现总数据和动态页数据的重复)
                    if (is_first) {
                        List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < array.size(); i++) {
                            String itemsStr = array.getJSONObject(i).toJSONString();
                            RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                            list.add(bean);
                        }
                        Collections.reverse(list);
                        // 去掉list里相同的数据
                        for (int i = 0; i < list.size() - 1; i++) {
                            // Keeps the first of each id, so [c, a, b, a] becomes [c, a, b]. Bean
                            // ids must not be null, since equals is called on them.
                            RecycleCommentNewsBean bean1 = list.get(i);
                            for (int j = i + 1; j < list.size(); j++) {
                                RecycleCommentNewsBean bean2 = list.get(j);
                                if (bean2.id.equals(bean1.id)) {
                                    list.remove(j);
                                    j--;//删除此项后，剩余元素前移一位
                                }
                            }
                        }

                        // On the is_first path the page is counted against the fixed pages, so the
                        // static loop gets one fewer; page is not raised.
                        fixed_page_count -= 1;

                        List<RecycleCommentNewsBean> delList = new ArrayList<>();//[被删除的元素]
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean bean1 = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                RecycleCommentNewsBean bean2 = list.get(j);
                                if (bean2.id.equals(bean1.id)) {
                                    delList.add(bean1);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(delList);


                    } else {
                        List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < array.size(); i++) {
                            String itemsStr = array.getJSONObject(i).toJSONString();
                            RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                            list.add(bean);
                        }
                        List<RecycleCommentNewsBean> delList = new ArrayList<>();//[被删除的元素]
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean bean1 = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                RecycleCommentNewsBean bean2 = list.get(j);
                                if (bean2.id.equals(bean1.id)) {
                                    delList.add(bean1);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(delList);

                        // Raising page marks index.json as loaded, moving it from 1 to 2 after a
                        // reset. Handler cases 7 and 12 test for that.
                        page += 1;

                    }
                    handler.sendEmptyMessage(6);

                } else {
                    // No cache to fall back on reports a failed dynamic page through case 11.
                    handler.sendEmptyMessage(11);
                }
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, final Response arg1) throws IOException {
                // The body is read and the response closed off the main thread; the merge runs on
                // it as in onFailure.
                final String body = arg1.code() == 200 ? arg1.body().string() : null;
                arg1.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                if (arg1.code() == 200) {

                    System.out.print(String.valueOf(arg1.code()));

                    // Last-Modified is stored under timestemp so the next request for index.json
                    // can be conditional.
                    String lastModified = arg1.header("Last-Modified", "");

                    System.out.print(lastModified);
                    String jsonh;


                    String readLine = body;
                    jsonh = readLine;

                    if (ParseIsJsonUtil.isJson(readLine)) {
                        JSONObject jsonItem = JSON.parseObject(jsonh);
                        jsonItem.put("timestemp", lastModified);//为jsonItem对象添加一个数据：last-modified,值为lastModified

                        JSONArray array = jsonItem.getJSONArray("page_data");
                        tbList.clear();
                        //总数据和动态页去重(一般只去动态页数据,但防止出现总数据和动态页数据的重复)
                        if (is_first) {
                            List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < array.size(); i++) {
                                String itemsStr = array.getJSONObject(i).toJSONString();
                                RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                                list.add(bean);
                            }
                            Collections.reverse(list);

                            // 去掉list里相同的数据
                            for (int i = 0; i < list.size() - 1; i++) {
                                RecycleCommentNewsBean bean1 = list.get(i);
                                for (int j = i + 1; j < list.size(); j++) {
                                    RecycleCommentNewsBean bean2 = list.get(j);
                                    if (bean2.id.equals(bean1.id)) {
                                        list.remove(j);
                                        j--;//删除此项后，剩余元素前移一位
                                    }
                                }
                            }

                            fixed_page_count -= 1;

                            List<RecycleCommentNewsBean> delList = new ArrayList<>();//[被删除的元素]

                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean1 = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    RecycleCommentNewsBean bean2 = list.get(j);
                                    if (bean2.id.equals(bean1.id)) {
                                        delList.add(bean1);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(delList);

                        } else {

                            List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < array.size(); i++) {
                                String itemsStr = array.getJSONObject(i).toJSONString();
                                RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                                list.add(bean);
                            }
                            List<RecycleCommentNewsBean> delList = new ArrayList<>();//[被删除的元素]

                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean1 = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    RecycleCommentNewsBean bean2 = list.get(j);
                                    if (bean2.id.equals(bean1.id)) {
                                        delList.add(bean1);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(delList);
                            page += 1;
                        }

                        // The raw page goes to a file and to SPUtils; the fallbacks read the
                        // SPUtils copy.
                        FileHelper.writeConfigToSDCard(filePath,
                                name,
                                jsonItem.toJSONString());

                        SPUtils.put(PaiKeDetailsActivity.this, sourceId + "video" + name, jsonItem.toJSONString());

                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            String s = JSON.toJSONString(tbList.get(i));
                            JSONObject item = JSON.parseObject(s);
                            total.add(item);

                        }

                        // The merged list is stored under sourceId plus "video" only when page is
                        // 2, that is for the first index.json after a reset.
                        if (page == 2) {
                            SPUtils.put(PaiKeDetailsActivity.this, sourceId + "video", total.toJSONString());
                        }

                        handler.sendEmptyMessage(6);

                    } else {
                        //不是json时读取缓存
                        String tempJsonStr = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video" + name, "");
                        // A non-JSON 200 uses the cached index.json with the same merge, or case
                        // 11 when none is cached.
                        if (!TextUtils.isEmpty(tempJsonStr)) {
                            JSONObject tempJson = JSON.parseObject(tempJsonStr);
                            JSONArray array = tempJson.getJSONArray("page_data");
                            tbList.clear();
                            if (is_first) {
                                List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < array.size(); i++) {
                                    String itemsStr = array.getJSONObject(i).toJSONString();
                                    RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                                    list.add(bean);
                                }
                                Collections.reverse(list);
                                // 去掉list里相同的数据
                                for (int i = 0; i < list.size() - 1; i++) {
                                    RecycleCommentNewsBean bean1 = list.get(i);
                                    for (int j = i + 1; j < list.size(); j++) {
                                        RecycleCommentNewsBean bean2 = list.get(j);
                                        if (bean2.id.equals(bean1.id)) {
                                            list.remove(j);
                                            j--;//删除此项后，剩余元素前移一位
                                        }
                                    }
                                }

                                fixed_page_count -= 1;

                                List<RecycleCommentNewsBean> delList = new ArrayList<>();//[被删除的元素]
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean bean1 = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        RecycleCommentNewsBean bean2 = list.get(j);
                                        if (bean2.id.equals(bean1.id)) {
                                            delList.add(bean1);
                                        }
                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(delList);
                            } else {
                                List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < array.size(); i++) {
                                    String itemsStr = array.getJSONObject(i).toJSONString();
                                    RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                                    list.add(bean);
                                }
                                List<RecycleCommentNewsBean> delList = new ArrayList<>();//[被删除的元素]
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean bean1 = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        RecycleCommentNewsBean bean2 = list.get(j);
                                        if (bean2.id.equals(bean1.id)) {
                                            delList.add(bean1);
                                        }
                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(delList);
                                page += 1;
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(11);
                        }
                    }
                } else if (arg1.code() == 304) {
                    /**
                     * 304 ，则加载本地
                     */
                    String tempJsonStr = (String) SPUtils.get(PaiKeDetailsActivity.this, sourceId + "video" + name, "");
                    // A 304 merges the cached copy as above; with nothing cached, no message is
                    // sent.
                    if (!TextUtils.isEmpty(tempJsonStr)) {
                        JSONObject tempJson = JSON.parseObject(tempJsonStr);
                        JSONArray array = tempJson.getJSONArray("page_data");
                        tbList.clear();
                        //总数据和动态页去重(一般只去动态页数据,但防止出现总数据和动态页数据的重复)
                        if (is_first) {
                            List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < array.size(); i++) {
                                String itemsStr = array.getJSONObject(i).toJSONString();
                                RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                                list.add(bean);
                            }
                            Collections.reverse(list);
                            // 去掉list里相同的数据
                            for (int i = 0; i < list.size() - 1; i++) {
                                RecycleCommentNewsBean bean1 = list.get(i);
                                for (int j = i + 1; j < list.size(); j++) {
                                    RecycleCommentNewsBean bean2 = list.get(j);
                                    if (bean2.id.equals(bean1.id)) {
                                        list.remove(j);
                                        j--;//删除此项后，剩余元素前移一位
                                    }
                                }
                            }

                            fixed_page_count -= 1;

                            List<RecycleCommentNewsBean> delList = new ArrayList<>();//[被删除的元素]

                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean1 = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    RecycleCommentNewsBean bean2 = list.get(j);
                                    if (bean2.id.equals(bean1.id)) {
                                        delList.add(bean1);
                                    }
                                }
                            }

                            tbList.addAll(list);
                            tbList.removeAll(delList);

                        } else {
                            List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < array.size(); i++) {
                                String itemsStr = array.getJSONObject(i).toJSONString();
                                RecycleCommentNewsBean bean = JSON.parseObject(itemsStr, RecycleCommentNewsBean.class);
                                list.add(bean);
                            }
                            List<RecycleCommentNewsBean> delList = new ArrayList<>();//[被删除的元素]
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean1 = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    RecycleCommentNewsBean bean2 = list.get(j);
                                    if (bean2.id.equals(bean1.id)) {
                                        delList.add(bean1);
                                    }
                                }
                            }

                            tbList.addAll(list);
                            tbList.removeAll(delList);
                            page += 1;

                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Other statuses report a failed dynamic page through case 11.
                    handler.sendEmptyMessage(11);
                }
                    }
                });
            }
        });
    }


    /******************************************************************************************************************************************************
     * 3)更新UI部分↓
     ****************************************************************************************************************************************************/
    private Handler handler = new Handler() {
        // Runs on the main thread, because the handler was created with the activity's looper, so
        // each case may touch views and the shared lists. Messages come in a chain for each item:
        // pageInfoData sends 3, 1 or 10; case 3 starts listIndexData, which sends 6 or 11; each
        // load-more then sends 7 or 12.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 100://获取适配器数据完毕
                    Context context_a = PaiKeDetailsActivity.this;
                    TuShuoAdapter adapter = new TuShuoAdapter(context_a);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context_a);
                    recyclerViewTJ.setLayoutManager(layoutManager);
                    dataList1.clear();
                    // With more than three items, three distinct random positions are picked;
                    // otherwise the whole list is shown. Each draw is the truncated product of
                    // random and size, so with 5 items a draw of 0.93 gives 4. The loops redraw
                    // until j differs from i and k from both, which ends because there are at
                    // least four positions.
                    if (dataList != null && dataList.size() > 3) {
                        //随机取三条不重复的推荐
                        int i = new Double(Math.random() * dataList.size()).intValue();
                        int j;
                        while (true) {
                            j = new Double(Math.random() * dataList.size()).intValue();
                            if (i != j) {
                                break;
                            }
                        }
                        int k;
                        while (true) {
                            k = new Double(Math.random() * dataList.size()).intValue();
                            if (i != k && j != k) {
                                break;
                            }
                        }
                        dataList1.add(dataList.get(i));
                        dataList1.add(dataList.get(j));
                        dataList1.add(dataList.get(k));
                    } else {
                        // dataList1 then refers to dataList itself rather than to a copy.
                        dataList1 = dataList;
                    }
                    adapter.setDataList(dataList1);
                    // The adapter's clicks reach clickEvent through activity.
                    adapter.setReWriteInterface(activity);
                    recyclerViewTJ.setAdapter(adapter);

                    // LyLayout's height is set to the summed row heights of the recommendation
                    // list, rounded up. Rows not laid out yet are measured in a global layout
                    // listener, which removes itself once lastUnmeasuredPosition is the last row.
                    if (dataList1 != null) {
                        for (int j = 0; j < dataList1.size(); j++) {
                            View view_a = recyclerViewTJ.getLayoutManager().findViewByPosition(j);
                            if (view_a == null) {
                                lastUnmeasuredPosition = j;
                                final int pos = j;
                                recyclerViewTJ.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        View view = recyclerViewTJ.getLayoutManager().findViewByPosition(pos);
                                        if (view != null) {
                                            Log.i("bug", "onCreate: view = " + view.toString());
                                            adapterHeight += view.getHeight();
                                            if (lastUnmeasuredPosition == dataList1.size() - 1) {
                                                recyclerViewTJ.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();
                                                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                                layoutParams.height = new Double(Math.ceil(adapterHeight)).intValue();
                                                LyLayout.setLayoutParams(layoutParams);
                                                Log.d("bug", "height1=" + adapterHeight);
                                            }

                                            Log.d("bug", "j=" + lastUnmeasuredPosition);
                                        }
                                    }
                                });
                            } else {
                                // A row already laid out adds its height at once, and the
                                // container is resized after each such row, rounded up: rows of
                                // 120 and 130 give 250.
                                adapterHeight += recyclerViewTJ.getLayoutManager().findViewByPosition(j).getHeight();
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();
                                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                double ceil = Math.ceil(adapterHeight);
                                layoutParams.height = new Double(ceil).intValue();
                                LyLayout.setLayoutParams(layoutParams);
                                Log.d("bug", "height2=" + adapterHeight);
                            }
                        }
                    }

                    break;
                case 1://暂无新闻资源
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 3: //加载动态页index.json

                    // The index.json path uses the same comment directory as page_info.json and is
                    // always loaded with is_first false.
                    String currentStartUrl = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
                    Log.d("bug", "start=" + currentStartUrl);
                    listIndexData(StringUrlUtil.checkSeparator(currentStartUrl),
                            StringUrlUtil.getFilePath(currentStartUrl), StringUrlUtil.getFileName(currentStartUrl), false);
                    Log.d("bug", "staticPage1=" + currentStartUrl);

                    break;
                case 4:
                case 6://网络获取动态页，完毕

                    // allList is rebuilt from tbList only, and the adapter is told the whole list
                    // changed.
                    allList.clear();
                    allList.addAll(makeListData(tbList, false));
                    commentAdapter.notifyDataSetChanged();
                    break;

                case 7: //刷新当前页(从缓存或网络获取)，page == 3时重建列表，否则追加静态页数据

                    // page reaches 3 only when the first static page arrives after a fresh start:
                    // index.json moves it from 1 to 2, and the static page from 2 to 3. In that
                    // case the list is rebuilt, and later static pages are appended. Dynamic
                    // comments are kept above the static ones when dataStatus is 1 or 2.
                    if (page == 3) {
                        allList.clear();

                        // Dynamic comments stay above the static ones only when dataStatus marks
                        // both kinds of page as present.
                        if (dataStatus == 1 || dataStatus == 2) {
                            allList.addAll(makeListData(tbList, false));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        mEmptyLayout.setVisibility(View.GONE);
                        allList.addAll(makeListData(staticList, false));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        // A later static page is appended below what is already shown.
                        refreshLayout.finishLoadMore();
                        allList.addAll(makeListData(staticList, false));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;

                case 10://网络访问失败，找不到本地json数据
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 11://动态页缓存或网络获取失败
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    if (NetWorkUtil.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 12://静态页失败
                    // page 2 means index.json loaded but no static page yet. With dataStatus 2 the
                    // dynamic comments are shown on their own if there are any, and nothing
                    // happens if there are none. Another dataStatus only stops load-more. Any
                    // other page stops load-more and shows a toast whose text depends on whether
                    // the network is available.
                    if (page == 2) {
                        if (dataStatus == 2) {
                            if (tbList.size() > 0) {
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

                default:
                    break;
            }

        }
    };
    /**
     * Builds the strip over the whole list and scrolls it to the current index. The header reads
     * position/total: index "2" of 9 items gives 3/9, because the addition happens before the
     * string is joined. It reads index and dataList, so it runs after both are set in onCreate.
     */
    void setComponent(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewH);
        HorizontalScrollAdapter adapter = new HorizontalScrollAdapter(this, dataList);
        adapter.setUpdateComponent(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(Integer.valueOf(index));
        adapter.setIndex(Integer.valueOf(index));
        headerTitle.setText(Integer.valueOf(index) + 1 + "/" + dataList.size());
    }


    /**
     * Called by the strip with a position string. The screen and comment pipeline are rebuilt
     * through getWorkInfo, then the strip and header follow. Unlike clickEvent, it stays in this
     * activity.
     */
    @Override
    public void updateItem(String position) {
        getWorkInfo(position);
        recyclerView.scrollToPosition(Integer.valueOf(position));
        headerTitle.setText(Integer.valueOf(position) + 1 + "/" + dataList.size());
    }

    /**
     * The last position found not yet laid out; the layout listener compares it with the
     * final position.
     */
    int lastUnmeasuredPosition = 0;
    /**
     * The recommendations shown: three random items, or the whole list when it has three or fewer.
     */
    List<T> dataList1 = new ArrayList<T>();
    TextView title;
    TextView news_tag1;
    TextView news_description;
    ImageView news_image;
    ImageView navi_share;
    TextView news_comment;
    ImageView like_good;
    /**
     * Hidden while a video is shown and visible otherwise.
     */
    ImageView titleImage;
    LinearLayout likeLy;
    /**
     * Set after the first scroll so the recommendation container is resized from the scroll range
     * only once.
     */
    boolean noscroll = false;
}
