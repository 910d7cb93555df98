/*
 * A request to remove saved news items; ids holds several ids separated by commas.
 */
package com.raltetix.news.httpModel;

public class CancelCollectionModel extends BaseModel {
    public String token;
    public String ids;//收藏新闻ID,多个用 , 号隔开
}
