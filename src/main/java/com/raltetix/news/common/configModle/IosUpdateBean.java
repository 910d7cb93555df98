/*
 * iOS update record. Like the Android one, every field is a String, and it adds a store address.
 */
package com.raltetix.news.common.configModle;

import com.raltetix.news.entrys.BaseBean;

public class IosUpdateBean extends BaseBean {

    public String versionCode;
    public String versionName;
    public String versionDesc;
    public String updateTime;
    public String force;//是否强制更新
    public String iosUpdateUrl;
    public String appleStoreUrl;


}
