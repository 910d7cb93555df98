package com.raltetix.news.yangjiangrb.homenews.model;

/**
 * A channel (subject) entry {code, name, mode, icon, ...}, read through getters.
 */
public class SubjectBean extends HomeSubjectListBean {

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
