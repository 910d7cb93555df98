/*
 * Keeps comment data in public fields only, with no accessors, so every value is read and written
 * directly and stays null until assigned; attachments are AttachListBean items.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;

import java.util.List;

public class TWRecycleCommentNewsBean extends BaseBean {
    public String id;
    public String type;
    public String createTime;
    public String goodCount;
    public String content;

    public Creator creator;
    public RelJson relJson;
    public List<AttachListBean> attachList;

}
