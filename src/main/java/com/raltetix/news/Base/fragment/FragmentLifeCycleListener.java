/*
 * Logs each fragment lifecycle callback under one shared tag, named by the runtime subclass. Each
 * callback logs and calls the support Fragment's own version, except onCreateView. onCreate and
 * onAttach call super before logging, and the other callbacks log first.
 */
package com.raltetix.news.Base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentLifeCycleListener extends Fragment {
    private static final String TAG = "Fragment:LifeCycle";
    /**
     * Read from the runtime class at construction, so subclasses log under their own names.
     */
    private String name = getClass().getName() + " ";
    private String Level = "i";

    /**
     * Chooses the android.util.Log method from a one-letter level. An unknown level logs nothing.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null without calling super. A subclass that does not override this method gets a
        // fragment with no view, and its onViewCreated is not called.
        Log(Level, name + "onCreateView");
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log(Level, name + "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log(Level, name + "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log(Level, name + "onAttach");

    }

    @Override
    public void onStart() {
        Log(Level, name + "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log(Level, name + "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log(Level, name + "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log(Level, name + "onStop");
        super.onStop();
    }

    @Override
    public void onDetach() {
        Log(Level, name + "onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        Log(Level, name + "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log(Level, name + "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log(Level, name + "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }
}
