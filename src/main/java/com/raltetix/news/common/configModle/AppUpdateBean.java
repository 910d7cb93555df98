/*
 * Android update record. Every field is a String, including versionCode and force, so callers must
 * parse them.
 */
package com.raltetix.news.common.configModle;

import com.raltetix.news.application.BaseApp;

public class AppUpdateBean extends BaseApp {

    public String versionCode;
    public String versionName;
    public String versionDesc;
    public String updateTime;
    public String force;//是否强制更新
    public String androidUpdateUrl;


}
