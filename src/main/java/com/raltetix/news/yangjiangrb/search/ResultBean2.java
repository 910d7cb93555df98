/*
 * Holds one result page: a long total_count and the page_data list of TouTiaoListBean items.
 */
package com.raltetix.news.yangjiangrb.search;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import java.util.List;

public class ResultBean2 extends BaseBean
{
    public long total_count;
    public List<TouTiaoListBean> page_data;
}
