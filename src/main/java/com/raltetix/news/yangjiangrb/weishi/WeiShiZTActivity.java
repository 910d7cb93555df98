/*
 * Shows a list of video items that arrives as a JSON array string in the "dataListStr" intent
 * extra, below a fixed header, and lets the user share a web link through a Umeng share sheet.
 * onCreate styles the status bar and sets up the adapter and header. When a nonzero "position"
 * extra is given, it scrolls to that item and, after layout, taps that item's video start button.
 * Sharing runs from showShareDialog through setWeb, which builds the link and thumbnail from
 * ztDetailBean and code, to sharePlatform. shareStory reports a share action to the server both
 * when the sheet opens and when a platform is picked. All videos are released when the screen
 * pauses.
 */
package com.raltetix.news.yangjiangrb.weishi;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.WeiShiListAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.ZTDetailBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own back and share buttons, dispatching on view id in
 * onClick.
 */
public class WeiShiZTActivity<T> extends BaseAppActivity implements View.OnClickListener {

    private ImageView nav_back
            , nav_share;

    private RecyclerView recyclerView;

    /**
     * Alias of this activity used as the Context inside anonymous listeners and runnables, where a
     * plain this would refer to the inner class.
     */
    Context that=this;

    TextView zhuanti_title;
    /**
     * Created empty in onCreate. setWeb reads head_bg, name and description from it, checking each
     * for null or empty before use.
     */
    ZTDetailBean ztDetailBean;
    WeiShiListAdapter adapter;

    /**
     * Index of the item to open, from the "position" extra. Zero, which is also the default when
     * the extra is absent, means no scroll and no autoplay.
     */
    int position;

    /**
     * Topic id sent as source_id in the share URL and as data_id in shareStory. It is fixed at
     * "100" in this class.
     */
    String code="100";

    private int totalCount;

    private int dx1;

    private JZVideoPlayerStandard jzVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags apply only on API 21 and 22, from Lollipop up to but not including M.
        // The status bar color comes from the app_StatusBarColor string resource, which must parse
        // as a color or parseColor throws.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M && Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //设置Window Flag
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
//        设置文字颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The call just above replaced the decor view's visibility flags with the light-status-bar
        // and fullscreen-layout pair, which drops the LAYOUT_STABLE flag set for API 21–22. The
        // light-status-bar flag only takes effect from API 23.
        setContentView(R.layout.activity_weishi_zt);

        // Passes the first child of the content frame, which is the root of the layout just
        // inflated, so this must come after setContentView.
        InitSystemBar.initSystemBar(WeiShiZTActivity.this,((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0));

        nav_back=(ImageView)findViewById(R.id.nav_back);
        nav_share=(ImageView)findViewById(R.id.nav_share);
        nav_back.setOnClickListener(this);
        nav_share.setOnClickListener(this);

        zhuanti_title = (TextView) findViewById(R.id.zhuanti_title);
        zhuanti_title.setText("我们的70年");

        ztDetailBean = new ZTDetailBean();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new WeiShiListAdapter(that);
        recyclerView.setLayoutManager(new LinearLayoutManager(that));
        // Keeps up to ten off-screen rows in the view cache, so rows scrolled just out of view can
        // come back without being rebound.
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setAdapter(adapter);

        // The extra must hold JSON array text. Its elements go straight to the adapter as the list
        // data.
        String args=getIntent().getStringExtra("dataListStr");
        JSONArray dataListJA = JSON.parseArray(args);

        List dataList=new ArrayList();
        dataList.add("ddd");
        dataList.add("ddd");
        dataList.add("ddd");
        dataList.add("ddd");
        adapter.setDataList(dataListJA);
        View view = LayoutInflater.from(that).inflate(R.layout.header_weishi_zt,recyclerView,false);

        // The header is set after the data, and a single notifyDataSetChanged refreshes both. With
        // a header present, every item's adapter index shifts by one.
        adapter.setHeaderView(view);
        adapter.notifyDataSetChanged();
        position = getIntent().getIntExtra("position",0);
        if(position!=0){
            Log.d("bug","position");
            // When a header is present the adapter row is position+1. For example, position 3
            // scrolls to row 4, because the header occupies row 0.
            recyclerView.scrollToPosition(adapter.getHeaderView()==null?position:position+1);
            // Posted so the lookup runs after the scroll has been laid out. findViewByPosition
            // returns null for a row that is not attached, and in that case nothing plays.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("bug","position");
                    for (int i=0;i<position;i++){
                    }
                    Log.d("bug","position"+position+ (adapter.getHeaderView()==null?position:position+1));
                    View holder = recyclerView.getLayoutManager().findViewByPosition(adapter.getHeaderView() == null ? position : position + 1);
                    if (holder != null) {
                        // The row's videoplayer view must be a JZVideoPlayerStandard, or the cast
                        // throws. Clicking its start button begins playback the same way a user
                        // tap would.
                        View videoPlayer = holder.findViewById(R.id.videoplayer);
                        if (videoPlayer != null) {
                            ((JZVideoPlayerStandard) videoPlayer).startButton.performClick();
                        }
                    }
                }
            });
        }
    }
    /**
     * Builds the shared page. The URL is the API base with source_type=special and code as
     * source_id. The thumbnail is head_bg joined to the static base, else the launcher icon. The
     * title is name, else empty. The description is description cut to its first 50 chars, else
     * name; a 120-char description, for example, shares chars 0 to 49.
     */
    private UMWeb setWeb(){
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(that)+"mobile/view/share_show?source_type=special&source_id="+code);
        UMImage thumb;
        if (ztDetailBean.head_bg!=null&&!ztDetailBean.head_bg.equals("")){
            String detailImg = UrlUtil.getStaticUrl(that)+ StringUrlUtil.checkSeparator(ztDetailBean.head_bg);
            thumb = new UMImage(this, detailImg);
        }else {
            thumb =  new UMImage(this, R.mipmap.ic_launcher);
        }
        web.setThumb(thumb); //缩略图
        if (ztDetailBean.name!=null&&!ztDetailBean.name.equals("")){
            web.setTitle(ztDetailBean.name);
        }else {
            web.setTitle("");
        }
        if(ztDetailBean.description!=null&&!ztDetailBean.description.equals("")){
            web.setDescription(ztDetailBean.description);
            if (ztDetailBean.description.length()>50){
                web.setDescription(ztDetailBean.description.substring(0,50));
            }else {
                web.setDescription(ztDetailBean.description);
            }
        } else {
            web.setDescription(ztDetailBean.name);
        }
        return web;
    }

    /**
     * 分享
     */

    private void share(UMWeb web){

        // Opens a centered share board listing WEIXIN, WEIXIN_CIRCLE, SINA and QQ, and reports the
        // outcome to umShareListener.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    /**
     * Shares straight to one platform without showing a board: 1 is WEIXIN, 2 is WEIXIN_CIRCLE, 3
     * is SINA and 4 is QQ. Any other value shares nothing.
     */
    private void sharePlatform(UMWeb web,int sharePlatform){
        /**
         * 分享到平台
         */
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if(sharePlatform==1){
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        }else if(sharePlatform==2) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        }else if(sharePlatform==3) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        }else if(sharePlatform==4) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).share();
        }
    }

    /**
     * Reports one share action for this topic to the server. A logged-in user is identified by
     * token; otherwise the saved user_id preference is used, or an empty string when none is
     * saved. Both response callbacks ignore the result.
     */
    private void shareStory(){
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(that);
        if(BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        }else{
            // Reads the saved user id, with an empty string requested as the default when nothing
            // is stored.
            String userID = (String) SPUtils.get(that,"user_id","");
            if(userID!=null&&!userID.equals("")){
                model.user_id = userID;
            }else{
                model.user_id="";
            }
        }
        model.share_type = "1";
        model.data_id = this.code;
        model.count = "1";
        Commrequest.collectAction(that,model,new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data, int statusCode) {

            }
            @Override
            public void onFailure(BaseJsonBean data, String errormsg) {

            }
        });
    }

    /**
     * Success and error both log the same "Forward" analytics event. Start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(that, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(that, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Builds a bottom sheet with four platform buttons and a cancel button. Each platform tap
     * dismisses the sheet, builds a fresh UMWeb from the current ztDetailBean and code, shares
     * directly, then calls shareStory.
     */
    private void showShareDialog(){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(that);
        View view =  LayoutInflater.from(that).inflate(R.layout.share_bottom_sheet,null);

        // The variable names are crossed with the view ids. The share_wx view (pyq) shares to
        // platform 1, WEIXIN, and the share_wxcircle view (wx) shares to platform 2,
        // WEIXIN_CIRCLE.
        ImageView wx = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView pyq = (ImageView) view.findViewById(R.id.share_wx);

        ImageView sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);

        pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                sharePlatform(setWeb(),1);
                shareStory();
            }
        });
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

                sharePlatform(setWeb(),2);
                shareStory();
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

                sharePlatform(setWeb(),3);
                shareStory();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

                sharePlatform(setWeb(),4);
                shareStory();
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

            }
        });

        // The sheet shows the inflated view, which was inflated without a parent.
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, which needs them to finish shares that went
        // through another app and to call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.nav_back:
                WeiShiZTActivity.this.finish();
                break;
            case R.id.nav_share:
                // Opening the sheet reports a share action at once, before any platform is chosen.
                // Picking a platform later reports another one.
                showShareDialog();
                shareStory();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops and releases every video player whenever the screen leaves the foreground,
        // including one started by the autoplay in onCreate.
        JZVideoPlayer.releaseAllVideos();
    }
}
