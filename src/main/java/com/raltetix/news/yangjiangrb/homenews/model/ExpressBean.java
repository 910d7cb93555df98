/*
 * Holds an express headline's id, full title, shorter title and target url as plain properties on
 * top of BaseBean. Nothing is checked or derived.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * An "express" headline of a focus file.
 */
public class ExpressBean extends BaseBean {
    private String id;
    private String title;
    /**
     * A separate field: nothing here falls back to title when it is missing.
     */
    private String shortTitle;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
