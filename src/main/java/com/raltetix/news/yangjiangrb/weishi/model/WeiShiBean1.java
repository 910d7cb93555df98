/*
 * Holds a single list of Page_data entries in the page_data field, read and replaced whole through
 * its getter and setter.
 */
package com.raltetix.news.yangjiangrb.weishi.model;

import java.util.List;

public class WeiShiBean1 {
    private List<Page_data> page_data;

    public List<Page_data> getPage_data() {
        return page_data;
    }

    public void setPage_data(List<Page_data> page_data) {
        this.page_data = page_data;
    }
}
