/*
 * Copies the caller's "title" extra into "titleName" on the intent before super.onCreate runs.
 */
package com.raltetix.news.activity;

import android.os.Bundle;

/**
 * 协议、隐私政策、帮助页：WebActivity 打开 extra "url"，标题取调用方给的 extra "title"。
 */
public class HelpDocumentActivity extends WebActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("titleName", getIntent().getStringExtra("title"));
		super.onCreate(savedInstanceState);
	}
}
