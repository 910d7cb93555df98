/*
 * Holds one sort entry whose only value is a publishTime string, stored and read back unchanged.
 */
package com.raltetix.news.yangjiangrb.homenews.model.JinZhuHao;

/**
 * 排序
 */

public class Sort {

   private String publishTime;

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
