/*
 * Shows the comment stream of a picture-and-text live room and lets a logged-in user post to it,
 * with text, face images and one attached photo. Loading runs as a chain. First page_info.json
 * supplies page counts and a dataStatus. The handler then requests index.json for the newest
 * entries, and numbered static pages are fetched one at a time, counting down from
 * fixed_page_count. Every request sends If-Modified-Since from a copy cached in SharedPreferences,
 * and each network callback posts its merge to the UI thread and reports the outcome to the
 * handler by message number. The handler rebuilds allList, which the inner adapter renders, from
 * tbList and staticList.
 */
package com.raltetix.news.yangjiangrb.video.fragment;

import com.umeng.analytics.MobclickAgent;


import org.xutils.http.RequestParams;
import org.xutils.ex.HttpException;

import android.app.ActionBar;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.fragment.BaseAppFragment;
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
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.audio.MediaManager;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;
import com.raltetix.news.yangjiangrb.homenews.model.CommentPageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiboContentBean;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.face.emotioninput.SmileyInputRoot;
import com.raltetix.news.yangjiangrb.video.fragment.view.TWItemViewTypeControl;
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

/**
 * Must be hosted by VideoLiveAndReviewActivity, because onCreateView casts getActivity() to it.
 * Clicks on the comment bar and the share button come to this class's onClick.
 */
public class LiveLiveRoomFragment extends BaseAppFragment implements View.OnClickListener {


    private RecyclerView mRecyclerView;
    /**
     * Renders allList and keeps that same list object. The handler therefore clears and refills
     * allList in place and then calls notifyDataSetChanged; assigning a new list to the field
     * would leave the adapter showing the old one.
     */
    private TWLiveRoomAdapter commentAdapter;
    /**
     * Relative path of page_info.json, set by getJsonData. reLoad does nothing while this is still
     * empty, so a pull-down before any load has started sends no request.
     */
    private String jsonUrl = "";
    /**
     * Entries of index.json, the newest page. listIndexData clears this list and refills it from
     * page_data each time index.json is merged.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * The list the adapter shows. Handler cases 4, 6, 7 and 12 rebuild it from tbList and/or
     * staticList after passing each list through makeListData.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * Selects the live room's folder in every static URL and prefixes every SharedPreferences
     * cache key. It stays null when the activity supplied no ZhiBoBean.
     */
    private String sourceId;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last parsed page_info.json. Its counts are copied into the paging fields below on every path
     * that reads it.
     */
    private CommentPageInfoBean pageInfoBean;
    /**
     * The single OkHttp client used by pageInfoData, listIndexData and firstStaticJson for their
     * conditional GET requests.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient(); //请求客户端
    /**
     * Number of the next static page to request, starting at page_info's value. Each merged static
     * page lowers it by one, and loadMore stops at zero. Example: starting at 3, the first request
     * is for 000000003.json, and the next pull-up asks for 000000002.json.
     */
    private int fixed_page_count = 0;
    /**
     * Number of temporary pages from page_info. A value above zero is the first condition for any
     * non-zero dataStatus.
     */
    private int temp_page_count = 0;
    /**
     * Sum of the temporary and fixed page counts, for example 1 + 3 = 4. When it equals 1,
     * loadMore shows the no-more-data footer.
     */
    private int total_page_count = 0;
    /**
     * JSON copy of tbList, rebuilt after each fresh index.json download. On a first load it is
     * stored under sourceId+"admin".
     */
    private JSONArray total;
    /**
     * Total number of comments from page_info. A value of zero or less sends message 1 and shows
     * the empty view. When it is 0, loadMore only closes the footer.
     */
    private int total_count = 0;
    /**
     * Comment count on the temporary pages from page_info. When both page counts are at least 1, a
     * value of 10 or more gives dataStatus 1 and a smaller value gives dataStatus 2.
     */
    private int temp_count = 0;
    /**
     * Load-stage counter. It is 1 before index.json, 2 after a plain index merge, 3 after the
     * first static page, and rises by one for each later static page. Handler cases 6, 7 and 12
     * read it to tell a first load from a pull-up.
     */
    private int page = 1;
    /**
     * Id of the comment being replied to. Tapping a row sets it, submit sends it as comment_id,
     * and closing the popup resets it to empty so the next post from the bottom bar is a top-level
     * comment.
     */
    private String comment_id = "";
    /**
     * Live item id. It is sent as both video_id and zhibo_id, and the share link uses it as
     * source_id.
     */
    private String id;



    /**
     * Shown by handler cases 1, 10 and 11 when there is nothing to list. The data paths of cases
     * 6, 7 and 12 hide it again.
     */
    private View mEmptyLayout;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private ImageView empty_image;
    private TextView refresh;
    /**
     * Live-room data taken from the activity. When it is null, no loading starts and the share
     * button does nothing.
     */
    private ZhiBoBean zhiBoBean;



    /**
     * Broadcast action answered by LiveRoomBroadcast, which starts a pull-down refresh.
     */
    public static final String LIVE = "com.tb.live.refresh";
    /**
     * Broadcast action whose "name" extra is posted as a face comment by
     * TWLiveSendGifBroadcastReceiver.
     */
    public static final String GIFNOTICE = "com.tb.twlive.sendGif";


    /**************表示发布评论***********/
    private TextView comment_dialog_cancle; //取消
    private TextView comment_dialog_submit; //提交

    private EditText comment_edit; //评论内容
    /**
     * Emotion input panel. initEmotionInput links it to comment_edit, smileyBtn and the submit
     * button, and attaches the photo menu to btnMore.
     */
    private SmileyInputRoot rootView ;
    private View smileyBtn ; //表情按钮
    private View btnMore ; //更多按钮

    /**
     * Opens the popup for logged-in users. It is also the anchor view that showPop uses to place
     * the popup.
     */
    public TextView news_comment; //底部弹出评论框
    /**
     * Comment popup, built once in initPop and reused. Typed text survives a cancel and is cleared
     * only after a successful post.
     */
    private PopupWindow pop;
    private View popView;
    private PhotoAdapter photoAdapter;
    private RecyclerView recycler_view;//图片选择的
    /**
     * Paths of the chosen photos. The list is shared with photoAdapter, so it must be changed in
     * place and followed by notifyDataSetChanged. Only the first path is encoded and sent.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Set from page_info counts. The value 1 means temporary and fixed pages exist and temp_count
     * >= 10, 2 means both exist and temp_count < 10, and 3 means temporary pages exist but no
     * fixed pages. It is 0 at start and after posting. When temp_page_count is 0, pageInfoData
     * leaves it unchanged, so an earlier value stays.
     */
    private int dataStatus = 0;

    private ImageView share_news;
    private LiveRoomBroadcast liveRoomBroadcast;
    private TWLiveSendGifBroadcastReceiver sendGifBroadcastReceiver;
    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View view;
    /**
     * Bound to the looper of the thread that constructs the fragment. Every network callback posts
     * to the UI thread before sending one of the message numbers below, and each number marks one
     * step or failure of the loading chain.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){

                // Sent by pageInfoData when total_count is zero or less.
                case 1: //加载完成，但是没有数据
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 3: //加载完page_info.json文件，发送此handler消息
                        // Resolves to comment/zhibo/, then CommentPathUtil.getPath(sourceId), then
                        // sourceId/admin/index.json. deleteCache is false, so a successful merge
                        // moves page from 1 to 2.
                        String filePath="comment/zhibo/"+ CommentPathUtil.getPath(sourceId)+"/"+ sourceId+"/"+"admin"+"/"+"index.json";
                        listIndexData(StringUrlUtil.checkSeparator(filePath), StringUrlUtil.getFilePath(filePath), StringUrlUtil.getFileName(filePath),false);

                    break;

                case 4: //加载最后动态数据
                    // Rebuilds the list from tbList alone and hides the spinner. It leaves the
                    // refresh indicators untouched.
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;

                case 6: //将index.json转化为底部的初始数据
                    // With dataStatus 2, the index entries are held back and the static page
                    // numbered fixed_page_count is fetched at once. Case 7 then shows both lists
                    // together, or case 12 shows tbList alone if that fetch fails.
                    if(dataStatus ==2){
                        getStaticFirstPage();
                    }else{
                        // page 2 means this was the first index load of a refresh, so the spinner,
                        // empty view and both indicators are cleared. A higher page only ends the
                        // pull-up. The list is then rebuilt from tbList in both cases.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        commentAdapter.notifyDataSetChanged();
                    }

                    break;
                // Runs after a static page has been merged into staticList.
                case 7: ///获取分页数据
                    //获取数据中转
                    if(page == 3){ //当页码为3时
                        // page 3 means this was the first static page after index.json, so the
                        // list is rebuilt. It holds tbList first (only for dataStatus 1 or 2) and
                        // the static entries after it. Example: 5 index entries and 20 static
                        // entries with dataStatus 1 give 25 rows; with dataStatus 0 or 3 only the
                        // 20 remain.
                        allList.clear();
                        if(dataStatus == 1 || dataStatus ==2) {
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
                        // Later static pages are appended below the rows already shown, so each
                        // pull-up extends the list downward.
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 9:
                    // Second and last attempt to post after a token error. Type 2 makes any
                    // further failure end in a toast.
                    String content = (String) msg.obj;
                    submitLiveVideoComment(content,2);
                    break;
                case 10:
                    // page_info failed and had no cached copy to fall back on.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;

                case 11:
                    // index.json failed and had no cached copy. The toast depends on NetWorkUtil,
                    // choosing between a load failure and no network.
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
                case 12:
                    // A static page failed. At page 2 with dataStatus 2, case 6 had held tbList
                    // back, so it is shown here alone when non-empty, and nothing happens when it
                    // is empty. At page 2 with any other status, only the pull-up ends. At later
                    // pages, the pull-up ends with a toast.
                    if (page == 2) {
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

                    } else {
                        refreshLayout.finishLoadMore();
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Records the analytics event "Forward" both when a share finishes and when it fails. Start
     * and cancel are ignored.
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
     * Entries of the most recently fetched static page, in reverse file order. Case 7 replaces or
     * extends allList with it.
     */
    private List<RecycleCommentNewsBean> staticList =new ArrayList<>();

    /**
     * Fills a row's container with one TextView or ImageView per parsed piece, in order.
     * removeAllViews runs first because recycled rows still hold the previous item's views. A
     * piece whose viewType is neither value adds nothing.
     */
    private void createView(List<ZhiboContentBean> allData, LinearLayout container){
        container.removeAllViews();
        for (int i = 0 ;i< allData.size();i++){
            ZhiboContentBean  zhiboContentBean = allData.get(i);
            String viewType = zhiboContentBean.viewType;
            // viewType is compared without a null check. formatData sets it on every piece it
            // creates.
            if(viewType.equals("TextView")){
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(zhiboContentBean.textContent);
                container.addView(textView);
            }else  if(viewType.equals("ImageView")){
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // A face URL ending in "gif" gets a fixed 250 by 250 pixel box. Any other image
                // uses wrap_content.
                if(zhiboContentBean.imageUrl.endsWith("gif")){
                    imageView.setLayoutParams( new LinearLayout.LayoutParams(250, 250));
                }else{
                    imageView.setLayoutParams(params);
                }
                // A new ImageView is loaded on every bind. The default color shows while loading
                // and if the load fails.
                GlideApp.with(this)
                        .load(zhiboContentBean.imageUrl)
                        .placeholder(R.color.glide_default_color) // can also be a drawable
                        .error(R.color.glide_default_color) // will be displayed if the image cannot be loaded
                        .centerCrop()
                        .into(imageView);
                container.addView(imageView);
            }

        }
    }

    /**
     * Fetches one static page by absolute URL. A fresh copy is cached under
     * sourceId+"admin"+fileName together with its Last-Modified value stored as "timestemp". Each
     * path that yields a page, whether fresh, 304 or cached after failure, fills staticList
     * reversed, lowers fixed_page_count, raises page and sends 7. A failure or a bad status with
     * no cached copy sends 12.
     */
    private void firstStaticJson(String url,final String filePath,final String fileName){
        final String oldString = (String) SPUtils.get(getActivity(), sourceId+"admin" + fileName, "");
        // The cached copy's "timestemp" becomes the If-Modified-Since header. With no cached copy,
        // a fixed value is sent so the header is always present.
        String timestemp="";
        if(!TextUtils.isEmpty(oldString)){
            JSONObject old= JSON.parseObject(oldString);
            timestemp=old.getString("timestemp");
        }else{
            timestemp="1234567";
        }
        Request request = new Request.Builder()
                .url(url).addHeader("If-Modified-Since",timestemp)
                .build();
        //创建/Call
        Call call = client.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // The lists and paging counters are read on the main thread (handler, loadMore, reLoad),
                // so they are changed on it too.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                // Falls back to the cached copy of this page. It is read again here on the UI
                // thread; without one, the load ends with message 12.
                final String oldString = (String) SPUtils.get(getActivity(),sourceId+"admin" + fileName, "");
                if(!TextUtils.isEmpty(oldString)){
                    JSONObject old= JSON.parseObject(oldString);

                    JSONArray newJarry = old.getJSONArray("page_data");
                    staticList.clear();
                    for(int i=0;i<newJarry.size();i++){
                        RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(rcnb);
                    }
                    // Reversal puts the file's last entry first, so a file [a, b, c] is shown as
                    // c, b, a. The same reversal runs on the fresh and 304 paths, so the order
                    // does not depend on where the page came from.
                    Collections.reverse(staticList);
                    // The page is consumed, so the next pull-up asks for the page numbered one
                    // lower.
                    fixed_page_count = fixed_page_count - 1;
                    page = page + 1;
                    handler.sendEmptyMessage(7);
                }else{
                    handler.sendEmptyMessage(12);
                }

                    }
                }, 0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the main thread; the merge runs on it as in onFailure.
                final String body = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                // Only a 200 answer had its body read above. The 304 and other branches close the
                // response unread.
                int code = response.code();
                if (code == 200) {
                    // Saved with the page so the next request for the same file can send it back
                    // as If-Modified-Since. It is empty if the header is missing.
                    String timestamp=response.header("Last-Modified","");
                    String strResult = body;
                    if(!ParseIsJsonUtil.isJson(strResult)){
                        // An answer that is not JSON falls back to the cached page, as a failure does.
                        onFailure(call, null);
                        return;
                    }

                    // The whole parsed object, server content plus timestamp, is what gets cached
                    // below.
                    JSONObject newJson = JSON.parseObject(strResult);
                    newJson.put("timestemp",timestamp);

                    // Entries are converted one by one through their JSON text into
                    // RecycleCommentNewsBean objects.
                    JSONArray newJarry = newJson.getJSONArray("page_data");
                    staticList.clear();
                    for(int i=0;i<newJarry.size();i++){
                        RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(rcnb);
                    }
                    Collections.reverse(staticList);
                    // Written only after a successful parse, so the cache always holds JSON that a
                    // later fallback can read.
                    SPUtils.put(getActivity(),sourceId+"admin" + fileName, newJson.toJSONString());
                    fixed_page_count = fixed_page_count - 1;
                    page = page + 1;
                    handler.sendEmptyMessage(7);

                } else if (response.code() == 304) {
                    // Not modified: the cached copy is used. Without a cached copy, no message is
                    // sent.
                    response.close();
                    final String oldString = (String) SPUtils.get(getActivity(),sourceId+"admin" + fileName, "");
                    if(!TextUtils.isEmpty(oldString)){
                        JSONObject old= JSON.parseObject(oldString);

                        JSONArray newJarry = old.getJSONArray("page_data");
                        staticList.clear();
                        for(int i=0;i<newJarry.size();i++){
                            RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(rcnb);
                        }
                        Collections.reverse(staticList);
                        fixed_page_count = fixed_page_count - 1;
                        page = page + 1;
                        handler.sendEmptyMessage(7);
                    }
                }
                else {
                    // Other status codes leave the cache unchanged and report message 12.
                    response.close();
                    handler.sendEmptyMessage(12);
                }
                    }
                }, 0);
            }
        });
    }




    /**
     * Splits a comment's content on the "[face_value:" marker into text and face-image pieces for
     * createView. Face names become URLs under asset/face/ of the static host. Example:
     * "hi[face_value:a.png]there" splits into "hi" and "a.png]there". The first becomes text; the
     * second has "]" at index 5, so it yields the image asset/face/a.png and the text "there".
     * content must not be null.
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean rcnb) {
        String content =rcnb.content;
        String res_file_url = UrlUtil.getStaticUrl(getActivity());
        // The marker's "[" is escaped because split takes a regular expression. String.split drops
        // trailing empty pieces, so content consisting only of text before a dangling marker
        // yields a single piece.
        String[] temp = content.split("\\[face_value:");
        List<ZhiboContentBean> ChatEntityList = new ArrayList<ZhiboContentBean>();
        if (temp.length > 1) {
            for (int i = 0; i < temp.length; i++) {
                int nextFlagIndex = 0;
                String tempString = temp[i];
                // An empty piece appears when content starts with the marker. It is skipped so no
                // blank TextView is added.
                if (tempString.equals("")) {
                    continue;
                } else {
                    // A piece ending in an image name plus "]" is a whole face with nothing after
                    // it. Only the final "]" is cut off, so "a.gif]" becomes asset/face/a.gif.
                    if (tempString.endsWith(".jpg]") || tempString.endsWith(".png]") || tempString.endsWith(".gif]")) {
                        String imgUrl = res_file_url + "asset/face/" + tempString.substring(0, tempString.length() - 1);
                        ZhiboContentBean zcb = new ZhiboContentBean();
                        zcb.viewType = "ImageView";
                        zcb.imageUrl = imgUrl;
                        ChatEntityList.add(zcb);
                        continue;
                    } else {
                        nextFlagIndex = tempString.indexOf("]");
                        // The first piece precedes any marker, and a piece without "]" was never
                        // closed. Both are shown as plain text unchanged.
                        if (i == 0 || !(nextFlagIndex >= 0)) {
                            ZhiboContentBean zcb = new ZhiboContentBean();
                            zcb.viewType = "TextView";
                            zcb.textContent = tempString;
                            ChatEntityList.add(zcb);
                            continue;
                        } else {
                            String imgUrlString = tempString.substring(0, nextFlagIndex);
                            // leftString starts at the "]". It is stripped below so only the text
                            // after the face remains.
                            String leftString = tempString.substring(nextFlagIndex, tempString.length());
                            if (!imgUrlString.equals("") && imgUrlString != null) {
                                String imgUrl = res_file_url + "asset/face/" + imgUrlString.substring(0, imgUrlString.length());
                                ZhiboContentBean zcb = new ZhiboContentBean();
                                zcb.viewType = "ImageView";
                                zcb.imageUrl = imgUrl;
                                ChatEntityList.add(zcb);
                            }
                            // Only a non-empty remainder after "]" adds a text piece. "b]x" adds
                            // the text "x", and "b]" adds none.
                            if (!leftString.equals("") && leftString.startsWith("]")) {
                                ZhiboContentBean zcb = new ZhiboContentBean();
                                zcb.viewType = "TextView";
                                zcb.textContent = leftString.substring("]".length(), leftString.length());
                                ChatEntityList.add(zcb);
                            }
                            continue;
                        }
                    }
                }
            }
        } else {
            // No marker was found, so split returned a single piece and the whole content becomes
            // one text view.
            ZhiboContentBean zcb = new ZhiboContentBean();
            zcb.viewType = "TextView";
            zcb.textContent = content;
            ChatEntityList.add(zcb);
        }
        return ChatEntityList;
    }

    /**
     * Starts a full load for sourceId. It remembers page_info.json's path in jsonUrl for reLoad
     * and requests the file, which begins the chain of messages 3, 6 and 7.
     */
    private void getJsonData(String sourceId) {
        String temp = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin";
        // pageInfoData receives a relative path; it prefixes the static host itself.
        jsonUrl = temp + "/page_info.json";
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
    }

    /**
     * Requests the static page numbered fixed_page_count, zero-padded to nine digits for numbers
     * below 10000. For example, 7 gives 000000007.json, 42 gives 000000042.json and 1234 gives
     * 000001234.json. The URL is absolute here, unlike the relative paths passed to the other
     * loaders.
     */
    private void getStaticFirstPage() {
        String res_json_url = UrlUtil.getStaticUrl(getActivity());
        int i=fixed_page_count;
        String temp = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin";
        String jsonSplitPrefix = "comment/zhibo/"+ CommentPathUtil.getPath(sourceId)+ "/"+ sourceId;
        String startJson = temp+"/"+"000000001.json";
        String requestUrl="";
        // Each branch adds fewer zeros as the number gains digits, so the digits and zeros
        // together always total nine.
        if(i>=1000){
            requestUrl=res_json_url+jsonSplitPrefix+"/admin/00000"+i+".json";
        }else if(i>=100){
            requestUrl=res_json_url+jsonSplitPrefix+"/admin/000000"+i+".json";
        }else if(i>=10){
            requestUrl=res_json_url+jsonSplitPrefix+"/admin/0000000"+i+".json";
        }else{
            requestUrl=res_json_url+jsonSplitPrefix+"/admin/00000000"+i+".json";
        }

        // The cache name comes from the request URL through StringUrlUtil.getFileName, so each
        // page number has its own cache entry.
        firstStaticJson(requestUrl, StringUrlUtil.getFilePath(startJson), StringUrlUtil.getFileName(requestUrl));
    }

    /**
     * Registers the GIFNOTICE receiver through the base fragment's registerAppReceiver.
     */
    private void gifBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWLiveSendGifBroadcastReceiver();
        registerAppReceiver(sendGifBroadcastReceiver, intentFilter);
    }

    /**
     * Links the emotion panel to the comment box and submit button, and attaches the more-menu
     * holding the photo grid. A tap on a grid cell goes to chosePic with its position.
     */
    private void initEmotionInput() {
        rootView.initSmiley(comment_edit,smileyBtn,comment_dialog_submit);

        //init morebutton menu
        View moreButtonMenu = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu,null);
        rootView.setMoreView(moreButtonMenu,btnMore);
        recycler_view = (RecyclerView) moreButtonMenu.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        // Four columns; the adapter shows the contents of selectedPhotos.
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
     * Builds the comment popup once and resets selectedPhotos. The popup is created focusable
     * (fourth argument) so the edit box can take input. Cancel drops the chosen photos, submit
     * posts as type 1 after text and network checks, and any dismissal clears comment_id.
     * news_comment must already be found, because its location is read here.
     */
    private void initPop(){
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_comment_layout, null);
        // Full width and content height.
        pop = new PopupWindow(popView, ActionBar.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = (EditText) popView.findViewById(R.id.comment_edit);

        //init emotionbutton menu
        smileyBtn = popView.findViewById(R.id.btn_emotion);
        btnMore = popView.findViewById(R.id.btn_more);
        rootView = (SmileyInputRoot) popView.findViewById(R.id.root);
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPhotos.clear();
                pop.dismiss();
            }
        });
        // An empty box is refused even when a photo is chosen. Text made only of spaces passes,
        // because only the empty string is checked.
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = comment_edit.getText().toString();
                if(content!=null&&!content.equals("")){
                    if(NetWorkUtil.isNetworkAvailable(getActivity())){
                        submitLiveVideoComment(content,1);
                    }else{
                        ToastUtils.showShort(getActivity(),"网络不给力");
                    }
                }else{
                    ToastUtils.showShort(getActivity(),"发表内容不能为空");
                }

            }
        });
        // Clearing comment_id on every dismissal keeps a canceled reply from being sent as a reply
        // later.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                comment_id = "";
            }
        });
        //测量弹出框尺寸
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        news_comment.getLocationOnScreen(location);
        // Runs last because it needs comment_edit, smileyBtn, btnMore and rootView, which are
        // looked up above.
        initEmotionInput();
    }

    /**
     * Finds the views and attaches the adapter over allList. Pull-down goes to reLoad and pull-up
     * to loadMore, then the popup and the video-release listener are set up. sourceId must be set
     * before this runs, because the adapter constructor takes it.
     */
    private void initView(View view){
        mEmptyLayout = view.findViewById(R.id.empty_view);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        empty_image = (ImageView)view.findViewById(R.id.load_image);
        refresh = (TextView) view.findViewById(R.id.refresh);
        mRecyclerView =(RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentAdapter= new TWLiveRoomAdapter(getActivity(),allList,sourceId);
        mRecyclerView.setAdapter(commentAdapter);
        // With auto load-more off, static pages load only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {//刷新监听
                                            @Override
                                            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                                                reLoad();
                                            }
                                        }
        );
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {//加载监听
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadMore();
            }
        });

        share_news = (ImageView) view.findViewById(R.id.share_news);
        share_news.setOnClickListener(this);
        news_comment = (TextView) view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);
        initPop();
        setActions();
    }



    /**
     * Loads index.json, given as a path relative to the static host, and rebuilds tbList from its
     * page_data before sending 6. A fresh JSON answer is cached in SharedPreferences under
     * sourceId+"admin"+fileName and written to the SD card. A failure or bad status with no cache
     * sends 11. The same merge is repeated for the failure, non-JSON, fresh and 304 paths, so any
     * change to it must be made in all four.
     */
    private void listIndexData(final String url,final String filePath,final String fileName,final boolean deleteCache){
        String res_json_url = UrlUtil.getStaticUrl(getActivity());
        // The cached copy provides the If-Modified-Since value. With no cached copy, a fixed value
        // is sent.
        final String oldString = (String) SPUtils.get(getActivity(), sourceId+"admin" + fileName, "");
        String timestemp="";
        if(!TextUtils.isEmpty(oldString)){
            JSONObject old= JSON.parseObject(oldString);
            timestemp=old.getString("timestemp");
        }else{
            timestemp="1234567";
        }
        //创建/Request.Builder
        Request request = new Request.Builder()
                .url(res_json_url+url).addHeader("If-Modified-Since",timestemp)
                .build();
        //创建/Call
        Call call = client.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // The lists and paging counters are read on the main thread (handler, loadMore, reLoad),
                // so they are changed on it too.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                final String oldString = (String) SPUtils.get(getActivity(),sourceId+"admin" + fileName, "");
                if(!TextUtils.isEmpty(oldString)){
                    JSONObject old= JSON.parseObject(oldString);

                    JSONArray newJarry = old.getJSONArray("page_data");
                    // The cached page replaces tbList entirely.
                    tbList.clear();
                    if(deleteCache){
                        List<RecycleCommentNewsBean> forDelete =new ArrayList<>();
                        for(int i=0;i<newJarry.size();i++){
                            RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            forDelete.add(rcnb);

                        }
                        // With deleteCache set, entries are reversed and duplicate ids are
                        // dropped. fixed_page_count is lowered, but page does not move.
                        Collections.reverse(forDelete);
                        int allSize = forDelete.size();
                        // Removes later duplicates of each id, stepping j back after a removal so
                        // the element that shifted into place is also checked. Example: ids [a, b,
                        // a, c] give [a, b, c]. Every id must be non-null.
                        for (int i = 0; i<allSize-1;i++){
                            RecycleCommentNewsBean temp = forDelete.get(i);
                            for (int j=i+1; j<allSize; j++){
                                RecycleCommentNewsBean temp2 = forDelete.get(j);
                                if(temp2.id.equals(temp.id)){
                                    forDelete.remove(j);
                                    j--;
                                    allSize--;
                                }
                            }
                        }
                        fixed_page_count = fixed_page_count - 1;
                        List<RecycleCommentNewsBean> forLastDel = new ArrayList<>();
                        // Collects tbList entries whose id also appears in the new page, and
                        // removes them after the new entries are added.
                        for(int i=0; i<tbList.size(); i++){
                            RecycleCommentNewsBean temp = tbList.get(i);
                            for(int j=0; j<forDelete.size(); j++){
                                RecycleCommentNewsBean temp2 = forDelete.get(j);
                                if(temp2.id.equals(temp.id)){
                                    forLastDel.add(temp);
                                }
                            }
                        }
                        tbList.addAll(forDelete);
                        tbList.removeAll(forLastDel);
                    }else{
                        List<RecycleCommentNewsBean> forDelete =new ArrayList<>();
                        for(int i=0;i<newJarry.size();i++){
                            RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            forDelete.add(rcnb);

                        }
                        List<RecycleCommentNewsBean> forLastDel = new ArrayList<>();
                        for(int i=0; i<tbList.size(); i++){
                            RecycleCommentNewsBean temp = tbList.get(i);
                            for(int j=0; j<forDelete.size(); j++){
                                RecycleCommentNewsBean temp2 = forDelete.get(j);
                                if(temp2.id.equals(temp.id)){
                                    forLastDel.add(temp);
                                }
                            }
                        }
                        tbList.addAll(forDelete);
                        tbList.removeAll(forLastDel);
                        // Only the plain index merge moves page forward, from 1 to 2 on a first
                        // load.
                        page = page + 1;
                    }
                    handler.sendEmptyMessage(6);
                }else{
                    handler.sendEmptyMessage(11);
                }
                    }
                }, 0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the main thread; the merge runs on it as in onFailure.
                final String body = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                int code = response.code();
                if (code == 200){
                    System.out.print(response.code());
                    String timestamp=response.header("Last-Modified","");
                    System.out.print(timestamp);
                    String strResult = body;
                    // A 200 answer that is not JSON is handled like a failure, using the cached
                    // copy.
                    if(!ParseIsJsonUtil.isJson(strResult)){
                        final String oldString = (String) SPUtils.get(getActivity(),sourceId+"admin" + fileName, "");
                        if(!TextUtils.isEmpty(oldString)){
                            JSONObject old= JSON.parseObject(oldString);

                            JSONArray newJarry = old.getJSONArray("page_data");
                            tbList.clear();
                            if(deleteCache){
                                List<RecycleCommentNewsBean> forDelete =new ArrayList<>();
                                for(int i=0;i<newJarry.size();i++){
                                    RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    forDelete.add(rcnb);

                                }
                                Collections.reverse(forDelete);
                                int allSize = forDelete.size();
                                for (int i = 0; i<allSize-1;i++){
                                    RecycleCommentNewsBean temp = forDelete.get(i);
                                    for (int j=i+1; j<allSize; j++){
                                        RecycleCommentNewsBean temp2 = forDelete.get(j);
                                        if(temp2.id.equals(temp.id)){
                                            forDelete.remove(j);
                                            j--;
                                            allSize--;
                                        }
                                    }
                                }
                                fixed_page_count = fixed_page_count - 1;
                                List<RecycleCommentNewsBean> forLastDel = new ArrayList<>();
                                for(int i=0; i<tbList.size(); i++){
                                    RecycleCommentNewsBean temp = tbList.get(i);
                                    for(int j=0; j<forDelete.size(); j++){
                                        RecycleCommentNewsBean temp2 = forDelete.get(j);
                                        if(temp2.id.equals(temp.id)){
                                            forLastDel.add(temp);
                                        }
                                    }
                                }
                                tbList.addAll(forDelete);
                                tbList.removeAll(forLastDel);
                            }else{
                                List<RecycleCommentNewsBean> forDelete =new ArrayList<>();
                                for(int i=0;i<newJarry.size();i++){
                                    RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    forDelete.add(rcnb);

                                }
                                List<RecycleCommentNewsBean> forLastDel = new ArrayList<>();
                                for(int i=0; i<tbList.size(); i++){
                                    RecycleCommentNewsBean temp = tbList.get(i);
                                    for(int j=0; j<forDelete.size(); j++){
                                        RecycleCommentNewsBean temp2 = forDelete.get(j);
                                        if(temp2.id.equals(temp.id)){
                                            forLastDel.add(temp);
                                        }
                                    }
                                }
                                tbList.addAll(forDelete);
                                tbList.removeAll(forLastDel);
                                page = page + 1;
                            }
                            handler.sendEmptyMessage(6);
                        }else{
                            handler.sendEmptyMessage(11);
                        }
                        return;
                    }

                    // The cached object holds the server content plus the Last-Modified value
                    // under "timestemp".
                    final JSONObject newJson = JSON.parseObject(strResult);
                    newJson.put("timestemp",timestamp);
                    final JSONArray newJarry = newJson.getJSONArray("page_data");

                    // The fresh page replaces tbList entirely.
                    tbList.clear();
                    if(deleteCache){
                        List<RecycleCommentNewsBean> forDelete =new ArrayList<>();
                        for(int i=0;i<newJarry.size();i++){
                            RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            forDelete.add(rcnb);

                        }
                        Collections.reverse(forDelete);
                        int allSize = forDelete.size();
                        for (int i = 0; i<allSize-1;i++){
                            RecycleCommentNewsBean temp = forDelete.get(i);
                            for (int j=i+1; j<allSize; j++){
                                RecycleCommentNewsBean temp2 = forDelete.get(j);
                                if(temp2.id.equals(temp.id)){
                                    forDelete.remove(j);
                                    j--;
                                    allSize--;
                                }
                            }
                        }
                        fixed_page_count = fixed_page_count - 1;
                        List<RecycleCommentNewsBean> forLastDel = new ArrayList<>();
                        for(int i=0; i<tbList.size(); i++){
                            RecycleCommentNewsBean temp = tbList.get(i);
                            for(int j=0; j<forDelete.size(); j++){
                                RecycleCommentNewsBean temp2 = forDelete.get(j);
                                if(temp2.id.equals(temp.id)){
                                    forLastDel.add(temp);
                                }
                            }
                        }
                        tbList.addAll(forDelete);
                        tbList.removeAll(forLastDel);
                    }else{
                        List<RecycleCommentNewsBean> forDelete =new ArrayList<>();
                        for(int i=0;i<newJarry.size();i++){
                            RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            forDelete.add(rcnb);

                        }
                        List<RecycleCommentNewsBean> forLastDel = new ArrayList<>();
                        for(int i=0; i<tbList.size(); i++){
                            RecycleCommentNewsBean temp = tbList.get(i);
                            for(int j=0; j<forDelete.size(); j++){
                                RecycleCommentNewsBean temp2 = forDelete.get(j);
                                if(temp2.id.equals(temp.id)){
                                    forLastDel.add(temp);
                                }
                            }
                        }
                        tbList.addAll(forDelete);
                        tbList.removeAll(forLastDel);
                        page = page + 1;
                    }

                    //缓存文件
                    FileHelper.writeConfigToSDCard(filePath, fileName, newJson.toJSONString());
                    // The SharedPreferences copy is the one later requests read for
                    // If-Modified-Since and for every fallback.
                    SPUtils.put(getActivity(),sourceId+"admin" + fileName, newJson.toJSONString());
                    // Each tbList bean is serialized back to a JSON object to form total.
                    total = new JSONArray();
                    for(int i=0;i<tbList.size();i++){
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(jsonObject);
                    }
                    // 保存第一页数据
                    if(page==2){
                        // page is 2 only right after a first plain index merge, so only the first
                        // page is stored under this key.
                        SPUtils.put(getActivity(),sourceId+"admin",total.toJSONString());
                    }
                    handler.sendEmptyMessage(6);

                } else if (response.code() == 304) { //内容未修改，读取缓存
                    // Not modified: the cached copy is merged as on failure. Without a cached
                    // copy, no message is sent.
                    response.close();
                    final String oldString = (String) SPUtils.get(getActivity(),sourceId+"admin" + fileName, "");
                    if(!TextUtils.isEmpty(oldString)){
                        JSONObject old= JSON.parseObject(oldString);

                        JSONArray newJarry = old.getJSONArray("page_data");
                        tbList.clear();
                        if(deleteCache){
                            List<RecycleCommentNewsBean> forDelete =new ArrayList<>();
                            for(int i=0;i<newJarry.size();i++){
                                RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                forDelete.add(rcnb);

                            }
                            Collections.reverse(forDelete);
                            int allSize = forDelete.size();
                            for (int i = 0; i<allSize-1;i++){
                                RecycleCommentNewsBean temp = forDelete.get(i);
                                for (int j=i+1; j<allSize; j++){
                                    RecycleCommentNewsBean temp2 = forDelete.get(j);
                                    if(temp2.id.equals(temp.id)){
                                        forDelete.remove(j);
                                        j--;
                                        allSize--;
                                    }
                                }
                            }
                            fixed_page_count = fixed_page_count - 1;
                            List<RecycleCommentNewsBean> forLastDel = new ArrayList<>();
                            for(int i=0; i<tbList.size(); i++){
                                RecycleCommentNewsBean temp = tbList.get(i);
                                for(int j=0; j<forDelete.size(); j++){
                                    RecycleCommentNewsBean temp2 = forDelete.get(j);
                                    if(temp2.id.equals(temp.id)){
                                        forLastDel.add(temp);
                                    }
                                }
                            }
                            tbList.addAll(forDelete);
                            tbList.removeAll(forLastDel);
                        }else{
                            List<RecycleCommentNewsBean> forDelete =new ArrayList<>();
                            for(int i=0;i<newJarry.size();i++){
                                RecycleCommentNewsBean rcnb= JSON.parseObject(newJarry.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                forDelete.add(rcnb);

                            }
                            List<RecycleCommentNewsBean> forLastDel = new ArrayList<>();
                            for(int i=0; i<tbList.size(); i++){
                                RecycleCommentNewsBean temp = tbList.get(i);
                                for(int j=0; j<forDelete.size(); j++){
                                    RecycleCommentNewsBean temp2 = forDelete.get(j);
                                    if(temp2.id.equals(temp.id)){
                                        forLastDel.add(temp);
                                    }
                                }
                            }
                            tbList.addAll(forDelete);
                            tbList.removeAll(forLastDel);
                            page = page + 1;
                        }
                        handler.sendEmptyMessage(6);
                    }
                }
                else {
                    // Other status codes leave tbList as it was and report message 11.
                    response.close();
                    handler.sendEmptyMessage(11);
                }
                    }
                }, 0);
            }
        });

    }

    //注册刷新的广播
    private void liveRefresh() {
        IntentFilter intentFilter = new IntentFilter(LIVE);
        liveRoomBroadcast = new LiveRoomBroadcast();
        // Registered on the activity; onDestroy unregisters it there.
        getActivity().registerReceiver(liveRoomBroadcast,intentFilter);

    }
    /**
     * Decides whether a pull-up can fetch another static page. No comments at all only closes the
     * footer, and a single page in total or a fixed_page_count of zero shows the no-more-data
     * footer. Otherwise the page numbered fixed_page_count is requested. Example: total_count 30,
     * total_page_count 3, fixed_page_count 2 request 000000002.json.
     */
    private void loadMore() {
        if(total_count == 0){
            refreshLayout.finishLoadMore();
        }else if(total_page_count == 1){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else if(fixed_page_count == 0){
                refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            //获得静态数据 倒数第一页
            getStaticFirstPage();
        }

    }

    /**
     * Tags each bean for the adapter: type "2" when it has attachments, otherwise "1" when it has
     * text. A bean with neither keeps its parsed type. The method returns a new list but changes
     * the same bean objects that tbList and staticList hold.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list) {
        List<RecycleCommentNewsBean> allList = new ArrayList<>();
        RecycleCommentNewsBean rcn;
        for(int i = 0; i < list.size(); i++){
            rcn = list.get(i);
            String content = rcn.content;
            boolean isContLen =false;

            if(content!=null && !content.equals("")){
                isContLen = true;
            }

            // attachList is read without a null check, so each bean needs a list, even an empty
            // one.
            if(rcn.attachList.size()>0){
                rcn.type = "2"; //有附件的
            } else if(isContLen){
                rcn.type = "1"; //只有文本的
            }
            allList.add(rcn);
        }
        return  allList;
    }

    /**
     * Loads page_info.json, given as a path relative to the static host, with If-Modified-Since
     * from the copy cached under sourceId+"admin_pageinfo". Each path that finds data copies the
     * counts into the paging fields and derives dataStatus. It then sends 3 when total_count is
     * positive and 1 when it is not. A failure, non-JSON answer or bad status with no cached copy
     * sends 10.
     */
    private void pageInfoData(final String url,final String filePath,final String fileName) {
        String res_json_url = UrlUtil.getStaticUrl(getActivity());
        // This cache key is fixed rather than built from fileName as in the other loaders.
        final String oldString = (String) SPUtils.get(getActivity(), sourceId+"admin_pageinfo", "");
        String timestemp="";
        if(!TextUtils.isEmpty(oldString)){
            JSONObject old= JSON.parseObject(oldString);
            timestemp=old.getString("timestemp");
        }else{
            timestemp="1234567";
        }
        Request request = new Request.Builder()
                .url(res_json_url+url).addHeader("If-Modified-Since",timestemp)
                .build();
        //创建/Call
        Call call = client.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // The paging counters and dataStatus are read on the main thread (handler, loadMore), so
                // they are set on it too.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                final String oldString = (String) SPUtils.get(getActivity(), sourceId+"admin_pageinfo" , "");
                if(!TextUtils.isEmpty(oldString)){
                    JSONObject old= JSON.parseObject(oldString);
                    pageInfoBean=JSON.parseObject(old.toJSONString(),CommentPageInfoBean.class);
                    temp_page_count=pageInfoBean.temp_page_count;
                    fixed_page_count=pageInfoBean.fixed_page_count;
                    temp_count=pageInfoBean.temp_count;
                    // Example: temp_page_count 1 and fixed_page_count 3 give total_page_count 4.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    if(total_count>0){
                        // Example: temp_page_count 1, fixed_page_count 3 and temp_count 4 give
                        // dataStatus 2. Raising temp_count to 12 gives 1, and fixed_page_count 0
                        // gives 3. The same rules are repeated on each path below.
                        if(temp_page_count > 0 ){
                            if(temp_page_count >= 1){
                                if(fixed_page_count >= 1){
                                    if(temp_count >= 10){
                                        //+更多按钮
                                        dataStatus = 1;
                                    }else{
                                        //有动态 //带有最新评论
                                        dataStatus = 2;
                                    }
                                }else{
                                    //没有静态就不加载更多按钮
                                    dataStatus = 3;
                                }
                            }
                        }
                        //加载第一页index.json
                        handler.sendEmptyMessage(3);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                }else{
                    handler.sendEmptyMessage(10);
                }

                    }
                }, 0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the main thread; the merge runs on it as in onFailure.
                final String body = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                if (response.code() == 200) {
                    String timestamp=response.header("Last-Modified","");
                    String strResult = body;
                    if(!ParseIsJsonUtil.isJson(strResult)){
                        final String oldString = (String) SPUtils.get(getActivity(), sourceId+"admin_pageinfo" , "");
                        if(TextUtils.isEmpty(oldString)){
                            handler.sendEmptyMessage(10);
                            return;
                        }
                        JSONObject old= JSON.parseObject(oldString);
                        pageInfoBean=JSON.parseObject(old.toJSONString(),CommentPageInfoBean.class);
                        temp_page_count=pageInfoBean.temp_page_count;
                        fixed_page_count=pageInfoBean.fixed_page_count;
                        temp_count=pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        // A total of zero or less ends the fallback with message 1 before any
                        // status is derived.
                        if(total_count>0){

                        }else{
                            handler.sendEmptyMessage(1);
                            return;
                        }
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        //+更多按钮
                                        dataStatus = 1;
                                    } else {
                                        //有动态 //带有最新评论
                                        dataStatus = 2;
                                    }
                                } else {
                                    //没有静态就不加载更多按钮
                                    dataStatus = 3;
                                }
                            }
                        }
                        //返回内容不是json，使用缓存继续加载
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    // The server content plus its Last-Modified value is parsed into the bean and,
                    // when there are comments, cached.
                    JSONObject newJson =JSON.parseObject(strResult);
                    newJson.put("timestemp",timestamp);
                    pageInfoBean=JSON.parseObject(newJson.toJSONString(),CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    if(total_count >0 ){
                        if(temp_page_count > 0 ){
                            if(temp_page_count >= 1){
                                if(fixed_page_count >= 1){
                                    if(temp_count >= 10){
                                        //+更多按钮
                                        dataStatus = 1;
                                    }else{
                                        //有动态 //带有最新评论
                                        dataStatus = 2;
                                    }
                                }else{
                                    //没有静态就不加载更多按钮
                                    dataStatus = 3;
                                }
                            }
                        }
                        //写入文件
                        FileHelper.writeConfigToSDCard(filePath, fileName, newJson.toJSONString());
                        // Cached only when total_count is positive. An empty room therefore keeps
                        // any older cached copy.
                        SPUtils.put(getActivity(),sourceId+"admin_pageinfo", newJson.toJSONString());
                        //初始化第一页数据
                        handler.sendEmptyMessage(3);
                    }else{
                        handler.sendEmptyMessage(1);
                    }

                } else if (response.code() == 304) {
                    response.close();
                    // Not modified: counts come from the cached copy. Without a cached copy, no
                    // message is sent.
                    final String oldString = (String) SPUtils.get(getActivity(), sourceId+"admin_pageinfo" , "");
                    if(!TextUtils.isEmpty(oldString)){
                        JSONObject old= JSON.parseObject(oldString);
                        pageInfoBean=JSON.parseObject(old.toJSONString(),CommentPageInfoBean.class);
                        temp_page_count=pageInfoBean.temp_page_count;
                        fixed_page_count=pageInfoBean.fixed_page_count;
                        temp_count=pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if(total_count > 0 ){
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        if (temp_count >= 10) {
                                            //+更多按钮
                                            dataStatus = 1;
                                        } else {
                                            //有动态 //带有最新评论
                                            dataStatus = 2;
                                        }
                                    } else {
                                        //没有静态就不加载更多按钮
                                        dataStatus = 3;
                                    }
                                }
                            }
                            handler.sendEmptyMessage(3);
                        }else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    // Other status codes skip the cache and report message 10.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
                    }
                }, 0);
            }
        });
    }



    /**
     * Pull-down refresh. It restarts from page 1 and reloads page_info.json; dataStatus keeps its
     * previous value until page_info sets it again.
     */
    private void  reLoad (){
        page = 1;
        // Clears the no-more-data footer left by loadMore so pull-up works again after the
        // refresh.
        refreshLayout.setNoMoreData(false);
        if(jsonUrl!=null&&!jsonUrl.equals("")){
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl)+ "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }
    /**
     * Stops playback when a row holding the currently playing video scrolls out of the list. Rows
     * without a player view are ignored.
     */
    private void setActions() {
        //列表项移出屏幕时释放视频
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayer jzVideoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
                if (jzVideoPlayer != null) {
                    // Releases only when this row's sources include the one now playing, so
                    // detaching some other video row leaves playback running.
                    if (cn.jzvd.JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    /**
     * Runs after a post succeeds through submit. It resets dataStatus and page and reloads
     * everything, starting from page_info.
     */
    private void setRefreshAfterComment() {//提交完评论之后刷新
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);

    }

    /**
     * Opens the share board centered, with no item backgrounds and no indicator, offering the four
     * platforms listed below. Results reach umShareListener.
     */
    private void share(UMWeb shareMedia){
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        ShareAction shareAction=new ShareAction(getActivity()).withMedia(shareMedia).setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,com.umeng.socialize.bean.SHARE_MEDIA.SINA,com.umeng.socialize.bean.SHARE_MEDIA.QQ).setCallback(umShareListener);
        shareAction.open(config);
    }

    /**
     * Stores "pop_from" = "2" in SharedPreferences, then shows the popup at the bottom of the
     * window that news_comment belongs to.
     */
    private void showPop() {
        SPUtils.put(getActivity(),"pop_from","2");
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Posts a comment with xUtils to mobile/api/user/save_video_comment. id goes as both video_id
     * and zhibo_id, and comment_id is added only for a reply. A reply whose first element has code
     * "success" clears the box, closes the popup and reloads the list; anything else toasts a
     * failure.
     */
    private void submit(String content){
        String apiUrl= UrlUtil.getApiUrl(getActivity());
        String str=apiUrl+"mobile/api/user/save_video_comment";
        RequestParams paramsRequest = new RequestParams(str);
        // An empty token is sent when there is none, so the parameter is always present.
        if(BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")){
            paramsRequest.addBodyParameter("token", BaseApp.getToken());
        }else{
            paramsRequest.addBodyParameter("token", "");
        }
        paramsRequest.addBodyParameter("video_id", id);
        paramsRequest.addBodyParameter("zhibo_id", id);
        paramsRequest.addBodyParameter("content", content);

        if(comment_id!=null&&!comment_id.equals("")){
            paramsRequest.addBodyParameter("comment_id", comment_id);
        }
        if(selectedPhotos.size()>0){
            // Only the first chosen photo is scaled down and sent, as a base64 PNG inside a
            // one-element JSON array. Its ori_name is the current time in milliseconds.
            Bitmap bm=ImagePicUtils.lessenUriImage(selectedPhotos.get(0));
            String baseString = ImagePicUtils.convertIconToString(bm);
            JSONObject jsonObject = new JSONObject();
            String timeStamp = String.valueOf(System.currentTimeMillis());
            jsonObject.put("ori_name",timeStamp);
            jsonObject.put("suffix","png");
            jsonObject.put("base64",baseString);
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(jsonObject);
            paramsRequest.addBodyParameter("file", jsonArray.toJSONString());
        }

        x.http().post(paramsRequest, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException apiEx = (HttpException) ex;
                    apiEx.getCode(); //错误代码
                    apiEx.getMessage(); //错误描述信息
                    apiEx.getResult(); //服务器端返回的原始json
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(List<BaiduResponse> reaponse) {
                // Only the first element of the response list is read. Its text is parsed as JSON
                // to get "code".
                if (reaponse.get(0) != null) {
                    String reapon = reaponse.get(0).toString();
                    System.out.println("获取返回来的数据......"+reapon);
                    JSONObject veriftMessage = JSON.parseObject(reapon.toString());

                    String message = veriftMessage.getString("code");
                    // "code" is compared without a null check, so the response must contain it.
                    if(message.equals("success")){

                        comment_edit.setText("");
                        pop.dismiss();
                        Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                        setRefreshAfterComment();
                    }else{
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Posts a comment through Commrequest with the same fields as submit. Type 1 is a first
     * attempt: a failure whose message is the token-error text is retried once through handler
     * message 9 as type 2, and any other failure only toasts. The retry rebuilds the model, so it
     * reads BaseApp.getToken() again.
     */
    private void submitLiveVideoComment(final String content,final int type) {
        //发布评论
        LiveVideoCommentModel liveVideoCommentModel = new LiveVideoCommentModel();
        if(BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")){
            liveVideoCommentModel.token =  BaseApp.getToken();
        }else{
            liveVideoCommentModel.token =  "";
        }
        liveVideoCommentModel.video_id = id;
        liveVideoCommentModel.zhibo_id = id;
        liveVideoCommentModel.content = content;
        if(comment_id!=null&&!comment_id.equals("")){
            liveVideoCommentModel.comment_id =  comment_id;
        }
        if(selectedPhotos.size()>0){
            Bitmap bm=ImagePicUtils.lessenUriImage(selectedPhotos.get(0));
            String baseString = ImagePicUtils.convertIconToString(bm);
            JSONObject jsonObject = new JSONObject();
            String timeStamp = String.valueOf(System.currentTimeMillis());
            jsonObject.put("ori_name",timeStamp);
            jsonObject.put("suffix","png");
            jsonObject.put("base64",baseString);
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(jsonObject);
            liveVideoCommentModel.file = jsonArray.toJSONString();
        }

        Commrequest.submitLiveComment(getActivity(), liveVideoCommentModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseBean, String msg) {
                // Only a first attempt may retry, which stops the handler from looping between
                // failure and retry.
                if(type==1){
                    if(msg!=null&&msg.equals("令牌不正确")){
                        Message message = new Message();
                        message.obj = content;
                        message.what = 9;
                        handler.sendMessage(message);
                    }else{
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onResponse(BaseJsonBean baseBean, int errorcode) {
                // On success the text and photos are cleared and the popup closes, which also
                // resets comment_id. The list is not reloaded here.
                comment_edit.setText("");
                selectedPhotos.clear();
                photoAdapter.notifyDataSetChanged();
                pop.dismiss();
                Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Handles a tap in the photo grid. A cell whose view type is 1 opens the picker for at most
     * one photo, with the camera and the current selection. Any other cell previews the chosen
     * photos starting at that position.
     */
    public void chosePic(int position) {
        //如果是添加图片
        if (photoAdapter.getItemViewType(position) == 1) {
            // The picker is started from the activity, so its result is delivered through the
            // activity.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(selectedPhotos)
                    .start(getActivity());
        } else {
            //查看大图
            PhotoPreview.builder()
                    .setPhotos(selectedPhotos)
                    .setCurrentItem(position)
                    .start(getActivity());
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first so its share callbacks still arrive.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way. The returned list replaces selectedPhotos,
        // and a missing list leaves the selection empty.
        if ((resultCode == Activity.RESULT_OK && requestCode == 233)) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }else if ((resultCode == Activity.RESULT_OK && requestCode == 666)) {
            ArrayList<String> photos = null;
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

    /**
     * The comment bar opens the popup only for a logged-in user; otherwise it shows a notice.
     * Share needs zhiBoBean.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_comment:
                if(BaseApp.isLogin()){
                    showPop();
                }else{
                    ToastUtils.showShort(getActivity(),getActivity().getResources().getString(R.string.comment_notice));
                }
                break;
            case R.id.share_news:
                if(zhiBoBean == null){
                    break;
                }
                // The share link points to the static host's share page for this live item's id.
                UMWeb shareMedia = new UMWeb(UrlUtil.getStaticUrl(getActivity())+"mobile/view/share_show?source_type=video&source_id="+id);
                com.umeng.socialize.media.UMImage image;
                if(zhiBoBean.image != null && !zhiBoBean.image.equals("")){
                    String url = UrlUtil.getStaticUrl(getActivity())+ StringUrlUtil.checkSeparator(zhiBoBean.image);
                    image  = new com.umeng.socialize.media.UMImage(getActivity(), url);
                }else{
                    image  = new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher);
                }
                shareMedia.setThumb(image);
                if(zhiBoBean.description !=null && !zhiBoBean.description.equals("")){
                    shareMedia.setDescription(zhiBoBean.description);//描述
                }else{
                    // An empty description is replaced by a single space.
                    shareMedia.setDescription(" ");//描述
                }
                shareMedia.setTitle(zhiBoBean.title);
                share(shareMedia);
                break;
        }

    }


    /**
     * Reads the live data from the host activity and starts loading when it is present. Without it
     * the screen and receivers are still set up, but nothing is requested and sourceId stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.video_comment_layout, null);
        // The cast fails unless the host is VideoLiveAndReviewActivity.
        zhiBoBean = ((VideoLiveAndReviewActivity) getActivity()).getZhiBoBean();
        if(zhiBoBean ==null){
            initView(view);
            gifBroadcastReceiver();
            liveRefresh();
        }else{
            // sourceId and id are set before initView because the adapter constructor takes
            // sourceId.
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();
            liveRefresh();
            getJsonData(sourceId);
        }
        return view;
    }

    /**
     * Unregisters both receivers from the activity and releases MediaManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(liveRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
        MediaManager.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图文直播直播室");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("图文直播直播室");
    }

    /**
     * Splits a raw string the same way as the bean version: text pieces and asset/face/ image
     * URLs, in their original order. textContent must not be null.
     */
    private List<ZhiboContentBean> formatData(String textContent) {
        String res_file_url = UrlUtil.getStaticUrl(getActivity());
        String[] temp = textContent.split("\\[face_value:");
        List<ZhiboContentBean> ChatEntityList = new ArrayList<ZhiboContentBean>();
        if (temp.length > 1) {
            for (int i = 0; i < temp.length; i++) {
                int nextFlagIndex = 0;
                String tempString = temp[i];
                if (tempString.equals("")) {
                    continue;
                } else {
                    if (tempString.endsWith(".jpg]") || tempString.endsWith(".png]") || tempString.endsWith(".gif]")) {
                        String imgUrl = res_file_url + "asset/face/" + tempString.substring(0, tempString.length() - 1);
                        ZhiboContentBean zcb = new ZhiboContentBean();
                        zcb.viewType = "ImageView";
                        zcb.imageUrl = imgUrl;
                        ChatEntityList.add(zcb);
                        continue;
                    } else {
                        nextFlagIndex = tempString.indexOf("]");
                        if (i == 0 || !(nextFlagIndex >= 0)) {
                            ZhiboContentBean zcb = new ZhiboContentBean();
                            zcb.viewType = "TextView";
                            zcb.textContent = tempString;
                            ChatEntityList.add(zcb);
                            continue;
                        } else {
                            String imgUrlString = tempString.substring(0, nextFlagIndex);
                            String leftString = tempString.substring(nextFlagIndex, tempString.length());
                            if (!imgUrlString.equals("")) {
                                String imgUrl = res_file_url + "asset/face/" + imgUrlString.substring(0, imgUrlString.length());
                                ZhiboContentBean zcb = new ZhiboContentBean();
                                zcb.viewType = "ImageView";
                                zcb.imageUrl = imgUrl;
                                ChatEntityList.add(zcb);
                            }
                            if (!leftString.equals("") && leftString.startsWith("]")) {
                                ZhiboContentBean zcb = new ZhiboContentBean();
                                zcb.viewType = "TextView";
                                zcb.textContent = leftString.substring("]".length(), leftString.length());
                                ChatEntityList.add(zcb);
                            }
                            continue;
                        }
                    }
                }
            }
        } else {
            ZhiboContentBean zcb = new ZhiboContentBean();
            zcb.viewType = "TextView";
            zcb.textContent = textContent;
            ChatEntityList.add(zcb);
        }
        return ChatEntityList;
    }

    /**
     * Turns a GIFNOTICE broadcast into a face comment. The name "x.gif" is posted as
     * "[face_value:x.gif]", the form formatData parses back into an image. A missing or empty name
     * is ignored.
     */
    class TWLiveSendGifBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("name");
            if(name!=null&&!name.equals("")){
                String content = "[face_value:"+name+"]";
                submitLiveVideoComment(content,1);
            }
        }
    }

    /**
     * autoRefresh runs the pull-down animation and the refresh listener, which calls reLoad.
     */
    class LiveRoomBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
                refreshLayout.autoRefresh();
        }
    }
    /**
     * Adapter over allList with two row layouts, chosen by each bean's type. Tapping a row starts
     * a reply to that comment.
     */
    public class TWLiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<RecycleCommentNewsBean> mData;
        protected Context context;
        private String id;
        //两种不同的布局
        public final static int TYPE_ONE = 1;
        public final static int TYPE_TWO = 2;


        public TWLiveRoomAdapter(Context context, List<RecycleCommentNewsBean> data,String id) {
            this.mData = data;
            this.context = context;
            this.id=id;
        }

        /**
         * Leaves mData null, in which case getItemCount reports 0 rows.
         */
        public TWLiveRoomAdapter(Context context) {
            this.context = context;
        }

        /**
         * Swaps the list reference only; the caller must notify the adapter.
         */
        public void setList(List<RecycleCommentNewsBean> list){
            this.mData = list;
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }
        /**
         * "2" selects the attachment layout; "1" and any other value use the text layout. type
         * must not be null.
         */
        @Override
        public int getItemViewType(int position) {
            String str = mData.get(position).type;
            if (str.equals("1")) {
                return TYPE_ONE;
            } else if(str.equals("2")){
                return TYPE_TWO;
            }else {
                return TYPE_ONE;
            }
        }



        /**
         * Binds by holder type. Both layouts show time, name, avatar and parsed content.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_ONE:
                    ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                    final RecycleCommentNewsBean rcnb = mData.get(position);
                    String res_json_url = UrlUtil.getResStaticUrl(context);
                    viewHolderOne.comment_time.setText(rcnb.createTime);
                    viewHolderOne.comment_nickname.setText(rcnb.creator.getName());
                    // An avatar URL starting with "http" is loaded as given; any other URL is
                    // joined to the resource host.
                    if(rcnb.creator.getImgUrl() != null && !rcnb.creator.getImgUrl().equals("")){
                        String photoUrl =  rcnb.creator.getImgUrl();
                        if(photoUrl.startsWith("http")){
                            GlideImageUtils.LoadCircleImage(context,photoUrl,viewHolderOne.comment_photo);
                        }else{
                            photoUrl = res_json_url+ StringUrlUtil.checkSeparator(photoUrl);
                            GlideImageUtils.LoadCircleImage(context,photoUrl,viewHolderOne.comment_photo);
                        }

                    }
                    // Content is parsed again on every bind and rebuilt into new child views.
                    List<ZhiboContentBean> allData = formatData(rcnb);
                    createView(allData,viewHolderOne.comment_content_container);
                    // Setting comment_id before opening the popup makes the next post a reply to
                    // this row.
                    viewHolderOne.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb.id;
                            showPop();
                        }
                    });
                    break;
                case TYPE_TWO:
                     ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
                     final RecycleCommentNewsBean rcnb2 = mData.get(position);
                    String res_json_url2 = UrlUtil.getResStaticUrl(context);
                    viewHolderTwo.comment_time.setText(rcnb2.createTime);

                    String content = rcnb2.content;
                    // Attachment rows may have no text. The container is emptied in that case so a
                    // recycled row shows no earlier text.
                    if(content!=null&&!content.equals("")){
                        List<ZhiboContentBean> allData2 = formatData(rcnb2);
                        createView(allData2,viewHolderTwo.comment_content_container);
                    }else{
                        viewHolderTwo.comment_content_container.removeAllViews();
                    }


                    viewHolderTwo.comment_nickname.setText(rcnb2.creator.getName());
                    if(rcnb2.creator.getImgUrl() != null && !rcnb2.creator.getImgUrl().equals("")){
                        String photoUrl =  rcnb2.creator.getImgUrl();
                        if(photoUrl.startsWith("http")){
                            GlideImageUtils.LoadCircleImage(context,photoUrl,viewHolderTwo.comment_photo);
                        }else{
                            photoUrl = res_json_url2+ StringUrlUtil.checkSeparator(photoUrl);
                            GlideImageUtils.LoadCircleImage(context,photoUrl,viewHolderTwo.comment_photo);
                        }

                    }
                    // Attachments are rebuilt from scratch by TWItemViewTypeControl on every bind.
                    // The reply listener is set only when the list is non-empty.
                    final List<AttachListBean> attachListBeanList2 = rcnb2.attachList;
                    if(attachListBeanList2.size()>0){
                        viewHolderTwo.attachContain.removeAllViews();
                        TWItemViewTypeControl twItemViewTypeControl = new TWItemViewTypeControl(context);
                        viewHolderTwo.attachContain.addView(twItemViewTypeControl.setView(attachListBeanList2));
                        viewHolderTwo.item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                comment_id = rcnb2.id;
                                showPop();
                            }
                        });
                    }

                    break;
            }
        }

        /**
         * getItemViewType returns only TYPE_ONE or TYPE_TWO, so the default branch that leaves the
         * holder null is not reached through it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (type) {
                case TYPE_ONE:
                    view = LayoutInflater.from(context).inflate(R.layout.tw_live_item1, parent, false);
                    ViewHolderOne viewHolder1 = new ViewHolderOne(view);

                    holder = viewHolder1;
                    break;
                case TYPE_TWO:
                    view = LayoutInflater.from(context).inflate(R.layout.tw_live_item_2, parent, false);
                    ViewHolderTwo viewHolder2 = new ViewHolderTwo(view);
                    holder = viewHolder2;
                    break;
                default:
                    break;
            }
            return holder;
        }
        /**
         * Holds the text row's views, looked up once when the holder is created so binding does
         * not search for them again.
         */
        class ViewHolderOne extends RecyclerView.ViewHolder {
            public TextView comment_time;
            public TextView comment_nickname;
            public TextView comment_content;
            public ImageView comment_photo;
            public LinearLayout comment_content_container;
            public LinearLayout item;//里面的模块
            public ViewHolderOne(View itemView) {
                super(itemView);
                comment_photo =  (ImageView)itemView.findViewById(R.id.comment_photo);
                comment_nickname =  (TextView) itemView.findViewById(R.id.comment_nickname);
                comment_content =  (TextView)itemView.findViewById(R.id.comment_content);
                comment_time =  (TextView)itemView.findViewById(R.id.comment_time);
                comment_content_container = (LinearLayout)itemView.findViewById(R.id.comment_content_container);
                item = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }
        /**
         * Holds the attachment row's views, including attachContain for the attachment views.
         */
        class ViewHolderTwo extends RecyclerView.ViewHolder {
            public TextView comment_time;
            public TextView comment_content;
            public TextView comment_nickname;
            public LinearLayout attachContain;
            public ImageView comment_photo;
            public LinearLayout item;//里面的模块
            public LinearLayout comment_content_container;
            public ViewHolderTwo(View itemView) {
                super(itemView);
                comment_photo =  (ImageView) itemView.findViewById(R.id.comment_photo);
                comment_nickname =  (TextView) itemView.findViewById(R.id.comment_nickname);
                comment_content =  (TextView) itemView.findViewById(R.id.comment_content);
                comment_time =  (TextView) itemView.findViewById(R.id.comment_time);
                item = (LinearLayout)itemView.findViewById(R.id.item);
                comment_content_container = (LinearLayout)itemView.findViewById(R.id.comment_content_container);
                attachContain = (LinearLayout) itemView.findViewById(R.id.attachContain);
            }
        }
    }

}
