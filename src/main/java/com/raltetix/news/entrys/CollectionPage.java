/*
 * Holds one page of TouTiaoListBean entries in data, with the same paging counters that
 * BaoliaoPage uses.
 */
package com.raltetix.news.entrys;

import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import java.util.List;

public class CollectionPage extends BaseBean {
    public Object userdata;
    public String queryTime;
    public long pageSize;
    public long currentPage;
    public long totalResult;
    public long totalPage;
    public long start;

    /**
     * Holds only the entries of the current page; totalResult and totalPage describe the whole
     * result set.
     */
    public List<TouTiaoListBean> data;
}
