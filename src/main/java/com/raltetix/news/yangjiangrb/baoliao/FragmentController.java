/*
 * Keeps one static controller per FragmentManager that owns the three 爆料 list fragments inside a
 * container. The constructor adds every fragment once under the tags "baoliao_0" to "baoliao_2".
 * showFragment then hides all three and shows the one at the given position, so switching never
 * re-creates a list.
 */
package com.raltetix.news.yangjiangrb.baoliao;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.raltetix.news.yangjiangrb.baoliao.fragment.BaoliaoMineFragment;
import com.raltetix.news.yangjiangrb.baoliao.fragment.newVersion.TYBaoliaoHotestFragment;
import com.raltetix.news.yangjiangrb.baoliao.fragment.newVersion.TYBaoliaoLatestFragment;

import java.util.ArrayList;

/**
 * Shows one of the three 爆料 lists (0 new, 1 hot, 2 mine) in the container and hides the others.
 * All three are added once, so each keeps its list while hidden.
 */
public class FragmentController {

    private int containerId;
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;

    /**
     * Shared across calls, so repeated getInstance calls from the same activity reuse the same
     * fragments.
     */
    private static FragmentController controller;

    public static FragmentController getInstance(FragmentActivity activity, int containerId) {
        // A new activity gets a new controller; the same activity keeps its fragments.
        if (controller == null || controller.fm != activity.getSupportFragmentManager()) {
            controller = new FragmentController(activity, containerId);
        }
        return controller;
    }

    private FragmentController(FragmentActivity activity, int containerId) {
        this.containerId = containerId;
        fm = activity.getSupportFragmentManager();
        initFragment();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(new TYBaoliaoLatestFragment());
        fragments.add(new TYBaoliaoHotestFragment());
        fragments.add(new BaoliaoMineFragment());

        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // After the activity is recreated, the FragmentManager already holds the tagged
            // fragments. Reusing them avoids adding a second copy of each list on top of the old
            // one.
            Fragment restored = fm.findFragmentByTag("baoliao_" + i);
            if (restored != null) {
                fragments.set(i, restored);
            } else {
                ft.add(containerId, fragments.get(i), "baoliao_" + i);
            }
        }
        // commitAllowingStateLoss lets this run even after the activity has saved its state,
        // instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * position must be 0, 1 or 2; any other value throws from fragments.get.
     */
    public void showFragment(int position) {
        // Hiding and showing run as two separate transactions, in this order, so exactly one list
        // is left visible.
        hideFragments();
        fm.beginTransaction().show(fragments.get(position)).commitAllowingStateLoss();
    }

    private void hideFragments() {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }
}
