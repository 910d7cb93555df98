/*
 * Exposes, as getters and setters, the code, name and icon fields inherited from
 * ZWHMenuSubjectBean, adding no state of its own.
 */
package com.raltetix.news.yangjiangrb.zwh.model;

/**
 * A recommended 政务号 account {code, name, icon}.
 */
public class ZWHTJBean extends ZWHMenuSubjectBean {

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
