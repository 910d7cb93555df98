/*
 * Shows the chat of a live broadcast in a pull-to-refresh list and lets the user post comments,
 * replies, face images and one photo, or share the broadcast. Loading runs as a chain:
 * page_info.json gives page counts, the handler then fetches chat/index.json, and, depending on
 * dataStatus and later load-more pulls, numbered fixed pages counted down from fixed_page_count.
 * Each OkHttp callback parses on its own thread, updates tbList or staticList and the counters,
 * and sends a numbered message whose handler case rebuilds allList, the adapter's own list.
 * Requests send the cached Last-Modified value as If-Modified-Since and fall back to JSON cached
 * in SPUtils when the server answers 304 or the call fails. Replies work through the shared
 * comment_id: tapping a row stores the id and opens the comment popup, and dismissing the popup
 * clears it.
 */
package com.raltetix.news.yangjiangrb.video.fragment;

import com.umeng.analytics.MobclickAgent;


import org.xutils.http.RequestParams;
import org.xutils.ex.HttpException;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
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
import com.raltetix.news.utils.KeyBoardUtils;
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
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.face.emotioninput.SmileyInputRoot;
import com.raltetix.news.yangjiangrb.video.share.VideoShareDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import org.xutils.x;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The host activity must be an ImageTextPlayerActivity, because onCreateView casts getActivity()
 * to it to read the broadcast bean; clicks on the comment bar and the share icon arrive through
 * onClick.
 */
public class TWChatRoomFragment2 extends BaseAppFragment implements View.OnClickListener {

	/**
	 * Action that refreshes the room: TWChatRoomBroadcast calls autoRefresh, which fires the
	 * refresh listener set in initView and so runs reLoad.
	 */
	public static final String TWCHAT="com.tb.twchat.refresh";
	/**
	 * Action whose intent carries a face name in the "name" extra; TWChatSendGifBroadcastReceiver
	 * posts that name as a comment made of one face token.
	 */
	public static final String GIFNOTICE="com.tb.twchat.sendGif";
	private RecyclerView mRecyclerView;
	private SmartRefreshLayout refreshLayout;
	private TWChatRoomAdapter commentAdapter;
	//请求服务器状态
	private int fixed_page_count = 0;
	/**
	 * Page counts from page_info.json: temp pages are read as chat/index.json and fixed pages as
	 * numbered files; fixed_page_count is also the number of the next fixed file to fetch and
	 * drops by one for each fixed page loaded.
	 */
	private int temp_page_count = 0;
	/**
	 * Sum of temp and fixed page counts; loadMore ends with no-more-data when it is 1.
	 */
	private int total_page_count = 0;
	/**
	 * Total comment count from page info; zero or less shows the empty view and makes loadMore end
	 * at once.
	 */
	private int total_count = 0;
	/**
	 * Number of comments in the temp pages; dataStatus compares it with 10.
	 */
	private int temp_count = 0;
	/**
	 * Load step counter: reset to 1 by reLoad, raised to 2 when the index has loaded and by one
	 * for each fixed page, so the handler can tell the first screen (2 or 3) from load-more
	 * results.
	 */
	private int page = 1;
	private View view;
	/**
	 * Relative path of page_info.json set by getJsonData; it stays empty until a broadcast bean is
	 * present, and reLoad sends nothing while it is empty.
	 */
	private  String jsonUrl = "";
	private CommentPageInfoBean pageInfoBean;
	/**
	 * JSON copy of tbList rebuilt after each fresh index download; it is written to SPUtils under
	 * sourceId + "chat" only when page is 2.
	 */
	private JSONArray total;
	/**
	 * Comments parsed from the index file; cleared and refilled on each index load.
	 */
	private List<RecycleCommentNewsBean> tbList = new ArrayList<RecycleCommentNewsBean>();
	/**
	 * The list the adapter renders, handed to it by reference in initView, so the handler cases
	 * clear and refill it in place and then call notifyDataSetChanged.
	 */
	private List<RecycleCommentNewsBean> allList = new ArrayList<RecycleCommentNewsBean>();
	/**
	 * Shared OkHttp client used for the three conditional static JSON requests.
	 */
	OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
	// 分享
	private ImageView share_news;
	/**
	 * Id of the comment being replied to: set by a row click before showPop, sent by
	 * submitLiveVideoComment when non-empty, and reset to empty by the popup's dismiss listener.
	 */
	private String comment_id = "";
	/**
	 * Broadcast data from the host activity; when it is null sourceId and id stay unset, no
	 * loading starts and the share icon does nothing.
	 */
	private ZhiBoBean zhiBoBean;
	/**
	 * Broadcast id, sent as both video_id and zhibo_id with each comment and used as source_id in
	 * the share link.
	 */
	private String id;
	/**
	 * Source id used to build every static JSON path and as the prefix of every SPUtils cache key
	 * in this class.
	 */
	private String sourceId;
	private SmileyInputRoot rootView;
	private RecyclerView recycler_view;
	private TextView comment_dialog_cancle, comment_dialog_submit;
	private PhotoAdapter photoAdapter;
	private EditText comment_edit;
	/**
	 * Paths of photos picked for the next comment; only the first is uploaded. The PhotoAdapter
	 * holds this same list, so it is always cleared and refilled in place, never replaced.
	 */
	private ArrayList<String> selectedPhotos = new ArrayList<>();
	private View smileyBtn,btnMore;
	private PopupWindow pop;
	private View popView;
	/**
	 * Whether the photo panel in the popup is visible; toggled by the more button and reset by a
	 * touch on the text field or by reSetPopView.
	 */
	private boolean isShow = false;
	/**
	 * Comment bar that opens the popup for logged-in users and serves as its anchor view.
	 */
	public TextView news_comment;
	//模拟布局
	private View mEmptyLayout;
	private ImageView empty_image;
	private TextView refresh;
	private FrameLayout loading;
	private ProgressBar loading_progress;
	/**
	 * Load mode set from page info: 1 with temp and fixed pages and at least 10 temp comments, 2
	 * with temp and fixed pages but fewer than 10 temp comments, 3 with temp pages and no fixed
	 * pages. Mode 2 makes the first load fetch the newest fixed page as well.
	 */
	private int dataStatus = 0;
	//广播接收器
	class TWChatRoomBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// autoRefresh shows the refresh header and calls the refresh listener, so the whole
			// list reloads from page info.
			refreshLayout.autoRefresh();//自动刷新
		}
	}

	class TWChatSendGifBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String text=intent.getStringExtra("name");
			// Null or empty names are ignored; otherwise the name is wrapped in a face token, so
			// "smile.gif" is sent as "[face_value:smile.gif]", which formatData later turns back
			// into a single image part. Type 1 lets a token-error failure be retried once.
			if (text!=null&&!text.equals("")){
				submitLiveVideoComment("[face_value:"+text+"]",1);
			}
		}
	}

	private TWChatRoomBroadcast twchatRoomBroadcast;
	private TWChatSendGifBroadcastReceiver sendGifBroadcastReceiver;
	/**
	 * Registers the refresh receiver on the activity; onDestroy unregisters it.
	 */
	private void twchatRefresh() {
		IntentFilter intentFilter = new IntentFilter(
				TWCHAT);
		twchatRoomBroadcast = new TWChatRoomBroadcast();
		getActivity().registerReceiver(twchatRoomBroadcast, intentFilter);
	}

	/**
	 * Registers the face receiver through the base fragment's registerAppReceiver.
	 */
	private void gifBroadcastReceiver(){
		IntentFilter liveVideoChatFilter = new IntentFilter(
				GIFNOTICE);
		sendGifBroadcastReceiver = new TWChatSendGifBroadcastReceiver();
		registerAppReceiver(sendGifBroadcastReceiver, liveVideoChatFilter);

	}

	/**
	 * Renders allList in six row layouts chosen from each bean's type string, which makeListData
	 * sets before any bean reaches this list. Every row shows the author's avatar, name and time,
	 * with the content built by createView from text and face-image parts; tapping a comment block
	 * stores its id in the fragment's comment_id and opens the reply popup.
	 */
	public class TWChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public static final int TYPE_ONE=1;
		public static final int TYPE_TWO=2;
		public static final int TYPE_THREE=3;
		public static final int TYPE_FOUR=4;
		public static final int TYPE_FIVE=5;
		public static final int TYPE_SIX=6;

		/**
		 * For the instance built in initView this is the fragment's allList itself.
		 */
		public List<RecycleCommentNewsBean> mData;
		protected Context context;
		private String id;

		public TWChatRoomAdapter(Context context) {
			super();
			this.context = context;
		}

		public TWChatRoomAdapter(Context context, List<RecycleCommentNewsBean> mData, String id) {
			super();
			this.mData = mData;
			this.context = context;
			this.id = id;
		}

		/**
		 * Replaces the list reference only; the caller still has to notify the adapter.
		 */
		public void setList(List<RecycleCommentNewsBean> items) {
			this.mData = items;
		}

		@Override
		public int getItemCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Maps the type strings "1" to "6" to the matching constants; any other string falls
			// back to the plain-text row.
			String type = mData.get(position).type;
			if (type.equals("1")) {
				return TYPE_ONE;
			} else if (type.equals("2")) {
				return TYPE_TWO;
			} else if (type.equals("3")) {
				return TYPE_THREE;
			} else if (type.equals("4")) {
				return TYPE_FOUR;
			}else if (type.equals("5")){
				return TYPE_FIVE;
			}else if (type.equals("6")){
				return TYPE_SIX;
			}else{
				return TYPE_ONE;
			}
		}

		/**
		 * Each view type inflates its own layout and holder; the holder classes must match the
		 * view ids of those layouts.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View convertView = null;
			RecyclerView.ViewHolder viewHolder = null;
			switch (viewType) {
				case TYPE_ONE:
					//匹配 chat_content --纯文本
					convertView = LayoutInflater.from(context).inflate(R.layout.tw_chat_item1, parent, false);
					viewHolder = new ViewHolderOne(convertView);
					break;
				case TYPE_TWO:
					//匹配 chat_content --纯文本  --recall_chat_content   又一个回复按钮
					convertView = LayoutInflater.from(context).inflate(R.layout.tw_chat_item2, parent, false);
					viewHolder = new ViewHolderTwo(convertView);
					break;
				case TYPE_THREE:
					//匹配	chat_content --纯文本	里面包含表情	--	recall_chat_content  又一个回复按钮，有图片！
					convertView = LayoutInflater.from(context).inflate(R.layout.tw_chat_item3, parent, false);
					viewHolder = new ViewHolderThree(convertView);
					break;
				case TYPE_FOUR:
					//匹配 带图片，不带回复按钮！
					convertView = LayoutInflater.from(context).inflate(R.layout.tw_chat_item4, parent, false);
					viewHolder = new ViewHolderFour(convertView);
					break;
				case TYPE_FIVE:
					convertView = LayoutInflater.from(context).inflate(R.layout.tw_chat_item5, parent, false);
					viewHolder = new ViewHolderFive(convertView);
					break;
				case TYPE_SIX:
					convertView = LayoutInflater.from(context).inflate(R.layout.tw_chat_item6, parent, false);
					viewHolder = new ViewHolderSix(convertView);
					break;
			}
			return viewHolder;
		}

		/**
		 * Binds by holder type. For avatars and attachments alike, URLs that start with http are
		 * loaded as they are; others go through StringUrlUtil.checkSeparator and get the resource
		 * static URL in front.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			String resStaticUrl;
			switch (holder.getItemViewType()) {
				case TYPE_ONE:
					//type = 1,匹配 chat_content --纯文本
					final ViewHolderOne one = (ViewHolderOne) holder;
					final RecycleCommentNewsBean rcnb1 = mData.get(position);
					resStaticUrl=UrlUtil.getResStaticUrl(context);
					one.chat_time.setText(rcnb1.createTime);
					one.chat_nickname.setText(rcnb1.creator.getName());
					// The default avatar is set first, so a recycled row does not keep the
					// previous author's picture when this author has none or while the new one
					// loads.
					one.chat_photo.setImageResource(R.mipmap.avatar);
					final String rcUrl = mData.get(position).creator.getImgUrl();
					one.chat_photo.setTag(rcUrl);
					if ((rcnb1.creator.getImgUrl() != null) && (!rcnb1.creator.getImgUrl().equals(""))) {
						String url=rcnb1.creator.getImgUrl();
						if(rcUrl.equals(one.chat_photo.getTag())){
							if (url.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context, url,one.chat_photo);
							}else{
								url=StringUrlUtil.checkSeparator(url);
								GlideImageUtils.LoadCircleImage(context, resStaticUrl +url,one.chat_photo);
							}
						}
					}

					// Splits the comment into text and face-image parts and rebuilds them inside
					// the row's container.
					List<ZhiboContentBean> list = formatData(rcnb1);
					createView(list, one.comment_content_container);

					// Tapping the row makes the next comment a reply to this one.
					one.item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							comment_id = rcnb1.id;
							showPop();
						}
					});

					break;
				case TYPE_TWO:
					//type = 2,匹配 chat_content --纯文本  --recall_chat_content   又一个回复按钮
					final ViewHolderTwo two = (ViewHolderTwo) holder;
					final RecycleCommentNewsBean rcnb2 = mData.get(position);
					resStaticUrl=UrlUtil.getResStaticUrl(context);

					two.chat_time.setText(rcnb2.createTime);
					two.chat_nickname.setText(rcnb2.creator.getName());
					List<ZhiboContentBean> list2 = formatData(rcnb2);
					createView(list2, two.chat_content_container);
					two.item1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							comment_id = rcnb2.id;
							showPop();
						}
					});

					two.chat_photo.setImageResource(R.mipmap.avatar);
					final String url1= mData.get(position).creator.getImgUrl();
					two.chat_photo.setTag(url1);
					if ((rcnb2.creator.getImgUrl() != null) && (!rcnb2.creator.getImgUrl().equals(""))) {
						String url21=rcnb2.creator.getImgUrl();
						if(url1.equals(two.chat_photo.getTag())){
							if (url21.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context, url21,two.chat_photo);
							}else{
								url21=StringUrlUtil.checkSeparator(url21);
								GlideImageUtils.LoadCircleImage(context, resStaticUrl +url21,two.chat_photo);
							}
						}
					}
					// Type 2 is only assigned when relJson has a creator, so the quoted comment's
					// name, time and avatar can be read here.
					final RelJson relJson = rcnb2.relJson;
					two.recall_chat_nickname.setText(relJson.getCreator().getName() + "  " + relJson.getCreateTime());
					two.recall_chat_photo.setTag(relJson.getCreator().getImgUrl());
					if ((relJson.getCreator().getImgUrl() != null) && (!relJson.getCreator().getImgUrl().equals(""))) {
						String url2=relJson.getCreator().getImgUrl();
						if(url2.equals(two.recall_chat_photo.getTag())){
							if (url2.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context, url2,two.recall_chat_photo);
							}else{
								url2=StringUrlUtil.checkSeparator(url2);
								GlideImageUtils.LoadCircleImage(context, resStaticUrl +url2,two.recall_chat_photo);
							}
						}
					}

					// The quoted comment's content goes through the String overload of formatData.
					List<ZhiboContentBean> list3 = formatData(relJson.getContent());
					createView(list3, two.recall_chat_content_container);
					// Tapping the quoted block replies to the quoted comment rather than to the
					// row's own.
					two.item2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							comment_id = relJson.getId();
							showPop();
						}
					});

					break;
				// Type 3: own text plus a quoted comment that has an attachment.
				case TYPE_THREE:
					//type = 3,匹配	chat_content --纯文本	里面包含表情	--	recall_chat_content  又一个回复按钮，有图片！
					final ViewHolderThree three = (ViewHolderThree) holder;
					final RecycleCommentNewsBean rcnb3 = mData.get(position);
					resStaticUrl=UrlUtil.getResStaticUrl(context);
					three.chat_time.setText(rcnb3.createTime);
					three.chat_nickname.setText(rcnb3.creator.getName());
					List<ZhiboContentBean> list4 = formatData(rcnb3);
					createView(list4, three.chat_content_container);
					three.chat_photo.setImageResource(R.mipmap.avatar);
					final String url3= mData.get(position).creator.getImgUrl();
					three.chat_photo.setTag(url3);
					if ((url3 != null) && (!url3.equals(""))) {
						String urlx=rcnb3.creator.getImgUrl();
						if(url3.equals(three.chat_photo.getTag())){
							if (urlx.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context, urlx,three.chat_photo);
							}else{
								urlx=StringUrlUtil.checkSeparator(urlx);
								GlideImageUtils.LoadCircleImage(context, resStaticUrl +urlx,three.chat_photo);
							}
						}
					}
					final RelJson relJson1 = rcnb3.relJson;
					three.recall_chat_nickname.setText(relJson1.getCreator().getName() + "  " + relJson1.getCreateTime());
					three.recall_chat_photo.setTag(relJson1.getCreator().getImgUrl());
					if ((relJson1.getCreator().getImgUrl() != null) && (!relJson1.getCreator().getImgUrl().equals(""))) {
						String url4=relJson1.getCreator().getImgUrl();
						if(url4.equals(three.recall_chat_photo.getTag())){
							if (url4.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context, url4,three.recall_chat_photo);
							}else{
								url4=StringUrlUtil.checkSeparator(url4);
								GlideImageUtils.LoadCircleImage(context, resStaticUrl +url4,three.recall_chat_photo);
							}
						}
					}

					List<ZhiboContentBean> list5 = formatData(relJson1.getContent());
					createView(list5, three.recall_chat_content_container);
					three.item2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							comment_id = relJson1.getId();
							showPop();
						}
					});

					//图片
					AttachListBean attachListBean = (AttachListBean) relJson1.getAttachList().get(0);
					// Type 3 is only assigned when the quoted comment has at least one attachment,
					// so get(0) exists; only an attachment of type "3" is drawn.
					if(attachListBean.getType().equals("3")){
						int w = Integer.parseInt(attachListBean.getWidth());
						int h = Integer.parseInt(attachListBean.getHeight());
						// The decode size shrinks by width band with integer math: above 800 to
						// 60%, 401 to 800 to 70%, 200 to 400 to 80%, below 200 unchanged. For
						// example 1000x750 becomes 600x450, 600x300 becomes 420x210 and 300x200
						// becomes 240x160; width and height must parse as integers.
						if (w > 800) {//大图
							w = w * 6 / 10;
							h = h * 6 / 10;
						} else if ((w <= 800) && (w > 400)) {
							w = w * 7 / 10;
							h = h * 7 / 10;
						} else if ((w >= 200) && (w <= 400)) {
							w = w * 8 / 10;
							h = h * 8 / 10;
						}
						String src_image=StringUrlUtil.checkSeparator(attachListBean.getThumbnailUrl());
						String total_image=StringUrlUtil.checkSeparator(attachListBean.getUrl());
						final String originalUrl = attachListBean.getUrl();
						final String imageBaseUrl = resStaticUrl;
						// The row shows the thumbnail, decoded as RGB_565 at the reduced size and
						// center-cropped, with a default picture while loading and on error.
						if (attachListBean.getThumbnailUrl().startsWith("http")){
							GlideApp.with(context).load(attachListBean.getThumbnailUrl()).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(w, h)).centerCrop().into(three.recall_chat_img);
						}else{
							GlideApp.with(context).load(resStaticUrl+src_image).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(w, h)).centerCrop().into(three.recall_chat_img);
						}
						// Tapping opens the full image URL, not the thumbnail, in
						// NewsPhotoViewActivity under the PHOTO_URL extra.
						three.recall_chat_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(context, NewsPhotoViewActivity.class);
								if (originalUrl.startsWith("http")) {
									intent.putExtra("PHOTO_URL", originalUrl);
								} else {
									intent.putExtra("PHOTO_URL", imageBaseUrl + total_image);
								}
								context.startActivity(intent);
							}
						});
					}
					break;
				// Type 4: own text and image, no quoted comment.
				case TYPE_FOUR:
					//带图片，不带回复按钮！
					final ViewHolderFour four = (ViewHolderFour) holder;
					final RecycleCommentNewsBean rcnb4 = mData.get(position);
					resStaticUrl=UrlUtil.getResStaticUrl(context);
					four.chat_time.setText(rcnb4.createTime);
					four.chat_nickname.setText(rcnb4.creator.getName());
					four.chat_photo.setImageResource(R.mipmap.avatar);
					final String url5= mData.get(position).creator.getImgUrl();
					four.chat_photo.setTag(url5);
					if ((rcnb4.creator.getImgUrl() != null) && (!rcnb4.creator.getImgUrl().equals(""))) {
						String url51=rcnb4.creator.getImgUrl();
						if(url5.equals(four.chat_photo.getTag())){
							if (url51.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context, url51,four.chat_photo);
							}else{
								url51=StringUrlUtil.checkSeparator(url51);
								GlideImageUtils.LoadCircleImage(context, resStaticUrl +url51,four.chat_photo);
							}
						}
					}
					// Types 4, 5 and 6 are only assigned when the comment itself has attachments,
					// so the first one exists.
					AttachListBean attachListBean4 = rcnb4.attachList.get(0);
					if(attachListBean4.getType().equals("3")) {
						int w = Integer.parseInt(attachListBean4.getWidth());
						int h = Integer.parseInt(attachListBean4.getHeight());
						// Same width bands as in the type 3 row.
						if (w > 800) {//大图
							w = w * 6 / 10;
							h = h * 6 / 10;
						} else if ((w <= 800) && (w > 400)) {
							w = w * 7 / 10;
							h = h * 7 / 10;
						} else if ((w >= 200) && (w <= 400)) {
							w = w * 8 / 10;
							h = h * 8 / 10;
						}
						String src_image = StringUrlUtil.checkSeparator(attachListBean4.getThumbnailUrl());
						String total_image = StringUrlUtil.checkSeparator(attachListBean4.getUrl());
						final String originalUrl = attachListBean4.getUrl();
						final String imageBaseUrl = resStaticUrl;
						if (attachListBean4.getThumbnailUrl().startsWith("http")){
							GlideApp.with(context).load(attachListBean4.getThumbnailUrl()).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(w, h)).centerCrop().into(four.chat_img);
						}else{
							GlideApp.with(context).load(resStaticUrl + src_image).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(w, h)).centerCrop().into(four.chat_img);
						}
						four.chat_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(context, NewsPhotoViewActivity.class);
								if (originalUrl.startsWith("http")) {
									intent.putExtra("PHOTO_URL", originalUrl);
								} else {
									intent.putExtra("PHOTO_URL", imageBaseUrl + total_image);
								}
								context.startActivity(intent);
							}
						});
					}
					List<ZhiboContentBean> list6 = formatData(rcnb4);
					createView(list6, four.chat_content_container);
					four.item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							comment_id = rcnb4.id;
							showPop();
						}
					});
					break;
				// Type 5: own text and image plus a quoted comment without attachments.
				case TYPE_FIVE:
					final ViewHolderFive five = (ViewHolderFive) holder;
					final RecycleCommentNewsBean rcnb5 = mData.get(position);
					resStaticUrl=UrlUtil.getResStaticUrl(context);
					five.chat_time.setText(rcnb5.createTime);
					five.chat_nickname.setText(rcnb5.creator.getName());
					List<ZhiboContentBean> list10 = formatData(rcnb5);
					createView(list10, five.chat_content_container);
					five.item1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							comment_id = rcnb5.id;
							showPop();
						}
					});

					five.chat_photo.setImageResource(R.mipmap.avatar);
					final String url_five = mData.get(position).creator.getImgUrl();
					five.chat_photo.setTag(url_five);
					if ((rcnb5.creator.getImgUrl() != null) && (!rcnb5.creator.getImgUrl().equals(""))) {
						String url550=rcnb5.creator.getImgUrl();
						if(url_five.equals(five.chat_photo.getTag())){
							if (url550.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context, url550,five.chat_photo);
							}else {
								url550=StringUrlUtil.checkSeparator(url550);
								GlideImageUtils.LoadCircleImage(context,resStaticUrl+url550,five.chat_photo);
							}
						}
					}
					AttachListBean attachListBean5 = rcnb5.attachList.get(0);
					if(attachListBean5.getType().equals("3")) {
						int w = Integer.parseInt(attachListBean5.getWidth());
						int h = Integer.parseInt(attachListBean5.getHeight());
						// Same width bands as in the type 3 row.
						if (w > 800) {//大图
							w = w * 6 / 10;
							h = h * 6 / 10;
						} else if ((w <= 800) && (w > 400)) {
							w = w * 7 / 10;
							h = h * 7 / 10;
						} else if ((w >= 200) && (w <= 400)) {
							w = w * 8 / 10;
							h = h * 8 / 10;
						}
						String src_image = StringUrlUtil.checkSeparator(attachListBean5.getThumbnailUrl());
						String total_image = StringUrlUtil.checkSeparator(attachListBean5.getUrl());
						final String originalUrl = attachListBean5.getUrl();
						final String imageBaseUrl = resStaticUrl;
						if (attachListBean5.getThumbnailUrl().startsWith("http")){
							GlideApp.with(context).load(attachListBean5.getThumbnailUrl()).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(w, h)).centerCrop().into(five.chat_img);
						}else{
							GlideApp.with(context).load(resStaticUrl+src_image).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(w, h)).centerCrop().into(five.chat_img);
						}
						five.chat_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(context, NewsPhotoViewActivity.class);
								if (originalUrl.startsWith("http")) {
									intent.putExtra("PHOTO_URL", originalUrl);
								} else {
									intent.putExtra("PHOTO_URL", imageBaseUrl + total_image);
								}
								context.startActivity(intent);
							}
						});
					}
					final RelJson relJson5 = rcnb5.relJson;
					// The quoted block is filled only when relJson has a non-empty create time;
					// otherwise its views are left as they were.
					if (relJson5 != null && relJson5.getCreateTime() != null && !relJson5.getCreateTime().equals("")) {
						five.recall_chat_content.setText(relJson5.getContent());
						five.recall_chat_nickname.setText(relJson5.getCreator().getName() + "  " + relJson5.getCreateTime());
						five.recall_chat_photo.setTag(relJson5.getCreator().getImgUrl());
						if ((relJson5.getCreator().getImgUrl() != null) && (!relJson5.getCreator().getImgUrl().equals(""))) {
							String url = relJson5.getCreator().getImgUrl();
							if(url.equals(five.recall_chat_photo.getTag())){
								if (url.startsWith("http")){
									GlideImageUtils.LoadCircleImage(context,url,five.recall_chat_photo);
								}else{
									url=StringUrlUtil.checkSeparator(url);
									GlideImageUtils.LoadCircleImage(context,resStaticUrl+url,five.recall_chat_photo);
								}
							}

						}
						List<ZhiboContentBean> list9 = formatData(relJson5.getContent());
						createView(list9, five.recall_chat_content_container);
						five.item2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								comment_id = relJson5.getId();
								showPop();
							}
						});
					}
					break;
				// Type 6: own text and image plus a quoted comment that has an attachment too.
				case TYPE_SIX:
					final ViewHolderSix six = (ViewHolderSix) holder;
					final RecycleCommentNewsBean rcnb6 = mData.get(position);
					resStaticUrl=UrlUtil.getResStaticUrl(context);
					six.chat_time.setText(rcnb6.createTime);
					six.chat_nickname.setText(rcnb6.creator.getName());
					List<ZhiboContentBean> list7 = formatData(rcnb6);
					createView(list7, six.chat_content_container);
					six.chat_photo.setImageResource(R.mipmap.avatar);
					final String url_six = mData.get(position).creator.getImgUrl();
					six.chat_photo.setTag(url_six);
					if ((rcnb6.creator.getImgUrl() != null) && (!rcnb6.creator.getImgUrl().equals(""))) {
						String url=rcnb6.creator.getImgUrl();
						if(url_six.equals(six.chat_photo.getTag())){
							if (url.startsWith("http")){
								GlideImageUtils.LoadCircleImage(context,url,six.chat_photo);
							}else{
								url=StringUrlUtil.checkSeparator(url);
								GlideImageUtils.LoadCircleImage(context,resStaticUrl+url,six.chat_photo);
							}
						}

					}

					six.item1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							comment_id = rcnb6.id;
							showPop();
						}
					});

					AttachListBean attachListBean6 = rcnb6.attachList.get(0);
					if(attachListBean6.getType().equals("3")) {
						int w = Integer.parseInt(attachListBean6.getWidth());
						int h = Integer.parseInt(attachListBean6.getHeight());
						// Same width bands as in the type 3 row.
						if (w > 800) {//大图
							w = w * 6 / 10;
							h = h * 6 / 10;
						} else if ((w <= 800) && (w > 400)) {
							w = w * 7 / 10;
							h = h * 7 / 10;
						} else if ((w >= 200) && (w <= 400)) {
							w = w * 8 / 10;
							h = h * 8 / 10;
						}
						String src_image = StringUrlUtil.checkSeparator(attachListBean6.getThumbnailUrl());
						String total_image = StringUrlUtil.checkSeparator(attachListBean6.getUrl());
						final String originalUrl = attachListBean6.getUrl();
						final String imageBaseUrl = resStaticUrl;
						if (attachListBean6.getThumbnailUrl().startsWith("http")){
							GlideApp.with(context).load(attachListBean6.getThumbnailUrl()).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(w, h)).centerCrop().into(six.chat_img);
						}else{
							GlideApp.with(context).load(resStaticUrl+src_image).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(w, h)).centerCrop().into(six.chat_img);
						}
						six.chat_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(context, NewsPhotoViewActivity.class);
								if (originalUrl.startsWith("http")) {
									intent.putExtra("PHOTO_URL", originalUrl);
								} else {
									intent.putExtra("PHOTO_URL", imageBaseUrl + total_image);
								}
								context.startActivity(intent);
							}
						});
					}

					final RelJson relJson6 = rcnb6.relJson;
					if (relJson6 != null && relJson6.getCreateTime() != null && !relJson6.getCreateTime().equals("")) {
						six.recall_chat_content.setText(relJson6.getContent());
						six.recall_chat_nickname.setText(relJson6.getCreator().getName() + "  " + relJson6.getCreateTime());
						six.recall_chat_photo.setTag(relJson6.getCreator().getImgUrl());
						if ((relJson6.getCreator().getImgUrl() != null) && (!relJson6.getCreator().getImgUrl().equals(""))) {
							String url = relJson6.getCreator().getImgUrl();
							if(url.equals(six.recall_chat_photo.getTag())){
								if (url.startsWith("http")){
									GlideImageUtils.LoadCircleImage(context, url,six.recall_chat_photo);
								}else{
									url=StringUrlUtil.checkSeparator(url);
									GlideImageUtils.LoadCircleImage(context, resStaticUrl +url,six.recall_chat_photo);
								}
							}
						}

						// Type 6 requires the quoted comment to have attachments, so get(0) exists
						// here.
						AttachListBean recallAttachBean = (AttachListBean) relJson6.getAttachList().get(0);
						if(recallAttachBean.getType().equals("3")) {
							int w = Integer.parseInt(recallAttachBean.getWidth());
							int h = Integer.parseInt(recallAttachBean.getHeight());
							// Same width bands as in the type 3 row.
							if (w > 800) {//大图
								w = w * 6 / 10;
								h = h * 6 / 10;
							} else if ((w <= 800) && (w > 400)) {
								w = w * 7 / 10;
								h = h * 7 / 10;
							} else if ((w >= 200) && (w <= 400)) {
								w = w * 8 / 10;
								h = h * 8 / 10;
							}
							String src_image = StringUrlUtil.checkSeparator(recallAttachBean.getThumbnailUrl());
							String total_image = StringUrlUtil.checkSeparator(recallAttachBean.getUrl());
							final String originalUrl = recallAttachBean.getUrl();
							final String imageBaseUrl = resStaticUrl;
							if (recallAttachBean.getThumbnailUrl().startsWith("http")){
								GlideApp.with(context).load(recallAttachBean.getThumbnailUrl()).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(w, h)).centerCrop().into(six.recall_comment_img);
							}else{
								GlideApp.with(context).load(resStaticUrl+src_image).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(w, h)).centerCrop().into(six.recall_comment_img);
							}
							six.recall_comment_img.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(context, NewsPhotoViewActivity.class);
									if (originalUrl.startsWith("http")) {
										intent.putExtra("PHOTO_URL", originalUrl);
									} else {
										intent.putExtra("PHOTO_URL", imageBaseUrl + total_image);
									}
									context.startActivity(intent);
								}
							});
						}

						List<ZhiboContentBean> list8 = formatData(relJson6.getContent());
						createView(list8, six.recall_chat_content_container);

						six.item2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								comment_id = relJson6.getId();
								showPop();
							}
						});
					}
					break;
			}
		}

		/**
		 * Each holder finds its views once when created, so binding does no lookups; each one
		 * belongs to one of the six layouts.
		 */
		class ViewHolderOne extends RecyclerView.ViewHolder {
			public TextView chat_time, chat_nickname, chat_content;
			public ImageView chat_photo;
			public LinearLayout item, comment_content_container;
			public ViewHolderOne(View itemView) {
				super(itemView);
				chat_time = (TextView) itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
				chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView) itemView.findViewById(R.id.chat_content);
				comment_content_container = (LinearLayout) itemView.findViewById(R.id.comment_content_container);
				item = (LinearLayout) itemView.findViewById(R.id.item);
			}
		}

		class ViewHolderTwo extends RecyclerView.ViewHolder {
			public TextView chat_time, chat_nickname, chat_content, recall_chat_nickname, recall_chat_content;
			public ImageView chat_photo, recall_chat_photo;
			public LinearLayout item1, item2, chat_content_container, recall_chat_content_container;
			public ViewHolderTwo(View itemView) {
				super(itemView);
				chat_time = (TextView) itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
				recall_chat_photo = (ImageView) itemView.findViewById(R.id.recall_chat_photo);
				chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView) itemView.findViewById(R.id.chat_content);
				recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
				recall_chat_content = (TextView) itemView.findViewById(R.id.recall_chat_content);
				item1 = (LinearLayout) itemView.findViewById(R.id.item1);
				item2 = (LinearLayout) itemView.findViewById(R.id.item2);
				chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
				recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);
			}
		}

		class ViewHolderThree extends RecyclerView.ViewHolder {
			public TextView chat_time, chat_nickname, chat_content, recall_chat_nickname, recall_chat_content;
			public ImageView chat_photo, recall_chat_photo, recall_chat_img;
			public LinearLayout item2, chat_content_container, recall_chat_content_container;
			public ViewHolderThree(View itemView) {
				super(itemView);
				chat_time = (TextView) itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
				recall_chat_photo = (ImageView) itemView.findViewById(R.id.recall_chat_photo);
				chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView) itemView.findViewById(R.id.chat_content);
				recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
				recall_chat_content = (TextView) itemView.findViewById(R.id.recall_chat_content);
				recall_chat_img = (ImageView) itemView.findViewById(R.id.recall_chat_img);
				item2 = (LinearLayout) itemView.findViewById(R.id.item2);
				chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
				recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);
			}
		}

		class ViewHolderFour extends RecyclerView.ViewHolder {
			public TextView chat_time, chat_nickname, chat_content;
			public ImageView chat_photo, chat_img;
			public LinearLayout item, chat_content_container;
			public ViewHolderFour(View itemView) {
				super(itemView);
				chat_time = (TextView) itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
				chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView) itemView.findViewById(R.id.chat_content);
				chat_img = (ImageView) itemView.findViewById(R.id.chat_img);
				item = (LinearLayout) itemView.findViewById(R.id.item);
				chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
			}
		}

		class ViewHolderFive extends RecyclerView.ViewHolder {
			public TextView chat_time, chat_nickname, chat_content, recall_chat_nickname, recall_chat_content;
			public ImageView chat_photo, recall_chat_photo, chat_img;
			public LinearLayout item1, item2, chat_content_container, recall_chat_content_container;
			public ViewHolderFive(View itemView) {
				super(itemView);
				chat_time = (TextView) itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
				recall_chat_photo = (ImageView) itemView.findViewById(R.id.recall_chat_photo);
				chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView) itemView.findViewById(R.id.chat_content);
				chat_img= (ImageView) itemView.findViewById(R.id.chat_img);
				recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
				recall_chat_content = (TextView) itemView.findViewById(R.id.recall_chat_content);
				item1 = (LinearLayout) itemView.findViewById(R.id.item1);
				item2 = (LinearLayout) itemView.findViewById(R.id.item2);
				chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
				recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);
			}
		}

		class ViewHolderSix extends RecyclerView.ViewHolder {
			public TextView chat_time, chat_nickname, chat_content, recall_chat_nickname, recall_chat_content;
			public ImageView chat_photo, recall_chat_photo, chat_img, recall_comment_img;
			public LinearLayout item1, item2, chat_content_container, recall_chat_content_container;
			public ViewHolderSix(View itemView) {
				super(itemView);
				chat_time = (TextView) itemView.findViewById(R.id.chat_time);
				chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
				recall_chat_photo = (ImageView) itemView.findViewById(R.id.recall_chat_photo);
				chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
				chat_content = (TextView) itemView.findViewById(R.id.chat_content);
				chat_img = (ImageView) itemView.findViewById(R.id.chat_img);
				recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
				recall_chat_content = (TextView) itemView.findViewById(R.id.recall_chat_content);
				recall_comment_img= (ImageView) itemView.findViewById(R.id.recall_comment_img);
				item1 = (LinearLayout) itemView.findViewById(R.id.item1);
				item2 = (LinearLayout) itemView.findViewById(R.id.item2);
				chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
				recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);
			}
		}
	}

	/**
	 * Processes load results on the looper of the thread that creates the fragment. The OkHttp
	 * callbacks fill tbList, staticList and the counters on their own threads and send one of
	 * these codes, so that view and adapter work happens here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (getActivity() == null) return; // the room was left while its files loaded
			switch (msg.what) {
				// 1: page info reports no comments, so only the empty view is shown.
				case 1:
					loading.setVisibility(View.GONE);
					refreshLayout.finishRefresh();
					mEmptyLayout.setVisibility(View.VISIBLE);
					break;

				// 3: page info is ready; fetch chat/index.json for this source with isSrc false;
				// its result comes back as message 6, or 11 on failure without a cache.
				case 3:
					String root = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/index.json";
					listIndexData(StringUrlUtil.checkSeparator(root), StringUrlUtil.getFilePath(root), StringUrlUtil.getFileName(root), false);
					break;

				case 4:
					allList.clear();
					allList.addAll(makeListData(tbList));
					commentAdapter.notifyDataSetChanged();
					loading.setVisibility(View.GONE);
					break;
				// 6: the index has loaded. In mode 2 the newest fixed page is fetched as well and
				// the screen is drawn when message 7 or 12 arrives; in other modes tbList is shown
				// right away.
				case 6:
					if(dataStatus==2){
						getStaticFirstPage();
					}else{
						// page is 2 right after the index of a fresh load, so the refresh ends and
						// the empty view is hidden; a larger page only ends the load-more
						// animation.
						if (page == 2) {
							loading.setVisibility(View.GONE);
							mEmptyLayout.setVisibility(View.GONE);
							refreshLayout.finishRefresh();
							refreshLayout.finishLoadMore();
						}else if(page>2){
							refreshLayout.finishLoadMore();
						}
						allList.clear();
						allList.addAll(makeListData(tbList));
						commentAdapter.notifyDataSetChanged();
					}
					break;
				// 7: a fixed page is in staticList. page 3 means it followed the index of a fresh
				// load (1 to 2 by the index, 2 to 3 by this page), so allList is rebuilt from
				// tbList with the page appended and all animations end; any other value is a
				// load-more, so the page is only appended below what is shown.
				case 7:
					if(page==3){
						allList.clear();
						if (dataStatus==2){
							allList.addAll(makeListData(tbList));
						}else{
							allList.addAll(makeListData(tbList));
						}
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
						loading.setVisibility(View.GONE);
						mEmptyLayout.setVisibility(View.GONE);
						allList.addAll(makeListData(staticList));
						commentAdapter.notifyDataSetChanged();
					}else{
						loading.setVisibility(View.GONE);
						refreshLayout.finishLoadMore();
						allList.addAll(makeListData(staticList));
						commentAdapter.notifyDataSetChanged();
					}
					break;
				// 9: resubmits a comment that failed with the token error, using type 2 so it is
				// not retried a second time.
				case 9:
					String textmsg = (String) msg.obj;
					submitLiveVideoComment(textmsg,2);
					break;
				// 10: page info could not be loaded and there was no cached copy to use.
				case 10:
					loading.setVisibility(View.GONE);
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					mEmptyLayout.setVisibility(View.VISIBLE);
					break;
				// 11: the index could not be loaded and nothing was cached; the toast depends on
				// whether any network is available.
				case 11:
					loading.setVisibility(View.GONE);
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					mEmptyLayout.setVisibility(View.VISIBLE);
					if (NetWorkUtil.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				// 12: a fixed page failed. Right after the index in mode 2, tbList is shown on its
				// own if it has entries; at page 2 in other modes only the load-more animation
				// ends; at later pages the animation ends and a toast reports the failure.
				case 12:
					if (page == 2) {
						if(dataStatus==2){
							if (tbList.size()>0){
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
					} else{
						refreshLayout.finishLoadMore();
						if (NetWorkUtil.isNetworkAvailable(getActivity())) {
							Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
			}
		}
	};

	/**
	 * Builds the page_info.json path from the source id, keeps it in jsonUrl for reLoad, and
	 * starts the load chain.
	 */
	private void getJsonData(String source_id) {
		jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(source_id) + "/" + source_id + "/chat/page_info.json";
		pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
	}

	/**
	 * Turns a comment's content into display parts for createView by splitting on the face token.
	 * For example "hi[face_value:smile.png]there" splits into "hi" and "smile.png]there": the
	 * first becomes text, the second an image at the static URL + "asset/face/smile.png" followed
	 * by the text "there". Content without a token, empty content included, becomes one text part.
	 */
	private List<ZhiboContentBean> formatData(RecycleCommentNewsBean recycleCommentNewsBean) {
		String str = recycleCommentNewsBean.content;
		String middle="]";
		String last=".png";
		String jpg=".jpg";
		String gif=".gif";
		String api_url = UrlUtil.getStaticUrl(getActivity());
		// Content that starts with a token gives an empty first part, which the empty check below
		// skips.
		String[] distArr = str.split("\\[face_value:");
		List<ZhiboContentBean> list = new ArrayList<ZhiboContentBean>();
		if (distArr.length > 1) {//有表情
			for (int i = 0; i < distArr.length; i++) {
				String imgUrl = "";
				// 非空判断
				if (!distArr[i].equals("")) {
					// A part ending in .jpg], .png] or .gif] is a face with no text after it;
					// dropping its last character removes the bracket.
					if (distArr[i].endsWith(jpg + middle)||distArr[i].endsWith(last + middle)||distArr[i].endsWith(gif + middle)) {
						int len = distArr[i].length(); //去掉末尾的']'
						imgUrl = api_url + "asset/face/" + distArr[i].substring(0, len - 1);
						ZhiboContentBean contentBean = new ZhiboContentBean();
						contentBean.viewType = "ImageView";
						contentBean.imageUrl = imgUrl;
						list.add(contentBean);
					} else {
						int index = distArr[i].indexOf(middle);
						// The first part always comes before any token, and a later part with no
						// bracket has no closed face name, so both are kept as plain text.
						if (i == 0 || index < 0) {//表示第一个就是文本
							ZhiboContentBean contentBean = new ZhiboContentBean();
							contentBean.viewType = "TextView";
							contentBean.textContent = distArr[i];
							list.add(contentBean);
						} else {
							// Everything before the first bracket is taken as the face name and
							// the rest, bracket included, as the text that follows.
							String image = distArr[i].substring(0, index);//非文本
							String text = distArr[i].substring(index, distArr[i].length());//文本
							if (!image.equals("")) {
								imgUrl = api_url + "asset/face/" + image.substring(0, image.length());
								ZhiboContentBean contentBean = new ZhiboContentBean();
								contentBean.viewType = "ImageView";
								contentBean.imageUrl = imgUrl;
								list.add(contentBean);
							}
							// The bracket is cut off the text; a part that is only a bracket still
							// adds an empty text part.
							if (!text.equals("") && text.startsWith(middle)) {
								ZhiboContentBean contentBean = new ZhiboContentBean();
								contentBean.viewType = "TextView";
								contentBean.textContent = text.substring(1, text.length());//去掉']'
								list.add(contentBean);
							}
						}
					}
				}
			}
		} else {//纯文本
			ZhiboContentBean contentBean = new ZhiboContentBean();
			contentBean.viewType = "TextView";
			contentBean.textContent = str;
			list.add(contentBean);
		}
		return list;
	}

	/**
	 * Same parsing for a plain string; used for the quoted comment's content.
	 */
	private List<ZhiboContentBean> formatData(String str) {
		String middle="]";
		String last=".png";
		String jpg=".jpg";
		String gif=".gif";
		String api_url = UrlUtil.getStaticUrl(getActivity());
		String[] distArr = str.split("\\[face_value:");
		List<ZhiboContentBean> list = new ArrayList<ZhiboContentBean>();
		if (distArr.length > 1) {//有表情
			for (int i = 0; i < distArr.length; i++) {
				String imgUrl = "";
				// 非空判断
				if (!distArr[i].equals("")) {
					if (distArr[i].endsWith(jpg + middle)||distArr[i].endsWith(last + middle)||distArr[i].endsWith(gif + middle)) {
						int len = distArr[i].length(); //去掉末尾的']'
						imgUrl = api_url + "asset/face/" + distArr[i].substring(0, len - 1);
						ZhiboContentBean contentBean = new ZhiboContentBean();
						contentBean.viewType = "ImageView";
						contentBean.imageUrl = imgUrl;
						list.add(contentBean);
					} else {
						int index = distArr[i].indexOf(middle);
						if (i == 0 || index < 0) {//表示第一个就是文本
							ZhiboContentBean contentBean = new ZhiboContentBean();
							contentBean.viewType = "TextView";
							contentBean.textContent = distArr[i];
							list.add(contentBean);
						} else {
							String image = distArr[i].substring(0, index);//非文本
							String text = distArr[i].substring(index, distArr[i].length());//文本
							if (!image.equals("")) {
								imgUrl = api_url + "asset/face/" + image.substring(0, image.length());
								ZhiboContentBean contentBean = new ZhiboContentBean();
								contentBean.viewType = "ImageView";
								contentBean.imageUrl = imgUrl;
								list.add(contentBean);
							}
							if (!text.equals("") && text.startsWith(middle)) {
								ZhiboContentBean contentBean = new ZhiboContentBean();
								contentBean.viewType = "TextView";
								contentBean.textContent = text.substring(1, text.length());//去掉']'
								list.add(contentBean);
							}
						}
					}
				}
			}
		} else {//纯文本
			ZhiboContentBean contentBean = new ZhiboContentBean();
			contentBean.viewType = "TextView";
			contentBean.textContent = str;
			list.add(contentBean);
		}
		return list;
	}

	/**
	 * Rebuilds the container from parts: text parts become 16sp dark-gray TextViews and image
	 * parts become ImageViews loaded with Glide tied to this fragment.
	 */
	private void createView(List<ZhiboContentBean> list, LinearLayout container) {
		// Clearing first is needed because rows are recycled and would otherwise keep the parts of
		// earlier comments.
		container.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			ZhiboContentBean zhiboContentBean = list.get(i);
			String type = zhiboContentBean.viewType;
			if (type.equals("TextView")) {
				TextView textView = new TextView(getActivity());
				textView.setTextColor(Color.parseColor("#333333"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(tp);
				textView.setText(zhiboContentBean.textContent);
				container.addView(textView);
			} else if (type.equals("ImageView")) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Face URLs ending in gif get a fixed 250x250 pixel box; other images wrap their
				// content.
				if (zhiboContentBean.imageUrl.endsWith("gif")) {
					ip = new LinearLayout.LayoutParams(250, 250);
					imageView.setLayoutParams(ip);
				} else {
					imageView.setLayoutParams(ip);
				}
				// URLs not starting with http go through checkSeparator and get the resource
				// static URL in front.
				if (zhiboContentBean.imageUrl.startsWith("http")){
					GlideApp.with(this).load(zhiboContentBean.imageUrl).placeholder(R.color.glide_default_color).error(R.color.glide_default_color).centerCrop().into(imageView);
				}else{
					GlideApp.with(this).load(UrlUtil.getResStaticUrl(getActivity())+ StringUrlUtil.checkSeparator(zhiboContentBean.imageUrl)).placeholder(R.color.glide_default_color).error(R.color.glide_default_color).centerCrop().into(imageView);
				}
				container.addView(imageView);
			}
		}
	}

	private void initEmotionInput() {
		rootView.initSmiley(comment_edit, smileyBtn,comment_dialog_submit);
		View morePanel = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
		rootView.setMoreView(morePanel,btnMore);
		recycler_view = (RecyclerView) morePanel.findViewById(R.id.recycler_view);
		photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
		recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
		recycler_view.setAdapter(photoAdapter);
		recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				chosePic(position);
			}
		}));
	}

	/**
	 * Builds the comment popup: text field, cancel and submit buttons, the photo panel bound to
	 * selectedPhotos, and the smiley input root. initView calls it, so pop, popView, comment_edit,
	 * recycler_view and photoAdapter exist before any row click or submit result uses them.
	 */
	private void initPop() {
		selectedPhotos.clear();
		popView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_comment_layout, null);
		pop = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
		comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
		comment_edit = (EditText) popView.findViewById(R.id.comment_edit);
		comment_edit.setFocusable(true);
		comment_edit.setFocusableInTouchMode(true);
		// Touching the text field hides the photo panel; returning false lets the field still
		// handle the touch and take focus.
		comment_edit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isShow) {
					isShow = false;
					recycler_view.setVisibility(View.GONE);
				}

				return false;
			}
		});
		smileyBtn=popView.findViewById(R.id.btn_emotion);
		btnMore=popView.findViewById(R.id.btn_more);
		recycler_view = (RecyclerView) popView.findViewById(R.id.recycler_view);
		photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
		recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
		recycler_view.setAdapter(photoAdapter);
		recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				chosePic(position);
			}
		}));
		// The popup takes focus so its text field receives key input.
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		pop.setBackgroundDrawable(new PaintDrawable());
		comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel discards the picked photos but keeps the typed text for the next opening.
				if (isSHowKeyboard(getActivity(),popView)){
					KeyBoardUtils.hideSoftKeyboard(getActivity());
				}
				selectedPhotos.clear();
				pop.dismiss();
			}
		});
		comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty text is refused even when a photo is picked; the comment is sent only
				// while a network is available.
				String content = comment_edit.getText().toString();
				if (content == null || content.equals("")) {
					ToastUtils.showShort(getActivity(), "发表内容不能为空");
				} else {
					if (NetWorkUtil.isNetworkAvailable(getActivity())){
						submitLiveVideoComment(content,1);
					}else{
						ToastUtils.showShort(getActivity(), "网络不给力");
					}
				}
			}
		});

		// Resetting comment_id on dismiss makes the next comment a top-level one unless a row is
		// tapped again.
		pop.setOnDismissListener(onDismissListener);
		// setTouchModal is not public on PopupWindow, so it is called by reflection with false;
		// any failure is only printed and the popup keeps its default behavior.
		try {
			Method method = PopupWindow.class.getDeclaredMethod("setTouchModal",
					boolean.class);
			method.setAccessible(true);
			method.invoke(pop, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Switches between keyboard and photo panel: with the panel shown it is hidden and the
		// keyboard opened, otherwise the keyboard is closed and the panel shown.
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment_edit.clearFocus();// 取消焦点，防止弹出软键盘
				if (isShow) {
					if (!isSHowKeyboard(getActivity(),popView)){
						KeyBoardUtils.openKeybord(comment_edit,getActivity());
					}
					recycler_view.setVisibility(View.GONE);
					isShow = false;
				} else {
					//隐藏软件盘
					if (isSHowKeyboard(getActivity(),popView)){
						KeyBoardUtils.hideSoftKeyboard(getActivity());
					}
					recycler_view.setVisibility(View.VISIBLE);
					isShow = true;
				}
			}
		});

		// The emoji button opens the face panel of the input root.
		rootView = (SmileyInputRoot) popView.findViewById(R.id.root);
		rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
	}

	/**
	 * The fixed page most recently fetched by firstStaticJson, in reverse file order; handler case
	 * 7 appends it to allList.
	 */
	private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
	/**
	 * Fetches one fixed page. If-Modified-Since carries the Last-Modified stored with the cached
	 * copy under sourceId + "chat" + file name, or a fixed value when nothing is cached. A 200
	 * JSON body, or the cached copy on 304 or network failure, fills staticList, lowers
	 * fixed_page_count, raises page and sends 7; a non-JSON body, another status or a failure
	 * without cache sends 12, and a 304 without cache sends nothing.
	 */
	private void firstStaticJson(String url, final String file_path, final String file_name) {
		String timestamp = (String) SPUtils.get(getActivity(), sourceId + "chat" + file_name, "");
		if (!TextUtils.isEmpty(timestamp)) {
			JSONObject cacheObj = JSON.parseObject(timestamp);
			timestamp = cacheObj.getString("timestemp");
		} else {
			timestamp = "1234567";
		}
		Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", timestamp).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				String tempString = (String) SPUtils.get(getActivity(), sourceId + "chat" + file_name, "");
				if (!TextUtils.isEmpty(tempString)) {
					JSONObject cacheObj = JSON.parseObject(tempString);
					JSONArray cacheArray = cacheObj.getJSONArray("page_data");
					staticList.clear();
					for (int i = 0; i < cacheArray.size(); i++) {
						JSONObject temp = cacheArray.getJSONObject(i);
						String jsonstr = temp.toJSONString();
						RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
						staticList.add(recycleCommentNewsBean);
					}
					// Reversed so the page is shown in the opposite order of the file.
					Collections.reverse(staticList);
					// Each loaded page lowers fixed_page_count, so the next load-more requests the
					// file numbered one lower.
					fixed_page_count--;
					page++;
					handler.sendEmptyMessage(7);
				} else {
					handler.sendEmptyMessage(12);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.code() == 200) {
					String lastModified = response.header("Last-Modified", "");
					String responseStr = response.body().string();
					if (!ParseIsJsonUtil.isJson(responseStr)) {
						handler.sendEmptyMessage(12);
						return;
					}
					JSONObject jsStr = JSON.parseObject(responseStr);
					// The Last-Modified value is stored inside the cached JSON under "timestemp"
					// for the next conditional request.
					jsStr.put("timestemp", lastModified);
					JSONArray jsArray = jsStr.getJSONArray("page_data");//评论中!!
					staticList.clear();
					for (int i = 0; i < jsArray.size(); i++) {
						JSONObject temp = jsArray.getJSONObject(i);
						String jsonstr = temp.toJSONString();
						RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
						staticList.add(recycleCommentNewsBean);
					}
					Collections.reverse(staticList);
					SPUtils.put(getActivity(), sourceId + "chat" + file_name, jsStr.toJSONString());
					fixed_page_count--;
					page++;
					handler.sendEmptyMessage(7);
				} else if (response.code() == 304) {
					// A 304 has no body to read, so the response is closed and the cached copy
					// used.
					response.close();
					String tempString = (String) SPUtils.get(getActivity(), sourceId + "chat" + file_name, "");
					if (!TextUtils.isEmpty(tempString)) {
						JSONObject cacheObj = JSON.parseObject(tempString);
						JSONArray cacheArray = cacheObj.getJSONArray("page_data");
						staticList.clear();
						for (int i = 0; i < cacheArray.size(); i++) {
							JSONObject temp = cacheArray.getJSONObject(i);
							String jsonstr = temp.toJSONString();
							RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
							staticList.add(recycleCommentNewsBean);
						}
						Collections.reverse(staticList);
						fixed_page_count--;
						page++;
						handler.sendEmptyMessage(7);
					}
				} else {
					response.close();
					handler.sendEmptyMessage(12);
				}
			}
		});
	}

	/**
	 * Requests the fixed page numbered fixed_page_count, zero-padded to nine digits: 5 gives
	 * 000000005.json, 12 gives 000000012.json, 1234 gives 000001234.json. The file name of that
	 * URL also keys the page's cache.
	 */
	private void getStaticFirstPage() {
		String api_url = UrlUtil.getStaticUrl(getActivity());
		String next = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/000000001.json";
		String one_req = "";
		// The branches pad by digit count; testing from the largest bound down makes each value
		// take exactly one branch.
		if (fixed_page_count >= 1000) {
			one_req = api_url+"comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/00000" + fixed_page_count + ".json";
		} else if (fixed_page_count >= 100) {
			one_req = api_url+"comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/000000" + fixed_page_count + ".json";
		} else if (fixed_page_count >= 10) {
			one_req = api_url+"comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/0000000" + fixed_page_count + ".json";
		} else {
			one_req = api_url+"comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/00000000" + fixed_page_count + ".json";
		}
		firstStaticJson(one_req, StringUrlUtil.getFilePath(next), StringUrlUtil.getFileName(one_req));
	}

	/**
	 * Posts a comment through Commrequest. type 1 marks a first attempt from the submit button or
	 * the face broadcast; type 2 marks the retry sent through handler message 9, which is not
	 * retried again.
	 */
	private void submitLiveVideoComment(final String value,final int type) {
		LiveVideoCommentModel liveVideoCommentModel = new LiveVideoCommentModel();
		// A missing token is sent as an empty string.
		if ((BaseApp.getToken() != null) && (!BaseApp.getToken().equals(""))) {
			liveVideoCommentModel.token = BaseApp.getToken();
		} else {
			liveVideoCommentModel.token = "";
		}
		liveVideoCommentModel.video_id = id;
		liveVideoCommentModel.zhibo_id = id;
		liveVideoCommentModel.content = value;
		// comment_id is sent only when set, so the comment becomes a reply only after a row click.
		if ((comment_id != null) && (!comment_id.equals(""))) {
			liveVideoCommentModel.comment_id = comment_id;
		}
		// Only the first picked photo is shrunk by ImagePicUtils, Base64-encoded and sent as a
		// one-item JSON array whose ori_name is the current time in milliseconds.
		if (selectedPhotos.size() > 0) {
			String encodedImage = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
			JSONObject avataObject = new JSONObject();
			avataObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
			avataObject.put("suffix", "png");
			avataObject.put("base64", encodedImage);
			JSONArray avataArray = new JSONArray();
			avataArray.add(avataObject);
			liveVideoCommentModel.file = avataArray.toJSONString();
		}
		//提交状态
		Commrequest.submitTWLiveComment(getActivity(), liveVideoCommentModel, new ResponseListener() {
			@Override
			public void onResponse(BaseJsonBean result, int method) {
				// On success the popup state is reset: keyboard, text, photos and the popup
				// itself, whose dismiss clears comment_id; the list is not reloaded here.
				if (isSHowKeyboard(getActivity(),popView)){
					KeyBoardUtils.hideSoftKeyboard(getActivity());
				}
				comment_edit.setText("");
				selectedPhotos.clear();
				photoAdapter.notifyDataSetChanged();
				pop.dismiss();
				Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(BaseJsonBean result, String message) {
				// Only a first attempt whose failure message equals the fixed token-error text is
				// retried, through message 9 so the retry starts on the handler; other failures
				// show a toast.
				if (type==1){
					if (message!=null&&message.equals("令牌不正确")){
						Message msg=new Message();
						msg.obj=value;
						msg.what=9;
						handler.sendMessage(msg);
					}else{
						Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void submit(String value) {
		String api_url = UrlUtil.getApiUrl(getActivity());
		RequestParams request = new RequestParams(api_url + "mobile/api/user/save_video_comment");
		//如果有评论ID，表示是回复某人
		if ((BaseApp.getToken() != null) && (!BaseApp.getToken().equals(""))) {
			request.addBodyParameter("token", BaseApp.getToken());
		} else {
			request.addBodyParameter("token", "");
		}
		request.addBodyParameter("video_id", id);
		request.addBodyParameter("zhibo_id", id);
		request.addBodyParameter("content", value);
		if ((comment_id != null) && (!comment_id.equals(""))) {
			request.addBodyParameter("comment_id", comment_id);
		}
		if (selectedPhotos.size() > 0) {
			String encodedImage = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
			JSONObject avataObject = new JSONObject();
			avataObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
			avataObject.put("suffix", "png");
			avataObject.put("base64", encodedImage);
			JSONArray avataArray = new JSONArray();
			avataArray.add(avataObject);
			request.addBodyParameter("file", avataArray.toJSONString());
		}

		x.http().post(request, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Toast.makeText(x.app(),
						"发表评论失败", Toast.LENGTH_LONG).show();
				if ((arg0 instanceof HttpException)) {
					HttpException e = (HttpException) arg0;
					e.getCode();
					e.getMessage();
					e.getResult();
				} else {
					Toast.makeText(x.app(),
							"发表评论失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(List<BaiduResponse> list) {
				if (list.get(0) != null) {
					String result = list.get(0).toString();
					System.out.println("获取返回来的数据......" + result.toString());
					String resultStr = JSON
							.parseObject(result.toString()).getString("code");
					if (resultStr.equals("success")) {
						comment_edit.setText("");
						pop.dismiss();
						Toast.makeText(x.app(),
								"发表评论成功", Toast.LENGTH_LONG).show();
						setRefreshAfterComment();
					} else {
						Toast.makeText(x.app(),
								"发表评论失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	//评论后刷新界面
	private void setRefreshAfterComment() {
		dataStatus = 0;
		page = 1;
		getJsonData(sourceId);
	}

	/**
	 * A position whose adapter view type is 1 opens the picker for one photo, with camera and
	 * without preview, seeded with the current selection; any other position previews the picked
	 * photos from that index. Both return through onActivityResult.
	 */
	public void chosePic(int position) {
		if (photoAdapter.getItemViewType(position) == 1) {
			PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setPreviewEnabled(false).setSelected(selectedPhotos).start(getActivity());
		} else {
			PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).start(getActivity());
		}
	}

	/**
	 * Opens the comment popup at the bottom of the screen and opens the keyboard unless it is
	 * already up. A comment_id stored by a row click stays in place, so the popup then posts a
	 * reply.
	 */
	private void showPop() {
		SPUtils.put(getActivity(), "pop_from", "2");
		reSetPopView();
		pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
		if (!isSHowKeyboard(getActivity(),popView)){
			KeyBoardUtils.openKeybord(comment_edit,getActivity());
		}
	}

	/**
	 * Clears the previous photo choice and hides the photo panel, keeping any typed text.
	 */
	private void reSetPopView() {
		selectedPhotos.clear();
		isShow=false;
		recycler_view.setVisibility(View.GONE);
	}

	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			comment_id = "";
		}
	};

	/**
	 * Inflates the chat layout and reads the broadcast bean from the host activity. Views, the
	 * popup and both receivers are set up in either case, but loading starts only when the bean
	 * exists, since sourceId and id come from it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.video_comment_layout, null);
		zhiBoBean = ((ImageTextPlayerActivity) getActivity()).getZhiBoBean();
		if (zhiBoBean == null) {
			initView(view);
			gifBroadcastReceiver();
			twchatRefresh();
		} else {
			sourceId = zhiBoBean.sourceId;
			id = zhiBoBean.id;
			initView(view);
			gifBroadcastReceiver();
			twchatRefresh();
			getJsonData(sourceId);
		}
		return view;
	}

	/**
	 * Finds the list, refresh and empty-state views, gives the adapter allList, and wires
	 * pull-to-refresh to reLoad and pull-up to loadMore. initPop runs last, so the popup exists
	 * before any click can reach it.
	 */
	private void initView(View view) {
		mEmptyLayout = view.findViewById(R.id.empty_view);
		loading = (FrameLayout) view.findViewById(R.id.loading);
		loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
		empty_image = (ImageView) view.findViewById(R.id.load_image);
		refresh = (TextView) view.findViewById(R.id.refresh);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		//设置内容布局管理器
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The adapter keeps allList itself, not a copy.
		commentAdapter = new TWChatRoomAdapter(getActivity(), allList,sourceId);
		mRecyclerView.setAdapter(commentAdapter);

		// Load-more runs only on a pull, not automatically when the list end is reached.
		refreshLayout.setEnableAutoLoadMore(false);
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

			@Override
			public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
				reLoad();
			}
		});
		refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
				loadMore();
			}
		});
		share_news = (ImageView) view.findViewById(R.id.share_news);
		share_news.setVisibility(View.VISIBLE);
		share_news.setOnClickListener(this);
		news_comment = (TextView) view.findViewById(R.id.news_comment);
		news_comment.setOnClickListener(this);
		initPop();
	}

	//重新加载
	private void reLoad() {
		// Pull-to-refresh restarts at page 1 and clears the no-more-data state, then re-reads page
		// info, which sets the counters again when it arrives.
		page = 1;
		refreshLayout.setNoMoreData(false);
		if (jsonUrl != null && !jsonUrl.equals("")) {
			pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
		}
	}

	/**
	 * Decides whether another fixed page exists: no comments ends the load, a single page or a
	 * fixed_page_count of 0 ends it with no-more-data, otherwise the file numbered
	 * fixed_page_count is fetched. With fixed_page_count 3 after the first screen, three pulls
	 * fetch files 3, 2 and 1, and the fourth stops.
	 */
	private void loadMore() {
		if (total_count == 0) {
			refreshLayout.finishLoadMore();
		} else {
			if (total_page_count == 1) {
				refreshLayout.finishLoadMoreWithNoMoreData();
			} else {
				if (fixed_page_count == 0) {
					refreshLayout.finishLoadMoreWithNoMoreData();
				} else {
					getStaticFirstPage();
				}
			}
		}
	}

	/**
	 * Sets each bean's type and returns a new list holding the same beans. Without a quoted
	 * creator: content with attachments is 4, content alone 1. With a quoted comment that has
	 * attachments: 6 or 3; with one that has none: 5 or 2. Beans with empty content keep the type
	 * they were parsed with. Each bean needs non-null attachList and relJson.
	 */
	private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list) {
		List<RecycleCommentNewsBean> list2 = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			RecycleCommentNewsBean badge = list.get(i);
			boolean flagImage = false;
			boolean flagContent = false;
			if ((badge.content == null) || (badge.content.equals(""))) {
				flagContent = false;
			} else {
				flagContent = true;
			}
			if (badge.attachList.size() > 0) {
				flagImage = true;
			} else {
				flagImage = false;
			}
			RelJson relJson = badge.relJson;
			// A relJson without a creator means the comment quotes nothing.
			if (relJson.getCreator() == null) {
				if (flagContent) {
					if (flagImage) {
						badge.type = "4";
					} else {
						badge.type = "1";

					}
				}
			} else {
				List<AttachListBean> attachListBeen = relJson.getAttachList();
				if (attachListBeen.size() > 0) {
					AttachListBean attachListBean = attachListBeen.get(0);
					if (flagContent) {
						if(flagImage){
							badge.type = "6";
						}else{
							badge.type = "3";
						}
					}
				} else {
					if (flagContent) {
						if (flagImage) {
							badge.type = "5";
						} else {
							badge.type = "2";
						}
					}
				}
			}
			list2.add(badge);
		}
		return list2;
	}

	/**
	 * Fetches page_info.json and sets the page counters and dataStatus. A 200 JSON body is used
	 * and also written to a file and to SPUtils under sourceId + "chat_pageinfo"; on 304, a
	 * non-JSON body or a network failure that cached copy is used. It sends 1 for no comments, 3
	 * to go on to the index, and 10 for another status or when a failure or non-JSON body finds
	 * nothing cached.
	 */
	private void pageInfoData(String url, final String filePath, final String fileName) {
		String api_url = UrlUtil.getStaticUrl(getActivity());
		String timestamp = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");
		if (!TextUtils.isEmpty(timestamp)) {
			JSONObject cacheObj = JSON.parseObject(timestamp);
			timestamp = cacheObj.getString("timestemp");
		} else {
			timestamp = "1234567";
		}
		Request request = new Request.Builder().url(api_url + url).addHeader("If-Modified-Since", timestamp).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				String tempString = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");
				if (!TextUtils.isEmpty(tempString)) {
					JSONObject cacheObj = JSON.parseObject(tempString);
					pageInfoBean = JSON.parseObject(cacheObj.toJSONString(), CommentPageInfoBean.class);
					temp_page_count = pageInfoBean.temp_page_count;
					fixed_page_count = pageInfoBean.fixed_page_count;
					temp_count = pageInfoBean.temp_count;
					// For example 1 temp page and 3 fixed pages give a total of 4; with temp_count
					// 4 the checks below pick dataStatus 2.
					total_page_count = temp_page_count + fixed_page_count;
					total_count = pageInfoBean.total_count;
					if (total_count <= 0) {
						handler.sendEmptyMessage(1);
					} else {
						// With no temp pages dataStatus keeps its previous value.
						if (temp_page_count > 0) {
							if (temp_page_count >= 1) {
								if (fixed_page_count >= 1) {
									if (temp_count >= 10) {
										dataStatus = 1;
									} else {
										dataStatus = 2;
									}
								} else {
									dataStatus = 3;
								}
							}
						}
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(10);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.code() == 200) {
					String lastModified = response.header("Last-Modified", "");
					String responseStr = response.body().string();
					if (!ParseIsJsonUtil.isJson(responseStr)) {
						String tempString = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");
						if (!TextUtils.isEmpty(tempString)) {
							JSONObject cacheObj = JSON.parseObject(tempString);
							pageInfoBean = JSON.parseObject(cacheObj.toJSONString(), CommentPageInfoBean.class);
							temp_page_count = pageInfoBean.temp_page_count;
							fixed_page_count = pageInfoBean.fixed_page_count;
							temp_count = pageInfoBean.temp_count;
							total_page_count = temp_page_count + fixed_page_count;
							total_count = pageInfoBean.total_count;
							if (total_count <= 0) {
								handler.sendEmptyMessage(1);
							} else {
								if (temp_page_count > 0) {
									if (temp_page_count >= 1) {
										if (fixed_page_count >= 1) {
											if (temp_count >= 10) {
												dataStatus = 1;
											} else {
												dataStatus = 2;
											}
										} else {
											dataStatus = 3;
										}
									}
									// In this branch message 3 is sent only when temp_page_count
									// is above zero.
									handler.sendEmptyMessage(3);
								}
							}
						} else {
							handler.sendEmptyMessage(10);
							return;
						}
						// 返回内容不是JSON时只使用缓存
						return;
					}
					JSONObject jsStr = JSON.parseObject(responseStr);
					jsStr.put("timestemp", lastModified);
					pageInfoBean = JSON.parseObject(jsStr.toJSONString(), CommentPageInfoBean.class);
					temp_page_count = pageInfoBean.temp_page_count;
					fixed_page_count = pageInfoBean.fixed_page_count;
					temp_count = pageInfoBean.temp_count;
					total_page_count = temp_page_count + fixed_page_count;
					total_count = pageInfoBean.total_count;
					// A room with no comments is not cached, so later fallbacks use the last
					// cached page info that had comments.
					if (total_count <= 0) {
						handler.sendEmptyMessage(1);
					} else {
						if (temp_page_count > 0) {
							if (temp_page_count >= 1) {
								if (fixed_page_count >= 1) {
									if (temp_count >= 10) {
										dataStatus = 1;
									} else {
										dataStatus = 2;
									}
								} else {
									dataStatus = 3;
								}
							}
						}
						// The body with its Last-Modified value is kept in a file and in SPUtils
						// for the fallbacks.
						FileHelper.writeConfigToSDCard(filePath, fileName, jsStr.toJSONString());
						SPUtils.put(getActivity(), sourceId + "chat" + "_pageinfo", jsStr.toJSONString());
						handler.sendEmptyMessage(3);
					}
				} else if (response.code() == 304) {
					// A 304 with nothing cached sends no message.
					response.close();
					String tempString = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");
					if (!TextUtils.isEmpty(tempString)) {
						JSONObject cacheObj = JSON.parseObject(tempString);
						pageInfoBean = JSON.parseObject(cacheObj.toJSONString(), CommentPageInfoBean.class);
						temp_page_count = pageInfoBean.temp_page_count;
						fixed_page_count = pageInfoBean.fixed_page_count;
						temp_count = pageInfoBean.temp_count;
						total_page_count = temp_page_count + fixed_page_count;
						total_count = pageInfoBean.total_count;
						if (total_count <= 0) {
							handler.sendEmptyMessage(1);
						} else {
							if (temp_page_count > 0) {
								if (temp_page_count >= 1) {
									if (fixed_page_count >= 1) {
										if (temp_count >= 10) {
											dataStatus = 1;
										} else {
											dataStatus = 2;
										}
									} else {
										dataStatus = 3;
									}
								}
							}
							handler.sendEmptyMessage(3);
						}
					}
				} else {
					response.close();
					handler.sendEmptyMessage(10);
				}
			}
		});
	}

	/**
	 * Fetches a chat list file into tbList and sends 6, or 11 when it fails with nothing cached
	 * under sourceId + "chat" + file name. A fresh body and a cached copy are read the same way.
	 * With isSrc false the entries keep file order and page goes up; with isSrc true they are
	 * reversed, later entries repeating an earlier id are dropped, and fixed_page_count goes down
	 * instead.
	 */
	private void listIndexData(String p_url, final String filePath, final String fileName, final boolean isSrc) {
		String api_url = UrlUtil.getStaticUrl(getActivity());
		String timestamp = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
		if (!TextUtils.isEmpty(timestamp)) {
			JSONObject cacheObj = JSON.parseObject(timestamp);
			timestamp = cacheObj.getString("timestemp");
		} else {
			timestamp = "1234567";
		}
		Request request = new Request.Builder().url(api_url + p_url).addHeader("If-Modified-Since", timestamp).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				String tempString = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
				if (!TextUtils.isEmpty(tempString)) {
					JSONObject cacheObj = JSON.parseObject(tempString);
					JSONArray cacheArray = cacheObj.getJSONArray("page_data");
					tbList.clear();
					if (isSrc) {
						List<RecycleCommentNewsBean> tempTBList = new ArrayList<>();
						for (int i = 0; i < cacheArray.size(); i++) {
							JSONObject jsonObject = cacheArray.getJSONObject(i);
							String jsonstr = jsonObject.toJSONString();
							RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
							tempTBList.add(recycleCommentNewsBean);
						}
						Collections.reverse(tempTBList);
						// Keeps the first entry of each id after the reversal; remove followed by
						// n-- keeps the inner index on the element that slid into the removed
						// slot. For example ids a, b, a, c become a, b, c.
						for (int m = 0; m < tempTBList.size() - 1; m++) {
							RecycleCommentNewsBean dataBean1 = tempTBList.get(m);
							for (int n = m + 1; n < tempTBList.size(); n++) {
								RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
								if (dataBean2.id.equals(dataBean1.id)) {
									tempTBList.remove(n);
									n--;
								}
							}
						}
						fixed_page_count--;
						List<RecycleCommentNewsBean> repeatBTList = new ArrayList<>();
						// Entries of tbList whose id also appears in the new list are collected
						// and removed after the append, so the new copy replaces the old one.
						for (int k = 0; k < tbList.size(); k++) {
							RecycleCommentNewsBean dataBean1 = tbList.get(k);
							for (int n = 0; n < tempTBList.size(); n++) {
								RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
								if (dataBean2.id.equals(dataBean1.id)) {
									repeatBTList.add(dataBean1);
								}
							}
						}
						tbList.addAll(tempTBList);
						tbList.removeAll(repeatBTList);
					} else {
						List<RecycleCommentNewsBean> tempTBList = new ArrayList<>();
						for (int i = 0; i < cacheArray.size(); i++) {
							JSONObject jsonObject = cacheArray.getJSONObject(i);
							String jsonstr = jsonObject.toJSONString();
							RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
							tempTBList.add(recycleCommentNewsBean);
						}
						List<RecycleCommentNewsBean> repeatBTList = new ArrayList<>();
						for (int k = 0; k < tbList.size(); k++) {
							RecycleCommentNewsBean dataBean1 = tbList.get(k);
							for (int n = 0; n < tempTBList.size(); n++) {
								RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
								if (dataBean2.id.equals(dataBean1.id)) {
									repeatBTList.add(dataBean1);
								}
							}
						}
						tbList.addAll(tempTBList);
						tbList.removeAll(repeatBTList);
						// On a fresh load page goes from 1 to 2 here, which handler case 6 checks.
						page++;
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
					String lastModified = response.header("Last-Modified", "");
					System.out.print(lastModified);
					String responseStr = response.body().string();
					if (!ParseIsJsonUtil.isJson(responseStr)) {
						String tempString = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
						if (!TextUtils.isEmpty(tempString)) {
							JSONObject cacheObj = JSON.parseObject(tempString);
							JSONArray cacheArray = cacheObj.getJSONArray("page_data");
							tbList.clear();
							if (isSrc) {
								List<RecycleCommentNewsBean> tempTBList = new ArrayList<>();
								for (int i = 0; i < cacheArray.size(); i++) {
									JSONObject jsonObject = cacheArray.getJSONObject(i);
									String jsonstr = jsonObject.toJSONString();
									RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
									tempTBList.add(recycleCommentNewsBean);
								}
								Collections.reverse(tempTBList);
								for (int m = 0; m < tempTBList.size() - 1; m++) {
									RecycleCommentNewsBean dataBean1 = tempTBList.get(m);
									for (int n = m + 1; n < tempTBList.size(); n++) {
										RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
										if (dataBean2.id.equals(dataBean1.id)) {
											tempTBList.remove(n);
											n--;
										}
									}
								}
								fixed_page_count--;
								List<RecycleCommentNewsBean> repeatBTList = new ArrayList<>();
								for (int k = 0; k < tbList.size(); k++) {
									RecycleCommentNewsBean dataBean1 = tbList.get(k);
									for (int n = 0; n < tempTBList.size(); n++) {
										RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
										if (dataBean2.id.equals(dataBean1.id)) {
											repeatBTList.add(dataBean1);
										}
									}
								}
								tbList.addAll(tempTBList);
								tbList.removeAll(repeatBTList);
							} else {
								List<RecycleCommentNewsBean> tempTBList = new ArrayList<>();
								for (int i = 0; i < cacheArray.size(); i++) {
									JSONObject jsonObject = cacheArray.getJSONObject(i);
									String jsonstr = jsonObject.toJSONString();
									RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
									tempTBList.add(recycleCommentNewsBean);
								}
								List<RecycleCommentNewsBean> repeatBTList = new ArrayList<>();
								for (int k = 0; k < tbList.size(); k++) {
									RecycleCommentNewsBean dataBean1 = tbList.get(k);
									for (int n = 0; n < tempTBList.size(); n++) {
										RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
										if (dataBean2.id.equals(dataBean1.id)) {
											repeatBTList.add(dataBean1);
										}
									}
								}
								tbList.addAll(tempTBList);
								tbList.removeAll(repeatBTList);
								page++;
							}
							handler.sendEmptyMessage(6);
						} else {
							handler.sendEmptyMessage(11);
						}
						return;
					}
					JSONObject jsStr = JSON.parseObject(responseStr);
					jsStr.put("timestemp", lastModified);
					JSONArray jsArray = jsStr.getJSONArray("page_data");
					tbList.clear();
					if (isSrc) {
						List<RecycleCommentNewsBean> tempTBList = new ArrayList<>();
						for (int i = 0; i < jsArray.size(); i++) {
							JSONObject jsonObject = jsArray.getJSONObject(i);
							String jsonstr = jsonObject.toJSONString();
							RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
							tempTBList.add(recycleCommentNewsBean);
						}
						Collections.reverse(tempTBList);
						for (int m = 0; m < tempTBList.size() - 1; m++) {
							RecycleCommentNewsBean dataBean1 = tempTBList.get(m);
							for (int n = m + 1; n < tempTBList.size(); n++) {
								RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
								if (dataBean2.id.equals(dataBean1.id)) {
									tempTBList.remove(n);
									n--;
								}
							}
						}
						fixed_page_count--;
						List<RecycleCommentNewsBean> repeatBTList = new ArrayList<>();
						for (int k = 0; k < tbList.size(); k++) {
							RecycleCommentNewsBean dataBean1 = tbList.get(k);
							for (int n = 0; n < tempTBList.size(); n++) {
								RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
								if (dataBean2.id.equals(dataBean1.id)) {
									repeatBTList.add(dataBean1);
								}
							}
						}
						tbList.addAll(tempTBList);
						tbList.removeAll(repeatBTList);
					} else {
						List<RecycleCommentNewsBean> tempTBList = new ArrayList<>();
						for (int i = 0; i < jsArray.size(); i++) {
							JSONObject jsonObject = jsArray.getJSONObject(i);
							String jsonstr = jsonObject.toJSONString();
							RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
							tempTBList.add(recycleCommentNewsBean);
						}
						List<RecycleCommentNewsBean> repeatBTList = new ArrayList<>();
						for (int k = 0; k < tbList.size(); k++) {
							RecycleCommentNewsBean dataBean1 = tbList.get(k);
							for (int n = 0; n < tempTBList.size(); n++) {
								RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
								if (dataBean2.id.equals(dataBean1.id)) {
									repeatBTList.add(dataBean1);
								}
							}
						}
						tbList.addAll(tempTBList);
						tbList.removeAll(repeatBTList);
						page++;
					}
					// The body with its Last-Modified value is kept in a file and in SPUtils for
					// the fallbacks above.
					FileHelper.writeConfigToSDCard(filePath, fileName, jsStr.toJSONString());
					SPUtils.put(getActivity(), sourceId + "chat" + fileName, jsStr.toJSONString());
					// After a fresh download a JSON copy of tbList is built; on the first screen
					// it is also stored under sourceId + "chat".
					total = new JSONArray();
					for (int i = 0; i < tbList.size(); i++) {
						String str = JSON.toJSONString(tbList.get(i));
						JSONObject jb = JSON.parseObject(str);
						total.add(jb);
					}
					if (page == 2) {
						SPUtils.put(getActivity(), sourceId + "chat", total.toJSONString());
					}
					handler.sendEmptyMessage(6);
				} else if (response.code() == 304) {
					response.close();
					String tempString = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
					// A 304 with nothing cached sends no message.
					if (!TextUtils.isEmpty(tempString)) {
						JSONObject cacheObj = JSON.parseObject(tempString);
						JSONArray cacheArray = cacheObj.getJSONArray("page_data");
						tbList.clear();
						if (isSrc) {
							List<RecycleCommentNewsBean> tempTBList = new ArrayList<>();
							for (int i = 0; i < cacheArray.size(); i++) {
								JSONObject jsonObject = cacheArray.getJSONObject(i);
								String jsonstr = jsonObject.toJSONString();
								RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
								tempTBList.add(recycleCommentNewsBean);
							}
							Collections.reverse(tempTBList);
							for (int m = 0; m < tempTBList.size() - 1; m++) {
								RecycleCommentNewsBean dataBean1 = tempTBList.get(m);
								for (int n = m + 1; n < tempTBList.size(); n++) {
									RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
									if (dataBean2.id.equals(dataBean1.id)) {
										tempTBList.remove(n);
										n--;
									}
								}
							}
							fixed_page_count--;
							List<RecycleCommentNewsBean> repeatBTList = new ArrayList<>();
							for (int k = 0; k < tbList.size(); k++) {
								RecycleCommentNewsBean dataBean1 = tbList.get(k);
								for (int n = 0; n < tempTBList.size(); n++) {
									RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
									if (dataBean2.id.equals(dataBean1.id)) {
										repeatBTList.add(dataBean1);
									}
								}
							}
							tbList.addAll(tempTBList);
							tbList.removeAll(repeatBTList);
						} else {
							List<RecycleCommentNewsBean> tempTBList = new ArrayList<>();
							for (int i = 0; i < cacheArray.size(); i++) {
								JSONObject jsonObject = cacheArray.getJSONObject(i);
								String jsonstr = jsonObject.toJSONString();
								RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonstr, RecycleCommentNewsBean.class);
								tempTBList.add(recycleCommentNewsBean);
							}
							List<RecycleCommentNewsBean> repeatBTList = new ArrayList<>();
							for (int k = 0; k < tbList.size(); k++) {
								RecycleCommentNewsBean dataBean1 = tbList.get(k);
								for (int n = 0; n < tempTBList.size(); n++) {
									RecycleCommentNewsBean dataBean2 = tempTBList.get(n);
									if (dataBean2.id.equals(dataBean1.id)) {
										repeatBTList.add(dataBean1);
									}
								}
							}
							tbList.addAll(tempTBList);
							tbList.removeAll(repeatBTList);
							page++;
						}
						handler.sendEmptyMessage(6);
					}
				} else {
					// Any other status sends 11 without looking at the cache.
					response.close();
					handler.sendEmptyMessage(11);
				}
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page statistics for this screen run from resume to pause.
		MobclickAgent.onPageStart("zhiboChat");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("zhiboChat");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers registered in onCreateView.
		getActivity().unregisterReceiver(twchatRoomBroadcast);
		getActivity().unregisterReceiver(sendGifBroadcastReceiver);
	}

	/**
	 * Both a finished and a failed share are counted as a Forward event; cancel and start do
	 * nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
			com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
			MobclickAgent.onEvent(getActivity(), "Forward");
		}

		@Override
		public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
			MobclickAgent.onEvent(getActivity(), "Forward");
		}

		@Override
		public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		}

		@Override
		public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

		}
	};


	/**
	 * Builds the shared web page from the broadcast: the share-page path with source_type video
	 * and this id, the broadcast image under the static URL or else the launcher icon, the
	 * description or else the title, and the short title or else the title. It reads zhiBoBean,
	 * which onClick checks before the share dialog opens.
	 */
	private com.umeng.socialize.media.UMWeb setWeb() {
		com.umeng.socialize.media.UMWeb web;
		web = new com.umeng.socialize.media.UMWeb(UrlUtil.getApiUrl(getActivity())+"mobile/view/share_show?source_type=video&source_id="+id);
		if ((zhiBoBean.image != null) && (!zhiBoBean.image.equals(""))) {
			String image_url=UrlUtil.getStaticUrl(getActivity())+StringUrlUtil.checkSeparator(zhiBoBean.image);
			com.umeng.socialize.media.UMImage umImage = new com.umeng.socialize.media.UMImage(getActivity(), image_url);
			web.setThumb(umImage);
		} else {
			com.umeng.socialize.media.UMImage umImage = new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher);
			web.setThumb(umImage);
		}
		if ((zhiBoBean.description != null) && (!zhiBoBean.description.equals(""))) {
			web.setDescription( zhiBoBean.description);
		} else {
			web.setDescription( zhiBoBean.title);
		}
		if ((zhiBoBean.shortTitle != null) && (!zhiBoBean.shortTitle.equals(""))) {
			web.setTitle(zhiBoBean.shortTitle);
		} else {
			web.setTitle(zhiBoBean.title);
		}
		return web;
	}

	private void share(com.umeng.socialize.media.UMWeb web) {
		com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
		config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
		config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
		config.setCancelButtonVisibility(true);
		config.setIndicatorVisibility(false);
		new ShareAction(getActivity()).withMedia(web)
				.setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
						com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.QQ)
				.setCallback(umShareListener)
				.open(config);
	}


	/**
	 * Shares straight to one platform: codes 1 to 4 select the four platforms in the order of the
	 * share dialog's buttons, and any other code does nothing.
	 */
	private void sharePlatform(com.umeng.socialize.media.UMWeb web, int type) {
		com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
		config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
		config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
		config.setCancelButtonVisibility(true);
		config.setIndicatorVisibility(false);
		if (type == 1) {
			new ShareAction(getActivity()).withMedia(web)
					.setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener)
					.share();
		} else if (type == 2) {
			new ShareAction(getActivity()).withMedia(web)
					.setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener)
					.share();
		} else if (type == 3) {
			new ShareAction(getActivity()).withMedia(web)
					.setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.SINA)
					.setCallback(umShareListener)
					.share();
		} else if (type == 4) {
			new ShareAction(getActivity()).withMedia(web)
					.setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ)
					.setCallback(umShareListener)
					.share();
		}
	}

	/**
	 * Each platform button closes the dialog first and then shares a newly built web page with its
	 * platform code.
	 */
	private void showShareDialog() {
		final VideoShareDialog dialog = new VideoShareDialog(getActivity());
		dialog.choseWX(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sharePlatform(setWeb(), 1);
			}
		});
		dialog.choseWXMoment(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sharePlatform(setWeb(), 2);
			}
		});
		dialog.choseSina(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sharePlatform(setWeb(), 3);
			}
		});
		dialog.choseQQ(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sharePlatform(setWeb(), 4);
			}
		});
		dialog.choseCancel(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Forwards every result to UMShareAPI for share callbacks, then handles the photo picker and
	 * preview: on RESULT_OK with either request code, the list in the SELECTED_PHOTOS extra
	 * replaces selectedPhotos in place, left empty when no data came back.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
		if (resultCode == getActivity().RESULT_OK && (requestCode == 233 || requestCode == 666)) {
			List<String> photos = null;
			if (data != null) {
				photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			}
			selectedPhotos.clear();
			if (photos != null) {
				selectedPhotos.addAll(photos);
			}
			photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The comment bar opens the popup only for a logged-in user; otherwise a notice is
			// shown.
			case R.id.news_comment:
				if (BaseApp.isLogin()) {
					showPop();
				} else {
					ToastUtils.showShort(getActivity(),getActivity().getResources().getString(R.string.comment_notice));
				}
				break;
			case R.id.share_news:
				// The share icon does nothing until a broadcast bean exists, because setWeb reads
				// it.
				if (zhiBoBean != null) {
					showShareDialog();
				}
				break;
		}
	}


	/**
	 * Tests whether the soft keyboard is up: hideSoftInputFromWindow returns true only when it was
	 * shown and is now hidden, in which case showSoftInput brings it back. A true result therefore
	 * leaves the keyboard open, after hiding it for a moment.
	 */
	public boolean isSHowKeyboard(Context mContext, View v){
		InputMethodManager imm=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen= imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		if(isOpen){
			imm.showSoftInput(v, 0);
			return true;
		}else{
			return false;
		}
	}
}
