/*
 * Shows a web page in a WebView, taking its address from the "szb" key of a JSON config string
 * kept in preferences, and switches between a progress layer, an error/no-network layer and the
 * page itself. The WebViewClient drives that switching: onPageStarted shows the progress layer,
 * onReceivedError raises a flag, and onPageFinished reads and clears the flag to pick the layer.
 * onCreateView builds the view once and runs initView, initListener and logic in that order, since
 * the later two use the widgets initView finds. The share button opens a bottom sheet whose items
 * turn the current page into a share payload and send it to one of four platforms, while the
 * lifecycle methods pause, resume and destroy the WebView and report the page to analytics.
 */
package com.raltetix.news.yangjiangrb.service;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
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
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SZBFragment extends BaseAppFragment {

    private WebView wv_show;
    private ImageView back, share;
    //无网络无数据
    private FrameLayout load_framelayout_detail;
    private LinearLayout detail_nonet_layout;
    private TextView detail_refresh_button;
    //加载页
    private FrameLayout detail_progress_framelayou;
    /**
     * Set by onReceivedError while a load runs, then read and reset in onPageFinished, so a
     * failure shows the error layer for that one load only.
     */
    private boolean loadError = false;
    /**
     * Checked before loadError in onPageFinished and cleared the same way, with the same result of
     * showing the error layer.
     */
    private boolean loadNullVideo = false;
    /**
     * Kept across onCreateView calls so the WebView and its loaded page survive when the
     * fragment's view is rebuilt.
     */
    private View view;

    WebViewClient client = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every load, including links followed inside the page, hides the page and error layer
            // and brings the progress layer back.
            detail_progress_framelayou.setVisibility(View.VISIBLE);
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.setVisibility(View.GONE);
            System.out.println("onPageStarted=");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            detail_progress_framelayou.setVisibility(View.GONE);

            // Both flags are reset once used, so the next load starts with a clean state whatever
            // this one ended with.
            if (loadNullVideo) {
                loadNullVideo = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
                wv_show.setVisibility(View.GONE);
            } else {
                if (loadError) {
                    loadError = false;
                    load_framelayout_detail.setVisibility(View.VISIBLE);
                    detail_nonet_layout.setVisibility(View.VISIBLE);
                    wv_show.setVisibility(View.GONE);
                } else {
                    // Success path: the page only becomes visible here, after onPageStarted hid
                    // it.
                    load_framelayout_detail.setVisibility(View.GONE);
                    wv_show.setVisibility(View.VISIBLE);
                }
            }
            System.out.println("onPageFinished=");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only records the failure; the layers change later, in onPageFinished.
            loadError = true;
            System.out.println("onReceivedError=");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load over that certificate, and the progress layer is hidden
            // here with a toast.
            handler.cancel();
            detail_progress_framelayou.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            System.out.println("onReceivedSslError=");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this same WebView and returning true keeps all navigation inside
            // this fragment instead of passing it to another app.
            view.loadUrl(url);
            System.out.println("shouldOverrideUrlLoading=");
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            System.out.println("onLoadResource");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, which uses them to complete shares that
        // come back from another app and reach umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call, with no root, so the container's layout
        // params are not applied.
        if (view == null) {
            view = inflater.inflate(R.layout.szb_webview_paper_layout, null);
            initView(view);
            initListener();
            logic();
        }
        // A cached view can still be attached to its previous parent, and a View may have only one
        // parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) this.view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initListener() {
        wv_show.setWebViewClient(client);
        // Progress is only logged; the progress layer is driven by the WebViewClient.
        wv_show.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println(newProgress + "");
            }
        });
    }

    private void initView(View view) {
        back = (ImageView) view.findViewById(R.id.back);
        share = (ImageView) view.findViewById(R.id.share);
        wv_show = (WebView) view.findViewById(R.id.webView);
        //无网络
        load_framelayout_detail = (FrameLayout) view.findViewById(R.id.load_framelayout_detail);
        detail_progress_framelayou = (FrameLayout) view.findViewById(R.id.detail_progress_framelayou);
        detail_nonet_layout = (LinearLayout) view.findViewById(R.id.detail_nonet_layout);
        detail_refresh_button = (TextView) view.findViewById(R.id.detail_refresh_button);

        WebSettings webSettings = wv_show.getSettings();
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        // Zoom support is switched off, so the built-in zoom controls enabled on the next line
        // have no zoom to act on.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        //store ur navigator's cache
        String cacheDirPath = getActivity().getDir("netCache", 0)
                .getAbsolutePath();
        //enable cache
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(cacheDirPath);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even if it is stale, so a page already in
        // the cache is shown from it instead of fetched again.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setSavePassword(false);
        // Visible to begin with; the first onPageStarted hides it until the load finishes.
        wv_show.setVisibility(View.VISIBLE);


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

    }

    private void logic() {
        // The config JSON is read from preferences under "config" with "" as the default, and the
        // page address is its "szb" field.
        String app_config = (String) SPUtils.get(getActivity(), "config", "");
        JSONObject jsonObject = JSON.parseObject(app_config);
        final String h5Url = jsonObject.getString("szb");

        // Without a network, nothing is loaded; the error layer and refresh button are shown and a
        // retry listener is installed.
        boolean b = NetWorkUtil.isNetworkAvailable(getActivity());
        if (b) {
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.loadUrl(h5Url);
        } else {
            load_framelayout_detail.setVisibility(View.VISIBLE);
            detail_nonet_layout.setVisibility(View.VISIBLE);
            detail_refresh_button.setVisibility(View.VISIBLE);
            // The listener sits on the outer frame layout, so a tap anywhere on it checks the
            // network again and loads the page once it is back.
            load_framelayout_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean b = NetWorkUtil.isNetworkAvailable(getActivity());
                    if (b) {
                        load_framelayout_detail.setVisibility(View.GONE);
                        wv_show.loadUrl(h5Url);
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                }
            });
            wv_show.setVisibility(View.GONE);

        }
    }

    /**
     * 分享网页
     */
    private UMWeb setWeb() {

        // The payload is built at tap time from whatever page is showing, so links followed inside
        // the page change what gets shared.
        String url = wv_show.getUrl();
        wv_show.getOriginalUrl();
        String title = wv_show.getTitle();
        UMWeb web = new UMWeb(url);
        // The thumbnail is always the app launcher icon.
        web.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));

        // Title rules: a null or empty title sets no title or description; one starting with
        // "http" gets a fixed title and description; for example an 80-character title is cut to
        // its first 50 characters for both, while a 30-character one is used whole for both.
        if (title != null && !title.equals("")) {
            if (title.startsWith("http")) {
                web.setTitle("阳江融媒");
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
     * 分享到平台
     */
    private void sharePlatform(UMWeb web, int platformType) {
        com.umeng.socialize.shareboard.ShareBoardConfig c = new com.umeng.socialize.shareboard.ShareBoardConfig();
        c.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        c.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);

        c.setCancelButtonVisibility(true);
        c.setIndicatorVisibility(false);

        // Codes 1 to 4 select WEIXIN, WEIXIN_CIRCLE, SINA and QQ, any other code shares nothing,
        // and every share reports to umShareListener.
        if (platformType == 1)
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();

        else if (platformType == 2)
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();

        else if (platformType == 3)
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();

        else if (platformType == 4)
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
    }

    /**
     * 分享监听
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A finished share and a failed one both log the same "Forward" analytics event;
            // onCancel and onStart do nothing.
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * 分享dialog
     */
    private void showShareDialog() {
        // A new dialog is built on each tap, and each platform item dismisses it before starting
        // the share.
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View shareView = LayoutInflater.from(getActivity()).inflate(R.layout.share_bottom_sheet, null);
        ImageView shareWxCircle = (ImageView) shareView.findViewById(R.id.share_wxcircle);
        ImageView shareWx = (ImageView) shareView.findViewById(R.id.share_wx);
        ImageView shareWeibo = (ImageView) shareView.findViewById(R.id.share_sina);
        ImageView shareQQ = (ImageView) shareView.findViewById(R.id.share_qq);
        TextView cancel = (TextView) shareView.findViewById(R.id.share_cancel);
        shareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // setWeb runs at the moment of the click, so the share uses the page shown then.
                sharePlatform(setWeb(), 1);
            }
        });
        shareWxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });
        shareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });
        shareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(shareView);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded for the case where onCreateView never ran and the WebView was never found.
        if (wv_show != null) {
            wv_show.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_show != null) {
            wv_show.onPause();
        }

        // onPause pauses the WebView and ends the "szb" analytics page, and onResume does the
        // reverse, so each start is paired with an end.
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
