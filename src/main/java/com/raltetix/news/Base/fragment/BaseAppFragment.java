package com.raltetix.news.Base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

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

    /** Registers a receiver for the app's own broadcasts: not exported, or below API 33 under the app's signature permission. */
    protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, intentFilter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }
}
