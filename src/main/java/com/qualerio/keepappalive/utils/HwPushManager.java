package com.qualerio.keepappalive.utils;

import android.content.Context;

import com.huawei.android.pushagent.b_2;

public class HwPushManager {

    private static HwPushManager instance;

    private Context context;

    private HwPushManager(Context context) {
        this.context = context;
    }

    /**
     * The first context passed in is kept; later ones are ignored.
     */
    public static HwPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new HwPushManager(context);
        }
        return instance;
    }

    public void setSecondaryPushEnabled(boolean enable) {
        b_2.b(context, enable);
    }

    public void enablePush() {
        b_2.c(context);
    }

    public void setPushEnabled(boolean enable) {
        b_2.a(context, enable);
    }
}
