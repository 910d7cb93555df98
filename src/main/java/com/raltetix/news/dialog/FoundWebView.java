/*
 * A WebView that passes each scroll-position change to one listener, so callers can react to how
 * far the page has been scrolled.
 */
package com.raltetix.news.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FoundWebView extends WebView {
    ScrollInterface web;

    public FoundWebView(Context context) {
        super(context);
    }

    public FoundWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the WebView's own handling, with the same new and old offsets. The listener
        // must be set before the view can scroll, because it is called without a check.
        web.onSChanged(l, t, oldl, oldt);
    }

    /**
     * 设置滚动位置变化的回调
     */
    public void setOnCustomScroolChangeListener(ScrollInterface t) {
        this.web = t;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

}
