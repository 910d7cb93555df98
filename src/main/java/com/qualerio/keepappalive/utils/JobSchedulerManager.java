/*
 * Schedules and cancels a persisted periodic job for AliveJobService through the system
 * JobScheduler. Every call is guarded by a Lollipop check, because JobScheduler only exists from
 * API 21. The singleton keeps the context from its first getInstance call.
 */
package com.qualerio.keepappalive.utils;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.qualerio.keepappalive.service.AliveJobService;

public class JobSchedulerManager {

    private static final String LOG_TAG = "JobSchedulerManager";

    private static JobSchedulerManager instance;

    private JobScheduler jobScheduler;

    /**
     * Static yet set from the constructor, so it holds the context of the first getInstance call.
     */
    private static Context context;

    /**
     * Fixed id, so scheduling again replaces the existing job rather than adding a second one.
     */
    private static final int JOB_ID = 32802;

    private JobSchedulerManager(Context c) {
        context = c;
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public final static JobSchedulerManager getInstance(Context context) {
        if (instance == null) {
            instance = new JobSchedulerManager(context);
        }
        return instance;
    }

    public static boolean isBelowLollipop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void cancelJobs() {
        if (isBelowLollipop()) {
            return;
        }
        jobScheduler.cancelAll();
        Log.e(LOG_TAG, "cancelAll是不是就是清除所有的任务了?");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void scheduleJob() {
        if (isBelowLollipop()) {
            return;
        }
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, AliveJobService.class));
        // The system clamps periodic intervals to a platform minimum on newer versions, so 3000 ms
        // is not honoured as three seconds there.
        builder.setPeriodic(3000);
        // A persisted job survives reboot but requires the RECEIVE_BOOT_COMPLETED permission, or
        // schedule throws.
        builder.setPersisted(true);
        // The job runs only while the device is charging.
        builder.setRequiresCharging(true);
        JobInfo jobInfo = builder.build();
        jobScheduler.schedule(jobInfo);
    }


}
