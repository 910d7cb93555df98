/*
 * Shows the "hottest" disclosure list. A cached JSON page stored in shared preferences under
 * "baoliao_hotest" is displayed at once, and mRecyclerView.refresh() then starts a pull-down that
 * reaches reLoad through loadingListener. reLoad waits two seconds on the main thread before
 * calling listIndexData, which asks the server for the page with If-Modified-Since set to the
 * cached timestamp. Its OkHttp callback hops back to the main thread to rebuild tbList from the
 * fresh body or from the cache. Every outcome ends with message 5 or 7 to the handler, which
 * closes the refresh header and notifies the adapter; message 7 also shows a toast and the
 * tap-to-retry state.
 */
package com.raltetix.news.yangjiangrb.baoliao.fragment.newVersion;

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
import com.raltetix.news.yangjiangrb.baoliao.activity.BaoliaoRecycleCommentDetailActivity2;
import com.raltetix.news.yangjiangrb.baoliao.adapter.DiscloseRecycleAdapter1;
import com.raltetix.news.yangjiangrb.baoliao.model.DiscloseBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalor.ExampleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TYBaoliaoHotestFragment extends BaseAppFragment{

    /**
     * loading is the full overlay, and loading_progress and refresh are its spinner and retry
     * label; setLoadingStatus and its click handler swap between them.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private View view;
    private XRecyclerView mRecyclerView;

    /**
     * Set once by getJsonData from the local subject table; reLoad skips the request while it is
     * null or empty.
     */
    private String hotUrl = "";
    /**
     * Key used to look up the subject row that carries the hot list URL.
     */
    public static final String CODE = "baoliao";
    private SubjectBeanManager subjectBeanManager;
    private DiscloseRecycleAdapter1 newsAdapter;

    /**
     * The adapter holds this same list, so every change is made on the main thread and then shown
     * through notifyDataSetChanged from the handler.
     */
    private ArrayList<DiscloseBean> tbList = new ArrayList<>();

    private boolean isPullDown = false;

    /**
     * Shared client from Okhttp3Utils; requests are enqueued, so their callbacks arrive on an
     * OkHttp worker thread, not the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * Rebuilt from the whole of tbList after each fresh 200 page and saved under "baoliao_h".
     */
    private JSONArray total;

    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment. Message 5 marks a successful load and 7 a failed one; dispatchMessage is
     * overridden, so the switch runs without going through handleMessage.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 5:
                    // isPullDown is set on the main thread just before the message is sent and
                    // is cleared here. It decides whether the refresh header or the load-more
                    // footer is closed.
                    if(isPullDown) {
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    // onLoadMore does nothing, so the load-more footer is switched off after every
                    // load.
                    mRecyclerView.setNoMore(true);
                    loading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // This is the only place the overlay is hidden. Case 7 leaves it as it is, so
                    // a first load without any cache keeps showing the retry state.
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    if(isPullDown) {
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    if(getActivity() == null) {
                        // Detached from the activity, so there is no context for a toast.
                    } else if(NetWorkUtil.isNetworkAvailable(getActivity())){
                        Toast.makeText(getActivity(),"加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(),"网络不给力",Toast.LENGTH_SHORT).show();
                    }
                    // Turns the overlay into a retry button; this is seen only while the overlay
                    // is still visible.
                    setLoadingStatus();
                    break;
            }
        }
    };


    /**
     * Takes the hot URL from the first row matching CODE and assumes such a row exists, because
     * get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private void getJsonData() {
        List<SQLiteSubjectBean> subjectBeen = subjectBeanManager.queryString(CODE);
        String interfaces = subjectBeen.get(0).getHotUrl();
        hotUrl = interfaces;
    }


    private void initView(View view) {
        loading = view.findViewById(R.id.loading);
        loading_progress = view.findViewById(R.id.loading_progress);
        refresh = view.findViewById(R.id.refresh);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter gets the tbList reference itself, so later changes to the list appear after
        // notifyDataSetChanged.
        newsAdapter = new DiscloseRecycleAdapter1(getActivity(),tbList);
        mRecyclerView.setAdapter(newsAdapter);
        mRecyclerView.setLoadingListener(loadingListener);
        newsAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * listUrl is appended to the static host, path and name select the file a fresh page is
     * written to, and isDown makes the result replace tbList instead of being appended to it.
     */
    private void listIndexData(final String listUrl, final String path, final String name, final boolean isFirst, final boolean isDown, boolean showLoading) {
        String memberUrl = UrlUtil.getStaticUrl(getActivity());
        // The cached page also supplies the If-Modified-Since value. Its timestemp field holds the
        // Last-Modified header of the response it came from; with no cache, a fixed default string
        // is sent.
        String modify = (String) SPUtils.get(getActivity(),"baoliao_hotest","");
        String lastModify = "1234567";
        if(!TextUtils.isEmpty(modify)) {
            JSONObject jsonObject = JSON.parseObject(modify);
            lastModify = jsonObject.getString("timestemp");
        }
        // The cached timestamp lets the server answer 304 when nothing changed
        Request request = new Request.Builder().url(memberUrl + listUrl).addHeader("If-Modified-Since",lastModify).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // tbList backs the adapter, so the merge runs on the main thread.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                String strNews = (String) SPUtils.get(getActivity(),"baoliao_hotest","");
                if(!TextUtils.isEmpty(strNews)) {
                    JSONObject jsonObject = JSON.parseObject(strNews);
                    JSONArray array = jsonObject.getJSONArray("page_data");
                    // With isDown the cached page replaces the list, and isPullDown is set so the
                    // handler closes the refresh header rather than the footer.
                    if(isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        DiscloseBean recommend = JSON.parseObject(object.toJSONString(),DiscloseBean.class);
                        tbList.add(recommend);
                    }
                    // The result is still failure (7) even though the cache was shown, so the user
                    // gets a toast and the retry state.
                    handler.sendEmptyMessage(7);
                } else {
                    // With no cache the list is left unchanged and only the header flag is set.
                    if(isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                },0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read and the response closed off the main thread; the merge runs on
                // it as in onFailure.
                final String body = response.code()==200 ? response.body().string() : null;
                // The status code and headers are still readable after close, which matters
                // because the Runnable below reads them.
                response.close();
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                if(response.code()==200){
                    System.out.print(String.valueOf(response.code()));
                    // Last-Modified becomes the next If-Modified-Since; if the header is absent,
                    // an empty string is stored.
                    String code = response.header("Last-Modified","");
                    System.out.print(code);
                    String strData=body;
                    // A 200 body that is not JSON is handled like a network failure: the cache is
                    // used and message 7 is sent.
                    if(!ParseIsJsonUtil.isJson(strData)){
                        String strNews = (String) SPUtils.get(getActivity(),"baoliao_hotest","");
                        if(!TextUtils.isEmpty(strNews)) {
                            JSONObject jsonObject = JSON.parseObject(strNews);
                            JSONArray array = jsonObject.getJSONArray("page_data");
                            if(isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                DiscloseBean recommend = JSON.parseObject(object.toJSONString(),DiscloseBean.class);
                                tbList.add(recommend);
                            }
                            handler.sendEmptyMessage(7);
                        } else {
                            if(isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(7);
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(strData);
                    // The header is stored inside the page before caching, so the next request can
                    // send it back.
                    jsonObject.put("timestemp",code);
                    JSONArray array = jsonObject.getJSONArray("page_data");
                    if(isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        DiscloseBean recommend = JSON.parseObject(object.toJSONString(),DiscloseBean.class);
                        tbList.add(recommend);
                    }

                    // The whole page, timestamp included, goes to a file chosen by path and name
                    // and to shared preferences. The preferences copy is the one that later
                    // requests and onActivityCreated read.
                    FileHelper.writeConfigToSDCard(path,name,jsonObject.toJSONString());
                    SPUtils.put(getActivity(),"baoliao_hotest",jsonObject.toJSONString());
                    // Serialises the merged list, not just this page. Because isDown cleared the
                    // list first, it holds only this page's items.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject json1 = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(json1);
                    }
                    SPUtils.put(getActivity(),"baoliao_h",total.toJSONString());
                    handler.sendEmptyMessage(5);
                } else if(response.code()==304) {
                    String strNews = (String) SPUtils.get(getActivity(),"baoliao_hotest","");
                    if(!TextUtils.isEmpty(strNews)) {
                        JSONObject jsonObject = JSON.parseObject(strNews);
                        JSONArray array = jsonObject.getJSONArray("page_data");
                        if(isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            DiscloseBean recommend = JSON.parseObject(object.toJSONString(),DiscloseBean.class);
                            tbList.add(recommend);
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        if(isDown) {
                            isPullDown = true;
                        }
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    if(isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                },0);
            }
        });
    }

    /**
     * Waits 2000 ms on the main thread and always loads as a pull-down (isDown true). For example,
     * a retry tapped at t=0 sends its request at about t=2s.
     */
    private void reLoad(){
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if(hotUrl!= null && !hotUrl.equals("")) {
                    // The three StringUrlUtil results supply listIndexData's listUrl, path and
                    // name, all derived from the same hotUrl.
                    listIndexData(StringUrlUtil.checkSeparator(hotUrl),StringUrlUtil.getFilePath(hotUrl),StringUrlUtil.getFileName(hotUrl),false,true,false);
                }
            }
        },2000);
    }

    /**
     * Called after a failed load. It shows the retry label in place of the spinner and makes the
     * whole overlay clickable.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // The network is checked before retrying. Without a network, the label is restored
                // at once and a no-network toast is shown instead of calling reLoad.
                if(NetWorkUtil.isNetworkAvailable(getActivity())){
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(),getResources().getString(R.string.no_net));
                }
            }
        });
    }
    /**
     * Both the pull-down gesture and refresh() in onActivityCreated end up in onRefresh.
     * onLoadMore is empty because only one page is ever requested.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            reLoad();
        }

        @Override
        public void onLoadMore() {

        }

    };

    /**
     * Reports an open_story action for the tapped item. It sends the token when the user is logged
     * in, otherwise the stored user_id or an empty one; both callbacks ignore the reply.
     */
    private void startBaoliao(DiscloseBean beans) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "open_story";
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if(BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String obj = (String) SPUtils.get(getActivity(),"user_id","");
            if(obj!=null && !obj.equals("")) {
                model.user_id = obj;
            } else {
                model.user_id = "";
            }
        }

        model.data_id = beans.getId();
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean error, String message) {

            }

            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {

            }
        });
    }

    DiscloseRecycleAdapter1.OnItemClickListener itemClickListener = new DiscloseRecycleAdapter1.OnItemClickListener() {
        @Override
        public void OnItemClick(View v, int position) {
            // The position is shifted by one before indexing tbList, so position 1 opens
            // tbList.get(0).
            DiscloseBean bean = tbList.get(position-1);
            Intent intent = new Intent(getActivity(),BaoliaoRecycleCommentDetailActivity2.class);
            // This putExtra overload only compiles if DiscloseBean is Parcelable or Serializable,
            // so the bean is passed whole to the detail screen.
            intent.putExtra("disclose",bean);
            // The analytics request is only enqueued; the detail screen opens without waiting for
            // it.
            startBaoliao(bean);
            getActivity().startActivity(intent);
        }

        @Override
        public void OnItemLongClick(View v, int position) {

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the manager must exist before getJsonData runs, and hotUrl must be
        // set before refresh() leads to reLoad.
        subjectBeanManager = SubjectBeanManager.getInstance(getActivity());
        getJsonData();
        String siConfig = (String) SPUtils.get(getActivity(), "subject_config", "");
        String indexConfig = (String) SPUtils.get(getActivity(), "home_index_config", "");
        String news = (String) SPUtils.get(getActivity(),"baoliao_hotest","");
        // The cached page is shown before any network call. The following refresh uses isDown, so
        // it clears and refills tbList whether it succeeds or falls back to the cache.
        if(news!=null && !news.equals("")) {
            JSONObject jsonObject = JSON.parseObject(news);
            JSONArray jsonArray = jsonObject.getJSONArray("page_data");

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                DiscloseBean recommend = JSON.parseObject(object.toJSONString(),DiscloseBean.class);
                tbList.add(recommend);
            }

            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                mRecyclerView.refresh();
            } else{
                mRecyclerView.refresh();
            }
        } else {
            // With no cache only the spinner is hidden, and the overlay stays until a successful
            // load hides it.
            loading_progress.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root, so the layout_* attributes on the root view are not applied
        // against container.
        view=inflater.inflate(R.layout.fragment_video_news, null);
        initView(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so Umeng can measure the
        // time spent on this page.
        MobclickAgent.onPageEnd("BaoliaoHottestFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BaoliaoHottestFragment");
    }
}
