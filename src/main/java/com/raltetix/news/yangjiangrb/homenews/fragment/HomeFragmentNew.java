/*
 * Shows the home tab of a news feed for one subject code: a header with a rotating focus banner
 * and a hot-items list, above a list of story rows that each open a detail, topic, photo, video,
 * web or ZWH screen when tapped. On start it draws whatever was cached under the subject code,
 * then a pull-to-refresh runs a chain of three conditional HTTP requests (focus pictures, subject
 * list, story file) that each fall back to the cached copy on failure, on a 304 or on a non-JSON
 * body. The request callbacks fill focusList and mainSubjectList off the main thread and move the
 * chain on by sending numbered messages to handler, which does all view work; message 6 finally
 * swaps in tbList and ends the refresh. Taps also report an action through startNews, and a
 * SHOWSHARE broadcast carrying a story opens a bottom sheet that shares it through the share SDK.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import com.umeng.analytics.MobclickAgent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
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

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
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
import com.raltetix.news.yangjiangrb.homenews.adapter.MainQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.homebean.HomeNewBean;
import com.raltetix.news.yangjiangrb.homenews.itemdecoration.HomeItemDecoration;
import com.raltetix.news.yangjiangrb.homenews.itemdecoration.MyItemDecoration;
import com.raltetix.news.yangjiangrb.homenews.model.ExpressBean;
import com.raltetix.news.yangjiangrb.homenews.model.HomeJsonUrlBean;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tab 首页
 */

public class HomeFragmentNew extends BaseAppFragment {
    /**
     * Argument keys written by newInstance and read back in onCreateView; KEY carries the title
     * and CODE the subject code that keys every cache entry.
     */
    private static final String CODE = "code";
    private static final String KEY = "key";
    private String title = "";
    /**
     * Prefix of every SharedPreferences key this fragment reads or writes (_express, _subjectList,
     * _subjectStoryList, _MainList), so fragments built with different codes keep separate caches;
     * it stays empty until onCreateView reads the arguments.
     */
    private String subjectCode = "";
    /**
     * Set by getJsonData from the home config; reLoad only starts the request chain when it is
     * non-empty, otherwise it just ends the refresh.
     */
    private String focusUrl = "";
    private String hotUrl = "";
    private String jsonUrl = "";
    /**
     * Config path for the subject list, read in handler case 4; when it is empty the chain stops
     * there and the retry overlay is shown.
     */
    private String subject_list = "";
    /**
     * Config path for the story file, used in handler case 3 to build the request path, the
     * storage folder and the file name.
     */
    private String subject_story_list = "";
    private RecyclerView recyclerview;
    private RecyclerView hot_recycleview;// 顶部推荐
    private LinearLayout hotmsg_layout;// 最热头条父布局
    private LinearLayout bannerTextView_layout;// 标题广播父布局
    private TextView tv_day;//当前日
    private TextView tv_month;//当前月
    /**
     * Full-screen overlay over the list; hidden once stories arrive, and turned into a
     * tap-to-retry target by setLoadingStatus after a failure.
     */
    private FrameLayout loading;// 刷新加载
    private ProgressBar loading_progress;//加载

    private ArrayList<ExpressBean> expressList = new ArrayList<>();
    /**
     * The same list object is handed to MainQuickAdapter, so it is changed in place (clear then
     * addAll) and followed by notifyDataSetChanged instead of being replaced by a new list.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();// 下部推荐列表
    /**
     * Filled by subjectListData on an OkHttp thread and read by the subjectStoryList callbacks;
     * its order decides the order of the story rows built from it.
     */
    private ArrayList<HomeNewBean> mainSubjectList = new ArrayList<>();//首页内容列表
    /**
     * Banner source, written by the getTouTiaoFocus callbacks or by setExpressData and drawn by
     * initBanner on the main thread.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();// 广播列表
    /**
     * Backs mainHotFocusAdapter by reference; handler case 9 shows the hot section only while this
     * list holds items, and mainItemClickListener reads it by the clicked position.
     */
    private ArrayList<ToutiaoFocusBean> hotList = new ArrayList<>();//今日热推列表

    private MainHotFocusAdapter mainHotFocusAdapter;//今日热推适配器
    private MainQuickAdapter adapter;//下部推荐列表适配器

    private TextView refresh;//加载后点击刷新按钮
    /**
     * Header holding the banner, the hot list and the date labels; initBanner adds or removes it
     * as a whole, so the hot section disappears whenever the banner has no items.
     */
    private View adview;// 热门推荐头部渲染View
    private View view;
    /**
     * Its onRefresh listener calls reLoad, and the autoRefresh calls in onActivityCreated go
     * through that same listener.
     */
    private SmartRefreshLayout refreshLayout;// 刷新与加载

    private BannerView mBanner;
    /**
     * Created and registered in onCreateView and unregistered in onDestroy; the field must keep
     * the registered instance so the unregister call matches it.
     */
    private ShowShareBroadcastReceiver showShareBroadcastReceiver;

    /**
     * Intent action the receiver listens for; the broadcast must carry a serializable
     * TouTiaoListBean under the extra "bean".
     */
    public static final String SHOWSHARE = "com.yj.share.show";

    /**
     * Shared client from Okhttp3Utils; all three requests are enqueued on it, so their callbacks
     * run off the main thread and must post to handler for any view change.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();


    /**
     * Stores title and code in the argument bundle rather than in fields, so they come back when
     * the system recreates the fragment from its arguments; onCreateView reads them out again.
     */
    public static HomeFragmentNew newInstance(String title, String code) {
        HomeFragmentNew fragment = new HomeFragmentNew();
        Bundle args = new Bundle();
        args.putString(KEY, title);
        args.putString(CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments, registers the share receiver and builds the views; no data is loaded
     * here, that waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.smart_fragment_hot_news, null);
        // Read here so subjectCode is set before onActivityCreated builds its cache keys from it;
        // without arguments both title and subjectCode stay empty strings.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY);
            subjectCode = bundle.getString(CODE);
        }
        // The receiver is registered on the host activity, not the fragment, so onDestroy has to
        // unregister it through getActivity() as well.
        shareBroadcastReceiver();
        // initView has to run before setActions, which adds a listener to the recyclerview that
        // initView looks up.
        initView(view, inflater);
        setActions();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the config paths first, so that the autoRefresh below reaches reLoad with focusUrl
        // already set.
        getJsonData();
        // _MainList holds the story rows as last built from a 200 story response and _express the
        // focus JSON; both read back as empty strings when nothing was cached yet.
        String localMainList = (String) SPUtils.get(getActivity(), subjectCode + "_MainList", "");
        com.umeng.socialize.utils.Log.v("ShareP_MainList", localMainList);
        String localExpress = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        com.umeng.socialize.utils.Log.v("ShareP_express",localExpress);
        // With a cached story list, the cached rows and banner are drawn at once and autoRefresh
        // still fetches fresh data; every branch ends in autoRefresh, which fires onRefresh and so
        // reLoad.
        if (localMainList != null && !localMainList.equals("")) {
            // The banner is built only when a focus cache exists; otherwise focusList stays empty
            // and the header stays as initView left it until the chain reaches case 6.
            if (localExpress != null&&!localExpress.equals("")) {
                setExpressData(localExpress);
                initBanner(focusList);
            }
            // Each array element is re-serialised and parsed as a TouTiaoListBean and appended
            // without clearing tbList; case 6 clears it later before refilling.
            JSONArray jsonArray = JSON.parseArray(localMainList);
            for(int i=0;i<jsonArray.size();i++){
                TouTiaoListBean responseBean = JSON.parseObject(((JSONObject) jsonArray.get(i)).toJSONString(), TouTiaoListBean.class);
                tbList.add(responseBean);
            }
            // The loading overlay is hidden only when the cache gave at least one row; an empty
            // cached array leaves it up until case 6 arrives.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        } else {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the share SDK receives the results of screens
        // it opened during a share.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any video started from list rows before the fragment goes, then removes the
        // receiver registered in onCreateView; getActivity() must still return the host here.
        JZVideoPlayer.releaseAllVideos();
        getActivity().unregisterReceiver(showShareBroadcastReceiver);
    }

    /**
     * Adds the list's attach listener that stops playback; it relies on recyclerview already being
     * set by initView.
     */
    private void setActions() {
        recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // 条目移出列表时释放正在播放的视频
                JZVideoPlayer videoPlayer = view.findViewById(R.id.videoplayer);
                if (videoPlayer != null) {
                    // Acts only when this row's player holds the current data source, so detaching
                    // an idle row does not stop a video playing in another row.
                    if (JZUtils.dataSourceObjectsContainsUri(videoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                        // Nothing is released while the current player's currentScreen is 2, so
                        // playback in that state carries on after its row leaves the list.
                        if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates and registers the SHOWSHARE receiver; it pairs with the unregister in onDestroy and
     * must not be called twice without one in between.
     */
    private void shareBroadcastReceiver() {
        //注册广播接收
        IntentFilter intentFilter = new IntentFilter(SHOWSHARE);
        showShareBroadcastReceiver = new ShowShareBroadcastReceiver();
        getActivity().registerReceiver(showShareBroadcastReceiver, intentFilter);
    }

    /**
     * Turns the loading overlay into a retry button by hiding the spinner and showing the refresh
     * text. A tap shows the spinner again and calls reLoad when the network is up; without network
     * it goes back to the retry state and shows the no_net toast. Each call replaces the click
     * listener, so repeated failures still leave just one.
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
     * Builds the story list with adview as its header, the hot list inside that header, and wires
     * pull-to-refresh to reLoad.
     */
    private void initView(View view, LayoutInflater inflater) {
        recyclerview = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        MyItemDecoration myItemDecoration = new MyItemDecoration(getActivity(), layoutManager1.getOrientation());
        // Inflated against the recyclerview's parent only so the header gets layout params;
        // attachToRoot is false because the adapter places it as a header view.
        adview = inflater.inflate(R.layout.header_advertisement_view, (ViewGroup) recyclerview.getParent(), false);
        hotmsg_layout = adview.findViewById(R.id.hotmsg_layout);
        tv_day = adview.findViewById(R.id.tv_day);
        tv_month = adview.findViewById(R.id.tv_month);
        hot_recycleview = adview.findViewById(R.id.hot_recycleview);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        hot_recycleview.setLayoutManager(layoutManager2);
        // The adapter takes hotList by reference, and mainItemClickListener reads hotList by the
        // same position, so both must see one list.
        mainHotFocusAdapter = new MainHotFocusAdapter(getActivity(), hotList);
        hot_recycleview.addItemDecoration(myItemDecoration);
        hot_recycleview.setAdapter(mainHotFocusAdapter);
        mainHotFocusAdapter.setOnItemClickListener(mainItemClickListener);
        mBanner = adview.findViewById(R.id.bannerView);
        bannerTextView_layout = adview.findViewById(R.id.bannerTextView_layout);
        bannerTextView_layout.setVisibility(View.GONE);
        loading = view.findViewById(R.id.loading);
        loading_progress = view.findViewById(R.id.loading_progress);
        refresh = view.findViewById(R.id.refresh);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        HomeItemDecoration mPaddingTopDecoration = new HomeItemDecoration(getActivity(), layoutManager1.getOrientation());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MainQuickAdapter(getActivity(), tbList);
        // Added before the adapter is set on the list; initBanner later removes and re-adds this
        // same view, checking getParent so it is never added twice.
        adapter.addHeaderView(adview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as an index into tbList, the adapter's data list, and the
                // chosen row is routed by setClickEvent.
                TouTiaoListBean quickBean = tbList.get(position);
                setClickEvent(quickBean);
            }
        });
        recyclerview.setAdapter(adapter);
        //刷新与加载配置
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * Starts the fetch chain on the UI thread: focus pictures, then the subject list (case 4),
     * then the story file (case 3), ending with case 6. setNoMoreData(false) clears a no-more-data
     * footer that case 8 may have set. With no focusUrl nothing is requested, so the refresh is
     * finished at once to stop the header spinner.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setNoMoreData(false);
                if (focusUrl != null && !focusUrl.equals("")){
                    getTouTiaoFocus(focusUrl);
                }else {
                    refreshLayout.finishRefresh();
                }
            }
        }, 1);
    }

    //接收消息
    private Handler handler = new Handler() {
        // Bound to the looper of the thread that constructed the fragment, so network callbacks
        // post here for all view work. Codes 4 and 3 move the chain forward, 6 ends it with data
        // and 10 ends it with an error; 2, 7, 8 and 9 only do view work.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Redraws the banner from focusList and picks the toast text by network state:
                // with a network the load is reported as failed, without one as a weak network.
                case 2:
                    initBanner(focusList);
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtils.showShort(getActivity(), "加载失败");
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }

                    break;
                // The subject list is ready, so the story file is requested. Its storage copy goes
                // into getUpFilePath of the story path's folder, always under the name
                // subjectStoryList.json.
                case 3:
                    subjectStoryList(StringUrlUtil.checkSeparator(subject_story_list),
                            StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(subject_story_list)), "subjectStoryList.json");
                    break;
                // The focus step is done, whatever its outcome; the request goes to
                // subject_list.json inside the folder of subject_list, or, with no such path, the
                // retry overlay is shown.
                case 4:
                    if (subject_list != null && !subject_list.equals("")) {
                        subjectListData(StringUrlUtil.getFilePath(subject_list)+"/subject_list.json",
                                StringUrlUtil.getFilePath(subject_list), "subject_list.json");
                    } else {
                        setLoadingStatus();
                    }

                    break;
                // Final step of the chain. A null obj, sent when no story data could be had, keeps
                // the current tbList so cached rows stay on screen; otherwise the list is swapped
                // in place. The banner is redrawn because focusList may have changed during the
                // chain, and both the refresh and load-more spinners are closed.
                case 6:
                    if (msg.obj != null) {
                        tbList.clear();
                        tbList.addAll((List<TouTiaoListBean>) msg.obj);
                    }
                    loading.setVisibility(View.GONE);
                    initBanner(focusList);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                // Shows the toast by network state and then turns the overlay into a retry button.
                case 7:
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    setLoadingStatus();
                    break;
                // Ends a load-more and marks that no more data follows; reLoad resets that mark on
                // the next refresh.
                case 8:
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    adapter.notifyDataSetChanged();
                    break;
                // Calendar.MONTH is zero-based, hence the +1: in March get(MONTH) returns 2 and
                // the label reads 3月, while the day label is the plain day of the month.
                case 9:
                    initBanner(focusList);
                    if (hotList.size() > 0) {
                        hotmsg_layout.setVisibility(View.VISIBLE);//最热头条显示
                        Calendar calendar = Calendar.getInstance();
                        String mouth = calendar.get(Calendar.MONTH) + 1 + "月";
                        String date = calendar.get(Calendar.DAY_OF_MONTH) + "";
                        tv_month.setText(mouth);
                        tv_day.setText(date);
                        mainHotFocusAdapter.notifyDataSetChanged();
                    }
                    break;
                // The subject list failed with no cache to fall back on: both spinners are closed,
                // then the retry overlay and a toast chosen by network state are shown.
                case 10:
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
     * Copies the three config paths out of the home config from SubjectCodeQueryUtil; its
     * focusList field becomes focusUrl. It must run before reLoad, which reads focusUrl.
     */
    private void getJsonData() {
        HomeJsonUrlBean homeJsonUrlBean = SubjectCodeQueryUtil.getHomeData(getActivity());
        focusUrl = homeJsonUrlBean.focusList;
        subject_list = homeJsonUrlBean.subject_list;
        subject_story_list = homeJsonUrlBean.subject_story_list;
    }

    //今日头条滚动轮播图获取本地和网络数据
    private void getTouTiaoFocus(String url) {
        // path is the request path appended to the static host; fileName and filePath name where a
        // 200 body is also written to storage.
        String static_host = UrlUtil.getStaticUrl(getActivity());
        String path = StringUrlUtil.checkSeparator(url);
        String fileName = StringUrlUtil.getFileName(url);
        String filePath = StringUrlUtil.getFilePath(url);
        // 获取本地数据
        String localData = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        com.umeng.socialize.utils.Log.v("ShareP_localData", localData);
        // Conditional GET: the cached copy's timestemp, the Last-Modified value saved from the
        // last 200, is sent as If-Modified-Since; with no cache the literal 1234567 is sent
        // instead.
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(localData)){
            JSONObject jsonObject = JSON.parseObject(localData);
            timestemp = jsonObject.getString("timestemp");
        }
        // With an empty path no request is made and no handler message follows.
        if (path != null && !path.equals("")) {
            final Request request = new Request.Builder()
                    .url(static_host + path)
                    .addHeader("If-Modified-Since", timestemp)
                    .build();
            final Call call = client.newCall(request);
            // The callbacks run on an OkHttp thread and only touch focusList and the cache before
            // handing control to the handler. Every outcome sends 4, so the chain goes on to the
            // subject list even when no banner data could be loaded.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On an I/O failure the banner falls back to the cached focusPic array; with
                    // no cache focusList keeps whatever it already held.
                    call.cancel();
                    String localData = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
                    com.umeng.socialize.utils.Log.v("ShareP_localData1", localData);
                    if (!TextUtils.isEmpty(localData)) {
                        JSONObject jsonObject = JSON.parseObject(localData);
                        JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                        focusList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            ToutiaoFocusBean focusBean = JSON.parseObject(object.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(focusBean);
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // 200 means new content; Last-Modified defaults to an empty string when the
                    // header is missing, and string() reads the whole body and closes it.
                    if (response.code() == 200) {
                        String publicTime = response.header("Last-Modified", "");
                        final String result = response.body().string();
                        // A 200 body that is not JSON is handled like a failure: the cached focus
                        // data is used and the cache is left as it was.
                        if (!ParseIsJsonUtil.isJson(result)) {
                            String localData = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
                            com.umeng.socialize.utils.Log.v("ShareP_localData2", localData);
                            if (!TextUtils.isEmpty(localData)) {
                                JSONObject jsonObject = JSON.parseObject(localData);
                                JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                                focusList.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ToutiaoFocusBean focusBean = JSON.parseObject(object.toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(focusBean);
                                }
                                Message msg = handler.obtainMessage();
                                msg.what = 4;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.what = 4;
                                handler.sendMessage(msg);
                            }
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The Last-Modified value is stored inside the JSON itself as timestemp,
                        // so the next request can read it back for If-Modified-Since.
                        jsonObject.put("timestemp",publicTime);
                        JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                        focusList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            ToutiaoFocusBean focusBean = JSON.parseObject(object.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(focusBean);
                        }
                        // The stamped JSON goes both to storage and to the _express key;
                        // onActivityCreated reads the key on the next start to draw the banner
                        // early.
                        FileHelper.writeConfigToSDCard(filePath,fileName,jsonObject.toJSONString());
                        SPUtils.put(getActivity(), subjectCode + "_express", jsonObject.toJSONString());
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    } else if (response.code() == 304) {
                        response.body().close();
                        String localData = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
                        com.umeng.socialize.utils.Log.v("ShareP_localData3", localData);
                        if (!TextUtils.isEmpty(localData)) {
                            JSONObject jsonObject = JSON.parseObject(localData);
                            JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ToutiaoFocusBean focusBean = JSON.parseObject(object.toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(focusBean);
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = 4;
                            handler.sendMessage(msg);
                        }else {
                            Message msg = handler.obtainMessage();
                            msg.what = 4;
                            handler.sendMessage(msg);
                        }
                    }else {
                        response.body().close();
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Shows the banner when there are focus items, re-adding the header if an earlier empty list
     * removed it (its parent is null after removal). With no items the whole header, hot section
     * included, is removed. It changes adapter views, so it runs on the main thread only.
     */
    private void initBanner(List<ToutiaoFocusBean> focusBeans) {
        //广播
        if (focusBeans.size() > 0) {
            if (adview.getParent() == null) {
                adapter.addHeaderView(adview);
            }
            setBanner(focusBeans);
            mBanner.setVisibility(View.VISIBLE);
        } else {
            adapter.removeHeaderView(adview);
        }
    }

    /**
     * Records a Forward event through MobclickAgent on both a finished share and an error; start
     * and cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Reports a user action on an item id through Commrequest.collectAction; the reply and any
     * failure are ignored, so navigation never waits on it. A logged-in user is identified by
     * token, anyone else by the stored user_id or an empty one; count is always 1.
     */
    private void startNews(String action, String id) {
        CollectAppActionModel m = new CollectAppActionModel();
        m.action = action;
        m.device_id = ExampleUtil.c(getActivity());
        if (BaseApp.isLogin) {
            m.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                m.user_id = user_id;
            } else {
                m.user_id = "";
            }
        }
        m.data_id = id;
        m.count = "1";
        Commrequest.collectAction(getActivity(), m, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int tag) {

            }

            @Override
            public void onFailure(BaseJsonBean response, String failDesc) {

            }
        });
    }

    /**
     * Same report as the id overload, taking data_id from the bean's id.
     */
    private void startNews(String action, TouTiaoListBean bean) {
        CollectAppActionModel m = new CollectAppActionModel();
        m.action = action;
        m.device_id = ExampleUtil.c(getActivity());
        if (BaseApp.isLogin) {
            m.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                m.user_id = user_id;
            } else {
                m.user_id = "";
            }
        }
        m.data_id = bean.getId();
        m.count = "1";
        Commrequest.collectAction(getActivity(), m, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int tag) {

            }

            @Override
            public void onFailure(BaseJsonBean response, String failDesc) {

            }
        });
    }

    /**
     * Opens target with the URL under a caller-chosen key plus the id; the key differs per screen,
     * such as jsonUrl, imgs or web.
     */
    private void Goto(String key, String jsonUrl, String id, Class target) {
        Intent intent = new Intent(getActivity(), target);
        intent.putExtra(key, jsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Adds endJsonUrl, which callers fill with the URL without the host, next to the full URL.
     */
    private void Goto(String key, String jsonUrl, String endJsonUrl, String id, Class target) {
        Intent intent = new Intent(getActivity(), target);
        intent.putExtra(key, jsonUrl);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Also passes source_id as the extra sourceId.
     */
    private void Goto(String key, String jsonUrl, String endJsonUrl, String id, String source_id, Class target) {
        Intent intent = new Intent(getActivity(), target);
        intent.putExtra(key, jsonUrl);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", source_id);
        getActivity().startActivity(intent);
    }

    /**
     * Builds the intent from the given context but starts it from the host activity; the path goes
     * under the extra code.
     */
    private void GotoZWH(Context context, String jsonUrl, Class target) {
        Intent intent = new Intent(context, target);
        intent.putExtra("code", jsonUrl);
        getActivity().startActivity(intent);
    }

    // 全是高热推荐
    MainHotFocusAdapter.OnItemClickListener mainItemClickListener = new MainHotFocusAdapter.OnItemClickListener() {
        // Routes a tap on the hot list by listType: 1 to 4 open YJNewsDetailActivity with the full
        // and the host-less URL, 5 opens ZhuanTiActivity with the host-less URL only, 6 the detail
        // screen without endJsonUrl, 7 the photo screen under imgs and 9 WebUrlActivity; 8 and 10
        // do nothing here. Each handled type first reports open_story, or open_special for 5.
        @Override
        public void OnItemClick(View view, int position) {
            ToutiaoFocusBean bean = hotList.get(position);
            String listType = bean.getListType();
            String Id = bean.getId();
            String title = "";
            if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                title = bean.getShortTitle();
            } else {
                title = bean.getTitle();
            }
            String static_host = UrlUtil.getStaticUrl(getActivity());
            String url = StringUrlUtil.checkSeparator(bean.getUrl());
            String image = "";
            if (bean.getImage() != null && !bean.getImage().equals("")) {
                image = static_host + StringUrlUtil.checkSeparator(bean.getImage());
            }
            // listType has to be non-null, since equals is called on it directly.
            if (listType.equals("1")) {
                startNews("open_story", bean.getId());
                Goto("jsonUrl", static_host + url, url, Id, YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                startNews("open_story", bean.getId());
                Goto("jsonUrl", static_host + url, url, Id, YJNewsDetailActivity.class);
            } else if (listType.equals("3")) {
                startNews("open_story", bean.getId());
                Goto("jsonUrl", static_host + url, url, Id, YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                startNews("open_story", bean.getId());
                Goto("jsonUrl", static_host + url, url, Id, YJNewsDetailActivity.class);
            } else if (listType.equals("5")) {
                //专题
                startNews("open_special", bean.getId());
                Goto("jsonUrl", url, Id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                startNews("open_story", bean.getId());
                Goto("jsonUrl", static_host + url, Id, YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                //大图新闻
                startNews("open_story", bean.getId());
                Goto("imgs", static_host + url, Id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {
                //直播
            } else if (listType.equals("9")) {
                //Web地址加载
                startNews("open_story", bean.getId());
                Goto("web", url, Id, WebUrlActivity.class);
            } else if (listType.equals("10")) {
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    // 下部推荐
    private void setClickEvent(TouTiaoListBean quickBean) {
        // Routes a tapped story row like the hot list for types 1 to 7, and also handles 8
        // (video), 9 and 10. The placeholder rows built with listType 11 match no branch, so
        // tapping them does nothing.
        String listType = quickBean.getListType();
        String Id = quickBean.getId();
        String title = "";
        if (quickBean.getShortTitle() != null && !quickBean.getShortTitle().equals("")) {
            title = quickBean.getShortTitle();
        } else {
            title = quickBean.getTitle();
        }
        String static_host = UrlUtil.getStaticUrl(getActivity());
        String url = StringUrlUtil.checkSeparator(quickBean.getUrl());
        String image = "";
        // getImages() has to be non-null, because its size is read for every row type.
        if (quickBean.getImages().size() > 0) {
            image = static_host + StringUrlUtil.checkSeparator(quickBean.getImages().get(0));
        }
        if (listType.equals("1")) {
            startNews("open_story", quickBean);
            Goto("jsonUrl", static_host + url, url, Id, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews("open_story", quickBean);
            Goto("jsonUrl", static_host + url, url, Id, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews("open_story", quickBean);
            Goto("jsonUrl", static_host + url, url, Id, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story", quickBean);
            Goto("jsonUrl", static_host + url, url, Id, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {
            //专题
            startNews("open_special", quickBean);
            Goto("jsonUrl", url, Id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            startNews("open_story", quickBean);
            Goto("jsonUrl", static_host + url, Id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {
            //大图新闻
            startNews("open_story", quickBean);
            Goto("imgs", static_host + url, Id, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {
            //直播
            ZhiBoBean bean = new ZhiBoBean();
            // Copies the story into a ZhiBoBean passed as the video extra. The image falls back
            // from image to the first of images, and when both are absent it keeps what getImage()
            // returned; description reuses the short title.
            bean.id = quickBean.getId();
            bean.sourceId = quickBean.getSourceId();
            if (quickBean.getImage() != null && !quickBean.getImage().equals("")) {
                bean.image = quickBean.getImage();
            } else if (quickBean.getImages().size() > 0) {
                bean.image = quickBean.getImages().get(0);
            } else {
                bean.image = quickBean.getImage();
            }
            bean.description = quickBean.getShortTitle();
            bean.title = quickBean.getTitle();
            bean.shortTitle = quickBean.getShortTitle();
            bean.videoType = quickBean.getVideoType();
            bean.videoUrl = quickBean.getVideoUrl();
            //根据videoType处理跳转编辑
            if (quickBean.getVideoType().equals("0")) {
                // videoType 0 and 1 both open VideoLiveAndReviewActivity, 2 opens
                // VideoPlayerActivity and 3 ImageTextPlayerActivity; any other value opens nothing
                // and reports nothing, since startNews sits inside each branch.
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", quickBean);
                getActivity().startActivity(intent);
            } else if (quickBean.getVideoType().equals("1")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", quickBean);
                getActivity().startActivity(intent);
            } else if (quickBean.getVideoType().equals("2")) {
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", quickBean);
                getActivity().startActivity(intent);

            } else if (quickBean.getVideoType().equals("3")) {
                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", quickBean);
                getActivity().startActivity(intent);
            }
        } else if (listType.equals("9")) {
            //Web地址加载
            startNews("open_story", quickBean);
            // Unlike the hot list, type 9 here passes the raw getUrl() rather than the
            // separator-checked url.
            Intent intent = new Intent(getActivity(), WebUrlActivity.class);
            intent.putExtra("web", quickBean.getUrl());
            getActivity().startActivity(intent);
        } else if (listType.equals("10")) {
            startNews("open_story", quickBean);
            // Type 10 passes the separator-checked url under code to ZWHDetailActivity.
            Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
            intent.putExtra("code", url);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Second link of the chain: a conditional GET of the subject list, cached under _subjectList
     * with the same If-Modified-Since scheme as the focus request. Outcomes with data, fresh or
     * cached, send 3 to fetch the stories; a failure, a non-JSON body or an unexpected status with
     * no cache to fall back on sends 10, which ends the chain with the retry overlay.
     */
    private void subjectListData(final String url, final String filePath, final String fileName) {
        String static_host = UrlUtil.getStaticUrl(getActivity());
        // 获取本地数据
        String localData = (String) SPUtils.get(getActivity(), subjectCode + "_subjectList", "");
        com.umeng.socialize.utils.Log.v("ShareP_subjectList1",localData);
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(localData)) {
            JSONObject jsonObject = JSON.parseObject(localData);
            timestemp = jsonObject.getString("timestemp");
        }
        final Request request = new Request.Builder()
                .url(static_host + url)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String localData = (String) SPUtils.get(getActivity(), subjectCode + "_subjectList", "");
                com.umeng.socialize.utils.Log.v("ShareP_subjectList2",localData);
                if (!TextUtils.isEmpty(localData)) {
                    JSONObject jsonObject = JSON.parseObject(localData);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // mainSubjectList is cleared only when the new array has items, so an empty
                    // list keeps the previous subjects and the story step rebuilds from them.
                    if (jsonArray.size()>0){
                        mainSubjectList.clear();
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        HomeNewBean responseBean = JSON.parseObject(((JSONObject) jsonArray.get(i)).toJSONString(), HomeNewBean.class);
                        mainSubjectList.add(responseBean);
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 10;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String publicTime = response.header("Last-Modified", "");
                    final String result = response.body().string();
                    //  判断是否是json结构
                    if (!ParseIsJsonUtil.isJson(result)) {
                       String localData = (String) SPUtils.get(getActivity(), subjectCode + "_subjectList", "");
                        com.umeng.socialize.utils.Log.v("ShareP_subjectList3",localData);
                        if (!TextUtils.isEmpty(localData)) {
                            JSONObject jsonObject = JSON.parseObject(localData);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            if (jsonArray.size()>0){
                                mainSubjectList.clear();
                            }
                            for (int i = 0; i < jsonArray.size(); i++) {
                                HomeNewBean responseBean = JSON.parseObject(((JSONObject) jsonArray.get(i)).toJSONString(), HomeNewBean.class);
                                mainSubjectList.add(responseBean);
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 10;
                            handler.sendMessage(msg);
                        }
                        return;
                    }
                    // Stamped and stored as in getTouTiaoFocus; the storage copy uses the filePath
                    // and fileName handed in from case 4.
                    JSONObject jsonObject = JSON.parseObject(result);
                    jsonObject.put("timestemp", publicTime);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray.size()>0){
                        mainSubjectList.clear();
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        HomeNewBean responseBean = JSON.parseObject(((JSONObject) jsonArray.get(i)).toJSONString(), HomeNewBean.class);
                        mainSubjectList.add(responseBean);
                    }
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(getActivity(), subjectCode + "_subjectList", jsonObject.toJSONString());
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }else if (response.code() == 304) {
                    response.body().close();
                    String localData = (String) SPUtils.get(getActivity(),  subjectCode+"_subjectList", "");
                    com.umeng.socialize.utils.Log.v("ShareP_subjectList4",localData);
                    if (!TextUtils.isEmpty(localData)) {
                        JSONObject jsonObject = JSON.parseObject(localData);
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        if (jsonArray.size()>0){
                            mainSubjectList.clear();
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            HomeNewBean responseBean = JSON.parseObject(((JSONObject) jsonArray.get(i)).toJSONString(), HomeNewBean.class);
                            mainSubjectList.add(responseBean);
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                }  else {
                    response.body().close();
                    Message msg = handler.obtainMessage();
                    msg.what = 10;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Last link of the chain: fetches a JSON object keyed by subject code and turns
     * mainSubjectList into one list of rows. It is cached under _subjectStoryList, and every
     * outcome sends 6, with the built list as obj, or with a null obj when there is nothing to
     * build from.
     */
    private void subjectStoryList(final String url, final String filePath, final String fileName) {
        String static_host = UrlUtil.getStaticUrl(getActivity());
        // 获取本地数据
        String localData = (String) SPUtils.get(getActivity(), subjectCode + "_subjectStoryList", "");
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(localData)) {
            JSONObject jsonObject = JSON.parseObject(localData);
            timestemp = jsonObject.getString("timestemp");
        }
        final Request request = new Request.Builder()
                .url(static_host + url)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String localData = (String) SPUtils.get(getActivity(), subjectCode + "_subjectStoryList", "");
                if (!TextUtils.isEmpty(localData)) {
                    JSONObject mainList = JSON.parseObject(localData);
                    ArrayList<TouTiaoListBean> storyList = new ArrayList<>();
                    // Each subject yields at most one row: a subject with a code takes only the
                    // first story in the array under that code, given the subject's mode and icon,
                    // and is skipped when that array is missing or empty; a subject without a code
                    // becomes a listType 11 row carrying its recommend value. For subjects A(code
                    // x), B(no code), C(code y) against {x:[s1,s2], y:[]} the result is [s1 styled
                    // as A, B's placeholder].
                    for (int i = 0; i < mainSubjectList.size(); i++) {
                        //判断CODE取值
                        String code = mainSubjectList.get(i).code;
                        if (code != null && !code.equals("")) {
                            JSONArray jsonArray = mainList.getJSONArray(code);
                            if (jsonArray != null && jsonArray.size() > 0) {
                                JSONObject object = jsonArray.getJSONObject(0);
                                TouTiaoListBean touTiaoListBean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                touTiaoListBean.setMode(mainSubjectList.get(i).mode);
                                touTiaoListBean.setIcon(mainSubjectList.get(i).icon);
                                storyList.add(touTiaoListBean);
                            }
                        } else {
                            TouTiaoListBean touTiaoListBean = new TouTiaoListBean();
                            touTiaoListBean.setRecommend(mainSubjectList.get(i).recommend);
                            touTiaoListBean.setListType("11");
                            storyList.add(touTiaoListBean);
                        }
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 6;
                    msg.obj = storyList;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 6;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String publicTime = response.header("Last-Modified", "");
                    final String result = response.body().string();
                    //  判断是否是json结构
                    if (!ParseIsJsonUtil.isJson(result)) {
                        String localData = (String) SPUtils.get(getActivity(), subjectCode + "_subjectStoryList", "");
                        if (!TextUtils.isEmpty(localData)) {
                            JSONObject mainList = JSON.parseObject(localData);
                            ArrayList<TouTiaoListBean> storyList = new ArrayList<>();
                            for (int i = 0; i < mainSubjectList.size(); i++) {
                                //判断CODE取值
                                String code = mainSubjectList.get(i).code;
                                if (code != null && !code.equals("")) {
                                    JSONArray jsonArray = mainList.getJSONArray(code);
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        JSONObject object = jsonArray.getJSONObject(0);
                                        TouTiaoListBean touTiaoListBean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                        touTiaoListBean.setMode(mainSubjectList.get(i).mode);
                                        touTiaoListBean.setIcon(mainSubjectList.get(i).icon);
                                        storyList.add(touTiaoListBean);
                                    }
                                } else {
                                    TouTiaoListBean touTiaoListBean = new TouTiaoListBean();
                                    touTiaoListBean.setRecommend(mainSubjectList.get(i).recommend);
                                    touTiaoListBean.setListType("11");
                                    storyList.add(touTiaoListBean);
                                }
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = 6;
                            msg.obj = storyList;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 6;
                            handler.sendMessage(msg);
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(result);
                    jsonObject.put("timestemp", publicTime);
                    // Only this 200 path writes the stamped JSON to storage and to
                    // _subjectStoryList before building the rows.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(getActivity(), subjectCode + "_subjectStoryList", jsonObject.toJSONString());
                    ArrayList<TouTiaoListBean> storyList = new ArrayList<>();
                    for (int i = 0; i < mainSubjectList.size(); i++) {
                        //判断CODE取值
                        String code = mainSubjectList.get(i).code;
                        if (code != null && !code.equals("")) {
                            JSONArray jsonArray = jsonObject.getJSONArray(code);
                            if (jsonArray != null && jsonArray.size() > 0) {
                                JSONObject object = jsonArray.getJSONObject(0);
                                TouTiaoListBean touTiaoListBean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                touTiaoListBean.setMode(mainSubjectList.get(i).mode);
                                touTiaoListBean.setIcon(mainSubjectList.get(i).icon);
                                storyList.add(touTiaoListBean);
                            }
                        } else {
                            TouTiaoListBean touTiaoListBean = new TouTiaoListBean();
                            touTiaoListBean.setRecommend(mainSubjectList.get(i).recommend);
                            touTiaoListBean.setListType("11");
                            storyList.add(touTiaoListBean);
                        }
                    }
                    // Only this path saves the built rows under _MainList, the list
                    // onActivityCreated shows on the next start; rows rebuilt from the cache are
                    // not written back.
                    JSONArray jsonArray = (JSONArray) JSON.toJSON(storyList);
                    SPUtils.put(getActivity(), subjectCode + "_MainList", jsonArray.toJSONString());
                    Message msg = handler.obtainMessage();
                    msg.what = 6;
                    msg.obj = storyList;
                    handler.sendMessage(msg);
                } else if (response.code() == 304) {
                    // A 304 rebuilds the rows from the cached story JSON against the current
                    // mainSubjectList, which this refresh may have just replaced.
                    response.body().close();
                    String localData = (String) SPUtils.get(getActivity(), subjectCode + "_subjectStoryList", "");
                    if (!TextUtils.isEmpty(localData)) {
                        JSONObject mainList = JSON.parseObject(localData);
                        ArrayList<TouTiaoListBean> storyList = new ArrayList<>();
                        for (int i = 0; i < mainSubjectList.size(); i++) {
                            //判断CODE取值
                            String code = mainSubjectList.get(i).code;
                            if (code != null && !code.equals("")) {
                                JSONArray jsonArray = mainList.getJSONArray(code);
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    TouTiaoListBean touTiaoListBean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                    touTiaoListBean.setMode(mainSubjectList.get(i).mode);
                                    touTiaoListBean.setIcon(mainSubjectList.get(i).icon);
                                    storyList.add(touTiaoListBean);
                                }
                            } else {
                                TouTiaoListBean touTiaoListBean = new TouTiaoListBean();
                                touTiaoListBean.setRecommend(mainSubjectList.get(i).recommend);
                                touTiaoListBean.setListType("11");
                                storyList.add(touTiaoListBean);
                            }
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = 6;
                        msg.obj = storyList;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                } else {
                    // Other statuses send 6 with no obj, which keeps the rows already on screen
                    // and still closes the spinners.
                    response.body().close();
                    Message msg = handler.obtainMessage();
                    msg.what = 6;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Shows a bottom sheet with four share targets; each closes the sheet, builds the page with
     * setWeb and passes a target number to sharePlatform: 1 for share_wx, 2 for share_wxcircle, 3
     * for share_sina, 4 for share_qq. Cancel only dismisses. quickBean must not be null, since
     * setWeb reads its listType.
     */
    private void showShareDialog(final TouTiaoListBean quickBean) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.share_bottom_sheet, null);
        final ImageView share_wxcircle = sheetView.findViewById(R.id.share_wxcircle);
        final ImageView share_wx = sheetView.findViewById(R.id.share_wx);
        final ImageView share_sina = sheetView.findViewById(R.id.share_sina);
        final ImageView share_qq = sheetView.findViewById(R.id.share_qq);
        final TextView share_cancel = sheetView.findViewById(R.id.share_cancel);
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                sharePlatform(setWeb(quickBean), 1);
            }
        });

        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                sharePlatform(setWeb(quickBean), 2);
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                sharePlatform(setWeb(quickBean), 3);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                sharePlatform(setWeb(quickBean), 4);
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();

    }

    /**
     * A null page, which setWeb returns for items it cannot share, ends here with nothing shown.
     * Target 1 maps to SHARE_MEDIA.WEIXIN, 2 to WEIXIN_CIRCLE, 3 to SINA and 4 to QQ, any other
     * number shares nothing; results go to umShareListener.
     */
    private void sharePlatform(UMWeb web, int shareType) {
        if (web == null) {
            return;
        }
        ShareBoardConfig config_auth = new ShareBoardConfig();
        config_auth.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config_auth.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config_auth.setCancelButtonVisibility(true);
        config_auth.setIndicatorVisibility(false);
        if (shareType == 1) {
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (shareType == 2) {
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (shareType == 3) {
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (shareType == 4) {
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * Builds the share page for a story by listType: 1 to 4, 6 and 7 share a news_detail page, 5 a
     * special page, 9 its own htmlUrl. It returns null for 8, 10, 11 and any other type, and for 9
     * without an htmlUrl.
     */
    private UMWeb setWeb(TouTiaoListBean quickBean) {
        UMWeb web = null;
        String listType = quickBean.getListType();
        // News types share the share_show page on the API host with source_type news_detail, keyed
        // by the story id.
        if (listType.equals("1") || listType.equals("2") || listType.equals("3") || listType.equals("4") || listType.equals("6")) {
            String share_url = UrlUtil.getApiUrl(getActivity());
            web = new UMWeb(share_url + "mobile/view/share_show?source_type=news_detail&source_id=" + quickBean.getId());
            UMImage umImage = null;
            // Thumbnail: an http title image is used as is, a relative one gets the static host
            // and a separator check in front, and with no title image the launcher icon is used.
            if (quickBean.getTitleImage() != null && !quickBean.getTitleImage().equals("")) {
                if (quickBean.getTitleImage().startsWith("http")) {
                    umImage = new UMImage(getActivity(), quickBean.getTitleImage());
                } else {
                    String s = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(quickBean.getTitleImage());
                    umImage = new UMImage(getActivity(), s);
                }
            } else {
                umImage = new UMImage(getActivity(), R.mipmap.ic_launcher);
            }
            web.setThumb(umImage);
            String description = quickBean.getDescription();
            if (description != null && !description.equals("")) {
                // Descriptions are cut to their first 50 characters: an 80-character text keeps
                // characters 0 to 49, a 50-character one is unchanged and a 30-character one is
                // used whole; an empty or null one becomes a single space.
                if (description.length() >= 50) {
                    String share_description = description.substring(0, 50);
                    web.setDescription(share_description);
                } else {
                    web.setDescription(description);
                }
            } else {
                web.setDescription(" ");
            }
            // The title falls back from short title to title to subject name; when none of them is
            // set, no title is given to the page.
            String shortTitle = quickBean.getShortTitle();
            if (shortTitle != null && !shortTitle.equals("")) {
                web.setTitle(shortTitle);
            } else if (quickBean.getTitle() != null && !quickBean.getTitle().equals("")) {
                web.setTitle(quickBean.getTitle());
            } else if (quickBean.getSubjectName() != null && !quickBean.getSubjectName().equals("")) {
                web.setTitle(quickBean.getSubjectName());
            }
        } else if (listType.equals("5")) {
            // Topics use source_type special and are otherwise built like news, with the title set
            // before the description.
            String share_url = UrlUtil.getApiUrl(getActivity());
            web = new UMWeb(share_url + "mobile/view/share_show?source_type=special&source_id=" + quickBean.getId());
            UMImage umImage = null;
            if (quickBean.getTitleImage() != null && !quickBean.getTitleImage().equals("")) {
                if (quickBean.getTitleImage().startsWith("http")) {
                    umImage = new UMImage(getActivity(), quickBean.getTitleImage());
                } else {
                    String s = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(quickBean.getTitleImage());
                    umImage = new UMImage(getActivity(), s);
                }
            } else {
                umImage = new UMImage(getActivity(), R.mipmap.ic_launcher);
            }
            web.setThumb(umImage);
            String shortTitle = quickBean.getShortTitle();
            if (shortTitle != null && !shortTitle.equals("")) {
                web.setTitle(shortTitle);
            } else if (quickBean.getTitle() != null && !quickBean.getTitle().equals("")) {
                web.setTitle(quickBean.getTitle());
            } else if (quickBean.getSubjectName() != null && !quickBean.getSubjectName().equals("")) {
                web.setTitle(quickBean.getSubjectName());
            }
            String description = quickBean.getDescription();
            if (description != null && !description.equals("")) {
                if (description.length() >= 50) {
                    String share_description = description.substring(0, 50);
                    web.setDescription(share_description);
                } else {
                    web.setDescription(description);
                }
            } else {
                web.setDescription(" ");
            }
        } else if (listType.equals("7")) {
            // Big-picture news shares the same news_detail page as an ordinary story.
            String share_url = UrlUtil.getApiUrl(getActivity());
            web = new UMWeb(share_url + "mobile/view/share_show?source_type=news_detail&source_id=" + quickBean.getId());
            UMImage umImage = null;
            if (quickBean.getTitleImage() != null && !quickBean.getTitleImage().equals("")) {
                if (quickBean.getTitleImage().startsWith("http")) {
                    umImage = new UMImage(getActivity(), quickBean.getTitleImage());
                } else {
                    String s = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(quickBean.getTitleImage());
                    umImage = new UMImage(getActivity(), s);
                }
            } else {
                umImage = new UMImage(getActivity(), R.mipmap.ic_launcher);
            }
            web.setThumb(umImage);
            String shortTitle = quickBean.getShortTitle();
            if (shortTitle != null && !shortTitle.equals("")) {
                web.setTitle(shortTitle);
            } else if (quickBean.getTitle() != null && !quickBean.getTitle().equals("")) {
                web.setTitle(quickBean.getTitle());
            } else if (quickBean.getSubjectName() != null && !quickBean.getSubjectName().equals("")) {
                web.setTitle(quickBean.getSubjectName());
            }
            String description = quickBean.getDescription();
            if (description != null && !description.equals("")) {
                if (description.length() >= 50) {
                    String share_description = description.substring(0, 50);
                    web.setDescription(share_description);
                } else {
                    web.setDescription(description);
                }
            } else {
                web.setDescription(" ");
            }
        } else if (listType.equals("9")) {
            //Web地址加载
            if (quickBean.getHtmlUrl() != null && !quickBean.getHtmlUrl().equals("")) {
                // Web items share their own htmlUrl, prefixed with the static host unless it
                // already starts with http; with no htmlUrl the method returns null and
                // sharePlatform does nothing.
                if (quickBean.getHtmlUrl().startsWith("http")) {
                    web = new UMWeb(quickBean.getHtmlUrl());
                } else {
                    web = new UMWeb(UrlUtil.getStaticUrl(getActivity()) + quickBean.getHtmlUrl());
                }
            }
            if (web == null) {
                return null;
            }
            UMImage umImage = null;
            if (quickBean.getTitleImage() != null && !quickBean.getTitleImage().equals("")) {
                if (quickBean.getTitleImage().startsWith("http")) {
                    umImage = new UMImage(getActivity(), quickBean.getTitleImage());
                } else {
                    String s = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(quickBean.getTitleImage());
                    umImage = new UMImage(getActivity(), s);
                }
            } else {
                umImage = new UMImage(getActivity(), R.mipmap.ic_launcher);
            }
            web.setThumb(umImage);
            String shortTitle = quickBean.getShortTitle();
            if (shortTitle != null && !shortTitle.equals("")) {
                web.setTitle(shortTitle);
            } else if (quickBean.getTitle() != null && !quickBean.getTitle().equals("")) {
                web.setTitle(quickBean.getTitle());
            } else if (quickBean.getSubjectName() != null && !quickBean.getSubjectName().equals("")) {
                web.setTitle(quickBean.getSubjectName());
            }
            String description = quickBean.getDescription();
            if (description != null && !description.equals("")) {
                if (description.length() >= 50) {
                    String share_description = description.substring(0, 50);
                    web.setDescription(share_description);
                } else {
                    web.setDescription(description);
                }
            } else {
                web.setDescription(" ");
            }
        }
        return web;
    }

    /**
     * Copies each focus bean into a BannerItem in order and restarts the banner with a fresh
     * BannerViewFactory and list; initBanner calls it on every redraw, so the pages are rebuilt
     * each time.
     */
    private void setBanner(List<ToutiaoFocusBean> focusBeans) {
        List<BannerItem> bannerItems = new ArrayList<>();
        for (int i = 0; i < focusBeans.size(); i++) {
            ToutiaoFocusBean bean = focusBeans.get(i);
            BannerItem item = new BannerItem();
            item.image = bean.getImage();
            item.title = bean.getTitle();
            item.shortTitle = bean.getShortTitle();
            item.id = bean.getId();
            item.sourceId = bean.getSourceId();
            item.listType = bean.getListType();
            item.url = bean.getUrl();
            item.imageList = bean.getImageList();
            item.imageCount = bean.getImageCount();
            item.videoType = bean.getVideoType();
            item.videoUrl = bean.getVideoUrl();
            bannerItems.add(item);
        }

        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(bannerItems);
        mBanner.start();
    }

    /**
     * Parses cached focus JSON into focusList; the list is cleared only when focusPic has items,
     * so an empty array leaves the old entries in place.
     */
    private void setExpressData(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
        if (jsonArray.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            ToutiaoFocusBean focusBean = JSON.parseObject(object.toJSONString(), ToutiaoFocusBean.class);
            focusList.add(focusBean);
        }
    }

    /**
     * Plain holder for what a banner page needs to draw its image and route a click; toString
     * gives the title, null when it is unset.
     */
    public static class BannerItem {
        public String id;
        public String sourceId;
        public String title;
        public String shortTitle;
        public String image;
        public String listType;
        public String url;
        public ArrayList<String> imageList;
        public String imageCount;
        public String videoType;
        public String videoUrl;

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Creates one ImageView page per item. Images and click URLs use UrlUtil.getResStaticUrl as
     * the host rather than the getStaticUrl used by the lists, and item.image is appended to it
     * without a separator check; image must be non-null, since startsWith is called on it.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            final String jsonUrl = item.url;
            final String host = UrlUtil.getResStaticUrl(getActivity());
            final String url = StringUrlUtil.checkSeparator(jsonUrl);
            final String type = item.listType;
            final String id = item.id;
            if (item.shortTitle != null && !item.shortTitle.equals("")) {

            } else {
                if (item.title != null && !item.title.equals("")) {

                }
            }
            String img = item.image;
            String image = "";
            if (img.startsWith("http")) {

                image = img;
            } else {
                image = host + item.image;
            }

            // In no-picture mode the default banner resource is shown and no image is fetched;
            // otherwise Glide loads the image with that same resource as placeholder and on error.
            boolean isReadNoPicMode = ReadNoPicMode.isReadNoPicMode(getActivity());
            if (isReadNoPicMode) {
                // 处于无图模式, 加载本地图片
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(getActivity())
                        .load(image)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .dontAnimate()
                        .into(imageView);
            }
            // Routing matches the hot list, with these differences: type 8 opens a video screen by
            // videoType without reporting an action, type 9 passes the separator-checked url and
            // is started from the fragment, and type 10 opens ZWHDetailActivity.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", host + url, url, id, YJNewsDetailActivity.class);
                    } else if (type.equals("2")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", host + url, url, id, YJNewsDetailActivity.class);
                    } else if (type.equals("3")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", host + url, url, id, YJNewsDetailActivity.class);
                    } else if (type.equals("4")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", host + url, url, id, YJNewsDetailActivity.class);
                    } else if (type.equals("5")) {
                        //专题
                        startNews("open_special", id);
                        Goto("jsonUrl", url, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", host + url, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {
                        //大图新闻
                        startNews("open_story", id);
                        Goto("imgs", host + url, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {
                        // Only id, sourceId, image and the two video fields are copied, so a video
                        // screen opened from the banner gets no title or description.
                        ZhiBoBean bean = new ZhiBoBean();
                        bean.id = item.id;
                        bean.sourceId = item.sourceId;
                        bean.image = item.image;
                        bean.videoType = item.videoType;
                        bean.videoUrl = item.videoUrl;
                        //直播
                        //根据videoType处理跳转编辑
                        if (item.videoType.equals("0")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("1")) {

                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);

                        } else if (item.videoType.equals("2")) {

                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);

                        } else if (item.videoType.equals("3")) {
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);
                        }
                    } else if (type.equals("9")) {
                        //Web地址加载
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", url);
                        startActivity(intent);
                    } else if (type.equals("10")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", url);
                        getActivity().startActivity(intent);
                    }
                }
            });
            return imageView;
        }
    }

    /**
     * Opens the share sheet for the TouTiaoListBean sent under "bean" with a SHOWSHARE broadcast;
     * registered without a handler, it runs on the main thread, where the dialog can be shown.
     */
    class ShowShareBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            TouTiaoListBean quickBean = (TouTiaoListBean) intent.getSerializableExtra("bean");
            showShareDialog(quickBean);
        }
    }
}
