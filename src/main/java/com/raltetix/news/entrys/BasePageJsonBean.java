/*
 * Holds one page of RecycleCommentNewsBean items in page_data and a timestamp string;
 * ResponsePageListener receives this type.
 */
package com.raltetix.news.entrys;

import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;

import java.util.List;

public class BasePageJsonBean extends BaseBean {
    public List<RecycleCommentNewsBean> page_data;
    public String timestemp;
}
