/*
 * Shows the results of one search as a paged list and opens a matching screen when a result is
 * tapped. The search key comes from the fragment's arguments. The first request stores a session
 * id and a total count, and each pull-up fetches the next page with that id until the list holds
 * the total or a page comes back empty. Network callbacks hand their outcome to a handler by
 * message number (1 no hits, 2 first page, 3 next page, 4 no more, 5 failed), and the handler
 * updates the overlay, list and footer. A tap sends a fire-and-forget action report and then
 * starts an activity chosen by the item's list type.
 */
package com.raltetix.news.yangjiangrb.search.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;

import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.search.ResultBean2;
import com.raltetix.news.yangjiangrb.search.SearchResultBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面
 */
public class SearchResultFragment extends Fragment {
    /**
     * Cached so that a re-created view reuses the same inflated tree and the widgets already wired
     * to it.
     */
    private View rootView;
    private RecyclerView mRecyclerView;
    private MultipleItemQuickAdapter searchRecycleAdapter;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private View empty_view;
    /**
     * Kept so that the retry overlay can repeat the same search.
     */
    private String searchKey = "";
    /**
     * Total hits from the first search; load-more stops once slist reaches it, e.g. 25 loaded
     * against a total of 25 sends no request.
     */
    private long total_count;
    /**
     * Session id from the first response; each next-page request sends it instead of the search
     * key.
     */
    private String sid;
    /**
     * The list handed to the adapter; every change is made in place and followed by
     * notifyDataSetChanged so the adapter sees it.
     */
    private List<TouTiaoListBean> slist = new ArrayList<>();
    /**
     * Holds the most recently received page while it is appended to slist.
     */
    private List<TouTiaoListBean> mlist = new ArrayList<>();

    /**
     * Built without an explicit looper, so messages are handled on the thread that constructed the
     * fragment; the network callbacks reach the views only through these numbered cases.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:             //初始搜素为空
                    loading.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                    break;

                case 2:            //初始搜索不为空
                    loading.setVisibility(View.GONE);
                    // Clearing first means a repeated first search, after a retry or a view
                    // re-creation, replaces the list instead of appending duplicates.
                    slist.clear();
                    ResultBean2 resultBean = (ResultBean2) msg.obj;
                    slist.addAll(resultBean.page_data);
                    searchRecycleAdapter.notifyDataSetChanged();
                    break;

                case 3:             //加载添加数据
                    mlist.clear();
                    ResultBean2 resultBean2 = (ResultBean2) msg.obj;
                    // The new page is appended after the earlier ones, and finishLoadMore lets the
                    // footer accept another pull.
                    mlist = resultBean2.page_data;
                    slist.addAll(mlist);
                    refreshLayout.finishLoadMore();
                    searchRecycleAdapter.notifyDataSetChanged();
                    break;

                case 4:             //没有更多数据
                    // Sent when a next page comes back empty even though slist is still short of
                    // total_count.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    break;

                case 5:             //加载数据失败
                    // A failed first search leaves the overlay showing and turns it into a retry
                    // button.
                    setLoadingStatus();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and listeners attached once per fragment instance; later calls reuse
        // them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_result_fragment_new, null);   // 避免重复加载view
            initViews(rootView);
        }
        // A view can have only one parent, so the cached tree is detached from its old container
        // before it is returned; adding it while still attached would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);          //从原父布局中移除已加载的view
        }
        // Runs on every view creation, so the search is requested again even when the views were
        // reused.
        initDatas();                             //获取Bundle数据以及请求网络
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View rootView) {
        loading = rootView.findViewById(R.id.loading);
        loading_progress = rootView.findViewById(R.id.loading_progress);
        refresh = rootView.findViewById(R.id.refresh);
        empty_view = rootView.findViewById(R.id.empty_view);
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        searchRecycleAdapter = new MultipleItemQuickAdapter(getActivity(), slist);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(searchRecycleAdapter);
        searchRecycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes slist directly because slist is the adapter's data.
                TouTiaoListBean toutiao = slist.get(position);
                setClickEvent(toutiao);
            }
        });

        // Pull-down refresh is off, and loading more happens only on an explicit pull-up, not
        // automatically at the end of the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Compares the loaded count with the server total. When they are equal, the footer
                // shows no more data and no request is sent.
                if (slist.size() == total_count) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    getSearchNextRequest(sid);
                }
            }
        });
        setActions();
    }

    /**
     * 获取Bundle数据
     */
    private void initDatas() {
        // The fragment must be created with arguments holding the "SearchKey" string.
        Bundle bundle = getArguments();
        searchKey = bundle.getString("SearchKey");
        getSearchRequest(searchKey);
    }

    /**
     * 搜索请求
     */
    private void getSearchRequest(String search) {
        Commrequest.getSearchData(getActivity(), search, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bb, int errcode) {
                // The response body is parsed as a SearchResultBean, and only the code "success"
                // counts as a result.
                SearchResultBean searchResultBean = JSON.parseObject(bb.object, SearchResultBean.class);
                if (searchResultBean.code.equals("success")) {
                    // The sid and the total are stored before branching, so load-more has them
                    // even when the first page is shown later by the handler.
                    sid = searchResultBean.data.sid;
                    total_count = searchResultBean.data.result.total_count;
                    // A total of zero shows the empty view instead of the list.
                    if (total_count > 0) {
                        ResultBean2 resultBean2 = searchResultBean.data.result;
                        Message message = new Message();
                        message.what = 2;
                        message.obj = resultBean2;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // A non-success code is treated like a network failure and shows the retry
                    // overlay.
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onFailure(BaseJsonBean bb, String errmsg) {
                handler.sendEmptyMessage(5);
            }
        });
    }

    /***
     * 下一页请求
     */
    private void getSearchNextRequest(String sid) {
        // Pages are requested by the session id saved from the first search, not by the key or a
        // page index.
        Commrequest.getSearchMoreData(getActivity(), sid, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bb, int errcode) {
                SearchResultBean searchResultBean = JSON.parseObject(bb.object, SearchResultBean.class);
                if (searchResultBean.code.equals("success")) {
                    ResultBean2 resultBean2 = searchResultBean.data.result;
                    // An empty page ends paging through message 4; a page with items is appended
                    // through message 3.
                    if (resultBean2.page_data.size() > 0) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = resultBean2;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    // A non-success code just closes the load-more, so the user can pull up again.
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(BaseJsonBean bb, String errmsg) {
                // A next-page failure only ends the load-more, so pulling up again retries the page.
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 正在播放的视频滑出列表且非全屏时释放播放器
     */
    private void setActions() {
        // Releases playback when a list row with the playing video scrolls off screen, so audio
        // does not continue from a row that is gone.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a video player are ignored.
                JZVideoPlayer player = view.findViewById(R.id.videoplayer);
                if (null == player) return;
                // Acts only when the detached row's data sources include the URI now playing, so
                // scrolling other video rows away leaves playback alone.
                if (JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentPlayer = JZVideoPlayerManager.getCurrentJzvd();
                    // 2: 全屏
                    if (null != currentPlayer && currentPlayer.currentScreen != 2) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    private void setClickEvent(TouTiaoListBean toutiao) {
        String listType = toutiao.getListType();
        String newsId = toutiao.getId();
        String title;
        if (null != (toutiao.getShortTitle()) && !toutiao.getShortTitle().equals("")) {
            title = toutiao.getShortTitle();
        } else {
            title = toutiao.getTitle();
        }
        String webApiUrl = UrlUtil.getStaticUrl(getActivity());
        String jsonUrl = null;
        // Uses the item's url, after StringUrlUtil.checkSeparator, as the JSON path and falls back
        // to getJsonUrl when that result is null or empty.
        jsonUrl = StringUrlUtil.checkSeparator(toutiao.getUrl());
        if (jsonUrl == null || jsonUrl.isEmpty()) {
            jsonUrl = toutiao.getJsonUrl();
        }
        String titleImage = null;
        if (toutiao.getImages().size() > 0) {
            titleImage = webApiUrl + StringUrlUtil.checkSeparator(toutiao.getImages().get(0));
        }
        // Types 1 to 4 all open the news detail with the static host prefixed to the path, and
        // they also pass the bare path as endJsonUrl.
        if (listType.equals("1")) {
            startNews("open_story", toutiao);
            Goto("jsonUrl", webApiUrl + jsonUrl, jsonUrl, newsId, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews("open_story", toutiao);
            Goto("jsonUrl", webApiUrl + jsonUrl, jsonUrl, newsId, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews("open_story", toutiao);
            Goto("jsonUrl", webApiUrl + jsonUrl, jsonUrl, newsId, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story", toutiao);
            Goto("jsonUrl", webApiUrl + jsonUrl, jsonUrl, newsId, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {
            //专题
            startNews("open_special", toutiao);
            // Topics receive the path without the static host prefix and report "open_special"
            // instead of "open_story".
            Goto("jsonUrl", jsonUrl, newsId, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            startNews("open_story", toutiao);
            // Type 6 opens the same detail screen but with no endJsonUrl extra.
            Goto("jsonUrl", webApiUrl + jsonUrl, newsId, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {
            startNews("open_story", toutiao);
            // Type 7 passes the prefixed path under the key "imgs" to the photo detail screen.
            Goto("imgs", webApiUrl + jsonUrl, newsId, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {
            // Type 8 copies the video fields into a ZhiBoBean, which is passed under the key
            // "video" to a player chosen by the video type.
            ZhiBoBean zhibo = new ZhiBoBean();
            zhibo.id = (toutiao.getId());
            zhibo.sourceId = toutiao.getSourceId();
            // The image is taken from image when it is non-empty, else from the first entry of
            // images; if both are missing, image is used as it is.
            if ((toutiao.getImage() != null) && !toutiao.getImage().equals("")) {
                zhibo.image = toutiao.getImage();
            } else if (toutiao.getImages().size() > 0) {
                zhibo.image = toutiao.getImages().get(0);
            } else {
                zhibo.image = toutiao.getImage();
            }
            zhibo.description = toutiao.getShortTitle();
            zhibo.title = toutiao.getTitle();
            zhibo.shortTitle = toutiao.getShortTitle();
            zhibo.videoType = (toutiao.getVideoType());
            zhibo.videoUrl = (toutiao.getVideoUrl());
            // Video types 0 and 1 open the live-and-review screen, 2 the video player and 3 the
            // image-text player; for any other type, nothing is reported or opened.
            if (toutiao.getVideoType().equals("0")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhibo);
                startNews("open_story", toutiao);
                getActivity().startActivity(intent);
            } else if (toutiao.getVideoType().equals("1")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhibo);
                startNews("open_story", toutiao);
                getActivity().startActivity(intent);
            } else if (toutiao.getVideoType().equals("2")) {
                Intent intent1 = new Intent(getActivity(), VideoPlayerActivity.class);
                intent1.putExtra("video", zhibo);
                startNews("open_story", toutiao);
                getActivity().startActivity(intent1);
            } else if (toutiao.getVideoType().equals("3")) {
                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video", zhibo);
                startNews("open_story", toutiao);
                getActivity().startActivity(intent);
            }

        } else if (listType.equals("9")) {
            // Type 9 opens the item's raw url in a web view, without the checkSeparator step or
            // the host prefix.
            startNews("open_story", toutiao);
            Intent i5 = new Intent(getActivity(), WebUrlActivity.class);
            i5.putExtra("web", toutiao.getUrl());
            getActivity().startActivity(i5);
        } else if (listType.equals("10")) {
            startNews("open_story", toutiao);
            // Type 10 passes the resolved JSON path to the ZWH detail screen under the key "code";
            // list types outside 1 to 10 do nothing.
            Intent intent5 = new Intent(getActivity(), ZWHDetailActivity.class);
            intent5.putExtra("code", jsonUrl);
            getActivity().startActivity(intent5);
        }
    }

    /**
     * Starts the given activity with one value under the given key plus the item id under "id".
     */
    private void Goto(String key, String value1, String newsId, Class activitys) {
        Intent intent = new Intent(getActivity(), activitys);
        intent.putExtra(key, value1);
        intent.putExtra("id", newsId);
        getActivity().startActivity(intent);
    }

    /**
     * Same as the four-argument form, but also passes the unprefixed path under "endJsonUrl".
     */
    private void Goto(String key, String value1, String endJsonUrl, String newsId, Class activitys) {
        Intent intent = new Intent(getActivity(), activitys);
        intent.putExtra(key, value1);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", newsId);
        getActivity().startActivity(intent);
    }


    /**
     * Builds the same action report as the overload below, but takes the data id directly instead
     * of reading it from a list item.
     */
    private void startNews(String action, String newsid) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = (action);
        collectAppActionModel.device_id = ExampleUtil.c(getActivity());
        // A logged-in user is identified by token; otherwise the stored user_id is sent, or an
        // empty string when none is stored.
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (null != user_id && !user_id.equals("")) {
                collectAppActionModel.user_id = user_id;
            } else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.data_id = newsid;
        collectAppActionModel.count = ("1");

        // The response and any failure are ignored, so a failed report never blocks opening the
        // item.
        com.raltetix.news.common.Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean bb, int errcode) {

            }

            @Override
            public void onFailure(BaseJsonBean bb, String errmsg) {

            }
        });
    }

    /**
     * Reports one occurrence of the action for the tapped item, with a device id and the user
     * identity, before the item's screen is opened.
     */
    private void startNews(String action, TouTiaoListBean toutiao) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.c(getActivity());
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (null != user_id && !user_id.equals("")) {
                collectAppActionModel.user_id = user_id;
            } else {
                collectAppActionModel.user_id = "";
            }
        }
        // The item id becomes data_id, and count is always "1" for a single tap.
        collectAppActionModel.data_id = toutiao.getId();
        collectAppActionModel.count = ("1");

        com.raltetix.news.common.Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean bb, int errcode) {

            }

            @Override
            public void onFailure(BaseJsonBean bb, String errmsg) {

            }
        });
    }

    /**
     * 网络失败重新加载按钮事件
     */
    private void setLoadingStatus() {
        // Swaps the spinner for the refresh prompt and makes the still-visible loading overlay a
        // retry button.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // With a network, the original key is searched again, and a later success hides
                // the overlay through the handler; without one, the prompt is restored and a toast
                // explains why.
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    getSearchRequest(searchKey);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_net));
                }
            }
        });
    }
}
