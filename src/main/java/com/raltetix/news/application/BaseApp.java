package com.raltetix.news.application;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.ViewTarget;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.qualerio.keepappalive.KeepAliveManager;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

/**
 * The Application: holds the login state and token (restored from the saved login) and the
 * parsed config; starts the SDKs the app uses (xUtils, Umeng analytics).
 */
public class BaseApp extends Application {
    private static BaseApp instance;

    public static boolean isDebug = false;
    public static boolean isLogin = false;
    public static String token = "";

    private ConfigBean configBean;

    static {
        // the adapters keep their own tags on the views Glide loads into
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        x.Ext.setDebug(isDebug);
        // Umeng analytics: the screens report to MobclickAgent (app key from the manifest, if any).
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        restoreLogin();
        // 保活：init 每个进程只能调一次（BaseApp 可能在同一进程里被创建多次）
        if (KeepAliveManager.getContext() == null) KeepAliveManager.init(this, isDebug);
        KeepAliveManager.getInstance(this).start();
    }

    /** The saved login ("TB_login") holds the server's login answer with its token. */
    private void restoreLogin() {
        String saved = (String) SPUtils.get(this, "TB_login", "");
        if (saved == null || saved.isEmpty()) {
            return;
        }
        JSONObject login = JSON.parseObject(saved);
        String savedToken = login == null ? null : login.getString("token");
        if (savedToken != null && !savedToken.isEmpty()) {
            setToken(savedToken);
            setLogin(true);
        }
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setLogin(boolean login) {
        isLogin = login;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String newToken) {
        token = newToken;
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.configBean = configBean;
    }
}
