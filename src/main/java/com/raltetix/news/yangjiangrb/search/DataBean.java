/*
 * Holds sid and condition strings plus a ResultBean2 search result.
 */
package com.raltetix.news.yangjiangrb.search;

import com.raltetix.news.entrys.BaseBean;

public class DataBean extends BaseBean
{
    public String sid;
    public String condition;
    public ResultBean2 result;
}
