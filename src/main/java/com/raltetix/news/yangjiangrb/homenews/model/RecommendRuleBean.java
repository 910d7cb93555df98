/*
 * Carries one public type string that stays null until assigned.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

public class RecommendRuleBean extends BaseBean{
    public String type;
}
