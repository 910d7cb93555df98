/*
 * Adds a three-argument shortcut that calls the four-argument openWebWindowByContent, passing null
 * as the last argument.
 */
package com.raltetix.news.activity;

import android.content.Context;

/**
 * 服务页（生活服务、政务号按钮）：由 WebActivity 打开地址并显示标题。
 */
public class WebServiceActivity extends WebActivity {
	public static void openWebWindowByContent(Context context, String url, String title) {
		openWebWindowByContent(context, url, title, null);
	}
}
