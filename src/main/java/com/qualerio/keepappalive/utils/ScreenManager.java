/*
 * Opens and closes the single-pixel activity that KeepAliveManager toggles on screen-off and
 * screen-on. Starting uses the stored context with NEW_TASK. Finishing acts only on an activity
 * previously passed to setActivity, held weakly so it can still be collected.
 */
package com.qualerio.keepappalive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qualerio.keepappalive.activity.SinglePixelActivity;

import java.lang.ref.WeakReference;

public class ScreenManager {

    private static final String LOG_TAG = "ScreenManager";

    private Context context;

    /**
     * Weak so a finished activity is not kept alive by this singleton.
     */
    private WeakReference<Activity> activityRef;

    private ScreenManager(Context c) {
        context = c;
    }

    private static ScreenManager instance;

    public static ScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context);
        }
        return instance;
    }

    /**
     * start SinglePixelActivity
     */
    public void startSinglePixelActivity() {
        if (ContantsUtils.isDebug()) {
            Log.d(LOG_TAG, "准备启动SinglePixelActivity...");
        }
        Intent intent = new Intent(context, SinglePixelActivity.class);
        // Required because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * end SinglePixelActivity
     */
    public void finishSinglePixelActivity() {
        if (ContantsUtils.isDebug()) {
            Log.d(LOG_TAG, "准备结束SinglePixelActivity...");
        }
        // Both null checks matter: setActivity may never have been called, or the activity may
        // already be collected.
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

}
