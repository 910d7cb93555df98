/*
 * Loads the current user's own tip-off ("mineBaoliao") records page by page and shows them in a
 * pull-to-refresh, load-more list. Five paths start a request through getBaoliao: first load,
 * pull-down refresh, load-more, the refresh broadcast and the retry overlay. The response listener
 * never touches the UI; it packs the result into a Message (88 for a page, 87 for a rejected
 * token, 1 for failure) and the handler then edits baoliaoBeanList, advances the page counter and
 * sets the list's refresh, load-more and no-more state. Tapping a row logs an "open_story" action
 * and opens the detail screen with that record.
 */
package com.raltetix.news.yangjiangrb.baoliao.fragment;

import com.umeng.analytics.MobclickAgent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.entrys.BaoliaoPage;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.baoliao.activity.MineBaoliaoRecycleCommentDetailActivity;
import com.raltetix.news.yangjiangrb.baoliao.adapter.MyBaoliaoRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalor.ExampleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:我的爆料
 */

public class BaoliaoMineFragment extends BaseAppFragment implements View.OnClickListener {
    private View view;

    /**
     * Full-screen loading overlay with its spinner and retry text; case 1 and setLoadingStatus
     * show the retry state, and every successful page hides the overlay again.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;

    private XRecyclerView mRecyclerView;
    private MyBaoliaoRecycleAdapter myBaoliaoRecycleAdapter;
    /**
     * The adapter receives this list object; the handler only clears it and appends to it, never
     * replaces it, and then calls notifyDataSetChanged.
     */
    private List<BaoliaoBean> baoliaoBeanList = new ArrayList<>();
    private View empty_view;
    private int page = 1;//page从1开始,每次取满10条数据后page+1

    boolean isPullDown = false;


    /**
     * Any broadcast with this action reaches BaoliaoRefreshBroadcast while the fragment is alive
     * and reloads the list.
     */
    public static final String BAOLIAOREFRSH = "com.tb.baoliao.refresh";
    private BaoliaoRefreshBroadcast baoliaoRefreshBroadcast;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load asks for page 1 as a pull-down so the result replaces the list; the page
        // field keeps its initial 1 until a full page arrives.
        getBaoliao(1, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.baoliao_latest_fragment, null);
        initView(view);
        // The null check keeps one registration per fragment instance even if onCreateView runs
        // again for a new view, matching the single unregister in onDestroy.
        if (baoliaoRefreshBroadcast == null) {
            registerBaoliaoRefreshBroadcast();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(baoliaoRefreshBroadcast);
    }

    public void onPause() {
        super.onPause();
        // The same page name must be passed to onPageStart and onPageEnd so the analytics library
        // can pair them.
        MobclickAgent.onPageEnd("BaoliaoMineFragment");
    }
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BaoliaoMineFragment");
    }

    private void initView(View view) {
        loading=(FrameLayout) view.findViewById(R.id.loading);
        loading_progress=(ProgressBar) view.findViewById(R.id.loading_progress);
        refresh=(TextView)view.findViewById(R.id.refresh);

        empty_view = view.findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);

        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        myBaoliaoRecycleAdapter = new MyBaoliaoRecycleAdapter(getActivity(), baoliaoBeanList);
        // itemClickListener and loadingListener are instance fields set at construction, so they
        // are already non-null here although declared further down.
        myBaoliaoRecycleAdapter.setOnItemClickListener(itemClickListener);
        mRecyclerView.setAdapter(myBaoliaoRecycleAdapter);

        mRecyclerView.setLoadingListener(loadingListener);
    }

    @Override
    public void onClick(View v) {

    }

    private void Goto(String UinMark, String phone, Class<?> goClass) {
        Intent it = new Intent(getActivity(), goClass);
        it.putExtra(UinMark, phone);
        getActivity().startActivity(it);

    }

    //请求我的爆料列表
    private void getBaoliao(int pageIndex, boolean isPullDown) {
        // Both callbacks only post to the handler, so all list and view changes happen in one
        // place.
        Commrequest.getBaoLiaoList(getActivity(), pageIndex,"mineBaoliao", new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean bean, int resultCode) {
                // bean.object holds the raw response body; its "code" separates a rejected token
                // from a normal page.
                JSONObject data = JSON.parseObject(bean.object);
                String code = data.getString("code");
                Message msg = new Message();
                if (!code.equals("access_denied")) {
                    // The response callback hands its own pull-down flag to the handler in the
                    // message's arg1, which the handler reads in case 88, so overlapping requests
                    // each keep their own flag.
                    BaoliaoMineFragment.this.isPullDown = isPullDown;
                    msg.arg1 = isPullDown ? 1 : 0;

                    // Only the "data" object is mapped into BaoliaoPage, whose data list case 88
                    // reads.
                    String json = data.getJSONObject("data").toJSONString();//详细信息

                    BaoliaoPage baoLiaoPage = JSON.parseObject(json, BaoliaoPage.class);
                    msg.obj = baoLiaoPage;
                    msg.what = 88;
                } else {
                    msg.obj = "access_denied ，令牌不正确";
                    msg.what = 87;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorString) {
                System.out.print(errorString);
                // Failure goes to case 1, which empties the list and shows the tap-to-retry
                // overlay.
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * A Handler built with no Looper binds to the thread that creates the fragment, so the UI work
     * below runs there whichever thread calls the response listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The failed request may have been a refresh or a load-more, so both spinners
                    // are stopped.
                    baoliaoBeanList.clear();
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();

                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.VISIBLE);
                    setLoadingStatus();
                    break;
                case 2:
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtils.showShort(getActivity(), "加载失败");
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                    break;
                case 5:
                    mRecyclerView.loadMoreComplete();

                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    break;
                //查询不到下页
                case 6:
                    mRecyclerView.setNoMore(true);
                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    mRecyclerView.loadMoreComplete();
                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    break;
                case 87: {
                    // access_denied，令牌不正确
                    String object = (String) msg.obj;
                    // A rejected token empties the list and stops both spinners; the text placed
                    // in msg.obj is not shown.
                    baoliaoBeanList.clear();
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    break;
                }
                case 88: {
                    // 成功的情况,
                    BaoliaoPage collectPage = (BaoliaoPage) msg.obj;
                    boolean isPullDown = msg.arg1 == 1;

                    List<BaoliaoBean> data = collectPage.data;

                    if (data.size() > 0) {

                        // A page shorter than 10 rows is taken as the last one: for example 4 rows
                        // are added, no-more is set and page stays unchanged.
                        if (data.size() < 10) {
                            if (isPullDown) {//下拉刷新的情况
                                baoliaoBeanList.clear();
                                mRecyclerView.refreshComplete();

                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                            baoliaoBeanList.addAll(data);
                            mRecyclerView.setNoMore(true);
                        }
                        else {

                            // 下拉刷新的情况
                            if (isPullDown) {
                                baoliaoBeanList.clear();
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                            baoliaoBeanList.addAll(data);
                            // 由于情况不确定，并不知道到底是不是已经达到最后一页了

                            page++;
                        }
                    }
                    else {
                        // On an empty pull-down result the list is cleared first, so the size
                        // check below sees 0 and the empty view is shown.
                        if (isPullDown) {
                            baoliaoBeanList.clear();
                            mRecyclerView.refreshComplete();
                        }
                        // A load-more that returns nothing while rows are already shown marks the
                        // end of the list.
                        if (baoliaoBeanList.size() > 0 && data.size() == 0) {
                            // 到最后一页了
                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.setNoMore(true);

                        } else {
                            mRecyclerView.setEmptyView(empty_view);
                        }
                    }
                    // Hidden after every successful response, including the first load and a retry
                    // from the overlay.
                    loading.setVisibility(View.GONE);
                    myBaoliaoRecycleAdapter.notifyDataSetChanged();

                    break;
                }
            }
        }
    };

    MyBaoliaoRecycleAdapter.OnItemClickListener itemClickListener = new MyBaoliaoRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            //统计阅读并跳转详情
            BaoliaoBean item = baoliaoBeanList.get(position - 1);
            Intent intent = new Intent(getActivity(), MineBaoliaoRecycleCommentDetailActivity.class);
            intent.putExtra("mineBaoliao", item);
            // The read is logged before the detail screen opens; its response is ignored, so the
            // call never delays the screen.
            startBaoliao(item);
            getActivity().startActivity(intent);
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Resetting page here makes later load-more calls count again from the result of page
            // 1.
            page = 1;
            getBaoliao(1, true);
        }

        @Override
        public void onLoadMore() {
            // page already points past the last full page received, so no increment happens here.
            getBaoliao(page, false);
        }
    };

    //注册监听信号
    private void registerBaoliaoRefreshBroadcast() {
        IntentFilter filter = new IntentFilter(BAOLIAOREFRSH);
        baoliaoRefreshBroadcast = new BaoliaoRefreshBroadcast();
        getActivity().registerReceiver(baoliaoRefreshBroadcast, filter);
    }

    class BaoliaoRefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Asks the list to start a refresh instead of calling getBaoliao directly.
            mRecyclerView.refresh();
        }
    }

    /**
     * Swaps the spinner for the retry text and sets a new click listener on the overlay each time
     * a request fails.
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
                    // Retries page 1 as a pull-down so the result replaces the list; success hides
                    // the overlay in case 88, and another failure returns here through case 1.
                    getBaoliao(1, true);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    // With no network no request is sent, and the retry text comes back at once.
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * 统计下阅读次数
     */
    private void startBaoliao(BaoliaoBean tweet) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "open_story";
        model.device_id = ExampleUtil.getDeviceId(getActivity());

        // A logged-in user is identified by token; otherwise the stored user_id is sent, or ""
        // when it is missing or empty.
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (null != user_id && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }

        model.data_id = tweet.id;
        // Each tap counts as one read of the record identified by data_id.
        model.count = "1";

        // The result is not used, so a failed log leaves the list and the opened screen unchanged.
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean bean, int resultCode) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorString) {

            }
        });
    }
}
