/*
 * Runs the screen that opens an ad's link page inside a WebView, with a back arrow that returns to
 * the main screen. The ad arrives as a serialized extra under "advBean". onCreate finds the views
 * and sets up the WebView, then attaches the clients, and only then loads the URL, so the first
 * load already goes through the shared WebViewClient. That client switches between the progress
 * frame and the WebView as pages start and finish. The loadError and loadNullVideo flags are set
 * while a page loads and read, then cleared, when it finishes.
 */
package com.raltetix.news.activity.adver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.homenews.model.AdvertisementBitmapBean;

public class AdvertisementDetailActivity extends BaseAppActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private WebView wv_show;
    private FrameLayout detail_progress_framelayou;

    private String title = null;
    private boolean loadError = false;
    private boolean loadNullVideo = false;

    private AdvertisementBitmapBean eventBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on API 21–22 are the translucent bars cleared and the status bar painted with the
        // color stored in the app_StatusBarColor string resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        // This runs on every version and replaces whatever visibility flags the block above set,
        // so LAYOUT_STABLE is dropped here.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.adver_detail_layout);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        // The order matters: logic() loads the URL, so the views must already be found and the
        // client attached.
        initView();
        initListener();
        logic();

    }

    //页面资源清理
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView only after the activity itself has been torn down.
        wv_show.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the activity's pause and resume on to the WebView so it stops and restarts its
        // page work along with the screen.
        wv_show.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wv_show.onResume();
    }

    private void initListener() {

        iv_back.setOnClickListener(this);
        wv_show.setWebViewClient(client);
        wv_show.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println(""+newProgress);
            }


        });

    }

    /**
     * The one client shared by every load in wv_show, including links the page opens itself.
     */
    WebViewClient client = new WebViewClient() {
        //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same view and returns true, so the system browser is never
            // started.
            view.loadUrl(url);
            System.out.println("shouldOverrideUrlLoading=");
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            System.out.println("onLoadResource");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            detail_progress_framelayou.setVisibility(View.GONE);
            // loadNullVideo is checked before loadError. Whichever flag is set gets cleared here,
            // so the next page starts clean, and the WebView stays hidden.
            if(loadNullVideo){
                loadNullVideo=false;
                wv_show.setVisibility(View.GONE);
                NetWorkUtil.isNetworkAvailable(AdvertisementDetailActivity.this);
            }else if (loadError) {
                loadError = false;
                wv_show.setVisibility(View.GONE);
                NetWorkUtil.isNetworkAvailable(AdvertisementDetailActivity.this);
            }else{
                // Without an error the WebView is shown again; onPageStarted hid it.
                wv_show.setVisibility(View.VISIBLE);
            }

            System.out.println("onPageFinished=");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //当网页开始加载的时候显示
            detail_progress_framelayou.setVisibility(View.VISIBLE);
            // The page stays hidden behind the progress frame until onPageFinished decides whether
            // it can be shown.
            wv_show.setVisibility(View.GONE);
            System.out.println("onPageStarted=");
        }


        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Only marks the failure; onPageFinished reacts to it later, once the load ends.
            loadError = true;

            System.out.println("onReceivedError=");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors are never let through: the load is cancelled and the spinner
            // hidden, while the WebView keeps the GONE state it got from onPageStarted.
            handler.cancel();
            detail_progress_framelayou.setVisibility(View.GONE);
        }
    };

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.nav_back);
        wv_show = (WebView) findViewById(R.id.wv_show);
        detail_progress_framelayou = (FrameLayout) findViewById(R.id.detail_progress_framelayou);



        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // JavaScript, window.open, file access and DOM storage are all enabled for ad pages.
        WebSettings setting = wv_show.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//允许网页执行 window.open()打开窗口

        setting.setAllowFileAccess(true);//允许网页使用 File协议

        setting.setSupportZoom(false);//是否支持缩放
        setting.setBuiltInZoomControls(true);//设置是否显示缩放按钮
        setting.setDomStorageEnabled(true);//允许使用 Dom storage API

        // 设置缓存
        String cacheDirPath = getDir("netCache", 0).getAbsolutePath();
        setting.setAppCacheEnabled(true);//允许使用 Application Cache
        setting.setAppCachePath(cacheDirPath);//设置 Application Cache存储路径
        // With LOAD_CACHE_ELSE_NETWORK a cached copy is used whenever one exists, even if it is
        // stale; the network is used only on a cache miss.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置 WebView缓存模式

        setting.setSavePassword(false);//webview是否保存密码

        wv_show.setVisibility(View.VISIBLE);
    }

    private void logic() {
        // Both splash screens put this extra in. If it is missing, getTitle() throws, so callers
        // must always supply it.
        eventBean = (AdvertisementBitmapBean) getIntent().getSerializableExtra("advBean");
        title = eventBean.getTitle();
        tv_title.setText(title);
        // The title is filled in but kept INVISIBLE, so it still holds its space in the layout.
        tv_title.setVisibility(View.INVISIBLE);
        wv_show.loadUrl(eventBean.getLinkUrl());

    }

    @Override
    public void onBackPressed() {
        // The splash screen has already finished, so after the default back handling the main
        // screen is started explicitly. The back arrow does the same.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
