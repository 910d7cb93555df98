/*
 * Scheduled job that, when the keep-alive flag in SharePrefs is set, starts DaemonService as a
 * foreground service and also starts PlayerMusicService, then finishes without rescheduling.
 */
package com.qualerio.keepappalive.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.qualerio.keepappalive.utils.Contants;
import com.qualerio.keepappalive.utils.SharePrefs;

/**
 * JobScheduler定时任务：保活开启时重新拉起守护服务
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (SharePrefs.getInstance().getBoolean(Contants.SharePrefs.isRunningKeepAliveKey)) {
            try {
                ContextCompat.startForegroundService(this, new Intent(getApplicationContext(), DaemonService.class));
                startService(new Intent(getApplicationContext(), PlayerMusicService.class));
            } catch (IllegalStateException e) {
                // 后台启动服务被系统拒绝（Android 8及以上）
            }
        }
        // The work runs synchronously, so the job is finished here, and false is returned to say
        // nothing is still running.
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
