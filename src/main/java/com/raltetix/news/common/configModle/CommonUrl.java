/*
 * Serializable holder for seven address strings from the config, each with a plain getter and
 * setter and no validation.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

/**
 * ---> commonUrl 各种接口的url地址
 */

public class CommonUrl implements Serializable {

    /**
     * The fields have no defaults. Any address left unset stays null, and the getters pass null or
     * empty text straight to the caller.
     */
    private String resStaticUrl;
    private String apiUrl;
    private String newsStaticUrl;
    private String rescueConfigUrl;
    private String subjectIndexUrl;
    /**
     * configUrl is an address carried inside the config itself. It is kept apart from the DEBUG
     * and RELEASE constants and does not update them.
     */
    private String configUrl;
    private String staticUrl;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getNewsStaticUrl() {
        return newsStaticUrl;
    }

    public String getResStaticUrl() {
        return resStaticUrl;
    }

    public String getRescueConfigUrl() {
        return rescueConfigUrl;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public String getSubjectIndexUrl() {
        return subjectIndexUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public void setNewsStaticUrl(String newsStaticUrl) {
        this.newsStaticUrl = newsStaticUrl;
    }

    public void setResStaticUrl(String resStaticUrl) {
        this.resStaticUrl = resStaticUrl;
    }

    public void setRescueConfigUrl(String rescueConfigUrl) {
        this.rescueConfigUrl = rescueConfigUrl;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    public void setSubjectIndexUrl(String subjectIndexUrl) {
        this.subjectIndexUrl = subjectIndexUrl;
    }
}
