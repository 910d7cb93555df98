/*
 * Plain holder for one vote option; every field, including percent, is a string.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import com.raltetix.news.entrys.BaseBean;

public class VoteItemBean extends BaseBean {
    public String id;
    public String name;
    public String value;
    public String percent;
}
