/*
 * Shows one news column as a pull-to-refresh list, with a banner of focus pictures in the list
 * header, built from static JSON files that are fetched over HTTP and cached in shared preferences
 * and on external storage. A refresh runs a fixed chain through the handler: the focus file, then
 * page_info.json, then del_list.json, then the column's first list page, and each step sends the
 * message that starts the next. Pulling up first reads numbered page files and then switches to
 * numbered block files, counting down from the block that page_info gives. Every fetch is a
 * conditional GET: its If-Modified-Since value is the Last-Modified header saved with the cached
 * copy. A 304, a non-JSON body or a network failure falls back to that copy. Taps on banner or
 * list entries are routed by list type to detail, topic, photo, video, web or other screens, and
 * most routes also report a read action.
 */
package com.raltetix.news.yangjiangrb.homenews.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectMainListBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.umeng.analytics.MobclickAgent;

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
 * @Description:头条栏目
 */
public class PublicListActivity extends BaseAppActivity {

    /**
     * Banner inside the inflated header view adview. setBanner fills it, and it is made visible
     * only once focus items exist, either from the start-up cache or after a refresh.
     */
    private BannerView mBanner;
    /**
     * Header layout added to the adapter once, in initView. initBanner or the message-6 branch
     * removes it from the adapter when a refresh ends with no focus items.
     */
    private View adview;
    private ImageView back_finish;
    /**
     * Full-screen loading overlay. It is hidden once a list is on screen, and setLoadingStatus
     * turns it into a tap-to-retry area when loading fails.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Global positions of deleted entries, read from del_list.json. Block merges drop entries
     * whose computed position appears here. Each successful read replaces the list whole, and it
     * keeps its old contents when neither the network nor the cache yields a list.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Adapter over tbList with the banner header. It is notified after each merge through message
     * 6.
     */
    private MultipleItemQuickAdapter adapter;

    private RecyclerView recyclerview;
    private TextView list_title;
    private SmartRefreshLayout refreshLayout;
    /**
     * JSON snapshot of the whole tbList, rebuilt after each fresh 200 list response. Only the
     * snapshot taken right after the first page is stored, as the start-up cache that initData
     * reads.
     */
    private JSONArray total;
    /**
     * Next block file to read in block mode. page_info sets it, and each block merge lowers it by
     * one. 0 makes loadMore stop at once, and -1 marks a column whose last_position is 1.
     */
    private int blockPage = 0;//当前block的页码
    /**
     * Number of the next numbered page file. Page 1 is the jsonUrl file itself, so the value is 2
     * after the first load and grows by one with each later numbered page.
     */
    private int page = 1;//当前block里边文章列表
    /**
     * Count of numbered page files, taken from temp_page_count in page_info. A value of 1 makes
     * loadMore stop at once, and reaching it in page mode passes isGoToBlock for the switch to
     * block files.
     */
    private int pageTotal = 0;

    /**
     * Relative path of the column's first list page. page_info.json and the page and block files
     * are requested under getFilePath(jsonUrl), and del_list.json under getUpFilePath of that
     * path.
     */
    private String jsonUrl = "";
    /**
     * Relative path of the focus-picture file. When it is empty, reLoad skips the focus step and
     * sends message 4 directly.
     */
    private String focusUrl = "";

    /**
     * Backing list of the adapter. It is only changed on the main thread, in initData and inside
     * the runOnUiThread blocks of listIndexData, and message 6 then notifies the adapter.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * Banner entries, filled by setExpressData from the cache and by getTouTiaoFocus from the
     * network. removeFocusListSame also uses them to take banner stories out of the list.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();

    /**
     * Shared OkHttp client; all four fetch methods enqueue their calls on it.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private String title = "";
    private String subjectCode = "";

    /**
     * Set once the last numbered page comes back with at least 10 entries; loadMore then reads
     * block files instead of page files. reLoad sets it back to false.
     */
    private boolean isAtBlock = false;
    private boolean isPullDown = false;//判断是否是下拉刷新

    /**
     * Intent extra name for the column title shown in list_title.
     */
    private static final String KEY = "key";
    /**
     * Intent extra name for the subject code. Every cache key this screen reads or writes is built
     * from that code.
     */
    private static final String CODE = "code";

    /**
     * Parsed page_info, kept only as the source of last_position.
     */
    private PageInfoBean pageInfoBean;
    /**
     * Drives blockPage: 40 gives ceil(39 / 16) = 3, 17 gives ceil(16 / 16) = 1, and 1 gives 0,
     * which is then replaced by -1.
     */
    private int int_last_position;//全站最大的页码

    /**
     * Main-thread driver of the refresh chain; each message number names the step to run next. The
     * Handler is built during field initialisation on the main thread, so its code runs there even
     * when an OkHttp callback sends the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // page_info has been read, so blockPage and pageTotal are set. Next comes the
                // deletion list, which sits one folder above the page files, with del_list.json as
                // both its file name and its cache file name.
                case 3:
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json",
                            StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                // The focus step is done, so page_info comes next. Without a jsonUrl there is
                // nothing to load, and the overlay switches to its retry state instead.
                case 4:
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    } else {
                        setLoadingStatus();
                    }
                    break;
                // The deletion list is done, so the first page is loaded from jsonUrl itself:
                // isBlock false, isDown true so tbList is cleared first, and isGoToBlock false.
                case 5:
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                // A merge has finished. page is 2 only right after the first page has been merged,
                // which ends a refresh; a larger page means a pull-up finished. Block reads leave
                // page unchanged, and block mode begins only after page reaches 3, so block reads
                // take the second branch.
                case 6:
                    //关闭动画
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        // Building the banner here keeps the view work on the main thread;
                        // getTouTiaoFocus only fills focusList from its OkHttp callback.
                        if (focusList.size() > 0) {
                            initBanner(focusList);
                        } else {
                            adapter.removeHeaderView(adview);
                        }
                        refreshLayout.finishRefresh();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    // Runs after every merge, including merges replayed from a cached copy.
                    adapter.notifyDataSetChanged();
                    break;
                // Failure without a cached copy: both the refresh and the load-more spinners are
                // stopped, and the overlay is armed for retry. The toast text depends on whether
                // NetWorkUtil reports a network.
                case 10:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(PublicListActivity.this)) {
                        Toast.makeText(PublicListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PublicListActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 21 and 22 take this branch: the translucent flags are cleared so the window
        // draws its own status bar background in a fixed colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT
                < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        //设置字体颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The layout must be set before InitSystemBar and the findViewById calls below.
        setContentView(R.layout.public_subject_list_layout);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // Title and subject code come from the launching intent. The code selects the column in
        // getJsonData and keys all cached data.
        title = getIntent().getStringExtra(KEY);
        subjectCode = getIntent().getStringExtra(CODE);
        list_title = (TextView)findViewById(R.id.list_title);
        list_title.setText(title);
        // initView must run before initData, because initData uses loading, adapter, recyclerview
        // and refreshLayout.
        initView();
        initData();
    }

    /**
     * @Description: 获取栏目本地以及网上json数据的url
     */
    private void getJsonData() {
        // Looks up the column by subject code. The two URLs are relative, and each fetch prefixes
        // them with a base URL from UrlUtil.
        SubjectMainListBean subjectBean = SubjectCodeQueryUtil.getSubjectBean(this, subjectCode);
        jsonUrl = subjectBean.jsonUrl;
        focusUrl = subjectBean.focusUrl;
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     */
    private void initData() {
        // getJsonData must come first, because the refresh started by autoRefresh below reads
        // jsonUrl and focusUrl.
        getJsonData();
        // Cached data is shown before the network answers: the first-page snapshot stored under
        // subjectCode and the focus file stored under subjectCode + "_express".
        String json = (String) SPUtils.get(this, subjectCode, "");
        String expressJson = (String) SPUtils.get(this, subjectCode + "_express", "");
        if (json != null && !json.equals("")) {
            // The banner is built from the cache only when a cached list also exists; otherwise it
            // waits for message 6.
            if (expressJson != null && !expressJson.equals("")) {
                setExpressData(expressJson);
                initBanner(focusList);
            }
            JSONArray array = JSON.parseArray(json);
            for (int i = 0; i < array.size(); i++) {
                // Each cached element is serialised again and parsed into a TouTiaoListBean, the
                // same way the network path builds its beans.
                TouTiaoListBean bean = JSON.parseObject(((JSONObject) array.get(i)).toJSONString(), TouTiaoListBean.class);
                tbList.add(bean);
            }
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                // The notify is posted to the view's queue so that it runs after onCreate has
                // finished.
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                // autoRefresh fires onRefresh, which calls reLoad, so a network refresh follows in
                // every branch, whether or not the cache had entries.
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        } else {
            refreshLayout.autoRefresh();
        }

    }

    /**
     * Fills focusList from the focusPic array of a cached focus file. The list is cleared only
     * when the array has entries, so an empty array leaves the previous banner items in place.
     */
    private void setExpressData(String expressJson) {
        JSONObject parseObject = JSON.parseObject(expressJson);
        JSONArray jsonArray = parseObject.getJSONArray("focusPic");
        if (jsonArray.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject o = jsonArray.getJSONObject(i);
            String s = o.toJSONString();
            ToutiaoFocusBean bean = JSON.parseObject(s, ToutiaoFocusBean.class);
            focusList.add(bean);
        }
    }

    /**
     * With focus items, the banner is filled and shown; with none, the whole header is removed
     * from the adapter.
     */
    private void initBanner(List<ToutiaoFocusBean> focusList) {
        if (focusList.size() > 0) {
            setBanner(focusList);
            mBanner.setVisibility(View.VISIBLE);
        } else {
            adapter.removeHeaderView(adview);
        }
    }

    /**
     * Flat copy of a ToutiaoFocusBean, used as the banner's data type; toString returns the title.
     */
    public static class BannerItem {

        public String id;
        public String image;
        public String title;
        public String shortTitle;
        public String listType;
        public String sourceId;
        public String url;
        public ArrayList<String> imageList;
        public String imageCount;
        public String videoType;//0:直播 1:回看 2:视频,3:图文
        public String videoUrl;

        @Override
        public String toString() {
            return title;
        }

    }

    /**
     * Builds one ImageView page per banner item and routes its tap by list type, as setClickEvent
     * does for list rows. The base URL here comes from getResStaticUrl, not getStaticUrl.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            final String url = item.url;
            // Resource base URL. It is put in front of relative image paths and of the detail JSON
            // paths passed on tap.
            final String staticUrl = UrlUtil.getResStaticUrl(PublicListActivity.this);
            final String jsonUrl = StringUrlUtil.checkSeparator(url);
            final String type = item.listType;
            final String id = item.id;
            final String subject;
            if (item.shortTitle != null && !item.shortTitle.equals("")) {
                subject = item.shortTitle;
            } else if (item.title != null && !item.title.equals("")) {
                subject = item.title;
            } else {
                subject = item.title;
            }
            String imgurl = item.image;
            // Image links that start with http are used as they are; any other value has the
            // resource base URL put in front of it.
            if (!imgurl.startsWith("http")) {
                imgurl = staticUrl + item.image;
            }
            // In no-picture mode the default banner drawable is set and Glide is never called, so
            // no image is downloaded.
            if (ReadNoPicMode.isReadNoPicMode(PublicListActivity.this)) {
                image.setImageResource(R.mipmap.banner_default);
            } else {
                //Glide 加载图片简单用法
                GlideApp.with(PublicListActivity.this).load(imgurl)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop().into(image);
            }
            // Routing by listType: 1 to 4 open the news detail with the full URL and the relative
            // path as endJsonUrl, and 5 opens a topic page with only the relative path. 6 opens
            // the detail without endJsonUrl, 7 opens the photo viewer under "imgs", 8 opens a
            // video screen chosen by videoType, 9 a web page and 10 ZWHDetailActivity. Any other
            // type does nothing.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("1")) {
                        startNews("open_story",id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("2")) {
                        startNews("open_story",id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("3")) {
                        startNews("open_story",id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("4")) {
                        startNews("open_story",id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("5")) {//专题二级页面
                        startNews("open_special",id);
                        // Topic pages get the relative path with no base URL in front, unlike the
                        // detail and photo routes.
                        Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {//新闻详情页,纯新闻页面
                        startNews("open_story",id);
                        Goto("jsonUrl", staticUrl + jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {//单独图集类型
                        startNews("open_story",id);
                        Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {
                        //进入视频页面
                        ZhiBoBean bean = new ZhiBoBean();
                        bean.id = item.id;
                        bean.sourceId = item.sourceId;
                        bean.image = item.image;
                        bean.videoType = item.videoType;
                        bean.videoUrl = item.videoUrl;
                        if (item.videoType.equals("0")) {
                            Intent intent = new Intent(PublicListActivity.this, VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", bean);
                            startActivity(intent);
                        } else if (item.videoType.equals("1")) {
                            Intent intent = new Intent(PublicListActivity.this, VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", bean);
                            startActivity(intent);
                        } else if (item.videoType.equals("2")) {
                            Intent intent = new Intent(PublicListActivity.this, VideoPlayerActivity.class);
                            intent.putExtra("video", bean);
                            startActivity(intent);
                        }else if (item.videoType.equals("3")) {
                            Intent intent = new Intent(PublicListActivity.this, ImageTextPlayerActivity.class);
                            intent.putExtra("video", bean);
                            startActivity(intent);
                        }
                    } else if (type.equals("9")) {//外链
                        startNews("open_story",id);
                        Intent intent = new Intent(PublicListActivity.this, WebUrlActivity.class);
                        // The web screen receives the separator-checked value as it stands, with
                        // no base URL in front.
                        intent.putExtra("web", jsonUrl);
                        startActivity(intent);
                    }else if (type.equals("10")) {
                        startNews("open_story",id);
                        Intent intent = new Intent(PublicListActivity.this, ZWHDetailActivity.class);
                        // The ZWH detail receives the same relative value, under the "code" key.
                        intent.putExtra("code", jsonUrl);
                        startActivity(intent);
                    }

                }
            });
            return image;
        }
    }

    /**
     * Copies each focus bean field by field into a BannerItem, then installs a new factory and
     * data list and starts the banner. It runs whenever a refresh ends with focus items, so each
     * run replaces the previous banner data.
     */
    private void setBanner(List<ToutiaoFocusBean> bean) {
        List<BannerItem> beanItems = new ArrayList<>();
        for (int i = 0; i < bean.size(); i++) {
            ToutiaoFocusBean picsBean = bean.get(i);
            BannerItem item = new BannerItem();
            item.image = picsBean.getImage();
            item.title = picsBean.getTitle();
            item.shortTitle = picsBean.getShortTitle();
            item.id = picsBean.getId();
            item.sourceId = picsBean.getSourceId();
            item.listType = picsBean.getListType();
            item.url = picsBean.getUrl();
            item.imageList = picsBean.getImageList();
            item.imageCount = picsBean.getImageCount();
            item.videoType = picsBean.getVideoType();//0:直播 1:回看 2:视频
            item.videoUrl = picsBean.getVideoUrl();
            beanItems.add(item);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(beanItems);
        mBanner.start();
    }

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The header is inflated with the content view as parent only for its layout params and is
        // not attached, because the adapter shows it as a header.
        adview = LayoutInflater.from(this).inflate(R.layout.header_public_view,
                (ViewGroup) findViewById(android.R.id.content), false);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds tbList itself, so changes to tbList appear on screen once the adapter
        // is notified.
        adapter = new MultipleItemQuickAdapter(PublicListActivity.this, tbList);
        adapter.addHeaderView(adview);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into tbList.
                TouTiaoListBean bean = tbList.get(position);
                setClickEvent(bean);
            }
        });

        // Loading more happens only on an explicit pull-up, never just because the list scrolled
        // to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Pull-down and autoRefresh both restart the whole chain from the focus step.
                reLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadMore();
            }
        });
        back_finish = (ImageView) findViewById(R.id.back_finish);
        back_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Same routing table as the banner, driven by a list entry. Each route that opens a screen
     * first sends a read action with the entry's id, and detail paths get getStaticUrl in front.
     */
    private void setClickEvent(TouTiaoListBean datasBean) {
        String listType = datasBean.getListType();
        String id = datasBean.getId();
        String subject;
        if (datasBean.getShortTitle() != null && !datasBean.getShortTitle().equals("")) {
            subject = datasBean.getShortTitle();
        } else {
            subject = datasBean.getTitle();
        }
        final String staticUrl = UrlUtil.getStaticUrl(this);//基本路径
        // Relative JSON path of the tapped story. It is passed on unchanged as endJsonUrl, and
        // with the base URL in front as the main value.
        String nowUrl = StringUrlUtil.checkSeparator(datasBean.getUrl());//当前具体新闻jsonurl
        String imgurl = "";
        if (datasBean.getImages().size() > 0) {
            imgurl = staticUrl + StringUrlUtil.checkSeparator(datasBean.getImages().get(0));
        }

        if (listType.equals("1")) {
            startNews("open_story",datasBean);
            Goto("jsonUrl", staticUrl + nowUrl, nowUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews("open_story",datasBean);
            Goto("jsonUrl", staticUrl + nowUrl, nowUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews("open_story",datasBean);
            Goto("jsonUrl", staticUrl + nowUrl, nowUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story",datasBean);
            Goto("jsonUrl", staticUrl + nowUrl, nowUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {//专题二级页面
            startNews("open_special",datasBean);
            Goto("jsonUrl", nowUrl, id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {//新闻详情页,纯新闻页面
            startNews("open_story",datasBean);
            Goto("jsonUrl", staticUrl + nowUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {//单独图集类型
            startNews("open_story",datasBean);
            Goto("imgs", staticUrl + nowUrl, id, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {
            //进入视频页面
            ZhiBoBean bean = new ZhiBoBean();
            bean.id = datasBean.getId();
            bean.sourceId = datasBean.getSourceId();
            if (datasBean.getImage() != null && !datasBean.getImage().equals("")) {
                bean.image = datasBean.getImage();
            } else if (datasBean.getImages().size() > 0) {
                bean.image = datasBean.getImages().get(0);
            } else {
                bean.image = datasBean.getImage();
            }
            // The short title is used as the description as well as the short title.
            bean.description = datasBean.getShortTitle();
            bean.title = datasBean.getTitle();
            bean.shortTitle = datasBean.getShortTitle();
            bean.videoType = datasBean.getVideoType();
            bean.videoUrl = datasBean.getVideoUrl();
            // The read action is sent only inside a matched videoType branch, just before
            // startActivity, so an unknown videoType neither reports nor navigates.
            if (datasBean.getVideoType().equals("0")) {
                Intent intent = new Intent(this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story",datasBean);
                startActivity(intent);
            } else if (datasBean.getVideoType().equals("1")) {
                Intent intent = new Intent(this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story",datasBean);
                startActivity(intent);
            } else if (datasBean.getVideoType().equals("2")) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story",datasBean);
                startActivity(intent);
            } else if (datasBean.getVideoType().equals("3")) {
                Intent intent = new Intent(this, ImageTextPlayerActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story",datasBean);
                startActivity(intent);
            }
        } else if (listType.equals("9")) {//外链
            startNews("open_story",datasBean);
            Intent intent = new Intent(this, WebUrlActivity.class);
            intent.putExtra("web", nowUrl);
            startActivity(intent);
        }else if (listType.equals("10")) {
            startNews("open_story",datasBean);
            Intent intent = new Intent(this, ZWHDetailActivity.class);
            intent.putExtra("code", nowUrl);
            startActivity(intent);
        }
    }

    /**
     * Fetches one list file and merges it into tbList. isBlock marks a block file, which is read
     * in reverse with deletion filtering and duplicate removal. isDown clears tbList first, for a
     * refresh, and isGoToBlock lets a full numbered page switch loadMore to block files. A merge
     * ends with message 6, and a failure with no cached copy ends with message 10.
     */
    private void listIndexData(String url, final String path, final String jsonName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        final String staticUrl = UrlUtil.getStaticUrl(this);
        // Copy of blockPage taken at call time. The merge lowers blockPage, but the position
        // filter must still work with the block that was requested.
        final int readBlock = blockPage;
        // The cache key is subjectCode plus the file name, so each page and block file keeps its
        // own cached copy and timestamp.
        String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + jsonName, "");
        // Without a cached copy, a fixed default string is sent as If-Modified-Since in place of a
        // saved timestamp.
        String str = "1234567";
        if (!TextUtils.isEmpty(json)) {
            JSONObject data = JSON.parseObject(json);
            str = data.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", str)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // tbList backs the adapter and loadMore reads the paging counters, so the merge
                // runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // Network failure: the cached copy of this same file, if any, is merged as if it
                // had just been fetched, with the same paging rules.
                String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + jsonName, "");
                if (!TextUtils.isEmpty(json)) {
                    JSONObject data = JSON.parseObject(json);
                    JSONArray dataJosnArray = data.getJSONArray("page_data");
                    // A refresh drops the old list, including any start-up cache rows, before the
                    // first page is merged.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    // A numbered page with fewer than 10 entries counts as the end: blockPage 0
                    // makes loadMore return at once. A block file, whose highest block may be
                    // short, only counts blockPage down. Only a full page can switch to block
                    // mode, and only when isGoToBlock is set. The onResponse branches below apply
                    // the same rules.
                    if (!isBlock && dataJosnArray.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }

                    if (isBlock) {
                        ArrayList<TouTiaoListBean> newTbList = new ArrayList<>();
                        for (int i = 0; i < dataJosnArray.size(); i++) {
                            JSONObject tt = dataJosnArray.getJSONObject(i);
                            String s = tt.toJSONString();
                            TouTiaoListBean bean = JSON.parseObject(s, TouTiaoListBean.class);
                            newTbList.add(bean);
                        }
                        Collections.reverse(newTbList);

                        List<TouTiaoListBean> removeList = new ArrayList<>();
                        for (int i = 0; i < newTbList.size(); i++) {
                            // After the reverse, element i of a block file is taken to sit at
                            // global position readBlock * 16 - i, and any entry whose position
                            // appears in delList is dropped. For readBlock 3, i = 0 maps to 48 and
                            // i = 5 to 43. The reverse must come first: filtering before it would
                            // pair the positions with different entries.
                            int k = readBlock * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (k == delList.get(j)) {
                                    removeList.add(newTbList.get(i));
                                    break;
                                }
                            }
                        }
                        newTbList.removeAll(removeList);
                        int size = newTbList.size();
                        // Keeps the first entry of each id within the block and drops later
                        // repeats: ids a, b, a, c become a, b, c.
                        for (int i = 0; i < size - 1; i++) {
                            TouTiaoListBean t = newTbList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (newTbList.get(j).getId().equals(t.getId())) {//如果有重复元素则删除该元素，同时调整集合元素个数
                                    newTbList.remove(j);
                                    j--;//由于元素删除之后集合元素自动前移，所以要重新扫描当前位置；
                                    size--;//集合元素个数要随之修改
                                }
                            }
                        }

                        // Step back to the previous block so the next loadMore requests blockPage
                        // - 1. After block 1 it becomes 0, which ends paging.
                        blockPage--;
                        // Collects the entries already in tbList whose id also occurs in the new
                        // batch. The batch is appended, and then these collected entries are
                        // passed to removeAll.
                        List<TouTiaoListBean> newTbList1 = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < newTbList.size(); j++) {
                                TouTiaoListBean newtb = newTbList.get(j);
                                if (newtb.getId().equals(tb.getId())) {
                                    newTbList1.add(tb);
                                }
                            }
                        }
                        tbList.addAll(newTbList);
                        tbList.removeAll(newTbList1);
                        // Runs after each merge so that stories shown in the banner are taken out
                        // of the list.
                        removeFocusListSame();
                    } else {
                        ArrayList<TouTiaoListBean> newTbList = new ArrayList<>();
                        for (int i = 0; i < dataJosnArray.size(); i++) {
                            JSONObject tt = dataJosnArray.getJSONObject(i);
                            String s = tt.toJSONString();
                            TouTiaoListBean bean = JSON.parseObject(s, TouTiaoListBean.class);
                            newTbList.add(bean);
                        }

                        List<TouTiaoListBean> newTbList1 = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < newTbList.size(); j++) {
                                TouTiaoListBean newtb = newTbList.get(j);
                                if (newtb.getId().equals(tb.getId())) {
                                    newTbList1.add(tb);
                                }
                            }
                        }
                        tbList.addAll(newTbList);
                        tbList.removeAll(newTbList1);

                        // Only numbered-page merges advance page; block merges leave it as it is.
                        page++;
                        removeFocusListSame();
                    }
                    handler.sendEmptyMessage(6);
                } else {
                    if (isDown) {
                        isPullDown = true;
                    }
                    // No cached copy to fall back on, so the failure state is shown and tbList is
                    // left as it was, except that a refresh has not cleared it here.
                    handler.sendEmptyMessage(10);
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
                if (response.code() == 200) {
                    System.out.print(response.code() + "");
                    // Last-Modified is stored in the cached copy as timestemp and sent back as
                    // If-Modified-Since next time. A missing header is stored as an empty string.
                    String newstimestemp = response.header("Last-Modified", "");
                    System.out.print(newstimestemp);
                    String result = body;
                    // A 200 body that does not parse as JSON is handled like a network failure, in
                    // the else branch below.
                    if (ParseIsJsonUtil.isJson(result)) {
                        JSONObject data = JSON.parseObject(result);
                        // The timestamp is added to the parsed object so that it is saved together
                        // with the page data.
                        data.put("timestemp", newstimestemp);
                        JSONArray dataJosnArray = data.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }

                        if (!isBlock && dataJosnArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }

                        if (isBlock) {
                            ArrayList<TouTiaoListBean> newTbList = new ArrayList<>();
                            for (int i = 0; i < dataJosnArray.size(); i++) {
                                JSONObject tt = dataJosnArray.getJSONObject(i);
                                String s = tt.toJSONString();
                                TouTiaoListBean bean = JSON.parseObject(s, TouTiaoListBean.class);
                                newTbList.add(bean);
                            }
                            Collections.reverse(newTbList);

                            List<TouTiaoListBean> removeList = new ArrayList<>();
                            for (int i = 0; i < newTbList.size(); i++) {
                                int k = readBlock * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (k == delList.get(j)) {
                                        removeList.add(newTbList.get(i));
                                        break;
                                    }
                                }
                            }
                            newTbList.removeAll(removeList);
                            int size = newTbList.size();
                            for (int i = 0; i < size - 1; i++) {
                                TouTiaoListBean t = newTbList.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (newTbList.get(j).getId().equals(t.getId())) {//如果有重复元素则删除该元素，同时调整集合元素个数
                                        newTbList.remove(j);
                                        j--;//由于元素删除之后集合元素自动前移，所以要重新扫描当前位置；
                                        size--;//集合元素个数要随之修改
                                    }
                                }
                            }

                            blockPage--;
                            List<TouTiaoListBean> newTbList1 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < newTbList.size(); j++) {
                                    TouTiaoListBean newtb = newTbList.get(j);
                                    if (newtb.getId().equals(tb.getId())) {
                                        newTbList1.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(newTbList);
                            tbList.removeAll(newTbList1);
                            removeFocusListSame();
                        } else {
                            ArrayList<TouTiaoListBean> newTbList = new ArrayList<>();
                            for (int i = 0; i < dataJosnArray.size(); i++) {
                                JSONObject tt = dataJosnArray.getJSONObject(i);
                                String s = tt.toJSONString();
                                TouTiaoListBean bean = JSON.parseObject(s, TouTiaoListBean.class);
                                newTbList.add(bean);
                            }

                            List<TouTiaoListBean> newTbList1 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < newTbList.size(); j++) {
                                    TouTiaoListBean newtb = newTbList.get(j);
                                    if (newtb.getId().equals(tb.getId())) {
                                        newTbList1.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(newTbList);
                            tbList.removeAll(newTbList1);

                            page++;
                            removeFocusListSame();
                        }

                        //获取当前最新时间存储在本地,供下次进入app网络请求取出比较
                        FileHelper.writeConfigToSDCard(path, jsonName, data.toJSONString());
                        // Two copies are written: a file through FileHelper under the page folder,
                        // and a preferences entry. Only the preferences entry is read back by this
                        // class.
                        SPUtils.put(PublicListActivity.this, subjectCode+jsonName, data.toJSONString());

                        // Rebuilt from the whole merged tbList by serialising each bean again. For
                        // the first page, this becomes the start-up cache that initData reads.
                        total = new JSONArray();
                        for (int j = 0; j < tbList.size(); j++) {
                            JSONObject json = JSON.parseObject(JSON.toJSONString(tbList.get(j)));
                            total.add(json);
                        }
                        // page is 2 only after the first page's merge, so later pages and blocks
                        // never overwrite the start-up snapshot.
                        if (page == 2) {
                            SPUtils.put(PublicListActivity.this, subjectCode, total.toJSONString());//保存第一页
                        }
                        handler.sendEmptyMessage(6);

                    } else {//是否为json格式
                        // Non-JSON 200 body: the cached copy of this file is merged instead, and
                        // the bad body is not cached.
                        String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + jsonName, "");
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject data = JSON.parseObject(json);
                            JSONArray dataJosnArray = data.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && dataJosnArray.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }

                            if (isBlock) {
                                ArrayList<TouTiaoListBean> newTbList = new ArrayList<>();
                                for (int i = 0; i < dataJosnArray.size(); i++) {
                                    JSONObject tt = dataJosnArray.getJSONObject(i);
                                    String s = tt.toJSONString();
                                    TouTiaoListBean bean = JSON.parseObject(s, TouTiaoListBean.class);
                                    newTbList.add(bean);
                                }
                                Collections.reverse(newTbList);
                                List<TouTiaoListBean> removeList = new ArrayList<>();
                                for (int i = 0; i < newTbList.size(); i++) {
                                    int k = readBlock * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (k == delList.get(j)) {
                                            removeList.add(newTbList.get(i));
                                            break;
                                        }
                                    }
                                }
                                newTbList.removeAll(removeList);
                                int size = newTbList.size();
                                for (int i = 0; i < size - 1; i++) {
                                    TouTiaoListBean t = newTbList.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (newTbList.get(j).getId().equals(t.getId())) {//如果有重复元素则删除该元素，同时调整集合元素个数
                                            newTbList.remove(j);
                                            j--;//由于元素删除之后集合元素自动前移，所以要重新扫描当前位置；
                                            size--;//集合元素个数要随之修改
                                        }
                                    }
                                }

                                blockPage--;
                                List<TouTiaoListBean> newTbList1 = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tb = tbList.get(i);
                                    for (int j = 0; j < newTbList.size(); j++) {
                                        TouTiaoListBean newtb = newTbList.get(j);
                                        if (newtb.getId().equals(tb.getId())) {
                                            newTbList1.add(tb);
                                        }
                                    }
                                }
                                tbList.addAll(newTbList);
                                tbList.removeAll(newTbList1);
                                removeFocusListSame();
                            } else {
                                ArrayList<TouTiaoListBean> newTbList = new ArrayList<>();
                                for (int i = 0; i < dataJosnArray.size(); i++) {
                                    JSONObject tt = dataJosnArray.getJSONObject(i);
                                    String s = tt.toJSONString();
                                    TouTiaoListBean bean = JSON.parseObject(s, TouTiaoListBean.class);
                                    newTbList.add(bean);
                                }

                                List<TouTiaoListBean> newTbList1 = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tb = tbList.get(i);
                                    for (int j = 0; j < newTbList.size(); j++) {
                                        TouTiaoListBean newtb = newTbList.get(j);
                                        if (newtb.getId().equals(tb.getId())) {
                                            newTbList1.add(tb);
                                        }
                                    }
                                }
                                tbList.addAll(newTbList);
                                tbList.removeAll(newTbList1);

                                page++;
                                removeFocusListSame();
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);
                        }
                    }

                } else if (response.code() == 304) {
                    // Not modified: the cached copy of this file is merged, with the same paging
                    // rules as a fresh body.
                    String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + jsonName, "");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject data = JSON.parseObject(json);
                        JSONArray dataJosnArray = data.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && dataJosnArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }

                        if (isBlock) {
                            ArrayList<TouTiaoListBean> newTbList = new ArrayList<>();
                            for (int i = 0; i < dataJosnArray.size(); i++) {
                                JSONObject tt = dataJosnArray.getJSONObject(i);
                                String s = tt.toJSONString();
                                TouTiaoListBean bean = JSON.parseObject(s, TouTiaoListBean.class);
                                newTbList.add(bean);
                            }
                            Collections.reverse(newTbList);

                            List<TouTiaoListBean> removeList = new ArrayList<>();
                            for (int i = 0; i < newTbList.size(); i++) {
                                int k = readBlock * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (k == delList.get(j)) {
                                        removeList.add(newTbList.get(i));
                                        break;
                                    }
                                }
                            }
                            newTbList.removeAll(removeList);
                            int size = newTbList.size();
                            for (int i = 0; i < size - 1; i++) {
                                TouTiaoListBean t = newTbList.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (newTbList.get(j).getId().equals(t.getId())) {//如果有重复元素则删除该元素，同时调整集合元素个数
                                        newTbList.remove(j);
                                        j--;//由于元素删除之后集合元素自动前移，所以要重新扫描当前位置；
                                        size--;//集合元素个数要随之修改
                                    }
                                }
                            }

                            blockPage--;
                            List<TouTiaoListBean> newTbList1 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < newTbList.size(); j++) {
                                    TouTiaoListBean newtb = newTbList.get(j);
                                    if (newtb.getId().equals(tb.getId())) {
                                        newTbList1.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(newTbList);
                            tbList.removeAll(newTbList1);
                            removeFocusListSame();
                        } else {
                            ArrayList<TouTiaoListBean> newTbList = new ArrayList<>();
                            for (int i = 0; i < dataJosnArray.size(); i++) {
                                JSONObject tt = dataJosnArray.getJSONObject(i);
                                String s = tt.toJSONString();
                                TouTiaoListBean bean = JSON.parseObject(s, TouTiaoListBean.class);
                                newTbList.add(bean);
                            }

                            List<TouTiaoListBean> newTbList1 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < newTbList.size(); j++) {
                                    TouTiaoListBean newtb = newTbList.get(j);
                                    if (newtb.getId().equals(tb.getId())) {
                                        newTbList1.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(newTbList);
                            tbList.removeAll(newTbList1);

                            page++;
                            removeFocusListSame();
                        }
                        handler.sendEmptyMessage(6);
                    }

                } else {
                    // Any other status shows the failure state without touching tbList or the
                    // paging counters.
                    handler.sendEmptyMessage(10);
                }
                    }
                });

            }

        });
    }


    /**
     * Reads page_info and derives the paging state: blockPage is the ceiling of (last_position -
     * 1) / 16, set to -1 when last_position is 1, and pageTotal comes from temp_page_count. These
     * fields are written on the OkHttp thread and message 3 is sent only after that, so the later
     * list load sees them.
     */
    private void pageInfoData(final String url, final String path, final String jsonName) {
        final String staticUrl = UrlUtil.getStaticUrl(this);
        // page_info has its own cache key, subjectCode + "_pageinfo", which holds the last saved
        // body and its timestamp.
        String json = (String) SPUtils.get(this, subjectCode + "_pageinfo", "");
        String str = "1234567";
        if (!TextUtils.isEmpty(json)) {
            JSONObject data = JSON.parseObject(json);
            str = data.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", str)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_pageinfo", "");
                if (!TextUtils.isEmpty(json)) {
                    JSONObject data = JSON.parseObject(json);
                    pageInfoBean = JSON.parseObject(data.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // Blocks hold 16 positions: last_position 33 gives ceil(32 / 16) = 2, so block
                    // 2 is the first block file loadMore requests after the numbered pages.
                    blockPage = (int) Math.ceil(((int_last_position - 1) * 1.00) / 16);
                    // With -1 instead of 0, the blockPage == 0 check in loadMore does not stop
                    // numbered pages; the block branch ends paging on -1 instead.
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }

                    // temp_page_count is read from the same object as last_position, so both
                    // always come from one version of page_info.
                    pageTotal = data.getInteger("temp_page_count");
                    // Message 3 continues the chain with the deletion list.
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(10);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //网上获取json数据
                if (response.code() == 200) {
                    String newstimestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    // A 200 body that is not JSON falls back to the cached page_info, as a network
                    // failure does.
                    if (ParseIsJsonUtil.isJson(result)) {
                        JSONObject data = JSON.parseObject(result);
                        data.put("timestemp", newstimestemp);
                        pageInfoBean = JSON.parseObject(data.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil(((int_last_position - 1) * 1.00) / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }

                        pageTotal = data.getInteger("temp_page_count");
                        //获取当前最新时间存储在本地,供下次进入app网络请求取出比较
                        FileHelper.writeConfigToSDCard(path, jsonName, data.toJSONString());
                        // This cache is what the failure, non-JSON and 304 branches replay.
                        SPUtils.put(PublicListActivity.this, subjectCode + "_pageinfo", data.toJSONString());
                        handler.sendEmptyMessage(3);
                    } else {
                        String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_pageinfo", "");
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject data = JSON.parseObject(json);
                            pageInfoBean = JSON.parseObject(data.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil(((int_last_position - 1) * 1.00) / 16);
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }

                            pageTotal = data.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                    }

                } else if (response.code() == 304) {
                    //本地获取缓存json数据
                    String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_pageinfo", "");
                    // Not modified: the paging state is rebuilt from the cached copy, in the same
                    // way as for a fresh body.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject data = JSON.parseObject(json);
                        pageInfoBean = JSON.parseObject(data.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil(((int_last_position - 1) * 1.00) / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }

                        pageTotal = data.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    // Any other status sends message 10 before the deletion list and the first
                    // page are requested, so the list keeps its previous contents.
                    handler.sendEmptyMessage(10);
                }

            }

        });
    }


    /**
     * Refreshes focusList from the focus file, with the same conditional GET and cache fallback as
     * the other fetches, then sends message 4 to go on to page_info. Network failures, non-JSON
     * bodies and other statuses still send 4, so trouble with the focus file does not stop the
     * list from loading.
     */
    private void getTouTiaoFocus(String newFocuUrl) {
        final String staticUrl = UrlUtil.getStaticUrl(this);
        // Relative path used for the request; the file name and folder below are only used when
        // saving the file copy.
        final String nowFocusUrl = StringUrlUtil.checkSeparator(newFocuUrl);
        final String jsonname = StringUrlUtil.getFileName(newFocuUrl);
        final String path = StringUrlUtil.getFilePath(newFocuUrl);

        // Same preferences key that initData reads at start-up, so the banner shown from the cache
        // matches the last focus file saved.
        String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_express", "");
        String str = "1234567";
        if (!TextUtils.isEmpty(json)) {
            JSONObject data = JSON.parseObject(json);
            str = data.getString("timestemp");
        }

        if (nowFocusUrl != null && !nowFocusUrl.equals("")) {
            Request request = new Request.Builder()
                    .url(staticUrl + nowFocusUrl)
                    .addHeader("If-Modified-Since", str)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_express", "");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject data = JSON.parseObject(json);
                        JSONArray dataJosnArray = data.getJSONArray("focusPic");
                        // The banner reads focusList only when message 6 arrives after the list
                        // load, not in this callback.
                        focusList.clear();
                        for (int i = 0; i < dataJosnArray.size(); i++) {
                            JSONObject tt = dataJosnArray.getJSONObject(i);
                            String s = tt.toJSONString();
                            ToutiaoFocusBean bean = JSON.parseObject(s, ToutiaoFocusBean.class);
                            focusList.add(bean);
                        }
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //网上获取json数据
                    if (response.code() == 200) {
                        String newstimestemp = response.header("Last-Modified", "");
                        String result = response.body().string();
                        if (ParseIsJsonUtil.isJson(result)) {
                            JSONObject data = JSON.parseObject(result);
                            data.put("timestemp", newstimestemp);
                            JSONArray dataJosnArray = data.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < dataJosnArray.size(); i++) {
                                JSONObject tt = dataJosnArray.getJSONObject(i);
                                String s = tt.toJSONString();
                                ToutiaoFocusBean bean = JSON.parseObject(s, ToutiaoFocusBean.class);
                                focusList.add(bean);
                            }
                            //获取当前最新时间存储在本地,供下次进入app网络请求取出比较
                            FileHelper.writeConfigToSDCard(path, jsonname, data.toJSONString());
                            // Saved with its Last-Modified timestamp for the next conditional
                            // request and for the start-up banner.
                            SPUtils.put(PublicListActivity.this, subjectCode + "_express", data.toJSONString());
                            handler.sendEmptyMessage(4);
                        } else {
                            String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_express", "");
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject data = JSON.parseObject(json);
                                JSONArray dataJosnArray = data.getJSONArray("focusPic");
                                focusList.clear();
                                for (int i = 0; i < dataJosnArray.size(); i++) {
                                    JSONObject tt = dataJosnArray.getJSONObject(i);
                                    String s = tt.toJSONString();
                                    ToutiaoFocusBean bean = JSON.parseObject(s, ToutiaoFocusBean.class);
                                    focusList.add(bean);
                                }
                                handler.sendEmptyMessage(4);
                            } else {
                                handler.sendEmptyMessage(4);
                            }
                        }
                    } else if (response.code() == 304) {
                        //本地获取缓存json数据
                        String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_express", "");
                        // Not modified: focusList is refilled from the cached copy before the
                        // chain moves on.
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject data = JSON.parseObject(json);
                            JSONArray dataJosnArray = data.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < dataJosnArray.size(); i++) {
                                JSONObject tt = dataJosnArray.getJSONObject(i);
                                String s = tt.toJSONString();
                                ToutiaoFocusBean bean = JSON.parseObject(s, ToutiaoFocusBean.class);
                                focusList.add(bean);
                            }
                            handler.sendEmptyMessage(4);
                        }
                    } else {
                        handler.sendEmptyMessage(4);
                    }

                }

            });
        }
    }

    /**
     * Fetches the deletion list, a bare JSON array of integer positions, and caches it wrapped in
     * an object with timestemp and del_list fields, because the bare array has no place for the
     * timestamp. Every outcome sends message 5, so the first page still loads when the list cannot
     * be read.
     */
    private void delListData(String newUrl, final String path, final String jsonname) {
        final String staticUrl = UrlUtil.getStaticUrl(this);

        // Cache key subjectCode + "_dellist"; it holds the wrapped object, not the bare array.
        String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_dellist", "");
        String str = "1234567";
        if (!TextUtils.isEmpty(json)) {
            JSONObject data = JSON.parseObject(json);
            str = data.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(staticUrl + newUrl)
                .addHeader("If-Modified-Since", str)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_dellist", "");
                if (!TextUtils.isEmpty(json)) {
                    JSONObject data = JSON.parseObject(json);
                    JSONArray dataJosnArray = data.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < dataJosnArray.size(); i++) {
                        // Elements are parsed through their string form, so both JSON integers and
                        // numeric strings are accepted; any other value throws
                        // NumberFormatException.
                        String s = dataJosnArray.get(i).toString();
                        delList.add(Integer.parseInt(s));
                    }
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //网上获取json数据
                if (response.code() == 200) {
                    String newstimestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    if (ParseIsJsonUtil.isJson(result)) {
                        JSONArray data = JSON.parseArray(result);
                        delList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            String s = data.get(i).toString();
                            delList.add(Integer.parseInt(s));
                        }

                        //获取当前最新时间存储在本地,供下次进入app网络请求取出比较
                        JSONObject total = new JSONObject();
                        total.put("timestemp", newstimestemp);
                        total.put("del_list", data);
                        FileHelper.writeConfigToSDCard(path, jsonname, total.toJSONString());
                        SPUtils.put(PublicListActivity.this, subjectCode + "_dellist", total.toJSONString());
                        handler.sendEmptyMessage(5);
                    } else {
                        String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_dellist", "");
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject data = JSON.parseObject(json);
                            JSONArray dataJosnArray = data.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < dataJosnArray.size(); i++) {
                                String s = dataJosnArray.get(i).toString();
                                delList.add(Integer.parseInt(s));
                            }
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                } else if (response.code() == 304) {
                    //本地获取缓存json数据
                    String json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_dellist", "");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject data = JSON.parseObject(json);
                        JSONArray dataJosnArray = data.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < dataJosnArray.size(); i++) {
                            String s = dataJosnArray.get(i).toString();
                            delList.add(Integer.parseInt(s));
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(5);
                }

            }

        });
    }

    /**
     * Chooses the next file for a pull-up: numbered page files while isAtBlock is false, then
     * block files counted down from blockPage. Names are zero-padded to fixed widths, nine digits
     * for blocks below 10000 and eight digits for pages below 100.
     */
    private void loadMore() {
        if (pageTotal == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;//该block只有一页
        }

        // blockPage is 0 once a numbered page read had fewer than 10 entries or block 1 has been
        // read. This check runs before the mode test, so it ends paging in page mode as well.
        if (blockPage == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        // Block mode: blockPage 12 requests 000000012.json, and the merge then lowers blockPage to
        // 11 for the next pull-up.
        if (isAtBlock) {
            if (blockPage >= 1000) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "00000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 100) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 10) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage == -1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            } else {
                // Single-digit blocks: 5 requests 000000005.json.
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
            }

        } else {
            // Page mode: page 3 requests 00000003.json and page 12 requests 00000012.json. Both
            // use the folder of jsonUrl.
            if (pageTotal >= 10 && page >= 10) {
                // Reading the last numbered page passes isGoToBlock true. A full last page, with
                // at least 10 entries, then switches to block files, while a short one sets
                // blockPage to 0 and ends paging.
                if (pageTotal == page) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                }
            } else {
                if (pageTotal == page) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                }

            }
        }

    }

    /**
     * Removes from tbList every entry whose id matches a banner item. It does nothing while
     * focusList is empty, so list entries stay untouched before focus data exists.
     */
    private void removeFocusListSame() {
        List<TouTiaoListBean> newList = new ArrayList<TouTiaoListBean>();
        if (focusList.size() > 0) {
            for (int i = 0; i < tbList.size(); i++) {
                TouTiaoListBean tb = tbList.get(i);
                for (int j = 0; j < focusList.size(); j++) {
                    ToutiaoFocusBean bean = focusList.get(j);
                    if (bean.getId().equals(tb.getId())) {
                        newList.add(tb);
                    }
                }
            }
            tbList.removeAll(newList);
        }
    }

    /**
     * Starts a refresh from the top: block mode off, page back to 1 and the no-more-data flag
     * cleared, then the focus step, or message 4 directly when there is no focus file. blockPage
     * and pageTotal are not reset here, because page_info sets them again before the list loads.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                isAtBlock = false;
                page = 1;
                // Clearing the flag lets pull-up work again after an earlier end of the list was
                // reached.
                refreshLayout.setNoMoreData(false);
                if (focusUrl != null && !focusUrl.equals("")) {
                    getTouTiaoFocus(focusUrl);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        }, 1);
    }

    /**
     * Turns the loading overlay into a retry button. A tap shows the spinner again and calls
     * reLoad when a network is available; without a network it restores the retry text and shows
     * the no-network message.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(PublicListActivity.this)) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(PublicListActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PublicListActivity.class.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PublicListActivity.class.getName());
    }
    /**
     * Opens cls with the value under the given key and the item id under "id"; used by routes that
     * need no endJsonUrl.
     */
    private void Goto(String key, String value, String id, Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        startActivity(intent);
    }
    /**
     * Same as above, plus the relative JSON path under "endJsonUrl"; used by the news-detail
     * routes for types 1 to 4.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        startActivity(intent);
    }
    /**
     * Same as the five-argument form, plus the source id under "sourceId".
     */
    private void Goto(String key, String value, String endJsonUrl, String id, String sourceId, Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        startActivity(intent);
    }

    /**
     * 启动新闻的时候统计阅读数量
     * @param action  open_story:打开新闻   open_special:打开专题
     * @param bean  具体的新闻
     */
    private void startNews(String action,TouTiaoListBean bean){
        // Builds the read report: the device id always, then the login token when logged in, or
        // else the saved user_id, with an empty string when none is saved.
        CollectAppActionModel json = new CollectAppActionModel();
        json.action = action;
        json.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            json.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(this, "user_id", "");
            if (userId != null && !userId.equals("")) {
                json.user_id = userId;
            } else {
                json.user_id = "";
            }
        }
        json.data_id = bean.getId();
        // Each tap counts as a single read of data_id.
        json.count = "1";

        // Both callbacks are empty, so the outcome of the report is ignored and does not affect
        // navigation.
        Commrequest.collectAction(this, json, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int resultCode) {
            }

            @Override
            public void onFailure(BaseJsonBean bean, String msg) {
            }
        });
    }

    /**
     * Same report as the overload above, but it takes the id directly; the banner uses it because
     * its items are BannerItems, not list beans.
     */
    private void startNews(String action,String data_id){
        CollectAppActionModel json = new CollectAppActionModel();
        json.action = action;
        json.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            json.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(this, "user_id", "");
            if (userId != null && !userId.equals("")) {
                json.user_id = userId;
            } else {
                json.user_id = "";
            }
        }
        // The caller's id is sent as it stands, with no lookup.
        json.data_id = data_id;
        json.count = "1";

        Commrequest.collectAction(this, json, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int resultCode) {
            }

            @Override
            public void onFailure(BaseJsonBean bean, String msg) {
            }
        });
    }
}
