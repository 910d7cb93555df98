package com.raltetix.news.yangjiangrb;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博分享接收Activity
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
