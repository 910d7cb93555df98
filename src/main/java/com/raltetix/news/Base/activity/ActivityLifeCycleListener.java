/*
 * Logs every activity lifecycle callback under one shared tag, then passes it on to
 * AppCompatActivity. Activities that extend it get a trace from onCreate to onDestroy without
 * extra code. onCreate logs before the super call, so the create entry appears before any work the
 * parent does.
 */
package com.raltetix.news.Base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class ActivityLifeCycleListener extends AppCompatActivity {
    private static final String TAG = "Activity:LifeCycle";
    /**
     * Set from the runtime class, so a subclass logs under its own class name, not this one.
     */
    private String name = getClass().getName() + " ";
    private String Level = "i";
    /**
     * Maps a one-letter level to the matching android.util.Log call. Any other string matches no
     * case and logs nothing.
     */
    private void Log(String Level, String msg) {
        switch (Level) {
            case "v":
                Log.v(TAG, msg);
                break;
            case "d":
                Log.d(TAG, msg);
                break;
            case "i":
                Log.i(TAG, msg);
                break;
            case "w":
                Log.w(TAG, msg);
                break;
            case "e":
                Log.e(TAG, msg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log(Level,name + " onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        Log(Level,name + " onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log(Level,name + " onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log(Level,name + " onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log(Level,name + " onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log(Level,name + " onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        Log(Level,name + " onRestart");
        super.onRestart();
    }
}
