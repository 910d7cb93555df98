/*
 * Shows one news channel, picked by the subject code passed to newInstance, as a pull-to-refresh
 * list with a banner header. The data is static JSON: a page-info file gives the page count and
 * last position, a delete list gives positions to hide, a focus file fills the banner, and
 * numbered page files and then zero-padded block files fill the list as the user scrolls. Each
 * request sends If-Modified-Since with the Last-Modified value saved with its cached copy in
 * SPUtils, and falls back to that copy on 304, on failure or on a non-JSON body. Network callbacks
 * change the shared paging fields and lists, then post codes to mHandler, which finishes the
 * refresh and load-more states, shows error toasts and notifies the adapter. On startup the cached
 * merged list is shown first and then autoRefresh starts reLoad.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.delete;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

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
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.ExpressBean;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PublicNewsFragment extends BaseAppFragment {
    private BannerView mBanner;
    private LinearLayout hotmsg_layout;
    /***
     * 滚动新闻标题动态
     */
    private AutoVerticalScrollTextView verticalScrollTV;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private RecyclerView recyclerview;
    private boolean isOnce = true;
    /**
     * Delete positions read from del_list.json or its cached copy. Block loading drops an entry
     * when its computed position (blockPage * 16 - i) equals one of these values. delListData
     * clears and refills the list from the OkHttp callback.
     */
    private ArrayList<Integer> delList = new ArrayList<Integer>();
    private SmartRefreshLayout refreshLayout;
    /**
     * The next block file to request, counted down from the value derived from last_position in
     * the page info. A value of 0 makes loadMore report no more data, and -1 marks a channel whose
     * last_position is 1.
     */
    private int blockPage = 0;//加载更多索引
    /**
     * The next numbered page to request. reLoad resets it to 1, and each successful numbered or
     * first-page merge increments it, so the first loadMore after a refresh asks for page 2.
     */
    private int page = 1;//自增page
    /**
     * temp_page_count from the page info. When page reaches this value, the request marks it as
     * the last numbered page so that block files follow. A value of 1 stops loadMore right away.
     */
    private int pageTotal = 0;//上拉加载总页数
    /**
     * Relative address of the channel's first list file. Its folder is also the folder of the page
     * info, the numbered pages and the block files, and its parent folder holds del_list.json.
     */
    private String jsonUrl = "";
    private String focusUrl = "";
    private ArrayList<ExpressBean> expressList = new ArrayList<ExpressBean>();
    /**
     * The adapter's backing list. Every merge, clear and filter changes this instance directly,
     * and the adapter only sees the result once notifyDataSetChanged is posted.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<TouTiaoListBean>();
    /**
     * Banner entries parsed from the focus file's focusPic array. The same list is used to drop
     * list items whose id is already in the banner.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<ToutiaoFocusBean>();
    /**
     * Snapshot of the merged list as JSON, rebuilt after each 200 list response and stored under
     * the bare subject code so onActivityCreated can show it on the next start.
     */
    JSONArray total;
    /**
     * Shared OkHttp client from Okhttp3Utils. Every request in this class is enqueued on it
     * asynchronously.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private MultipleItemQuickAdapter adapter;
    /**
     * last_position from the page info, kept so that blockPage can be derived from it.
     */
    private int int_last_position;
    private PageInfoBean pageInfoBean;
    private String title = "";
    private String subjectCode = "";
    private View view;
    /**
     * Header view holding the banner. It is inflated once in initView and attached to or detached
     * from the adapter by initBanner.
     */
    private View adview;
    private LinearLayout bannerTextView_layout;
    /**
     * False while loadMore walks the numbered pages. It becomes true after the last numbered page
     * loads with 10 or more entries, and from then on loadMore requests block files. reLoad resets
     * it.
     */
    private boolean isAtBlock = false;
    private static final String KEY = "key";
    private static final String CODE = "code";
    /**
     * Set when a list load replaced the list (isDown). Messages 5 and 7 read it to choose between
     * finishing a refresh and finishing a load-more, and then clear it.
     */
    private boolean isPullDown = false;
    /**
     * Single switch for the results of the network callbacks, keyed by message code. The handler
     * is built with the no-argument constructor, so it dispatches on the looper of the thread that
     * creates the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Callbacks can arrive after the fragment has detached. Every case needs the activity
            // for toasts or the network check, so the whole message is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Sent once the page info is known. It loads the channel's first list file with
                // isDown set, which clears the list before the merge and marks the result as a
                // pull-down.
                case 1:
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                // Redraws the banner from whatever focusList holds, then shows a toast that tells
                // a failed load apart from a missing network.
                case 2:
                    initBanner(focusList);
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtils.showShort(getActivity(), "加载失败");
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                    break;
                // Sent by getTouTiaoFocus on each path that finishes, including unexpected status
                // codes, so the header always reflects the current focusList, even an empty one.
                case 4:
                    initBanner(focusList);
                    break;
                // Success after a list merge. A refresh is closed with finishRefresh, and a
                // load-more with finishLoadMore.
                case 5:
                    if (isPullDown) {
                        //收起下拉刷新
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                        // blockPage 0 here means either the channel has no block files or the
                        // first page was short. The footer is set to no-more-data at once instead
                        // of waiting for the next loadMore call.
                        if (blockPage == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    loading.setVisibility(View.GONE);
                    // The notify is posted to the RecyclerView rather than called in place, so it
                    // runs after the current layout pass.
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                // Shows the list and marks the footer as having no more data, then refreshes the
                // adapter.
                case 6:
                    recyclerview.setVisibility(View.VISIBLE);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                // Failure or fallback-to-cache after a list request. It closes the active refresh
                // or load-more, redraws the list, shows a toast that tells load failure apart from
                // no network, and arms the retry overlay.
                case 7:
                    if (isPullDown) {
                        //收起下拉刷新
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    setLoadingStatus();
                    break;
                // Sent when the page info could not be loaded and no cached copy exists. The
                // refresh is closed as failed and the overlay offers a retry.
                case 8:
                    refreshLayout.finishRefresh(false);
                    setLoadingStatus();
                    break;
            }
        }
    };

    /**
     * Factory that stores the title under KEY and the subject code under CODE in the arguments.
     * onCreateView reads them back, so fragments should be created here rather than with the
     * constructor.
     */
    public static PublicNewsFragment newInstance(String key, String code) {

        PublicNewsFragment fragment = new PublicNewsFragment();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        args.putString(CODE, code);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Opens a detail screen with one named extra plus "id". The banner and list click handlers use
     * it for types 5, 6 and 7, which send no endJsonUrl.
     */
    private void Goto(String keyName, String keyValue, String id, Class activity) {
        Intent intent = new Intent(getActivity(),
                activity);
        intent.putExtra(keyName, keyValue);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Same as the first overload, plus the relative endJsonUrl. Used for list types 1 to 4, where
     * the full address and the relative one are both passed.
     */
    private void Goto(String keyName, String keyValue, String endJsonUrl, String id, Class activity) {
        Intent intent = new Intent(getActivity(),
                activity);
        intent.putExtra(keyName, keyValue);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Variant that also passes a sourceId extra next to the relative address and the id.
     */
    private void Goto(String keyName, String keyValue, String endJsonUrl, String id, String sourceId, Class activity) {
        Intent intent = new Intent(getActivity(),
                activity);
        intent.putExtra(keyName, keyValue);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }

    /**
     * 获取被删除的所有id集合
     */
    private void delListData(String url, final String filePath, final String fileName) {
        // Loads del_list.json from the parent folder of the list files into delList. With a cached
        // copy the saved Last-Modified value goes out as If-Modified-Since, otherwise the literal
        // default below is sent.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String res = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
        String upTime = "1234567";
        if (!TextUtils.isEmpty(res)) {
            JSONObject jsonObject = JSON.parseObject(res);
            upTime = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder().
                url(staticUrl + url).
                addHeader("If-Modified-Since", upTime).
                build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure restores delList from the cached copy. Without a cache,
                // delList keeps whatever it held before.
                call.cancel();
                String result = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONArray delListArray = jsonObject.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < delListArray.size(); i++) {
                        delList.add(Integer.parseInt(delListArray.get(i).toString()));
                    }
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String updateTime = response.header("Last-Modified", "");
                    System.out.print(updateTime);
                    String res = response.body().string();
                    // A 200 body that is not JSON is treated like a failure: the cached list is
                    // used and nothing is saved.
                    if (!ParseIsJsonUtil.isJson(res)) {
                        String result = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            JSONArray delListArray = jsonObject.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < delListArray.size(); i++) {
                                delList.add(Integer.parseInt(delListArray.get(i).toString()));
                            }
                        }
                        return;
                    }
                    // The body is a bare JSON array of integers. Each element is parsed with
                    // Integer.parseInt on its string form, so a non-integer element throws inside
                    // the callback.
                    JSONArray jsonArray = JSON.parseArray(res);
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }
                    // The array is wrapped with the response's Last-Modified under "timestemp".
                    // The same wrapper is written to the SD-card config file and to SPUtils, and
                    // the timestemp becomes the next request's If-Modified-Since.
                    JSONObject data = new JSONObject();
                    data.put("timestemp", updateTime);
                    data.put("del_list", jsonArray);
                    FileHelper.writeConfigToSDCard(filePath, fileName, data.toJSONString());
                    SPUtils.put(getActivity(), subjectCode + "_dellist", data.toJSONString());
                } else if (response.code() == 304) {
                    String result = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONArray delListArray = jsonObject.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < delListArray.size(); i++) {
                            delList.add(Integer.parseInt(delListArray.get(i).toString()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the channel's list and focus addresses for subjectCode. It needs subjectCode from
     * onCreateView and is called before any request.
     */
    private void getJsonData() {
        SubjectMainListBean subjectMainListBean = SubjectCodeQueryUtil.getSubjectBean(getActivity(), subjectCode);
        jsonUrl = subjectMainListBean.jsonUrl;
        focusUrl = subjectMainListBean.focusUrl;
    }

    /**
     * Fetches the focus file that fills the banner. Like the other loaders, it sends the cached
     * Last-Modified value and falls back to the cache, saved under subjectCode + "_express", on
     * 304, failure or a non-JSON body.
     */
    private void getTouTiaoFocus(String url) {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String checkData = StringUrlUtil.checkSeparator(url);
        final String fileName = StringUrlUtil.getFileName(url);
        final String filePath = StringUrlUtil.getFilePath(url);
        String res = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        String upTime = "1234567";
        if (!TextUtils.isEmpty(res)) {
            JSONObject jsonObject = JSON.parseObject(res);
            upTime = jsonObject.getString("timestemp");
        }
        // The cached timestamp is read first, but no request is made when the focus address is
        // empty, so the banner keeps its current content.
        if (checkData == null || checkData.equals("")) {
            return;
        }
        Request request = new Request.Builder().
                url(staticUrl + checkData).
                addHeader("If-Modified-Since", upTime).
                build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String result = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resJSONObj = JSONObject.parseObject(result);
                    JSONArray jsonArray = resJSONObj.getJSONArray("focusPic");
                    // The list is cleared only when the new array has entries, so an empty
                    // focusPic array leaves the previous banner items in place.
                    if (jsonArray.size() > 0) {
                        focusList.clear();
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                        focusList.add(toutiaoFocusBean);
                    }
                    mHandler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String updateTime = response.header("Last-Modified", "");
                    System.out.print(updateTime);
                    String res = response.body().string();
                    if (!ParseIsJsonUtil.isJson(res)) {
                        String result = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject resJSONObj = JSONObject.parseObject(result);
                            JSONArray jsonArray = resJSONObj.getJSONArray("focusPic");
                            if (jsonArray.size() > 0) {
                                focusList.clear();
                            }
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(toutiaoFocusBean);
                            }
                            mHandler.sendEmptyMessage(4);
                        }
                        return;
                    }
                    // The Last-Modified value is stored inside the response object itself, so the
                    // cached JSON carries its own timestemp for the next conditional request.
                    JSONObject resJSONObj = JSON.parseObject(res);
                    resJSONObj.put("timestemp", updateTime);
                    JSONArray jsonArray = resJSONObj.getJSONArray("focusPic");
                    if (jsonArray.size() > 0) {
                        focusList.clear();
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                        focusList.add(toutiaoFocusBean);
                    }
                    // Saves the whole focus object, including its other fields. onActivityCreated
                    // later rebuilds focusList from it through setExpressData.
                    FileHelper.writeConfigToSDCard(filePath, fileName, resJSONObj.toJSONString());
                    SPUtils.put(getActivity(), subjectCode + "_express", resJSONObj.toJSONString());
                    mHandler.sendEmptyMessage(4);
                } else if (response.code() == 304) {
                    String result = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject resJSONObj = JSONObject.parseObject(result);
                        JSONArray jsonArray = resJSONObj.getJSONArray("focusPic");
                        if (jsonArray.size() > 0) {
                            focusList.clear();
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(toutiaoFocusBean);
                        }
                        mHandler.sendEmptyMessage(4);
                    }
                } else {
                    mHandler.sendEmptyMessage(4);
                }

            }
        });
    }

    /**
     * Attaches the banner header when there are focus items and detaches it when there are none.
     * The header visibility follows focusList after each focus load.
     */
    private void initBanner(List<ToutiaoFocusBean> images) {
        if (images.size() > 0) {
            // A null parent means the header was removed earlier. Checking it stops addHeaderView
            // from attaching the same view twice.
            if (adview.getParent() == null) {
                adapter.addHeaderView(adview);
            }
            setBanner(images);
            mBanner.setVisibility(View.VISIBLE);
        } else {
            adapter.removeHeaderView(adview);
        }
    }

    /**
     * Finds the views, builds the banner header and the adapter over tbList, and connects
     * pull-down to reLoad and pull-up to loadMore. It must run before onActivityCreated, which
     * uses the adapter and refreshLayout.
     */
    private void initView(View rootView, LayoutInflater inflater, ViewGroup container) {
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // The header is inflated with the container only for its layout parameters (attach false).
        // The adapter becomes its parent when it is added as a header.
        adview = inflater.inflate(R.layout.header_advertisement_view, container, false);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        hotmsg_layout = (LinearLayout) adview.findViewById(R.id.hotmsg_layout);
        // The hot-message strip and the banner text row in the header layout are hidden. Only the
        // image banner is shown.
        hotmsg_layout.setVisibility(View.GONE);
        bannerTextView_layout = (LinearLayout) adview.findViewById(R.id.bannerTextView_layout);
        bannerTextView_layout.setVisibility(View.GONE);
        loading = (FrameLayout) rootView.findViewById(R.id.loading);
        loading_progress = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        refresh = (TextView) rootView.findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        //刷新列表
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets tbList itself, so every later change to tbList is a change to the
        // adapter's data.
        adapter = new MultipleItemQuickAdapter(getActivity(), tbList);
        adapter.addHeaderView(adview);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used as an index into tbList directly. The header adds no
                // offset here, as BaseQuickAdapter's item callback reports data positions.
                TouTiaoListBean info = tbList.get(position);
                setClickEvent(info);
            }
        });
        // Load-more is enabled from the start. Whether there is more data is decided by loadMore
        // and by messages 5 and 6.
        refreshLayout.setEnableLoadMore(true);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();
            }
        });//执行下拉刷新的回调

        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });//执行加载更多的回调

    }


    /**
     * 解析首页列表
     */
    private void listIndexData(String url, final String filePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        // Fetches one list file and merges its page_data entries into tbList. isDown replaces the
        // list, isBlock marks a block file that needs reversal and delete filtering, and
        // isGoToBlock marks the last numbered page. The cache key is subjectCode + fileName, so
        // each page and block file has its own cached copy.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String res = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
        // The cached Last-Modified value of this file, or the literal default when nothing is
        // cached, becomes the If-Modified-Since header.
        String upTime = "1234567";
        if (!TextUtils.isEmpty(res)) {
            JSONObject jsonObject = JSON.parseObject(res);
            upTime = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder().
                url(staticUrl + url).
                addHeader("If-Modified-Since", upTime).
                build();
        // Both callbacks hand their work to ThreadUtil.runInUIThread, so the merges into tbList
        // and the changes to the paging fields run there rather than on the OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                // A failed request replays the cached copy of the same file, with the same merge
                // rules as the 200 path, and then shows the failure toast through message 7.
                // tbList is the adapter's list, so it is changed on the main thread only.
                String result = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject indexJSONObj = JSONObject.parseObject(result);
                    final JSONArray totalArray = indexJSONObj.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (!isBlock && totalArray.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> totalArrayTemp = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < totalArray.size(); i++) {
                            TouTiaoListBean info = JSON.parseObject(totalArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            totalArrayTemp.add(info);
                        }
                        Collections.reverse(totalArrayTemp);
                        List<TouTiaoListBean> totalArrayDelete = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < totalArrayTemp.size(); i++) {
                            int compareId = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (compareId == delList.get(j)) {
                                    totalArrayDelete.add(totalArrayTemp.get(i));
                                    break;
                                }
                            }

                        }
                        totalArrayTemp.removeAll(totalArrayDelete);
                        //去除重复的ID
                        int len = totalArrayTemp.size();//原数组长度z

                        for (int i = 0; i < len - 1; i++) {//外循环控制外循环一次，比较的元素中的第几个，
                            TouTiaoListBean info = totalArrayTemp.get(i);
                            for (int j = i + 1; j < len; j++) {//内循环控制每一次外循环，比较的次数，
                                TouTiaoListBean infoj = totalArrayTemp.get(j);
                                if (infoj.getId().equals(info.getId())) {
                                    totalArrayTemp.remove(j);
                                    len--;
                                    j--;
                                }
                            }
                        }
                        //若有过滤重复列表
                        blockPage--;
                        List<TouTiaoListBean> totalArrayTempB = new ArrayList<TouTiaoListBean>();
                        for (int j = 0; j < tbList.size(); j++) {
                            TouTiaoListBean info = tbList.get(j);
                            for (int i = 0; i < totalArrayTemp.size(); i++) {
                                TouTiaoListBean infoa = totalArrayTemp.get(i);
                                if (infoa.getId().equals(info.getId())) {
                                    totalArrayTempB.add(info);
                                }
                            }

                        }

                        tbList.addAll(totalArrayTemp);
                        tbList.removeAll(totalArrayTempB);

                        removeFocusListSame();
                    } else {
                        List<TouTiaoListBean> totalArrayTemp = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < totalArray.size(); i++) {
                            TouTiaoListBean info = JSON.parseObject(totalArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            totalArrayTemp.add(info);
                        }
                        List<TouTiaoListBean> totalArrayTempB = new ArrayList<TouTiaoListBean>();
                        for (int j = 0; j < tbList.size(); j++) {
                            TouTiaoListBean info = tbList.get(j);
                            for (int i = 0; i < totalArrayTemp.size(); i++) {
                                TouTiaoListBean infoa = totalArrayTemp.get(i);
                                if (infoa.getId().equals(info.getId())) {
                                    totalArrayTempB.add(info);
                                }
                            }

                        }

                        tbList.addAll(totalArrayTemp);
                        tbList.removeAll(totalArrayTempB);
                        page++;
                        removeFocusListSame();
                    }
                    mHandler.sendEmptyMessage(7);
                } else {
                    if (isDown) {
                        isPullDown = true;
                    }
                    mHandler.sendEmptyMessage(7);
                }
                    }
                }, 0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the OkHttp thread before posting, because a response body
                // can be read only once. For codes other than 200 nothing is read.
                final String body = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                // 200 with JSON is merged, saved and snapshotted. 200 with a non-JSON body replays
                // the cache and reports failure through message 7. 304 replays the cache and
                // reports success through message 5. Other codes send no message.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String updateTime = response.header("Last-Modified", "");
                    System.out.print(updateTime);
                    String res = body;
                    // This fallback merges the cached copy with the same rules as a fresh
                    // response. Afterwards it sends message 7, so the user still sees a failure
                    // toast and the retry overlay.
                    if (!ParseIsJsonUtil.isJson(res)) {
                        String result = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject indexJSONObj = JSONObject.parseObject(result);
                            final JSONArray totalArray = indexJSONObj.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && totalArray.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }
                            if (isBlock) {
                                List<TouTiaoListBean> totalArrayTemp = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < totalArray.size(); i++) {
                                    TouTiaoListBean info = JSON.parseObject(totalArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    totalArrayTemp.add(info);
                                }
                                Collections.reverse(totalArrayTemp);
                                List<TouTiaoListBean> totalArrayDelete = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < totalArrayTemp.size(); i++) {
                                    int compareId = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (compareId == delList.get(j)) {
                                            totalArrayDelete.add(totalArrayTemp.get(i));
                                            break;
                                        }
                                    }

                                }
                                totalArrayTemp.removeAll(totalArrayDelete);
                                //去除重复的ID
                                int len = totalArrayTemp.size();//原数组长度z
                                for (int i = 0; i < len - 1; i++) {//外循环控制外循环一次，比较的元素中的第几个，
                                    TouTiaoListBean info = totalArrayTemp.get(i);
                                    for (int j = i + 1; j < len; j++) {//内循环控制每一次外循环，比较的次数，
                                        TouTiaoListBean infoj = totalArrayTemp.get(j);
                                        if (infoj.getId().equals(info.getId())) {
                                            totalArrayTemp.remove(j);
                                            len--;
                                            j--;
                                        }
                                    }
                                }
                                //若删除有过滤重复列表
                                blockPage--;
                                List<TouTiaoListBean> totalArrayTempB = new ArrayList<TouTiaoListBean>();
                                for (int j = 0; j < tbList.size(); j++) {
                                    TouTiaoListBean info = tbList.get(j);
                                    for (int i = 0; i < totalArrayTemp.size(); i++) {
                                        TouTiaoListBean infoa = totalArrayTemp.get(i);
                                        if (infoa.getId().equals(info.getId())) {
                                            totalArrayTempB.add(info);
                                        }
                                    }

                                }
                                tbList.addAll(totalArrayTemp);
                                tbList.removeAll(totalArrayTempB);
                                removeFocusListSame();
                            } else {
                                List<TouTiaoListBean> totalArrayTemp = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < totalArray.size(); i++) {
                                    TouTiaoListBean info = JSON.parseObject(totalArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    totalArrayTemp.add(info);
                                }

                                List<TouTiaoListBean> totalArrayTempB = new ArrayList<TouTiaoListBean>();
                                for (int j = 0; j < tbList.size(); j++) {
                                    TouTiaoListBean info = tbList.get(j);
                                    for (int i = 0; i < totalArrayTemp.size(); i++) {
                                        TouTiaoListBean infoa = totalArrayTemp.get(i);
                                        if (infoa.getId().equals(info.getId())) {
                                            totalArrayTempB.add(info);
                                        }
                                    }

                                }

                                tbList.addAll(totalArrayTemp);
                                tbList.removeAll(totalArrayTempB);
                                page++;
                                removeFocusListSame();
                            }
                            mHandler.sendEmptyMessage(7);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            mHandler.sendEmptyMessage(7);
                        }
                        return;
                    }
                    // The Last-Modified value is written into the parsed object before it is
                    // saved, so the cached copy keeps the timestamp to send back next time.
                    JSONObject indexJSONObj = JSONObject.parseObject(res);
                    indexJSONObj.put("timestemp", updateTime);
                    final JSONArray totalArray = indexJSONObj.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // A numbered page with fewer than 10 entries is treated as the last one.
                    // blockPage 0 makes loadMore stop; a block file, whose highest block may be
                    // short, only counts blockPage down. With 10 or more entries, the last
                    // numbered page (isGoToBlock) switches loadMore over to block files.
                    if (!isBlock && totalArray.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    // Block files list entries in the opposite order to the list. After reversal,
                    // index i is given the position blockPage * 16 - i. For example, with
                    // blockPage 4 the entries get positions 64, 63, 62 and so on, and any position
                    // found in delList is removed.
                    if (isBlock) {
                        List<TouTiaoListBean> totalArrayTemp = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < totalArray.size(); i++) {
                            TouTiaoListBean info = JSON.parseObject(totalArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            totalArrayTemp.add(info);
                        }
                        Collections.reverse(totalArrayTemp);
                        List<TouTiaoListBean> totalArrayDelete = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < totalArrayTemp.size(); i++) {
                            int compareId = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (compareId == delList.get(j)) {
                                    totalArrayDelete.add(totalArrayTemp.get(i));
                                    break;
                                }
                            }

                        }
                        totalArrayTemp.removeAll(totalArrayDelete);
                        //去除重复的ID
                        int len = totalArrayTemp.size();//原数组长度z

                        for (int i = 0; i < len - 1; i++) {//外循环控制外循环一次，比较的元素中的第几个，
                            TouTiaoListBean info = totalArrayTemp.get(i);
                            for (int j = i + 1; j < len; j++) {//内循环控制每一次外循环，比较的次数，
                                TouTiaoListBean infoj = totalArrayTemp.get(j);
                                if (infoj.getId().equals(info.getId())) {
                                    totalArrayTemp.remove(j);
                                    len--;
                                    j--;
                                }
                            }
                        }
                        //若有过滤重复列表
                        blockPage--;
                        // Collects the entries already shown whose id also appears in the incoming
                        // batch. They are removed after the batch is appended, so a repeated id
                        // keeps its incoming copy at the end.
                        List<TouTiaoListBean> totalArrayTempB = new ArrayList<TouTiaoListBean>();
                        for (int j = 0; j < tbList.size(); j++) {
                            TouTiaoListBean info = tbList.get(j);
                            for (int i = 0; i < totalArrayTemp.size(); i++) {
                                TouTiaoListBean infoa = totalArrayTemp.get(i);
                                if (infoa.getId().equals(info.getId())) {
                                    totalArrayTempB.add(info);
                                }
                            }

                        }
                        tbList.addAll(totalArrayTemp);
                        tbList.removeAll(totalArrayTempB);
                        // Items already shown in the banner are removed from the list after every
                        // merge.
                        removeFocusListSame();
                    } else {
                        // Numbered pages and the first file are appended in file order, with no
                        // reversal and no delete filtering. Entries already shown with the same id
                        // are collected for removal as in the block path.
                        List<TouTiaoListBean> totalArrayTemp = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < totalArray.size(); i++) {
                            TouTiaoListBean info = JSON.parseObject(totalArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            totalArrayTemp.add(info);
                        }

                        List<TouTiaoListBean> totalArrayTempB = new ArrayList<TouTiaoListBean>();
                        for (int j = 0; j < tbList.size(); j++) {
                            TouTiaoListBean info = tbList.get(j);
                            for (int i = 0; i < totalArrayTemp.size(); i++) {
                                TouTiaoListBean infoa = totalArrayTemp.get(i);
                                if (infoa.getId().equals(info.getId())) {
                                    totalArrayTempB.add(info);
                                }
                            }

                        }

                        tbList.addAll(totalArrayTemp);
                        tbList.removeAll(totalArrayTempB);
                        // Moves the cursor to the next numbered page. The first-file load
                        // increments it too, which is why the first loadMore after a refresh
                        // requests page 2.
                        page++;
                        removeFocusListSame();
                    }
                    // Saves the raw file to the SD-card config file and to SPUtils under its own
                    // key. Later 304 answers and failures replay this copy.
                    FileHelper.writeConfigToSDCard(filePath, fileName, indexJSONObj.toJSONString());
                    SPUtils.put(getActivity(), subjectCode + fileName, indexJSONObj.toJSONString());
                    // Serializes the whole merged list, not just this file. onActivityCreated
                    // shows this snapshot on the next start before any request returns.
                    total = new JSONArray();
                    for (int j = 0; j < tbList.size(); j++) {
                        JSONObject obj = JSON.parseObject(JSON.toJSONString(tbList.get(j)));
                        total.add(obj);
                    }
                    SPUtils.put(getActivity(), subjectCode, total.toJSONString());
                    // Message 5 closes the refresh state and notifies the adapter. The list was
                    // changed on the main thread, and the adapter is told only through this
                    // message.
                    mHandler.sendEmptyMessage(5);
                } else if (response.code() == 304) {
                    String result = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
                    // On 304 the cached copy of this file is merged with the same rules as a fresh
                    // response. Nothing is saved again and the bare subject-code snapshot is not
                    // updated. With no cached copy, no message is sent.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject indexJSONObj = JSONObject.parseObject(result);
                        final JSONArray totalArray = indexJSONObj.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && totalArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> totalArrayTemp = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < totalArray.size(); i++) {
                                TouTiaoListBean info = JSON.parseObject(totalArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                totalArrayTemp.add(info);
                            }
                            Collections.reverse(totalArrayTemp);
                            List<TouTiaoListBean> totalArrayDelete = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < totalArrayTemp.size(); i++) {
                                int compareId = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (compareId == delList.get(j)) {
                                        totalArrayDelete.add(totalArrayTemp.get(i));
                                        break;
                                    }
                                }

                            }
                            totalArrayTemp.removeAll(totalArrayDelete);
                            //去除重复的ID
                            int len = totalArrayTemp.size();//原数组长度z

                            for (int i = 0; i < len - 1; i++) {//外循环控制外循环一次，比较的元素中的第几个，
                                TouTiaoListBean info = totalArrayTemp.get(i);
                                for (int j = i + 1; j < len; j++) {//内循环控制每一次外循环，比较的次数，
                                    TouTiaoListBean infoj = totalArrayTemp.get(j);
                                    if (infoj.getId().equals(info.getId())) {
                                        totalArrayTemp.remove(j);
                                        len--;
                                        j--;
                                    }
                                }
                            }
                            //若有过滤重复列表
                            blockPage--;
                            List<TouTiaoListBean> totalArrayTempB = new ArrayList<TouTiaoListBean>();
                            for (int j = 0; j < tbList.size(); j++) {
                                TouTiaoListBean info = tbList.get(j);
                                for (int i = 0; i < totalArrayTemp.size(); i++) {
                                    TouTiaoListBean infoa = totalArrayTemp.get(i);
                                    if (infoa.getId().equals(info.getId())) {
                                        totalArrayTempB.add(info);
                                    }
                                }
                            }

                            tbList.addAll(totalArrayTemp);
                            tbList.removeAll(totalArrayTempB);
                            removeFocusListSame();
                        } else {
                            List<TouTiaoListBean> totalArrayTemp = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < totalArray.size(); i++) {
                                TouTiaoListBean info = JSON.parseObject(totalArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                totalArrayTemp.add(info);
                            }
                            List<TouTiaoListBean> totalArrayTempB = new ArrayList<TouTiaoListBean>();
                            for (int j = 0; j < tbList.size(); j++) {
                                TouTiaoListBean info = tbList.get(j);
                                for (int i = 0; i < totalArrayTemp.size(); i++) {
                                    TouTiaoListBean infoa = totalArrayTemp.get(i);
                                    if (infoa.getId().equals(info.getId())) {
                                        totalArrayTempB.add(info);
                                    }
                                }

                            }

                            tbList.addAll(totalArrayTemp);
                            tbList.removeAll(totalArrayTempB);
                            page++;
                            removeFocusListSame();
                        }
                        mHandler.sendEmptyMessage(5);
                    }
                }
                    }
                }, 0);
            }
        });
    }

    /**
     * 刷新
     */
    private void reLoad() {
        // Starts a refresh: the paging state is reset, then the page info, the delete list and the
        // focus file are requested. The list itself loads later, when the page info result sends
        // message 1. The three requests are independent and nothing here orders their completion.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A refresh starts again from the numbered pages. The first list file is loaded
                // with isDown, so tbList is cleared when its result arrives.
                isAtBlock = false;
                page = 1;
                // Clears a no-more-data footer left from the previous round, so pull-up works
                // again after a refresh.
                refreshLayout.setNoMoreData(false);
                // Page info and page files live in jsonUrl's folder, and del_list.json lives in
                // the folder above it. Nothing is requested when jsonUrl is empty.
                if ((jsonUrl != null) && !jsonUrl.equals("")) {
                    //请求page_info.json
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/" + "page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    //请求del_list.json
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/" + "del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                }
                // The banner reloads on each refresh, so the list's removeFocusListSame filter
                // uses the newest focus items once they arrive.
                if ((focusUrl != null) && !focusUrl.equals("")) {
                    getTouTiaoFocus(focusUrl);
                }
                // The indicator is closed here without waiting for the requests. Message 5 or 7
                // closes it again once the list result comes back.
                refreshLayout.finishRefresh();
            }
        };
        // The work is posted through ThreadUtil with a delay of 1 rather than run inside the
        // refresh callback.
        ThreadUtil.runInUIThread(runnable, 1);
    }

    /**
     * Removes every tbList entry whose id also appears in focusList, so a story shown in the
     * banner is not listed twice. With an empty focusList the list is left as it is.
     */
    private void removeFocusListSame() {
        List<TouTiaoListBean> totalArrayTemp = new ArrayList<TouTiaoListBean>();
        if (focusList.size() > 0) {
            for (int j = 0; j < tbList.size(); j++) {
                TouTiaoListBean info = tbList.get(j);
                for (int i = 0; i < focusList.size(); i++) {
                    ToutiaoFocusBean infoa = focusList.get(i);
                    if (infoa.getId().equals(info.getId())) {
                        totalArrayTemp.add(info);
                    }
                }

            }

            tbList.removeAll(totalArrayTemp);
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // pageTotal 1 means the first file was the only numbered page. The footer switches to
        // no-more-data without any request.
        if (pageTotal == 1) {
            recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Zero means the last block has loaded, the channel has no blocks, or the first page was
        // short. The list is redrawn and the footer is closed.
        if (blockPage == 0) {
            recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        } else {
            // Block file names are nine digits, with zeros in front of blockPage. For example,
            // blockPage 4 gives 000000004.json, 12 gives 000000012.json and 1000 gives
            // 000001000.json.
            if (isAtBlock) {
                if (blockPage >= 1000) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage >= 100) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage >= 10) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage == -1) {
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
                }
            } else {
                // Numbered page names are eight digits. Page 3 gives 00000003.json and page 12
                // gives 00000012.json. Block loading takes over once the last of them has loaded.
                if (pageTotal >= 10) {
                    if (page >= 10) {
                        // When page equals pageTotal, isGoToBlock is passed. If that page has 10
                        // or more entries, isAtBlock becomes true and the next loadMore moves on
                        // to block files.
                        if (pageTotal == page) {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                        } else {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                        }
                    } else {
                        if (pageTotal == page) {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                        } else {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                        }
                    }
                } else {
                    if (pageTotal == page) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                }
            }
        }
    }

    /**
     * Fetches page_info.json, sets pageTotal from temp_page_count and derives blockPage from
     * last_position, then sends message 1 to load the first list file. Its cache key is
     * subjectCode + "_pageinfo".
     */
    private void pageInfoData(String url, final String filePath, final String fileName) {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String res = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
        String upTime = "1234567";
        if (!TextUtils.isEmpty(res)) {
            JSONObject jsonObject = JSON.parseObject(res);
            upTime = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder().
                url(staticUrl + url).
                addHeader("If-Modified-Since", upTime).
                build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (getActivity() == null) {
                    return;
                }
                // The cached page info is used only when the network is reported down, and then
                // loads the list. A failure while the network is up sends message 7, which offers
                // a retry.
                if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
                    String result = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject pageInfoJsonObj = JSON.parseObject(result);
                        pageInfoBean = JSON.parseObject(pageInfoJsonObj.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        double a = int_last_position - 1;
                        // blockPage is ceil((last_position - 1) / 16). For example, 50 gives
                        // ceil(49 / 16) = 4 and 17 gives 1. A last_position of 0 gives ceil(-1 /
                        // 16), which casts to 0, so loadMore stops.
                        blockPage = (int) Math.ceil(a * 1.0 / 16.0);
                        // A single position gives 0 from the formula. It is changed to -1 so that
                        // loadMore's block branch ends loading.
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        // getInteger returns a boxed value, and it is unboxed into the int field,
                        // so a page info without temp_page_count throws here.
                        pageTotal = pageInfoJsonObj.getInteger("temp_page_count");
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(8);
                    }
                } else {
                    mHandler.sendEmptyMessage(7);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String updateTime = response.header("Last-Modified", "");
                    System.out.print(updateTime);
                    String res = response.body().string();
                    // A non-JSON 200 body uses the cached page info only while offline, and the
                    // method returns without sending any message, so the list load is not started
                    // from this path.
                    if (!ParseIsJsonUtil.isJson(res)) {
                        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
                            String result = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject pageInfoJsonObj = JSON.parseObject(result);
                                pageInfoBean = JSON.parseObject(pageInfoJsonObj.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                double a = int_last_position - 1;
                                blockPage = (int) Math.ceil(a * 1.0 / 16.0);
                                if (int_last_position == 1) {
                                    blockPage = -1;
                                }
                                pageTotal = pageInfoJsonObj.getInteger("temp_page_count");
                            }
                        }
                        return;
                    }
                    // Same derivation of blockPage and pageTotal as the cached path, followed by
                    // saving the copy stamped with Last-Modified and starting the list load.
                    JSONObject pageInfoJsonObj = JSON.parseObject(res);
                    pageInfoJsonObj.put("timestemp", updateTime);
                    pageInfoBean = JSON.parseObject(pageInfoJsonObj.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    double a = int_last_position - 1;
                    blockPage = (int) Math.ceil(a * 1.0 / 16.0);
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = pageInfoJsonObj.getInteger("temp_page_count");
                    FileHelper.writeConfigToSDCard(filePath, fileName, pageInfoJsonObj.toJSONString());
                    SPUtils.put(getActivity(), subjectCode + "_pageinfo", pageInfoJsonObj.toJSONString());
                    mHandler.sendEmptyMessage(1);
                } else if (response.code() == 304) {
                    String result = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject pageInfoJsonObj = JSON.parseObject(result);
                        pageInfoBean = JSON.parseObject(pageInfoJsonObj.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        double a = int_last_position - 1;
                        blockPage = (int) Math.ceil(a * 1.0 / 16.0);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = pageInfoJsonObj.getInteger("temp_page_count");
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Switches the loading overlay to its retry state and makes a tap on the overlay start reLoad
     * again. With no network the overlay stays in the retry state and a toast is shown.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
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

    /**
     * Runs after onCreateView, so subjectCode and the views are ready. The cached merged list and
     * the cached banner are shown first, then autoRefresh fires onRefresh, which calls reLoad for
     * fresh data.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getJsonData();
        String res = (String) SPUtils.get(getActivity(), subjectCode, "");
        final String resExpress = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        // The cached banner is restored only when a cached list also exists, so on a first start
        // the header waits for getTouTiaoFocus.
        if ((res != null) && !res.equals("")) {
            if ((resExpress != null) && !resExpress.equals("")) {
                setExpressData(resExpress);
                initBanner(focusList);
            }
            // The snapshot under the bare subject code is the JSON array written after the last
            // 200 list response. Each element is turned back into a TouTiaoListBean.
            JSONArray totalArray = JSON.parseArray(res);
            for (int i = 0; i < totalArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) totalArray.get(i);
                TouTiaoListBean touTiaoListBean = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                tbList.add(touTiaoListBean);
            }
            // The loading overlay is hidden only when the snapshot has entries. An empty snapshot
            // keeps it visible until message 5 arrives.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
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
     * Reads the title and subject code saved by newInstance, then builds the views. Without
     * arguments, subjectCode stays empty and every cache key falls back to its bare suffix.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root, so the root layout parameters of the layout file are not
        // applied here. The fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.smart_fragment_hot_news, null);
        Bundle args = this.getArguments();
        if (args != null) {
            title = args.getString(KEY);
            subjectCode = args.getString(CODE);
        }
        initView(view, inflater, container);
        return view;
    }

    /**
     * Ends the analytics page that onResume started. Both use the activity's class name, so the
     * two calls must pair up.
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

    /**
     * Fills focusList from a cached focus object's focusPic array. As in getTouTiaoFocus, an empty
     * array keeps the previous items.
     */
    private void setExpressData(String datas) {
        JSONObject resDJSONObj = JSONObject.parseObject(datas);
        JSONArray jsonArray = resDJSONObj.getJSONArray("focusPic");
        if (jsonArray.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
            focusList.add(toutiaoFocusBean);
        }
    }

    //根据不同的类型跳转到不同的详情页
    private void setClickEvent(TouTiaoListBean item) {
        // Opens the detail screen for a list item according to its listType, and records an
        // analytics action first. Types 1 to 4 open the story page with both the full and the
        // relative address, and unknown types do nothing.
        String type = item.getListType();
        String id = item.getId();
        String title;
        if ((item.getShortTitle() != null) && !item.getShortTitle().equals("")) {
            title = item.getShortTitle();
        } else {
            title = item.getTitle();
        }
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String urlEnd = StringUrlUtil.checkSeparator(item.getUrl());
        String pic = "";
        // Only the first image is used to build the picture address, and it is prefixed with the
        // static base URL.
        if (item.getImages().size() > 0) {
            pic = staticUrl + StringUrlUtil.checkSeparator(item.getImages().get(0));
        }
        if (type.equals("1")) {
            startNews("open_story", item);
            Goto("jsonUrl", staticUrl + urlEnd, urlEnd, id, YJNewsDetailActivity.class);
        } else if (type.equals("2")) {
            startNews("open_story", item);
            Goto("jsonUrl", staticUrl + urlEnd, urlEnd, id, YJNewsDetailActivity.class);
        } else if (type.equals("3")) {
            startNews("open_story", item);
            Goto("jsonUrl", staticUrl + urlEnd, urlEnd, id, YJNewsDetailActivity.class);
        } else if (type.equals("4")) {
            startNews("open_story", item);
            Goto("jsonUrl", staticUrl + urlEnd, urlEnd, id, YJNewsDetailActivity.class);
        } else if (type.equals("5")) {
            // Type 5 is a special topic. It is opened with the relative address only and recorded
            // as open_special rather than open_story.
            startNews("open_special", item);
            Goto("jsonUrl", urlEnd, id, ZhuanTiActivity.class);
        } else if (type.equals("6")) {
            // Type 6 opens the same story screen as types 1 to 4, but without the endJsonUrl
            // extra.
            startNews("open_story", item);
            Goto("jsonUrl", staticUrl + urlEnd, id, YJNewsDetailActivity.class);
        } else if (type.equals("7")) {
            startNews("open_story", item);
            // Type 7 is a photo set. Its full address is passed under "imgs" instead of "jsonUrl".
            Goto("imgs", staticUrl + urlEnd, id, NewsPhotoDetailActivity.class);
        } else if (type.equals("8")) {
            // Type 8 is video. A ZhiBoBean is built from the item and passed to the player that
            // matches videoType.
            ZhiBoBean playViedo = new ZhiBoBean();
            playViedo.id = item.getId();
            playViedo.sourceId = item.getSourceId();
            // The cover prefers the item's own image, then the first of its images. If both are
            // missing the bean keeps the item's image as it is, null or empty.
            if (item.getImage() != null && !item.getImage().equals("")) {
                playViedo.image = item.getImage();
            } else if (item.getImages().size() > 0) {
                playViedo.image = item.getImages().get(0);
            } else {
                playViedo.image = item.getImage();
            }
            playViedo.description = item.getShortTitle();
            playViedo.title = item.getTitle();
            playViedo.shortTitle = item.getShortTitle();
            playViedo.videoType = item.getVideoType();
            playViedo.videoUrl = item.getVideoUrl();
            // Video types 0 and 1 open the live and replay screen, 2 opens the plain player and 3
            // opens the image-text player. Any other value opens nothing and records no action.
            if (item.getVideoType().equals("0")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", playViedo);
                startNews("open_story", item);
                getActivity().startActivity(intent);
            } else if (item.getVideoType().equals("1")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", playViedo);
                startNews("open_story", item);
                getActivity().startActivity(intent);
            } else if (item.getVideoType().equals("2")) {
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video", playViedo);
                startNews("open_story", item);
                getActivity().startActivity(intent);
            } else if (item.getVideoType().equals("3")) {
                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video", playViedo);
                startNews("open_story", item);
                getActivity().startActivity(intent);
            }
        } else if (type.equals("9")) {
            // Types 9 and 10 pass only the relative address, under "web" for the web page screen
            // and under "code" for the ZWH detail screen.
            startNews("open_story", item);
            Intent intent = new Intent(getActivity(), WebUrlActivity.class);
            intent.putExtra("web", urlEnd);
            getActivity().startActivity(intent);
        } else if (type.equals("10")) {
            startNews("open_story", item);
            Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
            intent.putExtra("code", urlEnd);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Copies each focus bean into a BannerItem, installs the factory that builds the page views
     * and starts the banner. It is called again on each banner update, with a fresh data list each
     * time.
     */
    private void setBanner(List<ToutiaoFocusBean> Banners) {
        List<BannerItem> BannerDatas = new ArrayList<BannerItem>();
        for (int i = 0; i < Banners.size(); i++) {
            ToutiaoFocusBean toutiaoFocusBean = Banners.get(i);
            BannerItem Banner = new BannerItem();
            Banner.image = toutiaoFocusBean.getImage();
            Banner.title = toutiaoFocusBean.getTitle();
            Banner.shortTitle = toutiaoFocusBean.getShortTitle();
            Banner.id = toutiaoFocusBean.getId();
            Banner.sourceId = toutiaoFocusBean.getSourceId();
            Banner.listType = toutiaoFocusBean.getListType();
            Banner.url = toutiaoFocusBean.getUrl();
            Banner.imageList = toutiaoFocusBean.getImageList();
            Banner.imageCount = toutiaoFocusBean.getImageCount();
            Banner.videoType = toutiaoFocusBean.getVideoType();
            Banner.videoUrl = toutiaoFocusBean.getVideoUrl();
            BannerDatas.add(Banner);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(BannerDatas);
        mBanner.start();
    }

    //首页轮播
    public static class BannerItem {
        /**
         * Plain holder for one banner slide. It carries the fields that BannerViewFactory needs
         * for the image and for the click routing.
         */
        public String title;
        public String shortTitle;
        public String id;
        public String sourceId;
        public String listType;
        public String url;
        public String image;
        public ArrayList<String> imageList;
        public String imageCount;
        public String videoType;
        public String videoUrl;

        /**
         * The banner shows this text for the slide, so a null title gives null here.
         */
        @Override
        public String toString() {
            return title;
        }
    }

    //首页轮播
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        /**
         * Builds one banner page: an image loaded with Glide, or the default picture in no-picture
         * reading mode, and a click handler that routes by listType the same way the list does.
         */
        @Override
        public View create(final BannerItem banner, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            final String url = banner.url;
            // Banner images and detail addresses are both prefixed with UrlUtil.getResStaticUrl,
            // not the getStaticUrl base used by the list click handler.
            final String staticUrl = UrlUtil.getResStaticUrl(getActivity());
            final String jsonUrl = StringUrlUtil.checkSeparator(url);
            final String type = banner.listType;
            final String id = banner.id;
            final String title;
            // The title falls back from shortTitle to title to an empty string.
            if ((banner.shortTitle != null) && !banner.shortTitle.equals("")) {
                title = banner.shortTitle;
            } else {
                if ((banner.title != null) && !banner.title.equals("")) {
                    title = banner.title;
                } else {
                    title = "";
                }
            }
            // banner.image is appended to the base as it is, without checkSeparator, unlike the
            // detail address.
            String imgurl = staticUrl + banner.image;
            // In no-picture reading mode no network image is loaded, and the local default banner
            // picture is shown instead.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                //图片加载
                GlideApp.with(getActivity())
                        .load(imgurl)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("2")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("3")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("4")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("5")) {
                        // Banner clicks record actions by id through the string overload of
                        // startNews. The routing for types 1 to 7, 9 and 10 matches setClickEvent.
                        startNews("open_special", id);
                        Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {
                        startNews("open_story", id);
                        Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {
                        // Banner video clicks record no action. The bean gets only the id, source,
                        // image and video fields, without titles or description.
                        ZhiBoBean playViedo = new ZhiBoBean();
                        playViedo.id = banner.id;
                        playViedo.sourceId = banner.sourceId;
                        playViedo.image = banner.image;
                        playViedo.videoType = banner.videoType;
                        playViedo.videoUrl = banner.videoUrl;
                        // videoType is read from the bean for the first check and from the banner
                        // for the others. Both hold the same value. An unknown value opens
                        // nothing.
                        if (playViedo.videoType.equals("0")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", playViedo);
                            getActivity().startActivity(intent);
                        } else if (banner.videoType.equals("1")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", playViedo);
                            getActivity().startActivity(intent);
                        } else if (banner.videoType.equals("2")) {
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", playViedo);
                            getActivity().startActivity(intent);
                        } else if (banner.videoType.equals("3")) {
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", playViedo);
                            getActivity().startActivity(intent);
                        }
                    } else if (type.equals("9")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", jsonUrl);
                        getActivity().startActivity(intent);
                    } else if (type.equals("10")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", jsonUrl);
                        getActivity().startActivity(intent);
                    }
                }
            });
            return imageView;
        }
    }

    /**
     * Records one analytics action for a list item through Commrequest.collectAction. A logged-in
     * user is identified by token, anyone else by the saved user_id or an empty string. Both
     * outcomes of the request are ignored.
     */
    private void startNews(String action, TouTiaoListBean toutiaoListBean) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(getActivity());
        // The token and the user_id are never set together, since the branch sets one or the
        // other.
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String id = (String) SPUtils.get(getActivity(), "user_id", "");
            if ((id == null) || id.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = id;
            }

        }
        // Every call counts one occurrence of the action for the item's id.
        collectAppActionModel.data_id = toutiaoListBean.getId();
        collectAppActionModel.count = "1";

        Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int id) {
            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorStr) {

            }
        });

    }

    /**
     * Same as the item overload, but takes the data id directly. The banner uses it because it
     * holds BannerItem rather than TouTiaoListBean.
     */
    private void startNews(String action, String id) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String id2 = (String) SPUtils.get(getActivity(), "user_id", "");
            if ((id2 == null) || id2.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = id2;
            }
        }
        collectAppActionModel.data_id = id;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int id) {
            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorStr) {

            }
        });

    }
}
