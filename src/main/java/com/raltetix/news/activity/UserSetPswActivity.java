/*
 * Lets a user finish sign-up by choosing a password, using the phone number and verification code
 * passed in as intent extras by the previous screen. Both password fields must be non-empty before
 * the finish button is enabled. A tap on it checks length and equality locally, then posts a JSON
 * body with the phone, password and code to the guest register endpoint through xUtils. On a
 * "success" reply it saves the returned data and the account/password pair to shared preferences,
 * and sets the app-wide token and login flag. It then sends three refresh broadcasts, removes the
 * login and register screens from the task manager, and finishes.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.xutils.x;

import java.util.List;

public class UserSetPswActivity extends BaseAppActivity implements View.OnClickListener {
    private EditText new_psw;
    private EditText check_new_psw;
    private Button register_over_bt;
    private String verifycode;
    private String phone;
    private ImageView nav_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        int version = android.os.Build.VERSION.SDK_INT;
        // The translucent-bar setup runs only on API 21 and 22; 23 and above skip it.
        if (version >= 21 && 23 > version) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //记得要加上 View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置 Window 添加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 状态表示该窗口负责绘制系统栏的背景 内容
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        // This runs on every version, and setSystemUiVisibility replaces the whole flag set
        // instead of adding to the flags applied above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 浅色状态栏，状态栏字体为深色
        setContentView(R.layout.activity_set_psw);
        InitSystemBar.initSystemBar(this,((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
        // Both extras are read once here and kept in fields, because the request built on a later
        // tap needs them.
        if(getIntent()!=null){
            verifycode =  getIntent().getStringExtra("verifycode");
            phone = getIntent().getStringExtra("phone");
        }
        initView();
    }
    private void initView(){
        nav_back = (ImageView)findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        new_psw = (EditText)findViewById(R.id.new_psw);
        new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn();
            }
        });
        check_new_psw = (EditText)findViewById(R.id.check_new_psw);
        check_new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn();
            }
        });
        register_over_bt = (Button)findViewById(R.id.register_over_bt);
        register_over_bt.setOnClickListener(this);
    }

    /**
     * 根据两次输入的密码更新完成按钮的可用状态
     */
    private void updateLoginBtn(){
        // Only emptiness is checked here, so the button turns on as soon as each field has one
        // character. The 8–16 length rule and the equality check wait until register().
        boolean btnEnable = new_psw.getText().length() > 0 && check_new_psw.length() > 0;
        register_over_bt.setEnabled(btnEnable);
    }
    public void onClick(View v){
        // The back button is exempt so the user can still leave while offline; every other click
        // is dropped with a toast when there is no network.
        if (v.getId() != R.id.nav_back && !NetWorkUtil.isNetworkAvailable(this)) {
        	ToastUtils.showShort(this, "网络异常");
        	return;
        }
        switch (v.getId()){
            case R.id.nav_back:
                this.finish();
                break;
            case R.id.register_over_bt:
                register();
                break;
        }

    }
    private void register(){
        String password = new_psw.getText().toString();
        String confirm_password = check_new_psw.getText().toString();
        // The bounds are inclusive: 7 characters is rejected and 8 or 16 are accepted. Only the
        // first field is measured, because the equality check below covers the confirmation.
        if(password.length()<8 || password.length()>16){
            ToastUtils.showShort(UserSetPswActivity.this, "请设置8-16位密码");
            return;
        }
        if(password.equals(confirm_password)){
            checkVerifyCode(phone,verifycode,confirm_password);
        }else{
            ToastUtils.showShort(UserSetPswActivity.this, "两次输入的密码不一致");
        }
    }
    /**
     * Despite its name, this sends the registration itself. The phone goes under "code" and the
     * verification code under "valification_code", both in one JSON body.
     */
    private void checkVerifyCode(final String phone, String verifycode,final String password){
        String url="";
        url = UrlUtil.getApiUrl(this)+"mobile/api/guest/register";
        RequestParams params = new RequestParams(url);
        JSONObject json = new JSONObject();
        json.put("code",phone);
        json.put("password",password);
        json.put("valification_code",verifycode);
        params.addHeader("Content-Type", "application/json");//提交JSON
        params.setBodyContent(json.toString());
        x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first element of the response list is used. Its toString() output is
                // parsed again as JSON to read "code", "msg" and "data".
                if (result.get(0) != null) {//成功了
                    JSONObject jsonResult = JSON.parseObject(result.get(0).toString());
                    if (jsonResult.getString("code").equals("success")) {

                        JSONObject data = JSON.parseObject(jsonResult.getString("data"));
                        JSONObject msg = new JSONObject();
                        msg.put("account", phone);// 本系统内的 账号
                        msg.put("psw", password);// 密码
                        // "TB_login" stores the server's data object, and "TB_common_login" stores
                        // the phone and plain password as a JSON string.
                        SPUtils.put(UserSetPswActivity.this, "TB_login", data);// 初始化
                        SPUtils.put(UserSetPswActivity.this, "TB_common_login",
                                msg.toJSONString());// 登录
                        // The login type is removed and then written as "common", marking this as
                        // an account/password login.
                        SPUtils.remove(UserSetPswActivity.this, "TB_login_type");
                        SPUtils.put(UserSetPswActivity.this, "TB_login_type",
                                "common");// 表示登录方式为：普通
                        // The token and login flag are set before the broadcasts go out, so any
                        // receiver that reads BaseApp sees the new session.
                        BaseApp.setToken(data.getString("token"));
                        BaseApp.setLogin(true);
                        ZWHSubscribeUtil
                                .getSubscribeListState(UserSetPswActivity.this);
                        //注册成功后手动发送登陆成功广播
                        sendLoginStatuBroadcast();
                        sendBaoLiaoRefrsh();
                        sendZWHStatuBroadcast();
                        //拖出所有登陆页面堆栈
                        if (ActivityTaskManager.getInstance().containsName("login"))
                            ActivityTaskManager.getInstance().removeActivity("login");
                        if (ActivityTaskManager.getInstance().containsName("register"))
                            ActivityTaskManager.getInstance().removeActivity("register");
                        UserSetPswActivity.this.finish();
                    }else{
                        // A non-success reply shows the server's "msg" text through the
                        // application context and logs the raw response.
                        Toast.makeText(x.app(), jsonResult.getString("msg"), Toast.LENGTH_LONG).show();
                        Log.d("bug","result="+JSON.toJSONString(result));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure, whether network, HTTP status or parsing, gets the same generic
                // toast.
                Toast.makeText(x.app(), "注册失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException apiException = (HttpException) ex;
                    apiException.getCode();
                    apiException.getMessage();
                    apiException.getResult();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * The three broadcasts carry no extras; receivers match only on the action string.
     */
    private void sendLoginStatuBroadcast() {
        Intent intent = new Intent("com.tb.broadcasttest.LOGIN_NOTICE");
        sendBroadcast(intent);
    }
    private void sendZWHStatuBroadcast() {
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }
    private void sendBaoLiaoRefrsh() {
        Intent intent = new Intent("com.tb.baoliao.refresh");
        sendBroadcast(intent);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Umeng page analytics calls are paired with onResume below so time on this screen is
        // counted.
        MobclickAgent.onPause(UserSetPswActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(UserSetPswActivity.this);
    }
}
