/*
 * Shows the user's personal page: the name and avatar come from the login JSON stored under
 * "TB_login", and a menu of rows opens other screens. Profile, tip-offs and favourites open the
 * login screen first when no one is logged in. Three broadcast receivers, registered in onCreate
 * and unregistered in onDestroy, refresh the name and avatar when login state, nickname or avatar
 * changes elsewhere. Sharing the app goes from the share row to a bottom-sheet picker, then setWeb
 * builds the link and sharePlatform sends it through the Umeng share SDK. Umeng analytics records
 * page visits and share outcomes.
 */
package com.raltetix.news.yangjiangrb.mine.activity;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.activity.PublishBaoliaoActivity;
import com.raltetix.news.activity.UserInfoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 我的界面
 */
public class MineActivity extends BaseAppActivity implements View.OnClickListener {
    /**登陆广播*/
    public static final String LOGIN_NOTICE = "com.tb.broadcasttest.LOGIN_NOTICE";
    /**更改头像广播*/
    public static final String IMAGE_NOTICE = "com.tbimage.broadcasttest.LOGIN_NOTICE";
    /**更改昵称广播*/
    public static final String NICKNOTICE = "com.tbnick.broadcasttest.notice";
    private View view;
    private ImageView back, me_image, bg_photo;
    private TextView me_login;
    private RelativeLayout profile, baoliao, save, share, settings;
    /**
     * The three receiver fields are kept so onDestroy can unregister the same instances that
     * loginBroadcastReceiver registered.
     */
    private NickBroadcastReceiver nickBroadcastReceiver;            //   昵称
    private LoginBroadcastReceiver receiver;                //  监听登录状态的自定义广播
    private ChangeImageBroadcastReceiver imageBroadcastReceiver;    // 头像
    /**
     * Share callback attached to every ShareAction in sharePlatform; success and error both log
     * the same "Forward" event, so the count covers attempts that reached a result, while cancel
     * and start log nothing.
     */
    private UMShareListener umShareListener =
            new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    // Uses the Umeng SDK's own logger, tagged "plat", to record which platform
                    // finished.
                    com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
                    MobclickAgent.onEvent(MineActivity.this, "Forward");
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    MobclickAgent.onEvent(MineActivity.this, "Forward");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                }

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }
            };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, so older devices keep the normal opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            /** 透明状态栏 */
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The layout must be set before initView, because every findViewById there looks inside
        // it.
        setContentView(R.layout.fragment_mine);
        initView();
        // Receivers are registered only after initView, since their onReceive methods write
        // straight into me_login and me_image.
        loginBroadcastReceiver();
        initWeb();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        me_login = (TextView) findViewById(R.id.me_login);
        me_image = (ImageView) findViewById(R.id.me_image);
        profile = (RelativeLayout) findViewById(R.id.profile);
        baoliao = (RelativeLayout) findViewById(R.id.baoliao);
        save = (RelativeLayout) findViewById(R.id.save);
        share = (RelativeLayout) findViewById(R.id.share);
        settings = (RelativeLayout) findViewById(R.id.settings);
        bg_photo = (ImageView) findViewById(R.id.bg_photo);

        back.setOnClickListener(this);
        me_login.setOnClickListener(this);
        me_image.setOnClickListener(this);
        profile.setOnClickListener(this);
        baoliao.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        settings.setOnClickListener(this);

        // On first display a logged-in user sees their stored name and avatar; otherwise the
        // layout's default text and image stay.
        if (BaseApp.isLogin()) {
            setInfo();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd must stay paired with the same class name so Umeng can measure
        // time on this page.
        MobclickAgent.onPageStart(MineActivity.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MineActivity.class.getName());
    }

    /**
     * 设置web网址
     */
    private void initWeb() {
        BaseMediaObject web = new UMWeb(UrlUtil.getApiUrl(this) + "mobile/view/share_show?source_type=app_download&source_id=");
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        web.setDescription("你的好友推荐你下载安装阳江Plus——阳江人必备的手机App");
        web.setTitle("阳江Plus");
    }

    /**
     * Builds a fresh share link for each platform tap, with the launcher icon as thumbnail; the
     * URL is the API base plus a fixed path whose source_id is left empty.
     */
    private UMWeb setWeb() {
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(this) + "mobile/view/share_show?source_type=app_download&source_id=");
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        web.setDescription("你的好友推荐你下载安装阳江Plus App——阳江人必备的手机App");
        web.setTitle("阳江Plus App");
        return web;

    }

    /**
     * Starts the given activity from this screen; the fa argument plays no part in building the
     * Intent.
     */
    private void int2Activity(FragmentActivity fa, Class<? extends Activity> activity) {
        Intent intent = new Intent(MineActivity.this, activity);
        startActivity(intent);
    }

    /**
     * 登录返回数据，将更新界面
     */
    private void setInfo(){
        // Disabling the name label stops a logged-in user's tap on their name from opening the
        // login screen; LoginBroadcastReceiver re-enables it on logout.
        me_login.setEnabled(false);
        // SPUtils.get returns the stored string or the "" default, and both null and empty count
        // as "no saved login".
        String tbloginString = (String) SPUtils.get(MineActivity.this, "TB_login", "");
        if (tbloginString == null || tbloginString.equals("")) {
            return;
        }
        JSONObject object = JSON.parseObject(tbloginString);
        // Copies the stored token back into BaseApp, so later getToken checks in the receivers and
        // shareDownApp see the saved session.
        BaseApp.setToken(object.getString("token"));
        JSONObject jsonObject = object.getJSONObject("userinfo");
        // A relative imgUrl gets the static resource prefix. For example, an imgUrl of "a/1.jpg"
        // becomes prefix + "a/1.jpg". A missing or empty imgUrl shows the default avatar.
        String imgUrl = jsonObject.getString("imgUrl");
        String imageUrl = UrlUtil.getResStaticUrl(this) + imgUrl;
        String nickname = jsonObject.getString("name");
        if (!nickname.isEmpty()) {
            me_login.setText(nickname);
        } else {
            me_login.setText("");
        }
        if (imgUrl != null && !imgUrl.isEmpty()) {
            if (jsonObject.getString("imgUrl").startsWith("http")) {
                GlideImageUtils.LoadCircleImage(MineActivity.this, jsonObject.getString("imgUrl"), me_image);            //头像
            } else {
                GlideImageUtils.LoadCircleImage(MineActivity.this, imageUrl, me_image);            //头像
            }
        } else {
            // With no avatar path, the bundled large avatar replaces any image left from an
            // earlier login.
            me_image.setImageResource(R.mipmap.avatar_big);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The name label opens login without checking state; once logged in, setInfo has
            // disabled it, so this case only fires while logged out.
            case R.id.me_login:
                int2Activity(MineActivity.this, UserLoginActivity.class);
                break;
            case R.id.me_image:
                if (BaseApp.isLogin()) {
                    int2Activity(MineActivity.this, UserInfoActivity.class);
                } else {
                    int2Activity(MineActivity.this, UserLoginActivity.class);
                }
                break;
            case R.id.profile:  //  个人资料
                if (BaseApp.isLogin()) {
                    int2Activity(MineActivity.this, UserInfoActivity.class);
                } else {
                    int2Activity(MineActivity.this, UserLoginActivity.class);
                }
                break;
            case R.id.baoliao:      //我的报料
                if (BaseApp.isLogin()) {
                    int2Activity(MineActivity.this, PublishBaoliaoActivity.class);
                } else {
                    int2Activity(MineActivity.this, UserLoginActivity.class);
                }
                break;
            case R.id.save:           //收藏
                if (BaseApp.isLogin()) {
                    int2Activity(MineActivity.this, CollectionListActivity.class);
                } else {
                    int2Activity(MineActivity.this, UserLoginActivity.class);
                }
                break;
            // Shows the platform picker and reports the share at once, so the report is sent even
            // if the user then cancels the sheet.
            case R.id.share:
                showShareDialog();
                shareDownApp();
                break;
            case R.id.settings:
                // Settings opens without a login check, unlike the profile, tip-off and favourites
                // rows above.
                int2Activity(MineActivity.this, SettingsActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * 收藏app下载的数据
     */
    private void shareDownApp() {
        // Collects the share report: the device id always, then either the session token or a
        // stored user id, never both.
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(MineActivity.this);
        // Reads the BaseApp.isLogin field directly, whereas onClick uses the isLogin() method.
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(MineActivity.this, "user_id", "");
            // A missing or empty "user_id" preference is sent as an empty string, so the field is
            // never null.
            if (userId == null || userId.equals("")) {
                model.user_id = "";
            } else {
                model.user_id = userId;
            }
        }

        // share_type "4" and count "1" are passed as strings, as the model's fields expect.
        model.share_type = "4";
        model.count = "1";
        // Both callbacks are empty, so the request runs fire-and-forget: neither success nor
        // failure changes the screen.
        Commrequest.collectAction(MineActivity.this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int request_id) {

            }

            @Override
            public void onFailure(BaseJsonBean bje, String msg) {

            }


        });

    }

    private void setNickName() {
        // Parses the whole stored login JSON again into UserDataBean and shows only the name,
        // leaving the avatar and token as they are.
        UserDataBean userDataBean = JSON.parseObject((String) SPUtils.get(MineActivity.this, "TB_login", ""), UserDataBean.class);
        UserInfo userinfo = userDataBean.userinfo;
        me_login.setText(userinfo.name);

    }


    /**
     * 注册登录监听的广播
     */
    private void loginBroadcastReceiver() {
        // Each of the three broadcasts gets its own filter and receiver; the action strings are
        // the public constants above, which other screens can use to send them.
        IntentFilter nick_intentFilter = new IntentFilter(NICKNOTICE);
        nickBroadcastReceiver = new NickBroadcastReceiver();
        this.registerReceiver(nickBroadcastReceiver, nick_intentFilter);

        IntentFilter intentFilter = new IntentFilter(LOGIN_NOTICE);
        receiver = new LoginBroadcastReceiver();
        this.registerReceiver(receiver, intentFilter);

        IntentFilter image_intentFilter = new IntentFilter(IMAGE_NOTICE);
        imageBroadcastReceiver = new ChangeImageBroadcastReceiver();
        this.registerReceiver(imageBroadcastReceiver, image_intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every receiver registered in loginBroadcastReceiver is removed here; leaving one
        // registered would leak this destroyed activity.
        this.unregisterReceiver(nickBroadcastReceiver);
        this.unregisterReceiver(receiver);
        this.unregisterReceiver(imageBroadcastReceiver);
    }


    // 登录状态广播：有token时刷新信息，否则恢复未登录状态
    class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty or null token means logged out: restore the default avatar, re-enable the
            // label and show the login/register prompt; any other token reloads everything from
            // storage through setInfo.
            if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                me_image.setImageResource(R.mipmap.avatar_big);
                me_login.setEnabled(true);
                me_login.setText("登录/注册");
            } else {
                setInfo();
            }
        }

    }

    /**
     * 广播
     * 修改昵称
     */
    class NickBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The nickname is refreshed only while a token exists; with no session the broadcast
            // is ignored.
            if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            } else {
                setNickName();
            }
        }

    }

    /**
     * 广播
     * 修改头像
     */
    class ChangeImageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The new avatar path comes from the "url" extra; the sender must supply it, since an
            // empty value is the only way to ask for the default image.
            String imageUrl = intent.getStringExtra("url");
            String imageUrl2 = UrlUtil.getResStaticUrl(context);
            if (!imageUrl.isEmpty()) {
                if (imageUrl.startsWith("http")) {
                    GlideImageUtils.LoadCircleImage(MineActivity.this, imageUrl, me_image);            //头像
                } else {
                    GlideImageUtils.LoadCircleImage(MineActivity.this, imageUrl2 + imageUrl, me_image);            //头像
                }
            } else {
                me_image.setImageResource(R.mipmap.avatar_big);
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results must be passed to UMShareAPI, which the Umeng SDK uses to finish shares
        // returning from the other app and call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 调用友盟分享
     */
    private void sharePlatform(UMWeb web, int platform) {
        // The share board config is set up to show at the bottom with a cancel button and no
        // indicator.
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        // Platform codes match showShareDialog: 1 WeChat, 2 WeChat Moments, 3 Sina Weibo, 4 QQ;
        // any other number shares nothing.
        if (platform == 1) {
            new ShareAction(MineActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        } else if (platform == 2) {
            new ShareAction(MineActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).share();
        } else if (platform == 3) {
            new ShareAction(MineActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener).share();
        } else if (platform == 4) {
            new ShareAction(MineActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).share();
        }
    }

    /**
     * Builds a new sheet on each tap; every platform button closes the sheet before it starts
     * sharing, so the sheet is gone when the share app opens.
     */
    private void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);

        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 1);
            }
        });
        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The inflated view is attached only after all listeners are set, then shown; cancel just
        // closes the sheet without sharing.
        dialog.setContentView(view);
        dialog.show();
    }


}
