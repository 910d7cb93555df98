/*
 * Reads settings out of the JSON string kept in the "config" preference. Most getters parse it
 * with fastjson and return a single field, usually from the "commonUrl" object; a few bind the
 * whole document to ConfigBean instead. An empty stored string returns a fixed fallback ("", null,
 * false or 120) before any parsing. Only getApiUrl and getStaticUrl pass the bundled config.json
 * asset as the preference default. The three photo-web getters also catch any exception while
 * reading their field and substitute a fixed address.
 */
package com.raltetix.news.yangjiangrb.apputils;

import android.content.Context;

import com.raltetix.news.common.configModle.AppDefaultSetting;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.utils.AssertFileController;
import com.raltetix.news.utils.SPUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class UrlUtil {
    public static String getApiUrl(Context context) {
        // The asset is read as the default argument on every call, even when the preference is
        // set.
        String configString = (String) SPUtils.get(context, "config", AssertFileController.getAssetsDataFromJson("config.json", context));
        if (configString.isEmpty()) {
            return "";
        }
        JSONObject config = JSON.parseObject(configString);
        // Precondition: the config has a commonUrl object with an apiUrl key; otherwise this chain
        // or the startsWith call throws.
        String url = config.getJSONObject("commonUrl").getString("apiUrl");
        if (url.startsWith("https")) {
            url = url.replace("https", "https");
        }
        return url;
    }

    public static AppDefaultSetting getAppDefaultSetting(Context context) {
        // No asset default here, so an empty stored config yields null.
        String configString = (String) SPUtils.get(context, "config", "");
        if (configString.isEmpty()) {
            return null;
        }
        JSONObject config = JSON.parseObject(configString);
        // The whole document is bound to ConfigBean, and only its app default setting is returned.
        ConfigBean configBean = JSON.parseObject(configString, ConfigBean.class);
        return configBean.getAppDefaultSetting();
    }

    public static long getPaiKeLimitTime(Context context) {
        // 120 is returned for an empty config or when "paike" has no limitTime.
        long limitTime = 120;
        String configString = (String) SPUtils.get(context, "config", "");
        if (configString.isEmpty()) {
            return limitTime;
        }
        JSONObject config = JSON.parseObject(configString);
        // Precondition: a non-empty config must contain a "paike" object, because containsKey is
        // called on it directly.
        JSONObject paiKeConfig = config.getJSONObject("paike");
        // the configured value is returned when present, otherwise the fixed default
        if (paiKeConfig.containsKey("limitTime")) {
            limitTime = paiKeConfig.getLongValue("limitTime");
        }
        return limitTime;
    }

    public static String getPhotoWebApiUrl(Context context) {
        String url = "";
        String configString = (String) SPUtils.get(context, "config", "");
        if (configString.isEmpty()) {
            return url;
        }
        JSONObject config = JSON.parseObject(configString);
        // A missing commonUrl object throws inside the try, and a missing key leaves url null so
        // startsWith throws; both are logged and replaced by the fixed fallback address. An empty
        // config still returns "" earlier.
        try {
            url = config.getJSONObject("commonUrl").getString("photowebApiUrl");
            if (url.startsWith("https")) {
                url = url.replace("https", "https");
            }
        } catch (Exception e) {
            e.printStackTrace();
            url = "http://www.photoweb.example";
        }
        return url;
    }

    public static String getPhotoWebStaticUrl(Context context) {
        String url = "";
        String configString = (String) SPUtils.get(context, "config", "");
        if (configString.isEmpty()) {
            return url;
        }
        JSONObject config = JSON.parseObject(configString);
        // Same fallback pattern as getPhotoWebApiUrl, reading photowebStaticUrl; PhotoPagerAdapter
        // uses this base for relative image paths by default.
        try {
            url = config.getJSONObject("commonUrl").getString("photowebStaticUrl");
            if (url.startsWith("https")) {
                url = url.replace("https", "https");
            }
        } catch (Exception e) {
            e.printStackTrace();
            url = "http://www.photoweb.example";
        }
        return url;
    }

    public static String getPhotoWebSubjectIndexUrl(Context context) {
        String url = "";
        String configString = (String) SPUtils.get(context, "config", "");
        if (configString.isEmpty()) {
            return url;
        }
        JSONObject config = JSON.parseObject(configString);
        // Same fallback pattern again, reading photowebSubjectIndexUrl.
        try {
            url = config.getJSONObject("commonUrl").getString("photowebSubjectIndexUrl");
            if (url.startsWith("https")) {
                url = url.replace("https", "https");
            }
        } catch (Exception e) {
            e.printStackTrace();
            url = "http://www.photoweb.example";
        }
        return url;
    }

    public static String getResStaticUrl(Context context) {
        String url = "";
        String configString = (String) SPUtils.get(context, "config", "");
        if (configString.isEmpty()) {
            return url;
        }
        JSONObject config = JSON.parseObject(configString);
        // No try block here: a missing commonUrl object or resStaticUrl key throws to the caller
        // instead of falling back.
        url = config.getJSONObject("commonUrl").getString("resStaticUrl");
        if (url.startsWith("https")) {
            url = url.replace("https", "https");
        }
        return url;
    }

    public static String getNewsStaticUrl(Context context) {
        String url = "";
        String configString = (String) SPUtils.get(context, "config", "");
        if (configString.isEmpty()) {
            return url;
        }
        JSONObject config = JSON.parseObject(configString);
        // Same as getResStaticUrl but reads newsStaticUrl, with the same lack of a fallback.
        url = config.getJSONObject("commonUrl").getString("newsStaticUrl");
        if (url.startsWith("https")) {
            url = url.replace("https", "https");
        }
        return url;
    }

    public static String getStaticUrl(Context context) {
        // Like getApiUrl, this passes the bundled config.json as the preference default;
        // PhotoPagerAdapter uses this base when isPhotoWeb is false.
        String configString = (String) SPUtils.get(context, "config", AssertFileController.getAssetsDataFromJson("config.json", context));
        if (configString.isEmpty()) {
            return "";
        }
        JSONObject config = JSON.parseObject(configString);
        String url = config.getJSONObject("commonUrl").getString("staticUrl");
        if (url.startsWith("https")) {
            url = url.replace("https", "https");
        }
        return url;
    }

    public static String getServiceUrl(Context context) {
        String configString = (String) SPUtils.get(context, "config", "");
        String publicServicePageUrl = "";
        if (configString.isEmpty()) {
            return publicServicePageUrl;
        }
        JSONObject config = JSON.parseObject(configString);
        // Returns the bean's public service page URL; "" comes back only for an empty config.
        ConfigBean configBean = JSON.parseObject(configString, ConfigBean.class);
        return configBean.getPublicServicePageUrl();
    }

    public static boolean getPushDefaultStatu(Context context) {
        String configString = (String) SPUtils.get(context, "config", "");
        if (configString.isEmpty()) {
            return false;
        }
        JSONObject config = JSON.parseObject(configString);
        ConfigBean configBean = JSON.parseObject(configString, ConfigBean.class);
        // Precondition: the bound config has a non-null app default setting, because isPushMessage
        // is called on it directly.
        return configBean.getAppDefaultSetting().isPushMessage();
    }

    public static boolean getReadCountStatu(Context context) {
        String configString = (String) SPUtils.get(context, "config", "");
        if (configString.isEmpty()) {
            return false;
        }
        // Read from the document's top level, not from commonUrl; getBooleanValue gives false when
        // show_read_count is absent.
        return JSON.parseObject(configString).getBooleanValue("show_read_count");
    }

    public static String getHelperUrl(Context context) {
        String configString = (String) SPUtils.get(context, "config", "");
        String helpPageUrl = "";
        if (configString.isEmpty()) {
            return helpPageUrl;
        }
        JSONObject config = JSON.parseObject(configString);
        ConfigBean configBean = JSON.parseObject(configString, ConfigBean.class);
        // Precondition: the bound config has a readme section, whose protocolUrl is returned as
        // the help URL.
        return configBean.getReadme().getProtocolUrl();
    }
}
