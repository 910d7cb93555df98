/*
 * Plain data holder for one attachment: its id, name, several URLs, width, height, type and size,
 * all kept as strings on a BaseBean.
 */
package com.raltetix.news.yangjiangrb.video.model;

import com.raltetix.news.entrys.BaseBean;

public class VideoTWZBAttachListBean extends BaseBean{

    public String id;
    public String name;
    public String previewUrl;
    public String fullUrl;
    public String thumbnailUrl;
    public String Url;
    public String width;
    public String height;
    public String type;
    public String size;
}
