/*
 * Holds code, description, icon and name strings, with nested ZWHChildBean entries in children.
 */
package com.raltetix.news.yangjiangrb.zwh.model;

import com.raltetix.news.entrys.BaseBean;

import java.util.List;

/**
 * 对应logo下面的小number
 */
public class ZWHSubjectIndexBean extends BaseBean {
    public String code;
    public String description;
    public String icon;
    public String name;
    public List<ZWHChildBean> children;
}
