package com.raltetix.news.yangjiangrb.zwh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.raltetix.news.adapter.MainPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pager adapter of fragments with their tab titles (titles[i] belongs to fragments[i]).
 */
public class BaseFragmentAdapter extends MainPagerAdapter {

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, new ArrayList<>(fragments), new ArrayList<>(Arrays.asList(titles)));
    }
}
