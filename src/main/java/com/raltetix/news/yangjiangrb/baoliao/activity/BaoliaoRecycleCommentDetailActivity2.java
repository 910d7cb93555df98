/*
 * Shows one disclosure item, passed in as the "disclose" extra, above a pull-to-refresh list of
 * its comments, and lets the user like it, share it and write comments. Loading is a chain:
 * page_info.json gives the page counts, then come the hot comments, then new/index.json, and then,
 * when the temp page is short, the highest numbered fixed page is merged in; each load-more then
 * fetches the next lower fixed page. Network callbacks fill hotList, tbList, moreList and delList,
 * then post numbered messages to the main-thread handler, which rebuilds or extends allList, the
 * list the adapter shows. Static JSON files are cached on storage together with their
 * Last-Modified value, which is sent back as If-Modified-Since; the cached copy is used on 304, on
 * a non-JSON body and on network failure.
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
import com.raltetix.news.yangjiangrb.baoliao.adapter.BaoliaoCommentRecycleAdapter;
import com.raltetix.news.yangjiangrb.baoliao.comment.BaoliaoCommDialogPresenter;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;
import com.raltetix.news.yangjiangrb.baoliao.model.DiscloseBean;
import com.raltetix.news.yangjiangrb.homenews.adapter.RecycleNewsCommentAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.view.BaoliaoDetailTopviewContro2;
import com.raltetix.news.yangjiangrb.homenews.view.BaoliaoDetailTopviewControl;
import com.raltetix.news.yangjiangrb.homenews.view.BaoliaoDetailTopviewControl3;
import com.raltetix.news.yangjiangrb.homenews.view.BaoliaoDetailTopviewControl4;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 评论列表，主要负责显示评论列表。
 */
public class BaoliaoRecycleCommentDetailActivity2 extends BaseAppActivity implements View.OnClickListener{

    /**
     * 评论内容
     */
    private TextView mCommText = null;
    /**
     * 评论对话框
     */
    private BaoliaoCommDialogPresenter mCommPresenter= null;
    /**
     * 评论对话框view
     */
    private ICommDialogView mCommDialogView = null;

    /**
     * Set to this activity in onCreate and passed as the context when the comment presenter is
     * rebuilt later.
     */
    private Context mContext;
    private ImageView nav_back;

    /**
     * Inflated in initView and added to the list as its header; setHeaderView places the
     * disclosure's top view into its hot_comment_container.
     */
    private View headerView;
    private LinearLayout hot_comment_container;
    /**
     * The disclosure read from the intent. onCreate takes id and source from it, so a start
     * without the extra fails at getId with a NullPointerException.
     */
    private DiscloseBean discloseBean;

    /**
     * Hot comments from hot/index.json. The response's own list object replaces this one on each
     * load, and at most the first five entries are shown.
     */
    private List<RecycleCommentNewsBean> hotList = new ArrayList<RecycleCommentNewsBean>();
    /**
     * Main comment list: the index page's entries, plus, when the temp page is short, the reversed
     * highest fixed page that firstStaticJson appends. makeListData removes deleted ids from it in
     * place, and load-more pages are checked against it to drop repeated entries.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * Rows the adapter shows. initView hands this same list object to the adapter, so the handler
     * clears and refills it in place; assigning a new list to the field would leave the adapter
     * showing the old rows.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    private BaoliaoCommentRecycleAdapter commentAdapter;

    private XRecyclerView mRecyclerView;
    /**
     * Shared OkHttp client for the index, fixed page and deletion list requests. Page info, hot
     * comments, likes and action logs go through Commrequest instead.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Number of the next fixed page to fetch. It starts at the page_info value, and every fixed
     * page load lowers it by one, so fixed pages are read from the highest number down to 1.
     */
    private int fixed_page_count=0;
    private int fix_total_count=0;
    /**
     * Temp page count from page_info, raised to at least 1 in the handler.
     */
    private int temp_page_count=0;
    /**
     * Set once per load as temp_page_count (at least 1) + fixed_page_count from page_info.json. Load-more stops
     * when page passes it. Example: 1 temp page and 3 fixed pages give 4. The index load moves
     * page to 2, three load-mores fetch fixed pages 3, 2 and 1, and page ends at 5, which is past
     * the limit.
     */
    private int total_page_count=0;
    /**
     * Entry count of the temp page from page_info. With 10 or more the index page stands alone;
     * with fewer, a fixed page is merged in before the list is first shown.
     */
    private int temp_count=0;
    /**
     * 1 after a refresh. Each page load (the index page, a merged fixed page or a load-more page)
     * adds one, and onLoadMore keeps fetching while page is at most total_page_count.
     */
    private int page = 1;
    /**
     * Ids of comments removed on the server, read from del_list.json on an OkHttp thread and used
     * on the main thread in makeListData; every access locks on the list itself.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    private  CommentPageInfoBean pageInfoBean;
    private View empty_view;

    /**
     * Scratch list for the fixed page read by firstStaticJson; it is cleared, filled and reversed
     * before being appended to tbList.
     */
    private List<RecycleCommentNewsBean> staticList =  new ArrayList<>();
    /**
     * Entries of the latest load-more page, without the ones already in tbList; handler message 5
     * appends them to allList.
     */
    List<RecycleCommentNewsBean> moreList = new ArrayList<>();
    private ImageView like_good;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private String id;
    private String source;
    private ImageView share;
    private boolean isSpecial = false;
    /**
     * Broadcast action that makes this screen reload its comments; CommentRefreshBroadcast handles
     * it.
     */
    public static final String COMMENTREFRSH = "com.tb.commentbroad.refresh";
    private CommentRefreshBroadcast commentRefreshBroadcast ;
    boolean noData = false;//是否有更多数据
    private int dataStatus=0;//  0 初始 1 临时页满10条 2 临时页不满10条 3 没有固定页

    /**
     * Created on the main thread, so network callbacks reach the views only through these
     * messages. The codes mean: 1 page info arrived, 2 page info failed but returned a result, 3
     * page info failed without a result, 4 first page with a merged fixed page is ready, 5 a
     * load-more page is ready, 7 the first page is ready. Messages are handled in dispatchMessage
     * itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    // page_info carries temp_page_count, fixed_page_count and temp_count; together
                    // they decide how much is loaded before the list first appears.
                    pageInfoBean = JSON.parseObject(data, CommentPageInfoBean.class);
                    // index.json is read as the first page even when page_info counts no temp page.
                    temp_page_count= Math.max(pageInfoBean.temp_page_count, 1);//temp_page
                    fixed_page_count= pageInfoBean.fixed_page_count;//fixed_page
                    temp_count= pageInfoBean.temp_count;
                    total_page_count=temp_page_count+fixed_page_count;
                    //temp_page>0
                    if(temp_page_count>0&&temp_page_count>= 1){
                        //fixed_page>0
                        if(fixed_page_count>= 1){
                            // Example with 1 temp page and 3 fixed pages. temp_count 12 gives
                            // status 1, and the index page alone starts the list. temp_count 6
                            // gives status 2, so fixed page 3 is merged in after the index page
                            // before anything is shown.
                            if(temp_count>= 10){
                                dataStatus = 1;
                                getPageData(dataStatus);
                            }else {
                                dataStatus = 2;
                                getPageData(dataStatus);
                            }
                            //fixed_page==0
                        }else {
                            // No fixed pages exist. Case 7 then marks the list as having nothing
                            // more to load.
                            dataStatus = 3;
                            getPageData(dataStatus);
                        }
                    }
                    break;
                case 2://加载失败
                    // Page info failed but still returned a result, without data. The spinners
                    // stop and the rows already in allList are redrawn, with no further fetch.
                    loading.setVisibility(View.GONE);
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 3://网络异常
                    loading.setVisibility(View.GONE);
                    // Swaps the spinner for the tap-to-retry text, then falls through, so the list
                    // is rebuilt from whatever hotList and tbList still hold from an earlier load.
                    setLoadingStatus();
                    ToastUtils.showShort(BaoliaoRecycleCommentDetailActivity2.this,getResources().getString(R.string.no_net));
                    // 继续执行 case 4
                case 4://第一次加载完成 刷新适配器
                    // The list is rebuilt from scratch: a type 1 header row, up to five hot
                    // comments, a type 2 header row, then tbList without deleted ids. Example: 7
                    // hot and 20 new comments, 2 of them deleted, give 1 + 5 + 1 + 18 = 25 rows.
                    allList.clear();
                    RecycleCommentNewsBean title_bean = new RecycleCommentNewsBean();
                    title_bean.type = "1";
                    allList.add(title_bean);
                    allList.addAll(makeListData(hotList, true));

                    RecycleCommentNewsBean all_bean = new RecycleCommentNewsBean();
                    all_bean.type = "2";
                    allList.add(all_bean);
                    allList.addAll(makeListData(tbList, false));
                    mRecyclerView.refreshComplete();
                    commentAdapter.notifyDataSetChanged();

                    loading.setVisibility(View.GONE);
                    break;
                case 5://加载成功 刷新适配器
                    loading.setVisibility(View.GONE);
                    // Load-more only appends to allList. makeListData also strips deleted ids out
                    // of moreList itself before the rows are added.
                    allList.addAll(makeListData(moreList, false));
                    mRecyclerView.loadMoreComplete();
                    if(noData)
                                mRecyclerView.setNoMore(true);
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 7://加载成功 刷新适配器
                    // Same rebuild as case 4. This message follows an index load that needs no
                    // merged fixed page (status 1 or 3).
                    allList.clear();
                    RecycleCommentNewsBean title_bean1 = new RecycleCommentNewsBean();
                    title_bean1.type = "1";
                    allList.add(title_bean1);
                    allList.addAll(makeListData(hotList, true));

                    RecycleCommentNewsBean all_bean1 = new RecycleCommentNewsBean();
                    all_bean1.type = "2";
                    allList.add(all_bean1);
                    allList.addAll(makeListData(tbList, false));
                    mRecyclerView.refreshComplete();
                    if(dataStatus == 3)
                                mRecyclerView.setNoMore(true);
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 8://访问第一页静态
                    getNewList1PageStatic(source);
                    break;
            }
        }
    };
    RecycleNewsCommentAdapter.OnItemClickListener onItemClickListener = new RecycleNewsCommentAdapter.OnItemClickListener() {

        @Override
        public void OnItemClick(View view, int position) {
            mCommPresenter = new BaoliaoCommDialogPresenter(mContext, mCommDialogView, id,tbList.get(position-2).id);
            if (mCommDialogView != null) {
                mCommDialogView.showCommDialog();
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {}
    };
    /**
     * Attached to the list in initView. Pull-to-refresh restarts the whole chain from page info;
     * load-more fetches the next fixed page.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Paging and status are reset before the reload because handler case 1 and
            // newIndexJson base their choices on them; fixed_page_count is reset when the new page
            // info arrives.
            page = 1;
            dataStatus = 0;
            newList(source);
        }

        @Override
        public void onLoadMore() {
            String staticUrl = UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this);
            String newIndexFilePath = "comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/index.json";
            String newIndexUrl = staticUrl +newIndexFilePath;
            //还有未加载的页
            if (page <= total_page_count) {
                // File names are fixed_page_count zero-padded to nine digits: 3 gives
                // 000000003.json, 42 gives 000000042.json and 1234 gives 000001234.json.
                String node;
                if (fixed_page_count >= 1000)
                    node = staticUrl+"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/00000"+fixed_page_count+".json";
                else if (fixed_page_count >= 100)
                    node = staticUrl+"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/000000"+fixed_page_count+".json";
                else if (fixed_page_count >= 10)
                    node = staticUrl+"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/0000000"+fixed_page_count+".json";
                else
                    node = staticUrl+"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/00000000"+fixed_page_count+".json";
                // isStatic true and isDown false: the page's entries go to moreList, tbList is
                // kept, and message 5 appends the new rows. The cache directory comes from the
                // index URL and the file name from the page URL.
                newIndexJson(node, StringUrlUtil.getFilePath(newIndexUrl), StringUrlUtil.getFileName(node),true,false );
            }else {
                // Past the last fixed page: the list shows its no-more footer instead of sending a
                // request.
                mRecyclerView.setNoMore(true);
                commentAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Picks a top-view control by attachment count: none, one, two to eight, or exactly nine; with
     * more than nine attachments no view is added. It must run after initView, which inflates
     * hot_comment_container.
     */
    private void setHeaderView() {
        if (discloseBean.getAttachList().size() == 1){
            BaoliaoDetailTopviewControl topviewControl = new BaoliaoDetailTopviewControl(this);
            hot_comment_container.addView(topviewControl.setView(discloseBean));
        }else if (discloseBean.getAttachList().size() == 0){
            BaoliaoDetailTopviewContro2 topviewContro2 = new BaoliaoDetailTopviewContro2(this);
            hot_comment_container.addView(topviewContro2.setView(discloseBean));
        }else if (discloseBean.getAttachList().size() >= 2&&discloseBean.getAttachList().size() < 9){
            BaoliaoDetailTopviewControl3 controlTop = new BaoliaoDetailTopviewControl3(this);
            hot_comment_container.addView(controlTop.setView(discloseBean));
        }else if (discloseBean.getAttachList().size() == 9){
            BaoliaoDetailTopviewControl4 controlTop = new BaoliaoDetailTopviewControl4(this);
            hot_comment_container.addView(controlTop.setView(discloseBean));
        }

    }

    private void initView(){
        // Inflated against the content view without attaching it, so its layout parameters
        // resolve; XRecyclerView then adds it as a header above the comment rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.comment_addheardview, (ViewGroup)findViewById(android.R.id.content),false);

        hot_comment_container = (LinearLayout) headerView.findViewById(R.id.hot_comment_container);
        empty_view = findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView)findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // id must already be set, as onCreate does, because the adapter and the presenter below
        // both take it.
        commentAdapter  = new BaoliaoCommentRecycleAdapter(this,allList,id);
        mRecyclerView.setAdapter(commentAdapter);
        //添加头部
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setEmptyView(empty_view);
        nav_back = (ImageView)findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        like_good = (ImageView)findViewById(R.id.like_good);
        share = (ImageView)findViewById(R.id.share);
        like_good.setOnClickListener(this);
        share.setOnClickListener(this);

        loading = (FrameLayout)findViewById(R.id.loading);
        loading_progress = (ProgressBar)findViewById(R.id.loading_progress);
        refresh = (TextView)findViewById(R.id.refresh);



        // The dialog view forwards to whatever mCommPresenter holds at call time, so the presenter
        // can be replaced later without rebinding the view.
        mCommDialogView = new CommDialogClass();
        mCommPresenter= new BaoliaoCommDialogPresenter(BaoliaoRecycleCommentDetailActivity2.this, mCommDialogView, id);

        // Tapping the comment bar opens the dialog with the presenter built above for the
        // disclosure id.
        mCommText = (TextView) findViewById(R.id.news_comment);
        mCommText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCommDialogView != null) {
                    mCommDialogView.showCommDialog();
                }
            }
        });
        mRecyclerView.setLoadingListener(loadingListener);

    }

    /**
     * 重新加载
     */
    private void setLoadingStatus(){
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        // Tap to retry: with a network, the chain restarts from page info; without one, the retry
        // text comes back and the warning is shown again.
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(BaoliaoRecycleCommentDetailActivity2.this)) {
                    newList(source);
                    commentAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(BaoliaoRecycleCommentDetailActivity2.this,getResources().getString(R.string.no_net));
                }
            }
        });
    }
    private void getPageData(final int index){
        // Builds the path comment/bl/<path>/<source>/hot/index.json and starts the hot comments
        // request; the index page request follows from its callback.
        String hotData = CommentPathUtil.getPath(source);
        String hotCommentUrl = "comment/bl/" + hotData + "/" + source + "/" + "hot" + "/index.json";
        getHotComment(hotCommentUrl, source, index);
    }

    private void getHotComment(String url, final String source,final int index){

        Commrequest.getCommonPageJson(BaoliaoRecycleCommentDetailActivity2.this, url, new ResponsePageListener() {
            @Override
            public void onResponse(BasePageJsonBean basePageJsonBean, int id) {
                System.out.println(basePageJsonBean.page_data);
                // Both outcomes swap in the response's list and move on to the index page. A
                // failure without a result ends the chain here, and no list message is sent.
                hotList.clear();
                hotList = basePageJsonBean.page_data;
                getIndexData(source);
            }

            @Override
            public void onFailure(BasePageJsonBean result, String message) {
                if (result != null) {
                    hotList.clear();
                    hotList = result.page_data;
                    getIndexData(source);
                }
            }
        });

    }

    /**
     * Requests new/index.json with isStatic false and isDown true, so its entries replace tbList
     * and the handler rebuilds the whole list.
     */
    private  void getIndexData(final String source){
        String staticUrl = UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this);
        String newIndexFilePath = "comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/index.json";
        String newIndexImgUrl = staticUrl +"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/index.json";
        newIndexJson(newIndexImgUrl, StringUrlUtil.getFilePath(newIndexFilePath), StringUrlUtil.getFileName(newIndexFilePath),false,true );
    }

    /**
     * 加载评论列表
     * @param index
     */
    private void newList(String index){
        // Page info and the deletion list are requested together and run independently; deleted
        // ids take effect only the next time makeListData runs.
        String page_infoJsonUrl = "comment/bl/"+ CommentPathUtil.getPath(index)+"/"+ index +"/new/page_info.json";
        getPageInfo(page_infoJsonUrl);
        getDelListData(index);
    }

    private void getPageInfo(String url) {

        Commrequest.getCommonJson(BaoliaoRecycleCommentDetailActivity2.this, url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean basePageJsonBean, int id) {
                System.out.println(basePageJsonBean.object);
                // Missing or empty data sends no message, so the chain stops and the loading view
                // stays as it is.
                if ((basePageJsonBean.object != null) && !basePageJsonBean.object.equals("")) {
                    Message msg = new Message();
                    msg.obj = basePageJsonBean.object;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(BaseJsonBean result, String message) {
                // A failure that still carries data continues like a success. A result without
                // data only stops the spinners (message 2); no result at all shows the retry state
                // (message 3).
                Message msg = new Message();
                if (result != null) {
                    if (result.object != null) {
                        msg.obj = result.object;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        });
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22 are the translucent flags cleared and the status bar drawn in a
        // fixed color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);        //取消设置Window半透明的Flag
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);        //添加Flag把状态栏设为可绘制模式
            window.setStatusBarColor(Color.parseColor("#cd020a"));        //设置状态栏颜色
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.baoliao_detail_layout);
        InitSystemBar.initSystemBar(this, ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
        mContext = this;
        // The extra must be a DiscloseBean. id is used for likes, comments and sharing, and source
        // is a segment of every comment file path.
        discloseBean = (DiscloseBean) getIntent().getSerializableExtra("disclose");
        id = discloseBean.getId();
        source = discloseBean.getSourceId();
        // Order matters: initView needs id, setHeaderView needs the inflated header, and the
        // receiver is registered before the first load begins.
        initView();
        setHeaderView();
        registerCommentRefreshBroadcast();
        newList(source);
        //设置点赞状态
        if(BaseApp.getToken()!=null && !BaseApp.getToken().equals(""))
            getBLGoodInfo(id, like_good);
    }

    private void getBLGoodInfo(String id, final ImageView like_img){
        if(BaseApp.getToken()!=null && !BaseApp.getToken().equals("")) {
            Commrequest.getBaoliaoGoodInfo(BaoliaoRecycleCommentDetailActivity2.this, id, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean basePageJsonBean, int code) {
                    System.out.println(basePageJsonBean.object);
                    // The response object maps disclosure ids to status objects. goodStatus "1"
                    // means already liked, so the icon is filled and made unclickable, and further
                    // taps are not delivered.
                    JSONObject good = JSON.parseObject(basePageJsonBean.object);
                    JSONObject good2 = good.getJSONObject(id);
                    if(good2.getString("goodStatus").equals("1")){
                        like_img.setImageResource(R.mipmap.good_like);
                        like_img.setClickable(false);
                    }else {
                        like_img.setImageResource(R.mipmap.good_unlike);
                    }
                }

                @Override
                public void onFailure(BaseJsonBean result, String message) {

                }
            });
        }
    }

    private void delListData(final String delListUrl, final String node, final String imgFileName){
        // The cached file holds {timestemp, del_list}. Its timestemp is sent as If-Modified-Since,
        // or a fixed placeholder when nothing is cached.
        String timestemp = "";
        String delListImg = FileHelper.readStringFromSDCard(node, imgFileName);
        if (!TextUtils.isEmpty(delListImg)) {
            JSONObject jsImg = JSON.parseObject(delListImg);
            timestemp = jsImg.getString("timestemp");
        }else{
            timestemp = "1234567";//无缓存时的默认值
        }
        final Request request = new Request.Builder().url(delListUrl).addHeader("If-Modified-Since",timestemp).build();
        // Runs on an OkHttp thread. Every outcome except a fresh JSON body refills delList from
        // the cache, and an empty cache leaves delList as it was.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String delListImg = FileHelper.readStringFromSDCard(node, imgFileName);
                if (!TextUtils.isEmpty(delListImg)) {
                    JSONArray del_list = JSON.parseObject(delListImg).getJSONArray("del_list");
                    synchronized (delList) {
                        delList.clear();
                        for (int i = 0; i < del_list.size(); i++)
                            delList.add(Integer.parseInt(del_list.get(i).toString()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String string = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(string);
                    // A 200 body that is not JSON is handled like a 304 and served from the cache.
                    if (!isJson) {
                        String delListImg = FileHelper.readStringFromSDCard(node, imgFileName);
                        if (!TextUtils.isEmpty(delListImg)) {
                            JSONArray del_list = JSON.parseObject(delListImg).getJSONArray("del_list");
                            synchronized (delList) {
                                delList.clear();
                                for (int i = 0; i < del_list.size(); i++)
                                    delList.add(Integer.parseInt(del_list.get(i).toString()));
                            }
                        }
                    } else {
                        // The body is an array of ids; each must parse as an int. It replaces
                        // delList and is cached together with the response's Last-Modified value
                        // for the next conditional request.
                        JSONArray dataJson = JSON.parseArray(string);
                        synchronized (delList) {
                            delList.clear();
                            for (int i = 0; i < dataJson.size(); i++)
                                delList.add(Integer.parseInt(dataJson.get(i).toString()));
                        }

                        JSONObject result = new JSONObject();
                        result.put("timestemp", timestemp);
                        result.put("del_list", dataJson);
                        FileHelper.writeConfigToSDCard(node, imgFileName, result.toJSONString());
                    }
                } else {
                    // Responses other than 200 are closed here; a 304 still falls through to the
                    // cache read below.
                    response.close();
                }
                if (response.code() == 304) {
                    String delListImg = FileHelper.readStringFromSDCard(node, imgFileName);
                    if (!TextUtils.isEmpty(delListImg)) {
                        JSONArray del_list = JSON.parseObject(delListImg).getJSONArray("del_list");
                        synchronized (delList) {
                            delList.clear();
                            for (int i = 0; i < del_list.size(); i++)
                                delList.add(Integer.parseInt(del_list.get(i).toString()));
                        }
                    }
                }
            }
        });
    }

    private void getDelListData(String index){
        String staticUrl = UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this);
        String delListFilePath = "comment/bl/"+ CommentPathUtil.getPath(index)+"/"+ index +"/new/del_list.json";
        String delListUrl =   staticUrl +"comment/bl/"+ CommentPathUtil.getPath(index)+"/"+ index +"/new/del_list.json";
        delListData(delListUrl,StringUrlUtil.getFilePath(delListFilePath), StringUrlUtil.getFileName(delListFilePath));
    }

    private void newIndexJson(final String indexJsonUrl, final String node, final String imgFileName,boolean isStatic,boolean isDown){
        // Same conditional request scheme as delListData, keyed by this page's own cache file.
        String timestemp = "";
        String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
        if (!TextUtils.isEmpty(newsJson)) {
            JSONObject jsImg = JSON.parseObject(newsJson);
            timestemp = jsImg.getString("timestemp");
        }else{
            timestemp = "1234567";//无缓存时的默认值
        }
        final Request request = new Request.Builder().url(indexJsonUrl).addHeader("If-Modified-Since",timestemp).build();
        // Runs on an OkHttp thread. All four outcomes (network failure, 200 without JSON, 200 with
        // JSON, and 304) do the same work on page_data, from the cache or from the response. They
        // fill tbList or moreList by the flags, count the page, then either merge the first fixed
        // page (status 2) or post 7 when isDown, else 5. Without a cached copy, a failure posts
        // nothing.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
                if (!TextUtils.isEmpty(newsJson)) {
                    JSONArray newsData = JSON.parseObject(newsJson).getJSONArray("page_data");
                    // The first load (isDown) and plain non-static loads replace tbList; a static
                    // load-more page leaves tbList alone.
                    if(isDown){
                        tbList.clear();
                        for (int i = 0; i < newsData.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                            tbList.add(bean);
                        }
                    }else {
                        if (!isStatic) {
                            tbList.clear();
                            for (int i = 0; i < newsData.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        }
                    }
                    // Load-more page: fixed_page_count moves to the next page, the entries are
                    // reversed, and those whose id is already in tbList are dropped. Example: a
                    // page with ids 1 to 10, where 9 and 10 are also in tbList, yields 8, 7, down
                    // to 1.
                    if (isStatic) {
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> tblist = new ArrayList<>();
                        tblist.clear();
                        for (int i = 0; i < newsData.size(); i++)
                            tblist.add(JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class));
                        Collections.reverse(tblist);
                        List<RecycleCommentNewsBean> rm_list = new ArrayList<>();
                        rm_list.clear();
                        for (int i = 0; i < tblist.size(); i++) {
                            RecycleCommentNewsBean bean = tblist.get(i);
                            for (int j = 0; j < tbList.size(); j++) {
                                if (TextUtils.equals(tbList.get(j).id, bean.id)) {
                                    rm_list.add(bean);
                                    break;
                                }
                            }
                        }
                        tblist.removeAll(rm_list);
                        moreList.addAll(tblist);
                    }
                    // Counted for the index page too, which is how page reaches 2 before the first
                    // load-more.
                    page++;
                    // Status 2 means a short temp page, so the highest fixed page is merged in
                    // before anything is shown; firstStaticJson then sets status 1 and posts
                    // message 4.
                    if(dataStatus == 2){
                        getNewList1PageStatic(source);
                        return;
                    }
                    if(isDown )
                        handler.sendEmptyMessage(7);
                    else
                        handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String string = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(string);
                    if (!isJson) {
                        String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
                        if (!TextUtils.isEmpty(newsJson)) {
                            JSONArray newsData = JSON.parseObject(newsJson).getJSONArray("page_data");
                            if(isDown){
                                tbList.clear();
                                for (int i = 0; i < newsData.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                    tbList.add(bean);
                                }
                            }else {
                                if (!isStatic) {
                                    tbList.clear();
                                    for (int i = 0; i < newsData.size(); i++) {
                                        RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                        tbList.add(bean);
                                    }
                                }
                            }
                            if (isStatic) {
                                fixed_page_count--;
                                moreList.clear();
                                List<RecycleCommentNewsBean> tblist = new ArrayList<>();
                                tblist.clear();
                                for (int i = 0; i < newsData.size(); i++)
                                    tblist.add(JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class));
                                Collections.reverse(tblist);
                                List<RecycleCommentNewsBean> rm_list = new ArrayList<>();
                                rm_list.clear();
                                for (int i = 0; i < tblist.size(); i++) {
                                    RecycleCommentNewsBean bean = tblist.get(i);
                                    for (int j = 0; j < tbList.size(); j++) {
                                        if (TextUtils.equals(tbList.get(j).id, bean.id)) {
                                            rm_list.add(bean);
                                            break;
                                        }
                                    }
                                }
                                tblist.removeAll(rm_list);
                                moreList.addAll(tblist);
                            }
                            page ++;
                            if(dataStatus == 2){
                                getNewList1PageStatic(source);
                                return;
                            }
                            if(isDown)
                                handler.sendEmptyMessage(7);
                            else
                                handler.sendEmptyMessage(5);
                        }
                    } else {
                        // The server object is cached as it is, with the Last-Modified value added
                        // under timestemp, so the next request for this page can be conditional.
                        JSONObject newsData = JSON.parseObject(string);
                        newsData.put("timestemp", timestemp);

                        JSONArray newsDatas = newsData.getJSONArray("page_data");
                        if(isDown){
                            tbList.clear();
                            for (int i = 0; i < newsDatas.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(newsDatas.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        }else {
                            if (!isStatic) {
                                tbList.clear();
                                for (int i = 0; i < newsDatas.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(newsDatas.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                    tbList.add(bean);
                                }
                            }
                        }
                        FileHelper.writeConfigToSDCard(node, imgFileName, newsData.toJSONString());
                        if (isStatic) {
                            fixed_page_count--;
                            moreList.clear();
                            List<RecycleCommentNewsBean> tblist = new ArrayList<>();
                            tblist.clear();
                            for (int i = 0; i < newsDatas.size(); i++)
                                tblist.add(JSON.parseObject(newsDatas.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class));
                            Collections.reverse(tblist);
                            List<RecycleCommentNewsBean> rm_list = new ArrayList<>();
                            rm_list.clear();
                            for (int i = 0; i < tblist.size(); i++) {
                                RecycleCommentNewsBean bean = tblist.get(i);
                                for (int j = 0; j < tbList.size(); j++) {
                                    if (TextUtils.equals(tbList.get(j).id, bean.id)) {
                                        rm_list.add(bean);
                                        break;
                                    }
                                }
                            }
                            tblist.removeAll(rm_list);
                            moreList.addAll(tblist);
                        }
                        page++;
                        if(dataStatus == 2){
                            getNewList1PageStatic(source);
                            return;
                        }
                        if(isDown)
                            handler.sendEmptyMessage(7);
                        else
                            handler.sendEmptyMessage(5);
                    }
                } else {
                    response.close();
                }
                if (response.code() == 304) {
                    String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
                    if (!TextUtils.isEmpty(newsJson)) {
                        JSONArray newsData = JSON.parseObject(newsJson).getJSONArray("page_data");
                        if(isDown){
                            tbList.clear();
                            for (int i = 0; i < newsData.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        }else {
                            if (!isStatic) {
                                tbList.clear();
                                for (int i = 0; i < newsData.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                    tbList.add(bean);
                                }
                            }
                        }
                        if (isStatic) {
                            fixed_page_count--;
                            moreList.clear();
                            List<RecycleCommentNewsBean> tblist = new ArrayList<>();
                            tblist.clear();
                            for (int i = 0; i < newsData.size(); i++)
                                tblist.add(JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class));
                            Collections.reverse(tblist);
                            List<RecycleCommentNewsBean> rm_list = new ArrayList<>();
                            rm_list.clear();
                            for (int i = 0; i < tblist.size(); i++) {
                                RecycleCommentNewsBean bean = tblist.get(i);
                                for (int j = 0; j < tbList.size(); j++) {
                                    if (TextUtils.equals(tbList.get(j).id, bean.id)) {
                                        rm_list.add(bean);
                                        break;
                                    }
                                }
                            }
                            tblist.removeAll(rm_list);
                            moreList.addAll(tblist);
                        }
                        page++;
                        if(dataStatus == 2){
                            getNewList1PageStatic(source);
                            return;
                        }
                        if(isDown)
                            handler.sendEmptyMessage(7);
                        else
                            handler.sendEmptyMessage(5);
                    }
                }
            }
        });

    }
    private void newTemp2Json(final String indexJsonUrl, final String node, final String imgFileName,boolean aBoolean,boolean isDown){
        UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this);
        String timestemp = "";
        String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
        if (!TextUtils.isEmpty(newsJson)) {
            JSONObject jsImg = JSON.parseObject(newsJson);
            timestemp = jsImg.getString("timestemp");
        }else{
            timestemp = "1234567";//无缓存时的默认值
        }
        final Request request = new Request.Builder().url(indexJsonUrl).addHeader("If-Modified-Since",timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
                if (!TextUtils.isEmpty(newsJson)) {
                    JSONArray newsData = JSON.parseObject(newsJson).getJSONArray("page_data");
                    if(isDown){
                        tbList.clear();
                        for (int i = 0; i < newsData.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                            tbList.add(bean);
                        }
                    }
                    page++;
                    if(isDown)
                        handler.sendEmptyMessage(7);
                    else
                        handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String string = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(string);
                    if (!isJson) {
                        String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
                        if (!TextUtils.isEmpty(newsJson)) {
                            JSONArray newsData = JSON.parseObject(newsJson).getJSONArray("page_data");
                            if(isDown){
                                tbList.clear();
                                for (int i = 0; i < newsData.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                    tbList.add(bean);
                                }
                            }
                            page ++;
                            if(isDown)
                                handler.sendEmptyMessage(7);
                            else
                                handler.sendEmptyMessage(5);
                        }
                    } else {
                        JSONObject newsData = JSON.parseObject(string);
                        newsData.put("timestemp", timestemp);

                        JSONArray newsDatas = newsData.getJSONArray("page_data");
                        if(isDown){
                            tbList.clear();
                            for (int i = 0; i < newsDatas.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(newsDatas.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        }
                        FileHelper.writeConfigToSDCard(node, imgFileName, newsData.toJSONString());
                        page++;
                        if(isDown)
                            handler.sendEmptyMessage(7);
                        else
                            handler.sendEmptyMessage(5);
                    }
                } else {
                    response.close();
                }
                if (response.code() == 304) {
                    String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
                    if (!TextUtils.isEmpty(newsJson)) {
                        JSONArray newsData = JSON.parseObject(newsJson).getJSONArray("page_data");
                        if(isDown){
                            tbList.clear();
                            for (int i = 0; i < newsData.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        }
                        page++;
                        if(isDown)
                            handler.sendEmptyMessage(7);
                        else
                            handler.sendEmptyMessage(5);
                    }
                }
            }
        });

    }


    /**
     * Builds the URL of the highest fixed page, zero-padded to nine digits as in onLoadMore, and
     * loads it for merging. The cache directory comes from newIndexFilePath and the file name from
     * the URL.
     */
    private void getNewList1PageStatic(String source){
        String staticUrl = UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this);
        String newIndexFilePath = "comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/00000000"+fixed_page_count+".json";
        String newIndexImgUrl = staticUrl +"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/index.json";
        String node = "";
        if (fixed_page_count >= 1000)
            node = staticUrl+"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/00000"+fixed_page_count+".json";
        else if (fixed_page_count >= 100)
            node = staticUrl+"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/000000"+fixed_page_count+".json";
        else if (fixed_page_count >= 10)
            node = staticUrl+"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/0000000"+fixed_page_count+".json";
        else
            node = staticUrl+"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/00000000"+fixed_page_count+".json";
        firstStaticJson(node, StringUrlUtil.getFilePath(newIndexFilePath), StringUrlUtil.getFileName(node),false,true);
    }

    private void getNewList2PageTemp(String source){
        String staticUrl = UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this);
        String newIndexFilePath = "comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/index.json";
        String node = "";
        node = staticUrl+"comment/bl/"+ CommentPathUtil.getPath(source)+"/"+ source +"/new/00000002.json";
        newTemp2Json(node, StringUrlUtil.getFilePath(newIndexFilePath), StringUrlUtil.getFileName(newIndexFilePath),false,false);
    }

    private void firstStaticJson(final String indexJsonUrl, final String node, final String imgFileName,boolean aBoolean,boolean isDown){
        String timestemp = "";
        String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
        if (!TextUtils.isEmpty(newsJson)) {
            JSONObject jsImg = JSON.parseObject(newsJson);
            timestemp = jsImg.getString("timestemp");
        }else{
            timestemp = "1234567";//无缓存时的默认值
        }
        final Request request = new Request.Builder().url(indexJsonUrl).addHeader("If-Modified-Since",timestemp).build();
        // Runs on an OkHttp thread. Each outcome reads the page, reverses it and appends it to
        // tbList after the index entries, then sets status 1, moves to the next fixed page, counts
        // the page and posts 4. Example: a temp page with 6 entries and fixed page 3 with 10 give
        // a tbList of 16, and fixed_page_count becomes 2.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
                if (!TextUtils.isEmpty(newsJson)) {
                    JSONArray newsData = JSON.parseObject(newsJson).getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < newsData.size(); i++) {
                        RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    Collections.reverse(staticList);
                    //第一个，第二个数据合并
                    tbList.addAll(staticList);
                    // Status 1 from here on keeps newIndexJson from merging again when a load-more
                    // page arrives.
                    dataStatus = 1;
                    fixed_page_count--;
                    page++;
                    //第一次加载完成  刷新适配器
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String string = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(string);
                    if (!isJson) {
                        String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
                        if (!TextUtils.isEmpty(newsJson)) {
                            JSONArray newsData = JSON.parseObject(newsJson).getJSONArray("page_data");
                            staticList.clear();
                            for (int i = 0; i < newsData.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                                staticList.add(bean);
                            }
                            Collections.reverse(staticList);
                            //第一个，第二个数据合并
                            tbList.addAll(staticList);
                            dataStatus = 1;
                            fixed_page_count--;
                            page++;
                            //第一次加载完成  刷新适配器
                            handler.sendEmptyMessage(4);
                        }
                    } else {
                        JSONObject newsData = JSON.parseObject(string);
                        newsData.put("timestemp", timestemp);

                        JSONArray newsDatas = newsData.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < newsDatas.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(newsDatas.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                            staticList.add(bean);
                        }
                        Collections.reverse(staticList);
                        tbList.addAll(staticList);
                        FileHelper.writeConfigToSDCard(node, imgFileName, newsData.toJSONString());
                        dataStatus = 1;
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    response.close();
                }
                if (response.code() == 304) {
                    String newsJson = FileHelper.readStringFromSDCard(node, imgFileName);
                    if (!TextUtils.isEmpty(newsJson)) {
                        JSONArray newsData = JSON.parseObject(newsJson).getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < newsData.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(newsData.getJSONObject(i).toJSONString(),RecycleCommentNewsBean.class);
                            staticList.add(bean);
                        }
                        Collections.reverse(staticList);
                        //第一个，第二个数据合并
                        tbList.addAll(staticList);
                        dataStatus = 1;
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        });

    }

    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> dataList, boolean isHotList) {
        List<RecycleCommentNewsBean> result = new ArrayList<>();
        // Hot lists keep at most their first five entries; other lists are filtered by delList
        // first. Every kept entry is retyped "4" when relJson is non-empty and "3" otherwise,
        // beside the header rows typed "1" and "2".
        if (isHotList) {
            // Example: 8 hot comments give the first 5; 3 give all 3; none give no rows.
            if (dataList.size() >= 5) {
                for (int i = 0; i < 5; ++i) {
                    RecycleCommentNewsBean rc_bean = dataList.get(i);
                    if (rc_bean.relJson != null && !rc_bean.relJson.equals(""))
                        rc_bean.type = "4";
                    else
                        rc_bean.type = "3";
                    result.add(rc_bean);
                }
            } else {
                for (int i = 0; i < dataList.size(); ++i) {
                    RecycleCommentNewsBean rc_bean = dataList.get(i);
                    if (rc_bean.relJson != null && !rc_bean.relJson.equals(""))
                        rc_bean.type = "4";
                    else
                        rc_bean.type = "3";
                    result.add(rc_bean);
                }
            }
        } else {
            // Removal works on the caller's list itself, so tbList and moreList lose their deleted
            // ids too. Ids must parse as int, and the comparison unboxes each stored Integer, so
            // values rather than objects are compared.
            List<RecycleCommentNewsBean> rm_list = new ArrayList<>();
            // Locked because delListData refills delList on an OkHttp thread while this runs on
            // the main thread.
            synchronized (delList) {
            if (delList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    RecycleCommentNewsBean bean = dataList.get(i);
                    int comm_id = Integer.parseInt(bean.id);
                    for (int j = 0; j < delList.size(); j++) {
                        if (comm_id == delList.get(j)) {
                            rm_list.add(bean);
                            break;
                        }
                    }
                }
                dataList.removeAll(rm_list);
            }
            }
            for (int i = 0; i < dataList.size(); ++i) {
                RecycleCommentNewsBean rc_bean = dataList.get(i);
                if (rc_bean.relJson != null && !rc_bean.relJson.equals(""))
                    rc_bean.type = "4";
                else
                    rc_bean.type = "3";
                result.add(rc_bean);
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the result of the platform screen it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    UMImage thumb;
    private void share(){
        // The shared link is the static server's share page for this id. The thumbnail is the
        // first attachment's thumbnail path on the static server, or the launcher icon when there
        // are no attachments.
        UMWeb web = new UMWeb(UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this) + "mobile/view/share_show?source_type=news_detail&source_id=" + id);
        if(discloseBean.getAttachList().size()>0) {
            String image = UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this) + ((AttachListBean) discloseBean.getAttachList().get(0)).getThumbnailUrl();
            thumb = new UMImage(BaoliaoRecycleCommentDetailActivity2.this, image);
        }else {
            thumb = new UMImage(BaoliaoRecycleCommentDetailActivity2.this, R.mipmap.ic_launcher);
        }
        web.setThumb(thumb);
        String content = discloseBean.getContent();
        if (content != null && !content.equals("")) {
            // Title and description are the first 50 characters: a 120-character text gives
            // characters 0 to 49, a 30-character text goes in whole, and null or empty content
            // gives empty strings.
            if (content.length() >= 50) {
                web.setDescription(content.substring(0, 50));
                web.setTitle(content.substring(0, 50));
            } else {
                web.setDescription(content);
                web.setTitle(content);
            }
        } else {
            web.setDescription("");
            web.setTitle("");
        }
        share(web);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                // Logs the close action before the activity finishes.
                closeBaoliaoStory();
                finish();
                break;
            case R.id.like_good:
                addGoodBaoliao(id, like_good);
                break;
            case R.id.share:
                // Opens the share board and logs a share action straight away, whether or not the
                // user then shares.
                share();
                shareStory();
                break;
            default:break;
        }
    }


    private void shareStory() {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = "share";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        // Logged-in users are identified by token; others by the stored user_id, or an empty id
        // when none is stored.
        if(BaseApp.isLogin)
            collectAppActionModel.token = BaseApp.getToken();
        else{
            String userId = (String) SPUtils.get(this,  "user_id","");
            if(userId!=null&&!userId.equals(""))
                collectAppActionModel.user_id =userId;
            else
                collectAppActionModel.user_id = "";
        }
        collectAppActionModel.share_type ="0";
        collectAppActionModel.data_id = id;
        collectAppActionModel.count ="1";
        // The result is not used; this logging never changes the screen.
        Commrequest.collectAction(BaoliaoRecycleCommentDetailActivity2.this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int errId) {
            }
            @Override
            public void onFailure(BaseJsonBean result, String error) {
            }
        });
    }
    //返回事件监听
    @Override
    public void onBackPressed() {
        // closeBaoliaoStory still runs after super has finished the activity.
        super.onBackPressed();
        closeBaoliaoStory();
    }

    class CommentRefreshBroadcast  extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
           // Asks ThreadUtil to run on the UI thread, with 2500 as its second argument. refresh()
           // starts XRecyclerView's pull-to-refresh, which calls loadingListener.onRefresh and
           // reloads from page one.
           ThreadUtil.runInUIThread(new Runnable() {
                   @Override
                   public void run() {
                       mRecyclerView.refresh();
                   }
               }
                    ,2500);
        }
    }
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts reach the list only
     * while the activity exists.
     */
    private void registerCommentRefreshBroadcast(){
        String action = COMMENTREFRSH;
        IntentFilter intentFilter = new IntentFilter(action);
        commentRefreshBroadcast = new CommentRefreshBroadcast();
        registerReceiver(commentRefreshBroadcast,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(commentRefreshBroadcast);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume for the analytics SDK's session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * Success and failure both log the "Forward" event; cancel and start do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的回调
            MobclickAgent.onEvent(BaoliaoRecycleCommentDetailActivity2.this, "Forward");
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
            MobclickAgent.onEvent(BaoliaoRecycleCommentDetailActivity2.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消的回调
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };
    /**
     * 打开分享面板
     * @param web 分享的网页
     */
    private void share(UMWeb web) {
        // A centered board with no item backgrounds and no indicator, but with a cancel button,
        // listing four platforms; the outcome goes to umShareListener.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(BaoliaoRecycleCommentDetailActivity2.this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    private void addGoodBaoliao(String id, final ImageView like_img){
        GoodBaoliaoModel goodBaoliaoModel= new GoodBaoliaoModel();
        goodBaoliaoModel.token = BaseApp.getToken();
        goodBaoliaoModel.bl_id = id;
        // Sends the like with the current token. On success the icon is filled and made
        // unclickable; on failure nothing changes, so the user may tap again.
        Commrequest.addGoodBaoliao(BaoliaoRecycleCommentDetailActivity2.this, goodBaoliaoModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int id) {
                like_img.setImageResource(R.mipmap.good_like);
                like_img.setClickable(false);
            }

            @Override
            public void onFailure(BaseJsonBean result, String error) {
            }
        });

    }


    /**
     * 评论对话框类
     *
     */
    public class CommDialogClass implements ICommDialogView {

        @Override
        public void showCommDialog() {
            // Reads mCommPresenter at call time, so a presenter assigned after initView is the one
            // whose dialog opens.
            if (mCommPresenter != null)
                mCommPresenter.showCommDialog();
        }

        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null)
                mCommPresenter.dissmissCommDialog();
        }

    }
    private void closeBaoliaoStory() {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        // Same identity rules as shareStory, but without share_type; sent from both the back
        // button in the bar and system back navigation.
        collectAppActionModel.action = "close_story";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        if(BaseApp.isLogin)
            collectAppActionModel.token = BaseApp.getToken();
        else{
            String userId = (String) SPUtils.get(this,  "user_id","");
            if(userId!=null&&!userId.equals(""))
                collectAppActionModel.user_id =userId;
            else
                collectAppActionModel.user_id = "";
        }
        collectAppActionModel.data_id = id;
        collectAppActionModel.count ="1";
        Commrequest.collectAction(BaoliaoRecycleCommentDetailActivity2.this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int errId) {
            }
            @Override
            public void onFailure(BaseJsonBean result, String error) {
            }
        });
    }
}
