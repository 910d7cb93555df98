/*
 * Public-field holder of a name, code, focus URL and a list of ZTChildListBean children.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

import java.util.List;

public class GXDetailBean extends BaseBean {
    public String name;
    public String code;
    public String focusUrl;
    public List<ZTChildListBean> children;
}
