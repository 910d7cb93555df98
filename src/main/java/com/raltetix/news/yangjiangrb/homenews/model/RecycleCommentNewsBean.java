package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;

import java.util.List;

public class RecycleCommentNewsBean extends BaseBean {
    public String id;
    /**
     * facevalue is the only int here and defaults to 0; goodCount is a string, so parse it before
     * arithmetic.
     */
    public int facevalue;
    public String type;
    public String createTime;
    public String goodCount;
    public String content;


    public Creator creator;
    public RelJson relJson;
    public List<AttachListBean> attachList;

}
