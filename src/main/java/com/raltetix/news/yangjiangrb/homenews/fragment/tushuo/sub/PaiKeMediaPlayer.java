/*
 * Wraps a VideoView with a MediaController that fills the frame, and keeps the last URL set so
 * that play can restart the same clip without reloading it. onPause saves the position and
 * onResume seeks back to it while a URL is set. playSwitch and onDestroy stop playback and clear
 * the URL.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Short-video player of a 拍客 page: a VideoView with the system controls. play starts a URL,
 * playSwitch changes to another one; the host forwards its pause, resume and destroy.
 */
public class PaiKeMediaPlayer extends FrameLayout {

    private VideoView videoView;
    private String url;
    private int position;

    public PaiKeMediaPlayer(Context context) {
        this(context, null);
    }

    public PaiKeMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setMediaController(new MediaController(context));
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void play(String url) {
        // The url argument must not be null, since equals is called on it. Repeating the current
        // URL only calls start again.
        if (!url.equals(this.url)) {
            this.url = url;
            videoView.setVideoPath(url);
        }
        videoView.start();
    }

    public void playSwitch(String url) {
        videoView.stopPlayback();
        // Clearing the URL makes play call setVideoPath even when the new URL equals the old one.
        this.url = null;
        play(url);
    }

    public void pause() {
        videoView.pause();
    }

    public void onPause() {
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onResume() {
        // This only seeks to the saved position; playback is not started here.
        if (url != null) {
            videoView.seekTo(position);
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
        url = null;
    }
}
