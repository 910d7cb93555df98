/*
 * Shows one subject's home news feed. A header holds a rotating focus-image banner and an optional
 * hot-items section, and below it sits a paged article list with pull-to-refresh and load-more. A
 * refresh is a chain of conditional HTTP GETs, each sending the cached Last-Modified value as
 * If-Modified-Since: focus images, then page_info.json, then del_list.json, then the list index.
 * Each network callback sends a numbered message to the handler, and that message starts the next
 * step. Successful responses are cached in SharedPreferences under keys built from subjectCode and
 * also written to a file, and most steps fall back to that cache on a 304, a failure or a non-JSON
 * body. The counters page, pageTotal and blockPage decide which numbered page file loadMore
 * fetches and when it reports no more data, while taps on banner, hot and list items open a screen
 * chosen by listType and report an open action for that article.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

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
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.MainHotFocusAdapter;
import com.raltetix.news.yangjiangrb.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.itemdecoration.HomeItemDecoration;
import com.raltetix.news.yangjiangrb.homenews.itemdecoration.MyItemDecoration;
import com.raltetix.news.yangjiangrb.homenews.model.ExpressBean;
import com.raltetix.news.yangjiangrb.homenews.model.HomeJsonUrlBean;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Built through newInstance so that title and subjectCode arrive as arguments. onActivityCreated
 * shows any cached list at once, then autoRefresh fires the refresh listener, which runs reLoad
 * and starts the network chain.
 */
public class HomeFragment extends BaseAppFragment {
    /**
     * Main list adapter over tbList with adview as its header. Changes to tbList reach the screen
     * only through notifyDataSetChanged, which handler cases 6 and 8 and onActivityCreated call.
     */
    private MultipleItemQuickAdapter adapter;
    /**
     * Argument key for the title; newInstance writes it and onCreateView reads it back, so both
     * must use this same constant.
     */
    private static final String KEY = "key";
    /**
     * Argument key for the subject code, also reused as the intent extra key in GotoZWH.
     */
    private static final String CODE = "code";
    private View view;
    private RecyclerView recyclerview;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Numeric ids read from del_list.json or its cache. Only the isBlock merge in listIndexData
     * consults it, dropping entries whose computed position id appears here.
     */
    private ArrayList<Integer> delList = new ArrayList<Integer>();//删除的文章
    /**
     * last_position from page_info.json, kept as the input from which blockPage is derived.
     */
    private int int_last_position;
    /**
     * Derived in pageInfoData as ceil((last_position - 1) / 16), or -1 when last_position is 1;
     * for example, last_position 33 gives ceil(32 / 16) = 2. listIndexData sets it to 0 once a
     * short page or the page numbered pageTotal is merged, and loadMore reads 0 as no more data.
     */
    private int blockPage = 0;
    /**
     * Number of the next list page to request. reLoad resets it to 1, the index file counts as
     * page 1, and each non-block merge adds one, so page == 2 in handler case 6 means the index
     * page was just loaded.
     */
    private int page = 1;
    /**
     * temp_page_count from page_info.json. It is compared with page to flag the last page and to
     * choose how many zeros loadMore puts in front of the page number.
     */
    private int pageTotal = 0;
    /**
     * Relative URL of the list index file. Its folder holds page_info.json and the numbered page
     * files, and the path StringUrlUtil.getUpFilePath derives from that folder holds
     * del_list.json.
     */
    private String jsonUrl = "";
    /**
     * focusUrl and hotUrl, like jsonUrl, are filled by getJsonData from the subject's
     * HomeJsonUrlBean; an empty focusUrl makes reLoad end the refresh without loading anything.
     */
    private String focusUrl = "";
    private String hotUrl = "";
    private ArrayList<ExpressBean> expressList = new ArrayList<>();
    /**
     * Articles shown in the main list. It is handed to the adapter once and is then changed in
     * place by onActivityCreated, listIndexData and removeFocusListSame.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * Banner entries. removeFocusListSame removes any list article whose id matches one of these,
     * so an article is not shown both in the banner and in the list.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();
    /**
     * Entries for the hot section in the header, refilled in place by getHotList and displayed by
     * mainHotFocusAdapter.
     */
    private ArrayList<ToutiaoFocusBean> hotList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared client; every request in this class is enqueued, so OkHttp runs the callbacks on its
     * worker threads and not on the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private String title = "";
    /**
     * Subject code from the arguments. It prefixes every SharedPreferences cache key this class
     * writes, so each subject keeps separate cached focus images, page info, deletion list, list
     * pages and merged list.
     */
    private String subjectCode = "";
    /**
     * Set to true when a list load with isDown clears tbList or fails; handler case 7 sets it back
     * to false.
     */
    private boolean isPullDown = false;

    private BannerView mBanner;
    private LinearLayout bannerTextView_layout;

    // view头部
    private View adview;
    /**
     * Hot section inside the header; only handler case 9 makes it visible, and only when hotList
     * has entries.
     */
    private LinearLayout hotmsg_layout;
    private TextView tv_day;
    private TextView tv_month;
    private RecyclerView hot_recycleview;
    private MainHotFocusAdapter mainHotFocusAdapter;


    /**
     * 列表项移出窗口时释放正在播放的视频
     */
    private void setActions() {
        // Watches rows leaving the window so that a video playing in a scrolled-away row is
        // stopped instead of playing on in a row that is no longer shown.
        recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a player view give null here and are skipped.
                JZVideoPlayer videoPlayer = (JZVideoPlayer) view.findViewById(R.id.videoplayer);
                if (videoPlayer != null) {
                    // A release happens only for the row whose data sources contain the source the
                    // media manager is playing now, and only when that player is not fullscreen,
                    // so a fullscreen video keeps playing while the list behind it scrolls.
                    if (JZUtils.dataSourceObjectsContainsUri(videoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
                        if (player != null && player.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the fragment's views and the header's views, then wires both adapters and the refresh
     * listeners. setActions and onActivityCreated use recyclerview, adapter, loading and
     * refreshLayout, so this method must run first.
     */
    private void initView(View view, LayoutInflater inflater) {

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(HomeFragment.this.getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        // This decoration is added to the hot list inside the header, and it takes its orientation
        // from the manager set to vertical just above.
        final MyItemDecoration itemDecoration = new MyItemDecoration(HomeFragment.this.getActivity(), layoutManager.getOrientation());

        // Inflated with the list's parent only to get layout params, and not attached (false); the
        // adapter attaches it as a header, and initBanner and handler case 6 later remove it or
        // add it back.
        adview = inflater.inflate(R.layout.header_advertisement_view,
                (ViewGroup) recyclerview.getParent(), false);

        hotmsg_layout = (LinearLayout) adview.findViewById(R.id.hotmsg_layout);
        tv_day = (TextView) adview.findViewById(R.id.tv_day);
        tv_month = (TextView) adview.findViewById(R.id.tv_month);
        hot_recycleview = (RecyclerView) adview.findViewById(R.id.hot_recycleview);
        hot_recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The hot adapter is given hotList once. getHotList refills that list in place before
        // handler case 9 calls notifyDataSetChanged.
        mainHotFocusAdapter = new MainHotFocusAdapter(getActivity(), hotList);
        hot_recycleview.addItemDecoration(itemDecoration);
        hot_recycleview.setAdapter(mainHotFocusAdapter);

        mainHotFocusAdapter.setOnItemClickListener(mainItemClickListener);

        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        bannerTextView_layout = (LinearLayout) adview.findViewById(R.id.bannerTextView_layout);
        // The text strip under the banner stays hidden, so the header shows only the banner
        // images.
        bannerTextView_layout.setVisibility(View.GONE);//layout隐藏


        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        HomeItemDecoration HomeItemDecoration = new HomeItemDecoration(HomeFragment.this.getActivity(), layoutManager.getOrientation());

        recyclerview.setLayoutManager(new LinearLayoutManager(HomeFragment.this.getActivity()));
        adapter = new MultipleItemQuickAdapter(HomeFragment.this.getActivity(), tbList);
        // The header is attached before any data arrives. It is removed later when there are no
        // focus images, and because adview also holds the hot section, that section goes with it.
        adapter.addHeaderView(adview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position given to this listener is used directly as an index into tbList.
                TouTiaoListBean tt =  tbList.get(position);
                setClickEvent(tt);
            }
        });
        recyclerview.setAdapter(adapter);

        // With auto load-more off, a page file is fetched only on an explicit load-more gesture,
        // which calls loadMore.
        refreshLayout.setEnableAutoLoadMore(false);
        //刷新，把点击刷新做成方法reLoad()
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-down, autoRefresh and the retry tap all go through reLoad, so every refresh
                // starts the same way.
                reLoad();
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }


    //上拉加载更多
    private void loadMore() {
        // blockPage becomes 0 once a short page (fewer than 10 entries) or the page numbered
        // pageTotal has been merged, so the gesture only ends in the no-more-data state.
        if (blockPage == 0) {
            //所有数据均加载完成
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // Page files are named with eight digits: below page 10 the prefix is seven zeros
            // (page 3 → 00000003.json) and from page 10 it is six (page 12 → 00000012.json). Each
            // call fetches from the index file's folder with isBlock and isDown false, so the page
            // is appended, and the last flag is true when page equals pageTotal.
            if (pageTotal < 10) {
                // For example, with pageTotal 5, page 5 requests 00000005.json with the last flag
                // set, and pages 2 to 4 request their files with the flag cleared.
                if (pageTotal == page) {
                    //加载最后一页的json
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                            "0000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                            "0000000" + String.valueOf(page) + ".json", false, false, false);
                }
            } else {
                // pageTotal is 10 or more but page is still single-digit, so the seven-zero prefix
                // still applies.
                if (pageTotal >= 10 && page < 10) {
                    if (pageTotal == page) {
                        //加载最后一页的json
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                "0000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                "0000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                } else {
                    // Reached only when pageTotal and page are both 10 or more, so six zeros keep
                    // the name at eight digits; for example, page 15 → 00000015.json.
                    if (pageTotal == page) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                "000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                "000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent; the arguments are read next so subjectCode is set before any
        // cache key is built.
        view = inflater.inflate(R.layout.smart_fragment_hot_news, null);



        //获取fragment的参数
        Bundle bundle = getArguments();
        // Without arguments, title and subjectCode stay empty strings, and the cache keys then
        // consist of their suffixes alone.
        if (bundle != null) {
            //其中的“key”跟newInstance中的“key”保持一致
            title = bundle.getString(KEY);
            subjectCode = bundle.getString(CODE);
        }
        // setActions registers a listener on recyclerview, which initView assigns, so this order
        // has to stay.
        initView(view, inflater);

        setActions();
        return view;
    }

    /**
     * Puts both values into the argument Bundle so the fragment gets them back in onCreateView,
     * including when the system re-creates it.
     */
    public static HomeFragment newInstance(String text, String code) {
        HomeFragment fragment = new HomeFragment();

        Bundle bundle = new Bundle();

        //将所有值都放到Bundle对象中，再把该对象传递给所需的Fragment
        bundle.putString(KEY, text);
        bundle.putString(CODE, code);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * JSON copy of tbList, rebuilt after each fresh 200 list response. It is stored under the bare
     * subjectCode key only when page is 2, and onActivityCreated reads it back on the next start.
     */
    private JSONArray total;

    /**
     * 跳转到指定页面
     *
     * @param key        the extra key for value
     * @param value      the extra value
     * @param id         sent as "id"
     * @param whichClass
     */
    private void Goto(String key, String value, String id, Class whichClass) {
        Intent intent = new Intent(getActivity(), whichClass);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * key is the extra key for value, endJsonUrl is sent as "endJsonUrl" and id as "id". Callers
     * pass the key, the full URL, the relative URL and the article id, in that order.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, Class whichClass) {
        Intent intent = new Intent(getActivity(), whichClass);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Same as the five-argument form, with an added sourceId extra.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, String sourceId, Class whichClass) {
        Intent intent = new Intent(getActivity(), whichClass);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }

    /**
     * Builds the intent from the given context but starts it through the host activity; the code
     * travels under the CODE key.
     */
    private void GotoZWH(Context context, String code, Class whichClass) {
        Intent intent = new Intent(context, whichClass);
        intent.putExtra(CODE, code);
        getActivity().startActivity(intent);
    }

    /**
     * 删除数据更新
     */
    private void delListData(String jsonRoot, String filePath, String fileName) {
        // Conditional GET of the deletion list. The timestemp stored with the cached copy, which
        // is the server's earlier Last-Modified header, is sent as If-Modified-Since.
        String url = UrlUtil.getStaticUrl(getActivity());
        String jsonUrl = jsonRoot;
        String timestemp = "";
        String value = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
        if (!TextUtils.isEmpty(value)) {
            JSONObject jsonObj = JSON.parseObject(value);
            timestemp = jsonObj.getString("timestemp");
        } else {
            timestemp = "1234567";
        }
        Request request = new Request.Builder().url(url + jsonUrl).addHeader("If-Modified-Since", timestemp).build();
        // The callback runs on an OkHttp worker thread, refills delList there and then sends
        // message 5, which starts the index request. Apart from a detached fragment, every outcome
        // sends 5, so the list still loads when no deletion list can be had.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // A detached fragment has no context for SharedPreferences, so the chain stops
                // here without sending a message.
                if (getActivity() == null) {
                    return;
                }
                // On a network failure, the cached del_list array is reused when one exists.
                String value = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
                if (!TextUtils.isEmpty(value)) {
                    JSONObject jsonObj = JSON.parseObject(value);
                    JSONArray array = jsonObj.getJSONArray("del_list");
                    delList.clear();
                    for (int m = 0; m < array.size(); m++) {
                        delList.add(Integer.parseInt(array.get(m).toString()));
                    }
                    handler.sendEmptyMessage(5);

                } else {
                    handler.sendEmptyMessage(5);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) {
                    response.close();
                    return;
                }
                // A 200 status means the file changed. The new Last-Modified value is stored
                // together with the array so that the next request can be conditional.
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String jsonDelList = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(jsonDelList);
                    if (isJson) {
                        JSONArray array = JSON.parseArray(jsonDelList);
                        delList.clear();
                        for (int m = 0; m < array.size(); m++) {
                            delList.add(Integer.parseInt(array.get(m).toString()));
                        }


                        //写入缓存
                        JSONObject result = new JSONObject();
                        result.put("timestemp", timestemp);
                        result.put("del_list", array);

                        FileHelper.writeConfigToSDCard(filePath, fileName, result.toJSONString());
                        SPUtils.put(getActivity(), subjectCode + "_dellist", result.toJSONString());

                        handler.sendEmptyMessage(5);
                    } else {
                        // The body is not JSON, so the cached array is used instead, just as on a
                        // network failure.
                        String value = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
                        if (!TextUtils.isEmpty(value)) {
                            JSONObject jsonObj = JSON.parseObject(value);
                            JSONArray array = jsonObj.getJSONArray("del_list");
                            delList.clear();
                            for (int m = 0; m < array.size(); m++) {
                                delList.add(Integer.parseInt(array.get(m).toString()));
                            }
                            handler.sendEmptyMessage(5);

                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                } else if (response.code() == 304) {
                    // A 304 status means the server copy is unchanged, so the cached array is used
                    // as it stands.
                    String value = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
                    if (!TextUtils.isEmpty(value)) {
                        JSONObject jsonObj = JSON.parseObject(value);
                        JSONArray array = jsonObj.getJSONArray("del_list");
                        delList.clear();
                        for (int m = 0; m < array.size(); m++) {
                            delList.add(Integer.parseInt(array.get(m).toString()));
                        }
                        handler.sendEmptyMessage(5);

                    } else {
                        handler.sendEmptyMessage(5);
                    }


                } else {
                    // On any other status the body is closed unread, and the chain goes on with
                    // whatever delList already holds.
                    response.close();
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * 获取热点列表
     *
     * @param jsonRoot
     */
    private void getHotList(String jsonRoot) {
        // Fetches the hot list in the same conditional way, caches it as {timestemp, hotmsg} under
        // subjectCode_hotmsg and sends message 9 so the header shows it.
        String url = UrlUtil.getStaticUrl(getActivity());
        String endJsonUrl = StringUrlUtil.checkSeparator(jsonRoot);
        String fileName = StringUrlUtil.getFileName(jsonRoot);
        String filePath = StringUrlUtil.getFilePath(jsonRoot);
        String timestemp = "";
        String value = (String) SPUtils.get(getActivity(), subjectCode + "_hotmsg", "");
        if (!TextUtils.isEmpty(value)) {
            JSONObject jsonObj = JSON.parseObject(value);
            timestemp = jsonObj.getString("timestemp");
        } else {
            timestemp = "1234567";
        }

        // An empty path sends no request and no message.
        if (!(endJsonUrl == null || endJsonUrl.equals(""))) {
            Request request = new Request.Builder().url(url + endJsonUrl).addHeader("If-Modified-Since", timestemp).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network failure no message is sent, so the hot section keeps whatever
                    // it showed before.
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        System.out.print(String.valueOf(response.code()));
                        String timestemp = response.header("Last-Modified", "");
                        System.out.print(timestemp);
                        JSONArray array = JSON.parseArray(response.body().string());
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("timestemp", timestemp);
                        jsonObj.put("hotmsg", array);
                        // An empty array leaves hotList unchanged, but it is still cached and
                        // message 9 is still sent; case 9 shows the section only when hotList has
                        // entries.
                        if (array.size() > 0) {
                            hotList.clear();
                            for (int j = 0; j < array.size(); j++) {
                                ToutiaoFocusBean hotBean = JSON.parseObject(array.getJSONObject(j).toJSONString(), ToutiaoFocusBean.class);
                                hotList.add(hotBean);
                            }
                        }

                        //写入缓存
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObj.toJSONString());
                        SPUtils.put(getActivity(), subjectCode + "_hotmsg", jsonObj.toJSONString());

                        handler.sendEmptyMessage(9);
                    } else if (response.code() == 304) {
                        // A 304 rebuilds hotList from the cache; with nothing cached, no message
                        // is sent.
                        String value = (String) SPUtils.get(getActivity(), subjectCode + "_hotmsg", "");
                        if (!TextUtils.isEmpty(value)) {
                            JSONObject jsonObj = JSON.parseObject(value);
                            JSONArray array = jsonObj.getJSONArray("hotmsg");
                            if (array.size() > 0) {
                                hotList.clear();
                                for (int j = 0; j < array.size(); j++) {
                                    ToutiaoFocusBean hotBean = JSON.parseObject(array.getJSONObject(j).toJSONString(), ToutiaoFocusBean.class);
                                    hotList.add(hotBean);
                                }
                            }
                            handler.sendEmptyMessage(9);
                        }
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                }
            });
        }
    }


    private void getJsonData() {
        // Reads the subject's three relative URLs. onActivityCreated calls this before autoRefresh
        // because reLoad and handler case 4 test these fields.
        HomeJsonUrlBean homeData = SubjectCodeQueryUtil.getHomeData(getActivity());
        jsonUrl = homeData.newList;
        focusUrl = homeData.focusList;
        hotUrl = homeData.hotList;
    }

    /**
     * 获取头条的焦点图
     *
     * @param jsonRoot
     */
    private void getTouTiaoFocus(String jsonRoot) {
        // First step of a refresh: fetch the focus images, fill focusList and send message 4, so
        // that handler case 4 goes on to page_info.json. The copy cached under subjectCode_express
        // is the server object plus a timestemp key, which is the form setExpressData reads in
        // onActivityCreated.
        String url = UrlUtil.getStaticUrl(getActivity());
        String endJsonUrl = StringUrlUtil.checkSeparator(jsonRoot);
        String fileName = StringUrlUtil.getFileName(jsonRoot);
        String filePath = StringUrlUtil.getFilePath(jsonRoot);
        String timestemp = "";
        String value = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        if (!TextUtils.isEmpty(value)) {
            JSONObject jsonObj = JSON.parseObject(value);
            timestemp = jsonObj.getString("timestemp");
        } else {
            timestemp = "1234567";
        }

        // With an empty path no request is made and no message is sent.
        if (!(endJsonUrl == null || endJsonUrl.equals(""))) {
            Request request = new Request.Builder().url(url + endJsonUrl).addHeader("If-Modified-Since", timestemp).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a failure, focusList is rebuilt from the cache when one exists. Message 4
                    // is sent either way, so the list is still loaded without fresh focus images.
                    call.cancel();
                    if (getActivity() == null) {
                        return;
                    }
                    String value = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
                    if (!TextUtils.isEmpty(value)) {
                        JSONObject jsonObj = JSON.parseObject(value);
                        JSONArray array = jsonObj.getJSONArray("focusPic");
                        focusList.clear();
                        for (int j = 0; j < array.size(); j++) {
                            ToutiaoFocusBean focusBean = JSON.parseObject(array.getJSONObject(j).toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(focusBean);
                        }
                        handler.sendEmptyMessage(4);

                    } else {
                        handler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (getActivity() == null) {
                        response.close();
                        return;
                    }
                    if (response.code() == 200) {//代表获取完数据
                        String timestemp = response.header("Last-Modified", "");
                        String express = response.body().string();
                        boolean isJson = ParseIsJsonUtil.isJson(express);
                        if (isJson) {
                            // The whole response object is kept and given a timestemp key before
                            // caching, so both the cached JSON and setExpressData still find
                            // focusPic inside it.
                            JSONObject jsonObj = JSON.parseObject(express);
                            jsonObj.put("timestemp", timestemp);
                            JSONArray array = jsonObj.getJSONArray("focusPic");
                            // focusList is replaced only here or on a cache hit. A failure with no
                            // cache leaves the previous entries in place for the banner and for
                            // removeFocusListSame.
                            focusList.clear();
                            for (int j = 0; j < array.size(); j++) {
                                ToutiaoFocusBean focusBean = JSON.parseObject(array.getJSONObject(j).toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(focusBean);

                            }


                            //写入缓存
                            FileHelper.writeConfigToSDCard(filePath, fileName, jsonObj.toJSONString());
                            SPUtils.put(getActivity(), subjectCode + "_express", jsonObj.toJSONString());


                            handler.sendEmptyMessage(4);
                        } else {
                            String value = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
                            if (!TextUtils.isEmpty(value)) {
                                JSONObject jsonObj = JSON.parseObject(value);
                                JSONArray array = jsonObj.getJSONArray("focusPic");
                                focusList.clear();
                                for (int j = 0; j < array.size(); j++) {
                                    ToutiaoFocusBean focusBean = JSON.parseObject(array.getJSONObject(j).toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(focusBean);

                                }
                                handler.sendEmptyMessage(4);

                            } else {
                                handler.sendEmptyMessage(4);
                            }
                        }
                    } else if (response.code() == 304) {//代表服务器端所缓存
                        // The server reports the file unchanged, so focusList is rebuilt from the
                        // cached object.
                        String value = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
                        if (!TextUtils.isEmpty(value)) {
                            JSONObject jsonObj = JSON.parseObject(value);
                            JSONArray array = jsonObj.getJSONArray("focusPic");
                            focusList.clear();
                            for (int j = 0; j < array.size(); j++) {
                                ToutiaoFocusBean focusBean = JSON.parseObject(array.getJSONObject(j).toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(focusBean);

                            }
                            handler.sendEmptyMessage(4);

                        } else {
                            handler.sendEmptyMessage(4);
                        }
                    } else {
                        //焦点图请求失败
                        response.close();
                        handler.sendEmptyMessage(4);
                    }
                }
            });
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. Callbacks send numbered messages: 4 after focus images, 3 after page_info, 5
     * after del_list, 6 after a list merge, 9 after the hot list, 10 on a list failure. Cases 2, 7
     * and 8 handle other failure and end states.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Anything arriving after the fragment detaches is dropped, posted Runnables included.
            if (getActivity() == null) {
                return;
            }
            // Runnables posted by listIndexData carry a callback and must go to super to run. The
            // switch below would drop them, because their what is 0 and falls to default.
            if (msg.getCallback() != null) {
                super.dispatchMessage(msg);
                return;
            }
            switch (msg.what) {
                case 2:
                    // Shows whatever banner entries exist, then picks the toast text by whether
                    // any network is available.
                    initBanner(focusList);
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtils.showShort(getActivity(), "加载失败");
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                    break;
                case 3:
                    // page_info has been handled, so del_list.json is now fetched from the folder
                    // getUpFilePath gives for the list folder, and cached under the same name
                    // there.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/" + "del_list.json",
                            StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                case 4:
                    // Focus step done. With a list URL the chain moves on to page_info.json in the
                    // list folder; without one, the loading cover turns into the retry state.
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    } else {
                        setLoadingStatus();
                    }
                    break;
                case 5:
                    // Deletion list ready, so the index file itself is loaded with isDown true;
                    // tbList is replaced, not extended, and page goes from 1 to 2.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 6:
                    // page == 2 means the index page was just merged during a refresh: hide the
                    // loading cover, show or drop the header, and end both refresh and load-more.
                    // A page above 2 means a load-more gesture has finished.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        if (focusList.size() > 0) {
                            initBanner(focusList);
                        } else {
                            adapter.removeHeaderView(adview);
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 7:
                    // Clears the pull-down flag and shows the retry state, with a toast chosen by
                    // network availability.
                    if (isPullDown) {
                        isPullDown = false;
                    }


                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    setLoadingStatus();
                    break;
                case 8:
                    // Ends load-more, puts the list into the no-more-data state, then redraws.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    adapter.notifyDataSetChanged();
                    break;
                case 9:
                    // Rebuilds the banner, and when there are hot entries shows the section dated
                    // with today's month and day. Calendar.MONTH counts from zero, so a value of 0
                    // is shown as 1月.
                    initBanner(focusList);
                    if (hotList.size() > 0) {
                        hotmsg_layout.setVisibility(View.VISIBLE);
                        Calendar c = Calendar.getInstance();
                        String month = (c.get(Calendar.MONTH) + 1) + "月";
                        String day = "" + c.get(Calendar.DAY_OF_MONTH);
                        tv_month.setText(month);
                        tv_day.setText(day);
                        mainHotFocusAdapter.notifyDataSetChanged();
                    }
                    break;
                case 10:
                    // List failure: stop both spinners, turn the loading cover into tap-to-retry
                    // and show a message.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With entries, rebuilds the banner and adds adview back if an earlier call removed it (a
     * detached view has no parent). With none, the whole header is removed, hot section included.
     */
    private void initBanner(List<ToutiaoFocusBean> focusList) {
        if (focusList.size() > 0) {
            setBanner(focusList);
            if (adview.getParent() == null) {
                adapter.addHeaderView(adview);
            }
            mBanner.setVisibility(View.VISIBLE);
        } else {
            adapter.removeHeaderView(adview);
        }
    }

    /**
     * 获取头条列表的index.json
     *
     * @param jsonRoot
     * @param filePath
     * @param fileName
     * @param isBlock
     * @param isDown
     */
    private void listIndexData(String jsonRoot, String filePath, String fileName, boolean isBlock, boolean isDown, boolean isLastPage) {
        // Requests one list file conditionally, then parses and merges inside Runnables posted to
        // handler, so tbList only changes on the thread that also calls notifyDataSetChanged.
        // isDown clears tbList first, isBlock picks the reversed, id-filtered merge, and otherwise
        // the page is appended and page advances. The cache key is subjectCode plus the file name,
        // so each page file has its own entry.
        String url = UrlUtil.getStaticUrl(getActivity());
        String jsonUrl = jsonRoot;
        String timestemp = "";
        String value = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
        if (!TextUtils.isEmpty(value)) {
            JSONObject jsonObj = JSON.parseObject(value);
            timestemp = jsonObj.getString("timestemp");
        } else {
            timestemp = "1234567";
        }

        Request request = new Request.Builder().url(url + jsonUrl).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // The failure fallback is also posted, so rebuilding tbList from the cache happens
                // on the handler thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Falls back to the cached copy of this same file.
                String value = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
                if (!TextUtils.isEmpty(value)) {
                    JSONObject jsonObj = JSON.parseObject(value);
                    JSONArray pageArray = jsonObj.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // A page with fewer than 10 entries, or the page numbered pageTotal, is the
                    // last: blockPage 0 makes the next loadMore stop at once. For example,
                    // pageTotal 4 with page 4 gives blockPage 0 and page then becomes 5.
                    if (pageArray.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (pageTotal == page) {
                            blockPage = 0;
                        }
                    }

                    // Block merge: the page is reversed, and for position i the id blockPage * 16
                    // - i is computed; an entry is dropped when that id is in delList. For
                    // example, blockPage 3 gives ids 48, 47 and 46 for i = 0, 1 and 2. Afterwards
                    // blockPage goes down by one, and page does not change.
                    if (isBlock) {
                        List<TouTiaoListBean> list = new ArrayList<>();
                        for (int i = 0; i < pageArray.size(); i++) {
                            TouTiaoListBean tt = JSON.parseObject(pageArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            list.add(tt);
                        }
                        Collections.reverse(list);
                        //去除重复和即将删除的数据
                        List<TouTiaoListBean> repeatList = new ArrayList<>();
                        int id = 0;
                        for (int i = 0; i < list.size(); i++) {
                            id = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (id == delList.get(j)) {
                                    repeatList.add(list.get(i));
                                    break;
                                }
                            }
                        }
                        // Entries matched to delList go first, then the pass below removes in-page
                        // duplicates by id; for example, ids [5, 7, 5, 5] come out as [5, 7],
                        // because k-- rechecks the element shifted into the removed slot.
                        list.removeAll(repeatList);

                        //去除list内数据的重复项
                        for (int j = 0; j < list.size() - 1; j++) {//数组长度减1，以防最后数据被自身删除
                            for (int k = j + 1; k < list.size(); k++) {
                                //list元素从后通过object对象取值与前面循环当前位置取值比较，如果一致执行if
                                if (list.get(k).getId().equals(list.get(j).getId())) {
                                    list.remove(k);//删除相同的元素list.remove方法会使list.size()-1
                                    k--;//因为删除了一个元素所以跟着要-1
                                }
                            }
                        }
                        // Each block merge steps down one block of 16, so the next block call
                        // computes ids 16 lower.
                        blockPage--;


                        //去除repeatList的数据
                        List<TouTiaoListBean> repeat = new ArrayList<>();
                        // Older tbList entries that share an id with an incoming entry are
                        // collected, and then handed to removeAll after the incoming page has been
                        // appended.
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                TouTiaoListBean listBean = list.get(j);
                                if (listBean.getId().equals(tb.getId())) {
                                    repeat.add(tb);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(repeat);

                        //焦点图去重
                        removeFocusListSame();
                    } else {
                        // Plain page: the same id check runs against tbList, the page is appended
                        // and page goes up by one.
                        List<TouTiaoListBean> listTb = new ArrayList<>();
                        for (int i = 0; i < pageArray.size(); i++) {
                            TouTiaoListBean tt = JSON.parseObject(pageArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            listTb.add(tt);
                        }
                        List<TouTiaoListBean> repeat = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < listTb.size(); j++) {
                                TouTiaoListBean listBean = listTb.get(j);
                                if (listBean.getId().equals(tb.getId())) {
                                    repeat.add(tb);
                                }
                            }
                        }
                        tbList.addAll(listTb);
                        tbList.removeAll(repeat);
                        page++;

                        //焦点图去重
                        removeFocusListSame();
                    }

                    // tbList is changed on the main thread. The adapter is told only
                    // through this message.
                    handler.sendEmptyMessage(6);
                } else {
                    //请求列表失败
                    if (isDown) {
                        isPullDown = true;
                    }

                    // Nothing cached to fall back on, so the failure is reported through case 10.
                    handler.sendEmptyMessage(10);

                }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread before posting, which keeps this blocking
                // read off the handler thread; the posted Runnable uses the captured string and
                // the captured response's status.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (response.code() == 200) {//代表获取完数据
                    String timestemp = response.header("Last-Modified", "");
                    String list = body;
                    boolean isJson = ParseIsJsonUtil.isJson(list);
                    if (isJson) {
                        JSONObject jsonObj = JSON.parseObject(list);
                        // The timestemp is added to the parsed object, so the cached copy carries
                        // its Last-Modified for the next conditional request.
                        jsonObj.put("timestemp", timestemp);
                        JSONArray arrPage = jsonObj.getJSONArray("page_data");
                        // Index load on refresh: the list is replaced instead of appended to.
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        // Same last-page rule as in the failure path, applied before page is
                        // incremented.
                        if (arrPage.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (pageTotal == page) {
                                blockPage = 0;
                            }
                        }

                        // Same block merge as in the failure path: reverse, drop ids found in
                        // delList, remove in-page duplicates, then decrement blockPage.
                        if (isBlock) {
                            List<TouTiaoListBean> listTb = new ArrayList<>();
                            for (int i = 0; i < arrPage.size(); i++) {
                                TouTiaoListBean tt = JSON.parseObject(arrPage.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                listTb.add(tt);
                            }
                            //倒序
                            Collections.reverse(listTb);
                            //去除重复和即将删除的数据
                            List<TouTiaoListBean> repeatList = new ArrayList<>();
                            int id = 0;
                            for (int i = 0; i < listTb.size(); i++) {
                                id = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (id == delList.get(j)) {
                                        repeatList.add(listTb.get(i));
                                        break;
                                    }
                                }
                            }
                            listTb.removeAll(repeatList);

                            //去除list内数据的重复项
                            for (int j = 0; j < listTb.size() - 1; j++) {//数组长度减1，以防最后数据被自身删除
                                for (int k = j + 1; k < listTb.size(); k++) {
                                    //list元素从后通过object对象取值与前面循环当前位置取值比较，如果一致执行if
                                    if (listTb.get(k).getId().equals(listTb.get(j).getId())) {
                                        listTb.remove(k);//删除相同的元素listTb.remove方法会使listTb.size()-1
                                        k--;//因为删除了一个元素所以跟着要-1
                                    }
                                }
                            }
                            blockPage--;


                            //去除repeatList的数据
                            List<TouTiaoListBean> repeatlist = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean focusBean = tbList.get(i);
                                for (int j = 0; j < listTb.size(); j++) {
                                    TouTiaoListBean listBean = listTb.get(j);
                                    if (listBean.getId().equals(focusBean.getId())) {
                                        repeatlist.add(focusBean);
                                    }
                                }
                            }
                            tbList.addAll(listTb);
                            tbList.removeAll(repeatlist);

                            //焦点图去重
                            removeFocusListSame();
                        } else {
                            // Same plain-page merge as in the failure path, ending with page++.
                            List<TouTiaoListBean> listTb = new ArrayList<>();
                            for (int i = 0; i < arrPage.size(); i++) {
                                TouTiaoListBean tt = JSON.parseObject(arrPage.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                listTb.add(tt);
                            }
                            List<TouTiaoListBean> repeat = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < listTb.size(); j++) {
                                    TouTiaoListBean listBean = listTb.get(j);
                                    if (listBean.getId().equals(tb.getId())) {
                                        repeat.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(listTb);
                            tbList.removeAll(repeat);
                            page++;


                            //焦点图去重
                            removeFocusListSame();
                        }

                        //所有文章缓存到SP
                        total = new JSONArray();
                        // Each bean goes through JSON so total holds plain objects that are stored
                        // as one string.
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            JSONObject arrayData = JSON.parseObject(JSON.toJSONString(bean));//解析对象
                            total.add(arrayData);
                        }

                        // The raw response with its timestemp is cached for this file. The merged
                        // list is stored under the bare subjectCode only right after the index
                        // load (page is 2 after the increment), and onActivityCreated shows it on
                        // the next start.
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObj.toJSONString());
                        SPUtils.put(getActivity(), subjectCode + fileName, jsonObj.toJSONString());
                        if (page == 2) {
                            SPUtils.put(getActivity(), subjectCode, total.toJSONString());
                        }

                        handler.sendEmptyMessage(6);

                    } else {
                        // A 200 whose body is not JSON falls back to this file's cache and repeats
                        // the same merge rules; the caches and total are not rewritten.
                        String value = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
                        if (!TextUtils.isEmpty(value)) {
                            JSONObject jsonObj = JSON.parseObject(value);
                            JSONArray pageArray = jsonObj.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (pageArray.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (pageTotal == page) {
                                    blockPage = 0;
                                }
                            }

                            if (isBlock) {
                                List<TouTiaoListBean> listTb = new ArrayList<>();
                                for (int i = 0; i < pageArray.size(); i++) {
                                    TouTiaoListBean tt = JSON.parseObject(pageArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    listTb.add(tt);
                                }
                                //reverse list
                                Collections.reverse(listTb);
                                //去除重复和即将删除的数据
                                List<TouTiaoListBean> repeatList = new ArrayList<>();
                                int id = 0;
                                for (int i = 0; i < listTb.size(); i++) {
                                    id = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (id == delList.get(j)) {
                                            repeatList.add(listTb.get(i));
                                            break;
                                        }
                                    }
                                }
                                listTb.removeAll(repeatList);

                                //去除list内数据的重复项
                                for (int j = 0; j < listTb.size() - 1; j++) {//数组长度减1，以防最后数据被自身删除
                                    for (int k = j + 1; k < listTb.size(); k++) {
                                        //list元素从后通过object对象取值与前面循环当前位置取值比较，如果一致执行if
                                        if (listTb.get(k).getId().equals(listTb.get(j).getId())) {
                                            listTb.remove(k);//删除相同的元素list.remove方法会使list.size()-1
                                            k--;//因为删除了一个元素所以跟着要-1
                                        }
                                    }
                                }

                                blockPage--;


                                //去除repeatList的数据
                                List<TouTiaoListBean> repeat = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tb = tbList.get(i);
                                    for (int j = 0; j < listTb.size(); j++) {
                                        TouTiaoListBean listBean = listTb.get(j);
                                        if (listBean.getId().equals(tb.getId())) {
                                            repeat.add(tb);
                                        }
                                    }
                                }
                                tbList.addAll(listTb);
                                tbList.removeAll(repeat);

                                //焦点图去重
                                removeFocusListSame();
                            } else {
                                List<TouTiaoListBean> listTb = new ArrayList<>();
                                for (int i = 0; i < pageArray.size(); i++) {
                                    TouTiaoListBean tt = JSON.parseObject(pageArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    listTb.add(tt);
                                }
                                List<TouTiaoListBean> repeat = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tb = tbList.get(i);
                                    for (int j = 0; j < listTb.size(); j++) {
                                        TouTiaoListBean listBean = listTb.get(j);
                                        if (listBean.getId().equals(tb.getId())) {
                                            repeat.add(tb);
                                        }
                                    }
                                }
                                tbList.addAll(listTb);
                                tbList.removeAll(repeat);
                                page++;

                                //焦点图去重
                                removeFocusListSame();
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            //请求列表失败
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);
                        }
                    }
                } else if (response.code() == 304) {//代表服务器端所缓存
                    // On a 304 the cached copy is merged exactly as a fresh response would be, but
                    // total and the caches are not rewritten, because nothing changed on the
                    // server.
                    String value = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
                    if (!TextUtils.isEmpty(value)) {
                        JSONObject jsonObj = JSON.parseObject(value);
                        JSONArray pageArray = jsonObj.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (pageArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (pageTotal == page) {
                                blockPage = 0;
                            }
                        }

                        if (isBlock) {
                            List<TouTiaoListBean> list = new ArrayList<>();
                            for (int i = 0; i < pageArray.size(); i++) {
                                TouTiaoListBean tt = JSON.parseObject(pageArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                list.add(tt);
                            }
                            //reverse list
                            Collections.reverse(list);
                            //去除重复和即将删除的数据
                            List<TouTiaoListBean> repeatList = new ArrayList<>();
                            int id = 0;
                            for (int i = 0; i < list.size(); i++) {
                                id = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (id == delList.get(j)) {
                                        repeatList.add(list.get(i));
                                        break;
                                    }
                                }
                            }
                            list.removeAll(repeatList);

                            //去除list内数据的重复项
                            for (int j = 0; j < list.size() - 1; j++) {//数组长度减1，以防最后数据被自身删除
                                for (int k = j + 1; k < list.size(); k++) {
                                    //list元素从后通过object对象取值与前面循环当前位置取值比较，如果一致执行if
                                    if (list.get(k).getId().equals(list.get(j).getId())) {
                                        list.remove(k);//删除相同的元素list.remove方法会使list.size()-1
                                        k--;//因为删除了一个元素所以跟着要-1
                                    }
                                }
                            }

                            blockPage--;


                            //去除repeatList的数据
                            List<TouTiaoListBean> repeat = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    TouTiaoListBean listBean = list.get(j);
                                    if (listBean.getId().equals(tb.getId())) {
                                        repeat.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(repeat);

                            //焦点图去重
                            removeFocusListSame();
                        } else {
                            List<TouTiaoListBean> listTb = new ArrayList<>();
                            for (int i = 0; i < pageArray.size(); i++) {
                                TouTiaoListBean tt = JSON.parseObject(pageArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                listTb.add(tt);
                            }
                            List<TouTiaoListBean> repeat = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < listTb.size(); j++) {
                                    TouTiaoListBean listBean = listTb.get(j);
                                    if (listBean.getId().equals(tb.getId())) {
                                        repeat.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(listTb);
                            tbList.removeAll(repeat);
                            page++;

                            //焦点图去重
                            removeFocusListSame();
                        }
                        handler.sendEmptyMessage(6);
                    }

                } else {
                    //请求列表失败
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }
        });
    }

    /**
     * 焦点图去重
     */
    private void removeFocusListSame() {
        // Removes list entries whose id appears in the banner, at a cost of tbList size times
        // focusList size. It runs after every merge, and in a refresh the focus images are fetched
        // before any list file.
        List<TouTiaoListBean> repeatList = new ArrayList<>();
        if (focusList.size() > 0) {
            for (int i = 0; i < tbList.size(); i++) {
                TouTiaoListBean tb = tbList.get(i);
                for (int j = 0; j < focusList.size(); j++) {
                    ToutiaoFocusBean focusBean = focusList.get(j);
                    if (focusBean.getId().equals(tb.getId())) {
                        repeatList.add(tb);
                    }
                }
            }
            tbList.removeAll(repeatList);
        }
    }

    /**
     * 获取列表首页的page_info.json文件
     *
     * @param jsonRoot
     */
    private void pageInfoData(String jsonRoot, String filePath, String fileName) {
        // Reads last_position and temp_page_count from page_info.json, or from its cache under
        // subjectCode_pageinfo, to set int_last_position, blockPage and pageTotal. It then sends 3
        // to fetch del_list.json, or 10 when no usable data exists.
        String url = UrlUtil.getStaticUrl(getActivity());
        String jsonUrl = jsonRoot;
        String timestemp = "";
        String value = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
        if (!TextUtils.isEmpty(value)) {
            JSONObject jsonObj = JSON.parseObject(value);
            timestemp = jsonObj.getString("timestemp");
        } else {
            timestemp = "1234567";
        }

        Request request = new Request.Builder().url(url + jsonUrl).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (getActivity() == null) {
                    return;
                }
                String value = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
                if (!TextUtils.isEmpty(value)) {
                    JSONObject jsonObj = JSON.parseObject(value);
                    pageInfoBean = JSON.parseObject(jsonObj.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // Integer ceiling in double arithmetic; for example, last_position 17 →
                    // ceil(16/16) = 1 and 18 → ceil(17/16) = 2.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    // A last_position of 1 would give 0. It is set to -1 instead, and because
                    // loadMore stops only at 0, load-more stays possible.
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = jsonObj.getInteger("temp_page_count");
                    handler.sendEmptyMessage(3);

                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) {
                    response.close();
                    return;
                }
                if (response.code() == 200) {//代表获取完数据
                    String timestemp = response.header("Last-Modified", "");
                    String express = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(express);
                    if (isJson) {
                        JSONObject jsonObj = JSON.parseObject(express);
                        jsonObj.put("timestemp", timestemp);
                        pageInfoBean = JSON.parseObject(jsonObj.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // Same derivation as in the failure branch, this time from the fresh
                        // response.
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObj.getInteger("temp_page_count");

                        //写入缓存
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObj.toJSONString());
                        // Cached whole with its timestemp, so the fallback branches can rebuild
                        // the same three values from it.
                        SPUtils.put(getActivity(), subjectCode + "_pageinfo", jsonObj.toJSONString());

                        handler.sendEmptyMessage(3);

                    } else {
                        String value = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
                        if (!TextUtils.isEmpty(value)) {
                            JSONObject jsonObj = JSON.parseObject(value);
                            pageInfoBean = JSON.parseObject(jsonObj.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = jsonObj.getInteger("temp_page_count");

                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                    }
                } else if (response.code() == 304) {
                    // A 304 rebuilds all three values from the cached page info.
                    String value = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(value)) {
                        JSONObject jsonObj = JSON.parseObject(value);
                        pageInfoBean = JSON.parseObject(jsonObj.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObj.getInteger("temp_page_count");

                        handler.sendEmptyMessage(3);
                    }
                } else {
                    //请求列表首页失败
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });

    }

    private void reLoad() {
        // Runs through ThreadUtil.runInUIThread. It resets page to 1, clears the no-more-data
        // state and starts the chain with the focus images; without a focus URL it only ends the
        // refresh, so no list request is made.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                page = 1;
                // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
                refreshLayout.setNoMoreData(false);

                //获取焦点图
                if (!(focusUrl == null || focusUrl.equals(""))) {
                    getTouTiaoFocus(focusUrl);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, 1);
    }

    /**
     * Creates one clickable ImageView per BannerItem for BannerView. The image comes from the
     * resource static URL unless it is already absolute, and no-picture mode shows only the
     * default image.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(final BannerItem item, int position, ViewGroup container) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            // These values are captured as finals for the click listener below.
            final String jsonUrl = item.url;
            final String staticUrl = UrlUtil.getResStaticUrl(HomeFragment.this.getActivity());
            final String endJsonUrl = StringUrlUtil.checkSeparator(jsonUrl);
            final String type = item.listType;
            final String id = item.id;
            String shortTitle = "";
            if (item.shortTitle != null && !item.shortTitle.equals("")) {
                shortTitle = item.shortTitle;
            } else {
                if (item.title != null && !item.title.equals("")) {
                    shortTitle = item.title;
                }
            }

            String imgs = item.image;
            // Relative image paths get the resource static base in front; the "http" test also
            // matches "https" addresses.
            if (!imgs.startsWith("http")) {
                imgs = staticUrl + item.image;
            }

            // In no-picture mode the network image is not requested at all.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                image.setImageResource(R.mipmap.banner_default);

            } else {
                //使用Glide加载图片
                GlideApp.with(getActivity())
                        .load(imgs)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)//异常时候显示的图片
                        .centerCrop()
                        .dontAnimate()
                        .into(image);
            }

            // Routes by listType. Types 1 to 4 open the detail screen with the full and relative
            // URLs, 5 a special topic with only the relative URL, 6 the detail screen without
            // endJsonUrl, and 7 the photo viewer under "imgs". Type 8 opens a video screen, 9 a
            // web page and 10 the ZWH screen, and every type except 8 reports an open action first
            // (open_special for 5).
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("2")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("3")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("4")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("5")) {
                        startNews("open_special", id);
                        Goto("jsonUrl", endJsonUrl, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {//图集
                        startNews("open_story", id);
                        Goto("imgs", staticUrl + endJsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {//视频list_type="8"
                        // The video goes as a ZhiBoBean extra: videoType 0 and 1 open the
                        // live-and-review screen, 2 the player, 3 the image-text player, and any
                        // other value opens nothing.
                        ZhiBoBean video = new ZhiBoBean();
                        video.id = item.id;
                        video.sourceId = item.sourceId;
                        video.image = item.image;
                        video.videoType = item.videoType;
                        video.videoUrl = item.videoUrl;
                        //封面为超链接
                        if (item.videoType.equals("0")) {
                            Intent intent = new Intent(HomeFragment.this.getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", video);
                            HomeFragment.this.getActivity().startActivity(intent);
                        } else if (item.videoType.equals("1")) {//视频直播
                            Intent intent = new Intent(HomeFragment.this.getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", video);
                            HomeFragment.this.getActivity().startActivity(intent);
                        } else if (item.videoType.equals("2")) {//视频点播
                            Intent intent = new Intent(HomeFragment.this.getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", video);
                            HomeFragment.this.getActivity().startActivity(intent);
                        } else if (item.videoType.equals("3")) {//图文点播
                            Intent intent = new Intent(HomeFragment.this.getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", video);
                            HomeFragment.this.getActivity().startActivity(intent);
                        }

                    } else if (type.equals("9")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(HomeFragment.this.getActivity(), WebUrlActivity.class);
                        // The checkSeparator form of the item URL is passed as the web address.
                        intent.putExtra("web", endJsonUrl);
                        startActivity(intent);
                    } else if (type.equals("10")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(HomeFragment.this.getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", endJsonUrl);
                        HomeFragment.this.getActivity().startActivity(intent);
                    }
                }
            });
            return image;
        }
    }

    /**
     * Copies each focus bean into a BannerItem, installs a new factory and data list and starts
     * rotation; initBanner calls it each time entries exist.
     */
    private void setBanner(List<ToutiaoFocusBean> focusLists) {
        List<BannerItem> bannerList = new ArrayList<>();
        for (int j = 0; j < focusLists.size(); j++) {
            ToutiaoFocusBean focusBean = focusLists.get(j);
            BannerItem item = new BannerItem();
            item.image = focusBean.getImage();
            item.title = focusBean.getTitle();
            item.shortTitle = focusBean.getShortTitle();
            item.id = focusBean.getId();
            item.sourceId = focusBean.getSourceId();
            item.listType = focusBean.getListType();
            item.url = focusBean.getUrl();
            item.imageList = focusBean.getImageList();
            item.imageCount = focusBean.getImageCount();
            //视频   0 超链接   1直播   2点播   3图文
            item.videoType = focusBean.getVideoType();
            item.videoUrl = focusBean.getVideoUrl();
            bannerList.add(item);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(bannerList);
        mBanner.start();
    }

    /**
     * Plain holder for one banner entry, filled by setBanner and read by BannerViewFactory;
     * toString gives the title.
     */
    public static class BannerItem {
        public String image;
        public String title;
        public String shortTitle;
        public String id;
        public String listType;
        public String sourceId;
        public String url;
        public ArrayList<String> imageList;
        public String imageCount;

        /**
         * 视频点播 video_type
         * 0 超链接 1 直播 2 点播
         * 3 图文点播
         */
        public String videoType;
        public String videoUrl;

        @Override
        public String toString() {
            return title;
        }
    }


    /**
     * 热点焦点图监听
     */
    MainHotFocusAdapter.OnItemClickListener mainItemClickListener = new MainHotFocusAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View v, int position) {
            // Routes a hot item much like a banner tap, except that type 9 opens WebUrlActivity
            // through Goto under the key "web", and types 8 and 10 do nothing.
            ToutiaoFocusBean tt = hotList.get(position);
            String listType = tt.getListType();
            String id = tt.getId();
            String shortTitle = tt.getShortTitle();
            if (shortTitle != null && !shortTitle.equals("")) {
                shortTitle = tt.getShortTitle();
            } else {
                shortTitle = tt.getTitle();
            }
            String imgs = "";
            String staticUrl = UrlUtil.getStaticUrl(getActivity());
            String jsonUrl = StringUrlUtil.checkSeparator(tt.getUrl());

            if (tt.getImage() != null && !tt.getImage().equals("")) {
                imgs = StringUrlUtil.checkSeparator(tt.getImage());
                imgs = staticUrl + imgs;
            }

            if (listType.equals("1")) {
                startNews("open_story", tt.getId());//点击的时候文章数加1
                Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                startNews("open_story", tt.getId());//点击的时候文章数加1
                Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("3")) {
                startNews("open_story", tt.getId());//点击的时候文章数加1
                Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                startNews("open_story", tt.getId());//点击的时候文章数加1
                Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("5")) {
                startNews("open_special", tt.getId());//点击的时候文章数加1
                Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                startNews("open_story", tt.getId());//点击的时候文章数加1
                Goto("jsonUrl", staticUrl + jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                startNews("open_story", tt.getId());//点击的时候文章数加1
                Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {

            } else if (listType.equals("9")) {
                startNews("open_story", tt.getId());//点击的时候文章数加1
                Goto("web", jsonUrl, id, WebUrlActivity.class);
            } else if (listType.equals("10")) {

            }
        }

        @Override
        public void OnItemLongClick(View v, int position) {

        }
    };
    /**
     * Last parsed page_info.json, set by pageInfoData, which reads last_position from it.
     */
    private PageInfoBean pageInfoBean;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any video started from this list when the fragment is destroyed.
        JZVideoPlayer.releaseAllVideos();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The URLs must be set before autoRefresh reaches reLoad and the handler cases that test
        // jsonUrl.
        getJsonData();

        // value is the merged list saved after the last index load. Showing it at once keeps the
        // screen filled while the refresh runs.
        String value = (String) SPUtils.get(getActivity(), subjectCode, "");
        String expressValue = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        if (!TextUtils.isEmpty(value)) {
            // The cached banner is restored only when a cached list also exists.
            if (!TextUtils.isEmpty(expressValue)) {
                setExpressData(expressValue);
                initBanner(focusList);
            }
            JSONArray total = JSON.parseArray(value);
            for (int i = 0; i < total.size(); i++) {
                JSONObject obj = (JSONObject) total.get(i);
                TouTiaoListBean listBean = JSON.parseObject(obj.toJSONString(), TouTiaoListBean.class);
                tbList.add(listBean);
            }
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // In every branch autoRefresh fires reLoad; the cached list stays on screen until
                // the index load with isDown clears and replaces it.
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }


        } else {
            refreshLayout.autoRefresh();
        }

    }

    /**
     * An empty cached focusPic array leaves focusList as it was instead of clearing it.
     */
    private void setExpressData(String express) {
        JSONObject jsonObj = JSON.parseObject(express);
        JSONArray array = jsonObj.getJSONArray("focusPic");
        if (array.size() > 0) {
            focusList.clear();
        }
        for (int j = 0; j < array.size(); j++) {
            ToutiaoFocusBean focusBean = JSON.parseObject(array.getJSONObject(j).toJSONString(), ToutiaoFocusBean.class);
            focusList.add(focusBean);
        }
    }

    /**
     * Turns the loading cover into a tap-to-retry state. A tap retries through reLoad only when a
     * network is available; otherwise it restores the retry text and shows the no-network message.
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

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking keyed by the host activity's class name, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

    /**
     * 打开文章的请求数统计
     *
     * @param tbBean
     */
    private void startNews(String action, TouTiaoListBean tbBean) {
        // Sends the action for an article to the server: a logged-in user sends the token, anyone
        // else sends the saved user_id or an empty one. count is always "1", and both callbacks
        // ignore the result.
        CollectAppActionModel device = new CollectAppActionModel();
        device.action = action;//打开文章
        device.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            device.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");

            if (user_id != null && !user_id.equals("")) {
                device.user_id = user_id;

            } else {
                device.user_id = "";

            }

        }
        device.data_id = tbBean.getId();
        device.count = "1";
        Commrequest.collectAction(getActivity(), device, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean result, String errorMsg) {
                // result 是 传递过来的实体类, errorMsg是传递过来是 错误信息
            }

            @Override
            public void onResponse(BaseJsonBean result, int flag) {

            }
        });
    }

    // 打开文章的请求数统计
    private void startNews(String action, String data_id) {
        // Same as the bean overload, but takes the id directly, for banner and hot items that are
        // not TouTiaoListBean.
        CollectAppActionModel device = new CollectAppActionModel();
        device.action = action;//打开文章
        device.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            device.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");

            if (user_id != null && !user_id.equals("")) {
                device.user_id = user_id;

            } else {
                device.user_id = "";

            }

        }
        device.data_id = data_id;
        device.count = "1";
        Commrequest.collectAction(getActivity(), device, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean result, String errorMsg) {
                // result 是 传递过来的实体类, errorMsg是传递过来是 错误信息
            }

            @Override
            public void onResponse(BaseJsonBean result, int flag) {

            }
        });
    }

    /**
     * 设置列表项的点击事件
     */
    private void setClickEvent(TouTiaoListBean tt) {
        // Opens the screen for a list article using the same listType mapping as the banner. The
        // open action is reported before each start, and for videos only when videoType is 0 to 3.
        String listType = tt.getListType();
        String id = tt.getId();
        String shortTitle = tt.getShortTitle();
        if (shortTitle != null && !shortTitle.equals("")) {
            shortTitle = tt.getShortTitle();
        } else {
            shortTitle = tt.getTitle();
        }
        String imgs = "";
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        // Relative article URL; full-URL screens get staticUrl prepended, while types 5 and 10
        // receive it as it is.
        String jsonUrl = StringUrlUtil.checkSeparator(tt.getUrl());
        if (tt.getImages().size() > 0) {
            imgs = StringUrlUtil.checkSeparator(tt.getImages().get(0));
            imgs = staticUrl + imgs;
        }

        if (listType.equals("1")) {
            startNews("open_story", tt);//点击的时候文章数加1
            Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews("open_story", tt);//点击的时候文章数加1
            Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews("open_story", tt);//点击的时候文章数加1
            Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story", tt);//点击的时候文章数加1
            Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {
            startNews("open_special", tt);//点击的时候文章数加1
            Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            startNews("open_story", tt);//点击的时候文章数加1
            Goto("jsonUrl", staticUrl + jsonUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {
            startNews("open_story", tt);//点击的时候文章数加1
            Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {
            // The video cover is the single image when set, otherwise the first entry of images;
            // description and shortTitle both come from the short title.
            ZhiBoBean video = new ZhiBoBean();
            video.id = tt.getId();
            video.sourceId = tt.getSourceId();
            if (tt.getImage() != null && !tt.getImage().equals("")) {
                video.image = tt.getImage();
            } else {
                if (tt.getImages().size() > 0) {
                    video.image = tt.getImages().get(0);
                } else {
                    video.image = tt.getImage();
                }
            }

            video.description = tt.getShortTitle();
            video.title = tt.getTitle();
            video.shortTitle = tt.getShortTitle();
            video.videoType = tt.getVideoType();
            video.videoUrl = tt.getVideoUrl();
            //封面为超链接
            if (tt.getVideoType().equals("0")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", video);
                startNews("open_story", tt);//点击的时候文章数加1
                getActivity().startActivity(intent);
            } else if (tt.getVideoType().equals("1")) {//视频直播
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", video);
                startNews("open_story", tt);//点击的时候文章数加1
                getActivity().startActivity(intent);
            } else if (tt.getVideoType().equals("2")) {//视频点播
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video", video);
                startNews("open_story", tt);//点击的时候文章数加1
                getActivity().startActivity(intent);
            } else if (tt.getVideoType().equals("3")) {//图文点播
                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video", video);
                startNews("open_story", tt);//点击的时候文章数加1
                getActivity().startActivity(intent);
            }
        } else if (listType.equals("9")) {
            startNews("open_story", tt);//点击的时候文章数加1
            Intent intent = new Intent(getActivity(), WebUrlActivity.class);
            // Type 9 passes the raw item URL, not the checkSeparator form used by the other types.
            intent.putExtra("web", tt.getUrl());
            getActivity().startActivity(intent);
        } else if (listType.equals("10")) {
            startNews("open_story", tt);//点击的时候文章数加1
            Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
            // Type 10 sends the relative URL under the "code" extra.
            intent.putExtra("code", jsonUrl);
            getActivity().startActivity(intent);
        }
    }

}
