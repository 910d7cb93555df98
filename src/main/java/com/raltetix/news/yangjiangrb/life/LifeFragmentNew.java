/*
 * Drives a feed screen with a header (image carousel plus a four-column service grid) above a list
 * of rows, showing cached copies first and then refreshing them from the network. On first
 * creation it reads cached services, rows and carousel JSON from SPUtils, shows them, and starts
 * an auto-refresh. A refresh runs a fixed chain through the handler: the carousel request, then
 * message 4 starts the service request, whose result or failure sends 5 to start the row request,
 * which ends in 6 on success or 10 on failure. The carousel and row requests are conditional GETs
 * that send the cached Last-Modified value back as If-Modified-Since. They fall back to the cache
 * on 304, on non-JSON bodies or on errors.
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
import android.support.v7.widget.GridLayoutManager;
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

/**
 * 政务号的主页面
 */
public class LifeFragmentNew extends BaseAppFragment {

    /**
     * Relative path of the row JSON, set by getJsonData and read when message 5 is handled; when
     * it is empty the row request is skipped and the loader switches to its retry state.
     */
    private String jsonUrl = "";
    /**
     * Relative path of the carousel JSON, taken from the "life" subject entry; reLoad starts the
     * request chain only when it is non-empty.
     */
    private String focusUrl = "";
    private MultipleItemQuickLifeAdapter newsAdapter;
    private RecyclerView recyclerview;
    private View view;
    private BannerView mBanner;
    /**
     * Broadcast action that makes ZWHStatusBroadcastReceiver redraw the row list.
     */
    public final static String STATUSOTICE = "com.zbyj.life.subscription.refresh";
    private ZWHStatusBroadcastReceiver zwhStatusBroadcastReceiver; //政务号订阅刷新
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list of newsAdapter; it is changed in place (clear, then addAll) so the adapter
     * keeps seeing the same list object.
     */
    private ArrayList<ZWHListBean> tbList = new ArrayList<>();
    /**
     * Carousel items; filled by the getTouTiaoFocus callbacks and by setExpressData, and read by
     * initBanner and initRefreshBanner.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * One shared client from Okhttp3Utils serves both the carousel and the row requests.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * The last carousel and row calls are kept so onDestroy can cancel them while they are still
     * in flight.
     */
    private Call focusCall;
    private Call listCall;
    private RecyclerView life_service_recycle;
    private LinearLayout service_layout;
    private LifeServiceAdapter lifeServiceAdapter;
    /**
     * Header holding the carousel and the service grid; it is added to newsAdapter or removed from
     * it depending on whether either part has data.
     */
    private View adview;
    /**
     * Runs each step of the refresh chain on the handler's own thread, because OkHttp delivers
     * enqueued results on a worker thread and views may only be touched from the UI thread. Every
     * message is dropped once the fragment has no activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // The carousel step has finished, whatever its outcome, so the service grid is
                // fetched next.
                case 4:
                    requestService();
                    break;
                case 5:
                    // The service step has finished, so the rows are fetched next with the cached
                    // timestamp.
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    } else {
                        // With no row path the chain stops here and the loader turns into its
                        // tap-to-retry state.
                        setLoadingStatus();
                    }
                    break;
                case 6:
                    // A non-empty list of rows replaces tbList; an empty one keeps the previous
                    // items.
                    if (msg.obj != null) {
                        ArrayList<ZWHListBean> rows = (ArrayList<ZWHListBean>) msg.obj;
                        if (rows.size() > 0) {
                            tbList.clear();
                            tbList.addAll(rows);
                        }
                    }
                    // Rows are ready: the full-screen loader is hidden, the header is rebuilt from
                    // the current carousel and service lists, the pull-to-refresh ends and the
                    // list is redrawn.
                    loading.setVisibility(View.GONE);
                    initRefreshBanner(focusList, totalList);
                    refreshLayout.finishRefresh();
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 10:
                    // The row request failed and no usable cache exists. Both refresh states end,
                    // the loader switches to retry, and the toast wording depends on whether any
                    // network is available.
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
     * Service entries shown in the header grid. It is shared by reference with lifeServiceAdapter,
     * so it is cleared and refilled but never reassigned.
     */
    private List<ServeBean> totalList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built, and data loading started, only on the first call; later calls reuse
        // the same view, so the receiver and the cached data load happen once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.smart_fragment_life_layout, null);
            initView(view, inflater, container);
            registerLifeRefresh();
            getDataLogic();
        }
        // A reused view can still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    /**
     * Wires the header and its four-column service grid into newsAdapter and hooks the refresh
     * listeners. It must run before getDataLogic, which notifies these adapters and calls
     * autoRefresh.
     */
    private void initView(View rootView, LayoutInflater inflater, ViewGroup container) {
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // Inflated against the container without attaching it, so its layout params are kept while
        // newsAdapter owns it as a header.
        adview = inflater.inflate(R.layout.life_header_view, container, false);
        service_layout = adview.findViewById(R.id.service_layout);
        life_service_recycle = adview.findViewById(R.id.life_service_recycle);
        lifeServiceAdapter = new LifeServiceAdapter(getActivity(), totalList);
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(), 4);
        life_service_recycle.setLayoutManager(layoutManager);
        life_service_recycle.setAdapter(lifeServiceAdapter);
        mBanner = adview.findViewById(R.id.bannerView);
        loading = (FrameLayout) rootView.findViewById(R.id.loading);
        loading_progress = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        refresh = (TextView) rootView.findViewById(R.id.refresh);
        rootView.findViewById(R.id.tab_title).setVisibility(View.VISIBLE);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);


        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<TouTiaoListBean> toutiaoBeanList = new ArrayList<TouTiaoListBean>();
        // The adapter holds tbList itself, so rows change only through clear/addAll on tbList
        // followed by notifyDataSetChanged.
        newsAdapter = new MultipleItemQuickLifeAdapter(getActivity(), tbList);
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);

        // Pull-to-refresh, including the autoRefresh calls made in getDataLogic, restarts the
        // whole request chain through reLoad.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();
            }
        });
        // There is no paging: load-more at once reports that no more data exists, and reLoad
        // clears that state again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

    }


    /**
     * 初始化轮播图
     */
    private void initBanner(final List<ToutiaoFocusBean> list) {
        // With items, the carousel is shown and started, and the header is added back if an
        // earlier empty load removed it. With an empty list only the banner is hidden; the header
        // and the service grid stay.
        if (list.size() > 0) {
            if (adview.getParent() == null) {
                newsAdapter.addHeaderView(adview);
            }
            setBanner(list);
            mBanner.setVisibility(View.VISIBLE);
        } else {
            mBanner.setVisibility(View.GONE);

        }

    }


    /**
     * 设置轮播图和服务模块
     */
    private void initRefreshBanner(final List<ToutiaoFocusBean> toutiaoFocusList, List<ServeBean> totalList) {
        // A header dropped by an earlier empty load is added back once either part has data.
        if ((toutiaoFocusList.size() > 0 || totalList.size() > 0) && adview.getParent() == null) {
            newsAdapter.addHeaderView(adview);
        }
        // Partial data hides only the missing part, and no data at all removes the header. For
        // example, 3 carousel items and 0 services keep the header, show the banner and hide the
        // grid; 0 and 0 remove the header.
        if (toutiaoFocusList.size() <= 0 || totalList.size() <= 0) {
            if (toutiaoFocusList.size() == 0 && totalList.size() == 0) {
                newsAdapter.removeHeaderView(adview);
            } else {
                if (toutiaoFocusList.size() <= 0) {
                    mBanner.setVisibility(View.GONE);
                }
                if (totalList.size() <= 0) {
                    life_service_recycle.setVisibility(View.GONE);
                }
            }
        }
        initBanner(toutiaoFocusList);
        // Shows the grid again in case an earlier refresh hid it, and redraws it from the
        // totalList just rebuilt by requestService.
        if (totalList.size() > 0) {
            life_service_recycle.setVisibility(View.VISIBLE);
            lifeServiceAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取政务号本地服务的内容
     */
    private void getDataLogic() {
        // The URLs must be set first, because the autoRefresh calls below lead to reLoad, which
        // reads focusUrl.
        getJsonData();
        // Three cached JSON strings: service blocks under "services", rows under "lifeList" and
        // the carousel under "life_focus". The last two are written by the network callbacks below
        // on a 200 response.
        String servicesString = (String) SPUtils.get(getContext(), "services", "");
        String lifeList = (String) SPUtils.get(getActivity(), "lifeList", "");
        String life_focus = (String) SPUtils.get(getActivity(), "life_focus", "");

        //获取本地服务的内容
        if (servicesString != null && !servicesString.equals("")) {
            // The cached services wrap their blocks in the object field. Blocks whose key is null
            // or "hide" are skipped, and the others' entries are concatenated in order. For
            // example, blocks "a" with 2 entries, "hide" with 3 and "b" with 1 give 3 entries.
            BaseJsonBean baseJsonBean = JSON.parseObject(servicesString, BaseJsonBean.class);
            List<SingleBlockService> singleBlockServices = JSON.parseArray(baseJsonBean.object, SingleBlockService.class);
            totalList.clear();
            if (singleBlockServices.size() > 0) {
                for (int i = 0; i < singleBlockServices.size(); i++) {
                    SingleBlockService singleBlockService = singleBlockServices.get(i);
                    String id = singleBlockService.key;
                    if (id != null && !id.equals("hide")) {
                        List<ServeBean> list = singleBlockServices.get(i).list;
                        if (list.size() > 0) {
                            totalList.addAll(list);
                            lifeServiceAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        //获取缓存中的政务数据
        if (lifeList != null && !lifeList.equals("")) {
            // The carousel cache is applied only when a row cache exists, and it runs after
            // totalList is filled because its header rules depend on the service count.
            setExpressData(life_focus);
            // Cached rows are appended to tbList, which is still empty on the first creation.
            JSONObject jsonObject = JSON.parseObject(lifeList);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject job = (JSONObject) jsonArray.get(i);
                ZWHListBean ob = JSON.parseObject(job.toJSONString(), ZWHListBean.class);
                tbList.add(ob);
            }

            // A refresh is started in every branch. When cached rows exist, the loader is hidden
            // first so those rows stay visible while the network data loads.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        } else {
            refreshLayout.autoRefresh();
        }
    }


    /**
     * 设置列表和轮播图的地址
     */
    private void getJsonData() {
        // The row path is a fixed relative path, while the carousel path comes from the subject
        // entry returned for "life".
        SubjectMainListBean subjectBean = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "life");
        jsonUrl = "recommend_subject/life/home.json";
        focusUrl = subjectBean.focusUrl;
    }

    /**
     * 获取轮播图数据
     */
    private void getTouTiaoFocus(String url) {
        // The full URL is the static base plus the normalised relative path. The file path and
        // name tell FileHelper where to mirror a fresh 200 response.
        final String endStaticUrl = UrlUtil.getStaticUrl(getActivity());
        final String endJsonUrl = StringUrlUtil.checkSeparator(url);
        final String fileName = StringUrlUtil.getFileName(url);
        final String filePath = StringUrlUtil.getFilePath(url);
        // Fallback If-Modified-Since value sent when no carousel cache exists. Otherwise the
        // cached "timestemp" is sent, which holds the Last-Modified header of the last 200
        // response.
        String life_focus_timestemp = "1234567";
        String life_focus = (String) SPUtils.get(getActivity(), "life_focus", "");
        if (!TextUtils.isEmpty(life_focus)) {
            JSONObject jsonObject = JSON.parseObject(life_focus);
            life_focus_timestemp = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(endStaticUrl + endJsonUrl)
                .addHeader("If-Modified-Since", life_focus_timestemp)
                .build();

        // Enqueued asynchronously; the callbacks continue the chain by sending message 4 instead
        // of touching views themselves.
        focusCall = client.newCall(request);
        focusCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (getActivity() == null) {
                    return;
                }
                // On a network error the carousel is rebuilt from the cache. An empty cached array
                // leaves focusList as it was, and the chain moves on either way.
                String lifeFocus = (String) SPUtils.get(getActivity(), "life_focus", "");
                if (!TextUtils.isEmpty(lifeFocus)) {
                    JSONObject jsonObject = JSON.parseObject(lifeFocus);
                    JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                    if (jsonArray.size() > 0) {
                        focusList.clear();
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        ToutiaoFocusBean ob = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                        focusList.add(ob);
                    }
                    handler.sendEmptyMessage(4);

                } else {
                    handler.sendEmptyMessage(4);

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String blockTimestemp;
                // On 200 the body replaces the cache, and the response's Last-Modified value is
                // stored inside the cached JSON as "timestemp" for the next If-Modified-Since.
                if (response.code() == 200) {
                    blockTimestemp = response.header("Last-Modified", "");
                    String body = response.body().string();
                    // A 200 body that is not JSON is neither parsed nor cached. focusList is
                    // reloaded from the cached copy, or left unchanged when nothing is cached.
                    if (!ParseIsJsonUtil.isJson(body)) {
                        String lifeFocus = (String) SPUtils.get(getActivity(), "life_focus", "");
                        if (!TextUtils.isEmpty(lifeFocus)) {
                            JSONObject jsonObject = JSON.parseObject(lifeFocus);
                            JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ToutiaoFocusBean ob = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(ob);
                            }
                            // 返回内容不是JSON时使用缓存，不再解析
                            handler.sendEmptyMessage(4);
                            return;
                        } else {
                            handler.sendEmptyMessage(4);
                            return;
                        }
                    }
                    JSONObject jsonObject = JSON.parseObject(body);
                    jsonObject.put("timestemp", blockTimestemp);
                    JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                    // A JSON body without "focusPic" empties the carousel and is not written to
                    // the cache.
                    if (jsonArray == null) {
                        focusList.clear();
                        handler.sendEmptyMessage(4);
                        return;
                    }
                    // An empty "focusPic" array keeps the previous items in focusList, although
                    // the empty response is still cached below.
                    if (jsonArray.size() > 0) {
                        focusList.clear();
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        ToutiaoFocusBean ob = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                        focusList.add(ob);
                    }
                    // Mirrored to a file and to SPUtils; later 304 responses and failures read
                    // back the SPUtils copy.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(getActivity(), "life_focus", jsonObject.toJSONString());
                    handler.sendEmptyMessage(4);

                } else if (response.code() == 304) {
                    response.close();
                    String lifeFocus = (String) SPUtils.get(getActivity(), "life_focus", "");
                    if (!TextUtils.isEmpty(lifeFocus)) {
                        JSONObject jsonObject = JSON.parseObject(lifeFocus);
                        JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                        if (jsonArray == null) {
                            focusList.clear();
                            handler.sendEmptyMessage(4);
                            return;
                        }
                        if (jsonArray.size() > 0) {
                            focusList.clear();
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            ToutiaoFocusBean ob = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(ob);
                        }
                        handler.sendEmptyMessage(4);

                    }

                } else {
                    // Any other status moves on to the services step with focusList unchanged.
                    response.close();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * 获取政务号数据
     */
    private void listIndexData(final String endJsonUrl, final String filePath, final String fileName, boolean isTheVeryFirst, boolean needPoll, boolean isBackground) {
        // Uses the same conditional-GET scheme as the carousel, but with the "lifeList" cache and
        // its stored timestamp; "1234567" is the fallback header value when nothing is cached.
        String baseUrl = UrlUtil.getStaticUrl(getActivity());
        String endUrl = endJsonUrl;
        String lifeList = (String) SPUtils.get(getActivity(), "lifeList", "");
        String timestamp = "1234567";
        if (!TextUtils.isEmpty(lifeList)) {
            JSONObject jsonObject = JSON.parseObject(lifeList);
            timestamp = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(baseUrl + endUrl)
                .addHeader("If-Modified-Since", timestamp)
                .build();
        // Results are collected into a fresh list and handed over through message 6, so tbList
        // itself changes only on the handler's thread.
        listCall = client.newCall(request);
        listCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network error the cached rows are republished, or message 10 is sent when
                // no cache exists so the retry view appears.
                call.cancel();
                if (getActivity() == null) {
                    return;
                }
                String lifeList = (String) SPUtils.get(getActivity(), "lifeList", "");
                if (!TextUtils.isEmpty(lifeList)) {
                    JSONObject jsonObject = JSON.parseObject(lifeList);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    ArrayList<ZWHListBean> rows = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject job = (JSONObject) jsonArray.get(i);
                        ZWHListBean ob = JSON.parseObject(job.toJSONString(), ZWHListBean.class);
                        rows.add(ob);
                    }
                    handler.obtainMessage(6, rows).sendToTarget();
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String blockTimestemp;
                // On 200 with a JSON body, the body is parsed, stamped with Last-Modified, cached
                // and then published.
                if (response.code() == 200) {
                    blockTimestemp = response.header("Last-Modified", "");
                    String body = response.body().string();
                    // A non-JSON 200 body is handled like a network error: the cached rows are
                    // published, or message 10 is sent when there are none.
                    if (!ParseIsJsonUtil.isJson(body)) {
                        String lifeList = (String) SPUtils.get(getActivity(), "lifeList", "");
                        if (!TextUtils.isEmpty(lifeList)) {
                            JSONObject jsonObject = JSON.parseObject(lifeList);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            ArrayList<ZWHListBean> rows = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject job = (JSONObject) jsonArray.get(i);
                                ZWHListBean ob = JSON.parseObject(job.toJSONString(), ZWHListBean.class);
                                rows.add(ob);
                            }
                            handler.obtainMessage(6, rows).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(body);
                    jsonObject.put("timestemp", blockTimestemp);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // A response without "list" keeps the previous items and is not cached.
                    if (jsonArray == null) {
                        handler.sendEmptyMessage(6);
                        return;
                    }
                    // Only a non-empty "list" replaces tbList; an empty one keeps the previous
                    // items. The replacement is applied when message 6 is handled.
                    ArrayList<ZWHListBean> rows = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject job = (JSONObject) jsonArray.get(i);
                        ZWHListBean ob = JSON.parseObject(job.toJSONString(), ZWHListBean.class);
                        rows.add(ob);
                    }
                    // Written before the message is sent, so a later 304 or failure finds this
                    // copy.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(getActivity(), "lifeList", jsonObject.toJSONString());
                    handler.obtainMessage(6, rows).sendToTarget();
                } else if (response.code() == 304) {
                    // On 304 the cached rows are parsed again and republished through message 6.
                    response.close();
                    String lifeList = (String) SPUtils.get(getActivity(), "lifeList", "");
                    if (!TextUtils.isEmpty(lifeList)) {
                        JSONObject jsonObject = JSON.parseObject(lifeList);
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        ArrayList<ZWHListBean> rows = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject job = (JSONObject) jsonArray.get(i);
                            ZWHListBean ob = JSON.parseObject(job.toJSONString(), ZWHListBean.class);
                            rows.add(ob);
                        }
                        handler.obtainMessage(6, rows).sendToTarget();
                    }
                } else {
                    // Any other status counts as a failure and shows the retry view and toast,
                    // even when cached rows exist.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }


    /**
     * 服务模块的数据
     */
    private void requestService() {
        // Fetches the service blocks and rebuilds totalList with the same key filter as the cached
        // path in getDataLogic. Both callbacks send message 5, so a failed service call does not
        // stop the row request.
        Commrequest.services(getContext(), "services", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int statusCode) {

                List<SingleBlockService> singleBlockServices = JSON.parseArray(baseJsonBean.object, SingleBlockService.class);
                // A failure leaves totalList with its earlier contents. The grid adapter is
                // notified later, in initRefreshBanner, when message 6 is handled.
                totalList.clear();
                if (singleBlockServices.size() > 0) {
                    for (int i = 0; i < singleBlockServices.size(); i++) {
                        SingleBlockService singleBlockService = singleBlockServices.get(i);

                        String id = singleBlockService.key;
                        if (id != null && !id.equals("hide")) {
                            List<ServeBean> list = singleBlockServices.get(i).list;
                            if (list.size() > 0) {
                                totalList.addAll(list);
                            }
                        }
                    }
                }

                handler.sendEmptyMessage(5);
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String error) {
                handler.sendEmptyMessage(5);
            }
        });
    }

    private void reLoad() {
        // Clears the no-more-data state set by load-more, then starts the chain at the carousel
        // step. With no carousel path the refresh simply ends and no request is made.
        refreshLayout.setNoMoreData(false);
        if (focusUrl != null && !focusUrl.equals("")) {
            getTouTiaoFocus(focusUrl);
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending chain messages are dropped and in-flight calls cancelled, so no step posts view
        // updates after destruction.
        handler.removeCallbacksAndMessages(null);
        if (focusCall != null) {
            focusCall.cancel();
        }
        if (listCall != null) {
            listCall.cancel();
        }
        // Pairs with registerLifeRefresh, which ran on the host activity during the first
        // onCreateView.
        getActivity().unregisterReceiver(zwhStatusBroadcastReceiver);
    }


    /**
     * Receives the STATUSOTICE broadcast and redraws the row list so items can show a changed
     * subscription state.
     */
    class ZWHStatusBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String user_token = BaseApp.getToken();
            if (user_token == null || user_token.equals("")) {
                newsAdapter.notifyDataSetChanged();
            } else {
                newsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void registerLifeRefresh() {
        // Registered on the host activity, once, when the view is first built.
        IntentFilter intentFilter = new IntentFilter(STATUSOTICE);
        zwhStatusBroadcastReceiver = new ZWHStatusBroadcastReceiver();
        getActivity().registerReceiver(zwhStatusBroadcastReceiver, intentFilter);
    }

    /**
     * Copies each carousel bean into a BannerItem, in order, and restarts BannerView with the new
     * list; it runs on every load that has carousel items.
     */
    private void setBanner(List<ToutiaoFocusBean> list) {
        //设置轮播图项目

        List<BannerItem> banners = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ToutiaoFocusBean toutiaoFocusBean = list.get(i);

            BannerItem item = new BannerItem();
            item.image = toutiaoFocusBean.getImage();
            item.title = toutiaoFocusBean.getTitle();
            item.shortTitle = toutiaoFocusBean.getShortTitle();
            item.id = toutiaoFocusBean.getId();
            item.sourceId = toutiaoFocusBean.getSourceId();
            item.listType = toutiaoFocusBean.getListType();
            item.url = toutiaoFocusBean.getUrl();
            item.imageList = toutiaoFocusBean.getImageList();
            item.imageCount = toutiaoFocusBean.getImageCount();
            item.videoType = toutiaoFocusBean.getVideoType();
            item.videoUrl = toutiaoFocusBean.getVideoUrl();
            banners.add(item);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        // 设置轮播图的数据源
        mBanner.setDataList(banners);
        // 开始轮播
        mBanner.start();
    }



    /**
     * Flat per-slide data that BannerViewFactory uses to load the image and to decide where a tap
     * goes; toString returns the title.
     */
    public static class BannerItem {
        public String image;
        public String title;
        public String shortTitle;
        public String id;
        public String sourceId;
        public String listType;
        public String url;
        public ArrayList<String> imageList;//多图图片集
        public String imageCount;//多图片的计数
        public String videoType;
        public String videoUrl;

        @Override
        public String toString() {
            return title;
        }
    }
    /**
     * Builds one ImageView per slide and binds its tap to the listType dispatch below.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {


        @Override
        public View create(BannerItem banner, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //本地jsonurl
            final String endJsonUrl = banner.url;
            //静态资源url
            final String endStaticUrl = UrlUtil.getResStaticUrl(getActivity());
            final String jsonUrl = StringUrlUtil.checkSeparator(endJsonUrl);
            final String listType = banner.listType;
            final String id = banner.id;
            final String title = banner.title;
            String image = banner.image;
            // Relative image paths are prefixed with the resource base, so "pic/a.jpg" becomes
            // that base followed by "pic/a.jpg"; any value starting with "http", https included,
            // is used unchanged.
            if (!image.startsWith("http")) {
                image = endStaticUrl + banner.image;
            }
            // In no-picture mode the default banner image is shown and nothing is loaded.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(getActivity()).load(image).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).centerCrop().dontAnimate().into(imageView);
            }


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listType picks the target. 1 to 4 open the news detail with both the full
                    // and the relative JSON path; 5 opens the special-topic screen with the
                    // relative path only; 6 opens the news detail with the full path only; 7 opens
                    // the photo detail under "imgs". 8 opens a video screen by videoType, 9 a web
                    // page, and 10 the detail screen with the path under "code". Other values do
                    // nothing. All but 8 first report an action.
                    if (listType.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", endStaticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);


                    } else if (listType.equals("2")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", endStaticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);

                    } else if (listType.equals("3")) {
                        startNews("open_story", id);

                        Goto("jsonUrl", endStaticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("4")) {
                        startNews("open_story", id);

                        Goto("jsonUrl", endStaticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("5")) {
                        startNews("open_special", id);
                        Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
                    } else if (listType.equals("6")) {
                        startNews("open_story", id);

                        Goto("jsonUrl", endStaticUrl + jsonUrl, id, YJNewsDetailActivity.class);

                    } else if (listType.equals("7")) {
                        startNews("open_story", id);
                        Goto("imgs", endStaticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);

                    } else if (listType.equals("8")) {
                        // Video slides pass their video fields on. videoType 0 and 1 both open the
                        // live-and-review screen, 2 the player and 3 the image-text player; other
                        // values open nothing.
                        ZhiBoBean homeVideoListBean = new ZhiBoBean();
                        homeVideoListBean.id = banner.id;
                        homeVideoListBean.sourceId = banner.sourceId;
                        homeVideoListBean.image = banner.image;
                        homeVideoListBean.videoType = banner.videoType;
                        homeVideoListBean.videoUrl = banner.videoUrl;
                        if (banner.videoType.equals("0")) { //直播
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", homeVideoListBean);
                            getActivity().startActivity(intent);
                        } else if (banner.videoType.equals("1")) { //回播
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", homeVideoListBean);
                            getActivity().startActivity(intent);
                        } else if (banner.videoType.equals("2")) { //视频
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", homeVideoListBean);
                            getActivity().startActivity(intent);
                        } else if (banner.videoType.equals("3")) { //图文直播
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", homeVideoListBean);
                            getActivity().startActivity(intent);
                        }
                    } else if (listType.equals("9")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", jsonUrl);
                        getActivity().startActivity(intent);
                    } else if (listType.equals("10")) {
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
     * Reports an action for the given item. It sends the device id, then the token when logged in,
     * or else the stored user id, which is an empty string when none is stored; count is fixed at
     * "1" and both callbacks ignore the outcome.
     */
    private void startNews(String action, TouTiaoListBean bean) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.c(getActivity());
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                collectAppActionModel.user_id = user_id;
            } else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.data_id = bean.getId();
        collectAppActionModel.count = "1";
        Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String error) {

            }
        });

    }

    private void setExpressData(String jsonData) {

        // Fills focusList from the cached carousel JSON and applies the same header rules as
        // initRefreshBanner. When parsing yields null the carousel is cleared and hidden.
        JSONObject jsonObject = JSON.parseObject(jsonData);
        if (jsonObject == null) {
            focusList.clear();
            initBanner(focusList);
            return;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
        // An empty cached array keeps whatever focusList already holds.
        if (jsonArray.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            ToutiaoFocusBean ob = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
            focusList.add(ob);
        }
        // Depends on totalList already holding the cached services, which getDataLogic loads
        // before calling this.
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

    private void setLoadingStatus() {
        // Turns the full-screen loader into a tap-to-retry view. A tap restarts reLoad when a
        // network is available; otherwise it restores the retry text and shows the no-network
        // toast.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // reLoad does not hide the loader itself; message 6 hides it once rows arrive, and
                // message 10 puts it back into its retry state.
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
        System.out.println("*************政务号onResume*********");
    }
    /**
     * Puts value under key and id under "id".
     */
    private void Goto(String key, String value, String id, Class targetAcitvity) {

        // Started from the host activity, so this runs only while the fragment is attached.
        Intent intent = new Intent(getActivity(), targetAcitvity);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Like the shorter overload, plus the relative path endJsonUrl under "endJsonUrl".
     */
    private void Goto(String key, String value, String endJsonUrl, String id, Class targetAcitvity) {

        Intent intent = new Intent(getActivity(), targetAcitvity);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Adds sourceId under "sourceId" to the extras of the five-argument overload.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, String sourceId, Class targetAcitvity) {

        Intent intent = new Intent(getActivity(), targetAcitvity);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }
    /**
     * Sends the same report as the bean overload, but with the id passed directly; the banner tap
     * handlers use this overload.
     */
    private void startNews(String action, String id) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.c(getActivity());
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                collectAppActionModel.user_id = user_id;
            } else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.data_id = id;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String error) {

            }
        });

    }
}
