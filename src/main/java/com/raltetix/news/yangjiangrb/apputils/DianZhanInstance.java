/*
 * Wires a news item's comment, like and share controls to click handlers and fills the like icon
 * and count labels from the server, or from a local cache when offline. setToolKit is the entry
 * point: it attaches the listeners, then calls getNewsInfo to set the like icon's selected state
 * and getNewsInfoCountData to fill the comment and like counts. Likes go through addGoodNews or
 * cancelGoodNews, which on success flip the icon, adjust the shown number and record a flag
 * through SPUtils under a key built from "good_like", the user id when logged in, and the story
 * id. Sharing opens a bottom-sheet dialog whose buttons start a Umeng web share and report the
 * share action to the server. The comment presenter fields are shared state that each comment
 * click replaces.
 */
package com.raltetix.news.yangjiangrb.apputils;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodNewsModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/*
    |-------------------------------------------------------------
    |
    | 点赞，分享，评论，收藏数据的加载的工具类
    |
    |-------------------------------------------------------------
*/

public class DianZhanInstance {

    /**
     * Both context fields hold the constructor argument; the methods here use mContext for
     * requests, SPUtils storage, toasts, dialogs and starting activities.
     */
    Context context;
    public DianZhanInstance(Context context) {
        this.context=context;
        mContext = context;
    }


    /**
     * Replaced on every comment click; CommDialogClass reads mCommPresenter when it is called, so
     * it always talks to the most recently created presenter.
     */
    private ICommDialogView mCommDialogView = null;
    private CommDialogPresenter mCommPresenter = null;
    Context mContext;


    /**
     * The view side handed to CommDialogPresenter; its show and hide calls forward back to that
     * presenter's own show and dismiss, and do nothing while no presenter exists.
     */
    private class CommDialogClass implements ICommDialogView{

        @Override
        public void showCommDialog() {
            if(mCommPresenter!=null)
                mCommPresenter.showCommDialog();
        }

        @Override
        public void hideCommDialog() {
            if(mCommPresenter!=null)
                mCommPresenter.dissmissCommDialog();
        }
    }


    /**
     * chuli is called after the count data has been handled (offline from the cache, or after a
     * successful count response); quxiaoDianZhan is called only after a successful unlike.
     */
    public interface HttpCallback {
        public void chuli();
        public void quxiaoDianZhan();
    }
    /**
     * 点赞工具包
     * @param news  新闻内容
     * @param likeI  点赞按钮
     * @param likeCount  点赞数
     * @param shareImg  分享按钮
     * @param commCount  评论数
     * @param comNewsImg   评论按钮
     * @param collectImg  点赞布局
     */
    public void setToolKit(final JSONObject news,final ImageView likeI , final TextView likeCount,
                           ImageView shareImg, final TextView commCount, final View comNewsImg,final LinearLayout collectImg){
        // Passes a callback with empty bodies so the full overload can call both callback methods
        // without null checks.
        setToolKit(news,likeI,likeCount,shareImg,commCount,comNewsImg,collectImg,new HttpCallback() {
            @Override
            public void chuli() {

            }

            @Override
            public void quxiaoDianZhan() {

            }
        });
    }


    /**
     * Any view argument may be null and its part is skipped, but news must not be null, because
     * its "id" is read at the end regardless of which views are given.
     */
    public void setToolKit(final JSONObject news, final ImageView likeI , final TextView likeCount,
                           ImageView shareImg, final TextView commCount, final View comNewsImg, final LinearLayout collectImg,final HttpCallback httpCallback){

        //评论按钮
        if (comNewsImg != null){
            comNewsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at click time rather than when the listener is attached, so
                    // logging in later takes effect without calling setToolKit again.
                    if (BaseApp.isLogin()){
                        mCommDialogView = new CommDialogClass();
                        // A fresh presenter bound to this story's id is made on each click, and
                        // the adapter above then asks it to show the comment dialog.
                        mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, news.getString("id"));
                        if(mCommDialogView!= null){
                            mCommDialogView.showCommDialog();

                        }
                    }else{
                        int2Activity(mContext,UserLoginActivity.class);
                    }

                }
            });
        }

        //点赞
        if (collectImg!=null){
            // When a like layout is given, the whole layout is the click target and the local-flag
            // preselection in the next branch is skipped; the icon's state then comes only from
            // getNewsInfo.
            collectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: network, then login, then the icon's selected state,
                    // which stands for "already liked" and picks cancel over add.
                    if (NetWorkUtil.isNetworkAvailable(mContext)){
                        if (BaseApp.isLogin()){
                            if (likeI.isSelected()){
                                cancelGoodNews(news,likeI,likeCount,httpCallback);
                            }else{
                                addGoodNews(news,likeI,likeCount);
                            }
                        }else {
                            int2Activity(mContext,UserLoginActivity.class);
                        }

                    }else {
                        ToastUtils.showShort(mContext,mContext.getResources().getString(R.string.no_net));
                    }
                }
            });
        }else if (likeI!=null){
            // The icon is preselected from the locally stored flag. For story "42" the key is
            // "good_like42" when logged out, and "good_like742" when logged in with stored user id
            // "7" ("good_like00042" if no id is stored). Any stored value above 0 counts as liked.
            if(!BaseApp.isLogin()){//如果没有登录(本地记录点赞)
                int good_num = (int)SPUtils.get(mContext, "good_like" + news.getString("id"), 0);
                if (good_num > 0) {//已点赞
                    likeI.setSelected(true);
                } else {
                    likeI.setSelected(false);
                }
            }else {
                String uid=(String) SPUtils.get(mContext,"user_id","000");//用户信息
                int good_num = (int) SPUtils.get(mContext, "good_like"+uid + news.getString("id"), 0);
                if (good_num > 0) {//已点赞
                    likeI.setSelected(true);
                } else {
                    likeI.setSelected(false);
                }
            }
            // Same check order and add/cancel choice as the layout's handler above.
            likeI.setOnClickListener(new View.OnClickListener() {//点赞接口
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkAvailable(mContext)){
                        if (BaseApp.isLogin()){
                            if (likeI.isSelected()){
                                cancelGoodNews(news,likeI,likeCount,httpCallback);
                            }else{
                                addGoodNews(news,likeI,likeCount);
                            }
                        }else {
                            int2Activity(mContext,UserLoginActivity.class);
                        }

                    }else {
                        ToastUtils.showShort(mContext,mContext.getResources().getString(R.string.no_net));
                    }
                }
            });
        }

        //分享
        if (shareImg!=null){
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs a network connection but, unlike liking and commenting, no
                    // login.
                    if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                        ToastUtils.showShort(mContext, "网络不给力");
                        return;
                    }
                    showShareDialog(news);
                }
            });
        }

        // Runs on every call; getNewsInfo does nothing without a token, and when its answer
        // arrives it overrides the local-flag preselection.
        getNewsInfo(news.getString("id"),likeI,null,mContext);

        // Counts are fetched only when at least one label is given; the collection label is passed
        // as null, so only comment and like counts are filled.
        if (commCount!=null||likeCount!=null){//获取评论数、点赞数、收藏数
            getNewsInfoCountData(news.getString("sourceId"),news.getString("id"),commCount,likeCount,null,httpCallback);
        }


    }

    /**
     * 取消点赞接口
     * @param news  点赞的新闻实体
     * @param likeI  点赞按钮
     * @param likeCount
     * @param httpCallback
     */
    private void cancelGoodNews(final JSONObject news,final ImageView likeI , final TextView likeCount,final HttpCallback httpCallback){
        // The request carries the current token and the story id; nothing is sent, and nothing
        // changes, when the news id is null or empty.
        final GoodNewsModel goodNewsModel=new GoodNewsModel();
        goodNewsModel.token= BaseApp.getToken();
        if (news!=null&&news.getString("id")!=null&&!news.getString("id").equals("")){
            goodNewsModel.story_id=news.getString("id");
            Commrequest.cancelGoodNews(mContext, goodNewsModel, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean object, int id) {
                    // Toggles rather than clears; since both click handlers call this only when
                    // the icon is selected, the toggle turns it off.
                    likeI.setSelected(!likeI.isSelected());
                    // Decrements the shown count: "5" becomes "4", "1" becomes an empty label, an
                    // empty label stays empty, and text that fails to parse leaves num at 0 so the
                    // label is left as it was.
                    String str = likeCount.getText().toString();
                    if (str != null && !str.equals("")) {
                        int num = 0;
                        try {
                            num = Integer.parseInt(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (num >= 1) {
                            num--;
                            if (num == 0){
                                likeCount.setText("");
                            }else{
                                likeCount.setText(String.valueOf(num));
                            }


                        }
                    } else {
                        likeCount.setText("");
                    }
                    // Resets the flag to 0 under the same key format the preselection reads, so a
                    // later setToolKit shows the item as not liked.
                    if (!BaseApp.isLogin()) {//存入本地(表明已取消点赞)
                        SPUtils.put(mContext, "good_like" + goodNewsModel.story_id, 0);
                    } else {
                        String uid=(String) SPUtils.get(mContext,"user_id","000");
                        SPUtils.put(mContext, "good_like"+uid + goodNewsModel.story_id, 0);
                    }
                    // Runs only on success; a failed unlike only shows the server's message.
                    httpCallback.quxiaoDianZhan();
                }
                @Override
                public void onFailure(BaseJsonBean object, String message) {
                    ToastUtils.showShort(mContext,message);
                }
            });
        }

    }


    /**
     * 点赞接口
     * @param news  点赞的新闻实体
     * @param likeI  点赞按钮
     * @param likeCount
     */
    private void addGoodNews(JSONObject news,final ImageView likeI , final TextView likeCount){
        // Same request building and id guard as cancelGoodNews; this path has no callback.
        final GoodNewsModel goodNewsModel=new GoodNewsModel();
        goodNewsModel.token= BaseApp.getToken();
        if (news!=null&&news.getString("id")!=null&&!news.getString("id").equals("")){
            goodNewsModel.story_id=news.getString("id");
            Commrequest.addGoodNews(mContext, goodNewsModel, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean object, int id) {
                    // The handlers call this only when the icon is unselected, so the toggle turns
                    // it on.
                    likeI.setSelected(!likeI.isSelected());
                    // Increments the shown count: "4" becomes "5", an empty label becomes "1", and
                    // text that fails to parse is taken as 0 and becomes "1".
                    String str = likeCount.getText().toString();
                    if (str != null && !str.equals("")) {
                        int num = 0;
                        try {
                            num = Integer.parseInt(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        num++;
                        likeCount.setText(String.valueOf(num));
                    } else {
                        likeCount.setText("1");
                    }
                    // Both branches add one to the stored value, so a new key goes from 0 to 1 and
                    // an existing count rises by one; the preselection treats any value above 0 as
                    // liked.
                    if (!BaseApp.isLogin()) {//存入本地(表明点过赞)
                        int good_num = (int)SPUtils.get(mContext, "good_like" + goodNewsModel.story_id, 0);
                        if (good_num > 0) {
                            good_num++;
                            SPUtils.put(mContext, "good_like" + goodNewsModel.story_id, good_num);
                        } else {
                            good_num++;
                            SPUtils.put(mContext, "good_like" + goodNewsModel.story_id, good_num);
                        }
                    } else {
                        String uid=(String) SPUtils.get(mContext,"user_id","000");
                        int good_num = (int)SPUtils.get(mContext, "good_like"+uid + goodNewsModel.story_id, 0);
                        if (good_num > 0) {
                            good_num++;
                            SPUtils.put(mContext, "good_like"+uid + goodNewsModel.story_id, good_num);
                        } else {
                            good_num++;
                            SPUtils.put(mContext, "good_like"+uid + goodNewsModel.story_id, good_num);
                        }
                    }
                }
                @Override
                public void onFailure(BaseJsonBean object, String message) {
                    // Matched by exact text. The server reporting a duplicate like is treated as
                    // "already liked": the icon is selected and the local flag is stored, and the
                    // shown count, which already includes that like, is kept; a label that shows
                    // no count (such as "点赞") becomes "1". Any other message is only shown as a
                    // toast.
                    if (message.equals("不能重复点赞!")) {
                        likeI.setSelected(true);
                        if (!BaseApp.isLogin()) {
                            SPUtils.put(mContext, "good_like" + goodNewsModel.story_id, 1);
                        } else {
                            String uid=(String) SPUtils.get(mContext,"user_id","000");
                            SPUtils.put(mContext, "good_like"+uid + goodNewsModel.story_id, 1);
                        }
                        String str = likeCount.getText().toString();
                        if (str != null && !str.equals("")) {
                            int num = 0;
                            try {
                                num = Integer.parseInt(str);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A shown "0" or text that fails to parse also ends as "1", so the
                            // label never shows zero after a like is confirmed.
                            likeCount.setText(String.valueOf(num > 0 ? num : 1));
                        } else {
                            likeCount.setText("1");
                        }
                    }
                    else {
                        ToastUtils.showShort(mContext, message);
                    }
                }
            });
        }
    }

    /**
     * 获取新闻评论数,点赞数，收藏数
     * @param source_id
     * @param id  新闻Id
     * @param commCount
     * @param likeCount
     * @param collectCount
     * @param httpCallback
     */
    private void getNewsInfoCountData(String source_id,final String id,
                                      final TextView commCount, final TextView likeCount,
                                      final TextView collectCount,final HttpCallback httpCallback){
        // With a null or empty source id the method returns without touching the labels and
        // without calling chuli.
        if (source_id!=null&&!source_id.equals("")){
            if (!NetWorkUtil.isNetworkAvailable(mContext)){
                //无网络时读取本地缓存
                String strData= (String) SPUtils.get(mContext,id,"");
                // The offline cache is read under the bare news id: a serialized BaseJsonBean
                // whose object field is itself JSON text holding the counts. This method only
                // reads that entry.
                if (strData!=null&&!strData.equals("")){
                    BaseJsonBean baseJsonBean2 = JSON.parseObject(strData, BaseJsonBean.class);
                    JSONObject object= JSON.parseObject(baseJsonBean2.object);
                    if (commCount!=null){
                        // A count of "0" is shown as an empty label so items with no comments or
                        // likes show no number; any other value is shown as given.
                        if (object.getString("commentCount").equals("0")){
                            commCount.setText("");
                        }else{
                            commCount.setText(object.getString("commentCount"));
                        }
                    }
                    if (likeCount!=null){
                        if(object.getString("goodCount").equals("0")){
                            likeCount.setText("");
                        }else{
                            likeCount.setText(object.getString("goodCount"));
                        }
                    }
                    if (collectCount!=null){
                        if (object.getString("collectionCount").equals("0")){
                            collectCount.setText("");
                        }else{
                            collectCount.setText(object.getString("collectionCount"));
                        }
                    }
                }
                // Called offline even when no cache entry exists, so the caller always gets chuli
                // on this path.
                httpCallback.chuli();
            }else {
                // Inside the listener, the id parameter hides the news id of the enclosing method.
                Commrequest.getGOOdCommentCount(mContext, source_id,id, new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean object, int id) {
                        System.out.println(object.object);
                        String str = object.object;
                        // An empty response body leaves every label unchanged, while chuli below
                        // is still called.
                        if (str != null && !str.equals("")) {
                            JSONObject jsondata= JSON.parseObject(object.object);
                            if (commCount!=null){
                                if (jsondata.getString("commentCount").equals("0")){
                                    commCount.setText("");
                                }else{
                                    commCount.setText(jsondata.getString("commentCount"));
                                }
                            }

                            if(likeCount!=null){
                                if(jsondata.getString("goodCount").equals("0")){
                                    likeCount.setText("");
                                }else{
                                    likeCount.setText(jsondata.getString("goodCount"));
                                }
                            }

                            if (collectCount!=null){
                                if (jsondata.getString("collectionCount").equals("0")){
                                    collectCount.setText("");
                                }else{
                                    collectCount.setText(jsondata.getString("collectionCount"));
                                }
                            }

                            }
                        httpCallback.chuli();
                    }
                    // On failure no label changes and chuli is not called, unlike both success and
                    // offline paths.
                    @Override
                    public void onFailure(BaseJsonBean object, String message) {

                    }
                });
            }
        }
    }


    /**
     * Starts the given activity from the given context; the handlers here use it to send
     * logged-out users to the login screen.
     */
    private void int2Activity(Context context,Class<? extends Activity> a) {
        Intent intent=new Intent(context,a);
        context.startActivity(intent);
    }

    /**
     * Builds the web share for a story: the link is the API base plus
     * "mobile/view/share_show?source_type=news_detail&source_id=" and the story id, so id "42"
     * ends in "source_id=42".
     */
    private UMWeb setWeb(JSONObject obj) {
        String url= UrlUtil.getApiUrl(mContext);
        UMWeb web = new UMWeb(url+"mobile/view/share_show?source_type=news_detail&source_id="+obj.getString("id"));
        UMImage thumb;
        // With a headImage the thumbnail is the static base joined through
        // StringUrlUtil.checkSeparator with that path; otherwise the launcher icon is used.
        if (obj.getString("headImage") != null && !obj.getString("headImage").equals("")) {
            String headStr = UrlUtil.getStaticUrl(mContext)+ StringUrlUtil.checkSeparator(obj.getString("headImage"));
            thumb = new UMImage(mContext,headStr);
        } else {
            thumb = new UMImage(mContext, R.mipmap.ic_launcher);
        }
        web.setThumb(thumb);
        String str = obj.getString("description");
        // The description is cut to its first 50 characters (an 80-character text keeps characters
        // 0 to 49); a missing or empty description becomes a single space.
        if (str != null && !str.equals("")) {
            if (str.length() >= 50)
                web.setDescription(str.substring(0, 50));
            else
                web.setDescription(str);
        } else
            web.setDescription(" ");
        web .setTitle(obj.getString("title"));
        return web;
    }

    /**
     * A finished or failed share logs a "Forward" event through MobclickAgent; start and cancel do
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(mContext, "Forward");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(mContext, "Forward");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    /**
     * Codes map to platforms: 1 WeChat, 2 WeChat Moments, 3 Sina Weibo, 4 QQ; any other value
     * shares nothing. ShareAction needs an Activity, so WindowUtil.findActivity resolves one from
     * mContext.
     */
    private void sharePlatform(UMWeb web, int platform_type) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if (platform_type == 1) {
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        }else if (platform_type==2){
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).share();
        }else if (platform_type==3){
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener).share();
        }else if (platform_type==4){
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).share();
        }
    }



    //分享接口
    private void shareStory(JSONObject news) {
        // Reports a "share" action with count "1" and share_type "0" for the story. A logged-in
        // user is identified by token; otherwise by the stored user id, or an empty string when
        // none is stored. Both response outcomes are ignored.
        final CollectAppActionModel collectAppActionModel=new CollectAppActionModel();
        collectAppActionModel.action="share";
        collectAppActionModel.device_id= ExampleUtil.getDeviceId(mContext);
        if (BaseApp.isLogin) {//用户信息
            collectAppActionModel.token=BaseApp.getToken();
        } else {
            String uid=(String) SPUtils.get(mContext,"user_id","");//用户信息
            if(uid!=null&&!uid.equals("")){
                collectAppActionModel.user_id=uid;
            }else{
                collectAppActionModel.user_id="";
            }
        }
        collectAppActionModel.share_type="0";
        collectAppActionModel.data_id=news.getString("id");
        collectAppActionModel.count="1";
        Commrequest.collectAction(mContext, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean object, int id) { }

            @Override
            public void onFailure(BaseJsonBean object, String message) { }
        });

    }

    /**
     * 分享弹窗
     * @param news
     */
    private void showShareDialog(final JSONObject news) {
        // Each platform button dismisses the sheet first, then starts the share and reports it;
        // the report is sent right away, whether or not the share later completes.
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_bottom_sheet, null);
        final ImageView wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        final ImageView wxI = (ImageView) view.findViewById(R.id.share_wx);
        final ImageView sinaI = (ImageView) view.findViewById(R.id.share_sina);
        final ImageView qqI = (ImageView) view.findViewById(R.id.share_qq);
        final TextView cancel = (TextView) view.findViewById(R.id.share_cancel);

        wxI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(news), 1);
                shareStory(news);
            }
        });
        wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(news), 2);
                shareStory(news);
            }
        });
        sinaI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(news), 3);
                shareStory(news);
            }
        });
        qqI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(news), 4);
                shareStory(news);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 获取新闻 用户信息，判断是否被点赞，被收藏
     * @param id 新闻Id
     * @param likeImage
     * @param collectImage
     * @param context
     */
    private void getNewsInfo(String id,final View likeImage, final View collectImage, Context context){
        // The request is made only with a non-empty token, so logged-out users keep the icon state
        // set by setToolKit from the local flag.
        if (BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")){
            Commrequest.getNewsUserState(context, id, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean object, int id) {
                    // A goodStatus of "1" selects the like icon and any other value unselects it;
                    // the same holds for collectionStatus and the collect view, which setToolKit
                    // passes as null.
                    if (BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")) {//已登陆过 判断用户是否点赞
                        JSONObject dta= JSON.parseObject(object.object);
                        String value=dta.getString("goodStatus"); //是否点赞1（1已经点赞 0无点赞）
                        String collectStatus=dta.getString("collectionStatus");//是否收藏1（1已经收藏 0无）
                        if (likeImage!=null){
                            if (value.equals("1")) {
                                likeImage.setSelected(true);
                            }else{
                                likeImage.setSelected(false);
                            }
                        }
                        if (collectImage!=null){
                            if (collectStatus.equals("1")) {
                                collectImage.setSelected(true);
                            }else{
                                collectImage.setSelected(false);
                            }
                        }
                    }else {
                        // Reached when the token has been cleared between sending the request and
                        // receiving the response; the status fields are then read from a nested
                        // "data" object instead of the top level.
                        JSONObject dta= JSON.parseObject(object.object);
                        dta=dta.getJSONObject("data");
                        String value=dta.getString("goodStatus"); //是否点赞1（1已经点赞 0无点赞）
                        String collectStatus=dta.getString("collectionStatus");//是否收藏1（1已经收藏 0无）
                        if (likeImage!=null){
                            if (value.equals("1")) {
                                likeImage.setSelected(true);
                            }else{
                                likeImage.setSelected(false);
                            }
                        }
                        if (collectImage!=null){
                            if (collectStatus.equals("1")) {
                                collectImage.setSelected(true);
                            }else{
                                collectImage.setSelected(false);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(BaseJsonBean object, String message) {
                }
            });
        }
    }
}
