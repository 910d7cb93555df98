/*
 * Handles sign-in for the app, either with a phone number and password or through third-party
 * authorization from the share API. Both paths send a request through Commrequest. On success they
 * store the session through SPUtils, set the login flag and token on BaseApp, refresh subscription
 * state and send refresh broadcasts. They then return result code 2 and finish. The loading
 * overlay and the clickability of the four login buttons are switched together, so the same login
 * cannot be started twice while a request is running. Two text watchers keep the login button
 * enabled only while both the phone and password fields hold text.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;
import org.xutils.ex.HttpException;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.LoginResult;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.httpModel.ThirdLoginModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.user.ThirdLoginBean;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.MyClearEditText;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.xutils.common.Callback;
import org.xutils.x;

import java.util.List;
import java.util.Map;

public class UserLoginActivity extends BaseAppActivity implements View.OnClickListener {
	private ImageView nav_back;
	private Button loginBtn;
	private MyClearEditText phoneEdt;
	private MyClearEditText psw_edt;
	private TextView forgot_psw, to_register, user_profile, privacy_profile;
	private ImageButton qqLoginBtn, wxLoginBtn, wbLoginBtn;
	/**
	 * Overlay shown from the start of a login until its response or an authorization error or
	 * cancel.
	 */
	private FrameLayout loading;
	/**
	 * Assigned at the end of onCreate and used to pass activity results back to the share API.
	 */
	UMShareAPI umShareAPI;
	private ToggleButton tbPasswordVisibility;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The authorization screen opened by getPlatformInfo returns here, so passing the result
		// on is what lets the share API deliver umAuthListener's callbacks.
		umShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; initView registers this activity as the click listener for every
		// id handled here.
		switch (v.getId()) {
			case R.id.nav_back:
				finish();
				break;
			case R.id.login_btn:
				// The network check runs before anything else, so with no connection a toast is
				// shown and no overlay appears.
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					ToastUtils.showShort(this, getResources().getString(R.string.no_net));
					return;
				}
				// The sign-in is recorded with analytics before the phone number is validated, so
				// it is recorded even when checkLogin rejects the input.
				MobclickAgent.onProfileSignIn("userID");
				checkLogin();
				break;
			case R.id.forgot_psw:
				Intent forgot = new Intent(UserLoginActivity.this, UserForgotPswActivity.class);
				startActivity(forgot);
				break;
			case R.id.qq_login_btn:
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					ToastUtils.showShort(this, getResources().getString(R.string.no_net));
					return;
				}
				MobclickAgent.onProfileSignIn("QQ", "userID");
				// The listener's onStart shows the overlay, and its onComplete continues into
				// userThirdLogin; the two other login buttons repeat this with another platform
				// constant.
				UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
				break;
			case R.id.wx_login_btn:
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					ToastUtils.showShort(this, getResources().getString(R.string.no_net));
					return;
				}
				MobclickAgent.onProfileSignIn("WEIXIN", "userID");
				UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
				break;
			case R.id.wb_login_btn:
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					ToastUtils.showShort(this, getResources().getString(R.string.no_net));
					return;
				}
				MobclickAgent.onProfileSignIn("WB", "userID");
				UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
				break;
			case R.id.to_register:
				Intent register = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
				startActivity(register);
				break;
			// The braces give each case its own scope, so this case and the next can both declare
			// a local named intent.
			case R.id.user_profile: {
				Intent intent = new Intent(this, HelpDocumentActivity.class);
				intent.putExtra("url", "https://app.news-portal.example/asset/readme/useragreement.html");
				intent.putExtra("title", "用户协议");
				startActivity(intent);
				break;
			}
			case R.id.privacy_profile: {
				Intent intent = new Intent(this, HelpDocumentActivity.class);
				intent.putExtra("url", "https://app.news-portal.example/asset/readme/protocol.html");
				intent.putExtra("title", "隐私政策");
				startActivity(intent);
				break;
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on API 21 and 22 are the translucent flags cleared and the status bar painted a
		// solid color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < 23) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#2a9ef5"));
		}
		// This runs on every version and replaces the whole visibility value set above, so
		// LAYOUT_STABLE is dropped; the light-status-bar flag only takes effect from API 23.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setContentView(R.layout.activity_login);
		InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		// Registers this instance with ActivityTaskManager under the key "login".
		ActivityTaskManager.getInstance().putActivity("login", this);
		initView();
		umShareAPI = UMShareAPI.get(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the share API's resources for this activity when it is destroyed.
		UMShareAPI.get(this).release();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so analytics can track the time this screen is in the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	/**
	 * A phone number that fails isMobileNo shows a toast. A valid number with an empty password
	 * does nothing and shows no message, which normally cannot happen because updateLoginBtn keeps
	 * the button disabled while either field is empty.
	 */
	private void checkLogin() {
		String phone = phoneEdt.getText().toString();
		String psw = psw_edt.getText().toString();
		if (StringUrlUtil.isMobileNo(phone)) {
			if (!psw.isEmpty()) {
				userLogin(phone, psw);
			}
		} else {
			ToastUtils.showShort(UserLoginActivity.this, "请输入正确的手机号");
		}

	}

	/**
	 * Binds the views, attaches the listeners and sets the first state of the login button; it
	 * must run after setContentView and before any click can arrive.
	 */
	private void initView() {

		loading = (FrameLayout) findViewById(R.id.loading);

		forgot_psw = (TextView) findViewById(R.id.forgot_psw);
		forgot_psw.setOnClickListener(this);

		to_register = (TextView) findViewById(R.id.to_register);
		to_register.setOnClickListener(this);

		user_profile = (TextView) findViewById(R.id.user_profile);
		user_profile.setOnClickListener(this);

		privacy_profile = (TextView) findViewById(R.id.privacy_profile);
		privacy_profile.setOnClickListener(this);

		phoneEdt = (MyClearEditText) findViewById(R.id.phone_edt);
		// Both watchers recompute the button state after every edit, so clearing either field
		// disables login at once.
		phoneEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateLoginBtn();
			}
		});
		psw_edt = (MyClearEditText) findViewById(R.id.psw_edt);
		psw_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			 updateLoginBtn();

			}
		});

		nav_back = (ImageView) findViewById(R.id.nav_back);
		nav_back.setOnClickListener(this);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		qqLoginBtn = (ImageButton) findViewById(R.id.qq_login_btn);
		qqLoginBtn.setOnClickListener(this);
		wxLoginBtn = (ImageButton) findViewById(R.id.wx_login_btn);
		wxLoginBtn.setOnClickListener(this);
		wbLoginBtn = (ImageButton) findViewById(R.id.wb_login_btn);
		wbLoginBtn.setOnClickListener(this);


		tbPasswordVisibility = (ToggleButton) findViewById(R.id.tb_password_visibility);
		tbPasswordVisibility.setOnCheckedChangeListener(new ToggleButtonClick());
		// Called once at the end so the button starts disabled while both fields are still empty.
		updateLoginBtn();
	}

	private UMAuthListener umAuthListener = new UMAuthListener() {

		// Authorization start shows the overlay. onError and onCancel hide it again, but
		// onComplete leaves it showing until userThirdLogin's response hides it.
		@Override
		public void onStart(SHARE_MEDIA platform) {
			// 授权开始的回调
			setLoadingVisible();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// 授权错误的回调
			setLoadingGone();
			Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// 授权完成的回调
			Log.i("um third login", String.valueOf(data.keySet()));
			// Keys missing from the platform's map give null, and those nulls are passed into the
			// bean and the request unchanged.
			String openid = data.get("uid");
			String name = data.get("name");
			String img = data.get("iconurl");
			String bindType = null;
			// Turns the enum constant's name into the server's bind field. For example,
			// SHARE_MEDIA.SINA gives "weiboId". Any other platform leaves bindType null.
			if (platform.name().equals("QQ")) {
				bindType = "qqId";
			} else if (platform.name().equals("WEIXIN")) {
				bindType = "weixinId";
			} else if (platform.name().equals("SINA")) {
				bindType = "weiboId";
			}
			ThirdLoginBean user = new ThirdLoginBean();
			user.bindType = bindType;
			user.bindValue = openid;
			user.nick = name;
			user.img = img;
			userThirdLogin(user);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			// 授权取消的回调
			setLoadingGone();
			Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Only the four login buttons are blocked. Back, register, forgot-password and the document
	 * links stay clickable during a request.
	 */
	private void setLoadingVisible() {
		loading.setVisibility(View.VISIBLE);
		loginBtn.setClickable(false);
		qqLoginBtn.setClickable(false);
		wbLoginBtn.setClickable(false);
		wxLoginBtn.setClickable(false);
	}

	private void setLoadingGone() {
		loading.setVisibility(View.GONE);
		loginBtn.setClickable(true);
		qqLoginBtn.setClickable(true);
		wbLoginBtn.setClickable(true);
		wxLoginBtn.setClickable(true);
	}

	private void thirdLogin(ThirdLoginBean user) {
		String apiUrl = UrlUtil.getApiUrl(this);
		RequestParams requestyuyue = new RequestParams(apiUrl + "mobile/api/guest/third_login");
		requestyuyue.addBodyParameter("bindType", user.bindType);
		requestyuyue.addBodyParameter("bindValue", user.bindValue);
		requestyuyue.addBodyParameter("nick", user.nick);
		requestyuyue.addBodyParameter("img", user.img);

		x.http().post(requestyuyue, new Callback.CommonCallback<List<BaiduResponse>>() {
			@Override
			public void onSuccess(List<BaiduResponse> response) {
				if (response.get(0) != null) {
					JSONObject object = JSON.parseObject(response.get(0).toString().toString());
					if (object.getString("code").equals("success")) {
						JSONObject info = JSON.parseObject(object.getString("data"));
						SPUtils.put(UserLoginActivity.this, "TB_login", info);
						String loginString = JSON.toJSONString(user);
						SPUtils.put(UserLoginActivity.this, "TB_third_login", loginString);
						SPUtils.remove(UserLoginActivity.this, "TB_login_type");
						SPUtils.put(UserLoginActivity.this, "TB_login_type", "third");
						BaseApp.setLogin(true);
						BaseApp.setToken(info.getString("token"));
						sendLoginStatuBroadcast();
						sendBaoLiaoRefrsh();
						Toast.makeText(x.app(), "登录成功", Toast.LENGTH_LONG).show();
						ZWHSubscribeUtil.getSubscribeListState(UserLoginActivity.this);
						Intent intent = new Intent();
						setResult(2, intent);
						finish();
					} else {
						Toast.makeText(x.app(), "登录失败", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				Toast.makeText(x.app(), e.getMessage(), Toast.LENGTH_LONG).show();
				if (e instanceof HttpException) {
					HttpException apiE = (HttpException) e;
					apiE.getCode();
					apiE.getMessage();
					apiE.getResult();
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
	 * Shows the overlay, then sends the phone number as code together with the password. The
	 * listener either saves the session and closes the screen, or hides the overlay and shows the
	 * server's error text.
	 */
	public void userLogin(final String phone, final String psw) {
		setLoadingVisible();
		LoginModel model = new LoginModel();
		model.code = phone;
		model.password = psw;
		Commrequest.login(this, model, new ResponseListener() {

			@Override
			public void onResponse(BaseJsonBean t, int id) {
				// The overlay is hidden first, so it is already gone even if the parsing below
				// throws.
				setLoadingGone();
				LoginResult bean = JSON.parseObject(t.object, LoginResult.class);
				// The response is parsed twice: once into LoginResult for the token, and once as
				// raw JSON to read userinfo.userId. A missing userinfo object makes getJSONObject
				// return null and this line throw, while a missing userId reads as 0.
				int userId = JSON.parseObject(t.object).getJSONObject("userinfo").getIntValue("userId");
				SPUtils.put(UserLoginActivity.this, "user_id", String.valueOf(userId));
				SPUtils.put(UserLoginActivity.this, "TB_login", t.object);
				JSONObject loginjson = new JSONObject();
				loginjson.put("account", phone);
				loginjson.put("psw", psw);
				// The account and password are written as a JSON object under TB_common_login.
				SPUtils.put(UserLoginActivity.this, "TB_common_login", loginjson.toJSONString());
				// TB_login_type records which credential key this login wrote, "common" here and
				// "third" in userThirdLogin.
				SPUtils.remove(UserLoginActivity.this, "TB_login_type");
				SPUtils.put(UserLoginActivity.this, "TB_login_type", "common");
				// The token and login flag are set before the broadcasts below are sent.
				BaseApp.setToken(bean.token);
				BaseApp.setLogin(true);
				ZWHSubscribeUtil.getSubscribeListState(UserLoginActivity.this);
				sendLoginStatuBroadcast();
				sendBaoLiaoRefrsh();
				sendZWHStatuBroadcast();
				Intent intent = new Intent();
				// Result code 2 goes back to the activity that started this one; the intent
				// carries no extras.
				setResult(2, intent);
				finish();
			}

			@Override
			public void onFailure(BaseJsonBean t, String errorMsg) {
				setLoadingGone();
				ToastUtils.showShort(UserLoginActivity.this, errorMsg);
			}
		});
	}

	/**
	 * The bean's four fields are copied into the request model. The overlay is still showing from
	 * the authorization onStart, and it is hidden in both branches of the response.
	 */
	public void userThirdLogin(final ThirdLoginBean user) {
		ThirdLoginModel model = new ThirdLoginModel();
		model.bindType = user.bindType;
		model.bindValue = user.bindValue;
		model.nick = user.nick;
		model.img = user.img;
		Commrequest.thirdLogin(this, model, new ResponseListener() {

			@Override
			public void onResponse(BaseJsonBean t, int id) {
				setLoadingGone();
				Log.d("bug", "third login response received");
				LoginResult result = JSON.parseObject(t.object, LoginResult.class);
				// As in userLogin, a missing userinfo object makes this line throw, and a missing
				// userId is stored as "0".
				int userId = JSON.parseObject(t.object).getJSONObject("userinfo").getIntValue("userId");
				SPUtils.put(UserLoginActivity.this, "user_id", String.valueOf(userId));
				SPUtils.put(UserLoginActivity.this, "TB_login", t.object);
				Log.d("bug", "third login info saved");
				String loginString = JSON.toJSONString(user);
				// The whole ThirdLoginBean is saved as JSON, including bindType, bindValue, nick
				// and img.
				SPUtils.put(UserLoginActivity.this, "TB_third_login", loginString);
				SPUtils.remove(UserLoginActivity.this, "TB_login_type");
				SPUtils.put(UserLoginActivity.this, "TB_login_type", "third");
				BaseApp.setLogin(true);
				BaseApp.setToken(result.token);
				ZWHSubscribeUtil.getSubscribeListState(UserLoginActivity.this);
				sendLoginStatuBroadcast();
				sendBaoLiaoRefrsh();
				sendZWHStatuBroadcast();
				Toast.makeText(x.app(), "登录成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			}

			@Override
			public void onFailure(BaseJsonBean t, String errorMsg) {
				setLoadingGone();
				// A fixed failure message is shown here, while userLogin shows the server's
				// errorMsg.
				ToastUtils.showShort(UserLoginActivity.this, "登录失败");
			}
		});
	}

	/**
	 * Each of the three senders broadcasts a bare action with no extras; the ZWH refresh is sent
	 * only by the two Commrequest login paths.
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

	/**
	 * 更新用戶登錄按鈕狀態
	 */
	private void updateLoginBtn() {
		// Enabled only when both fields have at least one character; the content itself is checked
		// later in checkLogin.
		boolean enabled = phoneEdt.getText().length() > 0 && psw_edt.length() > 0;
		loginBtn.setEnabled(enabled);
	}

	/**
	 * When the toggle is checked the password shows as plain text, and when unchecked it is masked
	 * again. The cursor is then moved to the end, because changing the transformation method can
	 * move the selection.
	 */
	private class ToggleButtonClick implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				//显示为明文
				psw_edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				//显示为密文
				psw_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			//强制将光标移动到所编辑内容字符的最后从面。
			psw_edt.setSelection(psw_edt.length());
		}
	}
}
