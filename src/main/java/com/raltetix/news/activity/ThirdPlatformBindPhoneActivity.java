/*
 * Binds a phone number to the signed-in account in two steps. First, the code button validates the
 * number locally and POSTs it as JSON to the send_valification_code endpoint. When the reply's
 * code is "success", a 60-second countdown starts and keeps the button unclickable. Second, the
 * save button, enabled only while both fields hold text, sends number and code through
 * Commrequest.modifyMobile. On success the cached login JSON under "TB_login" gets the new number,
 * a broadcast announces the change and the screen closes.
 */
package com.raltetix.news.activity;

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
import com.raltetix.news.https.ResponseListener;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

public class ThirdPlatformBindPhoneActivity extends BaseAppActivity implements View.OnClickListener {

	private ImageView nav_back;
	private TextView save_profile, getCodeBtn;
	private EditText bind_phone, verify_code;
	/**
	 * At most one countdown drives getCodeBtn at a time; null until the first successful code
	 * request, cancelled in onDestroy.
	 */
	private MyCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#2a9ef5"));
		}
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		setContentView(R.layout.third_bind_phone);
		ViewGroup contentFrameLayout = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
		View parentView = contentFrameLayout.getChildAt(0);
		InitSystemBar.initSystemBar(this, parentView);
		initView();

	}

	private void initView() {
		nav_back = (ImageView) findViewById(R.id.nav_back);
		bind_phone = (EditText) findViewById(R.id.bind_phone);
		// Both watchers recheck the save button after every edit, including deletions that empty a
		// field.
		bind_phone.addTextChangedListener(new TextWatcher() {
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
		verify_code = (EditText) findViewById(R.id.verify_code);
		verify_code.addTextChangedListener(new TextWatcher() {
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
		save_profile = (TextView) findViewById(R.id.save_profile);
		getCodeBtn = (TextView) findViewById(R.id.get_code_btn);
		getCodeBtn.setOnClickListener(this);
		nav_back.setOnClickListener(this);
		save_profile.setOnClickListener(this);
		// Run once at setup so the save button starts disabled while the fields are empty.
		updateLoginBtn();
	}

	private void getCode() {
		String phone = bind_phone.getText().toString();
		// Invalid numbers stop here with a toast, so no request is sent for them.
		if (!StringUrlUtil.isMobileNo(phone)) {
			ToastUtils.showShort(this, "请输入正确的手机号");
			return;
		} else {
			requestCode(phone);
		}
	}

	private void requestCode(String phone) {

		String url = UrlUtil.getApiUrl(this) + "mobile/api/guest/send_valification_code";
		final RequestParams request = new RequestParams(url);
		// The body is a JSON object with the single field "mobile", sent with an application/json
		// header.
		JSONObject jsonMap = new JSONObject();
		jsonMap.put("mobile", phone);

		request.addHeader("Content-Type", "application/json");
		request.setBodyContent(jsonMap.toString());

		x.http().post(request,
			new Callback.CommonCallback<List<BaiduResponse>>() {
				@Override
				public void onSuccess(List<BaiduResponse> result) {
					// Only the first parsed element is read. Its text is parsed again as JSON, and
					// a "code" of "success" means the code was sent.
					if (result.get(0) != null) {
						JSONObject json = JSON.parseObject(result.get(0).toString().toString());
						if (json.getString("code").equals("success")) {
							json.getString("msg");
							// Any earlier timer is cancelled before a new one replaces the field,
							// so only one timer updates the button text.
							if (countDownTimer != null) countDownTimer.cancel();
							// 60,000 ms in 1,000 ms steps. onTick divides by 1000 with truncation,
							// so 59,400 ms left shows as "59s".
							countDownTimer = new MyCountDownTimer(60000, 1000);
							countDownTimer.start();
							Toast.makeText(x.app(), "验证码获取成功", Toast.LENGTH_LONG).show();
						} else {
							// On a non-success code the server's msg is shown and no countdown
							// starts.
							Toast.makeText(x.app(), json.getString("msg"), Toast.LENGTH_LONG).show();
						}
					}
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isCallbackError) {
					// Any failure shows a fixed toast and starts no countdown; the button keeps
					// its current state.
					Toast.makeText(x.app(), "验证码获取失败", Toast.LENGTH_LONG).show();
					if (ex instanceof HttpException) {
						HttpException apiException = (HttpException) ex;
						apiException.getCode();
						apiException.getMessage();
						apiException.getResult();
					}
				}
			});
	}

	/**
	 * 倒计时
	 */
	private class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Set on every tick, so the button stays unclickable for the whole countdown; nothing
			// else in this screen disables it.
			getCodeBtn.setClickable(false);
			getCodeBtn.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			// Restores the button text and lets the user request a new code.
			getCodeBtn.setText("重新获取验证码");
			getCodeBtn.setClickable(true);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nav_back:
				finish();

				break;
			case R.id.get_code_btn:
				getCode();
				break;
			case R.id.save_profile:

				saveMobile();
				break;
		}
	}

	/**
	 * Nothing is checked locally beyond the non-empty fields that enable the button; the server
	 * decides whether number and code match.
	 */
	private void saveMobile() {
		final String mobile = bind_phone.getText().toString();
		String code = verify_code.getText().toString();
		ModifyMobileModel model = new ModifyMobileModel();
		model.new_mobile = mobile;
		model.valification_code = code;
		Commrequest.modifyMobile(ThirdPlatformBindPhoneActivity.this, model, new ResponseListener() {
			@Override
			public void onResponse(BaseJsonBean response, int responseCode) {
				// The cache is written before the broadcast, so anything reacting to it by reading
				// "TB_login" sees the new number; finish comes last.
				ToastUtils.showShort(ThirdPlatformBindPhoneActivity.this, "保存成功");
				saveUserInfo(mobile);
				sendChangeMobileBroadcast();
				finish();
			}

			@Override
			public void onFailure(BaseJsonBean response, String msg) {
				// On failure the screen stays open and shows the message passed to the callback.
				ToastUtils.showShort(ThirdPlatformBindPhoneActivity.this, msg);
			}
		});

	}

	/**
	 * Reads the stored login JSON and sets mobile on its userinfo object. It then writes back a
	 * new bean that carries only the token and that userinfo.
	 */
	private void saveUserInfo(String mobile) {
		String userInfo = (String) SPUtils.get(this, "TB_login", "login");
		UserDataBean useObj = JSON.parseObject(userInfo, UserDataBean.class);
		UserInfo info = useObj.userinfo;
		info.mobile = mobile;
		UserDataBean userDataBean = new UserDataBean();
		userDataBean.token = useObj.token;
		userDataBean.userinfo = info;
		SPUtils.put(this, "TB_login", JSON.toJSONString(userDataBean));

	}
	private void sendChangeMobileBroadcast() {
		// The intent carries no extras, so receivers learn only that the number changed.
		Intent intent = new Intent("com.tbinfo.broadcasttest.notice");
		sendBroadcast(intent);
	}
	/**
	 * Enabled only when both fields hold at least one character; no format check happens here.
	 */
	private void updateLoginBtn() {
		boolean canLogin = bind_phone.getText().length() > 0
			&& verify_code.getText().length() > 0;
		save_profile.setEnabled(canLogin);
	}

	@Override
	public void onDestroy() {
		// Cancelling stops pending ticks from updating getCodeBtn after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so the analytics library records this screen's sessions.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
