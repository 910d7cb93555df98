package com.raltetix.news.yangjiangrb.homenews.homebean;

import com.raltetix.news.yangjiangrb.homenews.model.HomeSubjectListBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHTJBean;

import java.util.List;

/**
 * A home subject-list entry (subject_list.json) with the accounts it recommends.
 */
public class HomeNewBean extends HomeSubjectListBean {
    public List<ZWHTJBean> recommend;
}
