/*
 * Subclasses the Umeng WXCallbackActivity without adding or overriding any member.
 */
package com.raltetix.news.yangjiangrb.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
