/*
 * Holds code, name, description, icon and head_bg strings plus nested ZWHChildButtonBean entries
 * in button_list.
 */
package com.raltetix.news.yangjiangrb.zwh.model;

import com.raltetix.news.entrys.BaseBean;

import java.util.List;

public class ZWHDetailBean extends BaseBean {
    public String code;
    public String description;
    public String head_bg;
    public String icon;
    public String name;
    public List<ZWHChildButtonBean> button_list;
}
