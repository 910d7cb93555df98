/*
 * Shows either a web page or an inline HTML fallback in a WebView, with a title bar, back and
 * share buttons. Page script gets a bridge named "java" through which it can open the login screen
 * and request the session token or device details. Callers start it through the static helpers,
 * which put "url", "titleName", "htmldata" and "img" extras. onCreate takes the url from a deep
 * link's "url" query parameter when the intent has data, otherwise from the extras. Results travel
 * back to the page by evaluating tycom.native callback functions on the UI thread. A token is sent
 * either on request or after the login screen returns result code 2 for request 101.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseSwipeActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.httpModel.AppRegisterModel;
import com.raltetix.news.utils.KeyBoardListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.TelephonyManagerUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.alibaba.fastjson.JSON;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class WebActivity extends BaseSwipeActivity implements View.OnClickListener{
	private LinearLayout lineProgress;
	protected WebView webview;
	private String url;
	private String title;
	private String img;
	private String append;
	private ImageView share;
	private ImageView back_web;
	private TextView titleName;
	/**
	 * 直接打开URL
	 *
	 * @param context
	 * @param url
	 */
	public static void openWebUrlWindow(Context context, String url) {
		// FLAG_ACTIVITY_NEW_TASK lets these helpers start the screen from a non-Activity context.
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * @param context 上下文
	 * @param url     地址
	 */
	public static void openWebWindow(Context context, String url) {
		// Passing a null title means no "titleName" extra is added, so sharing later falls back to
		// the default title.
		openWebWindow(context, url, null);
	}

	/**
	 * 打开带标题和分享图片的页面
	 *
	 * @param context
	 * @param url       地址，同时作为html数据传入
	 * @param titleName 标题
	 * @param image     分享图片
	 */
	public static void openWebWindowByContent(Context context, String url, String titleName, String image) {

		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url",url);
		intent.putExtra("htmldata",url);
		intent.putExtra("titleName", titleName);
		intent.putExtra("img", image);
		// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @param context   上下文
	 * @param url       地址
	 * @param titleName 标题名
	 */
	public static void openWebWindow(Context context, String url, String titleName) {
		Intent intent = new Intent(context, com.raltetix.news.activity.WebActivity.class);
		intent.putExtra("url", url);
		// An empty title is treated like null and not sent.
		if (titleName != null && titleName.length() > 0) {
			intent.putExtra("titleName", titleName);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Both a successful share and a failed one count the same "Forward" analytics event; start and
	 * cancel are ignored.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

			MobclickAgent.onEvent(WebActivity.this, "Forward");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			MobclickAgent.onEvent(WebActivity.this, "Forward");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}

	};

	private void share(UMWeb web) {
		ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
		shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
		shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
		shareBoardConfig.setCancelButtonVisibility(true);
		shareBoardConfig.setIndicatorVisibility(false);

		// The share board offers only these four platforms, and outcomes are reported to
		// umShareListener.
		new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
				.setCallback(umShareListener).open(shareBoardConfig);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_web://返回按钮返回
				// The on-screen back button walks the WebView history first and closes the screen
				// only when there is nothing to go back to.
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					finish();
				}
				break;
			case R.id.share:
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					ToastUtils.showShort(this, "网络不给力");
					return;
				}
				UMWeb web = new UMWeb(this.url);
				// Thumbnail choice: a null or empty img, or the value "1", uses the launcher icon.
				// Any other img value is passed to UMImage as given.
				if (this.img != null && !this.img.equals("")) {
					if (this.img.equals("1")) {
						web.setThumb(new UMImage(this, com.jph.takephoto.R.mipmap.ic_launcher));
					} else {
						web.setThumb(new UMImage(this, this.img));
					}
				} else {
					web.setThumb(new UMImage(this, com.jph.takephoto.R.mipmap.ic_launcher));
				}

				if (this.title == null || this.title.equals("")) {
					web.setTitle("分享");
					web.setDescription("精彩内容，不容错过！");
				} else {
					// Long titles are cut: a 60-character title gives its first 10 characters as
					// the share title and its first 50 as the description. Titles under 50
					// characters are used whole for both.
					if (this.title.length() >= 50) {
						web.setTitle(this.title.substring(0, 10));
						web.setDescription(this.title.substring(0, 50));
					} else {
						web.setTitle(this.title);
						web.setDescription(this.title);
					}
				}
				share(web);
				break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//透明状态栏
		int version = android.os.Build.VERSION.SDK_INT;
		// As in the other screens, the colored status bar is set only on API 21 and 22, here with
		// a fixed color.
		if (version >= 21 && 23 > version) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			//记得要加上 View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// 设置 Window 添加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 状态表示该窗口负责绘制系统栏的背景 内容
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#cd020a"));
		}
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 浅色状态栏，状态栏字体为深色
        setContentView(R.layout.web);
		InitSystemBar.initSystemBar(this,((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));

		lineProgress = (LinearLayout) findViewById(R.id.lineprogress);
		titleName = (TextView)findViewById(R.id.titleName);
		webview = (WebView) findViewById(R.id.webv);
		back_web = (ImageView)findViewById(R.id.back_web);
		share = (ImageView)findViewById(R.id.share);
		back_web.setOnClickListener(this);
		share.setOnClickListener(this);
		// The window resizes for the soft keyboard, and the keyboard stays hidden when the screen
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		webview.setWebChromeClient(new MyWebChromeClient());

		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(false);//不缓存密码
		settings.setBlockNetworkImage(false);
		// Mixed-content mode only exists from API 21, hence the guard.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		Intent intent = getIntent();

		// 取出当前传递的参数
		title = intent.getStringExtra("titleName");
		titleName.setText(title);
		Intent intent1 = getIntent();
		// A deep-link intent takes priority: for data like "...?url=X" the page X is loaded, and
		// any "url" extra is ignored.
		String scheme = intent1.getScheme();
		Uri data = intent1.getData();
		if(null != data) {
			System.out.println("scheme:" + scheme);
			System.out.println("dataString:" + intent1.getDataString());
			url = data.getQueryParameter("url");
		} else {
			url = intent.getStringExtra("url");
		}
		img = intent.getStringExtra("img");
		// TextUtils.isEmpty covers both null and "". Inline HTML is used only when the url is
		// missing and the "type" extra is "content"; otherwise a placeholder text is shown.
		if (TextUtils.isEmpty(url)) {

			// 取出当前传递的参数
			String type = intent.getStringExtra("type");
			if (type != null && type.equals("content")) {
				String htmldata = intent.getStringExtra("htmldata");


										webview.loadDataWithBaseURL(null,
												htmldata, "text/html", "utf-8",
												null);


			} else {
					webview.loadDataWithBaseURL(null,
							"暂无数据", "text/html", "utf-8",
							null);
			}
		} else {

			// 加载页面
			webview.loadUrl(url);
		}

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Every @JavascriptInterface method of this activity becomes callable from page script as
		// java.methodName().
		webview.addJavascriptInterface(WebActivity.this, "java");
		// URLs with the "js" scheme are consumed without navigating. Every other URL is loaded
		// into this same WebView, and returning true stops the default handling.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				Log.d("bug","url:"+url);

				if("js".equals(uri.getScheme())) {
					if("webview".equals(uri.getAuthority())) {
						System.out.println("js调用了Android的方法");
					}
					return true;
				}else{
					Log.d("bug","url:"+url);
					view.loadUrl(url);
					return true;
				}
			}
		});
		// Remote WebView debugging is turned on for API 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
			webview.setWebContentsDebuggingEnabled(true);
		}
		KeyBoardListener.assistActivity(this);//监听键盘高度变化

	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The progress strip is visible only while progress is between 1 and 39; it is hidden
			// at 0 and from 40 onward.
			if (newProgress > 0 && newProgress < 40) {
				lineProgress.setVisibility(View.VISIBLE);
			} else {
				lineProgress.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

	}
	/**
	 * System back closes the screen directly, unlike the on-screen back button, which first steps
	 * back through page history.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed here, and paused and resumed with the activity below, so its
		// page timers and media follow the screen's lifecycle.
		if (webview != null)
			webview.destroy();

	}
	@Override
	protected void onPause(){
		super.onPause();
		if(webview != null)
			webview.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(webview != null){
			webview.onResume();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the Umeng share SDK first so it can finish any share flow that returned
		// here.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			Log.d("bug","requestCode="+requestCode+",resultCode="+resultCode);
			// Request 101 is the one started by openLogin(). Result code 2 marks a login that came
			// back to this page, and the fresh token is then pushed the same way getToken() does.
			if (resultCode == 2) {//登录成功后又返回这个界面了
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String token = BaseApp.getToken() == null ? "" : BaseApp.getToken();
						webview.loadUrl("javascript:tycom.native.getTokenCallback('" + token + "')");
					}
				});
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * js调用此方法跳转到登录界面
	 */
	@JavascriptInterface
	public void openLogin() {
		// Bridge calls arrive on a WebView background thread. This one only starts an activity,
		// while the others post their WebView work to the UI thread.
		Log.d("bug", "调用了openLogin方法");

		Intent loginIntent = new Intent(WebActivity.this, UserLoginActivity.class);
		loginIntent.putExtra("comeFrom","webView");//用来告诉登录界面，是webview跳转过去的
		startActivityForResult(loginIntent, 101);
	}

	/**
	 * js调用此方法将token返回
	 */
	@JavascriptInterface
	public void getToken() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("bug", "调用了getToken方法");
				// A missing token is sent as an empty string inside the single-quoted JavaScript
				// argument.
				String token = BaseApp.getToken()==null?"":BaseApp.getToken();

				webview.loadUrl("javascript:tycom.native.getTokenCallback('"+token+"')");
			}
		});
	}
	/**
	 * app将设备参数传给js
	 */
	@JavascriptInterface
	public void getDevice() {
		// The fields are filled in order. If reading the model, brand or OS version throws, that
		// field and any after it stay unset and the rest are still sent. The model is serialized
		// with fastjson and embedded as a single-quoted string argument to getDeviceCallback.
		final AppRegisterModel appRegisterModel = new AppRegisterModel();

		/**
		 * 获取整体设备参数
		 */
		appRegisterModel.platform="android";//ios android等
		appRegisterModel.app_version=ExampleUtil.getAppVersion(this);//App版本
		appRegisterModel.device_code = ExampleUtil.getDeviceCode(this);//设备识别码
		try {
			appRegisterModel.model = TelephonyManagerUtils.getSystemModel();//设备型号
			appRegisterModel.marker = TelephonyManagerUtils.getDeviceBrand();//设备品牌
			appRegisterModel.os_version = android.os.Build.VERSION.RELEASE;//设备操作版本 比如：Android
		} catch (Exception e) {
			e.printStackTrace();
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 以JSON字符串形式传给前台
				webview.loadUrl("javascript:tycom.native.getDeviceCallback('"+JSON.toJSONString(appRegisterModel)+"')");
			}
		});
	}
}
