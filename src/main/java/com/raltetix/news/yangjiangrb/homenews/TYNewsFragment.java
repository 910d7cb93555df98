/*
 * Builds the main news screen: a ViewPager of channel fragments under a sliding tab strip, built
 * from JSON strings kept in shared preferences. On the first view creation it checks the stored
 * config, refills the subject database from the subject JSON, and, when the home-index JSON is
 * present, turns each entry into a tab name, a fragment and a code. These go into three parallel
 * lists whose indexes match pager positions. Channels are switched by sending a VIEWPAGE_NOTICE
 * broadcast with a "code" extra, which the inner receiver looks up in codes to move the pager.
 * Selecting a page releases videos, records currentIndex and reports an "open_subject" action, and
 * settling tells MainActivity which tab label to show.
 */
package com.raltetix.news.yangjiangrb.homenews;

import common.logging.core.Logger;
import common.logging.core.LoggerFactory;
import com.umeng.analytics.MobclickAgent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.adapter.MainPagerAdapter;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.ui.widegt.PagerSlidingTabStrip2;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.AppConfigUtil;
import com.raltetix.news.yangjiangrb.apputils.BroadcastInstance;
import com.raltetix.news.yangjiangrb.homenews.fragment.HomeFragmentNew;
import com.raltetix.news.yangjiangrb.homenews.fragment.LifeNewsFragment;
import com.raltetix.news.yangjiangrb.homenews.fragment.PaikeListFragment;
import com.raltetix.news.yangjiangrb.homenews.fragment.PublicNewsFragmentNew;
import com.raltetix.news.yangjiangrb.homenews.fragment.TYHotNewsFragment;
import com.raltetix.news.yangjiangrb.homenews.fragment.TuiJianFragment;
import com.raltetix.news.yangjiangrb.homenews.fragment.VideoNewsFragment;
import com.raltetix.news.yangjiangrb.homenews.fragment.YangJiangHaoFragment;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.TuShuoFragment;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectBean;
import com.raltetix.news.yangjiangrb.mine.activity.MineActivity;
import com.raltetix.news.yangjiangrb.search.activity.SearchNewsActivity;
import com.raltetix.news.yangjiangrb.service.SZBFragmentNew;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.weishi.WeiShiFragmentNew;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class TYNewsFragment extends BaseAppFragment {


    private ImageView mine;
    private ImageView iv_bt_drawer;
    private TextView news_search;
    private Logger log = LoggerFactory.getLogger();
    private SubjectBeanManager subjectBeanManager;
    /**
     * Action of the broadcast that selects a page. The intent's "code" extra is matched against
     * codes, not against a position.
     */
    public static final String VIEWPAGE_NOTICE = "com.yj.change_position";
    private ViewPagePositionReceiver viewPagePositionReceiver;
    private MainPagerAdapter mAdapter;
    public ViewPager mViewPager;
    private PagerSlidingTabStrip2 tabs;
    private DisplayMetrics dm;
    /**
     * Pager position last reported by onPageSelected. It is read only when scrolling stops, so it
     * must index codes.
     */
    private int currentIndex = 0;
    /**
     * Set in onCreate and cleared after onCreateView sends the "shouye" selection broadcast, so
     * that broadcast goes out once per fragment instance.
     */
    public boolean isFirstLaunch;
    /**
     * tabNames, codes and mFragments are filled together by setNewTab in the same order, so index
     * i of each describes pager page i. Both picture channels store "tushuo" in codes instead of
     * their server code.
     */
    private ArrayList<String> tabNames = new ArrayList<>();
    private ArrayList<String> codes = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Entries parsed by setHomeTab, which appends to this list without clearing it.
     */
    private ArrayList<SubjectBean> sbList = new ArrayList<>();
    /**
     * Root view inflated once and kept across view recreation; onCreateView reuses it instead of
     * inflating again.
     */
    private View mVRoot;

    /**
     * The value is stored under key, and id under "id". NEW_TASK lets
     * this start from a non-activity Context. CLEAR_TOP removes activities above an existing
     * instance of cls.
     */
    private void Goto(Context context, String key, String value, String id, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Finds the header views and the pager in mVRoot and wires their listeners. It must run after
     * mVRoot is inflated and before setNewTab, which uses mViewPager and tabs.
     */
    private void initView() {
        mine = (ImageView) mVRoot.findViewById(R.id.mine);
        news_search = (TextView) mVRoot.findViewById(R.id.news_search);
        Drawable drawable2 = getResources().getDrawable(R.mipmap.sousuo1);
        // setCompoundDrawables draws only with bounds set; 40 here is raw pixels, not dp, so the
        // icon's size changes with screen density.
        drawable2.setBounds(0, 0, 40, 40);
        news_search.setCompoundDrawables(drawable2, null, null, null);
        iv_bt_drawer = (ImageView) mVRoot.findViewById(R.id.iv_bt_drawer);
        mViewPager = (ViewPager) mVRoot.findViewById(R.id.id_viewpager);

        dm = getResources().getDisplayMetrics();
        tabs = (PagerSlidingTabStrip2) mVRoot.findViewById(R.id.tabs);
        // The page listener is set on the tab strip, not directly on the pager.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                log.e("onPageScrollStateChanged, arg0: " + state);
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // The pager has settled. currentIndex was set by onPageSelected,
                    // so this reads the page now shown. It throws if codes is empty, and the cast
                    // requires the host to be MainActivity.
                    if (!codes.get(currentIndex).equals("weishi")) {
                        ((MainActivity) getActivity()).setTab("微视1");
                    } else {
                        ((MainActivity) getActivity()).setTab("微视");
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                log.e("onPageScrolled, arg0: " + arg0);
            }

            @Override
            public void onPageSelected(int position) {
                log.e("onPageSelected, arg0: " + position);
                // On each selection, all players are stopped and the BroadcastInstance broadcast
                // is sent before the position is stored and the opened channel is reported.
                JZVideoPlayer.releaseAllVideos();
                new BroadcastInstance(getContext()).sendBroadCast();
                Log.d("bug", "发送广播1");
                currentIndex = position;
                // startSubject reads codes.get(position), so pager positions must stay in step
                // with codes.
                startSubject(codes, position);
            }
        });

        news_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                startActivity(intent);
            }
        });
        iv_bt_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MineActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces the whole subject table: deletes every row, parses the "list" array of result into
     * SQLiteSubjectBean objects, then inserts them in one batch. A result without a "list" array
     * makes size() throw after the delete has run.
     */
    private void insertData(String result) {
        subjectBeanManager.deleteAll();

        // The parsed root is cast to JSONObject, so a JSON array or plain value at the top level
        // throws ClassCastException.
        JSONObject root = (JSONObject) com.alibaba.fastjson.JSON.parse(result);
        JSONArray subjectArray = root.getJSONArray("list");
        List<SQLiteSubjectBean> nlist = new ArrayList<>();
        for (int ib = 0; ib < subjectArray.size(); ib++) {
            JSONObject item = subjectArray.getJSONObject(ib);

            SQLiteSubjectBean subject = com.alibaba.fastjson.JSON.parseObject(item.toJSONString(), SQLiteSubjectBean.class);
            nlist.add(subject);
        }
        subjectBeanManager.insert(nlist);
    }

    /**
     * Chooses among three cases. With no stored "config", it requests config, subject index and
     * home index. With config but no subject JSON, it requests subject and home index. With both,
     * it refills the database, then builds tabs from the stored home-index JSON or requests it
     * when that is empty. Only that last case builds tabs in this method. checkIsUpdateData runs
     * after every case.
     */
    private void checkConfigFile() {
        AppConfigUtil appConfigUtil = new AppConfigUtil(getActivity());
        // SPUtils.get is given "" as default and its result is cast to String, so the stored value
        // must be a String.
        String config = (String) SPUtils.get(getActivity(), "config", "");
        Log.i("ShareP_config", config);
        if (!config.isEmpty()) {
            String subjectJson = (String) SPUtils.get(getActivity(), "subject_config", "");
            Log.i("ShareP_subjectJson", subjectJson);
            if (!subjectJson.isEmpty()) {
                insertData(subjectJson);

                String home_index_json = (String) SPUtils.get(getActivity(), "home_index_config", "");
                Log.i("ShareP_home_index_json1", home_index_json);
                if (home_index_json.isEmpty()) {
                    appConfigUtil.getHomeIndex();
                } else {
                    setHomeTab();
                }
            } else {
                appConfigUtil.getSubjectIndex();
                appConfigUtil.getHomeIndex();
            }
        } else {
            appConfigUtil.getConfig();
            appConfigUtil.getSubjectIndex();
            appConfigUtil.getHomeIndex();
        }

        checkIsUpdateData();
    }

    /**
     * Consumes a pending "gotoTab" code from preferences. The key is removed before the broadcast
     * so the switch happens once, and the receiver turns the code into a pager position. Called
     * from onResume, so a code stored while the fragment was away takes effect on return.
     */
    public void gotoTab() {
        String tab = (String) SPUtils.get(getContext(), "gotoTab", "");
        if (!tab.isEmpty()) {
            SPUtils.remove(getContext(), "gotoTab");
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(VIEWPAGE_NOTICE);
            i.putExtra("code", tab);
            Log.d("bug", "tab=" + tab);
            getContext().sendBroadcast(i);
        }
    }

    /**
     * Sends the two requests keyed "zwhSearchTypeList" and "zwhIndex", in that order.
     */
    private void checkIsUpdateData(){
        getMoreZWHTypeMenu();
        getZWHIndex();
    }

    private void getMoreZWHTypeMenu() {
        Commrequest.getMoreZWWHMenu(getActivity(), "zwhSearchTypeList", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean resultBean, String errorMsg) {

            }
        });

    }
    private void getZWHIndex() {
        Commrequest.getZWHIndex(getActivity(), "zwhIndex", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean resultBean, String errorMsg) {

            }
        });
    }

    /**
     * Parses the stored home-index "list" into SubjectBean entries, appends them to sbList and
     * builds the tabs. An empty stored string leaves the pager without an adapter. Nothing here
     * clears sbList or the tab lists, so a second call would add duplicate pages; in this class it
     * is reached only through checkConfigFile inside the one-time setup in onCreateView.
     */
    private void setHomeTab() {
        String home_index_json = (String) SPUtils.get(getActivity(), "home_index_config", "");
        Log.i("ShareP_home_index_json", home_index_json);
        if (!home_index_json.isEmpty()) {
            JSONObject root = (JSONObject) com.alibaba.fastjson.JSON.parse(home_index_json);
            JSONArray subjectArray = root.getJSONArray("list");
            for (int ib = 0; ib < subjectArray.size(); ib++) {
                JSONObject item = subjectArray.getJSONObject(ib);
                SubjectBean subject = com.alibaba.fastjson.JSON.parseObject(item.toJSONString(), SubjectBean.class);
                sbList.add(subject);
            }
            setNewTab(sbList);
        }
    }

    /**
     * Maps each entry to a page by mode and code. With mode "normal_list": "live" and "baoliao"
     * are skipped, known codes get their own fragments, "imagetext" becomes TuShuoFragment under
     * code "tushuo", and any other code gets PublicNewsFragmentNew. "sub_list" adds nothing. An
     * empty or null mode allows only a fixed set of codes and drops the rest. Example: [{_home_,
     * ""}, {news, normal_list}, {live, normal_list}] gives codes ["_home_", "news"] and two pages.
     * A null code throws NullPointerException.
     */
    private void setNewTab(List<SubjectBean> sbList) {
        for (int i = 0; i < sbList.size(); i++) {
            SubjectBean subjectBean = sbList.get(i);
            String mode = subjectBean.getMode();
            if (mode != null && !mode.equals("")) {
                if (mode.equals("normal_list")) {
                    if (subjectBean.getCode().equals("live") || subjectBean.getCode().equals("baoliao")) {
                    } else if (subjectBean.getCode().equals("weishi")) {
                        tabNames.add(subjectBean.getName());
                        mFragments.add(WeiShiFragmentNew.newInstance("微视", subjectBean.getCode()));
                        codes.add(subjectBean.getCode());
                    } else if (subjectBean.getCode().equals("life")) {
                        tabNames.add(subjectBean.getName());
                        mFragments.add(new LifeNewsFragment());
                        codes.add(subjectBean.getCode());
                    } else if (subjectBean.getCode().equals("shouye")) {
                        tabNames.add(subjectBean.getName());
                        mFragments.add(TuiJianFragment.newInstance(subjectBean.getName(), subjectBean.getCode()));
                        codes.add(subjectBean.getCode());
                    } else if (subjectBean.getCode().equals("paike")) {
                        tabNames.add(subjectBean.getName());
                        mFragments.add(new PaikeListFragment());
                        codes.add(subjectBean.getCode());
                    } else if (subjectBean.getCode().equals("imagetext")) {
                        tabNames.add(subjectBean.getName());
                        mFragments.add(new TuShuoFragment());
                        codes.add("tushuo");
                    } else {
                        tabNames.add(subjectBean.getName());
                        PublicNewsFragmentNew publicNewsFragment = PublicNewsFragmentNew.newInstance(subjectBean.getName(), subjectBean.getCode());
                        mFragments.add(publicNewsFragment);
                        codes.add(subjectBean.getCode());
                    }
                } else if (mode.equals("sub_list")) {
                    if (subjectBean.getCode().equals("baoliao")) {
                    }
                }
            } else {
                if (subjectBean.getCode().equals("_home_")) {
                    tabNames.add(subjectBean.getName());
                    HomeFragmentNew homeFragmentNew = HomeFragmentNew.newInstance(subjectBean.getName(), subjectBean.getCode());
                    mFragments.add(homeFragmentNew);
                    codes.add(subjectBean.getCode());
                } else if (subjectBean.getCode().equals("tou_tiao")) {
                    tabNames.add(subjectBean.getName());
                    mFragments.add(new TYHotNewsFragment());
                    codes.add(subjectBean.getCode());
                } else if (subjectBean.getCode().equals("shouye")) {
                    tabNames.add(subjectBean.getName());
                    mFragments.add(TuiJianFragment.newInstance(subjectBean.getName(), subjectBean.getCode()));
                    codes.add(subjectBean.getCode());
                } else if (subjectBean.getCode().equals("weishi")) {
                    tabNames.add(subjectBean.getName());
                    mFragments.add(WeiShiFragmentNew.newInstance("微视", subjectBean.getCode()));
                    codes.add(subjectBean.getCode());
                } else if (subjectBean.getCode().equals("zhibo")) {
                    tabNames.add(subjectBean.getName());
                    mFragments.add(new VideoNewsFragment());
                    codes.add(subjectBean.getCode());
                } else if (subjectBean.getCode().equals("szb")) {
                    tabNames.add(subjectBean.getName());
                    mFragments.add(new SZBFragmentNew());
                    codes.add(subjectBean.getCode());
                } else if (subjectBean.getCode().equals("zwh")) {//阳江号
                    // This tab takes a fixed label instead of the entry's name.
                    tabNames.add("阳江号");
                    mFragments.add(new YangJiangHaoFragment());
                    codes.add(subjectBean.getCode());
                }else if (subjectBean.getCode().equals("_yjpic_")) {
                    tabNames.add(subjectBean.getName());
                    mFragments.add(new TuShuoFragment());
                    codes.add("tushuo");
                }
            }
        }
        // The adapter receives its own copies of the lists, so later changes to tabNames or
        // mFragments do not reach the lists passed here.
        ArrayList<String> tab = new ArrayList<>();
        tab.addAll(tabNames);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.addAll(mFragments);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments, tab);
        mViewPager.setAdapter(mAdapter);
        // The adapter is set before binding, so the strip is attached to a pager that already has
        // its pages.
        tabs.setViewPager(mViewPager);
        tabs.setEnabled(true);
    }

    /**
     * Converts 1dp, 4dp and 16sp to pixels with the display metrics from initView, so dm must
     * already be set. At density 3 the underline is 3px, the indicator 12px and, with a scaled
     * density of 3, the text 48px.
     */
    private void setTabsValue() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        int tmpint = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        tabs.setUnderlineHeight(tmpint);
        tmpint = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        tabs.setIndicatorHeight(tmpint);
        int tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm);

        tabs.setTextSize(tabTextSize);
        //设置下滑线颜色
        tabs.setIndicatorColor(Color.parseColor("#ffffff"));
        //设置tab的文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#cd020a"));
        tabs.setTextColor(Color.parseColor("#999999"));
        tabs.setTabBackground(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstLaunch = true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs only for the first view of this instance. Later calls reuse mVRoot, so the
        // listeners, the receiver registration and the config check happen once.
        if (mVRoot == null) {
            // Inflated with a null parent, so the layout root's layout params are not applied.
            mVRoot = inflater.inflate(R.layout.newsfragment_top_page, null);
            initView();
            //viewpage广播接收
            viewPageBroadcastReceiver();
            subjectBeanManager = SubjectBeanManager.getInstance(getActivity());

            checkConfigFile();
        }

        // A kept view may still be attached to the previous container. Detaching it avoids the
        // IllegalStateException that adding a child with a parent throws.
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }
        // Asks the receiver to select the "shouye" page. If no tab has that code yet, the receiver
        // finds no match and the pager stays where it is.
        if (isFirstLaunch) {
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(VIEWPAGE_NOTICE);
            i.putExtra("code", "shouye");
            getContext().sendBroadcast(i);
            isFirstLaunch = false;
        }
        return mVRoot;
    }

    //viewpage的索引广播
    private void viewPageBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(VIEWPAGE_NOTICE);
        viewPagePositionReceiver = new ViewPagePositionReceiver();
        // Registered on the activity, not this fragment's context. onDestroy unregisters it,
        // matching the single registration in onCreateView.
        getActivity().registerReceiver(viewPagePositionReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run once per registration; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(viewPagePositionReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback stops whenever the fragment pauses. The page-end call pairs with
        // onPageStart in onResume and uses the same activity class name.
        JZVideoPlayer.releaseAllVideos();
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }

    @Override
    public void onResume() {
        // The pending tab switch is broadcast before super.onResume and the analytics page start.
        gotoTab();
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getLocalClassName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 上报打开栏目的行为
     */
    private void startSubject(List<String> codes, int position) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = "open_subject";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String ShareP_user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            Log.i("ShareP_user_id", ShareP_user_id);
            // A missing and an empty stored id both end as "".
            if (ShareP_user_id == null || ShareP_user_id.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = ShareP_user_id;
            }
        }
        collectAppActionModel.data_id = codes.get(position);
        collectAppActionModel.count = "1";
        Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean resultBean, String errorMsg) {

            }
        });
    }

    //viewpage的位置广播接收
    class ViewPagePositionReceiver extends BroadcastReceiver {

        /**
         * Searches codes linearly and moves the pager to the first equal entry. A null or unknown
         * code matches nothing, so the page does not change. Because both picture channels store
         * "tushuo", that code always selects the first of them.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("position", 0);
            String code = intent.getStringExtra("code");
            for (int i = 0; i < codes.size(); i++) {
                if (codes.get(i).equals(code)){
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }
}
