/*
 * Lets a user edit the nickname kept in the stored login data. setInfo reads the TB_login JSON,
 * puts the current name into the field with the cursor at its end and opens the keyboard, and the
 * save button is enabled only while the field is non-empty. Saving sends the name through
 * Commrequest.modifyInfo. On success it rewrites the stored userinfo name, sends two broadcasts
 * and closes; on failure it only shows a toast.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.httpModel.ModifyInfoModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 修改昵称
 */

public class ChangeNicknameActivity extends BaseAppActivity implements View.OnClickListener{
    private ImageView nav_back;
    /**
     * Filled by setInfo from the stored JSON. saveUserInfo rereads storage instead of using this
     * field.
     */
    private UserInfo userInfo;
    private TextInputEditText nickname;
    private TextView save_nickname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // Same status-bar setup as BindPhoneActivity: colored bar drawn by the window on API 21–22
        // only.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION_CODES.M > sdkInt) {
            /** 透明状态栏 */
            Window window = getWindow();
            // Translucent status and navigation bar off
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Draw below status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
            /** 透明状态栏End */
        }
        /**
         * 支持6.0
         */
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.change_nickname);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // initView must run before setInfo, because setInfo writes into nickname.
        initView();
        setInfo();
    }
    /**
     * Prefills the field and opens the keyboard only when a stored name exists. With no name, the
     * field stays empty and the keyboard is not opened here.
     */
    private void setInfo() {
        JSONObject jsonObject = JSON.parseObject((String) SPUtils.get(this, "TB_login", "login"));
        jsonObject.getString("token");
        userInfo = JSON.parseObject(jsonObject.getString("userinfo"), UserInfo.class);
        String name = userInfo.name;
        if (name != null && name.length() > 0) {
            nickname.setText(userInfo.name);
            // Puts the cursor after the last character, for example at 5 for a five-character
            // name, so typing appends.
            nickname.setSelection(userInfo.name.length());
            KeyBoardUtils.openKeybord(nickname,this);
        }
    }
    private void initView() {
        nav_back = findViewById(R.id.nav_back);
        nickname = findViewById(R.id.nickname);
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginBtn();
            }
        });
        save_nickname = findViewById(R.id.save_nickname);
        nav_back.setOnClickListener(this);
        save_nickname.setOnClickListener(this);
        updateLoginBtn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                KeyBoardUtils.closeKeybord(nickname,this);
                this.finish();
                break;
            case R.id.save_nickname:
                KeyBoardUtils.closeKeybord(nickname,this);
                checkNickname();
                break;
                default:
                    break;
        }
    }

    /**
     * An empty name is dropped without a message. updateLoginBtn already keeps the save button
     * disabled in that case.
     */
    private void checkNickname() {

        String name = nickname.getText().toString();

        if (name != null && !name.equals("")) {
            saveInfo(name);
        }
    }

    /**
     * nick is final so the success callback can write it to storage. The success toast appears
     * before storage is updated and the screen closes.
     */
    private void saveInfo(final String nick) {

        ModifyInfoModel modifyInfoModel = new ModifyInfoModel();
        modifyInfoModel.user_nick = nick;

        Commrequest.modifyInfo(this, modifyInfoModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int taskID) {

                ToastUtils.showShort(ChangeNicknameActivity.this,"保存成功");

                saveUserInfo(nick);
                sendChangeNickBroadcast();
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errorMsg) {
                ToastUtils.showShort(ChangeNicknameActivity.this,"保存失败");

            }
        });
    }

    /**
     * Same rewrite as in BindPhoneActivity but setting name: only token and the updated userinfo
     * are copied into the bean saved back under TB_login.
     */
    private void saveUserInfo(String name) {
        UserDataBean userdata = JSON.parseObject((String) SPUtils.get(this, "TB_login", "login"), UserDataBean.class);

        //保存userinfo
        UserInfo userInfo = userdata.userinfo;
        userInfo.name = name;

        UserDataBean userData = new UserDataBean();
        userData.token = userdata.token;
        userData.userinfo = userInfo;


        SPUtils.put(this, "TB_login", JSON.toJSONString(userData));
    }

    /**
     * Sends two broadcasts: a nickname-specific action, then the info action that
     * BindPhoneActivity also sends after a number change.
     */
    private void sendChangeNickBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.tbnick.broadcasttest.notice");
        // 发送广播消息
        sendBroadcast(intent);

        Intent intent2 = new Intent();
        intent2.setAction("com.tbinfo.broadcasttest.notice");
        // 发送广播消息
        sendBroadcast(intent2);
    }

    /**
     * Save is enabled exactly when the field holds at least one character; spaces count.
     */
    private void updateLoginBtn() {
        boolean isEnable = (nickname.getText().length() > 0);

        save_nickname.setEnabled(isEnable);
    }

    /**
     * Starts the MobclickAgent session; onPause below ends it.
     */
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
