/*
 * Shows the user's profile tab: it inflates one cached layout, wires every row to a single click
 * handler, and fills the name and round avatar from the login JSON stored under the key TB_login.
 * Three broadcast receivers refresh the name, the whole login state or only the avatar when
 * another screen sends the matching action. They are registered when the layout is first built and
 * unregistered in onDestroy. Rows that need a session check BaseApp.isLogin() or the token and
 * fall back to UserLoginActivity. The share row opens a bottom sheet that builds a web card and
 * sends it through the Umeng share SDK, and it also posts a share count to the server.
 */
package com.raltetix.news.yangjiangrb.mine;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.activity.PublishBaoliaoActivity;
import com.raltetix.news.activity.UserInfoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.mine.activity.SettingsActivity;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.raltetix.news.yangjiangrb.zhuye.ZhuYeActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.MyZWHBookActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 就是我的fragment，用于显示个人信息
 */
public class TYMineFragmentNew extends BaseAppFragment implements View.OnClickListener {
    // 用于展示返回键的按钮
    private ImageView back;
    /**
     * Shows the user name when logged in and the login prompt otherwise. While logged in it is
     * disabled, so its click, which always opens the login screen, only fires for a guest.
     */
    private TextView me_login;
    private ImageView bg_photo;
    // 用于显示头像
    private ImageView me_image;
    private RelativeLayout profile; // 用于显示个人信息
    private RelativeLayout zhuye; // 用于显示个人主页
    private RelativeLayout baoliao; // 用于显示报料
    private RelativeLayout save; // 用于显示保存
    private RelativeLayout share; // 用于显示分享
    private RelativeLayout settings; // 用于显示设置

    /**
     * Rows for external pages, account prompts and the subscription list; all of them are
     * dispatched in onClick.
     */
    private RelativeLayout yjxwWang;
    private RelativeLayout yjwmWang;
    private RelativeLayout yjwxGZHao;
    private RelativeLayout yjrbwBo;
    private RelativeLayout dingyue;
    private RelativeLayout yjrbGZHao;
    private RelativeLayout yjfbGZHao;


    /**
     * Root view inflated once and then reused by every later onCreateView call, so views and
     * receivers are set up only once per fragment instance.
     */
    private View view;
    /**
     * 实现分享监听
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(),"Forward");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(getActivity(),"Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the layout only on the first call. Later calls return the same tree without
        // looking up views or registering receivers again.
        if (view ==null) {
            view = inflater.inflate(R.layout.fragment_mine, null);
            initView();
            loginBroadcastReceiver();



        }
        // A reused view may still be attached to its old parent. Detaching it first avoids the
        // IllegalStateException Android throws when a view that already has a parent is added to
        // another container.
        ViewGroup viewGroup = (ViewGroup)view.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(view);
        }
        return view;
    }

    private void initView() {
        back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.GONE);
        me_login = (TextView) view.findViewById(R.id.me_login);

        me_image = (ImageView) view.findViewById(R.id.me_image);
        profile = (RelativeLayout) view.findViewById(R.id.profile);
        zhuye = (RelativeLayout) view.findViewById(R.id.zhuye);
        baoliao = (RelativeLayout) view.findViewById(R.id.baoliao);
        save = (RelativeLayout) view.findViewById(R.id.save);
        share = (RelativeLayout) view.findViewById(R.id.share);
        settings = (RelativeLayout) view.findViewById(R.id.settings);
        bg_photo = (ImageView) view.findViewById(R.id.bg_photo);
        yjxwWang = (RelativeLayout) view.findViewById(R.id.yjxwWang);
        yjwmWang = (RelativeLayout) view.findViewById(R.id.yjwmWang);
        yjwxGZHao = (RelativeLayout) view.findViewById(R.id.yjwxGZHao);
        yjrbwBo = (RelativeLayout) view.findViewById(R.id.yjrbwBo);
        dingyue= (RelativeLayout) view.findViewById(R.id.dingyue);

        yjrbGZHao= (RelativeLayout) view.findViewById(R.id.yjrbGZHao);
        yjfbGZHao= (RelativeLayout) view.findViewById(R.id.yjfbGZHao);



        yjxwWang.setOnClickListener(this);
        yjwmWang.setOnClickListener(this);
        yjwxGZHao.setOnClickListener(this);
        yjrbwBo.setOnClickListener(this);
        dingyue.setOnClickListener(this);
        yjrbGZHao.setOnClickListener(this);
        yjfbGZHao.setOnClickListener(this);


        me_login.setOnClickListener(this);
        me_image.setOnClickListener(this);
        profile.setOnClickListener(this);
        zhuye.setOnClickListener(this);
        baoliao.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        settings.setOnClickListener(this);

        // Fills the name and avatar right away when a session is already saved; a login that
        // happens later is handled by LoginBroadcastReceiver.
        if (BaseApp.isLogin()) {
            setInfo();
        }

    }



    /**
     * Starts cls from the fragment's host activity with a bare intent that carries no extras or
     * flags.
     */
    private void int2Activity(FragmentActivity activity, Class<? extends Activity> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * Registers three receivers on the host activity, keyed by the action constants declared
     * below. They stay registered until onDestroy, so updates sent while this tab is hidden still
     * reach it.
     */
    private void loginBroadcastReceiver() {
        IntentFilter filter2 = new IntentFilter(NICKNOTICE);
        nickBroadcastReceiver = new NickBroadcastReceiver();
        getActivity().registerReceiver(nickBroadcastReceiver, filter2);

        IntentFilter filter = new IntentFilter(LOGIN_NOTICE);
        receiver = new LoginBroadcastReceiver();
        getActivity().registerReceiver(receiver, filter);



        IntentFilter imageFilter=new IntentFilter(IMAGE_NOTICE);
        imageBroadcastReceiver=new ChangeImageBroadcastReceiver();
        getActivity().registerReceiver(imageBroadcastReceiver,imageFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters against the host activity, the same one loginBroadcastReceiver registered
        // the receivers on.
        getActivity().unregisterReceiver(nickBroadcastReceiver);
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(imageBroadcastReceiver);
    }

    /**
     * Reads the saved login JSON, restores the token into BaseApp and shows the name and avatar.
     * When nothing is saved, only the enabled state of me_login changes.
     */
    private void setInfo() {
        // Disables the name label so tapping it no longer opens the login screen; the guest branch
        // of LoginBroadcastReceiver turns it back on.
        me_login.setEnabled(false);
        String list = (String) SPUtils.get(getActivity(),
                "TB_login", "");
        if (list != null && !list.equals("")) {
            JSONObject hh = JSON.parseObject(list);
            // The token in BaseApp is overwritten from storage every time this runs.
            BaseApp.setToken(hh.getString("token"));

            JSONObject userinfo=hh.getJSONObject("userinfo");
            String url=null;
            // For a relative imgUrl, url is the resource base joined to it, e.g. base + "u/1.png".
            // A missing imgUrl yields an empty url, which selects the default avatar below.
            if (userinfo.getString("imgUrl")!=null) {

                url= UrlUtil.getResStaticUrl(getActivity()) + userinfo.getString("imgUrl");



            }else {
                 url="";
            }
            // The name is read again from the stored userinfo object; an empty name clears the
            // label.
            String name=hh.getJSONObject("userinfo").getString("name");
            if (!name.isEmpty()) {
                me_login.setText(name);
            }else {
                me_login.setText("");
            }





            if (!url.isEmpty()) {
                if (userinfo.getString("imgUrl")!=null){

                    // An absolute imgUrl is loaded as it is and the prefixed url is ignored; only
                    // relative paths use the resource base.
                    if (userinfo.getString("imgUrl").startsWith("http")){
                        GlideImageUtils.LoadCircleImage(getActivity(), userinfo.getString("imgUrl"), me_image);
                    }else {
                        GlideImageUtils.LoadCircleImage(getActivity(), url, me_image);
                    }
                }

            } else {
                me_image.setImageResource(R.mipmap.avatar_big);
            }
        }
    }

    /**
     * Reparses the stored login JSON into UserDataBean and updates only the name text; the avatar
     * is left untouched.
     */
    private void setNickName() {
        UserDataBean model = JSON.parseObject(
                (String) SPUtils.get(getActivity(),
                        "TB_login", ""), UserDataBean.class);
        UserInfo userinfo = model.userinfo;
        me_login.setText(userinfo.name);
    }

    private NickBroadcastReceiver nickBroadcastReceiver;

    /**
     * Handles NICKNOTICE and ignores it when no token is set, so a guest's label is not replaced
     * by a saved name.
     */
    class NickBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                setNickName();

            }
        }

    }

    private LoginBroadcastReceiver receiver;

    /**
     * Handles LOGIN_NOTICE for both login and logout. A non-empty token triggers a full refresh
     * through setInfo; otherwise the avatar, the enabled state and the text of the label return to
     * the guest state.
     */
    class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                setInfo();
            } else {
                me_image.setImageResource(R.mipmap.avatar_big);
                me_login.setEnabled(true);
                me_login.setText("登录/注册");
            }
        }
    }


    private ChangeImageBroadcastReceiver imageBroadcastReceiver;

    /**
     * Handles IMAGE_NOTICE. The intent carries the new avatar path in the "url" extra, and an
     * empty value restores the default avatar.
     */
    class ChangeImageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            String imgUrl=intent.getStringExtra("url");
            // Relative paths here are joined to getStaticUrl, not to the resource base that
            // setInfo uses, e.g. "u/2.png" becomes getStaticUrl + "u/2.png".
            String url = UrlUtil.getStaticUrl(context);

            if (!imgUrl.isEmpty()) {

                if (imgUrl.startsWith("http")){
                    GlideImageUtils.LoadCircleImage(getActivity(), imgUrl, me_image);
                }else {
                    GlideImageUtils.LoadCircleImage(getActivity(), url+imgUrl, me_image);
                }
            } else {
                me_image.setImageResource(R.mipmap.avatar_big);
            }

        }

    }

    /**
     * Senders must use exactly these action strings for the receivers above to fire.
     */
    public static final String LOGIN_NOTICE = "com.tb.broadcasttest.LOGIN_NOTICE";//用户登录广播
    public static final String NICKNOTICE = "com.tbnick.broadcasttest.notice"; // 修改昵称后改变昵称
    public static final String IMAGE_NOTICE="com.tbimage.broadcasttest.LOGIN_NOTICE";//检测头像更新广播

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page timing covers only the time this
        // tab is visible.
        MobclickAgent.onPageStart("MineFragment");
        String list = (String) SPUtils.get(getActivity(), "TB_login", "");
        // 登录信息含有token，只记录是否存在
        Log.d("bug", "TB_login present: " + (list != null && !list.isEmpty()));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so the share SDK can deliver its callbacks
        // for shares started from this fragment.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Every row and the name label are routed here by view id. Rows that need a session check
        // BaseApp.isLogin() and open the login screen otherwise.
        switch (view.getId()) {

            // No login check is made here, because the label is disabled once logged in and so
            // this case only runs for a guest.
            case R.id.me_login:


                int2Activity(
                        getActivity(),
                        UserLoginActivity.class);

                break;
            case R.id.me_image:

                if (BaseApp.isLogin()) {
                    int2Activity(
                            getActivity(),
                            UserInfoActivity.class);
                } else {
                    int2Activity(
                            getActivity(),
                            UserLoginActivity.class);
                }

                break;
            case R.id.profile:
                if (BaseApp.isLogin()) {
                    int2Activity(
                            getActivity(),
                            UserInfoActivity.class);
                } else {
                    int2Activity(
                            getActivity(),
                            UserLoginActivity.class);
                }
                break;

            case R.id.zhuye:
                if (BaseApp.isLogin()) {
                    // Opens the user's own homepage with isUser true, empty name and imageUrl, and
                    // the literal "id" as id.
                    intent = new Intent(getActivity(), ZhuYeActivity.class);
                    intent.putExtra("isUser", true);
                    intent.putExtra("name", "");
                    intent.putExtra("imageUrl", "");
                    intent.putExtra("id", "id");

                    startActivity(intent);
                } else {
                    int2Activity(getActivity(), UserLoginActivity.class);
                }
                break;

            case R.id.baoliao:

                if (BaseApp.isLogin()) {
                    int2Activity(
                            getActivity(),
                            PublishBaoliaoActivity.class);
                } else {
                    int2Activity(
                            getActivity(),
                            UserLoginActivity.class);
                }
                break;

            case R.id.save:
                if (BaseApp.isLogin()) {
                    int2Activity(
                            getActivity(),
                            CollectionListActivity.class);
                } else {
                    int2Activity(
                            getActivity(),
                            UserLoginActivity.class);
                }
                break;

            // The count request is sent as soon as the sheet opens, whether or not the user then
            // picks a platform.
            case R.id.share:
                showShareDialog();

                shareDownApp();//分享计数

                break;

            case R.id.settings:
                int2Activity(
                        getActivity(),
                        SettingsActivity.class);
                break;
            // These rows open fixed pages in WebActivity; the account rows further down only show
            // a toast asking the user to scan a QR code.
            case R.id.yjxwWang:
                WebActivity.openWebUrlWindow(getActivity(),"http://www.daily-news.example/");
                break;
            case R.id.yjwmWang:
                WebActivity.openWebUrlWindow(getActivity(),"http://civic-portal.example/");
                break;
            case R.id. yjwxGZHao:
                ToastUtils.showShort(getActivity(),"请扫描二维码");
                break;
            case R.id.yjrbwBo:
                WebActivity.openWebUrlWindow(getActivity(),"https://weibo.com/example_daily");
                break;
            case R.id.dingyue:
                // Checks the token directly rather than calling isLogin(); a null or empty token
                // counts as logged out.
                if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyZWHBookActivity.class));
                }
                break;
            case R.id.yjrbGZHao:
                ToastUtils.showShort(getActivity(),"请扫描二维码");
                break;
            case R.id.yjfbGZHao:
                ToastUtils.showShort(getActivity(),"请扫描二维码");
                break;

        }
    }

    /**
     * Posts a single share action to the server. Both callbacks are empty, so a failure is silent
     * and nothing in the UI changes.
     */
    private void shareDownApp() {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        // A logged-in user sends the token. A guest sends the stored user_id instead, or an empty
        // string when none is saved.
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String thisUserId = (String) SPUtils.get(getActivity(),  "user_id", "");
            if (thisUserId != null && !thisUserId.equals(""))
                model.user_id = thisUserId;
            else
                model.user_id = "";
        }
        model.share_type = "4";//app 安装下载分享
        model.count = "1";
        Commrequest.collectAction(getActivity(),model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String errorMessage) {
            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
            }
        });
    }

    /**
     * Rebuilt each time a platform button is tapped, so the latest stored config is always used.
     */
    private UMWeb setWeb() {
        String url = UrlUtil.getApiUrl(getActivity()) + "mobile/view/share_show?source_type=app_download&source_id=";
        String rightBar = (String) SPUtils.get(getActivity(), "config", "");
        // A stored "config" JSON replaces the default link with readme.shareUrl. The default link
        // is the API base plus the share_show path with an empty source_id.
        if (!rightBar.equals("")) {
            JSONObject ob = JSON.parseObject(rightBar);
            url = ob.getJSONObject("readme").getString("shareUrl");
            Log.i("bug", "分享url执行");
        }
        UMWeb web = new UMWeb(
                url);
        web.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));
        web.setDescription("你的好友推荐你下载安装新闻通 App——本地人必备的手机App");
        web.setTitle("新闻通 App");
        return web;

    }

    private void sharePlatform(UMWeb web, int position) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        // position comes from showShareDialog, where 1, 2, 3 and 4 pick WEIXIN, WEIXIN_CIRCLE,
        // SINA and QQ; any other value shares nothing. Every branch reports back through
        // umShareListener.
        if (position == 1) {
            new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if (position == 2) {

            new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if (position == 3) {

            new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();

        } else if (position == 4) {

            new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }

    /**
     * Creates a fresh bottom sheet on each call. The local view here is the sheet's layout and
     * shadows the fragment's view field.
     */
    private void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_bottom_sheet, null);
        TextView cancel;
        ImageView share_wxcircle;
        ImageView share_wx;
        ImageView share_sina;
        ImageView share_qq;
        share_wx = (ImageView) view.findViewById(R.id.share_wx);
        share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        share_sina = (ImageView) view.findViewById(R.id.share_sina);
        share_qq = (ImageView) view.findViewById(R.id.share_qq);
        cancel = (TextView) view.findViewById(R.id.share_cancel);

        // Each platform button dismisses the sheet before sharing, so the sheet is already gone
        // when the platform screen opens.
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
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }




}
