// Stand-in for Umeng U-Share 6.9 com.umeng.socialize.media.WBShareCallBackActivity (Sina Weibo's return screen): it has nothing to receive and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
