/*
 * Holds one page of BaoliaoBean entries in data, with the page's size, number, start offset and
 * result and page totals.
 */
package com.raltetix.news.entrys;

import java.util.List;

public class BaoliaoPage extends BaseBean {
    public Object userdata;
    public String queryTime;
    public long pageSize;
    public long currentPage;
    public long totalResult;
    public long totalPage;
    public long start;

    public List<BaoliaoBean> data;
}
