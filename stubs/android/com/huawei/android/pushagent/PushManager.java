// Stand-in for Huawei Push SDK 2.x com.huawei.android.pushagent.PushManager: no push service is reached; it keeps the
// switches the app sets and whether a token was asked for.
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {
    static boolean tokenRequested;
    static boolean receiveNormalMsg = true;
    static boolean receiveNotifyMsg = true;

    public static void requestToken(Context context) {
        tokenRequested = true;
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        receiveNormalMsg = enable;
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
        receiveNotifyMsg = enable;
    }
}
