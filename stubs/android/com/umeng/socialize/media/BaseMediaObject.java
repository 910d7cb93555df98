// Stand-in for Umeng U-Share 6.9 com.umeng.socialize.media.BaseMediaObject (what a share carries).
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    public BaseMediaObject() {
    }

    public BaseMediaObject(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }
}
