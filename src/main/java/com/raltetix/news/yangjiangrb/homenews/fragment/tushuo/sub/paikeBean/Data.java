package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean;

/**
 * The data of a search answer: the scroll id sid for the next page, the condition and the result.
 */
public class Data {
    private String sid;
    private Condition condition;
    private Result result;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
