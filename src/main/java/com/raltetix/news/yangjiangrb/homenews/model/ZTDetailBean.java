/*
 * Holds a subject's text fields plus a children list of ZTChildListBean entries, each null until
 * assigned.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

import java.util.List;

public class ZTDetailBean extends BaseBean {
    public String code;
    public String description;
    public String htmlUrl;
    public String name;
    public String head_bg;
    public List<ZTChildListBean> children;
}
