/*
 * Runs the app's settings screen. It reads saved preferences through SPUtils to label the push
 * toggle, the text size and the reading mode, shows the cache size, and handles every row's click
 * in one onClick switch. The update check compares version values from the cached config JSON with
 * the installed versionName, which onCreate reads. Logout and account deletion go through
 * Commrequest, and both the success and failure callbacks clear the same stored login keys, reset
 * BaseApp's login state, send three refresh broadcasts and close the screen. The text size and
 * reading type screens report changes back through static listeners that are registered right
 * after those screens are started.
 */
package com.raltetix.news.yangjiangrb.mine.activity;

import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;
import org.xutils.ex.HttpException;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.AboutUsActivity;
import com.raltetix.news.activity.FeedBackActivity;
import com.raltetix.news.activity.HelpDocumentActivity;
import com.raltetix.news.activity.ReadingTypeActivity;
import com.raltetix.news.activity.SetTextSizeActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.common.configModle.AppUpdateBean;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.DestroyModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.update.TaskService;
import com.raltetix.news.update.UpdateDialog;
import com.raltetix.news.utils.DataCleanManager;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.xutils.common.Callback;
import org.xutils.x;

import java.util.List;

/**
 * The activity is the click listener for every tappable row, so all row handling is routed by view
 * id in onClick.
 */
public class SettingsActivity extends BaseAppActivity implements View.OnClickListener {

    private ImageView nav_back;
    private RelativeLayout reading_type, news_text_size, clean_cache, update_version, about_us, feed_back,help_document,useragreement;
    private TextView login_or_logout,login_or_destroy,reading_state,text_size,cache_size;
    private CheckBox push_msg_cb;
    /**
     * localVersionName is filled in onCreate from the installed package info and stays null if
     * that lookup fails; size holds the last cache size text shown.
     */
    private String size,localVersionName;
    /**
     * Recomputed on every checkUpdate call and read only while that call builds the dialog.
     */
    private boolean force = false;



    /**
     * Reads the cached "config" JSON, takes the android update entry, and converts each version
     * string with StringUrlUtil.strNoToInt before comparing them as ints. For example, if
     * versionCode converts to 12 and localVersionName to 11, the dialog is shown. If both convert
     * to 11, the up-to-date toast is shown instead.
     */
    private void checkUpdate() {
        String appConfig = (String) SPUtils.get(this, "config", "");
        // With no stored config, the method returns without a dialog or a toast, so the tap has no
        // visible effect.
        if (appConfig == null || appConfig.equals("")) {
        } else {
            ConfigBean bean = JSON.parseObject(appConfig, ConfigBean.class);
            AppUpdateBean android = bean.getApp_update().android;
            final String versionCode = android.versionCode;
            String versionDesc = android.versionDesc;
            final String downApkUrl = android.androidUpdateUrl;
            String flag = android.force;
            // The comparison is strict. If the config's force value converts to 12 and the local
            // version to 11, the update becomes mandatory. If both convert to 11, force is false
            // and the normal two-button dialog is used.
            if (StringUrlUtil.strNoToInt(flag) > StringUrlUtil.strNoToInt(localVersionName)) {
                force = true;
            } else {
                force = false;
            }

            // The dialog appears only when the remote versionCode is strictly greater than the
            // local versionName after conversion.
            if (StringUrlUtil.strNoToInt(versionCode) > StringUrlUtil.strNoToInt(localVersionName)) {
                final UpdateDialog dialog = new UpdateDialog(SettingsActivity.this);
                dialog.setContent(versionDesc);

                // In forced mode, setLeftBtnGone is called and the right button gets the forced
                // text and background. Otherwise both buttons are given labels.
                if (force) {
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
                // Starts the download service with the URL taken from the config, then dismisses
                // the dialog.
                dialog.setOnRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startServiceTask(downApkUrl);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                ToastUtils.showShort(SettingsActivity.this, "当前已是最新版本");
            }
        }
    }

    /**
     * Sets the label to a fixed "0k" instead of measuring the cache again, and also removes the
     * stored "advertisement" entry so it is loaded fresh later.
     */
    private void clearCache() {
        DataCleanManager.clearnCache(this);
        cache_size.setText("0k");
        SPUtils.remove(SettingsActivity.this,"advertisement");
        Toast.makeText(this,"成功清理缓存",Toast.LENGTH_SHORT).show();
    }



    /**
     * Static so it can be called with only a Context; callers pass the application context. On SDK
     * above 20 it uses removeAllCookies with no callback, so removal finishes in the background,
     * and flush persists the change. Older versions use removeAllCookie plus a CookieSyncManager
     * sync, which is why createInstance runs first. WebStorage data is wiped in both cases.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        if (Build.VERSION.SDK_INT > 20){
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        }else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Any exception while measuring is printed and the label keeps its layout text.
     */
    private void getCacheSize() {
        try {
            size = DataCleanManager.getTotalCacheSize(this);
            cache_size.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views, registers this activity as the click listener, and sets the account rows,
     * push checkbox and label texts from stored preferences.
     */
    private void initView() {
        nav_back = (ImageView) findViewById(R.id.nav_back);
        push_msg_cb = (CheckBox) findViewById(R.id.push_msg_cb);
        reading_state = (TextView) findViewById(R.id.reading_state);
        text_size = (TextView) findViewById(R.id.text_size);
        cache_size = (TextView) findViewById(R.id.cache_size);
        reading_type = (RelativeLayout) findViewById(R.id.reading_type);
        news_text_size = (RelativeLayout) findViewById(R.id.news_text_size);
        feed_back = (RelativeLayout) findViewById(R.id.feed_back);
        help_document= (RelativeLayout) findViewById(R.id.help_document);
        useragreement= (RelativeLayout) findViewById(R.id.useragreement);
        clean_cache = (RelativeLayout) findViewById(R.id.clean_cache);
        update_version = (RelativeLayout) findViewById(R.id.update_version);
        about_us = (RelativeLayout) findViewById(R.id.about_us);
        login_or_logout= (TextView) findViewById(R.id.login_or_logout);
        login_or_destroy= (TextView) findViewById(R.id.login_or_destroy);

        nav_back.setOnClickListener(this);
        reading_type.setOnClickListener(this);
        news_text_size.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        help_document.setOnClickListener(this);
        useragreement.setOnClickListener(this);
        clean_cache.setOnClickListener(this);
        update_version.setOnClickListener(this);
        about_us.setOnClickListener(this);
        login_or_logout.setOnClickListener(this);
        login_or_destroy.setOnClickListener(this);

        // The logout row shows only for a logged-in user. The delete-account row also needs
        // isShowDestroyButton from the default app setting.
        if (BaseApp.isLogin()){
            login_or_logout.setVisibility(View.VISIBLE);
            login_or_logout.setText("退出");
            if (UrlUtil.getAppDefaultSetting(SettingsActivity.this).isShowDestroyButton()) {
                login_or_destroy.setVisibility(View.VISIBLE);
                login_or_destroy.setText("注销账号");
            }else {
                login_or_destroy.setVisibility(View.GONE);
            }
        }else {
            login_or_logout.setVisibility(View.GONE);
            login_or_destroy.setVisibility(View.GONE);
        }

        // isPush is a three-state value. 0 means the user never chose, so the default from
        // UrlUtil.getPushDefaultStatu is used. 1 means on and 2 means off. Any other value leaves
        // the checkbox as the layout set it.
        int isPush = (int) SPUtils.get(SettingsActivity.this,"isPush",0);
        if (isPush == 0){
            if (UrlUtil.getPushDefaultStatu(SettingsActivity.this)){
                push_msg_cb.setChecked(true);
            }else {
                push_msg_cb.setChecked(false);
            }
        }else if(isPush == 1){
            push_msg_cb.setChecked(true);
        }else if (isPush == 2){
            push_msg_cb.setChecked(false);
        }

        // The listener is attached after the initial setChecked calls, so loading the screen never
        // writes 1 or 2. If it were attached earlier, setChecked(true) would overwrite the "never
        // chosen" 0 with 1.
        push_msg_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SPUtils.put(SettingsActivity.this,"isPush",1);
                }else{
                    SPUtils.put(SettingsActivity.this,"isPush",2);
                }
            }
        });

        // textSize is stored as an int: 14, 17 (the default) or 20. Other values leave the label
        // unchanged. reFreshInfo uses the same mapping, so the two must stay in step.
        int typeSize = (Integer) SPUtils.get(this, "textSize", 17);
        if (typeSize == 14) {
            text_size.setText("小号");
        } else if (typeSize == 17) {
            text_size.setText("标准");
        } else if (typeSize == 20) {
            text_size.setText("大号");
        }

        // readType is stored as the string "1", "2" or "3", with "1" as the default. An empty
        // stored value is written back as "1" and labeled as mode 1.
        String readType = (String) SPUtils.get(SettingsActivity.this, "readType", "1");
        if (readType != null && !readType.equals("")) {
            if (readType.equals("1")) {
                reading_state.setText("图文");
            } else if (readType.equals("2")) {
                reading_state.setText("文本");
            } else if (readType.equals("3")) {
                reading_state.setText("智能");
            }
        } else {
            SPUtils.put(SettingsActivity.this, "readType", "1");
            reading_state.setText("图文");
        }
    }

    /**
     * Starts the given activity with no extras.
     */
    private void int2Activity(Class<? extends Activity> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Passes the update URL to TaskService as the "download_url" extra.
     */
    public void startServiceTask(String url) {
        Intent intent = new Intent(this, TaskService.class);
        intent.putExtra("download_url", url);
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.reading_type:
                int2Activity(ReadingTypeActivity.class);
                // startActivity only queues the new screen on the main thread. The listener is
                // therefore in place before ReadingTypeActivity can call it back.
                setRefreshLister();
                break;
            case R.id.news_text_size:
                int2Activity(SetTextSizeActivity.class);
                reFreshInfo();
                break;
            case R.id.feed_back:
                int2Activity(FeedBackActivity.class);
                break;
            case R.id.help_document:
                // The URL is the static base URL joined with the helper path, after
                // StringUrlUtil.checkSeparator has adjusted that path.
                String url = StringUrlUtil.checkSeparator(UrlUtil.getHelperUrl(this));
                String baseUrl = UrlUtil.getStaticUrl(SettingsActivity.this);
                Intent intent = new Intent(SettingsActivity.this, HelpDocumentActivity.class);
                intent.putExtra("url", baseUrl + url);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.useragreement:
                // Uses a fixed absolute address instead of the configured static base URL.
                String privacy =  "https://app.news.example/asset/readme/useragreement.html";
                Intent privacyy = new Intent(SettingsActivity.this, HelpDocumentActivity.class);
                privacyy.putExtra("url", privacy);
                privacyy.putExtra("title", "用户协议");
                startActivity(privacyy);
                break;
            case R.id.clean_cache:
                // Clears right away, with no confirmation dialog.
                clearCache();
                break;
            case R.id.update_version:
                checkUpdate();
                break;
            case R.id.about_us:
                int2Activity(AboutUsActivity.class);
                break;
            case R.id.login_or_logout:
                // Without a network, only the no_net toast is shown and the login state stays as
                // it is. With a network, cookies are cleared as soon as the logout request is
                // sent, before its callback arrives.
                if (NetWorkUtil.isNetworkAvailable(this)){
                    setLogout();
                    clearCookies(SettingsActivity.this.getApplicationContext());//清除授权登录信息
                }else{
                    ToastUtils.showShort(this,getResources().getString(R.string.no_net));
                }
                break;
            case R.id.login_or_destroy:
                //此处请求的是注销账号
                if (NetWorkUtil.isNetworkAvailable(this)){
                    // Deletion needs two confirmations. The first dialog's confirm button opens a
                    // second warning dialog, and only that dialog's confirm button calls
                    // setDestroy. Cancel in either dialog dismisses it without sending a request.
                    new AlertDialog.Builder(SettingsActivity.this).setTitle("注销账号").setMessage("您确定要注销账号吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new AlertDialog.Builder(SettingsActivity.this).setTitle("重要提示").setMessage("您正在申请注销账号，注销后，您在系统的业务数据都将删除，且无法找回，确定要注销账号吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setDestroy();
                                    clearCookies(SettingsActivity.this.getApplicationContext());//清除授权登录信息
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                }else{
                    ToastUtils.showShort(this,getResources().getString(R.string.no_net));
                }
                break;
        }
    }

    /**
     * Window flags are set before setContentView. initView must follow setContentView because
     * findViewById needs the inflated layout. localVersionName is read before any click can reach
     * checkUpdate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22 only, the translucent bars are turned off and the status bar gets a
        // solid color.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // setSystemUiVisibility replaces the whole flag set, so only LIGHT_STATUS_BAR and
        // LAYOUT_FULLSCREEN remain after this call. The light status bar flag takes effect from
        // API 23 on.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.settings_layout);
        // The first child of the content frame is the root of settings_layout, which InitSystemBar
        // uses for system bar handling.
        View childAt = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        InitSystemBar.initSystemBar(this, childAt);
        initView();
        // If the lookup fails, the error is printed and localVersionName stays null for later
        // version comparisons.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            localVersionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getCacheSize();
    }

    /**
     * Registers a static callback with SetTextSizeActivity. The callback reads textSize again and
     * uses the same 14/17/20 mapping as initView to update the label.
     */
    private void reFreshInfo() {
        SetTextSizeActivity.basicInfoRefreshListen(new SetTextSizeActivity.BasicInfoRefreshListen() {
            @Override
            public void reFresh() {
                int size = (Integer) SPUtils.get(SettingsActivity.this, "textSize", 17);
                if (size == 14) {
                    text_size.setText("小号");
                } else if (size == 17) {
                    text_size.setText("标准");
                } else if (size == 20) {
                    text_size.setText("大号");
                }
            }
        });
    }


    /**
     * Same readType mapping as initView. Here the empty case writes "1" back and makes the label
     * visible, but leaves its text as it was.
     */
    private void setRefreshLister() {
        ReadingTypeActivity.readingRefreshListen(new ReadingTypeActivity.ReadingTypeRefreshListen() {
            @Override
            public void reFresh() {
                String readType = (String) SPUtils.get(SettingsActivity.this, "readType", "1");
                if (readType != null && !readType.equals("")) {
                    if (readType.equals("1")) {
                        reading_state.setText("图文");
                    } else if (readType.equals("2")) {
                        reading_state.setText("文本");
                    } else if (readType.equals("3")) {
                        reading_state.setText("智能");
                    }
                } else {
                    SPUtils.put(SettingsActivity.this,"readType","1");
                    reading_state.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends a DestroyModel through Commrequest.destroy. Both callbacks sign out locally, so stored
     * login data is cleared whatever the server returns. Only a success shows a toast.
     */
    private void setDestroy() {
        Commrequest.destroy(SettingsActivity.this,new DestroyModel(), new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
                ToastUtils.showShort(SettingsActivity.this,"注销成功");
                // The four TB_ keys hold the stored login records. They are removed before BaseApp
                // is reset and before the broadcasts go out, so receivers see the logged-out
                // state.
                SPUtils.remove(SettingsActivity.this, "TB_login");
                SPUtils.remove(SettingsActivity.this, "TB_common_login");
                SPUtils.remove(SettingsActivity.this, "TB_third_login");
                SPUtils.remove(SettingsActivity.this, "TB_login_type");
                BaseApp.setLogin(false);
                BaseApp.setToken(null);
                login_or_logout.setVisibility(View.GONE);
                login_or_destroy.setVisibility(View.GONE);
                // Tells other screens, through three broadcast actions, that the login state
                // changed and their lists should refresh.
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                // The list behind this key is removed before its broadcast is sent, so receivers
                // reload it empty.
                SPUtils.remove(SettingsActivity.this,"userZWHList");//清除正文号缓存
                sendZWHStatuBroadcast();
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String errorMsg) {
                SPUtils.remove(SettingsActivity.this, "TB_login");
                SPUtils.remove(SettingsActivity.this, "TB_common_login");
                SPUtils.remove(SettingsActivity.this, "TB_third_login");
                SPUtils.remove(SettingsActivity.this, "TB_login_type");
                BaseApp.setLogin(false);
                BaseApp.setToken(null);
                login_or_logout.setVisibility(View.GONE);
                login_or_destroy.setVisibility(View.GONE);
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                SPUtils.remove(SettingsActivity.this,"userZWHList");//清除正文号缓存
                sendZWHStatuBroadcast();
                finish();
            }
        });
    }

    /**
     * Same flow as setDestroy but sends the logout request. Local state is cleared in both
     * callbacks.
     */
    private void setLogout() {
        Commrequest.logout(SettingsActivity.this,new ResponseListener() {//Commrequest请求类，setLogout方法下面的为回调接口
            @Override
            public void onResponse(BaseJsonBean jsonBean,  int statusCode) { //返回成功
                ToastUtils.showShort(SettingsActivity.this,"退出成功");
                SPUtils.remove(SettingsActivity.this, "TB_login");
                SPUtils.remove(SettingsActivity.this, "TB_common_login");
                SPUtils.remove(SettingsActivity.this, "TB_third_login");
                SPUtils.remove(SettingsActivity.this, "TB_login_type");
                BaseApp.setLogin(false);
                BaseApp.setToken(null);
                login_or_logout.setVisibility(View.GONE);
                login_or_destroy.setVisibility(View.GONE);
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                SPUtils.remove(SettingsActivity.this,"userZWHList");//清除正文号缓存
                sendZWHStatuBroadcast();
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String errorMsg) { //返回失败
                // A failed logout request still signs the user out locally and closes the screen.
                SPUtils.remove(SettingsActivity.this, "TB_login");
                SPUtils.remove(SettingsActivity.this, "TB_common_login");
                SPUtils.remove(SettingsActivity.this, "TB_third_login");
                SPUtils.remove(SettingsActivity.this, "TB_login_type");
                BaseApp.setLogin(false);
                BaseApp.setToken(null);
                login_or_logout.setVisibility(View.GONE);
                login_or_destroy.setVisibility(View.GONE);
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                SPUtils.remove(SettingsActivity.this,"userZWHList");//清除正文号缓存
                sendZWHStatuBroadcast();
                finish();
            }
        });
    }


    /**
     * Implicit broadcast; any receiver registered for this action string gets it.
     */
    private void sendLoginStatuBroadcast(){
        Intent intent = new Intent("com.tb.broadcasttest.LOGIN_NOTICE");
        sendBroadcast(intent);
    }
    private void sendBaoLiaoRefrsh(){
        Intent intent = new Intent("com.tb.baoliao.refresh");
        sendBroadcast(intent);
    }
    private void sendZWHStatuBroadcast(){
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }
    /**
     * Sends the token as a parameter to the logout path under the API base URL, using an xUtils
     * GET. It then parses the first response item's string form as JSON. "success" clears the four
     * login keys and sends two broadcasts, "access_denied" shows a network toast, and any other
     * code does nothing.
     */
    private void logout() {
        String url = UrlUtil.getApiUrl(SettingsActivity.this);
        RequestParams request = new RequestParams(url + "mobile/api/guest/logout");
        request.addBodyParameter("token", BaseApp.getToken());

        x.http().get(request, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if (result.get(0) != null) {
                    String json = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + json);
                    JSONObject obj = JSON.parseObject(json.toString());
                    if (obj.getString("code").equals("success")) {
                        ToastUtils.showShort(SettingsActivity.this, "退出成功");
                        SPUtils.remove(SettingsActivity.this, "TB_login");
                        SPUtils.remove(SettingsActivity.this, "TB_common_login");
                        SPUtils.remove(SettingsActivity.this, "TB_third_login");
                        SPUtils.remove(SettingsActivity.this, "TB_login_type");
                        BaseApp.setLogin(false);
                        BaseApp.setToken(null);
                        login_or_logout.setVisibility(View.GONE);
                        login_or_destroy.setVisibility(View.GONE);
                        sendLoginStatuBroadcast();
                        sendBaoLiaoRefrsh();
                        finish();
                    } else if (obj.getString("code").equals("access_denied")) {
                        ToastUtils.showShort(SettingsActivity.this, "网络不给力");
                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Every error shows a long failure toast using the xUtils application context.
                Toast.makeText(x.app(), "退出失败", Toast.LENGTH_LONG).show();
                if (e instanceof HttpException) {
                    HttpException ce = (HttpException) e;
                    ce.getCode();
                    ce.getMessage();
                    ce.getResult();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * MobclickAgent onResume and onPause are called in pairs so each visit to this screen is
     * tracked as one session.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
