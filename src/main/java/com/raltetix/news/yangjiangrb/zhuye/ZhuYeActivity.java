/*
 * Shows a cameraman's profile: a header with name and avatar above a ViewPager whose first page is
 * always the PaiKeListZuoPinFragment list. A second tab and page, PaiKeListXiHuangFragment, are
 * added only when the "isUser" intent extra is true. Tab clicks and page swipes are kept in step:
 * onClick updates the selected state, colours, underline and current page, and onPageSelected
 * clicks the matching tab, which does nothing if that tab is already selected. The activity
 * listens on EventBus for "zuopin=N" and "xihuang=N" strings and puts the counts into the tab
 * labels.
 */
package com.raltetix.news.yangjiangrb.zhuye;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.SCPagerAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class ZhuYeActivity<T> extends BaseAppActivity implements View.OnClickListener {
    private SCPagerAdapter mAdapter;
    public ViewPager mViewPager;
    private TextView tv_one, tv_two;
    private View line_one, line_two;
    private ImageView me_image;
    private TextView me_login;
    /**
     * Both fields are null when onCreate runs on a new instance, so the null checks there always
     * build new fragments.
     */
    PaiKeListZuoPinFragment listFragment1;
    PaiKeListXiHuangFragment listFragment2;


    /**
     * An empty name clears the label. The image path is resolved against the resource base URL,
     * and if the result is empty the default big avatar is shown.
     */
    private void setInfo(String login, String url) {

        if (!login.isEmpty()) {
            me_login.setText(login);
        } else {
            me_login.setText("");
        }

        url = StringUrlUtil.ResUrl(UrlUtil.getResStaticUrl(this), url);
        if (!url.isEmpty()) {
            GlideImageUtils.LoadCircleImage(ZhuYeActivity.this, url, me_image);
        } else {
            me_image.setImageResource(R.mipmap.avatar_big);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_one:
                // The selected check makes a second click a no-op, so a performClick from
                // onPageSelected does not set the page again and start a loop.
                if (!tv_one.isSelected()) {
                    tv_one.setSelected(true);
                    tv_two.setSelected(false);
                    tv_one.setTextColor(this.getResources().getColor(R.color.app_main_color));
                    tv_two.setTextColor(this.getResources().getColor(R.color.black));
                    line_one.setVisibility(View.VISIBLE);
                    line_two.setVisibility(View.GONE);
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv_two:
                if (!tv_two.isSelected()) {
                    tv_one.setSelected(false);
                    tv_two.setSelected(true);
                    tv_one.setTextColor(this.getResources().getColor(R.color.black));
                    tv_two.setTextColor(this.getResources().getColor(R.color.app_main_color));
                    line_one.setVisibility(View.GONE);
                    line_two.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(1);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        int sdk = Build.VERSION.SDK_INT;
        // Only on API 21 and 22 is the status bar coloured by hand here.
        if (sdk >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION_CODES.M > sdk) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // Applied on every version and replaces the flags set in the block above; the
        // light-status-bar flag has effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        setContentView(R.layout.activity_zhuye);
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        // The first child of the content frame is the root of activity_zhuye, and the views below
        // are looked up under it.
        final View vi = view.getChildAt(0);
        InitSystemBar.initSystemBar(this, vi);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        boolean isUser=getIntent().getBooleanExtra("isUser",false);
        mViewPager = (ViewPager) vi.findViewById(R.id.viewPager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (listFragment1 == null) {
            listFragment1 = PaiKeListZuoPinFragment.newInstance(isUser,getIntent().getStringExtra("id"));
        }
        fragments.add(listFragment1);

        ArrayList<String> titles = new ArrayList<>();
        titles.add("作品");
        tv_two = (TextView) vi.findViewById(R.id.tv_two);
        // Only the owner's own profile gets the second page, its title and a click listener on the
        // second tab.
        if (isUser){
            if (listFragment2 == null) {
                listFragment2 = new PaiKeListXiHuangFragment();
            }
            fragments.add(listFragment2);
            titles.add("喜欢");
            vi.findViewById(R.id.rl_two).setVisibility(View.VISIBLE);
            tv_two.setOnClickListener(this);
        }
        line_one = vi.findViewById(R.id.line_one);
        line_two = vi.findViewById(R.id.line_two);

        mAdapter = new SCPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit of 2 keeps both pages alive, so their lists are not rebuilt when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tv_one.performClick();
                        break;
                    case 1:
                        tv_two.performClick();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tv_one = (TextView) vi.findViewById(R.id.tv_one);
        tv_one.setOnClickListener(this);
        // Runs after tv_two and both underline views are bound, because onClick uses all of them;
        // it selects the first tab and page 0.
        tv_one.performClick();//初始化时选中第一页标题.

        me_login = (TextView) vi.findViewById(R.id.me_login);
        me_image = (ImageView) vi.findViewById(R.id.me_image);

        if (isUser) {
            // The stored login JSON also gives the token, which is handed to BaseApp before the
            // header is filled from its userinfo.
            String json = (String) SPUtils.get(this, "TB_login", "");
            if (json != null && !json.equals("")) {
                JSONObject jsonObject = JSON.parseObject(json);
                String token = jsonObject.getString("token");
                BaseApp.setToken(token);
                JSONObject userinfo = jsonObject.getJSONObject("userinfo");
                setInfo(userinfo.getString("name"), userinfo.getString("imgUrl"));
            }
        } else {
            setInfo(getIntent().getStringExtra("name"), getIntent().getStringExtra("imageUrl"));
        }
        // Registered after the views exist, because count messages update tv_one and tv_two;
        // unregistered again in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onGetMessage(String type){
        if (type.contains("zuopin=")){
            String si=type.replace("zuopin=","");
            tv_one.setText("作品 "+si);
        }else if(type.contains("xihuang=")){
            String si=type.replace("xihuang=","");
            tv_two.setText("喜欢 "+si);
        }
    }
}
