/*
 * Holds one vote's settings as public strings and its choices as VoteItemBean items; times and the
 * showResult flag are text, not parsed dates or booleans.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.yangjiangrb.homenews.view.VoteItemBean;

import java.util.List;

/**
 * 投票实体类
 */

public class VoteBean extends BaseBean {


    public String beginTime;
    public String description;
    public String endTime;
    public String id;
    public String mode;
    public String showResult;
    public String title;
    public List<VoteItemBean> items;
}
