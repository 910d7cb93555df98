/*
 * Runs the first step of phone registration: getting an SMS verification code, checking it, and
 * passing the verified phone and code to UserSetPswActivity. The get-code button first posts the
 * phone to a registration check. On success, and only if the field still holds that number,
 * getCode validates the number and requestCode asks the server to send a code, then starts a
 * 60-second countdown that blocks the button. The next button runs checkCode, which validates the
 * input before checkVerifyCode posts phone and code; a success code opens the password screen and
 * finishes this one. Each request sends a JSON body and reads the code field of the first response
 * element.
 */
package com.raltetix.news.activity;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.MyClearEditText;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.umeng.analytics.MobclickAgent;
import org.xutils.x;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.util.List;

public class UserRegisterActivity extends BaseAppActivity implements View.OnClickListener {


    private MyClearEditText phoneEdt;
    private EditText codeEdt;
    private TextView user_terms;
    private CheckBox checkBoxAgree;
    private Button register_next;
    private ImageView nav_back;
    private TextView getCodeBtn;
    private TextView user_terms3;
    /**
     * Holds at most one live countdown: it is replaced on each successful send and cancelled in
     * onDestroy, so onTick does not write to the button after the activity is destroyed.
     */
    private MyCountDownTimer myCountDownTimer;

    private void checkCode() {

        String myPhone = phoneEdt.getText().toString();
        String myCode = codeEdt.getText().toString();

        // Checks run in a fixed order (phone format, then network, then a non-empty code), and
        // each failure shows its own toast and stops. For example, a valid number with an empty
        // code and a working network shows only the missing-code toast.
        if (!StringUrlUtil.isMobileNo(myPhone)) {
            ToastUtils.showShort(this, "请输入正确的手机号");
            return;
        }

        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络不给力");
            return;
        }

        if (!myCode.isEmpty()) {
            checkVerifyCode(myPhone, myCode);
        } else {
            ToastUtils.showShort(this, "请输入验证码");
        }

    }


    //校验验证码是否成功
    private void checkVerifyCode(final String phone, final String verifycode) {
        // Posts mobile and valification_code; this step only verifies the pair, and the account
        // itself is not created here.
        String requestURL = UrlUtil.getApiUrl(this)+"mobile/api/guest/check_valification_code";


        RequestParams request = new RequestParams(requestURL);

        JSONObject params = new JSONObject();
        params.put("mobile", phone);
        params.put("valification_code", verifycode);

        request.addHeader("Content-Type", "application/json");
        request.setBodyContent(params.toString());

        x.http().post(request, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(x.app(), "验证码验证失败", Toast.LENGTH_LONG).show();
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

                if (arg0.get(0) != null) {
                    // The first element is reparsed from its string form, and only a code of
                    // success counts as a verified pair.
                    JSONObject parseObject = JSON.parseObject(arg0.get(0).toString().toString());
                    String s = parseObject.getString("code");

                    if (s.equals("success")) {
                        Toast.makeText(x.app(), "验证成功", Toast.LENGTH_LONG).show();

                        // The checked phone and code travel to the password screen under the keys
                        // phone and verifycode.
                        Intent intent = new Intent(UserRegisterActivity.this, UserSetPswActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("verifycode", verifycode);
                        startActivity(intent);
                        // Finishing here means going back from the password screen does not return
                        // to this form.
                        finish();

                    } else {
                        Toast.makeText(x.app(), parseObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                }

            }
        });
    }


    //检查手机号是否被注册过
    private void checkIsExist(final String phone) {
        // Asks the server about the number before any code is sent; a non-success answer shows its
        // msg and no code is requested.
        String requestURL = UrlUtil.getApiUrl(this)+"mobile/api/guest/check_usercode_register";

        RequestParams request = new RequestParams(requestURL);

        JSONObject params = new JSONObject();
        params.put("mobile", phone);

        request.addHeader("Content-Type", "application/json");
        request.setBodyContent(params.toString());

        x.http().post(request, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(x.app(), "网络不给力", Toast.LENGTH_LONG).show();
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

                if (arg0.get(0) != null) {

                    JSONObject parseObject = JSON.parseObject(arg0.get(0).toString().toString());
                    String s = parseObject.getString("code");

                    if (s.equals("success")) {
                        // getCode() reads the phone field again rather than using the phone
                        // argument, so it runs only while the field still holds the checked number.
                        if (phone.equals(phoneEdt.getText().toString())) {
                            getCode();//获取验证码
                        }
                    } else {
                        Toast.makeText(x.app(), parseObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                }

            }
        });
    }

    //获取验证码
    private void getCode() {
        // The field is re-read and re-validated because checkIsExist posts whatever text the field
        // held, without checking its format first.
        String myPhone = phoneEdt.getText().toString();

        if (!StringUrlUtil.isMobileNo(myPhone)) {
            ToastUtils.showShort(this, "请输入正确的手机号");
            return;
        }

        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络不给力");
            return;
        }

        requestCode(myPhone);
    }

    private void initView() {

        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        // The phone field is cast to MyClearEditText, so the layout must declare that view type
        // under phone_edt.
        phoneEdt = (MyClearEditText) findViewById(R.id.phone_edt);
        phoneEdt.addTextChangedListener(new TextWatcher() {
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
        codeEdt = (EditText) findViewById(R.id.code_edt);
        codeEdt.addTextChangedListener(new TextWatcher() {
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
        getCodeBtn = (TextView) findViewById(R.id.get_code_btn);
        getCodeBtn.setOnClickListener(this);
        register_next = findViewById(R.id.register_next);
        register_next.setOnClickListener(this);

        user_terms = findViewById(R.id.user_terms);
        user_terms.setOnClickListener(this);

        user_terms3 = findViewById(R.id.user_terms3);
        user_terms3.setOnClickListener(this);

        checkBoxAgree = findViewById(R.id.checkBox_agree);
        // Toggling the agreement box also re-evaluates the next button, so unchecking it disables
        // the button even when both fields are filled.
        checkBoxAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateLoginBtn();
            }
        });

    }


    /**
     * Uses the outer activity's getCodeBtn directly, so it must only run while that view exists.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture,
                                long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button shows the retry text and accepts taps again.
            getCodeBtn.setText("重新获取验证码");
            getCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds label comes from integer division, so 59,400 ms left shows 59s; each
            // tick also keeps the button unclickable while the countdown runs.
            getCodeBtn.setClickable(false);
            getCodeBtn.setText(millisUntilFinished / 1000 + "s");
        }
    }


    //请求获取验证码的接口
    private void requestCode(String phone) {
        // Sends only the mobile number; the countdown starts only after a success code, so a
        // failed send leaves the button usable at once.
        String requestURL = UrlUtil.getApiUrl(this)+"mobile/api/guest/send_valification_code";


        RequestParams request = new RequestParams(requestURL);

        JSONObject params = new JSONObject();
        params.put("mobile", phone);

        request.addHeader("Content-Type", "application/json");
        request.setBodyContent(params.toString());

        x.http().post(request, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(x.app(), "验证码获取失败", Toast.LENGTH_LONG).show();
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
                if (arg0.get(0) != null) {
                    JSONObject parseObject = JSON.parseObject(arg0.get(0).toString().toString());
                    String s = parseObject.getString("code");

                    if (s.equals("success")) {
                        String msg = parseObject.getString("msg");
                        //60秒倒计时后可重新获取
                        if (myCountDownTimer != null) myCountDownTimer.cancel();
                        // Cancelling the previous timer first stops two countdowns from
                        // alternately writing the button text; the new one runs for 60,000 ms with
                        // one-second ticks.
                        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                        myCountDownTimer.start();
                        Toast.makeText(x.app(), "验证码获取成功", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(x.app(), parseObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    /*
     * 更新登录按钮点击是否可用
     *
     * */
    private void updateLoginBtn() {
        // All three conditions must hold: the agreement box is checked, the phone field has text
        // and the code field has text. The phone format is checked only later, in checkCode.
        boolean canClick = checkBoxAgree.isChecked() && phoneEdt.getText().length() > 0 && codeEdt.length() > 0;

        register_next.setEnabled(canClick);
    }

    @Override
    public void onClick(View view) {

        // No network check runs here: get_code_btn goes straight to checkIsExist, and the format
        // and network checks happen inside checkCode and getCode.
        int i = view.getId();
        if (i == R.id.nav_back) {
            finish();
        } else if (i == R.id.register_next) {
            checkCode();
        } else if (i == R.id.get_code_btn) {
            checkIsExist(phoneEdt.getText().toString());
        } else if (i == R.id.user_terms) {
//隐私政策
            Intent intent = new Intent(this, HelpDocumentActivity.class);
            // Both document links open HelpDocumentActivity with url and title extras, and they
            // differ only in those two values.
            intent.putExtra("url", "https://app.newsportal.example/asset/readme/protocol.html");
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        } else if (i == R.id.user_terms3) {
//用户协议
            Intent intent = new Intent(this, HelpDocumentActivity.class);
            intent.putExtra("url", "https://app.newsportal.example/asset/readme/useragreement.html");
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // On API 21 and 22 the status bar color is a fixed hex string rather than a resource.
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        //设置状态栏文字颜色及图标为深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_rigister);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));//给状态栏上色
        // Registers this instance under the name register in ActivityTaskManager before the views
        // are wired.
        ActivityTaskManager.getInstance().putActivity("register", this);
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

    @Override
    public void onDestroy() {
        // The countdown is cancelled before super.onDestroy so no tick touches getCodeBtn once the
        // activity is torn down.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
