/*
 * Shows one of the user's own disclosure posts and its comment thread, loading comments from
 * static JSON files that are cached on the SD card and rechecked with If-Modified-Since. The first
 * screen is built as a chain: page_info.json sets the page counters, then the hot list loads, then
 * index.json, and, when that page holds few comments, the newest fixed page as well. A del_list
 * fetch runs alongside and hides removed comments. OkHttp and request callbacks fill shared lists
 * off the main thread and post numbered messages to a Handler, which rebuilds allList for the
 * adapter; load-more walks fixed pages downward.
 */
package com.raltetix.news.yangjiangrb.baoliao.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodBaoliaoModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.adapter.MineBaoliaoCommentRecycleAdapter;
import com.raltetix.news.yangjiangrb.baoliao.comment.MineBaoliaoCommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.adapter.RecycleNewsCommentAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.raltetix.news.yangjiangrb.homenews.view.MineBaoliaoDetailTopviewContro2;
import com.raltetix.news.yangjiangrb.homenews.view.MineBaoliaoDetailTopviewControl;
import com.raltetix.news.yangjiangrb.homenews.view.MineBaoliaoDetailTopviewControl3;
import com.raltetix.news.yangjiangrb.homenews.view.MineBaoliaoDetailTopviewControl4;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Serves as the click listener for the back, like and share buttons; the comment bar at the bottom
 * gets its own listener in initView.
 */
public class MineBaoliaoRecycleCommentDetailActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Post passed in by the launching intent; its shStatus gates commenting, liking and sharing,
     * and its attachList decides both the header layout and the share thumbnail.
     */
    private BaoliaoBean discloseBean;
    /**
     * Taken from contentId; used as the post id for likes, sharing, action reports, the comment
     * presenter and the adapter.
     */
    private String id;
    /**
     * Taken from sourceId; every comment file path is built from it through
     * CommentPathUtil.getPath(source).
     */
    private String source;
    private ImageView nav_back;
    private XRecyclerView mRecyclerView;
    private MineBaoliaoCommentRecycleAdapter commentAdapter;
    /**
     * headerView carries the post body above the comments; empty_view is handed to the list, which
     * shows it when there are no rows.
     */
    private View headerView,empty_view;
    private ImageView like_good, share;
    private TextView refresh;
    private ProgressBar loading_progress;
    /**
     * Overlay that covers the screen until the first list is built; setLoadingStatus turns it into
     * a tap-to-retry area.
     */
    private FrameLayout loading;
    private Context mContext;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver fails.
     */
    private CommentRefreshBroadcast commentRefreshBroadcast;

    /**
     * Lives inside headerView; setHeaderView adds the post layout here, so it must be found before
     * setHeaderView runs.
     */
    private LinearLayout hot_comment_container;

    /**
     * Forwards show and hide requests to whatever mCommPresenter holds at the moment of the call.
     */
    private ICommDialogView mCommDialogView = null;
    private MineBaoliaoCommDialogPresenter mCommPresenter = null;
    private TextView mCommText = null;
    /**
     * Parsed from page_info.json in handler case 1; holds the page counts that drive both the
     * first load and load-more.
     */
    private CommentPageInfoBean pageInfoBean;
    /**
     * Hot comments; the field is reassigned to each response's page_data rather than filled, and
     * makeListData shows at most five of them.
     */
    private List<RecycleCommentNewsBean> hotList = new ArrayList<>();
    /**
     * First-screen comments: replaced by index.json and then extended by the reversed newest fixed
     * page. Load-more pages are checked against it for duplicates. Written on OkHttp threads and
     * read on the main thread in the handler.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * Rows the adapter shows; the adapter is given this same list object, so it is only cleared
     * and refilled, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * Shared client from the Okhttp3Utils singleton, used for every conditional file request in
     * this screen.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Number of the next fixed page to fetch; it drops by one after each fixed page loads, so
     * pages are read from the highest number down to 1.
     */
    private int fixed_page_count = 0;
    private int fix_total_count = 0;
    /**
     * Set in handler case 1 and added to fixed_page_count to give total_page_count.
     */
    private int temp_page_count = 0;
    /**
     * Upper bound for page in onLoadMore: temp pages plus fixed pages.
     */
    private int total_page_count = 0;
    /**
     * Comment count of the temp page as reported by page_info; a value below 10 makes the first
     * screen also load the newest fixed page.
     */
    private int temp_count = 0;
    /**
     * Counts pages already shown, plus one; each successful page load increments it and onRefresh
     * resets it to 1.
     */
    private int page = 1;
    /**
     * Comment ids to hide. del_list responses replace it on an OkHttp thread while makeListData
     * reads it on the main thread, so both sides lock on the list object itself.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Scratch list for the fixed page loaded by firstStaticJson; cleared on every use before its
     * items are copied into tbList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    /**
     * Rows of the latest load-more page after reversal and duplicate removal; handler case 5
     * appends them to allList.
     */
    List<RecycleCommentNewsBean> moreList = new ArrayList<>();
    private boolean isSpecial = false;

    /**
     * Broadcast action that makes this screen reload its comments; matched by the receiver
     * registered in registerCommentRefreshBroadcast.
     */
    public static final String COMMENTREFRSH = "com.tb.commentbroad.refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22 the status bar is made opaque and given a fixed colour, because the
        // light-status-bar flag used below takes effect only from API 23.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            //取消透明状态栏和透明导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加 Flag 把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The setSystemUiVisibility call after this block replaces these visibility flags
            // rather than adding to them, so LAYOUT_STABLE does not survive it.
            window.setStatusBarColor(Color.parseColor("#cd020a"));
        }
        //透明状态栏,显示黑色字体
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.baoliao_detail_layout);
        // InitSystemBar is given the root view of the layout just set, so it must run after
        // setContentView.
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // Kept as the context for the comment presenters created in initView.
        mContext = this;
        // The intent must carry a BaoliaoBean under "mineBaoliao"; id and source are read from it
        // at once, before any view or request uses them.
        discloseBean = (BaoliaoBean) getIntent().getSerializableExtra("mineBaoliao");
        this.id = discloseBean.contentId;
        this.source = discloseBean.sourceId;
        // initView must come before setHeaderView, which adds to hot_comment_container, and before
        // newList, whose callbacks touch the list, adapter and loading views.
        initView();
        setHeaderView();
        registerCommentRefreshBroadcast();
        // Starts the first-screen chain; the list is built later, once page_info.json answers and
        // the handler picks a plan.
        newList(source);
        // The like state is fetched only for a signed-in user, that is, with a non-null and
        // non-empty token.
        if (BaseApp.getToken()!=null){
            if (!BaseApp.getToken().equals("")){
                // like_good is already bound by initView, so the response can switch its icon.
                getBLGoodInfo(id,like_good);
            }
        }
    }
    /**
     * Pull-to-refresh and load-more callbacks of the XRecyclerView, attached at the end of
     * initView.
     */
    private XRecyclerView.LoadingListener loadingListener=new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Resetting page and dataStatus lets the page_info response redo the first-screen
            // plan; tbList and allList are replaced when the new first page arrives.
            page = 1;
            // Page callbacks that arrive before page_info answers see 0 here and so do not fetch
            // the extra fixed page.
            dataStatus = 0;
            newList(source);
        }

        @Override
        public void onLoadMore() {
            // index_json_url only supplies the cache directory for the page; the cache file name
            // comes from the fixed page url.
            String static_url = UrlUtil.getStaticUrl(MineBaoliaoRecycleCommentDetailActivity.this);
            String rel_path2 = "comment/bl/"+ CommentPathUtil.getPath(source)+"/"+source+"/new/index.json";
            String index_json_url = static_url +rel_path2;
            // Example: temp 1 and fixed 3 give total 4. After a plan-1 first screen, page is 2;
            // loads fetch pages 3, 2 and 1 while page rises to 5, and then 5 > 4 stops loading.
            if (page <= total_page_count){
                // The four branches zero-pad the page number to nine digits and differ only in the
                // count of zeros: 1234 gives 000001234, 37 gives 000000037, and 5 gives 000000005.
                if (fixed_page_count>=1000){
                    String rel_path = "comment/bl/"+CommentPathUtil.getPath(source)+"/"+source+"/new/00000"+fixed_page_count+".json";
                    String url = static_url +rel_path;
                    // isStatic true and isDown false: the page goes into moreList and is appended
                    // through handler case 5 instead of replacing tbList.
                    newIndexJson(url, StringUrlUtil.getFilePath(index_json_url),StringUrlUtil.getFileName(url),true,false);
                }else if (fixed_page_count>=100){
                    String rel_path = "comment/bl/"+CommentPathUtil.getPath(source)+"/"+source+"/new/000000"+fixed_page_count+".json";
                    String url = static_url +rel_path;
                    newIndexJson(url, StringUrlUtil.getFilePath(index_json_url),StringUrlUtil.getFileName(url),true,false);
                }else if (fixed_page_count>=10){
                    String rel_path = "comment/bl/"+CommentPathUtil.getPath(source)+"/"+source+"/new/0000000"+fixed_page_count+".json";
                    String url = static_url +rel_path;
                    newIndexJson(url, StringUrlUtil.getFilePath(index_json_url),StringUrlUtil.getFileName(url),true,false);
                }else {
                    String rel_path = "comment/bl/"+CommentPathUtil.getPath(source)+"/"+source+"/new/00000000"+fixed_page_count+".json";
                    String url = static_url +rel_path;
                    newIndexJson(url, StringUrlUtil.getFilePath(index_json_url),StringUrlUtil.getFileName(url),true,false);
                }

            }else {
                // No pages remain, so the footer shows its no-more state and further scrolling
                // does not call onLoadMore.
                mRecyclerView.setNoMore(true);
                commentAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * First-screen plan chosen in handler case 1. It is 0 after a refresh until page_info answers,
     * and firstStaticJson sets it to 1 once the extra fixed page has loaded.
     */
    private int dataStatus = 0;
    boolean noData = false;

    /**
     * Fetches one comment page with a conditional GET and keeps an SD-card copy that also stores
     * the server's Last-Modified value. isDown marks the first page, which replaces tbList and
     * posts case 7; isStatic marks a load-more page, which is filtered into moreList and posts
     * case 5. On network failure, a non-JSON body or a 304, the cached copy is used; with no
     * cached copy nothing is posted.
     */
    private void newIndexJson(String url,String filepath,String filename,final boolean isStatic,final boolean isDown){
        // Cached file for this page, or empty when none exists yet; both the timestamp and every
        // fallback read come from it.
        String content = FileHelper.readStringFromSDCard(filepath,filename);
        String timestemp = "";
        // The stored timestemp is the Last-Modified header saved from the last 200 reply; without
        // a cached file a fixed placeholder is sent instead.
        if(!TextUtils.isEmpty(content)){
            timestemp = JSON.parseObject(content).getString("timestemp");
        }else{
            timestemp = "1234567";
        }
        // If-Modified-Since lets the server answer 304 when the file has not changed, and the
        // cached copy is then parsed.
        Request request=new Request.Builder().url(url)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, so views are touched only
        // through handler messages.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure falls back to the cached page; with no cache the load ends
                // here and no message is posted.
                String content = FileHelper.readStringFromSDCard(filepath, filename);
                if (!TextUtils.isEmpty(content)) {
                    // The cached file is the server JSON object plus a timestemp key; its
                    // page_data array holds the comments.
                    JSONArray array = JSON.parseObject(content).getJSONArray("page_data");
                    if (isDown){
                        tbList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(pageBean);
                        }
                    } else if (!isStatic) {
                        tbList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(pageBean);
                        }
                    }
                    if (isStatic) {
                        // Decremented as soon as a page is accepted, so the next load-more asks
                        // for the next lower page number.
                        fixed_page_count--;
                        // Cleared before each page, so case 5 appends only the page that just
                        // arrived.
                        moreList.clear();
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        tempList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tempList.add(pageBean);
                        }
                        // Each page is reversed before display, the same way firstStaticJson
                        // orders the first fixed page.
                        Collections.reverse(tempList);
                        //更新的列表中是否有已存在的数据，有逆序移除
                        List<RecycleCommentNewsBean> removeList = new ArrayList<>();
                        removeList.clear();
                        // The check is against tbList only, the first-screen comments, not against
                        // pages loaded earlier by load-more.
                        for (int j = 0; j < tempList.size(); j++) {
                            RecycleCommentNewsBean bean = tempList.get(j);
                            for (int i = 0; i < tbList.size(); i++) {
                                if (TextUtils.equals(tbList.get(i).id, bean.id)) {
                                    removeList.add(bean);
                                    break;
                                }
                            }
                        }
                        tempList.removeAll(removeList);
                        moreList.addAll(tempList);
                    }
                    // page grows on every successful load, first page included, which keeps it in
                    // step with total_page_count.
                    page++;
                    // Under plan 2 the first page is short, so the newest fixed page is fetched
                    // now, and firstStaticJson posts the rebuild instead of case 7.
                    if (dataStatus == 2) {
                        getNewList1PageStatic(source);
                        return;
                    }
                    // Case 7 rebuilds the whole list from tbList; case 5 appends moreList to the
                    // rows already shown.
                    if (isDown){
                        handler.sendEmptyMessage(7);
                    }else {
                        handler.sendEmptyMessage(5);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 carries a new body; any other code closes the response, and a 304
                // then reads the cache below.
                if (response.code()==200){
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    // The body is read once here; string() consumes it and closes the body.
                    String data = response.body().string();
                    // A 200 whose body is not JSON is handled like a failure and the cached copy
                    // is used instead.
                    if (!ParseIsJsonUtil.isJson(data)){
                        String content = FileHelper.readStringFromSDCard(filepath,filename);
                        if(!TextUtils.isEmpty(content)) {
                            JSONArray array = JSON.parseObject(content).getJSONArray("page_data");
                            if (isDown){
                                tbList.clear();
                                for (int i = 0; i <  array.size(); i++) {
                                    RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(pageBean);
                                }
                            } else if (!isStatic){
                                tbList.clear();
                                for (int i = 0; i <  array.size(); i++) {
                                    RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(pageBean);
                                }
                            }
                            if (isStatic){
                                fixed_page_count--;
                                moreList.clear();
                                List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                                tempList.clear();
                                for (int i = 0; i <  array.size(); i++) {
                                    RecycleCommentNewsBean pageBean =  JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    tempList.add(pageBean);
                                }
                                Collections.reverse(tempList);
                                //更新的列表中是否有已存在的数据，有逆序移除
                                List<RecycleCommentNewsBean> removeList = new ArrayList<>();
                                removeList.clear();
                                for (int j=0; j<tempList.size();j++){
                                    RecycleCommentNewsBean bean = tempList.get(j);
                                    for (int i=0; i<tbList.size();i++){
                                        if (TextUtils.equals(tbList.get(i).id, bean.id)){
                                            removeList.add(bean);
                                            break;
                                        }
                                    }
                                }
                                tempList.removeAll(removeList);
                                moreList.addAll(tempList);
                            }
                            page++;
                            if (dataStatus==2){
                                getNewList1PageStatic(source);
                                return;
                            }
                            if (isDown){
                                handler.sendEmptyMessage(7);
                            }else {
                                handler.sendEmptyMessage(5);
                            }
                        }
                        // Returns whether or not a cache existed, so this path never reaches the
                        // 304 check.
                        return;
                    }
                    // The Last-Modified header is stored in the cached JSON under timestemp, so
                    // the next request sends it back in If-Modified-Since.
                    JSONObject json = JSON.parseObject(data);
                    json.put("timestemp",timestemp);
                    JSONArray array = json.getJSONArray("page_data");
                    if (isDown){
                        tbList.clear();
                        for (int i = 0; i <  array.size(); i++) {
                            RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(pageBean);
                        }
                    } else if (!isStatic){
                        tbList.clear();
                        for (int i = 0; i <  array.size(); i++) {
                            RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(pageBean);
                        }
                    }

                    // The cache holds the server page as received plus its timestamp; the deletion
                    // filter is applied later, in makeListData.
                    FileHelper.writeConfigToSDCard(filepath, filename, json.toJSONString());
                    if (isStatic){
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        tempList.clear();
                        for (int i = 0; i <  array.size(); i++) {
                            RecycleCommentNewsBean pageBean =  JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tempList.add(pageBean);
                        }
                        Collections.reverse(tempList);
                        //更新的列表中是否有已存在的数据，有逆序移除
                        List<RecycleCommentNewsBean> removeList = new ArrayList<>();
                        removeList.clear();
                        for (int j=0; j<tempList.size();j++){
                            RecycleCommentNewsBean bean = tempList.get(j);
                            for (int i=0; i<tbList.size();i++){
                                if (TextUtils.equals(tbList.get(i).id, bean.id)){
                                    removeList.add(bean);
                                    break;
                                }
                            }
                        }
                        tempList.removeAll(removeList);
                        moreList.addAll(tempList);
                    }
                    page++;
                    if (dataStatus==2){
                        getNewList1PageStatic(source);
                        return;
                    }
                    if (isDown){
                        handler.sendEmptyMessage(7);
                    }else {
                        handler.sendEmptyMessage(5);
                    }
                }else {
                    // Non-200 responses are closed here because their body is never read.
                    response.close();
                }
                // 304 means the file is unchanged since the sent timestamp; the cached page is
                // then handled exactly as a fresh one would be.
                if (response.code()==304){
                    String content = FileHelper.readStringFromSDCard(filepath,filename);
                    if(!TextUtils.isEmpty(content)) {
                        // A 304 has no body to parse, so the page comes from the file saved after
                        // an earlier 200.
                        JSONArray array = JSON.parseObject(content).getJSONArray("page_data");
                        if (isDown){
                            tbList.clear();
                            for (int i = 0; i <  array.size(); i++) {
                                RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(pageBean);
                            }
                        } else if (!isStatic){
                            tbList.clear();
                            for (int i = 0; i <  array.size(); i++) {
                                RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(pageBean);
                            }
                        }
                        if (isStatic){
                            fixed_page_count--;
                            moreList.clear();
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            tempList.clear();
                            for (int i = 0; i <  array.size(); i++) {
                                RecycleCommentNewsBean pageBean =  JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tempList.add(pageBean);
                            }
                            Collections.reverse(tempList);
                            //更新的列表中是否有已存在的数据，有逆序移除
                            List<RecycleCommentNewsBean> removeList = new ArrayList<>();
                            removeList.clear();
                            for (int j=0; j<tempList.size();j++){
                                RecycleCommentNewsBean bean = tempList.get(j);
                                for (int i=0; i<tbList.size();i++){
                                    if (TextUtils.equals(tbList.get(i).id, bean.id)){
                                        removeList.add(bean);
                                        break;
                                    }
                                }
                            }
                            tempList.removeAll(removeList);
                            moreList.addAll(tempList);
                        }
                        page++;
                        if (dataStatus==2){
                            getNewList1PageStatic(source);
                            return;
                        }
                        if (isDown){
                            handler.sendEmptyMessage(7);
                        }else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                }
            }
        });
    }
    private void newTemp2Json(String url,String filepath,String filename,final boolean isStatic,final boolean isDown){
        UrlUtil.getStaticUrl(MineBaoliaoRecycleCommentDetailActivity.this);
        String content = FileHelper.readStringFromSDCard(filepath,filename);
        String timestemp = "";
        if(!TextUtils.isEmpty(content)){
            timestemp = JSON.parseObject(content).getString("timestemp");
        }else{
            timestemp = "1234567";
        }
        Request request=new Request.Builder().url(url)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String content = FileHelper.readStringFromSDCard(filepath, filename);
                if (!TextUtils.isEmpty(content)) {
                    JSONArray array = JSON.parseObject(content).getJSONArray("page_data");
                    if (isDown){
                        tbList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(pageBean);
                        }
                    }
                    page++;
                    if (isDown){
                        handler.sendEmptyMessage(7);
                    }else {
                        handler.sendEmptyMessage(5);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code()==200){
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String data = response.body().string();
                    if (!ParseIsJsonUtil.isJson(data)){
                        String content = FileHelper.readStringFromSDCard(filepath, filename);
                        if (!TextUtils.isEmpty(content)) {
                            JSONArray array = JSON.parseObject(content).getJSONArray("page_data");
                            if (isDown){
                                tbList.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(pageBean);
                                }
                            }
                            page++;
                            if (isDown){
                                handler.sendEmptyMessage(7);
                            }else {
                                handler.sendEmptyMessage(5);
                            }
                        }
                        return;
                    }
                    JSONObject json = JSON.parseObject(data);
                    json.put("timestemp",timestemp);
                    JSONArray array = json.getJSONArray("page_data");
                    if (isDown){
                        tbList.clear();
                        for (int i = 0; i <  array.size(); i++) {
                            RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(pageBean);
                        }
                    }
                    FileHelper.writeConfigToSDCard(filepath, filename, json.toJSONString());
                    page++;
                    if (isDown){
                        handler.sendEmptyMessage(7);
                    }else {
                        handler.sendEmptyMessage(5);
                    }
                }else {
                    response.close();
                }
                if (response.code()==304){
                    String content = FileHelper.readStringFromSDCard(filepath, filename);
                    if (!TextUtils.isEmpty(content)) {
                        JSONArray array = JSON.parseObject(content).getJSONArray("page_data");
                        if (isDown){
                            tbList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(pageBean);
                            }
                        }
                        page++;
                        if (isDown){
                            handler.sendEmptyMessage(7);
                        }else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                }
            }
        });
    }
    /**
     * Starts two requests side by side: page_info.json, whose answer drives handler case 1, and
     * del_list.json. Nothing orders them, so makeListData filters with whatever delList holds when
     * it runs.
     */
    private void newList(String cmsId){
        getPageInfo("comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/page_info.json");//总页数
        getDelListData(cmsId);
    }
    /**
     * Loads index.json, the temp page, as the first page: isStatic false and isDown true, so it
     * replaces tbList.
     */
    private void getIndexData(String cmsId){
        String static_url = UrlUtil.getStaticUrl(MineBaoliaoRecycleCommentDetailActivity.this);
        String rel_path = "comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/index.json";
        String url = static_url +rel_path;
        newIndexJson(url, StringUrlUtil.getFilePath(rel_path),StringUrlUtil.getFileName(rel_path),false,true);
    }
    /**
     * Fetches the highest-numbered fixed page for the first screen when index.json holds fewer
     * than 10 comments, padding the number to nine digits as onLoadMore does.
     */
    private void getNewList1PageStatic(String cmsId){
        String static_url = UrlUtil.getStaticUrl(MineBaoliaoRecycleCommentDetailActivity.this);
        // rel_path is passed only to getFilePath; getFileName is given url, whose page number is
        // padded.
        String rel_path = "comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/00000000"+fixed_page_count+ ".json";
        String rel_path2 = "comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/index.json";
        String index_json_url = static_url +rel_path2;
        String url;
        if (fixed_page_count>=1000){
            url = static_url+"comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/00000"+fixed_page_count+ ".json";
        }else if (fixed_page_count>=100){
            url = static_url+"comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/000000"+fixed_page_count+ ".json";
        }else if (fixed_page_count>=10){
            url = static_url+"comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/0000000"+fixed_page_count+ ".json";
        }else {
            url = static_url+"comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/00000000"+fixed_page_count+ ".json";
        }
        // firstStaticJson appends this page to tbList and posts case 4 once it is parsed.
        firstStaticJson(url, StringUrlUtil.getFilePath(rel_path),StringUrlUtil.getFileName(url),false,true);
    }
    private void getNewList2PageTemp(String cmsId){
        String static_url = UrlUtil.getStaticUrl(MineBaoliaoRecycleCommentDetailActivity.this);
        String rel_path = "comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/index.json";
        String url = static_url +"comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/00000002.json";
        newTemp2Json(url,StringUrlUtil.getFilePath(rel_path),StringUrlUtil.getFileName(rel_path),false,false);
    }

    /**
     * Builds the del_list.json url for the post and hands it to delListData with its cache
     * location.
     */
    private void getDelListData(String cmsId) {
        String static_url = UrlUtil.getStaticUrl(MineBaoliaoRecycleCommentDetailActivity.this);
        String rel_path = "comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/del_list.json";
        String url = static_url +"comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/new/del_list.json";
        delListData(url,StringUrlUtil.getFilePath(rel_path),StringUrlUtil.getFileName(rel_path));
    }

    /**
     * Refreshes delList from del_list.json with the same conditional-GET cache the pages use. The
     * server sends a bare JSON array of ids, while the cache wraps it in an object with timestemp
     * and del_list. Every element must parse as an int, or Integer.parseInt throws.
     */
    private void delListData(String url,String filepath,String filename){
        String content = FileHelper.readStringFromSDCard(filepath,filename);
        String timestemp = "";
        if(!TextUtils.isEmpty(content)){
            timestemp = JSON.parseObject(content).getString("timestemp");
        }else{
            timestemp = "1234567";
        }
        Request request=new Request.Builder().url(url)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String content = FileHelper.readStringFromSDCard(filepath, filename);
                if (!TextUtils.isEmpty(content)) {
                    JSONArray array = JSON.parseObject(content).getJSONArray("del_list");
                    // Locked because makeListData reads delList on the main thread while this runs
                    // on an OkHttp thread.
                    synchronized (delList) {
                        delList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            // Each element is converted through its string form, so both JSON
                            // numbers and numeric strings parse.
                            delList.add(Integer.parseInt(array.get(i).toString()));
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code()==200){
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String data = response.body().string();
                    // A non-JSON 200 falls back to the cached list and skips the cache write.
                    if (!ParseIsJsonUtil.isJson(data)){
                        String content = FileHelper.readStringFromSDCard(filepath, filename);
                        if (!TextUtils.isEmpty(content)) {
                            JSONArray array = JSON.parseObject(content).getJSONArray("del_list");
                            synchronized (delList) {
                                delList.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    delList.add(Integer.parseInt(array.get(i).toString()));
                                }
                            }
                        }
                        return;
                    }
                    // Parsed as an array, unlike the page files, which are objects with page_data.
                    JSONArray json = JSON.parseArray(data);
                    synchronized (delList) {
                        delList.clear();
                        for (int i = 0; i < json.size(); i++) {
                            delList.add(Integer.parseInt(json.get(i).toString()));
                        }
                    }
                    // Wrapped in an object so the timestamp can be stored beside the ids in the
                    // same cache file.
                    JSONObject obj= new JSONObject();
                    obj.put("timestemp",timestemp);
                    obj.put("del_list",json);
                    FileHelper.writeConfigToSDCard(filepath, filename, obj.toJSONString());
                }else {
                    response.close();
                }
                // On 304 the cached id list is reused as it is.
                if (response.code()==304){
                    String content = FileHelper.readStringFromSDCard(filepath, filename);
                    if (!TextUtils.isEmpty(content)) {
                        JSONArray array = JSON.parseObject(content).getJSONArray("del_list");
                        synchronized (delList) {
                            delList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                delList.add(Integer.parseInt(array.get(i).toString()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the newest fixed page during plan 2 and appends it, reversed, to tbList after the
     * index.json items. It then sets dataStatus to 1, counts the page off and posts handler case 4
     * to rebuild the list. Like newIndexJson, it falls back to the cache on failure, a non-JSON
     * body or a 304.
     */
    private void firstStaticJson(String url,String filepath,String filename,final boolean isStatic,final boolean isDown){
        String content = FileHelper.readStringFromSDCard(filepath,filename);
        String timestemp = "";
        if(!TextUtils.isEmpty(content)){
            timestemp = JSON.parseObject(content).getString("timestemp");
        }else{
            timestemp = "1234567";
        }

        Request request=new Request.Builder().url(url)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String content = FileHelper.readStringFromSDCard(filepath,filename);
                if(!TextUtils.isEmpty(content)) {
                    JSONArray array = JSON.parseObject(content).getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(pageBean);
                    }
                    // Reversed before appending, the same order that load-more pages get.
                    Collections.reverse(staticList);
                    // Appended, not replaced, so the index.json comments stay ahead of this page.
                    tbList.addAll(staticList);
                    // Setting 1 here keeps later page loads from taking the plan-2 branch and
                    // fetching this page again.
                    dataStatus=1;
                    // Example: with fixed_page_count 3 this page is 000000003; the counter drops
                    // to 2, so the first load-more asks for 000000002.
                    fixed_page_count--;
                    page++;
                    // Case 4 rebuilds allList with the marker rows, the hot list and the extended
                    // tbList.
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code()==200){
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String data = response.body().string();
                    if (!ParseIsJsonUtil.isJson(data)){
                        String content = FileHelper.readStringFromSDCard(filepath,filename);
                        if(!TextUtils.isEmpty(content)) {
                            JSONArray array = JSON.parseObject(content).getJSONArray("page_data");
                            staticList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                staticList.add(pageBean);
                            }
                            Collections.reverse(staticList);
                            tbList.addAll(staticList);
                            dataStatus=1;
                            fixed_page_count--;
                            page++;
                            handler.sendEmptyMessage(4);
                        }
                        return;
                    }
                    JSONObject json = JSON.parseObject(data);
                    json.put("timestemp",timestemp);
                    JSONArray array = json.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i <  array.size(); i++) {
                        RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(pageBean);
                    }
                    Collections.reverse(staticList);
                    tbList.addAll(staticList);
                    FileHelper.writeConfigToSDCard(filepath, filename, json.toJSONString());
                    dataStatus=1;
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(4);
                }else {
                    response.close();
                }
                if (response.code()==304){
                    String content = FileHelper.readStringFromSDCard(filepath,filename);
                    if(!TextUtils.isEmpty(content)) {
                        JSONArray array = JSON.parseObject(content).getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            RecycleCommentNewsBean pageBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(pageBean);
                        }
                        Collections.reverse(staticList);
                        tbList.addAll(staticList);
                        dataStatus=1;
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        });
    }
    private void hotList(String cmsId){
        String static_url = UrlUtil.getStaticUrl(MineBaoliaoRecycleCommentDetailActivity.this);
        String rel_path = "comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/hot/index.json";
        String url = static_url +"comment/bl/"+CommentPathUtil.getPath(cmsId)+"/"+cmsId+"/hot/index.json";
        getHotComment(rel_path);
    }
    private void getHotComment(final String url){
        Commrequest.getCommonPageJson(MineBaoliaoRecycleCommentDetailActivity.this, url, new ResponsePageListener() {
            @Override
            public void onResponse(BasePageJsonBean result, int statusCode) {
                System.out.println(result.page_data);
                hotList.clear();
                hotList = result.page_data;
            }

            @Override
            public void onFailure(BasePageJsonBean result, String flag) {
                if (result!=null){
                    hotList.clear();
                    hotList = result.page_data;
                }

            }
        });
    }

    //取热评后再加载评论首页
    private void getHotComment(final String url, final String cmsId, int type){
        Commrequest.getCommonPageJson(MineBaoliaoRecycleCommentDetailActivity.this, url, new ResponsePageListener() {
            @Override
            public void onResponse(BasePageJsonBean result, int statusCode) {
                System.out.println(result.page_data);
                hotList.clear();
                // The field is pointed at the response's page_data; clear() empties only the
                // previous list object.
                hotList = result.page_data;
                // The first page is requested only after hotList is set, so case 7 or case 4 has
                // the hot rows ready.
                getIndexData(cmsId);
            }

            @Override
            public void onFailure(BasePageJsonBean result, String flag) {
                // With a null result nothing further is requested, so no first page is loaded on
                // this pass.
                if (result!=null){
                    hotList.clear();
                    hotList = result.page_data;
                    getIndexData(cmsId);
                }
            }
        });
    }

    /**
     * Asks Commrequest for page_info.json and turns the outcome into a handler message: 1 with the
     * JSON text when an object is available, 2 when a failure carries a bean but no object, and 3
     * when it carries no bean.
     */
    private void getPageInfo(final String url) {
        Commrequest.getCommonJson(MineBaoliaoRecycleCommentDetailActivity.this, url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {
                System.out.println(bean.object);
                // A null or empty object posts nothing, so the list is not rebuilt from this
                // reply.
                if (bean.object!=null&&!bean.object.equals("")) {
                    Message msg = new Message();
                    msg.obj = bean.object;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void onFailure(BaseJsonBean bean, String flag) {
                Message msg = new Message();
                if (bean!=null){
                // A failure whose bean still carries object goes on to case 1 just as a success
                // would.
                if (bean.object!=null){
                    msg.obj=bean.object;
                    msg.what=1;
                    handler.sendMessage(msg);
                }else {
                    msg.what=2;
                    handler.sendMessage(msg);
                }
            }else {
                // Case 3 shows the retry state and a no-network toast, then rebuilds the list from
                // whatever is already held.
                msg.what=3;
                handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The close action is reported after the default back handling has run.
        super.onBackPressed();
        closeBaoliaoStory();
    }

    /**
     * Share callbacks from the share board; a result and an error both log the same analytics
     * event, while start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            MobclickAgent.onEvent(MineBaoliaoRecycleCommentDetailActivity.this, "Forward");
            com.umeng.socialize.utils.Log.d("plat", "platform" + share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            MobclickAgent.onEvent(MineBaoliaoRecycleCommentDetailActivity.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Created on the main thread, so its messages run there. OkHttp and request callbacks post
     * numbered messages here so that all list and view changes happen on the UI thread: 1 is page
     * info, 2 and 3 are page-info failures, 4 and 7 rebuild the list, and 5 appends a load-more
     * page.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    pageInfoBean = JSON.parseObject(data, CommentPageInfoBean.class);
                    // index.json is read as the first page even when page_info counts no temp page.
                    temp_page_count = Math.max(pageInfoBean.temp_page_count, 1);
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // Example: page_info with temp_page_count 0 and fixed_page_count 3 gives
                    // total_page_count 4.
                    total_page_count = temp_page_count + fixed_page_count;
                    // dataStatus picks the first-screen plan. It is 1 when fixed pages exist and
                    // the temp page already holds at least 10 comments. It is 2 when fixed pages
                    // exist but temp_count is below 10, so the newest fixed page is appended at
                    // once. It is 3 when there are no fixed pages.
                    if (temp_page_count > 0){//temp有数据
                        // This check and the one above both hold whenever this point is reached,
                        // since temp_page_count is at least 1 here; the plan rests on
                        // fixed_page_count and temp_count.
                        if (temp_page_count >= 1){//temp有一页
                            if (fixed_page_count >= 1){//static有一页
                                // Example: fixed_page_count 3 with temp_count 4 gives plan 2, with
                                // temp_count 12 plan 1; fixed_page_count 0 gives plan 3 whatever
                                // temp_count is.
                                if (temp_count >= 10){//temp第一页10条
                                    dataStatus=1;
                                    // Every plan goes through getPageData, which loads the hot
                                    // comments first and then index.json.
                                    getPageData(dataStatus);
                                }else {
                                    dataStatus=2;
                                    getPageData(dataStatus);
                                }
                            }else {//没有static页
                                dataStatus=3;
                                getPageData(dataStatus);
                            }
                        }
                    }
                    break;
                case 2:
                    // Case 2: page_info failed but a bean came back; the overlay is hidden and the
                    // list ends its refresh and load-more states with the rows it already has.
                    loading.setVisibility(View.GONE);
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    loading.setVisibility(View.GONE);
                    // setLoadingStatus swaps the progress bar for the refresh text and makes the
                    // overlay tappable to retry.
                    setLoadingStatus();
                    ToastUtils.showShort(MineBaoliaoRecycleCommentDetailActivity.this, getResources().getString(R.string.no_net));
                    //继续执行 case 4，重建列表
                case 4:
                    // Row order: a type "1" marker, up to five hot rows, a type "2" marker, then
                    // the first-page comments with deleted ids removed.
                    allList.clear();
                    RecycleCommentNewsBean headerBean = new RecycleCommentNewsBean();
                    headerBean.type="1";
                    allList.add(headerBean);
                    allList.addAll(makeListData(hotList,true));
                    RecycleCommentNewsBean headerBean2 = new RecycleCommentNewsBean();
                    headerBean2.type="2";
                    allList.add(headerBean2);
                    allList.addAll(makeListData(tbList,false));
                    // refreshComplete ends a pull-to-refresh started by onRefresh or by the
                    // broadcast.
                    mRecyclerView.refreshComplete();
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 5:
                    loading.setVisibility(View.GONE);
                    // Appends without clearing, so earlier pages stay above the new one.
                    allList.addAll(makeListData(moreList,false));
                    mRecyclerView.loadMoreComplete();
                    if (noData){
                        mRecyclerView.setNoMore(true);
                    }
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    // Same rebuild as case 4; case 7 follows a first page made of index.json
                    // alone.
                    allList.clear();
                    RecycleCommentNewsBean headerBean3 = new RecycleCommentNewsBean();
                    headerBean3.type="1";
                    allList.add(headerBean3);
                    allList.addAll(makeListData(hotList,true));
                    RecycleCommentNewsBean headerBean4 = new RecycleCommentNewsBean();
                    headerBean4.type="2";
                    allList.add(headerBean4);
                    allList.addAll(makeListData(tbList,false));
                    mRecyclerView.refreshComplete();
                    // With plan 3 there are no fixed pages, so index.json is the only page and
                    // load-more is switched off at once.
                    if (dataStatus==3){
                        mRecyclerView.setNoMore(true);
                    }
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 8:
                    getNewList1PageStatic(source);
                    break;
            }
        }
    };

    /**
     * Turns a raw list into adapter rows, tagging each item type "4" when relJson is non-null and
     * "3" otherwise. For hot lists it takes at most the first five items and skips the delete
     * filter. For other lists it first removes every item whose id is in delList from the list
     * passed in, so the caller's tbList or moreList shrinks too. Each id must be numeric, or
     * Integer.parseInt throws.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list,boolean isHotComment){
        List<RecycleCommentNewsBean> dataList = new ArrayList<>();
        if (isHotComment){
            // Example: eight hot comments give rows for the first five; three give all three.
            if (list.size()>=5){
                for (int i=0;i<5;i++){
                    RecycleCommentNewsBean bean = list.get(i);
                    RelJson relJson = bean.relJson;
                    if (relJson!=null&&!relJson.equals("")) {
                        bean.type="4";
                    }else {
                        bean.type="3";
                    }
                    dataList.add(bean);
                }
            }else {
                for (int i=0;i<list.size();i++){
                    RecycleCommentNewsBean bean = list.get(i);
                    RelJson relJson = bean.relJson;
                    if (relJson!=null&&!relJson.equals("")) {
                        bean.type="4";
                    }else {
                        bean.type="3";
                    }
                    dataList.add(bean);
                }
            }
        }else {
            // Matches are collected first and removed after the scan, because removing while
            // walking the list by index would skip items.
            List<RecycleCommentNewsBean> removeList = new ArrayList<>();
            // Held across the whole scan so a del_list response cannot replace delList midway.
            synchronized (delList) {
            if (delList.size()>0){
                for (int i=0;i<list.size();i++){
                    RecycleCommentNewsBean bean = list.get(i);
                    // Comparing id with delList.get(j) unboxes the Integer, so values are
                    // compared, not references.
                    int id = Integer.parseInt(bean.id);
                    for (int j=0;j<delList.size();j++){
                        if (id==delList.get(j)){
                            removeList.add(bean);
                            break;
                        }
                    }

                }
                list.removeAll(removeList);
            }
            }
            for (int i=0;i<list.size();i++){
                RecycleCommentNewsBean bean = list.get(i);
                RelJson relJson = bean.relJson;
                if (relJson!=null&&!relJson.equals("")) {
                    bean.type="4";
                }else {
                    bean.type="3";
                }
                dataList.add(bean);
            }
        }


        return dataList;
    }

    /**
     * Starts the first-screen chain with the hot comments; the chosen plan stays in dataStatus,
     * which the page callbacks read.
     */
    private void getPageData(int type){
        getHotComment("comment/bl/"+CommentPathUtil.getPath(source)+"/"+source+"/hot/index.json", source, type);//热评temp

    }

    /**
     * Sets up the list, its header, the buttons, the loading overlay and the comment presenter. It
     * must run before any request callback, since those touch these views.
     */
    private void initView() {
        // Inflated with the content view as parent but not attached, so the view gets layout
        // params for that parent and is added later as a list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.comment_addheardview, (ViewGroup) findViewById(android.R.id.content), false);
        hot_comment_container= (LinearLayout) headerView.findViewById(R.id.hot_comment_container);
        empty_view = findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManage=new LinearLayoutManager(this);
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManage);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter is given allList itself; the handler edits that list and then calls
        // notifyDataSetChanged.
        commentAdapter = new MineBaoliaoCommentRecycleAdapter(MineBaoliaoRecycleCommentDetailActivity.this, allList, id);
        mRecyclerView.setAdapter(commentAdapter);
        // The header holds the post body, so it shows above the marker rows and comments.
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setEmptyView(empty_view);

        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        like_good = (ImageView) findViewById(R.id.like_good);
        share = (ImageView) findViewById(R.id.share);
        like_good.setOnClickListener(this);
        share.setOnClickListener(this);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);

        // The dialog view forwards to mCommPresenter, which is built on the next line with the
        // post id.
        mCommDialogView = new CommDialogClass();
        mCommPresenter = new MineBaoliaoCommDialogPresenter(mContext, mCommDialogView, id);
        mCommText = (TextView) findViewById(R.id.news_comment);
        mCommText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a post with shStatus 1 may be commented on; any other value shows a long
                // toast instead.
                if (discloseBean.shStatus==1){
                    if(mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                }else {
                    ToastUtils.showLong(MineBaoliaoRecycleCommentDetailActivity.this,"未审核成功无法进行操作");
                }
            }
        });
        mRecyclerView.setLoadingListener(loadingListener);
    }

    RecycleNewsCommentAdapter.OnItemClickListener onItemClickListener=new RecycleNewsCommentAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int pos) {
            mCommPresenter = new MineBaoliaoCommDialogPresenter(mContext, mCommDialogView, id,tbList.get(pos-2).id);
            if(mCommDialogView != null) {
                mCommDialogView.showCommDialog();
            }
        }

        @Override
        public void OnItemLongClick(View view, int pos) {

        }
    };
    /**
     * Picks the header layout by attachment count: 1, 0, 2 to 8, and exactly 9 each get their own
     * controller, and more than 9 adds nothing. The chosen view goes into hot_comment_container
     * inside the list header.
     */
    private void setHeaderView(){
        if (discloseBean.attachList.size() == 1) {
            MineBaoliaoDetailTopviewControl topviewControl = new MineBaoliaoDetailTopviewControl(this);
            View view = topviewControl.setView(discloseBean);
            hot_comment_container.addView(view);
        } else  if (discloseBean.attachList.size() ==0){
            MineBaoliaoDetailTopviewContro2 topviewControl = new MineBaoliaoDetailTopviewContro2(this);
            View view = topviewControl.setView(discloseBean);
            hot_comment_container.addView(view);
        }else if (discloseBean.attachList.size() >=2&&discloseBean.attachList.size() <9){
            MineBaoliaoDetailTopviewControl3 topviewControl = new MineBaoliaoDetailTopviewControl3(this);
            View view = topviewControl.setView(discloseBean);
            hot_comment_container.addView(view);
        }else if (discloseBean.attachList.size() ==9){
            MineBaoliaoDetailTopviewControl4 topviewControl = new MineBaoliaoDetailTopviewControl4(this);
            View view = topviewControl.setView(discloseBean);
            hot_comment_container.addView(view);
        }
    }
    /**
     * Sends a like for the post; on success the icon switches to the liked image and the button
     * stops taking clicks, so it cannot send a second like from this screen. Failure changes
     * nothing.
     */
    private void addGoodBaoliao(String id, final ImageView like_img) {
        GoodBaoliaoModel model = new GoodBaoliaoModel();
        model.token = BaseApp.getToken();
        model.bl_id = id;
        Commrequest.addGoodBaoliao(MineBaoliaoRecycleCommentDetailActivity.this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int statusCode) {
                like_img.setImageResource(R.mipmap.good_like);
                like_img.setClickable(false);
            }

            @Override
            public void onFailure(BaseJsonBean result, String flag) {
            }
        });
    }
    /**
     * Reads the signed-in user's like state: result.object must be JSON with an entry keyed by the
     * post id that holds goodStatus. "1" marks the post liked and disables the button; any other
     * value shows the unliked icon.
     */
    private void getBLGoodInfo(String id, final ImageView like_img) {
        if (BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")){
            Commrequest.getBaoliaoGoodInfo(MineBaoliaoRecycleCommentDetailActivity.this, id, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean result, int statusCode) {
                    System.out.println(result.object);
                    JSONObject object = JSON.parseObject(result.object);
                    JSONObject object1 = object.getJSONObject(id);
                    String goodStatus = object1.getString("goodStatus");
                    if (goodStatus.equals("1")){
                        like_img.setImageResource(R.mipmap.good_like);
                        like_img.setClickable(false);
                    }else {
                        like_img.setImageResource(R.mipmap.good_unlike);
                    }
                }
                @Override
                public void onFailure(BaseJsonBean result, String flag) {
                }
            });
        }
    }
    /**
     * Turns the loading overlay into a retry control. A tap with network restarts the first-screen
     * chain through newList; without network it restores the retry text and shows the no-network
     * toast again.
     */
    private void setLoadingStatus(){
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // Network is checked first, so an offline tap only brings back the retry text.
                if (NetWorkUtil.isNetworkAvailable(MineBaoliaoRecycleCommentDetailActivity.this)){
                    // newList only starts requests; the list is rebuilt later by the handler when
                    // page_info answers.
                    newList(source);
                    commentAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                }else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(MineBaoliaoRecycleCommentDetailActivity.this, getResources().getString(R.string.no_net));
                }

            }
        });

    }
    /**
     * Listens for COMMENTREFRSH for as long as the activity lives; onDestroy removes the receiver.
     */
    private void registerCommentRefreshBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(COMMENTREFRSH);
        commentRefreshBroadcast = new CommentRefreshBroadcast();
        registerReceiver(commentRefreshBroadcast, filter);

    }

    //刷新广播
    class CommentRefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waits 2500 ms and then asks the list to refresh on the UI thread.
            ThreadUtil.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.refresh();
                }
            }, 2500);
        }
    }

    /**
     * 评论弹窗的显示与隐藏
     */
    public class CommDialogClass implements ICommDialogView {

        @Override
        public void showCommDialog() {
            // Calls are ignored while mCommPresenter is null.
            if(mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }
        @Override
        public void hideCommDialog() {
            if(mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();
            }
        }
    }

    /**
     * Reports a share of this post to the action collector. Signed-in users are sent by token,
     * others by the stored user_id or an empty string, and every report carries the device id. The
     * response is ignored.
     */
    private void shareStory() {
        CollectAppActionModel nm = new CollectAppActionModel();
        nm.action = "share";
        String uniqueId = ExampleUtil.getDeviceId(MineBaoliaoRecycleCommentDetailActivity.this);
        nm.device_id = uniqueId;
        // isLogin chooses between token and user_id; the token value is not checked here.
        if (BaseApp.isLogin) {
            nm.token = BaseApp.getToken();
        } else {
            // SPUtils.get is given "" as the default, and null is still checked before use.
            String user_id=(String)SPUtils.get(MineBaoliaoRecycleCommentDetailActivity.this,"user_id","");
            if (user_id==null||user_id.equals("")){
                nm.user_id="";
            }else {
                nm.user_id=user_id;
            }
        }
        nm.share_type = "0";
        nm.data_id = id;
        nm.count = "1";
        Commrequest.collectAction(MineBaoliaoRecycleCommentDetailActivity.this, nm, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int statusCode) {
            }
            @Override
            public void onFailure(BaseJsonBean result, String flag) {
            }
        });

    }
    /**
     * Same report as shareStory, with action close_story and no share_type; it is sent from both
     * the back button and the system back key.
     */
    private void closeBaoliaoStory() {
        CollectAppActionModel nm = new CollectAppActionModel();
        nm.action = "close_story";
        String uniqueId = ExampleUtil.getDeviceId(MineBaoliaoRecycleCommentDetailActivity.this);
        nm.device_id = uniqueId;
        if (BaseApp.isLogin) {
            nm.token = BaseApp.getToken();
        } else {
            String user_id=(String)SPUtils.get(MineBaoliaoRecycleCommentDetailActivity.this,"user_id","");
            if (user_id==null||user_id.equals("")){
                nm.user_id="";
            }else {
                nm.user_id=user_id;
            }
        }
        nm.data_id = id;
        nm.count = "1";
        Commrequest.collectAction(MineBaoliaoRecycleCommentDetailActivity.this, nm, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int statusCode) {
            }

            @Override
            public void onFailure(BaseJsonBean result, String flag) {
            }
        });
    }
    /**
     * Back reports the close and finishes; like and share require shStatus 1, and otherwise show a
     * long toast.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.nav_back:
                closeBaoliaoStory();
                finish();
                break;
            case R.id.like_good:
                if (discloseBean.shStatus==1){
                    addGoodBaoliao(id,like_good);
                }else {
                    ToastUtils.showLong(MineBaoliaoRecycleCommentDetailActivity.this,"未审核成功无法进行操作");
                }
                break;
            case R.id.share:
                if (discloseBean.shStatus==1){
                    // The share board opens and the share is reported at once, before the user
                    // picks or completes a target.
                    share();
                    shareStory();
                }else {
                    ToastUtils.showLong(MineBaoliaoRecycleCommentDetailActivity.this,"未审核成功无法进行分享");
                }
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the analytics library can time this screen.
        MobclickAgent.onPause(this);
        
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(commentRefreshBroadcast);

    }

    /**
     * Builds the web share payload: a share page url for this post id, the first attachment's
     * thumbnail when there is one, and the first 50 characters of content as both title and
     * description.
     */
    private void share() {
        // The share url ends with this.id, the contentId of the post.
        UMWeb localUMWeb = new UMWeb(UrlUtil.getStaticUrl(this) + "mobile/view/share_show?source_type=news_detail&source_id=" + this.id);

        if (discloseBean.attachList.size() > 0) {
            // The thumbnail url is the static host followed by the first attachment's
            // thumbnailUrl.
            String imgUrl= UrlUtil.getStaticUrl(this)+discloseBean.attachList.get(0).thumbnailUrl;
            UMImage image=new UMImage(this,imgUrl);
            localUMWeb.setThumb(image);
        }
        String content = discloseBean.content;
        if (content!=null&&!content.equals("")){
            // Example: 120 characters give the first 50; exactly 50 gives the whole text; 30
            // characters go in unchanged.
            if (content.length()>=50){
                localUMWeb.setDescription(content.substring(0, 50));
                localUMWeb.setTitle(content.substring(0, 50));
            }else {
                localUMWeb.setDescription(content);
                localUMWeb.setTitle(content);
            }
        }else {
            // Null or empty content gives an empty title and description.
            localUMWeb.setDescription("");
            localUMWeb.setTitle("");
        }
        share(localUMWeb);

    }
    /**
     * Opens the share board centred, with a cancel button, no indicator and four targets, and
     * routes results to umShareListener.
     */
    private void share(UMWeb localUMWeb) {
        ShareBoardConfig shareBoard = new ShareBoardConfig();
        shareBoard.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        shareBoard.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareBoard.setCancelButtonVisibility(true);
        shareBoard.setIndicatorVisibility(false);
        // withMedia, setDisplayList and setCallback set up the action; open then shows the board
        // with the config above.
        new ShareAction(this).withMedia(localUMWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(shareBoard);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share library receive the result when a target app returns to this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
