/*
 * Wraps a Page_data list in a private field with a plain getter and setter.
 */
package com.raltetix.news.yangjiangrb.homenews.model.sheyingshi;

import java.util.List;

public class SheYingShiBean {
    private List<Page_data> page_data;

    public List<Page_data> getPage_data() {
        return page_data;
    }

    public void setPage_data(List<Page_data> page_data) {
        this.page_data = page_data;
    }
}
