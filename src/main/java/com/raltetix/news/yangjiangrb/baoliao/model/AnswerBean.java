package com.raltetix.news.yangjiangrb.baoliao.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * An editor's answer to a 爆料 post.
 */
public class AnswerBean extends BaseBean {

    public String answerType;
    public String content;
    public String createTime;

}
