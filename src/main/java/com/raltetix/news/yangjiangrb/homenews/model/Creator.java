/*
 * Carries a comment or post author's id, display name and avatar image address as plain properties
 * on top of BaseBean.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * Author of a comment or post: {id, name, imgUrl}.
 */
public class Creator extends BaseBean {
    /**
     * The id is kept as a String, not a number.
     */
    private String id;
    private String name;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
