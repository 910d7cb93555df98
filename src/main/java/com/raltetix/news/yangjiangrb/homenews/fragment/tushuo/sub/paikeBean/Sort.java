/*
 * Holds one sort criterion, publishTime, as unchecked text; the field is declared below its
 * accessors.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean;

public class Sort {

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	private String publishTime;
}
