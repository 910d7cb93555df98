/*
 * Plain data holder for one attachment: private fields, each with a getter and setter. There are
 * no checks or conversions, so each object field stays null, and size stays 0, until it is set.
 */
package com.raltetix.news.yangjiangrb.baoliao.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * Attachment (image, video or audio) of a post or comment: {url, fullUrl, previewUrl, thumbnailUrl, type, width, height}.
 */
public class AttachListBean extends BaseBean {
    private String id;
    private String name;
    private String url;
    private String fullUrl;
    private String previewUrl;
    private String thumbnailUrl;
    /**
     * type is a free string; nothing here limits it to particular values.
     */
    private String type;
    /**
     * width and height are strings, not numbers; callers that need pixel sizes must parse them and
     * handle null or non-numeric text themselves.
     */
    private String width;
    private String height;
    /**
     * size is the only numeric field; it defaults to 0 when never set.
     */
    private long size;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

}
