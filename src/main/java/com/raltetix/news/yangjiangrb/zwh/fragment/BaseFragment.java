/*
 * Gives pager fragments a lazy first load: the view is inflated from getLayoutId() and passed to
 * initView, then initData runs. fetchData runs once, from whichever of onActivityCreated or
 * setUserVisibleHint comes last with the fragment visible. Both callbacks go through
 * prepareFetchData, which needs the user-visible hint, a created view and no earlier fetch.
 */
package com.raltetix.news.yangjiangrb.zwh.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pager fragments: inflates getLayoutId(), then initView and initData; fetchData runs
 * once, the first time the fragment is visible with its view made.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private boolean isViewInitiated;
    private boolean isDataFetched;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint may arrive before this callback; the flag keeps fetchData from
        // running until the view exists.
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (getUserVisibleHint() && isViewInitiated && !isDataFetched) {
            fetchData();
            // The flag is never reset, so a fragment whose view is destroyed and made again does
            // not fetch a second time.
            isDataFetched = true;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public void initData() {
    }

    public abstract void fetchData();
}
