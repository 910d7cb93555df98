/*
 * Shows a list of live and video items that are fetched as static JSON files from a server,
 * keeping a copy of each file so the list can be rebuilt when the network fails or the server
 * answers 304. A refresh runs a fixed chain through handler messages: reLoad fetches
 * page_info.json, message 3 fetches del_list.json, message 5 fetches the index file named by
 * jsonUrl, and message 6 or 10 ends the refresh and redraws. Load-more first walks numbered page
 * files through page, then walks block files downward through blockPage once the last numbered
 * page comes back full. Every merge changes tbList, the list the adapter shows, inside Runnables
 * posted to handler. The counters page, blockPage, pageTotal and isAtBlock decide which file is
 * requested next.
 */
package com.raltetix.news.yangjiangrb.live;

import android.content.Intent;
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
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.video.adapter.VideoRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.umeng.analytics.MobclickAgent;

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
 * The fragment keeps its inflated root and its list state in fields, so a recreated view shows the
 * same items without loading again.
 */
public class VideoLiveFragment extends BaseAppFragment {

    private RecyclerView recyclerview;

    private VideoRecycleAdapter newsAdapter;


    /**
     * Root view inflated once in onCreateView and returned again on later calls; the network
     * callbacks also use it as their Context.
     */
    private View view;

    /**
     * JSON copy of the whole tbList, rebuilt after each fresh download; when page is 2 it is saved
     * under the key "zhibo" and read back by getDataLogic at the next start.
     */
    private JSONArray total;


    private SmartRefreshLayout refreshLayout;


    /**
     * Full-screen overlay holding a progress bar and a retry text; message 6 hides it after the
     * first page, and setLoadingStatus turns it into a retry button.
     */
    private FrameLayout loading;

    private ProgressBar loading_progress;

    private TextView refresh;
    /**
     * Parsed page_info.json; only its last position is read, into int_last_position, which feeds
     * the blockPage formula.
     */
    private PageInfoBean pageInfoBean;

    private int int_last_position;

    /**
     * Item positions to drop from block files, read from del_list.json; a block item is dropped
     * when blockPage * 16 minus its index after reversal equals one of these numbers.
     */
    private ArrayList<Integer> delList = new ArrayList<>();

    /**
     * Number of the next block file to load. pageInfoData sets it from the last position, each
     * block merge counts it down by one, a short numbered page sets it to 0, and loadMore stops at
     * 0.
     */
    private int blockPage=0;
    /**
     * Number of the next numbered page file. reLoad sets it to 1 and each numbered merge adds one,
     * so after the index file it is 2 and the first load-more asks for page 2.
     */
    private int page=1;
    /**
     * Count of numbered pages, from temp_page_count in page_info.json; 1 disables load-more, and
     * reaching it makes loadMore pass isGoToBlock.
     */
    private int pageTotal=0;
    /**
     * Path of the index file, set in getJsonData; every other file path is derived from it through
     * StringUrlUtil, and an empty value makes reLoad end at once.
     */
    private String jsonUrl="";

    /**
     * The adapter was built over this exact list, so it is only changed in place (clear, addAll,
     * removeAll) and never reassigned; notifyDataSetChanged then shows the change.
     */
    private ArrayList<ZhiBoBean> tbList =new ArrayList<>();


    /**
     * Shared OkHttp client from Okhttp3Utils; all requests here are enqueued, so their callbacks
     * run on OkHttp threads, not the UI thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    private Boolean noBlockData = false;

    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that creates the
     * fragment; it drives the load chain by message number and also runs the Runnables posted from
     * network callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Runnables posted by the network callbacks run here too.
            if (msg.getCallback() != null) {
                // Returning here keeps posted Runnables out of the switch on msg.what below.
                super.dispatchMessage(msg);
                return;
            }
            // Message numbers: 3 follows page_info and fetches del_list, 5 and 1 fetch the index
            // file, 6 ends a successful load, and 10, 7 and 8 end a failed one.
            switch (msg.what) {
                case 3: {
                    // del_list.json sits one folder above the folder of jsonUrl, found with
                    // getUpFilePath on getFilePath; delListData sends message 5 on every outcome,
                    // so the chain always continues.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                }
                case 5:{
                    // isDown true clears tbList before the merge because this is the first file of
                    // a refresh; isBlock and isGoToBlock are false because the index file counts
                    // as numbered page 1.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl),StringUrlUtil.getFileName(jsonUrl),false,true,false);
                    break;
                }
                case 6: {
                    // page 2 means the index file was just merged (page went from 1 to 2), so the
                    // pull-down refresh ends and the first-load overlay goes away; higher pages
                    // end a load-more instead. Block merges leave page unchanged, so they fall
                    // into whichever branch page already selects.
                    if (page==2){
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    }else if (page>2){
                        refreshLayout.finishLoadMore();
                    }
                    newsAdapter.notifyDataSetChanged();
                    break;
                }
                case 10:{
                    // Ends both a refresh and a load-more, the refresh as unsuccessful, then shows
                    // the retry state; the toast tells a server failure from no network by
                    // checking connectivity at this moment.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh(false);
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(view.getContext())) {
                        Toast.makeText(view.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(view.getContext(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 7: {
                    // isPullDown is set by a merge run with isDown, so it tells this case whether
                    // a refresh or a load-more is running; it is cleared once used.
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // The redraw is posted to the RecyclerView, so it runs on a later turn of the
                    // main loop, not inside this message.
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            newsAdapter.notifyDataSetChanged();
                        }
                    });
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    setLoadingStatus();
                    break;
                }
                case 8: {
                    // Ends the refresh as unsuccessful and shows the retry state, without a toast.
                    refreshLayout.finishRefresh(false);
                    setLoadingStatus();
                    break;
                }
                case 1: {
                    // Same call as message 5: reloads the index file as a fresh first page.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl),StringUrlUtil.getFileName(jsonUrl),false,true,false);
                    break;
                }
            }
        }
    };

    private void initView(View view) {
        recyclerview = view.findViewById(R.id.recyclerview);
        loading = view.findViewById(R.id.loading);
        loading_progress = view.findViewById(R.id.loading_progress);
        refresh = view.findViewById(R.id.refresh);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives tbList itself, which is why all merges edit that list in place.
        newsAdapter = new VideoRecycleAdapter(getActivity(), tbList);
        recyclerview.setAdapter(newsAdapter);

        newsAdapter.setOnItemClickListener(itemClickListener);
        // Load-more is on from the start; loadMore turns it off with finishLoadMoreWithNoMoreData,
        // and reLoad turns it back on with setNoMoreData(false).
        refreshLayout.setEnableLoadMore(true);
        // A pull-down and autoRefresh both reach reLoad, which restarts the whole chain from
        // page_info.json.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reLoad();
            }
        });
        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * Picks the screen from the tapped item's videoType: "2" opens VideoPlayerActivity, "0" and
     * "1" open VideoLiveAndReviewActivity, and "3" opens ImageTextPlayerActivity; any other value
     * does nothing. Each branch passes the whole item as the "video" extra and reports
     * "open_story" before starting the activity.
     */
    VideoRecycleAdapter.OnItemClickListener itemClickListener =new VideoRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view,int position) {
            // position indexes tbList directly, which holds because the adapter shows tbList in
            // the same order.
            ZhiBoBean zhiBoBean=tbList.get(position);
            if (zhiBoBean.videoType.equals("2")){
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video",zhiBoBean);
                startNews("open_story", zhiBoBean);
                getActivity().startActivity(intent);
            }else if (zhiBoBean.videoType.equals("0")){
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video",zhiBoBean);
                startNews("open_story", zhiBoBean);
                getActivity().startActivity(intent);
            }else if (zhiBoBean.videoType.equals("1")){
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video",zhiBoBean);
                startNews("open_story", zhiBoBean);
                getActivity().startActivity(intent);
            }else if (zhiBoBean.videoType.equals("3")){
                Intent intent = new Intent(getActivity(),ImageTextPlayerActivity.class);
                intent.putExtra("video",zhiBoBean);
                startNews("open_story", zhiBoBean);
                getActivity().startActivity(intent);
            }
        }

        // Long presses are ignored.
        @Override
        public void OnItemLongClick(View view,int position) {
        }
    };



    /**
     * Fetches one list file and merges it into tbList. json is appended to the static base URL;
     * filePath and fileName name both the local copy and the preference key "zhibo" + fileName;
     * isBlock selects the block merge; isDown clears the list first; isGoToBlock lets a full page
     * switch load-more to block files. A 200 JSON body is merged and cached, while a failure, a
     * non-JSON body or a 304 merges the cached copy, and message 10 is sent when none exists.
     */
    private void listIndexData(String json, final String filePath, final String fileName, final boolean isBlock, final boolean isDown,final boolean isGoToBlock) {
        String json_url = UrlUtil.getStaticUrl(getActivity());
        // The cached copy keeps the server's Last-Modified under "timestemp"; it goes back as
        // If-Modified-Since, so an unchanged file can come back as 304 with no body.
        String local_data = (String) SPUtils.get(getActivity(), "zhibo" + fileName, "");
        String timestamp;
        if (!TextUtils.isEmpty(local_data)) {
            JSONObject jsonObject = JSON.parseObject(local_data);
            timestamp = jsonObject.getString("timestemp");
        }else{
            // Used when nothing is cached, so the header is always present.
            timestamp="1234567";
        }

        // The URL is the static base from UrlUtil with json appended as is, so json must already
        // carry any separator it needs.
        Request request = new Request.Builder()
                .url((json_url) + json)
                .addHeader("If-Modified-Since",timestamp)
                .build();

        // enqueue returns at once; changes to tbList and the counters are posted to handler from
        // the callbacks rather than made on the OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    // Falls back to the last saved copy of this same file, so the list still fills
                    // with no network.
                    handler.post(new Runnable() {
                    @Override
                    public void run() {
                    String local_data = (String) SPUtils.get(view.getContext(), "zhibo"+fileName, "");
                    if (!TextUtils.isEmpty(local_data)){
                        JSONObject jsonObject = JSON.parseObject(local_data);
                        JSONArray page_data = jsonObject.getJSONArray("page_data");
                        List<ZhiBoBean> zhiBoBeans =new ArrayList<>();
                        // On a refresh the cached file replaces the list instead of adding to it.
                        if (isDown){
                            tbList.clear();
                            isPullDown=true;
                        }
                        // Same end-of-data test as in the fresh-download branch further down.
                        if (!isBlock && page_data.size()<10){
                            blockPage=0;
                        }else{
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }

                        }
                        // Block merge: items are reversed, position-based deletions and repeated
                        // ids are removed, and the result then joins tbList.
                        if (isBlock) {
                            for (int i = 0; i < page_data.size(); i++) {
                                JSONObject jsonObject2 = page_data.getJSONObject(i);
                                ZhiBoBean zhiBoBean = JSON.parseObject(jsonObject2.toJSONString(), ZhiBoBean.class);
                                zhiBoBeans.add(zhiBoBean);
                            }
                            // After the reversal, index j is matched against position blockPage *
                            // 16 - j; with blockPage 3, j 0 is checked as 48 and j 1 as 47.
                            Collections.reverse(zhiBoBeans);
                            List<ZhiBoBean> delList2 = new ArrayList<>();

                            for (int j = 0; j < zhiBoBeans.size(); j++) {
                                for (int i = 0; i < delList.size(); i++) {
                                    // Worked case: blockPage 2 and delList [31] give 32 for j 0
                                    // and 31 for j 1, so the second item after reversal is
                                    // dropped. blockPage still holds the number of the file being
                                    // merged here, because it is decremented only further down.
                                    if ((blockPage * 16 - j) == delList.get(i)) {
                                        delList2.add(zhiBoBeans.get(j));
                                        break;
                                    }
                                }
                            }
                            // Dropping afterwards, not inside the loop, keeps the index j in step
                            // with the positions it was tested against.
                            zhiBoBeans.removeAll(delList2);

                            // Removes later items whose id repeats an earlier one in this file;
                            // j-- and the shrinking blockListsize together make sure no item is
                            // skipped and get never runs past the end.
                            int blockListsize = zhiBoBeans.size();
                            for (int i = 0; i < blockListsize - 1; i++) {
                                ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(i);
                                for (int j = i + 1; j < blockListsize; j++) {
                                    ZhiBoBean goioNewsBeanTemp2 = zhiBoBeans.get(j);
                                    if (goioNewsBeanTemp2.id.equals(goioNewsBeanTemp.id)) {
                                        zhiBoBeans.remove(j);
                                        j--;  //每删除一个，数组大小就减一

                                        blockListsize--;
                                    }
                                }
                            }
                            // Counts down to the next lower block file, which the next loadMore
                            // requests; at 0 load-more ends.
                            blockPage--;
                            // Collects older entries in tbList that share an id with an item of
                            // this file; after the new items are appended, removeAll drops those
                            // collected entries.
                            List<ZhiBoBean> delBlockList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                ZhiBoBean goioNewsBean = tbList.get(i);
                                for (int j = 0; j < zhiBoBeans.size(); j++) {
                                    ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(j);
                                    if (goioNewsBeanTemp.id.equals(goioNewsBean.id)) {
                                        delBlockList.add(goioNewsBean);
                                    }
                                }
                            }
                            tbList.addAll(zhiBoBeans);
                            tbList.removeAll(delBlockList);
                        }else{
                            // Numbered page merge: items keep their file order, no position
                            // deletions apply, and the same id check against tbList runs.
                            for (int i = 0; i < page_data.size(); i++) {
                                JSONObject jsonObject2 = page_data.getJSONObject(i);
                                ZhiBoBean zhiBoBean = JSON.parseObject(jsonObject2.toJSONString(), ZhiBoBean.class);
                                zhiBoBeans.add(zhiBoBean);
                            }
                            List<ZhiBoBean> delNewsList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                ZhiBoBean goioNewsBean = tbList.get(i);
                                for (int j = 0; j < zhiBoBeans.size(); j++) {
                                    ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(j);
                                    if (goioNewsBeanTemp.id.equals(goioNewsBean.id)) {
                                        delNewsList.add(goioNewsBean);
                                    }
                                }
                            }
                            tbList.addAll(zhiBoBeans);
                            tbList.removeAll(delNewsList);
                            // page moves on only for numbered files, which lets message 6 tell the
                            // first page (page becomes 2) from later ones.
                            page += 1;
                        }
                        // Message 6 stops the right spinner and redraws.
                        handler.sendEmptyMessage(6);

                    }else
                    {
                        if (isDown) {
                            isPullDown = true;
                        }
                        // With no cached copy either, message 10 ends the load as failed and shows
                        // the retry state.
                        handler.sendEmptyMessage(10);
                    }
                    }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Only 200 carries a new file; 304 reuses the cached copy, and any other code
                    // fails with message 10.
                    if (response.code() == 200) {
                        System.out.print(String.valueOf(response.code()));
                        final String Last_Modified = response.header("Last-Modified", "");
                        System.out.print(Last_Modified);
                        // The body is read here on the OkHttp thread, which also closes it; the
                        // text and Last-Modified are captured in final locals for the posted
                        // Runnable.
                        final String result = response.body().string();
                        handler.post(new Runnable() {
                        @Override
                        public void run() {
                        // A 200 body that is not JSON is handled like a failed download: the
                        // cached copy is merged instead.
                        if (!ParseIsJsonUtil.isJson(result)) {
                            String local_data = (String) SPUtils.get(view.getContext(), "zhibo" + fileName, "");
                            if (!TextUtils.isEmpty(local_data)) {
                                JSONObject jsonObject = JSON.parseObject(local_data);
                                JSONArray page_data = jsonObject.getJSONArray("page_data");
                                List<ZhiBoBean> zhiBoBeans =new ArrayList<>();
                                // As in the failure path, a refresh starts from an empty list.
                                if (isDown) {
                                    tbList.clear();
                                    isPullDown = true;
                                }

                                if (!isBlock && page_data.size() < 10 ) {
                                    blockPage = 0;
                                } else {
                                    if (isGoToBlock) {
                                        isAtBlock = true;
                                    }
                                }

                                if (isBlock) {
                                    for (int i = 0; i < page_data.size(); i++) {
                                        JSONObject jsonObject2 = page_data.getJSONObject(i);
                                        ZhiBoBean zhiBoBean = JSON.parseObject(jsonObject2.toJSONString(), ZhiBoBean.class);
                                        zhiBoBeans.add(zhiBoBean);
                                    }
                                    // Same reversal and blockPage * 16 - j position test as in the
                                    // failure path, here on the cached copy.
                                    Collections.reverse(zhiBoBeans);
                                    List<ZhiBoBean> delList2 = new ArrayList<>();

                                    for (int j = 0; j < zhiBoBeans.size(); j++) {
                                        for (int i = 0; i < delList.size(); i++) {
                                            if ((blockPage * 16 - j) == delList.get(i)) {
                                                delList2.add(zhiBoBeans.get(j));
                                                break;
                                            }
                                        }
                                    }
                                    zhiBoBeans.removeAll(delList2);

                                    int blockListsize = zhiBoBeans.size();
                                    for (int i = 0; i < blockListsize - 1; i++) {
                                        ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(i);
                                        for (int j = i + 1; j < blockListsize; j++) {
                                            ZhiBoBean goioNewsBeanTemp2 = zhiBoBeans.get(j);
                                            if (goioNewsBeanTemp2.id.equals(goioNewsBeanTemp.id)) {
                                                zhiBoBeans.remove(j);
                                                j--;  //每删除一个，数组大小就减一

                                                blockListsize--;
                                            }
                                        }
                                    }
                                    blockPage--;
                                    List<ZhiBoBean> delBlockList = new ArrayList<>();
                                    for (int i = 0; i < tbList.size(); i++) {
                                        ZhiBoBean goioNewsBean = tbList.get(i);
                                        for (int j = 0; j < zhiBoBeans.size(); j++) {
                                            ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(j);
                                            if (goioNewsBeanTemp.id.equals(goioNewsBean.id)) {
                                                delBlockList.add(goioNewsBean);
                                            }
                                        }
                                    }
                                    tbList.addAll(zhiBoBeans);
                                    tbList.removeAll(delBlockList);
                                } else {
                                    for (int i = 0; i < page_data.size(); i++) {
                                        JSONObject jsonObject2 = page_data.getJSONObject(i);
                                        ZhiBoBean zhiBoBean = JSON.parseObject(jsonObject2.toJSONString(), ZhiBoBean.class);
                                        zhiBoBeans.add(zhiBoBean);
                                    }
                                    List<ZhiBoBean> delNewsList = new ArrayList<>();
                                    for (int i = 0; i < tbList.size(); i++) {
                                        ZhiBoBean goioNewsBean = tbList.get(i);
                                        for (int j = 0; j < zhiBoBeans.size(); j++) {
                                            ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(j);
                                            if (goioNewsBeanTemp.id.equals(goioNewsBean.id)) {
                                                delNewsList.add(goioNewsBean);
                                            }
                                        }
                                    }
                                    tbList.addAll(zhiBoBeans);
                                    tbList.removeAll(delNewsList);
                                    page += 1;
                                }
                                handler.sendEmptyMessage(6);

                            } else {
                                if (isDown) {
                                    isPullDown = true;
                                }
                                handler.sendEmptyMessage(10);
                            }
                        } else {

                            // Fresh file: Last-Modified is stored in the object as "timestemp"
                            // before caching, so the next request for this file can be
                            // conditional.
                            JSONObject jsonObject = JSON.parseObject(result);
                            jsonObject.put("timestemp", Last_Modified);
                            JSONArray page_data = jsonObject.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            // A numbered page with fewer than 10 items ends the data: blockPage 0
                            // makes loadMore stop; a block file, whose highest block may be short,
                            // only counts blockPage down. With 10 or more items on a load flagged
                            // isGoToBlock, paging moves on to the block files.
                            if (!isBlock && page_data.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }

                            // The block merge again, now on the downloaded items.
                            if (isBlock) {
                                List<ZhiBoBean> zhiBoBeans =new ArrayList<>();
                                for (int i = 0; i < page_data.size(); i++) {
                                    JSONObject jsonObject2 = page_data.getJSONObject(i);
                                    ZhiBoBean zhiBoBean = JSON.parseObject(jsonObject2.toJSONString(), ZhiBoBean.class);
                                    zhiBoBeans.add(zhiBoBean);
                                }
                                Collections.reverse(zhiBoBeans);
                                List<ZhiBoBean> delList2 = new ArrayList<>();

                                for (int j = 0; j < zhiBoBeans.size(); j++) {
                                    for (int i = 0; i < delList.size(); i++) {
                                        if ((blockPage * 16 - j) == delList.get(i)) {
                                            delList2.add(zhiBoBeans.get(j));
                                            break;
                                        }
                                    }
                                }
                                zhiBoBeans.removeAll(delList2);

                                int blockListsize = zhiBoBeans.size();
                                for (int i = 0; i < blockListsize - 1; i++) {
                                    ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(i);
                                    for (int j = i + 1; j < blockListsize; j++) {
                                        ZhiBoBean goioNewsBeanTemp2 = zhiBoBeans.get(j);
                                        if (goioNewsBeanTemp2.id.equals(goioNewsBeanTemp.id)) {
                                            zhiBoBeans.remove(j);
                                            j--;  //每删除一个，数组大小就减一

                                            blockListsize--;
                                        }
                                    }
                                }
                                blockPage--;
                                List<ZhiBoBean> delBlockList = new ArrayList<>();

                                for (int i = 0; i < tbList.size(); i++) {
                                    ZhiBoBean goioNewsBean = tbList.get(i);
                                    for (int j = 0; j < zhiBoBeans.size(); j++) {
                                        ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(j);
                                        if (goioNewsBeanTemp.id.equals(goioNewsBean.id)) {
                                            delBlockList.add(goioNewsBean);
                                        }
                                    }
                                }
                                tbList.addAll(zhiBoBeans);
                                tbList.removeAll(delBlockList);
                            } else {
                                List<ZhiBoBean> zhiBoBeans =new ArrayList<>();
                                for (int i = 0; i < page_data.size(); i++) {
                                    JSONObject jsonObject2 = page_data.getJSONObject(i);
                                    ZhiBoBean zhiBoBean = JSON.parseObject(jsonObject2.toJSONString(), ZhiBoBean.class);
                                    zhiBoBeans.add(zhiBoBean);
                                }
                                List<ZhiBoBean> delNewsList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    ZhiBoBean goioNewsBean = tbList.get(i);
                                    for (int j = 0; j < zhiBoBeans.size(); j++) {
                                        ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(j);
                                        if (goioNewsBeanTemp.id.equals(goioNewsBean.id)) {
                                            delNewsList.add(goioNewsBean);
                                        }
                                    }
                                }
                                tbList.addAll(zhiBoBeans);
                                tbList.removeAll(delNewsList);
                                page += 1;
                            }

                            // The merged file is saved twice, to storage by FileHelper and to
                            // preferences under "zhibo" + fileName; the fallback branches and the
                            // next If-Modified-Since read the preference copy.
                            FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());//写入json文件
                            SPUtils.put(view.getContext(), "zhibo"+ fileName, jsonObject.toJSONString());
                            // total is rebuilt from all of tbList by turning each bean into JSON
                            // text and parsing it back into a JSONObject.
                            total = new JSONArray();
                            for (int i = 0; i < tbList.size(); i++) {
                                JSONObject s = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                                total.add(s);
                            }
                            // The snapshot is saved under "zhibo" only right after the index file
                            // (page now 2), so getDataLogic can show that first screen at the next
                            // start.
                            if (page==2){
                                SPUtils.put(view.getContext(), "zhibo",
                                        total.toJSONString());
                            }

                            handler.sendEmptyMessage(6);

                        }
                        }
                        });
                    }else if (response.code() == 304) {
                        // 304 means the file has not changed since the cached "timestemp", so the
                        // cached copy is merged. With no cached copy, message 10 reports the
                        // failure.
                        response.close();
                        // The cached copy is read and merged on the handler, the same way as after
                        // a failed download.
                        handler.post(new Runnable() {
                        @Override
                        public void run() {
                        String local_data = (String) SPUtils.get(view.getContext(), "zhibo"+ fileName, "");
                        if (!TextUtils.isEmpty(local_data)) {
                            JSONObject jsonObject = JSON.parseObject(local_data);
                            JSONArray page_data = jsonObject.getJSONArray("page_data");
                            List<ZhiBoBean> zhiBoBeans =new ArrayList<>();
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }

                            if (!isBlock && page_data.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }

                            // Block merge on the cached copy, with the same deletion, duplicate
                            // and countdown steps.
                            if (isBlock) {
                                for (int i = 0; i < page_data.size(); i++) {
                                    JSONObject jsonObject2 = page_data.getJSONObject(i);
                                    ZhiBoBean zhiBoBean = JSON.parseObject(jsonObject2.toJSONString(), ZhiBoBean.class);
                                    zhiBoBeans.add(zhiBoBean);
                                }
                                Collections.reverse(zhiBoBeans);
                                List<ZhiBoBean> delList2 = new ArrayList<>();

                                for (int j = 0; j < zhiBoBeans.size(); j++) {
                                    for (int i = 0; i < delList.size(); i++) {
                                        if ((blockPage * 16 - j) == delList.get(i)) {
                                            delList2.add(zhiBoBeans.get(j));
                                            break;
                                        }
                                    }
                                }
                                zhiBoBeans.removeAll(delList2);

                                int blockListsize = zhiBoBeans.size();
                                for (int i = 0; i < blockListsize - 1; i++) {
                                    ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(i);
                                    for (int j = i + 1; j < blockListsize; j++) {
                                        ZhiBoBean goioNewsBeanTemp2 = zhiBoBeans.get(j);
                                        if (goioNewsBeanTemp2.id.equals(goioNewsBeanTemp.id)) {
                                            zhiBoBeans.remove(j);
                                            j--;  //每删除一个，数组大小就减一

                                            blockListsize--;
                                        }
                                    }
                                }
                                blockPage--;
                                List<ZhiBoBean> delBlockList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    ZhiBoBean goioNewsBean = tbList.get(i);
                                    for (int j = 0; j < zhiBoBeans.size(); j++) {
                                        ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(j);
                                        if (goioNewsBeanTemp.id.equals(goioNewsBean.id)) {
                                            delBlockList.add(goioNewsBean);
                                        }
                                    }
                                }
                                tbList.addAll(zhiBoBeans);
                                tbList.removeAll(delBlockList);
                            } else {
                                for (int i = 0; i < page_data.size(); i++) {
                                    JSONObject jsonObject2 = page_data.getJSONObject(i);
                                    ZhiBoBean zhiBoBean = JSON.parseObject(jsonObject2.toJSONString(), ZhiBoBean.class);
                                    zhiBoBeans.add(zhiBoBean);
                                }
                                List<ZhiBoBean> delNewsList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    ZhiBoBean goioNewsBean = tbList.get(i);
                                    for (int j = 0; j < zhiBoBeans.size(); j++) {
                                        ZhiBoBean goioNewsBeanTemp = zhiBoBeans.get(j);
                                        if (goioNewsBeanTemp.id.equals(goioNewsBean.id)) {
                                            delNewsList.add(goioNewsBean);
                                        }
                                    }
                                }
                                tbList.addAll(zhiBoBeans);
                                tbList.removeAll(delNewsList);
                                // A cached numbered page still advances page, so the next
                                // load-more asks for the following file.
                                page += 1;
                            }
                            handler.sendEmptyMessage(6);

                        } else {
                            handler.sendEmptyMessage(10);
                        }
                        }
                        });
                    } else {
                        // Any other status closes the response unread and fails with message 10;
                        // the cached copy is not used in this case.
                        response.close();
                        handler.sendEmptyMessage(10);
                    }
                }

            });



    }

    /**
     * Fetches del_list.json, a JSON array of item positions, into delList and caches it under
     * "zhibo_dellist" with its Last-Modified. Every outcome sends message 5, so the index file
     * loads even without a delete list; when nothing can be read, delList keeps whatever it held
     * before.
     */
    private void delListData(String json, final String filePath, final String fileName) {

        String json_url = UrlUtil.getStaticUrl(getActivity());
        String timestamp;
        String local_data = (String) SPUtils.get(getActivity(), "zhibo_dellist", "");
        if (!TextUtils.isEmpty(local_data)) {
            JSONObject jsonObject = JSON.parseObject(local_data);
            timestamp = jsonObject.getString("timestemp");
        }else{
            timestamp="1234567";
        }

        Request request = new Request.Builder()
                .url((json_url) + json)
                .addHeader("If-Modified-Since",timestamp)
                .build();

        client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    // Unlike listIndexData, these callbacks fill delList directly on the OkHttp
                    // thread and then hand over to the handler with message 5.
                    String local_data = (String) SPUtils.get(view.getContext(), "zhibo_dellist", "");
                    if (!TextUtils.isEmpty(local_data)){
                        JSONObject jsonObject = JSON.parseObject(local_data);
                        JSONArray dellistArray = jsonObject.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < dellistArray.size(); i++) {
                            // Each entry is turned into text and parsed with Integer.parseInt, so
                            // both numbers and numeric strings are accepted; any other entry
                            // throws NumberFormatException.
                            delList.add(Integer.parseInt(dellistArray.get(i).toString()));
                        }
                        handler.sendEmptyMessage(5);
                    }else{
                        handler.sendEmptyMessage(5);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.code() == 200) {
                        String Last_Modified = response.header("Last-Modified", "");
                        String result= response.body().string();
                        if (!ParseIsJsonUtil.isJson(result)) {
                            String local_data = (String) SPUtils.get(view.getContext(), "zhibo_dellist", "");
                            if (!TextUtils.isEmpty(local_data)) {
                                JSONObject jsonObject = JSON.parseObject(local_data);
                                JSONArray dellistArray = jsonObject.getJSONArray("del_list");
                                delList.clear();
                                for (int i = 0; i < dellistArray.size(); i++) {
                                    delList.add(Integer.parseInt(dellistArray.get(i).toString()));
                                }
                                handler.sendEmptyMessage(5);
                            } else {

                                handler.sendEmptyMessage(5);
                            }
                        } else {
                            // A fresh body is a bare array; it is wrapped into an object holding
                            // "timestemp" and "del_list", the form the cache branches read back.
                            JSONArray dellistArray = JSON.parseArray(result);
                            delList.clear();
                            for (int i = 0; i < dellistArray.size(); i++) {
                                delList.add(Integer.parseInt(dellistArray.get(i).toString()));
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("timestemp", Last_Modified);
                            jsonObject.put("del_list", dellistArray);
                            FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());//写入json文件
                            SPUtils.put(view.getContext(), "zhibo_dellist", jsonObject.toJSONString());
                            handler.sendEmptyMessage(5);
                        }
                    }else if (response.code() == 304) {
                        String local_data = (String) SPUtils.get(view.getContext(), "zhibo_dellist", "");
                        if (!TextUtils.isEmpty(local_data)) {
                            JSONObject jsonObject = JSON.parseObject(local_data);
                            JSONArray dellistArray = jsonObject.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < dellistArray.size(); i++) {
                                delList.add(Integer.parseInt(dellistArray.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);
                        } else {

                            handler.sendEmptyMessage(5);
                        }
                    } else {
                        // Other status codes skip the delete list and leave delList as it was.
                        handler.sendEmptyMessage(5);
                    }
                }
            });
    }


    /**
     * Starts each refresh: fetches page_info.json, sets pageInfoBean, int_last_position, blockPage
     * and pageTotal from it, then sends message 3 to fetch the delete list. A failure or a
     * non-JSON body uses the copy cached under "zhibo_pageinfo", and message 10 is sent when there
     * is none.
     */
    private void pageInfoData(String json, final String filePath, final String fileName) {
        String json_url= UrlUtil.getStaticUrl(getActivity());
        String timestamp;
        String local_data = (String) SPUtils.get(getActivity(), "zhibo_pageinfo", "");
        if (!TextUtils.isEmpty(local_data)) {
            JSONObject jsonObject = JSON.parseObject(local_data);
            timestamp = jsonObject.getString("timestemp");
        }else{
            timestamp="1234567";
        }

            Request request = new Request.Builder()
                    .url((json_url) + json)
                    .addHeader("If-Modified-Since",timestamp)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    String local_data = (String) SPUtils.get(view.getContext(), "zhibo_pageinfo", "");
                    if (!TextUtils.isEmpty(local_data)){
                        JSONObject jsonObject = JSON.parseObject(local_data);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // blockPage is ceil((last position - 1) / 16): last position 35 gives
                        // ceil(34 / 16) = 3, 17 gives exactly 1, and 2 gives 1.
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        // Last position 1 would give 0, which loadMore reads as no more data; -1
                        // instead lets numbered pages still load, while block loading stops at
                        // once.
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        // pageTotal comes straight from temp_page_count in the JSON, not from the
                        // bean.
                        pageTotal=jsonObject.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);
                    }else
                    {
                        handler.sendEmptyMessage(10);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.code() == 200) {
                        String Last_Modified = response.header("Last-Modified", "");
                        String result= response.body().string();
                        if (!ParseIsJsonUtil.isJson(result)){
                            String local_data = (String) SPUtils.get(view.getContext(), "zhibo_pageinfo", "");
                            if (!TextUtils.isEmpty(local_data)){
                                JSONObject jsonObject = JSON.parseObject(local_data);
                                pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                                if (int_last_position == 1) {
                                    blockPage = -1;
                                }
                                pageTotal=jsonObject.getInteger("temp_page_count");
                                handler.sendEmptyMessage(3);
                            }else
                            {
                                handler.sendEmptyMessage(10);
                            }
                        }else{
                            JSONObject jsonObject = JSON.parseObject(result);
                            // Last-Modified is kept with the cached copy, so the next refresh can
                            // get a 304.
                            jsonObject.put("timestemp", Last_Modified);
                            pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal=jsonObject.getInteger("temp_page_count");
                            FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());//写入json文件
                            SPUtils.put(view.getContext(), "zhibo_pageinfo", jsonObject.toJSONString());
                            handler.sendEmptyMessage(3);
                        }
                    }else if (response.code() == 304 ) {
                        // A 304 means page_info.json is unchanged, so the cached copy sets the
                        // same counters again.
                        String local_data = (String) SPUtils.get(view.getContext(), "zhibo_pageinfo", "");
                        if (!TextUtils.isEmpty(local_data)) {
                            JSONObject jsonObject = JSON.parseObject(local_data);
                            pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = jsonObject.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        // Any other status ends the refresh with message 10.
                        handler.sendEmptyMessage(10);
                    }
                }
            });

        }

    /**
     * 加载更多
     */
    private void loadMore() {
        // pageTotal 1 means the index file was the only page.
        if (pageTotal==1){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        // blockPage 0 comes from a short numbered page or from block files counted down to 0; both
        // mean the list is complete.
        if (blockPage==0){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        // Block files are named from blockPage padded with zeros to nine digits for values up to
        // 9999: blockPage 3 gives "000000003.json" and 42 gives "000000042.json". They are fetched
        // with isBlock true and isDown false.
        if (isAtBlock) {
            if (blockPage >= 1000) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 100) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 10) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else {
                // -1 comes from a last position of 1, which means no block files exist.
                if (blockPage == -1) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
            }
        } else {
            // The number of zeros depends on page, so the name always has eight digits: page 3
            // gives "00000003.json" and page 11 gives "00000011.json".
            if (page >= 10) {
                // Loading the last numbered page (page equals pageTotal) passes isGoToBlock, so if
                // that page holds 10 or more items the next loadMore moves to block files; a
                // shorter page sets blockPage to 0 and ends load-more.
                if (pageTotal == page) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                }
            } else {
                if (pageTotal == page) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                }
            }
           }
        }

    /**
     * True once load-more has moved from numbered pages to block files; a merge run with
     * isGoToBlock sets it and reLoad clears it.
     */
    private boolean isAtBlock = false;

    /**
     * Resets the paging state and restarts the chain on the UI thread through ThreadUtil; page 1
     * lets message 6 treat the coming index file as the first page. blockPage and pageTotal are
     * not reset here; pageInfoData sets them again once page_info is read.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread( new Runnable() {
            @Override
            public void run() {
                isAtBlock = false;
                isOver = false;
                page = 1;
                // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
                refreshLayout.setNoMoreData(false);
                // With no jsonUrl no file path can be built, so the refresh just ends.
                if (jsonUrl == null || jsonUrl.equals("")) {
                    refreshLayout.finishRefresh();
                } else {
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                }

            }
        }, 1);

    }


    /**
     * Set by a merge on a refresh; only message 7 reads it and clears it.
     */
    private boolean isPullDown = false;

    private boolean isOver = false;

    /**
     * 显示点击重试状态
     */
    private void setLoadingStatus() {
        // Swaps the spinner for the retry text and makes the whole overlay a retry button; a tap
        // reruns reLoad only when a network is available, and otherwise puts the retry text back
        // and shows a toast.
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
     * Runs once per inflated view: finds jsonUrl, shows the list snapshot saved under "zhibo" at
     * once if there is one, and in every branch calls autoRefresh, which reaches reLoad to fetch
     * fresh data.
     */
    private void getDataLogic() {
        // jsonUrl must be set before autoRefresh reaches reLoad, or the refresh ends without
        // loading anything.
        getJsonData();
        String zhibo = (String) SPUtils.get(getActivity(), "zhibo", "");
        if (zhibo!=null&&!zhibo.equals("")){
            JSONArray page_data = JSON.parseArray(zhibo);
            for (int i = 0; i < page_data.size(); i++) {
                JSONObject jsonObject2 = (JSONObject) page_data.get(i);
                ZhiBoBean zhiBoBean = JSON.parseObject(jsonObject2.toJSONString(), ZhiBoBean.class);
                tbList.add(zhiBoBean);
            }

            // Only a snapshot with items hides the loading overlay early.
            if (tbList.size()>0) {
                    loading.setVisibility(View.GONE);
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            newsAdapter.notifyDataSetChanged();
                        }
                    });
                    // The refresh still runs, so fresh data replaces the snapshot; its isDown
                    // merge clears tbList first.
                    refreshLayout.autoRefresh();

            }else
            {
                refreshLayout.autoRefresh();

            }
        }else
        {
            refreshLayout.autoRefresh();

        }
    }


    /**
     * Reads the jsonUrl of the subject registered as "zhibo" through SubjectCodeQueryUtil.
     */
    private void getJsonData() {
        jsonUrl = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "zhibo").jsonUrl;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation, setup and the first load happen only on the first call; later calls reuse the
        // same view and list state.
        if (view == null) {
            view = inflater.inflate(R.layout.smart_fragment_hot_news, null);
            initView(view);
            getDataLogic();
        }

        // A view can have only one parent, so the kept view is detached from its old container
        // before being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing for MobclickAgent analytics is reported under the host activity's class
        // name, started in onResume and ended here.
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    /**
     * Reports a user action on an item through Commrequest.collectAction: the action name, the
     * device id from ExampleUtil, the item id and count "1", plus the login token when
     * BaseApp.isLogin, otherwise the saved user_id or an empty string. Both the response and any
     * failure are ignored.
     */
    private void startNews(String action, ZhiBoBean newsEntity) {
        CollectAppActionModel collectAppActionModel=new CollectAppActionModel();
        collectAppActionModel.action=action;
        collectAppActionModel.device_id= ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            collectAppActionModel.token=BaseApp.getToken();
        }else{
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id!=null&&!user_id.equals(""))
            {
                collectAppActionModel.user_id=user_id;
            }else
            {
                collectAppActionModel.user_id="";
            }
        }
        collectAppActionModel.data_id = newsEntity.id;
        collectAppActionModel.count= "1";
        Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean model, int methodType) {

            }

            @Override
            public void onFailure(BaseJsonBean model, String error) {

            }
        });
    }
}
