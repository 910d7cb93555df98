/*
 * Public-field record of one item, with text fields for titles, images, times, status and video,
 * plus a Cameramans list; times stay unparsed strings.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.yangjiangrb.weishi.ListBean.Cameramans;

import java.util.List;

public class ZhiBoBean extends BaseBean {
    public String id;
    public String source;
    public String sourceId;
    public String backgroundStyle;
    public String title;
    public String shortTitle;
    public String headImage;
    public String image;
    public String description;
    public String articleType;
    public String publishBeginTime;
    public String publishEndTime;
    public String publishTime;
    public String videoType;//	是否是视频:   VIDEO:视频
    public String videoUrl;//	视频播放地址
    public String status;
    public String url;
    public List<Cameramans> cameramans;
    /**
     * isFull is a primitive boolean, so it reads false until set, while the String fields read
     * null.
     */
    public boolean isFull;

}
