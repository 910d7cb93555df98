/*
 * Holds one sort entry with a publishTime string, stored and read back without checks.
 */
package com.raltetix.news.yangjiangrb.homenews.model.tuijian.tujianList;

public class Sort {
    private String publishTime;

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
