/*
 * Holds one splash advertisement's image address, link, title and format, plus localPath for a
 * saved copy of the image. Because it is Serializable, the whole object can be written out with
 * Java serialization.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import java.io.Serializable;

/** A splash advertisement of the config (start.flashImage); localPath is where its image was saved. */
public class AdvertisementBitmapBean implements Serializable {
    /**
     * Every property is a plain getter and setter with no checks. Each stays null until it is set.
     */
    private String imgUrl;
    private String linkUrl;
    private String title;
    private String format;
    /**
     * Kept apart from imgUrl: the remote address and the local copy are separate values.
     */
    private String localPath;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
