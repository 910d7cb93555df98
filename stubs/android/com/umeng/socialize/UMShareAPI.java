// Stand-in for Umeng U-Share 6.9 com.umeng.socialize.UMShareAPI: sign-in completes at once with the fixed test account held here for each platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The account a platform hands out: uid, name and iconurl. */
    public static Map<String, String> account(SHARE_MEDIA platform) {
        Map<String, String> data = new HashMap<>();
        String key = platform.name().toLowerCase();
        data.put("uid", key + "_test_uid");
        data.put("name", platform.getShowWord() + "测试用户");
        data.put("iconurl", "http://thirdparty.example/avatar/" + key + ".png");
        return data;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, account(platform));
            }
        });
    }

    /** No platform app was started, so no result is waiting here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
