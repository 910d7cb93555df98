/*
 * Shows one work from a list passed in the launching Intent as JSON. The screen has a horizontal
 * strip for switching works, a box of up to three randomly picked other works, like and share
 * buttons, and a paged comment list. Comments load in stages from static JSON files:
 * page_info.json gives the page counts, index.json holds the temporary comments, and numbered
 * fixed pages are fetched highest number first as the user pulls to load more. Each fetch is an
 * OkHttp conditional GET whose callback runs off the main thread. The callback updates shared
 * fields such as tbList, staticList, page and fixed_page_count, then posts a code to handler,
 * which changes the views on the main thread. Responses are cached in SPUtils under keys built
 * from sourceId and reused on 304, on a non-JSON body or on a network error.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodPhotoWebModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.interfaces.ReWriteClickEvent;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.widget.FScrollView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.HorizontalScrollAdapter;
import com.raltetix.news.yangjiangrb.homenews.adapter.TuShuoAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenterP;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.videoComment.VideoVideoNewsCommentRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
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
 * Implements HorizontalScrollAdapter.UpdateComponent so the strip can call updateItem, and
 * ReWriteClickEvent so TuShuoAdapter rows can call clickEvent. T is the element type of the work
 * lists and of currentData.
 */
public class SheyingshiWorkDetailsActivity<T> extends BaseAppActivity implements HorizontalScrollAdapter.UpdateComponent, ReWriteClickEvent {
	/**
	 * Horizontal strip over the full dataList, built in setComponent.
	 */
	RecyclerView recyclerView;
	/**
	 * Vertical list of the recommended works in dataList1. Its container LyLayout is given an
	 * explicit height so the whole list shows inside the scroll view.
	 */
	RecyclerView recyclerViewTj;
	RecyclerView recyclerview;
	TextView headerTitle;
	TextView title, news_tag1, news_description, news_comment, like_count;
	ImageView titleImage, news_image, like_good, navi_share;
	LinearLayout likeLy;
	/**
	 * Position of the shown work in dataList, kept as a decimal string as it arrives from the
	 * Intent or the strip. setComponent and getWorkInfo parse it with Integer.valueOf.
	 */
	String index;
	List<T> list = new ArrayList<>();
	Context mContext = this;
	/**
	 * Every work, parsed from the dataListStr extra. getWorkInfo, setComponent and clickEvent all
	 * index into it, so getFoucusList has to fill it before they run.
	 */
	List<T> dataList;

	String dataListStr;

	SheyingshiWorkDetailsActivity activity = this;
	/**
	 * Container of recyclerViewTj. Its height is set by hand in handler message 100 and again on
	 * the first scroll event.
	 */
	LinearLayout LyLayout;

	/**
	 * Pixel height last applied to LyLayout. Message 100 either adds single row heights to it or
	 * replaces it with the list's whole scroll range.
	 */
	float adapterHeight = 0;

	/**
	 * Set to true once the first scroll event has resized LyLayout, so that resize runs only once
	 * per activity.
	 */
	boolean noscroll;
	PaikeAdapter adapter;

	private CommentPageInfoBean pageInfoBean;
	private FrameLayout loading;
	private View mEmptyLayout;
	/**
	 * 固定数据的页数
	 */
	private int fixed_page_count = 0;
	/**
	 * 临时数据的页数
	 */
	private int temp_page_count = 0;
	/**
	 * 共有多少页数据
	 */
	private int total_page_count = 0;
	/**
	 * 总条数
	 */
	private int total_count = 0;
	/**
	 * 实时评论，互动条数
	 */
	private int temp_count = 0;
	/**
	 * 当前加载数据页数
	 */
	private int page = 1;

	/**
	 * 静态路径
	 */
	private String jsonUrl = "";


	/**
	 * 当前数据状态
	 */
	private int dataStatus = 0;
	//1--临时 静态 都有
	//2--临时页未满
	//3--有临时页 没有静态页


	/**
	 * 总集合
	 */
	private List<RecycleCommentNewsBean> allList = new ArrayList<>();

	/**
	 * 数据集合
	 */
	private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
	/**
	 * Adapter over allList. getWorkInfo replaces it each time a work is shown, and the handler
	 * calls notifyDataSetChanged after rewriting allList.
	 */
	private VideoVideoNewsCommentRecycleAdapter commentAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * Comment folder id of the shown work. It is part of every comment URL and every SPUtils cache
	 * key below, and getWorkInfo sets it before getJsonData starts the requests.
	 */
	private String sourceId;
	private SmartRefreshLayout refreshLayout;
	/**
	 * tbList converted to JSON objects, rebuilt after each fresh index.json download.
	 */
	private JSONArray total;


	/**
	 * okhttp3
	 */
	OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

	/**
	 * Built when the activity is constructed, so dispatchMessage runs on that thread's looper. The
	 * OkHttp callbacks in this class only change fields and post codes; the view work for those
	 * codes happens here. Codes: 1 no comments, 3 load index.json, 6 index loaded, 7 fixed page
	 * loaded, 10, 11 and 12 failures of page_info, index and fixed page, 100 size the
	 * recommendation box.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				// page_info (fresh or cached) reports total_count 0. The spinner hides and the
				// empty view shows. Only the refresh is finished, because loadMore never starts a
				// request when total_count is 0.
				case 1://没有评论数据
					loading.setVisibility(View.GONE);
					refreshLayout.finishRefresh();
					mEmptyLayout.setVisibility(View.VISIBLE);
					break;
				// index.json gave nothing usable and no cached copy exists. Both refresh and
				// load-more are finished, so whichever gesture started the chain stops. The toast
				// text depends on whether a network is available at the moment the message runs.
				case 11://评论列表加载失败
					loading.setVisibility(View.GONE);
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					mEmptyLayout.setVisibility(View.VISIBLE);
					if (!NetWorkUtil.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
					}
					break;
				// Sizes LyLayout to fit the recommendation rows. A row with no view yet gets a
				// one-shot layout listener that later sets the height to the list's whole
				// computeVerticalScrollRange. A row that already has a view adds its own height to
				// adapterHeight, and the height is reapplied after each addition.
				case 100:
					if (dataList1 != null) {
						for (int j = 0; j < dataList1.size(); j++) {
							// findViewByPosition returns null for positions the layout manager has
							// not laid out. This can happen because getFoucusList posts message
							// 100 right after setAdapter, before the first layout pass.
							boolean boo = recyclerViewTj.getLayoutManager().findViewByPosition(j) == null;
							if (boo) {
								int j1 = j;
								recyclerViewTj.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
									@Override
									public void onGlobalLayout() {
										adapterHeight = recyclerViewTj.computeVerticalScrollRange();

										// The listener removes itself on its first call, so each
										// one sets the height once. Every row that had no view
										// registers its own listener.
										recyclerViewTj.getViewTreeObserver().removeOnGlobalLayoutListener(this);
										LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();

										layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
										layoutParams.height = new Double(Math.ceil(adapterHeight)).intValue();

										LyLayout.setLayoutParams(layoutParams);
										Log.d("bug", "height5=" + recyclerViewTj.computeVerticalScrollRange());
										if (recyclerViewTj.getLayoutManager().findViewByPosition(1) != null)
											Log.d("bug", "height4=" + recyclerViewTj.getLayoutManager().findViewByPosition(1).getHeight());
										Log.d("bug", "j1=" + j1);
									}
								});
							} else {
								// Example: rows of 300 and 280 pixels seen in turn raise
								// adapterHeight from 0 to 300 and then to 580. This assumes
								// adapterHeight starts at 0, because this case does not reset it.
								adapterHeight += recyclerViewTj.getLayoutManager().findViewByPosition(j).getHeight();
								LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();

								layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
								layoutParams.height = new Double(Math.ceil(adapterHeight)).intValue();

								LyLayout.setLayoutParams(layoutParams);
								Log.d("bug", "height2=" + adapterHeight);
							}
						}
					}
					break;
				// A fixed page failed and has no cached copy. page only rises on success, so page
				// 2 means the first fixed page after index.json. With dataStatus 2, message 6 held
				// back the temporary comments for this page, so tbList is now shown alone;
				// otherwise only the load-more stops. At page above 2 a user's load-more failed,
				// so a toast explains it.
				case 12://静态页请求失败

					if (page == 2) {
						if (dataStatus == 2) {
							if (tbList.size() > 0) {
								loading.setVisibility(View.GONE);
								mEmptyLayout.setVisibility(View.GONE);
								refreshLayout.finishRefresh();
								refreshLayout.finishLoadMore();
								allList.clear();
								allList.addAll(makeListData(tbList, false));
								commentAdapter.notifyDataSetChanged();
							}
						} else {
							refreshLayout.finishLoadMore();
						}
					} else {
						refreshLayout.finishLoadMore();
						if (!NetWorkUtil.isNetworkAvailable(mContext)) {
							Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// page_info.json gave neither a usable body nor a cached copy, so the comment area
				// ends empty and both gestures are finished.
				case 10://分页信息加载失败
					loading.setVisibility(View.GONE);
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					mEmptyLayout.setVisibility(View.VISIBLE);
					break;
				// Page counts are now set. This fetches the temporary comments from index.json in
				// the same comment folder. With isSplit false, page becomes 2 on success.
				case 3://读取评论列表
					String url = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "index.json";
					Log.d("bug", "start=" + url);
					listIndexData(StringUrlUtil.checkSeparator(url), StringUrlUtil.getFilePath(url),StringUrlUtil.getFileName(url), false);
					Log.d("bug", "staticPage1=" + url);
					break;
				case 4://主线加载数据
					allList.clear();
					allList.addAll(makeListData(tbList, false));
					commentAdapter.notifyDataSetChanged();
					loading.setVisibility(View.GONE);
					break;
				// With dataStatus 2 the temporary page is short, so the first fixed page is
				// fetched at once and message 7 shows both lists together. Otherwise page 2 marks
				// the first load after opening or pull-to-refresh, so every spinner and the empty
				// view are cleared before tbList is shown.
				case 6://评论列表加载完成
					if (dataStatus == 2) {
						getStaticFirstPage();
					} else {
						if (page == 2) {
							loading.setVisibility(View.GONE);
							mEmptyLayout.setVisibility(View.GONE);
							refreshLayout.finishRefresh();
							refreshLayout.finishLoadMore();
						} else if (page > 2) {
							refreshLayout.finishLoadMore();
						}
						allList.clear();
						allList.addAll(makeListData(tbList, false));
						commentAdapter.notifyDataSetChanged();
					}
					break;
				case 7://静态页加载完成
					// page == 3 means this is the first static page, so allList is rebuilt from
					// scratch. The temporary comments in tbList are put back in front when
					// dataStatus is 1 or 2.
					if (page == 3) {
						allList.clear();
						if (dataStatus == 1 || dataStatus == 2) {
							allList.addAll(makeListData(tbList, false));
						}
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
						loading.setVisibility(View.GONE);
						mEmptyLayout.setVisibility(View.GONE);

						// Fixed comments always come after the temporary ones. Each staticList was
						// reversed when it was parsed in firstStaticJson.
						allList.addAll(makeListData(staticList, false));
						commentAdapter.notifyDataSetChanged();
					} else {
						loading.setVisibility(View.GONE);
						refreshLayout.finishLoadMore();

						allList.addAll(makeListData(staticList, false));
						commentAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	};
	/**
	 * Created together with mCommPresenter on each tap of the comment trigger in setToolKit. Both
	 * stay null until the first tap, which is why CommDialogClass checks the presenter before
	 * forwarding.
	 */
	private ICommDialogView mCommDialogView = null;

	/**
	 * 评论处理
	 */
	private CommDialogPresenterP mCommPresenter = null;

	/**
	 * 评论页面
	 */
	private class CommDialogClass implements ICommDialogView {


		/**
		 * Both methods forward to the presenter made alongside this view. While that presenter is
		 * null they do nothing.
		 */
		@Override
		public void hideCommDialog() {
			if (null != mCommPresenter) {
				mCommPresenter.dissmissCommDialog();
			}
		}

		@Override
		public void showCommDialog() {
			if (null != mCommPresenter) {
				mCommPresenter.showCommDialog();
			}
		}

	}

	T currentData;

	int unusedCounter = 0;
	/**
	 * Rows for the recommendation box: three distinct random works from dataList. When dataList
	 * has three or fewer items, it is the same list object as dataList; when dataList is null, it
	 * is null too.
	 */
	List<T> dataList1 = new ArrayList<>();

	/**
	 * Must run before getWorkInfo and setComponent, which index dataList. Parses the dataListStr
	 * extra, picks the recommended works, attaches TuShuoAdapter with this activity as its click
	 * receiver, and asks the handler to size the box.
	 */
	void getFoucusList() {
		Intent intent = getIntent();
		dataListStr = intent.getStringExtra("dataListStr");
		dataList = (List<T>) JSON.parseArray(dataListStr);

        recyclerViewTj = (RecyclerView) findViewById(R.id.recycle_view);
        TuShuoAdapter adapter = new TuShuoAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerViewTj.setLayoutManager(manager);
        dataList1.clear();
        // Each index is Math.random() times the size, truncated, which gives 0 to size minus 1. A
        // later draw repeats until it differs from the earlier ones. Example: with size 5 and
        // draws 2, 2, 4, then 0, the picks are 2, 4 and 0. The check is "more than 3", so a list
        // of exactly three is shown whole.
        if (dataList != null && dataList.size() > 3) {
            int j = new Double(Math.random() * dataList.size()).intValue();
            int j2 = new Double(Math.random() * dataList.size()).intValue();
            while (j == j2) {
                j2 = new Double(Math.random() * dataList.size()).intValue();
            }
            int j3 = new Double(Math.random() * dataList.size()).intValue();
            while (j == j3 || j2 == j3) {
                j3 = new Double(Math.random() * dataList.size()).intValue();
            }
            dataList1.add(dataList.get(j));
            dataList1.add(dataList.get(j2));
            dataList1.add(dataList.get(j3));
        } else
            dataList1 = dataList;


        adapter.setDataList(dataList1);
        adapter.setReWriteInterface(activity);

        recyclerViewTj.setAdapter(adapter);
        // Queues the sizing; the message runs after this method returns, on a later turn of the
        // main looper.
        handler.sendEmptyMessage(100);

    }

    /**
     * Shows the work at index i and restarts its comment loading. The item goes through a
     * toJSONString and parseObject round trip so its fields can be read by name whatever T is.
     * Each call builds a new comment adapter on allList and new refresh listeners. It resets page
     * to 1, dataStatus to 0 and the no-more-data flag, empties allList, and then starts the
     * page_info request through getJsonData.
     */
    void getWorkInfo(String i) {
        this.index = i;
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(dataList.get(Integer.valueOf(i))));
        currentData = dataList.get(Integer.valueOf(i));
        // Both images go through StringUrlUtil.ResUrl with the photo static base. A failed title
        // image falls back to default_small_image and a failed icon to full_logo.
        String url = StringUrlUtil.ResUrl(UrlUtil.getPhotoWebStaticUrl(this), jsonObject.getString("titleImage"));
        GlideApp.with(this)
                .load(url)
                .placeholder(R.mipmap.default_small_image)
                .error(R.mipmap.default_small_image)
                .centerCrop()
                .dontAnimate()
                .into(titleImage);

        title.setText(jsonObject.getString("title"));

        String url3 = StringUrlUtil.ResUrl(UrlUtil.getPhotoWebStaticUrl(this), jsonObject.getString("icon"));
        GlideApp.with(this)
                .load(url3)
                .placeholder(R.mipmap.default_small_image)
                .error(R.mipmap.full_logo)
                .centerCrop()
                .dontAnimate()
                .into(news_image);

        news_tag1.setText(jsonObject.getString("author"));
        // The eight leading spaces indent the first line of the description.
        news_description.setText("        " + jsonObject.getString("description"));
        // Arguments bind by position: like_good and like_count are the like icon and count,
        // navi_share the share button, null the comment count view, news_comment the view that
        // opens the comment dialog, and likeLy the view that toggles the like.
        setToolKit(jsonObject, like_good, like_count, navi_share, null, news_comment, likeLy);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new VideoVideoNewsCommentRecycleAdapter(this, allList, jsonObject.getString("id"));
        mRecyclerView.setAdapter(commentAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // The field is set before getJsonData runs, because pageInfoData, listIndexData and the
        // handler read the field, not the argument.
        sourceId = jsonObject.getString("sourceId");
        page = 1;
        dataStatus = 0;
        refreshLayout.setNoMoreData(false);
        allList.clear();
        getJsonData(jsonObject.getString("sourceId"));
    }

    /**
     * Binds the header views under the given root. loading and mEmptyLayout are looked up on the
     * activity instead; this works because view is the activity's own content child.
     */
    void initView(View view) {

        titleImage = (ImageView) view.findViewById(R.id.bigImage);
        title = (TextView) view.findViewById(R.id.news_title);
        news_image = (ImageView) view.findViewById(R.id.news_image);
        news_tag1 = (TextView) view.findViewById(R.id.news_tag1);
        news_description = (TextView) view.findViewById(R.id.news_description);
        LyLayout = (LinearLayout) view.findViewById(R.id.LyLayout);
        headerTitle = (TextView) view.findViewById(R.id.header_title);
        navi_share = (ImageView) view.findViewById(R.id.navi_share);
        news_comment = (TextView) view.findViewById(R.id.news_comment);
        like_good = (ImageView) view.findViewById(R.id.like_good);
        like_count = (TextView) view.findViewById(R.id.like_count);
        likeLy = (LinearLayout) view.findViewById(R.id.likeLy);

        //评论相关数据
        loading = (FrameLayout) findViewById(R.id.loading);
        mEmptyLayout = findViewById(R.id.empty_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Only on API 21 and 22: clears the translucent flags and paints the status bar black.
            // The call after this block then replaces the system UI flags on every version.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        //修改状态栏字体颜色为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_paikedetails);
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root inflated from activity_paikedetails.
        // It is used both for the view lookups and by InitSystemBar.
        View parentView = contentFrameLayout.getChildAt(0);


        InitSystemBar.initSystemBar(this, parentView);

        ((ImageView) findViewById(R.id.nav_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Order matters: initView binds the views that getWorkInfo fills, getFoucusList fills
        // dataList, index is read before getWorkInfo and setComponent use it, and setComponent
        // needs headerTitle from initView.
        initView(parentView);
        getFoucusList();
        Intent intent = getIntent();
        index = intent.getStringExtra("index");
        getWorkInfo(index);
        setComponent(parentView);

        // View.OnScrollChangeListener is only available from API 23, hence the check for above 22.
        // On older versions LyLayout keeps the height set by message 100.
        if (Build.VERSION.SDK_INT > 22)
            ((FScrollView) findViewById(R.id.fscrollView)).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // On the first scroll, the list's whole scroll range replaces the
                    // adapterHeight sum built by message 100. noscroll then blocks any further
                    // resizing.
                    if (!noscroll) {

                        adapterHeight = recyclerViewTj.computeVerticalScrollRange();

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();

                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = new Double(Math.ceil(adapterHeight)).intValue();

                        LyLayout.setLayoutParams(layoutParams);
                        Log.d("bug", "height7=" + adapterHeight);
                        noscroll = true;
                    }
                }
            });
    }

    /**
     * Both lifecycle hooks only log the recommendation list's scroll range.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("bug", "height6=" + recyclerViewTj.computeVerticalScrollRange());
    }

    @Override
    protected void onResume() {
        Log.d("bug", "height6=" + recyclerViewTj.computeVerticalScrollRange());
        super.onResume();
    }

    /**
     * Builds the strip over the full dataList, then scrolls to and marks the current index. The
     * header is written as the one-based position over the count. Example: index "2" of 7 items
     * gives 3/7, because the int addition runs before the string concatenation.
     */
    @SuppressWarnings("unchecked")
    void setComponent(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewH);
        HorizontalScrollAdapter adapter = new HorizontalScrollAdapter(this, dataList);
        adapter.setUpdateComponent(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(Integer.valueOf(index));
        adapter.setIndex(Integer.valueOf(index));
        headerTitle.setText(Integer.valueOf(index) + 1 + "/" + dataList.size());
    }

    @Override
    public void loadImage() {


    }

    /**
     * Called by the strip when another work is chosen. getWorkInfo also updates index and reloads
     * the details and comments, and then the strip and the header follow.
     */
    @Override
    public void updateItem(String position) {
        getWorkInfo(position);
        recyclerView.scrollToPosition(Integer.valueOf(position));
        headerTitle.setText(Integer.valueOf(position) + 1 + "/" + dataList.size());
    }

    /**
     * Wires three controls for one work and then loads its counts. The like view opens the comment
     * dialog for a logged-in user and the login screen otherwise. The collect view toggles the
     * like, and share opens the share sheet. When a network is available, the toggle depends only
     * on dianzhan's selected state, because both login branches call the same methods.
     */
    void setToolKit(final JSONObject jsonObject, final ImageView dianzhan, final TextView dianzhanshu, ImageView share, final TextView commentCount, final View like, final LinearLayout collect) {

        // Each tap makes a new presenter tied to this work's id, so the dialog always belongs to
        // the work shown when the tap happened.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApp.isLogin()) {
                    mCommDialogView = new CommDialogClass();
                    mCommPresenter = new CommDialogPresenterP(mContext, mCommDialogView, jsonObject.getString("id"));

                    //显示评论窗口
                    if (null != mCommDialogView) {
                        mCommDialogView.showCommDialog();
                    }
                } else {
                    int2Activity(mContext, UserLoginActivity.class);
                }

            }
        });

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtil.isNetworkAvailable(mContext)) {
                    if (BaseApp.isLogin()) {
                        if (dianzhan.isSelected()) {

                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu);
                        } else {
                            addGoodNews(jsonObject, dianzhan, dianzhanshu);

                        }
                    } else {
                        if (dianzhan.isSelected()) {


                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu);

                        } else {
                            addGoodNews(jsonObject, dianzhan, dianzhanshu);
                        }
                    }
                } else {
                    // Without a network the like is not sent and the icon and count stay as they
                    // are.
                    ToastUtils.showShort(mContext, mContext.getResources().getString(R.string.no_net));
                }

            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before opening the sheet, so no share dialog appears while offline.
                if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                    ToastUtils.showShort(mContext, "网络不给力");
                    return;
                }
                showShareDialog(jsonObject);
            }
        });
        // commentCount is passed on as given; from getWorkInfo it is null, so only the like count
        // is filled here.
        getNewsInfoCountData(jsonObject.getString("sourceId"), jsonObject.getString("id"), commentCount, dianzhanshu, null);
    }

    /**
     * Sends the like only when the work has a non-empty id. On success it flips the icon's
     * selected state and adds one to the shown count; empty text counts as none and becomes "1".
     * It also raises a per-work counter stored under photoWebgood_like plus the id: a stored 0
     * becomes 1 and a stored 2 becomes 3. A failure only shows a toast, so the icon keeps its
     * state.
     */
    private void addGoodNews(JSONObject jsonObject, final ImageView like_good, final TextView like_count) {
        final GoodPhotoWebModel model = new GoodPhotoWebModel();
        model.token = BaseApp.getToken();
        if (jsonObject != null && (jsonObject.getString("id") != null && !jsonObject.getString("id").equals(""))) {
            model.id = jsonObject.getString("id");
            Log.d("bug", "success1" + model.token + "id=" + model.id);
            Commrequest.addGoodPhotoWeb(mContext, model, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean baseBean, int resultCode) {
                    Log.d("bug", "success=" + baseBean.object);
                    like_good.setSelected(!like_good.isSelected());
                    String countString = like_count.getText().toString();
                    if (countString != null && !countString.equals("")) {
                        int count = Integer.parseInt(countString);
                        String x = String.valueOf(count + 1);
                        like_count.setText(x);
                    } else {
                        like_count.setText("1");
                    }
                    Log.d("bug", "有执行");
                    int i = (int) SPUtils.get(mContext, "photoWebgood_like" + model.id, 0);
                    if (i > 0) {
                        i = i + 1;
                        SPUtils.put(mContext, "photoWebgood_like" + model.id, i);
                    } else {
                        i = i + 1;
                        SPUtils.put(mContext, "photoWebgood_like" + model.id, i);

                    }
                }

                @Override
                public void onFailure(BaseJsonBean baseBean, String errMsg) {
                    ToastUtils.showShort(mContext, "失败" + errMsg);
                }
            });
        }
    }

    /**
     * 取消点赞
     */
    private void cancelGoodNews(JSONObject jsonObject, final ImageView like_good, final TextView like_count) {
        // Reverse of addGoodNews, with the same non-empty id check. On success the icon flips back
        // and the shown count drops by one, and a result of zero is shown as empty text: "1"
        // becomes empty and "5" becomes "4". A shown "0" and empty text stay as they are. The
        // stored per-work counter is left untouched.
        GoodPhotoWebModel model = new GoodPhotoWebModel();
        model.token = BaseApp.getToken();
        if (jsonObject != null && (jsonObject.getString("id") != null && !jsonObject.getString("id").equals(""))) {
            model.id = jsonObject.getString("id");
            Commrequest.cancelGoodPhotoWeb(mContext, model, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean baseBean, int resultCode) {
                    like_good.setSelected(!like_good.isSelected());
                    String countString = like_count.getText().toString();
                    if (countString != null && !countString.equals("")) {
                        int count = Integer.parseInt(countString);
                        if (count >= 1) {
                            int counttem = count - 1;
                            if (counttem == 0) {
                                like_count.setText("");
                            } else {
                                like_count.setText(String.valueOf(counttem));
                            }
                        }
                    } else {
                        like_count.setText("");
                    }

                }

                @Override
                public void onFailure(BaseJsonBean baseBean, String errMsg) {
                    ToastUtils.showShort(mContext, errMsg);

                }
            });
        }
    }

    /**
     * 分享网页
     */
    private UMWeb setWeb(JSONObject jsonObject) {
        // Builds the shared link card. The page URL is the photo static base plus htmlUrl. The
        // thumbnail is headImage under that base, or the launcher icon when headImage is empty or
        // missing.
        String urlString = UrlUtil.getPhotoWebStaticUrl(mContext) + jsonObject.getString("htmlUrl");
        UMWeb web = new UMWeb(urlString);

        UMImage thumb;
        if (jsonObject.getString("headImage") != null && !jsonObject.getString("headImage").equals("")) {
            String image = UrlUtil.getPhotoWebStaticUrl(mContext) + StringUrlUtil.checkSeparator(jsonObject.getString("headImage"));
            thumb = new UMImage(mContext, image);
        } else {
            thumb = new UMImage(mContext, R.mipmap.ic_launcher);
        }
        web.setThumb(thumb);

        String description = jsonObject.getString("description");
        if (description != null && !description.equals("")) {
            // The description is cut to 50 characters: an 80-character text keeps characters 0 to
            // 49, and a text of exactly 50 characters is kept whole. A missing or empty
            // description becomes a single space.
            if (description.length() >= 50) {
                web.setDescription(description.substring(0, 50));
            } else {
                web.setDescription(description);
            }
        } else {
            web.setDescription(" ");
        }

        String titlest = jsonObject.getString("title");
        web.setTitle(titlest);
        return web;
    }

    /**
     * Records the analytics event Forward through MobclickAgent when a share completes and also
     * when it fails; cancel and start record nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {

            com.umeng.socialize.utils.Log.d("plat", "platform" + share_media);

            MobclickAgent.onEvent(mContext, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            MobclickAgent.onEvent(mContext, "Forward");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA arg0) {

        }
    };

    /**
     * Each of the four targets dismisses the sheet, builds the link card again with setWeb, and
     * starts the share with type 1 to 4. It then reports the share through shareStory right away,
     * without waiting for the share result.
     */
    private void showShareDialog(final JSONObject jsonObject) {
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        final View container = LayoutInflater.from(mContext).inflate(R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle = (ImageView) container.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) container.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) container.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) container.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) container.findViewById(R.id.share_cancel);
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 1);
                shareStory(jsonObject);
            }
        });
        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 2);
                shareStory(jsonObject);
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 3);
                shareStory(jsonObject);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 4);
                shareStory(jsonObject);
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(container);
        dialog.show();

    }

    /**
     * 分享统计
     */
    private void shareStory(JSONObject jsonObject) {
        // Reports one share of this work. A logged-in user is identified by token; otherwise the
        // stored user_id is sent, or an empty string when none is stored. The device id,
        // share_type 0 and count 1 are sent in every case, and the server's reply is ignored.
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = "share";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(mContext);
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String uid = (String) SPUtils.get(mContext, "user_id", "");
            if (uid != null && !uid.equals("")) {
                collectAppActionModel.user_id = uid;
            } else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.share_type = "0";
        collectAppActionModel.data_id = jsonObject.getString("id");
        collectAppActionModel.count = "1";
        Commrequest.collectAction(mContext, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseBean, int resultCode) {

            }

            @Override
            public void onFailure(BaseJsonBean baseBean, String errMsg) {

            }
        });
    }

    /**
     * 分享
     *
     * @param model 分享内容model
     * @param type  平台类型
     */
    private void sharePlatform(UMWeb model, int type) {

        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        // type picks the SHARE_MEDIA target: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA, 4 QQ. Any other
        // value starts no share. Each share reports back through umShareListener.
        if (type == 1) {
            //微信好友
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(model).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        } else {
            if (type == 2) {
                //微信朋友圈
                new ShareAction(WindowUtil.findActivity(mContext)).withMedia(model).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).share();
            } else if (type == 3) {
                //新浪微博
                new ShareAction(WindowUtil.findActivity(mContext)).withMedia(model).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener).share();
            } else if (type == 4) {
                //qq
                new ShareAction(WindowUtil.findActivity(mContext)).withMedia(model).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).share();
            }
        }
    }

    /**
     * Fills the count views for one work. Offline, it reads a JSON response cached in SPUtils
     * under newsId and shows nothing new if none is stored. Online, it asks the server through
     * Commrequest and leaves the views as they are on failure. In both paths a count of "0" is
     * shown as empty text. commentCount and collect are skipped when null, while like_count is
     * always written.
     */
    private void getNewsInfoCountData(final String sourceId, final String newsId, final TextView commentCount, final TextView like_count, final TextView collect) {
        // A null or empty sourceId loads no counts at all, so the views keep their current text.
        if (sourceId == null || sourceId.equals("")) {
            return;
        }
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            String json = (String) SPUtils.get(mContext, newsId, "");
            if (json != null && !json.equals("")) {
                BaseJsonBean jsonBean = JSON.parseObject(json, BaseJsonBean.class);
                JSONObject obj = JSON.parseObject(jsonBean.object);

                if (commentCount != null) {
                    if (obj.getString("commentCount").equals("0")) {
                        commentCount.setText("");
                    } else {
                        commentCount.setText(obj.getString("commentCount"));
                    }
                }

                if (obj.getString("goodCount").equals("0")) {
                    like_count.setText("");
                } else {
                    like_count.setText(obj.getString("goodCount"));
                }

                if (collect != null) {
                    if (obj.getString("collectionCount").equals("0")) {
                        collect.setText("");
                    } else {
                        collect.setText(obj.getString("collectionCount"));
                    }
                }
            }
            return;
        }

        Commrequest.getGOOdCommentCountP(mContext, sourceId, newsId, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseBean, int resultCode) {
                System.out.println(baseBean.object);
                String json = baseBean.object;
                if (json != null && !json.equals("")) {
                    JSONObject obj = JSON.parseObject(baseBean.object);
                    Log.d("bug", "json=" + baseBean.object);
                    if (commentCount != null) {
                        if (obj.getString("commentCount").equals("0")) {
                            commentCount.setText("");
                        } else {
                            commentCount.setText(obj.getString("commentCount"));
                        }
                    }

                    if (obj.getString("goodCount").equals("0")) {
                        like_count.setText("");
                    } else {
                        like_count.setText(obj.getString("goodCount"));
                    }

                    if (collect != null) {
                        if (obj.getString("collectionCount").equals("0")) {
                            collect.setText("");
                        } else {
                            collect.setText(obj.getString("collectionCount"));
                        }
                    }
                }

            }

            @Override
            public void onFailure(BaseJsonBean baseBean, String errMsg) {

            }
        });
    }

    // 表示点击事件 传入参数就行了。
    @Override
    public void clickEvent(int position) {
        // Restarts this activity on the tapped recommendation. position is compared as a string
        // with each work's sourceId; the first match becomes the new index, and 0 is used when
        // nothing matches. The full dataList is passed along. finish() removes the current screen,
        // so back does not return to it.
        Intent intent = new Intent(this, SheyingshiWorkDetailsActivity.class);
        intent.putExtra("dataListStr", JSON.toJSONString(dataList));
        int targetIndex = 0;
        for (int i = 0; i < dataList.size(); i++) {
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(dataList.get(i)));
            if (jsonObject.getString("sourceId").equals(String.valueOf(position))) {
                targetIndex = i;
                break;
            }
        }
        intent.putExtra("index", String.valueOf(targetIndex));
        startActivity(intent);
        finish();
    }

    //直接跳转公用方法
    private void int2Activity(Context mContext, Class<? extends Activity> cls) {
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }

    /**
     * Starts the comment chain for one sourceId. It stores the page_info.json path in jsonUrl so
     * reLoad can repeat it, then hands the folder and file name to pageInfoData. A null sourceId
     * starts nothing, so the loading view stays as it is.
     */
    private void getJsonData(String sourceId) {

        if (sourceId == null) {
            return;
        }
        // CommentPathUtil.getPath(sourceId) supplies a folder level between comment/story and the
        // sourceId folder. listIndexData and getStaticFirstPage build their URLs the same way.
        String json = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/page_info.json";
        this.jsonUrl = json;

        String pageUrl = StringUrlUtil.getFilePath(this.jsonUrl) + "/page_info.json";
        String httpPath = StringUrlUtil.getFilePath(this.jsonUrl);
        String fileName = "page_info.json";
        Log.d("bug", "staticPage2=" + json);
        pageInfoData(pageUrl, httpPath, fileName);
    }

    /**
     * Fetches page_info.json with If-Modified-Since set to the timestemp saved with the last
     * cached copy. When no cached copy exists, the fixed string "1234567" is sent. The counts it
     * sets decide what loadMore and the handler do next.
     */
    private void pageInfoData(String url, String httpPath, final String fileName) {
        final String staticUrl = UrlUtil.getPhotoWebStaticUrl(this);
        final String url1 = staticUrl + url;
        final String httpPath1 = httpPath;
        final String fileName1 = fileName;
        String str = (String) SPUtils.get(this, sourceId + "video_pageinfo", "");
        String meta;
        if (TextUtils.isEmpty(str)) {
            meta = "1234567";
        } else {
            JSONObject object = JSON.parseObject(str);
            meta = object.getString("timestemp");
        }
        final String meta1 = meta;

        Request request = new Request.Builder().url(url1).addHeader("If-Modified-Since", meta1).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException arg1) {
                call.cancel();
                String str = (String) SPUtils.get(mContext, sourceId + "video_pageinfo", "");
                if (!TextUtils.isEmpty(str)) {
                    JSONObject object = JSON.parseObject(str);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);

                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // total_page_count is the sum of both kinds of page, for example 1 temporary
                    // plus 3 fixed gives 4. loadMore stops at once when it is 1.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;

                    // dataStatus is 1 when temporary and fixed pages both exist and temp_count is
                    // at least 10. It is 2 when fixed pages exist but temp_count is below 10, and
                    // 3 when there are temporary pages only. It stays 0 when temp_page_count is 0.
                    // Example: temp 1, fixed 4 and temp_count 7 give 2.
                    if (total_count > 0) {//有评论
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;//临时静态都有
                                    } else {
                                        dataStatus = 2;//临时有但不满
                                    }
                                } else {
                                    dataStatus = 3;//临时有，静态没有
                                }
                            }
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // Last-Modified is saved into the body as timestemp, and the next request
                    // sends it back as If-Modified-Since.
                    String meta = response.header("Last-Modified", "");
                    String str = response.body().string();

                    if (ParseIsJsonUtil.isJson(str)) {
                        Log.d("bug", "start1=isjson");
                        Log.d("bug", "start1=isjson");
                        JSONObject jsonObject = JSON.parseObject(str);
                        jsonObject.put("timestemp", meta);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), CommentPageInfoBean.class);

                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;

                        if (total_count > 0) {//有评论
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        if (temp_count >= 10) {
                                            dataStatus = 1;//临时静态都有
                                        } else {
                                            dataStatus = 2;//临时有但不满
                                        }
                                    } else {
                                        dataStatus = 3;//临时有，静态没有
                                    }
                                }
                            }
                            // The file and the SPUtils copy are written only when comments exist,
                            // so a later 304 or network error reads the last copy that reported
                            // comments.
                            FileHelper.writeConfigToSDCard(httpPath1, fileName1, jsonObject.toJSONString());
                            SPUtils.put(mContext, sourceId + "video_pageinfo", jsonObject.toJSONString());
                            Log.d("bug", "start3=isjson");
                            handler.sendEmptyMessage(3);
                        } else {//无评论
                            Log.d("bug", "start2=isjson");
                            handler.sendEmptyMessage(1);
                        }
                    } else {

                        // A 200 body that is not JSON is treated like a network error: the stored
                        // copy decides between messages 3, 1 and 10.
                        String str1 = (String) SPUtils.get(mContext, sourceId + "video_pageinfo", "");
                        if (!TextUtils.isEmpty(str1)) {
                            JSONObject object = JSON.parseObject(str1);
                            pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);

                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;

                            if (total_count > 0) {//有评论
                                if (temp_page_count > 0) {
                                    if (temp_page_count >= 1) {
                                        if (fixed_page_count >= 1) {
                                            if (temp_count >= 10) {
                                                dataStatus = 1;//临时静态都有
                                            } else {
                                                dataStatus = 2;//临时有但不满
                                            }
                                        } else {
                                            dataStatus = 3;//临时有，静态没有
                                        }
                                    }
                                }
                                handler.sendEmptyMessage(3);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            handler.sendEmptyMessage(10);

                        }
                    }

                } else if (response.code() == 304) {
                    // 304 means the cached copy is still current, so it is parsed again for the
                    // counts without reading the body.
                    response.close();
                    String str = (String) SPUtils.get(mContext, sourceId + "video_pageinfo", "");
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject object = JSON.parseObject(str);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);

                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;

                        if (total_count > 0) {//有评论
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        if (temp_count >= 10) {
                                            dataStatus = 1;//临时静态都有
                                        } else {
                                            dataStatus = 2;//临时有但不满
                                        }
                                    } else {
                                        dataStatus = 3;//临时有，静态没有
                                    }
                                }
                            }
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    // Any other status posts 10 without looking at the cache.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });

    }


    /**
     * Pull-to-refresh starts again at page 1 and clears the no-more-data flag, then reruns
     * pageInfoData on the path saved in jsonUrl. Before getJsonData has stored a path, jsonUrl is
     * empty and nothing is requested.
     */
    private void reLoad() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        String url = jsonUrl;
        if (url != null && !url.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(url) + "/page_info.json", StringUrlUtil.getFilePath(url), "page_info.json");
        }
    }

    /**
     * Loads one list file, here index.json, into tbList and posts 6, or posts 11 when neither the
     * network nor the cache under sourceId + "video" + fileName gives data. The error, 200 JSON,
     * 200 non-JSON and 304 outcomes parse the same way. Only a fresh 200 JSON also writes the
     * file, updates the cache and rebuilds total. With isSplit false, page rises by one; with
     * isSplit true the page is reversed, deduplicated by id and fixed_page_count drops by one
     * instead.
     */
    private void listIndexData(String url, String httpPath, final String fileName, final boolean isSplit) {
        final String staticUrl = UrlUtil.getPhotoWebStaticUrl(this);
        final String url1 = staticUrl + url;
        final String httpPath1 = httpPath;
        final String fileName1 = fileName;
        final String str = (String) SPUtils.get(this, sourceId + "video" + fileName, "");
        String meta;
        if (TextUtils.isEmpty(str)) {
            meta = "1234567";
        } else {
            JSONObject object = JSON.parseObject(str);
            meta = object.getString("timestemp");
        }
        final String meta1 = meta;

        Request request = new Request.Builder().url(url1).addHeader("If-Modified-Since", meta1).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException arg1) {
                call.cancel();
                String str = (String) SPUtils.get(mContext, sourceId + "video" + fileName, "");
                if (!TextUtils.isEmpty(str)) {
                    JSONObject jsonObject = JSON.parseObject(str);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                    tbList.clear();
                    if (isSplit) {
                        List<RecycleCommentNewsBean> item_list_tem = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            item_list_tem.add(item);
                        }
                        // Reverses, then drops later duplicates by id. Reversed ids a, b, a, c
                        // become a, b, c: on a match, j steps back and len shrinks, so the item
                        // that shifts into slot j is still checked.
                        Collections.reverse(item_list_tem);
                        int len = item_list_tem.size();
                        for (int i = 0; i < len - 1; i++) {
                            RecycleCommentNewsBean from = item_list_tem.get(i);
                            for (int j = i + 1; j < len; j++) {
                                RecycleCommentNewsBean to = item_list_tem.get(j);
                                if (to.id.equals(from.id)) {
                                    item_list_tem.remove(j);
                                    j = j - 1;
                                    len = len - 1;
                                }
                            }
                        }
                        fixed_page_count -= 1;

                        // Collects tbList entries whose id also appears in the new page, then
                        // appends the page and removes those entries, so for a shared id the
                        // page's copy is the one kept.
                        List<RecycleCommentNewsBean> temList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean from = tbList.get(i);
                            for (int j = 0; j < item_list_tem.size(); j++) {
                                RecycleCommentNewsBean to = item_list_tem.get(j);
                                if (to.id.equals(from.id)) {
                                    temList.add(from);
                                }
                            }
                        }

                        tbList.addAll(item_list_tem);
                        tbList.removeAll(temList);

                    } else {
                        List<RecycleCommentNewsBean> item_list_tem = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            item_list_tem.add(item);
                        }
                        List<RecycleCommentNewsBean> temList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean from = tbList.get(i);
                            for (int j = 0; j < item_list_tem.size(); j++) {
                                RecycleCommentNewsBean to = item_list_tem.get(j);
                                if (to.id.equals(from.id)) {
                                    temList.add(from);
                                }
                            }
                        }
                        tbList.addAll(item_list_tem);
                        tbList.removeAll(temList);
                        // page goes from 1 to 2 here, which message 6 and message 12 read as the
                        // first load.
                        page += 1;
                    }

                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    // Last-Modified is stored as timestemp in the cached copy and sent back as
                    // If-Modified-Since next time.
                    String meta = response.header("Last-Modified", "");
                    System.out.print(meta);
                    String str = response.body().string();

                    if (ParseIsJsonUtil.isJson(str)) {
                        JSONObject jsonObject = JSON.parseObject(str);
                        jsonObject.put("timestemp", meta);
                        JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                        tbList.clear();
                        if (isSplit) {
                            List<RecycleCommentNewsBean> item_list_tem = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                item_list_tem.add(item);
                            }
                            Collections.reverse(item_list_tem);
                            int len = item_list_tem.size();
                            for (int i = 0; i < len - 1; i++) {
                                RecycleCommentNewsBean from = item_list_tem.get(i);
                                for (int j = i + 1; j < len; j++) {
                                    RecycleCommentNewsBean to = item_list_tem.get(j);
                                    if (to.id.equals(from.id)) {
                                        item_list_tem.remove(j);
                                        j = j - 1;
                                        len = len - 1;
                                    }
                                }
                            }
                            fixed_page_count -= 1;

                            List<RecycleCommentNewsBean> temList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean from = tbList.get(i);
                                for (int j = 0; j < item_list_tem.size(); j++) {
                                    RecycleCommentNewsBean to = item_list_tem.get(j);
                                    if (to.id.equals(from.id)) {
                                        temList.add(from);
                                    }
                                }
                            }

                            tbList.addAll(item_list_tem);
                            tbList.removeAll(temList);

                        } else {
                            List<RecycleCommentNewsBean> item_list_tem = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                item_list_tem.add(item);
                            }
                            List<RecycleCommentNewsBean> temList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean from = tbList.get(i);
                                for (int j = 0; j < item_list_tem.size(); j++) {
                                    RecycleCommentNewsBean to = item_list_tem.get(j);
                                    if (to.id.equals(from.id)) {
                                        temList.add(from);
                                    }
                                }
                            }
                            tbList.addAll(item_list_tem);
                            tbList.removeAll(temList);
                            page += 1;
                        }

                        FileHelper.writeConfigToSDCard(httpPath1, fileName1, jsonObject.toJSONString());
                        SPUtils.put(mContext, sourceId + "video" + fileName, jsonObject.toJSONString());

                        // When page is 2 after this load, the snapshot of tbList is also stored
                        // under sourceId + "video"; a later load at a different page leaves that
                        // entry as it was.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject jsonObject1 = JSON.parseObject(JSON.toJSONString(tbList.get(i)));

                            total.add(jsonObject1);
                        }

                        if (page == 2) {
                            SPUtils.put(mContext, sourceId + "video", total.toJSONString());
                        }
                        handler.sendEmptyMessage(6);

                    } else {
                        // A 200 body that is not JSON falls back to the cached copy of the same
                        // file, with the same parsing as a network error.
                        String str1 = (String) SPUtils.get(mContext, sourceId + "video" + fileName, "");
                        if (!TextUtils.isEmpty(str1)) {
                            JSONObject jsonObject = JSON.parseObject(str1);
                            JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                            tbList.clear();
                            if (isSplit) {
                                List<RecycleCommentNewsBean> item_list_tem = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    item_list_tem.add(item);
                                }
                                Collections.reverse(item_list_tem);
                                int len = item_list_tem.size();
                                for (int i = 0; i < len - 1; i++) {
                                    RecycleCommentNewsBean from = item_list_tem.get(i);
                                    for (int j = i + 1; j < len; j++) {
                                        RecycleCommentNewsBean to = item_list_tem.get(j);
                                        if (to.id.equals(from.id)) {
                                            item_list_tem.remove(j);
                                            j = j - 1;
                                            len = len - 1;
                                        }
                                    }
                                }
                                fixed_page_count -= 1;

                                List<RecycleCommentNewsBean> temList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean from = tbList.get(i);
                                    for (int j = 0; j < item_list_tem.size(); j++) {
                                        RecycleCommentNewsBean to = item_list_tem.get(j);
                                        if (to.id.equals(from.id)) {
                                            temList.add(from);
                                        }
                                    }
                                }

                                tbList.addAll(item_list_tem);
                                tbList.removeAll(temList);

                            } else {
                                List<RecycleCommentNewsBean> item_list_tem = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    item_list_tem.add(item);
                                }
                                List<RecycleCommentNewsBean> temList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean from = tbList.get(i);
                                    for (int j = 0; j < item_list_tem.size(); j++) {
                                        RecycleCommentNewsBean to = item_list_tem.get(j);
                                        if (to.id.equals(from.id)) {
                                            temList.add(from);
                                        }
                                    }
                                }
                                tbList.addAll(item_list_tem);
                                tbList.removeAll(temList);
                                page += 1;
                            }
                            handler.sendEmptyMessage(6);

                        } else {
                            handler.sendEmptyMessage(11);

                        }
                    }

                } else if (response.code() == 304) {
                    // On 304 the cached copy is parsed as if it had just been downloaded, but the
                    // file, the cache and total are not rewritten.
                    response.close();
                    String str = (String) SPUtils.get(mContext, sourceId + "video" + fileName, "");
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject jsonObject = JSON.parseObject(str);
                        JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                        tbList.clear();
                        if (isSplit) {
                            List<RecycleCommentNewsBean> item_list_tem = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                item_list_tem.add(item);
                            }
                            Collections.reverse(item_list_tem);
                            int len = item_list_tem.size();
                            for (int i = 0; i < len - 1; i++) {
                                RecycleCommentNewsBean from = item_list_tem.get(i);
                                for (int j = i + 1; j < len; j++) {
                                    RecycleCommentNewsBean to = item_list_tem.get(j);
                                    if (to.id.equals(from.id)) {
                                        item_list_tem.remove(j);
                                        j = j - 1;
                                        len = len - 1;
                                    }
                                }
                            }
                            fixed_page_count -= 1;

                            List<RecycleCommentNewsBean> temList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean from = tbList.get(i);
                                for (int j = 0; j < item_list_tem.size(); j++) {
                                    RecycleCommentNewsBean to = item_list_tem.get(j);
                                    if (to.id.equals(from.id)) {
                                        temList.add(from);
                                    }
                                }
                            }

                            tbList.addAll(item_list_tem);
                            tbList.removeAll(temList);

                        } else {
                            List<RecycleCommentNewsBean> item_list_tem = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                item_list_tem.add(item);
                            }
                            List<RecycleCommentNewsBean> temList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean from = tbList.get(i);
                                for (int j = 0; j < item_list_tem.size(); j++) {
                                    RecycleCommentNewsBean to = item_list_tem.get(j);
                                    if (to.id.equals(from.id)) {
                                        temList.add(from);
                                    }
                                }
                            }
                            tbList.addAll(item_list_tem);
                            tbList.removeAll(temList);
                            page += 1;
                        }
                        handler.sendEmptyMessage(6);

                    }
                } else {
                    // Other statuses post 11 and leave tbList as it was.
                    response.close();
                    handler.sendEmptyMessage(11);
                }
            }
        });
    }

    //评论组装,是否是首页
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list, boolean isIndex) {
        // Returns a new list holding the same item objects. Each item gets type "4" when relJson
        // is non-empty and "3" otherwise, and the objects are changed in place. With isIndex true
        // only the first five are kept, so 8 items give 5 and 3 items give 3.
        List<RecycleCommentNewsBean> makeItem = new ArrayList<>();
        if (isIndex) {
            if (list.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    RecycleCommentNewsBean item = list.get(i);

                    if (item.relJson != null && !item.relJson.equals("")) {
                        item.type = "4";
                    } else {
                        item.type = "3";
                    }
                    makeItem.add(item);
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    RecycleCommentNewsBean item = list.get(i);

                    if (item.relJson != null && !item.relJson.equals("")) {
                        item.type = "4";
                    } else {
                        item.type = "3";
                    }
                    makeItem.add(item);
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                RecycleCommentNewsBean item = list.get(i);

                if (item.relJson != null && !item.relJson.equals("")) {
                    item.type = "4";
                } else {
                    item.type = "3";
                }
                makeItem.add(item);
            }
        }
        return makeItem;
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Checked in order: no comments just ends the gesture; a single page in total or no fixed
        // pages left ends it with no more data; otherwise the next fixed page is fetched. Example:
        // with fixed_page_count 2, pulls load 000000002, then 000000001, and the third pull finds
        // 0 and stops.
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
            return;
        } else if (total_page_count == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        } else if (fixed_page_count == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        } else {
            getStaticFirstPage();
        }
    }

    /**
     * 静态首页
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();

    /**
     * Fetches the fixed page numbered fixed_page_count, the highest one not loaded yet.
     * firstStaticJson lowers the count only after that page succeeds.
     */
    private void getStaticFirstPage() {
        String staticUrl = UrlUtil.getPhotoWebStaticUrl(mContext);

        //第一页缓存
        String firstPageUrl = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/000000001.json";
        String url;
        // Pads the number to nine digits: 7 gives 000000007.json, 42 gives 000000042.json, 123
        // gives 000000123.json and 1234 gives 000001234.json.
        if (fixed_page_count >= 1000) {
            url = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            url = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            url = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/0000000" + fixed_page_count + ".json";
        } else {
            url = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000000" + fixed_page_count + ".json";
        }
        Log.d("bug", "staticPage=" + url);
        // firstStaticJson keys its cache on the name returned by StringUrlUtil.getFileName(url),
        // with sourceId + "video" in front.
        firstStaticJson(url, StringUrlUtil.getFilePath(firstPageUrl), StringUrlUtil.getFileName(url));
    }

    /**
     * Loads one fixed page into staticList, reversed, then lowers fixed_page_count and raises page
     * before posting 7. Both updates happen only on success, so a failed page keeps its number for
     * the next pull, and message 12 can read page to tell the first fixed page from later ones.
     */
    private void firstStaticJson(String url, String firstPageUrl, final String fileName) {
        String str = (String) SPUtils.get(this, sourceId + "video" + fileName, "");
        String meta;
        if (TextUtils.isEmpty(str)) {
            meta = "1234567";
        } else {
            JSONObject object = JSON.parseObject(str);
            meta = object.getString("timestemp");
        }
        final String meta1 = meta;

        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", meta1).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException arg1) {
                // On a network error a cached copy of the same page is used as if it had been
                // downloaded; with none, message 12 reports the failure.
                call.cancel();
                String str = (String) SPUtils.get(mContext, sourceId + "video" + fileName, "");
                if (!TextUtils.isEmpty(str)) {
                    JSONObject jsonObject = JSON.parseObject(str);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(item);
                    }
                    Collections.reverse(staticList);
                    fixed_page_count -= 1;
                    page += 1;
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(12);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String meta = response.header("Last-Modified", "");
                    String str = response.body().string();

                    // A 200 body that is not JSON posts message 12.
                    if (ParseIsJsonUtil.isJson(str)) {
                        JSONObject jsonObject = JSON.parseObject(str);
                        jsonObject.put("timestemp", meta);
                        JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(item);
                        }
                        Collections.reverse(staticList);

                        // Only the SPUtils entry is updated for a fixed page; unlike page_info and
                        // index.json, no file is written.
                        SPUtils.put(mContext, sourceId + "video" + fileName, jsonObject.toJSONString());

                        fixed_page_count -= 1;
                        page += 1;
                        handler.sendEmptyMessage(7);

                    } else {
                        handler.sendEmptyMessage(12);
                    }
                } else if (response.code() == 304) {
                    // 304 reuses the cached copy of this page and advances the counters just as a
                    // download would.
                    response.close();
                    String str = (String) SPUtils.get(mContext, sourceId + "video" + fileName, "");
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject jsonObject = JSON.parseObject(str);
                        JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(item);
                        }
                        Collections.reverse(staticList);

                        fixed_page_count -= 1;
                        page += 1;
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    // Other statuses post 12 and leave staticList, page and fixed_page_count
                    // unchanged.
                    response.close();
                    handler.sendEmptyMessage(12);
                }
            }
        });
    }
}
