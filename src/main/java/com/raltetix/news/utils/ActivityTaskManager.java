package com.raltetix.news.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Open activities by name, so a later screen can close an earlier one. */
public class ActivityTaskManager {
    private static final ActivityTaskManager INSTANCE = new ActivityTaskManager();
    private final Map<String, Activity> activities = new HashMap<>();

    public static ActivityTaskManager getInstance() {
        return INSTANCE;
    }

    public void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    /** Forgets the activity and finishes it. */
    public void removeActivity(String name) {
        Activity activity = activities.remove(name);
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean containsName(String name) {
        return activities.containsKey(name);
    }
}
