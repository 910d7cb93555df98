/*
 * Shows a paged list of video items in a pull-to-refresh RecyclerView. The list is first drawn
 * from a copy cached in SharedPreferences and then from static JSON files on the server. A refresh
 * runs a fixed chain through the Handler: pageInfoData fetches page_info.json and sets the paging
 * counters, message 3 runs delListData to fetch the deleted positions, and message 5 loads the
 * first list file with listIndexData. Each fetch sends If-Modified-Since with the Last-Modified
 * saved from its last 200, when there is one, and uses its stored copy on a 304, a network failure
 * or a non-JSON body. loadMore then walks numbered page files upward and, after the last one,
 * block files downward by blockPage. Every merge writes into tbList and ends with message 6, while
 * failures with no stored copy send message 10.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.application.BaseApp;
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
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.video.adapter.VideoRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

public class VideoNewsFragment extends BaseAppFragment {
    private View view;
    private RecyclerView recyclerview;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private SmartRefreshLayout refreshLayout;
    private VideoRecycleAdapter newsAdapter;
    private PageInfoBean pageInfoBean;
    /**
     * last_position from page_info; blockPage is derived from it.
     */
    private int int_last_position;
    /**
     * Absolute list positions read from del_list.json. Block merges drop any entry whose computed
     * position is in this list; numbered pages are not filtered by it.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Number of the next block file loadMore reads once isAtBlock is set; it goes down by one per
     * block merge. 0 makes loadMore report no more data. -1 marks a list whose last_position is 1:
     * numbered pages still load, but the block branch ends at once.
     */
    private int blockPage = 0;
    /**
     * Number of the next numbered page file. reLoad sets it to 1 and each numbered-page merge adds
     * 1, so page 2 in message 6 means the first page has just merged. Block merges leave it
     * unchanged.
     */
    private int page = 1;
    /**
     * temp_page_count from page_info. loadMore stops at once when it is 1 and passes isGoToBlock
     * when page reaches it.
     */
    private int pageTotal = 0;
    /**
     * Location of the first list file for the zhibo subject, set by getJsonData; every other file
     * path here is derived from it.
     */
    private String jsonUrl = "";
    /**
     * The displayed items. The adapter is constructed with this instance, and every merge and the
     * startup restore change it in place before calling notifyDataSetChanged, so it is never
     * reassigned.
     */
    private ArrayList<ZhiBoBean> tbList = new ArrayList<>();
    /**
     * JSON snapshot of the whole tbList, rebuilt after each fresh 200 list response and saved
     * under the zhibo key only when page is 2.
     */
    private JSONArray total;
    /**
     * Shared client from Okhttp3Utils. Its enqueue callbacks run on OkHttp's background threads,
     * so results reach the views through handler or ThreadUtil.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Set once the last numbered page has merged with at least 10 entries; from then on loadMore
     * reads block files instead of page files. reLoad clears it.
     */
    private boolean isAtBlock = false;
    /**
     * Set when a first-page load clears tbList or finds nothing stored. Message 7 reads it to
     * choose between finishing the refresh and finishing the load-more, then clears it.
     */
    private boolean isPullDown = false;
    private boolean isOver = false;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. The network callbacks send what codes here so the refresh layout,
     * overlay and adapter are changed on that thread. dispatchMessage is overridden directly and
     * does not call super, so handleMessage plays no part.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Loads the list file named by jsonUrl as a pull-down load (isDown true), the
                    // same call as message 5.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 3:
                    // Sent by pageInfoData once the counters are set. del_list.json sits one
                    // directory above the list files, so both its URL and its cache path go
                    // through getUpFilePath.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                case 5:
                    // Sent by delListData on every outcome, so the first list file still loads
                    // when the delete list could not be fetched. isDown true makes the merge clear
                    // tbList first.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 6:
                    // Sent after each merge. Example: a refresh starts at page 1 and the first
                    // numbered merge makes it 2, so this branch hides the loading overlay and ends
                    // the refresh. A later numbered page leaves page above 2 and ends the
                    // load-more instead, and block merges do not change page.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    // Ends whichever gesture started the failed load: isPullDown picks
                    // finishRefresh over finishLoadMore, and it is reset so the next failure
                    // defaults to load-more.
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            newsAdapter.notifyDataSetChanged();
                        }
                    });
                    // A load-failure toast is shown when a network is available and a weak-network
                    // toast when it is not; setLoadingStatus then turns the overlay into a retry
                    // control.
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT)
                                .show();
                    }
                    setLoadingStatus();
                    break;
                case 8:
                    // finishRefresh(false) marks the refresh as failed before the overlay becomes
                    // a retry control.
                    refreshLayout.finishRefresh(false);
                    setLoadingStatus();
                    break;
                case 10:
                    // Sent when a load fails with nothing stored to fall back on. Both finish
                    // calls are made because the failing load may have come from a refresh or from
                    // a load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
            }
        }
    };

    /**
     * Runs after onCreateView, so initView has already set the views used here. jsonUrl is read
     * before autoRefresh because the refresh listener calls reLoad, which needs it. The list
     * stored under zhibo, written after a fresh first page, is shown at once, and autoRefresh
     * follows in every branch.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getJsonData();
        // An absent key yields the default ""; a stored value is a JSON array of serialized
        // ZhiBoBean objects.
        String local = (String) SPUtils.get(getActivity(), "zhibo", "");
        if (local != null && !local.equals("")) {
            JSONArray jsonLocal = JSON.parseArray(local);
            for (int i = 0; i < jsonLocal.size(); i++) {
                JSONObject object = (JSONObject) jsonLocal.get(i);
                ZhiBoBean bean = JSON.parseObject(object.toJSONString(), ZhiBoBean.class);
                tbList.add(bean);
            }
            // The overlay is hidden only when the stored list had items; an empty array leaves it
            // showing until message 6 hides it on the first page.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        newsAdapter.notifyDataSetChanged();
                    }
                });
                refreshLayout.autoRefresh();

            } else {
                refreshLayout.autoRefresh();

            }
        } else {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Turns the loading overlay into a retry control by swapping the spinner for the refresh text.
     * A tap runs reLoad when a network is available; without one it swaps back and shows no_net,
     * so the user can tap again. Nothing here hides the overlay; only message 6 on page 2 does.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Inflates with a null root, so the layout root's own layout params are not applied against
     * the container. initView runs here because onActivityCreated and the Handler use the views it
     * finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.smart_fragment_hot_news, null);
        initView(view);
        return view;
    }

    /**
     * Chooses the screen by videoType: "2" opens VideoPlayerActivity, "0" and "1" both open
     * VideoLiveAndReviewActivity, "3" opens ImageTextPlayerActivity, and any other value does
     * nothing. Each opening branch first reports an open_story action through startNews, then
     * passes the bean as the "video" extra.
     */
    VideoRecycleAdapter.OnItemClickListener itemClickListener = new VideoRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int posiotn) {
            // The clicked position is used directly as an index into tbList, so the adapter's rows
            // must match tbList one to one and in the same order.
            ZhiBoBean bean = tbList.get(posiotn);
            if (bean.videoType.equals("2")) {
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", bean);
                getActivity().startActivity(intent);
            } else if (bean.videoType.equals("0")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", bean);
                getActivity().startActivity(intent);
            } else if (bean.videoType.equals("1")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", bean);
                getActivity().startActivity(intent);
            } else if (bean.videoType.equals("3")) {
                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", bean);
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void OnItemLongClick(View view, int posiotn) {

        }

    };

    /**
     * Finds the views, binds the adapter and sets the gesture listeners: pull-down runs reLoad and
     * pull-up runs loadMore.
     */
    private void initView(View view) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is handed the tbList instance itself; the loaders only change that list and
        // call notifyDataSetChanged.
        newsAdapter = new VideoRecycleAdapter(getActivity(), tbList);
        recyclerview.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(itemClickListener);
        refreshLayout.setEnableLoadMore(true);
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
    }

    /**
     * Fetches the deleted positions, fills delList, then sends message 5 on every outcome so the
     * first list file loads next. A fresh 200 is stored as {timestemp, del_list} on the SD card
     * and under zhibo_dellist. Failures, 304s and non-JSON bodies reload delList from that stored
     * copy. When nothing is stored, or the status is neither 200 nor 304, delList keeps its
     * earlier contents.
     */
    private void delListData(String serverUrl, String path, String fileName) {
        String url = (UrlUtil.getStaticUrl(getActivity())) + serverUrl;
        String configUrl = (String) SPUtils.get(getActivity(), "zhibo_dellist", "");
        String timestemp = "";
        // The stored timestemp is the Last-Modified header of the last fresh 200; without a stored
        // copy a fixed value is sent in If-Modified-Since instead.
        if (!TextUtils.isEmpty(configUrl)) {
            JSONObject object = JSON.parseObject(configUrl);
            timestemp = object.getString("timestemp");
        } else {
            timestemp = "1234567";
        }
        Request request;
        request = new Request.Builder().url(url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String configUrl = (String) SPUtils.get(getActivity(), "zhibo_dellist", "");
                JSONArray data = new JSONArray();
                if (!TextUtils.isEmpty(configUrl)) {
                    JSONObject object = JSON.parseObject(configUrl);
                    data = object.getJSONArray("del_list");
                    delList.clear();
                    for (int j = 0; j < data.size(); j++) {
                        // Each entry must be an integer string, because Integer.parseInt throws on
                        // anything else.
                        delList.add(Integer.parseInt(data.get(j).toString()));
                    }
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 carries a new list. Its Last-Modified is saved with it so that the
                // next request can be answered with a 304.
                if (response.code() == 200) {
                    String lastModefiy = response.header("Last-Modified", "");
                    String json = response.body().string();
                    JSONArray data = new JSONArray();
                    // A 200 whose body is not JSON is treated like a failure: the stored copy is
                    // used and nothing is overwritten.
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String configUrl = (String) SPUtils.get(getActivity(), "zhibo_dellist", "");
                        if (!TextUtils.isEmpty(configUrl)) {
                            JSONObject object = JSON.parseObject(configUrl);
                            data = object.getJSONArray("del_list");
                            delList.clear();
                            for (int j = 0; j < data.size(); j++) {
                                delList.add(Integer.parseInt(data.get(j).toString()));
                            }
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                        return;
                    }
                    JSONArray array = JSON.parseArray(json);
                    delList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }
                    JSONObject object = new JSONObject();
                    object.put("timestemp", lastModefiy);
                    object.put("del_list", array);
                    FileHelper.writeConfigToSDCard(path, fileName, object.toJSONString()); //写缓存
                    SPUtils.put(getActivity(), "zhibo_dellist", object.toJSONString());    //写进sp
                    handler.sendEmptyMessage(5);
                } else if (response.code() == 304) {
                    String configUrl = (String) SPUtils.get(getActivity(), "zhibo_dellist", "");
                    JSONArray data = new JSONArray();
                    if (!TextUtils.isEmpty(configUrl)) {
                        JSONObject object = JSON.parseObject(configUrl);
                        data = object.getJSONArray("del_list");
                        delList.clear();
                        for (int j = 0; j < data.size(); j++) {
                            delList.add(Integer.parseInt(data.get(j).toString()));
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    // Any other status leaves delList as it was and still moves on to the list
                    // file.
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * Fetches page_info.json, derives blockPage and pageTotal from it, then sends message 3 to
     * continue the chain. The same derivation runs on a fresh body and on the copy stored under
     * zhibo_pageinfo, which is used on failure, on a 304 and on a non-JSON body. Failures and
     * non-JSON bodies with no stored copy, and any status other than 200 or 304, send message 10
     * instead.
     */
    private void pageInfoData(String servierUrl, String path, String fileName) {
        String url = (UrlUtil.getStaticUrl(getActivity())) + servierUrl;
        String configUrl = (String) SPUtils.get(getActivity(), "zhibo_pageinfo", "");
        String timestemp = "";
        if (!TextUtils.isEmpty(configUrl)) {
            JSONObject object = JSON.parseObject(configUrl);
            timestemp = object.getString("timestemp");
        } else {
            timestemp = "1234567";
        }
        Request request;
        request = new Request.Builder().url(url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String configUrl = (String) SPUtils.get(getActivity(), "zhibo_pageinfo", "");
                if (!TextUtils.isEmpty(configUrl)) {
                    JSONObject object = JSON.parseObject(configUrl);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // Example: last_position 50 gives ceil(49 / 16) = 4, 33 gives ceil(32 / 16) =
                    // 2, and 17 gives 1.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    // last_position 1 would give 0, which loadMore reads as the end of all data,
                    // so -1 is used instead; numbered pages keep loading and only the block branch
                    // ends.
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    // getInteger returns a boxed value that is unboxed into pageTotal, so
                    // temp_page_count must be present in the object.
                    pageTotal = object.getInteger("temp_page_count");
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModefiy = response.header("Last-Modified", "");
                    String json = response.body().string();
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String configUrl = (String) SPUtils.get(getActivity(), "zhibo_pageinfo", "");
                        if (!TextUtils.isEmpty(configUrl)) {
                            JSONObject object = JSON.parseObject(configUrl);
                            pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = object.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    // Last-Modified is put into the object before it is parsed and stored, so the
                    // stored copy carries the value sent as If-Modified-Since next time.
                    JSONObject object = JSON.parseObject(json);
                    object.put("timestemp", lastModefiy);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);//总栏目的block总数
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = object.getInteger("temp_page_count");
                    FileHelper.writeConfigToSDCard(path, fileName, object.toJSONString()); //写缓存
                    SPUtils.put(getActivity(), "zhibo_pageinfo", object.toJSONString());    //写进sp
                    handler.sendEmptyMessage(3);
                } else if (response.code() == 304) {
                    String configUrl = (String) SPUtils.get(getActivity(), "zhibo_pageinfo", "");
                    if (!TextUtils.isEmpty(configUrl)) {
                        JSONObject object = JSON.parseObject(configUrl);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = object.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Reads the jsonUrl of the zhibo subject. When it is null or empty, reLoad skips loading and
     * just ends the refresh.
     */
    private void getJsonData() {
        jsonUrl = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "zhibo").jsonUrl;
    }

    /**
     * Loads one list file and merges it into tbList. serverUrl is appended to the static host, and
     * path and fileName name the SD-card cache. The response is also kept in SharedPreferences
     * under zhibo plus fileName, so each file has its own stored copy and Last-Modified. isDown
     * marks the first-page load, which clears tbList. isBlock selects the block merge, which
     * reverses, filters and lowers blockPage; otherwise the page merge adds 1 to page.
     * isGoToBlock, passed for the last numbered page, moves later loads to block files.
     */
    private void listIndexData(String serverUrl, String path, String fileName, boolean isBlock, boolean isDown, boolean isGoToBlock) {
        String url = (UrlUtil.getStaticUrl(getActivity())) + serverUrl;
        String configUrl = (String) SPUtils.get(getActivity(), "zhibo" + fileName, "");
        String timestemp = "";
        if (!TextUtils.isEmpty(configUrl)) {
            JSONObject object = JSON.parseObject(configUrl);
            timestemp = object.getString("timestemp");
        } else {
            timestemp = "1234567";
        }
        Request request;
        request = new Request.Builder().url(url).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // tbList backs the adapter and loadMore reads the paging counters, so the merge
                // runs on the main thread.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                // On a network failure the stored copy of this file is merged as if it had just
                // been fetched; the same merge code runs for non-JSON 200s and for 304s.
                String configUrl = (String) SPUtils.get(getActivity(), "zhibo" + fileName, "");
                JSONObject object = null;
                if (!TextUtils.isEmpty(configUrl)) {
                    object = JSON.parseObject(configUrl);
                    JSONArray pageData = object.getJSONArray("page_data");
                    // Clearing happens only once data is in hand, so the old list, including the
                    // one restored at startup, stays visible until the first page merges.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // A numbered page with fewer than 10 entries is the end of the list. blockPage
                    // 0 makes the next loadMore stop, and isAtBlock is only set when the data goes
                    // on. A block file, whose highest block may be short, only counts blockPage
                    // down.
                    if (!isBlock && pageData.size() < 10) { //加载至底部
                        blockPage = 0;
                    } else if (isGoToBlock) {
                        isAtBlock = true;
                    }
                    if (isBlock) {//添加底部block数据
                        List<ZhiBoBean> blockList = new ArrayList<>();
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject game = pageData.getJSONObject(i);
                            ZhiBoBean news = JSON.parseObject(game.toJSONString(), ZhiBoBean.class);
                            blockList.add(news);
                        }
                        // Reversed so that index 0 is the file's last entry; the position check
                        // below counts down from 16 * blockPage starting at that end.
                        Collections.reverse(blockList);//反转
                        List<ZhiBoBean> delListData = new ArrayList<>();
                        //删除del_list所在的每个block的位置
                        for (int i = 0; i < blockList.size(); i++) {
                            // Example: with blockPage 3, index 0 is checked against position 48,
                            // index 1 against 47 and index 15 against 33. The indices must stay in
                            // file order during the scan, so matches are collected and only
                            // removed after the loop.
                            int del_position = 16 * blockPage - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (del_position == delList.get(j)) {
                                    delListData.add(blockList.get(i));
                                    break;
                                }
                            }
                        }
                        blockList.removeAll(delListData);

                        //去重
                        int size = blockList.size();
                        // Keeps the first entry for each id within the block. After a removal, j
                        // steps back and size shrinks, so the entry shifted into slot j is still
                        // compared and no index runs past the end. Example: ids [a, b, a, a]
                        // become [a, b].
                        for (int i = 0; i < size - 1; i++) {
                            ZhiBoBean news = blockList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (blockList.get(j).id.equals(news.id)) {
                                    blockList.remove(j);
                                    j--;
                                    size -= 1;
                                }
                            }
                        }
                        // Lowered only after the position check, which must use the number of the
                        // block just read. The next loadMore then asks for the block below, and
                        // after block 1 the value 0 makes loadMore report no more data.
                        blockPage--;

                        // Objects already in tbList whose id also appears in the new block are
                        // collected first. removeAll then runs with those tbList objects, after
                        // the block has been appended.
                        List<ZhiBoBean> delBlockData = new ArrayList<>();
                        //去掉相同数据
                        for (int i = 0; i < tbList.size(); i++) {
                            ZhiBoBean news = tbList.get(i);
                            for (int j = 0; j < blockList.size(); j++) {
                                if (blockList.get(j).id.equals(news.id)) {
                                    delBlockData.add(news);
                                }
                            }
                        }
                        tbList.addAll(blockList);
                        tbList.removeAll(delBlockData);
                    } else {
                        // Numbered pages keep their file order, with no reversal and no delList
                        // filtering; entries whose id is already in tbList are collected and
                        // removed the same way as for blocks.
                        List<ZhiBoBean> listData = new ArrayList<>();
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject game = pageData.getJSONObject(i);
                            ZhiBoBean news = JSON.parseObject(game.toJSONString(), ZhiBoBean.class);
                            listData.add(news);
                        }
                        List<ZhiBoBean> delListData = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            ZhiBoBean news = tbList.get(i);
                            for (int j = 0; j < listData.size(); j++) {
                                if (listData.get(j).id.equals(news.id)) {
                                    delListData.add(news);
                                }
                            }
                        }
                        tbList.addAll(listData);
                        tbList.removeAll(delListData);
                        // Only numbered-page merges advance page, so a block load never changes
                        // the page value that message 6 checks.
                        page += 1;
                    }
                    // Message 6 ends the refresh or load-more and redraws; the stored copy is not
                    // rewritten on this path.
                    handler.sendEmptyMessage(6);
                } else {
                    if (isDown)
                        isPullDown = true;
                    // Nothing stored for this file: message 10 ends the gesture and shows the
                    // retry overlay, and tbList is left untouched.
                    handler.sendEmptyMessage(10);

                }
                    }
                }, 0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the main thread; the merge runs on it as in onFailure.
                final String body = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                // The status and body were captured before the post. body is null for any status
                // other than 200, and only the 200 branch reads it.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String lastModefiy = response.header("Last-Modified", "");
                    System.out.print(lastModefiy);
                    String json = body;
                    // A 200 whose body is not JSON falls back to this file's stored copy with the
                    // same merge as a failure and returns before anything is cached.
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String configUrl = (String) SPUtils.get(getActivity(), "zhibo" + fileName, "");
                        JSONObject object = null;
                        if (!TextUtils.isEmpty(configUrl)) {
                            object = JSON.parseObject(configUrl);
                            JSONArray pageData = object.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && pageData.size() < 10) { //加载至底部
                                blockPage = 0;
                            } else if (isGoToBlock) {
                                isAtBlock = true;
                            }
                            if (isBlock) {//添加底部block数据
                                List<ZhiBoBean> blockList = new ArrayList<>();
                                for (int i = 0; i < pageData.size(); i++) {
                                    JSONObject game = pageData.getJSONObject(i);
                                    ZhiBoBean news = JSON.parseObject(game.toJSONString(), ZhiBoBean.class);
                                    blockList.add(news);
                                }
                                Collections.reverse(blockList);//反转
                                List<ZhiBoBean> delListData = new ArrayList<>();
                                //删除del_list所在的每个block的位置
                                for (int i = 0; i < blockList.size(); i++) {
                                    int del_position = 16 * blockPage - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (del_position == delList.get(j)) {
                                            delListData.add(blockList.get(i));
                                            break;
                                        }
                                    }
                                }
                                blockList.removeAll(delListData);

                                //去重
                                int size = blockList.size();
                                for (int i = 0; i < size - 1; i++) {
                                    ZhiBoBean news = blockList.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (blockList.get(j).id.equals(news.id)) {
                                            blockList.remove(j);
                                            j--;
                                            size -= 1;
                                        }
                                    }
                                }
                                blockPage--;

                                List<ZhiBoBean> delBlockData = new ArrayList<>();
                                //去掉相同数据
                                for (int i = 0; i < tbList.size(); i++) {
                                    ZhiBoBean news = tbList.get(i);
                                    for (int j = 0; j < blockList.size(); j++) {
                                        if (blockList.get(j).id.equals(news.id)) {
                                            delBlockData.add(news);
                                        }
                                    }
                                }
                                tbList.addAll(blockList);
                                tbList.removeAll(delBlockData);
                            } else {
                                List<ZhiBoBean> listData = new ArrayList<>();
                                for (int i = 0; i < pageData.size(); i++) {
                                    JSONObject game = pageData.getJSONObject(i);
                                    ZhiBoBean news = JSON.parseObject(game.toJSONString(), ZhiBoBean.class);
                                    listData.add(news);
                                }
                                List<ZhiBoBean> delListData = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    ZhiBoBean news = tbList.get(i);
                                    for (int j = 0; j < listData.size(); j++) {
                                        if (listData.get(j).id.equals(news.id)) {
                                            delListData.add(news);
                                        }
                                    }
                                }
                                tbList.addAll(listData);
                                tbList.removeAll(delListData);
                                page += 1;
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            if (isDown)
                                isPullDown = true;
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    // Last-Modified goes into the object before it is cached, so the next request
                    // for this file sends it as If-Modified-Since.
                    JSONObject object = JSON.parseObject(json);
                    object.put("timestemp", lastModefiy);
                    JSONArray pageData = object.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (!isBlock && pageData.size() < 10) { //加载至底部
                        blockPage = 0;
                    } else if (isGoToBlock) {
                        isAtBlock = true;
                    }
                    if (isBlock) {//添加底部block数据
                        List<ZhiBoBean> blockList = new ArrayList<>();
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject game = pageData.getJSONObject(i);
                            ZhiBoBean news = JSON.parseObject(game.toJSONString(), ZhiBoBean.class);
                            blockList.add(news);
                        }
                        Collections.reverse(blockList);//反转
                        List<ZhiBoBean> delListData = new ArrayList<>();
                        //删除del_list所在的每个block的位置
                        for (int i = 0; i < blockList.size(); i++) {
                            int del_position = 16 * blockPage - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (del_position == delList.get(j)) {
                                    delListData.add(blockList.get(i));
                                    break;
                                }
                            }
                        }
                        blockList.removeAll(delListData);

                        //去重
                        int size = blockList.size();
                        for (int i = 0; i < size - 1; i++) {
                            ZhiBoBean news = blockList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (blockList.get(j).id.equals(news.id)) {
                                    blockList.remove(j);
                                    j--;
                                    size -= 1;
                                }
                            }
                        }
                        blockPage--;

                        List<ZhiBoBean> delBlockData = new ArrayList<>();
                        //去掉相同数据
                        for (int i = 0; i < tbList.size(); i++) {
                            ZhiBoBean news = tbList.get(i);
                            for (int j = 0; j < blockList.size(); j++) {
                                if (blockList.get(j).id.equals(news.id)) {
                                    delBlockData.add(news);
                                }
                            }
                        }
                        tbList.addAll(blockList);
                        tbList.removeAll(delBlockData);
                    } else {
                        List<ZhiBoBean> listData = new ArrayList<>();
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject game = pageData.getJSONObject(i);
                            ZhiBoBean news = JSON.parseObject(game.toJSONString(), ZhiBoBean.class);
                            listData.add(news);
                        }
                        List<ZhiBoBean> delListData = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            ZhiBoBean news = tbList.get(i);
                            for (int j = 0; j < listData.size(); j++) {
                                if (listData.get(j).id.equals(news.id)) {
                                    delListData.add(news);
                                }
                            }
                        }
                        tbList.addAll(listData);
                        tbList.removeAll(delListData);
                        page += 1;
                    }
                    // Only this fresh-200 path rewrites the file's stored copy, both on the SD
                    // card and in SharedPreferences.
                    FileHelper.writeConfigToSDCard(path, fileName, object.toJSONString()); //写入缓存
                    SPUtils.put(getActivity(), "zhibo" + fileName, object.toJSONString());    //写进sp
                    // Rebuilds a JSON array of the whole merged tbList. It is saved under zhibo
                    // only when page is 2, right after a fresh first page that cleared tbList, so
                    // the list onActivityCreated restores holds that first page alone.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        ZhiBoBean tb = tbList.get(i);
                        JSONObject o = JSON.parseObject(JSON.toJSONString(tb));
                        total.add(o);
                    }
                    if (page == 2) {
                        SPUtils.put(getActivity(), "zhibo", total.toJSONString());
                    }
                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    String configUrl = (String) SPUtils.get(getActivity(), "zhibo" + fileName, "");
                    JSONObject object = null;
                    if (!TextUtils.isEmpty(configUrl)) {
                        object = JSON.parseObject(configUrl);
                        JSONArray pageData = object.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && pageData.size() < 10) { //加载至底部
                            blockPage = 0;
                        } else if (isGoToBlock) {
                            isAtBlock = true;
                        }
                        if (isBlock) {//添加底部block数据
                            List<ZhiBoBean> blockList = new ArrayList<>();
                            for (int i = 0; i < pageData.size(); i++) {
                                JSONObject game = pageData.getJSONObject(i);
                                ZhiBoBean news = JSON.parseObject(game.toJSONString(), ZhiBoBean.class);
                                blockList.add(news);
                            }
                            Collections.reverse(blockList);//反转
                            List<ZhiBoBean> delListData = new ArrayList<>();
                            //删除del_list所在的每个block的位置
                            for (int i = 0; i < blockList.size(); i++) {
                                int del_position = 16 * blockPage - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (del_position == delList.get(j)) {
                                        delListData.add(blockList.get(i));
                                        break;
                                    }
                                }
                            }
                            blockList.removeAll(delListData);

                            //去重
                            int size = blockList.size();
                            for (int i = 0; i < size - 1; i++) {
                                ZhiBoBean news = blockList.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (blockList.get(j).id.equals(news.id)) {
                                        blockList.remove(j);
                                        j--;
                                        size -= 1;
                                    }
                                }
                            }
                            blockPage--;

                            List<ZhiBoBean> delBlockData = new ArrayList<>();
                            //去掉相同数据
                            for (int i = 0; i < tbList.size(); i++) {
                                ZhiBoBean news = tbList.get(i);
                                for (int j = 0; j < blockList.size(); j++) {
                                    if (blockList.get(j).id.equals(news.id)) {
                                        delBlockData.add(news);
                                    }
                                }
                            }
                            tbList.addAll(blockList);
                            tbList.removeAll(delBlockData);
                        } else {
                            List<ZhiBoBean> listData = new ArrayList<>();
                            for (int i = 0; i < pageData.size(); i++) {
                                JSONObject game = pageData.getJSONObject(i);
                                ZhiBoBean news = JSON.parseObject(game.toJSONString(), ZhiBoBean.class);
                                listData.add(news);
                            }
                            List<ZhiBoBean> delListData = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                ZhiBoBean news = tbList.get(i);
                                for (int j = 0; j < listData.size(); j++) {
                                    if (listData.get(j).id.equals(news.id)) {
                                        delListData.add(news);
                                    }
                                }
                            }
                            tbList.addAll(listData);
                            tbList.removeAll(delListData);
                            page += 1;
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Any other status sends message 10 without touching tbList or the counters.
                    handler.sendEmptyMessage(10);
                }
                    }
                }, 0);
            }
        });
    }

    /**
     * Resets paging for a fresh pass and starts the chain with pageInfoData. tbList is not cleared
     * here: the first-page merge clears it once data arrives, and pageInfoData sets blockPage and
     * pageTotal again. setNoMoreData(false) lets load-more run again after an earlier no-more-data
     * finish.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                isAtBlock = false;
                isOver = false;
                page = 1;
                refreshLayout.setNoMoreData(false);
                // Without a jsonUrl there is nothing to fetch, so the refresh is ended at once.
                if (jsonUrl != null && !jsonUrl.equals("")) {
                    // page_info.json sits in the same directory as the list files.
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, 1);
    }

    /**
     * Picks the next file for a pull-up, and stops at once when there is a single page or
     * blockPage is 0. Before isAtBlock is set it fetches numbered page files upward from page;
     * after that, block files downward from blockPage. The names are zero-padded, page files to 8
     * characters and block files to 9, so block 4 is 000000004.json while page 4 is 00000004.json.
     */
    private void loadMore() {
        if (pageTotal == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        } else if (blockPage == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (isAtBlock) {
            // Padding by digit count keeps block names at 9 characters: 12 becomes 000000012.json
            // and 150 becomes 000000150.json. blockPage -1, set when last_position is 1, ends the
            // list here instead of requesting a file.
            if (blockPage >= 1000)
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", (StringUrlUtil.getFilePath(jsonUrl)), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
            else if (blockPage >= 100)
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
            else if (blockPage >= 10)
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
            else if (blockPage == -1)
                refreshLayout.finishLoadMoreWithNoMoreData();
            else
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
        } else {
            // Page names stay at 8 characters, so page 12 becomes 00000012.json. When page equals
            // pageTotal, isGoToBlock is passed. Example: with pageTotal 3, the pull-ups after the
            // first page request page 2 and then page 3, the second with isGoToBlock; if page 3
            // has at least 10 entries, the next pull-up reads block blockPage.
            if (page >= 10) {
                if (pageTotal == page)
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                else
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
            } else {
                // Below page 10 the page number has one digit, so page 3 is requested as
                // 00000003.json.
                if (pageTotal == page)
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", (StringUrlUtil.getFilePath(jsonUrl)), "0000000" + String.valueOf(page) + ".json", false, false, true);
                else
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
            }
        }
    }

    /**
     * Reports an action on an item as a fire-and-forget request; both callbacks are empty, so its
     * result changes nothing on screen. A logged-in user is identified by token; otherwise the
     * stored user_id is sent, or "" when none is stored. count is always "1".
     */
    private void startNews(String act, ZhiBoBean bean) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = act;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String us = (String) SPUtils.get(getActivity(), "user_id", "");
            if (us == null || us.equals("")) {
                model.user_id = "";
            } else {
                model.user_id = us;
            }
        }
        model.data_id = bean.id;
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {
            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
            }
        });
    }

    /**
     * Ends the analytics page opened in onResume; both calls use the host activity's class name,
     * so the start and end pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }
}
