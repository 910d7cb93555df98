/*
 * Runs the app's main screen: a bottom tab host with three fragments and a side drawer whose menu
 * entries come from the cached home index config. onCreate wires the views, then reads JSON
 * strings cached in SPUtils under keys such as "config", "subject_config" and "home_index_config",
 * fetching a missing one or loading subject data into the SQLite table. It then replays a stored
 * login ("common" or "third") and reports device registration and startup to the server. Login
 * results are written back to SPUtils and BaseApp, and other screens learn about changes only
 * through the broadcasts sent here. A second back press within two seconds reports "close" and
 * ends the process.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.R;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.adapter.MainMenuAdapter;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.common.configModle.AppUpdateBean;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.LoginResult;
import com.raltetix.news.httpModel.AppRegisterModel;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.httpModel.ThirdLoginModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.update.TaskService;
import com.raltetix.news.update.UpdateDialog;
import com.raltetix.news.user.ThirdLoginBean;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.MyListview;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.TelephonyManagerUtils;
import com.raltetix.news.yangjiangrb.apputils.AppConfigUtil;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.homenews.TYNewsFragment;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectBean;
import com.raltetix.news.yangjiangrb.life.LifeFragment;
import com.raltetix.news.yangjiangrb.live.VideoLiveFragment;
import com.raltetix.news.yangjiangrb.service.SZBActivity;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements OnTabChangeListener so that each tab switch both recolours the tab indicators and
 * decides whether the drawer may be opened.
 */
public class MainYJActivity extends BaseAppActivity implements TabHost.OnTabChangeListener {

    /**
     * Extra and action names that MessageReceiver matches on; a sender must use the same strings
     * for its intent to be handled.
     */
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITLE = "title";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static boolean isForeground;

    /**
     * Filled in onCreate from PackageManager; if the lookup throws, localVersionCode stays 0 and
     * localVersionName stays null.
     */
    private int localVersionCode;
    private String localVersionName;
    /**
     * 强制更新
     **/
    private boolean force = false;
    /**
     * List order equals tab index: initTabHost adds tabs in this order and marks index 0 as
     * checked.
     */
    private List<TabItem> tabItemList;
    private DrawerLayout drawer;
    private MyListview lv_drawer;
    private MainMenuAdapter adapter;
    /**
     * Filled only by setHomeTab; the position clicked in the drawer indexes straight into this
     * list.
     */
    private ArrayList<SubjectBean> menuList = new ArrayList<>();
    private ImageView menu_bt;
    /**
     * Assigned in onCreate after initMenu but before checkConfigFile, which is the first caller of
     * insertData that needs it.
     */
    private SubjectBeanManager subjectBeanManager;
    /**
     * Registered in onCreate and unregistered in onDestroy, so each activity instance owns exactly
     * one registration.
     */
    private MessageReceiver mMessageReceiver;

    /**
     * 检查版本更新
     **/
    private void checkUpdate() {
        // The cached config string is the only source; with no cached config no dialog appears.
        String data = (String) SPUtils.get(MainYJActivity.this, "config", "");
        if (data != null && !data.equals("")) {
            ConfigBean bean = JSON.parseObject(data, ConfigBean.class);
            AppUpdateBean androidUpdateBean = bean.getApp_update().android;
            String versionCode = androidUpdateBean.versionCode;
            String forceT = androidUpdateBean.force;
            String versionDesc = androidUpdateBean.versionDesc;
            final String downApkUrl = androidUpdateBean.androidUpdateUrl;
            // Both sides go through strNoToInt and are compared against the version name, not the
            // version code. For example, if forceT converts to 3 and the local name to 2, force
            // becomes true and the user can't dismiss the dialog.
            if (StringUrlUtil.strNoToInt(forceT) > StringUrlUtil.strNoToInt(localVersionName)) {
                force = true;
            } else {
                force = false;
            }
            // The dialog is built only when the server version converts to a larger number than
            // the local name; an equal or smaller number shows nothing.
            if (StringUrlUtil.strNoToInt(versionCode) > StringUrlUtil.strNoToInt(localVersionName)) {//有更新
                final UpdateDialog dialog = new UpdateDialog(MainYJActivity.this);
                dialog.setContent(versionDesc);
                if (force) {
                    // In forced mode the left (cancel) button is removed, so the only way out of
                    // the dialog is the update button.
                    dialog.setLeftBtnGone();
                    dialog.setRightBtnText("更新");
                    dialog.setRightBtnForceBg();
                } else {
                    dialog.setLeftBtnText("取消");
                    dialog.setRightBtnText("立即更新");
                }
                dialog.setOnLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Download starts in TaskService with the URL from the config before the
                        // dialog closes; the dialog itself does no downloading.
                        startServiceTask(downApkUrl);
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }

        }

    }

    /**
     * 校验最新config文件
     **/
    private void checkConfigFile() {
        // Works in stages: app config first, then subject config, then home index config. The
        // first missing stage is fetched through AppConfigUtil and the later stages are not looked
        // at in this call.
        String configData = (String) SPUtils.get(MainYJActivity.this, "config", "");//app config
        AppConfigUtil appConfigUtil = new AppConfigUtil(MainYJActivity.this);
        if (configData.isEmpty()) {
            appConfigUtil.getConfig();
        } else {
            String subjectConfigData = (String) SPUtils.get(MainYJActivity.this, "subject_config", "");//subject config
            if (subjectConfigData.isEmpty()) {
                appConfigUtil.getSubjectIndex();
            } else {
                // With subject data already cached, the database is refreshed from it before
                // checking whether the home index still needs fetching.
                insertData(subjectConfigData);
                String homeConfigData = (String) SPUtils.get(MainYJActivity.this, "home_index_config", "");//home index config
                if (homeConfigData.isEmpty()) {
                    appConfigUtil.getHomeIndex();
                }
            }
        }
    }

    /**
     * 数据库中插入
     *
     * @param subjectConfigData
     */
    private void insertData(String subjectConfigData) {
        // Clears the table first so that it holds exactly the entries of the latest "list" array;
        // calling this twice with the same data leaves the same rows.
        subjectBeanManager.deleteAll();
        JSONObject jsonObject = JSON.parseObject(subjectConfigData);
        // Expects a top-level object with a "list" array; each element is mapped field by field
        // onto SQLiteSubjectBean.
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        List<SQLiteSubjectBean> subjectBeanList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            SQLiteSubjectBean subjectBean = JSON.parseObject(object.toJSONString(), SQLiteSubjectBean.class);
            subjectBeanList.add(subjectBean);
        }
        // Rows are inserted in one batch after the whole array has been parsed.
        subjectBeanManager.insert(subjectBeanList);
    }

    /**
     * setHomeTab must fill menuList before the adapter is built, because the adapter is given that
     * list and selection 0 is set right away.
     */
    private void initMenu() {
        //获取menu的菜单栏
        setHomeTab();//新闻频道
        adapter = new MainMenuAdapter(this, menuList);
        lv_drawer.setAdapter(adapter);
        adapter.setDefSelect(0);
        lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Moves the highlight to the clicked row; notifyDataSetChanged redraws the old and
                // the new row.
                adapter.setDefSelect(i);//选中效果显示
                adapter.notifyDataSetChanged();//选中
                drawer.closeDrawer(Gravity.START);
                SubjectBean bean = menuList.get(i);
                // The "szb" entry opens SZBActivity instead of switching the news page; every
                // other entry broadcasts its index and code to the news fragment.
                if (bean.getCode().equals("szb")) {//szb 栏目单独打开页面
                    Intent intent = new Intent(MainYJActivity.this, SZBActivity.class);
                    startActivity(intent);
                } else {
                    //新闻主页
                    sendViewPagePositionBroadcast(i, bean.getCode());
                }
            }
        });
    }

    /**
     * 从首页配置中读取菜单栏目（不含直播）
     **/
    private void setHomeTab() {
        // Reads the same cached home index that checkConfigFile may still be fetching; an empty
        // cache leaves the drawer menu empty for this launch.
        String homeConfigData = (String) SPUtils.get(MainYJActivity.this, "home_index_config", "");
        if (!homeConfigData.isEmpty()) {
            JSONArray jsonArray = JSON.parseObject(homeConfigData).getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                SubjectBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), SubjectBean.class);
                // Entries with code "live" are skipped, so indexes refer to the filtered list. For
                // example, a list of news, live and sports puts sports at position 1.
                if (!bean.getCode().equals("live")) {
                    menuList.add(bean);
                }
            }
        }
    }

    /**
     * 初始化底部tab
     **/
    class TabItem {

        /**
         * The three view fields are created lazily by getView; until then setChecked has nothing
         * to update.
         */
        private View        view;
        private ImageView   imageView;
        private int         imageNormal;
        private int         imagePress;
        private TextView    textView;
        /**
         * Holds a string resource id; 0 means the tab has no text label and shows only its icon.
         */
        private int         title;
        private String      titleString;
        private Bundle      bundle;
        private Class<? extends android.support.v4.app.Fragment> fragmentClass;

        /**
         * Takes two drawable ids for the normal and pressed icon, a title resource id and the
         * fragment class that FragmentTabHost instantiates for the tab.
         */
        public TabItem(int imageNormal, int imagePress, int title, Class<? extends android.support.v4.app.Fragment> fragmentClass) {
            super();
            this.imageNormal = imageNormal;
            this.imagePress = imagePress;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }

        /**
         * Reuses a single Bundle and rewrites "title" on every call; initTabHost passes it as the
         * fragment's arguments.
         */
        public Bundle getBundle() {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("title", getTitleString());
            return bundle;
        }

        public Class<? extends android.support.v4.app.Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public int getImageNormal() {
            return imageNormal;
        }

        public int getImagePress() {
            return imagePress;
        }

        public int getTitle() {
            return title;
        }

        /**
         * Resolves the resource once and caches the text; the title text doubles as the tab id in
         * initTabHost and onTabChanged.
         */
        public String getTitleString() {
            if (title == 0) {
                return "";
            }
            if (TextUtils.isEmpty(titleString)) {
                titleString = getString(title);
            }
            return titleString;
        }

        /**
         * Inflates the indicator only once; later calls return the same view, so the tab host and
         * setChecked share the same image and text views.
         */
        public View getView() {
            if (view == null) {
                view = getLayoutInflater().inflate(com.raltetix.news.yangjiangrb.R.layout.view_tab_indicator, null);
                imageView = (ImageView) view.findViewById(com.raltetix.news.yangjiangrb.R.id.iv_tab);
                textView = (TextView) view.findViewById(com.raltetix.news.yangjiangrb.R.id.tv_tab);
                if (title == 0) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getTitleString());
                }
                imageView.setImageResource(imageNormal);
            }
            return view;
        }


        /**
         * Swaps the icon between the pressed and normal drawable and recolours the label only when
         * a title exists.
         */
        public void setChecked(boolean isChecked) {
            if (imageView != null) {
                if (isChecked) {
                    imageView.setImageResource(imagePress);
                } else {
                    imageView.setImageResource(imageNormal);
                }
            }
            if (textView != null) {
                if (title != 0) {
                    if (isChecked) {
                        textView.setTextColor(getResources().getColor(com.raltetix.news.yangjiangrb.R.color.app_red_color));
                    } else {
                        textView.setTextColor(getResources().getColor(com.raltetix.news.yangjiangrb.R.color.main_bottom_text_normal));
                    }
                }
            }
        }
    }

    /**
     * On KitKat and later the placeholder view is made as tall as the status bar, so content
     * starts below it.
     */
    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TextView statusBarView = (TextView) findViewById(R.id.text);
            statusBarView.setHeight(getStatusBarHeight());
        }
    }

    /**
     * Three tabs: news, live and life; their order is their index in the tab host.
     */
    private void initTabData() {
        tabItemList = new ArrayList<>();

        tabItemList.add(new TabItem(com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_xinwen, com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_xinwen_selected, com.raltetix.news.yangjiangrb.R.string.page1, TYNewsFragment.class));
        tabItemList.add(new TabItem(com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_zhibo, com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_zhibo_selected, com.raltetix.news.yangjiangrb.R.string.page4, VideoLiveFragment.class));
        tabItemList.add(new TabItem(com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_shenghuo, com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_shenghuo_selected, com.raltetix.news.yangjiangrb.R.string.page5, LifeFragment.class));
    }

    /**
     * Each tab spec is keyed by its title string, so tab titles must be distinct for onTabChanged
     * to mark the right item.
     */
    private void initTabHost() {
        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Removes the default separators between tab indicators.
        tabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < tabItemList.size(); i++) {
            TabItem item = tabItemList.get(i);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(item.getTitleString()).setIndicator(item.getView());
            tabHost.addTab(tabSpec, item.getFragmentClass(), item.getBundle());
            // Child i exists only after addTab for that tab, which is why the background is set
            // inside the loop.
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(com.raltetix.news.yangjiangrb.R.color.color_body_bg));
            tabHost.setOnTabChangedListener(this);

            // The listener is attached after the first addTab, so the initial selection of tab 0
            // is not reported; checking item 0 here keeps its icon in step.
            if (i == 0) {
                item.setChecked(true);
            }
        }

    }

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        ExitApp();
    }

    /**
     * The action strings in these broadcast helpers must match the receivers' filters exactly; no
     * data is attached, so receivers reload state themselves.
     */
    private void sendLoginStatuBroadcast() {
        //登录状态改变后
        Intent intent = new Intent("com.tb.broadcasttest.LOGIN_NOTICE");
        sendBroadcast(intent);
    }

    /**
     * 刷新「我要报料」数据
     **/
    private void sendBaoLiaoRefrsh() {
        Intent intent = new Intent("com.tb.baoliao.refresh");
        sendBroadcast(intent);
    }

    /**
     * 刷新「政务号」订阅状态
     **/
    private void sendZWHStatuBroadcast() {
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    /**
     * Example: a press at t shows the toast; another at t+1500 ms exits; one at t+2500 ms shows
     * the toast again and restarts the timer. Exiting reports "close", finishes the activity and
     * ends the process.
     */
    public void ExitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            closeApp();
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // The drawer can be opened only on the tab whose id is "新闻", which must equal the news
        // tab's title string; every other tab keeps it locked closed.
        if (tabId.equals("新闻")) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // Exactly the tab whose title equals tabId is checked and all others are reset.
        for (int i = 0; i < tabItemList.size(); i++) {
            TabItem item = tabItemList.get(i);
            if (tabId.equals(item.getTitleString())) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
    }

    /**
     * Shared client from the Okhttp3Utils singleton, used by getSubjectIndex and getConfig.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Message 1 writes config JSON to the SD card; message 2 reads it back and republishes it into
     * SPUtils and BaseApp.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //本地保存
                    String data = (String) msg.obj;
                    JSONObject jsonObject = (JSONObject) JSON.toJSON(data);
                    FileHelper.writeConfigToSDCard("config", "index", jsonObject.toJSONString());
                    break;

                case 2:
                    //取本地缓存
                    String data1 = FileHelper.readStringFromSDCard("config", "index");
                    // An empty or missing cache file leaves the existing SPUtils values and
                    // BaseApp config untouched.
                    if (!TextUtils.isEmpty(data1)) {
                        ConfigBean configBean = JSON.parseObject(data1, ConfigBean.class);
                        // Besides the whole config, the three commonUrl addresses are stored under
                        // their own keys so that other code can read them one at a time.
                        SPUtils.remove(MainYJActivity.this, "config");
                        SPUtils.put(MainYJActivity.this, "config", data1);
                        SPUtils.remove(MainYJActivity.this, "staticUrl");
                        SPUtils.put(MainYJActivity.this, "staticUrl", configBean.getCommonUrl().getStaticUrl());
                        SPUtils.remove(MainYJActivity.this, "ApiUrl");
                        SPUtils.put(MainYJActivity.this, "ApiUrl", configBean.getCommonUrl().getApiUrl());
                        SPUtils.remove(MainYJActivity.this, "rescueConfigUrl");
                        SPUtils.put(MainYJActivity.this, "rescueConfigUrl", configBean.getCommonUrl().getRescueConfigUrl());
                        BaseApp.getInstance().setConfigBean(configBean);
                    }
                    break;
            }
        }
    };

    /**
     * 程序入口
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views and the drawer come first because initMenu needs lv_drawer and
        // drawer; the database manager must exist before checkConfigFile; the version must be
        // known before any update check.
        super.onCreate(savedInstanceState);
        setContentView(com.raltetix.news.yangjiangrb.R.layout.activity_yj_main);
        Toolbar toolbar = (Toolbar) findViewById(com.jph.takephoto.R.id.toolbar);
        setSupportActionBar(toolbar);

        NavigationView navigationView = (NavigationView) findViewById(com.raltetix.news.yangjiangrb.R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        lv_drawer = (MyListview) headerView.findViewById(com.raltetix.news.yangjiangrb.R.id.lv_drawer);
        drawer = (DrawerLayout) findViewById(com.raltetix.news.yangjiangrb.R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, com.raltetix.news.yangjiangrb.R.string.navigation_drawer_open, com.raltetix.news.yangjiangrb.R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Brings the toolbar's drawer icon in line with the drawer's current state.
        toggle.syncState();
        initMenu();//侧滑菜单
        // Registers this activity under the key "push" in ActivityTaskManager.
        ActivityTaskManager.getInstance().putActivity("push", this);
        registerMessageReceiver();
        subjectBeanManager = SubjectBeanManager.getInstance(MainYJActivity.this);
        initTabData();
        initTabHost();

        registerApp();

        //获取version值
        try {
            // Only the version code is stored in SPUtils; the version name stays in the field for
            // checkUpdate.
            localVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            localVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            SPUtils.put(MainYJActivity.this, "versionCode", localVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //检查配置文件
        checkConfigFile();
        String subjectData = (String) SPUtils.get(MainYJActivity.this, "subject_config", "");//subject config
        if (subjectData.isEmpty()) {
            // getSubjectIndex returns without a request while no app config is cached.
            this.getSubjectIndex();//获取所有栏目
        } else {
            insertData(subjectData);//有则插入数据库
        }
        String tb_login = (String) SPUtils.get(MainYJActivity.this, "TB_login", "");
        String tbCommonLogin = (String) SPUtils.get(MainYJActivity.this, "TB_common_login", "");
        String tbThirdLogin = (String) SPUtils.get(MainYJActivity.this, "TB_third_login", "");
        String type = (String) SPUtils.get(MainYJActivity.this, "TB_login_type", "");
        // An empty login type means the user never logged in, and no request is made. "common"
        // replays the stored account and password; "third" replays the stored ThirdLoginBean.
        if (type != null && !type.equals("")) {
            //非首次登录
            if (type.equals("common")) {
                JSONObject object = JSON.parseObject(tbCommonLogin);
                String tel = object.getString("account");
                String psw = object.getString("psw");
                userLogin(tel, psw);
            } else if (type.equals("third")) {
                ThirdLoginBean bean = JSON.parseObject(tbThirdLogin, ThirdLoginBean.class);
                userThirdLogin(bean);
            }
        }
        //启动时间访问接口
        submitCollect();

    }



    public void openDrawer() {
        drawer.openDrawer(Gravity.LEFT);
    }

    /**
     * 通知新闻页切换到对应栏目
     */
    private void sendViewPagePositionBroadcast(int position, String code) {
        Intent intent = new Intent("com.yj.change_position");
        intent.putExtra("position", position);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that share and third-party login flows started from
        // fragments get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }


    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // High priority only affects ordered broadcasts, where this receiver gets the message
        // before lower-priority ones.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume below so the analytics session covers only the time this screen is
        // visible.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 启动升级任务
     **/
    public void startServiceTask(String url) {
        // The download URL travels as the "download_url" extra; TaskService reads it and does the
        // download.
        Intent updateIntent = new Intent(this, TaskService.class);
        updateIntent.putExtra("download_url", url);
        this.startService(updateIntent);
    }

    //关闭app时，执行
    private void closeApp() {
        // Identity rule: a logged-in user is identified by token, otherwise by the cached user_id,
        // or by an empty string if none is cached. The server's answer is ignored.
        CollectAppActionModel am = new CollectAppActionModel();
        am.action = "close";
        am.device_id = ExampleUtil.getDeviceId(MainYJActivity.this);
        if (BaseApp.isLogin) {
            //用户已登录
            am.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(MainYJActivity.this, "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                am.user_id = user_id;
            } else {
                am.user_id = "";
            }
        }
        am.count = "1";
        Commrequest.collectAction(MainYJActivity.this, am, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int id) {
            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
            }
        });
    }

    /**
     * Same identity rule as closeApp with action "startup"; a failure is ignored and never
     * retried.
     */
    private void submitCollect() {
        CollectAppActionModel am = new CollectAppActionModel();
        am.action = "startup";
        am.device_id = ExampleUtil.getDeviceId(MainYJActivity.this);
        if (BaseApp.isLogin) {
            //用户已登录
            am.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(MainYJActivity.this, "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                am.user_id = user_id;
            } else {
                am.user_id = "";
            }
        }
        am.count = "1";
        Commrequest.collectAction(MainYJActivity.this, am, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int id) {
            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
            }
        });
    }

    //app设备注册，执行
    private void registerApp() {
        // Sends platform, app version, device id, model, brand and OS release once per onCreate;
        // the response is ignored.
        AppRegisterModel am = new AppRegisterModel();
        am.platform = "android";//安卓平台
        am.app_version = ExampleUtil.getAppVersion(MainYJActivity.this);
        am.device_code = ExampleUtil.getDeviceId(MainYJActivity.this);
        am.model = TelephonyManagerUtils.getSystemModel();
        am.marker = TelephonyManagerUtils.getDeviceBrand();
        am.os_version = android.os.Build.VERSION.RELEASE;
        Commrequest.appRegister(MainYJActivity.this, am, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int id) {
            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
            }
        });
    }

    /**
     * 第三方登录
     */
    public void userThirdLogin(final ThirdLoginBean thirdLoginBean) {
        // On success, stores user_id, the raw login object under "TB_login", the bean under
        // "TB_third_login" and type "third", so the next launch replays the same login.
        ThirdLoginModel model = new ThirdLoginModel();
        model.bindType = thirdLoginBean.bindType;
        model.bindValue = thirdLoginBean.bindValue;
        model.nick = thirdLoginBean.nick;
        model.img = thirdLoginBean.img;
        Commrequest.thirdLogin(MainYJActivity.this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int id) {
                // The response object is parsed twice: once into LoginResult for the token, once
                // raw to read userinfo.userId, which is stored as a string.
                LoginResult loginResult = JSON.parseObject(baseJsonBean.object, LoginResult.class);
                JSONObject jsonObject = JSON.parseObject(baseJsonBean.object);
                JSONObject jsonObject1 = jsonObject.getJSONObject("userinfo");
                int userid = jsonObject1.getIntValue("userId");
                SPUtils.put(MainYJActivity.this, "user_id", String.valueOf(userid));
                //保存登陆信息，自动登陆
                SPUtils.put(MainYJActivity.this, "TB_login", baseJsonBean.object);
                String s = JSON.toJSONString(thirdLoginBean);
                SPUtils.put(MainYJActivity.this, "TB_third_login", s);
                // The type key is removed and then written, so a switch between login types always
                // leaves a single current value.
                SPUtils.remove(MainYJActivity.this, "TB_login_type");
                SPUtils.put(MainYJActivity.this, "TB_login_type", "third");
                BaseApp.setLogin(true);
                BaseApp.setToken(loginResult.token);
                //请求「政务号」订阅状态
                ZWHSubscribeUtil.getSubscribeListState(MainYJActivity.this);
                //登录状态改变后
                sendLoginStatuBroadcast();
                //刷新「我要报料」数据
                sendBaoLiaoRefrsh();
                // Unlike userLogin, this path also broadcasts the subscription refresh right away.
                sendZWHStatuBroadcast();
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
                // Offline fallback: if an earlier login response is cached, its token is reused
                // and the user counts as logged in; with no cache, the user stays logged out.
                String tb_login = (String) SPUtils.get(MainYJActivity.this, "TB_login", "");
                if (tb_login != null && !tb_login.equals("")) {
                    //非首次登录
                    BaseApp.setToken(JSON.parseObject(tb_login).getString("token"));
                    BaseApp.setLogin(true);
                }
            }
        });
    }

    /**
     * 普通登录
     */
    public void userLogin(final String tel, final String psw) {
        // On success the account and password are written as JSON under "TB_common_login", which
        // is what onCreate reads to log in again at the next start.
        LoginModel model = new LoginModel();
        model.code = tel;
        model.password = psw;
        Commrequest.login(MainYJActivity.this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int id) {
                LoginResult loginResult = JSON.parseObject(baseJsonBean.object, LoginResult.class);
                JSONObject jsonObject = JSON.parseObject(baseJsonBean.object);
                JSONObject jsonObject1 = jsonObject.getJSONObject("userinfo");
                int userid = jsonObject1.getIntValue("userId");
                SPUtils.put(MainYJActivity.this, "user_id", String.valueOf(userid));
                //保存登陆信息，自动登陆
                SPUtils.put(MainYJActivity.this, "TB_login", baseJsonBean.object);
                //保存账号密码
                JSONObject object = new JSONObject();
                object.put("account", tel);
                object.put("psw", psw);
                SPUtils.put(MainYJActivity.this, "TB_common_login", object.toJSONString());
                SPUtils.remove(MainYJActivity.this, "TB_login_type");
                SPUtils.put(MainYJActivity.this, "TB_login_type", "common");
                BaseApp.setToken(loginResult.token);
                BaseApp.setLogin(true);
                //请求「政务号」订阅状态
                ZWHSubscribeUtil.getSubscribeListState(MainYJActivity.this);
                //登录状态改变后
                sendLoginStatuBroadcast();
                //刷新「我要报料」数据
                sendBaoLiaoRefrsh();
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
                //获取本地信息，然后登录
                String tb_login = (String) SPUtils.get(MainYJActivity.this, "TB_login", "");
                if (tb_login != null && !tb_login.equals("")) {
                    //非首次登录
                    BaseApp.setToken(JSON.parseObject(tb_login).getString("token"));
                    BaseApp.setLogin(true);
                }
            }

        });
    }

    /**
     * 获取当前系统版本获取状态栏高度
     *
     * @return int 高度
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension; if the resource isn't found the
        // result stays 0.
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 栏目 接口请求
     **/
    public void getSubjectIndex() {
        // Conditional GET: the URL comes from config.commonUrl.subjectIndexUrl, and the cached
        // file's "timestemp" is sent as If-Modified-Since. A 200 response replaces the cache; a
        // 304 response copies the file into SPUtils.
        String dataConfig = (String) SPUtils.get(MainYJActivity.this, "config", "");//config中新闻栏目列表地址
        if (dataConfig.isEmpty()) {
            return;
        }
        JSONObject js = JSON.parseObject(dataConfig);
        JSONObject json = js.getJSONObject("commonUrl");
        String url = json.getString("subjectIndexUrl");
        String readStringFromSDCard = FileHelper.readStringFromSDCard("1273", "index.json");
        String modifyTime = "";
        if (!TextUtils.isEmpty(readStringFromSDCard)) {
            ConfigBean bean = JSON.parseObject(readStringFromSDCard, ConfigBean.class);
            modifyTime = bean.getTimestemp();
        } else {
            // With no cached file, a fixed value is sent instead of a real time.
            modifyTime = "1234567";
        }
        Request request = new Request.Builder().url(url)
                .addHeader("If-Modified-Since", modifyTime).build(); //添加头，最后更改的时间
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure leaves every cached key as it was.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // This callback runs on OkHttp's worker thread, so only storage is written here
                // and no views are touched; status codes other than 200 and 304 change nothing.
                if (response.code() == 200) {//取返回的data
                    String lastModify = response.header("Last-Modified", "");
                    String data = response.body().string();
                    // A body that isn't JSON is dropped and nothing is stored.
                    if (!ParseIsJsonUtil.isJson(data)) return;
                    JSONObject jsobj = JSON.parseObject(data);
                    // The server's Last-Modified value is stored inside the JSON itself, and that
                    // is where the next request reads its If-Modified-Since header from.
                    jsobj.put("timestemp", lastModify);
                    SPUtils.remove(MainYJActivity.this, "subject_config");
                    SPUtils.put(MainYJActivity.this, "subject_config", jsobj.toJSONString());
                    FileHelper.writeConfigToSDCard("1273", "index.json", jsobj.toJSONString());//本地存文件
                } else if (response.code() == 304) {//已是最新数据
                    //读取本地数据
                    String cacheData = FileHelper.readStringFromSDCard("1273", "index.json");
                    // After a 304 the file is the only copy; if it has gone missing,
                    // subject_config stays empty.
                    if (!TextUtils.isEmpty(cacheData)) {
                        SPUtils.put(MainYJActivity.this, "subject_config", cacheData);
                    }
                }
                // Closes the body for the 200 and 304 branches alike.
                response.body().close();
            }
        });
    }

    /**
     * config json
     **/
    public void getConfig() {
        //获取本地读取保存时间
        String readStringFromSDCard = FileHelper.readStringFromSDCard("config", "index.json");
        // Same conditional GET pattern as getSubjectIndex, applied to the app config file.
        String modifyTime = "";
        if (!TextUtils.isEmpty(readStringFromSDCard)) {
            ConfigBean bean = JSON.parseObject(readStringFromSDCard, ConfigBean.class);
            modifyTime = bean.getTimestemp();
        } else {
            modifyTime = "1234567";
        }
        String url = "";
        if (BaseApp.isDebug) {
            url = "https://app.newsdaily.example/config/index.json";
        } else {
            url = "https://app.newsdaily.example/config/index.json";
        }

        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", modifyTime).build(); //添加头，最后更改的时间
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() == 200) {//取返回的data
                    String lastModify = response.header("Last-Modified", "");
                    String data = response.body().string();
                    if (!ParseIsJsonUtil.isJson(data)) return;
                    JSONObject jsobj = JSON.parseObject(data);
                    jsobj.put("timestemp", lastModify);
                    //保存最新获取的app_config到本地
                    SPUtils.remove(MainYJActivity.this, "config");
                    SPUtils.put(MainYJActivity.this, "config", jsobj.toJSONString());
                    FileHelper.writeConfigToSDCard("config", "index.json", jsobj.toJSONString());//本地存文件
                    // The raw data is parsed again and given the Last-Modified value by hand, so
                    // BaseApp's ConfigBean carries the same timestamp as the stored JSON.
                    ConfigBean configBean = JSON.parseObject(data, ConfigBean.class);
                    configBean.setTimestemp(lastModify);
                    BaseApp.getInstance().setConfigBean(configBean);
                } else if (response.code() == 304) {//已是最新数据
                    //读取本地数据
                    FileHelper.readStringFromSDCard("config", "index.json");
                }
                response.body().close();
            }
        });

    }
}
