/*
 * Serializable wrapper around one Page_data list; the getter returns the same list reference and
 * the setter replaces it without copying.
 */
package com.raltetix.news.yangjiangrb.homenews.model.tuijian.hotList;

import java.io.Serializable;
import java.util.List;

public class HotListBean implements Serializable{
    private List<Page_data> page_data;

    public List<Page_data> getPage_data() {
        return page_data;
    }

    public void setPage_data(List<Page_data> page_data) {
        this.page_data = page_data;
    }



}
