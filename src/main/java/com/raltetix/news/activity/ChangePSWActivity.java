/*
 * Lets a user change their password by entering the old one and the new one twice. Nothing is
 * checked until save is tapped: savePsw rejects an empty old password, an empty new password or a
 * mismatched confirmation, each with its own toast, and only then calls modifyPsw. On a successful
 * Commrequest.modifyPsw response, the new password is stored under key psw and the screen closes;
 * on failure, a toast is shown and the screen stays open.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.ModifyPswModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;

public class ChangePSWActivity extends BaseAppActivity implements View.OnClickListener {
    private ImageView nav_back;
    private TextView save_profile;
    private EditText old_psw;
    private EditText new_psw;
    private EditText confirm_psw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // Same status-bar setup as the other two screens: colored bar drawn by the window on API
        // 21–22 only.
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
        // initView looks up old_psw, new_psw, confirm_psw and save_profile in this layout.
        setContentView(R.layout.forgot_psw);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        initView();
    }
    /**
     * Unlike the other two forms here, no text watchers toggle the save button, so savePsw does
     * all the checking.
     */
    private void initView() {
        nav_back = findViewById(R.id.nav_back);
        old_psw = findViewById(R.id.old_psw);
        new_psw = findViewById(R.id.new_psw);
        confirm_psw = findViewById(R.id.confirm_psw);
        save_profile = findViewById(R.id.save_profile);

        old_psw.requestFocus();
        KeyBoardUtils.openKeybord(old_psw,this);

        nav_back.setOnClickListener(this);
        save_profile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                // The keyboard is closed through old_psw, the field it was opened on in initView.
                KeyBoardUtils.closeKeybord(old_psw,this);
                this.finish();
                break;
            case R.id.save_profile:
                KeyBoardUtils.closeKeybord(old_psw,this);
                savePsw();
                break;
                default:
                    break;
        }
    }

    /**
     * Example: old filled, new "abc", confirm "abd" reaches the mismatch toast. The confirmation
     * is never checked for emptiness on its own, only compared, so an empty confirmation fails as
     * a mismatch.
     */
    private void savePsw() {
        String old = old_psw.getText().toString();
        final String latest_psw = new_psw.getText().toString();
        String confirm = confirm_psw.getText().toString();

        if (old != null && !old.equals("")) {
            if (latest_psw != null && !latest_psw.equals("")) {

                if (latest_psw.equals(confirm) ) {
                    modifyPsw(old,latest_psw);
                }else {
                    ToastUtils.showShort(this, "两次输入的密码不一致");
                }
            }else {
                ToastUtils.showShort(this, "请输入新密码");
            }
        }else {
            ToastUtils.showShort(this, "请输入旧密码");
        }
    }

    /**
     * latest_psw is final so the success callback can store it after the server accepts the
     * change.
     */
    private void modifyPsw(String old_password, final String latest_psw) {
        ModifyPswModel model = new ModifyPswModel();
        model.old_password = old_password;
        model.new_password = latest_psw;

        Commrequest.modifyPsw(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int taskID) {
                ToastUtils.showShort(ChangePSWActivity.this,"保存成功");
                SPUtils.put(ChangePSWActivity.this, "psw", latest_psw);
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errorMsg) {
                ToastUtils.showShort(ChangePSWActivity.this,"保存失败");
            }
        });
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
