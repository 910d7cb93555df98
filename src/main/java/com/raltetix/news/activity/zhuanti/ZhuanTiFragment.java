/*
 * Shows one topic's article list and fills it from static JSON files fetched with conditional
 * OkHttp requests. reLoad starts a cycle: page_info.json sets pageTotal and blockPage,
 * del_list.json fills delList, and the list file at jsonUrl replaces tbList. Each load-more
 * fetches the next numbered page until the last one, then block files counted down from blockPage,
 * and merges each into tbList by id. Each list file is cached under code + title + file name, and
 * that copy is reused on a 304, on a failure or on a non-JSON body. Network merges run through
 * ThreadUtil.runInUIThread and end with a handler message that closes the gesture.
 */
package com.raltetix.news.activity.zhuanti;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.NewsRecycleAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.zwh.fragment.BaseFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Topic list fragment. It loads the numbered page files under jsonUrl, then block files of 16
 * positions counted down from blockPage, and merges each into tbList by id. OkHttp callbacks
 * change tbList on the UI thread and report back through handler codes 2, 5, 6 and 7.
 */
public class ZhuanTiFragment extends BaseFragment {


    /**
     * List view whose pull-down calls reLoad and whose load-more calls onLoadMore through
     * loadingListener; handler cases 5 and 7 end whichever gesture isPullDown says is open.
     */
    private XRecyclerView mRecyclerView;
    private View empty_view;
    private NewsRecycleAdapter newsAdapter;
    /**
     * Overlay over the list. Case 5 hides it, and so does initData when it finds cached entries;
     * setLoadingStatus turns it into a retry button.
     */
    private FrameLayout loading;
    /**
     * Spinner inside the overlay, swapped with the refresh text when a load fails.
     */
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Bundle key for the title argument; CODE below holds the code argument.
     */
    private static final String KEY = "key";
    private static final String CODE = "code";
    /**
     * Read only by getJsonData, which takes the first subject row for code.
     */
    private SubjectBeanManager subjectBeanManager;
    /**
     * Snapshot of tbList as JSON objects, rebuilt after each 200 list response and saved under the
     * key code.
     */
    JSONArray total;
    /**
     * One shared client from Okhttp3Utils. All three request kinds here go through it with
     * enqueue, so their callbacks arrive on OkHttp's worker threads.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * title and code come from the arguments. code + title + file name keys each cached list file,
     * so two fragments with the same pair share cache entries.
     */
    private String title = "";
    private String code = "";
    /**
     * Positions to hide in block files, matched against blockPage * 16 - i in the block merge.
     * delListData refills it on OkHttp's thread, so a block merged before that response arrives is
     * filtered against the earlier contents.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Number of the next block file to request. pageInfoData sets it to ceil((last_position - 1) /
     * 16): a last_position of 40 gives 39 / 16 = 2.4375, rounded up to 3; 33 gives exactly 2; 1
     * gives 0. Each block merge decrements it after filtering.
     */
    private int blockPage = 0;
    /**
     * Next numbered page to request. reLoad resets it to 1, and each non-block merge, fresh or
     * cached, adds one, so after the first list file loads, the first numbered file asked for is
     * page 2. A failed load with no cache leaves it unchanged, so the next load-more asks for the
     * same page.
     */
    private int page = 1;
    /**
     * Page count from temp_page_count in page_info.json. It stays 0 until that response arrives,
     * and a value of 1 makes onLoadMore stop at once.
     */
    private int pageTotal = 0;
    /**
     * Set only by getJsonData.
     */
    private String focusUrl = "";
    /**
     * Path of the first list file, relative to the static base URL. Its directory also holds
     * page_info.json and the numbered and block files.
     */
    private String jsonUrl = "";
    /**
     * Backing list of newsAdapter, which receives this same instance. Every change is therefore
     * made in place and must be followed by notifyDataSetChanged, mostly done through handler
     * messages.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * False while numbered pages are loaded. A goToBlockFirst load sets it, so later load-mores
     * ask for block files; reLoad clears it.
     */
    private boolean isAtBlock = false;
    /**
     * True while a pull-down refresh is open. An isBlock load sets it so the handler calls
     * refreshComplete instead of loadMoreComplete; the handler then clears it.
     */
    private boolean isPullDown = false;
    private PageInfoBean pageInfoBean;
    /**
     * last_position from page_info.json, kept for the blockPage calculation.
     */
    private int int_last_position;

    /**
     * Argument key for the list path. It is also reused as the intent extra key that carries an
     * entry's URL to the screens opened for list types 1 to 6.
     */
    public static final String JSONURL = "jsonUrl";

    /**
     * Packs title, code and jsonUrl into the arguments; initView reads them back under the same
     * keys.
     */
    public static ZhuanTiFragment newInstance(String title, String code, String jsonUrl) {
        ZhuanTiFragment fragment = new ZhuanTiFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, title);
        bundle.putString(CODE, code);
        bundle.putString(JSONURL, jsonUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zwh_detail_news;
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void initData() {
        super.initData();
        String configSubjectCache = (String) SPUtils.get(mActivity, "subject_config", "");
        String configCacheIndex = (String) SPUtils.get(mActivity, "home_index_config", "");
        // Same key that listIndexData writes for a list file named index.json. The cached value is
        // the whole response object, with the entries under page_data.
        String obj = (String) SPUtils.get(mActivity, code + title + "index.json", "");
        if (obj != null && !obj.equals("")) {
            JSONObject jsonObject = JSON.parseObject(obj);
            JSONArray jsonArray = jsonObject.getJSONArray("page_data");
            // Clearing first keeps the cached entries from stacking on whatever tbList already
            // holds.
            tbList.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObjectItem = (JSONObject) jsonArray.get(i);
                TouTiaoListBean touTiaoListBean = JSON.parseObject(jsonObjectItem.toJSONString(), TouTiaoListBean.class);
                tbList.add(touTiaoListBean);
            }
            if (tbList.size() > 0) {
                // With something to show, the overlay is hidden at once instead of waiting for the
                // network.
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                reLoad();
            } else {
                reLoad();
            }
        } else {
            // No cache: only the spinner is hidden, and the overlay stays until a response reaches
            // the handler.
            loading_progress.setVisibility(View.GONE);
            reLoad();
        }
    }


    @Override
    protected void initView(View view) {
        // Without arguments, title, code and jsonUrl stay empty strings, and reLoad then requests
        // nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY);
            code = bundle.getString(CODE);
            jsonUrl = bundle.getString(JSONURL);
        }
        loading = (FrameLayout) view.findViewById(R.id.loading);
        // This id comes from the R class of the com.chad library rather than this app's R.
        loading_progress = (ProgressBar) view.findViewById(com.chad.library.R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        empty_view = view.findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // XRecyclerView shows empty_view whenever the adapter has no items.
        mRecyclerView.setEmptyView(empty_view);
        // The adapter is handed tbList itself, which is why the merges edit tbList in place.
        newsAdapter = new NewsRecycleAdapter(mActivity, tbList);
        mRecyclerView.setAdapter(newsAdapter);
        mRecyclerView.setLoadingListener(loadingListener);
        newsAdapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onPause() {
        // Paired with onPageStart in onResume under the same page name, so the analytics page span
        // covers the time the fragment is resumed.
        super.onPause();
        MobclickAgent.onPageEnd("ZWHDetailNews");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZWHDetailNews");
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds the
     * fragment. It overrides dispatchMessage, so each message is handled here directly by its what
     * code.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Case 2 only shows one of two toasts, picked by whether a network is available.
                case 2:
                    if (NetWorkUtil.isNetworkAvailable(mActivity))
                        ToastUtils.showShort(mActivity, "加载失败");
                    else
                        ToastUtils.showShort(mActivity, "网络不给力");
                    return;
                // Case 5 follows a fresh or 304 list load: it closes the open gesture, reveals the
                // list and redraws.
                case 5:
                    if (isPullDown) {
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    } else
                        mRecyclerView.loadMoreComplete();
                    // Counts the whole list, not the last page: with fewer than 10 entries in
                    // total, load-more is turned off.
                    if (tbList.size() < 10)
                        mRecyclerView.setNoMore(true);
                    loading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    newsAdapter.notifyDataSetChanged();
                    return;
                // Case 6 shows the list and turns off load-more without touching the overlay or
                // the gesture state.
                case 6:
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    return;
                // Case 7 follows a failed load, an unusable body or a cache fallback. It closes
                // the gesture as case 5 does and leaves the overlay's visibility as it is, then
                // shows a toast and arms the retry overlay.
                case 7:
                    if (isPullDown) {
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    } else
                        mRecyclerView.loadMoreComplete();
                    if (tbList.size() < 10)
                        mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    if (NetWorkUtil.isNetworkAvailable(mActivity))
                        Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_SHORT).show();
                    // Arms the retry overlay on every case 7, including after a cached copy was
                    // merged.
                    setLoadingStatus();
                    return;
            }
        }
    };
    /**
     * Drives paging. Pull-down restarts through reLoad; load-more chooses the next file from page,
     * pageTotal, blockPage and isAtBlock.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onLoadMore() {
            // A pageTotal of 1 ends load-more at once without a request, whatever blockPage holds.
            if (pageTotal == 1) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
            } else {
                // Loads go on while numbered pages remain or a block is pending. Once page passes
                // pageTotal and blockPage is 0 or less, the list is marked as having no more.
                if (page <= pageTotal || blockPage > 0) {
                    // In block mode blockStatus is true, so the response is reversed, filtered by
                    // delList and counts blockPage down; the other two flags stay false.
                    if (isAtBlock) {
                        // block files are named by the block number padded to nine digits
                        if (blockPage >= 1000) {
                            // Each call passes the request path under the static base URL, then
                            // the cache directory and the file name, which also forms the SPUtils
                            // key.
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000" + String.valueOf(blockPage)
                                            + ".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage)
                                            + ".json", true, false, false);
                        } else if (blockPage >= 100) {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(blockPage)
                                            + ".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage)
                                            + ".json", true, false, false);
                        } else if (blockPage >= 10) {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(blockPage)
                                            + ".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage)
                                            + ".json", true, false, false);
                        } else {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000000" + String.valueOf(blockPage)
                                            + ".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage)
                                            + ".json", true, false, false);
                        }
                    } else {
                        // The padding width follows page. Page 12 becomes "00000012.json" and
                        // page 5 becomes "00000005.json".
                        if (page >= 10)
                            if (pageTotal == page) {
                                // Requesting the last numbered page sets goToBlockFirst, so if it
                                // holds 10 or more entries the next load-more moves on to block
                                // files. With pageTotal 3 and page 3, "00000003.json" is fetched
                                // and block mode begins after it.
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page)
                                                + ".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page)
                                                + ".json", false, false, true);
                            } else {
                                // A page before the last leaves all three flags false: it is
                                // merged and page goes up by one.
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page)
                                                + ".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page)
                                                + ".json", false, false, false);
                            }
                        else if (pageTotal == page)
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page)
                                            + ".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page)
                                            + ".json", false, false, true);
                        else
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page)
                                            + ".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page)
                                            + ".json", false, false, false);
                    }
                    // The request is async; its callback ends the load-more through the handler,
                    // so nothing more is done here.
                    return;
                }
                // Reached when page has passed pageTotal and blockPage is 0 or less, for example
                // with pageTotal 4, page 5 and blockPage 0.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onRefresh() {
            // Restarts paging from the list file at jsonUrl; that isBlock load replaces tbList.
            reLoad();
        }
    };
    /**
     * Opens the tapped entry according to its listType; position indexes tbList directly.
     */
    NewsRecycleAdapter.OnItemClickListener itemClickListener = new NewsRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            String title;
            String ID;
            String url;
            TouTiaoListBean touTiaoListBean = tbList.get(position);
            String listType = touTiaoListBean.getListType();
            ID = touTiaoListBean.getId();
            // A non-empty short title wins over the full title.
            if (touTiaoListBean.getShortTitle() != null && !touTiaoListBean.getShortTitle().equals("")) {
                title = touTiaoListBean.getShortTitle();
            } else
                title = touTiaoListBean.getTitle();
            String staticUrl = UrlUtil.getStaticUrl(mActivity);
            // Relative path of the entry. Most branches prefix it with the static base URL, while
            // listType 5 and 9 pass it as is.
            url = StringUrlUtil.checkSeparator(touTiaoListBean.getUrl());
            String str = "";
            if (touTiaoListBean.getImages().size() > 0)
                str = staticUrl + StringUrlUtil.checkSeparator(touTiaoListBean.getImages().get(0));
            // Types 1 to 4 open the article detail with both the full URL and the relative path as
            // endJsonUrl. Type 5 opens another topic list with the relative path, and 6 opens the
            // detail without endJsonUrl. Type 7 opens the photo screen under the extra key imgs,
            // and 9 opens a web page under the key web. Types 8 and 10, and any other type, start
            // nothing.
            if (listType.equals("1"))
                Goto(JSONURL, staticUrl + url, url, ID, YJNewsDetailActivity.class);
            else if (listType.equals("2"))
                Goto(JSONURL, staticUrl + url, url, ID, YJNewsDetailActivity.class);
            else if (listType.equals("3"))
                Goto(JSONURL, staticUrl + url, url, ID, YJNewsDetailActivity.class);
            else if (listType.equals("4"))
                Goto(JSONURL, staticUrl + url, url, ID, YJNewsDetailActivity.class);
            else if (listType.equals("5"))
                Goto(JSONURL, url, ID, ZhuanTiActivity.class);
            else if (listType.equals("6"))
                Goto(JSONURL, staticUrl + url, ID, YJNewsDetailActivity.class);
            else if (listType.equals("7"))
                Goto("imgs", staticUrl + url, ID, NewsPhotoDetailActivity.class);
            else if (listType.equals("8"))
                ;
            else if (listType.equals("9"))
                Goto("web", url, ID, WebUrlActivity.class);
            else
                listType.equals("10");
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    /**
     * Fetches the delete list, a JSON array of integer positions, with If-Modified-Since and fills
     * delList. It falls back to the SPUtils copy under zwhDetailDelist + code on a failure, on a
     * 304 and on a non-JSON body. Everything runs on OkHttp's callback thread.
     */
    private void delListData(final String url, final String filePath, final String fileName) {
        String staticUrl = UrlUtil.getStaticUrl(mActivity);
        String s1 = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
        String imges;
        // The stored Last-Modified value is sent back so the server can answer 304; without a
        // cached copy, the fixed string in the else branch is sent.
        if (!TextUtils.isEmpty(s1))
            imges = JSON.parseObject(s1).getString("timestemp");
        else
            imges = "1234567";
        Request request = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since", imges).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call falls back to the cached list; with no cache, delList keeps its
                // earlier contents.
                call.cancel();
                String s1 = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
                if (!TextUtils.isEmpty(s1)) {
                    JSONArray jsonArray = JSON.parseObject(s1).getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++)
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On a 200, the Last-Modified header is read before the body so it can be stored
                // with the list.
                if (response.code() == 200) {
                    String imgesResponse = response.header("Last-Modified", "");
                    String string = response.body().string();
                    // A body that is not JSON is treated like a failure, and the cached list is
                    // used instead.
                    if (!ParseIsJsonUtil.isJson(string)) {
                        String s1 = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
                        if (!TextUtils.isEmpty(s1)) {
                            JSONArray jsonArray = JSON.parseObject(s1).getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < jsonArray.size(); i++)
                                delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                        }
                        return;
                    }
                    // Every element must parse as an int; a non-integer element makes
                    // Integer.parseInt throw.
                    JSONArray  jsonArray = JSON.parseArray(string);
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++)
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));

                    // The cache wraps the array with its timestamp, so the next request can send
                    // it back and the 304 path can read del_list.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestemp", imgesResponse);
                    jsonObject.put("del_list", jsonArray);

                    // The same JSON goes to the SD card and to SPUtils; only the SPUtils copy is
                    // read back here.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(mActivity, "zwhDetailDelist" + code, jsonObject.toJSONString());
                } else if (response.code() == 304) {
                    String s1 = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
                    if (!TextUtils.isEmpty(s1)) {
                        JSONArray jsonArray = JSON.parseObject(s1).getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < jsonArray.size(); i++)
                            delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Fetches page_info.json, sets pageInfoBean, int_last_position, blockPage and pageTotal, and
     * caches the result under zwhDetail + code. Unlike delListData, a failure or a non-JSON body
     * uses the cache only when no network is available; otherwise the fields keep their earlier
     * values.
     */
    private void pageInfoData(final String url, final String filePath, final String fileName) {
        String staticUrl = UrlUtil.getStaticUrl(mActivity);
        String s1 = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
        String timestemp;
        if (!TextUtils.isEmpty(s1))
            timestemp = JSON.parseObject(s1).getString("timestemp");
        else
            timestemp = "1234567";
        Request request = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Only offline does a failure fall back to the cache; with the network up,
                // blockPage and pageTotal stay as they were.
                if (!NetWorkUtil.isNetworkAvailable(mActivity)) {
                    String s = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // blockPage counts 16 positions per block: a last_position of 17 gives 16
                        // / 16 = 1, and 18 gives 17 / 16, rounded up to 2.
                        double dou = int_last_position - 1;
                        blockPage = (int) Math.ceil(dou * 1.0 / 16);
                        // The cached object must carry temp_page_count, because getInteger returns
                        // an Integer that is unboxed into the int field.
                        pageTotal = jsonObject.getInteger("temp_page_count");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String imgesResponse = response.header("Last-Modified", "");
                    String string = response.body().string();
                    if (!ParseIsJsonUtil.isJson(string)) {
                        if (!NetWorkUtil.isNetworkAvailable(mActivity)) {
                            String s = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject = JSON.parseObject(s);
                                pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                double dou = int_last_position - 1;
                                blockPage = (int) Math.ceil(dou * 1.0 / 16);
                                pageTotal = jsonObject.getInteger("temp_page_count");
                            }
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(string);
                    // The Last-Modified value is added before the object is parsed and stored, so
                    // the cached copy carries it under timestemp.
                    jsonObject.put("timestemp", imgesResponse);

                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    double dou = int_last_position - 1;
                    blockPage = (int) Math.ceil(dou * 1.0 / 16);
                    pageTotal = jsonObject.getInteger("temp_page_count");
                    // Written to disk and SPUtils after the fields are set. The fields change on
                    // OkHttp's thread, not through the UI runnable used for tbList.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(mActivity, "zwhDetail" + code, jsonObject.toJSONString());
                } else if (response.code() == 304) {
                    String s = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        double dou = int_last_position - 1;
                        blockPage = (int) Math.ceil(dou * 1.0 / 16);
                        pageTotal = jsonObject.getInteger("temp_page_count");
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Starts mClass with the value under the given key and the entry id under id.
     */
    private void Goto(String key, String value, String ID, Class mClass) {
        Intent intent = new Intent(mActivity, mClass);
        intent.putExtra(key, value);
        intent.putExtra("id", ID);
        mActivity.startActivity(intent);
    }

    /**
     * Same as above, adding endJsonUrl, which the list-type 1 to 4 branches fill with the relative
     * path.
     */
    private void Goto(String key, String value, String endJsonUrl, String ID, Class mClass) {
        Intent intent = new Intent(mActivity, mClass);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", ID);
        mActivity.startActivity(intent);
    }

    /**
     * Adds sourceId on top of the five-argument form.
     */
    private void Goto(String key, String value, String endJsonUrl, String ID, String joinZhuTiId,
                      Class mClass) {
        Intent intent = new Intent(mActivity, mClass);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", ID);
        intent.putExtra("sourceId", joinZhuTiId);
        mActivity.startActivity(intent);
    }

    /**
     * Reloads jsonUrl and focusUrl from the first SQLite subject row for code. It needs at least
     * one row, since get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private void getJsonData() {
        List list = subjectBeanManager.queryString(code);
        SQLiteSubjectBean bean = (SQLiteSubjectBean) list.get(0);
        jsonUrl = bean.getJsonUrl();
        focusUrl = bean.getFocusUrl();
    }

    /**
     * Turns the overlay into a retry button: the spinner gives way to the refresh text, and a tap
     * reloads when a network is available.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        // Setting the listener on each call replaces the earlier one, so repeated failures do not
        // stack listeners.
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // An offline tap restores the refresh text at once and only shows the no_net
                // message.
                if (NetWorkUtil.isNetworkAvailable(mActivity))
                    reLoad();
                else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(mActivity, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Starts a full reload on the UI thread through ThreadUtil. page and isAtBlock are reset
     * inside the runnable before any request is made, so the responses see the reset values.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                isAtBlock = false;
                // A refresh restarts from the first numbered page and leaves block mode. blockPage,
                // pageTotal and delList are fetched again, as in ZhuanTiActivity.
                page = 1;
                // With an empty jsonUrl, nothing is requested and no handler message is sent.
                if (jsonUrl != null && !jsonUrl.equals("")) {
                    // The three requests run independently. Later load-more decisions rely on
                    // page_info.json having set pageTotal and blockPage, and block merges rely on
                    // delList.
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    // del_list.json comes from the directory that getUpFilePath gives for the list
                    // directory, not from the list directory itself.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    // With isBlock true, the merge clears tbList first and marks the gesture as a
                    // pull-down. blockStatus and goToBlockFirst stay false, so this first file is
                    // merged as a numbered page.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl),
                            StringUrlUtil.getFileName(jsonUrl), false, true, false);
                }
            }
        }, 1L);
    }

    /**
     * Requests one list file and merges its page_data into tbList. blockStatus marks a block file,
     * isBlock a first load that replaces the list, and goToBlockFirst the last numbered page. A
     * 200 with JSON merges and caches the fresh data, and a 304 merges the cached copy and reports
     * success. A failure or a non-JSON 200 merges the cached copy but reports code 7, and any
     * other status sends 7 without merging.
     */
    private void listIndexData(final String url, final String catheFileDir, final String catheFileName,
                               final boolean blockStatus, final boolean isBlock, final boolean goToBlockFirst) {
        String staticUrl = UrlUtil.getStaticUrl(mActivity);
        // Cache key code + title + catheFileName; its timestemp becomes the If-Modified-Since
        // value.
        String string = (String) SPUtils.get(mActivity, code + title + catheFileName, "");
        String str = "";
        if (!TextUtils.isEmpty(string))
            str = JSON.parseObject(string).getString("timestemp");
        else
            str = "1234567";
        Request request = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since", str).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The cache merge is moved to the UI thread because it edits tbList, which the
                // adapter reads.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                String s = (String) SPUtils.get(mActivity, code + title + catheFileName, "");
                if (!TextUtils.isEmpty(s)) {
                    JSONArray jsonArray = JSON.parseObject(s).getJSONArray("page_data");
                    // Clearing and then setting isPullDown makes a first load replace the list and
                    // close the refresh gesture.
                    if (isBlock) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    // A numbered page with fewer than 10 entries ends block paging by zeroing
                    // blockPage; a block file, whose highest block may be short, only counts
                    // blockPage down. Otherwise, a load flagged goToBlockFirst switches later
                    // load-mores to block files.
                    if (!blockStatus && jsonArray.size() < 10)
                        blockPage = 0;
                    else if (goToBlockFirst)
                        isAtBlock = true;

                    // Block merge: reverse, drop deleted positions, drop duplicates within the
                    // file, count blockPage down, then merge into tbList by id.
                    if (blockStatus) {
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < jsonArray.size(); i++)
                            list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));
                        // Reversing puts the file's last entry first and gives it the highest
                        // position, blockPage * 16.
                        Collections.reverse(list);
                        // drop entries whose position, counted down from blockPage * 16, is in the delete list
                        List<TouTiaoListBean> list2 = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < list.size(); i++) {
                            // Index i maps to position blockPage * 16 - i. With blockPage 3, i = 0
                            // is 48 and i = 1 is 47, so a delList holding 47 drops the second
                            // entry.
                            int temp = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++)
                                if (temp == delList.get(j).intValue()) {
                                    list2.add(list.get(i));
                                    break;
                                }
                        }
                        list.removeAll(list2);
                        int len = list.size();
                        // Keeps the first entry of each id and removes the later ones. After a
                        // removal, j and len step back so the entry that slid into slot j is still
                        // checked; ids [a, b, a, a] become [a, b].
                        for (int i = 0; i < len - 1; i++) {
                            TouTiaoListBean touTiaoListBean = list.get(i);
                            for (int j = i + 1; j < len; j++) {
                                TouTiaoListBean newList = list.get(j);
                                if (newList.getId().equals(touTiaoListBean.getId())) {
                                    list.remove(j);
                                    j--;
                                    len--;
                                }
                            }
                        }
                        // Comes after the delete filter, which must still see the number of the
                        // block just fetched. When this branch is not reached, as on a failure
                        // with no cache, blockPage stays put and the next load-more asks for the
                        // same block.
                        blockPage--;
                        // Existing entries that share an id with new ones are collected first and
                        // removed after the new ones are appended.
                        List<TouTiaoListBean> tempList = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean touTiaoListBean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                TouTiaoListBean newList = list.get(j);
                                if (newList.getId().equals(touTiaoListBean.getId()))
                                    tempList.add(touTiaoListBean);
                            }
                        }
                        // removeAll goes by TouTiaoListBean.equals. Where that compares identity,
                        // tbList [A, B] with new entries [B2, C] ends as [A, B2, C], the fresh
                        // copy moving to the end.
                        tbList.addAll(list);
                        tbList.removeAll(tempList);
                    } else {
                        // Numbered page merge: the same id replacement as the block branch,
                        // without reversing or delete filtering.
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < jsonArray.size(); i++)
                            list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));
                        List<TouTiaoListBean> list2 = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean touTiaoListBean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                TouTiaoListBean newList = list.get(j);
                                if (newList.getId().equals(touTiaoListBean.getId()))
                                    list2.add(touTiaoListBean);
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(list2);
                        // Only a merged page advances page, so after an empty-cache failure,
                        // paging resumes from the same file.
                        page++;
                    }
                    // Even a merge from the cache reports code 7, so the user sees the failure
                    // toast and the retry overlay.
                    handler.sendEmptyMessage(7);
                } else {
                    // No cache and nothing merged. isPullDown is still set for a first load, so
                    // the handler closes the refresh rather than a load-more.
                    if (isBlock)
                        isPullDown = true;
                    handler.sendEmptyMessage(7);
                }
                    }
                }, 1L);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String imgesResponse = response.header("Last-Modified", "");
                    String string = response.body().string();
                    // A 200 whose body is not JSON is handled like a network failure: the cached
                    // copy is merged and code 7 is reported.
                    if (!ParseIsJsonUtil.isJson(string)) {
                        ThreadUtil.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                        // Same cache fallback as in onFailure, reached with the body already read.
                        String s = (String) SPUtils.get(mActivity, code + title + catheFileName, "");
                        if (!TextUtils.isEmpty(s)) {
                            JSONArray jsonArray = JSON.parseObject(s).getJSONArray("page_data");

                            if (isBlock) {
                                tbList.clear();
                                isPullDown = true;
                            }

                            if (!blockStatus && jsonArray.size() < 10)
                                blockPage = 0;
                            else if (goToBlockFirst)
                                isAtBlock = true;

                            if (blockStatus) {
                                List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < jsonArray.size(); i++)
                                    list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));

                                Collections.reverse(list);

                                List<TouTiaoListBean> list2 = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < list.size(); i++) {
                                    int temp = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++)
                                        if (temp == delList.get(j).intValue()) {
                                            list2.add(list.get(i));
                                            break;
                                        }
                                }

                                list.removeAll(list2);

                                int len = list.size();
                                for (int i = 0; i < len - 1; i++) {
                                    TouTiaoListBean circleBean = list.get(i);
                                    for (int j = i + 1; j < len; j++) {
                                        TouTiaoListBean circleBean2 = list.get(j);
                                        if (circleBean2.getId().equals(circleBean.getId())) {
                                            list.remove(j);
                                            j--;
                                            len--;
                                        }
                                    }
                                }

                                blockPage--;

                                List<TouTiaoListBean> list3 = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean circleBean = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        TouTiaoListBean circleBean2 = list.get(j);
                                        if (circleBean2.getId().equals(circleBean.getId())) {
                                            list3.add(circleBean);
                                        }
                                    }
                                }

                                tbList.addAll(list);
                                tbList.removeAll(list3);
                            } else {
                                List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();

                                for (int i = 0; i < jsonArray.size(); i++)
                                    list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));

                                List<TouTiaoListBean> list2 = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean circleBean = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        TouTiaoListBean circleBean2 = list.get(j);
                                        if (circleBean2.getId().equals(circleBean.getId())) {
                                            list2.add(circleBean);
                                        }
                                    }
                                }

                                tbList.addAll(list);
                                tbList.removeAll(list2);
                                page++;
                            }
                            // Reported as 7, the same as the onFailure path.
                            handler.sendEmptyMessage(7);
                        } else {
                            if (isBlock)
                                isPullDown = true;
                            handler.sendEmptyMessage(7);
                        }
                            }
                        }, 1L);
                        // Returns before the cache write below, so a non-JSON body never replaces
                        // the cached copy.
                        return;
                    }
                    // The fresh object gains its Last-Modified value before it is cached, just as
                    // in pageInfoData.
                    JSONObject jsonObject = JSON.parseObject(string);
                    jsonObject.put("timestemp", imgesResponse);
                    // Final so the UI runnable can read it; the merge below uses these fresh
                    // entries, not the cache.
                    final JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                    // Merge on the UI thread, with the same steps as the cache paths.
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                    if (isBlock) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    if (!blockStatus && jsonArray.size() < 10)
                        blockPage = 0;
                    else if (goToBlockFirst)
                        isAtBlock = true;

                    if (blockStatus) {
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < jsonArray.size(); i++)
                            list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));

                        Collections.reverse(list);

                        List<TouTiaoListBean> list2 = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < list.size(); i++) {
                            int temp = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++)
                                if (temp == delList.get(j).intValue()) {
                                    list2.add(list.get(i));
                                    break;
                                }
                        }

                        list.removeAll(list2);

                        int len = list.size();
                        for (int i = 0; i < len - 1; i++) {
                            TouTiaoListBean circleBean = list.get(i);
                            for (int j = i + 1; j < len; j++) {
                                TouTiaoListBean circleBean2 = list.get(j);
                                if (circleBean2.getId().equals(circleBean.getId())) {
                                    list.remove(j);
                                    j--;
                                    len--;
                                }
                            }
                        }

                        blockPage--;

                        List<TouTiaoListBean> list3 = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean circleBean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                TouTiaoListBean circleBean2 = list.get(j);
                                if (circleBean2.getId().equals(circleBean.getId())) {
                                    list3.add(circleBean);
                                }
                            }
                        }

                        tbList.addAll(list);
                        tbList.removeAll(list3);
                    } else {
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();

                        for (int i = 0; i < jsonArray.size(); i++)
                            list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));

                        List<TouTiaoListBean> list2 = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean circleBean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                TouTiaoListBean circleBean2 = list.get(j);
                                if (circleBean2.getId().equals(circleBean.getId())) {
                                    list2.add(circleBean);
                                }
                            }
                        }

                        tbList.addAll(list);
                        tbList.removeAll(list2);
                        page++;
                    }
                        }
                    }, 1L);

                    // Runs on OkHttp's thread while the merge runnable is queued. It stores the
                    // fresh file for later 304, failure and initData reads.
                    FileHelper.writeConfigToSDCard(catheFileDir, catheFileName, jsonObject.toJSONString());
                    SPUtils.put(mActivity, code + title + catheFileName, jsonObject.toJSONString());
                    // A second UI runnable, posted after the merge one, snapshots tbList into
                    // total and reports success.
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        TouTiaoListBean tbBean = tbList.get(i);
                        // Each bean is serialized and parsed back into a JSONObject, so the array
                        // holds plain JSON.
                        JSONObject jsonObj = JSON.parseObject(JSON.toJSONString(tbBean));
                        total.add(jsonObj);
                    }
                    // Stored under code alone, apart from the per-file code + title + file name
                    // keys.
                    SPUtils.put(mActivity, code, total.toJSONString());
                    handler.sendEmptyMessage(5);
                        }
                    }, 1L);
                } else if (response.code() == 304) {
                    // A 304 means the file is unchanged, so the cached copy is merged and the load
                    // counts as a success.
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                    String s = (String) SPUtils.get(mActivity, code + title + catheFileName, "");
                    if (!TextUtils.isEmpty(s)) {
                        JSONArray jsonArray = JSON.parseObject(s).getJSONArray("page_data");
                        if (isBlock) {
                            tbList.clear();
                            isPullDown = true;
                        }

                        if (!blockStatus && jsonArray.size() < 10)
                            blockPage = 0;
                        else if (goToBlockFirst)
                            isAtBlock = true;

                        if (blockStatus) {
                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < jsonArray.size(); i++)
                                list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));

                            Collections.reverse(list);

                            List<TouTiaoListBean> list2 = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < list.size(); i++) {
                                int temp = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++)
                                    if (temp == delList.get(j).intValue()) {
                                        list2.add(list.get(i));
                                        break;
                                    }
                            }

                            list.removeAll(list2);

                            int len = list.size();
                            for (int i = 0; i < len - 1; i++) {
                                TouTiaoListBean circleBean = list.get(i);
                                for (int j = i + 1; j < len; j++) {
                                    TouTiaoListBean circleBean2 = list.get(j);
                                    if (circleBean2.getId().equals(circleBean.getId())) {
                                        list.remove(j);
                                        j--;
                                        len--;
                                    }
                                }
                            }

                            blockPage--;

                            List<TouTiaoListBean> list3 = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean circleBean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    TouTiaoListBean circleBean2 = list.get(j);
                                    if (circleBean2.getId().equals(circleBean.getId())) {
                                        list3.add(circleBean);
                                    }
                                }
                            }

                            tbList.addAll(list);
                            tbList.removeAll(list3);
                        } else {
                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();

                            for (int i = 0; i < jsonArray.size(); i++)
                                list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class));

                            List<TouTiaoListBean> list2 = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean circleBean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    TouTiaoListBean circleBean2 = list.get(j);
                                    if (circleBean2.getId().equals(circleBean.getId())) {
                                        list2.add(circleBean);
                                    }
                                }
                            }

                            tbList.addAll(list);
                            tbList.removeAll(list2);
                            page++;
                        }
                        // Unlike the failure paths, a 304 with a cached copy reports code 5.
                        handler.sendEmptyMessage(5);
                    } else {
                        if (isBlock)
                            isPullDown = true;
                        // A 304 with no cached copy merges nothing and is reported as a failure.
                        handler.sendEmptyMessage(7);
                    }
                        }
                    }, 1L);
                } else {
                    // Any status other than 200 or 304 merges nothing; the first-load flag is
                    // still set before 7 is reported.
                    if (isBlock)
                        isPullDown = true;
                    handler.sendEmptyMessage(7);
                }
                // Reached after the 200 JSON path, the 304 path and the other-status path.
                response.body().close();
            }
        });
    }
}
