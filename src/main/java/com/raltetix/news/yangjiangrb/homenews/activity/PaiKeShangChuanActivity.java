/*
 * Lays out the 拍客上传 screen: colours the status bar, wires the back button and places PaikeFragment
 * in the content frame.
 */
package com.raltetix.news.yangjiangrb.homenews.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.homenews.fragment.PaikeFragment;

/**
 * 拍客上传: hosts PaikeFragment (text, photos or a video, submitted with its own button).
 */
public class PaiKeShangChuanActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paike_shangchuan);
        // The first child of the content view is the inflated layout root; it is made to fit below
        // the status bar.
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the FragmentManager restores the fragment by itself, so adding it only
        // on a fresh start avoids stacking a second PaikeFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new PaikeFragment()).commit();
        }
    }
}
