/*
 * Shows a web page whose address comes from a JSON detail record: onCreate reads the "web" extra,
 * getNews fetches that JSON, and the handler parses it into newsDetailBean, picks linkUrl or url
 * and loads it into the WebView. Request results reach the UI only as handler messages, which also
 * switch the loading frame between its spinner and a retry text. The share dialog builds its
 * content from url and newsDetailBean, so it depends on a detail having arrived. Page scripts can
 * call back into the activity through the "java" bridge to open login or to receive the token and
 * device data through tycom.native callbacks.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseSwipeActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.AppRegisterModel;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.KeyBoardListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.TelephonyManagerUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.NewsDetail;
import com.alibaba.fastjson.JSON;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 显示通用h5 web页的activity
 */
public class WebUrlActivity extends BaseSwipeActivity implements View.OnClickListener {

    private LinearLayout lineProgress;
    protected WebView webview;
    /**
     * Address actually loaded and shared; assigned only in the handler's what-1 case.
     */
    private String url;
    /**
     * Parsed detail record; stays null until the first what-1 message, and both setWeb() and
     * shareStory() read its fields.
     */
    private NewsDetail newsDetailBean;
    private TextView titleName;
    private ImageView back_web,share;
    private String title;
    private String img;
    /**
     * Address of the JSON detail taken from the "web" extra; kept so the retry click in
     * setLoadingStatus can request it again.
     */
    private String webJsonUrl;
    /**
     * 加载进度条
     */
    private ProgressBar loading_progress;
    /**
     * 加载失败文本
     */
    private TextView refresh;
    /**
     * 加载界面
     */
    private FrameLayout loading_frame;

    /**
     * Created while the activity is constructed, so it runs on the main looper and its UI work is
     * done there; getNews feeds it messages with what 1, 3 or 404.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    String str = (String) msg.obj;
                    // The message object is expected to be the JSON text of a NewsDetail, as
                    // getNews puts bean.object there.
                    newsDetailBean = JSON.parseObject(str, NewsDetail.class);

                    Log.d("bug", "url:"+newsDetailBean.url);
                    // A non-empty linkUrl wins: linkUrl "" with url "u" loads "u", while linkUrl
                    // "l" loads "l" whatever url holds.
                    if (newsDetailBean.linkUrl != null && !newsDetailBean.linkUrl.equals("")) {
                        url = newsDetailBean.linkUrl;
                    } else {
                        url = newsDetailBean.url;
                    }
                    setWeb(url);
                    share.setClickable(true);
                    loading_frame.setVisibility(View.GONE);
                    break;
                // Case 3 comes from a failure callback with no bean at all, so a no-network toast
                // is shown along with the retry state.
                case 3:
                    setLoadingStatus();
                    ToastUtils.showShort(WebUrlActivity.this, getResources().getString(R.string.no_net));
                    break;
                // Case 404 means a bean came back without a usable object; only the retry state is
                // shown.
                case 404:
                    setLoadingStatus();
                    break;

            }
        }
    };


    /**
     * Requests the JSON at the given address and turns each outcome into a handler message. Both
     * callbacks can yield what 1, because onFailure also forwards a non-null bean.object.
     */
    private void getNews(String url) {
        Commrequest.getCommonJson(this, url, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String error) {
                Message msg = new Message();
                if (bean != null) {
                    if (bean.object != null) {
                        msg.obj = bean.object;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {
                System.out.println(bean.object);
                // An empty-string object counts as missing: object "" sends 404, anything else is
                // forwarded as what 1.
                if (bean.object != null && !bean.object.equals("")) {
                    Message msg = new Message();
                    msg.obj = bean.object;
                    msg.what = 1;
                    handler.sendMessage(msg);

                } else {
                    handler.sendEmptyMessage(404);
                }
            }
        });
    }

    /**
     * Binds the views and configures the WebView; it must run after setContentView and before
     * getNews, because the handler touches webview, share and loading_frame.
     */
    private void initView() {
        lineProgress = findViewById(R.id.lineprogress);
        titleName = findViewById(R.id.titleName);
        webview = findViewById(R.id.webv);
        back_web = findViewById(R.id.back_web);
        share = findViewById(R.id.share);
        share.setClickable(false);

        loading_frame = (FrameLayout) findViewById(R.id.loading_frame);
        // This id is taken from another library's R class rather than the app's own.
        loading_progress = (ProgressBar) findViewById(com.chad.library.R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);

        back_web.setOnClickListener(this);
        share.setOnClickListener(this);


        webview.setWebChromeClient(new MyWebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, https pages may also load http resources.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes this activity to page scripts as window.java; from API 17 on only methods marked
        // @JavascriptInterface (openLogin, getToken, getDevice) are callable.
        webview.addJavascriptInterface(this, "java");

        // 不保存密码
        webview.getSettings().setSavePassword(false);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                Log.d("bug", "url:" + url);
                if ("js".equals(uri.getScheme())) {
                    if ("webview".equals(uri.getAuthority())) {
                        System.out.println("js调用了Android的方法");
                    }
                    return true;
                }
                Log.d("bug", "url:" + url);
                view.loadUrl(url);
                return true;
            }
        });
        // The setter is static, so from KitKat on remote debugging is enabled for every WebView in
        // the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setWebContentsDebuggingEnabled(true);
        }

        KeyBoardListener.assistActivity(this);

    }

    /**
     * Starts the activity with only the "web" extra; NEW_TASK lets a non-activity context start
     * it.
     */
    public static void openWebUrlWindow(Context context, String url) {
        Intent intent = new Intent(context, WebUrlActivity.class);
        intent.putExtra("web", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWebWindow(Context context, String type) {
        openWebWindow(context, type, null);
    }

    /**
     * Puts the same address under both "web" and "htmldata"; REORDER_TO_FRONT brings an instance
     * already in the task forward instead of stacking another.
     */
    public static void openWebWindowByContent(Context context, String url, String titleName, String img) {
        Intent intent = new Intent(context, WebUrlActivity.class);
        intent.putExtra("web", url);
        intent.putExtra("htmldata", url);
        intent.putExtra("titleName", titleName);
        intent.putExtra("img", img);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The system back key closes the activity at once, unlike the on-screen back button, which
     * first walks the WebView history.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_web:

                // 判断是否在网页内还可以点击网页上的链接，有返回true，无返回false
                if (webview.canGoBack()) {
                    // 返回上一页面
                    webview.goBack();
                } else {
                    // 关闭Activity
                    finish();
                }
                break;
            case R.id.share:
                // Sharing is refused offline with a toast before any share content is built.
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, "网络不给力");
                } else {
                    showShareDialog();
                }

                break;
            default:
                break;
        }

    }

    /**
     * The overload with an address only loads the page; the no-argument setWeb builds share
     * content instead.
     */
    private void setWeb(String url) {
        webview.loadUrl(url);

    }

    /**
     * Opens a centered share board listing the four platforms with the shared listener;
     * showShareDialog goes through sharePlatform instead.
     */
    private void share(UMWeb web) {
        SHARE_MEDIA platform1 = SHARE_MEDIA.WEIXIN;
        SHARE_MEDIA platform2 = SHARE_MEDIA.WEIXIN_CIRCLE;
        SHARE_MEDIA platform3 = SHARE_MEDIA.SINA;
        SHARE_MEDIA platform4 = SHARE_MEDIA.QQ;
        ShareBoardConfig mShareBoardConfig = new ShareBoardConfig();
        mShareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        mShareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        mShareBoardConfig.setCancelButtonVisibility(true);
        mShareBoardConfig.setIndicatorVisibility(false);
        new ShareAction(this).withMedia(web)
                .setDisplayList(platform1, platform2, platform3, platform4).setCallback(umShareListener).open(mShareBoardConfig);

    }

    /**
     * Shares straight to one platform picked by i: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA, 4 QQ; any
     * other value starts no share.
     */
    private void sharePlatform(UMWeb web, int i) {
        ShareBoardConfig mShareBoardConfig = new ShareBoardConfig();
        mShareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        mShareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        mShareBoardConfig.setCancelButtonVisibility(true);
        mShareBoardConfig.setIndicatorVisibility(false);
        if (i == 1) {
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if (i == 2) {
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if (i == 3) {
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if (i == 4) {
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();

        }


    }

    /**
     * Builds share content from url and newsDetailBean, so it expects a detail to have been loaded
     * first.
     */
    private UMWeb setWeb() {
        //acquire the website
        UMWeb web = new UMWeb(url);
        // A non-empty headImage is joined to the static host with checkSeparator; otherwise the
        // launcher icon from another library's resources becomes the thumbnail.
        if (newsDetailBean.headImage != null && !newsDetailBean.headImage.equals("")) {

            UMImage image = new UMImage(this, UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(newsDetailBean.headImage));
            web.setThumb(image);//缩略图
        } else {
            UMImage image = new UMImage(this, com.jph.takephoto.R.mipmap.ic_launcher);
            web.setThumb(image);
        }
        // Title falls back in order: shortTitle "", title "Flood news" gives "Flood news"; both
        // empty gives "分享".
        if (newsDetailBean.shortTitle != null && !newsDetailBean.shortTitle.equals("")) {
            web.setTitle(newsDetailBean.shortTitle);// Set title
        } else if (newsDetailBean.title != null && !newsDetailBean.title.equals("")) {
            web.setTitle(newsDetailBean.title);// Set title
        } else {
            web.setTitle("分享");// Set title
        }
        if (newsDetailBean.description != null && !newsDetailBean.description.equals("")) {
            // Set description,max is 50
            if (newsDetailBean.description.length() >= 50) {
                web.setDescription(newsDetailBean.description.substring(0, 50));

            } else {
                web.setDescription(newsDetailBean.description);

            }

        } else {
            // A missing or empty description is replaced by two spaces, not an empty string.
            web.setDescription("  ");
        }
        return web;

    }


    // 分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // Success and error both log the same "Forward" analytics event; start and cancel log
        // nothing.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(WebUrlActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            MobclickAgent.onEvent(WebUrlActivity.this, "Forward");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Reports a share action for the current detail: logged-in users are sent with their token,
     * others with the stored user_id or "". The response is not used.
     */
    private void shareStory() {
        CollectAppActionModel collect = new CollectAppActionModel();
        collect.action = "share";
        collect.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {//登录了
            collect.token = BaseApp.getToken();
        } else {
            String str = (String) SPUtils.get(this, "user_id", "");
            if (str != null && !str.equals("")) {
                collect.user_id = str;
            } else {
                collect.user_id = "";
            }

        }
        collect.share_type = "0";
        // Without a detail id the method returns before any request is sent.
        if (newsDetailBean.id == null || newsDetailBean.id.equals("")) {
            return;
        } else {
            collect.data_id = newsDetailBean.id;
        }

        collect.count = "1";


        Commrequest.collectAction(this, collect, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String error) {

            }

            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {

            }
        });
    }

    /**
     * Each platform icon closes the sheet, shares to its platform with fresh content from
     * setWeb(), then calls shareStory; the report is sent as the share starts, not from the share
     * callback.
     */
    private void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);
        ImageView wxCircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView cancel = (TextView) view.findViewById(R.id.share_cancel);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 1);
                shareStory();

            }
        });
        wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
                shareStory();

            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
                shareStory();

            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
                shareStory();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏(在需要隐藏标题栏的activity的oncreate方法中进行如下的默认设置,设置颜色即为状态栏文字颜色)：
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < 23) {
            // Only on API 21 and 22: lays content out under the status bar and paints the bar a
            // fixed colour.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));

        }
        // Runs on every version and replaces the whole flag set, so LAYOUT_STABLE from the branch
        // above no longer holds; LIGHT_STATUS_BAR takes effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.weburl_layout);

        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        // Order matters here: initView binds the views before getNews, whose reply drives the
        // handler into webview and loading_frame.
        webJsonUrl = getIntent().getStringExtra("web");
        initView();

        // 根据类型-获取资讯详情
        getNews(webJsonUrl);

    }

    /**
     * Installed in initView; progress updates only reach the default behaviour and nothing is
     * drawn for them.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);


        }

    }

    /**
     * Loads every requested address inside the same view and reports it handled.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    /**
     * 设置加载失败状态
     */
    private void setLoadingStatus() {
        // Switches the loading frame to its failure text and turns the whole frame into a retry
        // button.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // Retry repeats getNews on the saved JSON address only when the network is up;
                // otherwise the failure text comes back at once with a toast.
                if (NetWorkUtil.isNetworkAvailable(WebUrlActivity.this)) {
                    getNews(webJsonUrl);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(WebUrlActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Pausing and resuming the WebView with the activity stops and restarts its page work in step
     * with the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
        }
    }

    /**
     * Releases the WebView after the activity is torn down; the null check covers a destroy before
     * initView assigned it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.destroy();
        }
    }

    /**
     * titleName is added only when it is non-empty; null or "" leaves the extra out.
     */
    public static void openWebWindow(Context context, String type, String titleName) {
        Intent intent = new Intent(context, WebUrlActivity.class);
        intent.putExtra("type", type);
        if (titleName != null && titleName.length() > 0) {
            intent.putExtra("titleName", titleName);

        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * web调用该方法登录
     */
    @JavascriptInterface
    public void openLogin() {
        // Called from page script; request code 101 ties the login screen's result to
        // onActivityResult.
        Log.d("bug", "调用了openLogin方法");
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra("comeFrom", "webView");
        startActivityForResult(intent, 101);
    }

    @JavascriptInterface
    public void getToken() {
        // Bridge calls arrive on a WebView background thread and WebView must be driven from the
        // UI thread, hence runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("bug", "调用了getToken方法");
                String token = BaseApp.getToken();
                if (token == null) {
                    token = "";
                }
                // Returns the token, or "" when there is none, by calling
                // tycom.native.getTokenCallback inside the page, with the token placed in a
                // single-quoted script string.
                webview.loadUrl("javascript:tycom.native.getTokenCallback('" + token + "')");
            }
        });
    }

    @JavascriptInterface
    public void getDevice() {
        // Device fields are gathered on the bridge thread and only loadUrl moves to the UI thread;
        // if the model lookup throws, model, marker and os_version all stay unset.
        final AppRegisterModel registerModel = new AppRegisterModel();
        registerModel.platform = "android";
        registerModel.app_version = ExampleUtil.getAppVersion(this);
        registerModel.device_code = ExampleUtil.getDeviceId(this);
        try {
            registerModel.model = TelephonyManagerUtils.getSystemModel();
            registerModel.marker = TelephonyManagerUtils.getDeviceBrand();
            registerModel.os_version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole model is serialized with fastjson and passed as one quoted string
                // argument to getDeviceCallback.
                webview.loadUrl("javascript:tycom.native.getDeviceCallback('" + JSON.toJSONString(registerModel) + "')");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so the share SDK receives results for its own requests before the login
        // check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            Log.d("bug", "requestCode=" + requestCode + ",resultCode=" + resultCode);
            // Only request 101 returning result code 2 pushes the token to the page again, through
            // the same callback getToken uses.
            if (resultCode == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String token = BaseApp.getToken();
                        if (token == null) {
                            token = "";
                        }
                        webview.loadUrl("javascript:tycom.native.getTokenCallback('" + token + "')");
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
