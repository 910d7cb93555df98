package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean;

import java.util.List;

/**
 * The result of a search answer: total_count and the items of this page.
 */
public class Result {
    private String total_count;
    private List<Page_data> page_data;

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public List<Page_data> getPage_data() {
        return page_data;
    }

    public void setPage_data(List<Page_data> page_data) {
        this.page_data = page_data;
    }

}
