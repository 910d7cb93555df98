/*
 * Subscribes to or unsubscribes from the topic named by subject_code; status is "1" to subscribe
 * and "0" to cancel.
 */
package com.raltetix.news.httpModel;

public class ZWHAddCancelSubscriptionModel extends BaseModel{
    public String token;
    public String subject_code;//专题CODE
    public String status;//状态取消订阅为：0 订阅为 1
}
