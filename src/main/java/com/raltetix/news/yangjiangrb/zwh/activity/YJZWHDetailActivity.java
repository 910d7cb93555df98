/*
 * Shows the detail page of one item chosen by the "code" extra: a header with its background,
 * logo, name, description and buttons, above a paged news list for the item's first child subject.
 * onCreate starts the detail request and, from the cached subject index and the local subject
 * table, finds the list's base JSON path. reLoad then fetches page info and the deleted-position
 * list, and the handler's message 1 starts the first-page load. loadMore walks numbered pages up
 * to pageTotal, then 16-item history blocks counted down from blockPage. Page-info, deleted-list
 * and list answers are cached in preferences under keys prefixed with subjectCode and reused on
 * 304, non-JSON bodies or failures.
 */
package com.raltetix.news.yangjiangrb.zwh.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.GlideUtils;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.adapter.BaseFragmentAdapter;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.fragment.ListFragment;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHChildBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHChildButtonBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHDetailBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubjectIndexBean;
import com.raltetix.news.yangjiangrb.zwh.view.ZWHButtonControl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsalor.ExampleUtil;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Handles clicks on the back, share and subscribe views wired in initView. The paging state lives
 * in the fields below: reLoad resets page and isAtBlock, while blockPage and pageTotal are set by
 * pageInfoData and changed by each list merge.
 */
public class YJZWHDetailActivity extends BaseAppActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private AppBarLayout app_bar;
    private TextView bar_title;

    private ImageView navi_back, navi_share;
    private RelativeLayout top_layout;
    private TextView zhuanti_title;

    /**
     * Header inflated in initView and added to the adapter; it holds the logo, name, description,
     * background, subscribe text and button container that setDetailData and initView fill.
     */
    private View adview;
    private ImageView bg_img, zwh_logo;
    private TextView zwh_name, zwh_desc, zwh_subscription;

    private LinearLayout button_container;

    private RecyclerView recyclerview;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Backed directly by tbList, so every change to tbList has to be followed by
     * notifyDataSetChanged, which handler messages 5 and 7 do after each merge.
     */
    private MultipleItemQuickAdapter newsAdapter;
    /**
     * code is the "code" extra and identifies the item for the detail request, sharing and
     * subscribing; sendPlace is the "from" extra, compared with "search" after a subscription
     * change to decide on an extra broadcast.
     */
    private String code, sendPlace;
    /**
     * Set by handler message 2 and null until the detail arrives, which is why the share click
     * does nothing before then.
     */
    private ZWHDetailBean zwhDetailBean;

    /**
     * Positions read from del_list.json. During a block merge an item whose computed position
     * appears here is dropped. Each delListData answer clears and refills it in full.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Next history block to fetch in block mode, first set from last_position as
     * ceil((last_position - 1) / 16). 0 means there is nothing more to load, -1 means there are no
     * blocks at all. A numbered page with fewer than 10 items sets it to 0, and each block merge
     * lowers it by one.
     */
    private int blockPage = 0;
    /**
     * Number of the next numbered page file. reLoad sets 1 and each non-block merge adds 1, so
     * after the first page has loaded it is 2, matching the first file loadMore asks for.
     */
    private int page = 1;
    /**
     * temp_page_count from page info. loadMore stops at once when it is 1, and flags the load
     * where page equals it as the last numbered page.
     */
    private int pageTotal = 0;
    /**
     * jsonUrl is the first list page's path, read from the local subject table; its directory also
     * holds page_info.json and the numbered and block files, and its parent directory holds
     * del_list.json.
     */
    private String jsonUrl = "", focusUrl = "";
    /**
     * Code of the first child subject. It prefixes every preference key used for caching here, so
     * two pages that resolve to the same child read and write the same cached entries.
     */
    private String subjectCode;
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * JSON snapshot of the whole tbList, rebuilt after each fresh 200 list answer and stored under
     * the bare subjectCode key.
     */
    private JSONArray total;
    /**
     * Every request here is enqueued on this client, so the callbacks run on OkHttp's worker
     * threads, not the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Set in onCreate before getZWHDetailChildTab queries it for the child subject's paths.
     */
    private SubjectBeanManager subjectBeanManager;
    /**
     * Filled once from the index cached under "zwhIndex"; only the entry whose code matches this
     * page is used.
     */
    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<>();
    private List<ZWHChildButtonBean> zwhButList = new ArrayList<>();
    private List<ZWHChildBean> childrenList;
    private boolean isSub = false;
    /**
     * Created on the main thread while the activity is constructed, so its messages run on the
     * main looper. The OkHttp callbacks below run on worker threads and post here for every view
     * change. Codes: 1 page info ready or failed, 2 detail loaded, 5 list updated, 7 list request
     * failed or answered from cache after an error.
     */
    private Handler handler = new Handler() {
        // dispatchMessage is overridden instead of handleMessage, so every message goes straight
        // to this switch by its what code and codes not listed are ignored.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Page info is now in place (or failed), so the first list page is fetched.
                    // isDown makes it replace the current items and mark the load as a pull-down.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl),
                            StringUrlUtil.getFilePath(jsonUrl),
                            StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 2:
                    // Kept in the field before the header is filled, because the share click reads
                    // it later.
                    zwhDetailBean = (ZWHDetailBean) msg.obj;
                    setDetailData(zwhDetailBean);
                    break;
                case 5:
                    // A pull-down ends the refresh header. If the first page already set blockPage
                    // to 0, the footer is switched to no-more-data at once so no load-more can
                    // start.
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                        if (blockPage == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // A load-more ends normally and the footer stays ready for the next
                        // loadMore call.
                        refreshLayout.finishLoadMore();
                    }
                    // The loading overlay is hidden only here, after a successful list update;
                    // message 7 leaves it as it is and turns it into a retry view instead.
                    loading.setVisibility(View.GONE);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    // Message 7 also follows merges of cached items, so those items show behind
                    // the toast. isPullDown decides which indicator to stop, as in message 5.
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    newsAdapter.notifyDataSetChanged();
                    // The toast text is chosen by connectivity at the moment the message is
                    // handled, not at the time the request failed.
                    if (NetWorkUtil.isNetworkAvailable(YJZWHDetailActivity.this)) {
                        Toast.makeText(YJZWHDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(YJZWHDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // Turns the loading overlay into a tap-to-retry view.
                    setLoadingStatus();
                    break;
            }
        }
    };
    private SmartRefreshLayout refreshLayout;
    /**
     * Passed to ShareAction in share. The "Forward" event is counted on success and on error, but
     * not on start or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(YJZWHDetailActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            MobclickAgent.onEvent(YJZWHDetailActivity.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    /**
     * False while numbered pages load. Becomes true once the last numbered page returns 10 or more
     * items, after which loadMore fetches blocks; reLoad sets it back to false.
     */
    private boolean isAtBlock = false;
    /**
     * Set by a first-page merge (isDown) and cleared by the handler; it tells messages 5 and 7 to
     * finish the refresh header rather than the load-more footer.
     */
    private boolean isPullDown = false;
    private PageInfoBean pageInfoBean;
    /**
     * last_position from the most recent page info, the input to the blockPage formula.
     */
    private int int_last_position;
    ViewPager mViewPager;
    TabLayout tabLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(YJZWHDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back:
                finish();
                break;
            case R.id.navi_share:
                // Nothing can be shared until handler message 2 has stored the detail bean.
                if (zwhDetailBean == null) {
                    break;
                }
                // The shared link is the static base URL plus a share path carrying the item code
                // as source_id.
                UMWeb con = new UMWeb(UrlUtil.getStaticUrl(YJZWHDetailActivity.this) + "mobile/view/share_show?source_type=zwh_detail&source_id=" + zwhDetailBean.code);

                // An icon that already starts with "http" is used as is; a relative one is joined
                // to the static base URL after checkSeparator. With no icon, the launcher icon
                // becomes the thumbnail.
                if (zwhDetailBean.icon != null && !zwhDetailBean.icon.equals("")) {
                    String imageUrl = zwhDetailBean.icon.startsWith("http") ? zwhDetailBean.icon : UrlUtil.getStaticUrl(YJZWHDetailActivity.this) + StringUrlUtil.checkSeparator(zwhDetailBean.icon);
                    UMImage thumb = new UMImage(YJZWHDetailActivity.this, imageUrl);
                    con.setThumb(thumb);
                } else {
                    UMImage thumb = new UMImage(YJZWHDetailActivity.this, R.mipmap.ic_launcher);
                    con.setThumb(thumb);
                }
                con.setDescription(zwhDetailBean.description);
                con.setTitle(zwhDetailBean.name);
                // shareZwh reports the share right after the board opens, whether or not a
                // platform is then picked.
                share(con);
                shareZwh();
                break;
            case R.id.zwh_subscription:
                // The network check comes first, so an offline user sees the no-network toast even
                // when logged out.
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                    return;
                }
                // A null or empty token means not logged in: the login screen opens and the
                // subscription state stays as it is.
                if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                } else {
                    // The locally stored status decides the action: a subscribed item is
                    // cancelled, any other is added. The button text changes only in the success
                    // callbacks of those requests.
                    if (ZWHSubscribeUtil.ZWHSubscribestatus(YJZWHDetailActivity.this, code)) {
                        cancleSub(code, "2");
                    } else {
                        addSub(code, "1");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one ListFragment per title, taking the code at the same index, so codes must have at
     * least as many entries as titles; the adapter is then given the fragment list and the titles.
     */
    private void setupViewPager(ViewPager viewPager,String[] titles,String[]codes) {
        mFragments = new ArrayList<>();
        for(int i=0;i<titles.length;i++){
            ListFragment exampleFragment = ListFragment.newInstance(titles [i],codes[i]);
            mFragments.add(exampleFragment);
        }
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments,titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mViewPager);
    }
    List<Fragment> mFragments;
    /**
     * Uses the mViewPager field as the pager.
     */
    private void setupViewPager(String[] titles,String[]codes) {
        setupViewPager(mViewPager,titles, codes);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: code has to be read before initView, which sets the subscribe text
        // for it, and both requests below start only when code is non-empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zwh_child_layout_yj);
        // Needed before getZWHDetailChildTab, which reads the child subject's paths from this
        // manager.
        subjectBeanManager = SubjectBeanManager.getInstance(this);
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            sendPlace = getIntent().getStringExtra("from");
        }
        initView();
        // Without a code neither the detail request nor the list setup runs, so the header and
        // list stay empty.
        if (code != null && !code.equals("")) {
            getZWHDetail(code);
            getZWHDetailChildTab(code);
        }
    }

    /**
     * Runs on the main thread through message 2. Relative image paths are joined to the static
     * base URL, absolute ones starting with "http" are loaded directly, and in no-picture mode the
     * placeholders are set and nothing is downloaded.
     */
    private void setDetailData(final ZWHDetailBean zwhDetailBean) {
        zhuanti_title.setText(zwhDetailBean.name);
        String staticUrl = UrlUtil.getStaticUrl(YJZWHDetailActivity.this);
        // Computed in every mode, but only used when head_bg is a relative path.
        String headBg = StringUrlUtil.checkSeparator(zwhDetailBean.head_bg);
        if (ReadNoPicMode.isReadNoPicMode(this)){
            bg_img.setImageResource(R.mipmap.default_large_image);
        }else {
            if (zwhDetailBean.head_bg.startsWith("http")) {
                GlideUtils.loadImage(YJZWHDetailActivity.this, zwhDetailBean.head_bg, bg_img, R.mipmap.default_large_image);
            } else {
                GlideUtils.loadImage(YJZWHDetailActivity.this, staticUrl + headBg, bg_img, R.mipmap.default_large_image);
            }
        }

        String icon = StringUrlUtil.checkSeparator(zwhDetailBean.icon);
        if (ReadNoPicMode.isReadNoPicMode(this)){
            zwh_logo.setImageResource(R.mipmap.zwh_default);
        }else {
            if (zwhDetailBean.icon.startsWith("http")) {
                GlideUtils.loadImage(YJZWHDetailActivity.this, zwhDetailBean.icon, zwh_logo, R.mipmap.zwh_default);
            } else {
                GlideUtils.loadImage(YJZWHDetailActivity.this, staticUrl + icon, zwh_logo, R.mipmap.zwh_default);
            }
        }

        zwh_name.setText(zwhDetailBean.name);
        zwh_desc.setText(zwhDetailBean.description);
        // Replaces the list with the bean's button_list; the size check below requires that list
        // to be present.
        zwhButList = zwhDetailBean.button_list;
        // Each call appends another button view to the container; message 2 is sent once per
        // detail request, so it is added once.
        if (zwhButList.size() > 0) {
            ZWHButtonControl zwhButtonControl = new ZWHButtonControl(YJZWHDetailActivity.this);
            View buttonView = zwhButtonControl.setView(zwhButList);
            button_container.addView(buttonView);
        } else {
            button_container.setVisibility(View.GONE);
        }
    }

    /**
     * The header views are looked up through adview, since the header is not part of the activity
     * layout; all other views come from the content view.
     */
    private void initView() {
        // Inflated against the content root only for its layout parameters and not attached
        // (false), because the adapter adds it as its header view.
        adview = LayoutInflater.from(this).inflate(R.layout.zwh_headerview, (ViewGroup) findViewById(android.R.id.content), false);
        zhuanti_title = (TextView) findViewById(R.id.zhuanti_title);
        navi_back = (ImageView) findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);
        navi_share = (ImageView) findViewById(R.id.navi_share);
        navi_share.setOnClickListener(this);
        zwh_logo = (ImageView) adview.findViewById(R.id.zwh_logo);
        zwh_name = (TextView) adview.findViewById(R.id.zwh_name);
        zwh_desc = (TextView) adview.findViewById(R.id.zwh_desc);
        zwh_subscription = (TextView) adview.findViewById(R.id.zwh_subscription);
        zwh_subscription.setOnClickListener(this);
        bg_img = (ImageView) adview.findViewById(R.id.bg_img);
        button_container = (LinearLayout) adview.findViewById(R.id.button_container);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds tbList itself, so merges that change tbList only need a
        // notifyDataSetChanged afterwards, never a new adapter.
        newsAdapter = new MultipleItemQuickAdapter(this, tbList);
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter passes a position that already excludes the header view, so it
                // indexes tbList directly.
                TouTiaoListBean bean = tbList.get(position);
                setClickEvent(bean);
            }
        });
        // Load-more on pull-up is enabled here; the refresh listener below handles pull-down.
        refreshLayout.setEnableLoadMore(true);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down restarts from page info, which then reloads the first page through
                // message 1 and replaces the list.
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // loadMore picks the next numbered page or history block from the paging fields.
                loadMore();
            }
        });
        // The initial subscribe text comes from the locally stored status only; the server is not
        // asked here.
        if (ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
            zwh_subscription.setText("取消订阅");
        } else {
            zwh_subscription.setText("+ 订阅");
        }
    }

    /**
     * Routes a tapped item by its listType string to a detail screen, most branches reporting an
     * open action through startNews first. listType values not handled below, and type 8 with a
     * videoType outside 0 to 3, open nothing and report nothing.
     */
    private void setClickEvent(TouTiaoListBean bean) {
        String listType = bean.getListType();
        String id = bean.getId();
        String cTitle = "";
        if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
            cTitle = bean.getShortTitle();
        } else {
            cTitle = bean.getTitle();
        }
        String staticUrl = UrlUtil.getStaticUrl(this);
        // url is the item path after checkSeparator; some targets get it joined to the static base
        // URL, others get it as is.
        String url = StringUrlUtil.checkSeparator(bean.getUrl());
        String iconUrl = "";
        if (bean.getImages().size() > 0) {
            iconUrl = staticUrl + StringUrlUtil.checkSeparator(bean.getImages().get(0));
        }

        // Types 1 to 4 share one path: YJNewsDetailActivity receives the full URL as jsonUrl, the
        // bare path as endJsonUrl, and the id.
        if (listType.equals("1")) {//文章类型1
            startNews("open_story", bean);
            Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {//文章类型2
            startNews("open_story", bean);
            Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {//文章类型3
            startNews("open_story", bean);
            Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {//文章类型4
            startNews("open_story", bean);
            Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {
            // Type 5 opens the special-topic page, which reads "jsonUrl" and "id". It records
            // open_special rather than open_story and passes the path without the static-URL prefix.
            startNews("open_special", bean);
            Goto("jsonUrl", url, id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            // Type 6 opens the same news screen through the four-argument Goto, so no endJsonUrl
            // extra is passed.
            startNews("open_story", bean);
            Goto("jsonUrl", staticUrl + url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {//图集
            // Gallery items pass the full URL under the "imgs" key to NewsPhotoDetailActivity.
            startNews("open_story", bean);
            Goto("imgs", staticUrl + url, id, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {//直播
            // The video fields are copied into a ZhiBoBean passed as the "video" extra; videoType
            // then picks the screen: 0 and 1 the live/review player, 2 VideoPlayerActivity, 3
            // ImageTextPlayerActivity.
            ZhiBoBean beanv = new ZhiBoBean();
            beanv.id = bean.getId();
            beanv.sourceId = bean.getSourceId();
            beanv.image = bean.getImage();
            beanv.videoType = bean.getVideoType();
            beanv.videoUrl = bean.getVideoUrl();
            if (bean.getVideoType().equals("0")) {
                Intent cIntent = new Intent(YJZWHDetailActivity.this, VideoLiveAndReviewActivity.class);
                cIntent.putExtra("video", beanv);
                startNews("open_story", bean);
                startActivity(cIntent);
            } else if (bean.getVideoType().equals("1")) {
                Intent cIntent = new Intent(YJZWHDetailActivity.this, VideoLiveAndReviewActivity.class);
                cIntent.putExtra("video", beanv);
                startNews("open_story", bean);
                startActivity(cIntent);
            } else if (bean.getVideoType().equals("2")) {
                Intent cIntent = new Intent(YJZWHDetailActivity.this, VideoPlayerActivity.class);
                cIntent.putExtra("video", beanv);
                startNews("open_story", bean);
                startActivity(cIntent);
            } else if (bean.getVideoType().equals("3")) {
                Intent cIntent = new Intent(YJZWHDetailActivity.this, ImageTextPlayerActivity.class);
                cIntent.putExtra("video", beanv);
                startNews("open_story", bean);
                startActivity(cIntent);
            }
        } else if (listType.equals("9")) {//H5
            // The web screen gets the relative path without the static base URL under the "web"
            // key.
            startNews("open_story", bean);
            Intent cIntent = new Intent(YJZWHDetailActivity.this, WebUrlActivity.class);
            cIntent.putExtra("web", url);
            startActivity(cIntent);
        } else if (listType.equals("10")) {
            // Opens ZWHDetailActivity with the item's path as its "code" extra.
            startNews("open_story", bean);
            Intent cIntent = new Intent(YJZWHDetailActivity.this, ZWHDetailActivity.class);
            cIntent.putExtra("code", url);
            startActivity(cIntent);
        }
    }

    /**
     * Requests the detail through Commrequest with "zwh" + code as its cache key. A 200 or 304
     * result is parsed from result.object and posted as message 2; any other status does nothing,
     * and a failure shows the no-network toast.
     */
    private void getZWHDetail(final String code) {
        Commrequest.getZWHDetail(YJZWHDetailActivity.this, code, "zwh" + code, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int statusCode) {
                if (statusCode == 200 || statusCode == 304) {
                    ZWHDetailBean zwhDetailBean = JSON.parseObject(result.object, ZWHDetailBean.class);
                    Message msg = new Message();
                    msg.obj = zwhDetailBean;
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(BaseJsonBean result, String errorMsg) {
                ToastUtils.showShort(YJZWHDetailActivity.this, getResources().getString(R.string.no_net));
            }
        });
    }

    private void getZWHDetailChildTab(final String code) {
        // Reads the subject index cached under "zwhIndex". With nothing cached the method does
        // nothing, so the list never loads and only the header appears.
        String index = (String) SPUtils.get(YJZWHDetailActivity.this, "zwhIndex", "");
        if (index != null && !index.equals("")) {
            // The cached index is a BaseJsonBean whose object string holds a JSON object with a
            // "list" array of index entries.
            BaseJsonBean bean = JSON.parseObject(index, BaseJsonBean.class);
            JSONObject obj = JSON.parseObject(bean.object);
            JSONArray datas = obj.getJSONArray("list");

            for (int i = 0; i < datas.size(); i++) {
                JSONObject object = (JSONObject) datas.get(i);
                ZWHSubjectIndexBean zwhBean = JSON.parseObject(object.toJSONString(), ZWHSubjectIndexBean.class);
                zwhSubIndexList.add(zwhBean);
            }
            ZWHSubjectIndexBean subjectIndexBean = new ZWHSubjectIndexBean();
            // The first index entry whose code matches is used; with no match the default bean
            // stays in place, with no children, so no list loads.
            subjectIndexBean.children = new ArrayList<>();
            for (int i = 0; i < zwhSubIndexList.size(); i++) {
                if (zwhSubIndexList.get(i).code.equals(code)) {
                    subjectIndexBean = zwhSubIndexList.get(i);
                    break;
                }
            }
            childrenList = subjectIndexBean.children;
            String[] childrenTitleList = new  String[childrenList.size()];
            int length = childrenList.size();
            String[] childrenCodeList = new String[length];
            for (int i = 0; i < childrenList.size(); i++) {
                childrenTitleList[i] = childrenList.get(i).name;
                childrenCodeList [i] = childrenList.get(i).code;
            }
            // With no children the page shows only the header. Otherwise the first child's code
            // becomes subjectCode and its paths come from the first stored row for that code, so
            // such a row has to exist before reLoad runs.
            if(length>0){
                subjectCode = childrenCodeList[0];
                List<SQLiteSubjectBean> sqLiteSubjectBeanList = subjectBeanManager.queryString(subjectCode);
                jsonUrl = sqLiteSubjectBeanList.get(0).getJsonUrl();
                focusUrl = sqLiteSubjectBeanList.get(0).getFocusUrl();
                // Starts page info and the deleted list; the first list page follows from message
                // 1.
                reLoad();
            }
        }

    }

    /**
     * Fetches page_info.json with a conditional request and sets the paging counters from it or
     * from the copy cached under subjectCode + "_pageinfo". Every outcome ends in message 1, so
     * the first list page loads even when page info could not be read.
     */
    private void pageInfoData(String url, final String filePath, final String fileName) {
        String apiUrl = UrlUtil.getStaticUrl(this);
        // The stored timestemp holds an earlier Last-Modified value and goes back as
        // If-Modified-Since; with nothing cached a fixed fallback string is sent instead, so the
        // server answers with the full file.
        final String json = (String) SPUtils.get(this, subjectCode + "_pageinfo", "");
        final String cache = !TextUtils.isEmpty(json) ? JSONObject.parseObject(json).getString("timestemp") : "1234567";
        final Request request = new Request.Builder().url(apiUrl + url).addHeader("If-Modified-Since", cache).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                call.cancel();
                // On a failed request, paging state is restored from cache only when offline. The
                // first-page load still starts, so its cached copy shows and message 7 ends the
                // refresh.
                if (NetWorkUtil.isNetworkAvailable(YJZWHDetailActivity.this)) {
                } else {
                    String jsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(jsonData)) {
                        final JSONObject jsonObject = JSONObject.parseObject(jsonData);

                        pageInfoBean = JSONObject.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");
                    }

                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Only a 200 carries a new body; 304 and other statuses are handled in the
                // branches below.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    //获取响应头的缓存标识,这里是Last-Modified
                    String lastModify = response.header("Last-Modified", "");
                    System.out.print(lastModify);
                    String cache = response.body().string();
                    // A 200 body that is not JSON is handled like a connection error. Cached page
                    // info is read only when offline, and the first-page load still starts.
                    if (!ParseIsJsonUtil.isJson(cache)) {
                        if (!NetWorkUtil.isNetworkAvailable(YJZWHDetailActivity.this)) {
                            String jsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                            if (!TextUtils.isEmpty(jsonData)) {
                                final JSONObject jsonObject = JSONObject.parseObject(jsonData);

                                pageInfoBean = JSONObject.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                                if (int_last_position == 1) {
                                    blockPage = -1;
                                }
                                pageTotal = jsonObject.getInteger("temp_page_count");
                            }

                        }
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    // The Last-Modified header is stored in the object as timestemp before
                    // caching, so the next request for page info can send it back.
                    final JSONObject jsonObject = JSONObject.parseObject(cache);
                    jsonObject.put("timestemp", lastModify);

                    pageInfoBean = JSONObject.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // Example: last_position 35 gives ceil(34 / 16) = 3, so blocks 3, 2 and 1 are
                    // fetched; 33 gives exactly 2. For 1 the formula gives 0, which loadMore reads
                    // as no more data and would stop numbered paging too, so it becomes -1, which
                    // only stops block mode.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    // pageTotal is read from the raw object rather than from the parsed bean.
                    pageTotal = jsonObject.getInteger("temp_page_count");

                    // The body with its timestemp is written both to a file under filePath and to
                    // preferences; only the preferences copy is read back in this class.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(YJZWHDetailActivity.this, subjectCode + "_pageinfo", jsonObject.toJSONString());

                    // Message 1 goes out only after blockPage and pageTotal are set, so the
                    // first-page merge runs after them and a short first page's blockPage = 0 is
                    // not overwritten.
                    handler.sendEmptyMessage(1);
                } else if (response.code() == 304) {
                    // Unchanged on the server: the counters are restored from the cached copy.
                    // With no cached copy they keep the values from the previous load.
                    String jsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(jsonData)) {
                        final JSONObject jsonObject = JSONObject.parseObject(jsonData);

                        pageInfoBean = JSONObject.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");
                    }

                    handler.sendEmptyMessage(1);
                } else {
                    // Any other status leaves the counters from the previous load in place and
                    // still loads the first page.
                    handler.sendEmptyMessage(1);
                }

            }
        });
    }


    /**
     * Loads one list file and merges it into tbList. isBlock marks a 16-item history block, isDown
     * a first-page load that replaces the list, and isGoToBlock the last numbered page. A 200 JSON
     * body, a non-JSON 200, a 304 and a network failure all run the same merge, on either the
     * fresh body or the cached copy. A 304 with no cached copy sends no message; any other status
     * (404, 500) reports the failure with message 7.
     */
    private void listIndexData(String url, final String filePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        String apiUrl = UrlUtil.getStaticUrl(this);
        // Each list file is cached under subjectCode + "-" + fileName, so numbered pages and
        // blocks keep separate bodies and timestamps.
        final String json = (String) SPUtils.get(this, subjectCode + "-" + fileName, "");
        final String cache = !TextUtils.isEmpty(json) ? JSONObject.parseObject(json).getString("timestemp") : "1234567";
        final Request request = new Request.Builder().url(apiUrl + url).addHeader("If-Modified-Since", cache).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // tbList backs the adapter and loadMore reads the paging counters, so the merge
                // runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // The cached copy is merged the same way whether or not the device is online.
                String jsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "-" + fileName, "");
                if (!TextUtils.isEmpty(jsonData)) {
                    final JSONObject jsonObject = JSONObject.parseObject(jsonData);
                    // page_data holds the items of this one file.
                    JSONArray array = jsonObject.getJSONArray("page_data");
                    if (isDown) { //如果此次读取的缓存是第一页的，则清楚前一次的缓存
                        tbList.clear();
                        isPullDown = true;
                    }
                    // Fewer than 10 items in a numbered page means the listing has run out, so
                    // blockPage becomes 0 and loadMore stops. A block file, whose highest block
                    // may be short, only takes the decrement below.
                    if (!isBlock && array.size() < 10) {//当此次请求数据小于10条证明数据已加载完
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {//表示加载历史数据
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < array.size(); i++) {//将历史页数也装化成对象
                            TouTiaoListBean bean = JSON.parseObject(array.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            list.add(bean);
                        }
                        // After reversing, the list runs from the block's highest position down,
                        // which the position formula below depends on.
                        Collections.reverse(list);
                        //删除的数据处理
                        List<TouTiaoListBean> delCollection = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < list.size(); i++) {
                            // With blockPage 3, index 0 maps to position 48 and index 15 to 33; if
                            // delList contains 40, the item at index 8 is dropped. blockPage has
                            // not been lowered yet, so it still names the block being merged.
                            int ids = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (ids == delList.get(j)) {
                                    delCollection.add(list.get(i));
                                    break;
                                }
                            }
                        }
                        // The removed items are the freshly parsed beans collected above.
                        list.removeAll(delCollection);
                        //两条数据相等时删除一条
                        for (int i = 0, n = list.size(); i < n - 1; i++) {
                            TouTiaoListBean s = list.get(i);
                            for (int j = i + 1; j < n; j++) {  //注意这里的j是从i+1开始的
                                if (list.get(j).getId().equals(s.getId())) {
                                    list.remove(j);
                                    j--;
                                    n--;
                                }
                            }
                        }
                        // The next loadMore asks for the block below; merging block 1 leaves 0,
                        // which stops loading.
                        blockPage = blockPage - 1;
                        List<TouTiaoListBean> listAll = new ArrayList<TouTiaoListBean>();
                        // Entries already in tbList whose id appears in the batch are collected
                        // first; the batch is appended and the collected entries are removed
                        // afterwards, so, provided the bean's equals tells the old and new copies
                        // apart, a repeated id ends up where the new batch puts it.
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(bean.getId())) {
                                    listAll.add(bean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(listAll);
                    } else {
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < array.size(); i++) {
                            TouTiaoListBean bean = JSON.parseObject(array.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            list.add(bean);
                        }
                        List<TouTiaoListBean> listAll = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(bean.getId())) {
                                    listAll.add(bean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(listAll);
                        // Only numbered pages advance page; block merges change blockPage instead.
                        page = page + 1;
                    }
                    // Message 7 follows even when cached items were merged, so the failure toast
                    // and retry view appear alongside them.
                    handler.sendEmptyMessage(7);
                } else {
                    // With no cached copy nothing is merged; isPullDown is still set for a
                    // first-page load so message 7 stops the refresh header.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the main thread; the merge runs on it as in onFailure.
                final String body = response.code() == 200 ? response.body().string() : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // response is read here only for its status and Last-Modified header; the body was
                // already consumed into body.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    //获取响应头的缓存标识,这里是Last-Modified
                    String lastModify = response.header("Last-Modified", "");
                    System.out.print(lastModify);
                    String cache = body;
                    if (!ParseIsJsonUtil.isJson(cache)) {//表示不是json数据，而是连接异常时的数据

                        // A non-JSON 200 is merged from the cached copy just like onFailure,
                        // ending in message 7, and the body itself is never cached.
                        String jsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "-" + fileName, "");
                        if (!TextUtils.isEmpty(jsonData)) {
                            final JSONObject jsonObject = JSONObject.parseObject(jsonData);
                            JSONArray array = jsonObject.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && array.size() < 10) {//当此次请求数据小于10条证明数据已加载完
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }
                            if (isBlock) {//表示加载历史数据
                                List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < array.size(); i++) {//将历史页数也装化成对象
                                    TouTiaoListBean bean = JSON.parseObject(array.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    list.add(bean);
                                }
                                Collections.reverse(list);
                                //删除的数据处理
                                List<TouTiaoListBean> delCollection = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < list.size(); i++) {
                                    // Same position mapping as in onFailure: blockPage still names
                                    // the block being merged until the decrement below.
                                    int ids = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (ids == delList.get(j)) {
                                            delCollection.add(list.get(i));
                                            break;
                                        }
                                    }
                                }
                                list.removeAll(delCollection);
                                //两条数据相等时删除一条
                                for (int i = 0, n = list.size(); i < n - 1; i++) {
                                    TouTiaoListBean s = list.get(i);
                                    for (int j = i + 1; j < n; j++) {  //注意这里的j是从i+1开始的
                                        if (list.get(j).getId().equals(s.getId())) {
                                            list.remove(j);
                                            j--;
                                            n--;
                                        }
                                    }
                                }
                                blockPage = blockPage - 1;
                                List<TouTiaoListBean> listAll = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean bean = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(bean.getId())) {
                                            listAll.add(bean);
                                        }
                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(listAll);
                            } else {
                                List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < array.size(); i++) {
                                    TouTiaoListBean bean = JSON.parseObject(array.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    list.add(bean);
                                }
                                List<TouTiaoListBean> listAll = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean bean = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(bean.getId())) {
                                            listAll.add(bean);
                                        }
                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(listAll);
                                page = page + 1;
                            }
                            handler.sendEmptyMessage(7);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(7);
                        }
                        return;
                    }

                    // A fresh JSON body is merged exactly like a cached copy; it is cached only
                    // afterwards, once tbList is already updated.
                    final JSONObject jsonObject = JSONObject.parseObject(cache);
                    jsonObject.put("timestemp", lastModify);
                    JSONArray array = jsonObject.getJSONArray("page_data");
                    if (isDown) { //如果此次读取的缓存是第一页的，则清楚前一次的缓存
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (!isBlock && array.size() < 10) {//当此次请求数据小于10条证明数据已加载完
                        blockPage = 0;
                    } else {
                        // Reaching 10 or more items on the last numbered page switches loadMore to
                        // history blocks.
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {//表示加载历史数据
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < array.size(); i++) {//将历史页数也装化成对象
                            TouTiaoListBean bean = JSON.parseObject(array.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            list.add(bean);
                        }
                        Collections.reverse(list);
                        //删除的数据处理
                        List<TouTiaoListBean> delCollection = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < list.size(); i++) {
                            int ids = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (ids == delList.get(j)) {
                                    delCollection.add(list.get(i));
                                    break;
                                }
                            }
                        }
                        list.removeAll(delCollection);
                        //两条数据相等时删除一条
                        for (int i = 0, n = list.size(); i < n - 1; i++) {
                            TouTiaoListBean s = list.get(i);
                            for (int j = i + 1; j < n; j++) {  //注意这里的j是从i+1开始的
                                if (list.get(j).getId().equals(s.getId())) {
                                    list.remove(j);
                                    j--;
                                    n--;
                                }
                            }
                        }
                        blockPage = blockPage - 1;
                        List<TouTiaoListBean> listAll = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(bean.getId())) {
                                    listAll.add(bean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(listAll);
                    } else {
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < array.size(); i++) {
                            TouTiaoListBean bean = JSON.parseObject(array.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            list.add(bean);
                        }
                        List<TouTiaoListBean> listAll = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(bean.getId())) {
                                    listAll.add(bean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(listAll);
                        page = page + 1;
                    }
                    //代表成功获取最新数据
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(YJZWHDetailActivity.this, subjectCode + "-" + fileName, jsonObject.toJSONString());
                    // The whole merged list is stored, not just this page, so the snapshot grows
                    // with each page loaded and is cut back to the first page after a pull-down.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject object = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(object);
                    }
                    SPUtils.put(YJZWHDetailActivity.this, subjectCode, total.toJSONString());
                    // A fresh answer ends in message 5, which hides the loading overlay and
                    // updates the indicators.
                    handler.sendEmptyMessage(5);
                } else if (response.code() == 304) {
                    // Unchanged file: the cached copy is merged and reported as success with
                    // message 5, and nothing is cached again since the stored copy already
                    // matches.
                    String jsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "-" + fileName, "");
                    if (!TextUtils.isEmpty(jsonData)) {
                        final JSONObject jsonObject = JSONObject.parseObject(jsonData);
                        JSONArray array = jsonObject.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && array.size() < 10) {//当此次请求数据小于10条证明数据已加载完
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {//表示加载历史数据
                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < array.size(); i++) {//将历史页数也装化成对象
                                TouTiaoListBean bean = JSON.parseObject(array.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                list.add(bean);
                            }
                            Collections.reverse(list);
                            //删除的数据处理
                            List<TouTiaoListBean> delCollection = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < list.size(); i++) {
                                int ids = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (ids == delList.get(j)) {
                                        delCollection.add(list.get(i));
                                        break;
                                    }
                                }
                            }
                            list.removeAll(delCollection);
                            //两条数据相等时删除一条
                            for (int i = 0, n = list.size(); i < n - 1; i++) {
                                TouTiaoListBean s = list.get(i);
                                for (int j = i + 1; j < n; j++) {  //注意这里的j是从i+1开始的
                                    if (list.get(j).getId().equals(s.getId())) {
                                        list.remove(j);
                                        j--;
                                        n--;
                                    }
                                }
                            }
                            blockPage = blockPage - 1;
                            List<TouTiaoListBean> listAll = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId().equals(bean.getId())) {
                                        listAll.add(bean);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(listAll);
                        } else {
                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < array.size(); i++) {
                                TouTiaoListBean bean = JSON.parseObject(array.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                list.add(bean);
                            }
                            List<TouTiaoListBean> listAll = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId().equals(bean.getId())) {
                                        listAll.add(bean);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(listAll);
                            page = page + 1;
                        }
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    // Any other status merges nothing; isPullDown is set for a first-page load so
                    // message 7 stops the refresh header and shows the retry view.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                });

            }
        });
    }

    /**
     * Fetches del_list.json from the parent directory of the list files into delList, falling back
     * to the copy cached under subjectCode + "_dellist". It posts no handler message; delList is
     * read only when a block is merged.
     */
    private void delListData(String url, final String filePath, final String fileName) {
        String apiUrl = UrlUtil.getStaticUrl(this);
        final String json = (String) SPUtils.get(this, subjectCode + "_dellist", "");
        final String cache = !TextUtils.isEmpty(json) ? JSONObject.parseObject(json).getString("timestemp") : "1234567";
        final Request request = new Request.Builder().url(apiUrl + url).addHeader("If-Modified-Since", cache).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                call.cancel();
                // Unlike pageInfoData, the cached list is used on failure whether or not the
                // device is online.
                String jsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_dellist", "");
                if (!TextUtils.isEmpty(jsonData)) {
                    final JSONObject jsonObject = JSONObject.parseObject(jsonData);
                    JSONArray array = jsonObject.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }
                }

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Statuses other than 200 and 304 leave delList as it was.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    //获取响应头的缓存标识,这里是Last-Modified
                    String lastModify = response.header("Last-Modified", "");
                    System.out.print(lastModify);
                    String cache = response.body().string();
                    // A non-JSON body restores delList from the cache and stores nothing new.
                    if (!ParseIsJsonUtil.isJson(cache)) {
                        String jsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_dellist", "");
                        if (!TextUtils.isEmpty(jsonData)) {
                            final JSONObject jsonObject = JSONObject.parseObject(jsonData);
                            JSONArray array = jsonObject.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                delList.add(Integer.parseInt(array.get(i).toString()));
                            }
                        }
                        return;
                    }

                    // A fresh body is a bare JSON array; each element's text is parsed as an int,
                    // so the elements must be whole numbers.
                    JSONArray array = JSONArray.parseArray(cache);
                    delList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }
                    //代表成功获取最新数据
                    JSONObject object = new JSONObject();
                    object.put("timestemp", lastModify);
                    object.put("del_list", array);
                    FileHelper.writeConfigToSDCard(filePath, fileName, object.toJSONString());
                    SPUtils.put(YJZWHDetailActivity.this, subjectCode + "_dellist", object.toJSONString());
                } else if (response.code() == 304) {

                    // On 304 the cached array is reloaded, replacing whatever delList held.
                    String jsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_dellist", "");
                    if (!TextUtils.isEmpty(jsonData)) {
                        final JSONObject jsonObject = JSONObject.parseObject(jsonData);
                        JSONArray array = jsonObject.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            delList.add(Integer.parseInt(array.get(i).toString()));
                        }
                    }
                }

            }
        });
    }

    /**
     * Broadcasts com.tbzwh.refresh with no extras; sent after a subscription change only when the
     * page was opened with "from" set to "search".
     */
    private void sendPlaceStatuBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.tbzwh.refresh");
        sendBroadcast(intent);
    }

    /**
     * Posts status "1" through Commrequest.addSubscription. On success the button text, the
     * locally stored status and the broadcasts are updated together, which keeps the next click's
     * add-or-cancel choice in step with the button; a failure only shows a toast.
     */
    private void addSub(final String subject_code, String status) {
        ZWHAddCancelSubscriptionModel model = new ZWHAddCancelSubscriptionModel();
        model.token = BaseApp.getToken();
        model.subject_code = subject_code;
        model.status = "1";
        Commrequest.addSubscription(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int code) {
                ToastUtils.showShort(YJZWHDetailActivity.this, "订阅成功");
                zwh_subscription.setText("取消订阅");
                ZWHSubscribeUtil.addZWHSubscribe(YJZWHDetailActivity.this, subject_code);
                sendZWHStatuBroadcast();//通知订阅列表刷新
                // Only the "search" origin triggers the extra broadcast.
                if (sendPlace != null && !sendPlace.equals("") && sendPlace.equals("search")) {//来自搜索页
                    sendPlaceStatuBroadcast();
                }
            }

            @Override
            public void onFailure(BaseJsonBean result, String errorMsg) {
                ToastUtils.showShort(YJZWHDetailActivity.this, "订阅失败");
            }
        });
    }

    /**
     * Sends the same request with status "2". On success it reverses what addSub sets; a failure
     * leaves the text and the stored status unchanged and shows nothing.
     */
    private void cancleSub(final String subject_code, String status) {
        ZWHAddCancelSubscriptionModel model = new ZWHAddCancelSubscriptionModel();
        model.token = BaseApp.getToken();
        model.subject_code = subject_code;
        model.status = "2";
        Commrequest.addSubscription(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int code) {
                ToastUtils.showShort(YJZWHDetailActivity.this, "取消订阅");
                zwh_subscription.setText("+ 订阅");
                ZWHSubscribeUtil.delZWHSubscribe(YJZWHDetailActivity.this, subject_code);
                sendZWHStatuBroadcast();//通知订阅列表刷新
                if (sendPlace != null && !sendPlace.equals("") && sendPlace.equals("search")) {//来自搜索页
                    sendPlaceStatuBroadcast();
                }
            }

            @Override
            public void onFailure(BaseJsonBean result, String errorMsg) {

            }
        });
    }

    /**
     * Implicit broadcast com.zbyj.zwh.subscription.refresh with no extras, sent after both adding
     * and cancelling a subscription.
     */
    private void sendZWHStatuBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    /**
     * Shows barName in bar_title once the app bar has scrolled up by half of top_layout's height
     * or more, and clears it otherwise. For a 200-pixel top_layout, offsets of -100 and below show
     * the title.
     */
    private void setBarTitle(final String barName) {
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset <= -top_layout.getHeight()/2) {
                    bar_title.setText(barName);
                } else {
                    bar_title.setText("");
                }
            }
        });
    }

    /**
     * Starts cls with one key/value extra plus "id".
     */
    private void Goto(String jkey, String jvalue, String id, Class cls) {
        Intent cIntent = new Intent(YJZWHDetailActivity.this, cls);
        cIntent.putExtra(jkey, jvalue);
        cIntent.putExtra("id", id);
        YJZWHDetailActivity.this.startActivity(cIntent);
    }

    /**
     * Also passes endJsonUrl; used for news types 1 to 4.
     */
    private void Goto(String jkey, String jvalue, String endJsonUrl, String id, Class cls) {
        Intent cIntent = new Intent(YJZWHDetailActivity.this, cls);
        cIntent.putExtra(jkey, jvalue);
        cIntent.putExtra("endJsonUrl", endJsonUrl);
        cIntent.putExtra("id", id);
        YJZWHDetailActivity.this.startActivity(cIntent);
    }

    /**
     * Also passes endJsonUrl and sourceId.
     */
    private void Goto(String jkey, String jvalue, String endJsonUrl, String id, String sourceId, Class cls) {
        Intent cIntent = new Intent(YJZWHDetailActivity.this, cls);
        cIntent.putExtra(jkey, jvalue);
        cIntent.putExtra("endJsonUrl", endJsonUrl);
        cIntent.putExtra("id", id);
        cIntent.putExtra("sourceId", sourceId);
        YJZWHDetailActivity.this.startActivity(cIntent);
    }

    /**
     * Reports an action on one list item through Commrequest.collectAction. Logged-in users are
     * identified by token, others by the stored user_id or an empty string; count is always "1"
     * and the answer is ignored.
     */
    private void startNews(String action, TouTiaoListBean bean) {

        CollectAppActionModel cModel = new CollectAppActionModel();
        cModel.action = action;//"open_story"
        cModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            cModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(YJZWHDetailActivity.this, "user_id", "");
            if (user_id == null || user_id.equals("")) {
                cModel.user_id = "";
            } else {
                cModel.user_id = user_id;
            }
        }
        cModel.data_id = bean.getId();
        cModel.count = "1";
        Commrequest.collectAction(YJZWHDetailActivity.this, cModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int code) {
            }

            @Override
            public void onFailure(BaseJsonBean result, String errorMsg) {

            }
        });

    }

    /**
     * Same report keyed by a data id string instead of a list bean.
     */
    private void startNews(String action, String data_id) {
        CollectAppActionModel cModel = new CollectAppActionModel();
        cModel.action = action;//"open_story"
        cModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            cModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(YJZWHDetailActivity.this, "user_id", "");
            if (user_id == null || user_id.equals("")) {
                cModel.user_id = "";
            } else {
                cModel.user_id = user_id;
            }
        }
        cModel.data_id = data_id;
        cModel.count = "1";
        Commrequest.collectAction(YJZWHDetailActivity.this, cModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int code) {
            }

            @Override
            public void onFailure(BaseJsonBean result, String errorMsg) {

            }
        });

    }

    /**
     * Reports a share of this page with action "share", share_type "3" and the page code as
     * data_id; the user is identified as in startNews.
     */
    private void shareZwh() {
        CollectAppActionModel cModel = new CollectAppActionModel();
        cModel.action = "share";
        cModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            cModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(YJZWHDetailActivity.this, "user_id", "");
            if (user_id == null || user_id.equals("")) {
                cModel.user_id = "";
            } else {
                cModel.user_id = user_id;
            }
        }
        cModel.share_type = "3";
        cModel.data_id = code;
        cModel.count = "1";
        Commrequest.collectAction(YJZWHDetailActivity.this, cModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int code) {
            }

            @Override
            public void onFailure(BaseJsonBean result, String errorMsg) {

            }
        });
    }

    /**
     * Chooses the next file from the paging state: numbered pages 2 to pageTotal first, then
     * history blocks from blockPage down to 1. Each branch ends in listIndexData, whose merge
     * moves page or blockPage forward.
     */
    private void loadMore() {
        // A single page means the first load already showed everything.
        if (pageTotal == 1) {
            newsAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // 0 comes from a short numbered page, from block 1 having been merged, or from a
        // last_position of 0, since ceil(-1 / 16) casts to 0.
        if (blockPage == 0) {
            newsAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // isAtBlock is set only by a full last numbered page, so blocks are never fetched before
        // all numbered pages have loaded.
        if (isAtBlock) { //表示加载历史页数据
            // Block files use nine-digit zero-padded names, the padding shrinking as the number
            // grows: blockPage 3, 12, 456 and 1234 give 000000003.json, 000000012.json,
            // 000000456.json and 001234 padded to 000001234.json.
            if (blockPage >= 1000) {
                String blockUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json";
                String blockPath = StringUrlUtil.getFilePath(jsonUrl);
                String blockFileName = "00000" + String.valueOf(blockPage) + ".json";
                listIndexData(blockUrl, blockPath, blockFileName, true, false, false);
            } else if (blockPage >= 100) {
                String blockUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json";
                String blockPath = StringUrlUtil.getFilePath(jsonUrl);
                String blockFileName = "000000" + String.valueOf(blockPage) + ".json";
                listIndexData(blockUrl, blockPath, blockFileName, true, false, false);
            } else if (blockPage >= 10) {
                String blockUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json";
                String blockPath = StringUrlUtil.getFilePath(jsonUrl);
                String blockFileName = "0000000" + String.valueOf(blockPage) + ".json";
                listIndexData(blockUrl, blockPath, blockFileName, true, false, false);
            } else if (blockPage == -1) {
                newsAdapter.notifyDataSetChanged();
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                String blockUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json";
                String blockPath = StringUrlUtil.getFilePath(jsonUrl);
                String blockFileName = "00000000" + String.valueOf(blockPage) + ".json";
                listIndexData(blockUrl, blockPath, blockFileName, true, false, false);
            }
        } else {
            // Numbered page files use eight-digit names whichever padding branch builds them: page
            // 2 gives 00000002.json and page 12 gives 00000012.json.
            if (pageTotal >= 10) {
                if (page >= 10) {
                    // When page equals pageTotal the load is flagged as the last numbered page, so
                    // a full result switches to blocks.
                    if (pageTotal == page) { //加载最后一页数据
                        String blockUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json";
                        String blockPath = StringUrlUtil.getFilePath(jsonUrl);
                        String blockFileName = "000000" + String.valueOf(page) + ".json";
                        listIndexData(blockUrl, blockPath, blockFileName, false, false, true);
                    } else { //加载下一页数据
                        String blockUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json";
                        String blockPath = StringUrlUtil.getFilePath(jsonUrl);
                        String blockFileName = "000000" + String.valueOf(page) + ".json";
                        listIndexData(blockUrl, blockPath, blockFileName, false, false, false);
                    }
                } else {
                    if (pageTotal == page) { //加载最后一页数据
                        String blockUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json";
                        String blockPath = StringUrlUtil.getFilePath(jsonUrl);
                        String blockFileName = "0000000" + String.valueOf(page) + ".json";
                        listIndexData(blockUrl, blockPath, blockFileName, false, false, true);
                    } else {
                        String blockUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json";
                        String blockPath = StringUrlUtil.getFilePath(jsonUrl);
                        String blockFileName = "0000000" + String.valueOf(page) + ".json";
                        listIndexData(blockUrl, blockPath, blockFileName, false, false, false);
                    }
                }
            } else {
                // With fewer than 10 pages a single padding of seven zeros builds the eight-digit
                // name.
                if (pageTotal == page) { //加载最后一页数据
                    String blockUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json";
                    String blockPath = StringUrlUtil.getFilePath(jsonUrl);
                    String blockFileName = "0000000" + String.valueOf(page) + ".json";
                    listIndexData(blockUrl, blockPath, blockFileName, false, false, true);
                } else {
                    String blockUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json";
                    String blockPath = StringUrlUtil.getFilePath(jsonUrl);
                    String blockFileName = "0000000" + String.valueOf(page) + ".json";
                    listIndexData(blockUrl, blockPath, blockFileName, false, false, false);

                }
            }
        }
    }

    /**
     * Resets numbered paging and starts two independent requests: page info, whose message 1 then
     * loads the first page, and the deleted list. blockPage and pageTotal are not reset here;
     * pageInfoData sets them.
     */
    private void reLoad() {
        isAtBlock = false;
        page = 1;
        // With no jsonUrl no request is made and no message is sent.
        if (jsonUrl == null || jsonUrl.equals("")) {

        } else {//获取page_info
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
            // del_list.json sits one directory above the list files, found with getUpFilePath.
            delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
        }
    }

    //设置loading状态
    private void setLoadingStatus() {
        // Swaps the spinner for the refresh text and installs a retry listener on the overlay; a
        // retry shows the spinner again and calls reLoad only when online, otherwise it returns to
        // the refresh text with the no-network toast.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(YJZWHDetailActivity.this)) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(YJZWHDetailActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the share board centred, with a cancel button and no indicator or item background,
     * offering four platforms; results go to umShareListener.
     */
    private void share(UMWeb web) {
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardConfig.setCancelButtonVisibility(true);
        shareBoardConfig.setIndicatorVisibility(false);
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(shareBoardConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zwhDetail");
        MobclickAgent.onPause(YJZWHDetailActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("zwhDetail");
        MobclickAgent.onResume(YJZWHDetailActivity.this);
    }

}
