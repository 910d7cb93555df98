/*
 * Shows the same stored "szb" web address in a WebView. Here the WebView stays hidden while a page
 * loads and is shown only when the load ends without error. onCreateView inflates and wires the
 * layout once into the cached view field, but it calls logic on every creation, so each return to
 * the fragment reloads the page. logic loads the URL or, when offline, shows an overlay; a click
 * on it retries or opens the device's airplane-mode settings. A share icon opens a share board
 * with four platforms for the current page's URL and title.
 */
package com.raltetix.news.yangjiangrb.service;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.Log;

public class TYPaperFragment extends BaseAppFragment {
    private ImageView share;
    private WebView wv_show;
    private boolean loadError = false;         //记录页面加载是否产生了错误
    private boolean loadNullVideo = false;     //记录视频是否为空
    private LinearLayout detail_nonet_layout;  //对没有网络 的布局进行显示和隐藏
    private TextView detail_refresh_button;    //对 没有网络进行一个刷新

    private FrameLayout detail_progress_framelayou;  //进度条布局
    private FrameLayout load_framelayout_detail;      //加载框布局
    private TextView text_and_image;
    /**
     * Cached root; non-null means initView, initListener, the first logic call and initWeb have
     * already run.
     */
    private View view;
    /**
     * Links stay in this WebView through client's shouldOverrideUrlLoading; the chrome client only
     * prints the progress values WebView reports, from 0 to 100.
     */
    private void initListener() {
        //设置WebViewClient 监听webView的加载
        wv_show.setWebViewClient(client);
        wv_show.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println(newProgress + "");
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Every lookup goes through the cached view field, so initView must run after onCreateView
        // has assigned it.
        share = (ImageView) view.findViewById(R.id.share);
        wv_show = (WebView) view.findViewById(R.id.webView);
        load_framelayout_detail = (FrameLayout) view.findViewById(R.id.load_framelayout_detail);
        detail_progress_framelayou = (FrameLayout) view.findViewById(R.id.detail_progress_framelayou);
        detail_nonet_layout = (LinearLayout) view.findViewById(R.id.detail_nonet_layout);
        detail_refresh_button = (TextView) view.findViewById(R.id.detail_refresh_button);
        //设置Webview属性
        WebSettings settings = wv_show.getSettings();
        //激活支持js
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //可访问文件
        settings.setAllowFileAccess(true);
        //不支持缩放
        settings.setSupportZoom(false);
        //显示缩放控件
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true); //开启 DOM storage API 功能
        //保存缓存的目录地址，应该保证该目录一直存在而不是临时目录
        String cacheDirPath = getActivity().getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        //设置 Application Caches 保存目录
        settings.setAppCachePath(cacheDirPath);
        // No clearCache call comes before loads in this class, so a cached copy of the page is
        // shown whenever one exists, even a stale one.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSavePassword(false);
        wv_show.setVisibility(View.VISIBLE);
        // The share icon reads the page's URL and title only when tapped.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }
    /**
     * 监听WebViewClient 页面加载
     */
    WebViewClient client = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The WebView is hidden for the whole load, leaving only the spinner; onPageFinished
            // decides whether it comes back.
            detail_progress_framelayou.setVisibility(View.VISIBLE);
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.setVisibility(View.GONE);
            System.out.println("onPageStarted=");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            detail_progress_framelayou.setVisibility(View.GONE);
            // A load counts as failed if onReceivedError set loadError during it; the flag is
            // cleared here and the overlay takes the WebView's place. A clean load hides the
            // overlay and shows the WebView.
            if (loadNullVideo) {
                loadNullVideo = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
                wv_show.setVisibility(View.GONE);
            } else if (loadError) {
                loadError = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
                wv_show.setVisibility(View.GONE);
            } else {
                load_framelayout_detail.setVisibility(View.GONE);
                wv_show.setVisibility(View.VISIBLE);
            }
            System.out.println("onPageFinished=");
        }

        //获取的url数据
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            System.out.println("onLoadResource");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the flag is set; the overlay appears when onPageFinished runs for this load.
            loadError = true;
            System.out.println("onReceivedError=");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load and reports it with a toast instead of the overlay; loadError is
            // not set here.
            handler.cancel();// Android默认的处理方式
            detail_progress_framelayou.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            System.out.println("onReceivedSslError=");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL itself and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            System.out.println("shouldOverrideUrlLoading=");
            return true;
        }
    };

    /**
     * 初始化web
     */
    private void initWeb() {
        // Logs the URL the WebView reports at call time; on the first creation this is straight
        // after logic has requested the load.
        final String url = wv_show.getUrl();
        String orignUrl = wv_show.getOriginalUrl();
        String title = wv_show.getTitle();
        Log.i("data", "html5=*************" + url);

    }

    /**
     * 展示内容
     */
    private void logic() {
        String respose = (String) SPUtils.get(getActivity(), "config", "");
        // h5Url is final so that the click listener below can capture it; a retry loads the URL
        // read when this offline branch ran, not a fresh read of the config.
        final String h5Url = JSON.parseObject(respose).getString("szb");
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.loadUrl(h5Url);
        } else {
            load_framelayout_detail.setVisibility(View.VISIBLE);
            /**
             * 设置没有网络可以显示提示
             **/
            detail_nonet_layout.setVisibility(View.VISIBLE);
            detail_refresh_button.setVisibility(View.VISIBLE);
            load_framelayout_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With network, a retry hides the overlay and loads, and the WebView reappears
                    // only when onPageFinished sees a clean load. Without network the tap opens
                    // the system airplane-mode settings screen.
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        load_framelayout_detail.setVisibility(View.GONE);
                        wv_show.loadUrl(h5Url);
                    } else {
                        //没网络点击进入手机设置
                        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        startActivity(intent);
                    }
                }
            });
            // Hidden so that only the overlay shows while offline.
            wv_show.setVisibility(View.GONE);
        }
    }

    //友盟分享
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Success and error both count as a "Forward" event; start and cancel record nothing.
            Log.d("plat", "platform" + share_media);
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    private void share() {
        final String url = wv_show.getUrl();
        String orignUrl = wv_show.getOriginalUrl();
        String title = wv_show.getTitle();
        // Shares only when the WebView reports a non-empty URL. The title rules match: if the
        // title is null or empty, title and description stay unset. A title starting with "http"
        // gets fixed text. A 72-character title is cut to characters 0 to 49. Any other title is
        // used whole.
        if (url != null && !url.equals("")) {
            Log.i("data", "html5=*************" + url);
            UMWeb web = new UMWeb(url);
            UMImage thumb = new UMImage(getActivity(), R.mipmap.ic_launcher);
            web.setThumb(thumb);
            if (title != null && !title.equals("")) {
                if (title.startsWith("http")) {
                    web.setTitle("示例新闻");
                    web.setDescription("轻报纸，轻松看");
                } else if (title.length() > 50) {
                    web.setTitle(title.substring(0, 50));
                    web.setDescription(title.substring(0, 50));
                } else {
                    web.setTitle(title);
                    web.setDescription(title);
                }
            }
            // The board is centred, with a cancel button and no indicator; setDisplayList limits
            // it to four platforms, and the result of a share reaches umShareListener.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
            config.setCancelButtonVisibility(true);
            config.setIndicatorVisibility(false);
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).open(config);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so that platforms returning through an
        // activity result can reach umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // Inflated with a null parent, so layout parameters on the XML root are not applied to
            // it.
            view = inflater.inflate(R.layout.webview_paper_layout, null);
            initView();
            initListener();
            logic();
            initWeb();
        }
        // The cached root may still be attached to the previous container; a view can have only
        // one parent, so it is detached before it is returned.
        ViewGroup v = (ViewGroup) view.getParent();
        if (v != null) {
            v.removeView(view);
        }
        // Runs on every call, including straight after the first-time setup above, so each return
        // to the fragment reloads the page or shows the offline overlay again.
        logic();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wv_show != null) {
            // Destroyed only in onDestroy, because later onCreateView calls reuse the same
            // WebView.
            wv_show.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_show != null) {
            wv_show.onPause();
        }
        // Closes the "ServiceFragment" analytics page that onResume opens; the two names must
        // match.
        MobclickAgent.onPageEnd("ServiceFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wv_show != null) {
            wv_show.onResume();
        }
        MobclickAgent.onPageStart("ServiceFragment");
    }
}
