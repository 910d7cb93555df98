/*
 * Plain data holder for one search result entry, extending BaseBean. Every field is public and
 * mutable with no validation, and the string and list fields stay null until something assigns
 * them.
 */
package com.raltetix.news.yangjiangrb.search;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoTagBean;

import java.util.List;

public class SearchItemBean extends BaseBean {

    public String id;
    public String sourceId;
    public String type;
    public String headImage;
    public String title;
    public String shortTitle;
    public String author;
    public String listType;
    public String subjectCode;
    public String subjectName;
    public String jsonUrl;
    public String publishTime;
    public String noArticleListType;
    public List<TouTiaoTagBean> tags;
    public List<String> imageList;
    public List<ExListTypeImageBean> exListTypeImage;
    public List<String> exTitleImage;

}
