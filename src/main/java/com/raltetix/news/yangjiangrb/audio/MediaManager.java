/*
 * Keeps at most one MediaPlayer in a static field. playSound releases the previous player, builds
 * a new one for the URL and starts it when asynchronous preparation ends; release frees the
 * current one.
 */
package com.raltetix.news.yangjiangrb.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * One MediaPlayer for the voice items of the live rooms: playing a sound stops the one before it.
 */
public class MediaManager {

    private static MediaPlayer mediaPlayer;

    public static void playSound(String url, MediaPlayer.OnCompletionListener onCompletionListener) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; playback starts in onPrepared above, not here.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // On a bad URL or prepare error the field ends up null, so a later release does
            // nothing.
            release();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
