/*
 * Pairs a list of TouTiaoListBean items with a list of RecommendRuleBean rules in public fields.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

import java.util.List;

public class RecommendBean extends BaseBean {
    public List<TouTiaoListBean> list;
    public List<RecommendRuleBean> rule;
}
