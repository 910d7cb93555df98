/*
 * A started service that plays a bundled silent clip on a loop. onCreate builds one looping
 * MediaPlayer, each start command starts it, and onDestroy stops and releases it.
 */
package com.qualerio.keepappalive.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.raltetix.news.yangjiangrb.R;

/**
 * 循环播放一段无声音频，使进程保持前台优先级
 */
public class PlayerMusicService extends Service {

    private MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.system_silent);
        mMediaPlayer.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mMediaPlayer.start();
        // START_STICKY asks the system to recreate the service after it is killed, so onCreate and
        // onStartCommand run again and the loop resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mMediaPlayer.stop();
        mMediaPlayer.release();
        super.onDestroy();
    }
}
