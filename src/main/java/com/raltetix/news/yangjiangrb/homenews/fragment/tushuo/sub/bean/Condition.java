/*
 * Mutable holder for query options: subject codes, Sort entries and a size kept as text. Setters
 * store the given reference, and getters return that same object.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.bean;

import java.util.List;

public class Condition {
	private List<String> subjectCode;
	private List<Sort> sort;
	private String size;
	public String getSize() {
		return size;
	}

	public List<Sort> getSort() {
		return sort;
	}

	public List<String> getSubjectCode() {
		return subjectCode;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setSort(List<Sort> sort) {
		this.sort = sort;
	}

	public void setSubjectCode(List<String> subjectCode) {
		this.subjectCode = subjectCode;
	}
}
