package com.raltetix.news.Base.fragment;

import android.content.Context;

/**
 * The app's base fragment: logs its lifecycle and keeps the context it is attached to.
 */
public class BaseAppFragment extends FragmentLifeCycleListener {
    protected Context aContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        aContext = context;
    }
}
