/*
 * Holds one child entry's code and name strings.
 */
package com.raltetix.news.yangjiangrb.zwh.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * data":[{"code":"0001","name":"媒体矩阵"}
 */
public class ZWHChildBean extends BaseBean {
    public String code;
    public String name;
}
