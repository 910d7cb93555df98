/*
 * Holds five public String fields, each null until assigned, with no accessors or checks.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

public class ShouyeJsonUrlBean extends BaseBean {

    public String subject_story_list;
    public String subject_list;
    public String focusList;
    public String hotList;
    public String newList;
}
