/*
 * Shows photo stories as pages of a RecyclerView, each item being a fastjson JSONObject with its
 * own swipeable image pager, title, description and a toolbar for likes, comments and sharing. The
 * constructor rewrites every item's image data into a "urlList" JSON string, which
 * onBindViewHolder parses and hands to a PhotoPagerAdapter. Each bind calls setToolKit, which sets
 * the toolbar listeners and loads the comment and like counts from the server, or from SPUtils
 * when offline. Like and unlike change the icon and count only in the success callback of their
 * requests. Share builds a UMWeb, launches a ShareAction and reports a "share" action, and photo
 * taps come back through clickEvent to show or hide the row's LyLayout.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodPhotoWebModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.interfaces.ReWriteClickEvent;
import com.raltetix.news.utils.ActivityUtils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.widget.photoview.HackyViewPager;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.PhotoPagerAdapter;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsCommentActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.TuShuoDetailsActivityNew;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenterP;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * T is generic, but every read casts list items to JSONObject, so the list must hold JSONObject
 * instances or setImageList and onBindViewHolder throw ClassCastException. It implements
 * ReWriteClickEvent so PhotoPagerAdapter can report photo taps back here.
 */
public class TuShuoDetailsAdapter<T> extends RecyclerView.Adapter implements ReWriteClickEvent {

    /**
     * The same list the caller passed in; setImageList adds a "urlList" key to its items in place.
     */
    protected List<T> list;
    protected LayoutInflater inflater;
    protected Context context;
    private int defItem;
    /**
     * Both are replaced on every comment tap; CommDialogClass reads mCommPresenter, so the
     * presenter must be assigned before showCommDialog runs.
     */
    private ICommDialogView mCommDialogView = null;
    private CommDialogPresenterP mCommPresenter = null;

    /**
     * setImageList runs at once so every item with an "imageList" has "urlList" before its first
     * bind.
     */
    public TuShuoDetailsAdapter(Context context, List<T> mlist) {
        this.list = mlist;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        setImageList();
    }

    //增加新闻点赞数
    private void addGoodNews(final JSONObject jsonObject,final ImageView score,final TextView scoreCount,final Context context) {
        // Sends the like request only when the item has a non-empty id; with no id nothing
        // happens, and a failed request leaves the icon and count unchanged.
        final GoodPhotoWebModel goodNewsModel = new GoodPhotoWebModel();

        goodNewsModel.token= BaseApp.getToken();

        if (jsonObject != null) {
            if(jsonObject.getString("id")!=null&&!jsonObject.getString("id").equals("")){
                goodNewsModel.id=jsonObject.getString("id");
                Log.d("bug","success1"+"id="+goodNewsModel.id);
                Commrequest.addGoodPhotoWeb(context, goodNewsModel,
                        new ResponseListener() {
                            @Override
                            public void onFailure(BaseJsonBean error, String msg) {
                            }

                            @Override
                            public void onResponse(BaseJsonBean resultBean, int id) {
                                Log.d("bug","success="+resultBean.object);
                                // Success flips the icon to selected, and the count text goes up
                                // by one: "7" becomes "8", while empty text, which is how zero is
                                // shown, becomes "1".
                                score.setSelected(!score.isSelected());
                                String countString = scoreCount.getText()
                                        .toString();
                                if (countString != null && !countString.equals("")) {
                                    // The count text must be a plain integer here, because
                                    // Integer.parseInt throws NumberFormatException on anything
                                    // else.
                                    int count = Integer.parseInt(countString);
                                    scoreCount.setText(String.valueOf(count + 1));
                                } else {
                                    scoreCount.setText("1");
                                }
                                Log.d("bug","有执行");
                                //为增加点击数做的统计
                                int photoWebgood_like = (Integer) SPUtils.get(context,"photoWebgood_like"+goodNewsModel.id, 0);
                                // Both branches do the same thing and store the old value plus
                                // one, so the first like stores 1. Cancelling a like never lowers
                                // this counter.
                                if(photoWebgood_like>0){
                                    photoWebgood_like++;
                                    SPUtils.put(context,"photoWebgood_like"+goodNewsModel.id,photoWebgood_like);
                                }else{
                                    photoWebgood_like++;
                                    SPUtils.put(context,"photoWebgood_like"+goodNewsModel.id,photoWebgood_like);
                                }
                            }
                        });
            }
        }
    }

    //取消新闻点赞数
    private void cancelGoodNews(final JSONObject jsonObject,final ImageView score,final TextView scoreCount, Context context) {
        // Mirrors addGoodNews: the request goes out only for a non-empty id, and the view changes
        // only in the success callback.
        final GoodPhotoWebModel goodNewsModel = new GoodPhotoWebModel();
        goodNewsModel.token= BaseApp.getToken();

        if (jsonObject != null) {
            if(jsonObject.getString("id")!=null&&!jsonObject.getString("id").equals("")){
                goodNewsModel.id=jsonObject.getString("id");

                Commrequest.cancelGoodPhotoWeb(context, goodNewsModel,
                        new ResponseListener() {
                            @Override
                            public void onFailure(BaseJsonBean error, String msg) {
                            }

                            @Override
                            public void onResponse(BaseJsonBean resultBean, int id) {
                                score.setSelected(!score.isSelected());
                                String countString = scoreCount.getText()
                                        .toString();
                                if (countString != null
                                        && !countString.equals("")) {
                                    int count = Integer.parseInt(countString);
                                    // Zero is shown as empty text, the same as in
                                    // getNewsInfoCountData: "5" becomes "4" and "1" becomes "". A
                                    // value of "0" or below is left as it is.
                                    if (count >= 1) {
                                        if ((count - 1) == 0) {
                                            scoreCount.setText("");
                                        } else {
                                            scoreCount.setText(String
                                                    .valueOf(count - 1));
                                        }
                                    }
                                } else {
                                    scoreCount.setText("");
                                }
                            }
                        });
            }
        }
    }
    //对获取的json进行解析
    private void getNewsInfoCountData(String id, String newsId,
                                     final TextView txtCommentCount, final TextView txtGoodCount,
                                     final TextView txtCollectCount, final Context context) {
        // id is the item's sourceId and newsId its own id, which is also the cache key. Without a
        // sourceId no counts are loaded and the text views keep their old values.
        if(id==null||id.equals("")){
            return;
        }

        if (!NetWorkUtil.isNetworkAvailable(context)) {//如果没有网络，读取上一次存储的项目
            // When offline it reads the string stored under newsId. The string is a serialized
            // BaseJsonBean whose object field holds the counts JSON, so it is parsed twice.
            String getNewsCountContent = (String) SPUtils.get(context,
                    newsId, "");
            if (getNewsCountContent != null
                    && !getNewsCountContent.equals("")) {
                JSONObject jsonObject = JSON.parseObject(JSON.parseObject(
                        getNewsCountContent, BaseJsonBean.class).object);
                // Each count key must be present: getString returns null for a missing key, and
                // the equals call then throws. A count of "0" is shown as empty text.
                if (jsonObject.getString("commentCount").equals("0")) {
                    txtCommentCount.setText("");
                } else {
                    txtCommentCount.setText(jsonObject
                            .getString("commentCount"));
                }

                if (jsonObject.getString("goodCount").equals("0")) {
                    txtGoodCount.setText("");
                } else {
                    txtGoodCount.setText(jsonObject.getString("goodCount"));
                }

                // txtCollectCount may be null; setToolKit passes null, so only the comment and
                // like counts are filled in that path.
                if (txtCollectCount != null) {
                    if (jsonObject.getString("collectionCount").equals("0")) {
                        txtCollectCount.setText("");
                    } else {
                        txtCollectCount.setText(jsonObject
                                .getString("collectionCount"));
                    }
                }
            }
            return;
        }

        // The online path asks the server for the counts. A failure leaves the text views
        // unchanged, and an empty object in the response does the same.
        Commrequest.getGOOdCommentCountP(context, id, newsId,
                new ResponseListener() {
                    @Override
                    public void onFailure(BaseJsonBean error, String msg) {

                    }

                    @Override
                    public void onResponse(BaseJsonBean resultBean, int id) {
                        System.out.println(resultBean.object);
                        if (resultBean.object != null
                                && !resultBean.object.equals("")) {
                            JSONObject jsonObject = JSON.parseObject(
                                    resultBean.object);
                            if (jsonObject.getString("commentCount").equals("0")) {
                                txtCommentCount.setText("");
                            } else {
                                txtCommentCount.setText(jsonObject
                                        .getString("commentCount"));
                            }

                            if (jsonObject.getString("goodCount").equals("0")) {
                                txtGoodCount.setText("");
                            } else {
                                txtGoodCount.setText(jsonObject.getString("goodCount"));
                            }

                            if (txtCollectCount != null) {
                                if (jsonObject.getString("collectionCount")
                                        .equals("0")) {
                                    txtCollectCount.setText("");
                                } else {
                                    txtCollectCount.setText(jsonObject
                                            .getString("collectionCount"));
                                }
                            }
                        }
                    }

                });
    }
    //启动指定的页面
    private void int2Activity(Context context, Class<? extends Activity> cls) {
        // The Intent has no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }
    //分享时候详细的分享的参数配置
    private UMWeb setWeb(JSONObject jsonObject, Context context) {
        String url = UrlUtil.getPhotoWebStaticUrl(context);
        String urlContent = jsonObject.getString("htmlUrl");
        if (urlContent == null || urlContent.isEmpty()) {
            urlContent = jsonObject.getString("url");
        }
        urlContent = StringUrlUtil.ResUrl(url, urlContent);
        UMWeb web = new UMWeb(urlContent);//访问图说的静态页
        // The thumbnail comes from headImage under the static base URL. Without a headImage, the
        // launcher icon is used instead.
        if (jsonObject.getString("headImage") != null
                && !jsonObject.getString("headImage").equals("")) {
            String img = UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(jsonObject.getString("headImage"));
            UMImage thumb = new UMImage(context, img);
            web.setThumb(thumb);
        } else {
            UMImage thumb = new UMImage(context, R.mipmap.ic_launcher);
            web.setThumb(thumb);  //缩略图
        }

        if (jsonObject.getString("description") != null
                && !jsonObject.getString("description").equals("")) {
            // The description is cut to its first 50 characters: an 80-character text keeps
            // characters 0 to 49, and a 30-character text is used whole. A missing or empty
            // description sets none.
            if (jsonObject.getString("description").length() >= 50) {
                web.setDescription(jsonObject.getString("description").substring(0, 50));
            } else {
                web.setDescription(jsonObject.getString("description"));
            }

        }
        web.setTitle(jsonObject.getString("title")); //标 题
        return web;
    }
    /**
     * Both a finished share and a failed share record the "Forward" event through MobclickAgent
     * with the adapter's context. Cancelling or starting a share records nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(context, "Forward");
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(context, "Forward");
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }
    };

    //根据开放平台进行分享，与进行分享的方式对应
    private void sharePlatform(UMWeb web, int share, Context context) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        if (share == 1)

        {
            // WindowUtil.findActivity turns the context into the Activity that ShareAction needs.
            new ShareAction(WindowUtil.findActivity(context)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (share == 2) {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (share == 3) {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (share == 4) {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    //数据统计
    private void shareStory(JSONObject jsonObject, Context context) {
        // Reports a "share" action for the item's id to the server, with count "1" and share_type
        // "0". The result is ignored in both callbacks.
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = "share";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(context);
        // A logged-in user is identified by token. Otherwise the user_id stored in SPUtils is
        // sent, or "" when none is stored.
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(context, "user_id", "");

            if (userId != null && !userId.equals("")) {
                collectAppActionModel.user_id = userId;
            } else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.share_type = "0";
        collectAppActionModel.data_id = jsonObject.getString("id");
        collectAppActionModel.count = "1";

        Commrequest.collectAction(context, collectAppActionModel,
                new ResponseListener() {
                    @Override
                    public void onFailure(BaseJsonBean error, String msg) {
                    }

                    @Override
                    public void onResponse(BaseJsonBean resultBean, int id) {

                    }
                });
    }

    //用底部弹窗封装的分享，简单的ui接口为 showShareDialog（）
    private void showShareDialog(final JSONObject jsonObject ,final Context context) {
        // Each of the four share icons first dismisses the sheet, then shares with the matching
        // code from sharePlatform, then reports the action. The report is sent right after the
        // share is launched, whatever its outcome.
        final BottomSheetDialog BottomSheetDialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle = (ImageView) view
                .findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);

        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog.dismiss();
                sharePlatform(setWeb(jsonObject, context), 1,context);
                shareStory(jsonObject, context);
            }
        });

        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog.dismiss();
                sharePlatform(setWeb(jsonObject, context), 2,context);
                shareStory(jsonObject, context);
            }
        });

        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog.dismiss();
                sharePlatform(setWeb(jsonObject, context), 3,context);
                shareStory(jsonObject, context);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog.dismiss();
                sharePlatform(setWeb(jsonObject, context), 4,context);
                shareStory(jsonObject, context);
               }
        });

        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog.dismiss();
            }
        });

        // The content view must be set before show, otherwise the sheet opens empty.
        BottomSheetDialog.setContentView(view);
        BottomSheetDialog.show();
    }



    @Override
    public void clickEvent(int position) {
        Log.d("bug","clickEvent");
        TuShuoDetailsActivityNew activityNew= (TuShuoDetailsActivityNew)ActivityUtils.findActivity(context);
        View layout=activityNew.recyclerview.getLayoutManager().findViewByPosition(activityNew.position).findViewById(R.id.
                LyLayout);
        // Tapping a photo toggles the row's LyLayout: anim1 plays as it hides and anim2 as it
        // shows.
        if(layout.getVisibility()==View.VISIBLE){
            layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim1));
            layout.setVisibility(View.GONE);
        }else {
            layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim2));
            layout.setVisibility(View.VISIBLE);
        }
    }

    /*
     参数的意思与前面的 同名。
     jsonObject 为新闻json
     dianzan 点赞的ui
     dianzanshu 点赞数目
     fenxiang 分享ui
     pinglunshu 评论数目
     pinglun 增加评论ui
     */

    void setToolKit(final JSONObject jsonObject,final ImageView dianzan,final TextView dianzanshu,
                    final ImageView fenxiang,final TextView pinglunshu,final View pinglun,LinearLayout pinglunshuParent,
                    final Context mContext) {

        pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commenting needs a login. The presenter is created before showCommDialog so that
                // CommDialogClass finds it; without a login the login page opens instead.
                if (BaseApp.isLogin()) {
                    mCommDialogView = new CommDialogClass();
                    mCommPresenter = new CommDialogPresenterP(mContext, mCommDialogView,jsonObject.getString("id"));
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                } else {
                    int2Activity(mContext, UserLoginActivity.class);
                }
            }
        });

        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like button needs network, and without it only a toast is shown. The
                // selected state of the icon decides whether a tap cancels or adds a like,
                // whatever the login state.
                if (NetWorkUtil.isNetworkAvailable(mContext)) {
                    if (BaseApp.isLogin()) {
                        if (dianzan.isSelected()) {
                            cancelGoodNews(jsonObject, dianzan,dianzanshu, mContext);
                        } else {
                            addGoodNews(jsonObject, dianzan, dianzanshu, mContext);
                        }
                    } else {
                        if (dianzan.isSelected()) {
                            cancelGoodNews(jsonObject, dianzan,dianzanshu, mContext);
                        } else {
                            addGoodNews(jsonObject, dianzan,dianzanshu, mContext);
                        }

                    }
                } else {
                    ToastUtils.showShort(mContext, mContext.getResources().getString(R.string.no_net));
                }
            }
        });

        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is blocked offline before the dialog opens, so the report in shareStory
                // is never attempted without network.
                if(!NetWorkUtil.isNetworkAvailable(mContext)){
                    ToastUtils.showShort(mContext,"网络不给力");
                    return;
                }
                showShareDialog(jsonObject,mContext);
            }
        });

        // The sourceId is the request id and the item id is the cache key. null for the collection
        // view means only comment and like counts are shown.
        getNewsInfoCountData(jsonObject.getString("sourceId"), jsonObject.getString("id"), pinglunshu, dianzanshu, null, mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated against the parent for its layout params but not attached, as
        // RecyclerView requires.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tushuo_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        final ViewHolder holder = (ViewHolder) mholder;
        // The back arrow on each page closes the hosting activity through onBackPressed.
        holder.back_detailnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.findActivity(context).onBackPressed();
                Log.d("bug","onclick");
            }
        });
        // "urlList" is the JSON string written by setImageList; when it is missing or empty, the
        // raw "imageList" is used. If both are missing, urlContentList stays null and the size
        // calls below throw.
        JSONArray urlContentList = JSON.parseArray(((JSONObject) list.get(position)).getString("urlList"));
        if (urlContentList == null || urlContentList.size() == 0) {
            urlContentList = JSON.parseArray(((JSONObject) list.get(position)).getString("imageList"));
         }

        final JSONObject jsonObject = (JSONObject) list.get(position);
        final JSONArray imageList = urlContentList;

        // Holders are recycled, so the listener from an earlier bind is removed first. Otherwise
        // it would keep writing that item's image count into picture_count.
        if (holder.pageChangeListener != null) {
            holder.mHackyViewPager.removeOnPageChangeListener(holder.pageChangeListener);
        }
        holder.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("bug","onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // The pager's index is zero-based, so page index 2 of 5 images shows "3/5".
                holder.picture_count.setText(position+1+"/"+imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        holder.mHackyViewPager.addOnPageChangeListener(holder.pageChangeListener);

        // The new adapter starts on its first page, so the counter is reset to "1/" plus the image
        // count.
        holder.picture_count.setText("1/"+urlContentList.size());
        PhotoPagerAdapter mPhotoPagerAdapter = new PhotoPagerAdapter(urlContentList, context);
        holder.mHackyViewPager.setAdapter(mPhotoPagerAdapter);
        // Registers this adapter so photo taps arrive in clickEvent.
        mPhotoPagerAdapter.setReWriteClickEvent(this);

        // The leading spaces indent the first line; a null description leaves only the spaces.
        if ( jsonObject.getString("description")!=null){
            holder.description.setText("         "+jsonObject.getString("description"));
        }else {
            holder.description.setText("         ");
        }
        holder.title.setText(jsonObject.getString("title"));
        holder.gotoComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=jsonObject.getString("id");
                String sourceId=jsonObject.getString("sourceId");

                // The comment page opens only for a non-empty id. The sourceId and isPhotoWeb true
                // go with it so the page knows the item is a photo story.
                if (id != null && !id.equals("")) {
                    Intent intent = new Intent(context, NewsCommentActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("sourceId",sourceId);
                    intent.putExtra("isPhotoWeb",true);
                    context.startActivity(intent);
                }
            }
        });

        // The like, share and comment controls and their counts are bound after the pager.
        setToolKit(jsonObject, holder.dianzan, holder.dianzanshu, holder.fenxiang, holder.pinglunshu, holder.pinglun, null, context);

    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list, so items added to it show only after a notify
        // call.
        return list.size();
    }

    /**
     * Stores the position and rebinds every row.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    /**
     * For each item that has an "imageList" array, it writes "urlList" as a JSON string of objects
     * that each carry a url key. Items without "imageList" are skipped, and the same list is
     * returned.
     */
    public List<T> setImageList(List<T> list) {
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = (JSONObject) list.get(i);
            JSONArray imageList = jsonObject.getJSONArray("imageList");
            if (imageList != null){
                // An empty imageList becomes a single entry built from titleImage: "a.jpg" gives
                // [{"url":"a.jpg"}], and a missing titleImage gives the text null as the url.
                if (imageList.size()==0) {
                    ((JSONObject) list.get(i)).put("urlList", "[{\"url\":\""+jsonObject.getString("titleImage")+"\"}]");
                    Log.d("bug","[{\"url\":\""+jsonObject.getString("titleImage")+"\"}]");
                } else {
                    JSONArray muliImageList = new JSONArray();
                    for (int j = 0; j < imageList.size(); j++) {
                        Log.d("bug","imageList.get(j)="+imageList.get(j));
                        Log.d("bug","imageList.get(j)1="+imageList.get(j).toString());
                        Log.d("bug","imageList.get(j)2="+JSON.toJSONString(imageList.get(j)));
                        Log.d("bug","imageList.get(j)3="+JSON.toJSON(imageList.get(j).toString()));
                        Log.d("bug","imageList.get(j)4="+(String)JSON.toJSON(imageList.get(j).toString()));

                        // An element whose string form is JSON is parsed and kept as an object.
                        // Any other element must be a String and is wrapped as a url: "b.jpg"
                        // becomes {"url":"b.jpg"}.
                        if(ParseIsJsonUtil.isJson((String)JSON.toJSON(imageList.get(j).toString()))){
                            muliImageList.add(JSON.parseObject(imageList.get(j).toString()));
                        }else{
                            muliImageList.add(JSON.parseObject("{\"url\":\"" + (String) imageList.get(j)+"\"}"));
                        }

                    }
                    ((JSONObject) list.get(i)).put("urlList", muliImageList.toJSONString());
                }
            }
        }
       return list;
    }

    /**
     * Normalizes the adapter's own list; the constructor calls it, and it should be called again
     * after new items are added to the list.
     */
    public void setImageList() {
        setImageList(list);
    }

    /**
     * Passes show and hide on to mCommPresenter and does nothing while it is null.
     */
    private class CommDialogClass implements ICommDialogView {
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
     * Finds the item's views once per holder so that bind only fills them in.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public HackyViewPager mHackyViewPager;
        public TextView description;
        public TextView picture_count;
        public TextView title;
        public ImageView back_detailnews;
        public View LyLayout;
        public ImageView dianzan;
        public TextView dianzanshu;
        public ImageView fenxiang;
        public View pinglun;
        public TextView pinglunshu;
        ImageView imageView;
        public ImageView gotoComment;
        TextView menu_name;
        /**
         * The page listener from the last bind, kept so the next bind can detach it.
         */
        ViewPager.OnPageChangeListener pageChangeListener;


        public ViewHolder(View itemView) {
            super(itemView);
            mHackyViewPager = (HackyViewPager) itemView.findViewById(R.id.photo_viewpager);
            description = (TextView) itemView.findViewById(R.id.news_description);
            title = (TextView) itemView.findViewById(R.id.news_title);
            picture_count = (TextView) itemView.findViewById(R.id.picture_count);
            back_detailnews= (ImageView)itemView. findViewById(R.id.back_detailnews);
            LyLayout = itemView.findViewById(R.id.LyLayout);
            dianzan = (ImageView) itemView.findViewById(R.id.like_good);
            dianzanshu = (TextView) itemView.findViewById(R.id.like_count);
            fenxiang = (ImageView) itemView.findViewById(R.id.share_news);
            pinglun = itemView.findViewById(R.id.news_comment);
            pinglunshu = (TextView) itemView.findViewById(R.id.comment_count);
            gotoComment=(ImageView)itemView.findViewById(R.id.goto_comment);


        }
    }
}
