/*
 * Shows the life channel: a header holding a focus-picture banner and a horizontal strip of
 * service entries, above a list of rows. Cached JSON in shared preferences is drawn first, then a
 * pull to refresh runs a fixed chain through the Handler: the focus JSON is fetched, message 4
 * asks for services, message 5 fetches the list JSON, message 6 swaps in the rows and trims the
 * header, and message 10 shows a retry state. Both JSON fetches are conditional GETs that send the
 * cached Last-Modified value and, on a 200 that carries their array, cache the body with that
 * value under "timestemp". focusList, totalList and tbList are shared with the banner and adapters
 * and are changed in place. Banner taps open a screen chosen by the item's listType, and most
 * types also report an action through Commrequest.
 */
package com.raltetix.news.yangjiangrb.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.ServeBean;
import com.raltetix.news.entrys.SingleBlockService;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectMainListBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHListBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LifeFragment extends BaseAppFragment {
    private RecyclerView recyclerview;
    private MultipleItemQuickLifeAdapter newsAdapter;
    private LinearLayout service_layout;
    private View adview;
    private BannerView mBanner;
    private RecyclerView life_service_recycle;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Relative path of the list JSON, set by getJsonData. While it is empty, message 5 skips the
     * request and shows the retry state instead.
     */
    private String jsonUrl = "";
    /**
     * Taken from the "life" subject bean. While it is empty, reLoad ends the refresh at once and
     * the message chain never starts.
     */
    private String focusUrl = "";
    /**
     * Backing list of newsAdapter, which keeps this reference, so it is cleared and refilled in
     * place and never reassigned.
     */
    private ArrayList<ZWHListBean> tbList = new ArrayList<ZWHListBean>();
    /**
     * Banner source, filled from cached or fetched "focusPic" entries and read by initBanner and
     * initRefreshBanner.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();
    private LifeServiceAdapter lifeServiceAdapter;
    private View view;
    /**
     * One client from the Okhttp3Utils singleton, used by both the focus and the list requests.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * The last calls are kept so onDestroy can cancel them if they are still in flight.
     */
    private Call focusCall;
    private Call listCall;

    /**
     * Broadcast action this fragment listens for while it exists; a sender must use exactly this
     * string.
     */
    public static final String STATUSOTICE = "com.zbyj.life.subscription.refresh";
    private ZWHStatusBroadcastReceiver zwhStatusBroadcastReceiver;
    /**
     * Each broadcast with the STATUSOTICE action redraws the whole list from tbList without
     * refetching anything.
     */
    class ZWHStatusBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                newsAdapter.notifyDataSetChanged();
            } else {
                newsAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. The OkHttp callbacks post here instead of touching views. Messages that arrive
     * after the fragment has left its activity are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // The focus step has finished; ask for the service list next.
                case 4:
                    requestService();
                    break;
                // Services are done (success or failure); fetch the list JSON with a path,
                // directory and file name derived from jsonUrl.
                case 5://获取主页数据
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    } else {
                        setLoadingStatus();
                    }
                    break;
                // Both header lists have been filled by the time this runs, because 6 is only sent
                // after messages 4 and 5, and tbList is refilled here from the rows the message
                // carries. That lets the header decide which parts to hide.
                case 6:
                    if (msg.obj != null) {
                        ArrayList<ZWHListBean> rows = (ArrayList<ZWHListBean>) msg.obj;
                        if (rows.size() > 0) {
                            tbList.clear();
                            tbList.addAll(rows);
                        }
                    }
                    loading.setVisibility(View.GONE);
                    initRefreshBanner(focusList,totalList);
                    refreshLayout.finishRefresh();
                    newsAdapter.notifyDataSetChanged();
                    break;
                // The list fetch failed and no cached list exists. Both refresh indicators are
                // stopped, the retry state is shown, and the toast tells a server failure apart
                // from a lost connection.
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
            }
        }
    };
    /**
     * Backing list of lifeServiceAdapter, flattened from every service block. It is filled from
     * the "services" cache at start and replaced by requestService.
     */
    private List<ServeBean> totalList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.smart_fragment_life_layout, null);
            initView(view, inflater, container);
            registerLifeRefresh();
            getDataLogic();
        }
        // A view can have only one parent. The cached view is detached from the container it had
        // before so the caller can attach it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    /**
     * Must run while the fragment is attached, because it registers on the activity; onDestroy
     * unregisters the same receiver.
     */
    private void registerLifeRefresh() {
        IntentFilter intentFilter = new IntentFilter(STATUSOTICE);
        zwhStatusBroadcastReceiver = new ZWHStatusBroadcastReceiver();
        getActivity().registerReceiver(zwhStatusBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (focusCall != null) {
            focusCall.cancel();
        }
        if (listCall != null) {
            listCall.cancel();
        }
        getActivity().unregisterReceiver(zwhStatusBroadcastReceiver);
    }
    /**
     * Shows cached data first and then starts a network refresh. It relies on initView having
     * created the adapters and refreshLayout. tbList is still empty here because this runs only
     * once per instance.
     */
    private void getDataLogic() {
        //取出本地数据先展示，网络获取成功以后更新本地，刷新数据
        getJsonData();
        String services = (String) SPUtils.get(getContext(), "services", "");
        String lifeList = (String) SPUtils.get(getActivity(), "lifeList", "");
        String lifeFocus = (String) SPUtils.get(getActivity(), "life_focus", "");
        // The cached services reply is an envelope whose object field is a JSON array of blocks;
        // each block's list is appended. For example, blocks of 3 and 2 entries give totalList 5
        // entries in block order.
        if (services != null && !services.equals("")) {
            String json = services;
            BaseJsonBean baseJsonBean = JSON.parseObject(json, BaseJsonBean.class);
            String jsonArray = baseJsonBean.object;
            List<SingleBlockService> jsonArray1 = JSON.parseArray(jsonArray, SingleBlockService.class);
            totalList.clear();
            if (jsonArray1.size() > 0) {
                for (int i = 0; i < jsonArray1.size(); i++) {
                    List<ServeBean> list = jsonArray1.get(i).list;
                    if (list.size() > 0) {
                        totalList.addAll(list);
                        lifeServiceAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        //加载本地数据
        if (lifeList == null || lifeList.equals("")) {
            // With no cached list there is nothing to show, so the loading frame stays up and the
            // refresh starts at once.
            refreshLayout.autoRefresh();
        } else {
            //解析焦点图
            setExpressData(lifeFocus);
            // Cached list rows are appended in the order stored under "list".
            String json = lifeList;
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                String eachString = ((JSONObject) jsonArray.get(i)).toJSONString();
                ZWHListBean bean = JSON.parseObject(eachString, ZWHListBean.class);
                tbList.add(bean);
            }
            // Either way a refresh follows. With rows present, the loading frame is hidden first
            // so cached content is visible while the network runs.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        }
    }
    /**
     * Rebuilds the banner from cached focus JSON and trims the header. If both the banner and the
     * service strip are empty, the whole header is removed. If only one is empty, just that part
     * is hidden. Here only banner items add the header back and show the banner again; a hidden
     * service strip is shown again by initRefreshBanner once it has entries.
     */
    private void setExpressData(String lifeFocus) {
        // When the cached text does not parse to an object, the banner is cleared and hidden, and
        // no header trimming happens.
        JSONObject jsonObject = JSON.parseObject(lifeFocus);
        if (jsonObject == null) {
            focusList.clear();
            initBanner(focusList);
            return;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
        // An empty "focusPic" array leaves focusList unchanged; only a non-empty one replaces it.
        if (jsonArray.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            String eachString = jsonArray.getJSONObject(i).toJSONString();
            ToutiaoFocusBean bean = JSON.parseObject(eachString, ToutiaoFocusBean.class);
            focusList.add(bean);
        }
        if (focusList.size() <= 0 || totalList.size() <= 0) {
            if (focusList.size() == 0 && totalList.size() == 0) {
                newsAdapter.removeHeaderView(adview);
            } else {
                if (focusList.size() <= 0) {
                    mBanner.setVisibility(View.GONE);
                }
                if (totalList.size() <= 0) {
                    life_service_recycle.setVisibility(View.GONE);
                }
            }
        }
        initBanner(focusList);
    }
    /**
     * Same header trimming as setExpressData, applied after a network round. The service strip is
     * shown again and redrawn only when it has entries.
     */
    private void initRefreshBanner(List<ToutiaoFocusBean> focusList, List<ServeBean> totalList) {
        // A header dropped by an earlier empty load is added back once either part has data.
        if ((focusList.size() > 0 || totalList.size() > 0) && adview.getParent() == null) {
            newsAdapter.addHeaderView(adview);
        }
        if (focusList.size() <= 0 || totalList.size() <= 0) {
            if (focusList.size() == 0 && totalList.size() == 0) {
                newsAdapter.removeHeaderView(adview);
            } else if (focusList.size() <= 0) {
                mBanner.setVisibility(View.GONE);
                if (totalList.size() <= 0) {
                    life_service_recycle.setVisibility(View.GONE);
                }
            } else if (totalList.size() <= 0) {
                life_service_recycle.setVisibility(View.GONE);
            }
        }
        initBanner(focusList);
        if(totalList.size()>0){
            life_service_recycle.setVisibility(View.VISIBLE);
            lifeServiceAdapter.notifyDataSetChanged();
        }
    }
    /**
     * A non-empty list puts the header back if it was removed and rebuilds and restarts the
     * banner. An empty list only hides the banner.
     */
    private void initBanner(List<ToutiaoFocusBean> focusList) {
        if (focusList.size() > 0) {
            // A header view with no parent is taken as not being in the adapter, so it is not
            // added twice.
            if (adview.getParent() == null) {
                newsAdapter.addHeaderView(adview);
            }
            setBanner(focusList);
            mBanner.setVisibility(View.VISIBLE);

        } else {
            mBanner.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the header and list and wires the refresh callbacks. It must run before getDataLogic,
     * which uses the adapters and refreshLayout.
     */
    private void initView(View view, LayoutInflater inflater, ViewGroup container) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The header is inflated with the list's container for layout parameters but not attached;
        // newsAdapter owns it as a header.
        adview = inflater.inflate(R.layout.life_header_view, container, false);
        service_layout = (LinearLayout) adview.findViewById(R.id.service_layout);
        life_service_recycle = (RecyclerView) adview.findViewById(R.id.life_service_recycle);


        // The adapter keeps the totalList reference, so requestService and getDataLogic update the
        // strip by changing that list in place.
        lifeServiceAdapter = new LifeServiceAdapter(getActivity(), totalList);
        life_service_recycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        life_service_recycle.setAdapter(lifeServiceAdapter);


        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        view.findViewById(R.id.tab_title).setVisibility(View.VISIBLE);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header goes in at construction; initBanner and initRefreshBanner later add or remove
        // it depending on data.
        newsAdapter = new MultipleItemQuickLifeAdapter(getActivity(), tbList);
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);
        // Both autoRefresh and a user pull land here and start the focus, services, list chain.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The list has no paging, so each load-more ends at once and marks that nothing
                // more is available.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }





    /**
     * Entry point of the refresh chain. The rest is driven by handler messages, and message 6 or
     * 10 finishes the refresh.
     */
    private void reLoad() {
        // Clears the no-more-data mark left by load-more so the footer resets on each refresh.
        refreshLayout.setNoMoreData(false);
        if (focusUrl != null && !focusUrl.equals("")) {
            getTouTiaoFocus(focusUrl);
        } else {
            refreshLayout.finishRefresh();
        }
    }
    /**
     * Switches the loading frame to its retry text and makes the frame tappable. A tap restarts
     * the chain only when a network is available, otherwise it restores the retry text and shows a
     * toast.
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
     * The list path is fixed, while the focus path comes from the "life" subject bean found by
     * SubjectCodeQueryUtil.
     */
    private void getJsonData() {
        SubjectMainListBean subjectBean = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "life");
        jsonUrl = "recommend_subject/life/home.json";
        focusUrl = subjectBean.focusUrl;
    }

    /**
     * Fetches the focus JSON. The callbacks run on an OkHttp thread and end by sending message 4
     * so the chain continues to services.
     */
    private void getTouTiaoFocus(String url) {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        final String json_url = StringUrlUtil.checkSeparator(url);
        final String fileName = StringUrlUtil.getFileName(url);
        final String configPath = StringUrlUtil.getFilePath(url);
        //本地读取上次记录时间戳
        String life_focus = (String) SPUtils.get(getActivity(), "life_focus", "");
        // A fixed default is sent when no focus JSON is cached; otherwise the value stored with
        // the last cached body is sent.
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(life_focus)) {
            JSONObject jsonObject = JSON.parseObject(life_focus);
            timestemp = jsonObject.getString("timestemp");
        }
        // The cached Last-Modified value goes back as If-Modified-Since, so the server can answer
        // 304 when the focus data has not changed.
        Request request = new Request.Builder().url(staticUrl + json_url).addHeader("If-Modified-Since", timestemp).build();
        focusCall = client.newCall(request);
        focusCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the banner is rebuilt from the cache, if any, before the
                // chain continues.
                call.cancel();
                // The callback can arrive after the fragment has left its activity, and the
                // preference read below needs a context.
                if (getActivity() == null) {
                    return;
                }
                String tt_focus = (String) SPUtils.get(getActivity(), "life_focus", "");
                if (!TextUtils.isEmpty(tt_focus)) {
                    JSONObject jsonObject = JSON.parseObject(tt_focus);
                    JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                    if (jsonArray.size() > 0) {
                        focusList.clear();
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String eachString = jsonArray.getJSONObject(i).toJSONString();
                        ToutiaoFocusBean bean = JSON.parseObject(eachString, ToutiaoFocusBean.class);
                        focusList.add(bean);
                    }
                    // Message 4 is sent whether or not a cache existed, so a focus failure still
                    // lets services and the list load.
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // response.body().string() reads the whole body and closes it, so only the 304 and
                // other branches close the response themselves.
                if (response.code() == 200) {
                    // The server's Last-Modified header, or empty if absent, is stored with the
                    // body and sent back on the next request.
                    String eTag = response.header("Last-Modified", "");
                    String json = response.body().string();
                    // A 200 whose body is not JSON falls back to the cached focus data. Here
                    // focusList is cleared even when the cached array is empty.
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String tt_focus = (String) SPUtils.get(getActivity(), "life_focus", "");
                        if (TextUtils.isEmpty(tt_focus)) {
                            handler.sendEmptyMessage(4);
                        } else {
                            JSONObject jsonObject = JSON.parseObject(tt_focus);
                            JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String eachString = jsonArray.getJSONObject(i).toJSONString();
                                ToutiaoFocusBean bean = JSON.parseObject(eachString, ToutiaoFocusBean.class);
                                focusList.add(bean);
                            }
                            handler.sendEmptyMessage(4);
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(json);
                    // The timestamp is written into the parsed object so the cached string carries
                    // both the data and its Last-Modified value.
                    jsonObject.put("timestemp", eTag);
                    JSONArray jsonArray = jsonObject.getJSONArray("focusPic");

                    // A reply without "focusPic" empties the banner and is not cached, so the next
                    // request still sends the older timestamp.
                    if(jsonArray == null){
                        focusList.clear();
                        handler.sendEmptyMessage(4);
                    }else{
                        if (jsonArray.size() > 0) {
                            focusList.clear();
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String eachString = jsonArray.getJSONObject(i).toJSONString();
                            ToutiaoFocusBean bean = JSON.parseObject(eachString, ToutiaoFocusBean.class);
                            focusList.add(bean);
                        }
                        // The fetched JSON is written to a file named from the focus URL and
                        // stored in preferences; the stored copy feeds the next start and the next
                        // If-Modified-Since.
                        FileHelper.writeConfigToSDCard(configPath, fileName, jsonObject.toJSONString());
                        //保存当前数据的时间戳到本地
                        SPUtils.put(getActivity(), "life_focus", jsonObject.toJSONString());
                        handler.sendEmptyMessage(4);
                    }
                } else if (response.code() == 304) {
                    // 304 means the cached copy is current, so the banner is rebuilt from the
                    // "life_focus" preference.
                    response.close();
                    String tt_focus = (String) SPUtils.get(getActivity(), "life_focus", "");
                    if (!TextUtils.isEmpty(tt_focus)) {
                        JSONObject jsonObject = JSON.parseObject(tt_focus);
                        JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                        if(jsonArray == null){
                            focusList.clear();
                            handler.sendEmptyMessage(4);
                        }else{
                            if (jsonArray.size() > 0) {
                                focusList.clear();
                            }
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String eachString = jsonArray.getJSONObject(i).toJSONString();
                                ToutiaoFocusBean bean = JSON.parseObject(eachString, ToutiaoFocusBean.class);
                                focusList.add(bean);
                            }
                            handler.sendEmptyMessage(4);
                       }
                    }
                } else {
                    // Any other status keeps the current focusList and moves on to services.
                    response.close();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    //获取主页数据
    private void listIndexData(String url, final String configPath, final String fileName, boolean topBar, boolean leftBar, boolean rightBar) {
        // Fetches the list JSON, the last network step. Every outcome that has rows sends message
        // 6; message 10 is sent only when nothing is cached to fall back on.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String lifeList = (String) SPUtils.get(getActivity(), "lifeList", "");
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(lifeList)) {
            JSONObject jsonObject = JSON.parseObject(lifeList);
            timestemp = jsonObject.getString("timestemp");
        }
        // Same conditional GET scheme as the focus request, using the timestamp stored in the
        // "lifeList" cache.
        Request request = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since", timestemp).build();
        listCall = client.newCall(request);
        listCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (getActivity() == null) {
                    return;
                }
                // Rows are rebuilt from the cached list so a failed fetch still redraws the
                // screen.
                String lifeList1 = (String) SPUtils.get(getActivity(), "lifeList", "");
                if (!TextUtils.isEmpty(lifeList1)) {
                    JSONObject jsonObject = JSON.parseObject(lifeList1);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    ArrayList<ZWHListBean> rows = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String eachString = ((JSONObject) jsonArray.get(i)).toJSONString();
                        ZWHListBean bean = JSON.parseObject(eachString, ZWHListBean.class);
                        rows.add(bean);
                    }
                    // The rows ride in the message so tbList, which the adapter reads, is only
                    // replaced on the handler's thread, not on the OkHttp thread.
                    handler.obtainMessage(6, rows).sendToTarget();
                } else {
                    // No cache and no network result: show the retry state.
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // Saved below with the body under "timestemp" for the next If-Modified-Since.
                    String eTag = response.header("Last-Modified", "");
                    String json = response.body().string();
                    // A 200 with a non-JSON body is handled like a failure: the cached rows are
                    // used if present, otherwise the retry state is shown.
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String lifeList1 = (String) SPUtils.get(getActivity(), "lifeList", "");
                        if (!TextUtils.isEmpty(lifeList1)) {
                            JSONObject jsonObject = JSON.parseObject(lifeList1);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            ArrayList<ZWHListBean> rows = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String eachString = ((JSONObject) jsonArray.get(i)).toJSONString();
                                ZWHListBean bean = JSON.parseObject(eachString, ZWHListBean.class);
                                rows.add(bean);
                            }
                            handler.obtainMessage(6, rows).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(json);
                    jsonObject.put("timestemp", eTag);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // A response without "list" keeps the rows already shown and is not cached.
                    if (jsonArray == null) {
                        handler.sendEmptyMessage(6);
                        return;
                    }
                    // Collected in a fresh list; case 6 copies them into tbList only when at least
                    // one row arrived, so an empty "list" keeps the rows already shown.
                    ArrayList<ZWHListBean> rows = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String eachString = ((JSONObject) jsonArray.get(i)).toJSONString();
                        ZWHListBean bean = JSON.parseObject(eachString, ZWHListBean.class);
                        rows.add(bean);
                    }
                    // The list JSON is written to a file and to the "lifeList" preference; the
                    // next start shows that copy before refreshing.
                    FileHelper.writeConfigToSDCard(configPath, fileName, jsonObject.toJSONString());
                    //保存当前数据的时间戳到本地
                    SPUtils.put(getActivity(), "lifeList", jsonObject.toJSONString());
                    handler.obtainMessage(6, rows).sendToTarget();
                } else if (response.code() == 304) {
                    // 304 means nothing changed, so the cached rows are sent again to finish the
                    // refresh and redraw the header.
                    response.close();
                    String lifeList1 = (String) SPUtils.get(getActivity(), "lifeList", "");
                    if (!TextUtils.isEmpty(lifeList1)) {
                        JSONObject jsonObject = JSON.parseObject(lifeList1);
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        ArrayList<ZWHListBean> rows = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String eachString = ((JSONObject) jsonArray.get(i)).toJSONString();
                            ZWHListBean bean = JSON.parseObject(eachString, ZWHListBean.class);
                            rows.add(bean);
                        }
                        handler.obtainMessage(6, rows).sendToTarget();
                    }
                } else {
                    // Any other status shows the retry state and keeps the rows already on screen.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    // 申请数据
    private void requestService() {
        // Asks Commrequest for the service blocks and then sends message 5 whatever the outcome,
        // so the list fetch always follows this step.
        Commrequest.services(getContext(), "services", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseInfo, int errorNo) {
                // The reply's object field holds the blocks as a JSON array string. totalList is
                // rebuilt from every block's list, and lifeServiceAdapter is redrawn later by
                // initRefreshBanner in message 6.
                List<SingleBlockService> blockList = JSON.parseArray(responseInfo.object, SingleBlockService.class);
                totalList.clear();
                if (blockList.size() > 0) {
                    for (int i = 0; i < blockList.size(); i++) {
                        List<ServeBean> list = blockList.get(i).list;
                        if (list.size() > 0) {
                            totalList.addAll(list);
                        }
                    }
                }
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String errorMsg) {
                // On failure, totalList keeps whatever it held, such as the cached services from
                // getDataLogic.
                handler.sendEmptyMessage(5);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        System.out.println("*************政务号onResume*********");
    }

    //轮播图
    private void setBanner(List<ToutiaoFocusBean> focusList) {
        // Each focus bean is copied field by field into a BannerItem. The banner gets a new
        // factory and data list and is restarted each time it is rebuilt.
        List<BannerItem> itemList = new ArrayList<>();
        for (int i = 0; i < focusList.size(); i++) {
            ToutiaoFocusBean bean = focusList.get(i);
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
            itemList.add(item);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(itemList);
        mBanner.start();
    }

    /**
     * Makes one clickable ImageView per banner item; a tap opens a screen chosen by the item's
     * listType.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(final BannerItem data, final int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            final String url = data.url;
            // Resource base used both to complete relative image paths and as the prefix for
            // detail URLs below.
            final String staticUrl = UrlUtil.getResStaticUrl(getActivity());
            // The item's own URL, not the fragment's list path of the same name, which this local
            // shadows.
            final String jsonUrl = StringUrlUtil.checkSeparator(url);
            final String type = data.listType;
            final String id = data.id;
            String title = data.title;
            String image = data.image;
            //图片不是完整链接时拼接静态地址
            if (!image.startsWith("http")) {
                image = staticUrl + data.image;
            }
            // In no-picture mode the default image is shown and nothing is loaded; otherwise Glide
            // loads the image with the same default as placeholder and error image.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(getActivity()).load(image).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).centerCrop().dontAnimate().into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 to 4 act the same: report "open_story", then open the news detail
                    // screen with the full URL and the item's relative URL.
                    if (type.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl,jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("2")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl,jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("3")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl,jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("4")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl,jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("5")) {
                        startNews("open_special", id);
                        // A special topic gets the relative URL only, with no static prefix, and
                        // reports "open_special".
                        Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {
                        startNews("open_story", id);
                        // The three-argument Goto passes no endJsonUrl, unlike types 1 to 4.
                        Goto("jsonUrl", staticUrl + jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {
                        startNews("open_story", id);
                        // A photo item opens the gallery with the full URL under the "imgs" key.
                        Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {
                        // Video items report no action. Which screen opens depends on videoType,
                        // and any value other than "0" to "3" opens nothing.
                        ZhiBoBean bean = new ZhiBoBean();
                        bean.id = data.id;
                        bean.sourceId = data.sourceId;
                        // The raw image value is passed, without the static prefix added for
                        // display.
                        bean.image = data.image;
                        bean.videoType = data.videoType;
                        bean.videoUrl = data.videoUrl;
                        // Types "0" and "1" both open the live and review screen, "2" opens the
                        // player, and "3" opens the image-and-text player.
                        if (data.videoType.equals("0")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);
                        } else if (data.videoType.equals("1")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);
                        } else if (data.videoType.equals("2")) {
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);
                        } else if (data.videoType.equals("3")) {
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);
                        }
                    } else if (type.equals("9")) {
                        // A web item passes its relative URL under "web", with no static prefix.
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", jsonUrl);
                        getActivity().startActivity(intent);
                    } else if (type.equals("10")) {//政务号文章
                        // The relative URL goes under the "code" key of the detail screen.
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
     * Plain holder that the banner displays; setBanner fills every field from a ToutiaoFocusBean.
     */
    public static class BannerItem {

        public String title;

        public String image;

        public String shortTitle;

        public String id;

        public String sourceId;

        public String listType;

        public String url;

        public ArrayList<String> imageList;

        public String imageCount;

        public String videoType;

        public String videoUrl;

        /**
         * The title is the only text form this item gives.
         */
        @Override
        public String toString() {
            return title;
        }
    }
    /**
     * Reports an action for a list bean, using its id as the data id.
     */
    private void startNews(String subscription, TouTiaoListBean bean) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = subscription;
        // The device id sent with every report comes from ExampleUtil.
        model.device_id = ExampleUtil.c(getActivity());
        // A logged-in user is identified by token. Otherwise the stored user id is sent, or an
        // empty string when none is stored.
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String json_user = (String) SPUtils.get(getActivity(), "user_id", "");
            if (json_user != null && !json_user.equals("")) {
                model.user_id = json_user;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = bean.getId();
        model.count = "1";
        // The report is fire and forget: both callbacks ignore the result, so navigation never
        // waits on it.
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseInfo, int errorNo) {

            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String errorMsg) {

            }
        });
    }
    /**
     * Same report as the bean overload, but the data id is given directly; the banner taps use
     * this one.
     */
    private void startNews(String subscription, String id) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = subscription;
        model.device_id = ExampleUtil.c(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String json_user = (String) SPUtils.get(getActivity(), "user_id", "");
            if (json_user != null && !json_user.equals("")) {
                model.user_id = json_user;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = id;
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseInfo, int errorNo) {

            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String errorMsg) {

            }
        });
    }
    /**
     * Opens a screen with one key and value and the item id as extras.
     */
    private void Goto(String key, String value, String id, Class<?> _class) {
        Intent intent = new Intent(getActivity(), _class);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }
    /**
     * Like the five-argument form, and also passes a source id.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, String sourceId, Class<?> _class) {
        Intent intent = new Intent(getActivity(), _class);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }
    /**
     * Passes the full URL under the given key and the relative URL as "endJsonUrl", so the target
     * screen gets both forms.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, Class<?> _class) {
        Intent intent = new Intent(getActivity(), _class);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }
}
