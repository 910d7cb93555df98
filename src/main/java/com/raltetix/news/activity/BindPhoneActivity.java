/*
 * Lets a logged-in user replace the phone number bound to their account. On creation it reads the
 * stored login JSON under key TB_login and fills the old-number field. The save button stays
 * disabled until the old number, the new number and the verification code are all non-empty.
 * Tapping the get-code button checks that the new number differs from the old one, is a valid
 * mobile number and that the network is up. It then requests a code and starts a 60-second
 * countdown that locks the button. Tapping save sends the old number, new number and code, and on
 * success it rewrites the stored login JSON with the new mobile, broadcasts a change notice and
 * closes.
 */
package com.raltetix.news.activity;

import org.xutils.http.RequestParams;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.httpModel.ModifyMobileModel;
import com.raltetix.news.httpModel.VerifycodeModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.umeng.analytics.MobclickAgent;
import org.xutils.x;

import java.util.List;

/**
 * Handles its own clicks: onClick dispatches on the view id, so only the views registered with
 * this listener in initView (back, get-code, save) react.
 */
public class BindPhoneActivity extends BaseAppActivity implements View.OnClickListener {
    private ImageView nav_back;
    private TextView save_profile;
    private EditText verify_code;
    private TextView getCodeBtn;
    private EditText old_bind_phone;
    private EditText new_bind_phone;
    /**
     * Holds the running countdown so that a second successful code request can cancel the first
     * before starting a new one, and onDestroy can stop it. It is null until the first successful
     * code request.
     */
    private MyCountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22 only (LOLLIPOP inclusive, M exclusive), translucent bars are cleared
        // and the window draws its own status-bar background.
        int sdkInt = Build.VERSION.SDK_INT;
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

            // setStatusBarColor only takes effect when the window has
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and not FLAG_TRANSLUCENT_STATUS, which is why both
            // flag calls come before the color.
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
        // The setSystemUiVisibility call just above runs on every version and replaces, rather
        // than adds to, the flags set inside the API 21–22 branch; the light-status-bar flag only
        // has a visible effect from API 23.
        setContentView(R.layout.bind_phone);
        // The view passed to InitSystemBar is the inflated layout root, the first child of the
        // content frame, which only exists after setContentView.
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // initView must run before setMobile, because setMobile writes into old_bind_phone, and
        // its text watcher then re-evaluates the save button.
        initView();
        setMobile();
    }


    /**
     * Shows the mobile stored in the login data in the old-number field. A null or empty mobile
     * leaves the field empty, which keeps save disabled through updateLoginBtn.
     */
    private void setMobile() {
        JSONObject jsonObject = JSON.parseObject((String) SPUtils.get(this, "TB_login", "login"));

        UserInfo userInfo = JSON.parseObject(jsonObject.getString("userinfo"), UserInfo.class);
        String mobile = userInfo.mobile;

        if (mobile == null || mobile.equals("")) {
            old_bind_phone.setText("");
        }else {
            old_bind_phone.setText(userInfo.mobile);
        }
    }

    /**
     * Checks run in order: the new number must not equal the old field's text exactly, must pass
     * StringUrlUtil.isMobileNo, and the network must be available. The first failing check shows a
     * short toast and nothing is sent. For example, the same digits typed in both fields stop at
     * the first check, before any format test.
     */
    private void getCode() {

        String new_mobile = new_bind_phone.getText().toString();
        String old_mobile = old_bind_phone.getText().toString();
        if (new_mobile.equals(old_mobile)) {
            ToastUtils.showShort(this, "新手机号不能与原手机号一样");
            return;
        }

        if (StringUrlUtil.isMobileNo(new_mobile)) {
            if (NetWorkUtil.isNetworkAvailable(this)) {
                getVarifycode(new_mobile);
            }else {
                ToastUtils.showShort(this, "网络不给力");
            }

        }else {
            ToastUtils.showShort(this, "请输入正确的手机号");
        }
    }

    /**
     * Sends the number through Commrequest.getValifycode. onResponse parses the body as JSON and
     * acts only when its code field equals "success". Any other code is ignored without a message,
     * while onFailure toasts the error text.
     */
    private void getVarifycode(String mobile) {
        VerifycodeModel verifycodeModel = new VerifycodeModel();
        verifycodeModel.mobile = mobile;
        Commrequest.getValifycode(this, verifycodeModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int taskID) {
                JSONObject obj = JSON.parseObject(baseJsonBean.object);
                if (obj.getString("code").equals("success")) {
                    String msg = obj.getString("msg");
                    // Cancelling first keeps two timers from writing to getCodeBtn at once when a
                    // new code is granted mid-countdown. The new timer runs 60000 ms and ticks
                    // every 1000 ms.
                    if (countDownTimer != null) countDownTimer.cancel();
                    countDownTimer = new MyCountDownTimer(60000, 1000);
                    countDownTimer.start();
                    Toast.makeText(BindPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errorMsg) {
                Toast.makeText(BindPhoneActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Sends the old number, the new number and the typed code through Commrequest.modifyMobile,
     * with no local checks beyond what enabled the save button. new_mobile is final so the
     * callback can store it.
     */
    private void saveMobile() {
        String old_mobile = old_bind_phone.getText().toString();

        final String new_mobile = new_bind_phone.getText().toString();
        String code = verify_code.getText().toString();

        ModifyMobileModel model = new ModifyMobileModel();
        model.old_mobile = old_mobile;
        model.new_mobile = new_mobile;
        model.valification_code = code;


        Commrequest.modifyMobile(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int taskID) {

                // The stored login data is rewritten before the broadcast goes out, and the screen
                // closes last.
                saveUserInfo(new_mobile);
                sendChangeMobileBroadcast();
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errorMsg) {
                ToastUtils.showShort(BindPhoneActivity.this,errorMsg);
            }
        });
    }

    /**
     * Parses the stored login JSON into UserDataBean and sets the new mobile on its userinfo. It
     * then writes back a fresh bean into which only token and userinfo are copied; any other field
     * of the bean is left at its default in what is saved under TB_login.
     */
    private void saveUserInfo(String mobile) {
        UserDataBean userdata = JSON.parseObject((String) SPUtils.get(this, "TB_login", "login"), UserDataBean.class);

        //保存userinfo
        UserInfo userInfo = userdata.userinfo;
        userInfo.mobile = mobile;

        UserDataBean userData = new UserDataBean();
        userData.token = userdata.token;
        userData.userinfo = userInfo;


        SPUtils.put(this, "TB_login", JSON.toJSONString(userData));
    }

    /**
     * Sends a global broadcast with the same action that ChangeNicknameActivity also sends after a
     * nickname change.
     */
    private void sendChangeMobileBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.tbinfo.broadcasttest.notice");
        // 发送广播消息
        sendBroadcast(intent);
    }

    private void requestCode(String mobile) {


        String apiPath = "mobile/api/guest/send_valification_code";
        String url = UrlUtil.getApiUrl(BindPhoneActivity.this) + apiPath;

        RequestParams request = new RequestParams(url);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        request.addHeader("Content-Type", "application/json");
        request.setBodyContent(jsonObject.toString());

        x.http().post(request, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess(List<BaiduResponse> suggestions) {

                if (suggestions.get(0) != null) {
                    BaiduResponse baiduResponse = suggestions.get(0);
                    JSONObject obj = JSON.parseObject(baiduResponse.toString().toString());
                    if (obj.getString("code").equals("success")) {
                        obj.getString("msg");
                        new MyCountDownTimer(60000, 1000).start();
                        Toast.makeText(x.app(), "验证码获取成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(x.app(), obj.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Toast.makeText(x.app(), "验证码获取失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException httpError = (HttpException) ex;
                    httpError.getCode();
                    httpError.getMessage();
                    httpError.getResult();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Finds the views and attaches a watcher to each of the three inputs so every edit
     * re-evaluates the save button. It then focuses the new-number field with the keyboard open
     * and wires the three click targets.
     */
    private void initView() {
        nav_back = findViewById(R.id.nav_back);
        old_bind_phone = findViewById(R.id.old_bind_phone);
        old_bind_phone.addTextChangedListener(new TextWatcher() {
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

        new_bind_phone = findViewById(R.id.new_bind_phone);
        new_bind_phone.requestFocus();
        KeyBoardUtils.openKeybord(new_bind_phone,this);

        new_bind_phone.addTextChangedListener(new TextWatcher() {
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


        verify_code = findViewById(R.id.verify_code);

        verify_code.addTextChangedListener(new TextWatcher() {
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

        save_profile = findViewById(R.id.save_profile);

        getCodeBtn = findViewById(R.id.get_code_btn);

        getCodeBtn.setOnClickListener(this);
        nav_back.setOnClickListener(this);
        save_profile.setOnClickListener(this);
        // Sets the starting enabled state, since no watcher has fired yet.
        updateLoginBtn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                // The keyboard is closed through new_bind_phone, the field it was opened on in
                // initView, before the screen finishes.
                KeyBoardUtils.closeKeybord(new_bind_phone,this);
                this.finish();
                break;
            case R.id.get_code_btn:
                getCode();
                break;
            case R.id.save_profile:
                KeyBoardUtils.closeKeybord(new_bind_phone,this);
                saveMobile();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the MobclickAgent analytics session for this screen; onPause below ends it.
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

    /**
     * Cancels any running countdown so its ticks stop touching getCodeBtn once the activity is
     * gone.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the get-code button: each tick disables it and shows the remaining whole seconds, and
     * onFinish restores a retry label and re-enables it.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            //l是倒计时剩余时间 (l/1000)是将毫秒转换为秒
            getCodeBtn.setClickable(false);
            // Integer division truncates, so 59500 ms left shows as "59s" and 999 ms left shows as
            // "0s".
            getCodeBtn.setText((l / 1000) + "s");
        }

        @Override
        public void onFinish() {
            //当倒计时结束时，回调该函数
            getCodeBtn.setText("重新获取验证码");
            getCodeBtn.setClickable(true);
        }
    }

    /**
     * Enables save only when all three inputs are non-empty. Content is not checked here, so even
     * a one-character code enables it.
     */
    private void updateLoginBtn() {
        boolean isEnable = (old_bind_phone.getText().length() > 0) && (new_bind_phone.getText().length() > 0)
                && (verify_code.getText().length() > 0);

        save_profile.setEnabled(isEnable);
    }
}
