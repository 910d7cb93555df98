/*
 * Shows, in a WebView, a web page whose address is read under the key "szb" from a JSON config
 * held in SPUtils, and lets the user share the page through the Umeng share SDK. onCreate calls
 * initView, initListener and logic in that order: the views and the WebViewClient must be set up
 * before logic starts a load. The client's callbacks switch between a progress layer, a no-network
 * or error overlay and the WebView, using the loadError and loadNullVideo flags. The share button
 * opens a bottom sheet in which each platform icon builds a UMWeb from the page on screen and
 * shares it straight to that platform. Lifecycle callbacks pass pause, resume and destroy on to
 * the WebView and to MobclickAgent page tracking.
 */
package com.raltetix.news.yangjiangrb.service;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SZBActivity extends BaseAppActivity {
    private ImageView back;
    private ImageView share;
    private WebView wv_show;
    private LinearLayout detail_nonet_layout;
    private TextView detail_refresh_button;
    private FrameLayout load_framelayout_detail;
    private FrameLayout detail_progress_framelayou;
    /**
     * Set by onReceivedError and read in onPageFinished, which resets it so that the next load
     * starts clean.
     */
    private boolean loadError = false;
    /**
     * Checked before loadError in onPageFinished and reset there; either flag leads to the same
     * error overlay.
     */
    private boolean loadNullVideo=false;
    /**
     * Must run after initView, because wv_show is only assigned there.
     */
    private void initListener() {
        wv_show.setWebViewClient(client);
        wv_show.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress goes only to standard output; the progress layer is driven by
                // onPageStarted and onPageFinished instead.
                System.out.println(""+newProgress);
            }
        });
    }

    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the default
            // handling, so each navigation passes through onPageStarted and onPageFinished again.
            view.loadUrl(url);
            System.out.println("shouldOverrideUrlLoading=");
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load for this certificate error; the progress layer is hidden
            // and a short toast is shown, but loadError is not set on this path.
            handler.cancel();
            detail_progress_framelayou.setVisibility(View.GONE);
            Toast.makeText(SZBActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            System.out.println("onReceivedSslError=");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // While a page loads, both the overlay and the WebView are hidden, so only the
            // progress layer is visible.
            detail_progress_framelayou.setVisibility(View.VISIBLE);
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.setVisibility(View.GONE);
            System.out.println("onPageStarted=");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress layer is always hidden, and then the flags pick one of two states: if
            // either flag is set, the overlay is shown and the WebView hidden; otherwise the
            // WebView is shown.
            detail_progress_framelayou.setVisibility(View.GONE);
            if(loadNullVideo){
                loadNullVideo = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
                wv_show.setVisibility(View.GONE);
            }else if(loadError){
                loadError = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
                wv_show.setVisibility(View.GONE);
            }else{
                load_framelayout_detail.setVisibility(View.GONE);
                wv_show.setVisibility(View.VISIBLE);
            }
            System.out.println("onPageFinished=");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            System.out.println("onLoadResource");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // This only records the failure; the overlay switch happens later, in onPageFinished.
            loadError = true;
            System.out.println("onReceivedError=");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        share = (ImageView) findViewById(R.id.share);
        wv_show = (WebView) findViewById(R.id.webView);
        load_framelayout_detail = (FrameLayout) findViewById(R.id.load_framelayout_detail);
        detail_progress_framelayou = (FrameLayout) findViewById(R.id.detail_progress_framelayou);
        detail_nonet_layout = (LinearLayout) findViewById(R.id.detail_nonet_layout);
        detail_refresh_button = (TextView) findViewById(R.id.detail_refresh_button);
        // JavaScript, DOM storage and an app cache are enabled; zoom is turned off even though
        // built-in zoom controls are requested.
        WebSettings settings = wv_show.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        // The cache directory is private to the app; with LOAD_CACHE_ELSE_NETWORK, a cached copy
        // is used whenever one exists, even if it is stale, and the network is used only when
        // there is none.
        String appCacheDir = getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(appCacheDir);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSavePassword(false);
        // Visible at first; onPageStarted hides it as soon as a load begins.
        wv_show.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void logic() {
        // Expects a JSON object with a "szb" entry to have been stored under "config"; h5Url is
        // final so that the retry listener below can capture it.
        String result = (String)SPUtils.get(this,"config","");
        JSONObject object = JSON.parseObject(result);
        final String h5Url = object.getString("szb");
        // A load starts only if the device reports a network; otherwise the overlay is shown with
        // its refresh button and the WebView is hidden.
        if(NetWorkUtil.isNetworkAvailable(SZBActivity.this)){
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.loadUrl(h5Url);
        }else{
            load_framelayout_detail.setVisibility(View.VISIBLE);
            detail_nonet_layout.setVisibility(View.VISIBLE);
            detail_refresh_button.setVisibility(View.VISIBLE);
            // The whole overlay becomes a retry target: each tap checks the network again, then
            // either hides the overlay and loads h5Url, or shows a short toast.
            load_framelayout_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NetWorkUtil.isNetworkAvailable(SZBActivity.this)){
                        load_framelayout_detail.setVisibility(View.GONE);
                        wv_show.loadUrl(h5Url);
                    }else{
                        ToastUtils.showShort(SZBActivity.this,"网络不给力");
                    }
                }
            });
            wv_show.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the share content from the page now shown. A null or empty title leaves the title and
     * description unset. A title that starts with "http" is replaced by a fixed app title and
     * slogan. Any other title is used for both fields, cut to its first 50 characters; for
     * example, an 80-character title gives characters 0 to 49.
     */
    private UMWeb setWeb(){

        String url = wv_show.getUrl();
        wv_show.getOriginalUrl();
        String title = wv_show.getTitle();

        //分享链接
        UMWeb web = new UMWeb(url);
        //缩略图
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        // Applies the same title rules as share(), so both share paths produce the same content.
        if(title!=null&&!title.equals("")){
            //标题
            if(title.startsWith("http")){
                web.setTitle("海滨新闻");
                web.setDescription("轻报纸，轻松看");
            }else{
                if(title.length()>50){
                    web.setTitle(title.substring(0,50));
                    web.setDescription(title.substring(0,50));
                }else{
                    web.setTitle(title);
                    web.setDescription(title);
                }
            }
        }
        return web;
    }

    /**
     * Shares through Umeng's own share board, placed in the centre and listing WeChat, WeChat
     * Moments, Sina and QQ; nothing happens when the WebView has no URL.
     */
    private void share() {

        String url = wv_show.getUrl();
        wv_show.getOriginalUrl();
        String title = wv_show.getTitle();
        // A null or empty URL ends the method here, so the board never opens for a page that has
        // no address.
        if(url!=null &&!url.equals("")){
            com.umeng.socialize.utils.Log.i("data", "html5=*************" + url);
            //分享链接
            UMWeb web = new UMWeb(url);
            //缩略图
            web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
            if(title!=null&&!title.equals("")){
                //标题
                if(title.startsWith("http")){
                    web.setTitle("海滨新闻");
                    web.setDescription("轻报纸，轻松看");
                }else{
                    if(title.length()>50){
                        web.setTitle(title.substring(0,50));
                        web.setDescription(title.substring(0,50));
                    }else{
                        web.setTitle(title);
                        web.setDescription(title);
                    }
                }
            }
            // This board config is passed to open() below and controls how the board is laid out.
            com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
            config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
            config.setCancelButtonVisibility(true);
            config.setIndicatorVisibility(false);

            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .open(config);
        }
    }
    /**
     * Success and error both record a "Forward" event with MobclickAgent, while start and cancel
     * do nothing, so the event counts attempts that ended in a result or in an error.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat","platform"+platform);
            MobclickAgent.onEvent(SZBActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(SZBActivity.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    // 分享到指定平台 type = 1 微信  type = 2 朋友圈  type = 3 新浪 type = 4 QQ
    private void sharePlatform(UMWeb web, final int type){
        // Each type shares directly through setPlatform and share(), without opening a share
        // board.
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        // Types 1 to 4 each map to one platform; any other value shares nothing.
        if(type == 1){
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        }else if(type == 2){
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        }else if(type == 3){
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        }else if(type == 4){
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }
    /**
     * Opens a bottom sheet with four platform icons and a cancel button; each icon closes the
     * sheet first and then builds the content from the current page with setWeb before sharing.
     */
    private void showShareDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View v = LayoutInflater.from(SZBActivity.this).inflate(R.layout.share_bottom_sheet, null);

        ImageView wxCircle = (ImageView) v.findViewById(R.id.share_wxcircle);
        ImageView wx = (ImageView) v.findViewById(R.id.share_wx);
        ImageView sina = (ImageView) v.findViewById(R.id.share_sina);
        ImageView qq = (ImageView) v.findViewById(R.id.share_qq);
        TextView cancel = (TextView) v.findViewById(R.id.share_cancel);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UMWeb web = setWeb();
                sharePlatform(web,1);
            }
        });
        wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UMWeb web = setWeb();
                sharePlatform(web,2);
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UMWeb web = setWeb();
                sharePlatform(web,3);
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UMWeb web = setWeb();
                sharePlatform(web,4);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // The sheet uses the inflated view only after all of the listeners have been attached.
        dialog.setContentView(v);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI, so the share SDK can hand the outcome of a
        // platform's screen to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views; logic must come last, because it
        // loads the URL into the configured WebView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szb_webview_paper_layout);
        initView();
        initListener();
        logic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wv_show != null) {
            // Releases the WebView once the activity has gone; the null check covers an activity
            // that is destroyed before initView assigned it.
            wv_show.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_show != null) {
            // Pauses the WebView's processing while the activity is in the background.
            wv_show.onPause();
        }
        // Ends the "szb" page timing, which onResume starts again, so each visible period is
        // tracked.
        MobclickAgent.onPageEnd("szb");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wv_show != null) {
            // Resumes the WebView that onPause paused.
            wv_show.onResume();
        }
        MobclickAgent.onPageStart("szb");
    }

}
