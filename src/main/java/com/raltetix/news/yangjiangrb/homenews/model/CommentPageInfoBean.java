/*
 * Holds paging and count figures for a comment list as public ints, each 0 until filled in.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

public class CommentPageInfoBean extends BaseBean {
	
	/**
	 * 最近的评论列表的已加载的总页数
	 */
	public int paged_count;
	/**
	 * 最近的评论列表的已加载的总条数
	 */
	public int temp_count;
	/**
	 * 最近的评论列表的已加载的总页数
	 */
	public int temp_page_count;
	/**
	 * 最近的评论列表的总页数
	 */
	public int fixed_page_count;
	/**
	 * 最近的评论总数
	 */
	public int total_count;
	/**
	 * 最近的顶顶列表的总数
	 */
	public int top_count;

	/**
	 * 每页显示的评论数
	 */
	public int count_per_page;

}
