// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.listener.VideoAllCallBack (player events for the app).
package com.shuyu.gsyvideoplayer.listener;

/**
 * Declares fewer callbacks than the library, which also has onClickStartError and onClickSeekbar.
 */
public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
