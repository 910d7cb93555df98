/*
 * Top-level model of the startup config. It nests the other config types (readme links, default
 * settings, HTML head and footer, update records, start-page images, address list) beside a few
 * plain strings. Each member is a private field with a plain getter and setter, so nothing is
 * derived or checked here. Since it is Serializable, writing it whole also requires every nested
 * object it holds to be serializable.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

/**
 * Config页开始数据请求
 */
public class ConfigBean implements Serializable {

    private ReadMe readme;
    private String szb;
    private AppDefaultSetting appDefaultSetting;
    private String publicServicePageUrl;
    private ContentHtmlHead contentHtmlHead;
    /**
     * If a deserializer matches by name, the underscore in app_update and the spelling of
     * timestemp are the keys it expects, so renaming these fields changes what gets filled.
     */
    private AppUpdate app_update;
    /**
     * The timestamp stays a String with no parsing here, so callers handle its format and any
     * null.
     */
    private String timestemp;
    private Start start;
    private FaceBean face;
    private CommonUrl commonUrl;

    public AppDefaultSetting getAppDefaultSetting() {
        return appDefaultSetting;
    }

    public AppUpdate getApp_update() {
        return app_update;
    }

    public CommonUrl getCommonUrl() {
        return commonUrl;
    }

    public ContentHtmlHead getContentHtmlHead() {
        return contentHtmlHead;
    }

    public FaceBean getFace() {
        return face;
    }

    public String getPublicServicePageUrl() {
        return publicServicePageUrl;
    }

    public ReadMe getReadme() {
        return readme;
    }

    public Start getStart() {
        return start;
    }

    public String getSzb() {
        return szb;
    }

    public String getTimestemp() {
        return timestemp;
    }

    public void setAppDefaultSetting(AppDefaultSetting appDefaultSetting) {
        this.appDefaultSetting = appDefaultSetting;
    }

    public void setApp_update(AppUpdate app_update) {
        this.app_update = app_update;
    }

    public void setCommonUrl(CommonUrl commonUrl) {
        this.commonUrl = commonUrl;
    }

    public void setContentHtmlHead(ContentHtmlHead contentHtmlHead) {
        this.contentHtmlHead = contentHtmlHead;
    }

    public void setFace(FaceBean face) {
        this.face = face;
    }

    public void setPublicServicePageUrl(String publicServicePageUrl) {
        this.publicServicePageUrl = publicServicePageUrl;
    }

    public void setReadme(ReadMe readme) {
        this.readme = readme;
    }

    public void setStart(Start start) {
        this.start = start;
    }

    public void setSzb(String szb) {
        this.szb = szb;
    }

    public void setTimestemp(String timestemp) {
        this.timestemp = timestemp;
    }
}
