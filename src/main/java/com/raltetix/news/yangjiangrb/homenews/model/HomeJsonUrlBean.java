/*
 * Holds five public String fields, one per home list, each null until assigned.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

public class HomeJsonUrlBean extends BaseBean {
    public String focusList;
    public String hotList;
    public String newList;
    public String subject_list;
    public String subject_story_list;
}
