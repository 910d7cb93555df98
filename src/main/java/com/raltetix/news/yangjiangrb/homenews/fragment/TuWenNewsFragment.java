/*
 * Shows a paged list of picture-and-text news items for one subject in a RecyclerView with
 * pull-to-refresh and pull-up load-more. When the activity is created it restores the last cached
 * page from SPUtils under subjectCode plus "_pageinfo", shows it if it is non-empty, and then
 * triggers an automatic refresh. Refresh and load-more post messages to a Handler, which calls
 * pageInfoData; the OkHttp callback parses data.result into tuWenPageBean, stores the scroll id,
 * caches the JSON and posts a success or failure message back. The handler and the network
 * callback share currentPage and tuWenPageBean, and success either replaces or appends the list
 * depending on currentPage. User actions can also be reported through Commrequest.collectAction.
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
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.TuWenAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.TuWenBean;
import com.raltetix.news.yangjiangrb.homenews.model.TuWenPageBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.utils.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TuWenNewsFragment extends BaseAppFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    private static final String KEY = "key";
    private static final String CODE = "code";
    private String title = "";
    private String subjectCode = "";

    private View view;
    private RecyclerView recyclerview;
    private TuWenAdapter adapter;
    /**
     * Starts empty and is handed to the adapter in initView; onActivityCreated replaces it with
     * the cached page data.
     */
    private List<TuWenBean> tbList = new ArrayList<>();
    private TuWenPageBean tuWenPageBean;
    OkHttpClient client;

    /**
     * One-based page counter: set to 1 on refresh, incremented before a load-more request and
     * decremented again if that request fails; loadMore compares total_count against currentPage
     * times size.
     */
    private int currentPage = 1;
    private int size = 20;
    private String jsonUrl = "";
    private String focusUrl = "";
    private int totolCount;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private SmartRefreshLayout refreshLayout;

    public TuWenNewsFragment() {
        // Every instance uses the client from the Okhttp3Utils singleton.
        client = Okhttp3Utils.getInstance().getHttpClient();
    }

    /**
     * Arguments are stored in the fragment's Bundle so they survive recreation; onCreateView reads
     * them into title and subjectCode.
     */
    public static TuWenNewsFragment newInstance(String key, String code) {
        TuWenNewsFragment fragment = new TuWenNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        bundle.putString(CODE, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // jsonUrl must be set before any refresh, because the FIRST_REFREASH branch passes it to
        // StringUrlUtil.getFilePath.
        getJsonData();
        // onActivityCreated runs after onCreateView, so subjectCode, the adapter and the views
        // already exist here.
        String pageStr = (String) SPUtils.get(getActivity(),
                subjectCode + "_pageinfo", "");
        Log.v("ShareP_subjectCode1", pageStr);
        if (pageStr != null && !pageStr.equals("")) {
            // The cached text is only the result object, so the scroll id is set separately after
            // each network response.
            tuWenPageBean = JSON.parseObject(pageStr,
                    TuWenPageBean.class);
            tbList = tuWenPageBean.page_data;
            totolCount = tuWenPageBean.total_count;
            // The adapter's fields are assigned directly, so a notify call is needed before the
            // list redraws.
            adapter.dataList = tbList;
            adapter.totolCount = totolCount;
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                // The notify call is deferred to the RecyclerView's message queue.
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                // Every branch auto-refreshes; when a non-empty cached page exists it stays
                // visible while the fresh first page loads.
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        } else {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.smart_fragment_hot_news, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY);
            subjectCode = bundle.getString(CODE);
        }
        initView(view, inflater, container);
        return view;
    }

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

    private void initView(View view, LayoutInflater inflater, ViewGroup container) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);// 刷新
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TuWenAdapter(getContext(), tbList, totolCount);
        recyclerview.setAdapter(adapter);

        // Automatic load-more is turned off, so loadMore runs only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {// 设置下拉刷新监听器
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){// 设置加载监听器
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    private void getJsonData() {
        SubjectCodeQueryUtil.getSubjectBean(getActivity(), subjectCode);
        // jsonUrl is fixed here, and focusUrl is cleared to an empty string.
        jsonUrl ="http://www.news.example/apps/q_articles/?subjectCode=image&page_count=20&size=20";
        focusUrl="";
    }

    /**
     * Message codes: 4 requests the first page, 5 the next page, 6 reports a parsed response and
     * 10 reports any failure.
     */
    public interface Handler_Key {
        int FIRST_REFREASH = 4;
        int FANGDAO_REFREASH = 5;
        int SUCCESS_LINKDATA = 6;
        int FAIL_LINKDATA = 10;
    }

    /**
     * Network callbacks post here so that list and refresh-layout updates run on this handler's
     * thread; dispatchMessage is overridden, so the switch sees every message sent.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case Handler_Key.FIRST_REFREASH:
                    // Resetting to 1 makes the SUCCESS branch replace the list instead of
                    // appending to it.
                    currentPage = 1;
                    pageInfoData("http://www.news.example/apps/q_articles/?subjectCode=image&page_count=20&size="+size,StringUrlUtil.getFilePath(jsonUrl),"page_info.json");
                    break;
                case Handler_Key.FANGDAO_REFREASH:
                    // The next batch is requested with the scroll id from the previous response
                    // instead of a page number.
                    currentPage++;
                    pageInfoData("http://www.news.example/apps/q_articles/?scroll=" + tuWenPageBean.sid,StringUrlUtil.getFilePath(jsonUrl),"page_info.json");
                    break;
                case Handler_Key.SUCCESS_LINKDATA:
                    // Example: after a refresh currentPage is 1 and the list is replaced by
                    // page_data; after one load-more currentPage is 2 and the new items are
                    // appended.
                    if (currentPage == 1) {
                        loading.setVisibility(View.GONE);
                        adapter.dataList = tuWenPageBean.page_data;
                        adapter.totolCount = tuWenPageBean.total_count;
                        refreshLayout.finishRefresh();
                    } else if (currentPage > 1 ) {
                        // This appends to whatever list the adapter currently holds, which after a
                        // refresh is the previous response's page_data.
                        adapter.dataList.addAll(tuWenPageBean.page_data);
                        adapter.totolCount = tuWenPageBean.total_count;
                        refreshLayout.finishLoadMore();
                    }
                    adapter.notifyDataSetChanged();

                    break;
                case Handler_Key.FAIL_LINKDATA:
                        // Both finish calls are made because the failure may come from either a
                        // refresh or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (currentPage > 1) {
                            // This undoes the increment made in FANGDAO_REFREASH, so a retry asks
                            // for the same page.
                            currentPage--;
                        }
                        // Replaces the progress bar with the tap-to-retry view.
                        setLoadingStatus();
                        // The toast says loading failed when a network is available, and says the
                        // network is poor otherwise.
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

    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {

            @Override
            public void run() {
                // Clears any earlier no-more-data state so that load-more works again after a
                // refresh.
                refreshLayout.setNoMoreData(false);
                handler.sendEmptyMessage(Handler_Key.FIRST_REFREASH);
            }
        }, 1);
    }

    /**
     * Loads the next page, or finishes loading when every item is already shown.
     */
    private void loadMore() {
         // No page has been parsed yet, so the load-more gesture is just ended.
         if (tuWenPageBean == null) {
             refreshLayout.finishLoadMore();
             return;
         }
         // Example: total_count 45 and size 20; at currentPage 2, 40 is less than 45, so page 3 is
         // requested; at currentPage 3, 60 is at least 45, so loading finishes with no more data.
         if (tuWenPageBean.total_count <= currentPage
                 * size) {
             refreshLayout.finishLoadMoreWithNoMoreData();
         } else {
             handler.sendEmptyMessage(Handler_Key.FANGDAO_REFREASH);
         }

    }

    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        // The listener is registered again on each failure; a tap shows the progress bar and
        // retries through reLoad, or restores the retry text and shows a no-network toast when
        // offline.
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
                    ToastUtils.showShort(getActivity(),getResources().getString(R.string.no_net));
                }
            }
        });

    }

    private void setClickEvent(TuWenBean tb) {

    }

    /**
     * Reports an action on one item with count "1": logged-in users send their token, while others
     * send the stored user id or an empty string; the server's reply is not used.
     */
    private void startNews(String action, TuWenBean tb) {

        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            Log.v("ShareP_user_id1", user_id);
            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = tb.id;
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseBase, int requestCode) {

            }

            @Override
            public void onFailure(BaseJsonBean errorResponse, String msg) {

            }
        });

    }

    /**
     * Opens cls with one caller-chosen extra plus endJsonUrl, id and sourceId.
     */
    private void Goto(String key, String value, String url, String id, String sourceid, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", url);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceid);
        getActivity().startActivity(intent);
    }

    /**
     * The same as the overload above but without sourceId.
     */
    private void Goto(String key, String value, String url, String id, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", url);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Opens cls with one caller-chosen extra and the id only.
     */
    private void Goto(String key, String value, String id, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Builds the same action report as the other startNews, taking the data id directly instead of
     * from a TuWenBean.
     */
    private void startNews(String action, String dataId) {

        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            Log.v("ShareP_user_id2", user_id);
            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = dataId;
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseBase, int requestCode) {

            }

            @Override
            public void onFailure(BaseJsonBean errorResponse, String msg) {

            }
        });

    }

    /**
     * Sends an asynchronous GET to endJsonUrl; the callback runs on an OkHttp thread and talks
     * back to the UI only through handler messages.
     */
    private void pageInfoData(String endJsonUrl,String filePath,String reasonJsonAssetsName) {
        final Request request = new Request.Builder().url(endJsonUrl).build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // After the call is cancelled, the failure is reported so the handler can finish
                // the refresh gestures and roll back the page.
                call.cancel();
                handler.sendEmptyMessage(Handler_Key.FAIL_LINKDATA);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads the whole body into memory and closes it.
                    String endJson = response.body().string();
                    // A body that is not JSON is treated as a failed load.
                    if (ParseIsJsonUtil.isJson(endJson)) {
                        JSONObject rootJson = JSON.parseObject(endJson);
                        JSONObject dataJson = rootJson.getJSONObject("data");
                        // If either data or result is missing, the request fails and tuWenPageBean
                        // keeps its previous value.
                        JSONObject resultJson = dataJson == null ? null : dataJson.getJSONObject("result");
                        if (resultJson == null) {
                            handler.sendEmptyMessage(Handler_Key.FAIL_LINKDATA);
                            return;
                        }
                        // tuWenPageBean is replaced here, before SUCCESS is posted, and the
                        // handler then reads it.
                        tuWenPageBean = JSON.parseObject(resultJson.toJSONString(), TuWenPageBean.class);
                            //包含滚动ID 用于下拉加载
                        String sid = dataJson.getString("sid");
                        tuWenPageBean.sid = sid;

                        // Caches the result JSON under the subject's key; onActivityCreated reads
                        // it back the next time the fragment is created.
                        SPUtils.put(getActivity(), subjectCode + "_pageinfo",
                                resultJson.toJSONString());
                        handler.sendEmptyMessage(Handler_Key.SUCCESS_LINKDATA);
                    } else {
                        handler.sendEmptyMessage(Handler_Key.FAIL_LINKDATA);
                    }
                } else {
                    // Closes the non-200 response to release its connection before reporting the
                    // failure.
                    response.close();
                    handler.sendEmptyMessage(Handler_Key.FAIL_LINKDATA);
                }
            }
        });
    }
}
