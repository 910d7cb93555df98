package com.raltetix.news.yangjiangrb.zwh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.raltetix.news.yangjiangrb.homenews.model.HomeSubjectListBean;

import java.util.List;

/**
 * A 政务号 account or block entry {code, name, shortname, icon, count, type, recommend}. Its view
 * type in the multi-type list adapters is its type (0 an account, 1 a row of recommended accounts).
 */
public class ZWHListBean extends HomeSubjectListBean implements MultiItemEntity {
    public String shortname;
    public List<ZWHTJBean> recommend;

    @Override
    public int getItemType() {
        return type;
    }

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

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
