/*
 * Holds the fields of one attachment in a picture-and-text live post, such as its URLs, size, type
 * and dimensions.
 */
package com.raltetix.news.yangjiangrb.zwh;

import com.raltetix.news.entrys.BaseBean;

/**
 * 图配直播附件bean
 */
public class TWZBAttachListBean extends BaseBean {

    private String url;
    private String fullUrl;
    private String previewUrl;
    private String thumbnailUrl;
    private String id;
    private String name;
    private long size;
    private String type;
    private String width;
    private String height;


}
