/*
 * Shows one subject's news list with pull-to-refresh, load-more and a focus-picture banner above
 * the rows. Every file is fetched with a conditional GET, and a copy kept in SPUtils is reused
 * when the server answers 304, returns non-JSON or cannot be reached. A refresh runs as a chain
 * through the Handler: the focus file (when a focusUrl exists), then message 4 for page_info.json,
 * message 3 for del_list.json and message 5 for the index file named by jsonUrl; message 6
 * repaints and message 10 reports failure. Load-more fetches regular page files from page 2 up to
 * pageTotal, then switches to block files counted down from blockPage, skipping positions listed
 * in del_list. List state lives in fields shared by OkHttp callback threads, Runnables posted to
 * the RecyclerView, and the Handler.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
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
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectMainListBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.utils.Log;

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
 * Fragment whose arguments carry a title and a subject code; the subject code selects the URLs in
 * getJsonData and prefixes the SPUtils cache keys for this subject's files.
 */
public class PublicNewsFragmentNew extends BaseAppFragment {
	/**
	 * Bundle keys written by newInstance and read back in onCreateView.
	 */
	private static final String KEY = "key";
	private static final String CODE = "code";
	private String title = "";
	private String subjectCode = "";
	private View view;
	private MultipleItemQuickAdapter adapter;
	/**
	 * Rows shown by the adapter; it is handed to the adapter in initView, and each change to it is
	 * followed by notifyDataSetChanged, either directly or through message 6.
	 */
	private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
	/**
	 * Banner entries parsed from a focusPic array; removeFocusListSame also uses them to drop rows
	 * the banner already shows.
	 */
	private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();
	private String jsonUrl = "";
	private String focusUrl = "";
	private RecyclerView recyclerview;
	/**
	 * JSON copy of the whole tbList, rebuilt after each fresh list response and stored in SPUtils
	 * only right after the index page loads.
	 */
	private JSONArray total;
	/**
	 * last_position from page info, which sets blockPage: 33 gives ceil(32 / 16) = 2 blocks.
	 */
	private int int_last_position;
	private TextView refresh;
	private FrameLayout loading;
	private ProgressBar loading_progress;
	/**
	 * Becomes true once the last regular page is applied with isWithBlank set; from then on
	 * loadMore fetches block files instead of regular pages. reLoad resets it to false.
	 */
	private boolean isAtBlock = false;
	/**
	 * Set when a reload result is applied, or when a reload finds neither a usable body nor a
	 * cached copy.
	 */
	private boolean isPullDown = false;
	/**
	 * Row positions read from del_list.json; a block item whose computed position equals one of
	 * them is left out.
	 */
	private ArrayList<Integer> delList = new ArrayList<>();
	/**
	 * Number of the next block file to fetch. 0 stops loadMore, -1 stands for a last_position of
	 * 1, and each applied block decrements it.
	 */
	private int blockPage = 0;
	/**
	 * Number of the next regular page file. reLoad sets it to 1 and each applied regular page (the
	 * index included) increments it, so it is 2 right after the index and above 2 only after a
	 * load-more; message 6 uses this to tell the two apart.
	 */
	private int page = 1;
	/**
	 * temp_page_count from page info: 1 ends load-more at once, and page == pageTotal marks the
	 * last regular page.
	 */
	private int pageTotal = 0;

	/**
	 * Stores the title and subject code as fragment arguments so they come back when the system
	 * recreates the fragment.
	 */
	public static PublicNewsFragmentNew newInstance(String title, String subjectCode) {
		PublicNewsFragmentNew fragment = new PublicNewsFragmentNew();
		Bundle args = new Bundle();
		args.putString(KEY, title);
		args.putString(CODE, subjectCode);
		fragment.setArguments(args);
		return fragment;
	}

	public PublicNewsFragmentNew() {

	}

	/**
	 * Inflates the list layout, reads the arguments and builds the views. subjectCode has to be
	 * set here before onActivityCreated uses it for lookups and cache keys; without a bundle,
	 * title and subjectCode keep their empty defaults.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

	/**
	 * Shows the cached list first and then always starts a refresh.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Has to run before autoRefresh below, because reLoad reads focusUrl and the Handler reads
		// jsonUrl.
		getJsonData();
		// The tbList snapshot that listIndexData saves under the bare subject code each time the
		// index page loads fresh.
		String str = (String) SPUtils.get(getActivity(), subjectCode, "");
		Log.v("ShareP_subjectCode1", str);
		String focus_str = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
		Log.v("ShareP_subjectCode_express1", focus_str);
		// The cached banner is applied only when a cached list exists as well.
		if (str != null && !str.equals("")) {
			if (focus_str != null && !focus_str.equals("")) {
				setExpressData(focus_str);
				initBanner(focusList);
			}
			// Each cached object goes through a JSON string to become a TouTiaoListBean.
			JSONArray ja = JSON.parseArray(str);
			for (int i = 0; i < ja.size(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				TouTiaoListBean tb = JSON.parseObject(jo.toJSONString(), TouTiaoListBean.class);
				tbList.add(tb);
			}
			// With cached rows present, the loading overlay is hidden at once so the old list
			// stays visible while the refresh runs.
			if (tbList.size() > 0) {
				loading.setVisibility(View.GONE);
				recyclerview.post(new Runnable() {

					@Override
					public void run() {
						adapter.notifyDataSetChanged();

					}
				});
				// autoRefresh fires the OnRefreshListener from initView, which calls reLoad; every
				// branch here ends this way, so a refresh always starts.
				refreshLayout.autoRefresh();
			} else {
				refreshLayout.autoRefresh();
			}
		} else {
			refreshLayout.autoRefresh();

		}

	}

	/**
	 * 从fragment跳界面
	 */
	private void Goto(String jsonUrlName, String jsonUrl, String id, Class<?> gotoActivity) {
		// Starts gotoActivity with the URL under the given extra name and the item id under "id".
		Intent intent = new Intent(getActivity(), gotoActivity);
		intent.putExtra(jsonUrlName, jsonUrl);
		intent.putExtra("id", id);
		getActivity().startActivity(intent);
	}

	/**
	 * Also passes the relative path as "endJsonUrl"; the banner and the rows use this form for
	 * list types 1 to 4.
	 */
	private void Goto(String jsonUrlName, String jsonUrl, String jsonFileName, String id, Class<?> gotoActivity) {
		Intent intent = new Intent(getActivity(), gotoActivity);
		intent.putExtra(jsonUrlName, jsonUrl);
		intent.putExtra("endJsonUrl", jsonFileName);
		intent.putExtra("id", id);
		getActivity().startActivity(intent);
	}

	/**
	 * 从fragment跳界面
	 */
	private void Goto(String jsonUrlName, String jsonUrl, String jsonFileName, String id, String sourceId,
			Class<?> gotoActivity) {
		// Same as the five-argument form plus a "sourceId" extra.
		Intent intent = new Intent(getActivity(), gotoActivity);
		intent.putExtra(jsonUrlName, jsonUrl);
		intent.putExtra("endJsonUrl", jsonFileName);
		intent.putExtra("id", id);
		intent.putExtra("sourceId", sourceId);
		getActivity().startActivity(intent);
	}

	/**
	 * Adds the banner header only when focus items exist. adview.getParent() is null while the
	 * header is detached, which keeps it from being added twice; with no items the header is
	 * removed.
	 */
	private void initBanner(List<ToutiaoFocusBean> focusList) {
		if (focusList.size() > 0) {
			if (adview.getParent() == null) {
				adapter.addHeaderView(adview);
			}
			setBanner(focusList);
			mBanner.setVisibility(View.VISIBLE);
		} else {
			adapter.removeHeaderView(adview);
		}
	}

	/**
	 * Copies each focus bean into a BannerItem, then gives the list to the BannerView with a fresh
	 * factory and starts it.
	 */
	private void setBanner(List<ToutiaoFocusBean> focusList) {
		List<BannerItem> allFocusList = new ArrayList<>();
		for (int i = 0; i < focusList.size(); i++) {
			ToutiaoFocusBean focusBean = focusList.get(i);
			BannerItem item = new BannerItem();
			item.image = focusBean.getImage();
			item.title = focusBean.getTitle();
			item.shortTitle = focusBean.getShortTitle();
			item.id = focusBean.getId();
			item.sourceId = focusBean.getSourceId();
			item.listType = focusBean.getListType();
			item.url = focusBean.getUrl();
			item.imageList = focusBean.getImageList();
			allFocusList.add(item);
			item.imageCount = focusBean.getImageCount();
			// 视频类型
			item.videoType = focusBean.getVideoType();
			item.videoUrl = focusBean.getVideoUrl();

		}
		mBanner.setViewFactory(new BannerViewFactory());
		// 设置数据
		mBanner.setDataList(allFocusList);
		mBanner.start();
	}

	/**
	 * Holder for one banner slide; toString returns the title.
	 */
	public static class BannerItem {
		public String shortTitle;
		public String image;
		public String title;
		public String id;
		public String sourceId;
		public String listType;
		public String url;
		public ArrayList<String> imageList;
		public String imageCount;
		public String videoType;
		public String videoUrl;

		@Override
		public String toString() {
			return title;
		}
	}

	/**
	 * Builds one ImageView per slide and routes a tap by listType in the same way setClickEvent
	 * routes a row.
	 */
	public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
		@Override
		public View create(final BannerItem item, int position, ViewGroup container) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final String url = item.url;
			// Banner images and detail URLs use the base from getResStaticUrl, while rows use
			// getStaticUrl.
			final String urlTemp = UrlUtil.getResStaticUrl(getActivity());
			final String res = StringUrlUtil.checkSeparator(url);
			final String type = item.listType;
			String dataId = item.id;
			final String itemId = item.id;
			String shortTitle = item.shortTitle;
			if (shortTitle != null && !shortTitle.equals("")) {
				shortTitle = item.shortTitle;
			}
			String title = item.title;
			if (title != null && !title.equals("")) {
				title = item.title;
			}
			String image = item.image;
			// A relative image path gets the resource base in front, so "a/b.jpg" becomes urlTemp
			// + "a/b.jpg"; a value starting with "http" is loaded as is.
			if (!image.startsWith("http")) {
				image = urlTemp + item.image;
			}
			// In no-picture mode the default banner image is set and nothing is loaded over the
			// network.
			if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
				imageView.setImageResource(R.mipmap.banner_default);
			} else {
				GlideApp.with(getActivity())
						.load(image).placeholder(R.mipmap.banner_default)
						.error(R.mipmap.banner_default).into(imageView);
			}

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Types 1 to 4 open the story detail with the full URL and the relative path,
					// type 6 passes only the full URL, and type 7 opens the photo viewer with the
					// URL under "imgs".
					if (type.equals("1")) {
						startNews("open_story", dataId);
						Goto("jsonUrl", urlTemp + res, res, itemId, YJNewsDetailActivity.class);

					} else if (type.equals("2")) {
						startNews("open_story", dataId);
						Goto("jsonUrl",
								urlTemp + res, res, itemId, YJNewsDetailActivity.class);

					} else if (type.equals("3")) {
						startNews("open_story", dataId);
						Goto("jsonUrl", urlTemp + res, res, itemId, YJNewsDetailActivity.class);

					} else if (type.equals("4")) {
						startNews("open_story", dataId);
						Goto("jsonUrl", urlTemp + res, res, itemId, YJNewsDetailActivity.class);

					} else if (type.equals("5")) {
						// Type 5 is a special topic and passes the relative path with no base in
						// front.
						startNews("open_special", dataId);
						// zhuanti
						Goto("jsonUrl", res, itemId, ZhuanTiActivity.class);

					} else if (type.equals("6")) {
						startNews("open_story", dataId);
						Goto("jsonUrl", urlTemp + res, itemId, YJNewsDetailActivity.class);

					} else if (type.equals("7")) {
						startNews("open_story", dataId);
						Goto("imgs", urlTemp + res, itemId, NewsPhotoDetailActivity.class);

					} else if (type.equals("8")) {
						// listType=8视频新闻
						ZhiBoBean bean = new ZhiBoBean();
						// Type 8 is a video: the bean carries the fields the player screens read,
						// and videoType picks the screen. No action is reported for this type
						// here.
						bean.id = item.id;
						bean.sourceId = item.sourceId;
						bean.image = item.image;
						bean.videoType = item.videoType;
						bean.videoUrl = item.videoUrl;
						// "0" and "1" both open the live-and-review screen, "2" the video player
						// and "3" the image-text player; any other value does nothing.
						if (item.videoType.equals("0")) {

							Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
							intent.putExtra("video", bean);
							getActivity().startActivity(intent);

						} else if (item.videoType.equals("1")) {
							Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
							intent.putExtra("video", bean);
							getActivity().startActivity(intent);

						} else if (item.videoType.equals("2")) {
							Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
							intent.putExtra("video", bean);
							getActivity().startActivity(intent);

						} else if (item.videoType.equals("3")) {
							Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
							intent.putExtra("video", bean);
							getActivity().startActivity(intent);
						}

					} else if (type.equals("9")) {
						startNews("open_story", dataId);
						Intent intent = new Intent(getActivity(), WebUrlActivity.class);
						// Type 9 opens the path as a web page, and type 10 passes it as "code" to
						// the ZWH detail screen.
						intent.putExtra("web", res);
						getActivity().startActivity(intent);

					} else if (type.equals("10")) {
						startNews("open_story", dataId);
						Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
						intent.putExtra("code", res);
						getActivity().startActivity(intent);

					}

				}
			});

			return imageView;
		}
	}

	/**
	 * Header view that holds the banner; initView creates it once, and initBanner and message 6
	 * attach or detach it.
	 */
	private View adview;

	private SmartRefreshLayout refreshLayout;
	private BannerView mBanner;

	/**
	 * Finds the views, inflates the banner header against the container without attaching it, and
	 * binds the adapter to tbList with the header added. Pull-down is routed to reLoad and pull-up
	 * to loadMore.
	 */
	private void initView(View view, LayoutInflater inflater, ViewGroup container) {
		recyclerview = view.findViewById(R.id.recyclerview);
		adview = inflater.inflate(R.layout.header_public_view, container, false);
		mBanner = adview.findViewById(R.id.bannerView);
		loading = view.findViewById(R.id.loading);
		loading_progress = view.findViewById(R.id.loading_progress);
		refresh = view.findViewById(R.id.refresh);
		refreshLayout = view.findViewById(R.id.refreshLayout);

		recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new MultipleItemQuickAdapter(getActivity(), tbList);
		adapter.addHeaderView(adview);
		recyclerview.setAdapter(adapter);

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into tbList.
                TouTiaoListBean thisBean = tbList.get(position);
				setClickEvent(thisBean);
			}
		});

		// Load-more fires only on an explicit pull, not when the list is scrolled to its end.
		refreshLayout.setEnableAutoLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				reLoad();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				loadMore();
			}
		});

	}

	/**
	 * Page start and end are reported to MobclickAgent under the host activity's class name,
	 * paired across onResume and onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getActivity().getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getClass().getName());
	}

	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that constructs
	 * the fragment. OkHttp callbacks send it numbered messages to move the load chain from one
	 * step to the next.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// Drops any message that arrives after the fragment's view is gone, so a late network
			// result does not touch released views.
			if (getView() == null) {
				return;
			}
			switch (msg.what) {
			// Message 3: page info is in place, so del_list.json is fetched from the path
			// getUpFilePath gives for the list's file path.
			case 3:
				delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json",
						StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
				break;
			// Message 4: fetches page_info.json from the list's file path; with no jsonUrl the
			// retry overlay is shown instead.
			case 4:
				if (jsonUrl != null && !jsonUrl.equals("")) {
					pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",
							StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
				} else {
					// 获取页码失败
					setLoadingStatus();
				}
				break;
			// Message 5: loads the index file itself as a reload (isReload true), which clears
			// tbList when the result is applied.
			case 5:
				listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl),
						StringUrlUtil.getFileName(jsonUrl), false, true, false);
				break;
			// Message 6: page 2 means the index has just loaded, so the overlay goes, the banner
			// is refreshed or removed and the refresh ends; a larger page means a load-more has
			// finished.
			case 6:
				if (page == 2) {
					loading.setVisibility(View.GONE);
					if (focusList.size() > 0) {
						initBanner(focusList);
					} else {
						adapter.removeHeaderView(adview);
					}
					refreshLayout.finishRefresh();
				} else if (page > 2) {
					refreshLayout.finishLoadMore();
				}
				adapter.notifyDataSetChanged();
				break;
			// Message 10: stops both the refresh and load-more spinners, shows the retry overlay
			// and picks the toast by network state.
			case 10:
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				setLoadingStatus();
				// A connected device gets the generic load-failure text; one without a network
				// gets the poor-network text.
				if (NetWorkUtil.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * Turns the loading overlay into a retry button. A tap reloads when the network is up;
	 * otherwise it puts the retry text back and shows the no-network message.
	 */
	private void setLoadingStatus() {
		loading_progress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loading_progress.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				// The network check runs at tap time, so the spinner shown just before is hidden
				// again at once when offline.
				boolean flag = NetWorkUtil.isNetworkAvailable(getActivity());
				if (flag) {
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
	 * Restarts paging from the first regular page and leaves block mode. The load chain begins
	 * with the focus request, or with the page info request when there is no focusUrl.
	 */
	private void reLoad() {
		// The state reset and the first request run through ThreadUtil on the UI thread, where
		// refreshLayout may be touched.
		ThreadUtil.runInUIThread(new Runnable() {

			@Override
			public void run() {
				isAtBlock = false;
				page = 1;
				// Clears a no-more-data state left by an earlier load-more so that pulling up
				// works again after the refresh.
				refreshLayout.setNoMoreData(false);
				if (focusUrl != null && !focusUrl.equals("")) {
					getTouTiaoFocus(focusUrl);
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		}, 1);
	}

	/**
	 * Picks the next file to fetch, under StringUrlUtil.getFilePath of jsonUrl. Regular pages get
	 * eight-digit names: page 2 gives "00000002.json" and page 12 gives "00000012.json". Block
	 * files get nine digits: blockPage 5 gives "000000005.json", 23 gives "000000023.json", 150
	 * gives "000000150.json" and 1200 gives "000001200.json".
	 */
	private void loadMore() {

		// With a single page there is nothing beyond the index.
		if (pageTotal == 1) {
			refreshLayout.finishLoadMoreWithNoMoreData();
			return;
		}
		// blockPage is 0 after a short regular page, when page info yields no blocks, or after the
		// blocks have been counted down; in each case loading ends here.
		if (blockPage == 0) {
			refreshLayout.finishLoadMoreWithNoMoreData();
			return;
		}
		if (isAtBlock) {
			// The padding is chosen by digit count so that every block file name has nine digits.
			if (blockPage >= 1000) {
				listIndexData(
						StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000"
								+ String.valueOf(blockPage) + ".json",
						StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false,
						false);
			} else if (blockPage >= 100) {
				listIndexData(
						StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000"
								+ String.valueOf(blockPage) + ".json",
						StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true,
						false, false);
			} else if (blockPage >= 10) {
				listIndexData(
						StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000"
								+ String.valueOf(blockPage) + ".json",
						StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false,
						false);
			} else if (blockPage == -1) {
				// A last_position of 1 leaves no block to load.
				refreshLayout.finishLoadMoreWithNoMoreData();
			} else {
				listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000"

						+ String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl),
						"00000000" + String.valueOf(blockPage) + ".json", true, false, false);
			}
		} else {
			// For regular pages the last argument, isWithBlank, is true only when page ==
			// pageTotal, so applying the last page switches loadMore to block files.
			if (pageTotal >= 10) {
				if (page >= 10) {
					if (pageTotal == page) {
						listIndexData(
								StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000"
										+ String.valueOf(page) + ".json",
								StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false,
								false, true);
					} else {
						listIndexData(
								StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000"
										+ String.valueOf(page) + ".json",
								StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false,
								false, false);
					}
				} else {
					if (pageTotal == page) {
						listIndexData(
								StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000"
										+ String.valueOf(page) + ".json",
								StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false,
								false, true);
					} else {
						listIndexData(
								StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000"
										+ String.valueOf(page) + ".json",
								StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false,
								false, false);
					}
				}
			} else {
				// With fewer than 10 pages every page number has one digit, so seven zeros give
				// the eight-digit name.
				if (pageTotal == page) {
					listIndexData(
							StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000"
									+ String.valueOf(page) + ".json",
							StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false,
							false, true);
				} else {
					listIndexData(
							StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000"
									+ String.valueOf(page) + ".json",
							StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false,
							false, false);
				}

			}

		}
	}

	/**
	 * Page info parsed most recently; its last_position is read from here.
	 */
	private PageInfoBean pageInfoBean;
	/**
	 * Shared client from Okhttp3Utils, used by all four request methods.
	 */
	OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

	/**
	 * Conditional GET of page_info.json. From a fresh body it stores Last-Modified as "timestemp",
	 * derives blockPage and pageTotal, and caches the body on the SD card and in SPUtils under
	 * "_pageinfo"; a non-JSON body, a 304 or a failure uses that cache instead. It moves on with
	 * message 3, or with message 10 when there is nothing to use.
	 */
	private void pageInfoData(final String json_url, final String url_diff, final String luminance_dir_file_name) {
		final String url = UrlUtil.getStaticUrl(getActivity());
		final String str = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
		Log.v("ShareP_subjectCode_pageinfo1", str);
		// This value is sent as If-Modified-Since only when nothing is cached; otherwise the
		// cached "timestemp" (the last Last-Modified) is sent so that the server can answer 304.
		String lastModified = "1234567";
		if (!TextUtils.isEmpty(str)) {
			JSONObject obj = JSON.parseObject(str);
			lastModified = obj.getString("timestemp");
		}
		final Request request = new Request.Builder().url(url + json_url).addHeader("If-Modified-Since", lastModified)
				.build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// When the fragment has left its activity, the body is closed and the chain stops
				// here.
				if (getActivity() == null) {
					response.close();
					return;
				}
				if (response.code() == 200) {
					String lastModified = response.header("Last-Modified", "");
					String sReturn = response.body().string();
					// A 200 whose body is not JSON is handled as if the cached copy were current.
					if (!ParseIsJsonUtil.isJson(sReturn)) {
						String str = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
						Log.v("ShareP_subjectCode_pageinfo3", str);
						if (!TextUtils.isEmpty(str)) {
							JSONObject jo2 = JSON.parseObject(str);
							pageInfoBean = JSON.parseObject(jo2.toJSONString(), PageInfoBean.class);
							int_last_position = pageInfoBean.getLast_position();
							// Block count: last_position 34 gives ceil(33 / 16) = 3, and 17 gives
							// 1; 1 gives 0 and is then replaced by -1.
							blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
							if (int_last_position == 1) {
								// 第一个字段是1，任何情况
								blockPage = -1;
							}
							pageTotal = jo2.getInteger("temp_page_count");
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(10);
						}

						return;
					}
					JSONObject jo = JSON.parseObject(sReturn);
					// The Last-Modified header is stored inside the cached JSON so that the next
					// request can send it back.
					jo.put("timestemp", lastModified);
					pageInfoBean = JSON.parseObject(jo.toJSONString(), PageInfoBean.class);
					int_last_position = pageInfoBean.getLast_position();
					blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
					if (int_last_position == 1) {
						// 第一个字段是1，任何情况
						blockPage = -1;
					}
					pageTotal = jo.getInteger("temp_page_count");
					FileHelper.writeConfigToSDCard(url_diff, luminance_dir_file_name, jo.toJSONString());
					SPUtils.put(getActivity(), subjectCode + "_pageinfo", jo.toJSONString());
					handler.sendEmptyMessage(3);
				} else if (response.code() == 304) {
					// On a 304 the cached page info is parsed exactly as after a non-JSON body.
					String str = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
					Log.v("ShareP_subjectCode_pageinfo4", str);
					if (!TextUtils.isEmpty(str)) {
						JSONObject jo2 = JSON.parseObject(str);
						pageInfoBean = JSON.parseObject(jo2.toJSONString(), PageInfoBean.class);
						int_last_position = pageInfoBean.getLast_position();
						blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
						if (int_last_position == 1) {
							// 第一个字段是1，任何情况
							blockPage = -1;// 从后往前获取列表数据（分块程序），滚动至最底部时。块数减1继续获取，当获取到0000000.json时，再加载更多（向下加载更新列表）
						}
						pageTotal = jo2.getInteger("temp_page_count");
						handler.sendEmptyMessage(3);
					}
				} else {
					// Any other status ends the chain with message 10.
					response.close();
					handler.sendEmptyMessage(10);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				// On failure the cached page info still drives paging, so the list can load from
				// earlier copies while offline.
				call.cancel();
				if (getActivity() == null) {
					return;
				}
				String str = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
				Log.v("ShareP_subjectCode_pageinfo2", str);
				if (!TextUtils.isEmpty(str)) {
					JSONObject jo = JSON.parseObject(str);
					pageInfoBean = JSON.parseObject(jo.toJSONString(), PageInfoBean.class);
					int_last_position = pageInfoBean.getLast_position();
					blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
					if (int_last_position == 1) {
						// 第一个字段是1，任何情况
						blockPage = -1;
					}
					pageTotal = jo.getInteger("temp_page_count");
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(10);
				}
			}
		});
	}

	/**
	 * Looks up this subject's list and focus URLs; has to run before any request.
	 */
	private void getJsonData() {
		SubjectMainListBean smb = SubjectCodeQueryUtil.getSubjectBean(getActivity(), subjectCode);
		jsonUrl = smb.jsonUrl;
		focusUrl = smb.focusUrl;
	}

	/**
	 * Conditional GET of the focus file. It fills focusList from "focusPic" in a fresh body or in
	 * the "_express" cache, then hands over to message 4 for page info. Nothing is requested when
	 * the separator-checked path is empty.
	 */
	private void getTouTiaoFocus(final String json) {
		final String url = UrlUtil.getStaticUrl(getActivity());
		final String res = StringUrlUtil.checkSeparator(json);
		final String file_name = StringUrlUtil.getFileName(json);
		final String file_path = StringUrlUtil.getFilePath(json);

		final String str = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
		Log.v("ShareP_subjectCode_express2", str);
		String lastModified = "1234567";
		if (!TextUtils.isEmpty(str)) {
			JSONObject obj = JSON.parseObject(str);
			lastModified = obj.getString("timestemp");
		}
		if (res != null && !res.equals("")) {
			final Request request = new Request.Builder().url(url + res).addHeader("If-Modified-Since", lastModified)
					.build();
			client.newCall(request).enqueue(new Callback() {

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (getActivity() == null) {
						response.close();
						return;
					}
					if (response.code() == 200) {
						String lastModified = response.header("Last-Modified", "");
						String sReturn = response.body().string();
						if (!ParseIsJsonUtil.isJson(sReturn)) {
							String str = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
							Log.v("ShareP_subjectCode_express4", str);
							// focusList is cleared only once a cached copy is found, so with no
							// cache the previous banner items stay.
							if (!TextUtils.isEmpty(str)) {
								JSONObject obj = JSON.parseObject(str);
								JSONArray ja = obj.getJSONArray("focusPic");
								focusList.clear();
								for (int i = 0; i < ja.size(); i++) {
									ToutiaoFocusBean tb = JSON.parseObject(ja.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
									focusList.add(tb);
								}
								handler.sendEmptyMessage(4);
							} else {
								handler.sendEmptyMessage(4);
							}

							return;
						}
						JSONObject jsonObject = JSON.parseObject(sReturn);
						jsonObject.put("timestemp", lastModified);
						JSONArray ja = jsonObject.getJSONArray("focusPic");
						focusList.clear();
						for (int i = 0; i < ja.size(); i++) {
							ToutiaoFocusBean tb = JSON.parseObject(ja.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
							focusList.add(tb);
						}
						// The fresh body is written to the SD card under the file's own path and
						// name, and cached under "_express" for the next start-up.
						FileHelper.writeConfigToSDCard(file_path, file_name, jsonObject.toJSONString());
						SPUtils.put(getActivity(), subjectCode + "_express", jsonObject.toJSONString());
						handler.sendEmptyMessage(4);
					} else if (response.code() == 304) {
						String str = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
						Log.v("ShareP_subjectCode_express5", str);
						if (!TextUtils.isEmpty(str)) {
							JSONObject obj = JSON.parseObject(str);
							JSONArray ja = obj.getJSONArray("focusPic");
							focusList.clear();
							for (int i = 0; i < ja.size(); i++) {
								ToutiaoFocusBean tb = JSON.parseObject(ja.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
								focusList.add(tb);
							}
							handler.sendEmptyMessage(4);
						}
					} else {
						// Other statuses still move on to page info and keep whatever focusList
						// already holds.
						response.close();
						handler.sendEmptyMessage(4);
					}

				}

				@Override
				public void onFailure(Call call, IOException e) {
					// On failure the cached banner is used when there is one; either way the chain
					// goes on to page info.
					call.cancel();
					if (getActivity() == null) {
						return;
					}
					String str = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
					Log.v("ShareP_subjectCode_express3", str);
					if (!TextUtils.isEmpty(str)) {
						JSONObject obj = JSON.parseObject(str);
						JSONArray ja = obj.getJSONArray("focusPic");
						focusList.clear();
						for (int i = 0; i < ja.size(); i++) {
							ToutiaoFocusBean tb = JSON.parseObject(ja.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
							focusList.add(tb);
						}
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(4);
					}
				}
			});
		}
	}

	/**
	 * Fetches one list file. isAdd marks a block file, which is reversed, filtered by delList and
	 * decrements blockPage; otherwise it is a regular page and increments page. isReload clears
	 * tbList first, and isWithBlank switches to block mode. All changes to tbList and the counters
	 * run in a Runnable posted to the RecyclerView, which ends with message 6.
	 */
	private void listIndexData(final String json, final String jsonFile, final String json_name, final boolean isAdd,
			final boolean isReload, final boolean isWithBlank) {
		final String url = UrlUtil.getStaticUrl(getActivity());

		// Each list file has its own cache entry, keyed by subject code plus file name, so a 304
		// for one page reuses that page's copy.
		final String str = (String) SPUtils.get(getActivity(), subjectCode + json_name, "");
		Log.v("ShareP_subjectCode_express6", str);
		String lastModified = "1234567";
		if (!TextUtils.isEmpty(str)) {
			JSONObject obj = JSON.parseObject(str);
			lastModified = obj.getString("timestemp");
		}
		final Request request = new Request.Builder().url(url + json).addHeader("If-Modified-Since", lastModified)
				.build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (getActivity() == null) {
					response.close();
					return;
				}
				// The status code and Last-Modified value are only printed to standard output.
				if (response.code() == 200) {
					System.out.print(String.valueOf(response.code()));
					String lastModified = response.header("Last-Modified", "");
					System.out.print(lastModified);
					String sReturn = response.body().string();
					// With a non-JSON body, this file's cached copy is applied in the same way as
					// after a 304; with no cache the chain ends with message 10.
					if (!ParseIsJsonUtil.isJson(sReturn)) {
						String str = (String) SPUtils.get(getActivity(), subjectCode + json_name, "");
						Log.v("ShareP_subjectCode_express8", str);
						if (!TextUtils.isEmpty(str)) {
							JSONObject obj = JSON.parseObject(str);
							final JSONArray ja = obj.getJSONArray("page_data");
							// View.post runs the merge on the UI thread, where tbList is read by
							// the adapter.
							recyclerview.post(new Runnable() {
								@Override
								public void run() {
							// blockPage is read before the decrement further down, so delList
							// positions are computed for the file just fetched.
							int fileBlockPage = blockPage;
							if (isReload) {
								tbList.clear();
								isPullDown = true;
							}
							// A regular page with fewer than 10 items stops paging here, as in the
							// fresh-response branch.
							if (!isAdd && ja.size() < 10) {
								blockPage = 0;
							} else {
								if (isWithBlank) {
									isAtBlock = true;
								}
							}
							if (isAdd) {
								List<TouTiaoListBean> list = new ArrayList<>();
								for (int i = 0; i < ja.size(); i++) {
									JSONObject obj_temp = ja.getJSONObject(i);
									TouTiaoListBean entitleverylistbean = JSON.parseObject(obj_temp.toJSONString(),
											TouTiaoListBean.class);
									list.add(entitleverylistbean);
								}
								Collections.reverse(list);

								List<TouTiaoListBean> deleList = new ArrayList<>();
								for (int i = 0; i < list.size(); i++) {
									// Position of each block item, mapped in the same way as in
									// the fresh-response branch.
									int int_list_index = fileBlockPage * 16 - i;
									for (int j = 0; j < delList.size(); j++) {
										if (int_list_index == delList.get(j)) {
											deleList.add(list.get(i));
											break;
										}
									}
								}
								list.removeAll(deleList);

								// Removes later duplicates by id within the block; after a removal
								// both j and m step back, so the element shifted into slot j is
								// checked as well.
								int m = list.size(); // 获取原始数组的长度
								// 循环原始数组，从第一个要检查的数开始
								for (int i = 0; i < m - 1; i++) {
									TouTiaoListBean ss = list.get(i);
									// 循环检查跟在被检查数后面的数，看看是否有重复的
									for (int j = i + 1; j < m; j++) {
										if (list.get(j).getId().equals(ss.getId())) {
											list.remove(j);
											j--;
											m--;
										}
									}

								}
								// The next load-more fetches the block one number lower.
								blockPage--;
								// 对重复数据进行删除
								List<TouTiaoListBean> delist = new ArrayList<TouTiaoListBean>();
								// tbList rows with the same id as an incoming row are collected
								// here and removed after the new rows are appended.
								for (int i = 0; i < tbList.size(); i++) {
									TouTiaoListBean xw = tbList.get(i);
									for (int j = 0; j < list.size(); j++) {
										if (list.get(j).getId().equals(xw.getId())) {
											delist.add(xw); // 如果有重复，先缓存
										}
									}
								}
								tbList.addAll(list);
								tbList.removeAll(delist); // 将整个合并数据中重复数据删除
								// After each merge, rows that the banner already shows are
								// removed.
								removeFocusListSame();
							} else {

								List<TouTiaoListBean> list = new ArrayList<>();
								for (int i = 0; i < ja.size(); i++) {
									JSONObject obj_temp = ja.getJSONObject(i);
									TouTiaoListBean entitleverylistbean = JSON.parseObject(obj_temp.toJSONString(),
											TouTiaoListBean.class);
									list.add(entitleverylistbean);
								}
								// 对重复数据进行删除
								List<TouTiaoListBean> delist = new ArrayList<TouTiaoListBean>();
								for (int i = 0; i < tbList.size(); i++) {
									TouTiaoListBean xw = tbList.get(i);
									for (int j = 0; j < list.size(); j++) {
										if (list.get(j).getId().equals(xw.getId())) {
											delist.add(xw); // 如果有重复，先缓存
										}
									}
								}
								tbList.addAll(list);
								tbList.removeAll(delist); // 将整个合并数据中重复数据删除
								page++;
								removeFocusListSame();
							}
							handler.sendEmptyMessage(6);
								}
							});

							return;

						}
						// Neither a usable body nor a cache: a reload still records isPullDown
						// before failing with message 10.
						if (isReload) {
							isPullDown = true;
						}
						handler.sendEmptyMessage(10);
						return;
					}
					// The fresh body gets its Last-Modified value stored inside it before it is
					// cached further down.
					final JSONObject obj = JSON.parseObject(sReturn);
					obj.put("timestemp", lastModified);
					final JSONArray ja = obj.getJSONArray("page_data");
					recyclerview.post(new Runnable() {
						@Override
						public void run() {
					// The fragment may lose its activity between the response and this Runnable;
					// in that case nothing is applied.
					if (getActivity() == null) {
						return;
					}
					// Snapshot taken before blockPage-- so the delList mapping uses this file's
					// block number.
					int fileBlockPage = blockPage;
					if (isReload) {
						tbList.clear();
						isPullDown = true;
					}

					// Fewer than 10 items in a regular page sets blockPage to 0, and loadMore stops
					// at 0. A block file, whose highest block may be short, only takes the
					// decrement further down.
					if (!isAdd && ja.size() < 10) {
						blockPage = 0;
					} else {
						if (isWithBlank) {
							isAtBlock = true;
						}
					}
					if (isAdd) {
						List<TouTiaoListBean> list = new ArrayList<>();
						for (int i = 0; i < ja.size(); i++) {
							JSONObject obj_temp = ja.getJSONObject(i);
							TouTiaoListBean entitleverylistbean = JSON.parseObject(obj_temp.toJSONString(),
									TouTiaoListBean.class);
							list.add(entitleverylistbean);
						}
						// 反转一页数据
						Collections.reverse(list);

						List<TouTiaoListBean> deleList = new ArrayList<>();
						for (int i = 0; i < list.size(); i++) {
							// The list was reversed so that index i matches position fileBlockPage *
							// 16 - i. With fileBlockPage 2 the items map to positions 32, 31, 30 and
							// so on down to 17 for a full block. Items whose position appears in
							// delList are dropped before the block is merged.
							int int_list_index = fileBlockPage * 16 - i;
							for (int j = 0; j < delList.size(); j++) {
								if (int_list_index == delList.get(j)) {
									deleList.add(list.get(i));
									break;
								}
							}
						}
						list.removeAll(deleList);
						// Same in-block removal of repeated ids as in the cached branch.
						int m = list.size(); // 获取原始数组的长度
						// 循环原始数组，从第一个要检查的数开始
						for (int i = 0; i < m - 1; i++) {
							TouTiaoListBean ss = list.get(i);
							// 循环检查跟在被检查数后面的数，看看是否有重复的
							for (int j = i + 1; j < m; j++) {
								if (list.get(j).getId().equals(ss.getId())) {
									list.remove(j);
									j--;
									m--;
								}
							}

						}
						// Once this block is applied, blockPage names the next lower block;
						// reaching 0 ends loadMore.
						blockPage--;
						// 对重复数据进行删除
						List<TouTiaoListBean> delist = new ArrayList<TouTiaoListBean>();
						for (int i = 0; i < tbList.size(); i++) {
							TouTiaoListBean xw = tbList.get(i);
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j).getId().equals(xw.getId())) {
									delist.add(xw); // 如果有重复，先缓存
								}
							}
						}
						// The new rows are appended, the older rows with matching ids are dropped,
						// and then rows that duplicate the banner go.
						tbList.addAll(list);
						tbList.removeAll(delist); // 将整个合并数据中重复数据删除
						removeFocusListSame();
					} else {
						List<TouTiaoListBean> list = new ArrayList<>();
						for (int i = 0; i < ja.size(); i++) {
							JSONObject obj_temp = ja.getJSONObject(i);
							TouTiaoListBean entitleverylistbean = JSON.parseObject(obj_temp.toJSONString(),
									TouTiaoListBean.class);
							list.add(entitleverylistbean);
						}
						// 对重复数据进行删除
						List<TouTiaoListBean> delist = new ArrayList<TouTiaoListBean>();
						for (int i = 0; i < tbList.size(); i++) {
							TouTiaoListBean xw = tbList.get(i);
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j).getId().equals(xw.getId())) {
									delist.add(xw); // 如果有重复，先缓存
								}
							}
						}
						tbList.addAll(list);
						tbList.removeAll(delist); // 将整个合并数据中重复数据删除
						// The next loadMore fetches the following regular page.
						page++;
						removeFocusListSame();
					}
					// 写文件
					FileHelper.writeConfigToSDCard(jsonFile, json_name, obj.toJSONString());
					// Each file is saved on the SD card and in SPUtils together with its
					// timestemp, so that a later 304, non-JSON body or failure can reuse it.
					SPUtils.put(getActivity(), subjectCode + json_name, obj.toJSONString());
					// The merged list is serialized row by row. When page is 2 it holds the index
					// result, which is stored under the bare subject code for onActivityCreated to
					// show on the next start.
					total = new JSONArray();
					for (int i = 0; i < tbList.size(); i++) {
						JSONObject obj2 = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
						total.add(obj2);
					}
					if (page == 2) {
						SPUtils.put(getActivity(), subjectCode, total.toJSONString());
					}
					handler.sendEmptyMessage(6);
						}
					});
				} else if (response.code() == 304) {
					// On a 304 the file's cached copy goes through the same steps as a fresh body
					// but rewrites neither cache.
					String str = (String) SPUtils.get(getActivity(), subjectCode + json_name, "");
					Log.v("ShareP_subjectCode_express9", str);
					if (!TextUtils.isEmpty(str)) {
						JSONObject obj = JSON.parseObject(str);
						final JSONArray ja = obj.getJSONArray("page_data");
						recyclerview.post(new Runnable() {
							@Override
							public void run() {
						int fileBlockPage = blockPage;
						if (isReload) {
							tbList.clear();
							isPullDown = true;
						}
						if (!isAdd && ja.size() < 10) {
							blockPage = 0;
						} else {
							if (isWithBlank) {
								isAtBlock = true;
							}
						}
						if (isAdd) {
							List<TouTiaoListBean> list = new ArrayList<>();
							for (int i = 0; i < ja.size(); i++) {
								JSONObject obj_temp = ja.getJSONObject(i);
								TouTiaoListBean entitleverylistbean = JSON.parseObject(obj_temp.toJSONString(),
										TouTiaoListBean.class);
								list.add(entitleverylistbean);
							}
							Collections.reverse(list);

							List<TouTiaoListBean> deleList = new ArrayList<>();
							for (int i = 0; i < list.size(); i++) {
								// Position of each block item, mapped as in the fresh-response
								// branch.
								int int_list_index = fileBlockPage * 16 - i;
								for (int j = 0; j < delList.size(); j++) {
									if (int_list_index == delList.get(j)) {
										deleList.add(list.get(i));
										break;
									}
								}
							}
							list.removeAll(deleList);

							int m = list.size(); // 获取原始数组的长度
							// 循环原始数组，从第一个要检查的数开始
							for (int i = 0; i < m - 1; i++) {
								TouTiaoListBean ss = list.get(i);
								// 循环检查跟在被检查数后面的数，看看是否有重复的
								for (int j = i + 1; j < m; j++) {
									if (list.get(j).getId().equals(ss.getId())) {
										list.remove(j);
										j--;
										m--;
									}
								}

							}
							blockPage--;
							// 对重复数据进行删除
							List<TouTiaoListBean> delist = new ArrayList<TouTiaoListBean>();
							for (int i = 0; i < tbList.size(); i++) {
								TouTiaoListBean xw = tbList.get(i);
								for (int j = 0; j < list.size(); j++) {
									if (list.get(j).getId().equals(xw.getId())) {
										delist.add(xw); // 如果有重复，先缓存
									}
								}
							}
							tbList.addAll(list);
							tbList.removeAll(delist); // 将整个合并数据中重复数据删除
							removeFocusListSame();
						} else {

							List<TouTiaoListBean> list = new ArrayList<>();
							for (int i = 0; i < ja.size(); i++) {
								JSONObject obj_temp = ja.getJSONObject(i);
								TouTiaoListBean entitleverylistbean = JSON.parseObject(obj_temp.toJSONString(),
										TouTiaoListBean.class);
								list.add(entitleverylistbean);
							}
							// 对重复数据进行删除
							List<TouTiaoListBean> delist = new ArrayList<TouTiaoListBean>();
							for (int i = 0; i < tbList.size(); i++) {
								TouTiaoListBean xw = tbList.get(i);
								for (int j = 0; j < list.size(); j++) {
									if (list.get(j).getId().equals(xw.getId())) {
										delist.add(xw); // 如果有重复，先缓存
									}
								}
							}
							tbList.addAll(list);
							tbList.removeAll(delist); // 将整个合并数据中重复数据删除
							page++;
							removeFocusListSame();
						}
						handler.sendEmptyMessage(6);
							}
						});
					}
				} else {
					// Any other status ends with message 10.
					response.close();
					handler.sendEmptyMessage(10);
				}

			}

			@Override
			public void onFailure(Call call, IOException e) {
				// On failure the file's cached copy is applied when there is one.
				call.cancel();
				if (getActivity() == null) {
					return;
				}
				String str = (String) SPUtils.get(getActivity(), subjectCode + json_name, "");
				Log.v("ShareP_subjectCode_express7", str);
				if (!TextUtils.isEmpty(str)) {
					JSONObject obj = JSON.parseObject(str);
					final JSONArray ja = obj.getJSONArray("page_data");
					recyclerview.post(new Runnable() {
						@Override
						public void run() {
					int fileBlockPage = blockPage;
					if (isReload) {
						tbList.clear();
						isPullDown = true;
					}
					if (!isAdd && ja.size() < 10) {
						blockPage = 0;
					} else {
						if (isWithBlank) {
							isAtBlock = true;
						}
					}
					if (isAdd) {
						List<TouTiaoListBean> list = new ArrayList<>();
						for (int i = 0; i < ja.size(); i++) {
							JSONObject obj_temp = ja.getJSONObject(i);
							TouTiaoListBean entitleverylistbean = JSON.parseObject(obj_temp.toJSONString(),
									TouTiaoListBean.class);
							list.add(entitleverylistbean);
						}
						// 反转一页数据
						Collections.reverse(list);

						List<TouTiaoListBean> deleList = new ArrayList<>();
						for (int i = 0; i < list.size(); i++) {
							// Position of each block item, mapped as in the fresh-response branch.
							int int_list_index = fileBlockPage * 16 - i;
							for (int j = 0; j < delList.size(); j++) {
								if (int_list_index == delList.get(j)) {
									deleList.add(list.get(i));
									break;
								}
							}
						}
						list.removeAll(deleList);
						int m = list.size(); // 获取原始数组的长度
						// 循环原始数组，从第一个要检查的数开始
						for (int i = 0; i < m - 1; i++) {
							TouTiaoListBean ss = list.get(i);
							// 循环检查跟在被检查数后面的数，看看是否有重复的
							for (int j = i + 1; j < m; j++) {
								if (list.get(j).getId().equals(ss.getId())) {
									list.remove(j);
									j--;
									m--;
								}
							}

						}
						blockPage--;
						// 对重复数据进行删除
						List<TouTiaoListBean> delist = new ArrayList<TouTiaoListBean>();
						for (int i = 0; i < tbList.size(); i++) {
							TouTiaoListBean xw = tbList.get(i);
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j).getId().equals(xw.getId())) {
									delist.add(xw); // 如果有重复，先缓存
								}
							}
						}
						tbList.addAll(list);
						tbList.removeAll(delist); // 将整个合并数据中重复数据删除
						removeFocusListSame();
					} else {
						List<TouTiaoListBean> list = new ArrayList<>();
						for (int i = 0; i < ja.size(); i++) {
							JSONObject obj_temp = ja.getJSONObject(i);
							TouTiaoListBean entitleverylistbean = JSON.parseObject(obj_temp.toJSONString(),
									TouTiaoListBean.class);
							list.add(entitleverylistbean);
						}
						// 对重复数据进行删除
						List<TouTiaoListBean> delist = new ArrayList<TouTiaoListBean>();
						for (int i = 0; i < tbList.size(); i++) {
							TouTiaoListBean xw = tbList.get(i);
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j).getId().equals(xw.getId())) {
									delist.add(xw); // 如果有重复，先缓存
								}
							}
						}
						tbList.addAll(list);
						tbList.removeAll(delist); // 将整个合并数据中重复数据删除
						page++;
						removeFocusListSame();
					}
					handler.sendEmptyMessage(6);
						}
					});
				} else {
					// With no cached copy, a reload marks isPullDown before the failure message.
					if (isReload) {
						isPullDown = true;
					}
					handler.sendEmptyMessage(10);
				}

			}
		});

	}

	/**
	 * Conditional GET of del_list.json, a JSON array of integer positions. A fresh array replaces
	 * delList and is cached as an object holding "timestemp" and "del_list" under "_dellist";
	 * otherwise the cache is used when there is one. Each outcome except a detached fragment sends
	 * message 5, so the index still loads without a delete list.
	 */
	private void delListData(final String json_url, final String json_path, final String json_fileName) {
		final String baseUrl = UrlUtil.getStaticUrl(getActivity());
		final String str = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
		Log.v("ShareP_subjectCode_dellist1", str);
		String lastModified = "1234567";
		if (!TextUtils.isEmpty(str)) {
			JSONObject obj = JSON.parseObject(str);
			lastModified = obj.getString("timestemp");
		}
		final Request request = new Request.Builder().url(baseUrl + json_url).addHeader("If-Modified-Since", lastModified)
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				if (getActivity() == null) {
					return;
				}
				String str = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
				Log.v("ShareP_subjectCode_dellist2", str);
				if (!TextUtils.isEmpty(str)) {
					JSONObject obj = JSON.parseObject(str);
					JSONArray ja = obj.getJSONArray("del_list");
					// delList is cleared only when a replacement is at hand, so with no cache the
					// earlier positions stay; each element goes through toString and
					// Integer.parseInt, so it must be an integer value.
					delList.clear();
					for (int i = 0; i < ja.size(); i++) {
						delList.add(Integer.parseInt(ja.get(i).toString()));
					}
					handler.sendEmptyMessage(5);
				} else {
					handler.sendEmptyMessage(5);
				}

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (getActivity() == null) {
					response.close();
					return;
				}
				if (response.code() == 200) {
					String lastModified = response.header("Last-Modified", "");
					String sReturn = response.body().string();
					if (!ParseIsJsonUtil.isJson(sReturn)) {
						String str = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
						Log.v("ShareP_subjectCode_dellist3", str);
						if (!TextUtils.isEmpty(str)) {
							JSONObject obj = JSON.parseObject(str);
							JSONArray ja = obj.getJSONArray("del_list");
							delList.clear();
							for (int i = 0; i < ja.size(); i++) {
								delList.add(Integer.parseInt(ja.get(i).toString()));
							}
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(5);
						}

						return;
					}
					// A fresh body is a bare array, while the cached form is an object that holds
					// it under "del_list".
					JSONArray ja = JSON.parseArray(sReturn);
					delList.clear();
					for (int i = 0; i < ja.size(); i++) {
						delList.add(Integer.parseInt(ja.get(i).toString()));
					}
					// 写 文 件
					JSONObject jo = new JSONObject();
					jo.put("timestemp", lastModified);
					jo.put("del_list", ja);
					FileHelper.writeConfigToSDCard(json_path, json_fileName, jo.toJSONString());
					SPUtils.put(getActivity(), subjectCode + "_dellist", jo.toJSONString());
					handler.sendEmptyMessage(5);
				} else if (response.code() == 304) {
					String str = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
					Log.v("ShareP_subjectCode_dellist4", str);
					if (!TextUtils.isEmpty(str)) {
						JSONObject obj = JSON.parseObject(str);
						JSONArray ja = obj.getJSONArray("del_list");
						delList.clear();
						for (int i = 0; i < ja.size(); i++) {
							delList.add(Integer.parseInt(ja.get(i).toString()));
						}
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(5);
					}
				} else {
					response.close();
					handler.sendEmptyMessage(5);
				}
			}
		});

	}

	/**
	 * Reports an action for a banner item by id. Logged-in users send the token, and others send
	 * the stored user_id or an empty string; the count is always "1" and the result is ignored.
	 */
	private void startNews(String action, String id) {
		CollectAppActionModel cm = new CollectAppActionModel();
		cm.action = action;
		cm.device_id = ExampleUtil.getDeviceId(getActivity());
		if (BaseApp.isLogin) {
			String token = BaseApp.getToken();
			cm.token = token;
		} else {
			String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
			Log.v("ShareP_user_id2", user_id);
			if (user_id != null && !user_id.equals("")) {
				cm.user_id = user_id;
			} else {
				cm.user_id = "";
			}
		}
		cm.data_id = id;
		cm.count = "1";
		Commrequest.collectAction(getActivity(), cm, new ResponseListener() {

			@Override
			public void onResponse(BaseJsonBean bean, int statusCode) {
			}

			@Override
			public void onFailure(BaseJsonBean bean, String errorMsg) {
			}
		});
	}

	/**
	 * Sends the same report as above for a list row, using the row's id.
	 */
	private void startNews(String action, TouTiaoListBean entity) {
		CollectAppActionModel cm = new CollectAppActionModel();
		cm.action = action;
		cm.device_id = ExampleUtil.getDeviceId(getActivity());
		if (BaseApp.isLogin) {
			String token = BaseApp.getToken();
			cm.token = token;
		} else {
			String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
			Log.v("ShareP_user_id1", user_id);
			if (user_id != null && !user_id.equals("")) {
				cm.user_id = user_id;
			} else {
				cm.user_id = "";
			}
		}
		cm.data_id = entity.getId();
		cm.count = "1";
		Commrequest.collectAction(getActivity(), cm, new ResponseListener() {

			@Override
			public void onResponse(BaseJsonBean bean, int statusCode) {
			}

			@Override
			public void onFailure(BaseJsonBean bean, String errorMsg) {
			}
		});
	}

	/**
	 * Routes a row tap by listType like the banner factory, but with getStaticUrl as the base.
	 * Each branch that starts a screen reports an action first; an unknown type does nothing.
	 */
	private void setClickEvent(TouTiaoListBean entity) {
		final String listType = entity.getListType();
		final String id = entity.getId();
		String title = entity.getShortTitle();
		if (entity.getShortTitle() == null || entity.getShortTitle().equals("")) {
			title = entity.getTitle();
		} else {
			title = entity.getShortTitle();
		}
		String urlTmp = UrlUtil.getStaticUrl(getActivity());
		// Relative URL with its separator checked; most types put the base in front, while types
		// 5, 9 and 10 use it bare.
		String url = StringUrlUtil.checkSeparator(entity.getUrl());
		String title_imgUrl = "";
		if (entity.getImages().size() > 0) {
			title_imgUrl = urlTmp + StringUrlUtil.checkSeparator(entity.getImages().get(0));
		}
		if (listType.equals("1")) {
			startNews("open_story", entity);
			Goto("jsonUrl", urlTmp + url, url, id, YJNewsDetailActivity.class);
		} else if (listType.equals("2")) {
			startNews("open_story", entity);
			Goto("jsonUrl", urlTmp + url, url, id, YJNewsDetailActivity.class);
		} else if (listType.equals("3")) {// listType=3时
			startNews("open_story", entity);
			Goto("jsonUrl", urlTmp + url, url, id, YJNewsDetailActivity.class);
		} else if (listType.equals("4")) {
			startNews("open_story", entity);
			Goto("jsonUrl", urlTmp + url, url, id, YJNewsDetailActivity.class);
		} else if (listType.equals("5")) {// listType=5专题时
			startNews("open_special", entity);
			Goto("jsonUrl", url, id, ZhuanTiActivity.class);
		} else if (listType.equals("6")) {
			startNews("open_story", entity);
			Goto("jsonUrl", urlTmp + url, id, YJNewsDetailActivity.class);
		} else if (listType.equals("7")) {
			startNews("open_story", entity);
			Goto("imgs", urlTmp + url, id, NewsPhotoDetailActivity.class);

		} else if (listType.equals("8")) {
			ZhiBoBean bean = new ZhiBoBean();
			bean.id = entity.getId();
			bean.sourceId = entity.getSourceId();
			// Cover image: the row's image, else the first entry of its images, else the row's
			// image value as it is.
			if (entity.getImage() != null && !entity.getImage().equals("")) {
				bean.image = entity.getImage();
			} else {
				if (entity.getImages().size() > 0) {
					bean.image = entity.getImages().get(0);
				} else {
					bean.image = entity.getImage();
				}
			}
			bean.description = entity.getShortTitle();
			bean.title = entity.getTitle();
			bean.shortTitle = entity.getShortTitle();
			// 视频的类型
			bean.videoType = entity.getVideoType();
			bean.videoUrl = entity.getVideoUrl();

			// videoType "0" and "1" share the live-and-review screen, "2" opens the player and "3"
			// the image-text player; any other value starts nothing and reports nothing.
			if (entity.getVideoType().equals("0")) {
				Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
				intent.putExtra("video", bean);
				startNews("open_story", entity);
				getActivity().startActivity(intent);

			} else if (entity.getVideoType().equals("1")) {
				Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
				intent.putExtra("video", bean);
				startNews("open_story", entity);
				getActivity().startActivity(intent);

			} else if (entity.getVideoType().equals("2")) {
				Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
				intent.putExtra("video", bean);
				startNews("open_story", entity);
				getActivity().startActivity(intent);
			} else if (entity.getVideoType().equals("3")) {
				Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
				intent.putExtra("video", bean);
				startNews("open_story", entity);
				getActivity().startActivity(intent);
			}

		} else if (listType.equals("9")) {
			startNews("open_story", entity);
			Intent intent = new Intent(getActivity(), WebUrlActivity.class);
			intent.putExtra("web", url);
			getActivity().startActivity(intent);
		} else if (listType.equals("10")) {
			startNews("open_story", entity);
			Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
			intent.putExtra("code", url);
			getActivity().startActivity(intent);
		}

	}

	/**
	 * Loads cached focus JSON into focusList. The list is cleared only when the cached array has
	 * items, so an empty array keeps the earlier entries.
	 */
	private void setExpressData(String focus_str) {
		JSONObject obj = JSON.parseObject(focus_str);
		JSONArray ja = obj.getJSONArray("focusPic");
		if (ja.size() > 0) {
			focusList.clear();
		}
		for (int i = 0; i < ja.size(); i++) {
			ToutiaoFocusBean tb = JSON.parseObject(ja.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
			focusList.add(tb);
		}
	}

	/**
	 * Removes from tbList any row whose id matches a banner item, so a story is not shown twice;
	 * with no banner items nothing changes.
	 */
	private void removeFocusListSame() {
		List<TouTiaoListBean> delist = new ArrayList<TouTiaoListBean>();
		if (focusList.size() > 0) {
			for (int i = 0; i < tbList.size(); i++) {
				TouTiaoListBean xw = tbList.get(i);
				for (int j = 0; j < focusList.size(); j++) {
					if (focusList.get(j).getId().equals(xw.getId())) {
						delist.add(xw); // 如果有重复，先缓存
					}
				}
			}
			tbList.removeAll(delist); // 将整个合并数据中重复数据删除
		}
	}
}
