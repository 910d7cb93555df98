package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.bean;

/**
 * Answer of the search service for photoweb images: {code ("success"), data}.
 */
public class SheyingshiDetailsBean {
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
