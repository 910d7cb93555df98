package com.raltetix.news;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's ShadowActivity finishes the activity on back itself, without popping its fragment back stack and
 * without the app's own finish(); this shadow (named in robolectric.properties) takes its place, keeping the rest of
 * it, and runs the framework's back handling: pop the back stack, else finish() as the system asks of the activity.
 */
@Implements(Activity.class)
public class RealActivityBack extends ShadowActivity {
    @Implementation
    protected void onBackPressed() {
        FragmentManager fm = realActivity.getFragmentManager();
        if (!fm.isStateSaved() && fm.popBackStackImmediate()) return;
        realActivity.finish();
    }
}
