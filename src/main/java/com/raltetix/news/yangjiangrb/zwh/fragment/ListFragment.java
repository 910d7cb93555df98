/*
 * Shows a paged news list for one subject, identified by the code and key passed in the fragment's
 * arguments. initData looks up the subject's jsonUrl in the subject database, shows any cached
 * first page, then calls reLoad, which fires three conditional GETs for the index file,
 * page_info.json and del_list.json. Index and numbered page responses are merged into tbList on
 * the main thread, cached to the SD card and SharedPreferences, and reported to the handler, which
 * ends the refresh or load-more state. page_info sets pageTotal and blockPage, which decide
 * whether load-more fetches the next numbered page or counts down through block files that are
 * filtered by the delete list. Tapping an item opens a detail, topic, photo or web screen chosen
 * by the item's list type.
 */
package com.raltetix.news.yangjiangrb.zwh.fragment;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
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
 * Holds all paging state in instance fields that are shared by the request callbacks, the handler
 * and the load-more listener, so these fields have to be read and changed together as the paging
 * rules below describe.
 */
public class ListFragment extends BaseFragment {

    /**
     * Bundle key for the value that initView stores in title; together with code it forms the
     * prefix of every per-file cache key.
     */
    private static final String KEY = "key";
    /**
     * Bundle key for the subject code, which is used for the database lookup in getJsonData and as
     * part of each preference key.
     */
    private static final String CODE = "code";
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private View empty_view;
    private XRecyclerView mRecyclerView;

    /**
     * Client from Okhttp3Utils.getInstance(); every request in this class is enqueued on it, so
     * each callback runs on the client's dispatcher thread, not on the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Starts as an empty string so the cache key code + title + fileName never contains "null"
     * when no arguments were set.
     */
    private String title="";
    private String code="";

    /**
     * Item numbers to drop from block files, filled by delListData from del_list.json or its
     * cache; listIndexData compares each block entry's computed number against this list.
     */
    private ArrayList<Integer> delList = new ArrayList();
    /**
     * Number of the next block file to fetch. pageInfoData sets it to ceil((last_position - 1) /
     * 16), the block path lowers it by one per merged file, and a short numbered page sets it to
     * 0.
     */
    private int blockPage = 0;//index块页数
    /**
     * Number of the next numbered page file. reLoad resets it to 1 and every merged non-block
     * file, the index file included, adds one, so the first load-more after a refresh asks for
     * page 2.
     */
    private int page = 1;//列表页面
    /**
     * Count of numbered pages, read from temp_page_count in page_info; stays 0 until that response
     * or its cache has been processed.
     */
    private int pageTotal = 0;//index页数
    /**
     * last_position from page_info, kept only to derive blockPage.
     */
    private int int_last_position;
    /**
     * Rebuilt after each successful 200 merge as a JSON copy of the whole tbList and stored in
     * preferences under the bare code key.
     */
    JSONArray total;
    /**
     * Read from the subject record in getJsonData together with jsonUrl.
     */
    private String focusUrl = "";
    private String jsonUrl = "";
    /**
     * The same list object is handed to NewsRecycleAdapter in initView, so it is changed in place
     * and the adapter is told through notifyDataSetChanged from the handler.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList();
    private NewsRecycleAdapter newsAdapter;
    /**
     * When true, load-more requests block files instead of numbered pages. It is set when a full
     * last numbered page (isGoToBlock) is merged and cleared by reLoad.
     */
    private boolean isAtBlock = false;//当前是否在block块
    /**
     * Set by a listIndexData callback when it handles the refresh's first file, and read by the
     * handler to choose refreshComplete over loadMoreComplete before it clears the flag.
     */
    private boolean isPullDown = false;//当前是否在下拉刷新状态
    private PageInfoBean pageInfoBean;
    private SubjectBeanManager subjectBeanManager;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Message codes: 2 shows a toast only, 5 ends a successful load, 6
     * marks the end of the list, 7 ends a load that fell back to the cache or failed.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                // The toast text depends on connectivity at the time the message is handled:
                // "加载失败" when a network is available, otherwise "网络不给力".
                case 2:
                    if (NetWorkUtil.isNetworkAvailable(mActivity)) {
                        ToastUtils.showShort(mActivity, "加载失败");
                    } else {
                        ToastUtils.showShort(mActivity, "网络不给力");
                    }
                    break;
                // Success path. It first closes whichever indicator is active, so the list leaves
                // the refreshing or loading-more state before the new items are shown.
                case 5:
                    if (isPullDown) {
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    // Compares the size of the whole list, not of the last page; after a refresh
                    // that yields 8 items, for example, load-more is switched off.
                    if (tbList.size() < 10) {
                        mRecyclerView.setNoMore(true);
                    }
                    // Hides the full-screen loading overlay, which stays visible until the first
                    // message 5 arrives unless initData already hid it because cached items were
                    // available.
                    loading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    newsAdapter.notifyDataSetChanged();
                    break;
                // Shows the list and stops further load-more without hiding the overlay or ending
                // the refresh indicator.
                case 6:
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    break;
                // Sent both when a callback fell back to cached data and when nothing could be
                // loaded, so the toast appears even when cached items were merged into tbList.
                case 7:
                    if (isPullDown) {
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    if (tbList.size() < 10) {
                        mRecyclerView.setNoMore(true);
                    }
                    newsAdapter.notifyDataSetChanged();
                    if (NetWorkUtil.isNetworkAvailable(mActivity)) {
                        Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // Turns the overlay into a tap-to-retry control; this only shows if the
                    // overlay has not been hidden yet.
                    setLoadingStatus();
                    break;
            }
        }
    };

    /**
     * Pull-down restarts from the index file through reLoad; load-more selects the next file from
     * pageTotal, page, blockPage and isAtBlock.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            reLoad();
        }

        @Override
        public void onLoadMore() {
            // With a single numbered page, the index file loaded by reLoad is taken as the whole
            // list, and load-more ends without a request even if blockPage is above zero.
            if (pageTotal == 1) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
            } else {
                // Paging stops only when the numbered pages are used up and no block is left.
                // blockPage reaches 0 by counting down in the block path, or it is set to 0 when a
                // fetched numbered page has fewer than 10 entries.
                if (page > pageTotal && blockPage <= 0) {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                } else {
                    if (isAtBlock) {
                        // Block names are the decimal blockPage left-padded with zeros to nine
                        // digits for values below 10000, so blockPage 42 requests 000000042.json
                        // and blockPage 7 requests 000000007.json. isBlock is true and the other
                        // flags are false.
                        if (blockPage >= 1000) {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000" + String.valueOf(blockPage) + ".json",
                                    StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
                        } else {
                            if (blockPage >= 100) {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(blockPage) + ".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
                            } else {
                                if (blockPage >= 10) {
                                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(blockPage) + ".json",
                                            StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
                                } else {
                                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000000" + String.valueOf(blockPage) + ".json",
                                            StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
                                }
                            }
                        }
                    } else {
                        // Numbered page files are padded to eight digits. isBlock and isDown are
                        // false here, so the merge appends the page and increments page.
                        if (page < 10) {
                            if (pageTotal == page) {
                                // Below page 10 the name is seven zeros plus
                                // the page, so page 3 becomes 00000003.json. When page equals
                                // pageTotal, isGoToBlock is true, so a full last page switches
                                // later loads to block files.
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                            } else {
                                // Any page before the last one passes isGoToBlock false, so
                                // merging it never switches load-more to block files.
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                            }
                        } else {
                            if (pageTotal == page) {
                                // From page 10 on the prefix is six zeros, so page
                                // 12 becomes 00000012.json.
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                            } else {
                                // Same eight-digit name as above for pages 10 and up, but not the
                                // last page, so the merge stays on numbered pages.
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json",
                                        StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Takes the first record that queryString(code) returns, so at least one record must exist for
     * code. This has to run before reLoad because every request URL is derived from jsonUrl.
     */
    private void getJsonData() {
        SQLiteSubjectBean bean = subjectBeanManager.queryString(code).get(0);
        jsonUrl = bean.getJsonUrl();
        focusUrl = bean.getFocusUrl();
    }

    /**
     * subjectBeanManager must be assigned before getJsonData uses it, and initView must have run
     * first because title, code, the views and newsAdapter all come from there. Both branches
     * below end in reLoad.
     */
    @Override
    public void initData() {
        super.initData();
        subjectBeanManager = SubjectBeanManager.getInstance(mActivity);
        getJsonData();
        String subjectParentString = (String) SPUtils.get(mActivity, "subject_config", "");
        String homeIndexString = (String) SPUtils.get(mActivity, "home_index_config", "");
        // This key matches the one listIndexData writes only when the file name of jsonUrl is
        // index.json, so any other index name never finds a cached first page here.
        String ztIndexString = (String) SPUtils.get(mActivity, code + title + "index.json", "");
        if (null == ztIndexString || ztIndexString.equals("")) {
            // With nothing cached, only the spinner is hidden; the overlay itself stays until the
            // handler receives message 5.
            loading_progress.setVisibility(View.GONE);
            reLoad();
        } else {
            // Rebuilds tbList from the cached page_data array so that something is shown before
            // the network reply arrives. A cached string without page_data gives a null array and
            // fails at size().
            JSONArray jsonArray = JSON.parseObject(ztIndexString).getJSONArray("page_data");
            tbList.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                TouTiaoListBean bean = JSON.parseObject(((JSONObject) jsonArray.get(i)).toJSONString(), TouTiaoListBean.class);
                tbList.add(bean);
            }
            // Hides the overlay only when the cache held at least one entry; an empty cached page
            // leaves the overlay visible until a network result arrives.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                reLoad();
            } else {
                reLoad();
            }
        }

    }

    /**
     * Stores key and code in the arguments Bundle; initView reads them back into title and code,
     * so both values survive fragment re-creation.
     */
    public static ListFragment newInstance(String key,String code) {
        ListFragment fragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        bundle.putString(CODE, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The layout has to provide the loading, loading_progress, refresh, empty_view and
        // recyclerview ids that initView looks up.
        return R.layout.zwh_detail_news;
    }

    @Override
    public void fetchData() {

    }

    @Override
    protected void initView(View mView) {
        // Reads arguments before anything else, because title and code are used in cache keys and
        // in the database lookup. Without a Bundle, both stay empty strings.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY);
            code = bundle.getString(CODE);
        }

        loading = (FrameLayout) mView.findViewById(R.id.loading);
        loading_progress = (ProgressBar) mView.findViewById(R.id.loading_progress);
        refresh = (TextView) mView.findViewById(R.id.refresh);
        empty_view = mView.findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Sets the refresh and load-more progress styles by the XRecyclerView style codes given
        // here.
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // XRecyclerView shows empty_view in place of the list while the adapter has no items.
        mRecyclerView.setEmptyView(empty_view);
        // The adapter wraps tbList itself rather than a copy, so the merges in listIndexData
        // become visible after notifyDataSetChanged.
        newsAdapter = new NewsRecycleAdapter(mActivity, tbList);
        mRecyclerView.setAdapter(newsAdapter);
        mRecyclerView.setLoadingListener(loadingListener);
        newsAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Looks up the clicked entry in tbList by adapter position and sends it to a screen chosen by
     * its listType string.
     */
    NewsRecycleAdapter.OnItemClickListener itemClickListener = new NewsRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            TouTiaoListBean listBean = tbList.get(position);
            String listType = listBean.getListType();
            String id = listBean.getId();
            String title;
            // Uses shortTitle when it is non-null and non-empty and falls back to title otherwise;
            // the result is passed on only for list type 9.
            if (listBean.getShortTitle() == null || listBean.getShortTitle().equals("")) {
                title = listBean.getTitle();
            } else {
                title = listBean.getShortTitle();
            }
            String baseurl = UrlUtil.getStaticUrl(mActivity);
            // The item URL with the separator check applied. Types 1 to 4, 6 and 7 prepend the
            // static base URL, while types 5 and 9 pass it as it is.
            String url = StringUrlUtil.checkSeparator(listBean.getUrl());
            String image = "";
            // The first image URL, prefixed with the static base URL, becomes the image argument
            // for type 9; an entry without images passes the literal "1" instead.
            if (listBean.getImages().size() > 0) {
                image = baseurl + StringUrlUtil.checkSeparator(listBean.getImages().get(0));
            } else {
                image = "1";
            }
            // Types 1 to 4 share one call: the full URL under key "jsonUrl", the relative URL as
            // endJsonUrl and the id. Types 8 and 10 do nothing, and neither does any other value.
            if (listType.equals("1")) {
                Goto("jsonUrl", baseurl + url, url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                Goto("jsonUrl", baseurl + url, url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("3")) {
                Goto("jsonUrl", baseurl + url, url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                Goto("jsonUrl", baseurl + url, url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("5")) {
                //专题
                Goto("jsonUrl", url, id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                // Type 6 opens the same detail screen but through the overload that sends no
                // endJsonUrl extra.
                Goto("jsonUrl", baseurl + url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                // Type 7 sends the full URL under key "imgs" to the photo detail screen.
                Goto("imgs", baseurl + url, id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {
            } else if (listType.equals("9")) {
                // Type 9 opens a web window with the relative URL, the chosen title and the image
                // value worked out above.
                WebActivity.openWebWindowByContent(mActivity, url, title, image);
            } else if (listType.equals("10")) {
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    /**
     * Switches the overlay from the spinner to the refresh text and sets a click listener that
     * replaces any earlier one.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the spinner again before checking connectivity; with no network the state
                // is set back at once and a no-network toast is shown, so no request starts.
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(mActivity)) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(mActivity, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Runs the reset and the three requests through ThreadUtil.runInUIThread. Both pull-down and
     * the retry tap come here, as well as initData.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Resetting page and isAtBlock before the index request means that the refresh's
                // index merge sets page back to 2 and load-more starts again on numbered pages.
                isAtBlock = false;
                page = 1;
                // With an empty jsonUrl nothing is requested, so no handler message is sent and
                // the loading indicator is not closed by this call.
                if (null != jsonUrl && !jsonUrl.equals("")) {
                    // The index file is the only call with isDown true, so its merge clears tbList
                    // first and then marks the pull-down state for the handler.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl),
                            StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    // The three requests are enqueued and run concurrently, so pageTotal and
                    // blockPage from page_info may not yet be set when the index reply is merged.
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    // del_list.json is fetched from StringUrlUtil.getUpFilePath of the index
                    // file's directory, which is also where its SD-card copy is saved.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/" + "del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                }
            }
        }, 1);
    }

    /**
     * intro：更新删除列表缓存与数据
     */
    private void delListData(final String fileEntString, final String fileSaveString, final String fileNmae) {
        // The cache under "zwhDetailDelist" + code holds {timestemp, del_list}; its timestemp is
        // sent back as If-Modified-Since, so an unchanged file comes back as 304.
        final String baseurl = UrlUtil.getStaticUrl(mActivity);
        final String localString = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
        // The fixed default string is sent as If-Modified-Since when no cache exists.
        String updateTime = "1234567";
        if (!TextUtils.isEmpty(localString)) {
            updateTime = JSON.parseObject(localString).getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(baseurl + fileEntString)
                .addHeader("If-Modified-Since", updateTime)
                .build();

        // Both callbacks run on the OkHttp thread and replace delList there, without posting to
        // the main thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a failed request, delList is rebuilt from the cached del_list; with no cache,
                // it keeps its earlier contents.
                call.cancel();
                String local_delString = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
                if (!TextUtils.isEmpty(local_delString)) {
                    JSONArray jsonObjectlist = JSON.parseObject(local_delString).getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < jsonObjectlist.size(); i++) {
                        delList.add(Integer.parseInt(jsonObjectlist.get(i).toString()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 200 and 304 change delList; any other status code leaves it as it was.
                if (response.code() == 200) {
                    String lastTime = response.header("Last-Modified", "");
                    final String jsonString = response.body().string();
                    // A 200 body that is not JSON falls back to the cached list, exactly as a
                    // failed request does.
                    if (!ParseIsJsonUtil.isJson(jsonString)) {
                        String local_delString = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
                        if (!TextUtils.isEmpty(local_delString)) {
                            JSONArray jsonObjectlist = JSON.parseObject(local_delString).getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < jsonObjectlist.size(); i++) {
                                delList.add(Integer.parseInt(jsonObjectlist.get(i).toString()));
                            }
                        }
                        return;
                    }
                    // The body must be a JSON array; each element is turned into an int through
                    // its string form, so an element that is not an integer throws
                    // NumberFormatException.
                    JSONArray jsonObjectlist = JSON.parseArray(jsonString);
                    delList.clear();
                    for (int i = 0; i < jsonObjectlist.size(); i++) {
                        delList.add(Integer.parseInt(jsonObjectlist.get(i).toString()));
                    }
                    // Wraps the array with the Last-Modified header value so the next request can
                    // send that value back as If-Modified-Since.
                    JSONObject withTimeObject = new JSONObject();
                    withTimeObject.put("timestemp", lastTime);
                    withTimeObject.put("del_list", jsonObjectlist);
                    FileHelper.writeConfigToSDCard(fileSaveString, fileNmae, withTimeObject.toJSONString());
                    SPUtils.put(mActivity, "zwhDetailDelist" + code, withTimeObject.toJSONString());
                } else if (response.code() == 304) {
                    String local_delString = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
                    if (!TextUtils.isEmpty(local_delString)) {
                        JSONArray jsonObjectlist = JSON.parseObject(local_delString).getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < jsonObjectlist.size(); i++) {
                            delList.add(Integer.parseInt(jsonObjectlist.get(i).toString()));
                        }
                    }
                }
                response.close();
            }
        });
    }

    /**
     * intro：更新信息缓存与数据
     */
    private void pageInfoData(final String fileEntString, final String fileSaveString, final String fileNmae) {
        // Same conditional-GET pattern as delListData, cached under "zwhDetail" + code. The object
        // is cached whole, with timestemp added, so it can be read back as a PageInfoBean.
        final String baseurl = UrlUtil.getStaticUrl(mActivity);
        final String localString = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
        String updateTime = "1234567";
        if (!TextUtils.isEmpty(localString)) {
            updateTime = JSON.parseObject(localString).getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(baseurl + fileEntString)
                .addHeader("If-Modified-Since", updateTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Unlike delListData, a failure falls back to the cache only when no network is
                // available; with a network, pageTotal and blockPage keep their old values.
                if (!NetWorkUtil.isNetworkAvailable(mActivity)) {
                    String local_infoString = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
                    if (!TextUtils.isEmpty(local_infoString)) {
                        JSONObject jsonobject = JSON.parseObject(local_infoString);
                        pageInfoBean = JSON.parseObject(jsonobject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // Example: last_position 33 gives ceil(32 / 16) = 2, 34 gives ceil(33 /
                        // 16) = 3, and 1 gives 0, which means there are no block files.
                        blockPage = (int) Math.ceil((1.0 * (int_last_position - 1) / 16));
                        // getInteger returns an Integer that is unboxed here, so a cached object
                        // without temp_page_count throws NullPointerException.
                        pageTotal = jsonobject.getInteger("temp_page_count");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Callbacks here set pageTotal and blockPage on the OkHttp thread, while the
                // load-more listener reads them on the main thread.
                if (response.code() == 200) {
                    String lastTime = response.header("Last-Modified", "");
                    final String jsonString = response.body().string();
                    if (!ParseIsJsonUtil.isJson(jsonString)) {
                        // A non-JSON 200 body uses the cache only when offline, the same rule as
                        // onFailure.
                        if (!NetWorkUtil.isNetworkAvailable(mActivity)) {
                            String local_infoString = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
                            if (!TextUtils.isEmpty(local_infoString)) {
                                JSONObject jsonobject = JSON.parseObject(local_infoString);
                                pageInfoBean = JSON.parseObject(jsonobject.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                blockPage = (int) Math.ceil((1.0 * (int_last_position - 1) / 16));
                                pageTotal = jsonobject.getInteger("temp_page_count");
                            }
                        }
                        return;
                    }
                    JSONObject jsonobject = JSON.parseObject(jsonString);
                    // Storing Last-Modified inside the object lets the next call send it as
                    // If-Modified-Since.
                    jsonobject.put("timestemp", lastTime);
                    pageInfoBean = JSON.parseObject(jsonobject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil((1.0 * (int_last_position - 1) / 16));
                    pageTotal = jsonobject.getInteger("temp_page_count");
                    // Writes the copy to the SD card and to preferences only after the fields have
                    // been set from it.
                    FileHelper.writeConfigToSDCard(fileSaveString, fileNmae, jsonobject.toJSONString());
                    SPUtils.put(mActivity, "zwhDetail" + code, jsonobject.toJSONString());
                } else if (response.code() == 304) {
                    // On 304 the paging fields are restored from the cached object, which matters
                    // after a process restart, when they start at 0.
                    String local_infoString = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
                    if (!TextUtils.isEmpty(local_infoString)) {
                        JSONObject jsonobject = JSON.parseObject(local_infoString);
                        pageInfoBean = JSON.parseObject(jsonobject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((1.0 * (int_last_position - 1) / 16));
                        pageTotal = jsonobject.getInteger("temp_page_count");
                    }
                }
                response.close();
            }
        });
    }

    /**
     * isBlock selects block-file handling, isDown marks the first index file of a refresh, and
     * isGoToBlock marks the last numbered page. The callbacks change tbList on the main thread,
     * and the adapter is only refreshed through the handler.
     */
    private void listIndexData(final String fileEntString, final String fileSaveString, final String fileNmae, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        // Shared by the index, numbered and block paths. The flags decide whether tbList is
        // cleared, whether block filtering runs, and which counter, page or blockPage, moves.
        final String baseurl = UrlUtil.getStaticUrl(mActivity);
        // Each file has its own cache entry under code + title + fileName, holding the server
        // object with a timestemp field added.
        final String localString = (String) SPUtils.get(mActivity, code + title + fileNmae, "");
        String updateTime = "1234567";
        if (!TextUtils.isEmpty(localString)) {
            updateTime = JSON.parseObject(localString).getString("timestemp");
        }
        // The request URL is the static base URL followed by fileEntString, which has to start
        // with the path separator the callers add.
        Request request = new Request.Builder()
                .url(baseurl + fileEntString)
                .addHeader("If-Modified-Since", updateTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Posts to the main looper because tbList, the adapter's data, is changed in the
                // fallback that follows.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                // Falls back to this file's cached copy; only when there is none does the code
                // skip the merge entirely.
                String local_localString = (String) SPUtils.get(mActivity, code + title + fileNmae, "");
                if (!TextUtils.isEmpty(local_localString)) {
                    JSONArray jsonArray = JSON.parseObject(local_localString).getJSONArray("page_data");
                    // The refresh's first file replaces the list instead of appending to it, and
                    // it marks the pull-down so the handler ends the refresh indicator.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // A numbered page with fewer than 10 entries sets blockPage to 0, so once page
                    // passes pageTotal load-more stops without reaching the block files.
                    if (!isBlock && jsonArray.size() < 10) {
                        blockPage = 0;
                    } else {
                        // Only a full last numbered page switches load-more to block files.
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    // Block entries are reversed first, so after the merge the entries of each
                    // block are appended in reverse file order.
                    if (isBlock) {
                        List<TouTiaoListBean> newTbList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            TouTiaoListBean tempBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            newTbList.add(tempBean);
                        }
                        Collections.reverse(newTbList);
                        List<TouTiaoListBean> deleteList = new ArrayList();
                        // After the reversal, entry i is given the number blockPage * 16 - i. With
                        // blockPage 3 the entries get 48, 47, 46 and so on, and if delList holds
                        // 47 the second entry is dropped. The numbers are computed before any
                        // removal, so each one matches its file position.
                        for (int i = 0; i < newTbList.size(); i++) {
                            int num = blockPage * 16 - i;
                            for (int n = 0; n < delList.size(); n++) {
                                if (num == delList.get(n)) {
                                    deleteList.add(newTbList.get(i));
                                    break;
                                }
                            }
                        }
                        newTbList.removeAll(deleteList);
                        int len = newTbList.size();
                        // Removes later entries whose id repeats within the block and keeps the
                        // first. j is decremented so the slot shifted down by remove(j) is checked
                        // again, and len follows the shrinking size.
                        for (int i = 0; i < len - 1; i++) {
                            TouTiaoListBean one = newTbList.get(i);
                            for (int j = i + 1; j < len; j++) {
                                TouTiaoListBean anthrer = newTbList.get(j);
                                if (anthrer.getId().equals(one.getId())) {
                                    newTbList.remove(j);
                                    len = len - 1;
                                    j = j - 1;
                                }
                            }
                        }
                        // Decremented only after the numbering above, so the delete list is
                        // checked against this block's numbers and the next load-more asks for the
                        // block below.
                        blockPage = blockPage - 1;
                        List<TouTiaoListBean> indexNewsList = new ArrayList<>();
                        // Collects entries already in tbList whose id occurs in the new batch;
                        // after the append they are passed to removeAll. With default object
                        // equality, this keeps the new batch's copy and drops the older one.
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean news = tbList.get(i);
                            for (int j = 0; j < newTbList.size(); j++) {
                                if (newTbList.get(j).getId().equals(news.getId())) {
                                    indexNewsList.add(news);
                                }
                            }
                        }
                        tbList.addAll(newTbList);
                        tbList.removeAll(indexNewsList);
                    } else {
                        // Numbered pages and the index file are appended in file order, without
                        // the delete-list filter and without removing duplicates within the page.
                        List<TouTiaoListBean> newTbList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            TouTiaoListBean tempBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            newTbList.add(tempBean);
                        }
                        List<TouTiaoListBean> indexNewsList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean news = tbList.get(i);
                            for (int j = 0; j < newTbList.size(); j++) {
                                if (newTbList.get(j).getId().equals(news.getId())) {
                                    indexNewsList.add(news);
                                }
                            }
                        }
                        tbList.addAll(newTbList);
                        tbList.removeAll(indexNewsList);
                        // Counts the merged file, so that after the index file page is 2 and the
                        // next load-more asks for 00000002.json.
                        page = page + 1;
                    }
                    // Data merged from the cache is reported through message 7, which shows a
                    // failure toast and offers retry even though items were added.
                    handler.sendEmptyMessage(7);
                } else {
                    // Even without cached data, a refresh still sets isPullDown, so the handler
                    // ends the pull-down indicator rather than the load-more indicator.
                    if (isDown) {//下拉刷新中且无本地缓存
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status, header and body are read on the OkHttp thread before posting,
                // because the body has to be consumed and closed here; it is read only for 200.
                final int responseCode = response.code();
                final String lastTime = response.header("Last-Modified", "");
                final String jsonString = responseCode == 200 ? response.body().string() : "";
                response.body().close();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                // Every branch below ends in a handler message, so the refresh or load-more
                // indicator is always closed.
                if (responseCode == 200) {
                    // A 200 body that is not JSON goes through the same cache fallback as a failed
                    // request.
                    if (!ParseIsJsonUtil.isJson(jsonString)) {
                        String local_localString = (String) SPUtils.get(mActivity, code + title + fileNmae, "");
                        if (!TextUtils.isEmpty(local_localString)) {
                            JSONArray jsonArray = JSON.parseObject(local_localString).getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && jsonArray.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }
                            if (isBlock) {
                                List<TouTiaoListBean> newTbList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    TouTiaoListBean tempBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    newTbList.add(tempBean);
                                }
                                Collections.reverse(newTbList);
                                List<TouTiaoListBean> deleteList = new ArrayList();
                                for (int i = 0; i < newTbList.size(); i++) {
                                    int num = blockPage * 16 - i;
                                    for (int n = 0; n < delList.size(); n++) {
                                        if (num == delList.get(n)) {
                                            deleteList.add(newTbList.get(i));
                                            break;
                                        }
                                    }
                                }
                                newTbList.removeAll(deleteList);
                                int len = newTbList.size();
                                for (int i = 0; i < len - 1; i++) {
                                    TouTiaoListBean one = newTbList.get(i);
                                    for (int j = i + 1; j < len; j++) {
                                        TouTiaoListBean anthrer = newTbList.get(j);
                                        if (anthrer.getId().equals(one.getId())) {
                                            newTbList.remove(j);
                                            len = len - 1;
                                            j = j - 1;
                                        }
                                    }
                                }
                                blockPage = blockPage - 1;
                                List<TouTiaoListBean> indexNewsList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean news = tbList.get(i);
                                    for (int j = 0; j < newTbList.size(); j++) {
                                        if (newTbList.get(j).getId().equals(news.getId())) {
                                            indexNewsList.add(news);
                                        }
                                    }
                                }
                                tbList.addAll(newTbList);
                                tbList.removeAll(indexNewsList);
                            } else {
                                List<TouTiaoListBean> newTbList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    TouTiaoListBean tempBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    newTbList.add(tempBean);
                                }
                                List<TouTiaoListBean> indexNewsList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean news = tbList.get(i);
                                    for (int j = 0; j < newTbList.size(); j++) {
                                        if (newTbList.get(j).getId().equals(news.getId())) {
                                            indexNewsList.add(news);
                                        }
                                    }
                                }
                                tbList.addAll(newTbList);
                                tbList.removeAll(indexNewsList);
                                page = page + 1;
                            }
                            handler.sendEmptyMessage(7);
                        } else {
                            if (isDown) {//下拉刷新中且无本地缓存
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(7);
                        }
                        return;
                    }
                    // The object cached below is the server reply with Last-Modified stored as
                    // timestemp, which becomes If-Modified-Since on the next request for this
                    // file.
                    JSONObject jsonobject = JSON.parseObject(jsonString);
                    jsonobject.put("timestemp", lastTime);
                    JSONArray jsonArray = jsonobject.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (!isBlock && jsonArray.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    // Same block merge as in the failure fallback: reverse the entries, filter by
                    // delList numbers, remove repeated ids, count blockPage down, and replace
                    // older copies.
                    if (isBlock) {
                        List<TouTiaoListBean> newTbList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            TouTiaoListBean tempBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            newTbList.add(tempBean);
                        }
                        Collections.reverse(newTbList);
                        List<TouTiaoListBean> deleteList = new ArrayList();
                        for (int i = 0; i < newTbList.size(); i++) {
                            int num = blockPage * 16 - i;
                            for (int n = 0; n < delList.size(); n++) {
                                if (num == delList.get(n)) {
                                    deleteList.add(newTbList.get(i));
                                    break;
                                }
                            }
                        }
                        newTbList.removeAll(deleteList);
                        int len = newTbList.size();
                        for (int i = 0; i < len - 1; i++) {
                            TouTiaoListBean one = newTbList.get(i);
                            for (int j = i + 1; j < len; j++) {
                                TouTiaoListBean anthrer = newTbList.get(j);
                                if (anthrer.getId().equals(one.getId())) {
                                    newTbList.remove(j);
                                    len = len - 1;
                                    j = j - 1;
                                }
                            }
                        }
                        blockPage = blockPage - 1;
                        List<TouTiaoListBean> indexNewsList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean news = tbList.get(i);
                            for (int j = 0; j < newTbList.size(); j++) {
                                if (newTbList.get(j).getId().equals(news.getId())) {
                                    indexNewsList.add(news);
                                }
                            }
                        }
                        tbList.addAll(newTbList);
                        tbList.removeAll(indexNewsList);
                    } else {
                        // Same non-block merge as above: append the page in file order and add one
                        // to page.
                        List<TouTiaoListBean> newTbList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            TouTiaoListBean tempBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            newTbList.add(tempBean);
                        }
                        List<TouTiaoListBean> indexNewsList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean news = tbList.get(i);
                            for (int j = 0; j < newTbList.size(); j++) {
                                if (newTbList.get(j).getId().equals(news.getId())) {
                                    indexNewsList.add(news);
                                }
                            }
                        }
                        tbList.addAll(newTbList);
                        tbList.removeAll(indexNewsList);
                        page = page + 1;
                    }
                    // The file is cached only after the merge, so the stored page_data is the raw
                    // server list, not the filtered one.
                    FileHelper.writeConfigToSDCard(fileSaveString, fileNmae, jsonobject.toJSONString());
                    SPUtils.put(mActivity, code + title + fileNmae, jsonobject.toJSONString());
                    // Snapshots the entire merged tbList, not only this file's entries, under the
                    // key code.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject jsonobjects = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(jsonobjects);
                    }
                    SPUtils.put(mActivity, code, total.toJSONString());
                    // Only a fresh 200 reply and a 304 served from the cache report success
                    // through message 5.
                    handler.sendEmptyMessage(5);
                } else if (responseCode == 304) {
                    String local_localString = (String) SPUtils.get(mActivity, code + title + fileNmae, "");
                    if (!TextUtils.isEmpty(local_localString)) {
                        JSONArray jsonArray = JSON.parseObject(local_localString).getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && jsonArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> newTbList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                TouTiaoListBean tempBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                newTbList.add(tempBean);
                            }
                            Collections.reverse(newTbList);
                            List<TouTiaoListBean> deleteList = new ArrayList();
                            for (int i = 0; i < newTbList.size(); i++) {
                                int num = blockPage * 16 - i;
                                for (int n = 0; n < delList.size(); n++) {
                                    if (num == delList.get(n)) {
                                        deleteList.add(newTbList.get(i));
                                        break;
                                    }
                                }
                            }
                            newTbList.removeAll(deleteList);
                            int len = newTbList.size();
                            for (int i = 0; i < len - 1; i++) {
                                TouTiaoListBean one = newTbList.get(i);
                                for (int j = i + 1; j < len; j++) {
                                    TouTiaoListBean anthrer = newTbList.get(j);
                                    if (anthrer.getId().equals(one.getId())) {
                                        newTbList.remove(j);
                                        len = len - 1;
                                        j = j - 1;
                                    }
                                }
                            }
                            blockPage = blockPage - 1;
                            List<TouTiaoListBean> indexNewsList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean news = tbList.get(i);
                                for (int j = 0; j < newTbList.size(); j++) {
                                    if (newTbList.get(j).getId().equals(news.getId())) {
                                        indexNewsList.add(news);
                                    }
                                }
                            }
                            tbList.addAll(newTbList);
                            tbList.removeAll(indexNewsList);
                        } else {
                            List<TouTiaoListBean> newTbList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                TouTiaoListBean tempBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                newTbList.add(tempBean);
                            }
                            List<TouTiaoListBean> indexNewsList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean news = tbList.get(i);
                                for (int j = 0; j < newTbList.size(); j++) {
                                    if (newTbList.get(j).getId().equals(news.getId())) {
                                        indexNewsList.add(news);
                                    }
                                }
                            }
                            tbList.addAll(newTbList);
                            tbList.removeAll(indexNewsList);
                            page = page + 1;
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        if (isDown) {//下拉刷新中且无本地缓存
                            isPullDown = true;
                        }
                        handler.sendEmptyMessage(7);
                    }
                } else {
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
     * Opens classActivity with the value under the given key, plus endJsonUrl and id extras.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, Class classActivity) {
        Intent intent = new Intent(mActivity, classActivity);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        mActivity.startActivity(intent);
    }

    /**
     * Same extras as the five-argument form plus a sourceId extra.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, String sourceId, Class classActivity) {
        Intent intent = new Intent(mActivity, classActivity);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        mActivity.startActivity(intent);
    }

    /**
     * Leaves out the endJsonUrl extra; it is used for list types 5, 6 and 7.
     */
    private void Goto(String key, String value, String id, Class classActivity) {
        Intent intent = new Intent(mActivity, classActivity);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        mActivity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the start of the "ZWHDetailNews" page to the analytics agent; it pairs with the
        // page-end call in onPause.
        MobclickAgent.onPageStart("ZWHDetailNews");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page view opened in onResume under the same name, so the two calls have to
        // stay paired.
        MobclickAgent.onPageEnd("ZWHDetailNews");
    }

}
