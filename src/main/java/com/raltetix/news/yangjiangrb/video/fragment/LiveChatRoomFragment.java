/*
 * Shows the chat stream of a live broadcast as a pull-to-refresh list, and lets the user post
 * text, face stickers, one photo or a reply into it. Loading runs as a chain: page_info.json is
 * fetched first and its counts choose a dataStatus. Then chat/index.json fills tbList, and
 * numbered fixed pages fill staticList one at a time, highest number first. Each fetch is a
 * conditional GET whose Last-Modified value is cached in SPUtils next to the body, so a 304 or a
 * network failure falls back to the cached copy. OkHttp callbacks only update staging lists and
 * counters and then post a message code to handler, which alone rebuilds allList, the list the
 * adapter reads, and drives the refresh and empty views. makeListData tags each entry with a type
 * string that the inner adapter maps to one of six row layouts.
 */
package com.raltetix.news.yangjiangrb.video.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.NewsPhotoViewActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.LiveVideoCommentModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.ui.photoPick.PhotoAdapter;
import com.raltetix.news.ui.photoPick.RecyclerItemClickListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.ImagePicUtils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiboContentBean;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.face.emotioninput.SmileyInputRoot;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import com.umeng.analytics.MobclickAgent;
import org.xutils.x;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Must be hosted by VideoLiveAndReviewActivity, because onCreateView casts its activity to that
 * type to get the broadcast. The fragment is itself the click listener for the share and comment
 * buttons of its layout.
 */
public class LiveChatRoomFragment extends BaseAppFragment implements OnClickListener {

	/**
	 * Broadcast taken from the host activity. When it is null, no source id is set, nothing is
	 * loaded and the share button does nothing.
	 */
	private ZhiBoBean zhiBoBean;
	/**
	 * Created once in initView over allList, and notified after every rebuild that handler
	 * performs.
	 */
	private TWChatRoomAdapter commentAdapter;

	/**
	 * Also serves as the number of the next fixed page to fetch: getStaticFirstPage builds the
	 * file name from it, and each successful fixed-page load decrements it, so loadMore walks the
	 * pages downward until it reaches 0.
	 */
	private int fixed_page_count = 0; //固定页
	private int temp_page_count = 0;      // 临时页
	/**
	 * Sum of the temporary and fixed page counts from page info; a value of 1 makes loadMore
	 * report that there is no more data.
	 */
	private int total_page_count = 0; // 总页数
	/**
	 * When this is zero, pageInfoData shows the empty view and loadMore stops without a request.
	 */
	private int total_count = 0;   // 实际的数据总数
	/**
	 * Compared with 10 in pageInfoData to choose between dataStatus 1 and 2.
	 */
	private int temp_count = 0;  // 临时页的条数
	/**
	 * Load step counter rather than a page number: 1 after a reset, 2 once the index has loaded, 3
	 * after the first fixed page, and higher for each later one. handler branches on 2 and 3 to
	 * tell a first screen from later loads.
	 */
	private int page = 1;
	/**
	 * Keys every remote path of this room and every SPUtils cache entry it writes.
	 */
	private String sourceId;
	/**
	 * Sent as both video_id and zhibo_id when posting, and put into the share link.
	 */
	private String id;
	private View view;
	private FrameLayout loading;
	private ProgressBar loading_progress;
	private ImageView empty_image;
	private TextView refresh;
	private SmartRefreshLayout refreshLayout;
	public TextView news_comment;
	private View mEmptyLayout;
	private ImageView share_news;
	private CommentPageInfoBean pageInfoBean;
	/**
	 * Relative path of page_info.json, set by getJsonData; while it is empty, reLoad requests
	 * nothing.
	 */
	private String jsonUrl = "";
	private RecyclerView mRecyclerView;
	/**
	 * Entries of chat/index.json. Replaced from a background callback on every index load, and
	 * copied into allList only inside handler.
	 */
	private List<RecycleCommentNewsBean> tbList = new ArrayList<RecycleCommentNewsBean>();
	/**
	 * The adapter's backing list. It is cleared and refilled only inside handler, never directly
	 * from a network callback.
	 */
	private List<RecycleCommentNewsBean> allList = new ArrayList<RecycleCommentNewsBean>();
	/**
	 * Shared OkHttp client used by the three conditional GETs.
	 */
	OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
	/**
	 * Comment composer, created once in initPop and reused for new comments and for replies.
	 */
	private PopupWindow pop;
	private View popView;
	private EditText comment_edit;
	/**
	 * Id of the comment being replied to. Row clicks set it before showPop, the post sends it only
	 * when it is non-empty, and any dismissal of the popup resets it to empty.
	 */
	private String comment_id ="";
	private TextView comment_dialog_cancle;
	private TextView comment_dialog_submit;
	private RecyclerView recycler_view;
	/**
	 * Shared with photoAdapter and filled from the picker result; only the first path is ever
	 * uploaded.
	 */
	private ArrayList<String> selectedPhotos =  new ArrayList<String>();
   	/**
   	 * Drives the More panel grid over selectedPhotos; it is notified after each pick and after a
   	 * successful post.
   	 */
   	private PhotoAdapter photoAdapter;
	private SmileyInputRoot rootView;
	private View smileyBtn;
	private View btnMore;
	/**
	 * Starts at 0 and is set from page info when temporary pages exist: 1 when fixed pages exist
	 * and the index holds at least 10 entries, 2 when fixed pages exist with fewer entries, 3 when
	 * there are no fixed pages. With no temporary pages it keeps its previous value.
	 */
	private  int dataStatus = 0;
	/**
	 * JSON copy of tbList built after a fresh index download; it is saved under sourceId+"chat"
	 * only when page is 2.
	 */
	private JSONArray total;
    /** 聊天刷新广播 */
	public static final String CHAT = "com.tb.chat.refresh";
	/**
	 * Registered in chatRefresh and unregistered in onDestroy.
	 */
	private ChatRoomBroadcast twchatRoomBroadcast;
	/** 表情发送广播 */
	public static final String GIFNOTICE = "com.tb.livechat.sendGif";
	/**
	 * Registered in gifBroadcastReceiver.
	 */
	private TYLiveChatSendGifBroadcastReceiver    sendGifBroadcastReceiver;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so views and allList are
	 * touched only there. Network callbacks report by message code: 1 no data, 3 page info ready,
	 * 6 index loaded, 7 fixed page loaded, 9 retry a post, 10 page info unavailable, 11 index
	 * unavailable, 12 fixed page unavailable.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (getActivity() == null) return; // the room was left while its files loaded
			switch (msg.what) {
				// Page info reports total_count 0, so only the empty view is shown.
				case 1:
					loading.setVisibility(View.GONE);
					refreshLayout.finishRefresh();
					mEmptyLayout.setVisibility(View.VISIBLE);
					break;
				case 3:
					// Page info is ready, so the index of the temporary pages is fetched next. The
					// false flag keeps its entries in file order and advances page rather than
					// fixed_page_count.
					String urlInfo ="comment/zhibo/"+CommentPathUtil.getPath(sourceId)+"/"+sourceId+"/chat/index.json";
					listIndexData(StringUrlUtil.checkSeparator(urlInfo), StringUrlUtil.getFilePath(urlInfo), StringUrlUtil.getFileName(urlInfo),false);
					break;
				case 4:
					allList.clear();
					allList.addAll(makeListData(tbList));
					commentAdapter.notifyDataSetChanged();
					loading.setVisibility(View.GONE);
					break;
				case 6:
					// With dataStatus 2 the index entries are not shown yet: the highest fixed
					// page is fetched first, and the list appears when that page arrives as code 7
					// or fails as code 12.
					if(dataStatus == 2){
						getStaticFirstPage();
					}else{
						// page is 2 after the first index load, so the loading and empty views are
						// cleared and both spinners stop; a higher page only stops the load-more
						// spinner.
						if(page == 2) {
							loading.setVisibility(View.GONE);
							mEmptyLayout.setVisibility(View.GONE);
							refreshLayout.finishRefresh();
							refreshLayout.finishLoadMore();
						}else if(page > 2){
							refreshLayout.finishLoadMore();
						}
						// The index entries replace the whole list, which drops any fixed pages
						// appended earlier.
						allList.clear();
						allList.addAll(makeListData(tbList));
						commentAdapter.notifyDataSetChanged();
					}
					break;
				case 7:
					// page 3 is the first fixed page after the index. The list is rebuilt from
					// scratch, keeping the index entries only for dataStatus 1 or 2, and the fixed
					// page is appended after them. Later fixed pages are simply appended below.
					if(page == 3){
						allList.clear();
						if(dataStatus == 1 || dataStatus == 2){
							allList.addAll(makeListData(tbList));
						}
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
						loading.setVisibility(View.GONE);
						mEmptyLayout.setVisibility(View.GONE);
						// staticList was reversed in firstStaticJson, so each fixed page appears
						// in reverse file order below the entries already listed.
						allList.addAll(makeListData(staticList));
						commentAdapter.notifyDataSetChanged();
					}else{
						// Load-more result: the new fixed page goes under the existing rows,
						// leaving earlier rows in place.
						loading.setVisibility(View.GONE);
						refreshLayout.finishLoadMore();
						allList.addAll(makeListData(staticList));
						commentAdapter.notifyDataSetChanged();
					}
					break;
				case 9:
					// A post rejected for its token is sent once more as type 2. A type 2 failure
					// only shows a toast, so a post is retried at most once.
					String content = (String)msg.obj;
					submitLiveVideoComment(content,2);
					break;
				case 10:
					// Page info was never readable and nothing is cached, so the empty view is
					// shown without a toast.
					loading.setVisibility(View.GONE);
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					mEmptyLayout.setVisibility(View.VISIBLE);
					break;
				case 11:
					// The index could not be read and has no cached copy. The toast tells a failed
					// load apart from a missing connection.
					loading.setVisibility(View.GONE);
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					mEmptyLayout.setVisibility(View.VISIBLE);
					if (NetWorkUtil.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
					}
					break;
				case 12:
					// page 2 here means the fixed page requested right after the index failed. For
					// dataStatus 2 the index entries, which case 6 held back, are still shown if
					// there are any.
					if(page == 2) {
						if(dataStatus == 2){
							if(tbList.size()>0){
								loading.setVisibility(View.GONE);
								mEmptyLayout.setVisibility(View.GONE);
								refreshLayout.finishRefresh();
								refreshLayout.finishLoadMore();
								allList.clear();
								allList.addAll(makeListData(tbList));
								commentAdapter.notifyDataSetChanged();
							}
						}else{
							refreshLayout.finishLoadMore();
						}
					}else{
						// A later fixed page failed; the current list stays and only the spinner
						// and a toast react.
						refreshLayout.finishLoadMore();
						if (NetWorkUtil.isNetworkAvailable(getActivity())) {
							Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
						}
					}
					break;
			}
		}
	};


	/**
	 * Both a finished share and a failed share log the Forward analytics event; cancel and start
	 * are ignored.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
			MobclickAgent.onEvent(getActivity(), "Forward");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			MobclickAgent.onEvent(getActivity(), "Forward");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
	};
	/**
	 * Entries of the fixed page fetched last, in reverse file order. Replaced on each fixed-page
	 * load and appended to allList by code 7.
	 */
	private List<RecycleCommentNewsBean> staticList = new ArrayList<RecycleCommentNewsBean>();

    /**
	 * 注册聊天刷新广播
	 */
	private void chatRefresh() {
		// Registered on the host activity, so an activity must be attached; onDestroy unregisters
		// it from the activity as well.
		IntentFilter filter = new IntentFilter(
				CHAT);
		twchatRoomBroadcast = new ChatRoomBroadcast();
		getActivity().registerReceiver(twchatRoomBroadcast, filter);
	}

	/**
	 * Turns parsed segments into child views of ll. Text segments become dark 16sp TextViews and
	 * image segments become Glide-loaded ImageViews; any other viewType is skipped.
	 */
	private void createView(List<ZhiboContentBean>  contentBeanList, LinearLayout ll) {
		// Cleared first because rows are recycled, and a bound row would otherwise keep the
		// children of the message it showed before.
		ll.removeAllViews();
		for(int i = 0 ; i<contentBeanList.size();i++){
			ZhiboContentBean zhiboContentBean = contentBeanList.get(i);
			String viewType = zhiboContentBean.viewType;
			if(viewType.equals("TextView")){
				TextView textView = new TextView(getActivity());
				textView.setTextColor(Color.parseColor("#333333"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(layoutParams);
				textView.setText(zhiboContentBean.textContent);
				ll.addView(textView);
			}else if(viewType.equals("ImageView")){
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Gif faces get a fixed 250 by 250 pixel box, while other images wrap their
				// content.
				if(zhiboContentBean.imageUrl.endsWith("gif")){
					imageView.setLayoutParams(new LinearLayout.LayoutParams(250, 250));
				}else{
					imageView.setLayoutParams(layoutParams);
				}
				// Absolute http URLs load as given; any other path is joined to the static base
				// with a checked separator.
				if(zhiboContentBean.imageUrl.startsWith("http")){
					GlideApp.with(this)
							.load(zhiboContentBean.imageUrl)
							.placeholder(R.color.glide_default_color)
							.error(R.color.glide_default_color)
							.centerCrop()
							.into(imageView);
				}else{
					GlideApp.with(this)
							.load(UrlUtil.getStaticUrl(getActivity())+StringUrlUtil.checkSeparator(zhiboContentBean.imageUrl))
							.placeholder(R.color.glide_default_color)
							.error(R.color.glide_default_color)
							.centerCrop()
							.into(imageView);
				}

				ll.addView(imageView);
			}
		}
	}



	/**
	 * Conditional GET of one fixed page that reports to handler: code 7 once staticList holds the
	 * page, code 12 when it cannot be read. Every success path decrements fixed_page_count and
	 * increments page, which is what moves loadMore on to the next lower page.
	 */
	private void firstStaticJson(final String url, final String path, final String fileName) {
		// The cached entry is the whole last response, with the server's Last-Modified added as
		// "timestemp". That value is sent back as If-Modified-Since, so an unchanged page can come
		// back as 304. With no cache, a fixed literal is sent instead.
		String timestemp = (String)SPUtils.get(getActivity(), sourceId+"chat"+fileName,"");
		if(!TextUtils.isEmpty(timestemp)){
			JSONObject jsonObject= JSON.parseObject(timestemp);
			timestemp = jsonObject.getString("timestemp");
		}else{
			timestemp = "1234567";
		}
		Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", timestemp).build();
		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Offline or unreachable: the cached copy, if there is one, is used as though it
				// had just been downloaded.
				call.cancel();
				String timestemp = (String)SPUtils.get(getActivity(), sourceId+"chat"+fileName,"");
				if(!TextUtils.isEmpty(timestemp)){
					JSONArray jsonArray= JSON.parseObject(timestemp).getJSONArray("page_data");
					staticList.clear();
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
						staticList.add(rcnb);
					}
					// Reversed, so the page's entries show in the opposite of file order; the 200
					// and 304 paths reverse too.
					Collections.reverse(staticList);
					fixed_page_count--;
					page++;
					handler.sendEmptyMessage(7);
				}else{
					handler.sendEmptyMessage(12);
				}
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				int status_code = response.code();
				if (status_code == 200) {
					// A missing header is stored as an empty timestemp, and the next request sends
					// that value as it is.
					String last_modified = response.header("Last-Modified", "");
					String json = response.body().string();
					// A body that is not JSON counts as a failure, and the cached copy is left as
					// it was.
					boolean json_yes = ParseIsJsonUtil.isJson(json);
					if(json_yes==false){
						handler.sendEmptyMessage(12);
						return;
					}
					JSONObject dataJson = JSON.parseObject(json);
					dataJson.put("timestemp",last_modified);
					JSONArray jsonArray= dataJson.getJSONArray("page_data");
					staticList.clear();
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
						staticList.add(rcnb);
					}
					Collections.reverse(staticList);
					// Stored after the entries were parsed, keyed by room and page file name.
					SPUtils.put(getActivity(), sourceId+"chat"+fileName,dataJson.toJSONString());
					fixed_page_count--;
					page++;
					handler.sendEmptyMessage(7);
				} else if (response.code() == 304) {
					response.close();
					String timestemp = (String)SPUtils.get(getActivity(), sourceId+"chat"+fileName,"");
					if(!TextUtils.isEmpty(timestemp)){
						JSONArray jsonArray= JSON.parseObject(timestemp).getJSONArray("page_data");
						staticList.clear();
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
							staticList.add(rcnb);
						}
						Collections.reverse(staticList);
						fixed_page_count--;
						page++;
						handler.sendEmptyMessage(7);
					}
				}else{
					response.close();
					handler.sendEmptyMessage(12);
				}
			}
		});
	}

	//聊天内容解析为文字和表情视图数据
	private List<ZhiboContentBean> formatData(RecycleCommentNewsBean recycleCommentNewsBean){
		// Splits the content at each "[face_value:" marker. A piece ending in ".jpg]", ".png]" or
		// ".gif]" is a whole face file name; otherwise, text up to the first "]" is a face name
		// and what follows is text. Example: "hi[face_value:smile.png]there" splits into "hi" and
		// "smile.png]there". "hi" becomes text, and the second piece gives an image at the static
		// base plus "asset/face/smile.png", followed by the text "there".
		String text = recycleCommentNewsBean.content;
		String urlStatic = UrlUtil.getStaticUrl(getActivity());
		// Content that starts with the marker yields an empty first piece, which the loop skips.
		String[] strSplit = text.split("\\[face_value:");
		List<ZhiboContentBean> zbcbList = new ArrayList<ZhiboContentBean>();
		// No marker at all: the whole content becomes one text segment.
		if(strSplit.length<=1){
			ZhiboContentBean zcb = new ZhiboContentBean();
			zcb.viewType="TextView";
			zcb.textContent=text;
			zbcbList.add(zcb);
		}else{
			for (int i = 0; i < strSplit.length; i++) {
				String temp = strSplit[i];
				if(!temp.equals("")){
					if((temp.endsWith(".jpg]") || temp.endsWith(".png]") || temp.endsWith(".gif]"))){
						// Only the closing bracket is dropped; for example, "a.gif]" becomes
						// asset/face/a.gif under the static base.
						String imageUrl = urlStatic+"asset/face/"+temp.substring(0,temp.length()-1);
						ZhiboContentBean zcb = new ZhiboContentBean();
						zcb.viewType="ImageView";
						zcb.imageUrl=imageUrl;
						zbcbList.add(zcb);
					}else{
						int index = temp.indexOf("]");
						// The first piece lies before any marker, so it stays plain text even if
						// it contains "]". Later pieces without "]" are also kept as text.
						if(i == 0 || index<0){
							ZhiboContentBean zcb = new ZhiboContentBean();
							zcb.viewType="TextView";
							zcb.textContent=temp;
							zbcbList.add(zcb);
						}else {
							String image = temp.substring(0,index);
							String resText = temp.substring(index,temp.length());
							if(!image.equals("")){
								String imageUrl = urlStatic+"asset/face/"+image.substring(0,image.length());
								ZhiboContentBean zcb = new ZhiboContentBean();
								zcb.viewType="ImageView";
								zcb.imageUrl=imageUrl;
								zbcbList.add(zcb);
							}
							if(!resText.equals("")){
								// resText begins at the bracket, so the bracket is cut off. A lone
								// "]" therefore adds an empty text segment.
								if(resText.startsWith("]")){
									ZhiboContentBean zcb = new ZhiboContentBean();
									zcb.viewType="TextView";
									zcb.textContent=resText.substring(1,resText.length());
									zbcbList.add(zcb);
								}
							}
						}
					}
				}
			}
		}
		return zbcbList;
	}

	/**
	 * Same parsing as the overload above, applied to a raw string such as the content of a quoted
	 * message.
	 */
	private List<ZhiboContentBean> formatData(String text){
		String urlStatic = UrlUtil.getStaticUrl(getActivity());
		String[] strSplit = text.split("\\[face_value:");
		List<ZhiboContentBean> zbcbList = new ArrayList<ZhiboContentBean>();
		if(strSplit.length<=1){
			ZhiboContentBean zcb = new ZhiboContentBean();
			zcb.viewType="TextView";
			zcb.textContent=text;
			zbcbList.add(zcb);
		}else{
			for (int i = 0; i < strSplit.length; i++) {
				String temp = strSplit[i];
				if(!temp.equals("")){
					if((temp.endsWith(".jpg]") || temp.endsWith(".png]") || temp.endsWith(".gif]"))){
						String imageUrl = urlStatic+"asset/face/"+temp.substring(0,temp.length()-1);
						ZhiboContentBean zcb = new ZhiboContentBean();
						zcb.viewType="ImageView";
						zcb.imageUrl=imageUrl;
						zbcbList.add(zcb);
					}else{
						int index = temp.indexOf("]");
						if(i == 0 || index<0){
							ZhiboContentBean zcb = new ZhiboContentBean();
							zcb.viewType="TextView";
							zcb.textContent=temp;
							zbcbList.add(zcb);
						}else {
							String image = temp.substring(0,index);
							String resText = temp.substring(index,temp.length());
							if(!image.equals("")){
								String imageUrl = urlStatic+"asset/face/"+image.substring(0,image.length());
								ZhiboContentBean zcb = new ZhiboContentBean();
								zcb.viewType="ImageView";
								zcb.imageUrl=imageUrl;
								zbcbList.add(zcb);
							}
							if(!resText.equals("")){
								if(resText.startsWith("]")){
									ZhiboContentBean zcb = new ZhiboContentBean();
									zcb.viewType="TextView";
									zcb.textContent=resText.substring(1,resText.length());
									zbcbList.add(zcb);
								}
							}
						}
					}
				}
			}
		}
		return zbcbList;
	}

	/* 从服务器上获取页信息*/
	private void getJsonData(String id) {
		// Starts the whole load chain. The page-info path is derived from id through
		// CommentPathUtil and kept in jsonUrl so that reLoad can request it again.
		jsonUrl ="comment/zhibo/"+CommentPathUtil.getPath(id)+"/"+id+"/chat/page_info.json";
		// The URL passed is relative, made of the directory plus the fixed file name; pageInfoData
		// joins it to the static base.
		pageInfoData(StringUrlUtil.getFilePath(jsonUrl)+"/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
	}

	//获取当前固定页的数据
	private void getStaticFirstPage() {
		// Fetches the fixed page numbered by the current fixed_page_count, zero-padded to nine
		// digits for counts below 10000: 5 gives 000000005.json, 42 gives 000000042.json, and 1234
		// gives 000001234.json. Called after the index for dataStatus 2, and by loadMore.
		String urlStatic = UrlUtil.getStaticUrl(getActivity());
		String path = "comment/zhibo/"+CommentPathUtil.getPath(sourceId)+"/"+sourceId+"/chat/000000001.json";
		String url = "";
		if(fixed_page_count>=1000){
			url = urlStatic+"comment/zhibo/"+CommentPathUtil.getPath(sourceId)+"/"+sourceId+"/chat/00000"+fixed_page_count+".json";
		}else if(fixed_page_count>=100){
			url = urlStatic+"comment/zhibo/"+CommentPathUtil.getPath(sourceId)+"/"+sourceId+"/chat/000000"+fixed_page_count+".json";
		}else if(fixed_page_count>=10){
			url = urlStatic+"comment/zhibo/"+CommentPathUtil.getPath(sourceId)+"/"+sourceId+"/chat/0000000"+fixed_page_count+".json";
		}else{
			url = urlStatic+"comment/zhibo/"+CommentPathUtil.getPath(sourceId)+"/"+sourceId+"/chat/00000000"+fixed_page_count+".json";
		}
		// The file name taken from url becomes the cache key suffix, so each fixed page has its
		// own SPUtils entry.
		firstStaticJson(url,StringUrlUtil.getFilePath(path), StringUrlUtil.getFileName(url));
	}

	/**
	 * 注册表情发送广播
	 */
	private void gifBroadcastReceiver() {
		IntentFilter filter = new IntentFilter(
				GIFNOTICE);
		sendGifBroadcastReceiver = new TYLiveChatSendGifBroadcastReceiver();
		// Registered through registerAppReceiver from the base fragment, unlike the chat receiver.
		registerAppReceiver(sendGifBroadcastReceiver, filter);
	}

	private void initEmotionInput() {
		// Needs initPop to have found the edit box and buttons first. The smiley root links the
		// edit box, face button and submit button, and gets a More panel whose four-column grid
		// shows selectedPhotos; tapping a cell calls chosePic with its position.
		rootView.initSmiley(comment_edit,smileyBtn,comment_dialog_submit);
		View myMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
		rootView.setMoreView(myMoreView,btnMore);
		recycler_view = (RecyclerView)myMoreView.findViewById(R.id.recycler_view);
		photoAdapter=new PhotoAdapter(getActivity(),selectedPhotos);
		recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
		recycler_view.setAdapter(photoAdapter);
		recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				chosePic(position);
			}
		}));
	}

	private void initPop(){
		// Runs once per view. Starting with an empty selection means a new view never reuses a
		// photo picked earlier.
		selectedPhotos.clear();
		popView =LayoutInflater.from(getActivity()).inflate(R.layout.activity_comment_layout, null);
		// Focusable, so the soft keyboard can type into comment_edit while the popup is showing.
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
		comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
		comment_edit=(EditText) popView.findViewById(R.id.comment_edit);
		smileyBtn=popView.findViewById(R.id.btn_emotion);
		btnMore=popView.findViewById(R.id.btn_more);
		rootView=(SmileyInputRoot) popView.findViewById(R.id.root);
		pop.setOutsideTouchable(false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		// Cancel drops the picked photo as well as closing the popup; the typed text stays in the
		// edit box.
		comment_dialog_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPhotos.clear();
				pop.dismiss();
			}
		});
		comment_dialog_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text is refused even when a photo is picked. Type 1 allows one retry if
				// the token is rejected.
				String s = comment_edit.getText().toString();
				if (s != null && !s.equals("")) {
					if (NetWorkUtil.isNetworkAvailable(getActivity())) {
						submitLiveVideoComment(s,1);
					} else {
						ToastUtils.showShort(getActivity(), "网络不给力");
					}
				}else{
					ToastUtils.showShort(getActivity(), "发表内容不能为空");
				}
			}
		});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every dismissal ends reply mode, so the next post from the bottom button is a
				// new comment.
				comment_id ="";
			}
		});
		popView.measure(0, 0);
		int[] location = new int[2];
		news_comment.getLocationOnScreen(location);
		// Runs last, after every popup view it wires has been found.
		initEmotionInput();
	}

	private void initView(View view) {
		// Binds views and listeners. It must run before any load, because handler touches loading,
		// refreshLayout, mEmptyLayout and commentAdapter.
		mEmptyLayout = view.findViewById(R.id.empty_view);
		loading = (FrameLayout) view.findViewById(R.id.loading);
		loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
		empty_image = (ImageView) view.findViewById(R.id.load_image);
		refresh = (TextView) view.findViewById(R.id.refresh);
		mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The adapter holds allList itself, so handler can clear and refill that same list and
		// then notify.
		commentAdapter = new TWChatRoomAdapter(getActivity(),allList,sourceId);
		mRecyclerView.setAdapter(commentAdapter);
		// Load-more starts only on an explicit pull, not when the list is scrolled to its end.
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
		share_news = (ImageView) view.findViewById(R.id.share_news);
		share_news.setOnClickListener(this);
		// news_comment is assigned before initPop, which reads its position on screen and anchors
		// the popup to its window.
		news_comment = (TextView) view.findViewById(R.id.news_comment);
		news_comment.setOnClickListener(this);
		initPop();
	}

	/**
	 * Conditional GET of chat/index.json, with the same caching and 304 handling as
	 * firstStaticJson under sourceId+"chat"+fileName. Each readable copy replaces tbList and posts
	 * code 6. An error status, or a failure or non-JSON body with no cache, posts code 11.
	 */
	private void listIndexData(final String url, final  String path, final String fileName, final boolean finalIsGuid) {
		// Here url is relative and is joined to the static base, unlike firstStaticJson, which
		// receives a full URL.
		final String urlStatic = UrlUtil.getStaticUrl(getActivity());
		String timestemp = (String)SPUtils.get(getActivity(), sourceId+"chat"+fileName,"");
		if(!TextUtils.isEmpty(timestemp)){
			JSONObject jsonObject= JSON.parseObject(timestemp);
			timestemp = jsonObject.getString("timestemp");
		}else{
			timestemp = "1234567";
		}
		Request request = new Request.Builder().url(urlStatic + url).addHeader("If-Modified-Since", timestemp).build();
		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				String timestemp = (String)SPUtils.get(getActivity(), sourceId+"chat"+fileName,"");
				if(!TextUtils.isEmpty(timestemp)){
					JSONArray jsonArray= JSON.parseObject(timestemp).getJSONArray("page_data");
					tbList.clear();
					// With finalIsGuid set, entries are reversed, duplicate ids are dropped, and
					// fixed_page_count is decremented instead of page being advanced. Otherwise
					// file order is kept and page is incremented.
					if(finalIsGuid){
						List<RecycleCommentNewsBean> tempList = new ArrayList<>();
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
							tempList.add(rcnb);
						}
						Collections.reverse(tempList);
						//去重
						int len = tempList.size();
						// Keeps the first occurrence of each id. After a removal, j and len step
						// back so the element shifted into slot j is still checked. Example: ids
						// a,b,a,c,a become a,b,c.
						for (int i = 0; i < len - 1; i++) {
							RecycleCommentNewsBean rcnb_ = tempList.get(i);
							for (int j = i + 1; j < len; j++) {
								if ((tempList.get(j).id).equals(rcnb_.id)) {
									tempList.remove(j);
									j--;
									len--;
								}
							}
						}
						fixed_page_count--;
						// Collects old tbList entries whose id reappears in the new data and
						// removes them after the new entries are added. tbList was cleared above,
						// so on this path the pass finds nothing and tbList ends as the parsed
						// entries.
						List<RecycleCommentNewsBean> temp = new ArrayList<>();
						for(int i = 0 ; i < tbList.size();i++){
							RecycleCommentNewsBean rcnb= tbList.get(i);
							for(int m = 0 ; m < tempList.size();m++){
								RecycleCommentNewsBean zanNewsBean = tempList.get(m);
								if((zanNewsBean.id).equals(rcnb.id)){
									temp.add(rcnb);
								}
							}
						}
						tbList.addAll(tempList);
						tbList.removeAll(temp);
					}else{
						// Same merge without reversal or de-duplication; the page counter advances
						// instead of the fixed-page count.
						List<RecycleCommentNewsBean> tempList = new ArrayList<>();
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
							tempList.add(rcnb);
						}
						List<RecycleCommentNewsBean> temp = new ArrayList<>();
						for(int i = 0 ; i < tbList.size();i++){
							RecycleCommentNewsBean rcnb= tbList.get(i);
							for(int m = 0 ; m < tempList.size();m++){
								RecycleCommentNewsBean zanNewsBean = tempList.get(m);
								if((zanNewsBean.id).equals(rcnb.id)){
									temp.add(rcnb);
								}
							}
						}
						tbList.addAll(tempList);
						tbList.removeAll(temp);
						page++;
					}
					handler.sendEmptyMessage(6);
				}else{
					handler.sendEmptyMessage(11);
				}
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				int status_code = response.code();
				if (status_code == 200) {
					System.out.print(response.code()+"");
					String last_modified = response.header("Last-Modified", "");
					System.out.print(last_modified);
					String json = response.body().string();
					boolean json_yes = ParseIsJsonUtil.isJson(json);
					// A 200 with a body that is not JSON is answered from the cache, the same way
					// as a network failure.
					if(json_yes==false){
						String timestemp = (String)SPUtils.get(getActivity(), sourceId+"chat"+fileName,"");
						if(!TextUtils.isEmpty(timestemp)){
							JSONArray jsonArray= JSON.parseObject(timestemp).getJSONArray("page_data");
							tbList.clear();
							if(finalIsGuid){
								List<RecycleCommentNewsBean> tempList = new ArrayList<>();
								for (int i = 0; i < jsonArray.size(); i++) {
									JSONObject item = jsonArray.getJSONObject(i);
									RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
									tempList.add(rcnb);
								}
								Collections.reverse(tempList);
								//去重
								int len = tempList.size();
								for (int i = 0; i < len - 1; i++) {
									RecycleCommentNewsBean rcnb_ = tempList.get(i);
									for (int j = i + 1; j < len; j++) {
										if ((tempList.get(j).id).equals(rcnb_.id)) {
											tempList.remove(j);
											j--;
											len--;
										}
									}
								}
								fixed_page_count--;
								List<RecycleCommentNewsBean> temp = new ArrayList<>();
								for(int i = 0 ; i < tbList.size();i++){
									RecycleCommentNewsBean rcnb= tbList.get(i);
									for(int m = 0 ; m < tempList.size();m++){
										RecycleCommentNewsBean zanNewsBean = tempList.get(m);
										if((zanNewsBean.id).equals(rcnb.id)){
											temp.add(rcnb);
										}
									}
								}
								tbList.addAll(tempList);
								tbList.removeAll(temp);
							}else{
								List<RecycleCommentNewsBean> tempList = new ArrayList<>();
								for (int i = 0; i < jsonArray.size(); i++) {
									JSONObject item = jsonArray.getJSONObject(i);
									RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
									tempList.add(rcnb);
								}
								List<RecycleCommentNewsBean> temp = new ArrayList<>();
								for(int i = 0 ; i < tbList.size();i++){
									RecycleCommentNewsBean rcnb= tbList.get(i);
									for(int m = 0 ; m < tempList.size();m++){
										RecycleCommentNewsBean zanNewsBean = tempList.get(m);
										if((zanNewsBean.id).equals(rcnb.id)){
											temp.add(rcnb);
										}
									}
								}
								tbList.addAll(tempList);
								tbList.removeAll(temp);
								page++;
							}
							handler.sendEmptyMessage(6);
						}else{
							handler.sendEmptyMessage(11);
						}
						return;
					}
					// Fresh data is stamped with Last-Modified and parsed into tbList, then saved
					// both to a file under path and to SPUtils.
					JSONObject dataJson = JSON.parseObject(json);
					dataJson.put("timestemp",last_modified);
					JSONArray jsonArray= dataJson.getJSONArray("page_data");
					tbList.clear();
					if(finalIsGuid){
						List<RecycleCommentNewsBean> tempList = new ArrayList<>();
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
							tempList.add(rcnb);
						}
						Collections.reverse(tempList);
						//去重
						int len = tempList.size();
						for (int i = 0; i < len - 1; i++) {
							RecycleCommentNewsBean rcnb_ = tempList.get(i);
							for (int j = i + 1; j < len; j++) {
								if ((tempList.get(j).id).equals(rcnb_.id)) {
									tempList.remove(j);
									j--;
									len--;
								}
							}
						}
						fixed_page_count--;
						List<RecycleCommentNewsBean> temp = new ArrayList<>();
						for(int i = 0 ; i < tbList.size();i++){
							RecycleCommentNewsBean rcnb= tbList.get(i);
							for(int m = 0 ; m < tempList.size();m++){
								RecycleCommentNewsBean zanNewsBean = tempList.get(m);
								if((zanNewsBean.id).equals(rcnb.id)){
									temp.add(rcnb);
								}
							}
						}
						tbList.addAll(tempList);
						tbList.removeAll(temp);
					}else{
						List<RecycleCommentNewsBean> tempList = new ArrayList<>();
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
							tempList.add(rcnb);
						}
						List<RecycleCommentNewsBean> temp = new ArrayList<>();
						for(int i = 0 ; i < tbList.size();i++){
							RecycleCommentNewsBean rcnb= tbList.get(i);
							for(int m = 0 ; m < tempList.size();m++){
								RecycleCommentNewsBean zanNewsBean = tempList.get(m);
								if((zanNewsBean.id).equals(rcnb.id)){
									temp.add(rcnb);
								}
							}
						}
						tbList.addAll(tempList);
						tbList.removeAll(temp);
						page++;
					}
					// Written only after tbList is rebuilt; the saved file has the same name as
					// the cache key suffix.
					FileHelper.writeConfigToSDCard(path,fileName, dataJson.toJSONString());
					SPUtils.put(getActivity(), sourceId+"chat"+fileName,dataJson.toJSONString());
					// Serialises the current tbList. It is stored under the plain sourceId+"chat"
					// key only on the load that has just moved page to 2.
					total = new JSONArray();
					for(int i = 0 ; i < tbList.size();i++){
						RecycleCommentNewsBean rcnb= tbList.get(i);
						JSONObject its = JSON.parseObject(JSON.toJSONString(rcnb));
						total.add(its);
					}
					if (page == 2) {
						SPUtils.put(getActivity(), sourceId+"chat",total.toJSONString());
					}
					handler.sendEmptyMessage(6);
				}else if (response.code() == 304) {
					response.close();
					String timestemp = (String)SPUtils.get(getActivity(), sourceId+"chat"+fileName,"");
					if(!TextUtils.isEmpty(timestemp)){
						JSONArray jsonArray= JSON.parseObject(timestemp).getJSONArray("page_data");
						tbList.clear();
						if(finalIsGuid){
							List<RecycleCommentNewsBean> tempList = new ArrayList<>();
							for (int i = 0; i < jsonArray.size(); i++) {
								JSONObject item = jsonArray.getJSONObject(i);
								RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
								tempList.add(rcnb);
							}
							Collections.reverse(tempList);
							//去重
							int len = tempList.size();
							for (int i = 0; i < len - 1; i++) {
								RecycleCommentNewsBean rcnb_ = tempList.get(i);
								for (int j = i + 1; j < len; j++) {
									if ((tempList.get(j).id).equals(rcnb_.id)) {
										tempList.remove(j);
										j--;
										len--;
									}
								}
							}
							fixed_page_count--;
							List<RecycleCommentNewsBean> temp = new ArrayList<>();
							for(int i = 0 ; i < tbList.size();i++){
								RecycleCommentNewsBean rcnb= tbList.get(i);
								for(int m = 0 ; m < tempList.size();m++){
									RecycleCommentNewsBean zanNewsBean = tempList.get(m);
									if((zanNewsBean.id).equals(rcnb.id)){
										temp.add(rcnb);
									}
								}
							}
							tbList.addAll(tempList);
							tbList.removeAll(temp);
						}else{
							List<RecycleCommentNewsBean> tempList = new ArrayList<>();
							for (int i = 0; i < jsonArray.size(); i++) {
								JSONObject item = jsonArray.getJSONObject(i);
								RecycleCommentNewsBean rcnb = JSON.parseObject(item.toJSONString(), RecycleCommentNewsBean.class);
								tempList.add(rcnb);
							}
							List<RecycleCommentNewsBean> temp = new ArrayList<>();
							for(int i = 0 ; i < tbList.size();i++){
								RecycleCommentNewsBean rcnb= tbList.get(i);
								for(int m = 0 ; m < tempList.size();m++){
									RecycleCommentNewsBean zanNewsBean = tempList.get(m);
									if((zanNewsBean.id).equals(rcnb.id)){
										temp.add(rcnb);
									}
								}
							}
							tbList.addAll(tempList);
							tbList.removeAll(temp);
							page++;
						}
						handler.sendEmptyMessage(6);
					}
				}else{
					// Any status other than 200 or 304 is reported as a failed index load, even if
					// a cached copy exists.
					response.close();
					handler.sendEmptyMessage(11);
				}
			}
		});
	}

	/**
	 * Returns without a request when there is no data, when one page covers everything, or when
	 * fixed pages are used up; otherwise it fetches the page numbered fixed_page_count. Example:
	 * with 3 fixed pages and dataStatus 1, pulls load pages 3, 2 and 1, then the next pull finds 0
	 * and reports no more data.
	 */
	private void loadMore() {
		if(total_count==0){
			// Plain finish, not no-more-data, so a later refresh that finds entries can still load
			// more.
			refreshLayout.finishLoadMore();
			return;
		}
		if (total_page_count == 1) {
			refreshLayout.finishLoadMoreWithNoMoreData();
			return;
		}
		if (fixed_page_count == 0) {
			refreshLayout.finishLoadMoreWithNoMoreData();
			return;
		}
		getStaticFirstPage();
	}

	/**
	 * Assigns each entry its row type in place and returns the same objects in a new list. A quote
	 * exists when relJson has a creator. With text: no quote gives 1, or 4 with its own
	 * attachment; a quote without attachments gives 2 or 5; a quote with attachments gives 3 or 6.
	 * Entries without text keep their parsed type; attachList and relJson must be non-null.
	 */
	private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list) {
		List<RecycleCommentNewsBean> datas = new ArrayList<>();
		for(int i = 0 ; i < list.size();i++){
			RecycleCommentNewsBean recycleCommentNewsBean = list.get(i);
			boolean isText = false;
			boolean isImage = false;
			String content = recycleCommentNewsBean.content;
			if(content!=null && !content.equals("")){
				isText = true;
			}
			List<AttachListBean> attachList = recycleCommentNewsBean.attachList;
			if(attachList.size()>0){
				isImage = true;
			}
			RelJson relJson = recycleCommentNewsBean.relJson;
			if(relJson.getCreator()!=null){
				List<AttachListBean> attachList3 = relJson.getAttachList();
				if(attachList3.size()>0){
					AttachListBean attachListBean3 = attachList3.get(0);
					if(isText){
						if(isImage){
							recycleCommentNewsBean.type = "6";
						}else{
							recycleCommentNewsBean.type = "3";
						}
					}
				}else{
					if(isText){
						if(isImage){
							recycleCommentNewsBean.type = "5";
						}else{
							recycleCommentNewsBean.type = "2";
						}
					}
				}
			}else{
				if(isText){
					if(isImage){
						recycleCommentNewsBean.type = "4";
					}else{
						recycleCommentNewsBean.type = "1";
					}
				}
			}
			datas.add(recycleCommentNewsBean);
		}
		return datas;
	}


	/**
	 * Conditional GET of page_info.json, cached under sourceId+"chat_pageinfo". Whichever copy is
	 * used (fresh, unchanged, or cached after a failure), its counts set the paging fields and
	 * dataStatus. Then code 3 starts the index load, or code 1 shows the empty view when
	 * total_count is 0; code 10 means no readable copy exists.
	 */
	private void pageInfoData(final String url, final String path, final String fileName) {
		String urlStatic = UrlUtil.getStaticUrl(getActivity());
		// Callbacks run on an OkHttp thread and read SPUtils through this application context
		// instead of getActivity().
		final Context appContext = getActivity().getApplicationContext();
		// Page info has its own cache key that does not include the file name.
		String timestemp = (String)SPUtils.get(getActivity(), sourceId+"chat_pageinfo","");
		if(!TextUtils.isEmpty(timestemp)){
			JSONObject jsonObject= JSON.parseObject(timestemp);
			timestemp = jsonObject.getString("timestemp");
		}else{
			timestemp = "1234567";
		}
		Request request = new Request.Builder().url(urlStatic + url).addHeader("If-Modified-Since", timestemp).build();
		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				String timestemp = (String)SPUtils.get(appContext, sourceId+"chat_pageinfo","");
				if(!TextUtils.isEmpty(timestemp)){
					JSON json= JSON.parseObject(timestemp);
					// Round-trips the cached JSON into CommentPageInfoBean to read the four
					// counts.
					pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
					temp_page_count = pageInfoBean.temp_page_count;
					fixed_page_count = pageInfoBean.fixed_page_count;
					temp_count = pageInfoBean.temp_count;
					// Example: 1 temporary and 3 fixed pages give total_page_count 4, so loadMore
					// does not stop on the single-page rule.
					total_page_count = temp_page_count + fixed_page_count;
					total_count = pageInfoBean.total_count;
					if (total_count > 0) {
						// dataStatus changes only when temporary pages exist. Value 1 shows the
						// index alone at first, 2 also fetches the top fixed page straight away,
						// and 3 is chosen when there are no fixed pages.
						if (temp_page_count > 0) {
							if (temp_page_count >= 1) {
								if (fixed_page_count >= 1) {
									if (temp_count >= 10) {
										dataStatus = 1;//全临时页
									}else{
										dataStatus = 2;//临时页和固定页
									}
								} else {
									dataStatus = 3;//全静态页
								}
							}
						}
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(1);
					}
				}else{
					handler.sendEmptyMessage(10);
				}
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.code() == 200) {
					final String last_modified = response.header("Last-Modified", "");
					String json = response.body().string();
					boolean json_yes = ParseIsJsonUtil.isJson(json);
					if(json_yes==false){
						String timestemp = (String)SPUtils.get(appContext, sourceId+"chat_pageinfo","");
						if(!TextUtils.isEmpty(timestemp)){
							JSON jsonObject= JSON.parseObject(timestemp);
							pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), CommentPageInfoBean.class);
							temp_page_count = pageInfoBean.temp_page_count;
							fixed_page_count = pageInfoBean.fixed_page_count;
							temp_count = pageInfoBean.temp_count;
							total_page_count = temp_page_count + fixed_page_count;
							total_count = pageInfoBean.total_count;
							if (total_count > 0) {
								if (temp_page_count > 0) {
									if (temp_page_count >= 1) {
										if (fixed_page_count >= 1) {
											if (temp_count >= 10) {
												dataStatus = 1;//全临时页
											}else{
												dataStatus = 2;//临时页和固定页
											}
										} else {
											dataStatus = 3;//全静态页
										}
									}
								}
								handler.sendEmptyMessage(3);
							} else {
								handler.sendEmptyMessage(1);
							}
						}else{
							handler.sendEmptyMessage(10);
						}
						return;
					}
					JSONObject dataJson = JSON.parseObject(json);
					dataJson.put("timestemp",last_modified);
					pageInfoBean = JSON.parseObject(dataJson.toJSONString(), CommentPageInfoBean.class);
					temp_page_count = pageInfoBean.temp_page_count;
					fixed_page_count = pageInfoBean.fixed_page_count;
					temp_count = pageInfoBean.temp_count;
					total_page_count = temp_page_count + fixed_page_count;
					total_count = pageInfoBean.total_count;
					if (total_count > 0) {
						if (temp_page_count > 0) {
							if (temp_page_count >= 1) {
								if (fixed_page_count >= 1) {
									if (temp_count >= 10) {
										dataStatus = 1;//全临时页
									}else{
										dataStatus = 2;//临时页和固定页
									}
								} else {
									dataStatus = 3;//全静态页
								}
							}
						}
						// Saved only when there is data, so a fresh response with total_count 0
						// never replaces the cached copy.
						FileHelper.writeConfigToSDCard(path,fileName, dataJson.toJSONString());
						SPUtils.put(appContext, sourceId+"chat_pageinfo",dataJson.toJSONString());
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(1);
					}
				}else if (response.code() == 304) {
					// 304: the cached copy is still current and is read as though it had just been
					// downloaded.
					response.close();
					String timestemp = (String)SPUtils.get(appContext, sourceId+"chat_pageinfo","");
					if(!TextUtils.isEmpty(timestemp)){
						JSON jsonObject= JSON.parseObject(timestemp);
						pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), CommentPageInfoBean.class);
						temp_page_count = pageInfoBean.temp_page_count;
						fixed_page_count = pageInfoBean.fixed_page_count;
						temp_count = pageInfoBean.temp_count;
						total_page_count = temp_page_count + fixed_page_count;
						total_count = pageInfoBean.total_count;
						if (total_count > 0) {
							if (temp_page_count > 0) {
								if (temp_page_count >= 1) {
									if (fixed_page_count >= 1) {
										if (temp_count >= 10) {
											dataStatus = 1;//全临时页
										}else{
											dataStatus = 2;//临时页和固定页
										}
									} else {
										dataStatus = 3;//全静态页
									}
								}
							}
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				}else{
					// An error status skips the cache and reports that page info is unavailable.
					response.close();
					handler.sendEmptyMessage(10);
				}
			}
		});
	}
	/**
	 * Pull-to-refresh entry. It restarts the chain from page info and resets page and the
	 * no-more-data flag, but keeps dataStatus, which pageInfoData overwrites only when temporary
	 * pages exist.
	 */
	private void reLoad() {
		page = 1;
		refreshLayout.setNoMoreData(false);
		if (jsonUrl != null && !jsonUrl.equals("")) {
			pageInfoData(StringUrlUtil.getFilePath(jsonUrl)+"/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
		}
	}

	private void setRefreshAfterComment() {
		// Unlike reLoad, this also clears dataStatus and rebuilds jsonUrl from sourceId before
		// restarting the chain.
		dataStatus = 0;
		page = 1;
		getJsonData(sourceId);
	}

	private void share(final UMWeb web) {
		// Opens a centred share board with a cancel button and no indicator, offering the four
		// listed platforms; outcomes go to umShareListener.
		final ShareBoardConfig config = new ShareBoardConfig();
		config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
		config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
		config.setCancelButtonVisibility(true);
		config.setIndicatorVisibility(false);
		ShareAction action = new ShareAction(getActivity())
				.withMedia(web)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
				.setCallback(umShareListener);
		action.open(config);
	}

	private void showPop() {
		// Records "2" under pop_from in SPUtils, then shows the composer at the bottom of the
		// window that holds news_comment.
		SPUtils.put(getActivity(), "pop_from","2");
		pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
	}

	//图片发表评论
	private void submit(String content) {
		String url = UrlUtil.getApiUrl(getActivity())+"mobile/api/user/save_video_comment";
		RequestParams httpRequest = new RequestParams(url);
		if(BaseApp.getToken()!=null && !BaseApp.getToken().equals("")){
			httpRequest.addBodyParameter("token", BaseApp.getToken());
		}else{
			httpRequest.addBodyParameter("token", "");
		}
		httpRequest.addBodyParameter("video_id", id);
		httpRequest.addBodyParameter("zhibo_id", id);
		httpRequest.addBodyParameter("content",content);
		if(comment_id!=null && !comment_id.equals("")){
			httpRequest.addBodyParameter("comment_id", comment_id);
		}
		if(selectedPhotos.size()>0){
			Bitmap lessenUriImage = ImagePicUtils.lessenUriImage(selectedPhotos.get(0));
			String btitmapStr = ImagePicUtils.convertIconToString(lessenUriImage);
			JSONObject jsonFile = new JSONObject();
			String time = String.valueOf(System.currentTimeMillis());
			//原图的名称
			jsonFile.put("ori_name",time);
			//原图的格式
			jsonFile.put("suffix","png");
			jsonFile.put("base64",btitmapStr);

			JSONArray jsonArray = new JSONArray();
			jsonArray.add(jsonFile);
			String str = jsonArray.toJSONString();
			httpRequest.addBodyParameter("file",str);
		}
		x.http().post(httpRequest, new Callback.CommonCallback<List<BaiduResponse>>() {
			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
			}

			@Override
			public void onError(Throwable exception, boolean isOnCallback) {
				Toast.makeText(x.app(),"发表评论失败",Toast.LENGTH_LONG).show();
				if (exception instanceof HttpException) {
					HttpException ex = (HttpException) exception;
					ex.getCode();
					ex.getMessage();
					ex.getResult();
				} else {
					Toast.makeText(x.app(),"发表评论失败",Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFinished() {
			}
			@Override
			public void onSuccess(List<BaiduResponse> team) {
				if (team.get(0) != null) {
					String json = team.get(0).toString();
					System.out.println("获取返回来的数据......" + json);
					JSONObject jsonObject = JSON.parseObject(json.toString());
					String code = jsonObject.getString("code");
					if (code.equals("success")) {
						comment_edit.setText("");
						pop.dismiss();
						Toast.makeText(x.app(),"发表评论成功",Toast.LENGTH_LONG).show();
						setRefreshAfterComment();
					} else {
						Toast.makeText(x.app(),"发表评论失败",Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}

	//直播给文字发表评论
	private void submitLiveVideoComment(final String content, final int type){
		// Posts a comment through Commrequest. Type 1 marks a first attempt: if it fails with the
		// server's exact token-error text, code 9 calls again as type 2; other failures only show
		// a toast. The post replies to comment_id when that is set and carries at most one image,
		// the first picked photo.
		final LiveVideoCommentModel liveVideoCommentModel = new LiveVideoCommentModel();
		// An empty token is sent when the user has none.
		if(BaseApp.getToken()!=null && !BaseApp.getToken().equals("")){
			liveVideoCommentModel.token  = BaseApp.getToken();
		}else{
			liveVideoCommentModel.token  = "";
		}
		// The same id fills both video_id and zhibo_id.
		liveVideoCommentModel.video_id = id;
		liveVideoCommentModel.zhibo_id = id;
		liveVideoCommentModel.content = content;
		if(comment_id!=null && !comment_id.equals("")){
			liveVideoCommentModel.comment_id = comment_id;
		}
		if(selectedPhotos.size()>0){
			// The photo is shrunk and base64-encoded, then wrapped as a one-element JSON array
			// whose name is the current time in milliseconds and whose suffix is always png.
			Bitmap lessenUriImage = ImagePicUtils.lessenUriImage(selectedPhotos.get(0));
			String btitmapStr = ImagePicUtils.convertIconToString(lessenUriImage);
			JSONObject jsonFile = new JSONObject();
			String time = String.valueOf(System.currentTimeMillis());
			//原图的名称
			jsonFile.put("ori_name",time);
			//原图的格式
			jsonFile.put("suffix","png");
			jsonFile.put("base64",btitmapStr);

			JSONArray jsonArray = new JSONArray();
			jsonArray.add(jsonFile);
			String str = jsonArray.toJSONString();
			liveVideoCommentModel.file = str;
		}
		Commrequest.submitTWLiveComment(getActivity(), liveVideoCommentModel, new ResponseListener() {
			@Override
			public void onFailure(BaseJsonBean requestBase, String errotDesc) {
				if (type==1){
					if(errotDesc!=null && errotDesc.equals("令牌不正确")){
						Message message = new Message();
						message.obj=content;
						message.what=9;
						handler.sendMessage(message);
					}else{
						Toast.makeText(x.app(),"发表评论失败",Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(x.app(),"发表评论失败",Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onResponse(BaseJsonBean response, int id) {
				// Success resets the composer, including the photo grid, and closes it; dismissing
				// also clears comment_id.
				selectedPhotos.clear();
				photoAdapter.notifyDataSetChanged();
				comment_edit.setText("");
				pop.dismiss();
				Toast.makeText(x.app(),"发表评论成功",Toast.LENGTH_LONG).show();
			}
		});
	}


	/**
	 * autoRefresh shows the refresh header and fires the onRefresh listener, which calls reLoad.
	 */
	class ChatRoomBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshLayout.autoRefresh();
		}
	}
	/**
	 * Wraps the face name in the marker that formatData parses, so the sticker shows as an image
	 * once the list reloads; a missing or empty name is ignored.
	 */
	class TYLiveChatSendGifBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String name = intent.getStringExtra("name");
			if(name!=null && !name.equals("")){
				submitLiveVideoComment("[face_value:"+name+"]",1);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and receivers are set up whether or not a broadcast exists; only with one are
		// sourceId and id copied and loading started. initView must come before getJsonData,
		// because responses are posted to views it binds.
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.video_comment_layout, null);
		zhiBoBean = ((VideoLiveAndReviewActivity)getActivity()).getZhiBoBean();
		if(zhiBoBean==null){
			initView(view);
			gifBroadcastReceiver();
			chatRefresh();
		}else{
			sourceId = zhiBoBean.sourceId;
			id = zhiBoBean.id;
			initView(view);
			gifBroadcastReceiver();
			chatRefresh();
			getJsonData(sourceId);
		}
		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers are unregistered from the activity, so it must still be attached at this
		// point.
		getActivity().unregisterReceiver(twchatRoomBroadcast);
		getActivity().unregisterReceiver(sendGifBroadcastReceiver);
	}

	// 评论列表适配器
	public class TWChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		protected Context context;
		/**
		 * In this fragment it is allList itself, so changes made in handler appear after
		 * notifyDataSetChanged.
		 */
		public List<RecycleCommentNewsBean> mData;
		private String id;
		/**
		 * Row view types; each equals the type string that makeListData assigns, parsed back in
		 * getItemViewType.
		 */
		public static final int TYPE_ONE = 1;
		public static final int TYPE_TWO = 2;
		public static final int TYPE_THREE = 3;
		public static final int TYPE_FOUR = 4;
		public static final int TYPE_FIVE = 5;
		public static final int TYPE_SIX = 6;

		public void setList(List<RecycleCommentNewsBean> list) {
			this.mData = list;
		}

		public TWChatRoomAdapter(Context context) {
			this.context = context;
		}
		public TWChatRoomAdapter(Context context, List<RecycleCommentNewsBean> mData, String id) {
			super();
			this.mData = mData;
			this.context = context;
			this.id = id;
		}

		@Override
		public int getItemCount() {
			if (mData == null) {
				return 0;
			} else {
				return mData.size();
			}
		}


		@Override
		public int getItemViewType(int position) {
			// Type strings outside "1" to "6" fall back to the plain text row.
			String type  = mData.get(position).type;
			if(type.equals("1")){
				return TYPE_ONE;
			}else if(type.equals("2")){
				return TYPE_TWO;
			}else if(type.equals("3")){
				return TYPE_THREE;
			}else if(type.equals("4")){
				return TYPE_FOUR;
			}else if(type.equals("5")){
				return TYPE_FIVE;
			}else if(type.equals("6")){
				return TYPE_SIX;
			}
			return TYPE_ONE;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Dispatches on the holder's view type. Each row fills time, name, avatar and parsed
			// content. Tapping the own-message area makes that message the reply target, and
			// tapping the quoted area targets the quoted message.
			switch (holder.getItemViewType()){
				case 1:
					final ViewHolderOne viewHolderOne = (ViewHolderOne)holder;
					final RecycleCommentNewsBean rcnb1 = mData.get(position);
					String urlStatic1 = UrlUtil.getResStaticUrl(context);
					viewHolderOne.chat_time.setText(rcnb1.createTime);
					viewHolderOne.chat_nickname.setText(rcnb1.creator.getName());

					// The default avatar is set first, so a recycled row does not keep the
					// previous user's picture while loading or when this user has none.
					viewHolderOne.chat_photo.setImageResource(R.mipmap.avatar);
					String photo1 = mData.get(position).creator.getImgUrl();
					viewHolderOne.chat_photo.setTag(photo1);
					if(rcnb1.creator.getImgUrl() != null && !rcnb1.creator.getImgUrl().equals("")){
						String imgUrl = rcnb1.creator.getImgUrl();
						if(photo1.equals(viewHolderOne.chat_photo.getTag())){
							if(imgUrl.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context,imgUrl,viewHolderOne.chat_photo);
							}else {
								// Relative avatar paths are joined to the resource static base, a
								// different base from the one formatData uses for faces.
								GlideImageUtils.LoadCircleImage(context,urlStatic1+ StringUrlUtil.checkSeparator(imgUrl),viewHolderOne.chat_photo);
							}
						}
					}

					List<ZhiboContentBean> list1 = formatData(rcnb1);
					// Parsed text and face segments replace whatever the recycled container held.
					createView(list1,viewHolderOne.comment_content_container);
					viewHolderOne.item.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							comment_id = rcnb1.id;
							showPop();
						}
					});
					break;
				case 2:
					final ViewHolderTwo viewHolderTwo = (ViewHolderTwo)holder;
					final RecycleCommentNewsBean rcnb2 = mData.get(position);
					String urlStatic2 = UrlUtil.getResStaticUrl(context);
					viewHolderTwo.chat_time.setText(rcnb2.createTime);
					viewHolderTwo.chat_nickname.setText(rcnb2.creator.getName());
					List<ZhiboContentBean> list2 = formatData(rcnb2);
					createView(list2,viewHolderTwo.chat_content_container);
					viewHolderTwo.item1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							comment_id = rcnb2.id;
							showPop();
						}
					});

					viewHolderTwo.chat_photo.setImageResource(R.mipmap.avatar);
					String photo2 = mData.get(position).creator.getImgUrl();
					viewHolderTwo.chat_photo.setTag(photo2);
					if(rcnb2.creator.getImgUrl() != null && !rcnb2.creator.getImgUrl().equals("")){
						String imgUrl = rcnb2.creator.getImgUrl();
						if(photo2.equals(viewHolderTwo.chat_photo.getTag())){
							if(imgUrl.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context,imgUrl,viewHolderTwo.chat_photo);
							}else {
								GlideImageUtils.LoadCircleImage(context,urlStatic2+StringUrlUtil.checkSeparator(imgUrl),viewHolderTwo.chat_photo);
							}
						}
					}

					final RelJson relJson = rcnb2.relJson;
					// Type 2 is assigned only when the quote has a creator, so the quoted name can
					// be read here.
					viewHolderTwo.recall_chat_nickname.setText(relJson.getCreator().getName());
					List<ZhiboContentBean> list_2 = formatData(relJson.getContent());
					createView(list_2,viewHolderTwo.recall_chat_content_container);
					viewHolderTwo.item2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							comment_id = relJson.getId();
							showPop();
						}
					});
					break;
				case 3:
					final ViewHolderThree viewHolderThree = (ViewHolderThree) holder;
					final RecycleCommentNewsBean recycleCommentNewsBean = mData.get(position);
					final String staticUrl3 = UrlUtil.getResStaticUrl(context);
					viewHolderThree.chat_time.setText(recycleCommentNewsBean.createTime);
					viewHolderThree.chat_nickname.setText(recycleCommentNewsBean.creator.getName());
					List<ZhiboContentBean> list3 = formatData(recycleCommentNewsBean);
					createView(list3,viewHolderThree.chat_content_container);

					viewHolderThree.chat_photo.setImageResource(R.mipmap.avatar);
					String photo3 = mData.get(position).creator.getImgUrl();
					viewHolderThree.chat_photo.setTag(photo3);
					if(photo3!= null && !photo3.equals("")){
						String imgUrl = recycleCommentNewsBean.creator.getImgUrl();
						if(photo3.equals(viewHolderThree.chat_photo.getTag())){
							if(imgUrl.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context,imgUrl,viewHolderThree.chat_photo);
							}else {
								GlideImageUtils.LoadCircleImage(context,staticUrl3+StringUrlUtil.checkSeparator(imgUrl),viewHolderThree.chat_photo);
							}
						}
					}
					final RelJson relJson_3 = recycleCommentNewsBean.relJson;
					viewHolderThree.recall_chat_nickname.setText(relJson_3.getCreator().getName());
					List<ZhiboContentBean> list_3 = formatData(relJson_3.getContent());
					createView(list_3,viewHolderThree.recall_chat_content_container);
					viewHolderThree.item2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							comment_id = relJson_3.getId();
							showPop();
						}
					});
					// Only the first quoted attachment is drawn, and only when its type is "3";
					// type 3 guarantees the list is non-empty.
					String tagName3 = ((AttachListBean)relJson_3.getAttachList().get(0)).getType();
					if (tagName3.equals("3")) {
						AttachListBean piclistBean = (AttachListBean)relJson_3.getAttachList().get(0);
						// Thumbnails shrink by width band using integer maths: over 800 to 60
						// percent, 401 to 800 to 70, 200 to 400 to 80, and below 200 unchanged.
						// Example: 1000 by 750 becomes 600 by 450, and 300 by 200 becomes 240 by
						// 160. Width and height must be integer strings.
						int tempWidth = Integer.parseInt(piclistBean.getWidth());
						int tempHeight = Integer.parseInt(piclistBean.getHeight());
						if (tempWidth > 800) {
							tempWidth = tempWidth * 6 / 10;
							tempHeight = tempHeight * 6 / 10;
						} else if (tempWidth <= 800 && tempWidth > 400) {
							tempWidth = tempWidth * 7 / 10;
							tempHeight = tempHeight * 7 / 10;
						} else if (tempWidth >= 200 && tempWidth <= 400) {
							tempWidth = tempWidth * 8 / 10;
							tempHeight = tempHeight * 8 / 10;
						}

						String thumbnail = StringUrlUtil.checkSeparator(piclistBean.getThumbnailUrl());
						final String image = StringUrlUtil.checkSeparator(piclistBean.getUrl());
						// The test uses the raw thumbnail URL; relative ones use the
						// separator-checked form joined to the resource base.
						if(piclistBean.getThumbnailUrl().startsWith("http")){
							GlideApp.with(context)
									.load(piclistBean.getThumbnailUrl())
									.placeholder(R.mipmap.default_large_image)
									.error(R.mipmap.default_large_image)
									.apply(new RequestOptions()
											.format(DecodeFormat.PREFER_RGB_565)
											.encodeQuality(75)
											.override(tempWidth, tempHeight))
									.centerCrop()
									.into(viewHolderThree.recall_chat_img);
						}else{
							GlideApp.with(context)
									.load(staticUrl3+thumbnail)
									.placeholder(R.mipmap.default_large_image)
									.error(R.mipmap.default_large_image)
									.apply(new RequestOptions()
											.format(DecodeFormat.PREFER_RGB_565)
											.encodeQuality(75)
											.override(tempWidth, tempHeight))
									.centerCrop()
									.into(viewHolderThree.recall_chat_img);
						}
						// The viewer receives the full-size image path joined to the resource
						// base, not the thumbnail.
						viewHolderThree.recall_chat_img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, NewsPhotoViewActivity.class);
								intent.putExtra("PHOTO_URL",staticUrl3+image);
								context.startActivity(intent);
							}
						});
					}
					break;
				case 4:
					ViewHolderFour viewHolderFour = (ViewHolderFour)holder;
					final RecycleCommentNewsBean recycleCommentNewsBean4 = mData.get(position);
					final String staticUrl4 = UrlUtil.getResStaticUrl(context);
					viewHolderFour.chat_time.setText(recycleCommentNewsBean4.createTime);
					viewHolderFour.chat_nickname.setText(recycleCommentNewsBean4.creator.getName());

					viewHolderFour.chat_photo.setImageResource(R.mipmap.avatar);
					String photo4 = mData.get(position).creator.getImgUrl();
					viewHolderFour.chat_photo.setTag(photo4);
					if(recycleCommentNewsBean4.creator.getImgUrl() != null && !recycleCommentNewsBean4.creator.getImgUrl().equals("")){
						String imgUrl = recycleCommentNewsBean4.creator.getImgUrl();
						if(photo4.equals(viewHolderFour.chat_photo.getTag())){
							if(imgUrl.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context,imgUrl,viewHolderFour.chat_photo);
							}else{
								GlideImageUtils.LoadCircleImage(context,staticUrl4+StringUrlUtil.checkSeparator(imgUrl),viewHolderFour.chat_photo);

							}

						}
					}
					// Type 4 is assigned only with a non-empty attachList, so index 0 exists.
					String tagName4 = recycleCommentNewsBean4.attachList.get(0).getType();
					if (tagName4.equals("3")) {
						AttachListBean piclistBean = recycleCommentNewsBean4.attachList.get(0);
						int tempWidth = Integer.parseInt(piclistBean.getWidth());
						int tempHeight = Integer.parseInt(piclistBean.getHeight());
						if (tempWidth > 800) {
							tempWidth = tempWidth * 6 / 10;
							tempHeight = tempHeight * 6 / 10;
						} else if (tempWidth <= 800 && tempWidth > 400) {
							tempWidth = tempWidth * 7 / 10;
							tempHeight = tempHeight * 7 / 10;
						} else if (tempWidth >= 200 && tempWidth <= 400) {
							tempWidth = tempWidth * 8 / 10;
							tempHeight = tempHeight * 8 / 10;
						}

						String thumbnail = StringUrlUtil.checkSeparator(piclistBean.getThumbnailUrl());
						final String image = StringUrlUtil.checkSeparator(piclistBean.getUrl());
						if(piclistBean.getThumbnailUrl().startsWith("http")){
							GlideApp.with(context)
									.load(piclistBean.getThumbnailUrl())
									.placeholder(R.mipmap.default_large_image)
									.error(R.mipmap.default_large_image)
									.apply(new RequestOptions()
											.format(DecodeFormat.PREFER_RGB_565)
											.encodeQuality(75)
											.override(tempWidth, tempHeight))
									.centerCrop()
									.into(viewHolderFour.chat_img);
						}else{
							GlideApp.with(context)
									.load(staticUrl4+thumbnail)
									.placeholder(R.mipmap.default_large_image)
									.error(R.mipmap.default_large_image)
									.apply(new RequestOptions()
											.format(DecodeFormat.PREFER_RGB_565)
											.encodeQuality(75)
											.override(tempWidth, tempHeight))
									.centerCrop()
									.into(viewHolderFour.chat_img);
						}
						viewHolderFour.chat_img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, NewsPhotoViewActivity.class);
								intent.putExtra("PHOTO_URL",staticUrl4+image);
								context.startActivity(intent);
							}
						});
					}

					// Text is bound after the image, into the content container of the same row.
					List<ZhiboContentBean> list_4 = formatData(recycleCommentNewsBean4);
					createView(list_4,viewHolderFour.chat_content_container);
					viewHolderFour.item.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							comment_id = recycleCommentNewsBean4.id;
							showPop();
						}
					});
					break;
				case 5:
					final ViewHolderFive viewHolderFive = (ViewHolderFive)holder;
					final RecycleCommentNewsBean recycleCommentNewsBean5 = mData.get(position);
					final String staticUrl5 = UrlUtil.getResStaticUrl(context);
					viewHolderFive.chat_time.setText(recycleCommentNewsBean5.createTime);
					viewHolderFive.chat_nickname.setText(recycleCommentNewsBean5.creator.getName());

					List<ZhiboContentBean> list_5 = formatData(recycleCommentNewsBean5);
					createView(list_5,viewHolderFive.chat_content_container);
					viewHolderFive.item1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							comment_id = recycleCommentNewsBean5.id;
							showPop();
						}
					});


					viewHolderFive.chat_photo.setImageResource(R.mipmap.avatar);
					String photo5 = mData.get(position).creator.getImgUrl();
					viewHolderFive.chat_photo.setTag(photo5);
					if(recycleCommentNewsBean5.creator.getImgUrl() != null && !recycleCommentNewsBean5.creator.getImgUrl().equals("")){
						String imgUrl = recycleCommentNewsBean5.creator.getImgUrl();
						if(photo5.equals(viewHolderFive.chat_photo.getTag())){
							if(imgUrl.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context,imgUrl,viewHolderFive.chat_photo);
							}else{
								GlideImageUtils.LoadCircleImage(context,staticUrl5+ StringUrlUtil.checkSeparator(imgUrl),viewHolderFive.chat_photo);

							}

						}
					}

					// Type 5 also guarantees the message's own attachment, so index 0 exists.
					final String tagName5 = recycleCommentNewsBean5.attachList.get(0).getType();
					if (tagName5.equals("3")) {
						AttachListBean piclistBean = recycleCommentNewsBean5.attachList.get(0);
						int tempWidth = Integer.parseInt(piclistBean.getWidth());
						int tempHeight = Integer.parseInt(piclistBean.getHeight());
						if (tempWidth > 800) {
							tempWidth = tempWidth * 6 / 10;
							tempHeight = tempHeight * 6 / 10;
						} else if (tempWidth <= 800 && tempWidth > 400) {
							tempWidth = tempWidth * 7 / 10;
							tempHeight = tempHeight * 7 / 10;
						} else if (tempWidth >= 200 && tempWidth <= 400) {
							tempWidth = tempWidth * 8 / 10;
							tempHeight = tempHeight * 8 / 10;
						}

						String thumbnail = StringUrlUtil.checkSeparator(piclistBean.getThumbnailUrl());
						final String image = StringUrlUtil.checkSeparator(piclistBean.getUrl());
						if(piclistBean.getThumbnailUrl().startsWith("http")){
							GlideApp.with(context)
									.load(piclistBean.getThumbnailUrl())
									.placeholder(R.mipmap.default_large_image)
									.error(R.mipmap.default_large_image)
									.apply(new RequestOptions()
											.format(DecodeFormat.PREFER_RGB_565)
											.encodeQuality(75)
											.override(tempWidth, tempHeight))
									.centerCrop()
									.into(viewHolderFive.chat_img);
						}else{
							GlideApp.with(context)
									.load(staticUrl5+thumbnail)
									.placeholder(R.mipmap.default_large_image)
									.error(R.mipmap.default_large_image)
									.apply(new RequestOptions()
											.format(DecodeFormat.PREFER_RGB_565)
											.encodeQuality(75)
											.override(tempWidth, tempHeight))
									.centerCrop()
									.into(viewHolderFive.chat_img);
						}
						viewHolderFive.chat_img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, NewsPhotoViewActivity.class);
								intent.putExtra("PHOTO_URL",staticUrl5+image);
								context.startActivity(intent);
							}
						});
					}

					final RelJson relJson5 = recycleCommentNewsBean5.relJson;
					// The quoted block is drawn only when the quote carries a non-empty create
					// time.
					if(relJson5!=null && relJson5.getCreateTime()!=null && !relJson5.getCreateTime().equals("")){
						viewHolderFive.recall_chat_content.setText(relJson5.getContent());
						viewHolderFive.recall_chat_nickname.setText(relJson5.getCreator().getName());
						List<ZhiboContentBean> list5 = formatData(relJson5.getContent());
						createView(list5,viewHolderFive.recall_chat_content_container);
						viewHolderFive.item2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								comment_id = relJson5.getId();
								showPop();
							}
						});
					}
					break;
				case 6:
					ViewHolderSix viewHolderSix = (ViewHolderSix) holder;
					final RecycleCommentNewsBean RecycleCommentNewsBean6 = mData.get(position);
					final String staticUrl6 = UrlUtil.getResStaticUrl(context);
					viewHolderSix.chat_time.setText(RecycleCommentNewsBean6.createTime);
					viewHolderSix.chat_nickname.setText(RecycleCommentNewsBean6.creator.getName());
					List<ZhiboContentBean> list_6 = formatData(RecycleCommentNewsBean6);
					createView(list_6,viewHolderSix.chat_content_container);
					viewHolderSix.chat_photo.setImageResource(R.mipmap.avatar);
					String photo6 = mData.get(position).creator.getImgUrl();
					viewHolderSix.chat_photo.setTag(photo6);
					if(RecycleCommentNewsBean6.creator.getImgUrl() != null && !RecycleCommentNewsBean6.creator.getImgUrl().equals("")){
						String imgUrl = RecycleCommentNewsBean6.creator.getImgUrl();
						if(photo6.equals(viewHolderSix.chat_photo.getTag())){
							if(imgUrl.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context,imgUrl,viewHolderSix.chat_photo);
							}else{
								GlideImageUtils.LoadCircleImage(context,staticUrl6+ StringUrlUtil.checkSeparator(imgUrl),viewHolderSix.chat_photo);

							}

						}
					}
					viewHolderSix.item1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							comment_id = RecycleCommentNewsBean6.id;
							showPop();
						}
					});
					// Type 6 has both its own attachment and a quoted attachment, so both lists
					// have an element at index 0.
					String tagName6 = RecycleCommentNewsBean6.attachList.get(0).getType();
					if (tagName6.equals("3")) {
						AttachListBean piclistBean = RecycleCommentNewsBean6.attachList.get(0);
						int tempWidth = Integer.parseInt(piclistBean.getWidth());
						int tempHeight = Integer.parseInt(piclistBean.getHeight());
						if (tempWidth > 800) {
							tempWidth = tempWidth * 6 / 10;
							tempHeight = tempHeight * 6 / 10;
						} else if (tempWidth <= 800 && tempWidth > 400) {
							tempWidth = tempWidth * 7 / 10;
							tempHeight = tempHeight * 7 / 10;
						} else if (tempWidth >= 200 && tempWidth <= 400) {
							tempWidth = tempWidth * 8 / 10;
							tempHeight = tempHeight * 8 / 10;
						}

						String thumbnail = StringUrlUtil.checkSeparator(piclistBean.getThumbnailUrl());
						final String image = StringUrlUtil.checkSeparator(piclistBean.getUrl());
						if(piclistBean.getThumbnailUrl().startsWith("http")){
							GlideApp.with(context)
									.load(piclistBean.getThumbnailUrl())
									.placeholder(R.mipmap.default_large_image)
									.error(R.mipmap.default_large_image)
									.apply(new RequestOptions()
											.format(DecodeFormat.PREFER_RGB_565)
											.encodeQuality(75)
											.override(tempWidth, tempHeight))
									.centerCrop()
									.into(viewHolderSix.chat_img);
						}else{
							GlideApp.with(context)
									.load(staticUrl6+thumbnail)
									.placeholder(R.mipmap.default_large_image)
									.error(R.mipmap.default_large_image)
									.apply(new RequestOptions()
											.format(DecodeFormat.PREFER_RGB_565)
											.encodeQuality(75)
											.override(tempWidth, tempHeight))
									.centerCrop()
									.into(viewHolderSix.chat_img);
						}
						viewHolderSix.chat_img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, NewsPhotoViewActivity.class);
								intent.putExtra("PHOTO_URL",staticUrl6+image);
								context.startActivity(intent);
							}
						});
					}
					final RelJson relJson6 = RecycleCommentNewsBean6.relJson;
					if(relJson6!=null && relJson6.getCreateTime()!=null && !relJson6.getCreateTime().equals("")){
						viewHolderSix.recall_chat_content.setText(relJson6.getContent());
						viewHolderSix.recall_chat_nickname.setText(relJson6.getCreator().getName());
						// The quote's first attachment is drawn like the message's own one, with
						// the same width bands.
						String tagName6_ = ((AttachListBean)relJson6.getAttachList().get(0)).getType();
						if(tagName6_.equals("3")){
							AttachListBean piclistBean = (AttachListBean)relJson6.getAttachList().get(0);
							int tempWidth = Integer.parseInt(piclistBean.getWidth());
							int tempHeight = Integer.parseInt(piclistBean.getHeight());
							if (tempWidth > 800) {
								tempWidth = tempWidth * 6 / 10;
								tempHeight = tempHeight * 6 / 10;
							} else if (tempWidth <= 800 && tempWidth > 400) {
								tempWidth = tempWidth * 7 / 10;
								tempHeight = tempHeight * 7 / 10;
							} else if (tempWidth >= 200 && tempWidth <= 400) {
								tempWidth = tempWidth * 8 / 10;
								tempHeight = tempHeight * 8 / 10;
							}
							String thumbnail = StringUrlUtil.checkSeparator(piclistBean.getThumbnailUrl());
							final String image = StringUrlUtil.checkSeparator(piclistBean.getUrl());
							if(piclistBean.getThumbnailUrl().startsWith("http")){
								GlideApp.with(context)
										.load(piclistBean.getThumbnailUrl())
										.placeholder(R.mipmap.default_large_image)
										.error(R.mipmap.default_large_image)
										.apply(new RequestOptions()
												.format(DecodeFormat.PREFER_RGB_565)
												.encodeQuality(75)
												.override(tempWidth, tempHeight))
										.centerCrop()
										.into(viewHolderSix.recall_comment_img);
							}else{
								GlideApp.with(context)
										.load(staticUrl6+thumbnail)
										.placeholder(R.mipmap.default_large_image)
										.error(R.mipmap.default_large_image)
										.apply(new RequestOptions()
												.format(DecodeFormat.PREFER_RGB_565)
												.encodeQuality(75)
												.override(tempWidth, tempHeight))
										.centerCrop()
										.into(viewHolderSix.recall_comment_img);
							}
							viewHolderSix.recall_comment_img.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, NewsPhotoViewActivity.class);
									intent.putExtra("PHOTO_URL", staticUrl6 + image);
									context.startActivity(intent);
								}
							});
						}
						List<ZhiboContentBean> list6 = formatData(relJson6.getContent());
						createView(list6,viewHolderSix.recall_chat_content_container);
						viewHolderSix.item2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								comment_id = relJson6.getId();
								showPop();
							}
						});
					}
					break;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// holder stays null only for a type outside 1 to 6, which getItemViewType never
			// returns.
			RecyclerView.ViewHolder holder = null;
			switch (viewType){
				case TYPE_ONE:
					View view1 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item1, parent, false);
					holder = new ViewHolderOne(view1);
					break;
				case TYPE_TWO:
					View view2 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item2, parent, false);
					holder = new ViewHolderTwo(view2);
					break;
				case TYPE_THREE:
					View view3 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item3, parent, false);
					holder = new ViewHolderThree(view3);
					break;
				case TYPE_FOUR:
					View view4 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item4, parent, false);
					holder = new ViewHolderFour(view4);
					break;
				case TYPE_FIVE:
					View view5 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item5, parent, false);
					holder = new ViewHolderFive(view5);
					break;
				case TYPE_SIX:
					View view6 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item6, parent, false);
					holder = new ViewHolderSix(view6);
					break;
			}
			return holder;
		}

		/**
		 * Views of the type 1 row; binding puts the parsed segments into
		 * comment_content_container.
		 */
		class ViewHolderOne extends RecyclerView.ViewHolder {
			public TextView chat_time;
			public ImageView chat_photo;
			public TextView chat_nickname;
			public TextView chat_content;
			public LinearLayout comment_content_container;
			public LinearLayout item;

			public ViewHolderOne(View itemView) {
				super(itemView);
				chat_time = (TextView)itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView)itemView.findViewById(R.id.chat_photo);
				chat_nickname = (TextView)itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView)itemView.findViewById(R.id.chat_content);
				comment_content_container = (LinearLayout)itemView.findViewById(R.id.comment_content_container);
				item = (LinearLayout)itemView.findViewById(R.id.item);
			}
		}

		/**
		 * Type 2 row: the own message sits in item1 and the quoted message in item2, each with its
		 * own content container.
		 */
		class ViewHolderTwo extends RecyclerView.ViewHolder {
			public TextView chat_time;
			public ImageView chat_photo;
			public TextView chat_nickname;
			public TextView chat_content;
			public TextView recall_chat_nickname;
			public TextView recall_chat_content;
			public LinearLayout item1;
			public LinearLayout item2;
			public LinearLayout chat_content_container;
			public LinearLayout recall_chat_content_container;

			public ViewHolderTwo(View itemView) {
				super(itemView);
				chat_time = (TextView)itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView)itemView.findViewById(R.id.chat_photo);
				chat_nickname = (TextView)itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView)itemView.findViewById(R.id.chat_content);
				recall_chat_nickname = (TextView)itemView.findViewById(R.id.recall_chat_nickname);
				recall_chat_content = (TextView)itemView.findViewById(R.id.recall_chat_content);
				item1 =  (LinearLayout)itemView.findViewById(R.id.item1);
				item2 =  (LinearLayout)itemView.findViewById(R.id.item2);
				chat_content_container = (LinearLayout)itemView.findViewById(R.id.chat_content_container);
				recall_chat_content_container = (LinearLayout)itemView.findViewById(R.id.recall_chat_content_container);
			}
		}

		/**
		 * Type 3 row: a text message plus a quote with an image; only item2, the quoted area,
		 * reacts to taps.
		 */
		class ViewHolderThree extends RecyclerView.ViewHolder {
			public TextView chat_time;
			public ImageView chat_photo;
			public TextView chat_nickname;
			public TextView chat_content;
			public TextView recall_chat_nickname;
			public TextView recall_chat_content;
			public ImageView recall_chat_img;
			public LinearLayout item2;
			public LinearLayout chat_content_container;
			public LinearLayout recall_chat_content_container;

			public ViewHolderThree(View itemView) {
				super(itemView);
				chat_time = (TextView)itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView)itemView.findViewById(R.id.chat_photo);
				chat_nickname = (TextView)itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView)itemView.findViewById(R.id.chat_content);
				recall_chat_nickname = (TextView)itemView.findViewById(R.id.recall_chat_nickname);
				recall_chat_content = (TextView)itemView.findViewById(R.id.recall_chat_content);
				recall_chat_img = (ImageView)itemView.findViewById(R.id.recall_chat_img);
				item2 =  (LinearLayout)itemView.findViewById(R.id.item2);
				chat_content_container = (LinearLayout)itemView.findViewById(R.id.chat_content_container);
				recall_chat_content_container = (LinearLayout)itemView.findViewById(R.id.recall_chat_content_container);
			}
		}

		/**
		 * Type 4 row: a message with its own image and a single tap area.
		 */
		class ViewHolderFour extends RecyclerView.ViewHolder {
			public TextView chat_time;
			public ImageView chat_photo;
			public TextView chat_nickname;
			public TextView chat_content;
			public ImageView chat_img;
			public LinearLayout item;
			public LinearLayout chat_content_container;

			public ViewHolderFour(View itemView) {
				super(itemView);
				chat_time = (TextView)itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView)itemView.findViewById(R.id.chat_photo);
				chat_nickname = (TextView)itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView)itemView.findViewById(R.id.chat_content);
				chat_img = (ImageView)itemView.findViewById(R.id.chat_img);
				item = (LinearLayout)itemView.findViewById(R.id.item);
				chat_content_container = (LinearLayout)itemView.findViewById(R.id.chat_content_container);
			}
		}

		/**
		 * Type 5 row: a message with its own image plus a text-only quote.
		 */
		class ViewHolderFive extends RecyclerView.ViewHolder {
			public TextView chat_time;
			public ImageView chat_photo;
			public TextView chat_nickname;
			public TextView chat_content;
			public ImageView chat_img;
			public TextView recall_chat_nickname;
			public TextView recall_chat_content;
			public LinearLayout item1;
			public LinearLayout item2;
			public LinearLayout chat_content_container;
			public LinearLayout recall_chat_content_container;

			public ViewHolderFive(View itemView) {
				super(itemView);
				chat_time = (TextView)itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView)itemView.findViewById(R.id.chat_photo);
				chat_nickname = (TextView)itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView)itemView.findViewById(R.id.chat_content);
				chat_img = (ImageView)itemView.findViewById(R.id.chat_img);
				recall_chat_nickname = (TextView)itemView.findViewById(R.id.recall_chat_nickname);
				recall_chat_content = (TextView)itemView.findViewById(R.id.recall_chat_content);
				item1 = (LinearLayout)itemView.findViewById(R.id.item1);
				item2 = (LinearLayout)itemView.findViewById(R.id.item2);
				chat_content_container = (LinearLayout)itemView.findViewById(R.id.chat_content_container);
				recall_chat_content_container = (LinearLayout)itemView.findViewById(R.id.recall_chat_content_container);
			}
		}

		/**
		 * Type 6 row: a message with its own image plus a quote that has its own image.
		 */
		class ViewHolderSix extends RecyclerView.ViewHolder {
			public TextView chat_time;
			public ImageView chat_photo;
			public TextView chat_nickname;
			public TextView chat_content;
			public ImageView chat_img;
			public TextView recall_chat_nickname;
			public TextView recall_chat_content;
			public ImageView recall_comment_img;
			public LinearLayout item1;
			public LinearLayout item2;
			public LinearLayout chat_content_container;
			public LinearLayout recall_chat_content_container;

			public ViewHolderSix(View itemView) {
				super(itemView);
				chat_time = (TextView)itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView)itemView.findViewById(R.id.chat_photo);
				chat_nickname = (TextView)itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView)itemView.findViewById(R.id.chat_content);
				chat_img = (ImageView)itemView.findViewById(R.id.chat_img);
				recall_chat_nickname = (TextView)itemView.findViewById(R.id.recall_chat_nickname);
				recall_chat_content = (TextView)itemView.findViewById(R.id.recall_chat_content);
				recall_comment_img = (ImageView)itemView.findViewById(R.id.recall_comment_img);
				item1 = (LinearLayout)itemView.findViewById(R.id.item1);
				item2 = (LinearLayout)itemView.findViewById(R.id.item2);
				chat_content_container = (LinearLayout)itemView.findViewById(R.id.chat_content_container);
				recall_chat_content_container = (LinearLayout)itemView.findViewById(R.id.recall_chat_content_container);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("zhiboChat");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("zhiboChat");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_news:
				// With no broadcast there is nothing to share.
				if (zhiBoBean == null) {
					break;
				}
				String urlStatic = UrlUtil.getStaticUrl(getActivity());
				// The share link points to the show page for this video id on the static host.
				String urlCommentNum = urlStatic+"mobile/view/share_show?source_type=video&source_id="+id;
				UMWeb web = new UMWeb(urlCommentNum);
				String imgUrl = zhiBoBean.image;
				UMImage image;
				// The broadcast image becomes the thumbnail, and the launcher icon is used when
				// there is none.
				if(imgUrl!=null && !imgUrl.equals("")){
					String mediaUrl = UrlUtil.getStaticUrl(getActivity())+StringUrlUtil.checkSeparator(zhiBoBean.image);
					image = new UMImage(getActivity(), mediaUrl);
				}else{
					image = new UMImage(getActivity(), R.mipmap.ic_launcher);
				}
				web.setThumb(image);
				// An empty description falls back to the title.
				String description = zhiBoBean.description;
				if(description!=null && !description.equals("")){
					web.setDescription(zhiBoBean.description);
				}else{
					web.setDescription(zhiBoBean.title);
				}
				web.setTitle(zhiBoBean.title);
				share(web);
				break;
			case R.id.news_comment:
				// Posting from the bottom button requires a login; otherwise a notice string is
				// shown.
				if (BaseApp.isLogin()) {
					showPop();
				} else {
					ToastUtils.showShort(getActivity(),getActivity().getResources().getString(R.string.comment_notice));
				}
				break;
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded to the share SDK first so its callbacks fire. On RESULT_OK from the picker or
		// preview, the selection is then replaced by the returned paths, or emptied when none came
		// back.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case Activity.RESULT_OK: {
				switch (requestCode) {
					case PhotoPicker.REQUEST_CODE:
					case PhotoPreview.REQUEST_CODE:
						ArrayList<String> photos = null;
						if (data != null) {
							photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
						}
						selectedPhotos.clear();
						if (photos != null) {
							selectedPhotos.addAll(photos);
						}
						photoAdapter.notifyDataSetChanged();
						break;
				}
			}
		}
	}

	public void chosePic(int position) {
		// 类型 1 为添加图片的入口
		if (photoAdapter.getItemViewType(position) == 1) {
			PhotoPicker.builder()
					.setPhotoCount(1)
					.setShowCamera(true)
					.setPreviewEnabled(false)
					.setSelected(selectedPhotos)
					.start(LiveChatRoomFragment.this.getActivity());
		} else {
			PhotoPreview.builder()
					.setPhotos(selectedPhotos)
					.setCurrentItem(position)
					.start(LiveChatRoomFragment.this.getActivity());
		}
	}
}
