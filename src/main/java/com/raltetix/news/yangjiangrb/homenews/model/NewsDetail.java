/*
 * Public-field data holder for one article. It holds text fields for title, body, timing, source
 * and credit names, lists of images, resources, videos and cameramen, and optional recommend and
 * vote objects. Strings, lists and objects start null, and insertTopMedia starts false.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.yangjiangrb.weishi.ListBean.Cameramans;

import java.util.ArrayList;
import java.util.List;

public class NewsDetail extends BaseBean {

    public String title;// 标题
    public String url;// 采集URL
    public String id;
    public String type;
    public String listType;
    public String source;
    public String photographers;//摄影
    public String photographersName;//名字
    public String reportName;
    public String report;
    public String audioEditName;
    public String audioEdit;
    public String photoEditName;
    public String photoEdit;
    public String videoEdit;
    public String videoEditName;
    // 稿件发表时间
    public String publishTime;

    // 图片
    public String headImage;

    // 文章来源
    public String sourceId;

    public String description;// 概要

    public String text;
    /**
     * Kept as a String beside publishTime; nothing here parses either value.
     */
    public String timestemp;
    public String keyword;
    public String author;
    public String className;
    public String shortTitle;
    public String flagWord;
    public String editorInCharge;
    public String editorInChargeName;
    public String subTitle;//副标题
    public String leadTitle;//导语
    /**
     * 扩展图片类型集合
     */
    public List<String> exTitleImage;
    public List<String> images;
    /**
     * These two are typed as ArrayList rather than List, so only an ArrayList can be assigned to
     * them.
     */
    public ArrayList<Resource> resources;
    public ArrayList<ImageBean> imageList;
    /**
     * 视频列表
     */
    public List<VideoBean> videoList;

    public List<Cameramans> cameramans;
    public String linkUrl;
    /**
     * 是否插入置顶稿件
     */
    public boolean insertTopMedia;
    public RecommendBean recommend;

    /**
     * 发起投票
     */
    public VoteBean vote;

}
