/*
 * Holds code, icon and name strings plus zwhList, a plain list of strings.
 */
package com.raltetix.news.yangjiangrb.zwh.model;

import com.raltetix.news.entrys.BaseBean;

import java.util.List;

/**
 * 主入口，包括专题列表和logo等
 */
public class ZWHMenuSubjectBean extends BaseBean {
    public String code;
    public String icon;
    public String name;
    public List<String> zwhList;
}
