/*
 * Holds a search response: a code string and its DataBean payload.
 */
package com.raltetix.news.yangjiangrb.search;

import com.raltetix.news.entrys.BaseBean;

public class SearchResultBean extends BaseBean {
	public String code;
	public DataBean data;
}
