/*
 * Shows a paged list of DiscloseBean items in an XRecyclerView, filled from static JSON files
 * fetched with OkHttp and cached through SPUtils and FileHelper. A pull-to-refresh runs reLoad,
 * which resets paging and enqueues three requests: the first list file, page_info.json, which sets
 * pageTotal and the blockPage countdown, and del_list.json, which fills delList with positions to
 * hide. Load-more first walks numbered pages while page counts up; once the last numbered page
 * comes back full, it switches to block files named after blockPage and counts that down. Each
 * request sends the cached Last-Modified value as If-Modified-Since and reuses the cached copy on
 * a 304. List results change tbList on the main thread and reach the views through handler
 * messages.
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
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Paging state lives in fields shared by loadingListener, the three request methods and handler.
 * tbList is the same list object the adapter shows, so it is only changed in place and never
 * replaced.
 */
public class TYBaoliaoLatestFragment extends BaseAppFragment {
    /**
     * Key of the subject row that getJsonData reads.
     */
    public static final String CODE = "baoliao";
    private FrameLayout loading;
    private XRecyclerView mRecyclerView;
    private TextView refresh;
    private View view;
    private ProgressBar loading_progress;
    private SubjectBeanManager subjectBeanManager;
    /**
     * Positions to hide, parsed from del_list.json. Block merges compare blockPage * 16 - i
     * against these values, and each load replaces the whole content after clear().
     */
    private ArrayList<Integer> delList = new ArrayList();
    /**
     * blockPage is both the number of the next block file and the stop flag. It starts as
     * ceil((last_position - 1) / 16), drops by one per block file merged, and 0 makes onLoadMore
     * report no more. page is the next numbered file to fetch and rises by one per numbered file
     * merged.
     */
    private int blockPage = 0, int_last_position,page = 1;
    /**
     * temp_page_count from page info. It stays 0 until a page-info result arrives, and a value of
     * 1 ends load-more at once.
     */
    private int pageTotal=0;
    /**
     * Set once from the subject table; reLoad sends nothing while it is empty.
     */
    private String jsonUrl = "";
    /**
     * Backs the adapter; every merge appends rows at the end.
     */
    private ArrayList<DiscloseBean> tbList = new ArrayList();
    private DiscloseRecycleAdapter1 newsAdapter;
    /**
     * One client from Okhttp3Utils, used by all three request methods.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * The whole tbList as JSON, rebuilt after each fresh 200 list response and stored under
     * baoliao_l.
     */
    JSONArray total ;
    /**
     * Last parsed page info; only its last_position is used, to derive blockPage.
     */
    private PageInfoBean pageInfoBean;
    private boolean isAtBlock = false;//判断头插数据是否应该加载到越界时的快照里
    /**
     * Set when a refresh result is merged, so handler stops the refresh header instead of the
     * load-more footer; handler clears it again.
     */
    private boolean isPullDown = false;
    private void getJsonData() {
        // Needs at least one stored row for CODE, because only get(0) is read; that row's json URL
        // becomes the base for every file this fragment fetches.
        jsonUrl = ((SQLiteSubjectBean) subjectBeanManager.queryString(CODE).get(0)).getJsonUrl();
    }

    /**
     * initView must run before any merge: the adapter is given tbList itself, so later changes
     * show after notifyDataSetChanged, and loadingListener drives both refresh and load-more.
     */
    private void initView(View view) {
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        newsAdapter = new DiscloseRecycleAdapter1(getActivity(), tbList);
        mRecyclerView.setAdapter(newsAdapter);
        mRecyclerView.setLoadingListener(loadingListener);
        newsAdapter.setOnItemClickListener(itemClickListener);
    }

    DiscloseRecycleAdapter1.OnItemClickListener itemClickListener = new DiscloseRecycleAdapter1.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            // The adapter position is taken as one past the tbList index, so position 1 opens
            // tbList.get(0).
            DiscloseBean disclosebean = tbList.get(position - 1);
            Intent i = new Intent(getActivity(), BaoliaoRecycleCommentDetailActivity2.class);
            i.putExtra("disclose", disclosebean);
            // Reports the open before the detail activity starts; the result of the report is
            // never used.
            startBaoliao(disclosebean);
            getActivity().startActivity(i);
        }

        @Override
        public void OnItemLongClick(View view, int position) {
        }

    };

    /**
     * Refresh restarts from numbered page 1; load-more picks the next file from pageTotal,
     * blockPage, isAtBlock and page.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            reLoad();
        }

        @Override
        public void onLoadMore() {
            // Loading stops when there is a single page or the block countdown has reached 0.
            // blockPage is set to 0 whenever a fetched numbered page has fewer than 10 items.
            if (pageTotal == 1) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
            } else if (blockPage == 0) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
            } else {
                // In block mode the file name is blockPage padded to nine digits: 5 gives
                // 000000005.json, 12 gives 000000012.json, 123 gives 000000123.json and 1234 gives
                // 000001234.json. Every block call passes isBlock true and isGoToBlock false.
                if (isAtBlock) {
                    if(blockPage>=1000) {
                        // The request path goes through checkSeparator before getFilePath, while
                        // the folder for the stored copy comes from getFilePath alone.
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                "00000" + String.valueOf(blockPage) + ".json", true, false, false);
                    }else if(blockPage>=100){
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                "000000" + String.valueOf(blockPage) + ".json", true, false, false);
                    }else if (blockPage>=10){
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
                    }else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
                    }
                } else {
                    // The padding of numbered pages is chosen from page: page 3 gives
                    // "00000003.json" and page 12 gives "00000012.json".
                    if (page >=10) {
                        // Only the request for the last numbered page passes isGoToBlock true, so
                        // a full last page switches on block mode. With pageTotal 3, that is the
                        // call for 00000003.json.
                        if (pageTotal==page) {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                    "000000" + String.valueOf(page) + ".json", false, false, true);
                        }else{
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                    "000000" + String.valueOf(page) + ".json", false, false, false);
                        }
                    }else{
                        if (pageTotal==page) {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                    "0000000" + String.valueOf(page) + ".json", false, false, true);
                        }else{
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl),
                                    "0000000" + String.valueOf(page) + ".json", false, false, false);
                        }
                    }
                }
            }
        }
    };

    /**
     * 列表分页
     */
    private void listIndexData(String urlpath, final String path, final String name, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        // urlpath is appended to the static host URL for the request, while path and name give
        // where a fresh copy is written. The SPUtils key is baoliao_latest plus name, so each file
        // keeps its own cached JSON and timestamp. isBlock picks the block merge, isDown clears
        // tbList first for a refresh, and isGoToBlock lets a full result turn on block mode.
        final String url = UrlUtil.getStaticUrl(getActivity());

        String info_json = (String) SPUtils.get(getActivity(), "baoliao_latest" + name, "");
        // Fallback If-Modified-Since value, sent only when this file has no cached copy; otherwise
        // the stored Last-Modified value is sent.
        String imsi = "1234567";
        if (!TextUtils.isEmpty(info_json)) {
            JSONObject total = JSON.parseObject(info_json);
            imsi = total.getString("timestemp");
        }

        // Per HTTP, If-Modified-Since lets the server answer 304 when the file has not changed
        // since the cached timestamp.
        Request request = new Request.Builder().url(url + urlpath).addHeader("If-Modified-Since", imsi).build();
        // OkHttp runs these callbacks on its own worker thread. tbList backs the adapter and
        // onLoadMore reads the paging counters, so both are changed in a task posted to the main
        // thread, and the views are updated only through handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the cached copy of this file is merged as if it had just
                // arrived, but handler gets message 7, so a toast shows and the overlay becomes a
                // retry control.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                String json = (String) SPUtils.get(getActivity(), "baoliao_latest" + name, "");
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsobj = JSON.parseObject(json);
                    JSONArray ja = jsobj.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // A numbered page with fewer than 10 items ends loading; a block file, whose
                    // highest block may be short, only counts blockPage down. A full file only
                    // switches to block mode when this call came from the last numbered page.
                    if (!isBlock && ja.size() < 10) {
                        blockPage = 0;
                    } else {
                        if(isGoToBlock){
                            isAtBlock = true;
                        }
                    }
                    // A block merge differs from a numbered one in three ways: items are reversed,
                    // rows at deleted positions are dropped, and blockPage is counted down instead
                    // of page up.
                    if (isBlock) {
                        List<DiscloseBean> temp = new ArrayList();
                        for (int i = 0; i < ja.size(); i++) {
                            DiscloseBean dis = JSON.parseObject(ja.getJSONObject(i).toJSONString(), DiscloseBean.class);
                            temp.add(dis);
                        }
                        // Reversed so that index 0 pairs with the highest position. With blockPage
                        // 3 and 16 items, i = 0 gives pos 48 and i = 15 gives pos 33.
                        Collections.reverse(temp);
                        List<DiscloseBean> rank = new ArrayList<>();
                        for (int i = 0; i < temp.size(); i++) {
                            int pos = blockPage * 16 - i;
                            // An item whose position appears in delList is collected for removal;
                            // break stops at the first match, so each item enters rank at most
                            // once.
                            for (int j = 0; j < delList.size(); j++) {
                                if (pos == delList.get(j)) {
                                    rank.add(temp.get(i));
                                    break;
                                }
                            }
                        }
                        temp.removeAll(rank);
                        // Decremented only after the positions are computed, so the next block
                        // file is checked against the next lower range; at 0, onLoadMore stops.
                        blockPage--;
                        List<DiscloseBean> rank2 = new ArrayList<>();
                        // Existing rows that share an id with an incoming item are gathered before
                        // the append and removed after it. The nested loop adds a row once per
                        // matching incoming item.
                        for (int i = 0; i < tbList.size(); i++) {
                            DiscloseBean news = tbList.get(i);
                            for (int j = 0; j < temp.size(); j++) {
                                if (temp.get(j).getId().equals(news.getId())) {
                                    rank2.add(news);
                                }
                            }
                        }
                        tbList.addAll(temp);
                        tbList.removeAll(rank2);
                    } else {
                        // Numbered pages keep file order, ignore delList and advance page. After
                        // reLoad sets page to 1, merging the first file leaves page at 2, so the
                        // next load-more asks for 00000002.json.
                        List<DiscloseBean> temp = new ArrayList();
                        for (int i = 0; i < ja.size(); i++) {
                            DiscloseBean dis = JSON.parseObject(ja.getJSONObject(i).toJSONString(), DiscloseBean.class);
                            temp.add(dis);
                        }
                        List<DiscloseBean> rank2 = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            DiscloseBean news = tbList.get(i);
                            for (int j = 0; j < temp.size(); j++) {
                                if (temp.get(j).getId().equals(news.getId())) {
                                    rank2.add(news);
                                }
                            }
                        }
                        tbList.addAll(temp);
                        tbList.removeAll(rank2);
                        page++;
                    }
                    // Even with cached data this path counts as a failed load: message 7 shows a
                    // toast and calls setLoadingStatus.
                    handler.sendEmptyMessage(7);
                } else {
                    // With nothing cached, a refresh still sets isPullDown, so handler closes the
                    // refresh header rather than the footer.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                }, 0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the main thread; the merge runs on it as in onFailure.
                final String body = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                // A 200 carries either a new body or one that fails the JSON check; a 304 means
                // the cached copy is still current.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    // The Last-Modified header is saved in the stored copy as timestemp and sent
                    // back as If-Modified-Since by the next call for this file; without the header
                    // it is the empty string.
                    String ims = response.header("Last-Modified", "");
                    System.out.print(ims);
                    String back_data = body;
                    // A 200 whose body fails ParseIsJsonUtil.isJson is handled exactly like
                    // onFailure: the cached copy is merged and message 7 is sent.
                    if (!ParseIsJsonUtil.isJson(back_data)) {
                        String json = (String) SPUtils.get(getActivity(), "baoliao_latest" + name, "");
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsobj = JSON.parseObject(json);
                            JSONArray ja = jsobj.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (!isBlock && ja.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }
                            if (isBlock) {
                                List<DiscloseBean> temp = new ArrayList();
                                for (int i = 0; i < ja.size(); i++) {
                                    DiscloseBean dis = JSON.parseObject(ja.getJSONObject(i).toJSONString(), DiscloseBean.class);
                                    temp.add(dis);
                                }
                                Collections.reverse(temp);
                                List<DiscloseBean> rank = new ArrayList<>();
                                for (int i = 0; i < temp.size(); i++) {
                                    int pos = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (pos == delList.get(j)) {
                                            rank.add(temp.get(i));
                                            break;
                                        }
                                    }
                                }
                                temp.removeAll(rank);
                                blockPage--;
                                List<DiscloseBean> rank2 = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    DiscloseBean news = tbList.get(i);
                                    for (int j = 0; j < temp.size(); j++) {
                                        if (temp.get(j).getId().equals(news.getId())) {
                                            rank2.add(news);
                                        }
                                    }
                                }
                                tbList.addAll(temp);
                                tbList.removeAll(rank2);
                            } else {
                                List<DiscloseBean> temp = new ArrayList();
                                for (int i = 0; i < ja.size(); i++) {
                                    DiscloseBean dis = JSON.parseObject(ja.getJSONObject(i).toJSONString(), DiscloseBean.class);
                                    temp.add(dis);
                                }

                                List<DiscloseBean> rank2 = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    DiscloseBean news = tbList.get(i);
                                    for (int j = 0; j < temp.size(); j++) {
                                        if (temp.get(j).getId().equals(news.getId())) {
                                            rank2.add(news);
                                        }
                                    }
                                }
                                tbList.addAll(temp);
                                tbList.removeAll(rank2);
                                page++;
                            }
                            handler.sendEmptyMessage(7);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(7);
                        }
                    } else {
                        // The server object is stamped with timestemp before anything is stored,
                        // so the copy written below carries the value the next request sends.
                        JSONObject jsobj = JSON.parseObject(back_data);
                        jsobj.put("timestemp", ims);
                        JSONArray ja = jsobj.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        // The size check, mode switch and both merges follow the same steps as in
                        // onFailure, applied to the fresh data.
                        if (!isBlock && ja.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {
                            List<DiscloseBean> temp = new ArrayList();
                            for (int i = 0; i < ja.size(); i++) {
                                DiscloseBean dis = JSON.parseObject(ja.getJSONObject(i).toJSONString(), DiscloseBean.class);
                                temp.add(dis);
                            }
                            Collections.reverse(temp);
                            List<DiscloseBean> rank = new ArrayList<>();
                            for (int i = 0; i < temp.size(); i++) {
                                int pos = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (pos == delList.get(j)) {
                                        rank.add(temp.get(i));
                                        break;
                                    }
                                }
                            }
                            temp.removeAll(rank);
                            blockPage--;
                            List<DiscloseBean> rank2 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                DiscloseBean news = tbList.get(i);
                                for (int j = 0; j < temp.size(); j++) {
                                    if (temp.get(j).getId().equals(news.getId())) {
                                        rank2.add(news);
                                    }
                                }
                            }
                            tbList.addAll(temp);
                            tbList.removeAll(rank2);
                        } else {
                            List<DiscloseBean> temp = new ArrayList();
                            for (int i = 0; i < ja.size(); i++) {
                                DiscloseBean dis = JSON.parseObject(ja.getJSONObject(i).toJSONString(), DiscloseBean.class);
                                temp.add(dis);
                            }
                            List<DiscloseBean> rank2 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                DiscloseBean news = tbList.get(i);
                                for (int j = 0; j < temp.size(); j++) {
                                    if (temp.get(j).getId().equals(news.getId())) {
                                        rank2.add(news);
                                    }
                                }
                            }
                            tbList.addAll(temp);
                            tbList.removeAll(rank2);
                            page++;
                        }
                        // Only a fresh JSON 200 writes the file and replaces the SPUtils copy;
                        // both hold the whole server object, page_data included.
                        FileHelper.writeConfigToSDCard(path, name, jsobj.toJSONString());
                        SPUtils.put(getActivity(), "baoliao_latest" + name, jsobj.toJSONString());
                        // Rebuilt from every row now in tbList, not only this file, by turning
                        // each bean into JSON and back into a JSONObject.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject jo = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(jo);
                        }
                        SPUtils.put(getActivity(), "baoliao_l", total.toJSONString());
                        // Message 5 closes the header or footer and hides the loading overlay,
                        // with no toast.
                        handler.sendEmptyMessage(5);
                    }
                } else if (response.code() == 304) {//304
                    // Not modified: the cached copy is merged as fresh data and handler gets 5, so
                    // no toast shows.
                    String json = (String) SPUtils.get(getActivity(), "baoliao_latest" + name, "");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsobj = JSON.parseObject(json);
                        JSONArray ja = jsobj.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (!isBlock && ja.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {
                            List<DiscloseBean> temp = new ArrayList();
                            for (int i = 0; i < ja.size(); i++) {
                                DiscloseBean dis = JSON.parseObject(ja.getJSONObject(i).toJSONString(), DiscloseBean.class);
                                temp.add(dis);
                            }
                            Collections.reverse(temp);
                            List<DiscloseBean> rank = new ArrayList<>();
                            for (int i = 0; i < temp.size(); i++) {
                                int pos = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (pos == delList.get(j)) {
                                        rank.add(temp.get(i));
                                        break;
                                    }
                                }
                            }
                            temp.removeAll(rank);
                            blockPage--;
                            List<DiscloseBean> rank2 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                DiscloseBean news = tbList.get(i);
                                for (int j = 0; j < temp.size(); j++) {
                                    if (temp.get(j).getId().equals(news.getId())) {
                                        rank2.add(news);
                                    }
                                }
                            }
                            tbList.addAll(temp);
                            tbList.removeAll(rank2);
                        } else {
                            List<DiscloseBean> temp = new ArrayList();
                            for (int i = 0; i < ja.size(); i++) {
                                DiscloseBean dis = JSON.parseObject(ja.getJSONObject(i).toJSONString(), DiscloseBean.class);
                                temp.add(dis);
                            }
                            List<DiscloseBean> rank2 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                DiscloseBean news = tbList.get(i);
                                for (int j = 0; j < temp.size(); j++) {
                                    if (temp.get(j).getId().equals(news.getId())) {
                                        rank2.add(news);
                                    }
                                }
                            }
                            tbList.addAll(temp);
                            tbList.removeAll(rank2);
                            page++;
                        }
                        handler.sendEmptyMessage(5);
                    }
                }
                    }
                }, 0);
            }
        });
    }

    /**
     * 进入详情
     */
    private void startBaoliao(DiscloseBean disbean) {
        // Builds an open_story action for one item: a logged-in user is sent by token, otherwise
        // by the stored user_id, or an empty user_id when none is stored.
        CollectAppActionModel cam = new CollectAppActionModel();
        cam.action = "open_story";
        cam.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            cam.token = BaseApp.getToken();
        } else {
            String id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (id != null && !id.equals("")) {
                cam.user_id = id;
            } else {
                cam.user_id = "";
            }
        }
        cam.data_id = disbean.getId();
        cam.count = "1";
        // Both callbacks are empty, so neither success nor failure of the report changes the list.
        Commrequest.collectAction(getActivity(), cam, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String erromsg) {
            }

            @Override
            public void onResponse(BaseJsonBean response, int statuCode) {

            }
        });
    }


    /**
     * 加载分页
     */
    private void pageInfoData(String urlpath, final String path, final String name) {
        // Uses the same conditional request as listIndexData, but under the single SPUtils key
        // baoliao_latest_pageinfo. It touches no views and sends no handler message; it only sets
        // pageInfoBean, int_last_position, blockPage and pageTotal.
        final String url = UrlUtil.getStaticUrl(getActivity());

        String info_json = (String) SPUtils.get(getActivity(), "baoliao_latest_pageinfo", "");
        String imsi = "1234567";
        if (!TextUtils.isEmpty(info_json)) {
            JSONObject total = JSON.parseObject(info_json);
            imsi = total.getString("timestemp");
        }

        Request request = new Request.Builder().url(url + urlpath).addHeader("If-Modified-Since", imsi).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The cached page info is read only when the device reports no network. A failure
                // while the network is up leaves blockPage and pageTotal as they were.
                call.cancel();
                // Returns after detachment, because both the network check and the cache read need
                // getActivity().
                if (getActivity() == null) {
                    return;
                }
                boolean isNetAble = NetWorkUtil.isNetworkAvailable(getActivity());
                if (!isNetAble) {
                    String json = (String) SPUtils.get(getActivity(), "baoliao_latest_pageinfo", "");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsobj = JSON.parseObject(json);
                        pageInfoBean = JSON.parseObject(jsobj.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // blockPage = ceil((last_position - 1) / 16): last_position 33 gives
                        // ceil(32 / 16) = 2, 34 gives ceil(33 / 16) = 3, and 1 gives 0, which
                        // makes onLoadMore stop.
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        // temp_page_count must be present, because the Integer from getInteger is
                        // unboxed into an int.
                        pageTotal = jsobj.getInteger("temp_page_count");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String ims = response.header("Last-Modified", "");
                    System.out.print(ims);
                    String back_data = response.body().string();
                    // A non-JSON 200 falls back to the cache under the same no-network condition
                    // as onFailure, then returns without storing anything.
                    if (!ParseIsJsonUtil.isJson(back_data)) {
                        if (getActivity() == null) {
                            return;
                        }
                        boolean isNetAble = NetWorkUtil.isNetworkAvailable(getActivity());
                        if (!isNetAble) {
                            String json = (String) SPUtils.get(getActivity(), "baoliao_latest_pageinfo", "");
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject jsobj = JSON.parseObject(json);
                                pageInfoBean = JSON.parseObject(jsobj.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                                pageTotal = jsobj.getInteger("temp_page_count");
                            }
                        }
                        return;
                    }
                    // Stamped and stored the way listIndexData stores a list file, so a later 304
                    // reads back the same page info.
                    JSONObject jsobj = JSON.parseObject(back_data);
                    jsobj.put("timestemp", ims);
                    pageInfoBean = JSON.parseObject(jsobj.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    pageTotal = jsobj.getInteger("temp_page_count");
                    FileHelper.writeConfigToSDCard(path, name, jsobj.toJSONString());
                    SPUtils.put(getActivity(), "baoliao_latest_pageinfo", jsobj.toJSONString());
                } else if (response.code() == 304) {//304
                    // Not modified: blockPage and pageTotal are derived again from the stored
                    // copy.
                    String json = (String) SPUtils.get(getActivity(), "baoliao_latest_pageinfo", "");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsobj = JSON.parseObject(json);
                        pageInfoBean = JSON.parseObject(jsobj.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        pageTotal = jsobj.getInteger("temp_page_count");
                    }
                }
            }
        });
    }

    /**
     * 加载删除数据
     */
    private void delListData(String urlpath, final String path, final String name) {
        // del_list.json is read from the folder getUpFilePath gives for the list folder. The
        // server sends a bare JSON array, but the cached copy wraps it in an object with timestemp
        // and del_list, and both the timestamp lookup and every fallback read that object form.
        final String url = UrlUtil.getStaticUrl(getActivity());

        String del_json = (String) SPUtils.get(getActivity(), "baoliao_latest_dellist", "");
        String imsi = "1234567";
        if (!TextUtils.isEmpty(del_json)) {
            JSONObject total = JSON.parseObject(del_json);
            imsi = total.getString("timestemp");
        }

        Request request = new Request.Builder().url(url + urlpath).addHeader("If-Modified-Since", imsi).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Unlike pageInfoData, this uses the cached delete list on any failure, whatever
                // the network state.
                String del = (String) SPUtils.get(getActivity(), "baoliao_latest_dellist", "");
                if (!TextUtils.isEmpty(del)) {
                    JSONObject jsobj = JSON.parseObject(del);
                    JSONArray list = jsobj.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // Each element is read through its string form, so both numbers and
                        // numeric strings parse; a non-numeric element throws
                        // NumberFormatException.
                        delList.add(Integer.parseInt(list.get(i).toString()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String ims = response.header("Last-Modified", "");
                    System.out.print(ims);
                    String back_data = response.body().string();
                    if (!ParseIsJsonUtil.isJson(back_data)) {
                        String del = (String) SPUtils.get(getActivity(), "baoliao_latest_dellist", "");
                        if (!TextUtils.isEmpty(del)) {
                            JSONObject jsobj = JSON.parseObject(del);
                            JSONArray list = jsobj.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < list.size(); i++) {
                                delList.add(Integer.parseInt(list.get(i).toString()));
                            }
                        }
                        return;
                    }
                    // delList is cleared only after the body has parsed as an array, so a body
                    // that parses as JSON but is not an array leaves the previous positions in
                    // place.
                    JSONArray list = JSON.parseArray(back_data);
                    delList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        delList.add(Integer.parseInt(list.get(i).toString()));
                    }
                    // The timestamp and the list are stored together, so the next call can send
                    // timestemp and a 304 or a failure can rebuild delList.
                    JSONObject jsobj = new JSONObject();
                    jsobj.put("timestemp", ims);
                    jsobj.put("del_list", list);
                    FileHelper.writeConfigToSDCard(path, name, jsobj.toJSONString());
                    SPUtils.put(getActivity(), "baoliao_latest_dellist", jsobj.toJSONString());
                } else if (response.code() == 304) {//304
                    String del = (String) SPUtils.get(getActivity(), "baoliao_latest_dellist", "");
                    if (!TextUtils.isEmpty(del)) {
                        JSONObject jsobj = JSON.parseObject(del);
                        JSONArray list = jsobj.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            delList.add(Integer.parseInt(list.get(i).toString()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Created on the main thread with its looper. listIndexData sends 5 for data loaded from the
     * server or after a 304, and 7 for a cache fallback or a failure.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // isPullDown decides which XRecyclerView indicator to stop: the refresh header
                    // after a reLoad merge, the load-more footer otherwise.
                    if (isPullDown){
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    }else {
                        mRecyclerView.loadMoreComplete();
                    }
                    // Hides the initial loading overlay once a load has succeeded.
                    loading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    if (isPullDown){
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    }else {
                        mRecyclerView.loadMoreComplete();
                    }
                    // The adapter is refreshed even on failure, because a cache fallback may
                    // already have changed tbList.
                    newsAdapter.notifyDataSetChanged();
                    if (getActivity() == null) {
                        // Detached from the activity, so there is no context for a toast.
                    } else if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        // The toast text depends on whether a network is available at this moment.
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // Swaps the progress bar for the refresh text and makes a tap on the overlay
                    // retry; it does not change the overlay's own visibility.
                    setLoadingStatus();
                    break;
                default:
                    break;
            }
        }

    };

    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Paging is reset before the requests go out, so this round starts again at
                // numbered page 1. blockPage and pageTotal change only when the page-info response
                // arrives.
                isAtBlock = false;
                page = 1;
                if (jsonUrl != null && !jsonUrl.equals("")) {
                    // The first list file is jsonUrl itself, with isDown true so its result clears
                    // tbList and closes the refresh header. The three requests are enqueued
                    // together, and their responses can arrive in any order.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl),
                            StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json",
                            StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                }

            }
        }, 1L);
    }

    private void setLoadingStatus() {
        // Each failure sets the click listener again. A tap shows the progress bar and either
        // calls reLoad or, with no network, restores the refresh text and shows the no-network
        // string.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_video_news, null);
        // initView must run here, before onActivityCreated adds cached rows and calls
        // notifyDataSetChanged on newsAdapter.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // subjectBeanManager must be set before getJsonData, which reads jsonUrl through it.
        subjectBeanManager = SubjectBeanManager.getInstance(getActivity());
        getJsonData();
        String json = (String) SPUtils.get(getActivity(), "subject_config", "");
        String json2 = (String) SPUtils.get(getActivity(), "home_index_config", "");
        // Reads a cached list under the key form listIndexData writes, baoliao_latest plus a file
        // name, so rows can show before the network answers.
        String json3 = (String) SPUtils.get(getActivity(), "baoliao_latestindex.json", "");
        if (json3 != null && !json3.equals("")) {
            JSONObject jsobj = JSON.parseObject(json3);
            JSONArray ja = jsobj.getJSONArray("page_data");
            for (int i = 0; i < ja.size(); i++) {
                JSONObject js = (JSONObject) ja.get(i);
                DiscloseBean disclose = JSON.parseObject(js.toJSONString(), DiscloseBean.class);
                tbList.add(disclose);
            }
            // With cached rows the overlay is hidden at once. In either branch refresh() starts
            // pull-to-refresh, which calls onRefresh and so reLoad.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                mRecyclerView.refresh();
            } else {
                mRecyclerView.refresh();
            }
        } else {
            // With no cache only the progress bar is hidden here; the refresh result or message 7
            // updates the views later.
            loading_progress.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageStart("BaoliaoLatestFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageEnd("BaoliaoLatestFragment");
    }
}
