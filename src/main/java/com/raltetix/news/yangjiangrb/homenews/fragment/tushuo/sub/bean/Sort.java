/*
 * Holds one sort criterion whose only field, fullPublishTime, is a string with no checks on its
 * content.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.bean;

public class Sort {
	private String fullPublishTime;

	public String getFullPublishTime() {
		return fullPublishTime;
	}

	public void setFullPublishTime(String fullPublishTime) {
		this.fullPublishTime = fullPublishTime;
	}

}
