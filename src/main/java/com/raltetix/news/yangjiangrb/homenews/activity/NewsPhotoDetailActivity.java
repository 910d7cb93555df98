/*
 * Shows a news photo gallery in a swipeable pager, with a footer bar for likes, collections,
 * comments and sharing. onCreate reads the story id and gallery URL from the intent and binds the
 * views. getImagsData then fetches the gallery JSON with okhttp as a conditional request checked
 * against a copy kept on the SD card. The okhttp callbacks fill photoImageList on a background
 * thread and post message 1 or 2 to the handler; message 1 builds the pager and comment dialog
 * through reSetView, and message 2 shows a retry state. Separately, getNewsInfo loads the user's
 * like and collect state, and taps on those icons call Commrequest and adjust the shown counts by
 * hand.
 */
package com.raltetix.news.yangjiangrb.homenews.activity;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CancelCollectionedStoryModel;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.CollectionStoryModel;
import com.raltetix.news.httpModel.GoodNewsModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.SystemUiVisibilityUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.photoview.HackyViewPager;
import com.raltetix.news.widget.photoview.NewsPhotoDetail;
import com.raltetix.news.widget.photoview.PhotoImageBean;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Two story ids are in play: story_id comes from the intent and is used for likes, sharing and
 * action logs, while id and sourceId come from the gallery JSON and are used for comments, counts
 * and collections.
 */
public class NewsPhotoDetailActivity extends BaseAppActivity implements View.OnClickListener {
    private ICommDialogView mCommDialogView = null;

    private CommDialogPresenter mCommPresenter = null;
    /**
     * Intent extra key: getImagsData reads the gallery JSON URL from it as a String, and
     * getNewsDetailIntent writes a NewsPhotoDetail under the same key.
     */
    private static final String PHOTO_DETAIL = "imgs";
    private ImageView back_detailnews,like_good,collect,goto_comment,share_news;
    private TextView  comment_count,like_count,collect_count,refresh,news_comment,mPhotoCountTv,
            mPhotoTitleTv, mPhotoDescTv;
    private Toolbar mToolbar;
    private ProgressBar loading_progress;
    /**
     * fileName and dir are set by stringSplit and locate the SD-card copy; title, shortTitle and
     * headImage come from the gallery JSON and feed image titles and the share card.
     */
    private String title,headImage,shortTitle,fileName,dir,story_id,id,sourceId,fromType;
    /**
     * Mirror the server state loaded by getNewsInfo; onClick reads them to decide whether a tap
     * adds or cancels a like or collection.
     */
    private boolean isCollect=false,isLike=false;
    private FrameLayout loading,mPhotoTextLayout;
    /**
     * Filled on the okhttp thread only on paths that then post message 1, so a retry after message
     * 2 starts from an empty list.
     */
    private List<PhotoImageBean> photoImageList=new ArrayList<>();
    /**
     * True while the toolbar and caption are slid off screen; hideToolBarAndTextView flips it on
     * each photo tap.
     */
    private boolean isHidden = false;
    private boolean mIsStatusBarHidden =false;
    private HackyViewPager mHackyViewPager;
    private View news_detail_foot_bar;
    /**
     * One shared client from Okhttp3Utils, used for the gallery request.
     */
    private final OkHttpClient client= Okhttp3Utils.getInstance().getHttpClient();
    /**
     * The okhttp callbacks run off the main thread, so they post here and all view changes happen
     * on the thread that built this Handler. Message 1 carries the parsed gallery JSONObject;
     * message 2 means no usable data was found.
     */
    private Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                // reSetView shows the first image's title and description, if the story has one.
                case 1:
                    loading.setVisibility(View.GONE);
                    // id and sourceId are read again from the message object, so the count request
                    // uses the same ids the background thread parsed.
                    JSONObject jsonObject= (JSONObject) msg.obj;
                    id=jsonObject.getString("id");
                    sourceId=jsonObject.getString("sourceId");
                    // Count request runs before reSetView, and reSetView needs id to be set so
                    // that it can build the comment presenter.
                    getNewsInfoCountData(sourceId,id,comment_count,like_count,collect_count);
                    reSetView();
                    break;
                case 2:
                    // Message 2 leaves the loading layout on screen and swaps its spinner for a
                    // tap-to-retry state.
                    setLoadingStatus();
                    break;

            }
        }
    };
    /**
     * 评论相关
     *
     */
    private class CommDialogClass implements ICommDialogView {

        /**
         * Both methods forward to mCommPresenter, which exists only after reSetView; before that
         * they do nothing.
         */
        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();
            }
        }

        @Override
        public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }

    }

    /**
     * 设置评论弹框
     */
    public void reSetView(){
        // Runs only from message 1, after id is set, because the presenter is built with the
        // gallery's id.
        mCommDialogView = new CommDialogClass();
        mCommPresenter = new CommDialogPresenter(this, mCommDialogView, id);
        news_comment.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged-out users are sent to the login screen instead of the comment
                        // dialog.
                        if (BaseApp.isLogin()){
                            if (mCommDialogView != null) {
                                mCommDialogView.showCommDialog();
                            }
                        }else {
                          Intent intent=new Intent(NewsPhotoDetailActivity.this, UserLoginActivity.class);
                          startActivity(intent);
                        }
                    }
                }
        );
        // Setting a listener, even an empty one, makes the caption layout clickable, so it
        // consumes touches on the caption.
        mPhotoTextLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        );

        // 设置第一个图片的标题，说明文字，以及当前位置的总数
        if (!photoImageList.isEmpty()) {
            mPhotoTitleTv.setText(photoImageList.get(0).getTitle());
            mPhotoDescTv.setText(photoImageList.get(0).getDescription());
        }
        // Counter is one-based: a 5-image gallery starts at "1/5", and an empty list shows "1/0".
        mPhotoCountTv.setText(1 + "/" + photoImageList.size());

        // mHackyViewPager的ViewPager.OnPageChangeListener对象，处理当换页时，顶部栏的内容改变的问题；
        mHackyViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) { }

                    @Override
                    public void onPageSelected(int i) {
                        // i is zero-based, so selecting the third of five pages shows "3/5" with
                        // that image's title and description.
                        mPhotoDescTv.setText(photoImageList.get(i).getDescription());
                        mPhotoTitleTv.setText(photoImageList.get(i).getTitle());
                        mPhotoCountTv.setText((i+1) + "/" + photoImageList.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) { }
                }
        );
        // 为viewpager设置适配器
        mHackyViewPager.setAdapter(new PhotoPagerAdapter());
    }
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // 这里为了新建一个PhotoView对象
            final PhotoView photoView = new PhotoView(NewsPhotoDetailActivity.this);
            // Base URL that is put in front of image paths that are not absolute.
            String imgUrl=UrlUtil.getResStaticUrl(NewsPhotoDetailActivity.this);

            // Any URL starting with "http" (https included) loads unchanged; a path such as
            // "img/a.jpg" is loaded as the base URL followed by "img/a.jpg".
            if(photoImageList.get(position).getUrl().startsWith("http")){
                Picasso.with(NewsPhotoDetailActivity.this)
                        .load(photoImageList.get(position).getUrl())
                        .placeholder(R.mipmap.ic_loading)
                        .error(R.mipmap.ic_load_fail).into(photoView);

            }else {
                Picasso.with(NewsPhotoDetailActivity.this)
                        .load(imgUrl+photoImageList.get(position).getUrl())
                        .placeholder(R.mipmap.ic_loading)
                        .error(R.mipmap.ic_load_fail).into(photoView);
            }

            // 为PhotoView设置单击功能以隐藏或显示标题、文字描述、标题栏
            photoView.setOnPhotoTapListener(
                    new OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(ImageView view, float x, float y) {
                            hideToolBarAndTextView();
                            hideOrShowStatusBar();
                        }
                    }
            );
            // The same PhotoView is added to the pager and returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        // 这个获取Item的总数的方法不能忘
        @Override
        public int getCount() {
            // The pager asks for this count; a null list counts as zero pages.
            return photoImageList == null ? 0 : photoImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
    public static Intent getNewsDetailIntent(Context context, NewsPhotoDetail newsPhotoDetail){
        // Only the PHOTO_DETAIL extra is set here; onCreate also reads the "id" and "fromType"
        // extras, which stay null unless the caller adds them.
        Intent intent = new Intent(context,NewsPhotoDetailActivity.class);
        intent.putExtra(PHOTO_DETAIL,newsPhotoDetail);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before getImagsData, whose callbacks touch the loading
        // views, and the footer is bound before getNewsInfo, whose reply sets the like and collect
        // icons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_photo_detail);
        story_id= getIntent().getStringExtra("id");
        fromType=getIntent().getStringExtra("fromType");
        initView();
        initCommentView();
        getImagsData();
        getNewsInfo(story_id);
    }

    /**
     * 初始化图片历史页面内容
     */
    private void initView() {
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView)findViewById(R.id.refresh);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mHackyViewPager = (HackyViewPager) findViewById(R.id.photo_viewpager);
        mPhotoTextLayout = (FrameLayout) findViewById(R.id.photo_text_layout);
        mPhotoCountTv = (TextView) findViewById(R.id.photo_count_tv);
        mPhotoTitleTv = (TextView) findViewById(R.id.photo_news_title_tv);
        mPhotoDescTv = (TextView) findViewById(R.id.photo_news_desc_tv);

        // Toolbar back closes the screen without the close_story log that onBackPressed sends.
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }


    /**
     * 初始化评论栏
     */
    private void initCommentView(){
        news_detail_foot_bar=findViewById(R.id.news_detail_foot_bar);
        news_comment=(TextView)findViewById(R.id.news_comment);
        like_good=(ImageView)findViewById(R.id.like_good);
        like_count=(TextView)findViewById(R.id.like_count);
        collect=(ImageView)findViewById(R.id.collect);
        collect_count=(TextView)findViewById(R.id.collect_count);
        share_news=(ImageView)findViewById(R.id.share_news);
        // Like, collect and share all go through this activity's onClick, which switches on the
        // view id.
        like_good.setOnClickListener(this);
        collect.setOnClickListener(this);
        share_news.setOnClickListener(this);
        // Any non-empty fromType hides the whole footer bar, removing likes, collections, comments
        // and sharing for that launch.
        if(fromType!=null&&!fromType.equals("")){
            fromType.equals("imageList");
            news_detail_foot_bar.setVisibility(View.GONE);
        }
        back_detailnews=(ImageView)findViewById(R.id.back_detailnews);
        back_detailnews.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Closes directly, so no close_story action is logged on this path.
               finish();
            }
        });
        goto_comment=(ImageView)findViewById(R.id.goto_comment);
        comment_count=(TextView)findViewById(R.id.comment_count);
        goto_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment list opens only after the gallery JSON has set id; taps before
                // message 1 do nothing.
                if(id!=null&&!id.equals("")){
                    Intent intent = new Intent(NewsPhotoDetailActivity.this,NewsCommentActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("sourceId",sourceId);
                    NewsPhotoDetailActivity.this.startActivity(intent);
                }
            }
        });
    }

  /**
     * 从网络或SD卡缓存中获取json图片数据，并显示
     */
    private void getImagsData(){
        // The extra is the gallery JSON URL; stringSplit derives from it the cache directory and
        // file name used by every read and write below.
        String  urlStr =  getIntent().getStringExtra(PHOTO_DETAIL);
        stringSplit(urlStr);
        String content = FileHelper.readStringFromSDCard("static/"+dir,fileName);
        String timestemp;
        // With no cached copy, a fixed literal is sent as the If-Modified-Since value; otherwise
        // the saved Last-Modified header is sent, stored in the cache under "timestemp".
        if (TextUtils.isEmpty(content)){
            timestemp="1234567";
        }else{
            JSONObject obj = JSON.parseObject(content);
            timestemp = obj.getString("timestemp");
        }
        String static_url= UrlUtil.getStaticUrl(NewsPhotoDetailActivity.this);
        // With no static URL configured, no request is made, so the loading layout stays as it is.
        if (static_url != null && !static_url.equals("")){
            // 带上缓存的时间戳，返回304时使用SD卡中的缓存
            Request request=new Request.Builder().url(urlStr).addHeader("If-Modified-Since",timestemp)
                    .build();
            // enqueue runs the callbacks on an okhttp thread; fields and photoImageList are
            // written there, and only the handler message touches views.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failure falls back to the SD-card copy; with no copy, message 2
                    // shows the retry state.
                    call.cancel();
                    String content = FileHelper.readStringFromSDCard("static/"+dir,fileName);
                    if(!TextUtils.isEmpty(content)){
                        JSONObject jsonObject=JSON.parseObject(content);
                        id=jsonObject.getString("id");
                        sourceId=jsonObject.getString("sourceId");
                        shortTitle=jsonObject.getString("shortTitle");
                        title=jsonObject.getString("title");
                        headImage=jsonObject.getString("headImage");
                        JSONArray imgArray=jsonObject.getJSONArray("imageList");
                        for (int i=0;i<imgArray.size();i++)  {
                            PhotoImageBean imageBean=    JSON.parseObject(imgArray.getJSONObject(i).toJSONString(),PhotoImageBean.class);
                            // A non-empty shortTitle replaces every image's own title; otherwise
                            // the gallery title is used.
                            if(shortTitle!=null&&!shortTitle.equals("")){
                                imageBean.setTitle(shortTitle);
                            }else   imageBean.setTitle(title);
                            photoImageList.add(imageBean);
                        }
                        Message msg=new Message();
                        msg.obj=jsonObject;
                        msg.what=1;
                        handler.sendMessage(msg);
                    }else {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // 200 response: its Last-Modified header, or "" if absent, is saved into the
                    // JSON so the next request sends it back.
                    if(response.code()==200){
                        System.out.print(response.code()+"");
                        String sp=response.header("Last-Modified","");
                        System.out.print(sp);
                        String result = response.body().string();
                        // A 200 body that isn't JSON is treated like a failure: the cached copy is
                        // used if there is one.
                        if (!ParseIsJsonUtil.isJson(result)){
                            String content = FileHelper.readStringFromSDCard("static/"+dir,fileName);
                            if(!TextUtils.isEmpty(content)){
                                JSONObject jsonObject=JSON.parseObject(content);
                                id=jsonObject.getString("id");
                                sourceId=jsonObject.getString("sourceId");
                                shortTitle=jsonObject.getString("shortTitle");
                                title=jsonObject.getString("title");
                                headImage=jsonObject.getString("headImage");
                                JSONArray imgArray=jsonObject.getJSONArray("imageList");
                                for (int i=0;i<imgArray.size();i++)  {
                                    PhotoImageBean imageBean=    JSON.parseObject(imgArray.getJSONObject(i).toJSONString(),PhotoImageBean.class);
                                    if(shortTitle!=null&&!shortTitle.equals("")){
                                        imageBean.setTitle(shortTitle);
                                    }else   imageBean.setTitle(title);
                                    photoImageList.add(imageBean);
                                }
                                Message msg=new Message();
                                msg.obj=jsonObject;
                                msg.what=1;
                                handler.sendMessage(msg);
                            }else {
                                handler.sendEmptyMessage(2);
                            }
                        }else {
                            JSONObject json=JSON.parseObject(result);
                            // Stored under "timestemp" because getImagsData reads that key back
                            // for the If-Modified-Since header.
                            json.put("timestemp",sp);
                            id=json.getString("id");
                            sourceId=json.getString("sourceId");
                            shortTitle=json.getString("shortTitle");
                            title=json.getString("title");
                            headImage=json.getString("headImage");
                            JSONArray imgArray=json.getJSONArray("imageList");
                            for (int i=0;i<imgArray.size();i++)  {
                                PhotoImageBean imageBean=    JSON.parseObject(imgArray.getJSONObject(i).toJSONString(),PhotoImageBean.class);
                                if(shortTitle!=null&&!shortTitle.equals("")){
                                    imageBean.setTitle(shortTitle);
                                }else   imageBean.setTitle(title);
                                photoImageList.add(imageBean);
                            }
                            // The fresh JSON, timestamp included, overwrites the cached copy
                            // before the UI is told.
                            FileHelper.writeConfigToSDCard("static/"+dir,fileName,json.toJSONString());
                            Message msg=new Message();
                            msg.obj=json;
                            msg.what=1;
                            handler.sendMessage(msg);
                        }
                    }else  if(response.code()==304){
                        // The body is closed because a 304 carries no content to read.
                        response.close();
                        // On 304 the cache is used. If the cache is empty, message 2 shows the
                        // retry state, as it does for other status codes.
                        String content = FileHelper.readStringFromSDCard("static/"+dir,fileName);
                        if(!TextUtils.isEmpty(content)){
                            JSONObject jsonObject=JSON.parseObject(content);
                            JSONArray imgArray=jsonObject.getJSONArray("imageList");
                            id=jsonObject.getString("id");
                            sourceId=jsonObject.getString("sourceId");
                            shortTitle=jsonObject.getString("shortTitle");
                            title=jsonObject.getString("title");
                            headImage=jsonObject.getString("headImage");
                            for (int i=0;i<imgArray.size();i++)  {
                                PhotoImageBean imageBean=    JSON.parseObject(imgArray.getJSONObject(i).toJSONString(),PhotoImageBean.class);
                                if(shortTitle!=null&&!shortTitle.equals("")){
                                    imageBean.setTitle(shortTitle);
                                }else   imageBean.setTitle(title);
                                photoImageList.add(imageBean);
                            }
                            Message msg=new Message();
                            msg.obj=jsonObject;
                            msg.what=1;
                            handler.sendMessage(msg);
                        }else {
                            handler.sendEmptyMessage(2);
                        }
                    }else {
                        // Any other status closes the response and shows the retry state without
                        // using the cache.
                        response.close();
                        handler.sendEmptyMessage(2);
                    }
                }
            });

        }
    }
    private void stringSplit(String urlStr){
        // For "a/b/c.json", fileName becomes "c.json" and dir becomes "a/b"; replace removes every
        // "/c.json" in the string, not just the last one.
        String[] st=urlStr.split("/");
        fileName=st[st.length-1];
        dir=urlStr.replace("/"+fileName,"");
    }
    /**
     * 如果图片显示，则隐藏顶部栏，标题以及文字描述信息，反之亦然
     */
    public void hideToolBarAndTextView(){
        // The assignment flips isHidden first and then tests its new value, so a first tap slides
        // the bars out and the next tap slides them back.
        if (isHidden = !isHidden) {
            startAnimation(true, 1.0f, 0.0f);
        } else {
            startAnimation(false, 0.1f, 1.0f);
        }
    }

    private void hideOrShowStatusBar() {
        // Calls enter or exit depending on the current flag and then flips the flag; the first tap
        // calls exit.
        if (mIsStatusBarHidden) {
            SystemUiVisibilityUtil.enter(NewsPhotoDetailActivity.this);
        } else {
          SystemUiVisibilityUtil.exit(NewsPhotoDetailActivity.this);
        }
        mIsStatusBarHidden = !mIsStatusBarHidden;
    }


   /*动画相关*/
   private void startAnimation(final boolean endState, float start, float end) {
       // The update listener reads only the animated fraction, so the direction comes from
       // endState and not from the start and end values.
       ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration(500);
       animator.addUpdateListener(
               new ValueAnimator.AnimatorUpdateListener() {
                   @Override
                   public void onAnimationUpdate(ValueAnimator animation) {
                       float down = 0, up = 0;
                       if (endState) {
                           // Hiding moves the toolbar up by its height and the caption down by its
                           // height; for a 150-pixel toolbar, a fraction of 0.5 gives -75.
                           down = (0 - animation.getAnimatedFraction()) * mToolbar.getHeight();
                           up = animation.getAnimatedFraction() * mPhotoTextLayout.getHeight();
                       } else {
                           // Showing runs the reverse: the toolbar goes from minus its height to
                           // 0, and the caption from its height to 0.
                           down = (animation.getAnimatedFraction() - 1) * mToolbar.getHeight();
                           up = (1 - animation.getAnimatedFraction()) * mPhotoTextLayout.getHeight();
                       }
                       mToolbar.setTranslationY(down);
                       mPhotoTextLayout.setTranslationY(up);
                   }
               }
       );
       animator.start();
   }

    private void getNewsInfo(String story_Id){
        // Without a token no request is made, so the icons keep their default state and isLike and
        // isCollect stay false.
        if(BaseApp.getToken()==null||BaseApp.getToken().equals("")){

        }else {
            Commrequest.getNewsUserState(this, story_Id, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean baseJsonBean, int requestId) {
                    // If the token is gone by the time the reply arrives, the status is read from
                    // a nested "data" object; otherwise it is read from the top level of the
                    // reply.
                    if(BaseApp.getToken()==null||BaseApp.getToken().equals("")){
                        JSONObject object= JSON.parseObject(baseJsonBean.object);
                        JSONObject json=object.getJSONObject("data");
                        String goodStatus=json.getString("goodStatus");
                        String collectionStatus=json.getString("collectionStatus");
                        // "1" marks liked or collected; any other value shows the plain icon and
                        // clears the flag.
                        if(goodStatus.equals("1")){
                            like_good.setImageResource(R.mipmap.good_like);
                            isLike=true;
                        }else {
                            like_good.setImageResource(R.mipmap.news_detail_bottom_good);
                            isLike=false;
                        }
                        if(collectionStatus.equals("1")){
                            collect.setImageResource(R.mipmap.favorite_selected);
                            isCollect=true;
                        }else {
                            collect.setImageResource(R.mipmap.favorite_regular);
                            isCollect=false;
                        }
                    }else {
                        JSONObject json= JSON.parseObject(baseJsonBean.object);
                        String goodStatus=json.getString("goodStatus");
                        String collectionStatus=json.getString("collectionStatus");
                        if(goodStatus.equals("1")){
                            like_good.setImageResource(R.mipmap.good_like);
                            isLike=true;
                        }else {
                            like_good.setImageResource(R.mipmap.news_detail_bottom_good);
                            isLike=false;
                        }
                        if(collectionStatus.equals("1")){
                            collect.setImageResource(R.mipmap.favorite_selected);
                            isCollect=true;
                        }else {
                            collect.setImageResource(R.mipmap.favorite_regular);
                            isCollect=false;
                        }
                    }
                }

                @Override
                public void onFailure(BaseJsonBean baseJsonBean, String msg) {

                }
            });
        }
       }
    private void getNewsInfoCountData(String source_id, String story_id, final TextView comment_count, final TextView like_count, final TextView collect_count){
        // Runs only once sourceId is known. Offline, the counts come from a BaseJsonBean JSON
        // string stored in SPUtils under the story id; online, they are requested.
        if(source_id!=null&&!source_id.equals("")){
            if(!NetWorkUtil.isNetworkAvailable(this)){
                String jsonString= (String) SPUtils.get(this,story_id,"");
                if(jsonString!=null&&!jsonString.equals("")){
                    BaseJsonBean baseJsonBean= JSON.parseObject(jsonString, BaseJsonBean.class);
                    JSONObject object =JSON.parseObject(baseJsonBean.object);
                    // A count of "0" is shown as blank text, so a blank label stands for zero in
                    // the like and collect handlers.
                    if(object.getString("commentCount").equals("0")){
                        comment_count.setText("");
                    }else  comment_count.setText(object.getString("commentCount"));
                    if(object.getString("goodCount").equals("0")){
                        like_count.setText("");
                    }else like_count.setText(object.getString("goodCount"));
                    if(object.getString("collectionCount").equals("0")){
                        collect_count.setText("");
                    }else collect_count.setText(object.getString("collectionCount"));
                }

            }else {
                // The reply fills the same three labels, following the same zero-as-blank rule,
                // and does nothing when the object string is empty.
                Commrequest.getGOOdCommentCount(this, source_id, story_id, new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean baseJsonBean, int requestId) {
                        System.out.println(baseJsonBean.object);
                                String object=baseJsonBean.object;
                                if(object!=null&&!object.equals("")){
                                    JSONObject json= JSON.parseObject(baseJsonBean.object);
                                    if(json.getString("commentCount").equals("0")){
                                        comment_count.setText("");
                                    }else  comment_count.setText(json.getString("commentCount"));
                                    if(json.getString("goodCount").equals("0")){
                                        like_count.setText("");
                                    }else like_count.setText(json.getString("goodCount"));
                                    if(json.getString("collectionCount").equals("0")){
                                        collect_count.setText("");
                                    }else collect_count.setText(json.getString("collectionCount"));
                                }
                    }
                    @Override
                    public void onFailure(BaseJsonBean baseJsonBean, String msg) {

                    }
                });
            }
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.like_good:
                // A like needs the network; logged-in users toggle freely.
                if(!NetWorkUtil.isNetworkAvailable(this)){
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                }else {
                    if(BaseApp.isLogin()){
                        if(isLike){
                            cancelGoodNews();
                        }else  addGoodNews();
                    }else {
                        // Logged-out users are limited by a per-story counter that only
                        // addGoodNews raises: like, cancel, like, cancel, like brings it to 3, and
                        // every later tap only shows the toast.
                        int count=(int) SPUtils.get(this,"good_like"+story_id,0);
                        if(count>=3)
                        { ToastUtils.showLong(this,"已经多次点过赞了");}
                        else {
                            if(isLike){
                                cancelGoodNews();
                            }else  addGoodNews();
                        }
                    }
                }

                break;
            case R.id.collect:
                // Collecting needs a token; without one the login screen opens.
                if(BaseApp.getToken()==null||BaseApp.getToken().equals("")){
                    Intent intent=new Intent(this,UserLoginActivity.class);
                    startActivity(intent);
                }else {
                    if(isCollect){
                        cancelcCollectNews();
                    }else  collectNews();
                }

                break;
            case R.id.share_news:
                // Sharing needs the network before the platform sheet is shown.
                if(!NetWorkUtil.isNetworkAvailable(this)){
                    ToastUtils.showShort(this, "网络不给力");
                }else {
                    showShareDialog();
                }
                break;
        }
    }
    /*取消点赞*/
    private void cancelGoodNews(){
        // Sends story_id from the intent; on success the shown like count is decreased by one.
        GoodNewsModel goodNewsModel=new GoodNewsModel();
        goodNewsModel.token= BaseApp.getToken();
        goodNewsModel.story_id=story_id;
        Commrequest.cancelGoodNews(this, goodNewsModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestId) {
                like_good.setImageResource(R.mipmap.news_detail_bottom_good);
                String good_like=like_count.getText().toString();
                if(good_like!=null&&!good_like.equals("")){

                    // The label text is parsed as an integer: "1" becomes blank, "5" becomes "4",
                    // and a blank label stays blank.
                    int  count=Integer.parseInt(good_like);
                    if(count>=1){
                        count=count-1;
                        if(count==0){
                            like_count.setText("");
                        }else  like_count.setText(count+"");
                    }
                }else like_count.setText("");

                isLike=false;

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                // On failure the server message is shown and isLike is left unchanged.
                ToastUtils.showShort(NewsPhotoDetailActivity.this, msg);
            }
        });
    }
    /**
     * 点赞文章
     */
    private void addGoodNews(){
        // Sends story_id; on success the label goes from blank to "1" or from "n" to n+1.
        GoodNewsModel goodNewsModel=new GoodNewsModel();
        goodNewsModel.token= BaseApp.getToken();
        goodNewsModel.story_id=story_id;
        Commrequest.addGoodNews(NewsPhotoDetailActivity.this, goodNewsModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestId) {
                    like_good.setImageResource(R.mipmap.good_like);
                    String good_like=like_count.getText().toString();
                    if(good_like!=null&&!good_like.equals("")){
                        int  count=Integer.parseInt(good_like);
                        like_count.setText((count+1)+"");
                    }else like_count.setText("1");

                    isLike=true;

                // Both branches store good+1, so every successful like adds one to the per-story
                // counter that onClick checks for logged-out users.
                int good=(int) SPUtils.get(NewsPhotoDetailActivity.this,"good_like"+story_id,0);
                if (good>0){
                    SPUtils.put(NewsPhotoDetailActivity.this,"good_like"+story_id,good+1);
                }else {

                    SPUtils.put(NewsPhotoDetailActivity.this,"good_like"+story_id,good+1);
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                ToastUtils.showShort(NewsPhotoDetailActivity.this, msg);
            }
        });
    }

    /**
     * 取消收藏文章
     */
    private void cancelcCollectNews(){
        // Uses the gallery id, not story_id, and sets no token on the model; failures are silently
        // ignored.
        CancelCollectionedStoryModel cancelCollectionedStoryModel= new CancelCollectionedStoryModel();
        cancelCollectionedStoryModel.story_id=id;
        Commrequest.cancelSingeCollection(this, cancelCollectionedStoryModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestId) {
                collect.setImageResource(R.mipmap.favorite_regular);
                String collect=collect_count.getText().toString();
                if(collect!=null&&!collect.equals("")){

                    int  count=Integer.parseInt(collect);
                    // Counts above 1 drop by one; "1" or blank shows blank, which stands for zero.
                    if(count>1){
                       collect_count.setText((count-1)+"");
                    }else  collect_count.setText("");
                }else  collect_count.setText("");
                isCollect=false;
            }
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
            }
        });
    }

    /**
     * 收藏文章
     */
    private void collectNews(){
        // Sends the token and the gallery id; on success the label goes from blank to "1" or from
        // "n" to n+1.
        CollectionStoryModel collectionStoryModel=new CollectionStoryModel();
        collectionStoryModel.token=BaseApp.getToken();
        collectionStoryModel.story_id=id;
        Commrequest.collectionStory(this, collectionStoryModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestId) {
                collect.setImageResource(R.mipmap.favorite_selected);
                String collect=collect_count.getText().toString();
                if(collect!=null&&!collect.equals("")){

                    int  count=Integer.parseInt(collect);

                    collect_count.setText((count+1)+"");

                }else
                {  collect_count.setText("1");}

                isCollect=true;
            }
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
            }
        });
    }
    /**
     * 显示分享底部弹框
     */
    private void showShareDialog(){
        // Each of the four platform buttons dismisses the sheet, shares the setWeb card with codes
        // 1 to 4, and then logs a share action.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);
        ImageView wxcircle_share=(ImageView)view.findViewById(R.id.share_wxcircle);
        ImageView wx_share=(ImageView)view.findViewById(R.id.share_wx);
        ImageView sina_share=(ImageView)view.findViewById(R.id.share_sina);
        ImageView qq_share=(ImageView)view.findViewById(R.id.share_qq);
        TextView share_cancel=(TextView)view.findViewById(R.id.share_cancel);
        wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
               sharePlatform(setWeb(),1);
                // Logged right after the share call starts, whatever the outcome reported to
                // umShareListener.
                shareStory();
            }
        });
        wxcircle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(),2);
                shareStory();
            }
        });

        sina_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(),3);
                shareStory();
            }
        });
        qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(),4);
                shareStory();
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 设置网页分享内容
     */
    private UMWeb setWeb() {
        // The share link points at the API host's share page for story_id; it is rebuilt on each
        // share so it uses the current titles and images.
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(NewsPhotoDetailActivity.this) + "mobile/view/share_show?source_type=news_detail&source_id=" + story_id);
        UMImage image;
        // The thumbnail is headImage on the static host, joined through
        // StringUrlUtil.checkSeparator; without a headImage the launcher icon is used.
        if(headImage!=null&&!headImage.equals("")){
            String imagUrl=UrlUtil.getStaticUrl(NewsPhotoDetailActivity.this)+ StringUrlUtil.checkSeparator(headImage);
            image = new UMImage(NewsPhotoDetailActivity.this,imagUrl);
        }else {
            image = new UMImage(NewsPhotoDetailActivity.this,R.mipmap.ic_launcher);
        }
        web.setThumb(image);
        // Same title rule as the images: shortTitle if non-empty, otherwise title.
        if(shortTitle!=null&&!shortTitle.equals("")){
            web.setTitle(shortTitle);
        }else  web.setTitle(title);
        // Reads the first image, if the list has one. The description
        // is cut to 50 characters; an 80-character text keeps its first 50.
        String content=photoImageList.isEmpty()?null:photoImageList.get(0).getDescription();
        if(content!=null&&!content.equals("")){
            if(content.length()>=50){
                String description=content.substring(0,50);
                web.setDescription(description);
            }else  web.setDescription(content);
        }
        return web;
    }
    /**
     * Both success and error record a "Forward" analytics event; start and cancel record nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(NewsPhotoDetailActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(NewsPhotoDetailActivity.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    private void share(final UMWeb web) {
        // Opens a centred share board listing the four platforms, using the same listener as
        // sharePlatform.
        ShareBoardConfig cfg = new ShareBoardConfig();
        cfg.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        cfg.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        cfg.setCancelButtonVisibility(true);
        cfg.setIndicatorVisibility(false);
        new ShareAction(NewsPhotoDetailActivity.this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ).setCallback(umShareListener).open(cfg);
    }
    private void sharePlatform(UMWeb web, int num){
        ShareBoardConfig cfg = new ShareBoardConfig();
        cfg.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        cfg.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        cfg.setCancelButtonVisibility(true);
        cfg.setIndicatorVisibility(false);
        // Code 1 is WEIXIN, 2 is WEIXIN_CIRCLE, 3 is SINA and 4 is QQ; any other number shares
        // nothing.
        if (num == 1){
            new ShareAction(NewsPhotoDetailActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        }else if (num == 2){
            new ShareAction(NewsPhotoDetailActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        }else if (num == 3){
            new ShareAction(NewsPhotoDetailActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        }else if (num == 4){
            new ShareAction(NewsPhotoDetailActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so the share SDK can finish its callbacks for
        // screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
 private void setLoadingStatus(){
     // The loading layout stays visible; only message 1 hides it.
     loading_progress.setVisibility(View.GONE);
     refresh.setVisibility(View.VISIBLE);
     loading.setOnClickListener(
             new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     loading_progress.setVisibility(View.VISIBLE);
                     refresh.setVisibility(View.GONE);
                     // A retry runs both fetches again when online; offline it goes back to the
                     // refresh state and shows a toast.
                     if(NetWorkUtil.isNetworkAvailable(NewsPhotoDetailActivity.this)){
                     getImagsData();
                     getNewsInfo(story_id);}else {
                         loading_progress.setVisibility(View.GONE);
                         refresh.setVisibility(View.VISIBLE);
                         ToastUtils.showShort(NewsPhotoDetailActivity.this, getResources().getString(R.string.no_net));
                     }
                 }
             }
     );
 }

    /**
     * 关闭图集日志
     */
    private void closePhotoStory(){
        // Logs a close_story action with the device id and either the login token or a stored
        // user_id, with "" when there is neither; the reply is ignored.
        CollectAppActionModel collectNewsStoryModel=new CollectAppActionModel();
        collectNewsStoryModel.action="close_story";
        collectNewsStoryModel.device_id= ExampleUtil.getDeviceId(this);
        if(BaseApp.isLogin){
            collectNewsStoryModel.token=BaseApp.getToken();
        }else {
            String user_id=(String) SPUtils.get(this,"user_id","");
            if(user_id!=null&&!user_id.equals("")){
                collectNewsStoryModel.user_id=user_id;
            }else  collectNewsStoryModel.user_id="";
        }
        collectNewsStoryModel.data_id= story_id;
        collectNewsStoryModel.count="1";
        Commrequest.collectAction(this, collectNewsStoryModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestId) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {

            }
        });

    }

    /**
     * 分享文章
     */
    private void shareStory(){
        CollectAppActionModel collectNewsStoryModel=new CollectAppActionModel();
        // Same payload as closePhotoStory with action "share" and share_type "0"; the reply is
        // ignored.
        collectNewsStoryModel.action="share";
        collectNewsStoryModel.device_id= ExampleUtil.getDeviceId(this);
        if(BaseApp.isLogin){
            collectNewsStoryModel.token=BaseApp.getToken();
        }else {
            String user_id=(String) SPUtils.get(this,"user_id","");
            if(user_id!=null&&!user_id.equals("")){
                collectNewsStoryModel.user_id=user_id;
            }else  collectNewsStoryModel.user_id="";
        }
        collectNewsStoryModel.share_type="0";
        collectNewsStoryModel.data_id= story_id;
        collectNewsStoryModel.count="1";
        Commrequest.collectAction(this, collectNewsStoryModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestId) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {

            }
        });

    }
    @Override
    public void onBackPressed() {
        // Only the system back key sends close_story; the toolbar and footer back buttons call
        // finish directly.
        super.onBackPressed();
        closePhotoStory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so the analytics session follows this screen's
        // visibility.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
       MobclickAgent.onPause(this);
    }

}
