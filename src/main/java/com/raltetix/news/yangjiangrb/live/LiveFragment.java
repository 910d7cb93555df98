/*
 * Shows a list of live, replay, video and picture-text items from static JSON files, with
 * pull-to-refresh and load-more on an XRecyclerView backed by tbList. A refresh runs a fixed
 * chain: pageInfoData sets blockPage, pageTotal and noBlockData from page_info; requestDelList and
 * delListData then fill delList with hidden positions; requestFirstPage finally fetches the first
 * list page with isDown set. Each request sends the stored Last-Modified value as
 * If-Modified-Since and reuses the SPUtils copy on a 304 and in some failure cases. Load-more
 * first walks the numbered temporary pages through page, then may walk block pages downward
 * through blockPage. Results reach the view through handler messages 5, 6 and 7, which end the
 * refresh or load-more.
 */
package com.raltetix.news.yangjiangrb.live;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.fragment.LinelayoutManager.WrapContentLinearLayoutManager;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.video.adapter.VideoRecycleAdapter;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LiveFragment extends BaseAppFragment {

    /**
     * Key passed to SubjectBeanManager.queryString in getJsonData; the first matching row supplies
     * jsonUrl and focusUrl.
     */
    public static final String CODE = "zhibo";//直播的code值
    /**
     * Last parsed page_info content; only its last_position is read in this fragment, into
     * int_last_position.
     */
    private PageInfoBean pageInfoBean;
    private SubjectBeanManager subjectBeanManager;
    /**
     * Rebuilt from all of tbList after each 200 list response and saved under the SPUtils key
     * "zhibo", which onActivityCreated reads back so the list can be shown before the network
     * answers.
     */
    JSONArray total;

    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private View view;
    private XRecyclerView mRecyclerView;
    private VideoRecycleAdapter newsAdapter;

    /**
     * Filled by delListData from del_list.json or its cached copy; block pages drop any item whose
     * computed position equals one of these values, while temporary pages never consult it.
     */
    private ArrayList<Integer> delList = new ArrayList<Integer>();//已删除条目的标识，用来过滤区块内数据
    private int int_last_position;//最新位置值，用来计算区块内分页
    /**
     * Number of the next block page to request; set from page_info and lowered by one after each
     * block page is applied, so block pages are read from the highest number down and load-more
     * stops at 0.
     */
    private int blockPage = 0;//区块内总分页数
    /**
     * Number of the next temporary page; reLoad resets it to 1 and every applied non-block page
     * adds one, so once the first page is in, load-more asks for page 2.
     */
    private int page = 1;//非区块内分页页码
    /**
     * temp_page_count from page_info; onLoadMore stops at once when it is 1, and the request whose
     * page equals it is the only one sent with isGoToBlock.
     */
    private int pageTotal = 0;//总分页数量
    /**
     * Read from the subject row; every request path (page_info.json, del_list.json and the
     * numbered pages) is derived from it through StringUrlUtil, and reLoad starts nothing while it
     * is null or empty.
     */
    private String jsonUrl = "";
    private String focusUrl = "";
    /**
     * The adapter is handed this list; in listIndexData it is changed only inside runnables run by
     * handler, and each change is followed by a handler message that calls notifyDataSetChanged.
     */
    private ArrayList <ZhiBoBean> tbList = new ArrayList<ZhiBoBean>();//承载试图展示的数据Bean
    /**
     * Shared client from Okhttp3Utils; all three requests are enqueued on it, so their callbacks
     * arrive on OkHttp's background threads, not the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    private Boolean noBlockData = false;//区块内固定分页数为0时为true
    /**
     * Set only by a request made with isGoToBlock whose page has at least 10 items; from then on
     * onLoadMore requests block pages instead of temporary pages.
     */
    private boolean isAtBlock = false;//监控是否有区块内数据了
    /**
     * Set when a request made with isDown is applied or fails, so the next message 5 or 7 ends the
     * pull-to-refresh rather than load-more; the handler clears it again.
     */
    private boolean isPullDown = false;//是否下拉刷新
    /**
     * Set together with blockPage = 0 when a non-block page has fewer than 10 items; reLoad clears
     * it, and while noBlockData is true it is the only thing that ends load-more.
     */
    private boolean isOver = false;//区块内的数据是否加载完，以便加载非区块内数据

    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that constructs the
     * fragment; network callbacks post runnables and send numbered messages here so views and
     * tbList are touched on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Runnables from handler.post arrive as messages with a callback and must go through
            // super.dispatchMessage to run; only plain what-codes fall through to the switch.
            if (msg.getCallback() != null) {
                super.dispatchMessage(msg);
                return;
            }
            // Once the fragment has no activity, numbered messages are dropped, so no view update
            // or Toast runs without a context.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Success: sent after a 200 JSON page or a 304 with a cached page has been merged
                // into tbList.
                case 5:
                    if (isPullDown) {//下拉刷新成功刷新适配器
                        // isPullDown was set while the isDown request was applied, so only the
                        // first-page response of a refresh ends the pull indicator; load-more
                        // responses end the footer instead.
                        mRecyclerView.refreshComplete();//刷新完成
                        isPullDown = false;
                    } else {
                        mRecyclerView.loadMoreComplete();//加载更多完成
                    }
                    loading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    newsAdapter.notifyDataSetChanged();
                    break;
                // Marks the end of the list and shows it without ending a refresh or load-more and
                // without hiding the loading frame.
                case 6://直接暂无数据
                    mRecyclerView.setVisibility(View.VISIBLE);//显示加载出来的数据
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    break;
                // Sent when the page came from cache after a failure or a non-JSON body, when
                // there was no cache, or for any status other than 200 and 304; tbList may already
                // hold cached items, which notifyDataSetChanged shows.
                case 7://加载或刷新失败
                    if (isPullDown) {//结束下拉刷新
                        mRecyclerView.refreshComplete();//刷新完成
                        isPullDown = false;
                    } else {
                        mRecyclerView.loadMoreComplete();//加载更多完成
                    }
                    newsAdapter.notifyDataSetChanged();
                    // The toast text depends on the network state when this message is handled,
                    // not on why the request itself failed.
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {//根据网络状态提示失败原因
                        Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(),"网络不给力",Toast.LENGTH_SHORT).show();
                    }
                    // Turns the loading frame into a tap-to-retry area; this call does not make
                    // the frame visible itself.
                    setLoadingStatus();
                    break;
            }
        }
    };

    /**
     * onRefresh restarts the whole request chain from page_info; onLoadMore picks the next file
     * from pageTotal, noBlockData, blockPage, isAtBlock and page, or ends load-more.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {//刷新数据
            reLoad();
        }

        @Override
        public void onLoadMore() {//加载更多

            // With one temporary page, the page fetched by requestFirstPage is all there is, so no
            // request is made.
            if (pageTotal == 1) {//如果总页数为一，不加载任何数据
                mRecyclerView.loadMoreComplete();//加载更多完成
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
            } else {

                // When page_info had last_position 1 and fixed_page_count 0, temporary pages keep
                // loading until a short page sets isOver; otherwise a blockPage of 0 ends
                // load-more before any request is built.
                if (noBlockData) {
                    if (isOver) {
                        mRecyclerView.loadMoreComplete();//加载更多完成
                        mRecyclerView.setNoMore(true);
                        newsAdapter.notifyDataSetChanged();
                        return;
                    }
                } else if (blockPage == 0) {
                    mRecyclerView.loadMoreComplete();//加载更多完成
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    return;

                }
                // Block file names have nine digits before .json: blockPage 7 gives
                // 000000007.json, 25 gives 000000025.json and 1000 gives 000001000.json. These
                // requests pass isBlock true, so listIndexData applies the delList filter and
                // lowers blockPage.
                if (isAtBlock) {//区块内含有数据
                    if (blockPage == 0) {//区块加载完，去除加载标识
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setNoMore(true);
                        newsAdapter.notifyDataSetChanged();
                        return;
                    }

                    if (blockPage >= 1000) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl), "00000"+ String.valueOf(blockPage) +".json", true, false, false);
                    } else if (blockPage >= 100) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl), "000000"+ String.valueOf(blockPage) + ".json", true, false, false);
                    } else if (blockPage >= 10) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl), "0000000"+ String.valueOf(blockPage) + ".json", true, false, false);
                    } else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl), "00000000"+ String.valueOf(blockPage) + ".json", true, false, false);
                    }
                } else {
                    // Here the padding width is chosen by page. Page 3 gives 00000003.json and
                    // page 12 gives 00000012.json.
                    if (page >= 10) {
                        // Only the request for the page equal to pageTotal passes isGoToBlock, so
                        // that last temporary page decides whether load-more moves on to block
                        // pages.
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

        }
    };

    /**
     * Opens the tapped item in an activity chosen by videoType, passing the bean as the "video"
     * extra and reporting an open_story action before the activity starts.
     */
    VideoRecycleAdapter.OnItemClickListener itemClickListener = new VideoRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, final int position) {

            // The adapter position is one ahead of the tbList index, so position 1 opens
            // tbList.get(0).
            final ZhiBoBean vb = tbList.get(position - 1);

            // videoType "0" and "1" both open VideoLiveAndReviewActivity, "2" opens
            // VideoPlayerActivity and "3" opens ImageTextPlayerActivity; any other value opens
            // nothing and reports nothing.
            if (vb.videoType.equals("2")) {//视频

                Intent inent = new Intent(getActivity(), VideoPlayerActivity.class);
                inent.putExtra("video", vb);
                startNews("open_story", vb);
                getActivity().startActivity(inent);
            } else if (vb.videoType.equals("0")) {//直播

                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", vb);
                startNews("open_story", vb);
                getActivity().startActivity(intent);

            } else if (vb.videoType.equals("1")) {//视频录播

                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", vb);
                startNews("open_story", vb);
                getActivity().startActivity(intent);
            } else if (vb.videoType.equals("3")) {//图文

                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video", vb);
                startNews("open_story", vb);
                getActivity().startActivity(intent);

            }
        }
        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    /**
     * 获取del_list数据
     */
    private void delListData(final String url , final String filePath, final String fileName) {

        // Loads the hidden positions into delList and then continues the chain with
        // requestFirstPage after a failure, a 200, a 304 or any other status, unless the fragment
        // has lost its activity. url is the del_list.json path built in requestDelList, appended
        // to the host from UrlUtil.getStaticUrl.
        String url_Host = UrlUtil.getStaticUrl(getActivity());

        //判断当前是否有缓存
        String zhibo_dellist = (String) SPUtils.get(getActivity(),"zhibo_dellist", "");

        // Cached entries hold the server's Last-Modified as timestemp; with no cache a fixed
        // string is sent instead, so the same conditional request is built either way.
        String timestemp_dellist = "1234567";

        if (!TextUtils.isEmpty(zhibo_dellist)) {

            timestemp_dellist = JSON.parseObject(zhibo_dellist).getString("timestemp");

        }

        // If-Modified-Since lets the server answer 304 when del_list.json has not changed since
        // the stored time, and the cached copy is used then.
        Request request = new Request.Builder()
                .url(url_Host+url)
                .addHeader("If-Modified-Since",timestemp_dellist)
                .build();

        //异步请求
        client.newCall(request).enqueue(new okhttp3.Callback() {//请求网络返回数据列表、比较最新数据
            @Override
            public void onFailure(Call call, IOException e) {

                // Without a response, delList is rebuilt from the cached copy if there is one and
                // keeps its old ids otherwise.
                call.cancel();
                if (getActivity() == null) {
                    return;
                }

                //判断当前是否有缓存
                String zhibo_dellist2 = (String) SPUtils.get(getActivity(),"zhibo_dellist", "");

                if (!TextUtils.isEmpty(zhibo_dellist2)) {
                    // The cached entry is an object whose del_list array holds the ids; each
                    // element's text is passed to Integer.parseInt, so every element must be
                    // integer text.
                    JSONArray array = JSON.parseObject(zhibo_dellist2).getJSONArray("del_list");//删除的历史标识ID
                    delList.clear();//清除原来的数据

                    for (int k = 0; k < array.size(); k++) {//将json数组转换为ArrayList<Integer>
                        delList.add(Integer.parseInt(array.get(k).toString()));
                    }

                }

                requestFirstPage();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its connection; returning here also ends the chain
                // for this refresh.
                if (getActivity() == null) {
                    response.close();
                    return;
                }

                if (response.code() == 200){//服务器有数据返回

                    System.out.print(String.valueOf(response.code()));
                    // An empty string when the header is absent; whatever is read is stored as
                    // timestemp and sent back on the next request.
                    String date = response.header("Last-Modified","");//获取时间戳相等是304
                    System.out.print(date);

                    String cacheData = response.body().string();//data加载新数据

                    //判断是否是json数据，不是的话不去解析
                    if(!ParseIsJsonUtil.isJson(cacheData)) {//不是json数据

                        //判断当前是否有缓存
                        String zhibo_dellist2 = (String) SPUtils.get(getActivity(),"zhibo_dellist", "");

                        // A body that is not JSON is neither parsed nor stored; the cached list is
                        // used if present and its old timestamp is kept.
                        if (!TextUtils.isEmpty(zhibo_dellist2)) {
                            JSONArray array = JSON.parseObject(zhibo_dellist2).getJSONArray("del_list");//删除的历史标识ID
                            delList.clear();//清除原来的数据

                            for (int k = 0; k < array.size(); k++) {//将json数组转换为ArrayList<Integer>
                                delList.add(Integer.parseInt(array.get(k).toString()));
                            }

                        }

                        requestFirstPage();
                        return;

                    }

                    // A 200 body is a bare JSON array of ids, unlike the cached form, which wraps
                    // that array together with the timestamp.
                    JSONArray array = JSON.parseArray(cacheData);//删除的历史标识ID
                    delList.clear();//清除原来的数据

                    for (int k = 0; k < array.size(); k++) {//将json数组转换为ArrayList<Integer>
                        delList.add(Integer.parseInt(array.get(k).toString()));
                    }

                    //在json中添加时间戳，传给缓存
                    JSONObject object = new JSONObject();
                    object.put("timestemp",date);//添加时间戳
                    object.put("del_list",array);//添加jsonArray

                    // The SD card file and SPUtils both receive the wrapped object; only the
                    // SPUtils copy is read back in this fragment.
                    FileHelper.writeConfigToSDCard(filePath,fileName,object.toJSONString());//将文章数据写入文件（防止应用被关闭，读取手机缓存数据）
                    SPUtils.put(getActivity(),"zhibo_dellist",object.toJSONString());//将文章数据写入缓存

                } else if (response.code() == 304){//服务器数据未修改

                    //判断当前是否有缓存
                    String zhibo_dellist2 = (String) SPUtils.get(getActivity(),"zhibo_dellist", "");

                    // A 304 means the cached copy is current, so delList is rebuilt from it; with
                    // no cached copy delList keeps its old ids.
                    if (!TextUtils.isEmpty(zhibo_dellist2)) {
                        JSONArray array = JSON.parseObject(zhibo_dellist2).getJSONArray("del_list");//删除的历史标识ID
                        delList.clear();//清除原来的数据

                        for (int k = 0; k < array.size(); k++) {//将json数组转换为ArrayList<Integer>
                            delList.add(Integer.parseInt(array.get(k).toString()));
                        }

                    }

                }

                // Reached after a 200 JSON body, a 304 or any other status; other statuses leave
                // delList unchanged before the first page is requested.
                response.body().close();
                requestFirstPage();

            }
        });

    }

    /**
     * 从数据库获取json和focus地址
     */
    private void getJsonData() {
        // Only the first row returned for CODE is used; an empty result makes get(0) throw, and
        // this runs in onActivityCreated before refresh needs jsonUrl.
        SQLiteSubjectBean sqLiteSubjectBean = subjectBeanManager.queryString(CODE).get(0);
        jsonUrl = sqLiteSubjectBean.getJsonUrl();
        focusUrl = sqLiteSubjectBean.getFocusUrl();


    }

    /**
     * Binds the views of the inflated layout and connects tbList, the adapter and both listeners;
     * it runs from onCreateView, before onActivityCreated loads the cached list into tbList.
     */
    private void initView(View view) {

        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);

        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter is handed tbList; later changes to tbList are shown through the
        // notifyDataSetChanged calls in the handler and in onActivityCreated.
        newsAdapter = new VideoRecycleAdapter(getActivity(), tbList);
        mRecyclerView.setAdapter(newsAdapter);
        // This listener is what turns a pull-down into reLoad and reaching the end of the list
        // into onLoadMore.
        mRecyclerView.setLoadingListener(loadingListener);//列表刷新和加载更多监听
        newsAdapter.setOnItemClickListener(itemClickListener);//适配器点击事件监听

    }

    /**
     * 设置视图加载数据为空、网络问题显示的状态
     */
    private void setLoadingStatus() {

        // Hides the spinner and shows the refresh text, then makes the loading frame retry on tap:
        // with a network it shows the spinner and calls reLoad, without one it returns to the
        // refresh text and shows the no_net string.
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
     * 统计新闻点击
     */
    private void startNews(String action, ZhiBoBean bean) {
        // Reports one action for the bean's id through Commrequest.collectAction, with the device
        // id from ExampleUtil in every case.
        CollectAppActionModel actionModel = new CollectAppActionModel();
        actionModel.action = action;
        actionModel.device_id = ExampleUtil.getDeviceId(getActivity());

        // A logged-in user is identified by BaseApp's token; anyone else by the stored user_id, or
        // an empty string when none is stored.
        if (BaseApp.isLogin) {
            actionModel.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(getActivity(), "user_id", "");

            if (userId != null && !userId.equals("")) {
                actionModel.user_id = userId;
            } else {
                actionModel.user_id = "";
            }
        }

        actionModel.data_id = bean.id;
        actionModel.count = "1";
        // Both callbacks are empty, so the outcome of the report never affects the list or the
        // navigation.
        Commrequest.collectAction(getActivity(), actionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean obj, int id) {
            }
            @Override
            public void onFailure(BaseJsonBean response, String errcode) {
            }
        });

    }

    /**
     * 加载列表数据(区分是否是下拉刷新、区块内数据)
     */
    private void listIndexData(final String url, final String filePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {

        // Fetches one list page and merges it into tbList. isBlock marks a block page (reversed,
        // filtered by delList, lowers blockPage), otherwise page goes up by one; isDown clears
        // tbList first and ends a pull-to-refresh; isGoToBlock lets a page of 10 or more items
        // switch load-more to block pages.
        String url_Host = UrlUtil.getStaticUrl(getActivity());

        //判断当前是否有缓存
        String zhibo_indexData = (String) SPUtils.get(getActivity(),"zhibo" + fileName, "");

        // Each page file has its own SPUtils entry, "zhibo" plus fileName, for example
        // zhibo00000002.json for temporary page 2; its timestemp feeds If-Modified-Since, or a
        // fixed string is sent when the page was never cached.
        String timestemp_indexData = "1234567";

        if (!TextUtils.isEmpty(zhibo_indexData)) {

            timestemp_indexData = JSON.parseObject(zhibo_indexData).getString("timestemp");

        }

        Request request = new Request.Builder()
                .url(url_Host+url)
                .addHeader("If-Modified-Since",timestemp_indexData)
                .build();

        //异步请求
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The work is posted to handler so tbList and the paging fields change on the same
                // thread that notifies the adapter.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                if (getActivity() == null) {
                    return;
                }

                //判断当前是否有缓存
                String cacheData2 = (String) SPUtils.get(getActivity(),"zhibo" + fileName, "");

                // On failure the cached copy of this page is still merged in, but message 7 is
                // sent, so the failure toast appears along with the cached items.
                if (!TextUtils.isEmpty(cacheData2)) {
                    JSONObject object2 = JSON.parseObject(cacheData2);
                    JSONArray jsonArray2 = object2.getJSONArray("page_data");
                    // A pull-down replaces the whole list, so the old items are cleared before the
                    // cached first page is added.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // A temporary page with fewer than 10 items is treated as the end. It clears
                    // blockPage and sets isOver, so the next load more in onLoadMore stops,
                    // whichever branch issued this request. A block page, whose highest block may
                    // be short, only counts blockPage down.
                    if (!isBlock && jsonArray2.size() < 10) {
                        blockPage = 0;//不是区块内数据，取消存储区块内总页数
                        isOver = true;
                    } else {
                        if(isGoToBlock) {
                            isAtBlock = true;//区块内含有数据，开始加载区块内数据
                        }
                    }
                    if (isBlock) {//区块内有请求到数据
                        List<ZhiBoBean> tb = new ArrayList<ZhiBoBean>();
                        for (int i = 0; i < jsonArray2.size(); i++) {//解析page_data数据
                            ZhiBoBean zhiBoBean = JSON.parseObject(jsonArray2.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                            tb.add(zhiBoBean);
                        }
                        // After reversal, item i is paired with position blockPage * 16 - i in the
                        // loop below.
                        Collections.reverse(tb);//反转
                        //进行过滤以前的历史ID
                        List toBeDeleted = new ArrayList();

                        for (int i = 0; i < tb.size(); i++) {
                            // Example: with blockPage 3 the first reversed item gets 48, the next
                            // 47, and so on down; blockPage still holds the number of the page
                            // being applied because it is lowered only after this loop.
                            int ids = blockPage * 16 - i;//计算出id

                            for (int k = 0; k < delList.size(); k++) {//对比删除列表

                                // The cast unboxes the Integer so the comparison is by value;
                                // break stops at the first match, so each item is listed at most
                                // once.
                                if (ids == (int)delList.get(k)){

                                    toBeDeleted.add(tb.get(i));
                                    break;

                                }
                            }
                        }

                        tb.removeAll(toBeDeleted);

                        // The loop below drops later items whose id repeats an earlier one in the
                        // same page; after each removal j and len step back so the item that moved
                        // into slot j is checked too.
                        int len = tb.size();

                        //按id去重
                        for(int i=0;i<len-1;i++){

                            ZhiBoBean st1 = tb.get(i);

                            for(int j=i+1;j<len;j++){

                                ZhiBoBean st2 = tb.get(j);

                                if(st2.id.equals(st1.id)){

                                    tb.remove(j);

                                    j--;

                                    len--;

                                }

                            }

                        }

                        // Lowered only after a block page is applied, so a failed request with no
                        // cache asks for the same block number again next time.
                        blockPage = blockPage - 1;

                        List toBeDeleted2 = new ArrayList();

                        for (int tbSize2 = 0; tbSize2 < tbList.size(); tbSize2++) {//逐行遍历适配器数据，如果适配器数据ID包含在解析的数据中，添加到临时数据中，用来删除（实现去重）

                            ZhiBoBean tm2 = tbList.get(tbSize2);
                            for (int k = 0; k < tb.size(); k++) {

                                ZhiBoBean tm3 = tb.get(k);
                                if (tm3.id.equals(tm2.id)) {
                                    toBeDeleted2.add(tm2);
                                }
                            }
                        }

                        // toBeDeleted2 was filled before this addAll, so it holds only entries
                        // that were already in tbList and shared an id with the new page.
                        tbList.addAll(tb);//用来展示的数据加入最新的数据
                        tbList.removeAll(toBeDeleted2);

                    } else {//区块外请求到的数据
                        // Temporary pages keep the server's order and skip the delList filter;
                        // only earlier tbList entries with a matching id are collected for
                        // removal.
                        List<ZhiBoBean> tb = new ArrayList<ZhiBoBean>();
                        for (int i = 0; i < jsonArray2.size(); i++) {//解析page_data数据
                            ZhiBoBean zhiBoBean = JSON.parseObject(jsonArray2.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                            tb.add(zhiBoBean);
                        }
                        //进行过滤以前的历史ID
                        List toBeDeleted = new ArrayList();

                        for (int tbSize = 0; tbSize < tbList.size(); tbSize++) {//逐行遍历适配器数据，如果适配器数据ID包含在解析的数据中，添加到临时数据中，用来删除（实现去重）

                            ZhiBoBean tm = tbList.get(tbSize);
                            for (int k = 0; k < tb.size(); k++) {

                                ZhiBoBean tm3 = tb.get(k);
                                if (tm3.id.equals(tm.id)) {
                                    toBeDeleted.add(tm);
                                }
                            }
                        }

                        tbList.addAll(tb);//用来展示的数据加入最新的数据
                        tbList.removeAll(toBeDeleted);//去掉重复的数据
                        // page advances only when a temporary page is applied, so a failed request
                        // without cache asks for the same page again.
                        page = page + 1;
                    }

                    handler.sendEmptyMessage(7);

                } else {//缓存里数据也为空
                    // With no cache there is nothing to merge; isPullDown is still set for a
                    // pull-down so message 7 ends the refresh indicator rather than load-more.
                    if (isDown) {//是否是下拉刷新
                        isPullDown = true;
                    }

                    handler.sendEmptyMessage(7);

                }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Status, Last-Modified and body are read here on the OkHttp callback thread; the
                // posted runnable works only on these final copies.
                final int code = response.code();
                final String date = response.header("Last-Modified","");//获取时间戳相等是304
                final String cacheData = response.body().string();//data加载新数据
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                if (getActivity() == null) {
                    return;
                }

                if (code == 200){//服务器有数据返回

                    System.out.print(String.valueOf(code));
                    System.out.print(date);

                    //判断是否是json数据，不是的话不去解析
                    if(!ParseIsJsonUtil.isJson(cacheData)) {//不是json数据

                        //判断当前是否有缓存
                        String cacheData3 = (String) SPUtils.get(getActivity(),"zhibo" + fileName, "");

                        // A non-JSON 200 is handled like a failure: the cached page is merged as
                        // in onFailure, message 7 follows and nothing is written to the cache.
                        if (!TextUtils.isEmpty(cacheData3)) {
                            JSONObject object3 = JSON.parseObject(cacheData3);
                            JSONArray jsonArray3 = object3.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && jsonArray3.size() < 10) {
                                blockPage = 0;//不是区块内数据，取消存储区块内总页数
                                isOver = true;
                            } else {
                                if(isGoToBlock) {
                                    isAtBlock = true;//区块内含有数据，开始加载区块内数据
                                }
                            }
                            // Same block merge as the failure path: reverse, drop delList
                            // positions, dedupe by id, lower blockPage, then replace older entries
                            // in tbList.
                            if (isBlock) {//区块内有请求到数据
                                List<ZhiBoBean> tb = new ArrayList<ZhiBoBean>();
                                for (int i = 0; i < jsonArray3.size(); i++) {//解析page_data数据
                                    ZhiBoBean zhiBoBean = JSON.parseObject(jsonArray3.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                                    tb.add(zhiBoBean);
                                }
                                Collections.reverse(tb);//反转
                                //进行过滤以前的历史ID
                                List toBeDeleted = new ArrayList();

                                for (int i = 0; i < tb.size(); i++) {
                                    int ids = blockPage * 16 - i;//计算出id

                                    for (int k = 0; k < delList.size(); k++) {//对比删除列表

                                        if (ids == (int)delList.get(k)){

                                            toBeDeleted.add(tb.get(i));
                                            break;

                                        }
                                    }
                                }

                                tb.removeAll(toBeDeleted);

                                int len1 = tb.size();

                                //按id去重
                                for(int i=0;i<len1-1;i++){

                                    ZhiBoBean st1 = tb.get(i);

                                    for(int j=i+1;j<len1;j++){

                                        ZhiBoBean st2 = tb.get(j);

                                        if(st2.id.equals(st1.id)){

                                            tb.remove(j);

                                            j--;

                                            len1--;

                                        }

                                    }

                                }

                                blockPage = blockPage - 1;

                                List toBeDeleted2 = new ArrayList();

                                for (int tbSize2 = 0; tbSize2 < tbList.size(); tbSize2++) {//逐行遍历适配器数据，如果适配器数据ID包含在解析的数据中，添加到临时数据中，用来删除（实现去重）

                                    ZhiBoBean tm2 = tbList.get(tbSize2);
                                    for (int k = 0; k < tb.size(); k++) {

                                        ZhiBoBean tm3 = tb.get(k);
                                        if (tm3.id.equals(tm2.id)) {
                                            toBeDeleted2.add(tm2);
                                        }
                                    }
                                }

                                tbList.addAll(tb);//用来展示的数据加入最新的数据
                                tbList.removeAll(toBeDeleted2);


                            } else {//区块外请求到的数据
                                // Same temporary-page merge as the failure path, ending with page
                                // advanced by one.
                                List<ZhiBoBean> tb = new ArrayList<ZhiBoBean>();
                                for (int i = 0; i < jsonArray3.size(); i++) {//解析page_data数据
                                    ZhiBoBean zhiBoBean = JSON.parseObject(jsonArray3.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                                    tb.add(zhiBoBean);
                                }
                                //进行过滤以前的历史ID
                                List toBeDeleted = new ArrayList();

                                for (int tbSize = 0; tbSize < tbList.size(); tbSize++) {//逐行遍历适配器数据，如果适配器数据ID包含在解析的数据中，添加到临时数据中，用来删除（实现去重）

                                    ZhiBoBean tm = tbList.get(tbSize);
                                    for (int k = 0; k < tb.size(); k++) {

                                        ZhiBoBean tm3 = tb.get(k);
                                        if (tm3.id.equals(tm.id)) {
                                            toBeDeleted.add(tm);
                                        }
                                    }
                                }

                                tbList.addAll(tb);//用来展示的数据加入最新的数据
                                tbList.removeAll(toBeDeleted);
                                page = page + 1;
                            }

                            handler.sendEmptyMessage(7);

                        } else {

                            if (isDown) {
                                isPullDown = true;
                            }

                            handler.sendEmptyMessage(7);

                        }

                        // Returning here skips the caching and the success message below.
                        return;

                    }

                    // The Last-Modified value is added as timestemp before the page is stored,
                    // which is what the next If-Modified-Since for this file reads.
                    JSONObject object = JSON.parseObject(cacheData);
                    object.put("timestemp",date);//添加时间戳
                    JSONArray jsonArray1 = object.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (!isBlock && jsonArray1.size() < 10) {
                        blockPage = 0;//不是区块内数据，取消存储区块内总页数
                        isOver = true;
                    } else {
                        if(isGoToBlock) {
                            isAtBlock = true;//区块内含有数据，开始加载区块内数据
                        }
                    }
                    // Fresh block page: merged the same way as the cached block pages above.
                    if (isBlock) {//区块内有请求到数据
                        List<ZhiBoBean> tb = new ArrayList<ZhiBoBean>();
                        for (int i = 0; i < jsonArray1.size(); i++) {//解析page_data数据
                            ZhiBoBean zhiBoBean = JSON.parseObject(jsonArray1.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                            tb.add(zhiBoBean);
                        }
                        Collections.reverse(tb);//反转
                        //进行过滤以前的历史ID
                        List toBeDeleted = new ArrayList();

                        for (int i = 0; i < tb.size(); i++) {
                            int ids = blockPage * 16 - i;//计算出id

                            for (int k = 0; k < delList.size(); k++) {//对比删除列表

                                if (ids == (int)delList.get(k)){

                                    toBeDeleted.add(tb.get(i));
                                    break;

                                }
                            }
                        }

                        tb.removeAll(toBeDeleted);
                        tb.removeAll(toBeDeleted);

                        int len = tb.size();

                        //按id去重
                        for(int i=0;i<len-1;i++){

                            ZhiBoBean st1 = tb.get(i);

                            for(int j=i+1;j<len;j++){

                                ZhiBoBean st2 = tb.get(j);

                                if(st2.id.equals(st1.id)){

                                    tb.remove(j);

                                    j--;

                                    len--;

                                }

                            }

                        }


                        blockPage = blockPage - 1;

                        List toBeDeleted2 = new ArrayList();

                        for (int tbSize2 = 0; tbSize2 < tbList.size(); tbSize2++) {//逐行遍历适配器数据，如果适配器数据ID包含在解析的数据中，添加到临时数据中，用来删除（实现去重）

                            ZhiBoBean tm2 = tbList.get(tbSize2);
                            for (int k = 0; k < tb.size(); k++) {

                                ZhiBoBean tm3 = tb.get(k);
                                if (tm3.id.equals(tm2.id)) {
                                    toBeDeleted2.add(tm2);
                                }
                            }
                        }

                        tbList.addAll(tb);//用来展示的数据加入最新的数据
                        tbList.removeAll(toBeDeleted2);


                    } else {//区块外请求到的数据
                        // Fresh temporary page: merged the same way as the cached temporary pages
                        // above.
                        List<ZhiBoBean> tb = new ArrayList<ZhiBoBean>();
                        for (int i = 0; i < jsonArray1.size(); i++) {//解析page_data数据
                            ZhiBoBean zhiBoBean = JSON.parseObject(jsonArray1.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                            tb.add(zhiBoBean);
                        }
                        //进行过滤以前的历史ID
                        List toBeDeleted = new ArrayList();

                        for (int tbSize = 0; tbSize < tbList.size(); tbSize++) {//逐行遍历适配器数据，如果适配器数据ID包含在解析的数据中，添加到临时数据中，用来删除（实现去重）

                            ZhiBoBean tm = tbList.get(tbSize);
                            for (int k = 0; k < tb.size(); k++) {

                                ZhiBoBean tm3 = tb.get(k);
                                if (tm3.id.equals(tm.id)) {
                                    toBeDeleted.add(tm);
                                }
                            }
                        }

                        tbList.addAll(tb);//用来展示的数据加入最新的数据
                        tbList.removeAll(toBeDeleted);
                        page = page + 1;
                    }

                    // Only a 200 JSON page is written to the SD file and to SPUtils; the 304 and
                    // failure paths read the SPUtils copy.
                    FileHelper.writeConfigToSDCard(filePath,fileName,object.toJSONString());//将文章数据写入文件（防止应用被关闭，读取手机缓存数据）
                    SPUtils.put(getActivity(),"zhibo" + fileName,object.toJSONString());//将文章数据写入缓存

                    total = new JSONArray();

                    // Each bean is turned back into a JSONObject so the whole current list, not
                    // just this page, is saved under "zhibo" for the next start.
                    for (int i = 0; i < tbList.size(); i++) {

                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(jsonObject);
                    }

                    SPUtils.put(getActivity(),"zhibo",total.toJSONString());//将列表数据存缓存

                    // Message 5 ends the refresh or load-more, hides the loading frame and shows
                    // the list.
                    handler.sendEmptyMessage(5);

                } else if (code == 304){//服务器数据未修改
                    //判断当前是否有缓存
                    String cacheData2 = (String) SPUtils.get(getActivity(),"zhibo" + fileName, "");

                    // A 304 means the cached copy of this file is current, so it is merged exactly
                    // like a fresh page and message 5 reports success; with no cached copy the
                    // request counts as failed.
                    if (!TextUtils.isEmpty(cacheData2)) {
                        JSONObject object2 = JSON.parseObject(cacheData2);
                        JSONArray jsonArray2 = object2.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && jsonArray2.size() < 10) {
                            blockPage = 0;//不是区块内数据，取消存储区块内总页数
                            isOver = true;
                        } else {
                            if(isGoToBlock) {
                                isAtBlock = true;//区块内含有数据，开始加载区块内数据
                            }
                        }
                        // Cached block page after a 304: same reverse, delList filter, dedupe and
                        // blockPage countdown as above.
                        if (isBlock) {//区块内有请求到数据
                            List<ZhiBoBean> tb = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < jsonArray2.size(); i++) {//解析page_data数据
                                ZhiBoBean zhiBoBean = JSON.parseObject(jsonArray2.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                                tb.add(zhiBoBean);
                            }
                            Collections.reverse(tb);//反转
                            //进行过滤以前的历史ID
                            List toBeDeleted = new ArrayList();

                            for (int i = 0; i < tb.size(); i++) {
                                int ids = blockPage * 16 - i;//计算出id

                                for (int k = 0; k < delList.size(); k++) {//对比删除列表

                                    if (ids == (int)delList.get(k)){

                                        toBeDeleted.add(tb.get(i));
                                        break;

                                    }
                                }
                            }

                            tb.removeAll(toBeDeleted);
                            tb.removeAll(toBeDeleted);

                            int len2 = tb.size();

                            //按id去重
                            for(int i=0;i<len2-1;i++){

                                ZhiBoBean st1 = tb.get(i);

                                for(int j=i+1;j<len2;j++){

                                    ZhiBoBean st2 = tb.get(j);

                                    if(st2.id.equals(st1.id)){

                                        tb.remove(j);

                                        j--;

                                        len2--;

                                    }

                                }

                            }


                            blockPage = blockPage - 1;

                            List toBeDeleted2 = new ArrayList();

                            for (int tbSize2 = 0; tbSize2 < tbList.size(); tbSize2++) {//逐行遍历适配器数据，如果适配器数据ID包含在解析的数据中，添加到临时数据中，用来删除（实现去重）

                                ZhiBoBean tm2 = tbList.get(tbSize2);
                                for (int k = 0; k < tb.size(); k++) {

                                    ZhiBoBean tm3 = tb.get(k);
                                    if (tm3.id.equals(tm2.id)) {
                                        toBeDeleted2.add(tm2);
                                    }
                                }
                            }

                            tbList.addAll(tb);//用来展示的数据加入最新的数据
                            tbList.removeAll(toBeDeleted2);

                        } else {//区块外请求到的数据
                            // Cached temporary page after a 304: same merge, then page advances.
                            List<ZhiBoBean> tb = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < jsonArray2.size(); i++) {//解析page_data数据
                                ZhiBoBean zhiBoBean = JSON.parseObject(jsonArray2.getJSONObject(i).toJSONString(), ZhiBoBean.class);
                                tb.add(zhiBoBean);
                            }
                            //进行过滤以前的历史ID
                            List toBeDeleted = new ArrayList();

                            for (int tbSize = 0; tbSize < tbList.size(); tbSize++) {//逐行遍历适配器数据，如果适配器数据ID包含在解析的数据中，添加到临时数据中，用来删除（实现去重）

                                ZhiBoBean tm = tbList.get(tbSize);
                                for (int k = 0; k < tb.size(); k++) {

                                    ZhiBoBean tm3 = tb.get(k);
                                    if (tm3.id.equals(tm.id)) {
                                        toBeDeleted.add(tm);
                                    }
                                }
                            }

                            tbList.addAll(tb);//用来展示的数据加入最新的数据
                            tbList.removeAll(toBeDeleted);
                            page = page + 1;
                        }

                        handler.sendEmptyMessage(5);

                    } else {
                        if (isDown) {
                            isPullDown = true;
                        }
                        handler.sendEmptyMessage(7);
                    }

                } else {
                    // Any other status changes nothing but the refresh flag and reports failure
                    // through message 7.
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
     * 获取page_info数据
     */
    private void pageInfoData(final String url, final String filePath, final String fileName) {

        // Fetches page_info.json and sets int_last_position, blockPage, noBlockData and pageTotal
        // from it, then continues with requestDelList. onLoadMore decides from these fields, so
        // they are set before the first page is even requested.
        String url_Host = UrlUtil.getStaticUrl(getActivity());

        //判断当前是否有缓存
        String zhibo_pageInfo = (String) SPUtils.get(getActivity(),"zhibo_pageinfo", "");

        // Same conditional-request scheme as the other requests, cached under the key
        // zhibo_pageinfo.
        String timestemp_pageInfo = "1234567";

        if (!TextUtils.isEmpty(zhibo_pageInfo)) {

            timestemp_pageInfo = JSON.parseObject(zhibo_pageInfo).getString("timestemp");

        }

        Request request = new Request.Builder()
                .url(url_Host+url)
                .addHeader("If-Modified-Since",timestemp_pageInfo)
                .build();

        //异步请求
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                call.cancel();
                if (getActivity() == null) {
                    return;
                }

                // The cached page_info is applied only when there is no network; a failure while a
                // network is available leaves the fields from the previous load as they were.
                if(!NetWorkUtil.isNetworkAvailable(getActivity())) {//如果网络不可用，直接从缓存读数据
                    //判断当前是否有缓存
                    String zhibo_pageInfo2 = (String) SPUtils.get(getActivity(),"zhibo_pageinfo", "");

                    if (!TextUtils.isEmpty(zhibo_pageInfo2)) {
                        JSONObject object = JSON.parseObject(zhibo_pageInfo2);

                        pageInfoBean = JSON.parseObject(object.toJSONString(),PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();//获取最新位置值
                        //判断区块内分页
                        if (int_last_position == 1) {//位置值为1时，使用固定分页总数
                            // With last_position 1 the block count comes straight from
                            // fixed_page_count; 0 there sets noBlockData, so load-more then relies
                            // on isOver.
                            blockPage = object.getInteger("fixed_page_count");//固定分页总数
                            if(blockPage == 0) {
                                noBlockData = true;
                            } else {
                                noBlockData = false;
                            }
                        } else {
                            // Otherwise blocks hold 16 positions: last_position 35 gives ceil(34 /
                            // 16) = 3 block pages, 17 gives ceil(16 / 16) = 1; noBlockData keeps
                            // its earlier value in this branch.
                            blockPage = (int)Math.ceil((int_last_position - 1) * 1.0 / 16);//区块内分页公式ceil((int_last_position - 1)/16)
                        }

                        pageTotal = object.getInteger("temp_page_count");//临时分页总数

                    }

                }

                // Reached after every failure while the fragment has an activity, whether or not
                // cached data was applied.
                requestDelList();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) {
                    response.close();
                    return;
                }

                if (response.code() == 200){//服务器有数据返回

                    System.out.print(String.valueOf(response.code()));
                    String date = response.header("Last-Modified","");//获取时间戳相等是304
                    System.out.print(date);

                    String cacheData = response.body().string();//data加载新数据

                    //判断是否是json数据，不是的话结束解析,判断当前是否有缓存
                    if(!ParseIsJsonUtil.isJson(cacheData)) {//不是json数据

                        // A non-JSON body is handled like a failure: the cache is used only
                        // without a network, and nothing is stored.
                        if(!NetWorkUtil.isNetworkAvailable(getActivity())) {//如果网络不可用，直接从缓存读数据
                            //判断当前是否有缓存
                            String zhibo_pageInfo2 = (String) SPUtils.get(getActivity(),"zhibo_pageinfo", "");

                            if (!TextUtils.isEmpty(zhibo_pageInfo2)) {
                                JSONObject object = JSON.parseObject(zhibo_pageInfo2);

                                pageInfoBean = JSON.parseObject(object.toJSONString(),PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();//获取最新位置值
                                //判断区块内分页
                                if (int_last_position == 1) {//位置值为1时，使用固定分页总数
                                    blockPage = object.getInteger("fixed_page_count");//固定分页总数
                                    if(blockPage == 0) {
                                        noBlockData = true;
                                    } else {
                                        noBlockData = false;
                                    }
                                } else {
                                    blockPage = (int)Math.ceil((int_last_position - 1) * 1.0 / 16);//区块内分页公式ceil((int_last_position - 1)/16)
                                }

                                pageTotal = object.getInteger("temp_page_count");//临时分页总数

                            }

                        }
                        requestDelList();
                        return;

                    }

                    JSONObject object = JSON.parseObject(cacheData);
                    // The timestamp is added before the bean is parsed and before the object is
                    // stored, so the cached copy carries it for the next request.
                    object.put("timestemp",date);//添加时间戳

                    pageInfoBean = JSON.parseObject(object.toJSONString(),PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();//获取最新位置值
                    //判断区块内分页
                    if (int_last_position == 1) {
                        blockPage = object.getInteger("fixed_page_count");//固定分页总数
                        if(blockPage == 0) {
                            noBlockData = true;
                        } else {
                            noBlockData = false;
                        }
                    } else {
                        blockPage = (int)Math.ceil((int_last_position - 1) * 1.0 / 16);//区块内分页公式ceil((int_last_position - 1)/16)
                    }

                    pageTotal = object.getInteger("temp_page_count");//临时分页总数

                    // Only this 200 JSON path stores page_info; the failure and 304 paths read
                    // this SPUtils entry.
                    FileHelper.writeConfigToSDCard(filePath,fileName,object.toJSONString());//将文章数据写入文件（防止应用被关闭，读取手机缓存数据）
                    SPUtils.put(getActivity(),"zhibo_pageinfo",object.toJSONString());//将文章数据写入缓存

                }else if (response.code() == 304){//服务器数据未修改

                    //判断当前是否有缓存
                    String zhibo_pageInfo2 = (String) SPUtils.get(getActivity(),"zhibo_pageinfo", "");

                    // A 304 applies the cached page_info just as a fresh one; with no cached copy
                    // the fields stay as they were.
                    if (!TextUtils.isEmpty(zhibo_pageInfo2)) {
                        JSONObject object = JSON.parseObject(zhibo_pageInfo2);

                        pageInfoBean = JSON.parseObject(object.toJSONString(),PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();//获取最新位置值
                        pageTotal = object.getInteger("temp_page_count");//临时分页总数
                        //判断区块内分页
                        if (int_last_position == 1) {//位置值为1时，使用固定分页总数
                            blockPage = object.getInteger("fixed_page_count");//固定分页总数
                            if(blockPage == 0) {
                                noBlockData = true;
                            } else {
                                noBlockData = false;
                            }
                        } else {
                            blockPage = (int)Math.ceil((int_last_position - 1) * 1.0 / 16);//区块内分页公式ceil((int_last_position - 1)/16)
                        }

                    }

                }

                // Every status, including ones other than 200 and 304, continues to del_list;
                // those other statuses leave the page counts from the last load.
                response.body().close();
                requestDelList();

            }
        });

    }

    /**
     * 下拉刷新事件
     */
    private void reLoad() {

        // Runs on the UI thread through ThreadUtil and restarts the chain at page_info. isAtBlock,
        // isOver and page are reset here; blockPage, noBlockData and pageTotal are left for
        // pageInfoData to set. With an empty jsonUrl no request starts, so no message ends the
        // refresh.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {

                isAtBlock = false;//假设区块内不存在数据
                isOver = false;//假设是从区块开始的刷新
                page = 1;
                if (jsonUrl !=null && !jsonUrl.equals("")) {
                    //先获取page_info数据，完成后获取del_list数据，最后请求listIndex数据
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl)+"/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");

                }

            }
        }, 1);


    }

    /**
     * page_info处理完后获取del_list数据
     */
    private void requestDelList() {
        // Posted to handler so delListData starts on the handler's thread instead of
        // pageInfoData's OkHttp callback thread, and skipped once the fragment has no activity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl))+"/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                }
            }
        });
    }

    /**
     * del_list处理完后请求listIndex数据
     */
    private void requestFirstPage() {
        // Requests the file named by jsonUrl itself as the first page, with isBlock false, isDown
        // true so tbList is replaced, and isGoToBlock false; page is 1 from reLoad and becomes 2
        // once this page is applied.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                }
            }
        });
    }

    /**
     * Reads the URLs, shows any list cached under "zhibo" at once, then calls
     * mRecyclerView.refresh(), whose onRefresh callback runs reLoad and the whole request chain.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The manager must exist before getJsonData queries it for the subject row.
        subjectBeanManager = SubjectBeanManager.getInstance(getActivity());

        //数据库获取json和focus地址
        getJsonData();

        //判断当前是否有缓存
        String cacheData = (String) SPUtils.get(getActivity(),"subject_config", "");//判断导航数据是否有缓存

        //判断当前是否有缓存
        String cacheData2 = (String) SPUtils.get(getActivity(),"home_index_config", "");//判断主页数据是否有缓存

        //判断当前是否有缓存
        String cacheData3 = (String) SPUtils.get(getActivity(),"zhibo", "");

        //判断当前是否有缓存
        String cacheData4 = (String) SPUtils.get(getActivity(),"zhibo_express", "");

        // The "zhibo" entry is the whole list saved after the last 200 page response; it is shown
        // before the network answers, and the pull-down that follows replaces it because the first
        // page is requested with isDown.
        if (cacheData3 != null && !cacheData3.equals("")) {
            //将缓存的列表数据加载到适配器
            JSONArray jsonArray = JSON.parseArray(cacheData3);

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object1 = (JSONObject) jsonArray.get(i);
                ZhiBoBean tab = JSON.parseObject(object1.toJSONString(), ZhiBoBean.class);
                tbList.add(tab);
            }

            // The loading frame is hidden only when the cache held items; in both branches refresh
            // starts the network load.
            if(tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                mRecyclerView.refresh();
            } else {
                mRecyclerView.refresh();
            }

        } else {
            // Without cached data the spinner is hidden and the list is filled by the refresh
            // alone.
            loading_progress.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so no container is used to build the root view's layout
        // parameters.
        view = inflater.inflate(R.layout.fragment_video_news, null);
        initView(view);

        return view;
    }

    @Override
    public void onPause() {//统计的一个方法
        super.onPause();

        // Pairs with onPageStart in onResume under the same page name "video", so the analytics
        // agent counts the time between them.
        MobclickAgent.onPageEnd("video");

    }

    @Override
    public void onResume() {//统计的一个方法
        super.onResume();

        System.out.println("*********视频onResume********");

        MobclickAgent.onPageStart("video");


    }

}
