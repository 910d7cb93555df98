/*
 * Service that puts itself in the foreground with a minimal notification each time it is started,
 * and returns START_STICKY so the system restarts it after it is killed.
 */
package com.qualerio.keepappalive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * 前台守护服务：以前台通知提高进程优先级
 */
public class DaemonService extends Service {

    private static final int NOTICE_ID = 100;

    private static final String CHANNEL_ID = "keep_alive";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Android O and later need a channel before a notification can be posted; creating a
            // channel that already exists is allowed, so repeated starts pass through here.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台运行", NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(getApplicationInfo().icon);
        // startForeground must follow startForegroundService promptly, and AliveJobService starts
        // this service that way.
        startForeground(NOTICE_ID, builder.build());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
