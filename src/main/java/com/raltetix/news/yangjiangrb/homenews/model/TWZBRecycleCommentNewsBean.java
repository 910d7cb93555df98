/*
 * Has the same public-field layout as TWRecycleCommentNewsBean, except that attachList holds
 * TWZBAttachListBean items; every field stays null until assigned.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.yangjiangrb.zwh.TWZBAttachListBean;

import java.util.List;

public class TWZBRecycleCommentNewsBean extends BaseBean {
    public String id;
    public String type;
    public String createTime;
    public String goodCount;
    public String content;

    public Creator creator;
    public RelJson relJson;
    public List<TWZBAttachListBean> attachList;


}
