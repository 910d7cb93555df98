package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean;

/**
 * Answer of the search service for 拍客 works: {code ("success"), data}.
 */
public class PaiKeBean {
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
