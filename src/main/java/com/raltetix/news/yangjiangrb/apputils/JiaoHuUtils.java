/*
 * Wires the interaction toolbar of one news item, whose data comes in as a fastjson object with
 * its id, sourceId, title, description and image fields. The public setToolKit attaches click
 * handlers for commenting, liking and sharing, then fills the comment, like and read count labels.
 * The handlers, the share builders and the share callback all read the context field, so that
 * field has to be set by the one-argument constructor. Likes go through addGoodNews or
 * cancelGoodNews, depending on whether the like icon is selected. A share opens a bottom sheet,
 * sends the page through the Umeng share API and then reports the share to the server.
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

public class JiaoHuUtils {

    /**
     * Created again on every comment click: the dialog view is built first and the presenter
     * second, and the view forwards its calls to whatever presenter is stored here.
     */
    CommDialogPresenter mCommPresenter;
    CommDialogClass  mCommDialogView;
    /**
     * Set only by the one-argument constructor, and read later by the click handlers, setWeb,
     * sharePlatform and the share callback below.
     */
    Context context;


    /**
     * Callback for every ShareAction started in sharePlatform. Only a finished or a failed share
     * logs the "Forward" analytics event, and both use the context field. Start and cancel do
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(context, "Forward");
        }
        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(context, "Forward");
        }
        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    public JiaoHuUtils(){
    }

    public JiaoHuUtils(Context context){
        this.context=context;
    }

    /**
     * Does nothing unless json holds a non-empty "id". On success it toggles the icon's selected
     * state and raises the shown count by one, where an empty label counts as zero: "5" becomes
     * "6" and "" becomes "1". The label has to hold a plain integer or be empty, because it goes
     * through Integer.parseInt.
     */
    private void addGoodNews(final JSONObject json, final ImageView like_good, final TextView like_count,final Context context){
        final GoodNewsModel model = new GoodNewsModel();
        model.token = BaseApp.getToken();
        if (json!= null&&json.getString("id")!= null&&!json.getString("id").equals("")){
            model.story_id = json.getString("id");
            Commrequest.addGoodNews(context, model, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean response,int id) {
                    like_good.setSelected(!like_good.isSelected());
                    String value = like_count.getText().toString();
                    if (value != null && !value.equals("")) {
                        int count = Integer.parseInt(value);
                        like_count.setText(String.valueOf(count+1));
                    } else {
                        like_count.setText("1");
                    }
                    // Keeps a per-story counter under "good_like" plus the story id and adds one
                    // to it on each successful like. A story with no stored value starts at 0, so
                    // its first like stores 1.
                    int good_like = (int)SPUtils.get(context, "good_like"+model.story_id, 0);
                    if(good_like > 0)
                    {
                        good_like++;
                        SPUtils.put(context, "good_like"+model.story_id, good_like);
                    }
                    else
                    {
                        good_like++;
                        SPUtils.put(context, "good_like"+model.story_id, good_like);
                    }
                }

                @Override
                public void onFailure(BaseJsonBean baseJsonBean, String errorMsg) {
                    // The failure text is compared for exact equality with the server's
                    // duplicate-like message. Only that case marks the view as liked and stores
                    // the local flag; the shown count, which already includes that like, is kept.
                    // Any other failure leaves the views unchanged.
                    if(errorMsg.equals("不能重复点赞!"))
                    {
                        like_good.setSelected(true);
                        SPUtils.put(context, "good_like"+model.story_id, 1);
                        String value = like_count.getText().toString();
                        if (value != null && !value.equals("")) {
                            int count = Integer.parseInt(value);
                            like_count.setText(String.valueOf(count));
                        } else {
                            like_count.setText("1");
                        }
                    }
                }
            });
        }
    }
    /**
     * Mirror of addGoodNews for removing a like: it sends the request only when the item has a
     * non-empty id, and it leaves the "good_like" preference untouched.
     */
    private void cancelGoodNews(final JSONObject json, final ImageView like_good, final TextView like_count, final Context context){
        final GoodNewsModel model = new GoodNewsModel();
        model.token = BaseApp.getToken();
        if (json!= null&&json.getString("id")!= null&&!json.getString("id").equals("")){
            model.story_id = json.getString("id");
            Commrequest.cancelGoodNews(context, model, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean response,int id) {
                    // The count drops by one and is blanked once it reaches zero: "3" becomes "2"
                    // and "1" becomes "". A label already at 0 or below keeps its text, while an
                    // empty label stays empty.
                    like_good.setSelected(!like_good.isSelected());
                    String value = like_count.getText().toString();
                    if(value!=null&&!value.equals("")){
                        int count=Integer.parseInt(value);
                        if(count>=1){
                            count--;
                            if(count == 0){
                                like_count.setText("");
                            }else{
                                like_count.setText(String.valueOf(count));
                            }
                        }
                    }else{
                        like_count.setText("");
                    }

                }

                @Override
                public void onFailure(BaseJsonBean baseJsonBean,String strError) {
                    // Unlike addGoodNews, any failure here only shows the server's error text as a
                    // toast, and the icon and count stay as they are.
                    ToastUtils.showShort(context, strError);
                }
            });

        }
    }
    /**
     * Does nothing when source_id is null or empty. With no network it fills the labels from a
     * cached response stored in preferences under mediaId and returns, even if the cache is empty.
     * Otherwise it asks the server for the counts by source id and media id.
     */
    private void getNewsInfoCountData(String source_id, String mediaId, final TextView comment_count, final TextView like_count,final TextView collect_count ,final TextView readCount,final Context context){
        if(source_id!= null&&!source_id.equals("")){
            if(NetWorkUtil.isNetworkAvailable(context)==false)
            {
                // 内容页数据加载
                String data = (String)SPUtils.get(context, mediaId, "");
                if (data != null&&!data.equals(""))
                {
                    // The cached value is a whole response envelope, so its object string is
                    // parsed a second time to get the count fields.
                    BaseJsonBean bodyjson = JSON.parseObject(data, BaseJsonBean.class);
                    JSONObject head = JSON.parseObject(bodyjson.object);

                    if (comment_count != null) {
                        // A count of "0" is shown as an empty label rather than a zero, and the
                        // same rule applies to the like and collection counts.
                        if (head.getString("commentCount").equals("0")) {
                            comment_count.setText("");
                        } else {
                            comment_count.setText(head.getString("commentCount"));
                        }
                    }
                    if (like_count != null) {
                        if (head.getString("goodCount").equals("0")) {
                            like_count.setText("");
                        } else {
                            like_count.setText(head.getString("goodCount"));
                        }
                    }
                    if (collect_count != null) {
                        if (head.getString("collectionCount").equals("0")) {
                            collect_count.setText("");
                        } else {
                            collect_count.setText(head.getString("collectionCount"));
                        }
                    }
                    if(readCount!=null){
                        // Offline, an empty or "0" read count shows the zero label, and the read
                        // label is made visible afterwards. The online branch below does not
                        // change visibility.
                        if(head.getString("readCount").isEmpty()||head.getString("readCount").equals("0")){
                            readCount.setText("0 热度");
                        }else {
                            readCount.setText(head.getString("readCount")+" 热度");
                        }
                        readCount.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            Commrequest.getGOOdCommentCount(context,source_id,mediaId,new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean response,int id) {
                    System.out.println(response.object);
                    // An empty response object leaves every label as it was.
                    if(response.object!=null&&!response.object.equals("")) {
                        JSONObject head = JSON.parseObject(response.object);
                        if (comment_count != null) {
                            if (head.getString("commentCount").equals("0")) {
                                comment_count.setText("");
                            } else {
                                comment_count.setText(head.getString("commentCount"));
                            }
                        }
                        if (like_count != null) {
                            if (head.getString("goodCount").equals("0")) {
                                like_count.setText("");
                            } else {
                                like_count.setText(head.getString("goodCount"));
                            }
                        }
                        if (collect_count != null) {
                            if (head.getString("collectionCount").equals("0")) {
                                collect_count.setText("");
                            } else {
                                collect_count.setText(head.getString("collectionCount"));
                            }
                        }
                        if(readCount!=null){
                            if(head.getString("readCount").equals("0")){
                                readCount.setText("0 热度");
                            }else {
                                readCount.setText(head.getString("readCount")+" 热度");
                            }
                        }

                    }
                }
                @Override
                public void onFailure(BaseJsonBean baseJsonBean,String strError) {
                    // Only the read label reacts to a failed request, and it falls back to zero
                    // 热度.
                    if(readCount!=null){
                        readCount.setText("0 热度");
                    }
                }
            });
        }
    }

    /**
     * Starts the given activity from the supplied context with a plain explicit intent and no
     * extras.
     */
    private void int2Activity(Context context, Class<? extends Activity> actClass){
        Intent intent = new Intent(context, actClass);
        context.startActivity(intent);
    }

    /**
     * Builds the shared web page: the URL is the API base plus the share_show path with the item
     * id as source_id. For the thumbnail, headImage wins over image, and the app launcher icon is
     * used when both are empty.
     */
    private UMWeb setWeb(JSONObject data){
        String url = UrlUtil.getApiUrl(context)+ "mobile/view/share_show?" + "source_type=news_detail&" + "source_id=" + data.getString("id");
        UMWeb web = new UMWeb(url);
        UMImage image;
        String imageUrl = "";
        String abst = data.getString("description");
        if(data.getString("headImage")!= null && !data.getString("headImage").equals(""))
        {
            imageUrl = UrlUtil.getStaticUrl(context)+StringUrlUtil.checkSeparator(data.getString("headImage"));
            image = new UMImage(context, imageUrl);
        }
        else
        {
            if(data.getString("image")!= null && !data.getString("image").equals(""))
            {
                imageUrl = UrlUtil.getStaticUrl(context)+StringUrlUtil.checkSeparator(data.getString("image"));
                image = new UMImage(context, imageUrl);
            }
            else
            {
                image = new UMImage(context, R.mipmap.ic_launcher);
            }
        }
        web.setThumb(image);
        // The description is cut to its first 50 characters: an 80-character abstract keeps
        // characters 0 to 49. A null or empty abstract becomes two spaces, so the description is
        // never empty.
        if(abst!= null && !abst.equals(""))
        {
            if(abst.length() >= 50)
            {
                web.setDescription(abst.substring(0, 50));
            }
            else
            {
                web.setDescription(abst);
            }
        }
        else
        {
            web.setDescription("  ");
        }
        web.setTitle(data.getString("title"));
        return web;
    }
    /**
     * Maps the share type to a platform: 1 is WeChat, 2 WeChat Moments, 3 Sina Weibo and 4 QQ. Any
     * other value shares nothing. Each share runs from the activity found behind the context field
     * and reports back to umShareListener.
     */
    private void sharePlatform(UMWeb web, int shareType){
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if(shareType == 1)
        {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        }
        else if(shareType == 2)
        {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        }
        else if(shareType == 3)
        {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        }
        else if(shareType == 4)
        {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }
    /**
     * Reports one share of the item to the server as a "share" action with count "1" and
     * share_type "0", tagged with the device id. Responses and failures are ignored.
     */
    private void shareStory(JSONObject in, Context context){
        final CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(context);
        // A logged-in user is identified by token. Otherwise the stored user_id is sent, or an
        // empty string when none is stored.
        if(BaseApp.isLogin == true)
        {
            String token = BaseApp.getToken();
            model.token = token;
        }
        else
        {
            String id = (String)SPUtils.get(context, "user_id", "");
            if(id != null && !id.equals(""))
            {
                model.user_id = id;
            }
            else
            {
                model.user_id = "";
            }
        }
        model.share_type = "0";
        model.data_id = in.getString("id");
        model.count = "1";
        Commrequest.collectAction(context, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response,int id) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean,String strError) {

            }
        });
    }
    /**
     * Shows a bottom sheet with four platform icons and a cancel label. Each icon dismisses the
     * sheet, starts the platform share with a freshly built page and then reports the share.
     * Cancel only dismisses the sheet.
     */
    private void showShareDialog(final JSONObject in,final Context context)
    {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View parent = LayoutInflater.from(context).inflate(R.layout.share_bottom_sheet,null);
        ImageView share_wxcircle = (ImageView) parent.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) parent.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) parent.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) parent.findViewById(R.id.share_qq);
        TextView cance = (TextView) parent.findViewById(R.id.share_cancel);
        share_wx.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(in), 1);
                shareStory(in, context);
            }
        });

        share_wxcircle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(in), 2);
                shareStory(in, context);
            }
        });

        share_sina.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(in), 3);
                shareStory(in, context);
            }
        });

        share_qq.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(in), 4);
                shareStory(in, context);
            }
        });

        cance.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(parent);
        dialog.show();

    }

    /**
     * Same as the eight-argument form, but with no read-count label, so the read count is never
     * shown.
     */
    public void setToolKit(final JSONObject jsonObject, final ImageView dianzhan, final TextView dianzhanshu, final ImageView share, TextView commentCount,ImageView comment,LinearLayout layout){

        setToolKit(jsonObject,dianzhan,dianzhanshu,share,commentCount,comment,layout,null);
    }
    /**
     * Every view argument except the like icon and like count may be null, and only the views that
     * are present get handlers. The count fetch at the end runs on each call, using the item's
     * sourceId and its id as the cache key.
     */
    public void setToolKit(final JSONObject jsonObject, final ImageView dianzhan, final TextView dianzhanshu, final ImageView share, TextView commentCount,final ImageView comment, LinearLayout layout ,TextView readCount){
        if(comment!=null){
           comment.setOnClickListener(new View.OnClickListener()
           {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in goes to the login screen. Otherwise a new dialog
                    // view and presenter are built for this item's id, and the dialog opens
                    // through the view.
                    if (BaseApp.isLogin()) {
                        mCommDialogView = new CommDialogClass();
                        mCommPresenter = new CommDialogPresenter(context, mCommDialogView, jsonObject.getString("id"));
                        if (mCommDialogView != null) {
                            mCommDialogView.showCommDialog();
                        }
                    }else{
                        int2Activity(context, UserLoginActivity.class);
                    }
                }
            });
        }
        if(layout!=null){
            layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // With no network, a like click only shows the no-network toast. Otherwise the
                    // icon's selected state decides the action: a selected icon sends a cancel and
                    // an unselected one sends a like. Both login states take this same path.
                    if (NetWorkUtil.isNetworkAvailable(context))
                    {
                        if (BaseApp.isLogin() == true) {
                            if(dianzhan.isSelected()){
                                cancelGoodNews(jsonObject, dianzhan, dianzhanshu, context);
                            }else {
                                addGoodNews(jsonObject, dianzhan, dianzhanshu, context);
                            }
                        }else {
                            int value = (int)SPUtils.get(context, "good_like" + jsonObject.getString("id"), 0);
                            if(dianzhan.isSelected()){
                                cancelGoodNews(jsonObject, dianzhan, dianzhanshu, context);
                            }else {
                                addGoodNews(jsonObject, dianzhan, dianzhanshu, context);
                            }
                        }
                    }else{
                        ToastUtils.showShort(context, context.getResources().getString(R.string.no_net));
                    }

                }
            });
        }
        if(share!=null){
            share.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Sharing also needs the network: without it a toast is shown and the sheet is
                    // never opened.
                    if (NetWorkUtil.isNetworkAvailable(context) == false) {
                        ToastUtils.showShort(context, "网络不给力");
                        return;
                    }
                    showShareDialog(jsonObject, context);
                }
            });
        }
        // Passes null for the collection count, so that label is never filled from this toolkit.
        getNewsInfoCountData(jsonObject.getString("sourceId"), jsonObject.getString("id"), commentCount, dianzhanshu, null, readCount,context);

    }

    //底部弹框
    private class CommDialogClass implements ICommDialogView {
        /**
         * Comment dialog view that forwards show and hide calls to the outer presenter field.
         * Before a presenter has been created, both calls do nothing.
         */
        @Override
        public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }

        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();
            }
        }

    }
}
