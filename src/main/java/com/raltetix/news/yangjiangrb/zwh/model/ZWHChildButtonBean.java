/*
 * Public-field holder of six strings for a button: colors, icon, name, style and url.
 */
package com.raltetix.news.yangjiangrb.zwh.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * 第二层数据Bean对应button_list
 */
public class ZWHChildButtonBean extends BaseBean {
    public String backColor;
    public String fontColor;
    public String icon;
    public String name;
    public String style;
    public String url;
}
