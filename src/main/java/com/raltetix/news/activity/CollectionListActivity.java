/*
 * Shows a paged list of collected news items in a pull-to-refresh list. The user can switch into
 * an edit mode to pick items and cancel them, and tapping an item opens a detail screen chosen by
 * its type. queryDate requests one page through Commrequest; its callback posts the parsed
 * CollectionPage to the handler as what 2, with arg1 1 for a refresh and 0 for load-more, or posts
 * what 1 on failure. The handler changes tbList, the list the adapter was built on, and then
 * notifies the adapter. The page field is shared by refresh, load-more, deletion and the retry
 * overlay.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.CollectionPage;
import com.raltetix.news.httpModel.CancelCollectionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.video.adapter.CollectListRecycleAdapterNew;
import com.raltetix.news.yangjiangrb.video.adapter.VideoCommonNewsRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CollectionListActivity extends BaseAppActivity implements CollectListRecycleAdapterNew.IselectedListener, View.OnClickListener {

    ImageView barIvLeft;
    TextView barTvRight;
    XRecyclerView xrlList;
    TextView tvDelete;
    /**
     * Edit-mode flag. It starts false, goes to the adapter at construction, and is flipped and
     * pushed again by the right bar button.
     */
    private boolean isEditModel;
    private CollectListRecycleAdapterNew mCollectListRecycleAdapter;

    /**
     * Next page to request, starting at 1. Every reload path resets it to 1, and the handler
     * raises it only after a page of 10 or more rows, so a short page leaves it unchanged.
     */
    private int page = 1;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private View empty_view ;
    /**
     * Backing list shared with mCollectListRecycleAdapter. It is created once in init and then
     * only changed in place, so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<TouTiaoListBean> tbList;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. List and
     * view changes from network callbacks are therefore applied on that thread.
     */
    private Handler handler = new Handler() {

        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                // Failure path: empties the list, ends both the refresh and load-more indicators,
                // and shows the loading overlay switched into its retry state.
                case 1:
                    tbList.clear();
                    xrlList.refreshComplete();

                    xrlList.loadMoreComplete();
                    mCollectListRecycleAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.VISIBLE);
                    setLoadingStatus();
                    break;
                case 2:
                    // arg1 carries the pullDown flag that queryDate captured when it sent the
                    // request.
                    isPullDown = msg.arg1 == 1;
                    List<TouTiaoListBean> result = ((CollectionPage) msg.obj).data;
                    // There are three cases: a short page of 1 to 9 rows is treated as the last
                    // page, a full page advances the page number, and an empty page either ends
                    // load-more or shows the empty view. For example, loading more at page 2 with
                    // 4 rows returned appends the rows, sets setNoMore(true) and leaves page at 2.
                    if (result.size() > 0) {
                        if (result.size() < 10) {
                            if (isPullDown) {
                                tbList.clear();
                                xrlList.refreshComplete();
                            } else {
                                xrlList.loadMoreComplete();
                            }
                            tbList.addAll(result);
                            xrlList.setNoMore(true);
                        } else {
                            if (isPullDown) {
                                tbList.clear();
                                xrlList.refreshComplete();
                            } else {
                                xrlList.loadMoreComplete();
                            }
                            tbList.addAll(result);
                            page += 1;
                        }
                    } else {
                        // 加载更多时没有新数据，保留已有的列表
                        if (isPullDown) {
                            // An empty refresh clears the old rows first, so the check below
                            // always falls into the empty-view branch.
                            tbList.clear();
                            xrlList.refreshComplete();
                        }
                        // Only a load-more with rows already shown gets here; it keeps those rows
                        // and marks the end of the list.
                        if(tbList.size()>0 && result.size() == 0){
                            xrlList.loadMoreComplete();
                            xrlList.setNoMore(true);
                        }else {
                            // With nothing to edit, this hides the edit toggle and the delete
                            // button and gives the list its empty layout.
                            barTvRight.setVisibility(View.INVISIBLE);
                            tvDelete.setVisibility(View.GONE);
                            xrlList.setEmptyView(empty_view);
                        }

                    }

                    // Shows the edit toggle whenever any row is present, undoing the INVISIBLE
                    // state set in init.
                    if (tbList.size() > 0) {
                        barTvRight.setVisibility(View.VISIBLE);
                    }
                    loading.setVisibility(View.GONE);
                    mCollectListRecycleAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bar_iv_left:
                finish();
                break;

            // Each toggle hides the delete button. The button comes back only when seleced reports
            // a nonzero count.
            case R.id.bar_tv_right:
                isEditModel = !isEditModel;
                barTvRight.setText(isEditModel ? "完成" : "编辑");
                mCollectListRecycleAdapter.setEditModel(isEditModel);
                tvDelete.setVisibility(View.GONE);

                break;
            case R.id.tv_delete:

                clickDeletIds();

                break;
        }
    }

    /**
     * Starts clz with one string extra under the given key, plus the item id under "id".
     */
    private void Goto(String key, String value, String id, Class<?> clz) {
        Intent intent = new Intent(CollectionListActivity.this, clz);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        startActivity(intent);
    }


    /**
     * Same as the shorter overload, but also passes the relative url under endJsonUrl.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, Class<?> clz) {
        Intent intent = new Intent(CollectionListActivity.this, clz);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Sends the ids the adapter reports as selected to the cancel-collection request. On success
     * the delete label goes back to a zero count and page 1 is reloaded as a refresh, so the list
     * is replaced rather than appended to. Nothing here reacts to a failure.
     */
    private void clickDeletIds(){

        CancelCollectionModel mModel = new CancelCollectionModel();
        mModel.ids = mCollectListRecycleAdapter.getSelectIds();
        Commrequest.cancelCollection(this, mModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {

                tvDelete.setText("删除 ( 0 )");
                page = 1;
                queryDate(1,true);
            }

            @Override
            public void onFailure(BaseJsonBean bean, String message) {

            }

        });

    }

    /**
     * Binds views and listeners, builds the adapter over the still-empty tbList with edit mode
     * off, then fires the first page-1 request. It must run after setContentView.
     */
    private void init() {

        barIvLeft = (ImageView) findViewById(R.id.bar_iv_left);
        barIvLeft.setOnClickListener(this);
        barTvRight = (TextView) findViewById(R.id.bar_tv_right);
        barTvRight.setOnClickListener(this);
        xrlList = (XRecyclerView) findViewById(R.id.xrl_list);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);

        loading = (FrameLayout) findViewById(R.id.loading);
        // This id comes from the com.chad.library R class, not from this app's R.
        loading_progress = (ProgressBar) findViewById(com.chad.library.R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        // The edit toggle stays hidden until the handler finds rows.
        barTvRight.setVisibility(View.INVISIBLE);
        empty_view = findViewById(R.id.empty_view);

        tbList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrlList.setLayoutManager(linearLayoutManager);

        xrlList.setRefreshProgressStyle(22);
        xrlList.setLoadingMoreProgressStyle(2);
        xrlList.setArrowImageView(R.drawable.iconfont_downgrey);
        mCollectListRecycleAdapter = new CollectListRecycleAdapterNew(this, tbList,isEditModel);
        xrlList.setAdapter(mCollectListRecycleAdapter);
        xrlList.setLoadingListener(loadingListener);
        mCollectListRecycleAdapter.setOnItemClickListener(itemClickListener);
        mCollectListRecycleAdapter.setIselectedListener(this);



        queryDate(1,true);
    }

    /**
     * Pull-down resets page to 1 and replaces the rows. Load-more asks for the current page, which
     * the handler has already moved past the last full page.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            page = 1;
            queryDate(page,true);
        }

        @Override
        public void onLoadMore() {
            queryDate(page,false);
        }
    };

    /**
     * The adapter calls this with the number of selected items. A count of zero hides the delete
     * button; otherwise the label shows the count, so 3 gives "删除 ( 3 )".
     */
    @Override
    public void seleced(int total) {

        tvDelete.setVisibility(total==0?View.GONE:View.VISIBLE);

        if (total>0){

            tvDelete.setText("删除 ( "+total+" )");

        }

    }


    boolean isPullDown = false;
    /**
     * The page parameter shadows the field, and this method never changes the field. pullDown is
     * captured by the callback because the response arrives later.
     */
    private void queryDate(int page, final boolean pullDown) {

        Commrequest.getCollectionList(this, page, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {

                JSONObject object = JSON.parseObject(bean.object);
                Message message = new Message();
                // The handler reads this to choose between replacing and appending rows, so it
                // travels with the message.
                message.arg1 = pullDown ? 1 : 0;
                CollectionPage collectionPage = JSON.parseObject(object.toJSONString(), CollectionPage.class);
                message.obj = collectionPage;
                message.what = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(BaseJsonBean bean, String message) {

                // Every failure is reported only as what 1, without the message.
                handler.sendEmptyMessage(1);
            }
        });

    }


    /**
     * Switches the overlay into retry mode. Tapping it shows the spinner again and reloads page 1
     * if the network is available. Otherwise it restores retry mode and shows the no-network
     * toast. The click listener is set again on each failure.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);

                if (NetWorkUtil.isNetworkAvailable(CollectionListActivity.this)) {
                    page = 1;
                    queryDate(1,true);

                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(CollectionListActivity.this, getResources().getString(R.string.no_net));

                }
            }
        });


    }


    VideoCommonNewsRecycleAdapter.OnItemClickListener itemClickListener = new VideoCommonNewsRecycleAdapter.OnItemClickListener() {

        @Override
        public void OnItemClick(View view, int postion) {
            // Each entry in the adapter's dataList must be a fastjson JSONObject, because it is
            // cast and then mapped to TouTiaoListBean.
            TouTiaoListBean dataBean = JSON.parseObject(((JSONObject) mCollectListRecycleAdapter.dataList.get(postion)).toJSONString(), TouTiaoListBean.class);
            String listType = dataBean.getListType();
            String id = dataBean.getId();

            String title ="";
            // A nonempty short title is preferred over the full title.
            if(dataBean.getShortTitle() != null && !dataBean.getShortTitle().equals("")){
                title = dataBean.getShortTitle();
            }else{
                title = dataBean.getTitle();
            }

            // Absolute addresses are the static base url followed by the normalized relative url.
            String dataUrl = UrlUtil.getStaticUrl(CollectionListActivity.this);
            String url =  StringUrlUtil.checkSeparator(dataBean.getUrl());
            if(dataBean.getImages().size()>0){
                String imgUrl = dataUrl + StringUrlUtil.checkSeparator(dataBean.getImages().get(0));
            }


            // Types 1 to 4 open the news detail with the full url, and pass the relative url as
            // endJsonUrl. Type 6 opens the news detail without endJsonUrl, and type 7 opens the
            // photo screen under the imgs key. Types 5 and 9 pass only the relative url. Types 8,
            // 10 and any other value open nothing. listType must not be null.
            if (listType.equals("1")) {
                //普通新闻列表页--文字新闻
                Goto("jsonUrl", dataUrl + url,  url,id, YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                //普通新闻列表页--视频点播
                Goto("jsonUrl", dataUrl + url,  url,id, YJNewsDetailActivity.class);
            } else if (listType.equals("3")) {
                //普通新闻列表页--直播新闻四要素
                Goto("jsonUrl", dataUrl + url,  url,id, YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                //普通新闻列表页--视频新闻带静态文件
                Goto("jsonUrl", dataUrl + url,  url,id, YJNewsDetailActivity.class);
            } else if (listType.equals("5")) {
                //内容型专题
                Goto("jsonUrl", url, id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                //内容型专题--文字新闻
                Goto("jsonUrl", dataUrl + url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                //内容型专题--组图新闻
                Goto("imgs", dataUrl + url,  id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {
                //内容型专题--直播新闻四要素
            } else if (listType.equals("9")) {
                //内容型专题--网页
                Goto("web", url, id, WebUrlActivity.class);
            } else if (listType.equals("10")) {
                //内容型专题--外链
            }

        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and 22 only, the window draws the status bar background itself in a fixed
        // color, and the layout extends beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }

        // On every version this call replaces the visibility flags set above, so LAYOUT_STABLE is
        // not kept. The light-status-bar flag only takes effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_collection_list);
        // InitSystemBar receives the root of the inflated layout, so this call has to follow
        // setContentView.
        InitSystemBar.initSystemBar(CollectionListActivity.this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        init();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
