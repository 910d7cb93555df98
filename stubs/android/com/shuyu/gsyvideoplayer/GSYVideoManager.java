// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.GSYVideoManager (the shared manager and the full-screen player it tracks).
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager extends GSYVideoBaseManager {
    public static final int FULLSCREEN_ID = 0x7f0f0001;
    private static GSYVideoManager videoManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Leaves full screen if a player is showing it; false when none is. */
    public static boolean backFromWindowFull(Context context) {
        return GSYVideoPlayer.quitFullscreen();
    }

    public static void releaseAllVideos() {
        if (videoManager != null) {
            videoManager.releaseMediaPlayer();
        }
    }
}
