/*
 * A pager adapter over a replaceable list of fragments and titles. getItemPosition always reports
 * POSITION_NONE and destroyItem only logs, so a data change makes the pager re-instantiate every
 * page while the old fragments stay in the FragmentManager. instantiateItem then swaps in the
 * list's fragment at each flagged position. setDataChanged flags every page, and updateFragment
 * flags one.
 */
package com.raltetix.news.adapter;

import common.logging.core.Logger;
import common.logging.core.LoggerFactory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private Logger log = LoggerFactory.getLogger();
    protected ArrayList<Fragment> fragmentList;
    protected ArrayList<String> titles;
    protected FragmentManager fm;
    /**
     * One flag per position, parallel to fragmentList. A set flag means the page must take the
     * list's current fragment the next time it is instantiated. All flags start false, so the
     * first pages are used as the superclass finds or creates them.
     */
    protected boolean[] fragmentsUpdateFlag;

    public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, ArrayList<String> titles) {
        super(fm);
        this.fm = fm;
        this.fragmentList = fragmentList;
        this.fragmentsUpdateFlag = new boolean[this.fragmentList.size()];
        this.titles = titles;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every object makes each notifyDataSetChanged re-create all
        // pages, which is what lets flagged positions be swapped.
        return FragmentPagerAdapter.POSITION_NONE;
    }


    @Override
    public Fragment getItem(int position) {
        // A null or empty list yields null instead of an index error.
        if(fragmentList==null || fragmentList.size()<1)
            return  null;
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        if(fragmentList==null)
            return 0;
        return fragmentList.size();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        log.e("destroyItem, position: "+position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        log.e("instantiateItem, position: "+position);
        // The superclass returns the fragment already registered under this position's tag, or
        // calls getItem to add one. Example: after setDataChanged with three new fragments the
        // flags are true, true, true, so each of the three old fragments is swapped once, and
        // later visits find the new one by tag.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        // When flagged, the held fragment is replaced by the list's current one under the same
        // tag, so later lookups find the new one. The flag is cleared so the swap happens once.
        // No swap is needed when the held fragment already is the list's one.
        if(fragmentsUpdateFlag[position] && fragment != fragmentList.get(position)){
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            fragment = fragmentList.get(position);
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            ft.commitAllowingStateLoss();
            fragmentsUpdateFlag[position] =false;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(titles==null || position<0 || position>=titles.size()){
            return "";
        } else {
            return titles.get(position);
        }
    }

    /**
     * Unlike getItem, any out-of-range position or null list returns null.
     */
    public Fragment getFragment(int position){
        Fragment fragment = null;
        if(fragmentList!=null && position>=0 && position<fragmentList.size()){
            fragment = fragmentList.get(position);
        }
        return fragment;
    }

    /**
     * Flags are resized to the new list and all set, so every page takes the new fragments.
     */
    public void setDataChanged(ArrayList<Fragment> fragmentList, ArrayList<String> titles){
        this.fragmentList = fragmentList;
        this.fragmentsUpdateFlag = new boolean[this.fragmentList.size()];
        Arrays.fill(this.fragmentsUpdateFlag, true);
        this.titles = titles;
        notifyDataSetChanged();
    }
    /**
     * Flags a single position, which must lie within the flag array sized by the last list set. It
     * then forces re-instantiation so that page picks up the fragment now at that index.
     */
    public void updateFragment(int position){
        fragmentsUpdateFlag[position] = true;
        notifyDataSetChanged();
    }
}
