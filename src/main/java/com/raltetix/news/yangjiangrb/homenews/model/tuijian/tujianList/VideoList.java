/*
 * Holds a video's url and cover_image as plain properties on top of BaseBean.
 */
package com.raltetix.news.yangjiangrb.homenews.model.tuijian.tujianList;

import com.raltetix.news.entrys.BaseBean;

/**
 * A video of an item's videoList: {url, cover_image}.
 */
public class VideoList extends BaseBean {
    private String url;
    /**
     * The underscore name matches the JSON key.
     */
    private String cover_image;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

}
