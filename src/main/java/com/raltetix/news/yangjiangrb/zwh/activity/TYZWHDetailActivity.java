/*
 * Shows one subject's detail screen, chosen by the "code" intent extra: a header with background,
 * logo, name, description and optional buttons, up to four column tabs, a paged article list, and
 * subscribe, cancel and share actions. onCreate reads the extras and builds the views. It then
 * asks for the detail record, which reaches setDetailData through handler message 2, and reads the
 * cached subject index from SharedPreferences to fill the tabs and load the first column.
 * getJsonData loads a column by enqueueing three conditional HTTP requests: the list's first file,
 * page_info.json and del_list.json, each of which can fall back to a copy cached on the SD card.
 * Load-more walks the numbered page files up to pageTotal, then the block files with blockPage
 * counting down, merging into tbList and notifying the adapter through the handler; tbList, page,
 * pageTotal, blockPage, isAtBlock, delList and jsonUrl form the shared paging state.
 */
package com.raltetix.news.yangjiangrb.zwh.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.GlideUtils;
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
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.video.adapter.VideoCommonNewsRecycleAdapter;
import com.raltetix.news.yangjiangrb.zwh.adapter.ZWHDetailAdapter;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHChildBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHChildButtonBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHDetailBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubjectIndexBean;
import com.raltetix.news.yangjiangrb.zwh.view.ZWHButtonControl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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

public class TYZWHDetailActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh list whose header is adview; loadingListener drives refresh and load-more,
     * and the handler ends each load with loadMoreComplete or setNoMore.
     */
    private XRecyclerView mRecyclerView;
    //增加一个头布局
    private View adview;
    //导航
    private ImageView navi_back,navi_share;
    //头部布局
    private ImageView zwh_logo,bg_img;
    /**
     * zwh_subscription is both a label and the subscribe toggle; its text is set from the local
     * record in initView and again on a successful server answer in addCancleSub.
     */
    private TextView zwh_name,zwh_desc,zwh_subscription;
    /**
     * Receives the view built by ZWHButtonControl from the detail's button list, or is hidden when
     * that list is empty.
     */
    private LinearLayout button_container;

    /**
     * Tab n (1 to 4) uses linearLayoutn as its click target, sujectn as its title and bottom_linen
     * as its underline, and maps to childrenList index n-1.
     */
    private TextView suject1,suject2,suject3,suject4;//假设最大只有4个
    private TextView bottom_line1,bottom_line2,bottom_line3,bottom_line4;
    private LinearLayout linearLayout1, linearLayout2,linearLayout3,linearLayout4;

    private ZWHDetailAdapter adapter;
    /**
     * Local subject table; getJsonData takes a column's list URL from the first row it returns for
     * the column code.
     */
    private SubjectBeanManager subjectBeanManager;
    private ArrayList<SubjectBean> zwhSubList = new ArrayList<>();
    //自媒体栏目的每个栏目的子栏目的子集
    private List<ZWHChildBean> childrenList;
    //自媒体的首页详细描述数据
    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<>();
    /**
     * Filled from the detail's button_list in setDetailData; setTopData also builds a button view
     * from whatever it holds.
     */
    private List<ZWHChildButtonBean> zwhButList = new ArrayList<>();
    /**
     * Stays null until message 2 arrives, so the share button does nothing before the detail
     * request succeeds.
     */
    private ZWHDetailBean zwhDetailBean;

    //请求文章列表的参数
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * Built over tbList itself, so every merge into tbList shows up once notifyDataSetChanged runs
     * from the handler.
     */
    private VideoCommonNewsRecycleAdapter newsAdapter;
    /**
     * Article positions to hide, read from del_list.json. A block merge drops any entry whose
     * computed position appears here; the list is cleared only when a tab is clicked.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Lowered by one after each block file is merged, so successive load-mores walk from the
     * highest block down toward block 1.
     */
    private int blockPage = 0;//所有分块文件页数
    /**
     * Starts at 1 and is raised after each merged page file; the column's first file already
     * raises it, so the first load-more asks for page 2.
     */
    private int page = 1;//一般分页下一页是第几页
    /**
     * Taken from temp_page_count in page_info.json and reset to 0 on a tab click; a value of 1
     * ends load-more at once.
     */
    private int pageTotal = 0;//一般分页文件总页数
    /**
     * Read from page_info.json and used only to compute blockPage.
     */
    private int int_last_position;//文章总数(last_position)
    private PageInfoBean pageInfoBean;
    /**
     * Switched on when the last page file, requested with isGoToBlock true, is merged, and
     * switched off by refresh; while on, load-more asks for block files instead of page files.
     */
    private boolean isAtBlock = false;////是否在分块数据请求中
    /**
     * Read from the intent extras "code" and "from"; sendPlace equal to "search" adds a second
     * broadcast after a subscription change.
     */
    private String code,sendPlace;
    private String classId;

    /**
     * Shared client from Okhttp3Utils; every file request is enqueued on it, so the raw callbacks
     * run on its worker threads.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * onClick reads it to choose between cancel ("2") and subscribe ("1"). It is set from the
     * local record in initView, at once when a subscribe is sent, and again by the server's
     * answer.
     */
    private boolean isSub  = false;

    /**
     * This handler is created while the activity is constructed on the main thread, so messages
     * posted from OkHttp's worker callbacks are handled on the UI thread. tbList is changed on the
     * main thread before 5 or 7 is posted. notifyDataSetChanged here is what brings the adapter
     * up to date.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what)
            {
                case 1://获取到专委会详细数据后，设置专委会详细数据到adview
                    setTopData((JSONObject)msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 2://获取自媒体详细
                    zwhDetailBean = (ZWHDetailBean) msg.obj;
                    setDetailData(zwhDetailBean);
                    break;
                case 4:
                    Toast.makeText(TYZWHDetailActivity.this, "404,请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 5:////设置文章列表信息
                    mRecyclerView.loadMoreComplete();
                    // The check is on the whole tbList, not on the file just merged, so only a
                    // column holding fewer than 10 articles in total is marked finished here.
                    if (tbList.size() < 10) {
                        mRecyclerView.setNoMore(true);
                    }
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 6://没有更多数据
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 7://请求失败
                    // Message 7 follows a failed or refused list request; the toast tells a server
                    // failure apart from a missing connection.
                    if (NetWorkUtil.isNetworkAvailable(TYZWHDetailActivity.this)) {
                        Toast.makeText(TYZWHDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TYZWHDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // loadMoreComplete lets the footer call onLoadMore again on the next scroll to
                    // the end.
                    mRecyclerView.loadMoreComplete();
                    newsAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    /**
     * Must run after onCreate has read code, because the subscription label and isSub come from
     * the local record for that code.
     */
    private void initView(){
        // Inflating against the content root with attachToRoot false gives the header its layout
        // params without adding it there; XRecyclerView adds it as a header instead.
        adview = LayoutInflater.from(this).inflate(R.layout.header_zwh_view, (ViewGroup) findViewById(android.R.id.content),false);
        mRecyclerView =  findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        newsAdapter = new VideoCommonNewsRecycleAdapter(this, tbList);
        mRecyclerView.setAdapter(newsAdapter);
        mRecyclerView.addHeaderView(adview);//增加头布局
        //监听加载
        mRecyclerView.setLoadingListener(loadingListener);

        // navi_back and navi_share are found in the activity layout, while every view after them
        // is looked up inside adview.
        navi_back = findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);
        navi_share = findViewById(R.id.navi_share);
        navi_share.setOnClickListener(this);

        zwh_logo = adview.findViewById(R.id.zwh_logo);
        zwh_name = adview.findViewById(R.id.zwh_name);
        zwh_desc = adview.findViewById(R.id.zwh_desc);
        zwh_subscription = adview.findViewById(R.id.zwh_subscription);
        zwh_subscription.setOnClickListener(this);
        bg_img = adview.findViewById(R.id.bg_img);
        button_container = adview.findViewById(R.id.button_container);

        suject1 = adview.findViewById(R.id.suject1);
        suject2 = adview.findViewById(R.id.suject2);
        suject3 = adview.findViewById(R.id.suject3);
        suject4 = adview.findViewById(R.id.suject4);

        bottom_line1 = adview.findViewById(R.id.bottom_line1);
        bottom_line2 = adview.findViewById(R.id.bottom_line2);
        bottom_line3 = adview.findViewById(R.id.bottom_line3);
        bottom_line4 = adview.findViewById(R.id.bottom_line4);

        linearLayout1 = adview.findViewById(R.id.linearLayout1);
        linearLayout2 = adview.findViewById(R.id.linearLayout2);
        linearLayout3 = adview.findViewById(R.id.linearLayout3);
        linearLayout4 = adview.findViewById(R.id.linearLayout4);

        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        linearLayout3.setOnClickListener(this);
        linearLayout4.setOnClickListener(this);

        // ZWHSubscribeUtil holds the locally recorded subscriptions; the label and isSub start
        // from it and later change only through onClick and addCancleSub.
        if (ZWHSubscribeUtil.ZWHSubscribestatus(TYZWHDetailActivity.this, code)) {
            zwh_subscription.setText("取消订阅");
            isSub = true;
        }else {
            zwh_subscription.setText("+ 订阅");
            isSub = false;
        }
    }

    //网络请求自媒体简介子栏目
    private void getJsonData(String subjectCode){
        // Expects the local table to hold a row for subjectCode, since get(0) throws on an empty
        // result. The first row's json URL becomes the column's list file.
        List<SQLiteSubjectBean> sqList =subjectBeanManager.queryString(subjectCode);
        //通过请求到的子分类code分别获取子分类的详细地址
        String url = sqList.get(0).getJsonUrl();

        // jsonUrl is assigned before the blank check, so a blank URL also makes later refreshes
        // skip their requests.
        jsonUrl = StringUrlUtil.checkSeparator(url);
        if (jsonUrl == null || jsonUrl.equals("")) {
            return;
        }
        // The first file is merged with isDown true, which clears tbList before adding, so
        // switching tabs replaces the old column's articles. The three requests are enqueued back
        // to back and can answer in any order.
        listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl),
                StringUrlUtil.getFileName(jsonUrl), false, true, false);
        // page_info.json sits in the same directory as the first file and sets pageTotal and
        // blockPage when it answers.
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",
                StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        // del_list.json is read from the directory above the list's directory; its positions fill
        // delList for the block merges.
        delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl))+ "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");

    }

    //获取自媒体子栏目分类
    private void getZWHDetailChildTab(String subjectCode) {
        // Reads the subject index cached under "zwhIndex" in SharedPreferences; with nothing
        // cached no tab is set up and no article list is requested.
        String temp = (String) SPUtils.get(TYZWHDetailActivity.this, "zwhIndex", "");//从sharepreference
        if (null != temp && !temp.equals("")) {
            // The cached value is a BaseJsonBean whose object string holds a JSON object with a
            // "list" array of index entries.
            BaseJsonBean jbb = JSON.parseObject(temp, BaseJsonBean.class);
            JSONObject jo = JSON.parseObject(jbb.object);
            JSONArray array1 = jo.getJSONArray("list");
            for (int i = 0; i < array1.size(); i++) {
                JSONObject jo2 = (JSONObject) array1.get(i);
                String sub = jo2.toJSONString();
                ZWHSubjectIndexBean zwhBean = JSON.parseObject(sub, ZWHSubjectIndexBean.class);
                // Entries are appended to zwhSubIndexList; onCreate calls this method once, so the
                // list holds one copy of the index.
                zwhSubIndexList.add(zwhBean);
            }
            ZWHSubjectIndexBean zb = new ZWHSubjectIndexBean();
            // If no entry matches subjectCode, zb stays a freshly built ZWHSubjectIndexBean with
            // no children, so no column tab shows and no column is loaded.
            zb.children = new ArrayList<>();
            for (int i=0;i<zwhSubIndexList.size();i++){
                // The first entry whose code equals subjectCode is used.
                if (zwhSubIndexList.get(i).code.equals(subjectCode)){
                    zb = zwhSubIndexList.get(i);
                    break;
                }
            }
            childrenList  = zb.children;
            setChildren(childrenList);
            //这里code取得是第一个字栏目
            if (childrenList.size() > 0) {
                // Only the first column is fetched at start; the tab styling stays as the layout
                // has it until a tab is clicked.
                getJsonData(childrenList.get(0).code);
            }

        }
    }

    /**
     * Each size from 0 to 4 writes that many titles in order and hides the containers after them,
     * so any tab left visible has an entry in childrenList.
     */
    private void setChildren(List<ZWHChildBean> list){
        if (list.size() == 0) {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
        } else if (list.size() ==1){
            suject1.setText(list.get(0).name);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
        }else if (list.size() ==2){
            suject1.setText(list.get(0).name);
            suject2.setText(list.get(1).name);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
        }else if (list.size() ==3){
            suject1.setText(list.get(0).name);
            suject2.setText(list.get(1).name);
            suject3.setText(list.get(2).name);
            linearLayout4.setVisibility(View.GONE);
        }else if (list.size() ==4){
            suject1.setText(list.get(0).name);
            suject2.setText(list.get(1).name);
            suject3.setText(list.get(2).name);
            suject4.setText(list.get(3).name);
        }
    }
    //获取自媒体详细
    private void getZWHDetail(String subject_code){
        // Asks for the detail record of subject_code through Commrequest; the result reaches the
        // views only through handler message 2.
        Commrequest.getZWHDetail(this, subject_code, "zwh"+subject_code, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean obj, int status) {
                // A 304 is accepted as well, and obj.object is then parsed the same way as for a
                // 200.
                if (status == 200 || status == 304) {
                    ZWHDetailBean detailBean = JSON.parseObject(obj.object, ZWHDetailBean.class);
                    Message message = new Message();
                    message.obj = detailBean;
                    message.what = 2;
                    // setDetailData is reached through the handler rather than called from this
                    // listener.
                    handler.sendMessage(message);
                }
            }

            // A failure is ignored: the header keeps the layout's content and zwhDetailBean stays
            // null.
            @Override
            public void onFailure(BaseJsonBean obj, String message) {

            }
        });
    }

    /**
     * Set by getJsonData for the current column; refresh and load-more build every file path from
     * it.
     */
    String jsonUrl = null;
    /**
     * Refresh reloads the first file and both side files; load-more picks the next page file or,
     * once isAtBlock is on, the next block file.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            // The reload runs on the UI thread after the delay given to ThreadUtil.
            ThreadUtil.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // Resetting isAtBlock and page restarts paging from the first file; blockPage
                    // and pageTotal are set again when page_info.json answers.
                    isAtBlock = false;
                    page = 1;
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl),
                                StringUrlUtil.getFileName(jsonUrl), false, true, false);
                        //请求page_info文件
                        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",
                                StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                        //请求del_list文件
                        delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json",
                                StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    }
                    // refreshComplete runs right after the requests are enqueued; the reloaded
                    // articles arrive later through handler message 5.
                    newsAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {
            //判断总页数,如果总页数为1，直接不默认
            if (pageTotal == 1) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
                return;
            }

            // blockPage is 0 until page_info sets it, when last_position gives no block, or after
            // a page file shorter than 10 entries ended the list.
            if (blockPage == 0) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
                return;
            }

            // Block files have nine-digit names: the zeros before blockPage depend on its size, so
            // blockPage 3 gives "000000003.json" and 42 gives "000000042.json".
            if (isAtBlock) {
                // Block requests pass isBlock true and isDown false, so the merge reverses the
                // block, drops deleted positions, appends it to tbList and lowers blockPage.
                if (blockPage >= 1000) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + ("00000" + String.valueOf(blockPage)) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage >= 100) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + ("000000" + String.valueOf(blockPage)) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage >= 10) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + ("0000000" + String.valueOf(blockPage)) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + ("00000000" + String.valueOf(blockPage)) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
                }
            } else {
                // Ordinary page files get "000000" before page when page is 10 or more, so page 12
                // gives "00000012.json". Below 10 they get "0000000", so page 3 gives
                // "00000003.json".
                if (page >= 10) {
                    if (pageTotal == page) {//如果是等于pageTotal了，就是最后一个文件了，这时候需要跳转到分页
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + ("000000" + String.valueOf(page)) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        // Pages before the last one pass every flag false, so their entries are
                        // appended and page is raised.
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + ("000000" + String.valueOf(page)) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                    }

                } else {
                    // Example with pageTotal 3: the first file raises page to 2, the next
                    // load-more fetches page 2 and raises it to 3, and the one after fetches page
                    // 3 with isGoToBlock true, after which block files follow.
                    if (pageTotal == page) {//如果等于pageTotal了，就是最后一个文件了，这时候需要跳转到分页
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + ("0000000" + String.valueOf(page)) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + ("0000000" + String.valueOf(page)) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                    }

                }
            }
        }
    };

    //获取.json文件
    private void listIndexData(String url, String filePath, String filename,
                               final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        // Fetches one list file with If-Modified-Since taken from its cached copy and merges its
        // page_data into tbList on the main thread. isBlock picks the block merge, isDown clears
        // tbList first and isGoToBlock marks the last page file. A fresh body is cached under
        // filePath and filename; a 304 or a network failure uses that cached copy instead.
        String staticUrl = UrlUtil.getStaticUrl(this);
        // The cached copy carries the server's Last-Modified value under "timestemp", written by
        // the 200 branch below.
        String stringFromSDCard = FileHelper.readStringFromSDCard(filePath, filename);
        String modify = "";
        if (!TextUtils.isEmpty(stringFromSDCard)) {
            JSONObject parseObject = JSON.parseObject(stringFromSDCard);
            modify = parseObject.getString("timestemp");
        } else {
            // Without a cached copy a fixed value is sent in its place.
            modify = "1234567";

        }
        // url is relative; the static host from UrlUtil is put in front of it.
        Request request = new Request.Builder().url(staticUrl + url)
                .addHeader("If-Modified-Since", modify)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // tbList backs the adapter and onLoadMore reads the paging counters, so the
                // merge runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // A network failure always falls back to the cached file, whether or not a
                // connection exists, and merges it with the same rules as a 200.
                String stringFromSDCard = FileHelper.readStringFromSDCard(filePath, filename);
                if (!TextUtils.isEmpty(stringFromSDCard)) {
                    JSONObject parseObject = JSON.parseObject(stringFromSDCard);
                    JSONArray jsonArray = parseObject.getJSONArray("page_data");
                    // isDown is true only for a column's first file, both at start and on refresh.
                    if (isDown) {
                        tbList.clear();
                    }
                    // A page file with fewer than 10 entries counts as the end; setting blockPage
                    // to 0 stops load-more. A block file, whose highest block may be short, only
                    // counts blockPage down.
                    if (!isBlock && jsonArray.size() < 10)
                        blockPage = 0;
                    else if (isGoToBlock)
                        isAtBlock = true;
                    if (isBlock) {
                        // Block entries are collected apart from tbList so that deleted and
                        // repeated ones can be taken out before the append.
                        List<TouTiaoListBean> currentList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            TouTiaoListBean listBean = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                            currentList.add(listBean);
                        }
                        // After reversing, index 0 holds the block's last entry, the one with the
                        // highest position.
                        Collections.reverse(currentList);
                        List<TouTiaoListBean> delListBean = new ArrayList<>();
                        for (int i = 0; i < currentList.size(); i++) {
                            // Position of entry i, taken before blockPage is lowered: with
                            // blockPage 3, i = 0 gives 48 and i = 5 gives 43, so a 43 in delList
                            // removes the sixth entry.
                            int realPosition = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (realPosition == delList.get(j)) {
                                    delListBean.add(currentList.get(i));
                                    break;
                                }
                            }
                        }
                        currentList.removeAll(delListBean);
                        // Lowered after the positions are computed, so the next load-more asks for
                        // the block below; at 0 onLoadMore stops.
                        blockPage--;
                        // Earlier tbList entries whose id matches an entry of this block are
                        // gathered here and passed to removeAll after the block is appended.
                        List<TouTiaoListBean> similarList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bannerBean = tbList.get(i);
                            for (int j = 0; j < currentList.size(); j++) {
                                TouTiaoListBean touTiaoListBean = currentList.get(j);
                                if (touTiaoListBean.getId() == bannerBean.getId()) {
                                    similarList.add(bannerBean);
                                }
                            }
                        }
                        tbList.addAll(currentList);
                        tbList.removeAll(similarList);
                    } else {
                        // Page file entries are appended in file order with no deletion or id
                        // check, and page is raised for the next request.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            TouTiaoListBean listBean = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                            tbList.add(listBean);
                        }
                        page++;
                    }
                }
                // Message 7 is posted even when the cache was merged, so the failure toast shows
                // along with the cached articles.
                handler.sendEmptyMessage(7);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the main thread; the merge runs on it as in onFailure.
                final String body = response.code() == 200 ? response.body().string() : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // Only a 200 body is parsed as fresh data; a body that is not JSON is neither
                // merged nor cached.
                if (response.code() == 200) {
                    // Last-Modified, or "" when absent, becomes the timestemp that the next
                    // request sends back as If-Modified-Since.
                    String modify = response.header("Last-Modified", "");
                    String resultInfo = body;
                    if (!ParseIsJsonUtil.isJson(resultInfo)) {
                    } else {
                        JSONObject parseObject = JSON.parseObject(resultInfo);
                        parseObject.put("timestemp", modify);
                        JSONArray jsonArray = parseObject.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                        }
                        // Same end-of-list and last-page rules as the failure path.
                        if (!isBlock && jsonArray.size() < 10) {
                            blockPage = 0;
                        } else if (isGoToBlock) {
                            isAtBlock = true;
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> currentList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TouTiaoListBean listBean = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                                currentList.add(listBean);
                            }
                            Collections.reverse(currentList);
                            List<TouTiaoListBean> delListBean = new ArrayList<>();
                            for (int i = 0; i < currentList.size(); i++) {
                                int realPosition = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (realPosition == delList.get(j)) {
                                        delListBean.add(currentList.get(i));
                                        break;
                                    }
                                }
                            }
                            currentList.removeAll(delListBean);
                            blockPage--;
                            List<TouTiaoListBean> similarList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bannerBean = tbList.get(i);
                                for (int j = 0; j < currentList.size(); j++) {
                                    TouTiaoListBean touTiaoListBean = currentList.get(j);
                                    if (touTiaoListBean.getId() == bannerBean.getId()) {
                                        similarList.add(bannerBean);
                                    }
                                }
                            }
                            tbList.addAll(currentList);
                            tbList.removeAll(similarList);
                        } else {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TouTiaoListBean listBean = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                                tbList.add(listBean);
                            }
                            page++;
                        }
                        // The whole object, page_data plus timestemp, is cached after the merge
                        // and replaces the copy read on a later 304 or failure.
                        FileHelper.writeConfigToSDCard(filePath, filename, parseObject.toJSONString());
                        handler.sendEmptyMessage(5);
                    }
                } else if (response.code() == 304) {
                    // On 304 the server copy is unchanged, so the cached file is parsed the same
                    // way. Any other status code posts message 7, which ends the load-more.
                    String stringFromSDCard = FileHelper.readStringFromSDCard(filePath, filename);
                    if (!TextUtils.isEmpty(stringFromSDCard)) {
                        JSONObject parseObject = JSON.parseObject(stringFromSDCard);
                        JSONArray jsonArray = parseObject.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                        }
                        // Same flag handling and merge as the 200 branch, only without rewriting
                        // the cache.
                        if (!isBlock && jsonArray.size() < 10)
                            blockPage = 0;
                        else if (isGoToBlock)
                            isAtBlock = true;
                        if (isBlock) {
                            List<TouTiaoListBean> currentList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TouTiaoListBean listBean = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                                currentList.add(listBean);
                            }
                            Collections.reverse(currentList);
                            List<TouTiaoListBean> delListBean = new ArrayList<>();
                            for (int i = 0; i < currentList.size(); i++) {
                                int realPosition = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (realPosition == delList.get(j)) {
                                        delListBean.add(currentList.get(i));
                                        break;
                                    }
                                }
                            }
                            currentList.removeAll(delListBean);
                            blockPage--;
                            List<TouTiaoListBean> similarList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bannerBean = tbList.get(i);
                                for (int j = 0; j < currentList.size(); j++) {
                                    TouTiaoListBean touTiaoListBean = currentList.get(j);
                                    if (touTiaoListBean.getId() == bannerBean.getId()) {
                                        similarList.add(bannerBean);
                                    }
                                }
                            }
                            tbList.addAll(currentList);
                            tbList.removeAll(similarList);
                        } else {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TouTiaoListBean listBean = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                                tbList.add(listBean);
                            }
                            page++;
                        }
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(7);
                }
                    }
                });
            }
        });
    }

    //获取page_info文件
    private void pageInfoData(String url, String filepath, String filename) {
        // Reads page_info.json, which gives last_position (one past the newest block's last slot)
        // and temp_page_count (number of paged files). On 200 and 304, as on failure, blockPage is
        // ceil((n-1)/16): 33 gives 2, 34 gives 3 and 1 gives 0.
        String staticUrl = UrlUtil.getStaticUrl(this);
        // Same conditional-request scheme as listIndexData: the cached page_info copy supplies
        // If-Modified-Since.
        String stringFromSDCard = FileHelper.readStringFromSDCard(filepath, filename);
        String modify = "";
        if (!TextUtils.isEmpty(stringFromSDCard)) {
            JSONObject parseObject = JSON.parseObject(stringFromSDCard);
            modify = parseObject.getString("timestemp");
        } else {
            modify = "1234567";
        }
        Request request = new Request.Builder().url(staticUrl + url)
                .addHeader("If-Modified-Since", modify)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // The cache is used only when no network is available; a failure while online
                // leaves blockPage and pageTotal as they were.
                if (!NetWorkUtil.isNetworkAvailable(TYZWHDetailActivity.this)) {//网络异常，显示原来的缓存数据
                    String stringFromSDCard = FileHelper.readStringFromSDCard(filepath, filename);
                    if (!TextUtils.isEmpty(stringFromSDCard)) {
                        JSONObject parseObject = JSON.parseObject(stringFromSDCard);
                        pageInfoBean = JSON.parseObject(parseObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        pageTotal = parseObject.getInteger("temp_page_count");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String modify = response.header("Last-Modified", "");
                    String resultInfo = response.body().string();
                    if (!ParseIsJsonUtil.isJson(resultInfo)) {
                    } else {
                        JSONObject parseObject = JSON.parseObject(resultInfo);
                        parseObject.put("timestemp", modify);
                        pageInfoBean = JSON.parseObject(parseObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // The modulo form gives the same values as the ceiling in the failure
                        // path: 32 gives 2 and 17 gives 1.
                        if (int_last_position % 16 <= 1) {
                            blockPage = int_last_position / 16;
                        } else {
                            blockPage = int_last_position / 16 + 1;
                        }
                        // temp_page_count is required: getInteger gives null for a missing key and
                        // unboxing null into the int throws.
                        pageTotal = parseObject.getInteger("temp_page_count");
                        // The parsed object with timestemp added is cached, so later 304 answers
                        // and offline failures reuse it.
                        FileHelper.writeConfigToSDCard(filepath, filename, parseObject.toJSONString());

                    }

                } else if (response.code() == 304) {
                    String stringFromSDCard = FileHelper.readStringFromSDCard(filepath, filename);
                    if (!TextUtils.isEmpty(stringFromSDCard)) {
                        JSONObject parseObject = JSON.parseObject(stringFromSDCard);
                        pageInfoBean = JSON.parseObject(parseObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        pageTotal = parseObject.getInteger("temp_page_count");

                        // last_position 1 gives 0 here just as the modulo rule would, so such a
                        // column has no block to load.
                        if (int_last_position == 1) {
                            blockPage = 0;
                        } else {
                            if (int_last_position % 16 <= 1) {
                                blockPage = int_last_position / 16;
                            } else {
                                blockPage = int_last_position / 16 + 1;
                            }
                        }

                    }
                }
            }
        });
    }

    //获取del_list文件
    private void delListData(String url, String filepath, String filename) {
        // Loads the deleted-position list from del_list.json with the same If-Modified-Since
        // caching and appends every number to delList.
        String staticUrl = UrlUtil.getStaticUrl(this);
        String stringFromSDCard = FileHelper.readStringFromSDCard(filepath, filename);
        String modify = "";
        if (!TextUtils.isEmpty(stringFromSDCard)) {
            JSONObject parseObject = JSON.parseObject(stringFromSDCard);
            modify = parseObject.getString("timestemp");
        } else {
            modify = "1234567";

        }
        Request request = new Request.Builder().url(staticUrl + url)
                .addHeader("If-Modified-Since", modify)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                //请求失败，使用缓存的del_list
                String stringFromSDCard = FileHelper.readStringFromSDCard(filepath, filename);
                if (!TextUtils.isEmpty(stringFromSDCard)) {
                    JSONObject parseObject = JSON.parseObject(stringFromSDCard);
                    // The cache wraps the array as an object with "timestemp" and "del_list",
                    // unlike the bare array served on 200.
                    JSONArray jsonArray = parseObject.getJSONArray("del_list");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    String modify = response.header("Last-Modified", "");
                    String resultInfo = response.body().string();
                    if (!ParseIsJsonUtil.isJson(resultInfo)) {

                    } else {
                        // A 200 body is a bare JSON array; each element's string form is parsed as
                        // an int.
                        JSONArray jsonArray = JSON.parseArray(resultInfo);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Positions are appended without clearing, so a refresh adds repeats;
                            // the merge only checks membership, which repeats do not change.
                            delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                        }
                        JSONObject parseObject = new JSONObject();
                        parseObject.put("timestemp", modify);
                        parseObject.put("del_list", jsonArray);
                        FileHelper.writeConfigToSDCard(filepath, filename, parseObject.toJSONString());
                    }

                } else if (response.code() == 304) {
                    // A 304 reads the wrapped copy written by the 200 branch.
                    String stringFromSDCard = FileHelper.readStringFromSDCard(filepath, filename);
                    if (!TextUtils.isEmpty(stringFromSDCard)) {
                        JSONObject parseObject = JSON.parseObject(stringFromSDCard);
                        JSONArray jsonArray = parseObject.getJSONArray("del_list");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                        }
                    }

                }
            }
        });
    }
    //设置头部数据
    private void setDetailData(ZWHDetailBean detailBean){
        // Fills the header from a detail record: images whose path starts with http are loaded as
        // given, other paths go after the static URL once StringUrlUtil.checkSeparator has handled
        // them.
        String url = UrlUtil.getStaticUrl(TYZWHDetailActivity.this);
        //顶部图
        String temp = StringUrlUtil.checkSeparator(detailBean.head_bg);
        if (detailBean.head_bg.startsWith("http")){
            GlideUtils.loadImage(TYZWHDetailActivity.this,detailBean.head_bg,bg_img,R.mipmap.default_large_image);
        }else {
            GlideUtils.loadImage(TYZWHDetailActivity.this,url+temp,bg_img,R.mipmap.default_large_image);
        }
        //logo
        String logo = StringUrlUtil.checkSeparator(detailBean.icon);
        if (detailBean.icon.startsWith("http")){
            GlideUtils.loadImage(TYZWHDetailActivity.this,detailBean.icon,zwh_logo,R.mipmap.zwh_default);
        }else {
            GlideUtils.loadImage(TYZWHDetailActivity.this,url+logo,zwh_logo,R.mipmap.zwh_default);
        }
        //名字
        zwh_name.setText(detailBean.name);
        //描述
        zwh_desc.setText(detailBean.description);
        //上面是布局，下面是逻辑区分
        zwhButList = detailBean.button_list;
        // A non-empty button list adds one ZWHButtonControl view; an empty one hides the
        // container.
        if (zwhButList.size()>0){
            ZWHButtonControl control = new ZWHButtonControl(TYZWHDetailActivity.this);
            button_container.addView(control.setView(zwhButList));
        }else{
            button_container.setVisibility(View.GONE);
        }
    }
    //设置头部数据
    private void setTopData(JSONObject jo) {
        // Fills the header from a raw JSON object with keys head_bg, icon, name and desc; relative
        // image paths are joined to the "staticUrl" value in SharedPreferences rather than to
        // UrlUtil's.
        String url = (String) SPUtils.get(TYZWHDetailActivity.this, "staticUrl", "");
        //背景图
        if (jo.getString("head_bg") != null && !jo.getString("head_bg").equals("")) {
            // Glide shows the default large image while loading and on error, cropped to fill the
            // view.
            if (jo.getString("head_bg").startsWith("http")) {
                GlideApp.with(TYZWHDetailActivity.this)
                        .load(jo.getString("head_bg"))
                        .placeholder(R.mipmap.default_large_image)
                        .error(R.mipmap.default_large_image)
                        .centerCrop()
                        .into(bg_img);
            } else {
                GlideApp.with(TYZWHDetailActivity.this)
                        .load(url + jo.getString("head_bg"))
                        .placeholder(R.mipmap.default_large_image)
                        .error(R.mipmap.default_large_image)
                        .centerCrop()
                        .into(bg_img);
            }
        } else {
            // With no head_bg the default image is set as the view's background instead of loaded
            // through Glide.
            bg_img.setBackgroundResource(R.mipmap.default_large_image);
        }
        //Logo
        if (jo.getString("icon") != null && !jo.getString("icon").equals("")) {
            if (jo.getString("icon").startsWith("http")) {
                GlideApp.with(TYZWHDetailActivity.this)
                        .load(jo.getString("icon"))
                        .placeholder(R.mipmap.default_large_image)
                        .error(R.mipmap.default_large_image)
                        .centerCrop()
                        .into(zwh_logo);
            } else {
                GlideApp.with(TYZWHDetailActivity.this)
                        .load(url + jo.getString("icon"))
                        .placeholder(R.mipmap.default_large_image)
                        .error(R.mipmap.default_large_image)
                        .centerCrop()
                        .into(zwh_logo);
            }
        } else {
            // A missing icon hides the logo with INVISIBLE, which keeps its space in the header.
            zwh_logo.setVisibility(View.INVISIBLE);
        }
        //名字
        if (jo.getString("name") != null && !jo.getString("name").equals("")) {
            zwh_name.setText(jo.getString("name"));
        } else {
            // A blank or missing name or desc clears the text.
            zwh_name.setText("");
        }
        //简介
        if (jo.getString("desc") != null && !jo.getString("desc").equals("")) {
            zwh_desc.setText(jo.getString("desc"));
        } else {
            zwh_desc.setText("");
        }
        // A button view is added on every call without emptying button_container first.
        ZWHButtonControl control = new ZWHButtonControl(TYZWHDetailActivity.this);
        button_container.addView(control.setView(zwhButList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zwh_detail_layout);
        // The subject table must be ready before getZWHDetailChildTab, which queries it through
        // getJsonData.
        subjectBeanManager = SubjectBeanManager.getInstance(this);
        if (getIntent() != null) {
            // Both extras stay null when the intent lacks them.
            code = getIntent().getStringExtra("code");
            sendPlace = getIntent().getStringExtra("from");
        }
        // initView comes after the extras are read because it looks up the subscription state for
        // code.
        initView();
        // Without a code nothing is requested and the screen keeps its layout defaults.
        if (null != code && !code.equals("")) {
            // The detail arrives later through the handler, while the tabs are read from
            // SharedPreferences in the same call and start the first column's requests.
            getZWHDetail(code);
            getZWHDetailChildTab(code);
        }
    }

    /**
     * zwhStatus "1" subscribes and "2" cancels, and the server answers "1" on success. Only a
     * success updates the button text, the local subscription record and isSub, and sends the
     * refresh broadcast. Any other answer changes nothing, but a failed subscribe takes back the
     * record and isSub that onClick set.
     */
    private void addCancleSub(final String subject_code, final String zwhStatus) {
        ZWHAddCancelSubscriptionModel model = new ZWHAddCancelSubscriptionModel();
        // The current login token and the subject code go into the request model along with the
        // status.
        model.token = BaseApp.getToken();
        model.subject_code = subject_code;
        model.status = zwhStatus;
        Commrequest.addSubscription(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean obj, int status) {
                if (status == 200) {
                    // obj.object is compared as text, so the answer must be exactly "1".
                    String success = obj.object.toString();
                    if (success.equals("1")) {
                        if (zwhStatus.equals("1")) {//订阅成功
                            ToastUtils.showShort(TYZWHDetailActivity.this, "订阅成功");
                            zwh_subscription.setText("取消订阅");
                            ZWHSubscribeUtil.addZWHSubscribe(TYZWHDetailActivity.this, subject_code);
                            sendZWHStatuBroadcast();
                            isSub = true;
                        } else if (zwhStatus.equals("2")) {//取消订阅
                            ToastUtils.showShort(TYZWHDetailActivity.this, "取消订阅");
                            zwh_subscription.setText("+ 订阅");
                            ZWHSubscribeUtil.delZWHSubscribe(TYZWHDetailActivity.this, subject_code);
                            isSub = false;
                            sendZWHStatuBroadcast();
                        }

                        // Screens opened from search also get the "com.tbzwh.refresh" broadcast,
                        // after the subscription broadcast.
                        if (sendPlace != null && !sendPlace.equals("")) {
                            //区分是那个地方点击过来的，需要刷新ui
                            if (sendPlace.equals("search")){//是搜索界面进入的
                                sendPlaceStatuBroadcast();
                            }
                        }

                    }
                }

            }

            @Override
            public void onFailure(BaseJsonBean obj, String message) {
                // The failure toast is shown for a cancel as well as a subscribe.
                ToastUtils.showShort(TYZWHDetailActivity.this, "订阅失败");
                // onClick recorded a subscription before asking; a refused one is taken back.
                if (zwhStatus.equals("1")) {
                    ZWHSubscribeUtil.delZWHSubscribe(TYZWHDetailActivity.this, subject_code);
                    isSub = false;
                }

            }
        });
    }

    /***
     * 订阅状态变化后发送刷新广播
     */
    private void sendZWHStatuBroadcast() {
        // Implicit broadcast carrying only its action, sent after each successful subscribe or
        // cancel.
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    private void sendPlaceStatuBroadcast(){
        // Sent only when the activity was opened with from equal to "search".
        Intent intent = new Intent("com.tbzwh.refresh");
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so umShareListener gets its callbacks after a
        // platform app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击订阅
            case R.id.zwh_subscription:
                // Cancelling sends "2" and waits for the server before changing state. Subscribing
                // records the code locally and sets isSub at once; the success callback repeats
                // both and a failure takes both back.
                if (isSub) {
                    addCancleSub(code, "2");
                } else {
                    addCancleSub(code, "1");
                    ZWHSubscribeUtil.addZWHSubscribe(TYZWHDetailActivity.this, code);
                    isSub = true;
                }
                break;
            case R.id.navi_back://返回按钮
                finish();
                break;
            case R.id.navi_share://分享
                // Sharing needs the detail record, so taps before message 2 arrives are ignored.
                if (zwhDetailBean == null) {
                    break;
                }
                // The shared link is a page on the static host with source_type zwh_detail and the
                // subject code as source_id.
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(TYZWHDetailActivity.this) + "mobile/view/share_show?source_type=zwh_detail"+"&source_id="+zwhDetailBean.code);
                // Without an icon the launcher icon is the thumbnail; a relative icon path is
                // joined to the static URL.
                if (null == zwhDetailBean.icon || zwhDetailBean.icon.equals("")) {
                    UMImage image = new UMImage(TYZWHDetailActivity.this, R.mipmap.ic_launcher);
                    web.setThumb(image);  //缩略图
                } else {
                    UMImage image = new UMImage(TYZWHDetailActivity.this, zwhDetailBean.icon.startsWith("http") ? zwhDetailBean.icon
                            : UrlUtil.getStaticUrl(TYZWHDetailActivity.this) + StringUrlUtil.checkSeparator(zwhDetailBean.icon));
                    web.setThumb(image);  //缩略图
                }
                web.setTitle(zwhDetailBean.name);//标题
                web.setDescription(zwhDetailBean.description);//描述
                share(web);
                break;
            case R.id.linearLayout1://第一个顶部栏目
                // Picking a tab clears the deleted positions and the paging counters, then loads
                // that column's first file, which replaces tbList through isDown.
                delList.clear();
                blockPage = 0;
                page = 1;
                pageTotal = 0;
                getJsonData(childrenList.get(0).code);
                // The chosen tab's title and underline turn #cd020a; the others go back to #666666
                // titles and #f5f5f5 underlines.
                suject1.setTextColor(Color.parseColor("#cd020a"));
                suject2.setTextColor(Color.parseColor("#666666"));
                suject3.setTextColor(Color.parseColor("#666666"));
                suject4.setTextColor(Color.parseColor("#666666"));
                bottom_line1.setBackgroundColor(Color.parseColor("#cd020a"));
                bottom_line2.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line3.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line4.setBackgroundColor(Color.parseColor("#f5f5f5"));
                break;
            case R.id.linearLayout2://第二个顶部栏目
                // Same reset and load for childrenList index 1; this tab is visible only when
                // setChildren found at least two columns.
                delList.clear();
                blockPage = 0;
                page = 1;
                pageTotal = 0;
                getJsonData(childrenList.get(1).code);
                suject1.setTextColor(Color.parseColor("#666666"));
                suject2.setTextColor(Color.parseColor("#cd020a"));
                suject3.setTextColor(Color.parseColor("#666666"));
                suject4.setTextColor(Color.parseColor("#666666"));
                bottom_line1.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line2.setBackgroundColor(Color.parseColor("#cd020a"));
                bottom_line3.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line4.setBackgroundColor(Color.parseColor("#f5f5f5"));
                break;
            case R.id.linearLayout3://第三个顶部栏目
                // Same reset and load for childrenList index 2; this tab is visible only when
                // setChildren found at least three columns.
                delList.clear();
                blockPage = 0;
                page = 1;
                pageTotal = 0;
                getJsonData(childrenList.get(2).code);
                suject1.setTextColor(Color.parseColor("#666666"));
                suject2.setTextColor(Color.parseColor("#666666"));
                suject3.setTextColor(Color.parseColor("#cd020a"));
                suject4.setTextColor(Color.parseColor("#666666"));
                bottom_line1.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line2.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line3.setBackgroundColor(Color.parseColor("#cd020a"));
                bottom_line4.setBackgroundColor(Color.parseColor("#f5f5f5"));
                break;
            case R.id.linearLayout4://第四个顶部栏目
                // Same reset and load for childrenList index 3; this tab is visible only when
                // setChildren found four columns.
                delList.clear();
                blockPage = 0;
                page = 1;
                pageTotal = 0;
                getJsonData(childrenList.get(3).code);
                suject1.setTextColor(Color.parseColor("#666666"));
                suject2.setTextColor(Color.parseColor("#666666"));
                suject3.setTextColor(Color.parseColor("#666666"));
                suject4.setTextColor(Color.parseColor("#cd020a"));
                bottom_line1.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line2.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line3.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line4.setBackgroundColor(Color.parseColor("#cd020a"));
                break;
        }
    }

    /**
     * Opens the share board for web with the four targets in the display list and umShareListener
     * as callback.
     */
    private void share(UMWeb web) {
        //配置分享面板
        ShareBoardConfig config = new ShareBoardConfig();
        // The board is centred, its items have no background shape, a cancel button is shown and
        // the indicator is hidden.
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        //打开分享面板
        new ShareAction(TYZWHDetailActivity.this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    /**
     * Records the "Forward" analytics event when a share finishes or fails; start and cancel do
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(TYZWHDetailActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(TYZWHDetailActivity.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
