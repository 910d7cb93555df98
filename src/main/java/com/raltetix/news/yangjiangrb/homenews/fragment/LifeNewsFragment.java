/*
 * Shows the "life" feed: a news list whose header holds a focus-image banner and a horizontal row
 * of services. On start it rebuilds the services, banner and list from cached JSON, then starts a
 * pull-to-refresh. Each refresh runs as a chain through the handler: the focus images are fetched
 * first (message 4), then the services (message 5), then the list (message 6), which redraws the
 * rows and the header. The OkHttp callbacks fill focusList or build new rows and post to the
 * handler, so tbList and the views are changed in the handler. Banner taps open a screen chosen by
 * the item's listType and report an action first; a broadcast receiver, registered with the view
 * and unregistered in onDestroy, redraws the list.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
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
import com.raltetix.news.entrys.ServeBean;
import com.raltetix.news.entrys.SingleBlockService;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectMainListBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.life.LifeServiceAdapter;
import com.raltetix.news.yangjiangrb.life.MultipleItemQuickLifeAdapter;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHListBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LifeNewsFragment extends BaseAppFragment {

	/**
	 * Set by getJsonData to a fixed relative path; message 5 skips loading the list when this is
	 * empty.
	 */
	private String jsonUrl = "";//新闻模板地址
	/**
	 * Comes from the "life" subject bean; reLoad skips the focus request when this is empty and
	 * goes straight to the services.
	 */
	private String focusUrl = "";//新闻焦点图模板

	/**
	 * Rows shown by newsAdapter. onActivityCreated appends cached rows to it, and message 6
	 * replaces its contents only when the new row list has items.
	 */
	private ArrayList<ZWHListBean> tbList = new ArrayList<ZWHListBean>();
	/**
	 * Filled in the OkHttp callbacks and in setExpressData, then read by initBanner and
	 * initRefreshBanner to build or hide the banner.
	 */
	private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();//焦点图集合
	private RecyclerView recyclerview;
	private BannerView mBanner;
	private MultipleItemQuickLifeAdapter newsAdapter;
	private TextView refresh;
	private FrameLayout loading;
	private ProgressBar loading_progress;
	/**
	 * One shared client from Okhttp3Utils serves both the focus request and the list request.
	 */
	OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
	private View view;
	/**
	 * Header view with the banner and the services row. It is added in initView and removed when
	 * there are neither focus images nor services; a null getParent() shows it has been removed
	 * and must be added again.
	 */
	private View adview;
	private ZWHStatusBroadcastReceiver zwhStatusBroadcastReceiver;
	private SmartRefreshLayout refreshLayout;
	private RecyclerView life_service_recycle;
	private LifeServiceAdapter lifeServiceAdapter;
	private LinearLayout service_layout;
	/**
	 * Action matched by the receiver registered in registerLifeRefresh; a broadcast with this
	 * action redraws the list.
	 */
	public static final String STATUSOTICE = "com.zbyj.life.subscription.refresh";

	/**
	 * Puts the caller's tag under the caller's key, plus the relative path and id, and starts the
	 * screen from the host activity, so the fragment must be attached.
	 */
	private void Goto(String key, String tag, String endJsonUrl, String id, Class<?> clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtra(key, tag);
		intent.putExtra("endJsonUrl", endJsonUrl);
		intent.putExtra("id", id);
		getActivity().startActivity(intent);
	}

	/**
	 * Same as the overload above, but without the endJsonUrl extra; used for the topic screen, for
	 * listType 6 and for photo sets.
	 */
	private void Goto(String key, String tag, String id, Class<?> clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtra(key, tag);
		intent.putExtra("id", id);
		getActivity().startActivity(intent);
	}

	private void Goto(String key, String tag, String endJsonUrl, String id, String sourceId, Class<?> clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtra(key, tag);
		intent.putExtra("endJsonUrl", endJsonUrl);
		intent.putExtra("id", id);
		intent.putExtra("sourceId", sourceId);
		getActivity().startActivity(intent);
	}

	/**
	 * 获取模板信息
	 */
	private void getJsonData() {
		// Runs before any refresh so that reLoad sees focusUrl. The list path is a fixed string,
		// whatever the bean holds; only focusUrl is taken from the bean.
		SubjectMainListBean bean = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "life");
		jsonUrl = "recommend_subject/life/home.json";
		focusUrl = bean.focusUrl;
	}

	/**
	 * 从网络上获取焦点图
	 */
	private void getTouTiaoFocus(String fousUrl) {
		// The request URL is the static host plus the checked path, while the file path and name
		// only pick where the SD-card copy of a fresh response is written.
		String staticUrl = UrlUtil.getStaticUrl(getActivity());

		String urlPath = StringUrlUtil.checkSeparator(fousUrl);
		String fileName = StringUrlUtil.getFileName(fousUrl);
		String filePath = StringUrlUtil.getFilePath(fousUrl);

		// The cached focus JSON keeps the server's Last-Modified value under "timestemp"; it is
		// sent back as If-Modified-Since so the server can answer 304 instead of resending the
		// body.
		String oldString = (String) SPUtils.get(getActivity(), "life_focus", "");
		// Header value sent when there is no cached focus JSON yet.
		String timestramp = "1234567";
		if (!TextUtils.isEmpty(oldString)) {
			JSONObject oldJSONObject = JSON.parseObject(oldString);
			timestramp = oldJSONObject.getString("timestemp");
		}
		Request request = new Request.Builder()
				.url(staticUrl + urlPath)
				.addHeader("If-Modified-Since", timestramp)
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// On a network failure the banner data falls back to the cached JSON, and message
				// 4 still moves the chain on to the services.
				call.cancel();
				if (getActivity() == null) {
					return;
				}
				String tString = (String) SPUtils.get(getActivity(), "life_focus", "");
				if (!TextUtils.isEmpty(tString)) {
					JSONObject jsonObject = JSON.parseObject(tString);
					JSONArray focusPicArrey = jsonObject.getJSONArray("focusPic");
					// Cleared only when the cached array has items, so an empty array leaves the
					// earlier banner entries in place.
					if (focusPicArrey.size() > 0) {
						focusList.clear();
					}
					for (int i = 0; i < focusPicArrey.size(); i++) {//获取焦点图
						ToutiaoFocusBean focusBean = JSON.parseObject(focusPicArrey.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
						focusList.add(focusBean);
					}
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(4);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A 200 body that is not JSON is ignored in favour of the cache; a JSON body
				// replaces focusList and is saved with its Last-Modified stamp.
				if (response.code() == 200) {
					// Missing header gives "", which is stored and sent as the next
					// If-Modified-Since.
					String timestrap = response.header("Last-Modified", "");
					String tString = response.body().string();
					if (!ParseIsJsonUtil.isJson(tString)) {
						String tString2 = (String) SPUtils.get(getActivity(), "life_focus", "");
						if (!TextUtils.isEmpty(tString2)) {
							JSONObject jsonObject2 = JSON.parseObject(tString2);
							JSONArray jsonArray = jsonObject2.getJSONArray("focusPic");
							if (jsonArray.size() > 0) {
								focusList.clear();
							}
							for (int i = 0; i < jsonArray.size(); i++) {
								ToutiaoFocusBean focusBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
								focusList.add(focusBean);
							}
							handler.sendEmptyMessage(4);
						} else {
							handler.sendEmptyMessage(4);
						}
					} else {
						JSONObject jsonObject = JSON.parseObject(tString);
						// Stored inside the cached object so that the next call reads it back as
						// its timestamp.
						jsonObject.put("timestemp", timestrap);
						JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
						if (jsonArray.size() > 0) {
							focusList.clear();
						}
						for (int i = 0; i < jsonArray.size(); i++) {
							ToutiaoFocusBean focusBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
							focusList.add(focusBean);
						}
						// The same JSON goes both to an SD-card file and to SPUtils; later
						// requests and onActivityCreated read only the SPUtils copy.
						FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
						SPUtils.put(getActivity(), "life_focus", jsonObject.toJSONString());
						handler.sendEmptyMessage(4);
					}
				} else if (response.code() == 304) {
					// 304 means the focus data is unchanged, so the banner list is rebuilt from
					// the cached JSON.
					String tString = (String) SPUtils.get(getActivity(), "life_focus", "");
					if (!TextUtils.isEmpty(tString)) {
						JSONObject jsonObject = JSON.parseObject(tString);
						JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
						if (jsonArray.size() > 0) {
							focusList.clear();
						}
						for (int i = 0; i < jsonArray.size(); i++) {
							ToutiaoFocusBean focusBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
							focusList.add(focusBean);
						}
						handler.sendEmptyMessage(4);
					}
				} else {
					// Any other status leaves focusList as it is and continues the chain to the
					// services.
					handler.sendEmptyMessage(4);
				}
			}
		});
	}


	/**
	 * With items, the header is added back if it had been removed, and the banner is rebuilt and
	 * shown; with none, only the banner is hidden. For example, two focus beans give a two-page
	 * banner inside the header.
	 */
	private void initBanner(List<ToutiaoFocusBean> singleImgs) {
		if (singleImgs.size() > 0){
			if (adview.getParent() == null) {
				newsAdapter.addHeaderView(adview);
			}
			setBanner(singleImgs);
			mBanner.setVisibility(View.VISIBLE);
		}else {
			mBanner.setVisibility(View.GONE);
		}
	}

	private void initRefreshBanner(List<ToutiaoFocusBean> singleImgs, List<ServeBean> totalList) {
		// A header dropped by an earlier empty load is added back once either part has data.
		if ((singleImgs.size() > 0 || totalList.size() > 0) && adview.getParent() == null) {
			newsAdapter.addHeaderView(adview);
		}
		// Both lists non-empty: nothing is hidden. Both empty: the whole header is removed. One
		// empty: only that part is hidden; for example, 0 focus images and 3 services hide the
		// banner but keep the services row.
		if (singleImgs.size() > 0 && totalList.size() >0){
		}else {
			if (singleImgs.size() == 0 && totalList.size() == 0){
				newsAdapter.removeHeaderView(adview);
			}else {
				if (singleImgs.size() >0 ){//如果服务集合有，轮播没有
				}else {
					mBanner.setVisibility(View.GONE);
				}
				if (totalList.size() >0){//如果轮播图有，服务集合没有
				}else {
					life_service_recycle.setVisibility(View.GONE);
				}
			}
		}
		// An empty list here hides the banner again, so after the header is removed the banner is
		// also hidden for the next time the header returns.
		initBanner(singleImgs);
		// Shows the services row again in case an earlier load hid it, and redraws it from the
		// refilled totalList.
		if (totalList.size() >0){
			life_service_recycle.setVisibility(View.VISIBLE);
			lifeServiceAdapter.notifyDataSetChanged();
		}
	}

	private void initView(View rootView, LayoutInflater inflater, ViewGroup container) {
		recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
		// Inflated with the container for layout params but not attached, so it can be given to
		// the adapter as its header.
		adview = inflater.inflate(R.layout.life_header_view, container, false);
		service_layout = (LinearLayout) adview.findViewById(R.id.service_layout);
		life_service_recycle = (RecyclerView) adview.findViewById(R.id.life_service_recycle);
		// The services and news adapters are built on totalList and tbList; later loads refill
		// these fields and call notifyDataSetChanged instead of passing new lists.
		lifeServiceAdapter = new LifeServiceAdapter(getActivity(),totalList);
		LinearLayoutManager heaerLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
		life_service_recycle.setLayoutManager(heaerLayoutManager);
		life_service_recycle.setAdapter(lifeServiceAdapter);
		mBanner = (BannerView) adview.findViewById(R.id.bannerView);
		loading = (FrameLayout) rootView.findViewById(R.id.loading);
		loading_progress = (ProgressBar) rootView.findViewById(R.id.loading_progress);
		refresh = (TextView) rootView.findViewById(R.id.refresh);
		refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerview.setLayoutManager(layoutManager);
		newsAdapter = new MultipleItemQuickLifeAdapter(getActivity(), tbList);
		newsAdapter.addHeaderView(adview);
		recyclerview.setAdapter(newsAdapter);
		// Load-more is on, but its listener ends straight away with no more data, so the feed is
		// one page; reLoad clears that state with setNoMoreData(false).
		refreshLayout.setEnableLoadMore(true);
		//设置下拉刷新监听器
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// A pull, or autoRefresh from onActivityCreated, starts the focus → services →
				// list chain.
				reLoad();
			}
		});
		//设置加载更多监听器
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				//数据加载完成
				refreshLayout.finishLoadMoreWithNoMoreData();
			}
		});
	}

	/**
	 * 加载列表数据
	 * @param urlString 列表地址（相对路径）
	 * @param filestring 缓存文件目录
	 * @param indexes 缓存文件名
	 * @param showList
	 * @param cleanList
	 * @param isLoadMore
	 */
	private void listIndexData(String urlString, String filestring, String indexes, final boolean showList, final boolean cleanList, final boolean isLoadMore) {
		// Same conditional GET as the focus request, using the "lifeList" cache key. The outcome
		// reaches the handler as message 6 carrying a new row list, or as message 10 when there is
		// nothing to show. The three boolean parameters are not read in the body.
		String staticUrl = UrlUtil.getStaticUrl(getActivity());

		String oldString = (String) SPUtils.get(getActivity(), "lifeList", "");
		// If-Modified-Since value sent when no list cache exists.
		String timestemp = "1234567";
		if (!TextUtils.isEmpty(oldString)) {
			JSONObject oldjsonObject = JSON.parseObject(oldString);
			timestemp = oldjsonObject.getString("timestemp");
		}
		Request request = new Request.Builder()
				.url(staticUrl + urlString)
				.addHeader("If-Modified-Since", timestemp)
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// On failure, cached rows are still shown; with no cache the handler shows the
				// retry state and a toast.
				call.cancel();
				if (getActivity() == null) {
					return;
				}
				String oldString = (String) SPUtils.get(getActivity(), "lifeList", "");
				if (!TextUtils.isEmpty(oldString)) {
					JSONObject jsonObject = JSON.parseObject(oldString);
					JSONArray listArray = jsonObject.getJSONArray("list");
					// tbList is only replaced when the new list has items, so an empty list keeps
					// the old rows.
					ArrayList<ZWHListBean> rows = new ArrayList<>();
					for (int i = 0; i < listArray.size(); i++) {
						JSONObject byssObject = (JSONObject) listArray.get(i);
						ZWHListBean touTiaoListBean = JSON.parseObject(byssObject.toJSONString(), ZWHListBean.class);
						rows.add(touTiaoListBean);
					}
					// Rows travel in msg.obj, so tbList is changed only inside the handler and not
					// on the OkHttp thread.
					handler.obtainMessage(6, rows).sendToTarget();
				} else {
					handler.sendEmptyMessage(10);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A 200 body that is not JSON falls back to the cache like a failure; a JSON body
				// is stamped, saved and posted.
				if (response.code() == 200) {
					String timestrap = response.header("Last-Modified", "");
					String jsonString = response.body().string();
					if (!ParseIsJsonUtil.isJson(jsonString)) {
						String oldString = (String) SPUtils.get(getActivity(), "lifeList", "");
						if (!TextUtils.isEmpty(oldString)) {
							JSONObject jsonObject = JSON.parseObject(oldString);
							JSONArray listArray = jsonObject.getJSONArray("list");
							ArrayList<ZWHListBean> rows = new ArrayList<>();
							for (int i = 0; i < listArray.size(); i++) {
								JSONObject byssObject = (JSONObject) listArray.get(i);
								ZWHListBean touTiaoListBean = JSON.parseObject(byssObject.toJSONString(), ZWHListBean.class);
								rows.add(touTiaoListBean);
							}
							handler.obtainMessage(6, rows).sendToTarget();
						} else {
							handler.sendEmptyMessage(10);
						}
					} else {
						JSONObject byssList = JSON.parseObject(jsonString);
						byssList.put("timestemp", timestrap);
						JSONArray listArray = byssList.getJSONArray("list");
						// A body without a "list" array posts message 6 with no rows: the old rows
						// stay, the refresh still finishes, and nothing is cached.
						if (listArray == null) {
							handler.sendEmptyMessage(6);
							return;
						}
						ArrayList<ZWHListBean> rows = new ArrayList<>();
						for (int i = 0; i < listArray.size(); i++) {
							JSONObject byssObject = (JSONObject) listArray.get(i);
							ZWHListBean touTiaoListBean = JSON.parseObject(byssObject.toJSONString(), ZWHListBean.class);
							rows.add(touTiaoListBean);
						}
						// The cached copy keeps the Last-Modified stamp, which the next request
						// sends back.
						FileHelper.writeConfigToSDCard(filestring, indexes, byssList.toJSONString());
						SPUtils.put(getActivity(), "lifeList", byssList.toJSONString());
						handler.obtainMessage(6, rows).sendToTarget();
					}

				} else if (response.code() == 304) {
					// The body is not read for 304, so the response is closed and the rows come
					// from the "lifeList" cache.
					response.close();
					String oldString = (String) SPUtils.get(getActivity(), "lifeList", "");
					if (!TextUtils.isEmpty(oldString)) {
						JSONObject jsonObject = JSON.parseObject(oldString);
						JSONArray listArray = jsonObject.getJSONArray("list");
						ArrayList<ZWHListBean> rows = new ArrayList<>();
						for (int i = 0; i < listArray.size(); i++) {
							JSONObject byssObject = (JSONObject) listArray.get(i);
							ZWHListBean touTiaoListBean = JSON.parseObject(byssObject.toJSONString(), ZWHListBean.class);
							rows.add(touTiaoListBean);
						}
						handler.obtainMessage(6, rows).sendToTarget();
					}
				} else {
					// Any other status shows the load-failure state through message 10.
					response.close();
					handler.sendEmptyMessage(10);
				}

			}
		});
	}

	/**
	 * The order matters: getJsonData sets focusUrl before any refresh, and the services are
	 * restored before setExpressData because that method decides which header parts to hide from
	 * totalList's size. The method ends with autoRefresh in every case, which calls reLoad through
	 * the refresh listener.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getJsonData();
		String s = (String) SPUtils.get(getContext(),"services","");
		String oldString = (String) SPUtils.get(getActivity(), "lifeList", "");
		String tString = (String) SPUtils.get(getActivity(), "life_focus", "");
		// The cached services string is a BaseJsonBean whose object field is a JSON array of
		// blocks; each block's list is flattened into totalList. For example, blocks with 3 and 2
		// services give 5 entries.
		if (s != null && !s.equals("")){
			BaseJsonBean baseJsonBean = JSON.parseObject(s,BaseJsonBean.class);
			List<SingleBlockService> singleBlockServes = JSONObject.parseArray(baseJsonBean.object,SingleBlockService.class);

			totalList.clear();
			if (singleBlockServes.size() > 0){
				for (int i = 0; i < singleBlockServes.size(); i++) {
					SingleBlockService singleBlockService = singleBlockServes.get(i);
					List<ServeBean> list = singleBlockService.list;
					if (list.size() > 0){
						totalList.addAll(list);
						lifeServiceAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		// The cached focus images are applied only when a cached list exists; otherwise the header
		// stays as inflated until message 6 arrives.
		if (!TextUtils.isEmpty(oldString)) {
			setExpressData(tString);
			JSONObject jsonObject = JSON.parseObject(oldString);
			JSONArray listArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < listArray.size(); i++) {
				JSONObject byssObject = (JSONObject) listArray.get(i);
				ZWHListBean touTiaoListBean = JSON.parseObject(byssObject.toJSONString(), ZWHListBean.class);
				tbList.add(touTiaoListBean);
			}
			// With cached rows the loading overlay is hidden at once and the refresh runs behind
			// the visible list; without rows the overlay stays until message 6 or 10.
			if (tbList.size() > 0) {
				loading.setVisibility(View.GONE);
				newsAdapter.notifyDataSetChanged();
				refreshLayout.autoRefresh();
			} else {
				refreshLayout.autoRefresh();
			}
		} else {
			// With no cache only the spinner is hidden; the overlay itself stays until the refresh
			// chain ends.
			loading_progress.setVisibility(View.GONE);
			refreshLayout.autoRefresh();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent; initView builds the header and both adapters before the
		// receiver is registered.
		view = inflater.inflate(R.layout.smart_fragment_life_layout, null);
		initView(view, inflater, container);
		registerLifeRefresh();
		return view;
	}

	private void registerLifeRefresh() {
		// Registered on the host activity with the action in STATUSOTICE; the matching unregister
		// happens in onDestroy.
		IntentFilter intentFilter = new IntentFilter(STATUSOTICE);
		zwhStatusBroadcastReceiver = new ZWHStatusBroadcastReceiver();
		getActivity().registerReceiver(zwhStatusBroadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreateView, using the host activity again.
		getActivity().unregisterReceiver(zwhStatusBroadcastReceiver);
	}

	private void setExpressData(String s) {
		// 焦点图缓存可能为空
		if (!TextUtils.isEmpty(s)) {
			JSONObject jsonObject = JSON.parseObject(s);
			JSONArray focusPicArrey = jsonObject.getJSONArray("focusPic");
			// Cleared only for a non-empty cached array, so an empty one keeps any focus items
			// already held.
			if (focusPicArrey.size() > 0) {
				focusList.clear();
			}
			for (int i = 0; i < focusPicArrey.size(); i++) {//获取焦点图
				ToutiaoFocusBean focusBean = JSON.parseObject(focusPicArrey.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
				focusList.add(focusBean);
			}
		}
		// Same header rules as initRefreshBanner but based on focusList; this one runs only from
		// onActivityCreated, on cached data.
		if (focusList.size() >0 && totalList.size() >0){
		}else {
			if (focusList.size() == 0 && totalList.size() == 0){
				newsAdapter.removeHeaderView(adview);
			}else {
				if (focusList.size() >0 ){//如果服务集合有，轮播没有
				}else {
					mBanner.setVisibility(View.GONE);
				}
				if (totalList.size() >0){//如果轮播图有，服务集合没有
				}else {
					life_service_recycle.setVisibility(View.GONE);
				}
			}
		}
		initBanner(focusList);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only prints a marker line to standard output.
		System.out.println("*************政务号onResume*********");
	}

	/**
	 * Entry point of the refresh chain. With no focusUrl the chain starts at the services
	 * (message 4), so services and the list are still refreshed.
	 */
	private void reLoad() {
		// Clears the no-more-data state set by the load-more listener so the footer works again
		// after a refresh.
		refreshLayout.setNoMoreData(false);
		if (focusUrl != null && !focusUrl.equals("")) {
			getTouTiaoFocus(focusUrl);
		} else {
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Created on the thread that builds the fragment and uses that thread's Looper, so the view
	 * work in the switch does not run on OkHttp's threads. Overriding dispatchMessage handles
	 * every message, including those sent with obtainMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			// Messages that arrive after the fragment has left its activity are dropped, since
			// every case needs the activity or its views.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				// Ends both refresh animations, turns the overlay into a tap-to-retry state, and
				// picks the toast from whether any network is available.
				case 10: //如果没有加载成功
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					setLoadingStatus();
					if (NetWorkUtil.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
					}
					break;
				// The focus step is done, whatever its outcome; next come the services.
				case 4:// 焦点图获取完成，请求服务
					requestService();
					break;
				case 5: // 服务获取完成，加载列表
					if (jsonUrl == null || jsonUrl.equals("")) {
						setLoadingStatus();
					} else {
						// The path is split the same way as for the focus request: request path,
						// SD-card directory and file name.
						listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl),
								false, true, false);
					}
					break;
				case 6:// 列表加载完成，刷新界面
					ArrayList<ZWHListBean> rows = (ArrayList<ZWHListBean>) msg.obj;
					// A null or empty row list keeps the rows already shown, so a failed or empty
					// load does not blank the feed.
					if (rows != null && rows.size() > 0) {
						tbList.clear();
						tbList.addAll(rows);
					}
					loading.setVisibility(View.GONE);
					// The header is updated after the rows, from whatever focusList and totalList
					// hold at this point.
					initRefreshBanner(focusList,totalList);
					refreshLayout.finishRefresh();
					newsAdapter.notifyDataSetChanged();
					break;
			}
		}
	};
	/**
	 * Flattened services shown in the header row; filled from the cache in onActivityCreated and
	 * from the server in requestService.
	 */
	private List<ServeBean> totalList = new ArrayList<>();


	private void requestService() {
		// Both outcomes post message 5, so the list still loads when the services fail. On success
		// totalList is emptied and refilled, but the row is redrawn later, when message 6 calls
		// initRefreshBanner.
		Commrequest.services(getContext(), "services", new ResponseListener() {
			@Override
			public void onFailure(BaseJsonBean baseJsonBean, String result) {
				handler.sendEmptyMessage(5);
			}

			@Override
			public void onResponse(BaseJsonBean baseJsonBean, int id) {
				List<SingleBlockService> singleBlockServes = JSONObject.parseArray(baseJsonBean.object,SingleBlockService.class);
				totalList.clear();
				if (singleBlockServes.size() > 0){
					for (int i = 0; i < singleBlockServes.size(); i++) {
						SingleBlockService singleBlockService = singleBlockServes.get(i);
						List<ServeBean> list = singleBlockService.list;
						if (list.size() > 0){
							totalList.addAll(list);
						}
					}
				}
				handler.sendEmptyMessage(5);
			}
		});
	}

	/**
	 * 焦点图视图及点击跳转
	 */
	public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

		/**
		 * Builds one ImageView for each banner item. A tap reports an action through startNews
		 * (for every type except 8) and opens a screen chosen by listType; any other value does
		 * nothing.
		 */
		@Override
		public View create(final BannerItem bannerItem, int index, ViewGroup parent) {
			ImageView view = new ImageView(parent.getContext());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			final String endurl = bannerItem.url;
			final String staticUrl = UrlUtil.getResStaticUrl(getActivity());
			final String jsonUrl = StringUrlUtil.checkSeparator(endurl);
			final String type = bannerItem.listType;
			final String id = bannerItem.id;
			String resUrl = bannerItem.image;
			// A relative image path gets the resource host in front; a value that already begins
			// with "http" is used as it is.
			if (!resUrl.startsWith("http")) {
				resUrl = staticUrl + bannerItem.image;
			}
			// In no-picture mode the default banner image is shown and Glide is not called.
			if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
				view.setImageResource(R.mipmap.banner_default);
			} else {
				GlideApp.with(getActivity()).load(resUrl).placeholder(R.mipmap.banner_default)
						.error(R.mipmap.banner_default).centerCrop().dontAnimate().into(view);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Types 1 to 4 open the news detail with the full URL and the relative path; 6
					// opens it with the full URL only; 5 opens the topic screen with only the
					// relative path.
					if (type.equals("1")) {//新闻
						startNews("open_story", id);
						Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
					} else if (type.equals("2")) {
						startNews("open_story", id);
						Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
					} else if (type.equals("3")) {
						startNews("open_story", id);
						Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
					} else if (type.equals("4")) {
						startNews("open_story", id);
						Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
					} else if (type.equals("5")) {//专题
						startNews("open_special", id);
						Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
					} else if (type.equals("6")) {//新闻
						startNews("open_story", id);
						Goto("jsonUrl", staticUrl + jsonUrl, id, YJNewsDetailActivity.class);
					} else if (type.equals("7")) {
						startNews("open_story", id);
						// 图集详情页面
						Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
					} else if (type.equals("8")) {//视频直播
						// Copies the live-video fields into a ZhiBoBean; videoType 0 or 1 opens
						// the live/review screen, 2 the player and 3 the image-text player.
						ZhiBoBean zhiboBean = new ZhiBoBean();
						zhiboBean.id = bannerItem.id;
						zhiboBean.sourceId = bannerItem.sourceId;
						zhiboBean.image = bannerItem.image;
						zhiboBean.videoType = bannerItem.videoType;
						zhiboBean.videoUrl = bannerItem.videoUrl;
						String videoType = zhiboBean.videoType;
						if (videoType.equals("0")) {
							Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
							intent.putExtra("video", zhiboBean);
							getActivity().startActivity(intent);
						} else if (bannerItem.videoType.equals("1")) {
							Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
							intent.putExtra("video", zhiboBean);
							getActivity().startActivity(intent);
						} else if (bannerItem.videoType.equals("2")) {
							Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
							intent.putExtra("video", zhiboBean);
							getActivity().startActivity(intent);
						} else if (bannerItem.videoType.equals("3")) {
							Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
							intent.putExtra("video", zhiboBean);
							getActivity().startActivity(intent);
						}
					} else if (type.equals("9")) {
						startNews("open_story", id);
						// Type 9 gives the checked relative URL to the web page screen, and type
						// 10 gives it as the "code" extra of the ZWH detail screen.
						Intent intent = new Intent(getActivity(), WebUrlActivity.class);
						intent.putExtra("web", jsonUrl);
						getActivity().startActivity(intent);
					}else if (type.equals("10")){//政务栏目
						startNews("open_story", id);
						Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
						intent.putExtra("code", jsonUrl);
						getActivity().startActivity(intent);
					}
				}
			});
			return view;
		}
	}

	/**
	 * 设置Banner显示的内容
	 *
	 * @param list 首页顶部banner
	 */
	private void setBanner(List<ToutiaoFocusBean> list) {
		// Copies each focus bean into a BannerItem and gives the banner a new factory and data
		// list before starting it, so each call rebuilds the banner from the list it is given.
		List<BannerItem> datas = new ArrayList<BannerItem>();
		for (int i = 0; i < list.size(); i++) {
			ToutiaoFocusBean toutiaoFocusBean = list.get(i);
			BannerItem bannerItem = new BannerItem();
			bannerItem.image = toutiaoFocusBean.getImage();
			bannerItem.title = toutiaoFocusBean.getTitle();
			bannerItem.shortTitle = toutiaoFocusBean.getShortTitle();
			bannerItem.id = toutiaoFocusBean.getId();
			bannerItem.sourceId = toutiaoFocusBean.getSourceId();
			bannerItem.listType = toutiaoFocusBean.getListType();
			bannerItem.url = toutiaoFocusBean.getUrl();
			bannerItem.imageList = toutiaoFocusBean.getImageList();
			bannerItem.imageCount = toutiaoFocusBean.getImageCount();
			bannerItem.videoType = toutiaoFocusBean.getVideoType();
			bannerItem.videoUrl = toutiaoFocusBean.getVideoUrl();
			datas.add(bannerItem);
		}
		mBanner.setViewFactory(new BannerViewFactory());
		mBanner.setDataList(datas);
		mBanner.start();
	}

	private void setLoadingStatus() {
		// Puts the overlay into its retry state. Tapping it shows the spinner and runs reLoad when
		// a network is available; with no network it goes back to the retry text and shows a
		// toast.
		loading_progress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		loading.setOnClickListener(new View.OnClickListener() {//刷新数据
			@Override
			public void onClick(View v) {
				loading_progress.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				if (NetWorkUtil.isNetworkAvailable(getActivity())) {
					//数据加载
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
	 * 焦点图条目
	 */
	public static class BannerItem {
		/**
		 * Plain holder filled in setBanner. BannerViewFactory reads listType to choose the target
		 * screen, url as the path, and the video fields for type 8; toString returns the title.
		 */
		public String id;
		public String sourceId;
		public String shortTitle;
		public String title;
		public String image;
		public String listType;

		public String imageCount;//图集数量
		public ArrayList<String> imageList;//缩略图图集
		public String url;

		public String videoType;//视频直播的字段
		public String videoUrl;

		@Override
		public String toString() {
			return title;
		}
	}

	class ZWHStatusBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both branches redraw the list rows, whatever the token is.
			if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
				newsAdapter.notifyDataSetChanged();
			} else {
				newsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sends the same action report as the String overload, with data_id taken from the bean's id.
	 */
	private void startNews(String actionTag, TouTiaoListBean touTiaoListBean) {
		CollectAppActionModel celAction = new CollectAppActionModel();
		celAction.action = actionTag;
		celAction.device_id = ExampleUtil.getDeviceId(getActivity());
		String userId = "";
		// A logged-in user is identified only by token; otherwise the stored user_id is sent, or
		// "" when none is stored.
		if (BaseApp.isLogin) {
			celAction.token = BaseApp.getToken();
		} else {
			userId = (String) SPUtils.get(getActivity(), "user_id", "");
			if (userId != null && !userId.equals("")) {
				celAction.user_id = userId;
			} else {
				celAction.user_id = "";
			}
		}
		celAction.data_id = touTiaoListBean.getId();
		celAction.count = "1";
		Commrequest.collectAction(getActivity(), celAction, new ResponseListener() {
			@Override
			public void onFailure(BaseJsonBean baseJsonBean, String result) {

			}

			@Override
			public void onResponse(BaseJsonBean baseJsonBean, int id) {

			}
		});
	}

	/**
	 * Builds an action record from the tag, the device id, the user's token or stored user_id, the
	 * item id and a count of "1", and sends it. Both callbacks are empty, so the result never
	 * affects navigation.
	 */
	private void startNews(String actionTag, String id) {
		CollectAppActionModel celAction = new CollectAppActionModel();
		celAction.action = actionTag;
		celAction.device_id = ExampleUtil.getDeviceId(getActivity());
		String userId = "";
		// For example, a guest with no stored user_id is reported with user_id "" and no token.
		if (BaseApp.isLogin) {
			celAction.token = BaseApp.getToken();
		} else {
			userId = (String) SPUtils.get(getActivity(), "user_id", "");
			if (userId != null && !userId.equals("")) {
				celAction.user_id = userId;
			} else {
				celAction.user_id = "";
			}
		}
		celAction.data_id = id;
		celAction.count = "1";
		Commrequest.collectAction(getActivity(), celAction, new ResponseListener() {
			@Override
			public void onFailure(BaseJsonBean baseJsonBean, String result) {

			}

			@Override
			public void onResponse(BaseJsonBean baseJsonBean, int id) {

			}
		});
	}
}
