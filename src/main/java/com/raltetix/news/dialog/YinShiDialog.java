/*
 * Shows a dimmed, non-cancelable dialog, 90% of the screen wide, with a title, an embedded web
 * page and action buttons. The constructor resolves the page address and title. setDialog then
 * inflates help_document1, binds the views and calls initView, which configures the WebView, loads
 * the page and watches scrolling to enable the confirm text near the bottom. Public setters
 * restyle or relabel the buttons and attach click actions.
 */
package com.raltetix.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;

public class YinShiDialog extends Dialog {


    private TextView iknow;
    private Button leftBtn;
    private Button rightBtn;
    private ImageView nav_back;// 返回
    private TextView nav_title;// 标题
    private FoundWebView webView;
    private String url = "";
    private String title = "";


    public YinShiDialog(Context context) {
        super(context, R.style.DialogWithDim);
        // url and title are assigned before setDialog, because initView, reached from setDialog,
        // reads both.
        this.url = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(getContext()), UrlUtil.getHelperUrl(getContext()));
        this.title = "帮助说明";
        setDialog();
    }

    private void setDialog() {
        View view = LayoutInflater.from(this.getContext()).inflate(
                R.layout.help_document1, null);
        nav_title = (TextView) view.findViewById(R.id.nav_title);
        webView = (FoundWebView) view.findViewById(R.id.webview);
        iknow = (TextView) view.findViewById(R.id.iknow);
        leftBtn = (Button) view.findViewById(R.id.left_btn);
        rightBtn = (Button) view.findViewById(R.id.right_btn);
        iknow.setTextColor(getContext().getResources().getColor(R.color.app_main_color));
        iknow.setEnabled(true);
        this.setCanceledOnTouchOutside(false);// 点击外侧触发事件
        this.setCancelable(false);// 返回键响应事件
        super.setContentView(view);
        initView(view);
        Window dialogWindow = getWindow();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Only the width changes. A 1080-pixel-wide display gives 972 pixels, and the height keeps
        // the window's current value.
        p.width = (int) (d.widthPixels * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);
    }

    private void initView(View view) {
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("gbk");
        // With a network, the page is always fetched fresh. Without one, only cached copies load,
        // so a page never cached cannot show offline.
        if (NetWorkUtil.isNetworkAvailable(getContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        // A wide viewport together with overview mode scales the page to fit the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//启用JavaScript
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        nav_title.setText(title);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Keeps every link inside this WebView. It loads the URL itself and returns true, so
            // the system does not hand the link to another app.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });


        // 滚动到距底部200像素以内时启用按钮
        webView.setOnCustomScroolChangeListener(new FoundWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t,
                                   int oldl, int oldt) {
                // Logs the same remaining distance at error level on every scroll change.
                Log.e("bug", "" + (webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView
                        .getScrollY())));
                // The remaining distance below the visible area is content height times scale,
                // minus the view height plus scrollY. For example, 3000 content units at scale 1.5
                // gives 4500. With a 1200-pixel view scrolled to 3200, 4500 - 4400 = 100, which is
                // within 200, so the confirm text is enabled.
                if ((webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView
                        .getScrollY())) <= 200) {
                    iknow.setTextColor(getContext().getResources().getColor(R.color.app_main_color));
                    iknow.setEnabled(true);

                }
            }
        });
    }

    /**
     * Applies the update_force_selector drawable as the right button's background.
     */
    public void setRightBtnForceBg() {
        rightBtn.setBackgroundResource(R.drawable.update_force_selector);
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    public void setLeftBtnText(String text) {
        leftBtn.setText(text);
    }

    public void setLeftBtnGone() {
        leftBtn.setVisibility(View.GONE);
    }

    /**
     * 设置按钮触发事件
     *
     * @param onSureListener
     */
    public void setOnSureListener(View.OnClickListener onSureListener) {
        // Clicks on the confirm text run only this listener; nothing in this class closes the
        // dialog on that click.
        iknow.setOnClickListener(onSureListener);
    }

    /**
     * Attaching a left action also makes the left button visible again, undoing setLeftBtnGone.
     */
    public void setOnLeftListener(View.OnClickListener onLeftListener) {
        leftBtn.setOnClickListener(onLeftListener);
        leftBtn.setVisibility(View.VISIBLE);
    }

}
