/*
 * Hosts the app's bottom tab bar and runs its startup work. onCreate builds five FragmentTabHost
 * tabs from TabItem descriptors. It then reads cached JSON strings from SPUtils ("config",
 * "subject_config", "home_index_config" and the login keys) to decide which requests to start
 * through the shared OkHttp client: config, subject index, source icons and photo-web index. It
 * also replays a stored login and shows the guide and update dialogs. Network callbacks write
 * their results back into SPUtils, SD-card files and BaseApp, so later launches read the cached
 * copies first. Tab selection, including the separate weishi button, goes through onTabChanged,
 * which restyles the TabItem views and broadcasts position changes.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.R;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.common.configModle.AppUpdateBean;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.dialog.YinDaoDialog;
import com.raltetix.news.dialog.YinShiDialog;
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
import com.raltetix.news.utils.AssertFileController;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.TelephonyManagerUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.apputils.AppConfigUtil;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.TYNewsFragment;
import com.raltetix.news.yangjiangrb.homenews.fragment.ShangChuanFragment;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectBean;
import com.raltetix.news.yangjiangrb.life.LifeFragmentNew;
import com.raltetix.news.yangjiangrb.mine.TYMineFragmentNew;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.weishi.WeiShiFragmentNew;
import com.raltetix.news.yangjiangrb.zhuye.JZCustomMediaPlayerAssertFolder;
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
 * Implements OnTabChangeListener so the FragmentTabHost calls onTabChanged with the tag of the
 * newly selected tab, which is that TabItem's title string.
 */
public class MainActivity extends BaseAppActivity implements TabHost.OnTabChangeListener {
    public static boolean isForeground = false;
    /**
     * The only action MessageReceiver reacts to; broadcasts with any other action reach it but are
     * ignored.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Key under which TabItem.getBundle passes the tab's title string to the tab's fragment.
     */
    public static final String KEY_TITLE = "title";
    /**
     * Extra keys read by MessageReceiver from MESSAGE_RECEIVED_ACTION broadcasts.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Tab descriptors in display order. Index i matches TabWidget child i, which initTabHost
     * relies on; setTab and the first-tab click handler address index 0 directly.
     */
    private List<TabItem> tabItemList;
    public FragmentTabHost fragmentTabHost;
    /**
     * Views of the separate weishi button on the tab bar. onTabChanged and setTab switch their
     * colours and images between the selected and normal looks.
     */
    TextView first_word;
    TextView second_word;
    ImageView image;
    ImageView weishiImage;
    RelativeLayout weishiRL;
    private MessageReceiver mMessageReceiver;
    /**
     * Set by checkUpdate when the server's force value converts to a larger int than the local
     * version name. When true, the update dialog has no left button and stays open after the
     * download starts.
     */
    private boolean force = false;
    private ImageView menu_bt;
    /**
     * Filled by setHomeTab from home_index_config, leaving out entries whose code is "live".
     * Entries are appended and never cleared here.
     */
    private ArrayList<SubjectBean> menuList = new ArrayList<>();
    /**
     * Shared OkHttp client used for every direct request below. Enqueued callbacks run on OkHttp's
     * background threads, not the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Filled in onCreate from PackageManager. If the lookup throws, they stay 0 and null.
     * localVersionName also forms part of the guide-dialog preference keys.
     */
    private int localVersionCode;
    private String localVersionName;
    /**
     * Time of the last back press that showed the exit toast. The starting value 0 makes the first
     * press always show the toast.
     */
    private long exitTime = 0L;

    /**
     * Obtained in onCreate before checkConfigFile can reach insertData, which dereferences it.
     */
    private SubjectBeanManager subjectBeanManager;
    /**
     * Handles two message codes. what 1 writes msg.obj, which must be a String or the cast throws,
     * to the SD-card config file "index". what 2 reads that file back and republishes it to
     * SPUtils and BaseApp. Other codes do nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    FileHelper.writeConfigToSDCard("config", "index", ((JSONObject) JSON.toJSON((String) msg.obj)).toJSONString());
                    break;
                case 2:
                    String readStringFromSDCard = FileHelper.readStringFromSDCard("config", "index");
                    if (!TextUtils.isEmpty(readStringFromSDCard)) {
                        // The three URL keys are refreshed from the parsed commonUrl section, so
                        // code reading them one by one matches the stored config. The file must
                        // contain commonUrl, or getCommonUrl().get… throws.
                        ConfigBean configBean = JSON.parseObject(readStringFromSDCard, ConfigBean.class);
                        SPUtils.remove(MainActivity.this, "config");
                        SPUtils.put(MainActivity.this, "config", readStringFromSDCard);
                        SPUtils.remove(MainActivity.this, "staticUrl");
                        SPUtils.put(MainActivity.this, "staticUrl", configBean.getCommonUrl().getStaticUrl());
                        SPUtils.remove(MainActivity.this, "ApiUrl");
                        SPUtils.put(MainActivity.this, "ApiUrl", configBean.getCommonUrl().getApiUrl());
                        SPUtils.remove(MainActivity.this, "rescueConfigUrl");
                        SPUtils.put(MainActivity.this, "rescueConfigUrl", configBean.getCommonUrl().getRescueConfigUrl());
                        // BaseApp keeps the parsed config in memory alongside the SPUtils string
                        // copy.
                        BaseApp.getInstance().setConfigBean(configBean);
                    }
                    break;
            }
        }
    };

    /**
     * Picks one fetch step from what is already cached. With no "config" it fetches the config.
     * With config but no "subject_config" it fetches the subject index. With both, it reloads the
     * subject table and fetches the home index only if that is missing. At most one AppConfigUtil
     * request starts per call.
     */
    private void checkConfigFile() {
        AppConfigUtil configUtil = new AppConfigUtil(this);
        String s = (String) SPUtils.get(MainActivity.this, "config", "");
        if (!s.isEmpty()) {
            String subject_config = (String) SPUtils.get(this, "subject_config", "");
            if (!subject_config.isEmpty()) {
                // Replaces the whole subject table with the cached list before the home-index
                // check.
                insertData(subject_config);
                String home_index_config = (String) SPUtils.get(MainActivity.this, "home_index_config", "");
                if (home_index_config.isEmpty()) {
                    configUtil.getHomeIndex();
                }
            } else {
                configUtil.getSubjectIndex();
            }
        } else {
            configUtil.getConfig();
        }
    }

    /**
     * Reads the cached config synchronously, so nothing happens if "config" is not yet stored when
     * onCreate calls this. The server values and the local version name are compared only after
     * StringUrlUtil.strNoToInt turns each into an int.
     */
    private void checkUpdate() {
        String value = (String) SPUtils.get(MainActivity.this, "config", "");
        if (null != value && !value.equals("")) {
            ConfigBean configBean = JSON.parseObject(value, ConfigBean.class);
            AppUpdateBean androidBean = configBean.getApp_update().android;
            String versionCode = androidBean.versionCode;
            String force = androidBean.force;
            String versionDesc = androidBean.versionDesc;
            final String downApkUrl = androidBean.androidUpdateUrl;
            // Example: force converting to 5 and the local name to 4 makes the update mandatory.
            // Equal values, such as 4 and 4, leave it optional.
            if (StringUrlUtil.strNoToInt(force) > StringUrlUtil.strNoToInt(localVersionName)) {
                MainActivity.this.force = true;
            } else {
                MainActivity.this.force = false;
            }
            // The dialog appears only when versionCode converts to a larger int than the local
            // name. Equal or smaller values show nothing, and force then has no visible effect.
            if (StringUrlUtil.strNoToInt(versionCode) > StringUrlUtil.strNoToInt(localVersionName)) {
                Log.d("bug", "newVersionCode=" + StringUrlUtil.strNoToInt(versionCode) + ":" + versionCode);
                Log.d("bug", "localVersionName=" + StringUrlUtil.strNoToInt(localVersionName) + ":" + localVersionName);
                final UpdateDialog dialog = new UpdateDialog(MainActivity.this);
                dialog.setContent(versionDesc);
                // In mandatory mode the left button is hidden, so the only remaining button starts
                // the download.
                if (MainActivity.this.force) {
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
                        // Hands the URL to TaskService. In forced mode the dialog is not
                        // dismissed, so it stays on screen while the download runs.
                        startServiceTask(downApkUrl);
                        if (!MainActivity.this.force) {
                            dialog.dismiss();
                        }
                        ToastUtils.show(MainActivity.this, "开始更新,请留意通知栏进度", 2000);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Reports a "close" action with the device id. Logged-in users are identified by token; others
     * by the stored user_id, or an empty string if there is none. Both response callbacks are
     * empty, so the result is ignored.
     */
    private void closeApp() {
        CollectAppActionModel collectAppAction = new CollectAppActionModel();
        collectAppAction.action = "close";
        collectAppAction.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            collectAppAction.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(MainActivity.this, "user_id", "");
            if (null != user_id && !user_id.equals("")) {
                collectAppAction.user_id = user_id;
            } else {
                collectAppAction.user_id = "";
            }
        }
        collectAppAction.count = "1";
        Commrequest.collectAction(this, collectAppAction, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
            }

            @Override
            public void onFailure(BaseJsonBean response, String str) {
            }
        });
    }

    /**
     * Delegates to setHomeTab.
     */
    private void initMenu() {
        setHomeTab();
    }


    /**
     * From KitKat on, sets the view with id text to the status bar height. This keeps content
     * below the bar when the layout is drawn full screen by the flags set in onCreate.
     */
    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TextView txt = (TextView) findViewById(R.id.text);
            txt.setHeight(getStatusBarHeight());
        }
    }

    /**
     * The order here fixes tab indexes: index 0 is the tab that the first-tab click handler and
     * setTab address. Each title resource also becomes the tab tag that onTabChanged compares
     * against.
     */
    private void initTabData() {
        tabItemList = new ArrayList<>();
        tabItemList.add(new TabItem(com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_xinwen,
                com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_xinwen_selected, com.raltetix.news.yangjiangrb.R.string.page7,
                TYNewsFragment.class));
        tabItemList.add(new TabItem(com.raltetix.news.yangjiangrb.R.mipmap.tengxunshipin,
                com.raltetix.news.yangjiangrb.R.mipmap.tengxunshipin_selected, com.raltetix.news.yangjiangrb.R.string.page9, WeiShiFragmentNew.class));
        tabItemList.add(new TabItem(com.raltetix.news.yangjiangrb.R.mipmap.icon_feedback,
                com.raltetix.news.yangjiangrb.R.mipmap.icon_feedback_sl, com.raltetix.news.yangjiangrb.R.string.page10,
                ShangChuanFragment.class));
        tabItemList.add(new TabItem(com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_shenghuo,
                com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_shenghuo_selected, com.raltetix.news.yangjiangrb.R.string.page5,
                LifeFragmentNew.class));
        tabItemList.add(new TabItem(com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_me,
                com.raltetix.news.yangjiangrb.R.mipmap.yj_tab_bar_me_selected, com.raltetix.news.yangjiangrb.R.string.page6,
                TYMineFragmentNew.class));
    }

    /**
     * Must run after setContentView and initTabData, because it looks up layout views and reads
     * tabItemList.
     */
    private void initTabHost() {
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        fragmentTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < tabItemList.size(); i++) {
            TabItem tabItem = tabItemList.get(i);
            // The tag passed to newTabSpec is the title string, and that tag is what the tab host
            // hands to onTabChanged. getView creates the indicator and its image and text views
            // here.
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(tabItem.getTitleString()).setIndicator(tabItem.getView());
            fragmentTabHost.addTab(tabSpec, tabItem.getFragmentClass(), tabItem.getBundle());
            // getChildAt(i) exists only once addTab has added tab i, so this line must follow
            // addTab.
            fragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(com.raltetix.news.yangjiangrb.R.color.white));
            fragmentTabHost.setOnTabChangedListener(this);

            // Tab 0 gets its own click listener. It calls onTabChanged with "推荐" before selecting
            // tab 0, so the "shouye" broadcast goes out even when tab 0 is already current and the
            // tab host would report no change.
            fragmentTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabChanged("推荐");
                    fragmentTabHost.setCurrentTab(0);
                }
            });

            // Only tab 0 starts checked. getView has already created its image and text views, so
            // setChecked has something to update.
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }

        weishiRL = (RelativeLayout) findViewById(com.raltetix.news.yangjiangrb.R.id.weishiRL);
        first_word = (TextView) findViewById(com.raltetix.news.yangjiangrb.R.id.first_word);
        second_word = (TextView) findViewById(com.raltetix.news.yangjiangrb.R.id.second_word);
        image = (ImageView) findViewById(R.id.image);
        weishiImage = (ImageView) findViewById(com.raltetix.news.yangjiangrb.R.id.image111);

        // The weishi button is not a tab. It selects tab 0 first; if the host then reports a
        // change, onTabChanged resets the button. The explicit "微视" call that follows highlights
        // the button and broadcasts code "weishi". Reversing the two steps could leave the button
        // unhighlighted.
        weishiRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentTabHost.setCurrentTab(0);
                onTabChanged("微视");
            }
        });
    }

    //将json数据插入数据库
    private void insertData(String str) {
        // deleteAll runs before parsing, so the table holds exactly the new list, and it is
        // emptied even if parsing then fails. str must hold a "list" array; getJSONArray returns
        // null without one.
        subjectBeanManager.deleteAll();
        JSONObject jsonObject = JSON.parseObject(str);
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        List<SQLiteSubjectBean> beanList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject simpleObject = jsonArray.getJSONObject(i);
            // Each element goes through a JSON string to be mapped onto SQLiteSubjectBean.
            SQLiteSubjectBean bean = JSON.parseObject(simpleObject.toJSONString(), SQLiteSubjectBean.class);
            beanList.add(bean);
        }
        // All rows are inserted in one call after the loop, so an exception while parsing inserts
        // none of them.
        subjectBeanManager.insert(beanList);
    }

    /**
     * Sends platform, app version and device details. If reading the model or brand throws, the
     * remaining fields stay unset and the request is still sent. The response is not used.
     */
    private void registerApp() {
        AppRegisterModel appRegisterModel = new AppRegisterModel();
        appRegisterModel.platform = "android";
        appRegisterModel.app_version = ExampleUtil.getAppVersion(this);
        appRegisterModel.device_code = ExampleUtil.getDeviceId(this);
        try {
            appRegisterModel.model = TelephonyManagerUtils.getSystemModel();
            appRegisterModel.marker = TelephonyManagerUtils.getDeviceBrand();
            appRegisterModel.os_version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Commrequest.appRegister(this, appRegisterModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
            }

            @Override
            public void onFailure(BaseJsonBean response, String str) {
            }
        });
    }

    /**
     * Sent after each successful login, from userLogin and userThirdLogin.
     */
    private void sendBaoLiaoRefrsh() {
        Intent intent = new Intent("com.tb.baoliao.refresh");
        sendBroadcast(intent);
    }

    /**
     * 发送广播
     * 内容为自定义的Action名称
     */
    private void sendLoginStatuBroadcast() {
        Intent intent = new Intent("com.tb.broadcasttest.LOGIN_NOTICE");
        sendBroadcast(intent);
    }

    /**
     * Carries an int position and a string code on "com.yj.change_position". onTabChanged sends
     * the same action with only the code extra.
     */
    private void sendViewPagePositionBroadcast(int code, String str) {
        Intent intent = new Intent("com.yj.change_position");
        intent.putExtra("position", code);
        intent.putExtra("code", str);
        sendBroadcast(intent);
    }

    private void sendZWHStatuBroadcast() {
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    /**
     * Builds menuList from the cached home index, leaving out entries whose code is "live". Each
     * entry needs a code, since equals is called on it. With no cache, nothing is added.
     */
    private void setHomeTab() {
        String string = (String) SPUtils.get(MainActivity.this, "home_index_config", "");
        if (!string.isEmpty()) {
            JSONObject jsonObject = JSON.parseObject(string);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject simpleObject = jsonArray.getJSONObject(i);
                SubjectBean bean = JSON.parseObject(simpleObject.toJSONString(), SubjectBean.class);
                if (!bean.getCode().equals("live")) {
                    menuList.add(bean);
                }
            }
        }
    }

    /**
     * Same payload as closeApp but with action "startup": a token for logged-in users, otherwise
     * the stored user_id or an empty string, with count "1".
     */
    private void submitCollect() {
        CollectAppActionModel collectAppAction = new CollectAppActionModel();
        collectAppAction.action = "startup";
        collectAppAction.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            collectAppAction.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(MainActivity.this, "user_id", "");
            if (null != user_id && !user_id.equals("")) {
                collectAppAction.user_id = user_id;
            } else {
                collectAppAction.user_id = "";
            }
        }
        collectAppAction.count = "1";
        Commrequest.collectAction(this, collectAppAction, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
            }

            @Override
            public void onFailure(BaseJsonBean response, String str) {
            }
        });
    }

    /**
     * Forwards results to UMShareAPI so third-party share and login flows started from this
     * activity receive their callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The video player handles the press first, for example to leave full screen. Only when it
     * returns false does the double-press exit logic run.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer
                .backPress()) {
            return;
        }
        ExitApp();
    }

    /**
     * The order matters. The layout must be set before initSystemBar and initTabHost look up
     * views. subjectBeanManager must exist before checkConfigFile or the subject block can call
     * insertData. The version name must be read before popYinDao and checkUpdate use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22 only, the window draws the status bar background itself, in the colour
        // from app_StatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(MainActivity.this.getResources().getString(com.raltetix.news.yangjiangrb.R.string.app_StatusBarColor)));
        }
        // Applied on every API level. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR has effect only from API 23,
        // the range the block above leaves out.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(com.raltetix.news.yangjiangrb.R.layout.activity_main);
        initSystemBar();
        // Registers this activity under the key "push" in ActivityTaskManager.
        ActivityTaskManager.getInstance().putActivity("push", this);
        registerMessageReceiver();
        subjectBeanManager = SubjectBeanManager.getInstance(MainActivity.this);

        initTabData();
        initTabHost();

        registerApp();

        try {
            // If the package lookup throws, both fields keep their defaults, 0 and null, and
            // "versionCode" is not saved.
            localVersionCode = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0).versionCode;
            localVersionName = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0).versionName;
            SPUtils.put(MainActivity.this, "versionCode", localVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When both "config" and "subject_config" are cached, checkConfigFile already calls
        // insertData, and the else branch below runs it again with the same string.
        checkConfigFile();
        String subject_json = (String) SPUtils.get(MainActivity.this, "subject_config", "");
        // Without a cached subject index, getSubjectIndex fetches it and then starts the icon and
        // photo-web requests from its callback. With one, those two requests start right away.
        if (subject_json.isEmpty()) {
            getSubjectIndex();
        } else {
            insertData(subject_json);
            getSourceIcon();
            setphotowebSubjectIndex();
        }

        // TB_login_type selects how to replay the last login. "common" calls userLogin with the
        // stored account and psw. "third" calls userThirdLogin with the stored ThirdLoginBean. Any
        // other value, including empty, skips login.
        String TB_account_login = (String) SPUtils.get(MainActivity.this, "TB_login", "");
        String TB_common_login = (String) SPUtils.get(MainActivity.this, "TB_common_login", "");
        String TB_third_login = (String) SPUtils.get(MainActivity.this, "TB_third_login", "");
        String TB_login_type = (String) SPUtils.get(MainActivity.this, "TB_login_type", "");
        if (null != TB_login_type && !TB_login_type.equals("")) {
            if (TB_login_type.equals("common")) {
                JSONObject jsonObject = JSON.parseObject(TB_common_login);
                userLogin(jsonObject.getString("account"), jsonObject.getString("psw"));
            } else if (TB_login_type.equals("third")) {
                ThirdLoginBean thirdLoginBean = JSON.parseObject(TB_third_login, ThirdLoginBean.class);
                userThirdLogin(thirdLoginBean);
            }
        }

        // popYinDao and checkUpdate both need localVersionName, which is read above.
        popYinDao();
        checkUpdate();
        submitCollect();

        //注册自定义 mediaPlayer
        JZVideoPlayer.setMediaInterface(new JZCustomMediaPlayerAssertFolder());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerMessageReceiver, called in onCreate.
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video when the activity leaves the foreground and ends the Umeng session
        // started in onResume.
        JZVideoPlayer.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Called by the tab host with the selected tab's tag, and directly by the first-tab and weishi
     * click handlers. "推荐" broadcasts code "shouye". "微视" highlights the weishi button and
     * broadcasts "weishi". Any other value resets the button to its normal look.
     */
    @Override
    public void onTabChanged(String s) {
        if (s.equals("推荐")) {
            Intent mainIntent = new Intent();
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setAction("com.yj.change_position");
            mainIntent.putExtra("code", "shouye");
            sendBroadcast(mainIntent);
        }
        if (s.equals("微视")) {
            weishiImage.setImageResource(com.raltetix.news.yangjiangrb.R.mipmap.weishi_selected);
            first_word.setTextColor(Color.parseColor("#208BE7"));
            second_word.setTextColor(Color.parseColor("#208BE7"));
            image.setImageDrawable(getResources().getDrawable(com.raltetix.news.yangjiangrb.R.mipmap.tengxunshipin_selected));
            Intent mainIntent = new Intent();
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setAction("com.yj.change_position");
            mainIntent.putExtra("code", "weishi");
            sendBroadcast(mainIntent);
        } else {
            weishiImage.setImageResource(com.raltetix.news.yangjiangrb.R.mipmap.weishi);
            first_word.setTextColor(Color.parseColor("#6E6D6E"));
            second_word.setTextColor(Color.parseColor("#6E6D6E"));
            image.setImageDrawable(getResources().getDrawable(com.raltetix.news.yangjiangrb.R.mipmap.tengxunshipin3));
        }
        // Checks every TabItem whose title equals s and unchecks the rest. If no title matches,
        // every tab is shown unchecked.
        for (int i = 0; i < tabItemList.size(); i++) {
            TabItem tabItem = tabItemList.get(i);
            if (s.equals(tabItem.getTitleString())) {
                tabItem.setChecked(true);
            } else {
                tabItem.setChecked(false);
            }
        }
    }

    /**
     * Two presses within 2000 ms exit. Example: a press at t=10000 with exitTime 0 gives 10000 >
     * 2000, shows the toast and stores 10000. A press at 11500 gives 1500, so it reports close,
     * finishes and ends the process. A press at 12500 instead gives 2500 and shows the toast
     * again.
     */
    public void ExitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            closeApp();
            finish();
            System.exit(0);
        }
    }

    /**
     * Conditional fetch of the app config. The cached file's timestemp goes out as
     * If-Modified-Since. A 200 JSON body is stored with the server's Last-Modified in SPUtils, on
     * the SD card and in BaseApp. A 304 leaves the cache unchanged.
     */
    public void getConfig() {
        String ims = FileHelper.readStringFromSDCard("config", "index.json");
        // Header value used when no cached config file is found.
        String lastModified = "1234567";
        if (!TextUtils.isEmpty(ims)) {
            ConfigBean configBean = JSON.parseObject(ims, ConfigBean.class);
            lastModified = configBean.getTimestemp();
        }

        final boolean isDebug = BaseApp.isDebug;
        final String url = "https://app.dailynews.example/config/index.json";

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", lastModified)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            //200 直接请求
            //304 没有更新
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModified = response.header("Last-Modified", "");
                    // body().string() reads the whole body and closes it, so it can be called only
                    // once.
                    String train_json = response.body().string();
                    // Bodies that are not JSON are dropped, leaving the previous cache in place.
                    if (!ParseIsJsonUtil.isJson(train_json)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(train_json);
                    // Storing Last-Modified inside the JSON lets the next request read it back as
                    // its If-Modified-Since value.
                    jsonObject.put("timestemp", lastModified);
                    SPUtils.remove(MainActivity.this, "config");
                    SPUtils.put(MainActivity.this, "config", jsonObject.toJSONString());
                    FileHelper.writeConfigToSDCard("config", "index.json", jsonObject.toJSONString());
                    // The bean is parsed from the raw body, which has no timestemp field, so the
                    // timestamp is set on it separately.
                    ConfigBean configBean = JSON.parseObject(train_json, ConfigBean.class);
                    configBean.setTimestemp(lastModified);
                    BaseApp.getInstance().setConfigBean(configBean);
                } else if (response.code() == 304) {
                    String readStringFromSDCard = FileHelper.readStringFromSDCard("config", "index.json");
                    if (!TextUtils.isEmpty(readStringFromSDCard)) {

                    }
                }
                response.close();
            }
        });
    }

    /**
     * Seeds "sourceIconConfig" from the bundled asset the first time, so a value exists before any
     * network reply. It then requests a fresh copy under the static URL; only a 200 JSON body
     * replaces the stored one.
     */
    void getSourceIcon() {
        String sourceIcon_json = (String) SPUtils.get(MainActivity.this, "sourceIconConfig", "");
        //assets
        if (sourceIcon_json.isEmpty()) {
            sourceIcon_json = AssertFileController.getAssetsData("sourceIconConfig.json", MainActivity.this);
            SPUtils.put(MainActivity.this, "sourceIconConfig", sourceIcon_json);
        }
        String url = UrlUtil.getStaticUrl(MainActivity.this) + "public_resource/source/icon/config.json";
        final MainActivity mActivity = MainActivity.this;
        final Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String source_json = response.body().string();
                    if (!ParseIsJsonUtil.isJson(source_json)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(source_json);
                    SPUtils.put(mActivity, "sourceIconConfig", jsonObject.toJSONString());
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Looks up the platform dimen status_bar_height in the "android" package and returns 0 if that
     * resource is missing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Needs cached "config" for subjectIndexUrl and returns silently without it. The SD-card file
     * in folder "1273" supplies the If-Modified-Since value, as in getConfig. After a 200 the new
     * index is stored with its Last-Modified; after a 304 the cache is kept. In both cases
     * getSourceIcon and setphotowebSubjectIndex start next; a failed request starts neither.
     */
    public void getSubjectIndex() {
        String config_url = (String) SPUtils.get(MainActivity.this, "config", "");
        if (config_url.isEmpty()) {
            return;
        }
        JSONObject config_jsonObject = JSON.parseObject(config_url);
        String subjectIndexUrl = config_jsonObject.getJSONObject("commonUrl").getString("subjectIndexUrl");
        String ims = FileHelper.readStringFromSDCard("1273", "index.json");
        String lastModified = "1234567";
        if (!TextUtils.isEmpty(ims)) {
            // The cached subject file is read through ConfigBean only for its timestemp field.
            ConfigBean configBean = JSON.parseObject(ims, ConfigBean.class);
            lastModified = configBean.getTimestemp();
        }

        final Request request = new Request.Builder()
                .url(subjectIndexUrl)
                .addHeader("If-Modified-Since", lastModified)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            //200 直接请求
            //304 没有更新
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModified = response.header("Last-Modified", "");
                    String train_json = response.body().string();
                    if (!ParseIsJsonUtil.isJson(train_json)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(train_json);
                    jsonObject.put("timestemp", lastModified);
                    SPUtils.remove(MainActivity.this, "subject_config");
                    SPUtils.put(MainActivity.this, "subject_config", jsonObject.toJSONString());
                    // The subject index is stored under "subject_config", the key onCreate and
                    // checkConfigFile test on the next launch.
                    FileHelper.writeConfigToSDCard("1273", "index.json", jsonObject.toJSONString());

                    getSourceIcon();
                    setphotowebSubjectIndex();
                } else if (response.code() == 304) {
                    String readStringFromSDCard = FileHelper.readStringFromSDCard("1273", "index.json");
                    if (!TextUtils.isEmpty(readStringFromSDCard)) {

                    }
                    getSourceIcon();
                    setphotowebSubjectIndex();
                }
                response.close();
            }
        });
    }

    /**
     * Shows the guide dialog once per version name. The flag key is "isfirstLaunch1" plus
     * localVersionName and is set only when the user taps the confirm button. Example: version
     * name 2.1 gives key isfirstLaunch12.1, so after an upgrade to 2.2 the dialog shows again.
     */
    public void popYinDao() {
        boolean isfirstLaunch = (boolean) SPUtils.get(getApplicationContext(), "isfirstLaunch1" + localVersionName, false);

        if (isfirstLaunch == false) {
            final YinDaoDialog yinShiDialog2 = new YinDaoDialog(MainActivity.this);
            yinShiDialog2.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yinShiDialog2.dismiss();
                    SPUtils.put(getApplicationContext(), "isfirstLaunch1" + localVersionName, true);
                }
            });
            yinShiDialog2.show();
        }
    }

    /**
     * Same once-per-version pattern as popYinDao but with key prefix "isfirstLaunch", so the two
     * dialogs are tracked separately. onCreate calls only popYinDao.
     */
    public void popYinShi() {
        boolean isfirstLaunch = (boolean) SPUtils.get(getApplicationContext(), "isfirstLaunch" + localVersionName, false);

        if (isfirstLaunch == false) {
            final YinShiDialog yinShiDialog = new YinShiDialog(MainActivity.this);
            yinShiDialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yinShiDialog.dismiss();
                    SPUtils.put(getApplicationContext(), "isfirstLaunch" + localVersionName, true);
                }
            });
            yinShiDialog.show();
        }
    }

    /**
     * Priority 1000 affects only ordered broadcasts. The receiver lives from onCreate until
     * onDestroy unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Syncs the tab bar look for "微視"-style selection without switching tabs or broadcasting,
     * unlike onTabChanged. "微视" highlights the weishi button and unchecks tab 0. Any other title
     * resets the button and checks tab 0, leaving the other tabs as they are.
     */
    public void setTab(String titlename) {
        if (titlename.equals("微视")) {
            weishiImage.setImageResource(com.raltetix.news.yangjiangrb.R.mipmap.weishi_selected);
            first_word.setTextColor(Color.parseColor("#208BE7"));
            second_word.setTextColor(Color.parseColor("#208BE7"));
            image.setImageDrawable(getResources().getDrawable(com.raltetix.news.yangjiangrb.R.mipmap.tengxunshipin_selected));
            tabItemList.get(0).setChecked(false);
        } else {
            weishiImage.setImageResource(com.raltetix.news.yangjiangrb.R.mipmap.weishi);
            first_word.setTextColor(Color.parseColor("#6E6D6E"));
            second_word.setTextColor(Color.parseColor("#6E6D6E"));
            image.setImageDrawable(getResources().getDrawable(com.raltetix.news.yangjiangrb.R.mipmap.tengxunshipin3));
            tabItemList.get(0).setChecked(true);
        }
    }

    /**
     * Same seed-then-refresh pattern as getSourceIcon, for "photowebSubjectIndex". The try catches
     * exceptions thrown while building the request, such as an invalid URL from UrlUtil; the fetch
     * is then skipped and the seeded value stays.
     */
    void setphotowebSubjectIndex() {
        String subject_json = (String) SPUtils.get(MainActivity.this, "photowebSubjectIndex", "");
        //assets
        if (subject_json.isEmpty()) {
            subject_json = AssertFileController.getAssetsData("photowebSubjectIndex.json", MainActivity.this);
            SPUtils.put(MainActivity.this, "photowebSubjectIndex", subject_json);
        }
        String url = UrlUtil.getPhotoWebSubjectIndexUrl(this);
        try {
            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            final MainActivity mActivity = MainActivity.this;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        String source_json = response.body().string();
                        if (!ParseIsJsonUtil.isJson(source_json)) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(source_json);
                        SPUtils.put(mActivity, "photowebSubjectIndex", jsonObject.toJSONString());
                    } else {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startServiceTask(String apkUrl) {
        TaskService.startDownloadTask(this, apkUrl);
    }

    /**
     * On success it stores the user id, the raw login result, the account and psw pair and login
     * type "common". It then sets the token and login flag in BaseApp, refreshes subscription
     * state and sends the login and refresh broadcasts.
     */
    public void userLogin(final String account, final String psw) {
        LoginModel model = new LoginModel();
        model.code = account;
        model.password = psw;
        Commrequest.login(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                LoginResult loginResult = JSON.parseObject(response.object, LoginResult.class);
                JSONObject jsonObject = JSON.parseObject(response.object);
                JSONObject jsonObjectUserinfo = jsonObject.getJSONObject("userinfo");
                // getIntValue returns 0 when userId is absent, which is then stored as "0". The
                // userinfo object itself must be present.
                int userid = jsonObjectUserinfo.getIntValue("userId");
                SPUtils.put(MainActivity.this, "user_id", String.valueOf(userid));
                SPUtils.put(MainActivity.this, "TB_login", response.object);
                JSONObject newJsonObject = new JSONObject();
                newJsonObject.put("account", account);
                newJsonObject.put("psw", psw);
                SPUtils.put(MainActivity.this, "TB_common_login", newJsonObject.toJSONString());
                SPUtils.remove(MainActivity.this, "TB_login_type");
                SPUtils.put(MainActivity.this, "TB_login_type", "common");

                BaseApp.setToken(loginResult.token);
                BaseApp.setLogin(true);

                ZWHSubscribeUtil.getSubscribeListState(MainActivity.this);
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
            }

            @Override
            public void onFailure(BaseJsonBean response, String str) {
                // On failure the token from the last stored login result is restored, so a user
                // who logged in before stays marked as logged in. With nothing stored, the login
                // state is left as it was.
                String TB_account_login = (String) SPUtils.get(MainActivity.this, "TB_login", "");
                if (null != TB_account_login && !TB_account_login.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(TB_account_login);
                    String token = jsonObject.getString("token");
                    BaseApp.setToken(token);
                    BaseApp.setLogin(true);
                }
            }
        });
    }

    /**
     * Mirrors userLogin for third-party accounts. On success the bean is saved as TB_third_login
     * with type "third". Unlike userLogin, it also sends the subscription refresh broadcast.
     * Failure uses the same stored-token fallback.
     */
    public void userThirdLogin(final ThirdLoginBean thirdLoginBean) {
        ThirdLoginModel model = new ThirdLoginModel();
        model.bindType = thirdLoginBean.bindType;
        model.bindValue = thirdLoginBean.bindValue;
        model.nick = thirdLoginBean.nick;
        model.img = thirdLoginBean.img;

        Commrequest.thirdLogin(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                LoginResult loginResult = JSON.parseObject(response.object, LoginResult.class);
                JSONObject jsonObject = JSON.parseObject(response.object);
                JSONObject jsonObjectUserinfo = jsonObject.getJSONObject("userinfo");
                int userid = jsonObjectUserinfo.getIntValue("userId");
                SPUtils.put(MainActivity.this, "user_id", String.valueOf(userid));
                SPUtils.put(MainActivity.this, "TB_login", response.object);
                String TB_third_login = JSON.toJSONString(thirdLoginBean);
                SPUtils.put(MainActivity.this, "TB_third_login", TB_third_login);
                SPUtils.remove(MainActivity.this, "TB_login_type");
                SPUtils.put(MainActivity.this, "TB_login_type", "third");

                BaseApp.setLogin(true);
                BaseApp.setToken(loginResult.token);
                ZWHSubscribeUtil.getSubscribeListState(MainActivity.this);
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                sendZWHStatuBroadcast();
            }

            @Override
            public void onFailure(BaseJsonBean response, String str) {
                String TB_account_login = (String) SPUtils.get(MainActivity.this, "TB_login", "");
                if (null != TB_account_login && !TB_account_login.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(TB_account_login);
                    String token = jsonObject.getString("token");
                    BaseApp.setToken(token);
                    BaseApp.setLogin(true);
                }
            }
        });
    }

    /**
     * 底部标签项
     * 成员内部类
     */
    class TabItem {
        /**
         * Created by getView. Until then they are null and setChecked has nothing to update.
         */
        private TextView textView;
        private ImageView imageView;

        /**
         * Drawable ids for the unchecked and checked states.
         */
        private int imageNormal;
        private int imagePress;
        /**
         * String resource id. 0 means no title: the label is hidden and getTitleString returns "".
         */
        private int title;
        private Class<? extends Fragment> fragmentClass;
        private View view;
        /**
         * Cache of the resolved title, which doubles as the tab tag.
         */
        private String titleString;
        /**
         * Created lazily by getBundle and reused afterwards.
         */
        private Bundle bundle;

        public TabItem(int imageNormal, int imagePress, int title, Class<? extends Fragment> fragmentClass) {
            this.imageNormal = imageNormal;
            this.imagePress = imagePress;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }

        /**
         * Each call returns the same Bundle with KEY_TITLE rewritten to the current title.
         */
        public Bundle getBundle() {
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putString(KEY_TITLE, getTitleString());
            return bundle;
        }

        public Class<? extends Fragment> getFragmentClass() {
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
         * Resolves the title once and caches it. A zero id returns "" without a lookup, and a
         * resource that resolves to an empty string is looked up again on every call.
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
         * Inflates the indicator once and reuses it. The image starts in the normal state, so the
         * checked look needs a later setChecked call.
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
         * Before getView both views are null and the call does nothing. The text colour changes
         * only when the tab has a title.
         */
        public void setChecked(boolean checked) {
            if (imageView != null) {
                if (checked) {
                    imageView.setImageResource(imagePress);
                } else {
                    imageView.setImageResource(imageNormal);
                }
            }

            if (textView != null && title != 0) {
                if (checked) {
                    textView.setTextColor(getResources().getColor(com.raltetix.news.yangjiangrb.R.color.app_red_color));
                } else {
                    textView.setTextColor(getResources().getColor(com.raltetix.news.yangjiangrb.R.color.main_bottom_text_normal));
                }
            }
        }
    }

    /**
     * Acts only on MESSAGE_RECEIVED_ACTION. It builds showMsg with one "key : value" line for the
     * message and one for extras when they are not empty. Example: message "hi" with empty extras
     * gives "message : hi\n".
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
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
}
