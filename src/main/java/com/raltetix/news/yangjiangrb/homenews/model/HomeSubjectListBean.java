/*
 * Holds one subject entry. count is kept as a String, while type is an int that defaults to 0.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

public class HomeSubjectListBean extends BaseBean {
    public String count;
    public String icon;
    public String name;
    public String code;
    public String mode;
    public int type;
    public String description;
}
