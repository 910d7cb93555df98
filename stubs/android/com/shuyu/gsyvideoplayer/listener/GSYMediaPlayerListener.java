// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener (what the manager tells the playing view).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onVideoPause();

    void onVideoResume();
}
