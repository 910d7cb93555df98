/*
 * Shows the chat stream of a live broadcast as a pull-to-refresh list, lets a logged-in user post
 * text, emoji, GIF or one-photo comments and replies, and shares the broadcast page. Loading is a
 * chain of asynchronous OkHttp requests for static JSON files. A page-info file sets the page
 * counts and dataStatus, then the index file fills tbList, then numbered fixed pages fill
 * staticList, and each step reports back through an integer code on the main-thread Handler, which
 * merges the lists into allList and drives the refresh layout. Each request sends the
 * Last-Modified value cached in SPUtils as If-Modified-Since, and on a 304 reply or a network
 * failure rebuilds from that cached copy. The adapter picks one of six row layouts from the type
 * that makeListData assigns, rows split their content into text and face images through formatData
 * and createView, and tapping a row stores its id in comment_id so the comment popup posts a
 * reply.
 */
package com.raltetix.news.yangjiangrb.video.fragment;

import com.umeng.analytics.MobclickAgent;


import org.xutils.http.RequestParams;
import org.xutils.ex.HttpException;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.face.emotioninput.SmileyInputRoot;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMWeb;

import org.xutils.x;

import java.io.IOException;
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

public class TWChatRoomFragment extends BaseAppFragment implements View.OnClickListener {

    /**
     * Broadcast action that makes TWChatRoomBroadcast start a pull-to-refresh; the receiver is
     * registered in twchatRefresh.
     */
    public static final String TWCHAT = "com.tb.twchat.refresh";
    /**
     * Broadcast action whose "name" extra is posted as a face-value GIF comment by
     * TWChatSendGifBroadcastReceiver; the receiver is registered in gifBroadcastReceiver.
     */
    public static final String GIFNOTICE = "com.tb.twchat.sendGif";
    /**
     * Supplied by the host ImageTextPlayerActivity in onCreateView. When it is null, sourceId and
     * id stay null, nothing is fetched and the share button does nothing.
     */
    private ZhiBoBean zhiBoBean;
    /**
     * Key for every remote path under comment/zhibo/ and prefix of every SPUtils cache key, so
     * each broadcast keeps its own cached pages and timestamps.
     */
    private String sourceId;
    /**
     * Sent as both video_id and zhibo_id when posting, and used as source_id in the share link.
     */
    private String id;

    /**
     * Number of fixed page files from page_info.json. It is also a countdown cursor:
     * getStaticFirstPage builds the next file name from it, and it drops by one only after a fixed
     * page has been parsed, so loadMore stops once it reaches 0.
     */
    private int fixed_page_count = 0;
    /**
     * Number of temporary pages. When it is 0, pageInfoData leaves dataStatus unchanged.
     */
    private int temp_page_count = 0;
    /**
     * Sum of the temporary and fixed page counts. loadMore treats a value of 1 as a single page
     * with nothing older to load.
     */
    private int total_page_count = 0;
    /**
     * A value of 0 means an empty chat: pageInfoData sends code 1 to show the empty view, and
     * loadMore returns at once.
     */
    private int total_count = 0;
    /**
     * Item count on the temporary page. When fixed pages exist, 10 or more makes dataStatus 1 (the
     * index is shown on its own) and fewer makes it 2 (the newest fixed page is fetched at once to
     * fill the screen).
     */
    private int temp_count = 0;
    /**
     * Last page info parsed, from the network or from the SPUtils cache; its counts are copied
     * into the int fields above straight after parsing.
     */
    private CommentPageInfoBean pageInfoBean;
    /**
     * A loading step, not a file number: 1 before the index loads, 2 once the index has been
     * merged, and one more for each fixed page parsed. The handler reads 2 as the first render and
     * 3 as the first fixed page.
     */
    private int page = 1;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    public TextView news_comment;
    private ImageView share_news;
    /**
     * Built once in initView over allList, so every change the handler makes to allList shows
     * after notifyDataSetChanged.
     */
    private TWChatRoomAdapter commentAdapter;
    private View view;
    /**
     * Relative page_info path set by getJsonData. It stays empty until then, and reLoad does
     * nothing while it is empty.
     */
    private String jsonUrl = "";
    /**
     * Items from the index file in server order. The index loaders clear and rebuild it on each
     * load.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<RecycleCommentNewsBean>();
    /**
     * The same list instance the adapter holds, so the handler clears and refills it in place
     * rather than assigning a new list.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<RecycleCommentNewsBean>();
    /**
     * Shared client from Okhttp3Utils used for all three static JSON loaders. Its enqueue
     * callbacks run on a background thread, which is why every view update goes through handler.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * tbList re-serialised after a fresh index body; it is written to SPUtils under sourceId plus
     * "chat" only when page has just become 2.
     */
    private JSONArray total;
    private View mEmptyLayout;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private ImageView empty_image;
    private TextView refresh;
    /**
     * Id of the message being replied to; empty means a new top-level comment. Row clicks set it,
     * and dismissing the popup clears it back to empty.
     */
    private String comment_id = "";
    private TextView comment_dialog_cancle, comment_dialog_submit;

    /**
     * Comment input popup, built once in initPop and reused for both new comments and replies.
     */
    private PopupWindow pop;
    private View popView;
    private EditText comment_edit;
    private SmileyInputRoot rootView;
    private View smileyBtn, btnMore;

    private RecyclerView recycler_view;
    /**
     * Shared by reference with photoAdapter, so clearing it and notifying the adapter also empties
     * the grid. Only the first entry is uploaded with a comment.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    /**
     * Set in pageInfoData whenever total_count and temp_page_count are both above 0. Only
     * setRefreshAfterComment resets it to 0; reLoad keeps the previous value until new page info
     * overwrites it.
     */
    private int dataStatus = 0;//0.未判断  1.临时页已满  2.临时页未满  3.无固定页
    private TWChatRoomBroadcast twchatRoomBroadcast;
    private TWChatSendGifBroadcastReceiver sendGifBroadcastReceiver;

    /**
     * Main-thread bridge for the network callbacks, bound to the looper of the thread that
     * constructs the fragment. Each code stands for one outcome of the loading chain: 3 page info
     * ready, 6 index parsed, 7 fixed page parsed, 1 empty chat, 10 no page info, 11 no index, 12
     * fixed page failed, 4 re-render the index, 9 retry a post.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Page info is known, so fetch index.json from the same chat directory. Passing
                // false selects the plain merge, which keeps server order and moves page from 1 to
                // 2.
                case 3:
                    String path = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/index.json";
                    listIndexData(StringUrlUtil.checkSeparator(path), StringUrlUtil.getFilePath(path), StringUrlUtil.getFileName(path), false);
                    break;
                case 6:
                    // Rendering waits for code 7, so the short index page and the newest fixed
                    // page appear together in a single rebuild.
                    if (dataStatus == 2) {//临时页未满，继续加载固定页
                        getStaticFirstPage();
                    } else {
                        // page 2 marks the first render after a load or refresh, so the loading
                        // overlay and the empty view are hidden and both refresh states are
                        // finished.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }
                        // For dataStatus 1, 3 or 0 only the index items are shown here; older
                        // items arrive later through loadMore and code 7.
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7:
                    // page 3 means the first fixed page has just arrived: the index took page to 2
                    // and this fetch took it to 3. The list is rebuilt with the index items first
                    // (only for dataStatus 1 or 2) and the fixed page below them.
                    if (page == 3) {
                        allList.clear();
                        if (dataStatus == 1 || dataStatus == 2) {
                            allList.addAll(makeListData(tbList));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        // Example: an index with 4 items and a fixed page with 10 items give 14
                        // rows, the 4 index items first.
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                // Page info reported total_count 0, so the empty view replaces the list.
                case 1:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // Page info could neither be fetched nor read from the cache, or the server
                // answered with a status other than 200 or 304.
                case 10:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // A fixed page failed and no cached copy exists. page still holds its value from
                // before that fetch, because the loader advances it only after parsing.
                case 12:
                    if (page == 2) {//动态第一页请求
                        // With dataStatus 2 the index was held back to wait for this page, so it
                        // is now shown on its own. In every other case only the load-more spinner
                        // is stopped.
                        if (dataStatus == 2) {//半页
                            if (tbList.size() > 0) {
                                loading.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                allList.clear();
                                allList.addAll(makeListData(tbList));
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else {

                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // The index could not be fetched and no cached index exists, so the empty view is
                // shown along with a failure or no-network toast.
                case 11:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);

                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Rebuilds allList from the index items alone, then hides the loading overlay.
                case 4:
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 9:
                    // The content of the first attempt travels in msg.obj. comment_id and
                    // selectedPhotos are read again when the retry runs.
                    String content = (String) msg.obj;
                    // Type 2 marks a retry, and submitLiveVideoComment does not retry a type 2
                    // post a second time.
                    submitLiveVideoComment(content, 2);
                    break;

            }

        }

        ;

    };

    /**
     * Ends the analytics page session that onResume starts under the same name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zhiboChat");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("zhiboChat");
    }

    /**
     * Records a Forward event when sharing succeeds and when it fails; cancel and start are
     * ignored.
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
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        }


    };

    /**
     * Unregisters both receivers that onCreateView registers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(twchatRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
    }

    /**
     * Renders allList with one layout per message kind. The kind comes from the type string that
     * makeListData writes onto each bean before the list reaches the adapter.
     */
    public class TWChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held by reference, not copied; getItemCount returns 0 while it is null.
         */
        public List<RecycleCommentNewsBean> mData;
        protected Context context;
        private String id;
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_FIVE = 5;
        public static final int TYPE_SIX = 6;

        public TWChatRoomAdapter(Context context, List<RecycleCommentNewsBean> data, String id) {
            this.mData = data;
            this.context = context;
            this.id = id;
        }

        /**
         * Leaves mData null, so the list shows no rows until setList is called.
         */
        public TWChatRoomAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the reference only; the caller must still notify the adapter.
         */
        public void setList(List<RecycleCommentNewsBean> list) {

            mData = list;
        }

        /**
         * Maps the type strings "1" to "6" to the matching constant and anything else to TYPE_ONE.
         * type must be non-null, because equals is called on it.
         */
        @Override
        public int getItemViewType(int position) {
            RecycleCommentNewsBean bean = mData.get(position);
            String et = bean.type;
            if (et.equals("1")) {
                return TYPE_ONE;
            } else if (et.equals("2")) {
                return TYPE_TWO;
            } else if (et.equals("3")) {
                return TYPE_THREE;
            } else if (et.equals("4")) {
                return TYPE_FOUR;
            } else if (et.equals("5")) {
                return TYPE_FIVE;
            } else if (et.equals("6")) {
                return TYPE_SIX;
            } else {
                return TYPE_ONE;
            }
        }

        /**
         * Each view type inflates its own tw_chat_item layout. getItemViewType only returns 1 to
         * 6, so the null default is not reached through it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_ONE:

                    View view1 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item1, parent, false);
                    viewHolder = new ViewHolderOne(view1);
                    break;
                case TYPE_TWO:
                    View view2 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item2, parent, false);
                    viewHolder = new ViewHolderTwo(view2);
                    break;
                case TYPE_THREE:
                    View view3 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item3, parent, false);
                    viewHolder = new ViewHolderThree(view3);
                    break;
                case TYPE_FOUR:
                    View view4 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item4, parent, false);
                    viewHolder = new ViewHolderFour(view4);
                    break;
                case TYPE_FIVE:
                    View view5 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item5, parent, false);
                    viewHolder = new ViewHolderFive(view5);
                    break;
                case TYPE_SIX:
                    View view6 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item6, parent, false);
                    viewHolder = new ViewHolderSix(view6);
                    break;
                default:

                    break;
            }


            return viewHolder;
        }

        /**
         * Binds a row by its view type. Every branch resets the avatar to the placeholder before
         * loading, so a recycled row does not keep another user's picture. The click areas of a
         * row store a message id in comment_id and open the comment popup.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            switch (holder.getItemViewType()) {
                // Text-only message without a quote: time, nickname, and the content split into
                // text and face-image pieces.
                case TYPE_ONE:
                    final ViewHolderOne viewHolder = (ViewHolderOne) holder;
                    final RecycleCommentNewsBean item_news = mData.get(position);
                    // Avatars and attachments load from the resource static URL, while formatData
                    // builds face images from the plain static URL.
                    String static_URL = UrlUtil.getResStaticUrl(context);
                    viewHolder.chat_time.setText(item_news.createTime);
                    viewHolder.chat_nickname.setText(item_news.creator.getName());
                    List<ZhiboContentBean> list = formatData(item_news);
                    createView(list, viewHolder.comment_content_container);
                    viewHolder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Turns the next post into a reply: submitLiveVideoComment sends
                            // comment_id with it.
                            comment_id = item_news.id;
                            showPop();
                        }
                    });
                    // The placeholder goes in first. The Glide load starts only for a non-empty
                    // avatar path, which is appended to the resource static URL after separator
                    // checking.
                    viewHolder.chat_photo.setImageResource(R.mipmap.avatar);
                    String imgUrl = mData.get(position).creator.getImgUrl();
                    viewHolder.chat_photo.setTag(imgUrl);
                    if (item_news.creator.getImgUrl() != null && !item_news.creator.getImgUrl().equals("")) {
                        String path = item_news.creator.getImgUrl();
                        if (imgUrl.equals(viewHolder.chat_photo.getTag())) {

                                GlideImageUtils.LoadCircleImage(context, static_URL + StringUrlUtil.checkSeparator(path), viewHolder.chat_photo);

                        }
                    }

                    break;
                // Text message quoting another message that has no attachment. makeListData
                // assigns this type only when relJson has a creator, which the nickname lookup
                // below needs.
                case TYPE_TWO:
                    final ViewHolderTwo viewHolder2 = (ViewHolderTwo) holder;
                    final RecycleCommentNewsBean item_news1 = mData.get(position);
                    String static_URL1 = UrlUtil.getResStaticUrl(context);
                    viewHolder2.chat_time.setText(item_news1.createTime);
                    viewHolder2.chat_nickname.setText(item_news1.creator.getName());
                    List<ZhiboContentBean> list2 = formatData(item_news1);
                    createView(list2, viewHolder2.chat_content_container);


                    viewHolder2.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = item_news1.id;
                            showPop();
                        }
                    });
                    viewHolder2.chat_photo.setImageResource(R.mipmap.avatar);
                    String imgUrl2 = mData.get(position).creator.getImgUrl();
                    viewHolder2.chat_photo.setTag(imgUrl2);
                    if (item_news1.creator.getImgUrl() != null && !item_news1.creator.getImgUrl().equals("")) {
                        String path1 = item_news1.creator.getImgUrl();
                        if (imgUrl2.equals(viewHolder2.chat_photo.getTag())) {

                          GlideImageUtils.LoadCircleImage(context, static_URL1 + StringUrlUtil.checkSeparator(path1), viewHolder2.chat_photo);
                        }
                    }

                    // Lower block of the row: the quoted author and the quoted text, parsed the
                    // same way as the message itself.
                    RelJson relJson = item_news1.relJson;
                    viewHolder2.recall_chat_nickname.setText(relJson.getCreator().getName());

                    List<ZhiboContentBean> list3 = formatData(relJson.getContent());
                    createView(list3, viewHolder2.recall_chat_content_container);
                    viewHolder2.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the quoted block targets the reply at the quoted message's
                            // id instead of this row's id.
                            comment_id = relJson.getId();
                            showPop();
                        }
                    });
                    break;
                // Text message quoting a message that has an attachment; the quoted message's
                // first attachment is shown as an image. Only the quoted block gets a click
                // handler in this layout.
                case TYPE_THREE:
                    final ViewHolderThree viewHolder3 = (ViewHolderThree) holder;
                    final RecycleCommentNewsBean item_news2 = mData.get(position);
                    String static_URL2 = UrlUtil.getResStaticUrl(context);
                    viewHolder3.chat_time.setText(item_news2.createTime);
                    viewHolder3.chat_nickname.setText(item_news2.creator.getName());
                    List<ZhiboContentBean> list4 = formatData(item_news2);
                    createView(list4, viewHolder3.chat_content_container);

                    viewHolder3.chat_photo.setImageResource(R.mipmap.avatar);
                    String imgUrl3 = mData.get(position).creator.getImgUrl();
                    viewHolder3.chat_photo.setTag(imgUrl3);
                    if (imgUrl3 != null && !imgUrl3.equals("")) {
                        String path2 = item_news2.creator.getImgUrl();

                        if (imgUrl3.equals(viewHolder3.chat_photo.getTag())) {

                                GlideImageUtils.LoadCircleImage(context, static_URL2 + StringUrlUtil.checkSeparator(path2), viewHolder3.chat_photo);

                        }
                    }

                    // makeListData assigns type 3 only when relJson has a creator and at least one
                    // attachment, so the get(0) below has an entry for those beans.
                    RelJson relJson1 = item_news2.relJson;
                    viewHolder3.recall_chat_nickname.setText(relJson1.getCreator().getName());
                    List<ZhiboContentBean> list5 = formatData(relJson1.getContent());
                    createView(list5, viewHolder3.recall_chat_content_container);
                    viewHolder3.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = relJson1.getId();
                            showPop();
                        }
                    });
                    // Only the first attachment is used, and it is drawn only when its type field
                    // is "3". Width and height are parsed from strings, so a non-numeric value
                    // throws NumberFormatException during binding.
                    AttachListBean attachListBean1 = relJson1.getAttachList().get(0);
                    if (attachListBean1.getType().equals("3")) {
                        int Width = Integer.parseInt(attachListBean1.getWidth());
                        int Height = Integer.parseInt(attachListBean1.getHeight());

                        // Shrinks the decode size by width band: over 800 to 60 percent, 401 to
                        // 800 to 70 percent, 200 to 400 to 80 percent, and under 200 unchanged.
                        // Example: 1000x750 becomes 600x450, and 300x201 becomes 240x160 because
                        // integer division truncates 160.8.
                        if (Width > 800) {
                            Width = Width * 6 / 10;
                            Height = Height * 6 / 10;
                        } else if (Width <= 800 && Width > 400) {
                            Width = Width * 7 / 10;
                            Height = Height * 7 / 10;
                        } else if (Width >= 200 && Width <= 400) {
                            Width = Width * 8 / 10;
                            Height = Height * 8 / 10;
                        }
                        // The row shows the thumbnail; a tap opens the full-size url in
                        // NewsPhotoViewActivity.
                        String img = StringUrlUtil.checkSeparator(attachListBean1.getThumbnailUrl());
                        final String toImg = StringUrlUtil.checkSeparator(attachListBean1.getUrl());
                        // Decodes in RGB_565 at the scaled size and center-crops into the view,
                        // with the large default image shown while loading and on error.
                        GlideApp.with(context)
                                .load(static_URL2 + img)//图片地址
                                .placeholder(R.mipmap.default_large_image)
                                .error(R.mipmap.default_large_image)
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                                        .encodeQuality(75)
                                        .override(Width, Height))
                                .centerCrop()
                                .into(viewHolder3.recall_chat_img);
                        viewHolder3.recall_chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                intent.putExtra("PHOTO_URL", static_URL2 + toImg);
                                context.startActivity(intent);
                            }
                        });

                    }
                    break;
                // Text message with its own attachment and no quote. makeListData assigns this
                // type only when attachList is non-empty, which the get(0) below needs.
                case TYPE_FOUR:
                    final ViewHolderFour viewHolder4 = (ViewHolderFour) holder;
                    final RecycleCommentNewsBean item_news3 = mData.get(position);
                    String static_URL3 = UrlUtil.getResStaticUrl(context);
                    viewHolder4.chat_time.setText(item_news3.createTime);
                    viewHolder4.chat_nickname.setText(item_news3.creator.getName());
                    viewHolder4.chat_photo.setImageResource(R.mipmap.avatar);
                    String imgUrl4 = mData.get(position).creator.getImgUrl();
                    viewHolder4.chat_photo.setTag(imgUrl4);
                    if (item_news3.creator.getImgUrl() != null && !item_news3.creator.getImgUrl().equals("")) {
                        String path3 = item_news3.creator.getImgUrl();
                        if (imgUrl4.equals(viewHolder4.chat_photo.getTag())) {

                            GlideImageUtils.LoadCircleImage(context, static_URL3 + StringUrlUtil.checkSeparator(path3), viewHolder4.chat_photo);

                        }
                    }


                    // The attachment is bound before the text here; the width bands and
                    // tap-to-enlarge behaviour are the same as in the quoted-image case.
                    AttachListBean attachListBean2 = item_news3.attachList.get(0);
                    if (attachListBean2.getType().equals("3")) {
                        int Width = Integer.parseInt(attachListBean2.getWidth());
                        int Height = Integer.parseInt(attachListBean2.getHeight());

                        if (Width > 800) {
                            Width = Width * 6 / 10;
                            Height = Height * 6 / 10;
                        } else if (Width <= 800 && Width > 400) {
                            Width = Width * 7 / 10;
                            Height = Height * 7 / 10;
                        } else if (Width >= 200 && Width <= 400) {
                            Width = Width * 8 / 10;
                            Height = Height * 8 / 10;
                        }
                        String img = StringUrlUtil.checkSeparator(attachListBean2.getThumbnailUrl());
                        final String toImg = StringUrlUtil.checkSeparator(attachListBean2.getUrl());
                        GlideApp.with(context)
                                .load(static_URL3 + img)//图片地址
                                .placeholder(R.mipmap.default_large_image)
                                .error(R.mipmap.default_large_image)
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                                        .encodeQuality(75)
                                        .override(Width, Height))
                                .centerCrop()
                                .into(viewHolder4.chat_img);
                        viewHolder4.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                intent.putExtra("PHOTO_URL", static_URL3 + toImg);
                                context.startActivity(intent);
                            }
                        });
                    }
                    List<ZhiboContentBean> list7 = formatData(item_news3);
                    createView(list7, viewHolder4.chat_content_container);
                    viewHolder4.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = item_news3.id;
                            showPop();
                        }
                    });
                    break;
                // Text message with its own attachment plus a quoted message that has no
                // attachment.
                case TYPE_FIVE:
                    final ViewHolderFive viewHolder5 = (ViewHolderFive) holder;
                    final RecycleCommentNewsBean item_news4 = mData.get(position);
                    String static_URL4 = UrlUtil.getResStaticUrl(context);
                    viewHolder5.chat_time.setText(item_news4.createTime);
                    viewHolder5.chat_nickname.setText(item_news4.creator.getName());
                    List<ZhiboContentBean> list9 = formatData(item_news4);
                    createView(list9, viewHolder5.chat_content_container);
                    viewHolder5.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = item_news4.id;
                            showPop();
                        }
                    });
                    viewHolder5.chat_photo.setImageResource(R.mipmap.avatar);
                    String imgUrl5 = mData.get(position).creator.getImgUrl();
                    viewHolder5.chat_photo.setTag(imgUrl5);
                    if (item_news4.creator.getImgUrl() != null && !item_news4.creator.getImgUrl().equals("")) {
                        String path4 = item_news4.creator.getImgUrl();
                        if (imgUrl5.equals(viewHolder5.chat_photo.getTag())) {

                            GlideImageUtils.LoadCircleImage(context, static_URL4 + StringUrlUtil.checkSeparator(path4), viewHolder5.chat_photo);

                        }
                    }

                    AttachListBean attachListBean3 = item_news4.attachList.get(0);
                    if (attachListBean3.getType().equals("3")) {
                        int Width = Integer.parseInt(attachListBean3.getWidth());
                        int Height = Integer.parseInt(attachListBean3.getHeight());

                        if (Width > 800) {
                            Width = Width * 6 / 10;
                            Height = Height * 6 / 10;
                        } else if (Width <= 800 && Width > 400) {
                            Width = Width * 7 / 10;
                            Height = Height * 7 / 10;
                        } else if (Width >= 200 && Width <= 400) {
                            Width = Width * 8 / 10;
                            Height = Height * 8 / 10;
                        }
                        String img = StringUrlUtil.checkSeparator(attachListBean3.getThumbnailUrl());
                        final String toImg = StringUrlUtil.checkSeparator(attachListBean3.getUrl());
                        GlideApp.with(context)
                                .load(static_URL4 + img)//图片地址
                                .placeholder(R.mipmap.default_large_image)
                                .error(R.mipmap.default_large_image)
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                                        .encodeQuality(75)
                                        .override(Width, Height))
                                .centerCrop()
                                .into(viewHolder5.chat_img);
                        viewHolder5.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                intent.putExtra("PHOTO_URL", static_URL4 + toImg);
                                context.startActivity(intent);
                            }
                        });
                    }
                    RelJson relJson2 = item_news4.relJson;
                    // The quote block is filled only when relJson exists and has a non-empty
                    // createTime; otherwise its views and click handler are left as they are.
                    if (relJson2 == null) {

                    } else {
                        if (relJson2.getCreateTime() == null || relJson2.getCreateTime().equals("")) {

                        } else {
                            // The raw quoted text goes into recall_chat_content, and its parsed
                            // pieces are also added to the container below it.
                            viewHolder5.recall_chat_content.setText(relJson2.getContent());
                            viewHolder5.recall_chat_nickname.setText(relJson2.getCreator().getName());
                            List<ZhiboContentBean> list11 = formatData(relJson2.getContent());
                            createView(list11, viewHolder5.recall_chat_content_container);
                            viewHolder5.item2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comment_id = relJson2.getId();
                                    showPop();
                                }
                            });
                        }

                    }

                    break;
                // Text message with its own attachment plus a quoted message that has an
                // attachment. Both images use the same width-band scaling and open full size on
                // tap.
                case TYPE_SIX:
                    final ViewHolderSix viewHolder6 = (ViewHolderSix) holder;
                    final RecycleCommentNewsBean item_news5 = mData.get(position);
                    String static_URL5 = UrlUtil.getResStaticUrl(context);
                    viewHolder6.chat_time.setText(item_news5.createTime);
                    viewHolder6.chat_nickname.setText(item_news5.creator.getName());
                    List<ZhiboContentBean> list12 = formatData(item_news5);
                    createView(list12, viewHolder6.chat_content_container);
                    viewHolder6.chat_photo.setImageResource(R.mipmap.avatar);
                    String imgUrl6 = mData.get(position).creator.getImgUrl();
                    viewHolder6.chat_photo.setTag(imgUrl6);
                    if (item_news5.creator.getImgUrl() != null && !item_news5.creator.getImgUrl().equals("")) {
                        String path5 = item_news5.creator.getImgUrl();
                        if (imgUrl6.equals(viewHolder6.chat_photo.getTag())) {

                            GlideImageUtils.LoadCircleImage(context, static_URL5 + StringUrlUtil.checkSeparator(path5), viewHolder6.chat_photo);

                        }
                    }

                    viewHolder6.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = item_news5.id;
                            showPop();
                        }
                    });
                    AttachListBean attachListBean5 = item_news5.attachList.get(0);
                    if (attachListBean5.getType().equals("3")) {
                        int Width = Integer.parseInt(attachListBean5.getWidth());
                        int Height = Integer.parseInt(attachListBean5.getHeight());

                        if (Width > 800) {
                            Width = Width * 6 / 10;
                            Height = Height * 6 / 10;
                        } else if (Width <= 800 && Width > 400) {
                            Width = Width * 7 / 10;
                            Height = Height * 7 / 10;
                        } else if (Width >= 200 && Width <= 400) {
                            Width = Width * 8 / 10;
                            Height = Height * 8 / 10;
                        }
                        String img = StringUrlUtil.checkSeparator(attachListBean5.getThumbnailUrl());
                        final String toImg = StringUrlUtil.checkSeparator(attachListBean5.getUrl());
                        GlideApp.with(context)
                                .load(static_URL5 + img)//图片地址
                                .placeholder(R.mipmap.default_large_image)
                                .error(R.mipmap.default_large_image)
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                                        .encodeQuality(75)
                                        .override(Width, Height))
                                .centerCrop()
                                .into(viewHolder6.chat_img);
                        viewHolder6.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                intent.putExtra("PHOTO_URL", static_URL5 + toImg);
                                context.startActivity(intent);
                            }
                        });
                    }

                    // Same guard as type 5: the quote is bound only when relJson exists and has a
                    // createTime.
                    RelJson relJson3 = item_news5.relJson;
                    if (relJson3 == null) {

                    } else {
                        if (relJson3.getCreateTime() == null || relJson3.getCreateTime().equals("")) {

                        } else {
                            viewHolder6.recall_chat_content.setText(relJson3.getContent());
                            viewHolder6.recall_chat_nickname.setText(relJson3.getCreator().getName());
                            // The quoted message's first attachment, drawn into recall_comment_img
                            // when its type field is "3".
                            AttachListBean attachListBean6 = relJson3.getAttachList().get(0);
                            if (attachListBean6.getType().equals("3")) {
                                int Width = Integer.parseInt(attachListBean6.getWidth());
                                int Height = Integer.parseInt(attachListBean6.getHeight());

                                if (Width > 800) {
                                    Width = Width * 6 / 10;
                                    Height = Height * 6 / 10;
                                } else if (Width <= 800 && Width > 400) {
                                    Width = Width * 7 / 10;
                                    Height = Height * 7 / 10;
                                } else if (Width >= 200 && Width <= 400) {
                                    Width = Width * 8 / 10;
                                    Height = Height * 8 / 10;
                                }
                                String img = StringUrlUtil.checkSeparator(attachListBean6.getThumbnailUrl());
                                final String toImg = StringUrlUtil.checkSeparator(attachListBean6.getUrl());
                                GlideApp.with(context)
                                        .load(static_URL5 + img)//图片地址
                                        .placeholder(R.mipmap.default_large_image)
                                        .error(R.mipmap.default_large_image)
                                        .apply(new com.bumptech.glide.request.RequestOptions()
                                                .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                                                .encodeQuality(75)
                                                .override(Width, Height))
                                        .centerCrop()
                                        .into(viewHolder6.recall_comment_img);
                                viewHolder6.recall_comment_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                        intent.putExtra("PHOTO_URL", static_URL5 + toImg);
                                        context.startActivity(intent);
                                    }
                                });
                            }

                            List<ZhiboContentBean> list13 = formatData(relJson3.getContent());
                            createView(list13, viewHolder6.recall_chat_content_container);
                            viewHolder6.item2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comment_id = relJson3.getId();
                                    showPop();
                                }
                            });
                        }
                    }
                    break;


            }

        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();

        }

        /**
         * Views of tw_chat_item1; comment_content_container receives the parsed message pieces,
         * and item is the click area for replies.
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

                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
                chat_content = (TextView) itemView.findViewById(R.id.chat_content);
                comment_content_container = (LinearLayout) itemView.findViewById(R.id.comment_content_container);
                item = (LinearLayout) itemView.findViewById(R.id.item);

            }
        }

        /**
         * Views of tw_chat_item2. item1 is the message block and item2 the quoted block, and each
         * has its own content container.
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

                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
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

        /**
         * Views of tw_chat_item3, which adds recall_chat_img for the quoted message's attachment;
         * item2 is the only click area.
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

                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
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

        /**
         * Views of tw_chat_item4, which adds chat_img for the message's own attachment.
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

                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
                chat_content = (TextView) itemView.findViewById(R.id.chat_content);
                chat_img = (ImageView) itemView.findViewById(R.id.chat_img);
                item = (LinearLayout) itemView.findViewById(R.id.item);
                chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);

            }
        }

        /**
         * Views of tw_chat_item5: the message's own image plus a quoted block with its own click
         * area and container.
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

                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
                chat_content = (TextView) itemView.findViewById(R.id.chat_content);
                chat_img = (ImageView) itemView.findViewById(R.id.chat_img);
                recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) itemView.findViewById(R.id.recall_chat_content);
                item1 = (LinearLayout) itemView.findViewById(R.id.item1);
                item2 = (LinearLayout) itemView.findViewById(R.id.item2);
                chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);

            }
        }

        /**
         * Views of tw_chat_item6: the message image in chat_img and the quoted message's image in
         * recall_comment_img.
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

                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
                chat_content = (TextView) itemView.findViewById(R.id.chat_content);
                chat_img = (ImageView) itemView.findViewById(R.id.chat_img);
                recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) itemView.findViewById(R.id.recall_chat_content);
                recall_comment_img = (ImageView) itemView.findViewById(R.id.recall_comment_img);
                item1 = (LinearLayout) itemView.findViewById(R.id.item1);
                item2 = (LinearLayout) itemView.findViewById(R.id.item2);
                chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);

            }
        }
    }

    /**
     * Splits content on the literal marker [face_value: into an ordered list of text and
     * face-image pieces. Example: "hi[face_value:smile.png]there" splits into "hi" and
     * "smile.png]there". "hi" is the first chunk and has no ], so it becomes text. smile.png
     * becomes an image under asset/face/, and "there" becomes text. With no marker the whole
     * string is a single text piece.
     */
    private List<ZhiboContentBean> formatData(String content) {
        String Static_URL = UrlUtil.getStaticUrl(getActivity());
        // The bracket is escaped because split takes a regex. A string that starts with the marker
        // yields an empty first chunk, which the empty check below skips.
        String[] con = content.split("\\[face_value:");
        List<ZhiboContentBean> zhiboContentBeanList = new ArrayList<ZhiboContentBean>();
        if (con.length > 1) {
            for (int i = 0; i < con.length; i++) {
                String item = con[i];
                if (!item.equals("")) {
                    // The whole chunk is a face file name plus its closing bracket, so only the
                    // bracket is cut off. Example: "a.gif]" gives asset/face/a.gif.
                    if (item.endsWith(".jpg]") || item.endsWith(".png]") || item.endsWith(".gif]")) {
                        String imgUrl = Static_URL + "asset/face/" + item.substring(0, item.length() - 1);
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "ImageView";
                        zhiboContentBean.imageUrl = imgUrl;
                        zhiboContentBeanList.add(zhiboContentBean);
                    } else {
                        int index = item.indexOf("]");
                        // The first chunk comes before any marker, so a ] in it is ordinary text.
                        // A later chunk with no ] has no name ending and is also kept whole as
                        // text.
                        if (i == 0 || index < 0) {
                            ZhiboContentBean ContentBean = new ZhiboContentBean();
                            ContentBean.viewType = "TextView";
                            ContentBean.textContent = item;
                            zhiboContentBeanList.add(ContentBean);

                        } else {
                            // content_txt starts at the ], so the startsWith check below holds,
                            // and substring(1) drops the bracket from the trailing text.
                            String txt = item.substring(0, index);
                            String content_txt = item.substring(index, item.length());
                            // An empty name (the marker followed straight by ]) adds no image,
                            // only the text after it.
                            if (!txt.equals("")) {
                                String imgUrl = Static_URL + "asset/face/" + txt.substring(0, txt.length());

                                ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                zhiboContentBean.viewType = "ImageView";
                                zhiboContentBean.imageUrl = imgUrl;
                                zhiboContentBeanList.add(zhiboContentBean);
                            }
                            if (!content_txt.equals("")) {
                                if (content_txt.startsWith("]")) {
                                    ZhiboContentBean ContentBean = new ZhiboContentBean();
                                    ContentBean.viewType = "TextView";
                                    ContentBean.textContent = content_txt.substring(1, content_txt.length());
                                    zhiboContentBeanList.add(ContentBean);
                                }
                            }
                        }

                    }

                }
            }
        } else {
            ZhiboContentBean ContentBean = new ZhiboContentBean();
            ContentBean.viewType = "TextView";
            ContentBean.textContent = content;
            zhiboContentBeanList.add(ContentBean);
        }


        return zhiboContentBeanList;
    }

    /**
     * Same parsing as formatData(String), applied to the bean's own content. content must be
     * non-null, because split is called on it.
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean item) {
        String content = item.content;
        String Static_URL = UrlUtil.getStaticUrl(getActivity());
        // Example: "[face_value:a.gif]" gives an empty chunk, which is skipped, and "a.gif]",
        // which becomes one image with no text.
        String[] con = content.split("\\[face_value:");
        List<ZhiboContentBean> zhiboContentBeanList = new ArrayList<ZhiboContentBean>();
        if (con.length > 1) {
            for (int i = 0; i < con.length; i++) {
                String s = con[i];
                if (!s.equals("")) {
                    if (s.endsWith(".jpg]") || s.endsWith(".png]") || s.endsWith(".gif]")) {
                        String imgUrl = Static_URL + "asset/face/" + s.substring(0, s.length() - 1);
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "ImageView";
                        zhiboContentBean.imageUrl = imgUrl;
                        zhiboContentBeanList.add(zhiboContentBean);
                    } else {
                        int index = s.indexOf("]");
                        if (i == 0 || index < 0) {
                            ZhiboContentBean ContentBean = new ZhiboContentBean();
                            ContentBean.viewType = "TextView";
                            ContentBean.textContent = s;
                            zhiboContentBeanList.add(ContentBean);

                        } else {
                            String txt = s.substring(0, index);
                            String content_txt = s.substring(index, s.length());
                            if (!txt.equals("")) {
                                String imgUrl = Static_URL + "asset/face/" + txt.substring(0, txt.length());

                                ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                zhiboContentBean.viewType = "ImageView";
                                zhiboContentBean.imageUrl = imgUrl;
                                zhiboContentBeanList.add(zhiboContentBean);
                            }
                            if (!content_txt.equals("")) {
                                if (content_txt.startsWith("]")) {
                                    ZhiboContentBean ContentBean = new ZhiboContentBean();
                                    ContentBean.viewType = "TextView";
                                    ContentBean.textContent = content_txt.substring(1, content_txt.length());
                                    zhiboContentBeanList.add(ContentBean);
                                }
                            }
                        }

                    }

                }
            }
        } else {
            ZhiboContentBean ContentBean = new ZhiboContentBean();
            ContentBean.viewType = "TextView";
            ContentBean.textContent = content;
            zhiboContentBeanList.add(ContentBean);
        }


        return zhiboContentBeanList;
    }

    /**
     * Clears the container first, because row holders are recycled and rebinding would otherwise
     * stack pieces from earlier items. Text pieces become 16sp TextViews in #333333. Image pieces
     * become ImageViews, sized at a fixed 250x250 pixels for GIF URLs and at wrap_content
     * otherwise.
     */
    private void createView(List<ZhiboContentBean> zhiboContentBeanList, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        for (int i = 0; i < zhiboContentBeanList.size(); i++) {
            ZhiboContentBean ContentBean = zhiboContentBeanList.get(i);
            String type = ContentBean.viewType;
            if (type.equals("TextView")) {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(ContentBean.textContent);
                linearLayout.addView(textView);
            } else if (type.equals("ImageView")) {
                ImageView iv = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (ContentBean.imageUrl.endsWith("gif")) {
                    LinearLayout.LayoutParams layoutParamsGif = new LinearLayout.LayoutParams(250, 250);
                    iv.setLayoutParams(layoutParamsGif);
                } else {
                    iv.setLayoutParams(layoutParams);
                }
                // Glide is bound to this fragment, so these loads follow the fragment's lifecycle
                // rather than the activity's.
                GlideApp.with(this)
                        .load(ContentBean.imageUrl)//图片网址
                        .placeholder(R.color.glide_default_color)//图片加载出来前，显示的图片
                        .error(R.color.glide_default_color)//图片加载失败显示的图片
                        .centerCrop().into(iv);
                linearLayout.addView(iv);
            }
        }
    }

    /**
     * Starts the loading chain for a broadcast. It stores the page_info path in jsonUrl for reLoad
     * and requests page info from the same directory; CommentPathUtil.getPath(id) supplies the
     * directory level between zhibo and the id.
     */
    private void getJsonData(final String id) {
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(id) + "/" + id + "/chat/page_info.json";

        String info_jsonUrl = StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json";

        pageInfoData(info_jsonUrl, StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
   }

    /**
     * Pull-to-refresh entry: it restarts at page 1, re-enables load-more, then repeats the
     * page-info request. dataStatus is not reset here, so it keeps its old value unless the new
     * page info has temp_page_count above 0.
     */
    private void reLoad() {
        page = 1;
        refreshLayout.setNoMoreData(false);

        if (jsonUrl != null && !jsonUrl.equals("")) {
            String info_jsonUrl = StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json";

            pageInfoData(info_jsonUrl, StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    /**
     * Conditional GET of page_info.json. Whatever the source of the JSON (a fresh body, a 304, a
     * failure or a non-JSON body), the same counts and dataStatus are derived. The result goes to
     * handler as 3 to continue with the index, 1 when total_count is 0, or 10 when no page info is
     * available. A 304 with nothing cached sends no code.
     */
    private void pageInfoData(String jsonUrl, final String path, final String jsonName) {
        final String static_URL = UrlUtil.getStaticUrl(getActivity());
        // The cache key is sourceId plus chat_pageinfo. Its JSON carries the saved header under
        // the key timestemp, spelled that way in every reader and writer.
        String Json = (String) SPUtils.get(getActivity(), sourceId + "chat_pageinfo", "");
        String timestamp;
        if (!TextUtils.isEmpty(Json)) {
            JSONObject jsa = JSON.parseObject(Json);
            timestamp = jsa.getString("timestemp");
        } else {
            // With no cached copy, a fixed literal is sent instead of a stored date.
            timestamp = "1234567";
        }
        Request request = new Request.Builder()
                .url(static_URL + jsonUrl)
                .addHeader("If-Modified-Since", timestamp)
                .build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: rebuild from the cached page info, or report 10 when there is
                // none.
                call.cancel();

                String Json = (String) SPUtils.get(getActivity(), sourceId + "chat_pageinfo", "");
                if (!TextUtils.isEmpty(Json)) {
                    JSONObject jsa = JSON.parseObject(Json);
                    pageInfoBean = JSONObject.parseObject(jsa.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // Example: 1 temporary page and 3 fixed pages give total_page_count 4.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    // Example: temp_page_count 1, fixed_page_count 3 and temp_count 4 give
                    // dataStatus 2; temp_count 12 would give 1, and fixed_page_count 0 gives 3.
                    // With temp_page_count 0 the previous dataStatus is kept.
                    if (total_count > 0) {
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
             
                                        dataStatus = 1;
                                    } else {

                                        dataStatus = 2;
                                    }
                                } else {
              
                                    dataStatus = 3;//fixed_page==0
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

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 carries a new body. Its Last-Modified header is kept so the next
                // request can be conditional on it.
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    boolean b = ParseIsJsonUtil.isJson(result);
                    // A 200 body that is not JSON is handled like a failure, from the cached copy,
                    // with 10 when nothing is cached.
                    if (b == false) {
                        String Json = (String) SPUtils.get(getActivity(), sourceId + "chat_pageinfo", "");
                        if (!TextUtils.isEmpty(Json)) {
                            JSONObject jsa = JSON.parseObject(Json);
                            pageInfoBean = JSONObject.parseObject(jsa.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;
                            // Cached page info is classified exactly as a fresh body would be.
                            if (total_count > 0) {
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
                            } else {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            return;
                        } else {
                            handler.sendEmptyMessage(10);
                            return;

                        }
                    }
                    // The header value is stored inside the JSON itself, so a single cached string
                    // holds both the data and its timestamp.
                    JSONObject jsonObj = JSONObject.parseObject(result);

                    jsonObj.put("timestemp", timestemp);

                    pageInfoBean = JSONObject.parseObject(jsonObj.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    // Classification of the fresh counts; see the example in onFailure.
                    if (total_count > 0) {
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

                        // Cached only when the chat is non-empty, both as a file under path and in
                        // SPUtils. An empty chat leaves any older cache in place.
                        FileHelper.writeConfigToSDCard(path, jsonName, jsonObj.toJSONString());
                        SPUtils.put(getActivity(), sourceId + "chat_pageinfo", jsonObj.toJSONString());
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else if (response.code() == 304) {
                    response.close();
                    String Json = (String) SPUtils.get(getActivity(), sourceId + "chat_pageinfo", "");
                    if (!TextUtils.isEmpty(Json)) {
                        JSONObject jsa = JSON.parseObject(Json);
                        pageInfoBean = JSONObject.parseObject(jsa.toJSONString(), CommentPageInfoBean.class);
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
                        } else {
                            handler.sendEmptyMessage(1);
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
     * Loads a list file (index.json in the shown call) with the same conditional GET and cache
     * fallback, fills tbList from its page_data array, then sends 6, or 11 when no data is
     * available. With isBlock false the items keep server order and page advances. With isBlock
     * true the items are reversed, de-duplicated by id, and fixed_page_count is decremented
     * instead. Only a fresh 200 body writes the cache and the total snapshot.
     */
    private void listIndexData(String jsonUrl, final String path, final String jsonName, final boolean isBlock) {

        final String static_URL = UrlUtil.getStaticUrl(getActivity());
        // The cache key is sourceId, then "chat", then the file name, so the index and each fixed
        // page are cached separately.
        String Json = (String) SPUtils.get(getActivity(), sourceId + "chat" + jsonName, "");
        String timestamp;
        if (!TextUtils.isEmpty(Json)) {
            JSONObject jsa = JSON.parseObject(Json);
            timestamp = jsa.getString("timestemp");
        } else {
            timestamp = "1234567";
        }
        Request request = new Request.Builder()
                .url(static_URL + jsonUrl)
                .addHeader("If-Modified-Since", timestamp)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: rebuild from the cached list, or send 11 when nothing is
                // cached.
                call.cancel();
                String Json = (String) SPUtils.get(getActivity(), sourceId + "chat" + jsonName, "");
                if (!TextUtils.isEmpty(Json)) {
                    JSONObject jsa = JSON.parseObject(Json);
                    JSONArray jsonArray2 = jsa.getJSONArray("page_data");
                    // tbList is emptied before merging, so the overlap scan below matches nothing,
                    // and tbList ends up holding exactly the new items.
                    tbList.clear();
                    if (isBlock == true) {
                        List<RecycleCommentNewsBean> items = new ArrayList<RecycleCommentNewsBean>();
                        for (int j = 0; j < jsonArray2.size(); j++) {
                            RecycleCommentNewsBean news = JSONObject.parseObject(jsonArray2.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                            items.add(news);
                        }
                        // Reversed so the file's last entry comes first; later duplicates of an id
                        // are then removed, keeping the first occurrence in reversed order.
                        // Example: ids a, b, a, c reverse to c, a, b, a and reduce to c, a, b.
                        Collections.reverse(items);
                        int num = items.size();
                        for (int i = 0; i < num - 1; i++) {//循环确定要删除的元素
                            RecycleCommentNewsBean zhiboNewsBean = items.get(i);
                            for (int j = i + 1; j < num; j++) {//循环查找所有符合条件的元素并对应删除
                                if (items.get(j).id.equals(zhiboNewsBean.id)) {
                                    items.remove(j);//每删除一个元素向前移动一次元素进行补位
                                    j--;//每次移动元素保证下次判断为同一个元素时也可删除
                                    num--;
                                }
                            }
                        }
                        // The block path counts down the fixed pages instead of advancing page.
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> intersList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean newsBean = tbList.get(i);
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j).id.equals(newsBean.id)) {
                                    intersList.add(newsBean);
                                }
                            }
                        }
                        // Adding the new items and then removing the overlapping old ones leaves
                        // one bean per id when tbList already held entries.
                        tbList.addAll(items);
                        tbList.removeAll(intersList);
                    } else {
                        List<RecycleCommentNewsBean> items = new ArrayList<RecycleCommentNewsBean>();
                        for (int j = 0; j < jsonArray2.size(); j++) {
                            RecycleCommentNewsBean news = JSONObject.parseObject(jsonArray2.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                            items.add(news);
                        }
                        List<RecycleCommentNewsBean> intersList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean newsBean = tbList.get(i);
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j).id.equals(newsBean.id)) {
                                    intersList.add(newsBean);
                                }
                            }
                        }
                        tbList.addAll(items);
                        tbList.removeAll(intersList);
                        // The plain merge moves page from 1 to 2, which the handler reads as the
                        // first render.
                        page++;
                    }
                    handler.sendEmptyMessage(6);
                } else {
                    // No cached index, so 11 shows the empty view with a toast.
                    handler.sendEmptyMessage(11);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String result = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(result);
                    // A 200 body that is not JSON falls back to the cached list, just as a failure
                    // does.
                    if (isJson == false) {
                        String Json = (String) SPUtils.get(getActivity(), sourceId + "chat" + jsonName, "");
                        if (!TextUtils.isEmpty(Json)) {
                            JSONObject jsa = JSON.parseObject(Json);
                            JSONArray jsonArray2 = jsa.getJSONArray("page_data");
                            tbList.clear();
                            if (isBlock == true) {
                                List<RecycleCommentNewsBean> items = new ArrayList<RecycleCommentNewsBean>();
                                for (int j = 0; j < jsonArray2.size(); j++) {
                                    RecycleCommentNewsBean news = JSONObject.parseObject(jsonArray2.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                                    items.add(news);
                                }
                                Collections.reverse(items);
                                int num = items.size();
                                for (int i = 0; i < num - 1; i++) {//循环确定要删除的元素
                                    RecycleCommentNewsBean zhiboNewsBean = items.get(i);
                                    for (int j = i + 1; j < num; j++) {//循环查找所有符合条件的元素并对应删除
                                        if (items.get(j).id.equals(zhiboNewsBean.id)) {
                                            items.remove(j);//每删除一个元素向前移动一次元素进行补位
                                            j--;//每次移动元素保证下次判断为同一个元素时也可删除
                                            num--;
                                        }
                                    }
                                }
                                fixed_page_count--;
                                List<RecycleCommentNewsBean> intersList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean newsBean = tbList.get(i);
                                    for (int j = 0; j < items.size(); j++) {
                                        if (items.get(j).id.equals(newsBean.id)) {
                                            intersList.add(newsBean);
                                        }
                                    }
                                }
                                tbList.addAll(items);
                                tbList.removeAll(intersList);
                            } else {
                                List<RecycleCommentNewsBean> items = new ArrayList<RecycleCommentNewsBean>();
                                for (int j = 0; j < jsonArray2.size(); j++) {
                                    RecycleCommentNewsBean news = JSONObject.parseObject(jsonArray2.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                                    items.add(news);
                                }
                                List<RecycleCommentNewsBean> intersList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean newsBean = tbList.get(i);
                                    for (int j = 0; j < items.size(); j++) {
                                        if (items.get(j).id.equals(newsBean.id)) {
                                            intersList.add(newsBean);
                                        }
                                    }
                                }
                                tbList.addAll(items);
                                tbList.removeAll(intersList);
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(11);
                        }
                        return;
                    }
                    // Fresh body: the Last-Modified value is stored into the JSON before it is
                    // cached.
                    JSONObject jsonObj = JSONObject.parseObject(result);
                    jsonObj.put("timestemp", timestemp);
                    JSONArray jsonArray = jsonObj.getJSONArray("page_data");

                    // Fresh data replaces the index list entirely; the parsing below matches the
                    // cached paths.
                    tbList.clear();
                    if (isBlock == true) {
                        List<RecycleCommentNewsBean> items = new ArrayList<RecycleCommentNewsBean>();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            RecycleCommentNewsBean news = JSONObject.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                            items.add(news);
                        }
                        Collections.reverse(items);
                        int num = items.size();
                        for (int i = 0; i < num - 1; i++) {//循环确定要删除的元素
                            RecycleCommentNewsBean zhiboNewsBean = items.get(i);
                            for (int j = i + 1; j < num; j++) {//循环查找所有符合条件的元素并对应删除
                                if (items.get(j).id.equals(zhiboNewsBean.id)) {
                                    items.remove(j);//每删除一个元素向前移动一次元素进行补位
                                    j--;//每次移动元素保证下次判断为同一个元素时也可删除
                                    num--;
                                }
                            }
                        }
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> intersList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean newsBean = tbList.get(i);
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j).id.equals(newsBean.id)) {
                                    intersList.add(newsBean);
                                }
                            }
                        }
                        tbList.addAll(items);
                        tbList.removeAll(intersList);
                    } else {
                        List<RecycleCommentNewsBean> items = new ArrayList<RecycleCommentNewsBean>();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            RecycleCommentNewsBean news = JSONObject.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                            items.add(news);
                        }
                        List<RecycleCommentNewsBean> intersList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean newsBean = tbList.get(i);
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j).id.equals(newsBean.id)) {
                                    intersList.add(newsBean);
                                }
                            }
                        }
                        tbList.addAll(items);
                        tbList.removeAll(intersList);
                        page++;
                    }
                    // Cached as a file under path and in SPUtils, and only here, on a fresh JSON
                    // body.
                    FileHelper.writeConfigToSDCard(path, jsonName, jsonObj.toJSONString());
                    SPUtils.put(getActivity(), sourceId + "chat" + jsonName, jsonObj.toJSONString());
                    // Each bean goes through fastjson again, so the snapshot holds the bean's
                    // serialised fields, including the type string, not the raw server entries.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {

                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(tbList.get(i)));

                        total.add(jsonObject);
                    }

                    // Saved only right after a plain merge from page 1; a block merge leaves page
                    // unchanged.
                    if (page == 2) {
                        SPUtils.put(getActivity(), sourceId + "chat", total.toJSONString());
                    }
                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    response.close();
                    String Json = (String) SPUtils.get(getActivity(), sourceId + "chat" + jsonName, "");
                    if (!TextUtils.isEmpty(Json)) {
                        JSONObject jsa = JSON.parseObject(Json);
                        JSONArray jsonArray2 = jsa.getJSONArray("page_data");

                        tbList.clear();
                        if (isBlock == true) {
                            List<RecycleCommentNewsBean> items = new ArrayList<RecycleCommentNewsBean>();
                            for (int j = 0; j < jsonArray2.size(); j++) {
                                RecycleCommentNewsBean news = JSONObject.parseObject(jsonArray2.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                                items.add(news);
                            }
                            Collections.reverse(items);
                            int num = items.size();
                            for (int i = 0; i < num - 1; i++) {//循环确定要删除的元素
                                RecycleCommentNewsBean zhiboNewsBean = items.get(i);
                                for (int j = i + 1; j < num; j++) {//循环查找所有符合条件的元素并对应删除
                                    if (items.get(j).id.equals(zhiboNewsBean.id)) {
                                        items.remove(j);//每删除一个元素向前移动一次元素进行补位
                                        j--;//每次移动元素保证下次判断为同一个元素时也可删除
                                        num--;
                                    }
                                }
                            }
                            fixed_page_count--;
                            List<RecycleCommentNewsBean> intersList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean newsBean = tbList.get(i);
                                for (int j = 0; j < items.size(); j++) {
                                    if (items.get(j).id.equals(newsBean.id)) {
                                        intersList.add(newsBean);
                                    }
                                }
                            }
                            tbList.addAll(items);
                            tbList.removeAll(intersList);
                        } else {
                            List<RecycleCommentNewsBean> items = new ArrayList<RecycleCommentNewsBean>();
                            for (int j = 0; j < jsonArray2.size(); j++) {
                                RecycleCommentNewsBean news = JSONObject.parseObject(jsonArray2.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                                items.add(news);
                            }
                            List<RecycleCommentNewsBean> intersList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean newsBean = tbList.get(i);
                                for (int j = 0; j < items.size(); j++) {
                                    if (items.get(j).id.equals(newsBean.id)) {
                                        intersList.add(newsBean);
                                    }
                                }
                            }
                            tbList.addAll(items);
                            tbList.removeAll(intersList);
                            page++;
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    response.close();
                    handler.sendEmptyMessage(11);
                }

            }
        });
    }


    /**
     * Builds the URL of the fixed page numbered fixed_page_count, zero-padded to nine digits, so
     * pages are fetched newest first as the count drops. Example: 12 gives 000000012.json, 345
     * gives 000000345.json and 7 gives 000000007.json; 10000 or more gives ten or more digits.
     */
    private void getStaticFirstPage() {
        String static_URL = UrlUtil.getStaticUrl(getActivity());
        // first_url only supplies the directory passed on as path; the file name passed on comes
        // from json_url.
        String first_url = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/" + "000000001.json";
        String json_url;
        if (fixed_page_count >= 1000) {
            json_url = static_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            json_url = static_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/" + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            json_url = static_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/" + "0000000" + fixed_page_count + ".json";
        } else {
            json_url = static_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/" + "00000000" + fixed_page_count + ".json";
        }
        firstStaticJson(json_url, StringUrlUtil.getFilePath(first_url), StringUrlUtil.getFileName(json_url));
  }

    /**
     * Load-more entry. It stops at once when the chat is empty, has a single page, or
     * fixed_page_count has counted down to 0; otherwise it fetches the next older fixed page.
     * Example: with fixed_page_count 3 and dataStatus 1, successive pulls fetch pages 3, 2 and 1,
     * and the fourth reports no more data.
     */
    private void loadMore() {

    	if(total_count==0){
    		refreshLayout.finishLoadMore();
    		return;
    	}

        if (total_page_count == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        
        if(fixed_page_count==0){
        	refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        
        getStaticFirstPage();
    }

    /**
     * Items of the fixed page fetched last, reversed from file order. It is replaced on every
     * fixed fetch, and code 7 appends it to allList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<RecycleCommentNewsBean>();

    /**
     * Fetches one fixed page by its full URL with the same conditional GET. On success from any
     * source it fills staticList in reverse order, decrements fixed_page_count, advances page and
     * sends 7. A non-JSON 200, any other status, or a failure with no cache sends 12; a 304 with
     * no cache sends nothing. Only a fresh body is cached, and only in SPUtils.
     */
    private void firstStaticJson(String jsonUrl, final String path, final String jsonName) {
        String Json = (String) SPUtils.get(getActivity(), sourceId + "chat" + jsonName, "");
        String timestamp;
        if (!TextUtils.isEmpty(Json)) {
            JSONObject jsa = JSONObject.parseObject(Json);
            timestamp = jsa.getString("timestemp");
        } else {
            timestamp = "1234567";
        }
        Request request = new Request.Builder()
                .url(jsonUrl)
                .addHeader("If-Modified-Since", timestamp)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String Json = (String) SPUtils.get(getActivity(), sourceId + "chat" + jsonName, "");
                if (!TextUtils.isEmpty(Json)) {
                    JSONObject jsa = JSON.parseObject(Json);
                    JSONArray jsonArray2 = jsa.getJSONArray("page_data");
                    staticList.clear();
                    for (int j = 0; j < jsonArray2.size(); j++) {
                        RecycleCommentNewsBean new_local = JSON.parseObject(jsonArray2.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(new_local);
                    }
                    Collections.reverse(staticList);
                    // The decrement and page advance happen only after a page is parsed, so a
                    // failed fetch leaves both unchanged and the next pull requests the same file
                    // again.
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
                    String timestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(result);
                    // Unlike the other loaders, a non-JSON body here does not fall back to the
                    // cache.
                    if (isJson == false) {
                        handler.sendEmptyMessage(12);
                        return;
                    }
                    JSONObject jsonObj = JSONObject.parseObject(result);
                    jsonObj.put("timestemp", timestemp);
                    JSONArray jsonArray = jsonObj.getJSONArray("page_data");
                    staticList.clear();
                    for (int j = 0; j < jsonArray.size(); j++) {
                        RecycleCommentNewsBean item_local = JSONObject.parseObject(jsonArray.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(item_local);
                    }
                    // Reversal here matches the reversed order used for the block merge in
                    // listIndexData.
                    Collections.reverse(staticList);
                    SPUtils.put(getActivity(), sourceId + "chat" + jsonName, jsonObj.toJSONString());

                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);
                } else if (response.code() == 304) {
                    response.close();
                    String Json = (String) SPUtils.get(getActivity(), sourceId + "chat" + jsonName, "");
                    if (!TextUtils.isEmpty(Json)) {
                        JSONObject jsa = JSON.parseObject(Json);
                        JSONArray jsonArray2 = jsa.getJSONArray("page_data");
                        staticList.clear();
                        for (int j = 0; j < jsonArray2.size(); j++) {
                            RecycleCommentNewsBean new_local = JSONObject.parseObject(jsonArray2.getJSONObject(j).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(new_local);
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
     * Gives each bean a row type from three facts: non-empty content, its own attachments, and a
     * quoted message with a creator, where the quote's attachments split the quoted case further.
     * No quote gives 1 (text) or 4 (text and image); a quote without an attachment gives 2 or 5; a
     * quote with one gives 3 or 6. With empty content the type is left as parsed. The beans are
     * changed in place and returned in a new list in the same order.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> listBeen) {
        List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
        for (int i = 0; i < listBeen.size(); i++) {
            boolean txt = false;
            boolean img = false;

            RecycleCommentNewsBean bean = listBeen.get(i);
            String item_txt = bean.content;
            if (item_txt == null || item_txt.equals("")) {

            } else {
                txt = true;
            }
            List<AttachListBean> attachListBeanList = bean.attachList;
            // attachList and relJson are both dereferenced, so every bean must carry them, even if
            // they are empty.
            if (attachListBeanList.size() > 0) {
                img = true;
            } else {
                img = false;
            }
            RelJson commentRelJson = bean.relJson;
            if (commentRelJson.getCreator() != null) {
                List<AttachListBean> beanList = commentRelJson.getAttachList();

                if (beanList.size() > 0) {
                    // Only the size of the quote's attachment list decides the type; this entry
                    // itself is not inspected.
                    AttachListBean attlst = beanList.get(0);

                    if (txt == true) {
                        if (img == true) {
                            bean.type = "6";

                        } else {
                            bean.type = "3";

                        }
                    }
                } else {
                    if (txt == true) {
                        if (img == true) {
                            bean.type = "5";
                        } else {
                            bean.type = "2";
                        }
                    }
                }
            } else {
                if (txt == true) {
                    if (img == true) {
                        bean.type = "4";
                    } else {
                        bean.type = "1";
                    }
                }
            }
            list.add(bean);

        }
        return list;
    }

    /**
     * Requires the host to be ImageTextPlayerActivity. Views and both receivers are set up in
     * either branch, but loading starts only when the activity has a ZhiBoBean. sourceId and id
     * are set before initView because the adapter is built with sourceId.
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
            return view;
        } else {
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();
            twchatRefresh();
            getJsonData(sourceId);
            return view;
        }

    }

    /**
     * Posts the received name wrapped in the face-value marker, the same form formatData turns
     * back into a face image. Type 1 allows one retry on a token error, and an empty or missing
     * name is ignored.
     */
    class TWChatSendGifBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String gif = intent.getStringExtra("name");
            if (gif == null || gif.equals("")) {
                return;
            } else {
                submitLiveVideoComment("[face_value:" + gif + "]", 1);

            }
        }
    }

    /**
     * Any TWCHAT broadcast starts the refresh animation, whose listener calls reLoad.
     */
    class TWChatRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Looks up the views, binds the adapter to allList, and wires refresh to reLoad and load-more
     * to loadMore. Auto load-more is off, so older pages load only on an explicit pull.
     */
    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.empty_view);

        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        empty_image = (ImageView) view.findViewById(R.id.load_image);
        refresh = (TextView) view.findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        commentAdapter = new TWChatRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);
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
        share_news.setOnClickListener(this);
        news_comment = (TextView) view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);

        // Runs last because initPop reads news_comment, which is assigned just above.
        initPop();

    }

    /**
     * Builds the comment popup once. It is focusable so the EditText can take input; cancel clears
     * the chosen photos, and submit validates the text before posting as type 1. Dismissal clears
     * comment_id, so the next opening starts a new comment rather than a reply.
     */
    private void initPop() {
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_comment_layout, null);
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = (EditText) popView.findViewById(R.id.comment_edit);
        smileyBtn = popView.findViewById(R.id.btn_emotion);
        btnMore = popView.findViewById(R.id.btn_more);
        rootView = (SmileyInputRoot) popView.findViewById(R.id.root);
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPhotos.clear();
                pop.dismiss();
            }
        });
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String contents = comment_edit.getText().toString();
                // Text is required even when a photo is selected. The network check only chooses
                // between posting and a toast.
                if (contents == null || contents.equals("")) {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                } else {

                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        submitLiveVideoComment(contents, 1);
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }

                }
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                comment_id = "";
            }
        });

        popView.measure(0, 0);
        int[] location = new int[2];
        news_comment.getLocationOnScreen(location);
        initEmotionInput();
    }

    /**
     * Connects the emoji keyboard to the edit box and the submit button, and places the photo grid
     * in the more menu; grid taps go to chosePic with the tapped position.
     */
    private void initEmotionInput() {

        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);


        final View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);

        // 底部的更多菜单，由 btnMore 触发显示
        rootView.setMoreView(moreView, btnMore);
        recycler_view = (RecyclerView) moreView.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        // Four-column grid of the selected photos plus the adapter's own add cell.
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
     * View type 1 from PhotoAdapter opens the picker, limited to one photo, with the camera on and
     * the current selection marked. Any other position opens a preview of the selected photos at
     * that index. onActivityResult handles the result codes 233 and 666.
     */
    public void chosePic(int position) {

        if (photoAdapter.getItemViewType(position) == 1) {
            PhotoPicker.builder().setPhotoCount(1)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(selectedPhotos)
                    .start(getActivity());
        } else {
            PhotoPreview.builder()
                    .setPhotos(selectedPhotos)
                    .setCurrentItem(position)
                    .start(getActivity());
        }
    }

    /**
     * 设置刷新
     */
    private void setRefreshAfterComment() {
        // Resets the loading state, including dataStatus unlike reLoad, then reloads from page
        // info so the new comment can appear.
        dataStatus = 0;
        page = 1;
   
        getJsonData(sourceId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Every result goes to UMShareAPI first for the share callbacks. For 233 and 666,
     * selectedPhotos is replaced with the returned list; a missing extra leaves the selection
     * empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 233: 选择图片返回, 666: 预览图片返回
            if (requestCode == 233 || requestCode == 666) {
                ArrayList<String> photos = null;

                if (data != null) photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                selectedPhotos.clear();
                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The comment button needs a login. The share button builds a web card for the broadcast and
     * does nothing while zhiBoBean is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_comment:
                if (BaseApp.isLogin()) {
                    showPop();
                } else {
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }

                break;
            case R.id.share_news:
                if (zhiBoBean == null) {
                    break;
                }
                // The share link points at the static server's share page, with this broadcast's
                // id as source_id.
                String url = UrlUtil.getStaticUrl(getActivity()) + "mobile/view/share_show?source_type=video&source_id=" + id;
                UMWeb web = new UMWeb(url);
                com.umeng.socialize.media.UMImage thumb = null;
                String img = zhiBoBean.image;
                // The thumbnail is the broadcast image under the static URL, or the app launcher
                // icon when there is none.
                if (img != null && !img.equals("")) {
                    String url1 = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiBoBean.image);
                    thumb = new com.umeng.socialize.media.UMImage(getActivity(), url1);
                } else {
                    thumb = new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher);
                }
                web.setThumb(thumb);
                String description = zhiBoBean.description;
                if (description != null && !description.equals("")) {
                    web.setDescription(zhiBoBean.description);
                } else {
                    // A single space is used when there is no description.
                    web.setDescription(" ");
                }
                web.setTitle(zhiBoBean.title);
                share(web);
                break;
            default:
                break;

        }
    }

    /**
     * Stores pop_from as "2" in SPUtils, then shows the popup at the bottom of news_comment's
     * window. comment_id must be set before this call for the post to become a reply.
     */
    private void showPop() {

        SPUtils.put(getActivity(), "pop_from", "2");
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);


    }

    /**
     * Registers the GIF receiver through the base fragment's registerAppReceiver; onDestroy
     * unregisters it.
     */
    private void gifBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWChatSendGifBroadcastReceiver();
        registerAppReceiver(sendGifBroadcastReceiver, intentFilter);

    }

    /**
     * Registers the refresh receiver the same way; onDestroy unregisters it as well.
     */
    private void twchatRefresh() {
        IntentFilter intentFilter = new IntentFilter(TWCHAT);
        twchatRoomBroadcast = new TWChatRoomBroadcast();
        registerAppReceiver(twchatRoomBroadcast, intentFilter);

    }

    /*
* 评论、回复
* */
    private void submit(String content) {
        // Posts a comment through xUtils as form fields: token (empty when logged out), id as both
        // video_id and zhibo_id, content, comment_id for replies, and the first selected photo. On
        // a success code it clears the input, closes the popup and reloads from page info.
        String url = UrlUtil.getApiUrl(getActivity());
        RequestParams params = new RequestParams(url + "mobile/api/user/save_video_comment");
        if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("token", BaseApp.getToken());
        }
        params.addBodyParameter("video_id", id);
        params.addBodyParameter("zhibo_id", id);

        params.addBodyParameter("content", content);
        if (comment_id != null && !comment_id.equals("")) {
            params.addBodyParameter("comment_id", comment_id);
        }
        if (selectedPhotos.size() > 0) {
            // Only the first selected photo is scaled down and encoded. It is sent as a
            // one-element JSON array whose ori_name is the current time in milliseconds and whose
            // suffix is png.
            android.graphics.Bitmap filePath = ImagePicUtils.lessenUriImage(selectedPhotos.get(0));

            String base64 = ImagePicUtils.convertIconToString(filePath);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("suffix", "png");
            jsonObject.put("base64", base64);
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(jsonObject);
            params.addBodyParameter("file", jsonArray.toJSONString());

        }


        x.http().post(params,
                new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                        if (ex instanceof HttpException) {
                            HttpException apiException = (HttpException) ex;
                            apiException.getCode();
                            apiException.getMessage();
                            apiException.getResult();

                        } else {

                            Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onSuccess(List<BaiduResponse> baiduResponses) {

                        // Expects at least one response element; its string form is parsed as
                        // JSON, and its code field must equal success.
                        if (baiduResponses.get(0) != null) {
                            String data1 = baiduResponses.get(0).toString();
                            System.out.println("获取返回来的数据......" + data1);
                            if (!JSON.parseObject(data1.toString()).getString("code").equals("success")) {//发表评论失败
                                Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                            } else {//发表评论成功
                                comment_edit.setText("");
                                pop.dismiss();
                                Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                                setRefreshAfterComment();//发表成功重新请求第一页评论
                            }
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    /**
     * Same fields as submit, sent through Commrequest. Type 1 is a first attempt: a failure with
     * the token-mismatch message queues the same content on handler code 9, and it is sent again
     * as type 2. A type 2 failure only shows a toast, so at most one retry happens. Success clears
     * the text, the photos and the grid and closes the popup, but does not reload the list.
     */
    private void submitLiveVideoComment(String content, final int type) {
        LiveVideoCommentModel liveVideoCommentModel = new LiveVideoCommentModel();
        if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            liveVideoCommentModel.token = "";
        } else {
            liveVideoCommentModel.token = BaseApp.getToken();
        }
        liveVideoCommentModel.video_id = id;
        liveVideoCommentModel.zhibo_id = id;
        liveVideoCommentModel.content = content;
        if (comment_id != null && !comment_id.equals("")) {
            liveVideoCommentModel.comment_id = comment_id;
        }
        if (selectedPhotos.size() > 0) {
            android.graphics.Bitmap filePath = ImagePicUtils.lessenUriImage(selectedPhotos.get(0));

            String base64 = ImagePicUtils.convertIconToString(filePath);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("suffix", "png");
            jsonObject.put("base64", base64);
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(jsonObject);
            liveVideoCommentModel.file = jsonArray.toJSONString();
        }

        Commrequest.submitTWLiveComment(getActivity(), liveVideoCommentModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errorMsg) {

                if (type == 1) {
                    if (errorMsg != null && errorMsg.equals("令牌不正确")) {

                        Message msg = new Message();
                        // The retry goes through handler, so it runs on the main thread and
                        // re-reads comment_id and selectedPhotos at that moment.
                        msg.obj = content;
                        msg.what = 9;
                        handler.sendMessage(msg);
                    } else {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int statusCode) {

                comment_edit.setText("");
                selectedPhotos.clear();
                photoAdapter.notifyDataSetChanged();
                pop.dismiss();
                Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
            }
        });

    }

    //分享
    private void share(UMWeb web) {
        // Opens the share board centred, with a cancel button and no indicator, offering four
        // platforms; results go to umShareListener.
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE, com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }
}
