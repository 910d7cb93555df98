package com.raltetix.news.yangjiangrb.homenews.model.JinZhuHao;

import com.raltetix.news.yangjiangrb.homenews.model.tuijian.tujianList.TuiJianListBean;

/**
 * Answer of the article search for the 进驻号 (subjectType=zwh) list: the same envelope as the
 * recommended-list search.
 */
public class JinZhuHaoBean extends TuiJianListBean {
}
