/*
 * Pager adapter over a fixed list of fragments that never removes a page once created and keeps
 * the page currently on screen in currentFragment for callers.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.raltetix.news.adapter.MainPagerAdapter;

import java.util.ArrayList;

public class SCPagerAdapter extends MainPagerAdapter {
    public Fragment currentFragment;
    public SCPagerAdapter(FragmentManager fm,
                                ArrayList<Fragment> fragmentList, ArrayList<String> titleList) {
        super(fm, fragmentList, titleList);
    }

    // pages are kept instead of being destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){

    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this whenever a page becomes the main one; the object is assumed to be
        // the Fragment for that page.
        currentFragment = (Fragment)object;
        super.setPrimaryItem(container, position, object);
    }

}
