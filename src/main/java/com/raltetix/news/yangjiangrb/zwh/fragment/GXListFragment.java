/*
 * Shows one topic's news list in a pull-to-refresh, load-more list, filling it from static JSON
 * files fetched with conditional OkHttp requests and falling back to copies cached in
 * SharedPreferences. initData reads the topic's list address from the local subject database and
 * shows any cached first page. reLoad then fetches the first list page, the page_info file (which
 * sets pageTotal and the starting blockPage) and the del_list file (indices to hide) side by side.
 * Load-more first walks numbered page files, then counts blockPage down through numbered block
 * files. The list callbacks merge results into tbList on the UI thread and report through the
 * Handler, whose what codes drive the list's refresh, load-more and no-more states.
 */
package com.raltetix.news.yangjiangrb.zwh.fragment;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.NewsRecycleAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * initData uses loading, loading_progress and newsAdapter, so the views found in initView must
 * exist before initData runs; mActivity comes from BaseFragment.
 */
public class GXListFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in initView: KEY carries the title, CODE
     * the topic code.
     */
    private static final String KEY = "key";
    private static final String CODE = "code";
    /**
     * title and code are joined into the SharedPreferences keys used here, e.g. code + title +
     * file name for list caches, so two instances built with the same pair read and write the same
     * cached pages.
     */
    private String title = "";
    private String code = "";
    private FrameLayout loading;
    private XRecyclerView mRecyclerView;
    private View empty_view;
    private SubjectBeanManager subjectBeanManager;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Deleted-item indices from del_list.json, refilled whole on each delListData result; the
     * block merge drops any item whose computed index blockPage * 16 - i appears here.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    private NewsRecycleAdapter newsAdapter;
    /**
     * Filled from page_info's last_position and used only to derive blockPage.
     */
    private int int_last_position;//每个专题下新闻最新的索引号,记录总共新闻条数
    /**
     * Number of the next block file to request. It is set to ceil((last_position - 1) / 16) when
     * page_info is read, lowered by one after each block merge, and forced to 0 when a numbered
     * page returns under 10 items; once page exceeds pageTotal, onLoadMore treats 0 or below as no
     * blocks left.
     */
    private int blockPage = 0;
    private PageInfoBean pageInfoBean;//专题的配置文件实体
    /**
     * Next numbered page file to request; reLoad resets it to 1 and each non-block merge
     * increments it, so after the first page lands it is 2.
     */
    private int page = 1;//专题第几页
    /**
     * Stays 0 until page_info arrives; with 0, onLoadMore's check page > pageTotal && blockPage <=
     * 0 stops loading, e.g. page 2 > 0 with blockPage 0.
     */
    private int pageTotal = 0;//专题页面的总共页数
    /**
     * Relative path of the first list file, read from the subject database; page files, block
     * files, page_info and del_list are all located relative to its directory.
     */
    private String jsonUrl = "";//地址
    /**
     * Shared client from Okhttp3Utils; all three loaders enqueue on it, so their callbacks arrive
     * on OkHttp's background threads.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Rebuilt from the whole tbList after each fresh 200 list response and stored under the bare
     * topic code.
     */
    JSONArray total;
    private String focusUrl = "";//大图地址
    /**
     * Item list for newsAdapter; every merge mutates it in place and relies on a Handler message
     * to call notifyDataSetChanged afterwards.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * Switches onLoadMore from numbered pages to block files; set only when a last-page request
     * (isGoToBlock) yields 10 or more items, and cleared by reLoad.
     */
    private boolean isAtBlock = false;//判断上拉是不是到达块
    /**
     * Set when a first-page (isDown) result arrives so the Handler closes the pull-to-refresh
     * header instead of the load-more footer, then cleared there.
     */
    private boolean isPullDown = false;//判断下拉是不是成功
    /**
     * Built with the no-argument constructor, so it dispatches on the Looper of the thread that
     * creates the fragment; listIndexData posts here from the Runnables it passes to
     * ThreadUtil.runInUIThread. Codes: 7 failure or cache-only result, 6 end reached, 5 fresh or
     * unchanged data, 2 network failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 7://加载失败
                    // Finish whichever gesture started the load: the refresh header for a
                    // first-page load, otherwise the load-more footer.
                    if(isPullDown){
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    }else{
                        mRecyclerView.loadMoreComplete();
                    }
                    // Checks the size of the whole list, not of the last batch: with 7 items
                    // loaded in all, the footer turns to no-more.
                    if(tbList.size() < 10)
                    {//最后一块
                        mRecyclerView.setNoMore(true);
                    }
                    newsAdapter.notifyDataSetChanged();
                    // A failure while a network is present reads as a load error; without one, as
                    // a weak-network message.
                    if (NetWorkUtil.isNetworkAvailable(mActivity)) {
                        Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // Turns the loading overlay from spinner to tap-to-retry text and attaches the
                    // retry handler.
                    setLoadingStatus();
                    break;
                // Marks the end of the list and makes the list visible in case it was hidden.
                case 6://已经到最后一页
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 5://获取到了数据
                    // Same header-or-footer choice as the failure case, so a successful pull-down
                    // also clears isPullDown.
                    if(isPullDown){
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    }else{
                        mRecyclerView.loadMoreComplete();
                    }
                    if(tbList.size() < 10){
                        mRecyclerView.setNoMore(true);
                    }
                    // Only success hides the first-load overlay, so a failed first load keeps its
                    // retry prompt.
                    loading.setVisibility(View.GONE);//隐藏进度
                    mRecyclerView.setVisibility(View.VISIBLE);
                    newsAdapter.notifyDataSetChanged();
                    break;
                // Only toasts; refresh and load-more states are left untouched.
                case 2://网络访问失败
                    if (NetWorkUtil.isNetworkAvailable(mActivity)) {
                        ToastUtils.showShort(mActivity, "加载失败");
                    } else {
                        ToastUtils.showShort(mActivity, "网络不给力");
                    }
                    break;
            }
        }
    };

    /**
     * Stores the title and topic code in the arguments Bundle, which Android keeps across fragment
     * re-creation, so initView can read them back.
     */
    public static GXListFragment newInstance(String key, String code) {
        GXListFragment f = new GXListFragment();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        args.putString(CODE, code);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zwh_detail_news;
    }

    @Override
    protected void initView(View view) {
        // Without arguments, title and code keep their field defaults.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(KEY);
            code = args.getString(CODE);
        }
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        empty_view = view.findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        // Vertical linear layout for a single-column news list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // empty_view is registered as the list's empty view.
        mRecyclerView.setEmptyView(empty_view);
        // The adapter is handed tbList; later code only mutates that list and calls
        // notifyDataSetChanged, so tbList must never be reassigned.
        newsAdapter = new NewsRecycleAdapter(mActivity, tbList);
        mRecyclerView.setAdapter(newsAdapter);
        // Pull-down calls reLoad and pull-up calls onLoadMore through loadingListener.
        mRecyclerView.setLoadingListener(loadingListener);

        newsAdapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initData() {
        super.initData();
        // getJsonData must run before reLoad, since reLoad requests nothing while jsonUrl is
        // empty.
        subjectBeanManager = SubjectBeanManager.getInstance(mActivity);
        getJsonData();
        //获取配置文件中板块代码
        String subject_config = (String) SPUtils.get(mActivity, "subject_config", "");
        String home_index_config = (String) SPUtils.get(mActivity, "home_index_config", "");
        // The key code + title + index.json matches what listIndexData writes, code + title + file
        // name, when the first list file is named index.json; the value is the server JSON plus a
        // timestemp field.
        String json = (String) SPUtils.get(mActivity, code + title + "index.json", "");
        if (json != null && !json.equals("")) {
            JSONObject jsonObject;
            JSONArray page_data;
            jsonObject = JSON.parseObject(json);
            page_data = jsonObject.getJSONArray("page_data");
            JSONObject jsonObject1;
            // The cached first page is shown at once, before any request; reLoad's first-page
            // result later clears and refills tbList because it runs with isDown true.
            tbList.clear();
            for (int i = 0; i < page_data.size(); i++) {
                jsonObject1 = (JSONObject) page_data.get(i);
                // Each item is turned back into a JSON string so fastjson can bind it to
                // TouTiaoListBean.
                TouTiaoListBean touTiaoListBean = JSON.parseObject(jsonObject1.toJSONString(), TouTiaoListBean.class);
                tbList.add(touTiaoListBean);
            }
            // Both branches reload; with cached items the overlay is hidden first so the cached
            // list stays visible while the request runs.
            if(tbList.size() > 0){
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                reLoad();
            }else {
                reLoad();
            }
        } else {
            // No cache: only the spinner inside the overlay is hidden while the first request
            // runs.
            loading_progress.setVisibility(View.GONE);
            reLoad();
        }
    }

    /**
     * 从数据库获取专题内容等
     */
    private void getJsonData() {
        // Takes the first row the subject database returns for code, so at least one row must
        // exist; get(0) on an empty list throws IndexOutOfBoundsException. Only jsonUrl and
        // focusUrl are copied out.
        SQLiteSubjectBean sqLiteSubjectBean = (SQLiteSubjectBean) subjectBeanManager.queryString(code).get(0);
        jsonUrl = sqLiteSubjectBean.getJsonUrl();
        focusUrl = sqLiteSubjectBean.getFocusUrl();
    }

    /**
     * 专题头条的上拉加载和下拉刷新
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Pull-down restarts from page 1 and also re-fetches page_info and del_list.
            reLoad();
        }

        @Override
        public void onLoadMore() {
            // A topic with a single page file never loads more, whether or not block files exist.
            if (pageTotal == 1) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
            } else if (page > pageTotal && blockPage <= 0) {//没有下一页
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
            } else {
                // For blockPage 0 to 9999 the file name has nine digits, the zero prefix shrinking
                // as blockPage gains digits: 7 gives 000000007.json, 42 gives 000000042.json and
                // 1234 gives 000001234.json. The request path and the cache directory are both the
                // directory of jsonUrl, and the call passes isBlock true with isDown and
                // isGoToBlock false.
                if (isAtBlock) {
                    if (blockPage >= 1000) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false,false);
                    } else if (blockPage >= 100) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
                    } else if (blockPage >= 10) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false,false);
                    } else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false,false);
                    }
                } else {
                    // The padding depends on page. From page 10 on, page 12 gives
                    // "00000012.json"; below that, page 3 gives "00000003.json".
                    if (page >= 10) {
                        // Requesting the page equal to pageTotal passes isGoToBlock true, so a
                        // full batch from it turns on the block phase for the next load-more. E.g.
                        // pageTotal 3: page 2 loads plainly, page 3 loads with the flag, then
                        // blocks follow.
                        if(pageTotal == page){
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false,true);
                        }else{
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false,false);
                        }

                    } else {
                        if(pageTotal == page){
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false,true);
                        }else{
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false,false);
                        }

                    }
                }
            }
        }
    };

    @Override
    public void fetchData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page session opened in onResume; both calls use the same page name so
        // time on this screen is recorded as one page.
        MobclickAgent.onPageEnd("ZWHDetailNews");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZWHDetailNews");
    }

    /**
     * 跳转到下一个页面
     */
    private void Goto(String kind, String url, String id, Class aClass) {
        // Opens aClass with url stored under the extra name given by kind, plus the item id under
        // id.
        Intent intent = new Intent(mActivity, aClass);
        intent.putExtra(kind, url);
        intent.putExtra("id", id);
        mActivity.startActivity(intent);
    }
    /**
     * Like the two-extra form, but also passes the relative JSON path under endJsonUrl.
     */
    private void Goto(String kind, String url,  String requestUrl, String id, Class aClass) {
        Intent intent = new Intent(mActivity, aClass);
        intent.putExtra(kind, url);
        intent.putExtra("endJsonUrl", requestUrl);
        intent.putExtra("id", id);
        mActivity.startActivity(intent);
    }

    /**
     * Adds sourceId to the extras of the endJsonUrl form.
     */
    private void Goto(String kind, String url, String requestUrl, String id, String sourceId, Class aClass) {
        Intent intent = new Intent(mActivity, aClass);
        intent.putExtra(kind, url);
        intent.putExtra("endJsonUrl", requestUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        mActivity.startActivity(intent);
    }


    /**
     *
     * @param url 要下载的json的相对地址
     * @param kind 要下载的json的父目录
     * @param name 要下载的json的文件名
     */
    private void listIndexData(String url, String kind, String name, boolean isBlock, boolean isDown,boolean isGoToBlock) {
        // isBlock selects block-file merging, isDown marks a first-page load that replaces tbList,
        // and isGoToBlock marks the last numbered page. The same cache key code + title + name
        // supplies the conditional header here and the fallback copy in every non-fresh path
        // below.
        final String staticUrl = UrlUtil.getStaticUrl(mActivity);
        //从sharePreference中获取json并解析获取时间戳
        String newUrl1 = (String) SPUtils.get(mActivity, code + title + name, "");
        // Without a cached copy a fixed default string goes into If-Modified-Since; with one, the
        // Last-Modified value saved from that copy's response is sent.
        String time = "1234567";
        if (!TextUtils.isEmpty(newUrl1)) {
            JSONObject newJson111 = JSON.parseObject(newUrl1);//转化为json对象
            time = newJson111.getString("timestemp");//从json对象中获取timestemp对应的值
        }
        // Conditional GET: a 304 answer means the cached copy is merged instead of a new body.
        final Request request = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since",time).build();
        // enqueue returns at once; both callbacks start on an OkHttp thread and hand all list work
        // to the UI thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure falls back to the cached copy of this file and merges it
                // exactly as a fresh response would, but signals 7 so the user still sees a
                // failure toast, and the cache is not rewritten.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                String newUrl1 = (String) SPUtils.get(mActivity, code + title + name, "");
                if(!TextUtils.isEmpty(newUrl1)){
                    JSONObject newJson111 = JSON.parseObject(newUrl1);
                    JSONArray newsArray11 = newJson111.getJSONArray("page_data");
                    // A first-page load replaces the list rather than appending to it, and flags
                    // the result for the refresh header.
                    if(isDown){
                        tbList.clear();
                        GXListFragment.this.isPullDown = true;
                    }
                    // A numbered page of fewer than 10 items counts as the end. blockPage goes to
                    // 0, so onLoadMore stops once the numbered pages are used up; a block file,
                    // whose highest block may be short, only counts blockPage down. A full batch
                    // from the last page instead switches on the block phase.
                    if(!isBlock && newsArray11.size() < 10){
                        blockPage = 0;
                    }else if(isGoToBlock){
                        isAtBlock = true;
                    }
                    // Block merge: reverse the batch, drop deleted indices, drop in-batch
                    // duplicate ids, count blockPage down, then append while replacing ids already
                    // in tbList.
                    if (isBlock) {
                        List<TouTiaoListBean> newsBeanList = new ArrayList<>();
                        for (int i = 0; i < newsArray11.size(); i++) {
                            JSONObject toutiao = newsArray11.getJSONObject(i);
                            TouTiaoListBean newsBean = JSON.parseObject(toutiao.toJSONString(), TouTiaoListBean.class);
                            newsBeanList.add(newsBean);
                        }
                        // Reversed before the deleted-index check, which maps list position i to
                        // index blockPage * 16 - i: with blockPage 4, positions 0, 1, 2 map to 64,
                        // 63, 62.
                        Collections.reverse(newsBeanList);
                        //取出本次数据中已删除的新闻
                        List<TouTiaoListBean> DelList = new ArrayList<>();
                        // An item is dropped when its computed index appears anywhere in delList;
                        // the inner break stops at the first match.
                        for (int i = 0; i < newsBeanList.size(); i++) {
                            int index = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (index == delList.get(j)) {
                                    DelList.add(newsBeanList.get(i));
                                    break;
                                }
                            }
                        }
                        newsBeanList.removeAll(DelList);

                        //去除重复的新闻
                        for (int i = 0, len = newsBeanList.size(); i < len - 1; i++) {
                            TouTiaoListBean curId = newsBeanList.get(i);
                            for (int j = i + 1; j < len; j++) {
                                TouTiaoListBean upId = newsBeanList.get(j);
                                if (upId.getId().equals(curId.getId())) {
                                    newsBeanList.remove(j);
                                    --j;
                                    --len;
                                }
                            }
                        }
                        // Lowered only after the index check, which needs the block number this
                        // file was requested with; the next load-more then asks for the block
                        // below.
                        blockPage = blockPage - 1;
                        // Collects the existing tbList entries whose id matches an id in the new
                        // batch; after the batch is appended, removeAll takes those collected
                        // entries out of tbList, matching through TouTiaoListBean.equals.
                        List<TouTiaoListBean> sameHeadList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tbid1 = tbList.get(i);
                            for (int m = 0; m < newsBeanList.size(); m++) {
                                TouTiaoListBean tbid2 = newsBeanList.get(m);
                                if (tbid2.getId().equals(tbid1.getId())) {
                                    sameHeadList.add(tbid1);
                                }
                            }
                        }

                        tbList.addAll(newsBeanList);
                        tbList.removeAll(sameHeadList);
                    } else {
                        // Numbered pages keep file order and skip the delList check; only ids
                        // already in tbList are replaced, then page advances.
                        List<TouTiaoListBean> newsBeanList = new ArrayList<>();
                        for (int i = 0; i < newsArray11.size(); i++) {
                            JSONObject toutiao = newsArray11.getJSONObject(i);
                            TouTiaoListBean newsBean = JSON.parseObject(toutiao.toJSONString(), TouTiaoListBean.class);
                            newsBeanList.add(newsBean);
                        }
                        List<TouTiaoListBean> sameHeadList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tbid1 = tbList.get(i);
                            for (int m = 0; m < newsBeanList.size(); m++) {
                                TouTiaoListBean tbid2 = newsBeanList.get(m);
                                if (tbid2.getId().equals(tbid1.getId())) {
                                    sameHeadList.add(tbid1);
                                }
                            }
                        }
                        tbList.addAll(newsBeanList);
                        tbList.removeAll(sameHeadList);
                        // Advances for the cache fallback too, so the next load-more requests the
                        // following file rather than retrying this one.
                        page++;
                    }
                    // Cache-only results still report failure, finishing the gesture and showing a
                    // toast.
                    handler.sendEmptyMessage(7);
                }else{
                    // No cached copy: nothing is merged, but a first-page load still flags
                    // isPullDown so the refresh header closes.
                    if(isDown){
                        GXListFragment.this.isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                }, 1);
            }
            
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Status, Last-Modified and, for 200 only, the body are read on the OkHttp thread
                // before the response is closed; the UI Runnable works from these captured values.
                final int responseCode = response.code();
                //判断json是否有改变
                final String time = response.header("Last-Modified", "");
                final String newUrl = responseCode == 200 ? response.body().string() : null;//服务器返回的数据
                response.close();
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                // A 200 with a JSON body is the only path that rewrites the caches and total.
                if(responseCode==200 ){

                    //判断是否是json格式
                    boolean json = ParseIsJsonUtil.isJson(newUrl);
                    // A 200 body that is not JSON is handled like a failure: the cached copy is
                    // merged and message 7 sent.
                    if (json == true) {
                        //如果是json的数据
                        JSONObject newJson = JSON.parseObject(newUrl);//转化为json对象
                        // Storing Last-Modified as timestemp lets the next request for this file
                        // send it as If-Modified-Since.
                        newJson.put("timestemp",time);//向json对象中添加新的键值（最后一次访问更新时间）
                        JSONArray newsArray1 = newJson.getJSONArray("page_data");
                        if(isDown){
                            tbList.clear();
                            isPullDown = true;
                        }
                        if(!isBlock && newsArray1.size() < 10){
                            blockPage = 0;
                        }else if(isGoToBlock){
                            isAtBlock = true;
                        }
                        // Same block merge as in the failure path, applied to the fresh batch.
                        if (isBlock) {
                            List<TouTiaoListBean> newsBeanList = new ArrayList<>();
                            for (int i = 0; i < newsArray1.size(); i++) {
                                JSONObject toutiao = newsArray1.getJSONObject(i);
                                TouTiaoListBean newsBean = JSON.parseObject(toutiao.toJSONString(), TouTiaoListBean.class);
                                newsBeanList.add(newsBean);
                            }
                            Collections.reverse(newsBeanList);
                            //取出本次数据中已删除的新闻
                            List<TouTiaoListBean> DelList = new ArrayList<>();
                            for (int i = 0; i < newsBeanList.size(); i++) {
                                int index = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (index == delList.get(j)) {
                                        DelList.add(newsBeanList.get(i));
                                        break;
                                    }
                                }
                            }
                            newsBeanList.removeAll(DelList);

                            //去除重复的新闻
                            for (int i = 0, len = newsBeanList.size(); i < len - 1; i++) {
                                TouTiaoListBean curId = newsBeanList.get(i);
                                for (int j = i + 1; j < len; j++) {
                                    TouTiaoListBean upId = newsBeanList.get(j);
                                    if (upId.getId().equals(curId.getId())) {
                                        newsBeanList.remove(j);
                                        --j;
                                        --len;
                                    }
                                }
                            }
                            blockPage = blockPage - 1;
                            List<TouTiaoListBean> sameHeadList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tbid1 = tbList.get(i);
                                for (int m = 0; m < newsBeanList.size(); m++) {
                                    TouTiaoListBean tbid2 = newsBeanList.get(m);
                                    if (tbid2.getId().equals(tbid1.getId())) {
                                        sameHeadList.add(tbid1);
                                    }
                                }
                            }

                            tbList.addAll(newsBeanList);
                            tbList.removeAll(sameHeadList);
                        } else {
                            List<TouTiaoListBean> newsBeanList = new ArrayList<>();
                            for (int i = 0; i < newsArray1.size(); i++) {
                                JSONObject toutiao = newsArray1.getJSONObject(i);
                                TouTiaoListBean newsBean = JSON.parseObject(toutiao.toJSONString(), TouTiaoListBean.class);
                                newsBeanList.add(newsBean);
                            }
                            List<TouTiaoListBean> sameHeadList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tbid1 = tbList.get(i);
                                for (int m = 0; m < newsBeanList.size(); m++) {
                                    TouTiaoListBean tbid2 = newsBeanList.get(m);
                                    if (tbid2.getId().equals(tbid1.getId())) {
                                        sameHeadList.add(tbid1);
                                    }
                                }
                            }
                            tbList.addAll(newsBeanList);
                            tbList.removeAll(sameHeadList);
                            page++;
                        }
                        // The server JSON plus timestemp is written to a file under kind/name and
                        // to SharedPreferences; this class reads back only the SharedPreferences
                        // copy.
                        FileHelper.writeConfigToSDCard(kind, name, newJson.toJSONString());
                        SPUtils.put(mActivity, code + title + name, newJson.toJSONString());
                        // total mirrors the whole merged list, not just this file, and is saved
                        // under the bare topic code.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject newClassCacheJson = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(newClassCacheJson);
                        }
                        SPUtils.put(mActivity, code, total.toJSONString());
                        handler.sendEmptyMessage(5);
                    } else {
                        // Non-JSON body: same cache fallback and failure signal as onFailure.
                        String newUrl1 = (String) SPUtils.get(mActivity, code + title + name, "");
                        if(!TextUtils.isEmpty(newUrl1)){
                            JSONObject newJson111 = JSON.parseObject(newUrl1);
                            JSONArray newsArray11 = newJson111.getJSONArray("page_data");
                            if(isDown){
                                tbList.clear();
                                isPullDown = true;
                            }
                            if(!isBlock && newsArray11.size() < 10){
                                blockPage = 0;
                            }else if(isGoToBlock){
                                isAtBlock = true;
                            }
                            if (isBlock) {
                                List<TouTiaoListBean> newsBeanList = new ArrayList<>();
                                for (int i = 0; i < newsArray11.size(); i++) {
                                    JSONObject toutiao = newsArray11.getJSONObject(i);
                                    TouTiaoListBean newsBean = JSON.parseObject(toutiao.toJSONString(), TouTiaoListBean.class);
                                    newsBeanList.add(newsBean);
                                }
                                Collections.reverse(newsBeanList);
                                //取出本次数据中已删除的新闻
                                List<TouTiaoListBean> DelList = new ArrayList<>();
                                for (int i = 0; i < newsBeanList.size(); i++) {
                                    int index = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (index == delList.get(j)) {
                                            DelList.add(newsBeanList.get(i));
                                            break;
                                        }
                                    }
                                }
                                newsBeanList.removeAll(DelList);

                                //去除重复的新闻
                                for (int i = 0, len = newsBeanList.size(); i < len - 1; i++) {
                                    TouTiaoListBean curId = newsBeanList.get(i);
                                    for (int j = i + 1; j < len; j++) {
                                        TouTiaoListBean upId = newsBeanList.get(j);
                                        if (upId.getId().equals(curId.getId())) {
                                            newsBeanList.remove(j);
                                            --j;
                                            --len;
                                        }
                                    }
                                }
                                blockPage = blockPage - 1;
                                List<TouTiaoListBean> sameHeadList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tbid1 = tbList.get(i);
                                    for (int m = 0; m < newsBeanList.size(); m++) {
                                        TouTiaoListBean tbid2 = newsBeanList.get(m);
                                        if (tbid2.getId().equals(tbid1.getId())) {
                                            sameHeadList.add(tbid1);
                                        }
                                    }
                                }

                                tbList.addAll(newsBeanList);
                                tbList.removeAll(sameHeadList);
                            } else {
                                List<TouTiaoListBean> newsBeanList = new ArrayList<>();
                                for (int i = 0; i < newsArray11.size(); i++) {
                                    JSONObject toutiao = newsArray11.getJSONObject(i);
                                    TouTiaoListBean newsBean = JSON.parseObject(toutiao.toJSONString(), TouTiaoListBean.class);
                                    newsBeanList.add(newsBean);
                                }
                                List<TouTiaoListBean> sameHeadList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tbid1 = tbList.get(i);
                                    for (int m = 0; m < newsBeanList.size(); m++) {
                                        TouTiaoListBean tbid2 = newsBeanList.get(m);
                                        if (tbid2.getId().equals(tbid1.getId())) {
                                            sameHeadList.add(tbid1);
                                        }
                                    }
                                }
                                tbList.addAll(newsBeanList);
                                tbList.removeAll(sameHeadList);
                                page++;
                            }
                            handler.sendEmptyMessage(7);
                        }else{
                            if(isDown){
                                GXListFragment.this.isPullDown = true;
                            }
                            handler.sendEmptyMessage(7);
                        }
                    }
                }else if(response.code() == 304){
                    String newUrl1 = (String) SPUtils.get(mActivity,code + title + name , "");
                    if(!TextUtils.isEmpty(newUrl1)){
                        JSONObject newJson111 = JSON.parseObject(newUrl1);
                        JSONArray newsArray11 = newJson111.getJSONArray("page_data");
                        if(isDown){
                            tbList.clear();
                            isPullDown = true;
                        }
                        if(!isBlock && newsArray11.size() < 10){
                            blockPage = 0;
                        }else if(isGoToBlock){
                            isAtBlock = true;
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> newsBeanList = new ArrayList<>();
                            for (int i = 0; i < newsArray11.size(); i++) {
                                JSONObject toutiao = newsArray11.getJSONObject(i);
                                TouTiaoListBean newsBean = JSON.parseObject(toutiao.toJSONString(), TouTiaoListBean.class);
                                newsBeanList.add(newsBean);
                            }
                            Collections.reverse(newsBeanList);
                            //取出本次数据中已删除的新闻
                            List<TouTiaoListBean> DelList = new ArrayList<>();
                            for (int i = 0; i < newsBeanList.size(); i++) {
                                int index = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (index == delList.get(j)) {
                                        DelList.add(newsBeanList.get(i));
                                        break;
                                    }
                                }
                            }
                            newsBeanList.removeAll(DelList);

                            //去除重复的新闻
                            for (int i = 0, len = newsBeanList.size(); i < len - 1; i++) {
                                TouTiaoListBean curId = newsBeanList.get(i);
                                for (int j = i + 1; j < len; j++) {
                                    TouTiaoListBean upId = newsBeanList.get(j);
                                    if (upId.getId().equals(curId.getId())) {
                                        newsBeanList.remove(j);
                                        --j;
                                        --len;
                                    }
                                }
                            }
                            blockPage = blockPage - 1;
                            List<TouTiaoListBean> sameHeadList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tbid1 = tbList.get(i);
                                for (int m = 0; m < newsBeanList.size(); m++) {
                                    TouTiaoListBean tbid2 = newsBeanList.get(m);
                                    if (tbid2.getId().equals(tbid1.getId())) {
                                        sameHeadList.add(tbid1);
                                    }
                                }
                            }

                            tbList.addAll(newsBeanList);
                            tbList.removeAll(sameHeadList);
                        } else {
                            List<TouTiaoListBean> newsBeanList = new ArrayList<>();
                            for (int i = 0; i < newsArray11.size(); i++) {
                                JSONObject toutiao = newsArray11.getJSONObject(i);
                                TouTiaoListBean newsBean = JSON.parseObject(toutiao.toJSONString(), TouTiaoListBean.class);
                                newsBeanList.add(newsBean);
                            }
                            List<TouTiaoListBean> sameHeadList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tbid1 = tbList.get(i);
                                for (int m = 0; m < newsBeanList.size(); m++) {
                                    TouTiaoListBean tbid2 = newsBeanList.get(m);
                                    if (tbid2.getId().equals(tbid1.getId())) {
                                        sameHeadList.add(tbid1);
                                    }
                                }
                            }
                            tbList.addAll(newsBeanList);
                            tbList.removeAll(sameHeadList);
                            page++;
                        }
                        handler.sendEmptyMessage(5);
                    }else{
                        if(isDown){
                            isPullDown = true;
                        }
                        handler.sendEmptyMessage(7);
                    }
                }else{
                    if(isDown){
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                }, 1);
            }
        });
    }

    /**
     * 获取专题配置数据(page_info)及其时间戳
     */
    private void pageInfoData(final String url, final String kind, final String name) {

        // Fetches page_info.json beside the first list file and sets pageInfoBean,
        // int_last_position, blockPage and pageTotal; it shows nothing and sends no Handler
        // message. Unlike listIndexData, its callbacks write these fields straight from the OkHttp
        // thread.
        final String staticUrl = UrlUtil.getStaticUrl(mActivity);
        //先从sharePreference中取值
        String newUrl1 = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
        String time = "1234567";
        if (!TextUtils.isEmpty(newUrl1)) {
            JSONObject newJson111 = JSON.parseObject(newUrl1);
            time = newJson111.getString("timestemp");
        }
        final Request request = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since",time).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The cached page_info is restored only when the device reports no network; a
                // failure with a network present leaves the fields as they were.
                call.cancel();
                //在这里做访问失败后，做进一步的操作
                if (!NetWorkUtil.isNetworkAvailable(mActivity)) {
                    String newUrl1 = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
                    if (!TextUtils.isEmpty(newUrl1)) {
                        JSONObject newJson111 = JSON.parseObject(newUrl1);
                        pageInfoBean = JSON.parseObject(newJson111.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // E.g. last_position 50 gives ceil(49 / 16) = ceil(3.06) = 4, so the first
                        // block requested is 000000004.json; 33 gives exactly 2; 1 gives 0,
                        // meaning no blocks.
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);//向上取整不加1得到page
                        // getInteger yields an Integer, so unboxing into pageTotal needs
                        // temp_page_count present in the cached JSON.
                        pageTotal = newJson111.getInteger("temp_page_count");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code() == 200 ){
                    String time = response.header("Last-Modified", "");
                    String responseTxt = response.body().string();
                    boolean json = ParseIsJsonUtil.isJson(responseTxt);
                    if (json == true) {
                        JSONObject newJson = JSON.parseObject(responseTxt);
                        // Saved as timestemp so the next page_info request sends it as
                        // If-Modified-Since.
                        newJson.put("timestemp",time);
                        pageInfoBean = JSON.parseObject(newJson.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);//向上取整不加1得到page
                        pageTotal = newJson.getInteger("temp_page_count");
                        FileHelper.writeConfigToSDCard(kind, name, newJson.toJSONString());
                        //SharePreference存取文件名和文件相对路径
                        SPUtils.put(mActivity, "zwhDetail" + code, newJson.toJSONString());
                    }else{
                        // A non-JSON 200 body restores the cache only when the device reports no
                        // network.
                        if (!NetWorkUtil.isNetworkAvailable(mActivity)) {
                            String newUrl1 = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
                            if (!TextUtils.isEmpty(newUrl1)) {
                                JSONObject newJson111 = JSON.parseObject(newUrl1);
                                pageInfoBean = JSON.parseObject(newJson111.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);//向上取整不加1得到page
                                pageTotal = newJson111.getInteger("temp_page_count");
                            }
                        }
                    }
                }else if(response.code()==304){
                    // Not modified: the fields are re-derived from the cached copy.
                    String newUrl1 = (String) SPUtils.get(mActivity, "zwhDetail" + code, "");
                    if(!TextUtils.isEmpty(newUrl1)){
                        JSONObject newJson111 = JSON.parseObject(newUrl1);
                        pageInfoBean = JSON.parseObject(newJson111.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);//向上取整不加1得到page
                        pageTotal = newJson111.getInteger("temp_page_count");
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Fetches del_list.json from the directory above the list files and refills delList with its
     * integer indices; like pageInfoData it updates state from the OkHttp thread and sends no
     * message.
     */
    private void delListData(final String url, final String kind, final String name) {//获取删除的新闻列表

        final String staticUrl = UrlUtil.getStaticUrl(mActivity);
        // Cached under zwhDetailDelist + code in the wrapped form built below, which carries
        // timestemp and del_list.
        String newUrl1 = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
        String time = "1234567";
        if (!TextUtils.isEmpty(newUrl1)) {
            JSONObject newJson111 = JSON.parseObject(newUrl1);
            time = newJson111.getString("timestemp");
        }
        final Request request = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since",time).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike pageInfoData, the cached list is restored whether or not a network is
                // present.
                call.cancel();
                //在这里做访问失败后，做进一步的操作
                String newUrl1 = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
                if(!TextUtils.isEmpty(newUrl1)){
                    JSONObject newJson111 = JSON.parseObject(newUrl1);
                    JSONArray newsArray = newJson111.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < newsArray.size(); i++) {
                        // Each element goes through toString and Integer.parseInt, so entries may
                        // be JSON numbers or numeric strings; anything else throws
                        // NumberFormatException.
                        int index = Integer.parseInt(newsArray.get(i).toString());
                        delList.add(index);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String time = response.header("Last-Modified", "");
                    String newUrl11 = response.body().string();
                    boolean json = ParseIsJsonUtil.isJson(newUrl11);
                    if (json == true) {
                        // The server body is a bare JSON array; it is wrapped as timestemp plus
                        // del_list for the cache so the conditional header and the fallbacks can
                        // read it like the other files.
                        JSONArray newsArray = JSONArray.parseArray(newUrl11);
                        // Cleared before refilling so indices from an older list do not linger;
                        // duplicate values in the array are kept.
                        delList.clear();
                        for (int i = 0; i < newsArray.size(); i++) {
                            int index = Integer.parseInt(newsArray.get(i).toString());
                            delList.add(index);
                        }
                        JSONObject object = new JSONObject();
                        object.put("timestemp",time);
                        object.put("del_list",newsArray);
                        FileHelper.writeConfigToSDCard(kind, name, object.toJSONString());
                        SPUtils.put(mActivity, "zwhDetailDelist" + code, object.toJSONString());
                    }else{
                        String newUrl1 = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
                        if(!TextUtils.isEmpty(newUrl1)){
                            JSONObject newJson111 = JSON.parseObject(newUrl1);
                            JSONArray newsArray = newJson111.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < newsArray.size(); i++) {
                                int index = Integer.parseInt(newsArray.get(i).toString());
                                delList.add(index);
                            }
                        }
                    }
                } else if (response.code() == 304) {
                    String newUrl1 = (String) SPUtils.get(mActivity, "zwhDetailDelist" + code, "");
                    if(!TextUtils.isEmpty(newUrl1)){
                        JSONObject newJson111 = JSON.parseObject(newUrl1);
                        JSONArray newsArray = newJson111.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < newsArray.size(); i++) {
                            int index = Integer.parseInt(newsArray.get(i).toString());
                            delList.add(index);
                        }
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Turns the first-load overlay into a retry button; each call replaces the overlay's click
     * listener.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown as soon as the overlay is tapped; without network it is
                // swapped back to the retry text at once and a toast explains.
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(mActivity)) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(mActivity, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * 重新加载数据
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Resets the paging state before launching the first-page request, so the next
                // load-more starts again from numbered pages.
                isAtBlock = false;
                page = 1;
                // With no jsonUrl from the database nothing is requested and the list stays as it
                // is.
                if (jsonUrl != null && !jsonUrl.equals("")) {
                    //加载列表、专题配置和删除列表
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true,false);
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    // del_list.json is requested from one directory above the list directory, and
                    // its local file goes there too.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                }
            }
        }, 1);
    }

    NewsRecycleAdapter.OnItemClickListener itemClickListener = new NewsRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            // The bean is looked up in tbList by the position the adapter reports.
            TouTiaoListBean bean = tbList.get(position);
            String listtype = bean.getListType();//点击后展示都是不同的样式
            String id = bean.getId();
            // The short title wins when present, else the full title; only the web-page case uses
            // it.
            String title = (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) ? bean.getShortTitle() : bean.getTitle();
            String staticUrl = UrlUtil.getStaticUrl(mActivity);//静态地址
            String imageUrl;
            String url = StringUrlUtil.checkSeparator(bean.getUrl());
            // getImages must be non-null; with no images the literal "1" is passed on as the image
            // URL.
            if (bean.getImages().size() > 0) {
                imageUrl = staticUrl + StringUrlUtil.checkSeparator(bean.getImages().get(0));
            } else {
                imageUrl = "1";
            }
            // listType must be non-null. Types 1 to 4 open the same detail screen with the full
            // URL under jsonUrl and the relative path under endJsonUrl.
            if (listtype.equals("1")) {
                Goto("jsonUrl",staticUrl + url,url,id,YJNewsDetailActivity.class);
            } else if (listtype.equals("2")) {
                Goto("jsonUrl",staticUrl + url,url,id,YJNewsDetailActivity.class);

            } else if (listtype.equals("3")) {
                Goto("jsonUrl",staticUrl + url,url,id,YJNewsDetailActivity.class);
            } else if (listtype.equals("4")) {
                Goto("jsonUrl",staticUrl + url,url,id,YJNewsDetailActivity.class);
            } else if (listtype.equals("5")) {

                // Type 5 passes the relative path alone, without the static host prefix.
                Goto("jsonUrl", url,id, ZhuanTiActivity.class);
            } else if (listtype.equals("6")) {
                // Type 6 sends the full URL but no endJsonUrl.
                Goto("jsonUrl", staticUrl + url, id, YJNewsDetailActivity.class);

            } else if (listtype.equals("7")) {//组图新闻
                // Photo galleries get the full URL under the imgs extra.
                Goto("imgs", staticUrl + url, id, NewsPhotoDetailActivity.class);
            } else if (listtype.equals("8")) {

            } else if (listtype.equals("9")) {//网页新闻
                // Web items open with the relative URL, the chosen title and the image URL; types
                // 8 and 10, and any value not listed, do nothing.
                WebActivity.openWebWindowByContent(mActivity,url,title,imageUrl);
            } else if (listtype.equals("10")) {

            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };
}
