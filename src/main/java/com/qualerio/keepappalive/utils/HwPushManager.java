/*
 * Wraps the Huawei push agent's static calls around the context passed to the first getInstance;
 * later calls ignore their context argument. enablePush requests a token, while the two setters
 * switch normal and notification message receipt on or off.
 */
package com.qualerio.keepappalive.utils;

import android.content.Context;

import com.huawei.android.pushagent.PushManager;

public class HwPushManager {

    private static HwPushManager instance;

    private Context context;

    private HwPushManager(Context context) {
        this.context = context;
    }

    public static HwPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new HwPushManager(context);
        }
        return instance;
    }

    public void setSecondaryPushEnabled(boolean enable) {
        PushManager.enableReceiveNotifyMsg(context, enable);
    }

    public void enablePush() {
        PushManager.requestToken(context);
    }

    public void setPushEnabled(boolean enable) {
        PushManager.enableReceiveNormalMsg(context, enable);
    }
}
