/*
 * Builds the personal-center screen. onCreateView inflates the layout, and initView finds the
 * views and routes their clicks to this fragment. If a user is logged in, initView also fills the
 * name and avatar from the login JSON stored under TB_login. initWeb prepares the link used for
 * sharing. onClick sends profile and favourites to the login screen when no one is logged in, and
 * a share click both opens the share board and reports a share action to the server. Activity
 * results are passed to the share SDK, and onResume and onPause bracket the page for analytics.
 */
package com.raltetix.news.yangjiangrb.mine;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.activity.UserInfoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.mine.activity.SettingsActivity;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 个人中心
 */

public class TYMineFragment extends BaseAppFragment implements View.OnClickListener {
    public static final String LOGIN_NOTICE = "com.tb.broadcasttest.LOGIN_NOTICE";
    public static final String IMAGE_NOTICE = "com.tbimage.broadcasttest.LOGIN_NOTICE";
    public static final String NICKNOTICE = "com.tbnick.broadcasttest.notice";
    /**
     * Share content built once in initWeb, which onCreateView calls, so it exists before any share
     * click can arrive.
     */
    UMWeb web;
    private View view;
    private TextView me_login;
    private ImageView me_image;
    private RelativeLayout profile,save,share,settings;
    private ImageView bg_photo;
    /**
     * 初始化
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user2, null);
        // initView must run after view is assigned, since it looks up every child inside view.
        initView();
        initWeb();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 布局初始化
     */
    private void initView() {
        me_login = (TextView)view.findViewById(R.id.me_login);
        me_image = (ImageView)view.findViewById(R.id.me_image);
        profile = (RelativeLayout) view.findViewById(R.id.profile);
        save = (RelativeLayout) view.findViewById(R.id.save);
        share = (RelativeLayout) view.findViewById(R.id.share);
        settings = (RelativeLayout) view.findViewById(R.id.settings);
        bg_photo=(ImageView) view.findViewById(R.id.bg_photo);
        me_login.setOnClickListener(this);
        me_image.setOnClickListener(this);
        profile.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        settings.setOnClickListener(this);
        if (BaseApp.isLogin()){
            setInfo();
        }

    }
    private void initWeb() {
        // The link points at the share page on the static host, with source_type=app_download and
        // an empty source_id.
        String url = UrlUtil.getStaticUrl(getActivity())+"mobile/view/share_show?source_type=app_download&source_id=";
        web = new UMWeb(url);
        // The launcher icon serves as the link's thumbnail.
        UMImage image = new UMImage(getActivity(), R.mipmap.ic_launcher);
        web.setThumb(image);
        web.setDescription("你的好友推荐你下载安装阳江直播App——阳江人必备的手机App");
        web.setTitle("阳江直播App");
    }
    /**
     * 页面跳转1
     */
    private void int2Activity(FragmentActivity context,Class<? extends Activity> cls) {
        // Builds the intent from getActivity() and starts it through the fragment, whatever
        // context is passed in.
        Intent intent = new Intent(getActivity(),cls);
        this.startActivity(intent);
    }
    /**
     * A finished share and a failed share both log the same Forward analytics event; cancel and
     * start do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };
    private void setInfo() {
        // Disables the name label so that a logged-in user tapping it is not sent to the login
        // screen.
        me_login.setEnabled(false);
        // Login data is a single JSON text saved under TB_login; an empty value skips the whole
        // update.
        String x = (String) SPUtils.get(getActivity(), "TB_login", "");
        if (x!=null&&!x.equals("")){
            JSONObject jsonObject = JSON.parseObject(x);
            // Restores the stored token into BaseApp before any view is filled.
            BaseApp.setToken(jsonObject.getString("token"));
            JSONObject response = jsonObject.getJSONObject("userinfo");
            String imgUrl = response.getString("imgUrl");
            // A relative imgUrl is joined to the resource host. A missing or empty imgUrl gives an
            // empty header, which selects the default avatar below.
            String header = (imgUrl == null || imgUrl.isEmpty()) ? "" : UrlUtil.getResStaticUrl(getActivity()) + imgUrl;
            String imageName = response.getString("name");
            // userinfo must contain a name: for a missing key getString returns null and isEmpty
            // throws.
            if (!imageName.isEmpty()) {
                me_login.setText(imageName);
            } else {
                me_login.setText("");
            }
            if (!header.isEmpty()) {
                GlideImageUtils.LoadCircleImage(getActivity(), header, me_image);
                // The background photo skips both the disk and memory caches, so a new image at
                // the same address is fetched again.
                GlideApp.with(this).load(header).placeholder(R.mipmap.avatar_big)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(bg_photo);
            }else{
                me_image.setImageResource(R.mipmap.avatar_big);
                // Resource id 0 clears the background image.
                bg_photo.setImageResource(0);
            }
        }
    }
    //设置账号的用户名
    private void setNickName() {
        // Parses the same TB_login text into UserDataBean and shows userinfo.name; it expects
        // login data to be stored.
        String s = (String) SPUtils.get(getActivity(), "TB_login", "");
        UserDataBean userDataBean = JSON.parseObject(s, UserDataBean.class);
        UserInfo userinfo = userDataBean.userinfo;
        me_login.setText(userinfo.name);
    }
    //分享
    private void share() {
        // The board shows no background shape behind items, shows a cancel button and hides the
        // page indicator. It offers four platforms with the web link and reports to
        // umShareListener.
        ShareBoardConfig shareboardConfig = new ShareBoardConfig();
        shareboardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareboardConfig.setCancelButtonVisibility(true);
        shareboardConfig.setIndicatorVisibility(false);
        new ShareAction(getActivity()).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ).setCallback(umShareListener).open(shareboardConfig);
    }
    /**
     * 分享下载App
     */
    private void shareDownApp() {
        //参数
        CollectAppActionModel actionModel = new CollectAppActionModel();
        // The action, share_type and count are sent as fixed strings.
        actionModel.action = "share";
        actionModel.device_id = ExampleUtil.getDeviceId(getActivity());
        // Logged-in users are identified by token. Others are identified by the stored user_id, or
        // an empty user_id when none is saved. device_id is sent in both cases.
        if (BaseApp.isLogin){
            actionModel.token = BaseApp.getToken();
        }else{
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                actionModel.user_id = user_id;
            } else {
                actionModel.user_id = "";
            }
        }
        actionModel.share_type = "4";
        actionModel.count = "1";
        // Both callbacks are empty, so the request's outcome does not change the screen.
        Commrequest.collectAction(getActivity(), actionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int webCode) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String error) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // me_image also routes its clicks here, but no case matches it, so tapping the avatar does
        // nothing.
        switch (view.getId()) {
            case R.id.me_login:
                int2Activity(getActivity(),UserLoginActivity.class);
                break;
            case R.id.profile:
                // Profile and favourites need a login; without one, both open the login screen
                // instead.
                if (BaseApp.isLogin()){
                    int2Activity(getActivity(),UserInfoActivity.class);
                }else {
                    int2Activity(getActivity(),UserLoginActivity.class);}
                break;
            case R.id.save:
                if (BaseApp.isLogin()){
                    int2Activity(getActivity(),CollectionListActivity.class);
                }else {
                    int2Activity(getActivity(),UserLoginActivity.class);
                }
                break;
            case R.id.settings:
                int2Activity(getActivity(), SettingsActivity.class);
                break;
            case R.id.share:
                // The share action is reported as soon as the board opens, before the user picks
                // or completes a platform.
                share();
                shareDownApp();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives activity results so it can finish platform flows and report back
        // to umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause, both under the name MineFragment, pair up
        // across resume and pause to time the page for analytics.
        MobclickAgent.onPageStart("MineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }
}
