package com.raltetix.news.yangjiangrb.homenews.model.tuijian.tujianList;

/**
 * Answer of the search service for articles: {code ("success"), data}.
 */
public class TuiJianListBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

}
