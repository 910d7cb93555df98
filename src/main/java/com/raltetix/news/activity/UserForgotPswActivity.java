/*
 * Runs the forgot-password screen: the user enters a phone number, asks for a verification code,
 * then submits the code to move on to the reset screen. The get-code button first validates the
 * number and network, then posts to a registration-check endpoint. Only when that check does not
 * report success, and the field still holds the same number, does getCode re-validate and
 * requestCode post the send-code request. A successful send starts the shared countDownTimer,
 * which blocks the button for 60 seconds. The next button posts the number and code to a check
 * endpoint and, on success, opens UserReSetPswActivity with both values as extras.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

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
import android.widget.Button;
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
import com.alibaba.fastjson.JSONObject;

import org.xutils.x;

import java.util.List;

/**
 * The activity is its own click listener; onClick dispatches on view id for the back, get-code and
 * next buttons.
 */
public class UserForgotPswActivity extends BaseAppActivity implements View.OnClickListener {

    private ImageView nav_back;
    private TextView getCodeBtn;
    private MyClearEditText phoneEdt;
    private EditText codeEdt;
    private Button forgot_next;
    /**
     * Holds at most one running countdown; it is replaced on each successful code request and
     * cancelled in onDestroy.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // True only for API levels 21 and 22, so the status bar colour is set here just on those
        // versions.
        if (sdkInt >= 21 && 23 > sdkInt) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The colour comes from a string resource parsed by Color.parseColor, so that resource
            // must hold a colour string such as "#RRGGBB".
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        // Runs on every version and replaces, rather than adds to, the flags set above. The final
        // flags are light-status-bar plus layout-fullscreen; the light-status-bar flag only has an
        // effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_forgot_psw);
        View decorView = getWindow().getDecorView();

        // The first child of android.R.id.content is the root view inflated from
        // activity_forgot_psw, so this must run after setContentView.
        View childView = ((ViewGroup) decorView.findViewById(android.R.id.content)).getChildAt(0);
        InitSystemBar.initSystemBar(this, childView);


        // Registers this instance with ActivityTaskManager under the key "forgot".
        ActivityTaskManager.getInstance().putActivity("forgot", this);
        initView();
    }

    /**
     * Binds views and listeners, then calls updateLoginBtn once so the next button's enabled state
     * matches the empty fields at start.
     */
    private void initView() {
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);

        phoneEdt = (MyClearEditText) findViewById(R.id.phone_edt);
        phoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Both text fields call updateLoginBtn after every edit, so the next button tracks
            // their contents live.
            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn();
            }
        });

        codeEdt = (EditText) findViewById(R.id.code_edt);
        codeEdt.addTextChangedListener(new TextWatcher() {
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


        getCodeBtn = (TextView) findViewById(R.id.get_code_btn);
        getCodeBtn.setOnClickListener(this);

        forgot_next = (Button) findViewById(R.id.forgot_next);
        forgot_next.setOnClickListener(this);

        updateLoginBtn();
    }

    /**
     * Enables the next button only when both fields are non-empty. For example, an 11-digit phone
     * with an empty code field leaves it disabled. Number format is not checked here; checkCode
     * does that on click.
     */
    private void updateLoginBtn() {
        boolean use = phoneEdt.getText().length() > 0 && codeEdt.getText().length() > 0;
        forgot_next.setEnabled(use);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.nav_back:
                finish();
                break;
            // Goes through the registration check first rather than requesting a code directly.
            case R.id.get_code_btn: {
                checkIsRegister();
                break;
            }
            case R.id.forgot_next: {
                checkCode();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 验证手机号并获取验证码
     */
    private void getCode() {
        // The field is read again here rather than passed in. checkIsExist calls this only while
        // the field still holds the number it checked.
        String phone = phoneEdt.getText().toString();
        // Validation is repeated here because checkIsExist reaches getCode asynchronously, after
        // the user may have edited the field.
        if (StringUrlUtil.isMobileNo(phone)) {
            boolean isNetwork = NetWorkUtil.isNetworkAvailable(this);
            if (isNetwork) {
                requestCode(phone);
            } else
                ToastUtils.showShort(this, "网络不给力");
        } else
            ToastUtils.showShort(this, "请输入正确的手机号");
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    private void requestCode(final String phone) {
        // Posts a JSON body {"mobile": phone} with a JSON content-type header to the send-code
        // endpoint under the configured API base URL.
        final String url = UrlUtil.getApiUrl(this) + "mobile/api/guest/send_valification_code";
        RequestParams request = new RequestParams(url);
        final JSONObject json = new JSONObject();
        json.put("mobile", phone);
        request.addHeader("Content-Type", "application/json");
        request.setBodyContent(json.toString());

        x.http().post(request, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(List<BaiduResponse> responseInfo) {
                // Only the first list element is read; its toString() is parsed as JSON, and its
                // "code" and "msg" fields drive the outcome.
                if (responseInfo.get(0) != null) {
                    com.alibaba.fastjson.JSONObject jsonobject = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.get(0).toString().toString());
                    String code = jsonobject.getString("code");
                    if (code.equals("success")) {
                        String msg = jsonobject.getString("msg");
                        // Cancelling the old timer first keeps two countdowns from both writing to
                        // getCodeBtn after a repeated request.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // 60000 ms total with a 1000 ms interval gives roughly one onTick per
                        // second for a minute.
                        countDownTimer = new MyCountDownTimer(60000, 1000);
                        countDownTimer.start();
                        Toast.makeText(x.app(), "验证码获取成功", Toast.LENGTH_LONG).show();
                    } else {
                        // On a non-success code, the server's own message is shown to the user.
                        String msg = jsonobject.getString("msg");
                        Toast.makeText(x.app(), msg, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The same failure toast is shown for any error; the HttpException fields are read
                // but not used.
                Toast.makeText(x.app(), "验证码获取失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException apiException = (HttpException) ex;
                    int errCode = apiException.getCode();
                    String errMsg = apiException.getMessage();
                    String result = apiException.getResult();
                }
            }
        });
    }

    /**
     * Reads both fields and checks them in a fixed order: number format, then network, then a
     * non-empty code. A malformed number therefore shows the phone message even when offline.
     */
    private void checkCode() {
        String phone = phoneEdt.getText().toString();
        final String verifycode = codeEdt.getText().toString();
        if (StringUrlUtil.isMobileNo(phone)) {
            boolean isNetwork = NetWorkUtil.isNetworkAvailable(this);
            if (isNetwork) {
                if (verifycode != null && !verifycode.equals("")) {
                    checkVerifyCode(phone, verifycode);
                } else {
                    Toast.makeText(this, "请输入正确验证码", Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
    }

    /**
     * 验证验证码是否有效
     */
    private void checkVerifyCode(final String mobile, final String verifycode) {
        // Sends both "mobile" and "valification_code" in the JSON body to the code-check endpoint.
        final String url = UrlUtil.getApiUrl(this) + "mobile/api/guest/check_valification_code";
        RequestParams request = new RequestParams(url);

        final JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        json.put("valification_code", verifycode);
        request.addHeader("Content-Type", "application/json");
        request.setBodyContent(json.toString());

        x.http().post(request, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(List<BaiduResponse> responseInfo) {
                if (responseInfo.get(0) != null) {
                    com.alibaba.fastjson.JSONObject jsonobject = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.get(0).toString().toString());
                    String code = jsonobject.getString("code");
                    if (code.equals("success")) {
                        Toast.makeText(x.app(), "验证成功", Toast.LENGTH_LONG).show();
                        // Passes the checked number and code under the extras "phone" and
                        // "verifycode". This activity is not finished, so it stays beneath the
                        // reset screen.
                        Intent intent = new Intent(UserForgotPswActivity.this, UserReSetPswActivity.class);
                        intent.putExtra("phone", mobile);
                        intent.putExtra("verifycode", verifycode);
                        startActivity(intent);
                    } else {
                        String msg = jsonobject.getString("msg");
                        Toast.makeText(x.app(), msg, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "验证码验证失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException apiException = (HttpException) ex;
                    int errCode = apiException.getCode();
                    String errMsg = apiException.getMessage();
                    String result = apiException.getResult();
                }
            }
        });
    }

    /**
     * Guards the registration check with the same format and network tests as getCode, showing a
     * toast and sending nothing if either fails.
     */
    private void checkIsRegister() {
        String phone = phoneEdt.getText().toString();
        if (StringUrlUtil.isMobileNo(phone)) {
            boolean isNetwork = NetWorkUtil.isNetworkAvailable(this);
            if (isNetwork) {
                checkIsExist(phone);
            } else
                ToastUtils.showShort(this, "网络不给力");
        } else
            ToastUtils.showShort(this, "请输入正确的手机号");
    }

    /**
     * 验证手机号是否被注册
     */
    private void checkIsExist(final String phone) {
        // Asks the server whether the number is registered, posting {"mobile": phone}.
        final String url = UrlUtil.getApiUrl(this) + "mobile/api/guest/check_usercode_register";
        RequestParams request = new RequestParams(url);

        final JSONObject json = new JSONObject();
        json.put("mobile", phone);
        request.addHeader("Content-Type", "application/json");
        request.setBodyContent(json.toString());

        x.http().post(request, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(List<BaiduResponse> responseInfo) {
                if (responseInfo.get(0) != null) {
                    com.alibaba.fastjson.JSONObject jsonobject = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.get(0).toString().toString());
                    String code = jsonobject.getString("code");
                    // Here a "success" code means the number is not registered. The user is told
                    // so and no code is sent.
                    if (code.equals("success")) {
                        Toast.makeText(x.app(), "该手机号未注册", Toast.LENGTH_LONG).show();
                    } else if (phone.equals(phoneEdt.getText().toString())) {
                        getCode();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "网络不给力", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException apiException = (HttpException) ex;
                    int errCode = apiException.getCode();
                    String errMsg = apiException.getMessage();
                    String result = apiException.getResult();
                }
            }
        });
    }

    /**
     * An inner class, so it updates the enclosing activity's getCodeBtn directly.
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Makes the button unclickable on every tick and shows whole seconds left by integer
         * division. For example, 42500 ms remaining displays "42s".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeBtn.setClickable(false);
            getCodeBtn.setText((millisUntilFinished / 1000) + "s");
        }

        /**
         * Restores the retry label and clickability once the 60 seconds end.
         */
        @Override
        public void onFinish() {
            getCodeBtn.setText("重新获取验证码");
            getCodeBtn.setClickable(true);
        }
    }

    @Override
    public void onDestroy() {
        // Stops further ticks from touching this activity's views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reports the page resume to MobclickAgent; this is paired with the onPause call below.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * Reports the page pause to MobclickAgent, matching the onResume report.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
