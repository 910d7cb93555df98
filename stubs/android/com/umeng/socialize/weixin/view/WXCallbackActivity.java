// Stand-in for Umeng U-Share 6.9 com.umeng.socialize.weixin.view.WXCallbackActivity (WeChat's return screen): it has nothing to receive and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
