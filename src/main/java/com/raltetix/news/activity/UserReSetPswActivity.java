/*
 * Lets a user set a new password after an earlier step has supplied the phone number and
 * verification code as Intent extras. onCreate reads those extras and wires the views. Two text
 * watchers keep the submit button enabled only while both password fields hold text. onClick
 * checks connectivity; register then checks the length and that both entries match before
 * checkVerifyCode posts a JSON body to the reset endpoint. A success code finishes the screen and
 * removes any activity registered as forgot, while any other code shows the server's msg.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.umeng.analytics.MobclickAgent;
import org.xutils.x;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.util.List;

public class UserReSetPswActivity extends BaseAppActivity implements View.OnClickListener {

    private EditText new_psw;
    private EditText check_new_psw;
    private ImageView nav_back;
    private Button register_over_bt;
    /**
     * Both values come from the launching Intent in onCreate; they stay null if the Intent lacks
     * those extras, and are sent unchanged.
     */
    private String verifycode;
    private String phone;


    //提交重置密码
    private void checkVerifyCode(String phone, String verifycode, final String password) {
        // The body holds three keys: the phone number under code, the verification code under
        // valification_code, and the new password; it is serialized as JSON with a matching
        // Content-Type header.
        String requestURL = UrlUtil.getApiUrl(this)+"mobile/api/guest/reset_psw";


        RequestParams request = new RequestParams(requestURL);

        JSONObject params = new JSONObject();
        params.put("code", phone);
        params.put("password", password);
        params.put("valification_code", verifycode);

        request.addHeader("Content-Type", "application/json");
        request.setBodyContent(params.toString());

        // The post is asynchronous, so finish() is called from onSuccess rather than here and the
        // screen stays open until the server answers.
        x.http().post(request, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Any network or HTTP failure only shows a generic failure toast; the typed
                // passwords are kept so the user can resubmit.
                Toast.makeText(x.app(), "密码重置失败", Toast.LENGTH_LONG).show();
                if (arg0 instanceof HttpException) {
                    ((HttpException) arg0).getCode();
                    ((HttpException) arg0).getMessage();
                    ((HttpException) arg0).getResult();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(List<BaiduResponse> arg0) {
                if (arg0.get(0)!= null) {

                    // The first response element is turned back into its string form and reparsed
                    // as JSON; its code field decides the outcome, with the literal success
                    // meaning the reset went through.
                    JSONObject parseObject = JSON.parseObject(arg0.get(0).toString().toString());
                    String s = parseObject.getString("code");

                    if (s.equals("success")){
                        Toast.makeText(x.app(), "密码重置成功", Toast.LENGTH_LONG).show();

                        // Before closing, checks whether ActivityTaskManager holds an entry named
                        // forgot and asks it to remove that entry.
                        if(ActivityTaskManager.getInstance().containsName("forgot")){
                            ActivityTaskManager.getInstance().removeActivity("forgot");
                        }
                        finish();
                    }else {
                        // Any other code leaves this screen open and shows the server-supplied msg
                        // text.
                        Toast.makeText(x.app(), parseObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                }

            }
        });
    }


    private void initView() {

        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);

        // The new-password field uses the layout id phone_edt and the confirmation field uses
        // code_edt, so both ids must stay in activity_reset_psw.
        new_psw = findViewById(R.id.phone_edt);
        new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-evaluates whether the submit button may be pressed.
                updateLoginBtn();
            }
        });

        check_new_psw = findViewById(R.id.code_edt);
        check_new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginBtn();
            }
        });

        register_over_bt = findViewById(R.id.reset_over);
        register_over_bt.setOnClickListener(this);
    }

    //校验新密码并提交重置
    private void register() {
        String password = new_psw.getText().toString();
        String confirmPassword = check_new_psw.getText().toString();

        // Length is counted in characters: an 8-character entry passes, while a 7- or 17-character
        // entry shows the 8-16 hint. The two entries are compared only after this check passes.
        if (password.length() >= 8 && password.length() <= 16) {
            if (password.equals(confirmPassword)) {
                // confirmPassword equals password at this point, so sending either gives the same
                // body.
                checkVerifyCode(phone,verifycode, confirmPassword);
            } else {
                ToastUtils.showShort(this, "两次输入的密码不一致");
            }
        } else {
            ToastUtils.showShort(this, "请设置8-16位密码");
        }

    }

    private void sendBaoLiaoRefrsh() {
        sendBroadcast(new Intent("com.tb.baoliao.refresh"));
    }

    private void sendLoginStatuBroadcast() {
        sendBroadcast(new Intent("com.tb.broadcasttest.LOGIN_NOTICE"));
    }

    private void sendZWHStatuBroadcast() {
        sendBroadcast(new Intent("com.zbyj.zwh.subscription.refresh"));
    }


    /*
     * 更新登录按钮点击是否可用
     *
     * */
    private void updateLoginBtn() {

        // Only emptiness is tested here; length and match are left to register, so an enabled
        // button can still lead to a validation toast.
        boolean canClick = new_psw.getText().length() > 0 && check_new_psw.length() > 0;

        register_over_bt.setEnabled(canClick);
    }

    @Override
    public void onClick(View view) {

        // Back always works, while every other click first requires a network connection, so
        // register never runs offline.
        if (view.getId() != R.id.nav_back && !NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }

        int i = view.getId();
        if (i == R.id.nav_back) {
            finish();
        } else if (i == R.id.reset_over) {
            register();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on API 21 and 22 does the window draw its own status bar background, using the
        // color string from app_StatusBarColor; the light status bar flag that follows applies on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getResources().getString( R.string.app_StatusBarColor)));
        }
        //设置状态栏文字颜色及图标为深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_reset_psw);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));//给状态栏上色
        // The extras are read before initView, so phone and verifycode are set before any click
        // can reach register.
        if (getIntent() != null) {
            verifycode = getIntent().getStringExtra("verifycode");
            phone = getIntent().getStringExtra("phone");
        }

        initView();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Kept paired with the MobclickAgent.onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
