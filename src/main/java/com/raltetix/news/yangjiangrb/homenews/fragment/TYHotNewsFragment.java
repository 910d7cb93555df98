/*
 * Shows the headline news feed: a header with an image carousel and an auto-scrolling express
 * ticker sits above a pull-to-refresh list that pages through static JSON files. reLoad queues
 * four parallel requests: the carousel and express file, the first list file, page_info.json and
 * del_list.json. Each request sends If-Modified-Since from its cached copy in SPUtils and falls
 * back to that copy on a network error, a 304 or a non-JSON body. onLoadMore first walks the
 * numbered temp pages up to pageTotal, then, once the last page arrives full, walks block files
 * downward from blockPage, dropping rows listed in delList and rows repeated in the carousel.
 * tbList backs the adapter and is merged only inside Runnables posted to handler, whose messages 5
 * and 7 end the refresh or load-more state, while a background thread posts message 199 every
 * three seconds to advance the ticker.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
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
import com.raltetix.news.widget.AutoVerticalScrollTextView;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.xutilsmodel.BannerModel;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.NewsRecycleAdapter;
import com.raltetix.news.yangjiangrb.homenews.fragment.LinelayoutManager.WrapContentLinearLayoutManager;
import com.raltetix.news.yangjiangrb.homenews.model.ExpressBean;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalor.ExampleUtil;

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
 * Lifecycle order matters: onCreateView builds the views and binds the adapter to tbList, then
 * onActivityCreated reads the subject row, restores the cached list and starts the first refresh,
 * which in turn fires reLoad.
 */
public class TYHotNewsFragment extends BaseAppFragment {

    /**
     * 打印日志标签
     * */
    private static final String TAG = "TYHotNewsFragment";
    /**
     * Key passed to subjectBeanManager.queryString in getJsonData to find the subject row that
     * holds jsonUrl and focusUrl for this feed.
     */
    public static final String CODE = "tou_tiao"; // 头条
    /**
     * Header view inflated from header_hot_view; it holds the carousel and the ticker and is added
     * to the list as a header in initView, so it scrolls together with the rows.
     */
    private View adview;
    private LinearLayout header_container;
    /**
     * Last parsed page_info.json; in this class only its last_position is read from it, to derive
     * blockPage.
     */
    private PageInfoBean pageInfoBean; // page_info
    private XRecyclerView mRecyclerView;
    private NewsRecycleAdapter newsAdapter;
    /**
     * last_position from page_info.json, the value that pageInfoData turns into the starting
     * blockPage.
     */
    private int int_last_position;
    private BannerView mBanner;
    private LinearLayout bannerTextView_layout;
    //    数据库操作的类
    private SubjectBeanManager subjectBeanManager;
    /**
     * Snapshot of the whole merged tbList, rebuilt after each fresh 200 list response and stored
     * under the "redian" key; onActivityCreated reads it at the next start to show rows before the
     * network answers.
     */
    JSONArray total;              //定义一个JSONArray
    /**
     * Overlay over the list area shown until the first successful merge; message 5 hides it, and
     * setLoadingStatus turns it into a tap-to-retry target after a failure.
     */
    private FrameLayout loading; // 加载
    private ProgressBar loading_progress; // 加载动画
    private TextView refresh; // 重新加载
    private BannerModel bannerModel;
    /**
     * Guards the start of the ticker thread in initBanner; the thread clears it on its first pass,
     * so once that has happened a later initBanner call starts no new loop.
     */
    private boolean isOnce = true;
    /**
     * Ticker view for express headlines; its text is set only on the main thread, from initBanner
     * and from thandler.
     */
    private AutoVerticalScrollTextView verticalScrollTV;

    private View view;
    /**
     * Row numbers read from del_list.json; block rows whose computed number appears here are
     * dropped in listIndexData. Cleared and rebuilt on every read, so it holds only the latest
     * list received or cached.
     */
    private ArrayList<Integer> delList = new ArrayList<>();

    /**
     * Number of the next block file to fetch in block mode; first set by pageInfoData as
     * ceil((last_position - 1) / 16) and decremented after each block merge. A value of 0 or less
     * makes onLoadMore report that there is no more data.
     */
    private int blockPage = 0;

    /**
     * Number of the next temp page; reLoad resets it to 1 and every non-block merge increments it,
     * so after the first list file arrives, load-more asks for page 2.
     */
    private int page = 1;
    /**
     * temp_page_count from page_info.json; when page equals it, onLoadMore passes isGoToBlock so
     * that a full last page switches later loads to block files.
     */
    private int pageTotal = 0;
    /**
     * Relative path of the list's first JSON file, read from the subject row; page and block files
     * are looked up in the same folder, and del_list.json one folder above it.
     */
    private String jsonUrl = "";
    /**
     * Relative path of the carousel and express file, read from the subject row; reLoad skips the
     * carousel request when it is null or empty.
     */
    private String focusUrl = "";

    /**
     * last_position value for which the offline page_info fallbacks take fixed_page_count as
     * blockPage instead of the formula, which would yield 0 for it.
     */
    private int firstBlockNo = 1;
    private boolean canLoadMore =  true;

    /**
     * Count of ticker steps; number % expressList.size() picks both the headline the ticker shows
     * and the one opened on click, so a click opens the headline last set by the ticker.
     */
    private int number = 0;
    /**
     * Keeps the ticker thread looping; onDestroy clears it, and the thread then exits after
     * finishing its current three-second sleep and one more post.
     */
    private boolean isRunning = true;

    /**
     * Express headlines for the ticker; setExpressList and setExpressData change it in place on
     * the main thread, so the list captured by initBanner's click listener sees every update.
     */
    private ArrayList<ExpressBean> expressList = new ArrayList<>();
    /**
     * Rows shown in the list; the adapter holds this same list object, so each change is followed
     * by notifyDataSetChanged through handler messages 5 or 7.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * Carousel items; list rows with the same id are removed from tbList by removeFocusListSame
     * after every merge.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();

    /**
     * OkHttp client from Okhttp3Utils shared by all four request methods; every call is enqueued,
     * so all callbacks below run on OkHttp's background threads, not the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * Receives the ticker thread's 199 messages on the thread that created the fragment, so the
     * ticker view is only touched there and not from the sleeping thread.
     */
    private Handler thandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 199:
                    verticalScrollTV.next();
                    number++;
                    // next() moves the view on before the new text is set; with three headlines
                    // and number going from 3 to 4, index 4 % 3 = 1 is shown, and the click
                    // listener computes the same index.
                    verticalScrollTV.setText(Html.fromHtml(setShortTitle(expressList.get(number % expressList.size()))));
                    break;
            }
        }
    };

    /**
     * True once a full last temp page has been merged with isGoToBlock; onLoadMore then fetches
     * block files instead of pages. reLoad resets it to false on every refresh.
     */
    private boolean isAtBlock = false; // 是否在第二层区块中
    /**
     * Set when a pull-down (isDown) load finishes, so message 5 or 7 closes only the refresh
     * header and then clears the flag for the next load.
     */
    private boolean isPullDown = false;

    /**
     * Main-thread handler that carries both the merge Runnables posted from OkHttp callbacks and
     * the numbered status messages that end each load.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // Runnables sent with handler.post carry a callback, and passing them to the default
            // dispatch runs them. dispatchMessage is overridden rather than handleMessage, so
            // without this check posted Runnables would reach the switch with what 0 and never
            // run.
            if (msg.getCallback() != null) {
                super.dispatchMessage(msg);
                return;
            }
            switch (msg.what){
                //轮播图
                case 2:
                    // Rebuilds the banner from the current lists and then reports a failure, with
                    // the toast text chosen by whether any network is available.
                    initBanner(focusList,expressList);
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtils.showShort(getActivity(), "加载失败");
                    }
                    else{
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                    break;
                case 4:
                    // Sent by getTouTiaoFocus whenever at least one carousel item was read, fresh
                    // or cached, so the banner and ticker are redrawn from the new lists.
                    initBanner(focusList,expressList);
                    break;
                case 5:
                    // Sent after a successful merge from a fresh 200 response or a 304 cache hit.
                    // A pull-down only needs its header closed; other loads also close the footer
                    // so that load-more can fire again.
                    if (isPullDown) {
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    }
                    else {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                    }
                    // The first successful merge hides the overlay and reveals the list, which
                    // starts hidden behind it.
                    loading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    // Marks the end of paging in the footer without touching the loading overlay.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    // Sent on a network error, on a status other than 200 and 304, or on a
                    // non-JSON body, including after cached rows were merged; it closes the
                    // refresh state the same way as message 5 before reporting the failure.
                    if (isPullDown) {
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    }
                    else {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                    }
                    newsAdapter.notifyDataSetChanged();
                    // The toast text only depends on whether a network is available now, not on
                    // which request failed.
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // Leaves the overlay set up as a retry button; if the overlay is already
                    // hidden this only changes its children and click handler.
                    setLoadingStatus();
                    break;
             }
        }
    };

    /**
     * Hooks pull-to-refresh to a full reload and load-more to the next temp page or block file,
     * chosen from pageTotal, blockPage, isAtBlock and page.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Restarts paging from page 1 and requests the first list file with isDown, so the
            // existing rows are cleared when it arrives.
            reLoad();
        }

        @Override
        public void onLoadMore() {
            // A single temporary page or blockPage 0 both end paging. blockPage is 0 until
            // page_info has been read, and after any numbered page with fewer than 10 rows.
            if (pageTotal == 1) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
                return;
            }
            else {
                if (blockPage <= 0) {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                }
                else {
                    // Block files are named with nine digits: blockPage 12 gives 000000012.json
                    // and blockPage 4 gives 000000004.json; each branch picks the zero count for
                    // one range of digit counts.
                    if (isAtBlock) {
                        if (blockPage >= 1000) {
                            // The request path is the list folder plus the file name; the folder
                            // and file name are also passed separately for the local copy and for
                            // the cache key, which is "redian" followed by the file name. isBlock
                            // is true here, and isDown and isGoToBlock are false.
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"+"00000" + String.valueOf(blockPage)+".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage)+".json", true, false,false);
                        }
                        else if (blockPage >= 100 && blockPage < 1000) {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"+"000000" + String.valueOf(blockPage)+".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage)+".json", true, false,false);
                        }
                        else if (blockPage >= 10 && blockPage < 100) {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"+"0000000" + String.valueOf(blockPage)+".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage)+".json", true, false,false);
                        }
                        else {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"+"00000000" + String.valueOf(blockPage)+".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage)+".json", true, false,false);
                        }
                    }
                    else {
                        // Page files use fewer padding zeros than block files, chosen by
                        // page: page 12 gives 00000012.json and page 3 gives 00000003.json.
                        if (page >= 10) {
                            // On the last temp page isGoToBlock is passed, so that a page with at
                            // least 10 rows moves later loads into block mode; a shorter page sets
                            // blockPage to 0 instead.
                            if (pageTotal==page) {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"+"000000" + String.valueOf(page)+".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page)+".json", false, false,true);

                            }
                            else {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"+"000000" + String.valueOf(page)+".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page)+".json", false, false,false);
                            }
                        }
                        else {
                            if (pageTotal==page) {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"+"0000000" + String.valueOf(page)+".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page)+".json", false, false,true);
                            }
                            else {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"+"0000000" + String.valueOf(page)+".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page)+".json", false, false,false);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Opens the tapped row by its listType and reports an analytics action first; types 8 and 10,
     * and any other value, open nothing.
     */
    NewsRecycleAdapter.OnItemClickListener itemClickListener = new NewsRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            // position indexes tbList directly, the same list the adapter draws from.
            TouTiaoListBean item = tbList.get(position);
            String listType = item.getListType();
            String id = item.getId();
            String title = "";
            if(item.getShortTitle() != null && !item.getShortTitle().equals("")) {
                title = item.getShortTitle();
            }
            else {
                title = item.getTitle();
            }
            // List targets use getStaticUrl as their prefix; for types 1 to 4 the relative url is
            // also passed on its own as endJsonUrl.
            String urlPrefix = UrlUtil.getStaticUrl(getActivity());
            String url = StringUrlUtil.checkSeparator(item.getUrl());
            if (item.getImages().size() > 0) {
                String image = urlPrefix + StringUrlUtil.checkSeparator((String) item.getImages().get(0));
            }
            // Types 1 to 4 share one target: YJNewsDetailActivity with the full url under jsonUrl,
            // the relative url under endJsonUrl, and the id.
            if(listType.equals("1")){
                startNews("open_story", item);
                Goto("jsonUrl", urlPrefix+url,url,id, YJNewsDetailActivity.class);
            }
            else if(listType.equals("2")){
                startNews("open_story", item);
                Goto("jsonUrl",urlPrefix+url,url,id,YJNewsDetailActivity.class);
            }
            else if(listType.equals("3")){
                startNews("open_story", item);
                Goto("jsonUrl", urlPrefix+url,url,id,YJNewsDetailActivity.class);
            }
            else if(listType.equals("4")){
                startNews("open_story", item);
                Goto("jsonUrl", urlPrefix+url,url,id,YJNewsDetailActivity.class);
            }
            else if(listType.equals("5")){
                // Topic items are reported as open_special and get the relative url without any
                // prefix.
                startNews("open_special", item);
                Goto("jsonUrl",url,id, ZhuanTiActivity.class);
            }
            else if(listType.equals("6")){
                startNews("open_story", item);
                // Type 6 opens the same detail screen as types 1 to 4 but without the endJsonUrl
                // extra.
                Goto("jsonUrl", urlPrefix+url,id,YJNewsDetailActivity.class);
            }
            else if(listType.equals("7")){
                startNews("open_story", item);
                // Photo sets pass the prefixed url under the imgs key instead of jsonUrl.
                Goto("imgs", urlPrefix+url,id, NewsPhotoDetailActivity.class);
            }
            else if(listType.equals("8")){

            }
            else if(listType.equals("9")){
                startNews("open_story", item);
                // Web items pass the raw url under web, with no prefix added.
                Goto("web",url,id, WebUrlActivity.class);

            }
            else if(listType.equals("10")){
            }
        }
        @Override
        public void OnItemLongClick(View view, int position) {
        }
    };


    /**
     * Starts cls with value under the given key and the id under "id"; used for the targets that
     * take no endJsonUrl.
     */
    private void Goto(String key, String value, String id, Class cls){
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra("id",id);
        getActivity().startActivity(intent);
    }

    /**
     * Same as the three-argument form plus the relative url under endJsonUrl, which the detail
     * screens receive next to the full url.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, Class cls){
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl",endJsonUrl);
        intent.putExtra("id",id);
        getActivity().startActivity(intent);
    }

    /**
     * Same as the endJsonUrl form plus a sourceId extra.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, String sourceId, Class cls){
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl",endJsonUrl);
        intent.putExtra("id",id);
        intent.putExtra("sourceId",sourceId);
        getActivity().startActivity(intent);
    }

    /**
     * 初始化banner和快讯
     * @param focusList bannerList
     */
    private void initBanner(final List<ToutiaoFocusBean> focusList, final List<ExpressBean> expressList) {
        // The carousel is rebuilt first, so it still updates when there are no express headlines.
        initBanner2(focusList);
        // Without headlines, setting the ticker text, its click listener and the ticker thread are
        // all skipped.
        if (expressList == null) {
            return;
        }
        if (expressList.size() == 0) {
            return;
        }
        // 标题
        verticalScrollTV.setText(Html.fromHtml(setShortTitle(expressList.get(0)))); // 这里给设置第一个
        // The listener reads number at click time, so it opens whichever headline the ticker last
        // showed; expressList here is the field list, which is only changed in place.
        verticalScrollTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = number % expressList.size();
                String prefix = UrlUtil.getStaticUrl(getActivity());
                String sum = StringUrlUtil.checkSeparator(expressList.get(index).getUrl());
                Goto("jsonUrl", prefix + sum, sum, expressList.get(index).getId(), YJNewsDetailActivity.class);
            }
        });
        // Starts one background loop that posts 199 to thandler every 3000 ms while isRunning
        // holds; the text itself changes on thandler's thread, not here.
        if (isOnce) { // 只加载一次
            new Thread() {
                public void run() {
                    while (isRunning) {
                        isOnce = false;
                        SystemClock.sleep(3000);
                        thandler.sendEmptyMessage(199);
                    }
                }
            }.start();
        }
    }

    /**
     * Copies each focus bean into a BannerItem, then hands the items and a new BannerViewFactory
     * to the carousel and starts it. It runs on every banner refresh and replaces the previous
     * data; an empty list gives an empty carousel.
     */
    private void initBanner2(List<ToutiaoFocusBean> focusList) {
        List<BannerItem> imageInfos = new ArrayList<>();
        for (int i = 0; i < focusList.size(); i++){
            ToutiaoFocusBean toutiaoFocusBean = focusList.get(i);
            BannerItem bannerItem = new BannerItem();
            bannerItem.image = toutiaoFocusBean.getImage();
            bannerItem.title = toutiaoFocusBean.getTitle();
            bannerItem.shortTitle = toutiaoFocusBean.getShortTitle();
            bannerItem.id = toutiaoFocusBean.getId();
            bannerItem.sourceId = toutiaoFocusBean.getSourceId();
            bannerItem.listType = toutiaoFocusBean.getListType();
            bannerItem.url = toutiaoFocusBean.getUrl();
            bannerItem.imageList = toutiaoFocusBean.getImageList();
            bannerItem.imageCount = toutiaoFocusBean.getImageCount();
            imageInfos.add(bannerItem);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(imageInfos);
        mBanner.start();
    }

    private void initView(View loadView, LayoutInflater inflater, ViewGroup container) {
        // Inflated against the container for layout parameters but not attached, because the list
        // adds it as a header below.
        adview = inflater.inflate(R.layout.header_hot_view, container, false);
        header_container = (LinearLayout) adview.findViewById(R.id.header_container);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        bannerTextView_layout = (LinearLayout)adview.findViewById(R.id.bannerTextView_layout);
        bannerTextView_layout.setVisibility(View.VISIBLE);
        verticalScrollTV = (AutoVerticalScrollTextView)adview.findViewById(R.id.verticalText);
        loading = (FrameLayout)loadView.findViewById(R.id.loading);
        loading_progress = (ProgressBar)loadView.findViewById(R.id.loading_progress);
        refresh = (TextView)loadView.findViewById(R.id.refresh);
        mRecyclerView = (XRecyclerView) loadView.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter is given tbList itself, so the merges in listIndexData and the cache restore
        // in onActivityCreated fill it without handing over a new list.
        newsAdapter = new NewsRecycleAdapter(getActivity(), tbList);
        mRecyclerView.setAdapter(newsAdapter);
        // Added as a header, the carousel and ticker scroll together with the rows.
        mRecyclerView.addHeaderView(adview);
        mRecyclerView.setLoadingListener(loadingListener);
        newsAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * 处理首页索引数据
     * jsonPath, filePath, fileName
     * */
    private void listIndexData(final String jsonPath, final String filePath, final String fileName, final boolean isBlock, final boolean isDown,final boolean isGoToBlock) {
        // Fetches one list file and merges its page_data rows into tbList. isBlock selects block
        // handling (reversal, delList filter, de-duplication, blockPage decrement) over page
        // handling (page increment); isDown clears tbList first for a pull-down; isGoToBlock lets
        // a full page switch to block mode. The cache key is "redian" followed by fileName.
        final String urlPrefix = UrlUtil.getStaticUrl(getActivity());
        // Cached copy of this same file, stored with the server's Last-Modified value under
        // timestemp, which becomes the If-Modified-Since header below.
        String saveData = (String) SPUtils.get(getActivity(),"redian"+fileName,"");
        String saveModifiedTime = "1234567";
        if(!TextUtils.isEmpty(saveData)){
            JSONObject json = JSON.parseObject(saveData);
            saveModifiedTime = json.getString("timestemp");
        }
        // A 304 reply means the cached copy is still current; it is then merged in place of a
        // body.
        Request request = new Request.Builder()
                .url(urlPrefix+jsonPath)
                .addHeader("If-Modified-Since", saveModifiedTime)
                .build();
        // The callbacks run on an OkHttp thread, so tbList and the paging fields are only changed
        // inside Runnables posted to handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 错误处理
                String saveData = (String) SPUtils.get(getActivity(),"redian"+fileName,"");
                if(!TextUtils.isEmpty(saveData)){
                    JSONObject json = JSON.parseObject(saveData);
                    final JSONArray datas = json.getJSONArray("page_data");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                    // Snapshot taken on the main thread when the Runnable runs; blockPage itself
                    // is decremented later in this Runnable.
                    int fileBlockPage = blockPage;
                    if (isDown) {
                        // A pull-down replaces the list, so the old rows are cleared before the
                        // merge rather than after.
                        tbList.clear();
                        isPullDown = true;
                    }
                    // Fewer than 10 rows in a numbered page is taken to mean the end of the data:
                    // blockPage 0 stops further load-more. A block file, whose highest block may
                    // be short, only counts blockPage down. A full page only enters block mode
                    // when the caller passed isGoToBlock.
                    if (!isBlock && datas.size() < 10) {
                        blockPage = 0;
                    }
                    else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> newbeanList = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < datas.size(); i++) {
                            TouTiaoListBean bean = JSON.parseObject(datas.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            newbeanList.add(bean);
                        }
                        //反转list
                        Collections.reverse(newbeanList);
                        // 去除删除的数据
                        List<TouTiaoListBean> beanDelList = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < newbeanList.size(); i++) {
                            // Rows in a block are numbered downward from fileBlockPage*16 after the
                            // reversal, so with fileBlockPage 4 row 0 is 64 and row 1 is 63; a row
                            // whose number appears in delList is dropped. This must run before
                            // blockPage is decremented below.
                            int no = fileBlockPage*16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (no == delList.get(j)) {
                                    beanDelList.add(newbeanList.get(i));
                                    break;
                                }
                            }
                        }
                        // Matches are collected first and removed afterwards, which avoids
                        // changing newbeanList while the numbering loop walks it.
                        newbeanList.removeAll(beanDelList);
                        // 去重
                        int size = newbeanList.size();
                        // Keeps the first row of each id: a later duplicate is removed, j steps
                        // back and size shrinks so the shifted row is checked too. With ids X, Y,
                        // X, X, pass i 0 removes index 2, rechecks index 2, removes the next X and
                        // leaves X, Y.
                        for (int i = 0; i < size - 1; i++) {
                            TouTiaoListBean meb = newbeanList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (newbeanList.get(j).getId().equals(meb.getId())) {
                                    newbeanList.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }

                        // Step back one block so the next load-more fetches the preceding block
                        // file. After block 1 it reaches 0, which ends paging.
                        blockPage--;

                        // Rows already in tbList whose id appears in this file are collected, then
                        // removed after the file's rows are appended, so tbList is not changed
                        // during the scan.
                        List<TouTiaoListBean> tbdelList = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int j = 0; j < newbeanList.size(); j++) {
                                if (newbeanList.get(j).getId().equals(bean.getId())) {
                                    tbdelList.add(bean);
                                }
                            }
                        }
                        tbList.addAll(newbeanList);
                        tbList.removeAll(tbdelList);
                        // Rows that repeat a carousel item are dropped after each merge, using
                        // whatever focusList holds at this moment.
                        removeFocusListSame();
                    }
                    else {
                        // Page rows keep the server order and get neither the delList filter nor
                        // the in-file de-duplication that block rows get.
                        List<TouTiaoListBean> newbeanList = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < datas.size(); i++) {
                            TouTiaoListBean bean = JSON.parseObject(datas.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            newbeanList.add(bean);
                        }
                        List<TouTiaoListBean> tbdelList = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int j = 0; j < newbeanList.size(); j++) {
                                if (newbeanList.get(j).getId().equals(bean.getId())) {
                                    tbdelList.add(bean);
                                }
                            }
                        }
                        tbList.addAll(newbeanList);
                        tbList.removeAll(tbdelList);
                        // Only page files advance page; block files move blockPage instead.
                        page++;
                        removeFocusListSame();
                    }
                    // Reports failure even though cached rows were merged, so the toast shows next
                    // to the restored rows.
                    handler.sendEmptyMessage(7);
                        }
                    });
                }
                else{
                    // With no cached copy nothing is merged; the flag still makes message 7 close
                    // only the pull-down header.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //处理获取的json文件
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    // Stored with the JSON under timestemp and sent back as If-Modified-Since next
                    // time; it is empty when the header is missing.
                    String modifiedTime = response.header("Last-Modified", "");
                    System.out.print(modifiedTime);
                    // Reading the body as a string consumes the response body, so it is read once
                    // here.
                    String result = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(result);
                    if (isJson) {
                        JSONObject json = JSON.parseObject(result);
                        json.put("timestemp",modifiedTime);
                        final JSONArray datas = json.getJSONArray("page_data");

                        // Saved through FileHelper and to SPUtils; only the SPUtils copy is read
                        // back in this class.
                        FileHelper.writeConfigToSDCard(filePath, fileName, json.toJSONString());
                        SPUtils.put(getActivity(),"redian"+fileName,json.toJSONString());

                        // The list backs the adapter, so it is merged on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                        int fileBlockPage = blockPage;

                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        // The same short-page and block-mode rules as in the failure path, applied
                        // to the fresh rows.
                        if (!isBlock && datas.size() < 10) {
                            blockPage = 0;
                        }
                        else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }

                        if (isBlock) {
                            List<TouTiaoListBean> newbeanList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < datas.size(); i++) {
                                TouTiaoListBean bean = JSON.parseObject(datas.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                newbeanList.add(bean);
                            }
                            //反转list
                            Collections.reverse(newbeanList);
                            // 去除删除的数据
                            List<TouTiaoListBean> beanDelList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < newbeanList.size(); i++) {
                                int no = fileBlockPage*16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (no == delList.get(j)) {
                                        beanDelList.add(newbeanList.get(i));
                                        break;
                                    }
                                }
                            }
                            newbeanList.removeAll(beanDelList);
                            // 去重
                            int size = newbeanList.size();
                            for (int i = 0; i < size - 1; i++) {
                                TouTiaoListBean meb = newbeanList.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (newbeanList.get(j).getId().equals(meb.getId())) {
                                        newbeanList.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }

                            blockPage--;

                            List<TouTiaoListBean> tbdelList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean = tbList.get(i);
                                for (int j = 0; j < newbeanList.size(); j++) {
                                    if (newbeanList.get(j).getId().equals(bean.getId())) {
                                        tbdelList.add(bean);
                                    }
                                }
                            }
                            tbList.addAll(newbeanList);
                            tbList.removeAll(tbdelList);
                            removeFocusListSame();
                        }
                        else {
                            List<TouTiaoListBean> newbeanList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < datas.size(); i++) {
                                TouTiaoListBean bean = JSON.parseObject(datas.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                newbeanList.add(bean);
                            }
                            List<TouTiaoListBean> tbdelList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean = tbList.get(i);
                                for (int j = 0; j < newbeanList.size(); j++) {
                                    if (newbeanList.get(j).getId().equals(bean.getId())) {
                                        tbdelList.add(bean);
                                    }
                                }
                            }
                            tbList.addAll(newbeanList);
                            tbList.removeAll(tbdelList);
                            page++;
                            removeFocusListSame();
                        }

                        // Only a fresh 200 JSON response rewrites the "redian" snapshot of the
                        // whole list, which onActivityCreated reads at the next start; cache hits
                        // leave the old snapshot.
                        total = new JSONArray();
                        for(int i=0;i<tbList.size();i++){
                            JSONObject object = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(object);
                        }
                        SPUtils.put(getActivity(),"redian", total.toJSONString());

                        // Message 5 ends the loading state and hides the overlay.
                        handler.sendEmptyMessage(5);
                            }
                        });
                    }
                    else {
                        // 返回内容不是json，使用存储的数据
                        String saveData = (String) SPUtils.get(getActivity(),"redian"+fileName,"");
                        if(!TextUtils.isEmpty(saveData)){
                            JSONObject json = JSON.parseObject(saveData);
                            final JSONArray datas = json.getJSONArray("page_data");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                            int fileBlockPage = blockPage;
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && datas.size() < 10) {
                                blockPage = 0;
                            }
                            else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }
                            if (isBlock) {
                                List<TouTiaoListBean> newbeanList = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < datas.size(); i++) {
                                    TouTiaoListBean bean = JSON.parseObject(datas.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    newbeanList.add(bean);
                                }
                                //反转list
                                Collections.reverse(newbeanList);
                                // 去除删除的数据
                                List<TouTiaoListBean> beanDelList = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < newbeanList.size(); i++) {
                                    int no = fileBlockPage*16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (no == delList.get(j)) {
                                            beanDelList.add(newbeanList.get(i));
                                            break;
                                        }
                                    }
                                }
                                newbeanList.removeAll(beanDelList);
                                // 去重
                                int size = newbeanList.size();
                                for (int i = 0; i < size - 1; i++) {
                                    TouTiaoListBean meb = newbeanList.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (newbeanList.get(j).getId().equals(meb.getId())) {
                                            newbeanList.remove(j);
                                            j--;
                                            size--;
                                        }
                                    }
                                }

                                blockPage--;

                                List<TouTiaoListBean> tbdelList = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean bean = tbList.get(i);
                                    for (int j = 0; j < newbeanList.size(); j++) {
                                        if (newbeanList.get(j).getId().equals(bean.getId())) {
                                            tbdelList.add(bean);
                                        }
                                    }
                                }
                                tbList.addAll(newbeanList);
                                tbList.removeAll(tbdelList);
                                removeFocusListSame();
                            }
                            else {
                                List<TouTiaoListBean> newbeanList = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < datas.size(); i++) {
                                    TouTiaoListBean bean = JSON.parseObject(datas.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    newbeanList.add(bean);
                                }
                                List<TouTiaoListBean> tbdelList = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean bean = tbList.get(i);
                                    for (int j = 0; j < newbeanList.size(); j++) {
                                        if (newbeanList.get(j).getId().equals(bean.getId())) {
                                            tbdelList.add(bean);
                                        }
                                    }
                                }
                                tbList.addAll(newbeanList);
                                tbList.removeAll(tbdelList);
                                page++;
                                removeFocusListSame();
                            }
                            handler.sendEmptyMessage(7);
                                }
                            });
                        }
                        else{
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(7);
                        }
                    }
                }
                else if (response.code() == 304) {
                    // A 304 merges the cached copy and reports success through message 5; with no
                    // cached copy, nothing is sent to handler.
                    String saveData = (String) SPUtils.get(getActivity(),"redian"+fileName,"");
                    if(!TextUtils.isEmpty(saveData)){
                        JSONObject json = JSON.parseObject(saveData);
                        final JSONArray datas = json.getJSONArray("page_data");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                        int fileBlockPage = blockPage;

                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && datas.size() < 10) {
                            blockPage = 0;
                        }
                        else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }

                        if (isBlock) {
                            List<TouTiaoListBean> newbeanList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < datas.size(); i++) {
                                TouTiaoListBean bean = JSON.parseObject(datas.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                newbeanList.add(bean);
                            }
                            //反转list
                            Collections.reverse(newbeanList);
                            // 去除删除的数据
                            List<TouTiaoListBean> beanDelList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < newbeanList.size(); i++) {
                                int no = fileBlockPage*16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (no == delList.get(j)) {
                                        beanDelList.add(newbeanList.get(i));
                                        break;
                                    }
                                }
                            }
                            newbeanList.removeAll(beanDelList);
                            // 去重
                            int size = newbeanList.size();
                            for (int i = 0; i < size - 1; i++) {
                                TouTiaoListBean meb = newbeanList.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (newbeanList.get(j).getId().equals(meb.getId())) {
                                        newbeanList.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }

                            blockPage--;

                            List<TouTiaoListBean> tbdelList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean = tbList.get(i);
                                for (int j = 0; j < newbeanList.size(); j++) {
                                    if (newbeanList.get(j).getId().equals(bean.getId())) {
                                        tbdelList.add(bean);
                                    }
                                }
                            }
                            tbList.addAll(newbeanList);
                            tbList.removeAll(tbdelList);
                            removeFocusListSame();
                        }
                        else {
                            List<TouTiaoListBean> newbeanList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < datas.size(); i++) {
                                TouTiaoListBean bean = JSON.parseObject(datas.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                newbeanList.add(bean);
                            }
                            List<TouTiaoListBean> tbdelList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean = tbList.get(i);
                                for (int j = 0; j < newbeanList.size(); j++) {
                                    if (newbeanList.get(j).getId().equals(bean.getId())) {
                                        tbdelList.add(bean);
                                    }
                                }
                            }
                            tbList.addAll(newbeanList);
                            tbList.removeAll(tbdelList);
                            page++;
                            removeFocusListSame();
                        }
                        handler.sendEmptyMessage(5);
                            }
                        });
                    }
                }
                else {
                    // Other status codes close the response without reading it and report failure
                    // through message 7.
                    response.close();
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }


    /**
     * 页面信息page_info.json
     * pageInfoPath, filePath, fileName
     * */
    private void pageInfoData(final String pageInfoPath, final String filePath, final String fileName) {
        // Loads page_info.json and sets pageInfoBean, int_last_position, blockPage and pageTotal
        // directly in the OkHttp callback, without posting to handler; onLoadMore reads them on a
        // later scroll. The cached copy lives under redian_pageinfo.
        final String urlPrefix = UrlUtil.getStaticUrl(getActivity());
        String saveData = (String) SPUtils.get(getActivity(),"redian_pageinfo","");
        String saveModifiedTime = "1234567";
        if(!TextUtils.isEmpty(saveData)){
            JSONObject json = JSON.parseObject(saveData);
            saveModifiedTime = json.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(urlPrefix+pageInfoPath)
                .addHeader("If-Modified-Since", saveModifiedTime)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 错误处理
                call.cancel();
                // After a failed call the cache is used only when no network is available;
                // otherwise the paging fields keep their current values.
                if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
                    // 拿到存储的数据
                    String saveData = (String) SPUtils.get(getActivity(),"redian_pageinfo","");
                    if(!TextUtils.isEmpty(saveData)){
                        JSONObject json = JSON.parseObject(saveData);
                        pageInfoBean = JSON.parseObject(json.toJSONString(),PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();// 文章的某最后一条
                        // 文章的第一条
                        if (int_last_position == firstBlockNo) {
                            // 计算当前文章在哪个区块
                            blockPage = json.getInteger("fixed_page_count");
                        } else {
                            // 计算当前文章在哪个区块
                            double bPage = ((int_last_position - 1) * 1.0) / 16;
                            // ceil((last_position - 1) / 16): last_position 33 gives 32 / 16 =
                            // 2.0, so block 2; 34 gives 33 / 16 = 2.0625, so block 3.
                            blockPage = (int) Math.ceil(bPage);
                        }
                        // temp_page_count is how many temp pages onLoadMore walks before switching
                        // to block files.
                        pageTotal = json.getInteger("temp_page_count");
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //处理获取的json文件
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String modifiedTime = response.header("Last-Modified", "");
                    System.out.print(modifiedTime);
                    String result = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(result);
                    if (isJson) {
                        JSONObject json = JSON.parseObject(result);
                        json.put("timestemp",modifiedTime);
                        pageInfoBean = JSON.parseObject(json.toJSONString(),PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();// 文章的某最后一条
                        // 计算当前文章在哪个区块
                        double bPage = ((int_last_position - 1) * 1.0) / 16;
                        // On this path a last_position of 1 yields blockPage 0, since (1 - 1) / 16
                        // is 0.
                        blockPage = (int) Math.ceil(bPage);
                        pageTotal = json.getInteger("temp_page_count");
                        // Stored with the Last-Modified value so the next request can be
                        // conditional.
                        FileHelper.writeConfigToSDCard(filePath, fileName, json.toJSONString());
                        SPUtils.put(getActivity(),"redian_pageinfo",json.toJSONString());
                    }
                    else if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
                        // 拿到存储的数据
                        String saveData = (String) SPUtils.get(getActivity(),"redian_pageinfo","");
                        // A 200 non-JSON body uses the cache only when no network is available,
                        // with the same fixed_page_count rule as the failure path.
                        if(!TextUtils.isEmpty(saveData)){
                            JSONObject json = JSON.parseObject(saveData);
                            pageInfoBean = JSON.parseObject(json.toJSONString(),PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();// 文章的某最后一条
                            // 文章的第一条
                            if (int_last_position == firstBlockNo) {
                                // 计算当前文章在哪个区块
                                blockPage = json.getInteger("fixed_page_count");
                            } else {
                                // 计算当前文章在哪个区块
                                double bPage = ((int_last_position - 1) * 1.0) / 16;
                                blockPage = (int) Math.ceil(bPage);
                            }
                            pageTotal = json.getInteger("temp_page_count");
                        }
                    }
                }
                else if (response.code() == 304) {
                    // 拿到存储的数据
                    String saveData = (String) SPUtils.get(getActivity(),"redian_pageinfo","");
                    // A 304 reuses the cached page info with the plain formula, with no special
                    // case for a last_position of 1.
                    if(!TextUtils.isEmpty(saveData)){
                        JSONObject json = JSON.parseObject(saveData);
                        pageInfoBean = JSON.parseObject(json.toJSONString(),PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();// 文章的某最后一条
                        // 计算当前文章在哪个区块
                        double bPage = ((int_last_position - 1) * 1.0) / 16;
                        blockPage = (int) Math.ceil(bPage);
                        pageTotal = json.getInteger("temp_page_count");
                    }
                }
                else {
                    // Other status codes leave all paging fields unchanged.
                    response.close();
                }
            }
        });
    }

    /**
     * 读取删除列表del_list.json
     * delListPath, filePath, fileName
     * */
    private void delListData(final String delListPath, final String filePath, final String fileName) {
        // Loads del_list.json, one folder above the list files, into delList. The server sends a
        // bare JSON array of numbers, while the cache under redian_dellist wraps it as del_list
        // next to timestemp.
        final String urlPrefix = UrlUtil.getStaticUrl(getActivity());
        String saveData = (String) SPUtils.get(getActivity(),"redian_dellist","");
        String saveModifiedTime = "1234567";
        if(!TextUtils.isEmpty(saveData)){
            JSONObject json = JSON.parseObject(saveData);
            saveModifiedTime = json.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(urlPrefix+delListPath)
                .addHeader("If-Modified-Since", saveModifiedTime)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //错误处理
                call.cancel();
                // 拿到存储的数据
                String saveData = (String) SPUtils.get(getActivity(),"redian_dellist","");
                // On any failure the cache is read, whether or not a network is available.
                if(!TextUtils.isEmpty(saveData)) {
                    JSONObject json = JSON.parseObject(saveData);
                    JSONArray Deldatas = json.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < Deldatas.size(); i++) {
                        // Each entry is parsed through its string form, so both JSON numbers and
                        // numeric strings become Integers.
                        delList.add(Integer.parseInt(Deldatas.get(i).toString()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //处理获取的json文件
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String modifiedTime = response.header("Last-Modified", "");
                    System.out.print(modifiedTime);
                    String result = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(result);
                    if (isJson) {
                        // The response is a top-level array, unlike the cached object, which is
                        // why the two paths read it differently.
                        JSONArray Deldatas = JSON.parseArray(result);
                        delList.clear();
                        for (int i = 0; i < Deldatas.size(); i++) {
                            delList.add(Integer.parseInt(Deldatas.get(i).toString()));
                        }
                        // Wrapped so the Last-Modified value can be stored together with the list.
                        JSONObject json = new JSONObject();
                        json.put("timestemp",modifiedTime);
                        json.put("del_list",Deldatas);
                        FileHelper.writeConfigToSDCard(filePath, fileName, json.toJSONString());
                        SPUtils.put(getActivity(),"redian_dellist", json.toJSONString());
                    }
                    else {
                        // 拿到存储的数据
                        String saveData = (String) SPUtils.get(getActivity(),"redian_dellist","");
                        if(!TextUtils.isEmpty(saveData)) {
                            JSONObject json = JSON.parseObject(saveData);
                            JSONArray Deldatas = json.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < Deldatas.size(); i++) {
                                delList.add(Integer.parseInt(Deldatas.get(i).toString()));
                            }
                        }
                    }
                }
                else if (response.code() == 304) {
                    // 拿到存储的数据
                    String saveData = (String) SPUtils.get(getActivity(),"redian_dellist","");
                    if(!TextUtils.isEmpty(saveData)) {
                        JSONObject json = JSON.parseObject(saveData);
                        JSONArray Deldatas = json.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < Deldatas.size(); i++) {
                            delList.add(Integer.parseInt(Deldatas.get(i).toString()));
                        }
                    }
                }
                else {
                    // Other status codes keep the current delList.
                    response.close();
                }
            }
        });
    }


    /**
     * json focus数据
     * focusPath
     * */
    private void getTouTiaoFocus(String focusPath) {
        // Loads the carousel and express file: focusPic fills focusList and express goes through
        // setExpressList. The cache key is redian_express, and message 4 redraws the banner
        // whenever at least one focus item was read.
        final String urlPrefix = UrlUtil.getStaticUrl(getActivity());
        // Folder and file name are taken from the path before the separator check changes it.
        final String filePath = StringUrlUtil.getFilePath(focusPath);
        final String fileName = StringUrlUtil.getFileName(focusPath);
        focusPath = StringUrlUtil.checkSeparator(focusPath);

        String saveData = (String) SPUtils.get(getActivity(),"redian_express","");
        String saveModifiedTime = "1234567";
        if(!TextUtils.isEmpty(saveData)){
            JSONObject json = JSON.parseObject(saveData);
            saveModifiedTime = json.getString("timestemp");
        }

        // With an empty path no request is sent and the carousel keeps its current data.
        if (focusPath != null && !focusPath.equals("")) {
            Request request = new Request.Builder()
                    .url(urlPrefix + focusPath)
                    .addHeader("If-Modified-Since", saveModifiedTime)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    String saveData = (String) SPUtils.get(getActivity(), "redian_express", "");
                    if(!TextUtils.isEmpty(saveData)) {
                        JSONObject json = JSON.parseObject(saveData);
                        JSONArray focus = json.getJSONArray("focusPic");

                        // An empty focusPic keeps the previous carousel items; a non-empty one
                        // replaces them.
                        if (focus.size() > 0) {
                            focusList.clear();
                        }

                        for (int i = 0; i < focus.size(); i++) {
                            ToutiaoFocusBean bean = JSON.parseObject(focus.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(bean);
                        }
                        // The express list is swapped on the main thread; an empty or missing
                        // array keeps the old one.
                        setExpressList(json.getJSONArray("express"));
                        // Message 4 redraws the banner and ticker from the lists on the main
                        // thread.
                        if (focusList.size() > 0) {
                            handler.sendEmptyMessage(4);
                        }
                    }
                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    //处理获取的json文件
                    if (response.code() == 200) {
                        System.out.print(String.valueOf(response.code()));
                        String modifiedTime = response.header("Last-Modified", "");
                        System.out.print(modifiedTime);
                        String result = response.body().string();
                        boolean isJson = ParseIsJsonUtil.isJson(result);
                        if (isJson) {
                            JSONObject json = JSON.parseObject(result);
                            json.put("timestemp", modifiedTime);
                            JSONArray focus = json.getJSONArray("focusPic");

                            if (focus.size() > 0) {
                                focusList.clear();
                            }

                            for (int i = 0; i < focus.size(); i++) {
                                ToutiaoFocusBean bean = JSON.parseObject(focus.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(bean);
                            }
                            setExpressList(json.getJSONArray("express"));

                            // Only a fresh JSON body is written to the file and the cache; the
                            // fallbacks below only read.
                            FileHelper.writeConfigToSDCard(filePath, fileName, json.toJSONString());
                            SPUtils.put(getActivity(),"redian_express", json.toJSONString());

                            if (focusList.size() > 0) {
                                handler.sendEmptyMessage(4);
                            }
                        }
                        else {
                            // 拿到存储的数据
                            String saveData = (String) SPUtils.get(getActivity(),"redian_express","");
                            // A 200 body that is not JSON falls back to the cached copy, with the
                            // same rules as the failure path.
                            if(!TextUtils.isEmpty(saveData)) {
                                JSONObject json = JSON.parseObject(saveData);
                                JSONArray focus = json.getJSONArray("focusPic");

                                if (focus.size() > 0) {
                                    focusList.clear();
                                }

                                for (int i = 0; i < focus.size(); i++) {
                                    ToutiaoFocusBean bean = JSON.parseObject(focus.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(bean);
                                }
                                setExpressList(json.getJSONArray("express"));
                                if (focusList.size() > 0) {
                                    handler.sendEmptyMessage(4);
                                }
                            }
                        }
                    }
                    else if (response.code() == 304) {
                        // 拿到存储的数据
                        String saveData = (String) SPUtils.get(getActivity(),"redian_express","");
                        // A 304 means the cached copy is current, so it is parsed exactly like a
                        // fresh body.
                        if(!TextUtils.isEmpty(saveData)) {
                            JSONObject json = JSON.parseObject(saveData);
                            JSONArray focus = json.getJSONArray("focusPic");

                            if (focus.size() > 0) {
                                focusList.clear();
                            }

                            for (int i = 0; i < focus.size(); i++) {
                                ToutiaoFocusBean bean = JSON.parseObject(focus.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(bean);
                            }
                            setExpressList(json.getJSONArray("express"));
                            if (focusList.size() > 0) {
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }
                    else {
                        // Other status codes change nothing and send no message.
                        response.close();
                    }
                }
            });
        }
    }

    /**
     * Swaps the spinner for the retry text and makes the overlay clickable; a tap shows the
     * spinner and reloads, or puts the retry text back with a no-network toast when offline.
     */
    private void setLoadingStatus(){
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_net));
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The subject row must be read before any refresh, since reLoad sends no list or carousel
        // request while jsonUrl and focusUrl are empty.
        subjectBeanManager = SubjectBeanManager.getInstance(getActivity());
        getJsonData();
        String sYstemPrePath = (String) SPUtils.get(getActivity(),"subject_config","");
        String homeIndexPrePath = (String) SPUtils.get(getActivity(),"home_index_config","");
        // The whole-list snapshot written after fresh list responses, and the cached carousel and
        // express file.
        String saveData = (String) SPUtils.get(getActivity(),"redian","");
        String expressData = (String) SPUtils.get(getActivity(),"redian_express","");
        // The cached express file is only drawn here when a cached list exists, so the header can
        // show before any request returns.
        if(saveData!=null&&!saveData.equals("")){
            if(expressData!=null&&!expressData.equals("")){
                setExpressData(expressData);
                initBanner(focusList,expressList);
            }
            // Rows are restored in their saved order, straight into the adapter's list.
            JSONArray historyBean = JSON.parseArray(saveData);
            for (int i = 0; i < historyBean.size(); i++) {
                TouTiaoListBean bean = JSON.parseObject(((JSONObject) historyBean.get(i)).toJSONString(), TouTiaoListBean.class);
                tbList.add(bean);
            }
            // refresh() puts the list into its refreshing state and calls onRefresh, which runs
            // reLoad; the cached rows stay visible until the pull-down merge clears and replaces
            // them.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                mRecyclerView.refresh();
            }
            else {
                mRecyclerView.refresh();
            }
        }
        else {
            // Without a cached list the spinner inside the overlay is hidden while the first
            // reload runs.
            loading_progress.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }

    /**
     * 数据库查询
     */
    private void getJsonData() {
        // Takes the first subject row for CODE; its jsonUrl and focusUrl drive every request that
        // reLoad sends.
        List<?> subjectBeanList = subjectBeanManager.queryString(CODE);
        SQLiteSubjectBean subjectBean = (SQLiteSubjectBean) subjectBeanList.get(0);
        jsonUrl = subjectBean.getJsonUrl();
        focusUrl = subjectBean.getFocusUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; initView then binds the header, overlay and list from it.
        view = inflater.inflate(R.layout.fragment_hot_news, null);
        initView(view, inflater, container);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the ticker loop; the thread stops after its current sleep.
        isRunning = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing for the analytics SDK pairs onPageStart in onResume with onPageEnd here
        // under the same name.
        MobclickAgent.onPageEnd("toutiao");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("*********热点onResume********");
        MobclickAgent.onPageStart("toutiao");
    }

    /**
     * Builds one ImageView per carousel item and wires its click to the same targets as list rows,
     * using a different url prefix.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = item.url;// 跳转地址
            // The carousel uses getResStaticUrl both for relative image paths and for the click
            // targets below, whereas list rows use getStaticUrl.
            final String urlPrefix = UrlUtil.getResStaticUrl(getActivity());
            // 添加分割符
            final String sum = StringUrlUtil.checkSeparator(url);
            // 列表类型
            final String listType = item.listType;
            final String id = item.id;
            String title = item.title;

            String bannerUrl = item.image;
            // Image urls that start with http are used as they are; others get the prefix.
            if (!bannerUrl.startsWith("http")) {
                bannerUrl = urlPrefix + item.image;
            }
            boolean styleReadMode = ReadNoPicMode.isReadNoPicMode(getActivity());
            // In no-picture mode only the bundled default image is shown and nothing is
            // downloaded.
            if (styleReadMode) {
                image.setImageResource(R.mipmap.banner_default);
            } else {
                // Glide shows the default image while loading and when the download fails.
                GlideApp.with(getActivity()).load(bannerUrl)
                        .placeholder(R.mipmap.banner_default)//占位符（默认图标，本地图片）
                        .error(R.mipmap.banner_default)//下载错误的图片
                        .centerCrop()//中间裁切
                        .dontAnimate()
                        .into(image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same listType table as for list rows, except for types 9 and 10; type 8
                    // and unknown types open nothing.
                    if(listType.equals("1")){
                        startNews("open_story",id);
                        Goto("jsonUrl",urlPrefix+sum,sum,id, YJNewsDetailActivity.class);
                    }
                    else if(listType.equals("2")){
                        startNews("open_story",id);
                        Goto("jsonUrl",urlPrefix+sum,sum,id,YJNewsDetailActivity.class);
                    }
                    else if(listType.equals("3")){
                        startNews("open_story",id);
                        Goto("jsonUrl",urlPrefix+sum,sum,id,YJNewsDetailActivity.class);
                    }
                    else if(listType.equals("4")){
                        startNews("open_story",id);
                        Goto("jsonUrl",urlPrefix+sum,sum,id,YJNewsDetailActivity.class);
                    }
                    else if(listType.equals("5")){
                        startNews("open_special",id);
                        Goto("jsonUrl",sum,id, ZhuanTiActivity.class);
                    }
                    else if(listType.equals("6")){
                        startNews("open_story",id);
                        Goto("jsonUrl",urlPrefix+sum,id,YJNewsDetailActivity.class);
                    }
                    else if(listType.equals("7")){
                        startNews("open_story",id);
                        Goto("imgs",urlPrefix+sum,id, NewsPhotoDetailActivity.class);
                    }
                    else if(listType.equals("8")){

                    }
                    else if(listType.equals("9")){
                        // Banner type 9 passes the url under "web", as list items do, and type 10
                        // opens the ZWH detail with it under "code".
                        startNews("open_story",id);
                        Intent in = new Intent(getActivity(), WebUrlActivity.class);
                        in.putExtra("web",sum);
                        getActivity().startActivity(in);
                    }
                    else if(listType.equals("10")){
                        startNews("open_story",id);
                        Intent in = new Intent(getActivity(), ZWHDetailActivity.class);
                        in.putExtra("code",sum);
                        getActivity().startActivity(in);
                    }
                }
            });
            return image;
        }
    }

    /**
     * Plain holder copied from ToutiaoFocusBean for the carousel factory; toString returns the
     * title.
     */
    public static class BannerItem {
        public String image;
        public String title;
        public String shortTitle;
        public String id;
        public String sourceId;
        public String listType;
        public String url;
        public ArrayList<String> imageList;
        public String imageCount;
        @Override
        public String toString(){
            return title;
        }
    }
    /**
     * Reports a user action for a list row: the action name, the device id, then either the login
     * token or the stored user_id (empty if none), the row id as data_id and a count of 1. Both
     * callbacks are empty, so the result is ignored.
     */
    private void startNews(String action, TouTiaoListBean item){
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        }
        else {
            String user_id = (String) com.raltetix.news.utils.SPUtils.get(getActivity(), "user_id", "");
            if (user_id == null || user_id.equals("")) {
                model.user_id = "";
            }
            else {
                model.user_id = user_id;
            }
        }
        model.data_id = item.getId();
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int method) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String error) {

            }
        });
    }

    /**
     * The same report for callers that only have an id, such as the carousel click handler.
     */
    private void startNews(String action, String data_id){
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        }
        else {
            String user_id = (String) com.raltetix.news.utils.SPUtils.get(getActivity(), "user_id", "");
            if (user_id == null || user_id.equals("")) {
                model.user_id = "";
            }
            else {
                model.user_id = user_id;
            }
        }
        model.data_id = data_id;
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int method) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String error) {

            }
        });
    }
    /**
     * Resets paging to the first temp page and queues all four requests at once on the main
     * thread; their callbacks can finish in any order.
     */
    private void reLoad () {
        ThreadUtil.runInUIThread(new Runnable() {
            public void run() {
                isAtBlock = false; // 是否在第二层区块中
                // blockPage is not reset here; pageInfoData recomputes it when page_info.json
                // arrives.
                page = 1;
                if (focusUrl != null && !focusUrl.equals("")) {
                    getTouTiaoFocus(focusUrl);
                }
                if (jsonUrl != null && !jsonUrl.equals("")) {
                    // The first list file is requested with isDown true, so the list is cleared
                    // and replaced when it lands, and page moves to 2.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true,false);
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    // del_list.json is looked up in the folder above the list folder and cached
                    // under that folder.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl))+"/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                }
                // Closes the pull-down header as soon as the requests are queued; messages 5 and 7
                // close it again when results arrive.
                mRecyclerView.refreshComplete();
            }
        }, 1);
    }
    /**
     * Headline text for the ticker: the short title if non-empty, else the title, else an empty
     * string. The result goes through Html.fromHtml, so markup in it is rendered.
     */
    private String setShortTitle(ExpressBean bean) {
        if(bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
            return bean.getShortTitle();
        }
        else if(bean.getTitle() != null && !bean.getTitle().equals("")) {
            return bean.getTitle();
        }
        else {
            return "";
        }
    }

    /**
     * Removes from tbList every row whose id matches a carousel item, doing nothing while
     * focusList is empty. Matches are collected before removal so that tbList is not changed
     * during the scan.
     */
    private void removeFocusListSame() {
        List<TouTiaoListBean> tbdelList = new ArrayList<TouTiaoListBean>();
        if (focusList.size() > 0) {
            for (int i = 0; i < tbList.size(); i++) {
                TouTiaoListBean bean = tbList.get(i);
                for (int j = 0; j < focusList.size(); j++) {
                    if (focusList.get(j).getId().equals(bean.getId())) {
                        tbdelList.add(bean);
                    }
                }
            }
            tbList.removeAll(tbdelList);
        }
    }
    /**
     * Replaces expressList with a non-empty express array; an empty or missing one keeps it. The
     * ticker reads the list on the main thread, so it is replaced there.
     */
    private void setExpressList(JSONArray expressArray) {
        if (expressArray != null && expressArray.size() > 0) {
            // Beans are parsed on the calling thread into a new list, and only the swap is posted.
            final ArrayList<ExpressBean> newExpressList = new ArrayList<>();
            for (int i = 0; i < expressArray.size(); i++) {
                ExpressBean bean = JSON.parseObject(expressArray.getJSONObject(i).toJSONString(), ExpressBean.class);
                newExpressList.add(bean);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    expressList.clear();
                    expressList.addAll(newExpressList);
                }
            });
        }
    }

    /**
     * Startup parsing of the cached redian_express string on the main thread: focusList is
     * replaced only by a non-empty focusPic and expressList only by a non-empty express array,
     * both in place.
     */
    private void setExpressData(String info) {
        // 拿到存储的数据
        JSONObject json = JSON.parseObject(info);
        JSONArray focus = json.getJSONArray("focusPic"); // 焦点图
        if (focus.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < focus.size(); i++) {
            ToutiaoFocusBean bean = JSON.parseObject(focus.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
            focusList.add(bean);
        }
        JSONArray expressArray = json.getJSONArray("express");
        if (expressArray != null && expressArray.size() > 0) {
            expressList.clear();
            for (int i = 0; i < expressArray.size(); i++) {
                ExpressBean bean = JSON.parseObject(expressArray.getJSONObject(i).toJSONString(), ExpressBean.class);
                expressList.add(bean);
            }
        }
        json.getJSONArray("import_news");
    }

}
