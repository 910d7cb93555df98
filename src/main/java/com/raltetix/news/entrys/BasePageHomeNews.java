/*
 * Holds one page of home-news focus items in page_data, with a timestamp kept as text.
 */
package com.raltetix.news.entrys;

import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;

import java.util.List;

public class BasePageHomeNews extends BaseBean {
    public List<ToutiaoFocusBean> page_data;
    public String timestemp;
}
