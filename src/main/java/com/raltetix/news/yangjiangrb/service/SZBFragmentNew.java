/*
 * Shows a web page whose address is read from the "szb" entry of a JSON string stored under the
 * "config" preference. The page is shown in a WebView inside a pull-to-refresh layout.
 * onCreateView inflates the layout once into the cached view field, so initView, initListener and
 * logic run only on the first creation; later calls detach the cached view from its old parent and
 * return it. logic either loads the URL or, when there is no network, raises an overlay whose
 * click retries. The WebViewClient then switches the progress and overlay layouts as a page
 * starts, fails and finishes. The share helpers build a share item from the WebView's current URL
 * and title and send it to one chosen platform.
 */
package com.raltetix.news.yangjiangrb.service;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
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
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class SZBFragmentNew extends BaseAppFragment {
    private ImageView back;
    private ImageView share;
    private WebView wv_show;
    /**
     * Set by onReceivedError, then read and cleared by onPageFinished, so an error during one load
     * shows the overlay when that load ends and does not carry over to the next page.
     */
    private boolean loadError = false;         //记录页面加载是否产生了错误
    private boolean loadNullVideo = false;     //记录视频是否为空
    private LinearLayout detail_nonet_layout;  //对没有网络 的布局进行显示和隐藏
    private TextView detail_refresh_button;    //对 没有网络进行一个刷新
    /**
     * Root view cached across onCreateView calls; a non-null value means the widgets are already
     * bound and the first page has already been requested.
     */
    private View view;
    private FrameLayout detail_progress_framelayou;  //进度条布局
    /**
     * Overlay that holds the no-network layout; logic and onPageFinished show it, and
     * onPageStarted hides it whenever a new load begins.
     */
    private FrameLayout load_framelayout_detail;      //加载框布局
    private SmartRefreshLayout refreshLayout;

    /**
     * 初始化监听
     */
    private void initListener() {
        //设置WebViewClient 监听webView的加载
        wv_show.setWebViewClient(client);
        //设置WebChromeClient
        wv_show.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * 初始化控件
     */
    private void initView(View root) {
        wv_show = (WebView) root.findViewById(R.id.webView);
        load_framelayout_detail = (FrameLayout) root.findViewById(R.id.load_framelayout_detail);
        detail_progress_framelayou = (FrameLayout) root.findViewById(R.id.detail_progress_framelayou);
        detail_nonet_layout = (LinearLayout) root.findViewById(R.id.detail_nonet_layout);
        detail_refresh_button = (TextView) root.findViewById(R.id.detail_refresh_button);

        WebSettings settings = wv_show.getSettings();
        //激活支持js
        settings.setJavaScriptEnabled(true);
        // Lets page scripts request new windows; with setSupportMultipleWindows below, such
        // requests go to the WebChromeClient, which here overrides only onProgressChanged.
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
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and uses the network
        // only on a miss; logic calls clearCache(true) before each load so that every load still
        // fetches the page fresh.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSavePassword(false);
        settings.setSupportMultipleWindows(true);
        // Overview mode together with the wide viewport lays the page out at its full width and
        // zooms out to fit the screen; SINGLE_COLUMN also reflows text into the view's width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBlockNetworkImage(false);//允许加载网络图片
        // The mixed-content setting exists only from Lollipop on, hence the version guard around
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wv_show.setVisibility(View.VISIBLE);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshLayout);

        refreshLayout.setEnableOverScrollBounce(false);
        // A pull finishes the refresh animation at once and then reloads through logic, so the
        // spinner in the refresh header does not wait for the page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                //重新加载h5页面
                logic("");
            }
        });
    }

    /**
     * Re-reads the URL from the stored config on every call, so a refresh picks up a changed "szb"
     * value; the preference is expected to hold a JSON object with that entry.
     */
    private void logic(String h5UrlOther) {
        String respose = (String) SPUtils.get(getActivity(), "config", "");
        String h5Url = JSON.parseObject(respose).getString("szb");
        // With network: hide the overlay, show the WebView, clear its cache and load; the cache
        // clear matters because the cache mode set in initView would otherwise reuse a stored
        // copy.
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.setVisibility(View.VISIBLE);
            wv_show.clearCache(true);
            wv_show.loadUrl(h5Url);
            Log.i("bug", "szb0=" + h5Url);
            Log.i("bug", "height=" + wv_show.getHeight());
        } else {
            //设置没有网络可以显示提示
            load_framelayout_detail.setVisibility(View.VISIBLE);
            detail_nonet_layout.setVisibility(View.VISIBLE);
            detail_refresh_button.setVisibility(View.VISIBLE);
            // The whole overlay, not just the refresh button, takes the click, and each offline
            // call replaces the previous listener; a retry repeats the config lookup and the same
            // visibility changes as the online path.
            load_framelayout_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("bug", "szb233");
                    String respose = (String) SPUtils.get(getActivity(), "config", "");
                    String h5Url = JSON.parseObject(respose).getString("szb");
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        wv_show.setVisibility(View.VISIBLE);
                        detail_progress_framelayou.setVisibility(View.GONE);
                        load_framelayout_detail.setVisibility(View.GONE);
                        wv_show.clearCache(true);
                        wv_show.loadUrl(h5Url);//再次链接
                        Log.i("bug", "szb1=" + h5Url);
                        Log.i("bug", "height=" + wv_show.getHeight());
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                }
            });
            //将控件置于最顶部
            load_framelayout_detail.bringToFront();
            // The WebView is hidden, so only the overlay, raised above it just before, is visible
            // until a retry succeeds.
            wv_show.setVisibility(View.GONE);
        }
    }

    /**
     * 重写WebViewClient 监听webView的加载
     */
    WebViewClient client = new WebViewClient() {
        // Every navigation shows the spinner and hides the overlay, so a retry or a refresh clears
        // an earlier error screen as soon as loading begins.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            detail_progress_framelayou.setVisibility(View.VISIBLE);
            load_framelayout_detail.setVisibility(View.GONE);
            Log.d("bug", "onPageStarted=");
        }

        // The loadError flag set by onReceivedError during this load decides the outcome; each
        // flag is reset when used, so a failure shows the overlay for that load only, and a clean
        // load hides it.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            detail_progress_framelayou.setVisibility(View.GONE);
            if (loadNullVideo) {
                loadNullVideo = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
            } else if (loadError) {
                loadError = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
            } else {
                load_framelayout_detail.setVisibility(View.GONE);
            }
            Log.d("bug", "onPageFinished=");
        }

        //获取的url数据
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the flag is set here; the visible change waits for onPageFinished, so the
            // spinner stays up until loading ends.
            loadError = true;
            Log.d("bug", "onReceivedError=");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the load and a toast reports it; loadError is not set, so
            // onPageFinished, if it runs, hides the overlay instead of showing it.
            handler.cancel();// Android默认的处理方式
            detail_progress_framelayou.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            Log.d("bug", "onReceivedSslError=");
        }
    };

    /**
     * 重写WebChromeClient 监听webView的loading
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }


    /**
     * Keeps followed links inside the same WebView by loading the URL itself and returning true.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    //友盟分享
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }


        // Success and error both record the same "Forward" analytics event, so the count covers
        // attempted shares, not only completed ones; start and cancel record nothing.
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.i("plat", "platform" + share_media);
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

    /**
     * Reads the WebView's URL and title at call time. If the title is null or empty, the item's
     * title and description stay unset. A title starting with "http" gets fixed text instead. A
     * title longer than 50 characters is cut to its first 50: a 72-character headline keeps
     * characters 0 to 49 as both title and description. Any other title is used whole for both.
     */
    private UMWeb setWeb() {
        final String url = wv_show.getUrl();
        String orignUrl = wv_show.getOriginalUrl();
        String title = wv_show.getTitle();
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
        return web;
    }

    /**
     * i picks the target: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA, 4 QQ; any other value shares nothing.
     * Each share reports back through umShareListener.
     */
    private void sharePlatform(UMWeb web, int i) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        if (i == 1) {
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 2) {
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 3) {
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 4) {
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * 展示分享面板
     */
    private void showShareDialog() {
        // Each button dismisses the sheet before sharing, and setWeb runs at click time, so the
        // shared URL and title are those of the page shown when the button is tapped.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_bottom_sheet, null);
        ImageView wxCircle = view.findViewById(R.id.share_wxcircle);
        ImageView wx = view.findViewById(R.id.share_wx);
        ImageView sina = view.findViewById(R.id.share_sina);
        ImageView qq = view.findViewById(R.id.share_qq);
        TextView cancel = view.findViewById(R.id.share_cancel);

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                sharePlatform(setWeb(), 1);
            }
        });
        wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, which delivers callbacks from platforms
        // that return through an activity result to umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is reused across view recreations, which keeps the WebView and its
        // loaded page. It may still be attached to the previous container, and a view can have
        // only one parent, so it is removed from that parent before it is returned.
        if (view == null) {
            view = inflater.inflate(R.layout.szb_webview_paper_layout_new, container, false);
            initView(view);
            initListener();
            logic("");
        }
        ViewGroup v = (ViewGroup) view.getParent();
        if (v != null) {
            v.removeView(view);
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wv_show != null) {
            // Destroyed in onDestroy rather than when the view goes away, because later
            // onCreateView calls reuse the same WebView.
            wv_show.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_show != null) {
            // Pauses WebView processing while the fragment is not in front and closes the "szb"
            // analytics page opened in onResume; the two calls must stay paired.
            wv_show.onPause();
        }
        MobclickAgent.onPageEnd("szb");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wv_show != null) {
            wv_show.onResume();
        }
        MobclickAgent.onPageStart("szb");
    }
}
