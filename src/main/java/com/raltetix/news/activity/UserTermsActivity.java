package com.raltetix.news.activity;

/**
 * 用户条款页：WebActivity 打开 extra "url"。
 */
public class UserTermsActivity extends WebActivity {
}
