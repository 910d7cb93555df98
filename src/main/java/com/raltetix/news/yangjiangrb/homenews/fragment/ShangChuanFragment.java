/*
 * Shows a swipeable set of upload forms under a row of tab labels and submits whichever form is
 * selected when the save label is tapped. onCreateView inflates the root only once, creates each
 * child form once and reuses them, then wires a ViewPager whose adapter pages are paikeFragment at
 * index 0 and publishBaoliaoFragment at index 1. Tabs and pager stay in step through one path:
 * swiping calls performClick on a tab, and a tab click updates selection, colours and the current
 * page. Saving reads the selected tab, picks the matching form, then checks login, text, network
 * and attachments before calling the form's publishBaoliao.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.adapter.SCPagerAdapter;

import java.util.ArrayList;

/**
 * 上传资料
 */

public class ShangChuanFragment extends BaseAppFragment implements View.OnClickListener{
    /**
     * Kept across onCreateView calls so the same view tree, and what the user typed into it,
     * survives while the fragment instance lives.
     */
    private View mVRoot;
    private TextView tv_one,tv_two,tv_three;
    public ViewPager mViewPager;
    private SCPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private TextView profile_save;
    /**
     * Child forms are stored in fields so each is built once per host instance and reused whenever
     * the view is created again.
     */
    PaikeFragment paikeFragment;

    PublishBaoliaoFragment publishBaoliaoFragment;
    TouGaoFragment touGaoFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.fragment_shangchuan, null);
        }
        // A cached root can still be attached to the previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }
        profile_save = (TextView) mVRoot.findViewById(R.id.profile_save);
        profile_save.setOnClickListener(this);

        mViewPager = (ViewPager) mVRoot.findViewById(R.id.viewPager);
        // The order of this list sets page indices, paikeFragment at 0 and publishBaoliaoFragment
        // at 1, which are the positions onClick maps tabs to.
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (publishBaoliaoFragment == null){
            publishBaoliaoFragment=new PublishBaoliaoFragment();
        }

        if (paikeFragment == null) {
            paikeFragment = new PaikeFragment();
        }

        // touGaoFragment is not placed in the pager list; the save handler uses this field
        // directly when the third tab is selected.
        if (touGaoFragment == null) {
            touGaoFragment = new TouGaoFragment();
        }
        fragments.add(paikeFragment);
        fragments.add(publishBaoliaoFragment);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("爆料");
        titles.add("爆料");
        mAdapter = new SCPagerAdapter(getChildFragmentManager(), fragments, titles);
        // Keeping up to two pages alive on each side keeps neighbouring forms, and their input,
        // from being destroyed while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        // The pager is reused with the cached root, so old listeners are cleared first to stop
        // them piling up on each onCreateView.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe is routed through the tab click handler so tab state follows the page;
                // the isSelected guard there stops the resulting setCurrentItem from looping back
                // here.
                switch (position) {
                    case 0:
                        tv_one.performClick();
                        break;
                    case 1:
                        tv_two.performClick();
                        break;

                    case 2:
                        tv_three.performClick();
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener above reads these fields only when a page change fires, after they are
        // assigned here.
        tv_one = (TextView) mVRoot.findViewById(R.id.tv_one);
        tv_two = (TextView) mVRoot.findViewById(R.id.tv_two);
        tv_three = (TextView) mVRoot.findViewById(R.id.tv_three);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        // Selects the first tab on start; on a reused view where tv_one is already selected, the
        // guard in onClick makes this do nothing.
        tv_one.performClick();

        return mVRoot;
    }


    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                // The guard breaks the cycle with onPageSelected: setCurrentItem(0) fires
                // onPageSelected(0), which clicks tv_one again, and that second click stops here
                // because tv_one is now selected.
                if (!tv_one.isSelected()){
                    tv_one.setSelected(true);
                    tv_two.setSelected(false);
                    tv_three.setSelected(false);

                    tv_one.setTextColor(getResources().getColor(R.color.app_main_color));
                    tv_two.setTextColor(getResources().getColor(R.color.black));
                    tv_three.setTextColor(getResources().getColor(R.color.black));

                    mViewPager.setCurrentItem(0);
                }
                break;

            case R.id.tv_two:
                if (!tv_two.isSelected()){
                    tv_one.setSelected(false);
                    tv_two.setSelected(true);
                    tv_three.setSelected(false);

                    tv_one.setTextColor(getResources().getColor(R.color.black));
                    tv_two.setTextColor(getResources().getColor(R.color.app_main_color));
                    tv_three.setTextColor(getResources().getColor(R.color.black));

                    mViewPager.setCurrentItem(1);
                }

                break;
            case R.id.tv_three:
                if (!tv_three.isSelected()){
                    tv_one.setSelected(false);
                    tv_two.setSelected(false);
                    tv_three.setSelected(true);

                    tv_one.setTextColor(getResources().getColor(R.color.black));
                    tv_two.setTextColor(getResources().getColor(R.color.black));
                    tv_three.setTextColor(getResources().getColor(R.color.app_main_color));

                    mViewPager.setCurrentItem(2);
                }

                break;
            case R.id.profile_save:
                // Maps the selected tab to a form index: tv_one gives 0, tv_two gives 1, tv_three
                // gives 2.
                int position = 0;
                if (tv_one.isSelected()) {
                    position = 0;
                } else if (tv_two.isSelected()) {
                    position = 1;
                } else if (tv_three.isSelected()) {
                    position = 2;
                } else {
                    // no tab selected: use the second page
                    position = 1;
                }

                // One variable of the base form type lets a single path below serve every form;
                // the casts compile because PaikeFragment and TouGaoFragment are its subtypes.
                PublishBaoliaoFragment fragment = null;

                if (position == 0) {
                    fragment = (PaikeFragment) mAdapter.getFragment(position);
                } else if (position == 1) {
                    fragment = (PublishBaoliaoFragment) mAdapter.getFragment(position);
                } else if (position == 2) {
                    fragment = touGaoFragment;

                }

                // Users who are not logged in are sent to UserLoginActivity through the form's
                // int2Activity helper instead of posting.
                if(BaseApp.isLogin()){
                   // If the selected form has no text field yet, the click only logs and returns.
                   if(null==fragment.feedback_content){

                       Log.d("bug","fragment="+fragment);
                       Log.d("bug","feeback_content=null");
                       return;
                   }
                    // A null text value is turned into "" so the single emptiness test below
                    // covers both cases.
                    String stext = fragment.feedback_content.getText() == null ? "" : fragment.feedback_content.getText().toString();
                    if (stext == null || stext.equals("")) {
                        ToastUtils.showShort(fragment.context,getResources().getString(R.string.no_content));
                    } else {
                        if(NetWorkUtil.isNetworkAvailable(fragment.context)){
                            // At least one picked photo or a non-empty video path is required
                            // before posting.
                            if (fragment.selectedPhotos.size() == 0 && (fragment.filePath == null || fragment.filePath.equals(""))) {
                                ToastUtils.showShort(fragment.context,getResources().getString(R.string.no_attchment));
                            } else {
                                // The button is disabled to block duplicate posts and is enabled
                                // again by either callback.
                                profile_save.setEnabled(false);
                            fragment.publishBaoliao(new PublishBaoliaoFragment.HttpCallBack() {
                                @Override
                                public void onFailure() {
                                    profile_save.setEnabled(true);
                                }

                                @Override
                                public void onSuccess() {
                                    profile_save.setEnabled(true);
                                }
                            });
                        }

                        }else{
                            ToastUtils.showShort(fragment.context,getResources().getString(R.string.no_net));
                        }

                    }
                }else{
                    fragment.int2Activity(getActivity(), UserLoginActivity.class);
                }

                break;
        }
    }


}
