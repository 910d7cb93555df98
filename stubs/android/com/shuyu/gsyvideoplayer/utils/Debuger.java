// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.utils.Debuger (debug log), handing on to android.util.Log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfError(String msg) {
        Log.e("GSYVideoPlayer", msg);
    }
}
