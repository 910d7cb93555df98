/*
 * Hosts three tabbed child pages inside content_frame through a FragmentController and keeps the
 * tab strip's highlight in step with the page that is shown. Tab numbers 1, 2 and 3 passed to
 * choseTypde match page indexes 0, 1 and 2 passed to showFragment. The "my" tab and the report
 * image need a non-empty login token, otherwise they open the login screen instead. The root view
 * is inflated once and reused, and page start and end are reported to Umeng analytics in onResume
 * and onPause.
 */
package com.raltetix.news.yangjiangrb.baoliao;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.PublishBaoliaoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;

public class TYDiscloseNewsParentFragment extends BaseAppFragment implements View.OnClickListener {
    /**
     * Cached across onCreateView calls, so inflation, view lookup and controller setup run only
     * the first time for this fragment instance.
     */
    private View view;
    private String CODE = "baoliao";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.disclose_news_fragment_layout, null);
            initView(view);
        }
        // A reused view may still be attached to the container from an earlier call, and Android
        // throws if a view that already has a parent is added again, so it is detached before
        // being returned.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;

    }

    private TextView new_baoliao;
    private TextView hot_baoliao;
    private TextView my_baoliao;
    private ImageView report_img;

    private void initView(View view) {
        report_img = (ImageView) view.findViewById(R.id.report_img);
        new_baoliao = (TextView) view.findViewById(R.id.new_baoliao);
        hot_baoliao = (TextView) view.findViewById(R.id.hot_baoliao);
        my_baoliao = (TextView) view.findViewById(R.id.my_baoliao);
        // The first state shows page 0 with tab 1 highlighted, which keeps the page and the tab
        // strip matched before any click.
        controller = FragmentController.getInstance(getActivity(), R.id.content_frame);
        controller.showFragment(0);
        choseTypde(1);
        new_baoliao.setOnClickListener(this);
        hot_baoliao.setOnClickListener(this);
        my_baoliao.setOnClickListener(this);
        report_img.setOnClickListener(this);
    }

    private SubjectBeanManager subjectBeanManager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subjectBeanManager = SubjectBeanManager.getInstance(getActivity());

    }

    private FragmentController controller;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_baoliao:
                choseTypde(1);
                controller.showFragment(0);
                break;
            case R.id.hot_baoliao:
                choseTypde(2);
                controller.showFragment(1);
                break;
            case R.id.my_baoliao:
                // A null token and an empty token both count as signed out; the login screen opens
                // and the current tab and page stay as they were.
                if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                } else {
                    choseTypde(3);
                    controller.showFragment(2);

                }
                break;
            case R.id.report_img:
                // Publishing follows the same token rule as the "my" tab: signed-out users are
                // sent to login first.
                if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));

                } else {
                    startActivity(new Intent(getActivity(), PublishBaoliaoActivity.class));
                }
                break;
        }
    }

    /**
     * Highlights the chosen tab with white text on a drawable or coloured background and resets
     * the other two to no background and #cd020a text. Any value other than 1, 2 or 3 changes
     * nothing.
     */
    private void choseTypde(int type) {
        switch (type) {
            case 1:
                new_baoliao.setBackgroundResource(R.drawable.baoliao_bg2);
                new_baoliao.setTextColor(Color.parseColor("#ffffff"));
                hot_baoliao.setBackgroundResource(0);
                hot_baoliao.setTextColor(Color.parseColor("#cd020a"));
                my_baoliao.setBackgroundResource(0);
                my_baoliao.setTextColor(Color.parseColor("#cd020a"));
                break;
            case 2:
                new_baoliao.setBackgroundResource(0);
                new_baoliao.setTextColor(Color.parseColor("#cd020a"));
                hot_baoliao.setBackgroundColor(Color.parseColor("#cd020a"));
                hot_baoliao.setTextColor(Color.parseColor("#ffffff"));
                my_baoliao.setBackgroundResource(0);
                my_baoliao.setTextColor(Color.parseColor("#cd020a"));
                break;
            case 3:
                new_baoliao.setBackgroundResource(0);
                new_baoliao.setTextColor(Color.parseColor("#cd020a"));
                hot_baoliao.setBackgroundColor(0);
                hot_baoliao.setTextColor(Color.parseColor("#cd020a"));
                my_baoliao.setBackgroundResource(R.drawable.baoliao_bg3);
                my_baoliao.setTextColor(Color.parseColor("#ffffff"));

                break;
        }
    }

    private void Goto(String key, String value, Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same name in onPause, so each visible period of this
        // page is counted once.
        MobclickAgent.onPageStart("BaoliaoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaoliaoFragment");
    }


}
