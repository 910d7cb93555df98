/*
 * Shows the logged-in user's avatar, nickname and phone number from the JSON stored under the
 * "TB_login" preference, and opens the nickname, password and phone screens. setInfo runs once in
 * onCreate and again on every INFONOTICE broadcast, so the edit screens can refresh this page
 * after a change. The receiver is registered in onCreate and unregistered in onDestroy, while
 * onResume and onPause report the page to MobclickAgent.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;

/**
 * 个人资料：头像、昵称、手机号；修改昵称、修改密码、绑定/更换手机号的入口
 */
public class UserInfoActivity extends BaseAppActivity implements View.OnClickListener {
    public static final String INFONOTICE = "com.tbinfo.broadcasttest.notice"; // 资料修改后刷新
    private ImageView nav_back;
    private ImageView user_image;
    private TextView user_nickname;
    private TextView user_phone;
    /**
     * Cached by the last setInfo; a null or empty value opens the bind-phone screen instead of the
     * change-phone screen.
     */
    private String mobile;
    private InfoBroadcastReceiver infoBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Passes the layout's root view, the first child of the content frame, to the system bar
        // setup.
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        nav_back = findViewById(R.id.nav_back);
        user_image = findViewById(R.id.user_image);
        user_nickname = findViewById(R.id.user_nickname);
        user_phone = findViewById(R.id.user_phone);
        nav_back.setOnClickListener(this);
        findViewById(R.id.nickname_layout).setOnClickListener(this);
        findViewById(R.id.phone_layout).setOnClickListener(this);
        findViewById(R.id.psw_layout).setOnClickListener(this);
        setInfo();
        infoBroadcastReceiver = new InfoBroadcastReceiver();
        // Registered after the first setInfo, which loads the data directly; the matching
        // unregister is in onDestroy.
        registerReceiver(infoBroadcastReceiver, new IntentFilter(INFONOTICE));
    }

    private void setInfo() {
        // A missing preference yields the empty-string default; when parsing gives null or there
        // is no userinfo, the views keep their layout defaults.
        UserDataBean userdata = JSON.parseObject((String) SPUtils.get(this, "TB_login", ""), UserDataBean.class);
        if (userdata == null || userdata.userinfo == null) {
            return;
        }
        UserInfo userInfo = userdata.userinfo;
        user_nickname.setText(userInfo.name);
        mobile = userInfo.mobile;
        if (mobile == null || mobile.equals("")) {
            user_phone.setText("未绑定");
        } else {
            user_phone.setText(mobile);
        }
        // There are three avatar sources: no value shows the bundled default, a value starting
        // with "http" loads as is, and anything else is a path appended to the static resource
        // base url.
        String imgUrl = userInfo.imgUrl;
        if (imgUrl == null || imgUrl.equals("")) {
            user_image.setImageResource(R.mipmap.avatar_big);
        } else if (imgUrl.startsWith("http")) {
            GlideImageUtils.LoadCircleImage(this, imgUrl, user_image);
        } else {
            GlideImageUtils.LoadCircleImage(this, UrlUtil.getResStaticUrl(this) + imgUrl, user_image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.nickname_layout:
                startActivity(new Intent(this, ChangeNicknameActivity.class));
                break;
            case R.id.psw_layout:
                startActivity(new Intent(this, ChangePSWActivity.class));
                break;
            case R.id.phone_layout:
                // 已有手机号的更换手机号，第三方登录还没有手机号的绑定手机号
                if (mobile == null || mobile.equals("")) {
                    startActivity(new Intent(this, ThirdPlatformBindPhoneActivity.class));
                } else {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                }
                break;
        }
    }

    class InfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the stored preference rather than the intent, so senders need to attach no
            // extras.
            setInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(infoBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
